package com.rallavex.mfw.sdk;

/**
 * Event type that sent out to UI
 * 
 */
public final class PLCM_MFW_EventType {
    /**
     * These are plain int codes rather than an enum, for comparing with the int that
     * PLCM_MFW_Event.GetEventType returns. Zero is the unknown type, and the rest run from 1 to 39
     * with no gaps. A call can end as either FAILURE (7) or CLOSED (8), and it can connect as
     * either UAS_CONNECTED (12) or UAC_CONNECTED (13), so any check for those states must test
     * both codes.
     */
    public static final int PLCM_MFW_UNKNOWN = 0;

    // Registration related events
    /** Registration Succeed event */
    public static final int PLCM_MFW_SIP_REGISTER_SUCCESS = 1;
    /** Registration Failure event */
    public static final int PLCM_MFW_SIP_REGISTER_FAILURE = 2;
    /** UnRegistration event */
    public static final int PLCM_MFW_SIP_REGISTER_UNREGISTERED = 3;
    /** An incoming call is coming */
    public static final int PLCM_MFW_SIP_CALL_INCOMING = 4;
    /** Is trying to make a call */
    public static final int PLCM_MFW_SIP_CALL_TRYING = 5;
    /** Callee is ringing */
    public static final int PLCM_MFW_SIP_CALL_RINGING = 6;
    /**
     * A call failed to setup or a connected call is forced to be terminated for
     * other infrastructure failure like close socket or flush socket
     */
    public static final int PLCM_MFW_SIP_CALL_FAILURE = 7;
    /**
     * A connected call is terminated.
     */
    public static final int PLCM_MFW_SIP_CALL_CLOSED = 8;
    /**
     * A connected call is held.
     */
    public static final int PLCM_MFW_SIP_CALL_HOLD = 9;
    /**
     * This one has no description, unlike its neighbours. It sits between HOLD (9) and DOUBLE_HOLD
     * (11), and the three values must stay distinct.
     */
    public static final int PLCM_MFW_SIP_CALL_HELD = 10;
    /**
     * A connected call is held, and the peer party is also held this call.
     */
    public static final int PLCM_MFW_SIP_CALL_DOUBLE_HOLD = 11;
    /**
     * as UAS side, a call is connected
     */
    public static final int PLCM_MFW_SIP_CALL_UAS_CONNECTED = 12;
    /**
     * as UAC side, a call is connected
     */
    public static final int PLCM_MFW_SIP_CALL_UAC_CONNECTED = 13;
    /**
     * parter is sending content, and the call is on
     */
    public static final int PLCM_MFW_SIP_CONTENT_INCOMING = 14;
    /**
     * parter has closed the content sending which was on going, and the call
     * is on going.
     */
    public static final int PLCM_MFW_SIP_CONTENT_CLOSED = 15;
    /**
     * self is sending content, and the call is on
     */
    public static final int PLCM_MFW_SIP_CONTENT_SENDING = 16;
    /**
     * self or peer has not content to send, and the call is on going.
     */
    public static final int PLCM_MFW_SIP_CONTENT_IDLE = 17;
    /**
     * Remote part initiate BFCP negotiation but remote parter or self do not
     * support BFCP client or server.
     */
    public static final int PLCM_MFW_SIP_CONTENT_UNSUPPORTED = 18;

    /**
     * called when webcam is plug in/out or webcam's feature changes
     */
    public static final int PLCM_MFW_DEVICE_VIDEOINPUTCHANGED = 19;
    /**
     * called when audio input device is plug in/out
     */
    public static final int PLCM_MFW_DEVICE_AUDIOINPUTCHANGED = 20;
    /**
     * called when audio output device is plug in/out
     */
    public static final int PLCM_MFW_DEVICE_AUDIOOUTPUTCHANGED = 21;
    /**
     * called when mic/speaker volume either changes
     */
    public static final int PLCM_MFW_DEVICE_VOLUMECHANGED = 22;
    /**
     * called when monitor I/O changed
     */
    public static final int PLCM_MFW_DEVICE_MONITORINPUTSCHANGED = 23;
    /**
     * called when on GoingCall local sending video params changes.
     */
    public static final int PLCM_MFW_STREAM_VIDEO_LOCAL_RESOLUTIONCHANGED = 24;
    /**
     * called when on GoingCall remote sending video params changes.
     */
    public static final int PLCM_MFW_STREAM_VIDEO_REMOTE_RESOLUTIONCHANGED = 25;
    /**
     * network has changed
     */
    public static final int PLCM_MFW_NETWORK_CHANGED = 26;
    /**
     * time out for INVITE failure
     */
    public static final int PLCM_MFW_INTERNAL_TIME_OUT = 27;
    /**
     * Remove an active speaker, stop svc cap
     */
    public static final int PLCM_MFW_SVC_REFESH_ACTIVE_SPEAKER = 28;
    /**
     * called when there is local SVC layout changed, which will terminate svc
     * stream on MFW side.
     */
    public static final int PLCM_MFW_REMOTE_VIDEO_REFRESH = 29;

    /**
     * when there is remote layout changed, this event is called.
     */
    public static final int PLCM_MFW_REMOTE_VIDEO_STATUSCHANGED = 30;
    /**
     * remote video display name has been updated
     */
    public static final int PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE = 31;
    /**
     * call mode has changed
     */
    public static final int PLCM_MFW_SIP_CALL_MODE_CHANGED = 32;
    /**
     * notify user that remote party needs UPGRADE for FPS
     */
    public static final int PLCM_MFW_SIP_CALL_MODE_UPGRADE_REQ = 33;

    /**
     * Types 34 to 39 carry no description, but their numbers still have to stay fixed and unique.
     */
    public static final int PLCM_MFW_CERTIFICATE_VERIFY = 34;

    public static final int PLCM_MFW_TRANSCODER_FINISH = 35;

    public static final int PLCM_MFW_NOT_SUPPORT_VIDEOCODEC = 36;

    public static final int PLCM_MFW_BANDWIDTH_LIMITATION = 37;

    public static final int PLCM_MFW_MEDIA_ADDRESS_UPDATED = 38;
    
    /**
     * This is the highest type. A new one would take 40, and any value above 39 from GetEventType
     * has no name here.
     */
    public static final int PLCM_MFW_AUTODISCOVERY_STATUS_CHANGED = 39;
}
