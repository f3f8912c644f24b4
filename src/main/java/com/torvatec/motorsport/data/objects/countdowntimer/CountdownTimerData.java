package com.torvatec.motorsport.data.objects.countdowntimer;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvatec.motorsport.data.jsonobjects.livetiming.Countdown;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;

public class CountdownTimerData implements Parcelable {

    /**
     * UID for serializable.
     */
    private static final long serialVersionUID = -8083947939424668902L;

    /**
     * This flag indicates that this countdown timer is shown in live timing section.
     */
    private boolean mIsMainLiveTimingSection;

    /**
     * Countdown object model for manipulation.
     */
    private Countdown mCountdown;

    /**
     * Name of the race to which this countdown belongs.
     */
    private String mRaceName;

    /**
     * Number of milliseconds from now to the next event that is going to happen.
     */
    private long mValue;

    /**
     * Name of the next race planned.
     */
    private String mNextRace;

    /**
     * Creates countdown timer object.
     * @param isMainLiveTimingSection (boolean) flag indicating whether this timer is shown in
     * live timing section
     * @param countdownObject (Countdown) Countdown object
     * @param value (long) milliseconds from now to the event
     * @param raceName (String) name of current race
     * @param nextRaceName (String) name of next race planned
     */
    public CountdownTimerData(boolean isMainLiveTimingSection, Countdown countdownObject, long value, String raceName,
        String nextRaceName) {
        this.mIsMainLiveTimingSection = isMainLiveTimingSection;
        this.mCountdown = countdownObject;
        this.mValue = value;
        this.mRaceName = raceName;
        this.mNextRace = nextRaceName;
    }

    /**
     * Returns main title of live timing module used in main items list.
     * @param prefix (String) string prefix used in the beginning of the title
     * @return (String) title of main live timing module
     */
    public String getLiveTimingMainTitleText(String prefix) {
        // E.g. prefix "LIVE", race "Hockenheim", countdown "Qualifying" gives "LIVE\r\nHOCKENHEIM.
        // QUALIFYING."; with no countdown, the next race name takes its place, so that name must
        // then be non-null.
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append("\r\n");
        sb.append(mRaceName.toUpperCase());
        sb.append(". ");
        sb.append(mCountdown != null ? mCountdown.getName().toUpperCase() : mNextRace.toUpperCase());
        sb.append(".");
        return sb.toString();
    }

    /**
     * Returns title to be shown in the countdown timer in module(not the one shown in main items list).
     * @param isUsLocale (boolean) flag indicating whether this locale is American
     * @param prefix (String) string prefix used when the title of main live timing module is returned
     * @return (String) title shown in countdown timer
     */
    public String getCountdownTimerTitleText(boolean isUsLocale, String prefix) {
        String countdownTitle;
        if (mIsMainLiveTimingSection) {
            // Unlike the main title, this branch needs a non-null countdown and does not use the
            // prefix.
            countdownTitle = mRaceName.toUpperCase() + ". " + mCountdown.getName().toUpperCase() + ". "
                + DateAndTimeUtils.getCountdownTimerDate(Long.valueOf(mCountdown.getStart()), isUsLocale)
                    .toUpperCase();
        } else {
            countdownTitle = getLiveTimingMainTitleText(prefix);
        }
        return countdownTitle;
    }

    /**
     * Returns flag indicating of this countdown should be shown in dark theme or not.
     * @return (boolean) flag indicating dark theme
     */
    public boolean isDarkTheme() {
        // Dark theme follows the live timing section flag; they cannot differ.
        return mIsMainLiveTimingSection;
    }

    /**
     * Milliseconds to the event, fixed at construction and never recomputed as time passes.
     */
    public long getValue() {
        return mValue;
    }

    public boolean isMainLiveTimingSection() {
        return mIsMainLiveTimingSection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; the boolean
        // travels as one byte, 1 or 0.
        dest.writeByte((byte) (this.mIsMainLiveTimingSection ? 1 : 0));
        // writeValue records the value's type and also handles null, so a missing countdown is
        // read back as null.
        dest.writeValue(this.mCountdown);
        dest.writeString(this.mRaceName);
        dest.writeLong(this.mValue);
        dest.writeString(this.mNextRace);
    }

    protected CountdownTimerData(Parcel in) {
        this.mIsMainLiveTimingSection = in.readByte() != 0;
        this.mCountdown = (Countdown) in.readValue(Countdown.class.getClassLoader());
        this.mRaceName = in.readString();
        this.mValue = in.readLong();
        this.mNextRace = in.readString();
    }

    public static final Parcelable.Creator<CountdownTimerData> CREATOR = new Parcelable.Creator<CountdownTimerData>() {
        @Override
        public CountdownTimerData createFromParcel(Parcel source) {
            return new CountdownTimerData(source);
        }

        @Override
        public CountdownTimerData[] newArray(int size) {
            return new CountdownTimerData[size];
        }
    };
}
