/*
 * Collects the settings for one transcoding job: a video parameter object, an audio parameter
 * object, input and output file names and an int audio-only flag. The video and audio parameter
 * types are non-static inner classes, so each instance belongs to an enclosing
 * PLCM_MFW_TranscoderParam, and the no-argument constructor creates both with itself as the
 * enclosing object. Two constant holders give the int codes meant for the video layout and
 * resolution fields. The outer equals, hashCode and toString delegate to the inner classes' own,
 * which use field values only.
 */
package com.rallavex.mfw.sdk;

public class PLCM_MFW_TranscoderParam {

	/**
	 * Either parameter object can be null through the five-argument constructor or a setter;
	 * hashCode and equals below allow for that.
	 */
	private PLCM_MFW_TRANSCODER_VIDEO_PARAM videoParam;
	private PLCM_MFW_TRANSCODER_AUDIO_PARAM audioParam;
	private String InputFileName;
	private String OutputFileName;
	/**
	 * An int rather than a boolean, and equality compares the exact value, so 1 and 2 count as
	 * different.
	 */
	private int audioOnly;

	public PLCM_MFW_TranscoderParam() {
		// Building the inner objects here ties them to this instance; from outside, a caller needs
		// an enclosing object, as in param.new PLCM_MFW_TRANSCODER_VIDEO_PARAM(). All video fields
		// start at 0, which equals PLCM_MFW_RESOLUTION_CIF4 and PLCM_MFW_CONTINUOUS_PRESENCE.
		videoParam = new PLCM_MFW_TRANSCODER_VIDEO_PARAM();
		audioParam = new PLCM_MFW_TRANSCODER_AUDIO_PARAM();
	}

	/**
     * @brief Holds the video and audio parameters, the input and output file
     *        names and the audio-only flag of one transcoding.
     */
	public PLCM_MFW_TranscoderParam(PLCM_MFW_TRANSCODER_VIDEO_PARAM videoParam,
			PLCM_MFW_TRANSCODER_AUDIO_PARAM audioParam, String inputFileName,
			String outputFileName, int audioOnly) {
		super();
		// The given objects are stored by reference, so the caller and this object share the same
		// mutable parameter objects.
		this.videoParam = videoParam;
		this.audioParam = audioParam;
		InputFileName = inputFileName;
		OutputFileName = outputFileName;
		this.audioOnly = audioOnly;
	}

	/**
	 * Although declared as an inner class, it holds compile-time constants that are read
	 * statically, e.g.
	 * PLCM_MFW_TranscoderParam.PLCM_MFW_Transcoder_ResolutionFormat.PLCM_MFW_RESOLUTION_VGA is 1;
	 * nothing in this file checks that ResolutionType holds one of 0 to 6.
	 */
	public class PLCM_MFW_Transcoder_ResolutionFormat {
		public static final int PLCM_MFW_RESOLUTION_CIF4 = 0;
		public static final int PLCM_MFW_RESOLUTION_VGA = 1;
		public static final int PLCM_MFW_RESOLUTION_VGA_DIV4 = 2;
		public static final int PLCM_MFW_RESOLUTION_SVGA = 3;
		public static final int PLCM_MFW_RESOLUTION_HHRVGA = 4;
		public static final int PLCM_MFW_RESOLUTION_1280x720P = 5;
		public static final int PLCM_MFW_RESOLUTION_480x360 = 6;
	}

	/**
	 * Codes 0 to 2 meant for the LayoutType field of the video parameters.
	 */
	public class PLCM_MFW_Transcoder_LayoutType {
		public static final int PLCM_MFW_CONTINUOUS_PRESENCE = 0;
		public static final int PLCM_MFW_VOICE_ACTIVATED_SWITCHING = 1;
		public static final int PLCM_MFW_PRESENTATION = 2;
	}

	public PLCM_MFW_TRANSCODER_VIDEO_PARAM getVideoParam() {
		return videoParam;
	}

	public void setVideoParam(PLCM_MFW_TRANSCODER_VIDEO_PARAM videoParam) {
		this.videoParam = videoParam;
	}

	public PLCM_MFW_TRANSCODER_AUDIO_PARAM getAudioParam() {
		return audioParam;
	}

	public void setAudioParam(PLCM_MFW_TRANSCODER_AUDIO_PARAM audioParam) {
		this.audioParam = audioParam;
	}

	public String getInputFileName() {
		return InputFileName;
	}

	public void setInputFileName(String inputFileName) {
		InputFileName = inputFileName;
	}

	public String getOutputFileName() {
		return OutputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		OutputFileName = outputFileName;
	}

	public int getAudioOnly() {
		return audioOnly;
	}

	public void setAudioOnly(int audioOnly) {
		this.audioOnly = audioOnly;
	}

	/**
	 * Holds five plain ints; as an inner class it also keeps a hidden reference to its enclosing
	 * object, which equals and hashCode ignore.
	 */
	public class PLCM_MFW_TRANSCODER_VIDEO_PARAM {

		private int BitRate;
		private int FrameRate;
		private int KeyFrameInterval;
		private int LayoutType;
		private int ResolutionType;

		public PLCM_MFW_TRANSCODER_VIDEO_PARAM() {
			super();
		}

		public PLCM_MFW_TRANSCODER_VIDEO_PARAM(int bitRate, int frameRate,
				int keyFrameInterval, int layoutType, int resolutionType) {
			super();
			BitRate = bitRate;
			FrameRate = frameRate;
			KeyFrameInterval = keyFrameInterval;
			LayoutType = layoutType;
			ResolutionType = resolutionType;
		}

		public int getBitRate() {
			return BitRate;
		}

		public void setBitRate(int bitRate) {
			BitRate = bitRate;
		}

		public int getFrameRate() {
			return FrameRate;
		}

		public void setFrameRate(int frameRate) {
			FrameRate = frameRate;
		}

		public int getKeyFrameInterval() {
			return KeyFrameInterval;
		}

		public void setKeyFrameInterval(int keyFrameInterval) {
			KeyFrameInterval = keyFrameInterval;
		}

		public int getLayoutType() {
			return LayoutType;
		}

		public void setLayoutType(int layoutType) {
			LayoutType = layoutType;
		}

		public int getResolutionType() {
			return ResolutionType;
		}

		public void setResolutionType(int resolutionType) {
			ResolutionType = resolutionType;
		}

		// The enclosing object is left out: its hashCode() hashes this object.
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;

			// Fields are folded in declaration order; with all five at 0 the result is 31^5 =
			// 28629151, and reordering these lines changes every hash.
			result = prime * result + BitRate;
			result = prime * result + FrameRate;
			result = prime * result + KeyFrameInterval;
			result = prime * result + LayoutType;
			result = prime * result + ResolutionType;
			return result;

		}

		/**
         * @brief Override function('equals') to compare two
         *        PLCM_MFW_TRANSCODER_VIDEO_PARAM objects.
         */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Two video parameter objects with different enclosing objects still compare equal
			// when their five ints match.
			if (getClass() != obj.getClass())
				return false;

			PLCM_MFW_TRANSCODER_VIDEO_PARAM other = (PLCM_MFW_TRANSCODER_VIDEO_PARAM) obj;

			if (BitRate != other.BitRate)
				return false;
			if (FrameRate != other.FrameRate)
				return false;
			if (KeyFrameInterval != other.KeyFrameInterval)
				return false;
			if (LayoutType != other.LayoutType)
				return false;
			if (ResolutionType != other.ResolutionType)
				return false;

			return true;
		}

		@Override
		public String toString() {
			return "PLCM_MFW_TRANSCODER_VIDEO_PARAM [BitRate=" + BitRate
					+ ", FrameRate=" + FrameRate + ", KeyFrameInterval="
					+ KeyFrameInterval + ", LayoutType=" + LayoutType
					+ ", ResolutionType=" + ResolutionType + "]";
		}

	}

	/**
	 * Holds only the audio payload type and, like the video parameters, belongs to an enclosing
	 * object.
	 */
	public class PLCM_MFW_TRANSCODER_AUDIO_PARAM {

		private int PayloadType;

		public PLCM_MFW_TRANSCODER_AUDIO_PARAM() {
			super();
		}

		public PLCM_MFW_TRANSCODER_AUDIO_PARAM(int payloadType) {
			super();
			PayloadType = payloadType;
		}

		public int getPayloadType() {
			return PayloadType;
		}

		public void setPayloadType(int payloadType) {
			PayloadType = payloadType;
		}

		// The enclosing object is left out: its hashCode() hashes this object.
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;

			// A payload type of 0 hashes to 31 * 1 + 0 = 31.
			result = prime * result + PayloadType;
			return result;
		}

		/**
         * @brief Override function('equals') to compare two
         *        PLCM_MFW_TRANSCODER_AUDIO_PARAM objects.
         */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;

			PLCM_MFW_TRANSCODER_AUDIO_PARAM other = (PLCM_MFW_TRANSCODER_AUDIO_PARAM) obj;

			if (PayloadType != other.PayloadType)
				return false;

			return true;
		}

		@Override
		public String toString() {
			return "PLCM_MFW_TRANSCODER_AUDIO_PARAM [PayloadType="
					+ PayloadType + "]";
		}

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// Null names or parameter objects add 0, so an object built with the no-argument
		// constructor, whose names are null, still hashes without throwing.
		result = prime * result + ((InputFileName == null) ? 0 : InputFileName.hashCode());
		result = prime * result + ((OutputFileName == null) ? 0 : OutputFileName.hashCode());
		result = prime * result + audioOnly;
		result = prime * result + ((audioParam == null) ? 0 : audioParam.hashCode());
		result = prime * result + ((videoParam == null) ? 0 : videoParam.hashCode());

		return result;
	}

	/**
     * @brief Override function('equals') to compare two
     *        PLCM_MFW_TranscoderParam objects.
     */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		PLCM_MFW_TranscoderParam other = (PLCM_MFW_TranscoderParam) obj;
		// Each reference field matches when both sides are null, or when both are non-null and
		// equal; the nested parameter objects compare by their field values.
		if (InputFileName == null) {
			if (other.InputFileName != null)
				return false;
		} else if (!InputFileName.equals(other.InputFileName))
			return false;
		if (OutputFileName == null) {
			if (other.OutputFileName != null)
				return false;
		} else if (!OutputFileName.equals(other.OutputFileName))
			return false;
		if (audioOnly != other.audioOnly)
			return false;
		if (audioParam == null) {
			if (other.audioParam != null)
				return false;
		} else if (!audioParam.equals(other.audioParam))
			return false;
		if (videoParam == null) {
			if (other.videoParam != null)
				return false;
		} else if (!videoParam.equals(other.videoParam))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Null names or parameter objects print as null through string concatenation.
		return "PLCM_MFW_TranscodeParam [videoParam=" + videoParam
				+ ", audioParam=" + audioParam + ", InputFileName="
				+ InputFileName + ", OutputFileName=" + OutputFileName
				+ ", audioOnly=" + audioOnly + "]";
	}

}
