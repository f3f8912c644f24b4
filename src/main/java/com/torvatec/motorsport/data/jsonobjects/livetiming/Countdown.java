package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Countdown to the next session, from "data"."countdown" of the live timing feed.
 */
public class Countdown implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private String mId;

	private String mName; // Name of the session counted down to

	private long mStart; // Start of the session, epoch seconds

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public long getStart() {
		return mStart;
	}

	public void setStart(long start) {
		mStart = start;
	}

	protected Countdown(Parcel in) {
		mId = in.readString();
		mName = in.readString();
		mStart = in.readLong();
	}

	public Countdown() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the constructor: id, name, start.
		dest.writeString(mId);
		dest.writeString(mName);
		dest.writeLong(mStart);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Countdown> CREATOR = new Parcelable.Creator<Countdown>() {
		@Override
		public Countdown createFromParcel(Parcel in) {
			return new Countdown(in);
		}

		@Override
		public Countdown[] newArray(int size) {
			return new Countdown[size];
		}
	};
}
