package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of a timing table, used for header, legend and value cells alike. Every field may stay
 * null.
 */
public class TableItem implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private String mId;

	private String mContent; // Text of the cell

	private String mColor; // Cell color as "#RRGGBB"

	public void setId(String id) {
		mId = id;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(String color) {
		mColor = color;
	}

	protected TableItem(Parcel in) {
		mId = in.readString();
		mContent = in.readString();
		mColor = in.readString();
	}

	public TableItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the constructor: id, content, color.
		dest.writeString(mId);
		dest.writeString(mContent);
		dest.writeString(mColor);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TableItem> CREATOR = new Parcelable.Creator<TableItem>() {
		@Override
		public TableItem createFromParcel(Parcel in) {
			return new TableItem(in);
		}

		@Override
		public TableItem[] newArray(int size) {
			return new TableItem[size];
		}
	};
}
