/*
 * Describes one timing session: an id, a name, optional start and end times, and five flags for
 * the live features the session offers (laps, timer, countdown, live layer, stops). The Parcel
 * format is id, name, then a presence byte plus a long for start and for end, then one byte per
 * flag. The constructor reads in exactly this order, so adding a field means changing both sides
 * together.
 */
package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

public class Session implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private String mId;

	private String mName; // Full name of the session

	/**
	 * Boxed so an absent time stays null; the presence byte in writeToParcel keeps null distinct
	 * from 0.
	 */
	private Long mStart; // Start of the session

	private Long mEnd; // End of the session

	private boolean mLaps; // whether laps are available for the session

	private boolean mTimer; // whether a timer is available for the session

	private boolean mCountdown; // whether a countdown is available for the
								// session

	private boolean mLiveLayer; // whether a live layer is available for the
								// session

	private boolean mStops; // whether stops are available for the session

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Long getStart() {
		return mStart;
	}

	public void setStart(Long start) {
		mStart = start;
	}

	public Long getEnd() {
		return mEnd;
	}

	public void setEnd(Long end) {
		mEnd = end;
	}

	public boolean getLaps() {
		return mLaps;
	}

	public void setLaps(boolean laps) {
		mLaps = laps;
	}

	public boolean getCountdown() {
		return mCountdown;
	}

	public void setCountdown(boolean countdown) {
		mCountdown = countdown;
	}

	public boolean getTimer() {
		return mTimer;
	}

	public void setTimer(boolean timer) {
		mTimer = timer;
	}

	public boolean getStops() {
		return mStops;
	}

	public void setStops(boolean stops) {
		mStops = stops;
	}

	public boolean isLiveLayer() {
		return mLiveLayer;
	}

	public void setLiveLayer(boolean liveLayer) {
		mLiveLayer = liveLayer;
	}

	protected Session(Parcel in) {
		mId = in.readString();
		mName = in.readString();
		// Each time is read as a 0x00 byte for null, otherwise a marker byte followed by the long.
		mStart = in.readByte() == 0x00 ? null : in.readLong();
		mEnd = in.readByte() == 0x00 ? null : in.readLong();
		// Any nonzero byte reads as true, while writeToParcel only ever writes 0x00 or 0x01.
		mLaps = in.readByte() != 0x00;
		mTimer = in.readByte() != 0x00;
		mCountdown = in.readByte() != 0x00;
		mLiveLayer = in.readByte() != 0x00;
		mStops = in.readByte() != 0x00;
	}

	public Session() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mName);
		if (mStart == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(mStart);
		}
		if (mEnd == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(mEnd);
		}
		// The five flag bytes must stay in the order laps, timer, countdown, live layer, stops to
		// match the constructor.
		dest.writeByte((byte) (mLaps ? 0x01 : 0x00));
		dest.writeByte((byte) (mTimer ? 0x01 : 0x00));
		dest.writeByte((byte) (mCountdown ? 0x01 : 0x00));
		dest.writeByte((byte) (mLiveLayer ? 0x01 : 0x00));
		dest.writeByte((byte) (mStops ? 0x01 : 0x00));
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
		@Override
		public Session createFromParcel(Parcel in) {
			return new Session(in);
		}

		@Override
		public Session[] newArray(int size) {
			return new Session[size];
		}
	};
}
