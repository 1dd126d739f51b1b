package com.rallavex.mfw.sdk;

/**
 * @brief It is data class that is using for storing the stream type and
 *        stream id.
 */
public final class PLCM_MFW_StreamInfo {
  private int mStreamType;
  private int mStreamID;

  /**
   * Both fields stay mutable through the setters, so an instance changed after going into a hash
   * set or map key no longer hashes to where it was stored.
   */
  public PLCM_MFW_StreamInfo(int type, int streamid){
        mStreamType = type;
        mStreamID = streamid;
  }

  /**
   * @brief Get stream type value.
   */
  public int getStreamType() { return mStreamType; }

  /**
   * @brief Set stream type value.
   */
  public void setStreamType(int t) { mStreamType = t; }

  /**
   * @brief Get stream id value.
   */
  public int getStreamID() { return mStreamID; }

  /**
   * @brief Set stream id value.
   */
  public void setStreamID(int v) { mStreamID = v; }

  /**
   * @brief redefine the hashCode() function
   */
  @Override
  public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: stream ID 2 and type 1 give 31 * (31 + 2) + 1 = 1024. Int overflow wraps
        // silently.
        result = prime * result + mStreamID;
        result = prime * result + mStreamType;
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

        PLCM_MFW_StreamInfo other = (PLCM_MFW_StreamInfo) obj;

        if (mStreamID != other.mStreamID)
            return false;
        if (mStreamType != other.mStreamType)
            return false;

        return true;
  }

  /**
   * @brief redefine the toString() function
   */
  @Override
  public String toString() {
        return "PLCM_MFW_StreamInfo [mStreamType=" + mStreamType + ", mStreamID=" + mStreamID + "]";
    }
}
