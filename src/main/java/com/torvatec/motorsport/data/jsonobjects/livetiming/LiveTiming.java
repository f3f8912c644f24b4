/*
 * Holds one live-timing snapshot (a timestamp, its text form, the race, the current session and a
 * data block) and lets Android pass it between components as a Parcel. writeToParcel and the
 * Parcel constructor must handle fields in the same order: a presence byte for the timestamp, then
 * the string, then three objects via writeValue and readValue.
 */
package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveTiming implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	/**
	 * Kept as a boxed Long so a missing timestamp survives parceling; getNow turns null into 0L
	 * for callers.
	 */
	private Long mNow;

	private String mNowString;

	private Race mRace;

	private Session mSession;

	private Data mData;

	public LiveTiming() {
	}

	protected LiveTiming(Parcel in) {
		mNow = in.readByte() == 0x00 ? null : in.readLong();
		mNowString = in.readString();
		mRace = (Race) in.readValue(Race.class.getClassLoader());
		mSession = (Session) in.readValue(Session.class.getClassLoader());
		mData = (Data) in.readValue(Data.class.getClassLoader());
	}

	public Long getNow() {
		if (mNow == null)
			return 0L;
		return mNow;
	}

	public void setNow(Long now) {
		mNow = now;
	}

	public String getNowString() {
		return mNowString;
	}

	public void setNowString(String nowString) {
		mNowString = nowString;
	}

	public Race getRace() {
		return mRace;
	}

	public void setRace(Race race) {
		mRace = race;
	}

	public Session getSession() {
		return mSession;
	}

	public void setSession(Session session) {
		mSession = session;
	}

	public Data getData() {
		return mData;
	}

	public void setData(Data data) {
		mData = data;
	}

	/**
	 * True only when a data block with a message exists and the message content equals the fixed
	 * text exactly; a missing data block or message gives false.
	 */
	public boolean isInEmergencyShutdown() {
		if (getData() != null && getData().getMessage() != null)
			return getData().getMessage().getContent()
					.equals("No live data is currently available.");
		else
			return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A 0x00 byte marks a null timestamp and nothing follows; 0x01 is followed by the long,
		// matching what the Parcel constructor reads first.
		if (mNow == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(mNow);
		}
		dest.writeString(mNowString);
		dest.writeValue(mRace);
		dest.writeValue(mSession);
		dest.writeValue(mData);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<LiveTiming> CREATOR = new Parcelable.Creator<LiveTiming>() {
		@Override
		public LiveTiming createFromParcel(Parcel in) {
			return new LiveTiming(in);
		}

		@Override
		public LiveTiming[] newArray(int size) {
			return new LiveTiming[size];
		}
	};
}
