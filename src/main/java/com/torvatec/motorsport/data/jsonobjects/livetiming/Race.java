/*
 * Carries the timing of a race event (start and end of two races, the second qualifying start, the
 * lap count and its sessions) and parcels these in a fixed field order. getDTMRaceName separately
 * reads the shared race calendar through DataManager. It uses the current date and the lastRace
 * field to choose which race weekend to show.
 */
package com.torvatec.motorsport.data.jsonobjects.livetiming;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Race implements Parcelable {
	private final static String DTM_RACES = "dtm_races";
	private final static int DTM_PATHKEY_START_LEN = 10;

	private final static long serialVersionUID = -1185881400558388680L;

	private long mNow;

	private String mEvent; // Name of the event

	private int mLaps; // Number of laps

	private long mRace1Start; // Start of first race

	private long mRace2Start; // Start of second race

	private long mRace1End; // End of first race

	private long mRace2End; // End of second race

	private long mQualifying2Start; // Start of second qualifying

	private List<Session> mSessions;

	/**
	 * Set by getDTMRaceName to the latest weekend already passed; it stays on the instance between
	 * calls and is not written to the Parcel, so a Race rebuilt from a Parcel starts with null.
	 */
	private RaceItem lastRace = null;

	public String getEvent() {
		return mEvent;
	}

	public void setEvent(String event) {
		mEvent = event;
	}

	public int getLaps() {
		return mLaps;
	}

	public void setLaps(int laps) {
		mLaps = laps;
	}

	public long getRace1Start() {
		return mRace1Start;
	}

	public void setRace1Start(long start) {
		mRace1Start = start;
	}

	public long getRace2Start() {
		return mRace2Start;
	}

	public void setRace2Start(long start) {
		mRace2Start = start;
	}

	public long getRace1End() {
		return mRace1End;
	}

	public void setRace1End(long race1End) {
		mRace1End = race1End;
	}

	public long getRace2End() {
		return mRace2End;
	}

	public void setRace2End(long race2End) {
		mRace2End = race2End;
	}

	public List<Session> getSessions() {
		return mSessions;
	}

	public void setSessions(List<Session> sessions) {
		mSessions = sessions;
	}

	public long getNow() {
		return mNow;
	}

	public void setNow(long now) {
		mNow = now;
	}

	public long getQualifying2Start() {
		return mQualifying2Start;
	}

	public void setQualifying2Start(long qualifying2Start) {
		mQualifying2Start = qualifying2Start;
	}

	protected Race(Parcel in) {
		mEvent = in.readString();
		mLaps = in.readInt();
		mRace1Start = in.readLong();
		mRace2Start = in.readLong();
		mRace1End = in.readLong();
		mRace2End = in.readLong();
		mQualifying2Start = in.readLong();
		mNow = in.readLong();
		// Presence byte from writeToParcel: 0x01 means a list follows, otherwise the list stays
		// null; an empty list comes back as an empty ArrayList rather than null.
		if (in.readByte() == 0x01) {
			mSessions = new ArrayList<Session>();
			in.readList(mSessions, Session.class.getClassLoader());
		} else {
			mSessions = null;
		}
	}

	public Race() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEvent);
		dest.writeInt(mLaps);
		dest.writeLong(mRace1Start);
		dest.writeLong(mRace2Start);
		dest.writeLong(mRace1End);
		dest.writeLong(mRace2End);
		dest.writeLong(mQualifying2Start);
		dest.writeLong(mNow);
		if (mSessions == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(mSessions);
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Race> CREATOR = new Parcelable.Creator<Race>() {
		@Override
		public Race createFromParcel(Parcel in) {
			return new Race(in);
		}

		@Override
		public Race[] newArray(int size) {
			return new Race[size];
		}
	};

	/**
	 * Walks the calendar's races in list order, starting from HOME. The first race whose
	 * free-practice-one date is before now and second-race date after now wins. If a race's
	 * free-practice-one date is still ahead, the previously walked race is returned, or HOME if
	 * there is none. If every weekend is over, the loop runs out and HOME is returned.
	 */
	public DTMRaceName getDTMRaceName() {
		DTMRaceName raceName = DTMRaceName.HOME;
		Date now = DateAndTimeUtils.getCurrentDate();
		RaceCalendarItem dtmCalendar = DataManager.getInstance().getRaceCalendar()
				.getCalendarFor(DTM_RACES);
		for (RaceItem race : dtmCalendar.getRaces()) {
			Log.d("DATE", "pathkey = " + race.getPathKey());

			Map<String, String> fp1DateList = dtmCalendar.getFreePracticeOneDates();
			Map<String, String> sunMap = dtmCalendar.getSecondRaceDates();

			// Drops the first 10 characters of the path key; for a 14-character key only the last
			// 4 remain, and that suffix is what DTMRaceName.getEnum maps. Both date maps are
			// looked up with the full key, not the suffix.
			String raceKey = race.getPathKey().substring(DTM_PATHKEY_START_LEN);
			String fp1Date = fp1DateList.get(race.getPathKey());
			String sunDate = sunMap.get(race.getPathKey());

			// race weekend currently running
			if (now.after(DateAndTimeUtils.convertToDate(fp1Date))
					&& now.before(DateAndTimeUtils.convertToDate(sunDate))) {
				raceName = DTMRaceName.getEnum(raceKey);
				break;
			}

			// next weekend not started yet: show the previous race
			else if (now.before(DateAndTimeUtils.convertToDate(fp1Date))) {
				if (lastRace != null) {
					raceName = DTMRaceName.getEnum(lastRace.getPathKey().substring(
							DTM_PATHKEY_START_LEN));
				}
				break;
			}

			// Reached only when this weekend is already over, so it becomes the fallback used by
			// the next iteration.
			lastRace = race;
		}
		return raceName;
	}
}
