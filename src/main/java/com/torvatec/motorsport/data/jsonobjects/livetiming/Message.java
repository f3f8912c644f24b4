package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Server message from "data"."message" of the live timing feed, with an optional timestamp.
 */
public class Message implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private String mContent; // Text of the message

	private Long mTimestamp; // Time the message refers to, epoch seconds

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	/**
	 * Null when the message came without a timestamp. The presence byte preserves that through
	 * parcelling.
	 */
	public Long getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(Long timestamp) {
		mTimestamp = timestamp;
	}

	protected Message(Parcel in) {
		mContent = in.readString();
		mTimestamp = in.readByte() == 0x00 ? null : in.readLong();
	}

	public Message() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContent);
		if (mTimestamp == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(mTimestamp);
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
