/*
 * Builds a home screen with a horizontally scrolling strip of overlapping teaser tiles, an
 * auto-sliding news pager and a live-timing block that shows a countdown or live-event state.
 * onCreateView inflates the layout, and initializeViews wires the buttons, records the teaser
 * areas in DataManager on the first pre-draw and starts a background news load. onResume starts
 * BroadcastService and registers a receiver, and each broadcast passes live timing data and the
 * active races to updateUI. updateUI switches between the live timing and ranking teasers and
 * calls setupLiveTimingSection, which picks one of three layouts and may recreate the countdown
 * child fragment. onTouch turns short taps into ContentActivity launches, settling taps on
 * overlapping teasers with a triangle test, and onPause undoes what onResume set up.
 */
package com.torvatec.motorsport.ui.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.VehicleName;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Countdown;
import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Message;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Session;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Table;
import com.torvatec.motorsport.data.objects.countdowntimer.CountdownTimerData;
import com.torvatec.motorsport.data.objects.misc.Vehicle;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.news.live.BroadcastService;
import com.torvatec.motorsport.ui.news.teaser.NewsTeaserFragment;
import com.torvatec.motorsport.utils.livetiming.LiveTimingUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.widget.viewpager.NewsViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnTouchListener {

	public static final String TAG = "MainFragment";
    /**
     * Delay in milliseconds between automatic news page changes. The same value is used when
     * sliding starts, after each slide, after pauseViewPager and after onResume.
     */
    private static int AUTO_SLIDE_TIMER = 6000;
    private DataManager mDataManager;
    private View mView, newsTeaser, m4DtmTeaser, socialMediaStreamTeaser, iwscTeaser, raceCalendarTeaser, dtmDriversTeaser, m6Gt3Teaser, wallpapersTeaser, sportsTrophyTeaser;
    private RelativeLayout dtmRankingTeaser, liveTimingTeaser;
    private Button mNowLiveEventButton;
    /**
     * mTouchSlop is the platform's scaled touch slop. mTouchX holds the raw X of the last
     * ACTION_DOWN, so ACTION_UP can tell a tap from a horizontal scroll.
     */
    private int mTouchSlop, mTouchX;
    private TextView mLiveRaceText, mCountDownTimerTitle, mNowLiveEventText;
    private AlphaAnimation alphaAnimation;
    private LinearLayout mNowLiveEventLayout, mLayoutButtons;
    private LocationUtils locationUtils;
    private Intent intent;
    /**
     * mLastCountdown keeps the most recent non-null countdown, so a broadcast whose data has no
     * countdown can still drive the timer.
     */
    private Countdown countdown, mLastCountdown;
    private Message message;
    private Session session;
    private Table resultsTable;
    private Race race;
    private BMWMotorsportContent content;
    /**
     * now is the timestamp of the current broadcast. lastNow is that of the previous one, because
     * updateUI only updates it after the layout work is done.
     */
    private long lastNow, now;
    private HorizontalScrollView horizontalScrollView;
    private ArrayList<Race> mActiveRaces;
    private CountdownFragment mCountdownTimerFragment;
    private ProgressBar mProgressBar;
    private LiveTiming mLiveTiming;
    private Handler handler;
    private Runnable update;
    /**
     * Makes sure the pre-draw listener looks up the teasers, saves their touch areas and attaches
     * listeners only once, even though the listener stays registered for every later draw.
     */
    private boolean firstLoad = true;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts only reach updateUI while
     * the fragment is in the foreground.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
    	@Override
    	public void onReceive(Context context, Intent intent){
    		updateUI(intent);
    	}
    };

	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_main, parent, false);
		// The content is cached here so the vehicle bundles built on tap can read it without
		// another lookup.
		content = DataManager.getInstance().getBMWMotorsportContent();
		locationUtils = new LocationUtils();
		mDataManager = DataManager.getInstance();
        initializeViews();
        return mView;

	}
	
	/**
	 * Must run after mView is inflated, because every lookup goes through it. The teaser views are
	 * only looked up later, in the pre-draw listener.
	 */
	private void initializeViews(){
		
		//Scroll view whose offset is added to touch coordinates
        horizontalScrollView = (HorizontalScrollView)mView.findViewById(R.id.horizontal_scroll_view);
        
        //Get the slop for determining when a tap should be recognized
        mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

        //Create alpha animations
        alphaAnimation = new AlphaAnimation(1.0f, 0.7f);
        // The fade from full to 0.7 alpha lasts only 50 ms, so it gives visual feedback on a
        // tapped tile just before ContentActivity opens.
        alphaAnimation.setDuration(50);

        //Parent buttons
        LinearLayout parentButtonSchedule = (LinearLayout)mView.findViewById(R.id.parentButtonSchedule);
        LinearLayout parentButtonTickets = (LinearLayout)mView.findViewById(R.id.parentButtonTickets);
        Button buttonSchedule = (Button)mView.findViewById(R.id.buttonSchedule);
        Button buttonTickets = (Button)mView.findViewById(R.id.buttonTickets);
        
        //Expand the touch area for each button
        expandTouchArea(parentButtonSchedule, buttonSchedule);
        expandTouchArea(parentButtonTickets, buttonTickets);
        
        mCountDownTimerTitle = (TextView) mView.findViewById(R.id.countDownTimerTitle);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.countdown_timer_progress_bar);
        if (mProgressBar != null)
        	mProgressBar.setVisibility(View.VISIBLE);
        mLayoutButtons = (LinearLayout) mView.findViewById(R.id.countdownTimerButtonsLayout);
     
        mNowLiveEventLayout = (LinearLayout)mView.findViewById(R.id.nowLiveEventLayout);
        mNowLiveEventText = (TextView)mView.findViewById(R.id.nowLiveEventText);
        mNowLiveEventButton = (Button)mView.findViewById(R.id.nowLiveEventButton);
        mLiveRaceText = (TextView)mView.findViewById(R.id.liveRaceText);
        
        setupClickListeners();
        
        ViewTreeObserver viewTreeObserver = mView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Pre-draw runs after layout, so the teasers have their final positions when
					// DataManager.saveTouchArea records them. Those saved areas are what
					// tappedOnPreviousTeaser later tests against.
					if (firstLoad) {
						newsTeaser = mView.findViewById(R.id.news_layout);
						m4DtmTeaser = mView.findViewById(R.id.vehicles_m4_navigation_item);
						socialMediaStreamTeaser = mView.findViewById(R.id.social_media_navigation_item);
						iwscTeaser = mView.findViewById(R.id.iwsc_fascination_navigation_item);
						raceCalendarTeaser = mView.findViewById(R.id.race_calendar_navigation_item);
						dtmRankingTeaser = (RelativeLayout) mView.findViewById(R.id.dtm_ranking_navigation_item);
						liveTimingTeaser = (RelativeLayout) mView.findViewById(R.id.live_timing_navigation_item);
						sportsTrophyTeaser = mView.findViewById(R.id.sports_trophy_navigation_item);
						dtmDriversTeaser = mView.findViewById(R.id.dtm_drivers_navigation_item);
						m6Gt3Teaser = mView.findViewById(R.id.vehicles_m6_gt3_navigation_item);
						wallpapersTeaser = mView.findViewById(R.id.multimedia_navigation_item);
						
						DataManager.getInstance().saveTouchArea(newsTeaser, m4DtmTeaser, socialMediaStreamTeaser, iwscTeaser, raceCalendarTeaser, dtmRankingTeaser, liveTimingTeaser,
								sportsTrophyTeaser, dtmDriversTeaser, m6Gt3Teaser, wallpapersTeaser);

						newsTeaser.setOnTouchListener(MainFragment.this);
						m4DtmTeaser.setOnTouchListener(MainFragment.this);
						socialMediaStreamTeaser.setOnTouchListener(MainFragment.this);
						iwscTeaser.setOnTouchListener(MainFragment.this);
						raceCalendarTeaser.setOnTouchListener(MainFragment.this);
						dtmRankingTeaser.setOnTouchListener(MainFragment.this);
						liveTimingTeaser.setOnTouchListener(MainFragment.this);
						sportsTrophyTeaser.setOnTouchListener(MainFragment.this);
						dtmDriversTeaser.setOnTouchListener(MainFragment.this);
						m6Gt3Teaser.setOnTouchListener(MainFragment.this);
						wallpapersTeaser.setOnTouchListener(MainFragment.this);
						
						firstLoad = false;
					}
					// Returning true lets the frame draw. On later passes the listener does
					// nothing except return true.
					return true;
				}	
        });

        // Loads news off the UI thread and fills the pager when done. getActivity() is passed as
        // the context the data manager uses.
        new GetNewsTask(getActivity()).execute();
        
	}
	
	/**
	 * The intent carries a parcelable "liveTiming" and a parcelable list "activeRaces". When
	 * liveTiming is missing, the ranking teaser is shown in place of the live timing teaser.
	 * During an emergency shutdown the layout is left untouched and only lastNow is updated.
	 */
	private void updateUI(Intent intent){

        mLiveTiming = intent.getParcelableExtra("liveTiming");
        mActiveRaces = intent.getParcelableArrayListExtra("activeRaces");
        if (mLiveTiming != null){
        	boolean emergencyShutdownActive = false;
        	emergencyShutdownActive = mLiveTiming.isInEmergencyShutdown();
    		if (!emergencyShutdownActive){
    			race = mLiveTiming.getRace();
    			session = mLiveTiming.getSession();
    			countdown = mLiveTiming.getData() != null ? mLiveTiming.getData().getCountdown() : null;
    			now = mLiveTiming.getNow();
                //Check for live races i.e. DTM live timing, if not, then the DTM ranking still shows
                if (LiveTimingUtils.anyFutureActiveRace(mActiveRaces, now)) {
                    liveTimingTeaser.setVisibility(View.VISIBLE);
                    dtmRankingTeaser.setVisibility(View.GONE);
                    mDataManager.setActiveRaces(true);
                    mLiveRaceText.setVisibility(View.GONE);
                    if(mLiveTiming.getData() != null) {
                        if (countdown != null) {
                        	setupLiveTimingSection(countdown, race, session);
                        	mLastCountdown = countdown;
                        } else{
                        	// Reuses the last known countdown. On the first broadcast
                        	// mLastCountdown is still null, and setupLiveTimingSection then works
                        	// from the next race start instead.
                        	setupLiveTimingSection(mLastCountdown, race, session);
                        }

                    }else{
                    	setupLiveTimingSection(null, race, session);
                    }
                } else {
                	liveTimingTeaser.setVisibility(View.GONE);
                	dtmRankingTeaser.setVisibility(View.VISIBLE);
                    mDataManager.setActiveRaces(false);
                }
    		}
    	}else{
    		liveTimingTeaser.setVisibility(View.GONE);
    		dtmRankingTeaser.setVisibility(View.VISIBLE);
    	}

        if (mLiveTiming != null){
        	// Stored after setupLiveTimingSection, so during that call lastNow still holds the
        	// previous broadcast's time, which the recreate check relies on.
        	lastNow = mLiveTiming.getNow();
        }

	}
	
	/**
	 * Derives several state flags from now, the active races, the session name, the results table
	 * and the message, then uses them to recreate the countdown fragment when needed. It ends by
	 * choosing between the button layout, the practice and qualifying layout, the plain countdown
	 * layout and the race layout.
	 */
	private void setupLiveTimingSection(Countdown countdown, Race race, Session session){

		long nextRaceStartDate;
		long programmedEnd;
		boolean duringRace, afterRace1AndBeforeQ2, afterRace2WithResults, 
		showCountdownLayout, timeBetweenEventsWithoutResults, showRaceCountdownLayout, race2isActive;
		Race activeRace = null;

		// resultsTable and message are only refreshed when data is present. Otherwise they keep
		// the values from an earlier broadcast.
		if (mLiveTiming.getData() != null){
			resultsTable = mLiveTiming.getData().getTable();
			message = mLiveTiming.getData().getMessage();
		}
		
		if (countdown == null){
			nextRaceStartDate = LiveTimingUtils.getNextRaceStartDate(mActiveRaces, now);
			// Without a countdown, the target is the next race start from the active races. The
			// difference to now is scaled by 1000, so a start of 1,000,100 with now at 1,000,000
			// gives 100,000.
			programmedEnd = (nextRaceStartDate - now) * 1000;
		}else{
			programmedEnd = (countdown.getStart() - now) * 1000;
		}
		
		// This is built with the programmedEnd computed above. The variable is reused further down
		// for the race 2 end, which does not change this object.
		CountdownTimerData countdownTimerData = new CountdownTimerData(false, countdown, programmedEnd, 
				race.getEvent(), LiveTimingUtils.getNextRaceText(getActivity().getResources(), mActiveRaces, now, false));
		String countdownTimerText = getResources().getString(R.string.live_timing_text_next_race);
		mCountDownTimerTitle.setText(countdownTimerData.getCountdownTimerTitleText(locationUtils.isUSLocale(getActivity()), countdownTimerText));
		Bundle args = new Bundle();
		args.putParcelable("countdownTimerData", countdownTimerData);

		duringRace = LiveTimingUtils.duringRace(mActiveRaces, now);
		// This holds only when the race 1 end has passed and the session name contains the race 1
		// label, meaning results for race 1 may be shown before the next session starts.
		afterRace1AndBeforeQ2 = now > (race.getRace1End()) && (session.getName().contains(getString(R.string.race_1)));
		programmedEnd = LiveTimingUtils.getRace2EndDate(mActiveRaces, race.getEvent());
		afterRace2WithResults = now > programmedEnd && resultsTable != null;
		timeBetweenEventsWithoutResults = resultsTable == null && message != null;
		race2isActive = session.getName().contains(getString(R.string.race_2));
		// "Between events" narrows to a message with no timestamp, no results table, no countdown
		// and a session that is not race 2.
		timeBetweenEventsWithoutResults = timeBetweenEventsWithoutResults && message.getTimestamp() == null && countdown == null && !race2isActive;
		showRaceCountdownLayout = resultsTable == null && message != null && race2isActive;
		
		//Get Countdown to Race 2
		activeRace = LiveTimingUtils.getActiveRaceWeekend(mActiveRaces, now);
		showCountdownLayout = showCountdownToRace2(activeRace);
		// The race 2 countdown only counts when the race 2 session's countdown flag is set, no
		// race is running and the race 2 message layout is not in use.
		showCountdownLayout = showCountdownLayout && !showRaceCountdownLayout && !duringRace;
		
		//(Re)create the countdown timer outside of races, or when the countdown to race 2 is enabled
		if (((!duringRace && !afterRace2WithResults && !afterRace1AndBeforeQ2 && !showRaceCountdownLayout) 
				|| showCountdownLayout )
				&& (mCountdownTimerFragment == null || ((Math.abs(now - lastNow)) > 10))){
			LiveTimingUtils.setVisibleLayouts(mProgressBar, mLayoutButtons, mCountDownTimerTitle);
			// The child fragment manager ties the countdown fragment to this fragment's lifecycle.
			// replace discards any previous countdown in the container.
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			mCountdownTimerFragment = new CountdownFragment();
			mCountdownTimerFragment.setArguments(args);
			ft.replace(R.id.countdownTimerLayout, mCountdownTimerFragment);
			ft.commit();
			mProgressBar.setVisibility(View.GONE);
		}
		
		// Taken only when there is neither a results table nor a message and the between-events
		// case is off. In that case the schedule and tickets buttons show and the live event rows
		// are hidden.
		if (resultsTable == null && (resultsTable != null || message == null) && !timeBetweenEventsWithoutResults){
			mLayoutButtons.setVisibility(View.VISIBLE);
			LiveTimingUtils.setGoneLayouts(mNowLiveEventLayout, mLiveRaceText);
			if (mCountdownTimerFragment != null){
				mCountdownTimerFragment.show();
			}
		}else if (!duringRace && !afterRace2WithResults && !afterRace1AndBeforeQ2 && !showRaceCountdownLayout || showCountdownLayout){
			// Java binds && tighter than ||, so this is (results present and not after race 1) or
			// between events.
			if (resultsTable != null && !afterRace1AndBeforeQ2 || timeBetweenEventsWithoutResults){
				setupPracticeAndQualifyingLayout(duringRace, timeBetweenEventsWithoutResults);
			}else{
				setupCountdownTimerWithoutLiveEventLayout(showCountdownLayout);
			}
		}else{
			// Reached during a race, after race 2 with results, after race 1 before the next
			// session, or in the race 2 message state, unless the race 2 countdown layout applies.
			setupRaceLayout(afterRace1AndBeforeQ2, afterRace2WithResults);
		}
	}
	
	/**
	 * Shows the live label with the event name in upper case and hides the countdown and its
	 * buttons. The button text set here is what onTouch compares against to decide between results
	 * and live timing.
	 */
	private void setupRaceLayout(boolean afterRace1AndBeforeQ2, boolean afterRace2WithResults){
		
		mNowLiveEventText.setText("");
		LiveTimingUtils.setVisibleLayouts(mNowLiveEventLayout, mNowLiveEventButton, mLiveRaceText, mCountDownTimerTitle);
		mCountDownTimerTitle.setText(getString(R.string.live_timing_label_live) + "\r\n" + race.getEvent().toUpperCase() + ".");
		// Results are only offered once the race has ended and both a message and a results table
		// have arrived. Otherwise the button opens live timing.
		if ((afterRace1AndBeforeQ2 || afterRace2WithResults) && (message != null && resultsTable != null)){
			mNowLiveEventButton.setText(getString(R.string.results));
		}else{
			mNowLiveEventButton.setText(getString(R.string.live_timing_open_button));
		}
		mLiveRaceText.setText((getString(R.string.live_timing_label_the) + 
				LiveTimingUtils.getNextRaceText(getActivity().getResources(), mActiveRaces, now, true).toUpperCase() + "."));
		if (mProgressBar.getVisibility() == View.VISIBLE)
			mProgressBar.setVisibility(View.GONE);
		mLayoutButtons.setVisibility(View.GONE);
		if (mCountdownTimerFragment != null){
			mCountdownTimerFragment.hide();
		}
		
	}
	
	/**
	 * The text shows results for the session when a message exists outside the between-events
	 * case, and otherwise announces the session as now live.
	 */
	private void setupPracticeAndQualifyingLayout(boolean duringRace, boolean timeBetweenEventsWithoutResults){
		
		String eventName;
		LiveTimingUtils.setVisibleLayouts(mNowLiveEventLayout, mNowLiveEventButton);
		if (message != null && !timeBetweenEventsWithoutResults){
			// The free practice 3 session id is shown under the race 1 label, not under its own
			// session name.
			if (session.getId().equalsIgnoreCase("dtm free practice 3")){
				eventName = getString(R.string.live_timing_label_race_1).toUpperCase();
			}else{
				eventName = session.getName().toUpperCase() + "."; 
			}
			mNowLiveEventText.setText(getString(R.string.results) + ". " + eventName);
			mNowLiveEventButton.setText(getString(R.string.results));
		}else{
			mNowLiveEventText.setText(getString(R.string.live_timing_now_live) + session.getName().toUpperCase() + ".");
			mNowLiveEventButton.setText(getString(R.string.live_timing_open_button));
		}
		// The countdown stays visible for sessions whose id does not contain the race string,
		// unless a race is running.
		if (!session.getId().contains(getString(R.string.race)) && !duringRace){
			mCountdownTimerFragment.show();
		}else{
			mCountdownTimerFragment.hide();
		}
		LiveTimingUtils.setGoneLayouts(mLiveRaceText, mLayoutButtons);
		
	}
	
	/**
	 * Hides the live event row and shows the buttons. The countdown is only shown when the race 2
	 * countdown applies or the broadcast carried a countdown.
	 */
	private void setupCountdownTimerWithoutLiveEventLayout(boolean showCountdownLayout){
		
		mNowLiveEventText.setText("");
		mLayoutButtons.setVisibility(View.VISIBLE);
		mNowLiveEventLayout.setVisibility(View.GONE);
		if (mCountdownTimerFragment !=null && (showCountdownLayout || countdown != null)){
			mCountdownTimerFragment.show();
		}
		
	}

    /**
     * Looks for the session with id "dtm race 2" (ignoring case) in the active weekend and returns
     * its countdown flag. It returns false when there is no active weekend or no such session.
     */
    private boolean showCountdownToRace2(Race activeRace){

        if (activeRace != null) {
            for (Session session : activeRace.getSessions()) {
                if (session.getId().equalsIgnoreCase("dtm race 2")) {
                    return session.getCountdown();
                }
            }
        }

        return false;
    }

    private void setupClickListeners(){

        // Touch listeners are used instead of click listeners, so onTouch can apply the same slop
        // check to these buttons as to the teasers.
        mView.findViewById(R.id.buttonSchedule).setOnTouchListener(this);
        mView.findViewById(R.id.buttonTickets).setOnTouchListener(this);
        mNowLiveEventButton.setOnTouchListener(this);

    }
	
	/**
	 * ContentActivity reads the target screen from the "Fragment" extra. A null extras argument is
	 * replaced with an empty bundle so that key can always be added. A null view skips the fade.
	 */
	private void startContentActivity(View view, FragmentType fragmentType, Bundle extras){

        if (view != null)
            view.startAnimation(alphaAnimation);

        if (extras == null)
        	extras = new Bundle();

        extras.putSerializable("Fragment", fragmentType);
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtras(extras);
        startActivity(intent);

    }

    /**
     * Only ACTION_DOWN and short ACTION_UP events are consumed. Moves, cancels and releases that
     * moved sideways by at least mTouchSlop return false and open nothing.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mTouchX = (int) event.getRawX();
                // Consuming the down event is what makes the view deliver the matching up event to
                // this listener.
                return true;

            case MotionEvent.ACTION_UP:
                int touchX = (int) event.getRawX();
                // Only horizontal movement is compared. With a slop of 16 px, a release 10 px from
                // the press opens content, while one 20 px away counts as a scroll of the strip.
                if (Math.abs(touchX - mTouchX) < mTouchSlop) {

                    switch (v.getId()) {

                        case R.id.buttonSchedule:
                        	Bundle argsSchedule = new Bundle();
                        	// currentRace 0 is passed for the general schedule. The results path
                        	// below passes the race ordinal plus one.
                        	argsSchedule.putInt("currentRace", 0);
                            startContentActivity(null, FragmentType.DTM_RACE, argsSchedule);
                            break;

                        case R.id.buttonTickets:
                        	Bundle argsTickets = new Bundle();
                        	argsTickets.putBoolean(getString(R.string.live_timing_expand_tickets_tile), true);
                            startContentActivity(null, FragmentType.MORE, argsTickets);
                            break;

                        case R.id.news_layout:
                            startContentActivity(v, FragmentType.NEWS, null);
                            break;

                        case R.id.vehicles_m4_navigation_item:
                            // The teasers overlap their left neighbour. A tap that also falls on
                            // the previous teaser and lies in the upper-left triangle of the
                            // overlap opens the neighbour's content. The teasers further down
                            // follow the same pattern.
                            if (tappedOnPreviousTeaser(newsTeaser.getId(), R.id.vehicles_m4_navigation_item, event)){
                            	startContentActivity(newsTeaser, FragmentType.NEWS, null);
                            }else{
                            	startContentActivity(v, FragmentType.VEHICLES_M4_DTM, getM4Bundle());
                            }
                            break;

                        case R.id.social_media_navigation_item:
                            if (tappedOnPreviousTeaser(m4DtmTeaser.getId(), R.id.social_media_navigation_item, event)){
                            	startContentActivity(m4DtmTeaser, FragmentType.VEHICLES_M4_DTM, getM4Bundle());
                            }else{
                            	startContentActivity(v, FragmentType.SOCIAL_STREAM, null);
                            }
                            break;

                        case R.id.iwsc_fascination_navigation_item:
                            if (tappedOnPreviousTeaser(socialMediaStreamTeaser.getId(), R.id.iwsc_fascination_navigation_item, event)){
                            	startContentActivity(socialMediaStreamTeaser, FragmentType.SOCIAL_STREAM, null);
                            }else{
                            	startContentActivity(v, FragmentType.IWSC_FASCINATION, getFascinationBundle("iwsc", FragmentType.IWSC_FASCINATION));
                            }
                            break;

                        case R.id.race_calendar_navigation_item:
                            if (tappedOnPreviousTeaser(iwscTeaser.getId(), R.id.race_calendar_navigation_item, event)){
                            	startContentActivity(iwscTeaser, FragmentType.IWSC_FASCINATION, getFascinationBundle("iwsc", FragmentType.IWSC_FASCINATION));
                            }else{
                            	startContentActivity(v, FragmentType.RACE_CALENDAR, null);
                            }
                            break;

                            
                        // The ranking and live timing tiles are opened directly, with no overlap
                        // check against the tile before them.
                        case R.id.dtm_ranking_navigation_item:
                        	startContentActivity(v, FragmentType.DTM_RANKING, null);
                        	break;

                        case R.id.live_timing_navigation_item:
                        	startContentActivity(v, FragmentType.LIVE_DTM, null);
                        	break;

                        case R.id.nowLiveEventButton:
                            // The button's current text tells whether setupRaceLayout or
                            // setupPracticeAndQualifyingLayout set it to show results.
                            if (mNowLiveEventButton.getText().equals(getString(R.string.results))) {
                                Bundle extras = new Bundle();
                                extras.putBoolean("loadedFromLiveTiming", true);
                                Log.d(TAG, "name = " + race.getDTMRaceName().toString() + " num = " + race.getDTMRaceName().ordinal());
                                // The race name's ordinal is shifted by one, so the first race
                                // maps to 1. The value 0 is the one the schedule button sends.
                                extras.putInt("currentRace", race.getDTMRaceName().ordinal()+1);
                                startContentActivity(getView(), FragmentType.DTM_RACE, extras);
                            }else{
                                startContentActivity(v, FragmentType.LIVE_DTM, null);
                            }
                            break;

                        case R.id.sports_trophy_navigation_item:
                        	// The tile before sports trophy is whichever of ranking or live timing
                        	// is visible. The overlap is checked using the live timing tile's id,
                        	// and visibility then decides which screen opens.
                        	if (tappedOnPreviousTeaser(liveTimingTeaser.getId(), R.id.sports_trophy_navigation_item, event)){
	                        	if (dtmRankingTeaser.getVisibility() == View.VISIBLE){
	                        		startContentActivity(dtmRankingTeaser, FragmentType.DTM_RANKING, null);
	                        	}else{
	                        		startContentActivity(liveTimingTeaser, FragmentType.LIVE_DTM, null);
	                        	}
                        	}else{
                        		startContentActivity(v, FragmentType.SPORTSTROPHY_FASCINATION, getFascinationBundle("sportstrophy", FragmentType.SPORTSTROPHY_FASCINATION));
                        	}
                        	break;
    
                        case R.id.dtm_drivers_navigation_item:
                        	if (tappedOnPreviousTeaser(sportsTrophyTeaser.getId(), R.id.dtm_drivers_navigation_item, event)){
                        		startContentActivity(sportsTrophyTeaser, FragmentType.SPORTSTROPHY_FASCINATION, getFascinationBundle("sportstrophy", FragmentType.SPORTSTROPHY_FASCINATION));
                        	}else{
                        		startContentActivity(v, FragmentType.DTM_DRIVER, getDTMDriverBundle());
                        	}
                        	break;

                        case R.id.vehicles_m6_gt3_navigation_item:
                            if (tappedOnPreviousTeaser(dtmDriversTeaser.getId(), R.id.vehicles_m6_gt3_navigation_item, event)){
                            	startContentActivity(dtmDriversTeaser, FragmentType.DTM_DRIVER, getDTMDriverBundle());
                            }else{
                            	startContentActivity(v, FragmentType.VEHICLES_M6_GT3, getM6Bundle());
                            }
                            break;

                        case R.id.multimedia_navigation_item:
                            if (tappedOnPreviousTeaser(m6Gt3Teaser.getId(), R.id.multimedia_navigation_item, event)){
                            	startContentActivity(m6Gt3Teaser, FragmentType.VEHICLES_M6_GT3, getM6Bundle());
                            }else{
                            	startContentActivity(v, FragmentType.WALLPAPERS, null);
                            }
                            break;

                    }
                    return true;

                }   // end if
        }   // end switch

        return false;

    }
	
	/**
	 * A tap counts for the previous teaser only when DataManager reports the point inside that
	 * teaser and the point lies in the upper-left triangle of the overlap between the two teasers.
	 * X gets the strip's scroll offset added, so it is measured in the scrolled content's
	 * coordinates.
	 */
	private boolean tappedOnPreviousTeaser(int viewId, int newViewId, MotionEvent event){

        DataManager dataManager = DataManager.getInstance();
        Rect overlappedRectangle = dataManager.getOverlappedRectangle(viewId, newViewId);
        return dataManager.alsoTouchedTeaser(viewId, (int)event.getRawX() + horizontalScrollView.getScrollX(), (int)event.getRawY()) &&
                belongsToLeftTriangle(overlappedRectangle, (int)event.getRawX() + horizontalScrollView.getScrollX(), (int)event.getRawY());

	}
	
	//Determines if the x and y corresponds to the upper left triangle of the given rectangle
    private boolean belongsToLeftTriangle(Rect rectangle, int x, int y){

        //Without an overlapping area the point is treated as inside
        if (rectangle == null)
            return true;

        // The corners (left, bottom), (right, top) and (left, top) form the half of the rectangle
        // above the diagonal that runs from its bottom-left to its top-right.
        Triangle leftTriangle = new Triangle(rectangle.left, rectangle.bottom, rectangle.right, rectangle.top, rectangle.left, rectangle.top);
        return leftTriangle.contains(x, y);

    }

    //Triangle used for point-in-triangle tests
    private class Triangle{

        /**
         * x3 and y3 are the reference vertex. The four differences and det are computed once, so
         * each contains call only needs multiplications and additions.
         */
        private final int x3, y3, x32, x13, y31, y23, det, minD, maxD;

        Triangle(int x1, int y1, int x2, int y2, int x3, int y3){

            this.x3 = x3;
            this.y3 = y3;
            y23 = y2 - y3;
            x32 = x3 - x2;
            y31 = y3 - y1;
            x13 = x1 - x3;

            // det is twice the signed area. Its sign depends on the vertex order, so minD and maxD
            // give a range of [det, 0] or [0, det] that fits either order.
            det = y23 * x13 - x32 * y31;
            minD = Math.min(det, 0);
            maxD = Math.max(det, 0);

        }

        /**
         * Uses barycentric weights scaled by det: the point is inside when all three weights fall
         * in the same range as det, and points on an edge count as inside. With corners (0,10),
         * (10,0) and (0,0), det is -100. Point (2,3) gives -30, -20 and -50, all inside. Point
         * (8,9) gives w3 = 70, so it is outside.
         */
        boolean contains(int x, int y){

            boolean result = false;
            int dx = x - x3;
            int dy = y - y3;
            int w1 = y23 * dx + x32 * dy;
            if (w1 >= minD && w1 <= maxD){

                int w2 = y31 * dx + x13 * dy;
                if (w2 >= minD && w2 <= maxD){

                    // The three scaled weights always sum to det, so the third is found by
                    // subtraction.
                    int w3 = det - w1 - w2;
                    if (w3 >= minD && w3 <= maxD)
                        result = true;

                }

            }

            return result;

        }

    }

    //Expands the touch area of each button
    private void expandTouchArea(final View parentView, final View childView){

        // Posting delays the work until after layout, when the parent's width and height are
        // known.
        parentView.post(new Runnable() {
            @Override
            public void run() {

                //Create the new rectangle
                Rect rectangle = new Rect(0, 0, parentView.getWidth(), parentView.getHeight());

                //Set the touch delegate to the parent object
                parentView.setTouchDelegate(new TouchDelegate(rectangle, childView));

            }
        });

    }

    /**
     * DTMDriver tells the driver screen which kind of driver list to show.
     */
    private Bundle getDTMDriverBundle(){

    	Bundle args = new Bundle();
    	args.putString("DriverType", "DTMDriver");
    	return args;

    }

    /**
     * Picks the first vehicle named M6_GT3 from the cached content. If none matches, the bundle
     * comes back empty.
     */
    private Bundle getM6Bundle(){

        Bundle m6Bundle = new Bundle();
        for (Vehicle vehicle : content.getVehicles()){

            if (vehicle.getVehicleName() == VehicleName.M6_GT3) {
                m6Bundle.putSerializable(getString(R.string.vehicle), vehicle);
                break;
            }
        }

        return m6Bundle;

    }

    /**
     * Same lookup as getM6Bundle, for M4DTM. A null vehicle list gives an empty bundle.
     */
    private Bundle getM4Bundle(){

        Bundle m4Bundle = new Bundle();
        if (content.getVehicles() != null){

            for (Vehicle vehicle : content.getVehicles()){

                if (vehicle.getVehicleName() == VehicleName.M4DTM){
                    m4Bundle.putSerializable(getString(R.string.vehicle), vehicle);
                    break;
                }
            }
        }

        return m4Bundle;

    }

    /**
     * Only the name is stored, under the fascination type key, and the fragment type argument is
     * not written to the bundle.
     */
    private Bundle getFascinationBundle(String name, FragmentType fragmentType){

        Bundle fascinationBundle = new Bundle();
        fascinationBundle.putString(getString(R.string.fascination_type), name);
        return fascinationBundle;

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * mView and mDataManager are shared with the fragment.
     */
    private class GetNewsTask extends AsyncTask<Void, Void, List<NewsArticle>> {

        private ProgressBar progressBar;
        private Context context;

        public GetNewsTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            progressBar = (ProgressBar) mView.findViewById(R.id.news_progress_bar);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected List<NewsArticle> doInBackground(Void... params) {

            return mDataManager.getNews(context);
        }

        @Override
        protected void onPostExecute(List<NewsArticle> newsList) {

            // The task can finish after the fragment was detached. In that case it skips its work,
            // since the resources and the child fragment manager would not be usable.
            if (isAdded()) {

                if (progressBar != null) {
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                }
                if (newsList != null) {

                    final NewsViewPager viewPager = (NewsViewPager) mView.findViewById(R.id.pager);
                    CirclePageIndicator mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
                    NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager(), newsList);
                    viewPager.setAdapter(adapter);
                    mIndicator.setViewPager(viewPager);
                    mIndicator.setFillColor(getResources().getColor(R.color.gradient_blue_end));
                    mIndicator.setPageColor(getResources().getColor(android.R.color.darker_gray));
                    mIndicator.setStrokeColor(getResources().getColor(android.R.color.transparent));
                    boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
                    if (tabletSize) {
                        mIndicator.setRadius(10.0f);
                    }

                    // The runnable posts itself again after each slide, so sliding continues until
                    // its callbacks are removed in onPause or pauseViewPager.
                    handler = new Handler();
                    final int numOfPages = adapter.getCount();
                    update = new Runnable() {
                        @Override
                        public void run() {
                            // Wraps from the last page to the first. With 3 pages, page index 2
                            // moves to 0 and index 1 moves to 2.
                            if (viewPager.getCurrentItem() == numOfPages - 1) {
                                viewPager.setCurrentItem(0);
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                            handler.postDelayed(this, AUTO_SLIDE_TIMER);
                        }
                    };
                    handler.postDelayed(update, AUTO_SLIDE_TIMER);
                }
            }
        }
    }

    /**
     * FragmentStatePagerAdapter creates teaser fragments as pages are needed and keeps only their
     * saved state for pages that go off screen.
     */
    private class NewsPagerAdapter extends FragmentStatePagerAdapter {

        private List<NewsArticle> articles;

        public NewsPagerAdapter(FragmentManager fm, List<NewsArticle> articles) {
            super(fm);
            this.articles = articles;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment newsTeaserFragment = new NewsTeaserFragment();
            // Positions without an article still return a NewsTeaserFragment, just with no
            // arguments.
            if (articles != null && !articles.isEmpty()) {
                if (position < articles.size()) {
                    NewsArticle article = articles.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(getString(R.string.news_article), article);
                    newsTeaserFragment.setArguments(bundle);
                }
            }
            return newsTeaserFragment;

        }

        @Override
        public int getCount() {
            // Caps the pager at three pages: 5 articles give 3 pages, 2 articles give 2.
            return Math.min(3, articles.size());
        }

    }
    
    /**
     * Clears the pending slide and schedules it again, so the next automatic change comes a full
     * AUTO_SLIDE_TIMER after this call.
     */
    public void pauseViewPager(){
    	
    	handler.removeCallbacks(update);
    	handler.postDelayed(update, AUTO_SLIDE_TIMER);
    	
    }

    /**
     * The pager is looked up from mView on each call and is not cached in a field.
     */
    public NewsViewPager getViewPager(){

    	return (NewsViewPager)mView.findViewById(R.id.pager);

    }

@Override
	public void onPause() {
		super.onPause();

        // Stops the auto-slide while the fragment is not visible. onResume schedules it again.
        if (handler != null)
			if(update != null)
				handler.removeCallbacks(update);
        
        if (broadcastReceiver != null)
        	getActivity().unregisterReceiver(broadcastReceiver);
        // Stops the service started with the same intent in onResume, so broadcasts are no longer
        // produced while the fragment is paused.
        getActivity().stopService(intent);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Drops the old countdown and shows the progress bar, so the next broadcast builds a fresh
		// timer through the null check in setupLiveTimingSection.
		if (mCountdownTimerFragment != null) {
			mCountdownTimerFragment.hide();
			mProgressBar.setVisibility(View.VISIBLE);
			LiveTimingUtils.setGoneLayouts(mLayoutButtons, mCountDownTimerTitle);
			mCountdownTimerFragment = null;
        }

        if (handler != null)
            if(update != null)
                handler.postDelayed(update, AUTO_SLIDE_TIMER);

		// The intent is kept in a field because onPause needs the same one for stopService.
		// Starting the service before registering the receiver follows the order onPause undoes.
		intent = new Intent(getActivity(), BroadcastService.class);
        getActivity().startService(intent);
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter(BroadcastService.BROADCAST_ACTION));
	}
}
