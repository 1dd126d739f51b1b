package com.rallavex.mfw.sdk;

/**
 * Media taps that the SDK calls for a call once EnableMediaQoE has been given an implementation:
 * raw captured/rendered video, raw audio, encoded/decoded frames and RTP packets.
 */
public interface PLCM_MFW_Media_QoE {
	void VideoDataCaptured(PLCM_MFW_CallHandle CallHandle, byte[] data, int len, int width, int height, int type);

	void VideoDataRendered(PLCM_MFW_CallHandle CallHandle, byte[] data, int len, int videostreamid, int rows,
			int clmns);

	void SpeakerDataReceived(PLCM_MFW_CallHandle CallHandle, byte[] data1, byte[] data2, int len, int SampleRate,
			boolean Stereo);

	void MicrophoneDataSent(PLCM_MFW_CallHandle CallHandle, byte[] data1, byte[] data2, int len, int SampleRate,
			boolean Stereo);

	void DataEncoded(PLCM_MFW_CallHandle CallHandle, int localstreamid, int zero, byte[] data, int len, int PktType,
			String Codec);

	void DataDecoded(PLCM_MFW_CallHandle CallHandle, int remotestreamid, int zero, byte[] data, int len, int PktType,
			String Codec);

	void RTPPacketReceived(PLCM_MFW_CallHandle CallHandle, int remotestreamid, int zero, byte[] data, int len,
			int PktType, String Codec);

	void RTPPacketSent(PLCM_MFW_CallHandle CallHandle, int localstreamid, int zero, byte[] data, int len,
			int PktType, String Codec);
}
