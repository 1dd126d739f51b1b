/*
 * Collects audio and video codec names in the order they were added, keeping duplicates, since
 * both lists are plain ArrayLists. The getters hand out the lists themselves, not copies, so a
 * caller that changes a returned list changes this object's contents and its equals and hashCode
 * results. The count methods return the sizes of those same lists.
 */
package com.rallavex.mfw.sdk;

import java.util.ArrayList;
import java.util.List;

public final class PLCM_MFW_Capability {
	private List<String> audioCodecList = new ArrayList<String>();
	private List<String> videoCodecList = new ArrayList<String>();

	public void addAudioCodec(String codecName) {
		this.audioCodecList.add(codecName);
	}

	public void addVideoCodec(String codecName) {
		this.videoCodecList.add(codecName);
	}

	public List<String> getAudioCodecList() {
		return this.audioCodecList;
	}

	public List<String> getVideoCodecList() {
		return this.videoCodecList;
	}

	public int getAudioCodecNumber() {
		return this.audioCodecList.size();
	}

	public int getVideoCodecNumber() {
		return this.videoCodecList.size();
	}

	private String getAudioCodec(int id) {
		return this.audioCodecList.get(id);
	}

	private String getVideoCodec(int id) {
		return this.videoCodecList.get(id);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.audioCodecList == null) ? 0 : this.audioCodecList.hashCode());
		result = prime * result + ((this.videoCodecList == null) ? 0 : this.videoCodecList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Two capabilities are equal only when both lists hold the same names in the same order,
		// because List.equals compares element by element.
		PLCM_MFW_Capability other = (PLCM_MFW_Capability) obj;
		if (this.audioCodecList == null) {
			if (other.audioCodecList != null)
				return false;
		} else if (!this.audioCodecList.equals(other.audioCodecList))
			return false;
		if (this.videoCodecList == null) {
			if (other.videoCodecList != null)
				return false;
		} else if (!this.videoCodecList.equals(other.videoCodecList))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_Capability [audioCodecList=" + this.audioCodecList + ", videoCodecList=" + this.videoCodecList
				+ "]";
	}
}
