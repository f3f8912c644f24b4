/*
 * Answers timing questions about a list of Race entries, comparing a caller-supplied current time
 * with each race's race 1 and race 2 start and end times and its qualifying 2 start. Every lookup
 * walks the list in order and stops at the first race whose window has not yet passed, so the
 * results depend on that order. The remaining methods set visibility, background colour or text
 * colour on many views at once.
 */
package com.torvatec.motorsport.utils.livetiming;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;

import java.util.ArrayList;
import java.util.Iterator;

public final class LiveTimingUtils {

    /**
     * 172800 is 2 × 86400, so times here are treated as seconds; getNextRaceText keeps a weekend
     * current for two days after race 2 ends.
     */
    private static final long TWO_DAYS_AFTER_RACE_2 = 172800;

    public static long getNextRaceStartDate(ArrayList<Race> allRaces, long currentTime) {
        long mRaceStart = 0;
        for (Race race : allRaces) {
            // When currentTime equals race1Start, the outer test matches but the inner one fails,
            // so race 2 start is returned: race1Start 1000, race2Start 5000 and currentTime 1000
            // give 5000. If no race qualifies, 0 is returned.
            if (currentTime <= race.getRace1Start() || currentTime < race.getRace2Start()) {
                if (currentTime < race.getRace1Start()) {
                    mRaceStart = race.getRace1Start();
                } else {
                    mRaceStart = race.getRace2Start();
                }
                break;
            }
        }
        return mRaceStart;
    }

    public static long getRace2EndDate(ArrayList<Race> allRaces, String eventTitle) {
        long race2End = 0;
        for (Race r : allRaces) {
            // Returns the end time of the first event whose title matches without regard to case,
            // or 0 when none matches.
            if (r.getEvent().equalsIgnoreCase(eventTitle)) {
                race2End = r.getRace2End();
                break;
            }
        }
        return race2End;
    }

    public static String getNextRaceText(Resources resources, ArrayList<Race> allRaces,
                                         long currentTime, boolean isLive) {
        String mNextRace = "";
        for (Race race : allRaces) {
            // Race 1 text is chosen before race 1 starts and, when live, also strictly between
            // race 1 start and qualifying 2 start. Exactly at race 1 start, or from qualifying 2
            // on, race 2 text is used. If no race is in the window, the result is the empty
            // string.
            if (currentTime <= race.getRace1End() || currentTime < race.getRace2End() + TWO_DAYS_AFTER_RACE_2) {
                //Check whether the current time is less than Race 1/Race 2 start time, display Race 1 or 2 accordingly.
                if (isLive ? (currentTime < race.getRace1Start() || (currentTime > race.getRace1Start() && currentTime < race.getQualifying2Start())) : currentTime < race.getRace1Start()) {
                    mNextRace = resources.getString(R.string.race_1);
                } else {
                    mNextRace = resources.getString(R.string.race_2);
                }
                break;
            }
        }
        return mNextRace;
    }

    public static boolean duringRace(ArrayList<Race> racesList, long currentTime) {
        for (Race r : racesList) {
            // Only the first race still in its window is checked. The bounds are exclusive, so a
            // currentTime equal to a start or end time counts as not during a race.
            if ((currentTime <= r.getRace1Start() || currentTime < r.getRace2End())) {
                if ((currentTime > r.getRace1Start() && currentTime < r.getRace1End()) || (currentTime > r.getRace2Start() && currentTime < r.getRace2End())) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public static Race getActiveRaceWeekend(ArrayList<Race> races, long currentTime) {
        Race mActiveRace = null;
        for (Race r : races) {
            // This uses the same test as anyFutureActiveRace but yields the race itself, or null
            // when none matches; a null list throws here.
            if (currentTime <= r.getRace2End()) {
                mActiveRace = r;
                break;
            }
        }
        return mActiveRace;
    }

    public static void setVisibleLayouts(View... iViews) {
        // There is no null check here or in setGoneLayouts, so every view passed must be non-null.
        for (View view : iViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setGoneLayouts(View... iViews) {
        for (View view : iViews) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setBackgroundColor(int color, View... iViews) {
        for (View view : iViews) {
            // Null entries are logged and skipped so that the other views still get the colour.
            if (view != null) {
                view.setBackgroundColor(color);
            } else {
                Log.e("LTUtils", "View is null");
            }
        }
    }

    public static void setTextColor(int color, TextView... iViews) {
        for (TextView view : iViews) {
            if (view != null) {
                view.setTextColor(color);
            } else {
                Log.e("LTUtils", "View is null");
            }
        }
    }

    public static boolean anyFutureActiveRace(ArrayList<Race> races, long currentTime) {
        if (races != null) {
            for (Race r : races) {
                if (currentTime <= r.getRace2End()) {
                    return true;
                }
            }
        }
        return false;
    }
}
