package com.torvatec.motorsport.ui.dtm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.dtm.DTMRace;
import com.torvatec.motorsport.data.objects.dtm.DTMResults;
import com.torvatec.motorsport.data.objects.misc.Results;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.SessionItem;
import com.torvatec.motorsport.data.races.DTMRaceResults;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.ui.base.BaseRaceView;
import com.torvatec.motorsport.ui.custom.CustomFontTextView;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;
import com.torvatec.motorsport.widget.template.standard.StandardTableView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * A view to display the dtm race
 */
public class DTMRaceView extends BaseRaceView implements ScrollViewListener {

    private static final String TAG = "DTMRaceView";

    /**
     * Indices into the race's module list; createRaceView reads entries 0, 2, 3 and 4, so the list
     * must hold at least five modules or get() throws IndexOutOfBoundsException.
     */
    private final int TRACK_INFO_MODULE = 2;
    private final int TRACK_IMAGE_MODULE = 3;
    private final int TRACK_DATA_MODULE = 4;
    private final int RACE_INFO_MODULE = 0;

    private Context context;
    private DTMRace dtmRace;
    private View layout;
    private CustomFontTextView headline;
    private CustomFontTextView subHeadline;
    private ExtendedScrollView scrollView;

    private TextView quickLinkTrackInfo;

    private LinearLayout raceResultsLayout; // race results
    /**
     * One inner list per session, indexed by ResultType ordinal; a null inner list means that
     * session has no results yet, and getRecentRace and allResultsNull rely on that.
     */
    private List<List<DTMResults>> dtmResults;
    private ViewUtils mViewUtils;
    private RelativeLayout homeLayout;
    private TextView mheadlineResults;
    private ParallaxUtils mParallaxUtils;
    private ViewPager mViewPager;
    private TextView quickLinkResults;
    /**
     * When true, the race view scrolls to the results area on its first draw and then clears the
     * flag, so the jump happens only once.
     */
    private boolean scrollFlag = false;
    /**
     * Static, so every instance reads the calendar last passed to any setData call; a later call
     * with a null calendar keeps the previous one.
     */
    private static RaceCalendarItem dtmRaceCalendar;
    private LocationUtils locationUtils;

    /**
     * varScroll only takes effect in race mode, because only createRaceView registers the pre-draw
     * listener that reads scrollFlag.
     */
    public DTMRaceView(Context context, boolean varScroll) {
        super(context);

        this.context = context;
        mViewUtils = new ViewUtils(context);
        locationUtils = new LocationUtils();
        scrollFlag = varScroll;
    }

    public DTMRace getDTMRace() {
        return dtmRace;
    }

    /**
     * sets the data to the view
     *
     * @param race the dtm race
     */
    @Override
    public void setData(Object race, RaceCalendarItem raceCalendar, final ViewPager viewPager) {
        // Inflating with this view as root attaches the layout to it; every findViewById below and
        // in the other methods searches this inflated tree.
        layout = inflate(context, R.layout.dtm_race_view, this);
        mViewPager = viewPager;

        // A null race leaves any earlier dtmRace in place; the cast throws ClassCastException for
        // any other object type.
        if (race != null) {
            dtmRace = (DTMRace) race;
        }

        if (raceCalendar != null) {
            dtmRaceCalendar = raceCalendar;
        }

        headline = (CustomFontTextView) layout.findViewById(R.id.module_main_headline);
        subHeadline = (CustomFontTextView) layout.findViewById(R.id.module_main_subheadline);

        quickLinkResults = (TextView) layout.findViewById(R.id.race_quicklink_results);
        quickLinkTrackInfo = (TextView) layout.findViewById(R.id.race_quicklink_track_info);

        scrollView = (ExtendedScrollView) layout.findViewById(R.id.modules_scrollview);
        scrollView.setScrollViewListener(this);

        mParallaxUtils = new ParallaxUtils(context, scrollView);

        // Race mode needs a race with modules and neither a calendar nor a pager; anything else,
        // such as a non-null pager with a null race, builds the calendar view instead.
        if (race != null && dtmRace.getModules() != null && raceCalendar == null && viewPager == null) {
            createRaceView();
        } else {
            mViewPager = viewPager;
            createCalendarView();
        }
    }

    /**
     * creates the race view
     */
    private void createRaceView() {

        // The header is parallaxed once here so it is offset correctly before the first scroll
        // event arrives.
        homeLayout = (RelativeLayout) layout.findViewById(R.id.race_home_layout);
        if (homeLayout != null) {
            mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
        }

        // Module Race Info
        ModuleUtils moduleUtils = new ModuleUtils();
        Module raceInfo = dtmRace.getModules().get(RACE_INFO_MODULE);
        Module trackInfo = dtmRace.getModules().get(TRACK_INFO_MODULE);
        Module trackImageModule = dtmRace.getModules().get(TRACK_IMAGE_MODULE);
        Module trackData = dtmRace.getModules().get(TRACK_DATA_MODULE);

        SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout.findViewById(R.id.raceHomeBackground);
        // The listener returns true so drawing proceeds; scrolling here waits until layout has
        // run, since section tops are not known before the first draw.
        raceHomeBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (scrollFlag) {
                    scrollToResults();
                    scrollFlag = false;
                }
                return true;
            }
        });
         // Builds a res-scheme URI whose path is a drawable resource id, the form the drawee view
         // uses to load an image from app resources.
         Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(moduleUtils.getBMWImage(context,
                 raceInfo.getImageName()))).build();
        raceHomeBackground.setImageURI(uri);
        moduleUtils.adjustHeightToScreen(context, raceHomeBackground);

        headline.setText(raceInfo.getHeadline());
        // Shadow and text colour both come from the module's textColor value, so headline and
        // subheadline always share one colour.
        moduleUtils.setTextViewShadow(context, headline, raceInfo.getTextColor());

        subHeadline.setText(raceInfo.getSubHeadline());
        moduleUtils.setTextViewShadow(context, subHeadline, raceInfo.getTextColor());

        String textColor = raceInfo.getTextColor();
        subHeadline.setTextColor(moduleUtils.getColor(textColor));
        headline.setTextColor(moduleUtils.getColor(textColor));

        // Module Schedule Info
        LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);
        // The season schedule list belongs to calendar mode only, so race mode hides it.
        scheduleLayout.setVisibility(View.GONE);

        // Module Track Info
        LinearLayout trackInfoLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout);
        trackInfoLayout.setVisibility(View.VISIBLE);
        mParallaxUtils.parallaxView(trackInfoLayout, ParallaxType.TEXT_RIGHT);
        ((TextView) trackInfoLayout.findViewById(R.id.subheadline)).setText(trackInfo.getSubHeadline());
        ((TextView) trackInfoLayout.findViewById(R.id.text)).setText(trackInfo.getText());

        //Module Track Image
        SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.track_image);

        Uri uri2 = new Uri.Builder().scheme("res").path(String.valueOf(moduleUtils.getBMWImage(context,
                trackImageModule.getImageName()))).build();
        imageView.setImageURI(uri2);
        moduleUtils.adjustHeightToScreen(context, imageView);

        // Module Results Info
        raceResultsLayout = (LinearLayout) layout.findViewById(R.id.results_layout);
        // Stays hidden until getRaceResults fills rows and makes it visible;
        // buildRaceWeekendSchedule hides it again.
        raceResultsLayout.setVisibility(View.GONE);

        // The track data module is rendered as a table and appended to the results container.
        StandardTableView standardTableView  = new StandardTableView(context, trackData);
        ((LinearLayout) layout.findViewById(R.id.results)).addView(standardTableView);
        setQuickLinkClickListeners();

    }

    /**
     * draw the module calendar
     */
    private void createCalendarView() {

        // Override module home layout
        SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout.findViewById(R.id.raceHomeBackground);
        ModuleUtils moduleUtils = new ModuleUtils();

         // Calendar mode ignores the race modules and always shows the same fixed drawable as its
         // header background.
         Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.bmw_3_4_1_fs_01)).build();
        raceHomeBackground.setImageURI(uri);
        moduleUtils.adjustHeightToScreen(context, raceHomeBackground);

        LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);
        TextView raceCalendarScheduleHeadline = (TextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline);

        headline.setText(getResources().getString(R.string.race_calendar));

        LocationUtils locationUtils = new LocationUtils();

        // Without a calendar, no schedule headline or race rows are built, but the section
        // visibility below is still applied.
        if (dtmRaceCalendar != null) {
            String scheduleHeadline;

            // German locales get the calendar's German title, all others the English one; the
            // title is uppercased and appended to the headline prefix string.
            if (locationUtils.isDELocale(context)) {
                scheduleHeadline = context.getString(R.string.race_calendar_schedule_headline) +
                        dtmRaceCalendar.getTitleDE().toUpperCase();
            } else {
                scheduleHeadline = context.getString(R.string.race_calendar_schedule_headline) +
                        dtmRaceCalendar.getTitleEN().toUpperCase();
            }
            raceCalendarScheduleHeadline.setText(scheduleHeadline);

            // Module Race Calendar
            LinearLayout calendarListView = (LinearLayout) scheduleLayout.findViewById(R.id.race_calendar);
            View v = null;

            List<RaceItem> raceItems = dtmRaceCalendar.getRaces();

            for (int i = 0; i < raceItems.size(); i++) {

                final RaceItem r = raceItems.get(i); //single event of items

                // Inflated with no parent, the row stays detached until addView below puts it in
                // the list.
                v = inflate(getContext(), R.layout.race_calendar_row, null);

                TextView rowDate = (TextView) v.findViewById(R.id.race_calendar_row_date);
                // The date column comes from getRaceDate, which spans first practice to the second
                // race of that weekend.
                rowDate.setText(getRaceDate(r.getSessions()));

                TextView rowLocation = (TextView) v.findViewById(R.id.race_calendar_row_place);
                rowLocation.setText(getTextForLocation(r));

                Button button = (Button) v.findViewById(R.id.race_calendar_row_button);
                button.setText(getResources().getString(R.string.race_calendar_button_text));
                button.setTypeface(FontCache.get(getResources()
                        .getString(R.string.bmw_global_pro_bold), context));

                // Copied into a final local so the click listener captures this row's value; row 0
                // opens pager page 1, row 1 page 2, and so on.
                final int pos = i + 1;

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The navigation flag is set before the page changes, so whatever reacts
                        // to the page switch can already see it.
                        NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                        mViewPager.setCurrentItem(pos, true);
                    }
                });

                calendarListView.addView(v);
            }
        }

        // Module Results Info

        raceResultsLayout = (LinearLayout) layout.findViewById(R.id.results_layout);
        LinearLayout progressView = (LinearLayout) layout.findViewById(R.id.progress_bar_layout);
        View raceLayout = layout.findViewById(R.id.track_info_layout);

        // Calendar mode shows only the schedule: track info, results, progress bar and both quick
        // links are hidden.
        raceLayout.setVisibility(View.GONE);
        scheduleLayout.setVisibility(View.VISIBLE);
        raceResultsLayout.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        quickLinkResults.setVisibility(View.GONE);
        quickLinkTrackInfo.setVisibility(GONE);

    }

    /**
     * Get the race start day and end day
     *
     * @param sessionItems the session items
     * @return the race day
     */
    protected String getRaceDate(List<SessionItem> sessionItems) {
        // The empty defaults mean that a weekend with neither a first-practice nor a second-race
        // session yields just " - ".
        String dateStart = "";
        String dateEnd = "";
        SessionItem startItem = null;
        SessionItem endItem = null;

        LocationUtils locationUtils = new LocationUtils();
        // Any locale that isDELocale rejects is treated as the US format.
        boolean isUsLocale = !locationUtils.isDELocale(context);

        // If several sessions share a type, the last one in the list wins for the start or end
        // date.
        for (int i = 0; i < sessionItems.size(); i++) {

            SessionItem sessionItem = sessionItems.get(i);

            if (sessionItem.getType().equals("session_type_training1")) {
                startItem = sessionItem;
                dateStart = DateAndTimeUtils.convertDtmRaceDate(sessionItem.getDate(), false, false, isUsLocale);
            } else if (sessionItem.getType().equals("session_type_race2")) {
                endItem = sessionItem;
                dateEnd = DateAndTimeUtils.convertDtmRaceDate(sessionItem.getDate(), true, true, isUsLocale);
            }
        }

        // When the two sessions fall in different months, the start date is reformatted with its
        // first flag on, matching the end date's form; the null check keeps a missing
        // first-practice session from being reformatted.
        if (!DateAndTimeUtils.isSameMonth(startItem, endItem) && startItem != null)
            dateStart = DateAndTimeUtils.convertDtmRaceDate(startItem.getDate(), true, false, isUsLocale);

        return dateStart + " - " + dateEnd;
    }

    /**
     * call for dtmResults
     */
    public void updateResults(DTMRaceResults dtmRaceResults) {

        // The HOME race has no results section, so updates for it are ignored; dtmRace must
        // already be set or this line throws.
        if (dtmRace.getRaceName() != DTMRaceName.HOME) {
            dtmResults = dtmRaceResults.getResults();

            // getRecentRace needs dtmResults set, which is why the assignment comes first.
            updateUI(dtmResults, getRecentRace());

            LinearLayout progressView = (LinearLayout) layout.findViewById(R.id.progress_bar_layout);
            // Results have been handled, so the loading indicator is hidden whether rows, a
            // schedule or a no-results message were shown.
            progressView.setVisibility(View.GONE);

            updateQuickLinks();
        }
    }

    /**
     * update quick links
     */
    @Override
    protected void updateQuickLinks() {

        // The results quick link reads "results" only when the first session list exists;
        // otherwise it points to the schedule.
        if (dtmResults != null && dtmResults.size() > 0 && dtmResults.get(0) != null) {
            quickLinkResults.setText(getResources().getString(R.string.results));
            quickLinkTrackInfo.setText(getResources().getString((R.string.track_info)));
        } else {
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            quickLinkTrackInfo.setText(getResources().getString(R.string.track_info));
        }

        // -1 means no connection
        if (ConnectionUtils.getConnectionType() == -1) {
            // Offline, the results link always reads as the schedule link, even when results were
            // loaded earlier.
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
        }

        // Listeners are set again so the links keep working after their text changes.
        setQuickLinkClickListeners();
    }

    /**
     * add listeners to the quicklinks
     */
    @Override
    protected void setQuickLinkClickListeners() {
        quickLinkResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToResults();
            }
        });

        quickLinkTrackInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout);
                if (linearLayout != null) {
                    scrollView.smoothScrollTo(0, linearLayout.getTop());
                }
            }
        });
    }

    private void scrollToResults() {
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.results_layout);
        // Scroll target priority: results if shown, else the progress bar if shown, else the
        // schedule if shown; when all three are hidden, nothing scrolls.
        if (linearLayout != null && linearLayout.getVisibility() != View.GONE) {
            scrollView.smoothScrollTo(0, linearLayout.getTop());
        } else {
            LinearLayout linearLayout1 = (LinearLayout) layout.findViewById(R.id.progress_bar_layout);
            if (linearLayout1 != null && linearLayout1.getVisibility() != View.GONE) {
                scrollView.smoothScrollTo(0, linearLayout1.getTop());
            } else {
                LinearLayout linearLayout2 = (LinearLayout) layout.findViewById(R.id.schedule_layout);
                if (linearLayout2 != null && linearLayout2.getVisibility() != View.GONE) {
                    scrollView.smoothScrollTo(0, linearLayout2.getTop());
                }
            }
        }
    }

    /**
     * updates the results table
     *
     * @param activeResults The Active Results
     */
    private void updateUI(List<List<DTMResults>> results, ResultType activeResults) {

        // The active ResultType's ordinal picks the session list, so the outer list must be longer
        // than that ordinal; a null or empty outer list shows the schedule instead.
        if (results != null && !results.isEmpty())
            getRaceResults(results.get(activeResults.ordinal()), activeResults);
        else
            buildRaceWeekendSchedule(activeResults);
    }

    /**
     * Returns the race date
     *
     * @param position the position
     * @return the string date
     */
    @Override
    protected String getRaceScheduleDate(int position) {
        // The calendar's date map is keyed by the race's path key; this method is only called when
        // dtmRaceCalendar is non-null.
        String date = dtmRaceCalendar.getDates().get(dtmRace.getPathKey());
        String s;
        if (date != null) {
            // The position argument selects what is taken from the date string;
            // buildRaceWeekendSchedule passes 2 and parses the result as a long.
            s = DateAndTimeUtils.convertScheduleDate(date, position, false);
        } else {
            s = "";
            Log.e(TAG, "date is null in getRaceScheduleDate");
        }
        return s;
    }


    @Override
    public void getRaceSchedule() {
    }

    /**
     * Returns the most recent race results
     * Example: For last finished race friday free pratice2, return free practice 2 results
     *
     * @return enum of the most recent race
     */
    @Override
    public ResultType getRecentRace() {

        // Scans from the last session backwards, so the latest session with any results wins; for
        // lists [FP1, FP2, null, null] it returns getEnum(1).
        for (int x = dtmResults.size() - 1; x >= 0; x--) {
            if (dtmResults.get(x) != null) {
                return ResultType.getEnum(x);
            }
        }

        // Also returned when dtmResults is empty, so an empty list maps to the first practice
        // session.
        return ResultType.FREE_PRACTICE_1_RESULTS;
    }

    /**
     * Adds the race results to the table
     */
    private void getRaceResults(List<DTMResults> results, ResultType activeResults) {

        //Labels
        LinearLayout layoutLabels = (LinearLayout) raceResultsLayout.findViewById(R.id.race_results_layout_labels);
        // Radio buttons are configured before any early return, so the selected button always
        // matches activeResults.
        configureRadioButtons(layoutLabels, activeResults);

        // Results Table
        LinearLayout resultsTable = (LinearLayout) raceResultsLayout.findViewById(R.id.results_list);
        mheadlineResults = (TextView) raceResultsLayout.findViewById(R.id.race_results_headline);

        // Row view
        View v;

        // Do we have the desired results
        if (dtmResults == null || dtmResults.isEmpty() || allResultsNull()) {
            // When no session has results at all, the schedule or a no-results message is shown
            // instead of an empty table.
            buildRaceWeekendSchedule(activeResults);
            return;
        }

        if (results == null || results.isEmpty()) {
            // This session has no results but others do, so a single no-results row goes in the
            // table and the radio buttons stay usable.
            resultsTable.addView(TemplateManager.getInstance(getContext()).getTextNoResults(getContext()));
            return;
        }

        // Rows are appended without clearing the table; updateResultsTable clears it before
        // calling this, and the first call from updateUI starts from an empty table.
        for (Results r : results) {
            // This local shadows the dtmResults field inside the loop; each element is cast to
            // DTMResults for its column values.
            DTMResults dtmResults = (DTMResults) r;
            v = inflate(context, R.layout.race_results_dtm_table_row, null);

            ((TextView) v.findViewById(R.id.race_results_position)).setText(dtmResults.getPosition());
            ((TextView) v.findViewById(R.id.race_results_drivers)).setText(dtmResults.getDrivers());
            ((TextView) v.findViewById(R.id.race_results_car)).setText(dtmResults.getCar());
            ((TextView) v.findViewById(R.id.race_results_time)).setText(dtmResults.getTime());
            ((TextView) v.findViewById(R.id.race_results_gap)).setText(dtmResults.getGap());

            resultsTable.addView(v);
        }

        // Once rows are shown, the results quick link text switches to "results".
        quickLinkResults.setText(getResources().getString(R.string.results));
        raceResultsLayout.setVisibility(View.VISIBLE);
    }

    private boolean allResultsNull() {
        // Also returns true for an empty list, since there is nothing to find.
        for (List<DTMResults> resultses : dtmResults) {
            if (resultses != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * build the race weekend Schedule
     *
     * @param activeResults the current results which should be shown
     */
    private void buildRaceWeekendSchedule(ResultType activeResults) {

        String noResults;
        // Starts true, so when no matching race item or race date is found the no-results branch
        // is taken.
        boolean isCurrentRaceRunning = true;

        // Load string id from strings.xml
        Resources resources = getResources();

        // -1 means no connection
        if (ConnectionUtils.getConnectionType() != -1) {
            noResults = resources.getString(R.string.no_results);
        } else {
            noResults = resources.getString(R.string.no_internet_connection);
        }

        String freePractice1ResultsText = resources.getString(R.string.free_practice_1_results);

        if (dtmRaceCalendar != null) {

            List<RaceItem> raceItems = dtmRaceCalendar.getRaces();

            // The schedule is only built when the enum constant's name equals the text of the
            // free_practice_1_results string resource and the calendar has a race list.
            if (raceItems != null && activeResults.name().equals(freePractice1ResultsText)) {

                // The calendar's race with this race's path key.
                RaceItem raceItem = null;
                // If several calendar races share the path key, the last match is kept.
                for (RaceItem item : raceItems) {
                    if (item.getPathKey().equals(dtmRace.getPathKey())) {
                        raceItem = item;
                    }
                }
                if (raceItem != null && raceItem.getDate() != null) {
                    // True once the race date lies before the current date, meaning the weekend
                    // has started or passed, so no future schedule is listed.
                    isCurrentRaceRunning = DateAndTimeUtils.convertToDate(raceItem.getDate())
                            .before(DateAndTimeUtils.getCurrentDate());
                }
                LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);

                // The no-results headline shows when offline, when the race date has passed or is
                // unknown, or when the race has no sessions; a null raceItem leaves
                // isCurrentRaceRunning true, so getSessions is never reached on null.
                if (!(noResults.equalsIgnoreCase(resources.getString(R.string.no_results))) ||
                        isCurrentRaceRunning || raceItem.getSessions() == null) {

                    // no results message
                    ((TextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline)).setText(getResources().
                            getString(R.string.no_results));

                    scheduleLayout.setVisibility(View.VISIBLE);
                } else {

                    ((CustomFontTextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline)).
                            setText(getResources().getString(R.string.schedule_headline));

                    // One schedule row per session, added to the schedule layout after its
                    // headline.
                    for (SessionItem item : raceItem.getSessions()) {

                        View scheduleRow = inflate(context, R.layout.race_schedule_table_row, null);

                        // Date
                        ((TextView) scheduleRow.findViewById(R.id.race_schedule_date)).
                                setText(DateAndTimeUtils.convertScheduleDate(item.getDate(), 0, true));

                        // Hour
                        TextView hour = ((TextView) scheduleRow.findViewById(R.id.race_schedule_hour));
                        // The same session date string is read twice: position 0 for the date
                        // column and position 1 for the hour.
                        hour.setText(DateAndTimeUtils.convertScheduleDate(item.getDate(), 1, true));
                        hour.setVisibility(View.VISIBLE);

                        // Name
                        ((TextView) scheduleRow.findViewById(R.id.race_schedule_name)).
                                setText(getRaceType(item.getType()));

                        //Calendar button
                        String eventTitle = dtmRace.getRaceName() + " - " + getResources().getString(R.string.race);
                        // Computed from the race's calendar date, not from the session, so every
                        // row's calendar button gets the same event time.
                        String scheduleDate = getRaceScheduleDate(2);

                        // An empty date skips the button; a non-empty value must be numeric, since
                        // Long.parseLong throws NumberFormatException otherwise.
                        if (scheduleDate != null && !"".equals(scheduleDate)) {
                            ModuleUtils moduleUtils = new ModuleUtils();
                            Button calendarButton = (Button) scheduleRow.findViewById(R.id.race_schedule_add_event);
                            // Only the first character of the title is uppercased; the title
                            // always contains " - ", so it is never empty and substring(0, 1) is
                            // safe.
                            moduleUtils.setupEventCalendarButton(context,
                                    calendarButton,
                                    eventTitle.substring(0, 1).toUpperCase() + eventTitle.substring(1),
                                    Long.parseLong(scheduleDate),
                                    FontType.BMWPROBOLD);
                        } else
                            Log.e(TAG, "scheduleDate is not valid in buildRaceWeekendSchedule");

                        scheduleLayout.addView(scheduleRow);
                    }

                    scheduleLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // The results table is hidden in every case here, since this method only runs when there
        // is nothing to show in it.
        raceResultsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the corresponding string id for the session type
     *
     * @param type the type of the session type
     * @return the String id
     */
    private int getRaceType(String type) {

        // Unknown session types fall back to the first free practice label and are logged, so a
        // row always gets a valid string id.
        int resId = R.string.free_practice_1;

        switch (type) {
            case "session_type_training1":
                resId = R.string.free_practice_1;
                break;

            case "session_type_training2":
                resId = R.string.free_practice_2;
                break;

            case "session_type_qualifying1":
                resId = R.string.qualifying_1;
                break;

            case "session_type_race1":
                resId = R.string.race_1;
                break;

            case "session_type_training3":
                resId = R.string.free_practice_3;
                break;

            case "session_type_qualifying2":
                resId = R.string.qualifying_2;
                break;

            case "session_type_race2":
                resId = R.string.race_2;
                break;

            default:
                Log.e(TAG, "Race Type does not exist: " + type);
        }

        return resId;
    }

    @Override
    public int convertPathKeyToInt(String pathKey) {
        int convertedValue = 0;

        // The first ten characters of the key are skipped, and the rest is compared
        // case-insensitively with each listed constant's toString(); a null key, a key of ten or
        // fewer characters or an unmatched suffix returns 0.
        if (pathKey != null && pathKey.length() > 10) {

            String s = pathKey.substring(10);
            if (s.equalsIgnoreCase(DTMRaceName.HOCKENHEIM_ONE.toString())) {
                convertedValue = DTMRaceName.HOCKENHEIM_ONE.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.LAUSITZRING.toString())) {
                convertedValue = DTMRaceName.LAUSITZRING.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.NORISRING.toString())) {
                convertedValue = DTMRaceName.NORISRING.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.ZANDVOORT.toString())) {
                convertedValue = DTMRaceName.ZANDVOORT.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.SPIELBERG.toString())) {
                convertedValue = DTMRaceName.SPIELBERG.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.MOSKAU.toString())) {
                convertedValue = DTMRaceName.MOSKAU.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.BUDAPEST.toString())) {
                convertedValue = DTMRaceName.BUDAPEST.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.NURBURGRING.toString())) {
                convertedValue = DTMRaceName.NURBURGRING.ordinal();
            } else if (s.equalsIgnoreCase(DTMRaceName.HOCKENHEIM_TWO.toString())) {
                convertedValue = DTMRaceName.HOCKENHEIM_TWO.ordinal();
            } else {
                Log.d(TAG, "Incorrect Race Name" + s);
            }
        }
        return convertedValue;

    }

    /**
     * updates the result table with the new active results
     *
     * @param activeResults the active results (radio button type)
     */
    @Override
    protected void updateResultsTable(ResultType activeResults) {

        LinearLayout resultsList = (LinearLayout) raceResultsLayout.findViewById(R.id.results_list);
        // The old rows must be cleared first, because getRaceResults only appends.
        resultsList.removeAllViewsInLayout();

        // The index is the ResultType ordinal, matching how updateUI and getRecentRace index the
        // same list.
        List<DTMResults> results = dtmResults.get(activeResults.ordinal());

        getRaceResults(results, activeResults);
    }

    /**
     * configures the radio buttons for the results
     *
     * @param labelsLayout  the linear layout including all the labels
     * @param activeResults the active radio button
     */
    @Override
    protected void configureRadioButtons(LinearLayout labelsLayout, ResultType activeResults) {

        TextView time = (TextView) labelsLayout.findViewById(R.id.race_results_label_time);
        TextView gap = (TextView) labelsLayout.findViewById(R.id.race_results_label_gap);

        final List<RadioButton> radioButtonList = new ArrayList<>();

        // The group is looked up in the results section while the buttons come from the whole
        // layout; the listener below reacts to the group's checked changes.
        RadioGroup radioGroup = (RadioGroup) raceResultsLayout.findViewById(R.id.race_results_radios);

        final RadioButton radioRace1Results = (RadioButton) layout.findViewById(R.id.race_1_results_radiobutton);
        radioRace1Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        final RadioButton radioRace2Results = (RadioButton) layout.findViewById(R.id.race_2_results_radiobutton);
        radioRace2Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        final RadioButton radioQualifying1Results = (RadioButton) layout.findViewById(R.id.qualifying_1_results_radiobutton);
        radioQualifying1Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        final RadioButton radioQualifying2Results = (RadioButton) layout.findViewById(R.id.qualifying_2_results_radiobutton);
        radioQualifying2Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        final RadioButton radioPractice1Results = (RadioButton) layout.findViewById(R.id.practice_1_results_radiobutton);
        radioPractice1Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        final RadioButton radioPractice2Results = (RadioButton) layout.findViewById(R.id.practice_2_results_radiobutton);
        radioPractice2Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        final RadioButton radioPractice3Results = (RadioButton) layout.findViewById(R.id.practice_3_results_radiobutton);
        radioPractice3Results.setTypeface(FontCache.get(getContext().getString(R.string.bmw_global_pro_bold), getContext()));

        // The list order follows the session order of the weekend; setRadioActive receives the
        // whole list and the id of the button to activate.
        radioButtonList.add(radioPractice1Results);
        radioButtonList.add(radioPractice2Results);
        radioButtonList.add(radioQualifying1Results);
        radioButtonList.add(radioQualifying2Results);
        radioButtonList.add(radioRace1Results);
        radioButtonList.add(radioPractice3Results);
        radioButtonList.add(radioRace2Results);

        time.setText(R.string.time);
        gap.setText(R.string.gap);

        // Set the selected page
        switch (activeResults) {

            case FREE_PRACTICE_1_RESULTS:
                setRadioActive(radioButtonList, radioPractice1Results.getId());
                break;

            case FREE_PRACTICE_2_RESULTS:
                setRadioActive(radioButtonList, radioPractice2Results.getId());
                break;

            case QUALIFYING_1_RESULTS:
                setRadioActive(radioButtonList, radioQualifying1Results.getId());
                break;

            case QUALIFYING_2_RESULTS:
                setRadioActive(radioButtonList, radioQualifying2Results.getId());
                break;

            case RACE_1_RESULTS:
                setRadioActive(radioButtonList, radioRace1Results.getId());
                break;

            case FREE_PRACTICE_3_RESULTS:
                setRadioActive(radioButtonList, radioPractice3Results.getId());
                break;

            case RACE_2_RESULTS:
                setRadioActive(radioButtonList, radioRace2Results.getId());
                break;

            default:
                break;
        }


        // Add event listener
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.practice_1_results_radiobutton:
                        // Set active radio button
                        setRadioActive(radioButtonList, radioPractice1Results.getId());
                        updateResultsTable(ResultType.FREE_PRACTICE_1_RESULTS);
                        break;

                    case R.id.practice_2_results_radiobutton:
                        setRadioActive(radioButtonList, radioPractice2Results.getId());
                        updateResultsTable(ResultType.FREE_PRACTICE_2_RESULTS);
                        break;

                    case R.id.qualifying_1_results_radiobutton:
                        setRadioActive(radioButtonList, radioQualifying1Results.getId());
                        updateResultsTable(ResultType.QUALIFYING_1_RESULTS);
                        break;

                    case R.id.race_1_results_radiobutton:
                        setRadioActive(radioButtonList, radioRace1Results.getId());
                        updateResultsTable(ResultType.RACE_1_RESULTS);
                        break;

                    case R.id.practice_3_results_radiobutton:
                        setRadioActive(radioButtonList, radioPractice3Results.getId());
                        updateResultsTable(ResultType.FREE_PRACTICE_3_RESULTS);
                        break;

                    case R.id.qualifying_2_results_radiobutton:
                        setRadioActive(radioButtonList, radioQualifying2Results.getId());
                        updateResultsTable(ResultType.QUALIFYING_2_RESULTS);
                        break;

                    case R.id.race_2_results_radiobutton:
                        setRadioActive(radioButtonList, radioRace2Results.getId());
                        updateResultsTable(ResultType.RACE_2_RESULTS);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Get scroll notification
     *
     * @param scrollView the scroll view
     * @param x          the x
     * @param y          the y
     * @param oldx       the old x
     * @param oldy       the old y
     */
    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
        Rect scrollBounds = new Rect();
        // Only a holder for the result: getLocalVisibleRect overwrites the rect with the view's
        // visible area and returns true while any part of the view is on screen.
        scrollView.getHitRect(scrollBounds);

        // Parallax Text Left
        LinearLayout layoutStandardTextRight = (LinearLayout) layout.findViewById(R.id.track_info_layout);

        if (homeLayout != null) {
            // Parallax is reapplied only to sections currently on screen, which limits the work
            // done per scroll event.
            if (homeLayout.getLocalVisibleRect(scrollBounds)) {
                mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
            }
        }

        if (layoutStandardTextRight != null) {
            if (layoutStandardTextRight.getLocalVisibleRect(scrollBounds)) {
                // While scrolling, the track info section uses the left-text parallax type,
                // whereas createRaceView first applied the right-text type to it.
                mParallaxUtils.parallaxView(layoutStandardTextRight, ParallaxType.TEXT_LEFT);
            }
        }
    }
}
