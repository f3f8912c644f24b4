/*
 * Holds one timing table: header and legend cells, time and lap text, and the rows of values. Each
 * of the three lists is parceled as a presence byte followed by the list, so null and empty lists
 * stay distinct after a round trip. The two strings sit between the legend list and the row list
 * in that order.
 */
package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Table implements Parcelable {
	private final static long serialVersionUID = -1185881400558388680L;

	private List<TableItem> mHeaderList;

	private List<TableItem> mLegendList;

	private String mTime;

	private String mLap;

	private List<ValuesRow> mRowList;

	public List<TableItem> getHeaderList() {
		return mHeaderList;
	}

	public void setHeaderList(List<TableItem> headerList) {
		mHeaderList = headerList;
	}

	public List<TableItem> getLegendList() {
		return mLegendList;
	}

	public void setLegendList(List<TableItem> legendList) {
		mLegendList = legendList;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public String getLap() {
		return mLap;
	}

	public void setLap(String lap) {
		mLap = lap;
	}

	public List<ValuesRow> getValuesRowList() {
		return mRowList;
	}

	public void setValuesRowList(List<ValuesRow> rowList) {
		mRowList = rowList;
	}

	/**
	 * Reads back in writeToParcel's order; each non-null list is rebuilt as a new ArrayList filled
	 * by readList, whatever list type was written.
	 */
	protected Table(Parcel in) {
		if (in.readByte() == 0x01) {
			mHeaderList = new ArrayList<TableItem>();
			in.readList(mHeaderList, TableItem.class.getClassLoader());
		} else {
			mHeaderList = null;
		}
		if (in.readByte() == 0x01) {
			mLegendList = new ArrayList<TableItem>();
			in.readList(mLegendList, TableItem.class.getClassLoader());
		} else {
			mLegendList = null;
		}
		mTime = in.readString();
		mLap = in.readString();
		if (in.readByte() == 0x01) {
			mRowList = new ArrayList<ValuesRow>();
			in.readList(mRowList, ValuesRow.class.getClassLoader());
		} else {
			mRowList = null;
		}
	}

	public Table() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 0x00 stands for a null list and writes nothing more; 0x01 is followed by the list
		// itself, which the constructor reads with readList.
		if (mHeaderList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(mHeaderList);
		}
		if (mLegendList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(mLegendList);
		}
		dest.writeString(mTime);
		dest.writeString(mLap);
		if (mRowList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(mRowList);
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Table> CREATOR = new Parcelable.Creator<Table>() {
		@Override
		public Table createFromParcel(Parcel in) {
			return new Table(in);
		}

		@Override
		public Table[] newArray(int size) {
			return new Table[size];
		}
	};
}
