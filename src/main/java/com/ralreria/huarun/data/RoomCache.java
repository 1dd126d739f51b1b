/*
 * Carries a conference id and a room name as a Parcelable, so the pair can be passed between
 * Android components. writeToParcel and the Parcel constructor together form its serialization
 * path.
 */
package com.ralreria.huarun.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomCache implements Parcelable {

	private String conferId;
	private String roomName;

	public String getConferId() {
		return conferId;
	}

	public void setConferId(String conferId) {
		this.conferId = conferId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public RoomCache() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the same order the Parcel constructor reads them. Swapping either
		// side would swap the id and the name on the receiving end.
		dest.writeString(conferId);
		dest.writeString(roomName);

	}

	public RoomCache(Parcel in) {
		conferId = in.readString();
		roomName = in.readString();

	}

	public static Parcelable.Creator<RoomCache> CREATOR = new Parcelable.Creator<RoomCache>() {

		@Override
		public RoomCache[] newArray(int size) {
			return new RoomCache[size];
		}

		@Override
		public RoomCache createFromParcel(Parcel source) {
			return new RoomCache(source);
		}
	};
}
