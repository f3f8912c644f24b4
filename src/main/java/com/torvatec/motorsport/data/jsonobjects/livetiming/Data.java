package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "data" part of the live timing feed: a message, a table and a countdown, each of them
 * optional and null when absent.
 */
public class Data implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private Message mMessage;

	private Table mTable;

	private Countdown mCountdown;

	public Message getMessage() {
		return mMessage;
	}

	public void setMessage(Message message) {
		mMessage = message;
	}

	public Table getTable() {
		return mTable;
	}

	public void setTable(Table table) {
		mTable = table;
	}

	public Countdown getCountdown() {
		return mCountdown;
	}

	public void setCountdown(Countdown countdown) {
		mCountdown = countdown;
	}

	protected Data(Parcel in) {
		// readValue restores the type tag written by writeValue, so each part may be null.
		mMessage = (Message) in.readValue(Message.class.getClassLoader());
		mTable = (Table) in.readValue(Table.class.getClassLoader());
		mCountdown = (Countdown) in.readValue(Countdown.class.getClassLoader());
	}

	public Data() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(mMessage);
		dest.writeValue(mTable);
		dest.writeValue(mCountdown);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
		@Override
		public Data createFromParcel(Parcel in) {
			return new Data(in);
		}

		@Override
		public Data[] newArray(int size) {
			return new Data[size];
		}
	};
}
