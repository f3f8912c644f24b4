package com.torvatec.motorsport.ui.gtsport;

import android.content.Context;
import android.graphics.Color;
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
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.constants.enums.ResultType;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.gtsport.GtSportRace;
import com.torvatec.motorsport.data.objects.gtsport.GtSportResults;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GtSportRaceView extends BaseRaceView implements ScrollViewListener {

    private static final String TAG = "GtSportRaceView";

    /**
     * RANKING_RESULTS and SCHEDULE_RESULTS are compared with ResultType ordinals and passed to
     * ResultType.getEnum. They must match the declaration order of that enum.
     */
    private static final int RACE_INFO_MODULE = 0;
    private static final int RANKING_RESULTS = 1;
    private static final int SCHEDULE_RESULTS = 0;
    private static final int TRACK_INFO_MODULE = 2;
    private static final int DATE_FORMAT_TEXT_MONTH = 0;
    private static final int DATE_FORMAT_NUMBER_MONTH = 1;

    private static final int NO_RESULTS_TABLE_FIRST_POSITION = 0;
    private static final int NO_RESULTS_TABLE_SECOND_POSITION = 1;
    private static final int NO_RESULTS_TABLE_THIRD_POSITION = 2;

    private GtSportRace gtSportRace;
    /**
     * Static, so every instance shares it. setData only overwrites it with a non-null item. A race
     * view built with a null calendar therefore reads whatever calendar an earlier instance
     * stored; getRaceScheduleDate depends on this.
     */
    private static RaceCalendarItem gtSportRaceCalendar;
    private List<GtSportResults> gtSportResults;

    private Context mContext;
    private View layout;
    private RelativeLayout homeLayout;
    private CustomFontTextView headline;
    private CustomFontTextView subHeadline;
    private TextView quickLinkResults;
    private TextView quickLinkTrackInfo;
    private ExtendedScrollView scrollView;
    private LinearLayout raceResultsLayout;
    private ViewPager mViewPager;
    private ParallaxUtils mParallaxUtils;
    private boolean isCalendarView;

    public GtSportRaceView(Context context) {
        super(context);
        mContext = context;
    }

    public GtSportRace getRace() {
        return gtSportRace;
    }

    /**
     * Sets up the data to be used on the view.
     * @param race The GtSportRace object.
     * @param raceCalendarItem The RaceCalendarItem object.
     * @param viewPager The view pager.
     */
    @Override
    public void setData(Object race, RaceCalendarItem raceCalendarItem, ViewPager viewPager) {
        //Inflates the layout of the view
        layout = inflate(mContext, R.layout.gt_sport_and_sports_trophy_race_view, this);

        mViewPager = viewPager;

        // The race must be a GtSportRace; any other type fails this cast.
        if (race != null) {
            gtSportRace = (GtSportRace) race;
        }
        if (raceCalendarItem != null) {
            gtSportRaceCalendar = raceCalendarItem;
        }

        headline = (CustomFontTextView) layout.findViewById(R.id.module_main_headline);
        subHeadline = (CustomFontTextView) layout.findViewById(R.id.module_main_subheadline);

        quickLinkResults = (TextView) layout.findViewById(R.id.race_quicklink_results);
        quickLinkTrackInfo = (TextView) layout.findViewById(R.id.race_quicklink_track_info);

        scrollView = (ExtendedScrollView) layout.findViewById(R.id.modules_scrollview);
        scrollView.setScrollViewListener(this);

        mParallaxUtils = new ParallaxUtils(mContext, scrollView);
        // The race view is built only for a non-null race with modules and with both calendar and
        // pager null. Every other combination builds the calendar view. isCalendarView later stops
        // updateUI from filling results in the calendar view.
        if (race != null && gtSportRace.getModules() != null
                && raceCalendarItem == null && viewPager == null) {
            createRaceView();
            this.isCalendarView = false;
        } else {
            mViewPager = viewPager;
            //Creates the calendar view
            createCalendarView();
            this.isCalendarView = true;
        }
    }

    private void createRaceView() {
        //Gets the RaceHome RelativeLayout
        homeLayout = (RelativeLayout) layout.findViewById(R.id.race_home_layout);
        if (homeLayout != null) {
            // Applied once here, so the header has its parallax position before the first scroll
            // event.
            mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
        }

        ModuleUtils moduleUtils = new ModuleUtils();

        // Modules are read by fixed index: 0 is the race info and 2 is the track info. The list
        // must therefore hold at least three modules. Index 1 is not read here.
        Module raceInfo = gtSportRace.getModules().get(RACE_INFO_MODULE);
        Module trackInfo = gtSportRace.getModules().get(TRACK_INFO_MODULE);

        //Sets the race image of the home screen
        SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout
                .findViewById(R.id.raceHomeBackground);

        // SimpleDraweeView loads local drawables through a "res" URI whose path is the resource id
        // written as decimal text.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(moduleUtils.getBMWImage(mContext, raceInfo.getImageName())))
                .build();
        raceHomeBackground.setImageURI(uri);
        // Sized after the image is set, so the header fills the screen height.
        moduleUtils.adjustHeightToScreen(mContext, raceHomeBackground);

        headline.setText(raceInfo.getHeadline());
        moduleUtils.setTextViewShadow(mContext, headline,
                raceInfo.getTextColor());

        subHeadline.setText(raceInfo.getSubHeadline());
        moduleUtils.setTextViewShadow(mContext, subHeadline,
                raceInfo.getTextColor());

        String textColor = raceInfo.getTextColor();
        subHeadline.setTextColor(moduleUtils.getColor(textColor));
        headline.setTextColor(moduleUtils.getColor(textColor));

        //Gets the schedule layout (to hide it).
        LinearLayout scheduleLayout = (LinearLayout) layout.findViewById(R.id.schedule_layout);
        scheduleLayout.setVisibility(GONE);

        //Track info left side.
        LinearLayout trackInfoLayout = (LinearLayout) layout.findViewById(R.id.track_info_layout_left);
        trackInfoLayout.setVisibility(VISIBLE);
        // Same initial parallax placement for the left track block.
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

        //Track info right side.
        LinearLayout linearLayout = (LinearLayout) layout
                .findViewById(R.id.track_info_layout_right);
        //Checks if the json object contains more than 3 modules
        if (gtSportRace.getModules().size() > 3) {
            Module info2 = gtSportRace.getModules().get(3);

            if (linearLayout != null) {
                ((TextView) linearLayout.findViewById(R.id.subheadline))
                        .setText(info2.getSubHeadline());

                ((TextView) linearLayout.findViewById(R.id.text))
                        .setText(info2.getText());
            }
        } else {
            // With only three modules the right-hand column is hidden.
            linearLayout.setVisibility(GONE);
        }

        //Set the quicklinks clickers
        setQuickLinkClickListeners();
    }

    private void createCalendarView() {
        //Gets and hides the progress bar.
        View progress = layout.findViewById(R.id.progress_bar_layout);
        // The calendar view never loads results, so the progress bar is hidden right away.
        progress.setVisibility(GONE);

        //Hides the quicklinks and the track info since they are not used in the calendar view.
        quickLinkResults.setVisibility(GONE);
        quickLinkTrackInfo.setVisibility(GONE);
        layout.findViewById(R.id.track_info_layout_left).setVisibility(GONE);
        layout.findViewById(R.id.track_info_layout_right).setVisibility(GONE);

        SimpleDraweeView raceHomeBackground = (SimpleDraweeView) layout
                .findViewById(R.id.raceHomeBackground);

        ModuleUtils moduleUtils = new ModuleUtils();

        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.bmw_5_3_1_fs_01))
                .build();
        raceHomeBackground.setImageURI(uri);
        moduleUtils.adjustHeightToScreen(mContext, raceHomeBackground);

        //Gets the main layout fo race calendar view.
        LinearLayout scheduleLayout = (LinearLayout) layout
                .findViewById(R.id.schedule_layout);

        TextView raceCalendarScheduleHeadline = (TextView) scheduleLayout
                .findViewById(R.id.race_calendar_schedule_headline);

        headline.setText(getResources().getString(R.string.race_calendar));

        LocationUtils locationUtils = new LocationUtils();
        String scheduleHeadline;
        // Without a calendar, only the main headline is set and the schedule list stays empty.
        if (gtSportRaceCalendar != null) {
            if (locationUtils.isDELocale(mContext)) {
                // The headline is the localized prefix followed by the upper-cased German or
                // English title. The choice depends on the device locale.
                scheduleHeadline = mContext.getString(R.string.race_calendar_schedule_headline) +
                        gtSportRaceCalendar.getTitleDE().toUpperCase();
            } else {
                scheduleHeadline = mContext.getString(R.string.race_calendar_schedule_headline) +
                        gtSportRaceCalendar.getTitleEN().toUpperCase();
            }

            raceCalendarScheduleHeadline.setText(scheduleHeadline);

            //Gets the race calendar linear layout container.
            LinearLayout gtRaceCalendarView = (LinearLayout) scheduleLayout
                    .findViewById(R.id.race_calendar);

            //Creates a List with the RaceItems
            List<RaceItem> raceItems = gtSportRaceCalendar.getRaces();
            // Rows are built in sorted order, and the button page indexes depend on that order.
            sortRaces(raceItems);

            //Creates a header with the race button each RaceItem
            for (int i = 0; i < raceItems.size(); i++) {
                gtRaceCalendarView.addView(getRaceCalendarRow(raceItems.get(i), i));
            }

            //Creates a List with the SeriesItems
            List<SeriesItem> seriesItems = gtSportRaceCalendar.getSeries();

            //Creates the series location plus the 'X' races inside the series.
            if (seriesItems != null) {
                sortSeries(seriesItems);
                for (int y = 0; y < seriesItems.size(); y++) {
                    SeriesItem seriesItem = seriesItems.get(y);
                    gtRaceCalendarView.addView(getSeriesRow(seriesItem, y));

                    List<RaceItem> racesSeries = seriesItem.getRaces();
                    // Each series must have a non-null race list. The size is passed down so that
                    // each series block can mark its last row.
                    int size = racesSeries.size();
                    for (int z = 0; z < size; z++) {
                        gtRaceCalendarView.addView(
                                getRaceSeriesRow(racesSeries.get(z), z, size));
                    }
                }
            }
        }
    }


    /**
     * Creates the header for each race inside the Calendar view.
     * @param raceItem The Object with the race information.
     * @param position The position of the race to be added.
     * @return A view with all the information from the raceItem.
     */
    private View getRaceCalendarRow(RaceItem raceItem, final int position) {
        //Inflates the layout
        View raceCalendarRow = inflate(mContext, R.layout.race_calendar_row, null);

        //Title
        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        place.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold),
                mContext));

        // The pager page is one past the row index, so page 0 is never a race target. The race at
        // position 2 opens page 3.
        final int currentItem = position +1;
        LocationUtils locationUtils = new LocationUtils();
        // The US locale is checked before DE. Any other locale gets the English title.
        if (locationUtils.isUSLocale(mContext)) {
            place.setText(raceItem.getTitleEN());
        } else if (locationUtils.isDELocale(mContext)) {
            place.setText(raceItem.getTitleDE());
        } else {
            place.setText(raceItem.getTitleEN());
        }

        //Date
        TextView date = (TextView) raceCalendarRow
                .findViewById(R.id.race_calendar_row_date);
        //Sets the font
        date.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_light),
                mContext));
        //Sets the date text
        date.setText(getRaceSeriesDate(raceItem, DATE_FORMAT_TEXT_MONTH));

        //Button
        Button button = (Button) raceCalendarRow
                .findViewById(R.id.race_calendar_row_button);

        //Sets the font
        button.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold),
                mContext));

        button.setText(getResources().getString(R.string.race_calendar_button_text));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                mViewPager.setCurrentItem(currentItem);
            }
        });

        return raceCalendarRow;
    }

    /**
     * Creates the header for each race series inside the Calendar view.
     * @param seriesItem The Object with the series information.
     * @param position The position of the race to be added.
     * @return A view with all the information from the seriesItem.
     */
    private View getSeriesRow(SeriesItem seriesItem, int position) {

        //Generates the layout for EACH series

        //Inflates the layout.
        View raceCalendarRow = inflate(mContext, R.layout.race_calendar_row, null);

        TextView date = (TextView) raceCalendarRow
                .findViewById(R.id.race_calendar_row_date);

        //Sets the date
        date.setText("-");

        //Title
        TextView place = (TextView) raceCalendarRow.findViewById(R.id.race_calendar_row_place);
        place.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold),
                mContext));

        ModuleUtils moduleUtils = new ModuleUtils();
        //Sets the location
        place.setText(moduleUtils.getLocation(mContext, seriesItem));

        // Series pages come after all race pages in the pager. With 5 races, the series at
        // position 0 opens page 5 + 0 + 1 = 6. The pager must hold its pages in the same sorted
        // order as these rows.
        final int currentItem = gtSportRaceCalendar.getRaces().size() + position +1;

        //Hides the line separator.
        raceCalendarRow.findViewById(R.id.row_line_separator).setVisibility(INVISIBLE);

        //Button
        Button button = (Button) raceCalendarRow
                .findViewById(R.id.race_calendar_row_button);

        //Sets the font
        button.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold),
                mContext));

        button.setText(getResources().getString(R.string.race_calendar_button_raceseries_text));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().setRaceHomeButtonClicked(true);
                mViewPager.setCurrentItem(currentItem);
            }
        });

        return raceCalendarRow;
    }


    /**
     * Creates the rows for each race series inside the Calendar view.
     * @param raceSeries The Object with the race information.
     * @param z The position of the race to be added.
     * @param size The number of races in the race series.
     * @return A view with all the information from the raceSeries.
     */
    private View getRaceSeriesRow(RaceItem raceSeries, int z, int size) {
        //Inflates the layout.
        View raceCalendarRow = inflate(mContext, R.layout.race_calendar_row, null);

        TextView placeRaceItem = (TextView) raceCalendarRow
                .findViewById(R.id.race_calendar_row_place);

        //Sets the font
        placeRaceItem.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_light),
                mContext));

        ModuleUtils moduleUtils = new ModuleUtils();

        //Sets the races place
        placeRaceItem.setText(moduleUtils.getLocation(mContext, raceSeries));

        //Date
        TextView dateRaceItem = (TextView) raceCalendarRow
                .findViewById(R.id.race_calendar_row_date);

        //Sets the font
        dateRaceItem.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_light),
                mContext));

        //Sets the date
        dateRaceItem.setText(getRaceSeriesDate(raceSeries, DATE_FORMAT_TEXT_MONTH));

        //Hides the button.
        Button buttonRaceItem = (Button) raceCalendarRow
                .findViewById(R.id.race_calendar_row_button);
        // Races inside a series have no button of their own; only the series header row navigates.
        buttonRaceItem.setVisibility(INVISIBLE);

        // Every race row except the last of its series hides its separator, so each series block
        // ends with one line.
        if (z != size-1){
            //Hides the line separator.
            View separatorRaceItem = raceCalendarRow.findViewById(R.id.row_line_separator);
            separatorRaceItem.setVisibility(INVISIBLE);
        }
        return raceCalendarRow;
    }

    /**
     * Gets the date of the RaceItem's race session.
     * @param raceItem The Object with the information of the date.
     * @param monthFormat Format of months, 0 for Text, 1 for Number.
     * @return The String date of the race session, or an empty string if there is none.
     */
    private String getRaceSeriesDate(RaceItem raceItem, int monthFormat) {
        //For loop to search for the date.
        List<SessionItem> sessionItems = raceItem.getSessions();
        String date = "";
        for (int x=0; x<sessionItems.size(); x++){
            SessionItem sessionItem = sessionItems.get(x);
            // Only the first session of type "session_type_race" counts; later race sessions are
            // ignored. If none exists the result is an empty string.
            if (sessionItem.getType().equals("session_type_race")) {
                if (monthFormat == DATE_FORMAT_TEXT_MONTH) {
                    date = DateAndTimeUtils.convertDate(sessionItem.getDate());
                } else if (monthFormat == DATE_FORMAT_NUMBER_MONTH) {
                    // A monthFormat other than 0 or 1 still stops at the race session but returns
                    // the empty string.
                    date = DateAndTimeUtils.convertRaceSeriesDate(sessionItem.getDate());
                }
                break;
            }
        }
        return date;
    }

    /**
     * Sorts the races by the order of GtSportRaceName.
     * @param raceItems List of races.
     */
    private void sortRaces(List<RaceItem> raceItems) {
        // Sorts the passed list in place, so the caller's list is reordered. Each race is ranked
        // by the GtSportRaceName constant for the text after the last underscore of its pathKey.
        // If either pathKey is null, the two items compare as equal.
        Collections.sort(raceItems, new Comparator<RaceItem>() {
            @Override
            public int compare(RaceItem first, RaceItem second) {

                if (first.getPathKey() != null && second.getPathKey() != null){
                    String firstPathKey = getRaceName(first.getPathKey());
                    String secondPathKey = getRaceName(second.getPathKey());

                    // Ordinals are small non-negative ints, so the subtraction cannot overflow.
                    return GtSportRaceName.getEnum(firstPathKey).ordinal()
                            - GtSportRaceName.getEnum(secondPathKey).ordinal();
                }
                return 0;
            }
        });
    }

    /**
     * Sorts the series by the order of GtSportRaceName.
     * @param seriesItems List of series.
     */
    private void sortSeries(List<SeriesItem> seriesItems) {
        // Same ordering rule as sortRaces, applied to series.
        Collections.sort(seriesItems, new Comparator<SeriesItem>() {
            @Override
            public int compare(SeriesItem first, SeriesItem second) {

                if (first.getPathKey() != null && second.getPathKey() != null){
                    String firstPathKey = getRaceName(first.getPathKey());
                    String secondPathKey = getRaceName(second.getPathKey());

                    return GtSportRaceName.getEnum(firstPathKey).ordinal()
                            - GtSportRaceName.getEnum(secondPathKey).ordinal();
                }
                return 0;
            }
        });
    }

    /**
     * String method to get parse the pathKey name.
     * @param pathKey The string to be parsed.
     * @return The string contaning only the pathKey name.
     */
    private String getRaceName(String pathKey) {
        // With no underscore, lastIndexOf gives -1 and the whole key is returned. A trailing
        // underscore gives an empty name. Example: "gt_sport_spa" gives "spa".
        int lastChar = pathKey.lastIndexOf('_');
        return pathKey.substring(lastChar + 1, pathKey.length());
    }

    /**
     * Uses layout, so setData must have run before this is called.
     */
    public void updateResults(List<GtSportResults> results) {
        gtSportResults = results;
        // Results are rendered only when this is not the calendar view. The progress bar is hidden
        // in both cases.
        updateUI(getRecentRace());

        //Gets and hides the progress bar.
        View progress = layout.findViewById(R.id.progress_bar_layout);
        progress.setVisibility(GONE);
    }

    private void updateUI(ResultType resultType) {
        if (!isCalendarView) {
            getRaceResults(resultType);
        }
    }

    /**
     * Sets up the race results.
     * @param resultType The active results, used to hide or show the results.
     */
    private void getRaceResults(ResultType resultType) {

        List<RaceItem> raceSeries = gtSportRace.getSeries();
        boolean isRaceSeriesView = false;

        if (raceSeries != null) {
            // A race with series uses the sports-trophy table, and a plain race uses the standard
            // table. All later lookups happen inside the chosen table.
            raceResultsLayout = (LinearLayout) layout.findViewById(R.id.race_results_table_sportstrophy);

        } else {
            raceResultsLayout = (LinearLayout) layout.findViewById(R.id.race_results_table);
        }
        raceResultsLayout.setVisibility(VISIBLE);

        //Gets the container for the result rows.
        LinearLayout linearLayout = (LinearLayout) raceResultsLayout.findViewById(R.id.results_list);

        LinearLayout layoutLabels = (LinearLayout) raceResultsLayout
                .findViewById(R.id.race_results_layout_labels);

        TextView resultsHeadline = (TextView) raceResultsLayout
                .findViewById(R.id.race_results_headline);

        // This label column reads "points" for a series and "laps" for a plain race.
        TextView fourthColumn = (TextView) layoutLabels.findViewById(R.id.race_results_label_laps);


        if (raceSeries != null) {
            isRaceSeriesView = true;
            if (resultsHeadline != null) {
                resultsHeadline.setText(getResources().getString(R.string.schedule_results));
                quickLinkResults.setText(getResources().getString(R.string.schedule_results));
                quickLinkTrackInfo.setText(getResources().getString(R.string.info));
            }
            if (fourthColumn != null){
                fourthColumn.setText(getResources().getString(R.string.points));
            }
            configureRadioButtons(layoutLabels, resultType);
        } else {
            resultsHeadline.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            quickLinkResults.setText(getResources().getString(R.string.race_calendar_quicklink_schedule));
            quickLinkTrackInfo.setText(getResources().getString(R.string.track_info));
            if (fourthColumn != null){
                fourthColumn.setText(getResources().getString(R.string.laps));
            }
        }

        if (linearLayout != null) {

            // ResultType ordinals are compared with the index constants. Only a series race whose
            // type has ordinal 0 shows its schedule; a plain race always takes the results path.
            if (raceSeries != null && resultType.ordinal() == SCHEDULE_RESULTS) {
                getRaceSeriesSchedule(raceSeries, linearLayout);

            } else {
                getRaceSeriesResults(gtSportResults, raceSeries, linearLayout, layoutLabels,
                        isRaceSeriesView);
            }
        }

        //Gets and hides the progress bar.
        View progress = layout.findViewById(R.id.progress_bar_layout);
        // Hidden here as well, so switching the radio buttons never shows the progress bar again.
        progress.setVisibility(GONE);
    }

    private void getRaceSeriesSchedule(List<RaceItem> raceSeries, LinearLayout linearLayout) {
        if (raceSeries != null && !raceSeries.isEmpty()) {
            for (int i=0; i < raceSeries.size(); i++) {

                View raceResultsRow = getRaceResultsRow(raceSeries.get(i));

                //Adds the results row to the layout
                linearLayout.addView(raceResultsRow);
            }
        }
    }

    //Sets the Race Series Results
    private void getRaceSeriesResults(List<GtSportResults> gtSportResults, List<RaceItem> raceSeries,
                                      LinearLayout linearLayout, LinearLayout layoutLabels,
                                      boolean isRaceSeriesView) {
        //Checks if there are results to be added.
        if (gtSportResults != null && !gtSportResults.isEmpty()) {

            //Adds each result object to the layout.
            for (int i=0; i  < gtSportResults.size(); i++) {

                View raceResultsRow = getRaceResultsRow(gtSportResults.get(i), raceSeries != null);

                //Adds the results row to the layout
                linearLayout.addView(raceResultsRow);
            }

            //Sets the name of the quicklink.
            quickLinkResults.setText(getResources().getString(R.string.results));

            // Hides a no-results message that an earlier render may have left visible.
            TextView noResultsText = (TextView) raceResultsLayout.findViewById(R.id.no_results_text);
            noResultsText.setVisibility(GONE);

        } else {

            //Hides the tables labels.
            layoutLabels.setVisibility(INVISIBLE);

            TextView noResults = (TextView) raceResultsLayout.findViewById(R.id.no_results_text);

            //Gets the connection type, to see if there is a Wi-Fi or mobile data connection. -1 means that it is not connected
            if (ConnectionUtils.getConnectionType() != -1) {
                noResults.setText(getResources().getString(R.string.no_results));
            } else {
                noResults.setText(getResources().getString(R.string.no_internet_connection));
            }


            // The current no-results text decides the outcome. For a plain race with no results, a
            // single schedule row is added in place of the message. When offline, or in a series
            // view, the message itself is shown.
            String noResultsMessage = (String) noResults.getText();
            if (noResultsMessage.equalsIgnoreCase(getResources().getString(R.string.no_results))
                && !isRaceSeriesView) {
                // getRaceScheduleView retitles the passed no-results TextView with the schedule
                // headline but does not make it visible.
                linearLayout.addView(getRaceScheduleView(noResults));
            } else {
                noResults.setVisibility(VISIBLE);
            }
        }
    }

    public View getRaceScheduleView(TextView resultsHeadline) {
        View raceScheduleRow = inflate(mContext, R.layout.race_schedule_table_row, null);

        //Sets the text (headline of results)
        resultsHeadline.setText(getResources().getString(R.string.schedule_headline));

        //Gets the date text view and sets it text.
        TextView date = (TextView) raceScheduleRow
                .findViewById(R.id.race_schedule_date);
        date.setText(getRaceScheduleDate(NO_RESULTS_TABLE_FIRST_POSITION));

        //Gets the label hour and its text view and sets them respectively.
        TextView hours = (TextView) raceScheduleRow
                .findViewById(R.id.race_schedule_hour);
        hours.setText(getRaceScheduleDate(NO_RESULTS_TABLE_SECOND_POSITION));
        hours.setVisibility(VISIBLE);

        //Gets the name text view and sets it text.
        TextView name = (TextView) raceScheduleRow
                .findViewById(R.id.race_schedule_name);
        name.setText(getResources().getString(R.string.race));

        //Gets the event button and sets up the button to add the event to the device calendar.
        Button addEventButton = (Button) raceScheduleRow
                .findViewById(R.id.race_schedule_add_event);

        String raceName = gtSportRace.getRaceName() + " - "
                + getResources().getString(R.string.race);

        // Long.parseLong fails when option 2 yields non-numeric text. The event button is then
        // left unconfigured and the row is still returned.
        try{
            new ModuleUtils().setupEventCalendarButton(
                    mContext,
                    addEventButton,
                    raceName.substring(0, 1).toUpperCase() + raceName.substring(1),
                    Long.parseLong(getRaceScheduleDate(NO_RESULTS_TABLE_THIRD_POSITION)),
                    FontType.BMWPROBOLD);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return raceScheduleRow;
    }

    /**
     * Inflates the layout of the schedule row and sets the data into the views.
     * @param raceItem The race to be shown.
     * @return The schedule row view.
     */
    private View getRaceResultsRow(RaceItem raceItem) {
        View raceResultsRow = inflate(mContext, R.layout.race_schedule_table_row, null);

        TextView date = (TextView) raceResultsRow
                .findViewById(R.id.race_schedule_date);
        date.setText(getRaceSeriesDate(raceItem, DATE_FORMAT_NUMBER_MONTH));

        //Gets the name text view and sets it text.
        TextView name = (TextView) raceResultsRow
                .findViewById(R.id.race_schedule_name);
        name.setText(raceItem.getTitleEN());

        String dateString = getDate(raceItem.getSessions());

        Button addEventButton = (Button) raceResultsRow
                .findViewById(R.id.race_schedule_add_event);

        //Hides the button to add the event to the device calendar, if the event is already occurred
        if (DateAndTimeUtils.getDateDifferenceInDays(dateString) >= 0) {
            addEventButton.setVisibility(VISIBLE);

            new ModuleUtils().setupEventCalendarButton(
                    mContext,
                    addEventButton,
                    raceItem.getTitleEN(),
                    DateAndTimeUtils.getDateInMilliseconds(dateString),
                    FontType.BMWPROBOLD);

        } else {
            addEventButton.setVisibility(INVISIBLE);
        }

        return raceResultsRow;
    }

    /**
     * Inflates the layout of the results and sets the data into the views.
     * @param gtSportResults Has the information about the race.
     * @param hasRaces Whether the results belong to a race series.
     * @return The results row view.
     */
    private View getRaceResultsRow(GtSportResults gtSportResults, boolean hasRaces) {
        View raceResultsRow;
        if (hasRaces) {
            // Series results use their own row layout; plain race results use the standard one.
            raceResultsRow = inflate(mContext, R.layout.raceserie_results_table_row, null);
        } else {
            raceResultsRow = inflate(mContext, R.layout.race_results_table_row, null);
        }

        //Gets the position text view and sets it text.
        TextView position = (TextView) raceResultsRow.findViewById(R.id.race_results_position);
        // The null checks let either row layout leave out these views.
        if (position != null) {
            position.setText(gtSportResults.getPosition());
        }

        //Gets the drivers text view and sets it text.
        TextView drivers = (TextView) raceResultsRow.findViewById(R.id.race_results_drivers);
        if (drivers != null) {
            drivers.setText(gtSportResults.getDrivers());
        }

        //Gets the car text view and sets it text.
        TextView car = (TextView) raceResultsRow.findViewById(R.id.race_results_car);
        if (car != null) {
            car.setText(gtSportResults.getCar());
        }

        //Gets the lap text view and sets it text.
        TextView laps = (TextView) raceResultsRow.findViewById(R.id.race_results_laps);
        // Laps take priority over points. When both are null or empty, the column keeps the
        // layout's text.
        if (gtSportResults.getLaps() != null && !"".equals(gtSportResults.getLaps())) {
            laps.setText(new LocationUtils().convertNum(gtSportResults.getLaps()));
        } else if (gtSportResults.getPoints() != null && !"".equals(gtSportResults.getPoints())) {
            laps.setText(gtSportResults.getPoints());
        }

        return raceResultsRow;
    }

    /**
     * Method to get the race date.
     * @param sessions The sessions of the race.
     * @return A string with the date of the race, or an empty string if there is no race session.
     */
    private String getDate(List<SessionItem> sessions) {
        //For loop to search for the date.
        String sessionDate = "";
        for (int x=0; x < sessions.size(); x++) {
            SessionItem sessionItem = sessions.get(x);
            if (sessionItem.getType().equals("session_type_race")) {
                sessionDate = sessionItem.getDate();
                break;
            }
        }
        return sessionDate;
    }

    /**
     * Gets the date of the race.
     * @param option 0 = Sets the date text. 1 = Sets the hour text. 2 = Gets the timestamp.
     * @return Returns the formatted date.
     */
    @Override
    protected String getRaceScheduleDate(int option) {
        // Looks up this race's date in the shared calendar's date map, keyed by the race's
        // pathKey. A missing entry returns "0". For option 2 that parses as a timestamp of 0.
        String date = gtSportRaceCalendar.getDates().get(gtSportRace.getPathKey());

        if (date != null) {
            return DateAndTimeUtils.convertScheduleDate(date, option, false);
        }
        return "0";
    }

    @Override
    protected void updateQuickLinks() {

    }


    /**
     * Sets the OnClickListeners for the quick links.
     */
    @Override
    protected void setQuickLinkClickListeners() {
        //Sets the results quick link.
        quickLinkResults.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Scroll target fallback order: the results table if shown, then the progress bar
                // while loading, then the schedule block.
                if (raceResultsLayout != null && raceResultsLayout.getVisibility() != GONE) {
                    scrollView.smoothScrollTo(0, raceResultsLayout.getTop());
                } else {
                    LinearLayout linearLayout = (LinearLayout) layout
                            .findViewById(R.id.progress_bar_layout);
                    if (linearLayout != null && linearLayout.getVisibility() != GONE) {
                        scrollView.smoothScrollTo(0, linearLayout.getTop());
                    } else {
                        LinearLayout linearLayout1 = (LinearLayout) layout
                                .findViewById(R.id.schedule_layout);
                        if (linearLayout1 != null && linearLayout1.getVisibility() != GONE) {
                            scrollView.smoothScrollTo(0, linearLayout1.getTop());
                        }
                    }
                }
            }
        });

        //Sets the track info quick link.
        quickLinkTrackInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = (LinearLayout) layout
                        .findViewById(R.id.track_info_layout_left);
                // Always scrolls to the left track block when it exists, even if it is hidden.
                if (linearLayout != null) {
                    scrollView.smoothScrollTo(0, linearLayout.getTop());
                }
            }
        });
    }

    @Override
    public ResultType getRecentRace() {
        // Always the same type, so updateResults always renders with it.
        return ResultType.FREE_PRACTICE_1_RESULTS;
    }

    @Override
    public void getRaceSchedule() {
        // Appends the row directly to raceResultsLayout. getRaceResults must have run first so
        // that the field is set.
        View raceScheduleRow = inflate(mContext, R.layout.race_schedule_table_row, null);

        //Gets the headline text view and sets it text.
        TextView resultsHeadline = (TextView) raceResultsLayout
                .findViewById(R.id.race_results_headline);
        resultsHeadline.setText(getResources().getString(R.string.schedule_headline));

        //Gets the date text view and sets it text.
        TextView date = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_date);
        date.setText(getRaceScheduleDate(NO_RESULTS_TABLE_FIRST_POSITION));

        //Gets the label hour and its text view and sets them respectively.
        TextView hours = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_hour);
        hours.setText(getRaceScheduleDate(NO_RESULTS_TABLE_SECOND_POSITION));
        hours.setVisibility(VISIBLE);

        //Gets the name text view and sets it text.
        TextView name = (TextView) raceScheduleRow.findViewById(R.id.race_schedule_name);
        name.setText(getResources().getString(R.string.race));

        //Gets the event button and sets up the button to add the event to the device calendar.
        Button addEventButton = (Button) raceScheduleRow
                .findViewById(R.id.race_schedule_add_event);

        String raceName = gtSportRace.getRaceName() + " - "
                + getResources().getString(R.string.race);

        // Same rules as in getRaceScheduleView: capitalises the first letter, and a failed
        // timestamp parse leaves the button unconfigured.
        try{
            new ModuleUtils().setupEventCalendarButton(
                    mContext,
                    addEventButton,
                    raceName.substring(0, 1).toUpperCase() + raceName.substring(1),
                    Long.parseLong(getRaceScheduleDate(NO_RESULTS_TABLE_THIRD_POSITION)),
                    FontType.BMWPROBOLD);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //Adds the results row to the layout
        raceResultsLayout.addView(raceScheduleRow);
    }

    @Override
    protected void updateResultsTable(ResultType resultType) {
        LinearLayout linearLayout = (LinearLayout) raceResultsLayout
                .findViewById(R.id.results_list);

        // getRaceResults only adds rows and never clears them. Removing the old rows first
        // prevents them from doubling on each radio switch. getRaceResults makes the table visible
        // again.
        linearLayout.removeAllViews();
        raceResultsLayout.setVisibility(GONE);

        getRaceResults(resultType);
    }

    @Override
    public int convertPathKeyToInt(String pathKey) {
        return 0;
    }

    @Override
    protected void configureRadioButtons(LinearLayout layoutLabels, ResultType resultType) {
        if (raceResultsLayout != null) {

        RadioGroup radioGroup = (RadioGroup) raceResultsLayout.findViewById(R.id.race_results_radios);

        final RadioButton radioSchedule = (RadioButton) raceResultsLayout.findViewById(R.id.schedule_radiobutton);
        radioSchedule.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));

        final RadioButton radioRanking = (RadioButton) raceResultsLayout.findViewById(R.id.ranking_radiobutton);
        radioRanking.setTypeface(FontCache.get(getResources().getString(R.string.bmw_global_pro_bold), mContext));

        // Ordinals other than the two constants leave the label and radio styling unchanged.
        switch (resultType.ordinal()) {
            case RANKING_RESULTS:
                layoutLabels.setVisibility(VISIBLE);
                setRadioActive(radioRanking, radioSchedule);
                break;

            case SCHEDULE_RESULTS:
                layoutLabels.setVisibility(INVISIBLE);
                setRadioActive(radioSchedule, radioRanking);
                break;
        }

            final TextView noResults = (TextView) raceResultsLayout.findViewById(R.id.no_results_text);

        //Custom radio button selection logic, updates view if radio button is pressed
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.ranking_radiobutton:
                        setRadioActive(radioRanking, radioSchedule);
                        updateResultsTable(ResultType.getEnum(RANKING_RESULTS));
                        break;

                    case R.id.schedule_radiobutton:
                        setRadioActive(radioSchedule, radioRanking);
                        updateResultsTable(ResultType.getEnum(SCHEDULE_RESULTS));
                        // After switching to the schedule, a no-results message from the ranking
                        // view is hidden.
                        if (noResults != null && noResults.getVisibility() == VISIBLE) {
                            noResults.setVisibility(GONE);
                        }
                        break;
                }
            }
        });

        }
    }

    /**
     * Styles one radio button as selected and the other as unselected.
     * @param selected The radio button selected.
     * @param unselected The other radio button.
     */
    private void setRadioActive(RadioButton selected, RadioButton unselected) {
        selected.setBackgroundResource(R.drawable.button_live_active);
        selected.setTextColor(Color.WHITE);

        unselected.setBackgroundResource(R.drawable.button_live);
        unselected.setTextColor(Color.BLACK);
    }

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        LinearLayout layoutStandardTextLeft = (LinearLayout) layout.findViewById(R.id.track_info_layout_left);

        //Home
        if (homeLayout != null) {
            // Parallax is recomputed only while some part of the view is inside the scroll bounds.
            if (homeLayout.getLocalVisibleRect(scrollBounds)) {
                mParallaxUtils.parallaxView(homeLayout, ParallaxType.HOME);
            }
        }

        //StandardImageTextLeft
        if (layoutStandardTextLeft != null) {
            if (layoutStandardTextLeft.getLocalVisibleRect(scrollBounds)) {
                mParallaxUtils.parallaxView(layoutStandardTextLeft, ParallaxType.TEXT_LEFT);
            }
        }
    }
}
