/*
 * Draws rows of race results and of a race session schedule from one mixed list, choosing the row
 * layout by the class of each item. Result items share a ViewHolder with six text fields. Each
 * result class fills the fields its layout offers: laps for two classes, time and gap for the
 * third. Session items skip the holder and are bound straight into a schedule row. That row shows
 * date, hour and session name and sets up an add-to-calendar button titled with the race name set
 * through setRaceName.
 */
package com.torvatec.motorsport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.data.objects.dtm.DTMResults;
import com.torvatec.motorsport.data.objects.iwsc.IwscResults;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;
import com.torvatec.motorsport.data.racecalendar.SessionItem;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;

import java.util.List;

public class RaceResultsAdapter extends ResultsAdapter {

    /**
     * Stored by the three-argument constructor; getView does not read it.
     */
    private ResultType mActiveResults;
    /**
     * Starts empty, so schedule titles begin with " - " until setRaceName is called.
     */
    private String mRaceName = "";
    private String sTag = "RaceResultsAdapter";
    /**
     * Indexes passed to DateAndTimeUtils.convertScheduleDate to pick the date part (0), the hour
     * part (1) and the numeric value parsed for the calendar button (2).
     */
    private static final int NO_RESULTS_TABLE_FIRST_POSITON = 0;
    private static final int NO_RESULTS_TABLE_SECOND_POSITON = 1;
    private static final int NO_RESULTS_TABLE_THIRD_POSITON = 2;

    /**
     * Holder for result rows only; schedule rows are never tagged with it.
     */
    private static class ViewHolder {

        protected TextView car;
        protected TextView drivers;
        protected TextView gap;
        protected TextView laps;
        protected TextView pos;
        protected TextView time;
    }

    public RaceResultsAdapter(Context context, List resultsList) {
        super(resultsList);
    }

    public RaceResultsAdapter(Context context, List resultsList, ResultType activeResults) {
        super(resultsList);
        mActiveResults = activeResults;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RaceResultsAdapter.ViewHolder holder;
        Context context = parent.getContext();
        // mResults comes from ResultsAdapter; the item's class decides both the layout and the
        // binding.
        Object currentItem = mResults.get(position);

        if (convertView == null) {
            if (currentItem instanceof IwscResults) {
                convertView = LayoutInflater.from(context).inflate(R.layout.race_results_table_row, parent, false);
            } else if (currentItem instanceof DTMResults) {
                convertView = LayoutInflater.from(context).inflate(R.layout.race_results_dtm_table_row, parent, false);
            } else if (currentItem instanceof SportsTrophyResults) {
                convertView = LayoutInflater.from(context).inflate(R.layout.race_results_table_row_gtsport, parent, false);
            } else if (currentItem instanceof SessionItem) {
                convertView = LayoutInflater.from(context).inflate(R.layout.race_schedule_table_row, parent, false);
                // Schedule rows return early, before any holder is created or tagged.
                return getResultsScheduleView(convertView, (SessionItem) currentItem);
            }

            holder = new RaceResultsAdapter.ViewHolder();
            holder.pos = (TextView) convertView.findViewById(R.id.race_results_position);
            holder.drivers = (TextView) convertView.findViewById(R.id.race_results_drivers);
            holder.car = (TextView) convertView.findViewById(R.id.race_results_car);
            holder.laps = (TextView) convertView.findViewById(R.id.race_results_laps);
            holder.time = (TextView) convertView.findViewById(R.id.race_results_time);
            holder.gap = (TextView) convertView.findViewById(R.id.race_results_gap);
            convertView.setTag(holder);
        } else if (currentItem instanceof SessionItem) {
            // A reused view for a session item is rebound directly, since its tag holds no holder.
            return getResultsScheduleView(convertView, (SessionItem) currentItem);
        } else {
            holder = (RaceResultsAdapter.ViewHolder) convertView.getTag();
        }

        if (currentItem instanceof IwscResults) {
            IwscResults iwscResult = (IwscResults) currentItem;
            holder.pos.setText(iwscResult.getPosition());
            holder.drivers.setText(iwscResult.getDrivers());
            holder.car.setText(iwscResult.getCar());
            holder.laps.setText(iwscResult.getLaps());
        } else if (currentItem instanceof SportsTrophyResults) {
            SportsTrophyResults sportsTrophyResults = (SportsTrophyResults) currentItem;
            holder.pos.setText(sportsTrophyResults.getPosition());
            holder.drivers.setText(sportsTrophyResults.getDrivers());
            holder.car.setText(sportsTrophyResults.getCar());
            holder.laps.setText(sportsTrophyResults.getLaps());
        } else if (currentItem instanceof DTMResults) {
            DTMResults dtmResults = (DTMResults) currentItem;
            holder.pos.setText(dtmResults.getPosition());
            holder.drivers.setText(dtmResults.getDrivers());
            holder.car.setText(dtmResults.getCar());
            // This class fills time and gap instead of laps.
            holder.time.setText(dtmResults.getTime());
            holder.gap.setText(dtmResults.getGap());
        }

        return convertView;
    }

    /**
     * Looks up the child views each time it runs, so it works on new and reused schedule rows
     * alike.
     */
    private View getResultsScheduleView(View convertView, SessionItem sessionItem) {

        String date = sessionItem.getDate();
        String type = sessionItem.getType();

        Context context = convertView.getContext();

        TextView dateView = (TextView) convertView.findViewById(R.id.race_schedule_date);
        dateView.setText(getRaceScheduleDate(date, NO_RESULTS_TABLE_FIRST_POSITON));

        TextView hours = (TextView) convertView.findViewById(R.id.race_schedule_hour);
        hours.setText(getRaceScheduleDate(date, NO_RESULTS_TABLE_SECOND_POSITON));
        hours.setVisibility(View.VISIBLE);

        TextView name = (TextView) convertView.findViewById(R.id.race_schedule_name);
        name.setText(getRaceType(type));

        Button addEventButton = (Button) convertView.findViewById(R.id.race_schedule_add_event);

        // Example: race name "spa" and session "session_type_race1" give "spa - " plus the race_1
        // string; the first letter is then upper-cased below.
        String raceName = mRaceName + " - " + context.getResources().getString(getRaceType(type));

        ModuleUtils mModuleUtils = new ModuleUtils();
        try {

            // If the third date part is not a number, the exception is printed and the button is
            // left as the layout made it.
            mModuleUtils.setupEventCalendarButton(context,
                    addEventButton,
                    raceName.substring(0, 1).toUpperCase() + raceName.substring(1),
                    Long.parseLong(getRaceScheduleDate(date, NO_RESULTS_TABLE_THIRD_POSITON)),
                    FontType.BMWPROBOLD);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private String getRaceScheduleDate(String date, int position) {

        return DateAndTimeUtils.convertScheduleDate(date, position, true);
    }

    /**
     * Maps a session key to a string resource. Unknown keys are logged and fall back to the first
     * free practice label, which "session_type_training1" also gets.
     */
    private int getRaceType(String type) {

        int result = R.string.free_practice_1;
        switch (type) {

            case "session_type_training1":
                break;
            case "session_type_training2":
                result = R.string.free_practice_2;
                break;

            case "session_type_qualifying1":
                result = R.string.qualifying_1;
                break;

            case "session_type_race1":
                result = R.string.race_1;
                break;

            case "session_type_qualifying2":
                result = R.string.qualifying_2;
                break;

            case "session_type_race2":
                result = R.string.race_2;
                break;
            default:
                Log.e(sTag, "Race Type does not exist: " + type);
                break;
        }

        return result;

    }

    public void setRaceName(String name) {

        mRaceName = name;
    }

    /**
     * Replaces the list only; no change notification is sent here, so the caller must refresh the
     * list itself.
     */
    public void setData(List mResults) {
        this.mResults = mResults;
    }

}
