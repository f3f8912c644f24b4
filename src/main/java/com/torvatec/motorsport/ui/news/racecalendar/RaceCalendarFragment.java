/*
 * Builds a scrolling race calendar screen from the calendar held by DataManager: a full-screen
 * header with quick links, then one schedule block per calendar item listing its races and, where
 * present, its series with their own races. onCreateView inflates the base layout and
 * initializeViews assembles the content, creating the header before the blocks because each block
 * adds its own quick link to the header's quick-link container. Every quick link shares onClick,
 * which scrolls to the block whose headline matches the link text once the locale prefix and dots
 * are stripped. Row buttons hand navigation to ContentActivity with a bundle marking the race
 * calendar as origin and a 1-based race number. Scroll events restart the scroll indicator's down
 * animation when the top is reached.
 */
package com.torvatec.motorsport.ui.news.racecalendar;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.racecalendar.RaceItem;
import com.torvatec.motorsport.data.racecalendar.SeriesItem;
import com.torvatec.motorsport.data.racecalendar.SessionItem;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.utils.scrollindicator.SwipeGestureDetector;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

import java.util.List;

/**
 * The fragment itself is the click listener for every quick link and the scroll listener of its
 * scroll view.
 */
public class RaceCalendarFragment extends Fragment implements View.OnClickListener, ScrollViewListener {

    private static final String TAG = "RaceCalendarFragment";

    /**
     * Session type keys used to pick the session whose date fills a race row; race path keys
     * containing "dtm" use the second one instead.
     */
    private static final String RACE_DATE = "session_type_race";
    private static final String DTM_RACE_DATE = "session_type_race1";

    /**
     * Button labels are chosen by isDELocale, with the English text used for every other locale.
     */
    private static final String BMW_SPORTS_TROPHY_BUTTON_TEXT = "Show Raceseries";
    private static final String RACE_CALENDAR_BUTTON = "Show Race";

    private static final String BMW_SPORTS_TROPHY_BUTTON_TEXT_DE = "Zur Rennserie";
    private static final String RACE_CALENDAR_BUTTON_DE = "Zum Rennen";

    /**
     * Passed to getQuickLink as icon padding and right margin; setCompoundDrawablePadding and
     * setMargins take raw pixels, so these do not scale with density.
     */
    private static final int QUICK_LINK_DRAWABLE_PADDING = 20;
    private static final int QUICK_LINK_MARGIN_RIGHT = 50;

    /**
     * The trailing space matters because onClick strips this exact string: "SCHEDULE GT." becomes
     * "GT." and then "GT" after the dots are removed.
     */
    private static final String SCHEDULE_HEADLINE = "SCHEDULE ";
    private static final String SCHEDULE_HEADLINE_DE = "TERMINE ";

    private static final String RACE_CALENDAR_HEADLINE = "RACE CALENDAR.";
    private static final String RACE_CALENDAR_HEADLINE_DE = "RENNKALENDER.";

    /**
     * Names passed to setActiveItemsInNavigationMenu, and for two of them also to
     * RaceCalendar.getCalendarFor when a series row counts races.
     */
    private static final String SPORTSTROPHY_RACES_PATHNAME = "sportstrophy_races";
    private static final String GTSPORT_RACES_PATHNAME = "gtsport_races";
    private static final String IWSC_RACES_PATHNAME = "iwsc_races";
    private static final String DTM_RACES_PATHNAME = "dtm_races";

    private RaceCalendar raceCalendar;
    private View view;
    private ScrollIndicatorUtils scrollIndicatorUtils;
    private ExtendedScrollView scrollView;
    private LinearLayout modulesLayout;
    /**
     * Header container that gathers one quick link per calendar item; it must be assigned before
     * getCalendarScheduleLayout runs.
     */
    private LinearLayout quickLinksLayout;
    private View mainView;
    private ModuleUtils mModuleUtils;

    private LocationUtils locationUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_base_template, container, false);

        // initializeViews reads the view field, so the inflation above has to happen first.
        initializeViews();

        return view;
    }

    protected void initializeViews() {
        final Activity activity = getActivity();

        locationUtils = new LocationUtils();

        mModuleUtils = new ModuleUtils();

        // The indicator is set up for a header with quick links and its down animation started,
        // the same animation onScrollChanged replays at the top.
        scrollIndicatorUtils = new ScrollIndicatorUtils(activity);
        scrollIndicatorUtils.setScrollIndicatorDownPositionWithQuickLinks();
        scrollIndicatorUtils.alphaAnimationDown();

        scrollView = (ExtendedScrollView) view.findViewById(R.id.modules_scrollview);
        scrollView.setScrollViewListener(this);

        // When the detector consumes a touch event the listener returns true, so the scroll view's
        // own handling of that event is skipped.
        final GestureDetector gestureDetector = new GestureDetector(activity, new SwipeGestureDetector(activity, scrollView, null, 0));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        // With a null calendar nothing is added to the layout and nothing is logged; the warning
        // below covers only a null item list.
        raceCalendar = DataManager.getInstance().getRaceCalendar();
        if(raceCalendar != null){
            List<RaceCalendarItem> raceCalendarItems = raceCalendar.getRaceCalendarItems();
            if(raceCalendarItems != null){
                if ((view) != null) {
                    modulesLayout = (LinearLayout) view.findViewById(R.id.modules_layout);
                    // Clears whatever the base template put in the modules container so it holds
                    // only the header followed by the schedule blocks.
                    modulesLayout.removeAllViews();

                    // Inflated without a parent; its size comes from adjustHeightToScreen and then
                    // setViewParams inside getMainView.
                    mainView = getActivity().getLayoutInflater().inflate(R.layout.template_standard_fullscreen_quicklink, null);
                    quickLinksLayout = (LinearLayout) mainView.findViewById(R.id.module_main_quicklinks);
                    mModuleUtils.adjustHeightToScreen(activity, mainView);
                    // The header is added first; onClick skips it because it has no schedule
                    // headline view.
                    modulesLayout.addView(getMainView());

                    // Blocks are added in list order, which is also the left-to-right order of
                    // their quick links.
                    for(int i=0; i<raceCalendarItems.size(); i++){
                        modulesLayout.addView(getCalendarScheduleLayout(raceCalendarItems.get(i)));
                    }
                }

            } else{
                Log.w(TAG, "Race Calendar is null or no Race Calendar exist");
            }
        }
    }

    /**
     * The quick link title and the headline come from the same uppercased title so onClick can
     * match them, e.g. English title "Gt Sport" gives link "GT SPORT" and headline "SCHEDULE GT
     * SPORT.". Returns the schedule layout found by id rather than the inflated root.
     */
    private View getCalendarScheduleLayout(RaceCalendarItem raceCalendarItem){
        Activity activity = getActivity();
        View raceCalendarSchedule = getActivity().getLayoutInflater().inflate(R.layout.race_calendar_schedule, null);
        LinearLayout calendarScheduleLayout = (LinearLayout) raceCalendarSchedule.findViewById(R.id.race_calendar_schedule_layout);
        TextView raceCalendarScheduleHeadline = (TextView) raceCalendarSchedule.findViewById(R.id.race_calendar_schedule_headline);
        String quickLinkTitle;
        String headline;

        if(locationUtils.isDELocale(activity)){
            quickLinkTitle = raceCalendarItem.getTitleDE().toUpperCase();
            headline = SCHEDULE_HEADLINE_DE + raceCalendarItem.getTitleDE().toUpperCase() + ".";
        }else{
            quickLinkTitle = raceCalendarItem.getTitleEN().toUpperCase();
            headline = SCHEDULE_HEADLINE + raceCalendarItem.getTitleEN().toUpperCase() + ".";
        }

        raceCalendarScheduleHeadline.setText(headline);

        quickLinksLayout.addView(getQuickLink(quickLinkTitle, QUICK_LINK_MARGIN_RIGHT, QUICK_LINK_DRAWABLE_PADDING));

        List<RaceItem> raceItems = raceCalendarItem.getRaces();

        // The list index becomes the race number; the button handler adds 1 to make it 1-based.
        for (int c = 0; c < raceItems.size(); c++) {
            calendarScheduleLayout.addView(getRaceCalendarRow(raceItems.get(c), c));
        }

        List<SeriesItem> seriesItems = raceCalendarItem.getSeries();
        // A null series list just means the block shows only its own races.
        if(seriesItems != null){
            for (int y = 0; y < seriesItems.size(); y++) {
                SeriesItem seriesItem = seriesItems.get(y);
                calendarScheduleLayout.addView(getSeriesRow(seriesItem, y));

                List<RaceItem> racesSeries = seriesItem.getRaces();
                final int size = racesSeries.size();

                for (int z = 0; z < size; z++) {
                    // The size is passed so only the last race row of each series keeps its
                    // separator line.
                    calendarScheduleLayout.addView(getRaceSeriesRow(racesSeries.get(z), z, size));
                }
            }
        }
        return calendarScheduleLayout;
    }

    /**
     * The date shows the first session whose type matches the key; if none matches, the date view
     * keeps its layout default text.
     */
    private View getRaceCalendarRow(RaceItem raceItem, final int raceNumber){
        final Activity activity = getActivity();
        View raceCalendarRow = getActivity().getLayoutInflater().inflate(R.layout.race_calendar_row, null);

        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        if(locationUtils.isDELocale(activity)){
            place.setText(raceItem.getTitleDE());
        }else{
            place.setText(raceItem.getTitleEN());
        }

        TextView date = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_date);
        List<SessionItem> sessionItems = raceItem.getSessions();
        String raceDateKey;
        if(raceItem.getPathKey().contains("dtm")){
            raceDateKey = DTM_RACE_DATE;
        }else{
            raceDateKey = RACE_DATE;
        }
        for (int x = 0; x < sessionItems.size(); x++) {
            SessionItem sessionItem = sessionItems.get(x);
            if (sessionItem.getType().equals(raceDateKey)) {
                date.setText(DateAndTimeUtils.convertDate(sessionItem.getDate()));
                break;
            }
        }

        Button button = (Button) raceCalendarRow.findViewById(R.id.race_calendar_row_button);
        // The typeface is looked up through FontCache by the font name stored in a string
        // resource.
        button.setTypeface(FontCache.get(this.getString(R.string.bmw_global_pro_bold), getActivity()));
        if(locationUtils.isDELocale(activity)){
            button.setText(RACE_CALENDAR_BUTTON_DE);
        }else{
            button.setText(RACE_CALENDAR_BUTTON);
        }

        // The handler captures the activity and raceNumber at build time, so row index 0 opens
        // currentRace 1.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils navUtils = new NavigationUtils(activity);
                // Outside a ContentActivity the click does nothing.
                if(activity instanceof ContentActivity) {
                    ContentActivity contentActivity = ((ContentActivity) activity);
                    final Bundle args = navUtils.getFragmentArguments();
                    args.putBoolean("loadedFromRaceCalendarFragment", true);
                    args.putInt("currentRace", raceNumber+1);
                    // The home-button flag is set before the path key checks, so it is set even
                    // when no branch below matches and no navigation happens.
                    NavigationManager.getInstance().setRaceHomeButtonClicked(true);

                    // Checks run in this order and the first match wins, so a key containing
                    // several of these names goes to the earliest one.
                    if(raceItem.getPathKey().contains("iwsc")){
                        contentActivity.setActiveItemsInNavigationMenu(IWSC_RACES_PATHNAME);
                        contentActivity.setCurrentFragment(FragmentType.IWSC_RACE, args);
                    }else if(raceItem.getPathKey().contains("dtm")){
                        contentActivity.setActiveItemsInNavigationMenu(DTM_RACES_PATHNAME);
                        contentActivity.setCurrentFragment(FragmentType.DTM_RACE, args);
                    }else if(raceItem.getPathKey().contains("sportstrophy")){
                        contentActivity.setActiveItemsInNavigationMenu(SPORTSTROPHY_RACES_PATHNAME);
                        contentActivity.setCurrentFragment(FragmentType.SPORTSTROPHY_RACE, args);
                    }else if(raceItem.getPathKey().contains("gtsport")){
                        contentActivity.setActiveItemsInNavigationMenu(GTSPORT_RACES_PATHNAME);
                        contentActivity.setCurrentFragment(FragmentType.GTSPORT_RACE, args);
                    }

                }
            }
        });

        return raceCalendarRow;
    }

    /**
     * Reuses the race row layout with "-" as the date and the location as the place; the separator
     * is hidden so the series row joins the race rows listed under it.
     */
    private View getSeriesRow(SeriesItem seriesItem, final int seriesNumber){
        final Activity activity = getActivity();
        View raceCalendarRow = getActivity().getLayoutInflater().inflate(R.layout.race_calendar_row, null);

        TextView date = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_date);
        date.setText("-");

        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        place.setText(mModuleUtils.getLocation(activity, seriesItem));

        View rowLineSeparator = raceCalendarRow.findViewById(R.id.row_line_separator);
        rowLineSeparator.setVisibility(View.INVISIBLE);

        Button button = (Button) raceCalendarRow.findViewById(R.id.race_calendar_row_button);
        button.setTypeface(FontCache.get(this.getString(R.string.bmw_global_pro_bold), getActivity()));
        if(locationUtils.isDELocale(activity)){
            button.setText(BMW_SPORTS_TROPHY_BUTTON_TEXT_DE);
        }else{
            button.setText(BMW_SPORTS_TROPHY_BUTTON_TEXT);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike race rows, this handler calls getActivity() at click time rather than
                // using the activity captured when the row was built.
                NavigationUtils navUtils = new NavigationUtils(getActivity());
                if(getActivity() instanceof ContentActivity) {
                    ContentActivity activity = ((ContentActivity) getActivity());
                    final Bundle args = navUtils.getFragmentArguments();
                    args.putBoolean("loadedFromRaceCalendarFragment", true);
                    NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                    // The offset is the race count of the series' own calendar. Series rows are
                    // numbered after those races, 1-based: with 8 races, series 0 becomes race 9.
                    int totalRaces = raceCalendar.getCalendarFor(seriesItem.getPathKey().contains("gtsport") ? GTSPORT_RACES_PATHNAME : SPORTSTROPHY_RACES_PATHNAME).getRaces().size();

                    if(seriesItem.getPathKey().contains("sportstrophy")){
                        args.putInt("currentRace", seriesNumber+totalRaces+1);
                        activity.setActiveItemsInNavigationMenu(SPORTSTROPHY_RACES_PATHNAME);
                        activity.setCurrentFragment(FragmentType.SPORTSTROPHY_RACE, args);
                    } else if(seriesItem.getPathKey().contains("gtsport")){
                        args.putInt("currentRace", seriesNumber+totalRaces+1);
                        activity.setActiveItemsInNavigationMenu(GTSPORT_RACES_PATHNAME);
                        activity.setCurrentFragment(FragmentType.GTSPORT_RACE, args);
                    }
                }
            }
        });

        return raceCalendarRow;
    }

    /**
     * Rows for races inside a series: light typeface, the date always taken from the plain race
     * session type, and an invisible button that still keeps its layout space so columns stay
     * aligned with other rows.
     */
    private View getRaceSeriesRow(RaceItem raceSeries, int z, int size){
        Activity activity = getActivity();
        View raceCalendarRow = getActivity().getLayoutInflater().inflate(R.layout.race_calendar_row, null);

        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        place.setTypeface(FontCache.get(this.getString(R.string.bmw_global_pro_light), getActivity()));
        place.setText(mModuleUtils.getLocation(activity, raceSeries));

        TextView date = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_date);
        date.setTypeface(FontCache.get(this.getString(R.string.bmw_global_pro_light), getActivity()));

        List<SessionItem> sessionItems = raceSeries.getSessions();
        for (int x = 0; x < sessionItems.size(); x++) {
            SessionItem sessionItem = sessionItems.get(x);
            if (sessionItem.getType().equals(RACE_DATE)) {
                date.setText(DateAndTimeUtils.convertDate(sessionItem.getDate()));
                break;
            }
        }

        Button button = (Button) raceCalendarRow.findViewById(R.id.race_calendar_row_button);
        button.setVisibility(View.INVISIBLE);

        // With size 3, rows 0 and 1 hide their separator and row 2 shows it, closing the series
        // group with one line.
        if(z != size-1){
            View rowLineSeparator = raceCalendarRow.findViewById(R.id.row_line_separator);
            rowLineSeparator.setVisibility(View.INVISIBLE);
        }

        return raceCalendarRow;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();

        // The cast holds because only quick links built by getQuickLink register this listener.
        TextView t = (TextView) v;
        String quickLinkText = t.getText().toString();
        // Scans the blocks in order and scrolls to the first headline that matches, returning
        // immediately.
        for (int i = 0; i < modulesLayout.getChildCount(); i++) {
            if (modulesLayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) modulesLayout.getChildAt(i);
                String headLineText;
                TextView headline = (TextView) linearLayout.findViewById(R.id.race_calendar_schedule_headline);
                if (headline != null) {
                    if(locationUtils.isDELocale(activity)){
                        headLineText = headline.getText().toString().replace(SCHEDULE_HEADLINE_DE, "");
                    }else{
                        headLineText = headline.getText().toString().replace(SCHEDULE_HEADLINE, "");
                    }
                    // Both the locale prefix and the dots are stripped so the remaining title can
                    // be compared with the quick link text, ignoring case.
                    headLineText = headLineText.replace(".", "");
                    if (quickLinkText.equalsIgnoreCase(headLineText)) {
                        // getTop is the block's offset inside modulesLayout, used as the scroll
                        // target.
                        scrollView.smoothScrollTo(0, linearLayout.getTop());
                        return;
                    }
                }
            }
        }
    }

    /**
     * measure(0, 0) passes MeasureSpec value 0, the UNSPECIFIED mode, so the view reports its
     * natural height. Only a view taller than the screen is clamped, e.g. 2400 px of content on a
     * 1920 px screen gets full width by 1920; shorter views keep their params.
     */
    public void setViewParams(View view){
        view.measure(0, 0);
        int height = view.getMeasuredHeight();
        ViewUtils viewUtils = new ViewUtils(getActivity());
        int screenHeight = viewUtils.getScreenHeight();
        if(height > screenHeight){
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            view.setLayoutParams(llp);
        }
    }

    /**
     * Requires mainView to be inflated already; fills in the background image and localized
     * headline, then clamps its height.
     */
    private View getMainView() {
        Activity activity = getActivity();

        ImageView image = (ImageView) mainView.findViewById(R.id.fullscreen_background);
        image.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.current_calendar_fs));

        TextView headline = (TextView) mainView.findViewById(R.id.module_main_headline);
        if(locationUtils.isDELocale(activity)){
            headline.setText(RACE_CALENDAR_HEADLINE_DE);
        }else{
            headline.setText(RACE_CALENDAR_HEADLINE);
        }

        setViewParams(mainView);

        return mainView;
    }

    private TextView getQuickLink(String quickLinkString, int marginRight, int iconPadding) {
        TextView quickLink = new TextView(getActivity());
        quickLink.setText(quickLinkString);
        // getDimension returns pixels, and dividing by density gives the dp value, which is then
        // applied as sp and truncated to an int: 16dp at density 3 gives 48 px, then 16, then
        // 16sp.
        quickLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (getResources().getDimension(R.dimen.fragment_template_fullscreen_quicklinks_text_size) / getResources().getDisplayMetrics().density));
        quickLink.setTextColor(Color.WHITE);
        // Places the down-arrow drawable to the left of the text.
        quickLink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down, 0, 0, 0);
        quickLink.setCompoundDrawablePadding(iconPadding);
        quickLink.setTypeface(FontCache.get(this.getString(R.string.bmw_global_pro_bold), getActivity()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, marginRight, 0);
        quickLink.setLayoutParams(params);
        quickLink.setOnClickListener(this);

        return quickLink;
    }

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Only an exact scroll position of 0 restarts the indicator; every other position leaves
        // it unchanged.
        if (y == 0) {
            scrollIndicatorUtils.alphaAnimationDown();
        }
    }
}
