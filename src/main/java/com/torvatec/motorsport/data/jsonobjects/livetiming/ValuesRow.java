/*
 * Represents one table row: its cells plus the driver the row belongs to. The cell list is
 * parceled behind a presence byte, then the driver goes through writeValue, so the driver's type
 * must be one Parcel.writeValue can write. The constructor reads both back in the same order.
 */
package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvatec.motorsport.data.racecalendar.DriverItem;

import java.util.ArrayList;
import java.util.List;

public class ValuesRow implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private List<TableItem> mRowItemList;

	private DriverItem mDriver;

	public List<TableItem> getRowItemList() {
		return mRowItemList;
	}

	public void setRowItemList(List<TableItem> rowItemList) {
		mRowItemList = rowItemList;
	}

	public DriverItem getDriver() {
		return mDriver;
	}

	public void setDriver(DriverItem driver) {
		mDriver = driver;
	}

	protected ValuesRow(Parcel in) {
		if (in.readByte() == 0x01) {
			mRowItemList = new ArrayList<TableItem>();
			in.readList(mRowItemList, TableItem.class.getClassLoader());
		} else {
			mRowItemList = null;
		}
		// readValue returns null when null was written, so a row without a driver survives a round
		// trip.
		mDriver = (DriverItem) in.readValue(DriverItem.class.getClassLoader());
	}

	public ValuesRow() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (mRowItemList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(mRowItemList);
		}
		dest.writeValue(mDriver);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<ValuesRow> CREATOR = new Parcelable.Creator<ValuesRow>() {
		@Override
		public ValuesRow createFromParcel(Parcel in) {
			return new ValuesRow(in);
		}

		@Override
		public ValuesRow[] newArray(int size) {
			return new ValuesRow[size];
		}
	};
}
