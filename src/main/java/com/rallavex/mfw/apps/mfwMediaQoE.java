/*
 * Each SDK callback builds a file name from its arguments, opens that file in append mode, writes
 * the payload and closes it. RTP callbacks go through WriteContentToFile. It uses the static
 * name2Type to decide once per path whether the pcap global header is needed. It then calls
 * WriteRTPWithHeader, which builds a record header from the shared m_header under mLock and writes
 * it before the packet bytes.
 */
package com.rallavex.mfw.apps;

import android.util.Log;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Media_QoE;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Dumps SDK media callbacks to files under /sdcard/rallavex. Raw media is appended per call, size
 * and type. RTP is wrapped in pcap records.
 */
public class mfwMediaQoE implements PLCM_MFW_Media_QoE {

	class pcap_hdr {
		private int magic_number; /* magic number */
		private short version_major; /* major version number */
		private short version_minor; /* minor version number */
		private int thiszone; /* GMT to local correction */
		private int sigfigs; /* accuracy of timestamps */
		private int snaplen; /* max length of captured packets, in octets */
		private int network; /* data link type */
	}

	/**
	 * fillHeader sets these four fields, and getObjectByte writes each as four little-endian
	 * bytes, 16 bytes in all.
	 */
	class pcaprec_hdr {
		private int /* uint32_t */ts_sec; /* timestamp seconds */
		private int /* uint32_t */ts_usec; /* timestamp microseconds */
		private int /* uint32_t */incl_len; /* number of octets of packet saved in file */
		private int /* uint32_t */orig_len; /* actual length of packet */
	}

	class ethernet_hdr {
		private int src_mac;
		private int dst_mac;
		private short type;
	}

	/**
	 * Builds the bytes written ahead of each RTP payload. First comes the 24-byte pcap_hdr array
	 * when requested, then the 16-byte record header. Then come the 14-, 20- and 8-byte arrays,
	 * whose contents are fixed except for the length bytes fillHeader patches.
	 */
	class ethernet_ip_udp_hdr {

		private byte[] pcap_hdr = { (byte) 0xd4, (byte) 0xc3, (byte) 0xb2,
				(byte) 0xa1, 0x02, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00 };

		private pcaprec_hdr m_pcaprec_hdr = new pcaprec_hdr();

		private byte[] ethernet_hdr = { 0x34, 0x51, (byte) 0xc9, (byte) 0xe0,
				(byte) 0x85, 0x09, (byte) 0xa4, (byte) 0xd1, (byte) 0xd2,
				0x28, 0x54, (byte) 0xea, 0x08, 0x00 };
		private byte[] ip_hdr = { 0x45, 0x00, 0x00, (byte) 0xa0, 0x71, 0x26,
				0x00, 0x00, 0x40, 0x11, 0x59, 0x4f, 0x0a, (byte) 0xe6, 0x4c,
				(byte) 0xbc, 0x0a, (byte) 0xe6, 0x4d, 0x50 };
		private byte[] udp_hdr = { 0x0C, (byte) 0x9e, 0x0C, (byte) 0x9e, 0x00,
				(byte) 0x8C, (byte) 0xBE, 0x72 };

		public ethernet_ip_udp_hdr() {
		}

		public ethernet_ip_udp_hdr(int rtplen) {
			this();
			fillHeader(rtplen);
		}

		/**
		 * With rtplen 100 the record lengths become 142 (100 plus the 42 bytes of the three fixed
		 * arrays). Bytes 2–3 of ip_hdr get 128 (0x00, 0x80) and bytes 4–5 of udp_hdr get 108
		 * (0x00, 0x6C), each high byte first.
		 */
		public void fillHeader(int rtplen) {
			m_pcaprec_hdr.ts_sec = (int) (java.lang.System.currentTimeMillis() / 1000);
			// Milliseconds within the current second times 1000, so the value lies in 0..999000.
			m_pcaprec_hdr.ts_usec = (int) (java.lang.System.currentTimeMillis() % 1000) * 1000;
			m_pcaprec_hdr.incl_len = rtplen + 42;
			m_pcaprec_hdr.orig_len = rtplen + 42;

			// Only the low 16 bits of each length survive the two-byte split.
			short shortIplen = (short) (rtplen + 20 + 8);
			ip_hdr[3] = (byte) shortIplen;
			ip_hdr[2] = (byte) (shortIplen >> 8);

			shortIplen = (short) (rtplen + 8);
			udp_hdr[5] = (byte) shortIplen;
			udp_hdr[4] = (byte) (shortIplen >> 8);

		}

		/**
		 * Lowest byte first; for example 142 gives 0x8E, 0x00, 0x00, 0x00.
		 */
		byte[] intToByteArray(int value) {
			return new byte[] { (byte) value, (byte) (value >>> 8),
					(byte) (value >>> 16), (byte) (value >>> 24) };
		}

		/**
		 * Returns 58 bytes, or 82 when the 24-byte global header array is prepended.
		 */
		public byte[] getObjectByte(boolean isNeedGlobalHeader) {
			byte[] bytes = null;

			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				if (isNeedGlobalHeader)
					bo.write(pcap_hdr);
				bo.write(intToByteArray(m_pcaprec_hdr.ts_sec));
				bo.write(intToByteArray(m_pcaprec_hdr.ts_usec));
				bo.write(intToByteArray(m_pcaprec_hdr.incl_len));
				bo.write(intToByteArray(m_pcaprec_hdr.orig_len));

				bo.write(ethernet_hdr);
				bo.write(ip_hdr);
				bo.write(udp_hdr);

				bytes = bo.toByteArray();
				bo.close();

			} catch (Exception e) {
				System.out.println("translation" + e.getMessage());
				e.printStackTrace();
			}
			return bytes;
		}
	}

	private static final String tag = "QoE";
	/**
	 * Indexed by PktType % 3, so PktType 4 selects "Video". A negative PktType gives a negative
	 * index and throws before any file is opened.
	 */
	private String[] types = {"Audio","Video", "Content"};
	/**
	 * One header object is reused for every RTP write, and fillHeader mutates its arrays, so
	 * building the bytes is guarded by mLock.
	 */
	private ethernet_ip_udp_hdr m_header = new ethernet_ip_udp_hdr();
	private Object mLock = new Object();

	/**
	 * Writes a fixed six-byte payload as one pcap record to test.pcap, with the global header only
	 * on the first write to that path in this process.
	 */
	public void Test(int rtplen) {
		byte[] test = { 1, 2, 3, 4, 5, 6 };
		WriteContentToFile("/sdcard/rallavex/test.pcap", test, 6);
	}


	/**
	 * Opening in append mode on each callback collects every frame with the same handle, size and
	 * type into one file. If the open fails, fos stays null and the close in finally throws, which
	 * the inner catch logs.
	 */
	@Override
	public void VideoDataCaptured(PLCM_MFW_CallHandle CallHandle, byte[] data,
			int len, int width, int height, int type) {
		FileOutputStream fos = null;
		String filename = String.format(
				"/sdcard/rallavex/CameraCaptured_%s_%dx%d_%d.yuv",
				CallHandle.toString(), width, height, type);
		try {
			fos = new FileOutputStream(filename, true);
			fos.write(data, 0, len);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
	}

	@Override
	public void VideoDataRendered(PLCM_MFW_CallHandle CallHandle,
			byte[] data, int len, int videostreamid, int rows, int clmns) {
		FileOutputStream fos = null;
		String filename = String.format("/sdcard/rallavex/Render_%s_%d_%dx%d.yuv", CallHandle.toString(), videostreamid, rows, clmns);
		try {
			fos = new FileOutputStream(filename, true);
			fos.write(data, 0, len);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
	}

	/**
	 * Only data1 is written; data2 is not stored.
	 */
	@Override
	public void SpeakerDataReceived(PLCM_MFW_CallHandle CallHandle,
			byte[] data1, byte[] data2, int len, int SampleRate,
			boolean Stereo) {
		FileOutputStream fos = null;
		String filename = String.format("/sdcard/rallavex/Speakerer_%s_%d_%b.pcm", CallHandle.toString(), SampleRate, Stereo);
		try {
			fos = new FileOutputStream(filename, true);
			fos.write(data1, 0, len);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
	}
	@Override
	public void MicrophoneDataSent(PLCM_MFW_CallHandle CallHandle,
			byte[] data1, byte[] data2, int len, int SampleRate, boolean Stereo) {
		FileOutputStream fos = null;
		String filename = String.format("/sdcard/rallavex/Microphone_%s_%d_%b.pcm", CallHandle.toString() , SampleRate, Stereo);
		try {
			fos = new FileOutputStream(filename, true);
			fos.write(data1, 0, len);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
	}

	/**
	 * Packets of one media type, handle, stream and codec are appended to a single raw file; the
	 * decoder callback follows the same pattern.
	 */
	@Override
	public void DataEncoded(PLCM_MFW_CallHandle CallHandle,
			int localstreamid, int zero, byte[] data, int len, int PktType,
			String Codec) {
		FileOutputStream fos = null;
		String filename = String.format("/sdcard/rallavex/Encoder_%s_%s_%d_%d_%s.h264", types[PktType % 3], CallHandle.toString(), localstreamid, zero, Codec);

		try {
			fos = new FileOutputStream(filename, true);
			fos.write(data, 0, len);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
		Log.i(tag, "leave DataEncoded");

	}

	@Override
	public void DataDecoded(PLCM_MFW_CallHandle CallHandle,
			int remotestreamid, int zero, byte[] data, int len, int PktType,
			String Codec) {

		FileOutputStream fos = null;
		String filename = String.format("/sdcard/rallavex/Decoder_%s_%s_%d_%d_%s.h264", types[PktType % 3], CallHandle.toString(), remotestreamid, zero, Codec);

		try {
			fos = new FileOutputStream(filename, true);
			fos.write(data, 0, len);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
		Log.i(tag, "leave DataDecoded");
	}

	/**
	 * toByteArray returns a fresh array, so the file writes can run outside mLock. The record
	 * header is written first, then exactly len payload bytes.
	 */
	public void WriteRTPWithHeader(String filename, byte[] data, int len,
			boolean needInitHeader) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(filename, true);
			byte[] bytes;
			synchronized (mLock) {
				m_header.fillHeader(len);
				bytes = m_header.getObjectByte(needInitHeader);
			}

			fos.write(bytes, 0, bytes.length);
			fos.write(data, 0, len);

		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Log.e(tag, e.getMessage());
			}
		}
	}

	/**
	 * Holds the paths that already received a global header; only key presence is checked. Being
	 * static, it is shared by all instances for the life of the process.
	 */
	private static HashMap<String, Integer> name2Type = new HashMap<String, Integer>();

	// the pcap global header is written only on the first write to a file
	public void WriteContentToFile(String filepname, byte[] data, int len) {
		boolean needInitHeader;
		synchronized (name2Type) {
			// Check and insert happen together under the lock, so two concurrent first writes to
			// one path cannot both add a global header.
			needInitHeader = !name2Type.containsKey(filepname);
			if (needInitHeader)
				name2Type.put(filepname, 1);
		}
		WriteRTPWithHeader(filepname, data, len, needInitHeader);
	}

	@Override
	public void RTPPacketReceived(PLCM_MFW_CallHandle CallHandle,
			int remotestreamid, int zero, byte[] data, int len, int PktType,
			String Codec) {
		// Received and sent packets go to separate files, RTP_Rcv and RTP_Snd, each keyed by type
		// label, handle, stream id and codec.
		String name = String.format(
				"/sdcard/rallavex/RTP_Rcv_%s_%s_%d_%d_%s.pcap",
				types[PktType % 3], CallHandle.toString(), remotestreamid, zero,
				Codec);
		WriteContentToFile(name, data, len);
		Log.i(tag, "leave RTPPacketReceived");
	}

	@Override
	public void RTPPacketSent(PLCM_MFW_CallHandle CallHandle,
			int localstreamid, int zero, byte[] data, int len, int PktType,
			String Codec) {
		String name = String.format("/sdcard/rallavex/RTP_Snd_%s_%s_%d_%d_%s.pcap", types[PktType % 3], CallHandle.toString(), localstreamid, zero, Codec);
		WriteContentToFile(name, data, len);
		Log.i(tag, "leave RTPPacketSent");
	}

}
