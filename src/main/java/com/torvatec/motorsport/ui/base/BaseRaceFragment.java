/*
 * Shows one series' races in a ViewPager, one page per race, and fills each page with downloaded
 * results. onCreateView reads the RaceType argument to pick one of four inner adapters and the
 * matching calendar from DataManager. It then turns the race argument's path key into a start page
 * and attaches a PageChangeListener. Each adapter keeps every page alive and collects its views as
 * the pager creates them; once the view count reaches the race count, it starts one AsyncTask per
 * race. Results gather in a map on the UI thread and go to all views together once every expected
 * race has reported. The adapters read the fragment's viewPager and calendar fields, so those must
 * be set before an adapter is built.
 */
package com.torvatec.motorsport.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.constants.enums.SportsTrophyRaceName;
import com.torvatec.motorsport.data.objects.dtm.DTMRace;
import com.torvatec.motorsport.data.objects.dtm.DTMResults;
import com.torvatec.motorsport.data.objects.gtsport.GtSportRace;
import com.torvatec.motorsport.data.objects.gtsport.GtSportResults;
import com.torvatec.motorsport.data.objects.iwsc.IwscRace;
import com.torvatec.motorsport.data.objects.iwsc.IwscResults;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyRace;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.data.races.DTMRaceResults;
import com.torvatec.motorsport.data.races.IwscRaceResults;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.dtm.DTMRaceView;
import com.torvatec.motorsport.ui.gtsport.GtSportRaceView;
import com.torvatec.motorsport.ui.iwsc.IwscRaceView;
import com.torvatec.motorsport.ui.sportstrophy.SportsTrophyRaceView;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;
import com.torvatec.motorsport.utils.viewpager.PageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRaceFragment extends Fragment {
	
	/**
	 * Race count of the chosen series, passed to the PageChangeListener as its page total.
	 */
	private int totalRaces;
	/**
	 * Start page: the race number NavigationUtils derives from the race argument's path key. When
	 * no race argument is present it keeps its earlier value, 0 on a new fragment.
	 */
	private int currentRace;
	private ViewPager viewPager;
	
	private PagerAdapter mPagerAdapter;
	/**
	 * Only the calendar for the chosen race type is set, and only when DataManager has a race
	 * calendar; the others stay null. Pages without modules receive it, and the IWSC, GT Sport and
	 * Sports Trophy adapters test theirs before downloading.
	 */
	private RaceCalendarItem dtmRaceCalendar;
	private RaceCalendarItem iwscRaceCalendar;
	private RaceCalendarItem gtSportRaceCalendar;
	private RaceCalendarItem sportsTrophyRaceCalendar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_base_race, container, false);

		// Must be assigned before any adapter is built, because each adapter constructor sets the
		// offscreen page limit on this field.
		viewPager = (ViewPager) v.findViewById(R.id.sensible_view_pager);
		mPagerAdapter = null;

		// Arguments must be set before the view is created. Accepted values are "dtm_race",
		// "iwsc_race", "gtsport_races" and "sportstrophy_race". A missing value means "dtm_race",
		// and any other value leaves the adapter null and totalRaces unchanged.
		String raceType = getArguments().getString("RaceType", "dtm_race");
		RaceCalendar rc = DataManager.getInstance().getRaceCalendar();
		
		if (raceType.equals("dtm_race")) {
			mPagerAdapter = new DTMAdapter(getActivity());
			if (rc != null) dtmRaceCalendar = rc.getCalendarFor("dtm_races");
			totalRaces = DataManager.getInstance().getBMWMotorsportContent().getDTMRaces().size();
		} else if (raceType.equals("iwsc_race")) {
			mPagerAdapter = new IWSCAdapter(getActivity());
			if (rc != null) iwscRaceCalendar = rc.getCalendarFor("iwsc_races");
			totalRaces = DataManager.getInstance().getBMWMotorsportContent().getIWSCRaces().size();
		} else if (raceType.equals("gtsport_races")) {
			if (rc != null) gtSportRaceCalendar = rc.getCalendarFor("gtsport_races");
			mPagerAdapter = new GtSportRaceAdapter(getActivity());
			totalRaces = DataManager.getInstance().getBMWMotorsportContent().getGtSportRaces().size();
		} else if (raceType.equals("sportstrophy_race")) {
			if (rc != null) sportsTrophyRaceCalendar = rc.getCalendarFor("sportstrophy_races");
			mPagerAdapter = new SportsTrophyRaceAdapter(getActivity());
			totalRaces = DataManager.getInstance().getBMWMotorsportContent().getSportsTrophyRaces().size();
		}

		// By this point the calendar field for the chosen type is already filled, so pages built
		// from now on can read it.
		viewPager.setAdapter(mPagerAdapter);

		Bundle arg = getArguments();

		NavigationUtils navUtils = new NavigationUtils(getActivity());
		String path;
		// Only the first race argument present is used, checked in the order DTM, GT Sport, Sports
		// Trophy, IWSC; its path key becomes the page index.
		if(getArguments().get("DTMRace") != null) {
			DTMRace dtmRace = ((DTMRace) getArguments().get("DTMRace"));
			path = (dtmRace != null) ? dtmRace.getPathKey() : null;
			currentRace = navUtils.getRaceNumber(path);
		} else if (getArguments().get("GTSportRace") != null) {
			GtSportRace gtSportRace = ((GtSportRace) getArguments().get("GTSportRace"));
			path = (gtSportRace != null) ? gtSportRace.getPathKey() : null;
			currentRace = navUtils.getRaceNumber(path);
		} else if (getArguments().get("SportsTrophyRace") != null) {
			SportsTrophyRace stRace = ((SportsTrophyRace) getArguments().get("SportsTrophyRace"));
			path = (stRace != null) ? stRace.getPathKey() : null;
			currentRace = navUtils.getRaceNumber(path);
		} else if (getArguments().get("IWSCRace") != null) {
			IwscRace iwscRace = ((IwscRace) getArguments().get("IWSCRace"));
			path = (iwscRace != null) ? iwscRace.getPathKey() : null;
			currentRace = navUtils.getRaceNumber(path);
		}
		
		// This jump happens before the listener is attached, so the listener learns the start page
		// only through its constructor.
		setCurrentRace(currentRace);

		PageChangeListener pageChangeListener = new PageChangeListener(getActivity(), viewPager, raceType,
				currentRace);
		pageChangeListener.setTotalPages(totalRaces);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// These jumps come after the listener is attached and take the plain "currentRace" int
		// argument, not the path-derived page; the currentRace field is not updated. The calendar
		// flag is checked first, so when both flags are set the live-timing branch is skipped.
		if (arg.getBoolean("loadedFromRaceCalendarFragment")) {
			setCurrentRace(arg.getInt("currentRace"));
		} else if (arg.getBoolean("loadedFromLiveTiming")) {
			setCurrentRace(arg.getInt("currentRace"), true);
		}

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (viewPager != null)
			viewPager.removeAllViews();
		viewPager = null;

		dtmRaceCalendar = null;
		iwscRaceCalendar = null;
		gtSportRaceCalendar = null;
		sportsTrophyRaceCalendar = null;

		mPagerAdapter = null;
	}

	/**
	 * Null before onCreateView, after onDestroy, or when RaceType matched none of the four values.
	 */
	public PagerAdapter getPagerAdapter() {
		return mPagerAdapter;
	}

	/**
	 * Needs the pager created in onCreateView.
	 */
	public void setCurrentRace(int position) {
		viewPager.setCurrentItem(position);
	}

	/**
	 * Only valid for the DTM race type, because the adapter is cast to DTMAdapter. The marked item
	 * is read back from the pager after the jump, so it is the page the pager reports rather than
	 * the raw argument.
	 */
	public void setCurrentRace(int position, boolean fromNotification) {
		viewPager.setCurrentItem(position);
		if (fromNotification) {
			((DTMAdapter) viewPager.getAdapter()).scrollCurrentItem(viewPager.getCurrentItem());
		}
	}

	/**
	 * The pager holds one DTMRaceView per race. Races with modules get neither calendar nor pager.
	 * All other races get the DTM calendar and the pager. The results downloads start once every
	 * page exists.
	 */
	public class DTMAdapter extends PagerAdapter {
		/**
		 * Views in creation order, not race order. destroyItem never removes from this list, so
		 * its size counts pages created so far.
		 */
		private List<DTMRaceView> raceViews;
		private List<DTMRace> races = DataManager.getInstance().getBMWMotorsportContent().getDTMRaces();
		/**
		 * -1 means no page is marked.
		 */
		private int scrollItem = -1;

		private Activity mActivity;
		/**
		 * Filled on the UI thread by onPostExecute, one entry per race name; a later result for
		 * the same name replaces the earlier one.
		 */
		private Map<DTMRaceName, DTMRaceResults> dtmRaceResults;

		public DTMAdapter(Activity a) {

			// Keeps every page alive once created, so each race's page is instantiated once and
			// the view count can reach the race count. With 8 races the limit is 7.
			viewPager.setOffscreenPageLimit(races.size() - 1);
			raceViews = new ArrayList<DTMRaceView>();
			dtmRaceResults = new HashMap<DTMRaceName, DTMRaceResults>();
			mActivity = a;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			DTMRaceView layout;

			// A page is built in the marked mode when its race name's ordinal plus one equals the
			// marked item. With scrollItem 3, the race whose name has ordinal 2 is marked. Only
			// pages created after scrollCurrentItem are affected.
			if ((scrollItem > -1) && (races.get(position).getRaceName().ordinal() + 1 == scrollItem)) {
				layout = new DTMRaceView(mActivity, true);
			} else {
				layout = new DTMRaceView(mActivity, false);
			}

			if (races.get(position).getModules() != null) {
				layout.setData(races.get(position), null, null);
				collection.addView(layout);
				raceViews.add(layout);
			} else {
				layout.setData(races.get(position), dtmRaceCalendar, viewPager);
				collection.addView(layout);
				raceViews.add(layout);
			}

			// This runs once, when the last page is created, whichever page that is. The loop
			// starts at 1, so no results are fetched for the first race (the calendar page). The
			// calendar is read again from DataManager rather than from dtmRaceCalendar. Nothing is
			// fetched when no race calendar is loaded.
			if (raceViews.size() == races.size() && DataManager.getInstance().getRaceCalendar() != null) {
				for (int i = 1; i < races.size(); i++) {
					new DownloadDTMResultsInfoTask(races.get(i).getRaceName(), DataManager.getInstance().getRaceCalendar().getCalendarFor("dtm_races").getResultsPath()).execute();
				}
			}

			return layout;
		}

		public void scrollCurrentItem(int i) {
			scrollItem = i;
		}

		@Override
		public int getCount() {
			return races.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the key object and the view are
			// compared by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
		
		/**
		 * Fetches one race's results off the UI thread. onPostExecute runs on the UI thread, so
		 * every write to the results map happens there, one at a time.
		 */
		private class DownloadDTMResultsInfoTask extends AsyncTask<Void, Void, List<List<DTMResults>>> {
			private DTMRaceName mRaceName;
			private String mResultsPath;
			
			public DownloadDTMResultsInfoTask(DTMRaceName raceName, String resultsPath) {
				mRaceName = raceName;
				mResultsPath = resultsPath;
			}
			
			@Override
			protected List<List<DTMResults>> doInBackground(Void... voids) {
				DataManager dataManager = DataManager.getInstance();
				
				return dataManager.getDTMResults(mRaceName, mResultsPath);
			}
			
			@Override
			protected void onPostExecute(List<List<DTMResults>> results) {
				if (dtmRaceResults != null) {
					dtmRaceResults.put(mRaceName, new DTMRaceResults(results));
					
					// The first race in the list is never downloaded, so the map is complete at
					// one less than the view count. With 5 pages, the update runs when the fourth
					// result arrives.
					if (dtmRaceResults.size() == raceViews.size() - 1) {
						// Running i up to and including the map size covers all views: with 4
						// results, i goes from 0 to 4 over 5 views. The view whose race has no
						// entry receives null from the map.
						for (int i = 0; i <= dtmRaceResults.size(); ++i) {
							raceViews.get(i).updateResults(dtmRaceResults.get(raceViews.get(i).getDTMRace().getRaceName()));
						}
					}
				}
			}
		}
	}

	public class IWSCAdapter extends PagerAdapter {
		private List<IwscRaceView> raceViews;
		private List<IwscRace> races = DataManager.getInstance().getBMWMotorsportContent().getIWSCRaces();
		private Activity mActivity;
		private Map<IWSCRaceName, IwscRaceResults> iwscRaceResults;

		public IWSCAdapter(Activity a) {

			viewPager.setOffscreenPageLimit(races.size() - 1);
			raceViews = new ArrayList<IwscRaceView>();
			iwscRaceResults = new HashMap<IWSCRaceName, IwscRaceResults>();

			mActivity = a;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// Unlike DTM pages, IWSC pages have no marked mode.
			IwscRaceView raceView = new IwscRaceView(mActivity);

			if (races.get(position).getModules() != null) {
				raceView.setData(races.get(position), null, null);
			} else {
				raceView.setData(races.get(position), iwscRaceCalendar, viewPager);
			}

			collection.addView(raceView);
			raceViews.add(raceView);

			// This runs once, when the last page is created, whichever page that is. Each results
			// path ends in the race's 0-based list index; index 2, for example, appends "2/1.csv"
			// to the calendar's results path. The calendar is set in onCreateView and stays null
			// if no race calendar was loaded, in which case nothing is fetched.
			if (raceViews.size() == races.size() && iwscRaceCalendar != null) {
				// Unlike DTM, the loop starts at 0, so every race, the first one included, is
				// fetched.
				for (int i = 0; i < races.size(); i++) {

					String resultsPath = "http://www.racing-content.example/content/dam/app/sportsmarketing/Racing_App/APP%20Content/v6/"
							+ iwscRaceCalendar.getResultsPath() + i + "/1.csv";

					Log.d("motorsport", "resultsPath = " + resultsPath);

					new DownloadIWSCResultsInfoTask(races.get(i).getRaceName(), resultsPath).execute();
				}
			}

			return raceView;
		}

		@Override
		public int getCount() {
			return races.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
		
		private class DownloadIWSCResultsInfoTask extends
		AsyncTask<Void, Void, List<IwscResults>> {
			
			private IWSCRaceName mRaceName;
			private String resultsPath;

			public DownloadIWSCResultsInfoTask(IWSCRaceName raceName, String resultsPath) {
				mRaceName = raceName;
				this.resultsPath = resultsPath;
			}

			@Override
			protected List<IwscResults> doInBackground(
					Void... voids) {
				DataManager dataManager = DataManager.getInstance();
				
				return dataManager.getResults(mRaceName, resultsPath);
			}

			@Override
			protected void onPostExecute(List<IwscResults> results) {
				if (iwscRaceResults != null) {
					// Results are wrapped in IwscRaceResults here, and the views get the plain
					// list back through getResults.
					iwscRaceResults.put(mRaceName, new IwscRaceResults(results));

					// Results are looked up by race name, so download completion order and page
					// creation order do not matter. The update runs only once every view has a result.
					if (iwscRaceResults.size() == raceViews.size()) {
						for (int i = 0; i < iwscRaceResults.size(); ++i) {
							raceViews.get(i).updateResults(iwscRaceResults.get(raceViews.get(i).getIwscRace().getRaceName()).getResults());
						}
					}
				}
			}
		}
	}

	public class GtSportRaceAdapter extends PagerAdapter {
		private List<GtSportRaceView> raceViews;
		private List<GtSportRace> races = DataManager.getInstance().getBMWMotorsportContent().getGtSportRaces();
		private Activity mActivity;
		/**
		 * Holds the raw result list per race name, with no wrapper object.
		 */
		private Map<GtSportRaceName, List<GtSportResults>> gtSportRaceResults;

		public GtSportRaceAdapter(Activity a) {

			viewPager.setOffscreenPageLimit(races.size() - 1);
			raceViews = new ArrayList<GtSportRaceView>();
			gtSportRaceResults = new HashMap<GtSportRaceName, List<GtSportResults>>();

			mActivity = a;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {

			if (races.get(position).getModules() != null) {
				GtSportRaceView raceView = new GtSportRaceView(mActivity);
				raceView.setData(races.get(position), null, null);

				collection.addView(raceView);
				raceViews.add(raceView);

				// Called after each page from either branch, so the check inside sees every new
				// view count.
				downloadResultsOnceAllPagesExist();

				return raceView;

			} else {
				GtSportRaceView raceView = new GtSportRaceView(mActivity);
				raceView.setData(races.get(position), gtSportRaceCalendar, viewPager);

				collection.addView(raceView);
				raceViews.add(raceView);
				downloadResultsOnceAllPagesExist();

				return raceView;
			}
		}

		private void downloadResultsOnceAllPagesExist() {
			// This runs once, when every page exists, whether the last page created is a race
			// or the calendar. A race with a series takes its
			// whole path from the calendar by path key. Any other race uses the calendar's
			// results path plus its race name; a race named R1 gives "R1/1.csv". Nothing is
			// fetched when no calendar is loaded.
			if (raceViews.size() == races.size() && gtSportRaceCalendar != null) {
				for (int i = 0; i < races.size(); i++) {

					String resultsPath = "http://www.racing-content.example/content/dam/app/sportsmarketing/Racing_App/APP%20Content/v6/";

					if (races.get(i).getSeries() != null) {
						resultsPath += gtSportRaceCalendar.getResultPathFor(races.get(i).getPathKey());
					} else {
						resultsPath += gtSportRaceCalendar.getResultsPath() + races.get(i).getRaceName().toString()
								+ "/" + 1 + ".csv";
					}

					Log.d("motorsport", "resultsPath = " + resultsPath);

					new DownloadGtSportRaceResultsInfoTask(races.get(i).getRaceName(), resultsPath).execute();
				}
			}
		}

		@Override
		public int getCount() {
			return races.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
		
		private class DownloadGtSportRaceResultsInfoTask extends
		AsyncTask<Void, Void, List<GtSportResults>> {
			
			private GtSportRaceName mRaceName;
			private String resultsPath;

			public DownloadGtSportRaceResultsInfoTask(GtSportRaceName raceName, String resultsPath) {
				mRaceName = raceName;
				this.resultsPath = resultsPath;
			}

			@Override
			protected List<GtSportResults> doInBackground(
					Void... voids) {
				DataManager dataManager = DataManager.getInstance();
				
				return dataManager.getResults(mRaceName, resultsPath);
			}

			@Override
			protected void onPostExecute(List<GtSportResults> results) {
				if (gtSportRaceResults != null) {
					// Stored as the plain list; a second result for the same race name replaces
					// the first without raising the count.
					gtSportRaceResults.put(mRaceName, results);

					// Results are paired with views by race name. The update runs only once every
					// view has a result.
					if (gtSportRaceResults.size() == raceViews.size()) {
						for (int i = 0; i < gtSportRaceResults.size(); ++i) {
							raceViews.get(i).updateResults(gtSportRaceResults.get(raceViews.get(i).getRace().getRaceName()));
						}
					}
				}
			}
		}
	}

	public class SportsTrophyRaceAdapter extends PagerAdapter {
		private List<SportsTrophyRaceView> raceViews;
		private List<SportsTrophyRace> races = DataManager.getInstance().getBMWMotorsportContent().getSportsTrophyRaces();
		private Activity mActivity;
		/**
		 * Holds the raw result list per race name, as in the GT Sport adapter.
		 */
		private Map<SportsTrophyRaceName, List<SportsTrophyResults>> sportsTrophyResults;

		public SportsTrophyRaceAdapter(Activity a) {

			viewPager.setOffscreenPageLimit(races.size() - 1);
			raceViews = new ArrayList<SportsTrophyRaceView>();
			sportsTrophyResults = new HashMap<SportsTrophyRaceName, List<SportsTrophyResults>>();

			mActivity = a;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {

			if (races.get(position).getModules() != null) {
				SportsTrophyRaceView raceView = new SportsTrophyRaceView(mActivity);
				raceView.setData(races.get(position), null, null);

				collection.addView(raceView);
				raceViews.add(raceView);

				// Called after each page from either branch, so the check inside sees every new
				// view count.
				downloadResultsOnceAllPagesExist();

				return raceView;

			} else {
				SportsTrophyRaceView raceView = new SportsTrophyRaceView(mActivity);
				raceView.setData(races.get(position), sportsTrophyRaceCalendar, viewPager);

				collection.addView(raceView);
				raceViews.add(raceView);
				downloadResultsOnceAllPagesExist();

				return raceView;
			}
		}

		private void downloadResultsOnceAllPagesExist() {
			// The same rules as in the GT Sport adapter apply, using the Sports Trophy
			// calendar.
			if (raceViews.size() == races.size() && sportsTrophyRaceCalendar != null) {
				for (int i = 0; i < races.size(); i++) {

					String resultsPath = "http://www.racing-content.example/content/dam/app/sportsmarketing/Racing_App/APP%20Content/v6/";

					if (races.get(i).getSeries() != null) {
						resultsPath += sportsTrophyRaceCalendar.getResultPathFor(races.get(i).getPathKey());
					} else {
						resultsPath += sportsTrophyRaceCalendar.getResultsPath()
								+ races.get(i).getRaceName().toString() + "/" + 1 + ".csv";
					}

					Log.d("motorsport", "resultsPath = " + resultsPath);

					new DownloadSportsTrophyResultsInfoTask(races.get(i).getRaceName(), resultsPath).execute();
				}
			}
		}

		@Override
		public int getCount() {
			return races.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
		
		private class DownloadSportsTrophyResultsInfoTask extends
		AsyncTask<Void, Void, List<SportsTrophyResults>> {
			
			private SportsTrophyRaceName mRaceName;
			private String resultsPath;

			public DownloadSportsTrophyResultsInfoTask(SportsTrophyRaceName raceName, String resultsPath) {
				mRaceName = raceName;
				this.resultsPath = resultsPath;
			}

			@Override
			protected List<SportsTrophyResults> doInBackground(
					Void... voids) {
				DataManager dataManager = DataManager.getInstance();
				
				return dataManager.getResults(mRaceName, resultsPath);
			}

			@Override
			protected void onPostExecute(List<SportsTrophyResults> results) {
				if (sportsTrophyResults != null) {
					sportsTrophyResults.put(mRaceName, results);

					// Results are paired with views by race name. The update runs only once every
					// view has a result.
					if (sportsTrophyResults.size() == raceViews.size()) {
						for (int i = 0; i < sportsTrophyResults.size(); ++i) {
							// Each view's race name picks its result, so views created in any
							// order get their own race's list.
							raceViews.get(i).updateResults(sportsTrophyResults.get(raceViews.get(i).getRace().getRaceName()));
						}
					}
				}
			}
		}
	}
}
