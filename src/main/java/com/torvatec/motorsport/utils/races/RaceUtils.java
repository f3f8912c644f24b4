/*
 * Builds race calendar views from race data: a schedule block for one event, one schedule row per
 * race, and result rows or a no-results placeholder. Dates come from the first session of a race
 * whose type matches RACE_DATE_KEY and are formatted through DateAndTimeUtils. The same date
 * string feeds the add-to-calendar buttons that ModuleUtils sets up. Every inflating method casts
 * its Context to Activity, so callers must pass an Activity. TemplateManager supplies the
 * empty-results view.
 */
package com.torvatec.motorsport.utils.races;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.SessionItem;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;

import java.util.List;
import java.util.Locale;

/**
 * Utils class for races.
 *
 */
public class RaceUtils {

    /** Type of the session which contains the date of the race */
    private static final String RACE_DATE_KEY = "session_type_race";

    /**
     * Selects DateAndTimeUtils.convertDate in getRaceSeriesDate.
     */
    private static final int DATE_FORMAT_TEXT_MONTH = 0;

    /**
     * Selects DateAndTimeUtils.convertRaceSeriesDate; getScheduleRow always uses this format.
     */
    private static final int DATE_FORMAT_NUMBER_MONTH = 1;

    private TemplateManager mTemplateManager;

    private ViewUtils mViewUtils;

    private ModuleUtils mModuleUtils = new ModuleUtils();

    /**
     * The Context is used only to get the template manager and view helper; nothing is inflated
     * here.
     */
    public RaceUtils(final Context context) {
        mTemplateManager = TemplateManager.getInstance(context);
        mViewUtils = new ViewUtils(context);
    }

    /**
     * Inflates the schedule block for the first race of the calendar item and inserts it at child
     * index 1, right after the first existing child. modulesLayout must already hold at least one
     * view, or addView fails with an index error. A null layout makes the call a no-op, and the
     * calendar item must contain at least one race.
     */
    public void addScheduleLayout(final Context context, LinearLayout modulesLayout, final RaceCalendarItem raceCalendarItem) {
        if (modulesLayout != null) {
            View schedule = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.table_schedule_24hnbr, null);
            if (schedule != null) {
                final String eventText = getEventText(context, raceCalendarItem);
                TextView textDate = (TextView) schedule
                        .findViewById(R.id.schedule_24hnbr_date);
                TextView textTime = (TextView) schedule
                        .findViewById(R.id.schedule_24hnbr_time);
                Button addEventButton = (Button) schedule.findViewById(R.id.schedule_24hnbr_button);
                // Only the first race's race session is used; if none matches, dateString is empty
                // and is still passed to every formatter below.
                final String dateString = getDate(raceCalendarItem.getRaces().get(0).getSessions());
                textDate.setText(DateAndTimeUtils.convertRaceSeriesDate(dateString));
                textTime.setText(DateAndTimeUtils.getTime(dateString));
                mModuleUtils.setupEventCalendarButton(context, addEventButton,
                        eventText, DateAndTimeUtils.getDateInMilliseconds(dateString),
                        FontType.BMWPROBOLD);
                modulesLayout.addView(schedule, 1);
            }
        }
    }

    /**
     * Linear scan that returns the date of the first session whose type equals RACE_DATE_KEY;
     * later matches are ignored. An empty list or no match returns the empty string, not null.
     * Every session checked before the match must have a non-null type, since equals is called on
     * it.
     */
    public String getDate(List<SessionItem> sessionItems) {
        String date = "";
        for (int x = 0; x < sessionItems.size(); x++) {
            SessionItem sessionItem = sessionItems.get(x);
            if (sessionItem.getType().equals(RACE_DATE_KEY)) {
                date = sessionItem.getDate();
                break;
            }
        }
        return date;
    }

    /**
     * Same scan as getDate, but the matched date is formatted. A monthFormat other than the two
     * constants still stops at the first match and returns the empty string.
     */
    public String getRaceSeriesDate(RaceItem raceItem, int monthFormat) {
        String date = "";
        List<SessionItem> sessionItems = raceItem.getSessions();
        for (int x = 0; x < sessionItems.size(); x++) {
            SessionItem sessionItem = sessionItems.get(x);
            if (sessionItem.getType().equals(RACE_DATE_KEY)) {
                if (monthFormat == DATE_FORMAT_TEXT_MONTH) {
                    date = DateAndTimeUtils.convertDate(sessionItem.getDate());
                } else if (monthFormat == DATE_FORMAT_NUMBER_MONTH) {
                    date = DateAndTimeUtils.convertRaceSeriesDate(sessionItem.getDate());
                }
                break;
            }
        }
        return date;
    }

    /**
     * Create race schedule table.
     *
     * @param context
     * @param raceSeries List of races.
     */
    public void getRaceSeriesSchedule(final Context context, RaceCalendarItem raceCalendarItem, List<RaceItem> raceSeries, LinearLayout linearLayout) {
        // Rows are appended in list order; a null or empty raceSeries adds nothing and leaves
        // linearLayout unchanged.
        if (raceSeries != null && !raceSeries.isEmpty()) {

            for (int i = 0; i < raceSeries.size(); i++) {
                final RaceItem item = raceSeries.get(i);
                // The loop index is passed on so the row can look up the race at the same position
                // in the calendar item.
                final int raceNumber = i;
                View raceResultsRow = getScheduleRow(context, raceCalendarItem, item, raceNumber);
                linearLayout.addView(raceResultsRow);
            }
        }
    }

    /**
     * Row text comes from raceItem, but the button date comes from the race at the same index in
     * the first series of raceCalendarItem. Both lists must therefore be at least raceNumber + 1
     * long and in the same order.
     */
    private View getScheduleRow(final Context context, RaceCalendarItem raceCalendarItem, RaceItem raceItem, int raceNumber) {
        View scheduleRow = ((Activity) context).getLayoutInflater().inflate(
                R.layout.race_schedule_table_row, null);
        TextView date = (TextView) scheduleRow.findViewById(R.id.race_schedule_date);
        date.setText(getRaceSeriesDate(raceItem, DATE_FORMAT_NUMBER_MONTH));

        TextView name = (TextView) scheduleRow.findViewById(R.id.race_schedule_name);
        name.setText(raceItem.getTitleEN());
        final String dateString = getDate(raceCalendarItem.getSeries().get(0).getRaces().get(raceNumber).getSessions());
        Button addEventButton = (Button) scheduleRow.findViewById(R.id.race_schedule_add_event);
        // A difference of 0 or more shows and wires the button. A negative one hides it with
        // INVISIBLE, which keeps its space so the row columns stay aligned.
        int difference = DateAndTimeUtils.getDateDifferenceInDays(dateString);
        if (difference >= 0) {
            addEventButton.setVisibility(View.VISIBLE);
            mModuleUtils.setupEventCalendarButton(context, addEventButton, getEventText(context, raceCalendarItem),
                    DateAndTimeUtils.getDateInMilliseconds(dateString),
                    FontType.BMWPROBOLD);
        } else {
            addEventButton.setVisibility(View.INVISIBLE);
        }

        return scheduleRow;
    }

    /**
     * Picks the German title when the default locale's country is "DE", otherwise the English one,
     * then appends " - " and a localized race label; a title "Spring Cup" becomes "Spring Cup - "
     * followed by that label. Only the country is checked, so German on another country gets the
     * English title.
     */
    private String getEventText(final Context context, RaceCalendarItem raceCalendarItem) {
        String eventText;
        if (Locale.getDefault().getCountry().equals("DE")) {
            eventText = raceCalendarItem.getTitleDE();
        } else {
            eventText = raceCalendarItem.getTitleEN();
        }
        return eventText + " - " +
                context.getResources().getString(R.string.gtracing_24hnbr_race);
    }

    /**
     * Create race results table.
     *
     * @param context
     * @param raceResults        List of results.
     * @param raceSeries         List of races.
     */
    public void getRaceSeriesResults(final Context context, List<SportsTrophyResults> raceResults, List<RaceItem> raceSeries, LinearLayout linearLayout, LinearLayout layoutLabels) {
        // Each result becomes one row. raceSeries only acts as a non-null flag that picks the
        // series row layout; its contents are not read.
        if (raceResults != null && !raceResults.isEmpty()) {
            for (int i = 0; i < raceResults.size(); i++) {
                final SportsTrophyResults results = raceResults.get(i);
                View raceResultsRow = getRaceResultsRow(context, results, raceSeries != null);

                linearLayout.addView(raceResultsRow);


            }
        } else {
            // INVISIBLE rather than GONE keeps the label header's space in the table.
            layoutLabels.setVisibility(View.INVISIBLE);
            View textNoResults = mTemplateManager.getTextNoResults(context);
            if (textNoResults != null) {
                linearLayout.addView(textNoResults);
            }

        }
    }

    /**
     * Either row layout may lack the position, drivers or car view, hence the null checks; the
     * laps view must exist in both.
     */
    private View getRaceResultsRow(final Context context, final SportsTrophyResults results, boolean isRaceSeries) {
        View raceResultsRow;
        if (isRaceSeries) {
            raceResultsRow = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.raceserie_results_table_row, null);
        } else {
            raceResultsRow = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.race_results_table_row, null);
        }

        TextView position = (TextView) raceResultsRow
                .findViewById(R.id.race_results_position);
        if (position != null) {
            position.setText(results.getPosition());
        }
        TextView drivers = (TextView) raceResultsRow
                .findViewById(R.id.race_results_drivers);
        if (drivers != null) {
            drivers.setText(results.getDrivers());
        }
        TextView car = (TextView) raceResultsRow
                .findViewById(R.id.race_results_car);
        if (car != null) {
            car.setText(results.getCar());
        }

        TextView laps = (TextView) raceResultsRow
                .findViewById(R.id.race_results_laps);
        // Laps take precedence over points, and if neither is non-empty the view keeps its layout
        // text. Example: laps "" and points "12" shows "12".
        if (results.getLaps() != null && !"".equals(results.getLaps())) {
            laps.setText(results.getLaps());
        } else if (results.getPoints() != null && !"".equals(results.getPoints())) {
            laps.setText(results.getPoints());
        }
        return raceResultsRow;
    }

    /**
     * Create race results table.
     *
     * @param context
     * @param raceResults List of results.
     */
    public View addRaceResults(final Context context, List<SportsTrophyResults> raceResults) {
        // Inflates the results table and removes its radio buttons with GONE so they take no
        // space. raceResults is read only to choose the no-results state, so a non-empty list
        // leaves the table body as inflated.
        View resultsView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.race_results_table_sportstrophy, null);
        if (resultsView != null) {
            TextView headline = (TextView) resultsView
                    .findViewById(R.id.race_results_headline);
            headline.setText(context.getString(R.string.results));

            RadioGroup radioButtonsGroup = (RadioGroup) resultsView.findViewById(R.id.race_results_radios);
            radioButtonsGroup.setVisibility(View.GONE);

            LinearLayout linearLayout = (LinearLayout) resultsView
                    .findViewById(R.id.race_results_layout);
            LinearLayout layoutLabels = (LinearLayout) resultsView.findViewById(R.id.race_results_layout_labels);
            if (raceResults == null || raceResults.isEmpty()) {
                layoutLabels.setVisibility(View.INVISIBLE);
                View textNoResults = mTemplateManager.getTextNoResults(context);
                if (textNoResults != null) {
                    linearLayout.addView(textNoResults);
                }
            }
        }
        return resultsView;
    }

}
