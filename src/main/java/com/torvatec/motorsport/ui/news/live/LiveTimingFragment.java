/*
 * Shows live race timing pushed by a background service. While resumed, the fragment starts that
 * service and receives its broadcasts, each carrying a parsed LiveTiming object or a notConnected
 * flag. updateUI picks one of three screens from that payload: a countdown before a session, a
 * results list, or a plain text message. Each configure method shows its own layouts and hides the
 * others'. Pro or normal mode is fixed once from the fragment's tag and sets the colours and
 * header variants. On phones the hosting activity's button bar and radio group are also restyled,
 * while tablets leave them null.
 */
package com.torvatec.motorsport.ui.news.live;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Countdown;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Message;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Session;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Table;
import com.torvatec.motorsport.data.objects.countdowntimer.CountdownTimerData;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.main.CountdownFragment;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.livetiming.LiveTimingUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;

public class LiveTimingFragment extends Fragment {

    private static final String TAG = LiveTimingFragment.class.getSimpleName();

    private View mView;

    private Button mProButton;
    private ListView listView;

    /**
     * Replaced on every broadcast, even with null; the adapter receives this object only when it
     * is first created.
     */
    private LiveTiming mLiveTiming;
    /**
     * Created on the first results update and reused afterwards, with new rows passed through
     * setData.
     */
    private LiveResultsAdapter mLiveResultsAdapter;

    private ProgressDialog mProgressDialog;

    private RadioGroup mRadioButtons;
    private Button mButtonSchedule;
    private Button mButtonTickets;
    private LinearLayout mLayoutButtons;
    private RelativeLayout mLiveTimingParentLayout;
    /**
     * The same intent starts the service in onResume and stops it in onPause.
     */
    private Intent intent;


    private RelativeLayout layoutCountdownTimer;
    private LinearLayout resultsTableHeaders;
    private LinearLayout resultsTableHeadersPro;
    private LinearLayout resultsTableHeadersRacePro;
    private LinearLayout persAbsBestTimeLayout;

    private FrameLayout layoutShortBeforeEvent;

    private TextView tableHeaderStops;
    private TextView messageShortlyBegin;

    private TextView topRightHeaderLabel;
    private TextView topRightHeaderValue;
    private TextView topRightHeaderSession;

    private TextView topLeftHeader;
    private TextView topLeftSubheader;

    private TextView mPersBestTime;
    private TextView mAbsBestTime;

    /**
     * Set the first time the countdown screen is shown; while it is non-null, later countdown
     * updates do not rebuild the timer, so it keeps the start value computed from the first
     * countdown payload.
     */
    private Fragment mCountdownTimerFragment;

    private AlertDialog mAlertDialog;

    private boolean isProMode = false;
    private boolean mShowStopsColumn;
    /**
     * True after the user taps OK on the message dialog; while true and the dialog is closed, the
     * results-table message is not shown again, and it resets when a results update arrives
     * without a message.
     */
    private boolean mOkClicked;
    /**
     * Read from a boolean resource; on tablets mLayoutButtons and mRadioButtons are set to null
     * and the code checks mIsTablet before using them.
     */
    private boolean mIsTablet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_live_timing, container, false);

        initializeViews();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The service is started on every resume and stopped on every pause, so updates arrive
        // only while the fragment is resumed.
        intent = new Intent(getActivity(), BroadcastService.class);
        getActivity().startService(intent);

        // Paired with the unregister in onPause; the receiver is registered on the activity, not
        // on the fragment.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(BroadcastService.BROADCAST_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        getActivity().stopService(intent);
    }

    @Override
    public void onDestroyView() {
        // Closes the loading dialog if the view is destroyed before any broadcast has dismissed
        // it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Resolves all views, then applies pro or normal styling, then shows the loading dialog; the
     * styling step must come after the lookups because setProMode and setNormalMode use
     * mRadioButtons, mLayoutButtons and the header views.
     */
    private void initializeViews() {

        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        listView = (ListView) mView.findViewById(R.id.listview);
        listView.setDivider(null);
        mLiveTimingParentLayout = (RelativeLayout) mView.findViewById(R.id.liveTimingLayout);

        resultsTableHeaders = (LinearLayout) mView.findViewById(R.id.resultsTableHeaders);
        resultsTableHeadersPro = (LinearLayout) mView.findViewById(R.id.resultsTableHeadersPro);
        resultsTableHeadersRacePro = (LinearLayout) mView.findViewById(R.id.resultsTableHeadersRacePro);

        layoutShortBeforeEvent = (FrameLayout) mView.findViewById(R.id.layoutShortBeforeEvent);

        topRightHeaderLabel = (TextView) mView.findViewById(R.id.topRightHeaderLabel);
        topRightHeaderValue = (TextView) mView.findViewById(R.id.topRightHeaderValue);
        topRightHeaderSession = (TextView) mView.findViewById(R.id.topRightHeaderSession);
        topRightHeaderSession.setText(getString(R.string.live_timing));

        topLeftHeader = (TextView) mView.findViewById(R.id.topLeftHeader);
        topLeftHeader.setText(getString(R.string.live_timing_label_live));

        topLeftSubheader = (TextView) mView.findViewById(R.id.topLeftSubheader);

        messageShortlyBegin = (TextView) mView.findViewById(R.id.messageShortlyBegin);

        layoutCountdownTimer = (RelativeLayout) mView.findViewById(R.id.layoutCountdownTimer);

        if (!mIsTablet) {
            // On phones the button bar belongs to the hosting activity's layout, so it is found
            // through getActivity() rather than mView.
            mLayoutButtons = (LinearLayout) getActivity().findViewById(R.id.layoutButtons);
        }

        if (mIsTablet) {
            mLayoutButtons = null;
            topRightHeaderSession.setVisibility(View.GONE);
        }

        persAbsBestTimeLayout = (LinearLayout) mView.findViewById(R.id.persAbsBestTimeLayout);
        mPersBestTime = (TextView) mView.findViewById(R.id.persBestTime);
        mAbsBestTime = (TextView) mView.findViewById(R.id.absBestTime);

        mButtonSchedule = (Button) mView.findViewById(R.id.buttonSchedule);
        mButtonTickets = (Button) mView.findViewById(R.id.buttonTickets);

        mProButton = (Button) mView.findViewById(R.id.proButton);
        mProButton.setTypeface(FontCache.get(getString(R.string.bmw_global_pro_bold), getActivity()));

        if (!mIsTablet) {
            mRadioButtons = (RadioGroup) getActivity().findViewById(R.id.radioButtons);
        }

        if (mIsTablet) {
            mRadioButtons = null;
        }

        mProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LiveTimingProResultsActivity.class);
                getActivity().startActivity(intent);
            }
        });

        tableHeaderStops = (TextView) mView.findViewById(R.id.textStops);

        // The fragment must be added with a tag, because equals is called on getTag(); the pro
        // activity adds it under the live_timing_pro_fragment string, which turns pro mode on.
        isProMode = getTag().equals(getString(R.string.live_timing_pro_fragment));

        if (isProMode) {
            setProMode();
        } else {
            setNormalMode();
        }

        //check if there is available network connection
        if (ConnectionUtils.getConnectionType() != -1) {
            // The loading dialog appears only when ConnectionUtils reports a connection type other
            // than -1; its dark theme matches the black pro background.
            mProgressDialog = new ProgressDialog(getActivity(), isProMode ? ProgressDialog.THEME_HOLO_DARK : ProgressDialog.THEME_HOLO_LIGHT);
            mProgressDialog.setMessage(getString(R.string.live_timing_fetching_results));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();
        }
    }

    /**
     * Chooses the screen for one broadcast. An intent with neither a liveTiming nor a notConnected
     * extra changes no layout but still dismisses the loading dialog. Precedence is emergency
     * shutdown message, then no-connection message, then countdown over results table over
     * message, with a no-event message when the data part is null.
     */
    private void updateUI(Intent intent) {

        mLiveTiming = intent.getParcelableExtra("liveTiming");

        if (mLiveTiming != null || intent.hasExtra("notConnected")) {
            boolean emergencyShutdownActive = mLiveTiming != null && mLiveTiming.isInEmergencyShutdown();

            if (mLiveTiming != null && !emergencyShutdownActive) {

                Race race = mLiveTiming.getRace();
                Session session = mLiveTiming.getSession();
                Table resultsTable = mLiveTiming.getData() != null ? mLiveTiming.getData().getTable() : null;
                Message message = mLiveTiming.getData() != null ? mLiveTiming.getData().getMessage() : null;
                Countdown countdown = mLiveTiming.getData() != null ? mLiveTiming.getData().getCountdown() : null;

                // A countdown means the session has not started, so updateHeaders shows the
                // generic title instead of time or lap.
                boolean active = (countdown != null);

                updateHeaders(race, session, resultsTable, active);

                if (mLiveTiming.getData() != null) {
                    if (countdown != null) {
                        configureCountdownTimerLayout(countdown, race != null ? race.getEvent() : null, mLiveTiming.getNow());
                    } else if (resultsTable != null) {
                        configureResultsTableLayout(session, message, resultsTable);
                    } else if (message != null) {
                        // A null timestamp becomes 0, which configureMessageLayout treats as "show
                        // the text unformatted".
                        configureMessageLayout(message.getContent(), message.getTimestamp()!= null ? message.getTimestamp() : 0);
                    }
                } else {
                    configureMessageLayout(getString(R.string.live_timing_text_no_event), 0);
                }
            } else {
                if (emergencyShutdownActive) {
                    configureMessageLayout(getString(R.string.emergency_shutdown), 0);
                } else {
                    configureMessageLayout(getString(R.string.live_timing_no_internet_connection_message) +
                                           getString(R.string.live_timing_no_internet_connection_submessage), 0);
                }
            }
        }

        //hide dialog after all UI updates
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Shows only the message frame and hides the countdown, every header variant, the list and the
     * best-time row. A timestamp of 0 leaves any {{TIME}} or {{DATE}} placeholders in the text
     * unchanged.
     */
    private void configureMessageLayout(String message, long timestamp) {

        if (!isProMode) {
            mProButton.setVisibility(View.VISIBLE);
        }

        setVisibleLayouts(layoutShortBeforeEvent);
        setGoneLayouts(layoutCountdownTimer, resultsTableHeaders, resultsTableHeadersPro, resultsTableHeadersRacePro,
                listView, persAbsBestTimeLayout);

        if (timestamp != 0) {
            messageShortlyBegin.setText(formattedMessage(message, timestamp));
        }  else {
            messageShortlyBegin.setText(message);
        }
    }

    private void configureResultsTableLayout(Session session, Message message, Table resultsTable) {

        setGoneLayouts(layoutCountdownTimer, layoutShortBeforeEvent);
        // The mode check below sets the final visibility of the best-time row.
        setVisibleLayouts(persAbsBestTimeLayout);

        if (!isProMode) {
            mProButton.setVisibility(View.VISIBLE);
            persAbsBestTimeLayout.setVisibility(View.GONE);
        } else {
            mProButton.setVisibility(View.GONE);
            persAbsBestTimeLayout.setVisibility(View.VISIBLE);
        }

        // Any session id containing "qualifying" or "practice" hides the stops column. Example: an
        // id containing "practice" gives mShowStopsColumn false, so pro mode then shows
        // resultsTableHeadersPro instead of resultsTableHeadersRacePro.
        if (session != null && (session.getId().contains("qualifying") || session.getId().contains("practice"))) {
            // INVISIBLE, unlike GONE, still takes up layout space in the header row.
            tableHeaderStops.setVisibility(View.INVISIBLE);
            mShowStopsColumn = false;
        } else {
            tableHeaderStops.setVisibility(View.VISIBLE);
            mShowStopsColumn = true;
        }

        if (isProMode && mShowStopsColumn) {
            setVisibleLayouts(resultsTableHeadersRacePro, listView);
        } else if (isProMode && !mShowStopsColumn) {
            setVisibleLayouts(resultsTableHeadersPro, listView);
        } else {
            setVisibleLayouts(resultsTableHeaders, listView);
        }

        if (mLiveResultsAdapter == null) {
            // Only the first adapter receives the whole LiveTiming object; later updates pass just
            // the table's row list.
            mLiveResultsAdapter = new LiveResultsAdapter(getActivity(), mLiveTiming, mShowStopsColumn, isProMode, mIsTablet);
            listView.setAdapter(mLiveResultsAdapter);

        } else {
            mLiveResultsAdapter.setShowStops(mShowStopsColumn);
            // resultsTable is non-null here, because updateUI calls this method only when the
            // table exists.
            mLiveResultsAdapter.setData(resultsTable.getValuesRowList());
            mLiveResultsAdapter.setIsProMode(isProMode);
            mLiveResultsAdapter.notifyDataSetChanged();
        }

        if (message != null) {
            // The dialog is shown when none exists yet, or when the last one is closed and was not
            // closed with OK. Closing it any other way lets the next update show it again.
            if (mAlertDialog == null || (!mAlertDialog.isShowing() && !mOkClicked)) {
                showAlertDialog(message);
            }
        } else {
            mOkClicked = false;
        }
    }

    /**
     * The theme constants are the AlertDialog ones, inherited by ProgressDialog; the dark theme is
     * used in pro mode.
     */
    private void showAlertDialog(Message message) {

        String alertMessage = message.getContent();

        if (message.getTimestamp() != null) {
            alertMessage = formattedMessage(message.getContent(), message.getTimestamp());
        }

        mAlertDialog = new AlertDialog.Builder(getActivity(), isProMode ? ProgressDialog.THEME_HOLO_DARK : ProgressDialog.THEME_HOLO_LIGHT)
                .setMessage(alertMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mOkClicked = true;
                    }
                })
                .show();
    }

    /**
     * Replaces {{TIME}} with the timestamp as a time, in the US format when
     * LocationUtils.isUSLocale says so and the German format otherwise, and {{DATE}} with the
     * German date form. A message without placeholders comes back unchanged.
     */
    private String formattedMessage(String message, long timestamp) {

        LocationUtils locationUtils = new LocationUtils();

        String finalMessage = message.replace("{{TIME}}",
                              locationUtils.isUSLocale(getActivity()) ? DateAndTimeUtils.getTime(Long.valueOf(timestamp))
                                                                      : DateAndTimeUtils.getGermanTime(Long.valueOf(timestamp)));
        finalMessage = finalMessage.replace("{{DATE}}", DateAndTimeUtils.getDateGerman(Long.valueOf(timestamp)));

        return finalMessage;
    }

    /**
     * The configure methods use this and setGoneLayouts to switch screens by showing one group of
     * views and hiding the rest.
     */
    private void setVisibleLayouts(ViewGroup... layouts) {
        for (ViewGroup layout : layouts) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void setGoneLayouts(ViewGroup... layouts) {
        for (ViewGroup layout: layouts) {
            layout.setVisibility(View.GONE);
        }
    }


    /**
     * The left header becomes the LIVE label plus the upper-cased event name and a full stop. The
     * right header shows the table's remaining time, else "lap/total laps", else only the session
     * name. Example: lap "12" with 40 race laps in normal phone mode gives the value "12/40 / ",
     * followed by the session name in its own view.
     */
    private void updateHeaders(Race race, Session session, Table resultsTable, boolean active) {

        if (race != null) {
            // race.getEvent() must be non-null here, since toUpperCase is called on it.
            topLeftHeader.setText(getString(R.string.live_timing_label_live) + race.getEvent().toUpperCase() + ".");
        }

        String remainingTime, currentLap, sessionType;

        if (race != null && session != null && !active) {

            remainingTime = resultsTable != null ? resultsTable.getTime() : null;
            currentLap = resultsTable != null ? resultsTable.getLap() : null;

            if (remainingTime != null) {
                // On phones in normal mode the trailing " / " separates the value from the session
                // label shown next to it; pro mode and tablets hide that label, so they get no
                // separator.
                setHeadersText("Time", remainingTime + ((isProMode || mIsTablet) ? "" : " / "), session.getName() + ".");
            } else if (currentLap != null) {
                setHeadersText("Lap", currentLap + "/" + race.getLaps() + ((isProMode || mIsTablet) ? "" : " / "), session.getName() + ".");
            } else {
                // This one session id gets the race-1 label instead of the session's own name.
                sessionType = session.getId().equalsIgnoreCase("dtm free practice 3") ? getString(R.string.live_timing_label_race_1)
                                                                                      : session.getName() + ".";
                setHeadersText("", "", sessionType);
            }

            if (isProMode && mIsTablet) {
                // setTextSize(float) uses scaled pixels, so these are 12sp and 30sp.
                topRightHeaderLabel.setTextSize(12);
                topRightHeaderValue.setTextSize(30);
            }

        } else {
            // Reached when race or session is missing or a countdown is active; the time and lap
            // fields are cleared.
            setHeadersText("", "", getString(R.string.live_timing));
        }

    }

    /* set labels and values for headers */
    private void setHeadersText(String label, String value, String session) {
        // The session string goes to both the right session view and the left subheader; the mode
        // decides which of the two is visible.
        topRightHeaderLabel.setText(label);
        topRightHeaderValue.setText(value);
        topRightHeaderSession.setText(session);
        topLeftSubheader.setText(session);
    }

    private void configureCountdownTimerLayout(Countdown countdown, String raceName, long now) {

        // A countdown arriving while the pro activity hosts this fragment finishes that activity;
        // the code below still runs.
        if (getActivity() instanceof LiveTimingProResultsActivity) {
            getActivity().finish();
        }

        setVisibleLayouts(layoutCountdownTimer);
        setGoneLayouts(listView, resultsTableHeaders, resultsTableHeadersPro, resultsTableHeadersRacePro,
                layoutShortBeforeEvent);

        setupButtons();

        mProButton.setVisibility(View.GONE);

        if (mCountdownTimerFragment == null) {

            // The start minus now is multiplied by 1000. Example: start 1000 and now 940 give 60 *
            // 1000 = 60000; a start already past gives a negative value.
            long countdownTimerValue = (countdown.getStart() - now) * 1000;

            Log.e(TAG ,"countdownTimerValue = " + countdownTimerValue);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Bundle countdownArgs = new Bundle();
            CountdownTimerData countdownTimerData = new CountdownTimerData(true, countdown, countdownTimerValue, raceName, null);
            countdownArgs.putParcelable("countdownTimerData", countdownTimerData);
            mCountdownTimerFragment = new CountdownFragment();
            mCountdownTimerFragment.setArguments(countdownArgs);
            // The countdown fragment fills the R.id.layoutCountdown container inside the countdown
            // layout.
            ft.replace(R.id.layoutCountdown, mCountdownTimerFragment);
            ft.commit();

        }

        topRightHeaderLabel.setText("");
        topRightHeaderValue.setText("");
    }

    /**
     * Wires the schedule and tickets buttons only outside the pro activity; there the host is cast
     * to ContentActivity, so any other host would throw ClassCastException.
     */
    private void setupButtons() {
        if (!(getActivity() instanceof LiveTimingProResultsActivity)) {

            NavigationUtils navUtils = new NavigationUtils(getActivity());
            // Both listeners share this one bundle, so a value put by one click, currentRace or
            // the tickets flag, stays in it for the other.
            final Bundle args = navUtils.getFragmentArguments();
            final ContentActivity activity = (ContentActivity) getActivity();

            mButtonSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    args.putInt("currentRace", 0);
                    activity.setActiveItemsInNavigationMenu(FragmentType.DTM_RACE.toString());
                    activity.setCurrentFragment(FragmentType.DTM_RACE, args);
                }
            });
            mButtonSchedule.setTypeface(FontCache.get(getString(R.string.bmw_global_pro_bold), getActivity()));

            mButtonTickets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    args.putBoolean(getString(R.string.live_timing_expand_tickets_tile), true);
                    activity.setActiveItemsInNavigationMenu(FragmentType.MORE.toString());
                    activity.setCurrentFragment(FragmentType.MORE, args);
                }
            });
            mButtonTickets.setTypeface(FontCache.get(getString(R.string.bmw_global_pro_bold), getActivity()));
        }
    }

    /**
     * Applies the dark styling: white text and border and, on phones, a black parent and button
     * bar; shows the subheader and best times and hides the pro button and session label.
     */
    private void setProMode() {

        if (mRadioButtons != null && !mIsTablet) {
            // INVISIBLE keeps the activity's radio group taking up its space while hiding it.
            mRadioButtons.setVisibility(View.INVISIBLE);
        }

        LiveTimingUtils.setVisibleLayouts(topLeftSubheader, persAbsBestTimeLayout);
        LiveTimingUtils.setGoneLayouts(mProButton, topRightHeaderSession);

        mProButton.setVisibility(View.GONE);

        if (!mIsTablet) {
            LiveTimingUtils.setBackgroundColor(Color.BLACK, mLiveTimingParentLayout, mLayoutButtons);
        }

        LiveTimingUtils.setTextColor(Color.WHITE, topLeftHeader, topRightHeaderLabel, topRightHeaderValue, messageShortlyBegin);

        messageShortlyBegin.setBackgroundResource(R.drawable.textview_border_white);
    }

    private void setNormalMode() {
        if (!mIsTablet) {
            // mRadioButtons and mLayoutButtons are used only on phones, where initializeViews
            // looked them up.
            LiveTimingUtils.setVisibleLayouts(mRadioButtons, mProButton, topRightHeaderSession);
            LiveTimingUtils.setBackgroundColor(Color.WHITE, mLayoutButtons);
            mLayoutButtons.setBackgroundColor(Color.TRANSPARENT);
        } else {
            LiveTimingUtils.setVisibleLayouts(mProButton, topRightHeaderSession);
        }

        LiveTimingUtils.setGoneLayouts(topLeftSubheader, persAbsBestTimeLayout);
        // Clears any black background that pro styling might have set on the parent layout.
        mLiveTimingParentLayout.setBackgroundColor(Color.TRANSPARENT);
        LiveTimingUtils.setTextColor(Color.BLACK, topLeftHeader, topRightHeaderLabel, topRightHeaderValue, messageShortlyBegin);
        messageShortlyBegin.setBackgroundResource(R.drawable.textview_border);

    }

    // broadcast receive when new intent is received
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so updateUI can
            // change views directly.
            updateUI(intent);
        }
    };

}
