/*
 * Java side of the native media framework. The static initializer loads the shared libraries, and
 * most members are native calls that work on this object's core handle or on explicit call and
 * task handles. Java logic exists only for camera handling. Device type 3 is enumerated with
 * android.hardware.Camera, while other types go to native code. SetVideoDevice records the camera
 * index and reapplies the last rotation, and SetVideoRotationAngle turns a display rotation into
 * camera-relative angles for the media processor and the native encoder.
 */
package com.rallavex.mfw.sdk;

import android.hardware.Camera;

import java.io.Serializable;

class mfwsdk implements Serializable {
    private static final long serialVersionUID = 6176024807574690403L;
    /**
     * The only field used by equals and hashCode; no Java code in this class assigns it.
     */
    protected int mCoreHandle;
    /**
     * Starts at -1 and is returned by getLastErrorCode; this class's Java code never changes it.
     */
    protected int errorCode = -1;
    /**
     * Index of the selected camera, set by SetVideoDevice and read by SetVideoRotationAngle.
     */
    protected int mCamIndex = 0;
    /**
     * Last rotation passed to SetVideoRotationAngle, reapplied whenever the camera changes.
     */
    protected int mRotationAngle = 0;

    static {
        // Loaded once when the class initializes, in this order; a missing library raises
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("xml2");
        System.loadLibrary("crypto.1.0.2");
        System.loadLibrary("ssl.1.0.2");
        System.loadLibrary("security");
        System.loadLibrary("AFE");
        System.loadLibrary("control");
        System.loadLibrary("svcd_neon");
        System.loadLibrary("svce_neon");
        System.loadLibrary("h263dec_neon");
        System.loadLibrary("h263enc_neon");
        System.loadLibrary("svcd");
        System.loadLibrary("svce");
        System.loadLibrary("h263dec");
        System.loadLibrary("h263enc");
        System.loadLibrary("mediaprocessor");
        System.loadLibrary("transcoder");
        System.loadLibrary("transcoder_neon");
        System.loadLibrary("MFWSdk");
        System.loadLibrary("MFWSdk_jni");
        System.loadLibrary("curl");
    }

    protected mfwsdk() {
    }

    public static native void Log(String msg);

    public static native String GetVersion();

    public static native void DestroyKVList(PLCM_MFW_KVList kvList);

    public static native PLCM_MFW_KVList CreateKVList();

    /**
     * Gets the last error code.
     *
     * @return the read only last error code.
     */
    public int getLastErrorCode() {
        return errorCode;
    }

    /**
     * For type 3, deviceinfoarray must have at least one slot per camera; mferrno is not touched
     * on this path, and the camera count is returned.
     */
    public int EnumerateDevices(int devicetype, PLCM_MFW_DeviceInfo[] deviceinfoarray, Integer mferrno) {
        if (devicetype == 3) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraNum = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraNum; ++i) {
                String camH = "camera_" + i;
                // "camera_<i>" serves as the handle and as the fallback name; SetVideoDevice
                // recognises only "camera_0" and "camera_1".
                PLCM_MFW_DeviceInfo devInfo = new PLCM_MFW_DeviceInfo(camH, camH);
                try {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        devInfo.setDeviceName("Front_camera");
                    } else {
                        // Any camera that is not front-facing is named Primary_camera.
                        devInfo.setDeviceName("Primary_camera");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    devInfo.setDeviceName(camH);
                }
                deviceinfoarray[i] = devInfo;
            }
            return cameraNum;
        } else {
            return EnumerateDevicesNative(devicetype, deviceinfoarray, mferrno);
        }
    }

    public int SetVideoDevice(String cameraHandler) {
        // Other handle strings leave mCamIndex unchanged but are still passed to native code.
        if (cameraHandler.equals("camera_0")) {
            mCamIndex = 0;
        } else if (cameraHandler.equals("camera_1")) {
            mCamIndex = 1;
        }
        int ret = SetVideoDeviceNative(cameraHandler);
        // Must run after mCamIndex is updated so the stored rotation is recomputed with the new
        // camera's facing and orientation.
        SetVideoRotationAngle(mRotationAngle);
        return ret;
    }

    public int SetVideoRotationAngle(int rotationAngle) {
        int videoAngle = rotationAngle;
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(mCamIndex, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Example: a front camera with orientation 270 and rotation 0 gives videoAngle
                // 270.
                videoAngle = (info.orientation + rotationAngle) % 360;
            } else { // back-facing
                // Example: a back camera with orientation 90 and rotation 90 gives (360 - 90 + 90)
                // % 360 = 0.
                videoAngle = (360 - rotationAngle + info.orientation) % 360;
            }
        } catch (Exception e) {
            // If camera info cannot be read, videoAngle stays equal to rotationAngle, so da is 0
            // and sendAngle is just the rotation.
            e.printStackTrace();
        }

        int sendAngle = rotationAngle;
        // When camera and display angles differ by 90 or 270, the sent angle is turned a further
        // 90. Example: videoAngle 0 and rotation 90 give da 270, so sendAngle = 180.
        int da = (videoAngle - rotationAngle + 360) % 360;
        if (da % 180 != 0) {
            sendAngle += 90;
            sendAngle = sendAngle % 360;
        }
        SetRotationAngleToMP(videoAngle, rotationAngle, sendAngle);
        int ret = SetVideoRotationAngleNative(sendAngle);
        // Stored whatever the native calls return.
        mRotationAngle = rotationAngle;
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only mCoreHandle, in line with equals.
        result = prime * result + mCoreHandle;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance never equals a plain mfwsdk with the same
        // handle.
        if (getClass() != obj.getClass())
            return false;
        mfwsdk other = (mfwsdk) obj;
        return mCoreHandle == other.mCoreHandle;
    }

    @Override
    public String toString() {
        return "mfwsdk [mCoreHandle=" + mCoreHandle + "]";
    }

    public native void Destroy();

    protected native int InitializeJNI(PLCM_MFW_EventQ eventQ, PLCM_MFW_LogCallback logCb, PLCM_MFW_KVList kvList,
                                       Integer errorCode, boolean isLogEnabled, String prefLocation);

    public native int EnableMediaQoE(PLCM_MFW_Media_QoE media_QoE, int callHandle);

    public native int DisableMediaQoE(int callHandle);

    public native void InstallLicenseKey(String licenseKey);

    public native PLCM_MFW_CallStatistics GetCallStatistics();

    @Deprecated
    public native PLCM_MFW_Capability GetSupportedCapabilities(Integer errorCode);

    public native int SetPreferencesCapabilities(String mediaType, PLCM_MFW_Capability cap);

    @Deprecated
    public native int SetCapabilitiesToEnable(String mediaType, PLCM_MFW_Capability cap);

    public native int SetCertificateChoice(String remotePartyType, int verifyPeerChoice, int applyCertChoice);

    public native int StartPlayback(String filePath);

    public native int StartPlayAlert(String filePath, boolean bLoop, int volume);

    public native int StopPlayback();

    public native int StopPlayAlert();

    public native int GetPlayPosition(Integer position);

    public native int PausePlayback();

    public native int ResumePlayback();

    public native int SetPlayPosition(int position);

    public native int GetFileDuration(Integer duration);

    public native int SetStaticImage(byte[] imageData, int width, int height, int taskHandle);

    public native int SetContentBuffer(int type, byte[] yuv, int width, int height, int stride1, int stride2, int timestamp);

    public native int RegisterClient(PLCM_MFW_KVList headerlist);

    public native int UnRegisterClient(PLCM_MFW_KVList headerlist);

    public native int UpdateConfig(PLCM_MFW_KVList configlist);

    native int PlaceCall(PLCM_MFW_CallHandle CallHandle, String CalleeAddress, int streamMask, PLCM_MFW_KVList HeaderList,
                         Integer errorCode);

    native int AnswerCall(int callHandle, int streamMask, PLCM_MFW_AnswerParam answerParam);

    native int RejectCall(int callHandle, int statusCode, String reason);

    native int TerminateCall(int callHandle);

    native int Hold(int callHandle);

    native int Resume(int callHandle);

    native int ChangeCallMode(int callHandle, int streamMask);

    native int SetSpeakerVolume(int volume);

    native int GetSpeakerVolume(Integer volume);

    native int SetRemoteVideoStreamNum(int callHandle, int streamId, int layer);

    native int SendFECCKey(int CallHandle, int KeyDataSize, int KeyData);

    native int SendDTMFKey(int CallHandle, int KeyData);

    native int SetRemoteOneSVCVideoStream(int callHandle, int streamId, int layer, boolean addFlag);

    public native void FreeEvent(PLCM_MFW_Event eventObj);

    public native int SetAppPath(String appPath);

    native int StartRecord(int mfwHandle, int streamMask, String fileName);

    native int StopRecord(int mfwHandle, int streamMask);

    native int PauseRecord(int mfwHandle, int streamMask);

    native int ResumeRecord(int mfwHandle, int streamMask);

    native int GetRecordStatus(int mfwHandle, Integer recordStatus, Integer sizeInKB, String[] size);

    public native int SetMicphoneVolume(int volume);

    public native int GetMicphoneVolume(Integer volume);

    /**
     * Public; calling it directly skips the mCamIndex update and rotation reapply done in
     * SetVideoDevice.
     */
    public native int SetVideoDeviceNative(String cameraHandler);

    /**
     * Public; calling it directly skips the camera-relative angle calculation in
     * SetVideoRotationAngle.
     */
    public native int SetVideoRotationAngleNative(int cameraRotation);

    public native int SetAudioDevice(String inputDevice, String outputDevice);

    native int MuteMic(int mfwHandle, boolean bMute);

    public native int MuteSpeaker(boolean bMute);

    public native int MuteLocalVideo(boolean bMute);

    public native void StartCamera();

    public native void StopCamera();

    /**
     * SetVideoRotationAngle passes videoAngle, rotationAngle and sendAngle here, in that order.
     */
    public native int SetRotationAngleToMP(int rotationAngle, int cameraOrientation, int sentVideoAngle);

    native int GetMediaStatistics(int mfwHandle, PLCM_MFW_MediaStatistics[] tcp_statistics);

    native int DetachStreamWnd(int mfwHandle, PLCM_MFW_StreamInfo streamInfo);

    /**
     * Used by EnumerateDevices for every device type except 3.
     */
    public native int EnumerateDevicesNative(int deviceType, PLCM_MFW_DeviceInfo[] deviceList, Integer errorCode);

    @Deprecated
    native int StopContent(int streamMask);

    native int StartTranscoder(PLCM_MFW_TranscoderParam transcoderParam, Integer errNo);

    native int ResumeTranscoder(int taskHandle);

    native int PauseTranscoder(int taskHandle);

    native int StopTranscoder(int taskHandle);

    native int GetProgressOfTranscoder(int taskHandle, Integer progress);
}
