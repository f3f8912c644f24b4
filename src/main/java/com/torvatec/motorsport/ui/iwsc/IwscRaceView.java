package com.torvatec.motorsport.ui.iwsc;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FontType;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.iwsc.IwscRace;
import com.torvatec.motorsport.data.objects.iwsc.IwscResults;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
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
import com.torvatec.motorsport.widget.template.standard.StandardTableView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * IWSC race view.
 * It can show info about the race, track info, and results
 * It can also show the calendar if that option is chosen
 */
public class IwscRaceView extends BaseRaceView implements ScrollViewListener {

    private static final String TAG = "IwscRaceView";

    // Headline @ subHeadline
    private CustomFontTextView headline, subHeadline;

    // Quick Links
    private TextView quickLinkResults, quickLinkTrackInfo;

    // ScrollView
    private ExtendedScrollView scrollView;

    // Layout for the race home module
    private RelativeLayout homeLayout;

    // Parallax object
    private ParallaxUtils mParallaxUtils;

    private Context mContext;

    // IWSC race data
    private IwscRace iwscRace;

    // ViewPager to get the right tab when clicked on race
    private ViewPager mViewPager;

    // Calendar object
    private static RaceCalendarItem iwscRaceCalendar;

    // List of IwscResults for the Race
    private List<IwscResults> iwscResults;

    // LinearLayout for Race Results
    private LinearLayout raceResultsLayout;

    /**
     * Decides whether updateNoResults may fill the schedule layout. It is true for the calendar
     * layout and false for the race layout.
     */
    private boolean isCalendar;

    private View layout;

    // Modules for IWSC Race
    private static final int HOME_PAGE = 0;
    /**
     * Position arguments for getRaceScheduleDate. 0 fills the date text, 1 fills the hour text,
     * and 2 gives the number parsed with Long.parseLong for the calendar event button.
     */
    private static final int NO_RESULTS_TABLE_FIRST_POSITION = 0;
    private static final int NO_RESULTS_TABLE_SECOND_POSITION = 1;
    private static final int NO_RESULTS_TABLE_THIRD_POSITION = 2;
    /**
     * Indexes into the race's module list. createRaceView reads 0, 2 and 3, so the list needs at
     * least four entries; index 1 is not read here.
     */
    private static final int RACE_INFO_MODULE = 0;
    private static final int RESULTS_MODULE = 1;
    private static final int RESULTS_VIEW_POSITION = 1;
    private static final int TRACK_INFO_MODULE = 2;
    private static final int TRACK_DATA_MODULE = 3;

    public IwscRaceView(Context context) {
        super(context);
        // The context is kept for the inflations and resource lookups done after construction.
        this.mContext = context;
    }

    public IwscRace getIwscRace() {
        return iwscRace;
    }

    @Override
    public void setData(Object race, RaceCalendarItem raceCalendarItem, ViewPager viewPager) {
        // The layout is inflated into this view on every call, so setData is meant to run once per
        // instance.
        layout = inflate(mContext, R.layout.iwsc_race_view, this);
        mViewPager = viewPager;

        // check if the Race object is null
        if (race != null) {
            // Cast the Race object to IwscRace
            iwscRace = (IwscRace) race;
        }
        // If a Calendar object is supplied
        if (raceCalendarItem != null) {
            // iwscRaceCalendar is static, so every instance shares it and the last non-null item
            // passed wins. A null item keeps the previous calendar, and getRaceScheduleDate reads
            // it even in race mode.
            iwscRaceCalendar = raceCalendarItem;
        }
        // Headlines
        headline = (CustomFontTextView) layout.findViewById(R.id.module_main_headline);
        subHeadline = (CustomFontTextView) layout.findViewById(R.id.module_main_subheadline);
        // Quicklinks
        quickLinkResults = (TextView) layout.findViewById(R.id.race_quicklink_results);
        quickLinkTrackInfo = (TextView) layout.findViewById(R.id.race_quicklink_track_info);
        // Scrollview
        scrollView = (ExtendedScrollView) layout.findViewById(R.id.modules_scrollview);
        scrollView.setScrollViewListener(this);

        mParallaxUtils = new ParallaxUtils(mContext, scrollView);

        // The calendar layout is used whenever there is no race, or the race has no modules, or a
        // calendar item or a ViewPager is passed at all. The race layout is built only for a
        // non-null race with modules and with both the calendar item and the ViewPager null. The
        // race == null test comes first, so getModules() is never called on a missing race.
        if ((race == null || iwscRace.getModules() == null) || (raceCalendarItem != null || viewPager != null)) {
            mViewPager = viewPager;
            createCalendarView();
            isCalendar = true;
        } else {
            createRaceView();
            isCalendar = false;
        }
    }

    /**
     * Creates the View for a Race from its modules
     */
    private void createRaceView() {
        // Retrieve the layout for the home module
        homeLayout = (RelativeLayout) layout.findViewById(R.id.race_home_layout);
        if (homeLayout != null) {
            // Parallax the background view of the home module
            mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
        }

        ModuleUtils moduleUtils = new ModuleUtils();

        // Adapt the content of the race - Home Module
        Module raceInfo = iwscRace.getModules().get(RACE_INFO_MODULE);
        Module trackInfo = iwscRace.getModules().get(TRACK_INFO_MODULE);
        Module trackData = iwscRace.getModules().get(TRACK_DATA_MODULE);

        // Get the image
        final SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout.findViewById(R.id.raceHomeBackground);
        // The "res" scheme with a drawable resource id as the path lets the SimpleDraweeView load
        // a packaged drawable instead of a network image.
        Uri previewUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(moduleUtils.getBMWImage(mContext, raceInfo.getImageName())))
                .build();
        raceHomeBackground.setImageURI(previewUri);
        moduleUtils.adjustHeightToScreen(mContext, raceHomeBackground);

        // Set the headlines + text alignment
        headline.setText(raceInfo.getHeadline());
        // we need also to set the shadow to keep the consistency
        moduleUtils.setTextViewShadow(mContext, headline, raceInfo.getTextColor());
        subHeadline.setText(raceInfo.getSubHeadline());
        // we need also to set the shadow to keep the consistency
        moduleUtils.setTextViewShadow(mContext, subHeadline, raceInfo.getTextColor());
        String textColor = raceInfo.getTextColor();
        // Set headline and subHeadline color
        subHeadline.setTextColor(moduleUtils.getColor(textColor));
        headline.setTextColor(moduleUtils.getColor(textColor));

        // Hide the schedule view
        LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);
        // The schedule starts hidden in race mode. updateNoResults reveals it when no results
        // arrive.
        scheduleLayout.setVisibility(GONE);

        LinearLayout trackInfoLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout);
        trackInfoLayout.setVisibility(VISIBLE);

        // Parallax the track info text - using the custom method in parallax utils
        mParallaxUtils.parallaxView(trackInfoLayout, ParallaxType.TEXT_RIGHT);

        TextView mTrackInfoSubHeadline = (TextView) trackInfoLayout.findViewById(R.id.subheadline);
        mTrackInfoSubHeadline.setText(trackInfo.getSubHeadline());

        TextView mTrackInfoText = (TextView) trackInfoLayout.findViewById(R.id.text);
        mTrackInfoText.setText(trackInfo.getText());

        ImageView mTrackInfoImage = (ImageView) trackInfoLayout.findViewById(R.id.image);

        mTrackInfoImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                moduleUtils.getBMWImage(mContext, trackInfo.getImageName())));

        adjustImage(mTrackInfoImage);

        TextView trackInfoCameraCaption = (TextView) trackInfoLayout.findViewById(R.id.image_caption);
        trackInfoCameraCaption.setText(trackInfo.getImageCaption());

        // create table module from the track data
        StandardTableView standardTableView = new StandardTableView(mContext, trackData);
        LinearLayout results = (LinearLayout) layout.findViewById(R.id.results);
        results.addView(standardTableView);

        // get results layout
        raceResultsLayout = (LinearLayout) layout.findViewById(R.id.results_layout);
        // hide results layout
        raceResultsLayout.setVisibility(GONE);
        // Set quick link click listeners
        setQuickLinkClickListeners();
    }

    /**
     * Sets up the calendar view for each position
     */
    private void createCalendarView() {
        SimpleDraweeView previewView = (SimpleDraweeView) layout.findViewById(R.id.raceHomeBackground);

        ModuleUtils moduleUtils = new ModuleUtils();

        Uri previewUri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.bmw_4_4_1_fs_01))
                .build();

        previewView.setImageURI(previewUri);
        moduleUtils.adjustHeightToScreen(mContext, previewView);

        // Define field for schedule headline
        LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);
        TextView raceCalendarScheduleHeadline =
            (TextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline);

        // Only the main headline is replaced in calendar mode; the subheadline keeps its layout
        // text.
        headline.setText(getResources().getString(R.string.race_calendar));

        LocationUtils locationUtils = new LocationUtils();
        String scheduleHeadline;

        if (iwscRaceCalendar != null) {
            // A German locale picks the German calendar title; every other locale uses the English
            // title.
            if (locationUtils.isDELocale(mContext)) {
                scheduleHeadline = mContext.getString(R.string.race_calendar_schedule_headline) +
                        iwscRaceCalendar.getTitleDE().toUpperCase();
            } else {
                scheduleHeadline = mContext.getString(R.string.race_calendar_schedule_headline) +
                        iwscRaceCalendar.getTitleEN().toUpperCase();
            }
            raceCalendarScheduleHeadline.setText(scheduleHeadline);

            LinearLayout calendarListView = (LinearLayout) scheduleLayout.findViewById(R.id.race_calendar);
            View raceCalendarRow;
            List<RaceItem> raceItems = iwscRaceCalendar.getRaces();

            for (int i = 0; i < raceItems.size(); i++) {
                final RaceItem r = raceItems.get(i);

                raceCalendarRow = inflate(getContext(), R.layout.race_calendar_row, null);

                List<SessionItem> sessionItems = r.getSessions();

                // Iterate over the race sessions which are stored as a list
                for (int x = 0; x < sessionItems.size(); x++) {

                    // get each session item at current index
                    SessionItem sessionItem = sessionItems.get(x);

                    // Check whether we have a race type, because that one holds the date which is necessary
                    // for getting the month and day-of-month.
                    if (sessionItem.getType().equals("session_type_race")) {
                        // Get the actual date of the first race session entry
                        TextView mTextViewDate = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_date);
                        // Only the first session typed "session_type_race" sets the row date, and
                        // the loop then stops. If no such session exists, the date view keeps its
                        // layout default.
                        mTextViewDate.setText(DateAndTimeUtils.convertDate(sessionItem.getDate()));
                        // break from the loop because we don't need other types
                        break;
                    }
                }
                TextView mTextViewPlace =
                    (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
                mTextViewPlace.setText(getTextForLocation(r));
                Button button = (Button) raceCalendarRow.findViewById(R.id.race_calendar_row_button);

                // Set text and font of the button
                button.setText(getResources().getString(R.string.race_calendar_button_text));
                button.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));
                // Increment the value of i because the home position is 0
                final int pos = i + 1;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before the page changes, so it is already true when the
                        // pager switches to the race.
                        NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                        mViewPager.setCurrentItem(pos, true);
                    }
                });

                // add view to calendar
                calendarListView.addView(raceCalendarRow);
            }
        }

        // Hide track info layout
        View layoutTrackInfo = layout.findViewById(R.id.track_info_layout);
        layoutTrackInfo.setVisibility(View.GONE);

        // Show scheduleLayout
        scheduleLayout.setVisibility(VISIBLE);

        // The results layout is also captured in calendar mode, so later calls to updateUI or
        // getRaceSchedule have a non-null reference to hide or read.
        raceResultsLayout = (LinearLayout) layout.findViewById(R.id.results_layout);
        // hide results layout
        raceResultsLayout.setVisibility(GONE);

        // Get main progress view
        LinearLayout progressView = (LinearLayout) layout.findViewById(R.id.progress_bar_layout);
        // In calendar mode no results are loaded, so the progress bar would otherwise stay
        // visible.
        progressView.setVisibility(GONE);

        // Hide the quick links
        quickLinkResults.setVisibility(View.GONE);
        quickLinkTrackInfo.setVisibility(View.GONE);
    }

    /**
     * Updates Race Results (if there are any) into the Race tab (reuse of the layout)
     * @param results {@link List} collection of {@link IwscResults}
     */
    public void updateResults(List<IwscResults> results) {
        this.iwscResults = results;
        // let results data known and use it in race tab
        updateUI(iwscResults, getRecentRace());
        // The progress bar is hidden once results come back, whether or not the list has data.
        layout.findViewById(R.id.progress_bar_layout).setVisibility(GONE);
        // The quick link label depends only on iwscResults being non-null, so an empty list still
        // gets the Results label.
        updateQuickLinks();
    }

    /**
     * Updates UI based on Results and active Results.
     * Displays the results if there is any data.
     */
    private void updateUI(List<IwscResults> results, ResultType activeResults) {
        // Both null and empty lists lead to the no-results path.
        if (results != null && !results.isEmpty()) {
            getRaceResults(results, activeResults);
            raceResultsLayout.setVisibility(VISIBLE);
        } else {
            updateNoResults();
        }
    }

    /**
     * On no results, shows the race schedule, or a no results headline when offline
     */
    private void updateNoResults() {
        // In calendar mode the schedule layout already holds the race list, so no schedule row or
        // offline headline is added.
        if (isCalendar == false) {
            LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);

            // A connection type of -1 means there is no connection. Offline, only a "no results"
            // headline is shown instead of the schedule row.
            if (ConnectionUtils.getConnectionType() != -1) {

                // Show only schedule headline if no results available
                TextView scheduleHeadline =
                    (CustomFontTextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline);

                scheduleHeadline.setText(getResources().getString(R.string.schedule_headline));
                View raceScheduleRow = inflate(mContext, R.layout.race_schedule_table_row, null);

                // get TextView for schedule start date
                TextView date = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_date);
                date.setText(getRaceScheduleDate(NO_RESULTS_TABLE_FIRST_POSITION));

                // get TextView for schedule start hour and make it visible
                TextView hours = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_hour);
                hours.setText(getRaceScheduleDate(NO_RESULTS_TABLE_SECOND_POSITION));
                hours.setVisibility(VISIBLE);

                // get TextView for schedule name, e.g. race
                TextView name = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_name);
                name.setText(getResources().getString(R.string.race));

                // setup button for add event to calendar functionality
                Button addEventButton = (Button) raceScheduleRow.findViewById(R.id.race_schedule_add_event);
                String raceName = iwscRace.getRaceName() + " - " + getResources().getString(R.string.race);

                // setup event calendar button
                ModuleUtils moduleUtils = new ModuleUtils();
                moduleUtils.setupEventCalendarButton(mContext, addEventButton,
                        raceName.substring(0, 1).toUpperCase() + raceName.substring(1),
                        Long.parseLong(getRaceScheduleDate(NO_RESULTS_TABLE_THIRD_POSITION)),
                        FontType.BMWPROBOLD);
                // The row is appended, not replaced, so each call that reaches this branch adds
                // one more schedule row.
                scheduleLayout.addView(raceScheduleRow);
                scheduleLayout.setVisibility(VISIBLE);
            } else {
                TextView scheduleHeadline =
                    (TextView) scheduleLayout.findViewById(R.id.race_calendar_schedule_headline);
                scheduleHeadline.setText(getResources().getString(R.string.no_results));
                scheduleLayout.setVisibility(VISIBLE);
            }

            // hide results layout
            raceResultsLayout.setVisibility(GONE);
        }
    }

    /**
     * Displays list of raceResults
     * @param results       list of results data
     * @param activeResults active results which are chosen
     */
    private void getRaceResults(List<IwscResults> results, ResultType activeResults) {
        // configure the labels for the active results
        LinearLayout layoutLabels = (LinearLayout) raceResultsLayout.findViewById(R.id.race_results_layout_labels);
        // configureRadioButtons has an empty body in this class, so no labels change.
        configureRadioButtons(layoutLabels, activeResults);

        LinearLayout resultsList = (LinearLayout) raceResultsLayout.findViewById(R.id.results_list);
        View raceResultsRow;

        if (results != null && !results.isEmpty()) {
            for (IwscResults r : results) {

                raceResultsRow = inflate(mContext, R.layout.race_results_table_row, null);

                TextView position = (TextView) raceResultsRow.findViewById(R.id.race_results_position);
                position.setText(r.getPosition());

                TextView drivers = (TextView) raceResultsRow.findViewById(R.id.race_results_drivers);
                drivers.setText(r.getDrivers());

                TextView car = (TextView) raceResultsRow.findViewById(R.id.race_results_car);
                car.setText(r.getCar());

                TextView laps = (TextView) raceResultsRow.findViewById(R.id.race_results_laps);
                laps.setText(r.getLaps());
                // Result rows are appended to whatever resultsList already contains.
                resultsList.addView(raceResultsRow);
            }
            // Sets the Results label as soon as at least one row has been added.
            quickLinkResults.setText(getResources().getString(R.string.results));
        } else {
            updateNoResults();
        }
        // hide progressbar
        layout.findViewById(R.id.progress_bar_layout).setVisibility(GONE);
    }

    @Override
    public int convertPathKeyToInt(String pathKey) {
        int roundNumber = 0;
        // The first 11 characters of the path key are dropped before matching. A key shorter than
        // that throws StringIndexOutOfBoundsException.
        String raceName = pathKey.substring(11);

        if (raceName.equalsIgnoreCase(IWSCRaceName.DAYTONA.toString())) {
            roundNumber = 0;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.SEBRING.toString())) {
            roundNumber = 1;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.LONG_BEACH.toString())) {
            roundNumber = 2;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.LAGUNA_SECA.toString())) {
            roundNumber = 3;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.WATKINS.toString())) {
            roundNumber = 4;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.MOSPORT.toString())) {
            roundNumber = 5;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.LIME_ROCK.toString())) {
            roundNumber = 6;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.ROAD_AMERICA.toString())) {
            roundNumber = 7;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.VIRGINIA.toString())) {
            roundNumber = 8;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.AUSTIN.toString())) {
            roundNumber = 9;
        } else if (raceName.equalsIgnoreCase(IWSCRaceName.ROAD_ATLANTA.toString())) {
            roundNumber = 10;
        } else {
            // An unknown name still returns 0, the same round as DAYTONA, so callers cannot tell
            // the two apart.
            Log.d(TAG, "Incorrect Race Name" + raceName);
        }

        return roundNumber;
    }

    /**
     * Sets up quick link text
     */
    @Override
    protected void updateQuickLinks() {
        // Check if we have Results
        if (iwscResults != null) {
            quickLinkResults.setText(getResources().getString(R.string.results));
            quickLinkTrackInfo.setText(getResources().getString(R.string.track_info));
        } else {
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            quickLinkTrackInfo.setText(getResources().getString(R.string.track_info));
        }

        // no connection
        if (ConnectionUtils.getConnectionType() == -1) {
            // Offline overrides the label chosen above, even when results are loaded.
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
        }

        setQuickLinkClickListeners();
    }

    /**
     * Sets up the quick links for the race (if they're clicked)
     */
    @Override
    protected void setQuickLinkClickListeners() {
        quickLinkResults.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layoutResults = (LinearLayout)
                        layout.findViewById(R.id.results_layout);
                // Scroll target order: the results layout if visible, otherwise the progress bar
                // while it shows, otherwise the schedule. Nothing happens if none of them is
                // visible.
                if (layoutResults != null && layoutResults.getVisibility() != GONE) {
                    scrollView.smoothScrollTo(0, layoutResults.getTop());
                } else {
                    LinearLayout layoutProgress = (LinearLayout)
                            layout.findViewById(R.id.progress_bar_layout);
                    if (layoutProgress != null && layoutProgress.getVisibility() != GONE) {
                        scrollView.smoothScrollTo(0, layoutProgress.getTop());
                    } else {
                        LinearLayout layoutSchedule = (LinearLayout)
                                layout.findViewById(R.id.schedule_layout);
                        if (layoutSchedule != null && layoutSchedule.getVisibility() != GONE) {
                            scrollView.smoothScrollTo(0, layoutSchedule.getTop());
                        }
                    }
                }
            }
        });

        quickLinkTrackInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout layoutStandardTextLeft = (LinearLayout) layout.findViewById(R.id.track_info_layout);
                if (layoutStandardTextLeft != null) {
                    scrollView.smoothScrollTo(0, layoutStandardTextLeft.getTop());
                }
            }
        });
    }

    /**
     * Not used for IWSC results
     */
    @Override
    protected void configureRadioButtons(LinearLayout layoutLabels, ResultType activeResults) {
    }

    @Override
    public ResultType getRecentRace() {
        // check if we have any results
        if (iwscResults != null) {

            // iterate through all race results
            for (int x = iwscResults.size() - 1; x >= 0; x--) {
                if (iwscResults.get(x) != null) {
                    // This returns the type for the highest index that holds a non-null result.
                    // For example, a list of three with only index 2 null gives
                    // ResultType.getEnum(1). An empty list, or one with only nulls, falls through
                    // to the default.
                    return ResultType.getEnum(x);
                }
            }
        }
        // include default case for free practice 1 results
        return ResultType.FREE_PRACTICE_1_RESULTS;
    }

    /**
     * Updates the Race Schedule including the event calender button
     */
    @Override
    public void getRaceSchedule() {
        View raceScheduleRow = inflate(mContext, R.layout.race_schedule_table_row, null);

        // The results headline is looked up inside raceResultsLayout, so setData must have run
        // first.
        TextView mResultsHeadline = (TextView) raceResultsLayout.findViewById(R.id.race_results_headline);

        // update quick link and headline
        if (quickLinkResults != null && mResultsHeadline != null) {
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            mResultsHeadline.setText(getResources().getString(R.string.schedule_headline));
        }

        // get TextView for schedule start date
        TextView date = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_date);
        date.setText(getRaceScheduleDate(NO_RESULTS_TABLE_FIRST_POSITION));

        // get TextView for schedule start hour and make it visible
        TextView hours = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_hour);
        hours.setText(getRaceScheduleDate(NO_RESULTS_TABLE_SECOND_POSITION));
        hours.setVisibility(VISIBLE);

        // get TextView for schedule name, e.g. race
        TextView name = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_name);
        name.setText(getResources().getString(R.string.race));

        // setup button for add event to calendar functionality
        Button addEventButton = (Button) raceScheduleRow.findViewById(R.id.race_schedule_add_event);
        // The same naming and capitalising rule as in updateNoResults: the race name plus " - "
        // plus the localized race string.
        String raceName = iwscRace.getRaceName() + " - " + getResources().getString(R.string.race);

        // setup event calendar button
        ModuleUtils moduleUtils = new ModuleUtils();
        moduleUtils.setupEventCalendarButton(mContext, addEventButton,
                raceName.substring(0, 1).toUpperCase() + raceName.substring(1),
                Long.parseLong(getRaceScheduleDate(NO_RESULTS_TABLE_THIRD_POSITION)),
                FontType.BMWPROBOLD);

        // add the schedule row to the results list and show it
        LinearLayout resultsList = (LinearLayout) raceResultsLayout.findViewById(R.id.results_list);
        resultsList.addView(raceScheduleRow);
        raceResultsLayout.setVisibility(VISIBLE);
    }

    /**
     * Utility method to get the date of the current pathKey
     */
    @Override
    protected String getRaceScheduleDate(int position) {
        // Dates are looked up by the race's pathKey in the shared calendar. A race whose key has
        // no entry falls through to the "0" branch.
        String raceDate = iwscRaceCalendar.getDates().get(iwscRace.getPathKey());

        if (raceDate != null) {
            // get current race date and convert it
            raceDate = DateAndTimeUtils.convertScheduleDate(raceDate, position, false);
        } else {
            // Position 2 of this value goes to Long.parseLong, so the fallback has to be numeric.
            // "0" stops that parse from throwing when no date exists, but the date and hour fields
            // then show "0".
            raceDate = "0";
        }

        return raceDate;
    }

    @Override
    protected void updateResultsTable(ResultType resultType) {
    }

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldX, int oldY) {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        LinearLayout layoutStandardTextLeft = (LinearLayout) layout.findViewById(R.id.track_info_layout);

        // getLocalVisibleRect is true only while the view is at least partly on screen, so
        // parallax is applied only to visible layouts. It also overwrites scrollBounds, which is
        // reused for the next check.
        if (homeLayout != null && homeLayout.getLocalVisibleRect(scrollBounds)) {
            // Parallax the home background
            mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
        }

        if (layoutStandardTextLeft != null && layoutStandardTextLeft.getLocalVisibleRect(scrollBounds)) {
            // Parallax the text
            mParallaxUtils.parallaxView(layoutStandardTextLeft, ParallaxType.TEXT_LEFT);
        }
    }
}
