/*
 * Builds the sports trophy race page in one of two modes: a single race page with header, track
 * info and a results table, or a calendar page listing standalone races and then each series with
 * its races. setData inflates the layout, keeps the race and calendar, and picks the mode. Results
 * arrive later through updateResults; getRaceResults then fills either the series table (schedule
 * and ranking radio buttons) or the plain table. Calendar rows turn pages on the ViewPager, with
 * standalone races first and series after them. Scroll events reapply parallax to whichever header
 * or track-info block is still on screen.
 */
package com.torvatec.motorsport.ui.sportstrophy;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyRace;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.SeriesItem;
import com.torvatec.motorsport.data.racecalendar.SessionItem;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.base.BaseRaceView;
import com.torvatec.motorsport.ui.custom.CustomFontTextView;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Race page view that also listens to its own ExtendedScrollView; setData registers it as that
 * view's listener, so onScrollChanged only runs after setData.
 */
public class SportsTrophyRaceView extends BaseRaceView implements ScrollViewListener {

    private static final String TAG = "SportsTrophyRaceView";
    /**
     * Format selectors for getRaceSeriesDate: TEXT_MONTH goes through
     * DateAndTimeUtils.convertDate, and NUMBER_MONTH goes through convertRaceSeriesDate.
     */
    private static final int DATE_FORMAT_TEXT_MONTH = 0;
    private static final int DATE_FORMAT_NUMBER_MONTH = 1;
    /**
     * Positions passed on to convertScheduleDate: the first gives the date text, the second the
     * hour, and the third a value that is parsed as a long for the add-to-calendar button.
     */
    private static final int NO_RESULTS_TABLE_FIRST_POSITION = 0;
    private static final int NO_RESULTS_TABLE_SECOND_POSITION = 1;
    private static final int NO_RESULTS_TABLE_THIRD_POSITION = 2;
    /**
     * Compared with ResultType ordinals and passed to ResultType.getEnum, so they depend on the
     * order of the ResultType constants.
     */
    private static final int SCHEDULE_RESULTS = 0;
    private static final int RANKING_RESULTS = 1;
    /**
     * Indexes into the race's module list. Index 1 is not read here, and index 3 is an optional
     * second track-info block.
     */
    private static final int RACE_INFO_MODULE = 0;
    private static final int TRACK_INFO_MODULE = 2;
    private SportsTrophyRace sportsTrophyRace;
    /**
     * True after setData chose the calendar layout; updateResults then skips building the results
     * table.
     */
    private boolean isCalendarView;
    private View layout;
    private CustomFontTextView headline;
    private CustomFontTextView subHeadline;
    private ParallaxUtils mParallaxUtils;
    private Context mContext;
    private ExtendedScrollView scrollView;
    private TextView quickLinkResults;
    private TextView quickLinkTrackInfo;
    private RelativeLayout homeLayout;
    private LinearLayout raceResultsLayout;
    private ViewPager mViewPager;
    /**
     * Set by updateResults and read whenever getRaceResults rebuilds the ranking rows.
     */
    private List<SportsTrophyResults> sportsTrophyResults;
    /**
     * Static, so every instance reads the last non-null calendar passed to setData on any
     * instance, including getRaceScheduleDate on race pages.
     */
    private static RaceCalendarItem sportsTrophyRaceCalendar;

    /**
     * Only stores the context; layout and child views stay null until setData, so setData must run
     * before any other method.
     */
    public SportsTrophyRaceView(Context context) {
        super(context);
        mContext = context;
    }

    public SportsTrophyRace getRace() {
        return sportsTrophyRace;
    }

    /**
     * Get the data, inflate the layout and start creating the view
     *
     * @param race             data for creating the view with all the modules.
     * @param raceCalendarItem information needed to list all the races.
     * @param mViewPager       to be able to navigate from the schedule to the race itself
     */
    @Override
    public void setData(Object race, RaceCalendarItem raceCalendarItem, ViewPager mViewPager) {
        // Inflating with this view as root attaches the layout directly to it, so a second setData
        // call would add another copy of the layout.
        layout = inflate(mContext, R.layout.gt_sport_and_sports_trophy_race_view, this);
        this.mViewPager = mViewPager;

        // A null argument leaves the values from an earlier call in place instead of clearing
        // them.
        if (race != null) {
            sportsTrophyRace = (SportsTrophyRace) race;
        }
        if (raceCalendarItem != null) {
            sportsTrophyRaceCalendar = raceCalendarItem;
        }

        headline = (CustomFontTextView) layout.findViewById(R.id.module_main_headline);
        subHeadline = (CustomFontTextView) layout.findViewById(R.id.module_main_subheadline);
        quickLinkResults = (TextView) layout.findViewById(R.id.race_quicklink_results);
        quickLinkTrackInfo = (TextView) layout.findViewById(R.id.race_quicklink_track_info);

        scrollView = (ExtendedScrollView) layout.findViewById(R.id.modules_scrollview);
        // Without this registration onScrollChanged never fires and the parallax stays fixed after
        // the first layout.
        scrollView.setScrollViewListener(this);

        mParallaxUtils = new ParallaxUtils(mContext, scrollView);

        // Hide race results table
        layout.findViewById(R.id.race_results_table).setVisibility(GONE);

        // Race mode needs modules, no calendar and no pager. For example, setData(race, null,
        // null) gives the race page, while setData(race, calendar, pager) gives the calendar even
        // though a race was passed.
        if (race != null && sportsTrophyRace.getModules() != null
                && raceCalendarItem == null && mViewPager == null) {
            createRaceView();
            isCalendarView = false;

        } else {
            this.mViewPager = mViewPager;
            createCalendarView();
            isCalendarView = true;
        }
    }

    /**
     * Fills the race page from the module list and reads indexes 0, 2 and, if present, 3, so the
     * list needs at least three entries. It then hides the schedule block, shows the left
     * track-info block and wires up the quick links.
     */
    private void createRaceView() {
        homeLayout = (RelativeLayout) layout.findViewById(R.id.race_home_layout);
        if (homeLayout != null) {
            mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
        }

        ModuleUtils moduleUtils = new ModuleUtils();
        Module raceInfo = sportsTrophyRace.getModules().get(RACE_INFO_MODULE);
        Module trackInfo = sportsTrophyRace.getModules().get(TRACK_INFO_MODULE);

        SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout.findViewById(R.id.raceHomeBackground);
        // A Fresco URI with the res scheme and a drawable resource id as its path makes
        // SimpleDraweeView load the image from the app's own resources.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(moduleUtils.getBMWImage(mContext, raceInfo.getImageName())))
                .build();
        raceHomeBackground.setImageURI(uri);

        moduleUtils.adjustHeightToScreen(mContext, raceHomeBackground);

        // Disable all caps for M235i for sports trophy
        if (raceInfo.getHeadline().toLowerCase().contains("M235i".toLowerCase())) {
            headline.setAllCaps(false);
        }

        headline.setText(raceInfo.getHeadline());
        // The shadow and both text colours all derive from the same text colour string of the
        // first module.
        moduleUtils.setTextViewShadow(mContext, headline, raceInfo.getTextColor());
        subHeadline.setText(raceInfo.getSubHeadline());
        moduleUtils.setTextViewShadow(mContext, subHeadline, raceInfo.getTextColor());
        String textColor = raceInfo.getTextColor();
        subHeadline.setTextColor(moduleUtils.getColor(textColor));
        headline.setTextColor(moduleUtils.getColor(textColor));

        ((LinearLayout) layout.findViewById(R.id.schedule_layout)).setVisibility(GONE);

        LinearLayout trackInfoLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout_left);
        trackInfoLayout.setVisibility(VISIBLE);
        mParallaxUtils.parallaxView(trackInfoLayout, ParallaxType.TEXT_LEFT);

        ((TextView) trackInfoLayout.findViewById(R.id.subheadline))
                .setText(trackInfo.getSubHeadline());
        ((TextView) trackInfoLayout.findViewById(R.id.text))
                .setText(trackInfo.getText());
        ImageView image = (ImageView) trackInfoLayout.findViewById(R.id.image);
        image.setImageDrawable(ContextCompat.getDrawable(mContext,
                moduleUtils.getBMWImage(mContext, trackInfo.getImageName())));
        adjustImage(image);
        ((TextView) trackInfoLayout.findViewById(R.id.image_caption))
                .setText(trackInfo.getImageCaption());

        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout_right);
        // With four or more modules the right block shows the module at index 3. With exactly
        // three it is hidden, so there is no empty block.
        if (sportsTrophyRace.getModules().size() > 3) {
            Module info2 = sportsTrophyRace.getModules().get(3);
            if (linearLayout != null) {
                ((TextView) linearLayout.findViewById(R.id.subheadline))
                        .setText(info2.getSubHeadline());
                ((TextView) linearLayout.findViewById(R.id.text))
                        .setText(info2.getText());
            }
        } else {
            linearLayout.setVisibility(GONE);
        }

        // Quick-link listeners are only attached in race mode; the calendar mode hides both links.
        setQuickLinkClickListeners();
    }

    /**
     * Builds the calendar page. It hides the progress bar, quick links and track info, shows a
     * fixed background, and then appends rows in order: every standalone race, then each series
     * row followed by that series' races.
     */
    private void createCalendarView() {
        layout.findViewById(R.id.progress_bar_layout).setVisibility(GONE);
        quickLinkResults.setVisibility(GONE);
        quickLinkTrackInfo.setVisibility(GONE);
        layout.findViewById(R.id.track_info_layout_left).setVisibility(GONE);
        layout.findViewById(R.id.track_info_layout_right).setVisibility(GONE);

        SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout.findViewById(R.id.raceHomeBackground);
        ModuleUtils moduleUtils = new ModuleUtils();
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.bmw_6_3_1_fs_01))
                .build();
        raceHomeBackground.setImageURI(uri);
        moduleUtils.adjustHeightToScreen(mContext, raceHomeBackground);

        LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);
        TextView raceCalendarScheduleHeadline = (TextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline);
        headline.setText(getResources().getString(R.string.race_calendar));

        LocationUtils locationUtils = new LocationUtils();
        // Without a calendar only the headline and background are shown, and the schedule list
        // stays empty.
        if (sportsTrophyRaceCalendar != null) {
            String scheduleHeadline;
            // The headline is the fixed prefix string followed by the uppercased calendar title,
            // German for a DE locale and English otherwise.
            if (locationUtils.isDELocale(mContext)) {
                scheduleHeadline = mContext.getString(R.string.race_calendar_schedule_headline)
                        + sportsTrophyRaceCalendar.getTitleDE().toUpperCase();
            } else {
                scheduleHeadline = mContext.getString(R.string.race_calendar_schedule_headline)
                        + sportsTrophyRaceCalendar.getTitleEN().toUpperCase();
            }
            raceCalendarScheduleHeadline.setText(scheduleHeadline);

            LinearLayout raceCalendarView = (LinearLayout) scheduleLayout.findViewById(R.id.race_calendar);
            List<RaceItem> raceItems = sportsTrophyRaceCalendar.getRaces();
            sortRaces(raceItems);

            // The index is passed in so that each row's button can compute its pager page.
            for (int i = 0; i < raceItems.size(); i++) {
                raceCalendarView.addView(getRaceCalendarRow(raceItems.get(i), i));
            }

            List<SeriesItem> seriesItems = sportsTrophyRaceCalendar.getSeries();
            sortSeries(seriesItems);

            // A null series list adds no series rows; the standalone race list is read without a
            // null check.
            if (seriesItems != null) {
                for (int y = 0; y < seriesItems.size(); y++) {
                    SeriesItem seriesItem = seriesItems.get(y);
                    raceCalendarView.addView(getSeriesRow(seriesItem, y));

                    List<RaceItem> racesSeries = seriesItem.getRaces();
                    // The size is passed in so that only the last race of each series keeps its
                    // separator line.
                    int size = racesSeries.size();
                    for (int z = 0; z < size; z++) {
                        raceCalendarView.addView(getRaceSeriesRow(racesSeries.get(z), z, size));
                    }
                }
            }
        }
    }

    /**
     * Builds one standalone race row with a localized title, the date of its race session and a
     * button that opens that race's page.
     */
    private View getRaceCalendarRow(RaceItem raceItem, int position) {
        View raceCalendarRow = inflate(mContext, R.layout.race_calendar_row, null);
        // The pager page is position + 1, so the first race (position 0) opens page 1 and the
        // fifth opens page 5.
        final int currentItem = position + 1;

        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        place.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));

        LocationUtils locationUtils = new LocationUtils();
        // US gets the English title and DE gets the German title. Any other locale gets the
        // English title, as the headline above does.
        if (locationUtils.isUSLocale(mContext)) {
            place.setText(raceItem.getTitleEN());
        } else if (locationUtils.isDELocale(mContext)) {
            place.setText(raceItem.getTitleDE());
        } else {
            place.setText(raceItem.getTitleEN());
        }

        TextView date = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_date);
        date.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_light), mContext));
        date.setText(getRaceSeriesDate(raceItem, DATE_FORMAT_TEXT_MONTH));

        Button button = (Button) raceCalendarRow.findViewById(R.id.race_calendar_row_button);

        button.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));
        button.setText(getResources().getString(R.string.race_calendar_button_text));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on NavigationManager before the page change, so it is already
                // set when the pager switches.
                NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                mViewPager.setCurrentItem(currentItem);
            }
        });

        return raceCalendarRow;
    }

    /**
     * Builds the heading row of one series, with "-" as its date. Its button opens the series page
     * that comes after all standalone race pages.
     */
    private View getSeriesRow(SeriesItem seriesItem, int position) {
        View raceCalendarRow = inflate(mContext, R.layout.race_calendar_row, null);

        TextView date = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_date);
        date.setText("-");

        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        place.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));

        ModuleUtils moduleUtils = new ModuleUtils();
        place.setText(moduleUtils.getLocation(mContext, seriesItem));

        // Series pages follow the standalone race pages. With 5 races, series 0 opens page 6 and
        // series 1 opens page 7.
        final int currentItem = sportsTrophyRaceCalendar.getRaces().size() + position + 1;

        // The separator under the series heading is hidden, so the heading and its races read as
        // one block.
        raceCalendarRow.findViewById(R.id.row_line_separator).setVisibility(INVISIBLE);

        Button button = (Button) raceCalendarRow.findViewById(R.id.race_calendar_row_button);
        button.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));
        button.setText(getResources().getString(R.string.race_calendar_button_raceseries_text));

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                mViewPager.setCurrentItem(currentItem);
            }
        });

        return raceCalendarRow;
    }

    /**
     * Builds a row for one race inside a series, showing its location and date. The button is
     * hidden because these races have no page of their own.
     */
    private View getRaceSeriesRow(RaceItem raceSeries, int z, int size) {
        View raceSeriesRow = inflate(mContext, R.layout.race_calendar_row, null);

        TextView placeRaceItem = (TextView) raceSeriesRow.findViewById(R.id.race_calendar_row_place);
        placeRaceItem.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_light), mContext));

        ModuleUtils moduleUtils = new ModuleUtils();
        placeRaceItem.setText(moduleUtils.getLocation(mContext, raceSeries));

        TextView dateRaceItem = (TextView) raceSeriesRow.findViewById(R.id.race_calendar_row_date);
        dateRaceItem.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_light), mContext));
        dateRaceItem.setText(getRaceSeriesDate(raceSeries, DATE_FORMAT_TEXT_MONTH));

        Button buttonRaceItem = (Button) raceSeriesRow.findViewById(R.id.race_calendar_row_button);
        buttonRaceItem.setVisibility(INVISIBLE);

        // The separator is hidden on every row but the last. With size 3, rows 0 and 1 hide it and
        // row 2 keeps it, closing the series block.
        if (z != size - 1) {
            View separatorRaceItem = raceSeriesRow.findViewById(R.id.row_line_separator);
            separatorRaceItem.setVisibility(INVISIBLE);
        }

        return raceSeriesRow;
    }

    /**
     * Formats the date of the first session whose type is session_type_race. It returns an empty
     * string if there is no such session or if the format matches neither constant.
     */
    private String getRaceSeriesDate(RaceItem raceItem, int dateFormat) {
        List<SessionItem> sessionItems = raceItem.getSessions();
        String date = "";
        for (int x = 0; x < sessionItems.size(); x++) {
            SessionItem sessionItem = sessionItems.get(x);
            if (sessionItem.getType().equals("session_type_race")) {
                if (dateFormat == DATE_FORMAT_TEXT_MONTH) {
                    date = DateAndTimeUtils.convertDate(sessionItem.getDate());
                } else if (dateFormat == DATE_FORMAT_NUMBER_MONTH) {
                    date = DateAndTimeUtils.convertRaceSeriesDate(sessionItem.getDate());
                }
                // Stops at the first race session, so later race sessions never change the date.
                break;
            }
        }
        return date;
    }

    private void sortRaces(List<RaceItem> racesList) {
        // No sorting applied
    }

    private void sortSeries(List<SeriesItem> seriesItems) {
        // No sorting applied
    }

    /**
     * Returns the text after the last underscore. "a_b_c" gives "c", and a key with no underscore
     * gives the whole string, since lastIndexOf returns -1.
     */
    private String getRaceName(String pathKey) {
        int lastChar = pathKey.lastIndexOf('_');
        return pathKey.substring(lastChar + 1, pathKey.length());
    }

    /**
     * Stores the results, and in race mode builds the table for getRecentRace. The progress bar is
     * hidden in both modes once data arrives.
     */
    public void updateResults(List<SportsTrophyResults> sportsTrophyResults) {
        this.sportsTrophyResults = sportsTrophyResults;
        if (!isCalendarView) {
            updateUI(getRecentRace());
        }
        layout.findViewById(R.id.progress_bar_layout).setVisibility(GONE);
    }

    private void updateUI(ResultType resultType) {
        getRaceResults(resultType);
    }

    /**
     * Shows the series table when the race has series (radio buttons, points column) and the plain
     * table otherwise (laps column). It then fills it with schedule rows or result rows. Rows are
     * appended, so a rebuild must clear results_list first, as updateResultsTable does.
     */
    private void getRaceResults(ResultType activeResults) {
        List<RaceItem> raceSeries = sportsTrophyRace.getSeries();

        if (raceSeries != null) {
            raceResultsLayout = (LinearLayout) layout.findViewById(R.id.race_results_table_sportstrophy);
        } else {
            raceResultsLayout = (LinearLayout) layout.findViewById(R.id.race_results_table);
        }
        raceResultsLayout.setVisibility(VISIBLE);
        LinearLayout linearLayout = (LinearLayout) raceResultsLayout.findViewById(R.id.results_list);
        LinearLayout layoutLabels = (LinearLayout) raceResultsLayout.findViewById(R.id.race_results_layout_labels);
        TextView resultsHeadline = (TextView) raceResultsLayout.findViewById(R.id.race_results_headline);
        TextView fourthColumn = (TextView) layoutLabels.findViewById(R.id.race_results_label_laps);

        boolean isRaceSeriesView = false;

        if (raceSeries != null) {
            isRaceSeriesView = true;

            // The quick-link texts are only changed when the table has a headline view.
            if (resultsHeadline != null) {
                resultsHeadline.setText(getResources().getString(R.string.schedule_results));
                quickLinkResults.setText(getResources().getString(R.string.schedule_results));
                quickLinkTrackInfo.setText(getResources().getString(R.string.info));
            }

            if (fourthColumn != null) {
                fourthColumn.setText(getResources().getString(R.string.points));
            }

            configureRadioButtons(layoutLabels, activeResults);
        } else {
            resultsHeadline.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            quickLinkTrackInfo.setText(getResources().getString(R.string.track_info));
            if (fourthColumn != null) {
                fourthColumn.setText(getResources().getString(R.string.laps));
            }
        }
        if (linearLayout != null) {
            // Schedule rows need both a series list and the schedule ordinal. The plain table
            // always gets result rows whatever type is active.
            if (raceSeries != null && activeResults.ordinal() == SCHEDULE_RESULTS) {
                getRaceSeriesSchedule(raceSeries, linearLayout);
            } else {
                getRaceSeriesResults(sportsTrophyResults, raceSeries, linearLayout, layoutLabels, isRaceSeriesView);
            }
        }
        layout.findViewById(R.id.progress_bar_layout).setVisibility(GONE);
    }

    /**
     * Adds one schedule row per race in the series; a null or empty list adds nothing.
     */
    private void getRaceSeriesSchedule(List<RaceItem> raceSeries, LinearLayout linearLayout) {
        if (raceSeries != null) {
            if (!raceSeries.isEmpty()) {
                for (int i = 0; i < raceSeries.size(); i++) {
                    View raceResultsRow = getRaceResultsRow(raceSeries.get(i));
                    linearLayout.addView(raceResultsRow);
                }
            }
        }
    }

    /**
     * Adds one result row per entry, using the series row layout when raceSeries is non-null, and
     * hides the no-results text. With no results it hides the column labels and shows a message
     * instead.
     */
    private void getRaceSeriesResults(List<SportsTrophyResults> results, List<RaceItem> raceSeries, LinearLayout table,
                                      LinearLayout layoutLabels, boolean isRaceSeriesView) {
        if (results != null && !results.isEmpty()) {
            for (int i = 0; i < results.size(); i++) {
                View raceResultsRow;
                if (raceSeries != null) {
                    raceResultsRow = getRaceResultsRow(results.get(i), true);
                } else {
                    raceResultsRow = getRaceResultsRow(results.get(i), false);
                }
                table.addView(raceResultsRow);
            }
            ((TextView) raceResultsLayout.findViewById(R.id.no_results_text)).setVisibility(GONE);
        } else {
            // If there are no results, hide result labels and show message to user
            layoutLabels.setVisibility(INVISIBLE);
            TextView noResults = ((TextView) raceResultsLayout.findViewById(R.id.no_results_text));

            // A connection type of -1 selects the no-internet message; any other value selects the
            // no-results message.
            if (ConnectionUtils.getConnectionType() != -1) {
                noResults.setText(getResources().getString(R.string.no_results));
            } else {
                noResults.setText(getResources().getString(R.string.no_internet_connection));
            }
            // The shown text is read back to pick the branch. Only the no-results message on a
            // plain race table is replaced by a single schedule row; the offline message and the
            // series view show the text instead.
            String noResultsMessage = (String) noResults.getText();
            // Show schedule if there are no results
            if (noResultsMessage.equalsIgnoreCase(getResources().getString(R.string.no_results)) && !isRaceSeriesView) {
                table.addView(getRaceScheduleView(noResults));
            } else {
                noResults.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Builds one schedule row for this race from the calendar date stored under its path key, and
     * renames the given headline to the schedule headline.
     */
    public View getRaceScheduleView(TextView mResultsHeadline) {
        View raceScheduleRow = inflate(mContext, R.layout.race_schedule_table_row, null);
        mResultsHeadline.setText(getResources().getString(R.string.schedule_headline));
        TextView date = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_date);
        date.setText(getRaceScheduleDate(NO_RESULTS_TABLE_FIRST_POSITION));
        TextView hours = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_hour);
        hours.setText(getRaceScheduleDate(NO_RESULTS_TABLE_SECOND_POSITION));
        hours.setVisibility(VISIBLE);
        TextView name = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_name);
        name.setText(getResources().getString(R.string.race));
        Button addEventButton = (Button) raceScheduleRow.findViewById(R.id.race_schedule_add_event);
        String raceName = sportsTrophyRace.getRaceName() + " - " + getResources().getString(R.string.race);
        try {
            ModuleUtils moduleUtils = new ModuleUtils();
            // The title is "race name - Race" with its first letter uppercased, e.g. "spa - Race"
            // becomes "Spa - Race". If the third position is not numeric, the exception is caught
            // and the button is left as it was.
            moduleUtils.setupEventCalendarButton(mContext, addEventButton, raceName.substring(0, 1).toUpperCase()
                    + raceName.substring(1), Long.parseLong(getRaceScheduleDate(NO_RESULTS_TABLE_THIRD_POSITION)), FontType.BMWPROBOLD);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return raceScheduleRow;
    }

    /**
     * Builds a schedule row for one race in a series, with a numeric-month date and the English
     * title whatever the locale.
     */
    private View getRaceResultsRow(RaceItem raceItem) {
        View raceResultsRow = inflate(mContext, R.layout.race_schedule_table_row, null);

        TextView date = (TextView) raceResultsRow.findViewById(R.id.race_schedule_date);
        date.setText(getRaceSeriesDate(raceItem, DATE_FORMAT_NUMBER_MONTH));

        TextView name = (TextView) raceResultsRow.findViewById(R.id.race_schedule_name);
        name.setText(raceItem.getTitleEN());

        String dateString = getDate(raceItem.getSessions());
        Button addEventButton = (Button) raceResultsRow.findViewById(R.id.race_schedule_add_event);

        // The add-event button is only shown when getDateDifferenceInDays returns zero or more;
        // otherwise it stays INVISIBLE, so the row keeps its column widths.
        if (DateAndTimeUtils.getDateDifferenceInDays(dateString) >= 0) {
            addEventButton.setVisibility(VISIBLE);
            ModuleUtils moduleUtils = new ModuleUtils();
            moduleUtils.setupEventCalendarButton(mContext, addEventButton, raceItem.getTitleEN(),
                    DateAndTimeUtils.getDateInMilliseconds(dateString), FontType.BMWPROBOLD);
        } else {
            addEventButton.setVisibility(INVISIBLE);
        }

        return raceResultsRow;
    }

    /**
     * Builds a result row in the series or plain layout. Each text is only set if that layout has
     * the view, since the two layouts can differ.
     */
    private View getRaceResultsRow(SportsTrophyResults result, boolean isRaceSeries) {
        View raceResultsRow;
        if (isRaceSeries) {
            raceResultsRow = inflate(mContext, R.layout.raceserie_results_table_row, null);
        } else {
            raceResultsRow = inflate(mContext, R.layout.race_results_table_row, null);
        }
        TextView position = (TextView) raceResultsRow.findViewById(R.id.race_results_position);
        if (position != null) {
            position.setText(result.getPosition());
        }
        TextView drivers = (TextView) raceResultsRow.findViewById(R.id.race_results_drivers);
        if (drivers != null) {
            drivers.setText(result.getDrivers());
        }
        TextView car = (TextView) raceResultsRow.findViewById(R.id.race_results_car);
        if (car != null) {
            car.setText(result.getCar());
        }
        TextView laps = (TextView) raceResultsRow.findViewById(R.id.race_results_laps);

        // The last column shows laps, converted with convertNum, when they are non-empty, or else
        // points. If both are empty it keeps the layout's default text.
        if (result.getLaps() != null && !"".equals(result.getLaps())) {
            LocationUtils locationUtils = new LocationUtils();
            laps.setText(locationUtils.convertNum(result.getLaps()));
        } else if (result.getPoints() != null && !"".equals(result.getPoints())) {
            laps.setText(result.getPoints());
        }
        return raceResultsRow;
    }

    /**
     * Returns the raw, unconverted date of the first race session, or an empty string if there is
     * none.
     */
    private String getDate(List<SessionItem> sessions) {
        for (int x = 0; x < sessions.size(); x++) {
            SessionItem sessionItem = sessions.get(x);
            if (sessionItem.getType().equals("session_type_race")) {
                return sessionItem.getDate();
            }
        }
        return "";
    }

    /**
     * Looks up this race's date in the static calendar's date map under its path key, so a
     * calendar must have been passed to some setData call first.
     */
    @Override
    protected String getRaceScheduleDate(int position) {
        String date = sportsTrophyRaceCalendar.getDates().get(sportsTrophyRace.getPathKey());

        if (date != null) {
            return DateAndTimeUtils.convertScheduleDate(date, position, false);
        }
        // With no date every position returns "0", which still parses as the long 0 for the
        // add-event button.
        return "0";
    }

    /**
     * Left empty; the quick-link labels are set in getRaceResults instead.
     */
    @Override
    protected void updateQuickLinks() {
    }

    /**
     * The results link scrolls to the first target that is not GONE: results table, then progress
     * bar, then schedule block. The track-info link always scrolls to the left track-info block.
     */
    @Override
    protected void setQuickLinkClickListeners() {
        quickLinkResults.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (raceResultsLayout != null && raceResultsLayout.getVisibility() != GONE) {
                    // getTop is relative to the target's parent, so the scroll only lands on the
                    // target when that parent sits at the top of the scroll content.
                    scrollView.smoothScrollTo(0, raceResultsLayout.getTop());
                } else {
                    LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.progress_bar_layout);
                    if (linearLayout != null && linearLayout.getVisibility() != GONE) {
                        scrollView.smoothScrollTo(0, linearLayout.getTop());
                    } else {
                        LinearLayout linearLayout1 = (LinearLayout) layout.findViewById(R.id.schedule_layout);
                        if (linearLayout1 != null && linearLayout1.getVisibility() != GONE) {
                            scrollView.smoothScrollTo(0, linearLayout1.getTop());
                        }
                    }
                }
            }
        });

        quickLinkTrackInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout_left);
                if (linearLayout != null) {
                    scrollView.smoothScrollTo(0, linearLayout.getTop());
                }
            }
        });
    }

    /**
     * Fixed value, so every call to updateResults builds the table for the same result type.
     */
    @Override
    public ResultType getRecentRace() {
        return ResultType.FREE_PRACTICE_1_RESULTS;
    }

    /**
     * Like getRaceScheduleView, but it writes into the current results table and appends the row
     * to it directly. It needs raceResultsLayout, which only getRaceResults sets.
     */
    @Override
    public void getRaceSchedule() {

        View raceScheduleRow = inflate(mContext, R.layout.race_schedule_table_row, null);
        ((TextView) raceResultsLayout.findViewById(R.id.race_results_headline))
                .setText(getResources().getString(R.string.schedule_headline));
        TextView date = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_date);
        date.setText(getRaceScheduleDate(NO_RESULTS_TABLE_FIRST_POSITION));
        TextView hours = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_hour);
        hours.setText(getRaceScheduleDate(NO_RESULTS_TABLE_SECOND_POSITION));
        hours.setVisibility(VISIBLE);
        TextView name = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_name);
        name.setText(getResources().getString(R.string.race));
        Button addEventButton = (Button) raceScheduleRow.findViewById(R.id.race_schedule_add_event);
        String raceName = sportsTrophyRace.getRaceName() + " - " + getResources().getString(R.string.race);
        try {
            ModuleUtils moduleUtils = new ModuleUtils();
            moduleUtils.setupEventCalendarButton(mContext, addEventButton, raceName.substring(0, 1).toUpperCase()
                    + raceName.substring(1), Long.parseLong(getRaceScheduleDate(NO_RESULTS_TABLE_THIRD_POSITION)),
                    FontType.BMWPROBOLD);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        raceResultsLayout.addView(raceScheduleRow);
    }

    /**
     * Clears the old rows and hides the table before getRaceResults picks and shows it again, so
     * switching radio buttons never stacks rows from both modes.
     */
    @Override
    protected void updateResultsTable(ResultType resultType) {
        ((LinearLayout) raceResultsLayout.findViewById(R.id.results_list)).removeAllViews();
        raceResultsLayout.setVisibility(GONE);
        getRaceResults(resultType);
    }

    /**
     * Returns 0 for every key.
     */
    @Override
    public int convertPathKeyToInt(String pathKey) {
        return 0;
    }

    /**
     * Styles the radio pair for the active ordinal: schedule hides the column labels and ranking
     * shows them. Other ordinals leave both unchanged. It does nothing until getRaceResults has
     * set raceResultsLayout.
     */
    @Override
    protected void configureRadioButtons(LinearLayout layoutLabels, ResultType activeResults) {
        RadioGroup radioGroup;
        final RadioButton radioSchedule;
        final RadioButton radioRanking;

        final TextView noResults;

        if (raceResultsLayout != null) {
            radioGroup = (RadioGroup) raceResultsLayout.findViewById(R.id.race_results_radios);
            radioSchedule = (RadioButton) raceResultsLayout.findViewById(R.id.schedule_radiobutton);
            radioSchedule.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));
            radioRanking = (RadioButton) raceResultsLayout.findViewById(R.id.ranking_radiobutton);
            radioRanking.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));

            switch (activeResults.ordinal()) {
                case SCHEDULE_RESULTS:
                    layoutLabels.setVisibility(INVISIBLE);
                    setRadioActive(radioSchedule, radioRanking);
                    break;
                case RANKING_RESULTS:
                    layoutLabels.setVisibility(VISIBLE);
                    setRadioActive(radioRanking, radioSchedule);
                    break;
            }

            noResults = (TextView) raceResultsLayout.findViewById(R.id.no_results_text);
            // setOnCheckedChangeListener replaces any earlier listener, so calling this again on
            // each rebuild still leaves one handler.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.schedule_radiobutton:
                            setRadioActive(radioSchedule, radioRanking);
                            updateResultsTable(ResultType.getEnum(SCHEDULE_RESULTS));
                            // The schedule rebuild never touches the no-results text, so a message
                            // left from the ranking view is hidden here by hand.
                            if (noResults != null && noResults.getVisibility() == VISIBLE) {
                                noResults.setVisibility(GONE);
                            }
                            break;
                        case R.id.ranking_radiobutton:
                            setRadioActive(radioRanking, radioSchedule);
                            updateResultsTable(ResultType.getEnum(RANKING_RESULTS));
                            break;
                    }
                }
            });
        }
    }

    /**
     * Swaps the backgrounds and sets the text colours as ARGB ints: opaque white on the active
     * button and opaque black on the inactive one.
     */
    private void setRadioActive(RadioButton active, RadioButton inactive) {
        active.setBackgroundResource(R.drawable.button_live_active);
        active.setTextColor(0xffffffff);
        inactive.setBackgroundResource(R.drawable.button_live);
        inactive.setTextColor(0xff000000);
    }

    /**
     * Reapplies parallax only to blocks that getLocalVisibleRect reports as at least partly
     * visible within the scroll view's hit rectangle. homeLayout stays null in calendar mode, so
     * the header is skipped there.
     */
    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        LinearLayout layoutStandardTextLeft = (LinearLayout) layout.findViewById(R.id.track_info_layout_left);

        if (homeLayout != null && homeLayout.getLocalVisibleRect(scrollBounds)) {
            mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
        }
        if (layoutStandardTextLeft != null && layoutStandardTextLeft.getLocalVisibleRect(scrollBounds)) {
            mParallaxUtils.parallaxView(layoutStandardTextLeft, ParallaxType.TEXT_LEFT);
        }
    }

}
