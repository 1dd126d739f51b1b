/*
 * Holds one snapshot of call media statistics as an array of strings addressed by position, with a
 * matching table of item names that labels each slot. The name table strResource and the enum
 * MediaItem list the same 28 items in the same order, so slot i of the value array, strResource[i]
 * and the MediaItem constant with ordinal i all describe one item. The named getters read slots
 * through MediaItem ordinals, while getName, getValue and getCount let a caller walk every item by
 * index. Equality, hashing and text form depend only on the value array.
 */
package com.rallavex.mfw.sdk;

import java.util.Arrays;

/**
 * @brief It is data class that is using for storing the media statistics.
 */
public final class PLCM_MFW_MediaStatistics {
    /**
     * Display names in slot order; reordering or inserting an entry here without the same change
     * in MediaItem moves every label onto the wrong value.
     */
    static final String[] strResource = 
	{
        "channelName",
        "SSRC",
        "ParticipantName",
        "remoteSystemId",
        "callRate",
        "packetsLost",
        "packetLoss",
        "videoProtocol",
        "videoRate",
        "videoRateUsed",
        "videoFrameRate",
        "videoPacketsLost",
        "videoJitter",
        "videoFormat",
        "errorConcealment",
        "audioProtocol",
        "audioRate",
        "audioPacketsLost",
        "audioJitter",
        "audioEncrypt",
        "videoEncrypt",
        "feccEncrypt",
        "audioReceivedPacket",
        "roundTripTime",
        "fullIntraFrameRequest",
        "intraFrameSent",
        "packetsCount",
        "overallCPULoad"
	};
    
    /**
     * One value per item; the field is package-private, so it is filled by code in this package,
     * and slots never written stay null.
     */
    String[] mStatictis;
    
    /**
     * @brief Parameterized Constructor
     * @param itemCount is the number of items count.
     */    
    public PLCM_MFW_MediaStatistics(int itemCount){
        // The length comes from the caller, not from strResource, so it can differ from
        // getCount(); with itemCount 5, getPacketLoss (ordinal 6) throws
        // ArrayIndexOutOfBoundsException.
        mStatictis = new String[itemCount];
    }    
   
    /**
     * @brief Get the name of the statistics item at the specified index.
     */
    public static String getName(int nIndex) {
        // Indexes at or past the table end, such as 28, give the text "Invalid" instead of
        // throwing; only the upper bound is tested.
        if (nIndex >= strResource.length) return "Invalid";
        return strResource[nIndex];
    }       

    /**
     * @brief Get the value used to show the statistics.
     */
    public String getValue(int nIndex) { 
        // Bounded by the value array's own length, not by getCount(), so a loop up to getCount()
        // gets "Invalid" past itemCount, and an in-range slot never set returns null.
        if(nIndex >= mStatictis.length)
            return "Invalid";
        return mStatictis[nIndex]; 
    }
    
    /**
     * @brief Get the item count of statistics.
     */
    public static int getCount() { 
        return strResource.length; 
    }
    
	/**
	 * Each named getter uses its MediaItem ordinal as the index, e.g.
	 * MediaItem.videoRate.ordinal() is 8 and strResource[8] is "videoRate"; unlike getValue, these
	 * do not guard the index.
	 */
	public String getChannelName(){
		return mStatictis[MediaItem.channelName.ordinal()];
	}
	
	public String getSSRC(){
		return mStatictis[MediaItem.SSRC.ordinal()];
	}
	
	public String getStrParticipantName(){
		return mStatictis[MediaItem.strParticipantName.ordinal()];
	}
	
	public String getRemoteSystemId(){
		return mStatictis[MediaItem.remoteSystemId.ordinal()];
	}
	
	public String getCallRate(){
		return mStatictis[MediaItem.callRate.ordinal()];
	}
	
	public String getPacketsLost(){
		return mStatictis[MediaItem.packetsLost.ordinal()];
	}
	
	public String getPacketLoss(){
		return mStatictis[MediaItem.packetLoss.ordinal()];
	}
	
	public String getVideoProtocol(){
		return mStatictis[MediaItem.videoProtocol.ordinal()];
	}
	
	public String getVideoRate(){
		return mStatictis[MediaItem.videoRate.ordinal()];
	}
	
	public String getVideoRateUsed(){
		return mStatictis[MediaItem.videoRateUsed.ordinal()];
	}
	
	public String getVideoFrameRate(){
		return mStatictis[MediaItem.videoFrameRate.ordinal()];
	}
	
	public String getVideoPacketsLost(){
		return mStatictis[MediaItem.videoPacketsLost.ordinal()];
	}
	
	public String getVideoJitter(){
		return mStatictis[MediaItem.videoJitter.ordinal()];
	}
	
	public String getVideoFormat(){
		return mStatictis[MediaItem.videoFormat.ordinal()];
	}
	
	public String getErrorConcealment(){
		return mStatictis[MediaItem.errorConcealment.ordinal()];
	}
	
	public String getAudioProtocol(){
		return mStatictis[MediaItem.audioProtocol.ordinal()];
	}
	
	public String getAudioRate(){
		return mStatictis[MediaItem.audioRate.ordinal()];
	}
	
	public String getAudioPacketsLost(){
		return mStatictis[MediaItem.audioPacketsLost.ordinal()];
	}
	
	public String getAudioJitter(){
		return mStatictis[MediaItem.audioJitter.ordinal()];
	}
	
	public String getAudioEncrypt(){
		return mStatictis[MediaItem.audioEncrypt.ordinal()];
	}
	
	public String getVideoEncrypt(){
		return mStatictis[MediaItem.videoEncrypt.ordinal()];
	}
	
	public String getFeccEncrypt(){
		return mStatictis[MediaItem.feccEncrypt.ordinal()];
	}
	
	public String getAudioReceivedPacket(){
		return mStatictis[MediaItem.audioReceivedPacket.ordinal()];
	}
	
	public String getRoundTripTime(){
		return mStatictis[MediaItem.roundTripTime.ordinal()];
	}
	
	public String getFullIntraFrameRequest(){
		return mStatictis[MediaItem.fullIntraFrameRequest.ordinal()];
	}
	
	public String getIntraFrameSent(){
		return mStatictis[MediaItem.intraFrameSent.ordinal()];
	}
	
	public String getPacketsCount(){
		return mStatictis[MediaItem.packetsCount.ordinal()];
	}
	
	public String getOverallCPULoad(){
		return mStatictis[MediaItem.overallCPULoad.ordinal()];
	}
	

    /**
     * @brief redefine the hashCode() function
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Arrays.hashCode counts null elements as 0 and gives 1 for an empty array, so an instance
        // built with itemCount 0 hashes to 31 * 1 + 1 = 32.
        result = prime * result + Arrays.hashCode(mStatictis);

        return result;
    }
    
    /**
     * @brief redefine the equals() function
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        PLCM_MFW_MediaStatistics other = (PLCM_MFW_MediaStatistics) obj;

        // Arrays.equals checks the lengths and then each element with null-safe equals, so
        // snapshots of different itemCount are never equal.
        if (!Arrays.equals(mStatictis, other.mStatictis))
            return false;

        return true;
    }

    /**
     * @brief redefine the toString() function
     */
    @Override
    public String toString() {
        return "PLCM_MFW_MediaStatistics [mStatictis=" + Arrays.toString(mStatictis) + "]";
    }
	
	
	
	/**
	 * The ordinals are the array indexes, so this order must match strResource exactly.
	 */
	enum MediaItem {
		channelName,
		SSRC,
		strParticipantName,
		remoteSystemId,
		callRate,
        packetsLost,
        packetLoss,
        videoProtocol,
        videoRate,
        videoRateUsed,
        videoFrameRate,
        videoPacketsLost,
        videoJitter,
        videoFormat,
        errorConcealment,
        audioProtocol,
        audioRate, 
        audioPacketsLost,
        audioJitter,
        audioEncrypt,
        videoEncrypt,
        feccEncrypt,
        audioReceivedPacket,
        roundTripTime,
        fullIntraFrameRequest,
        intraFrameSent,
        packetsCount,
        overallCPULoad
	}
}
