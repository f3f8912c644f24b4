/*
 * Turns a requested FragmentType into the Fragment to show, and tracks which top-level section
 * (MainNavigation) the user is in, through one process-wide instance. getFragment either reuses
 * the fragment tagged "previous" when it already shows the same kind of screen and moves it to the
 * stored page, or creates a new fragment and fills the caller's Bundle with defaults plus the
 * section and type. currentPage is shared state: callers set it, and getFragment resets it to 0
 * when entering a different section. getSubNavigationItems maps the recorded section to an entry
 * of the NavigationObject loaded by setNavigation, which must be called before it.
 */
package com.torvatec.motorsport.manager.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.constants.enums.MainNavigation;
import com.torvatec.motorsport.constants.enums.SportsTrophyRaceName;
import com.torvatec.motorsport.data.content.NavigationObject;
import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.data.objects.dtm.DTMRace;
import com.torvatec.motorsport.data.objects.gtsport.GtSportRace;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.data.objects.iwsc.IwscRace;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyRace;
import com.torvatec.motorsport.interfaces.DriverSelectedListener;
import com.torvatec.motorsport.manager.json.JSONManager;
import com.torvatec.motorsport.ui.base.BaseDriversFragment;
import com.torvatec.motorsport.ui.base.BaseGtSportFragment;
import com.torvatec.motorsport.ui.base.BaseRaceFragment;
import com.torvatec.motorsport.ui.base.BaseTeamsFragment;
import com.torvatec.motorsport.ui.dtm.DTMPartnersFragment;
import com.torvatec.motorsport.ui.fascination.FascinationFragment;
import com.torvatec.motorsport.ui.gtsport.GtSportPartnersFragment;
import com.torvatec.motorsport.ui.iwsc.IwscBMWTeamFragment;
import com.torvatec.motorsport.ui.iwsc.IwscPartnerFragment;
import com.torvatec.motorsport.ui.misc.MoreFragment;
import com.torvatec.motorsport.ui.multimedia.videos.VideosFragment;
import com.torvatec.motorsport.ui.multimedia.wallpapers.WallpaperFragment;
import com.torvatec.motorsport.ui.news.NewsFragment;
import com.torvatec.motorsport.ui.news.live.DTMLiveFragment;
import com.torvatec.motorsport.ui.news.racecalendar.RaceCalendarFragment;
import com.torvatec.motorsport.ui.news.social.SocialStreamFragment;
import com.torvatec.motorsport.ui.ranking.RankingFragment;
import com.torvatec.motorsport.ui.sportstrophy.SportsTrophyCompetitionFragment;
import com.torvatec.motorsport.ui.sportstrophy.SportsTrophyPartnersFragment;
import com.torvatec.motorsport.ui.vehicles.VehiclesFragment;

public final class NavigationManager {

	private static final String TAG = "NavigationManager";
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static NavigationManager instance;

	/**
	 * Navigation tree from JSONManager; null until setNavigation runs, and getSubNavigationItems
	 * dereferences it.
	 */
	private NavigationObject mNavigationObject;
	/**
	 * Only stored and returned here; nothing in this class calls it.
	 */
	private DriverSelectedListener listener;

	/**
	 * Section of the last fragment built by getFragment; null until the first matching type, and
	 * unchanged by types the switch does not handle. It drives both the page reset and
	 * getSubNavigationItems.
	 */
	private MainNavigation currentNavItem;
	/**
	 * Holds currentNavItem as it was before the latest getFragment call.
	 */
	private MainNavigation previousNavItem;

	/**
	 * Plain flag with accessors; no logic in this class reads it.
	 */
	private boolean mRaceHomeButtonClicked;

	/**
	 * Overwritten with fragmentType.toString() on every non-null getFragment call, even when no
	 * fragment results.
	 */
	private String pathName;
	
	/**
	 * Page or race index that a reused pager is moved to and that ranking screens receive as
	 * "ranking_type"; starts at 0.
	 */
	private int currentPage;

	// NavItem id's
	private static final int NEWS = 1; 
	/**
	 * These constants are passed to getNavItems().get(...), so they must match how the loaded
	 * navigation indexes its entries; for example the DTM section reads get(3) and the CURRENT
	 * section reads get(1).
	 */
	private static final int VEHICLES = 2;
	private static final int DTM = 3;
	private static final int IWSC = 4;
	private static final int GTSPORT = 5;
	private static final int SPORTS_TROPHY = 6;
	private static final int MULTIMEDIA = 7;
	

	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private NavigationManager() {
	}

	//singleton
	public static NavigationManager getInstance() {
		// The first call creates the instance; every later call returns that same object.
		if (instance == null) {
			instance = new NavigationManager();
		}
		return instance;
	}

	public void setNavigation() {
		// Replaces any previously loaded tree with the one JSONManager currently holds.
		mNavigationObject = JSONManager.getInstance().getNavigation();
	}

	public NavigationObject getNavigationObject() {
		return mNavigationObject;
	}

	/**
	 * Returns null when fragmentType is null or has no case below; otherwise a new or reused
	 * fragment. Cases that read or write args need a non-null Bundle.
	 */
	public Fragment getFragment(Activity context, FragmentType fragmentType, Bundle args) {

		Fragment f = null;
		boolean alreadyActive = false;

		if (fragmentType == null) {
			Log.e(TAG, "No FragmentType given");
		} else {

			// Captured before the switch, because each case overwrites currentNavItem.
			previousNavItem = currentNavItem;
			pathName = fragmentType.toString();

			// init Fragment based on selected fragmentType
			switch (fragmentType) {
			case DTM_DRIVER:
				// reset the page when coming from another navigation item
				if (currentNavItem != MainNavigation.DTM) {
					// Example: currentPage is 3 while in IWSC; requesting DTM_DRIVER sets it to 0,
					// while a request from within DTM keeps 3.
					currentPage = 0;
				}

				// The fragment registered under the tag "previous" is the candidate for reuse.
				f = context.getFragmentManager().findFragmentByTag("previous");

				// currentNavItem still holds the section before this call, so a drivers fragment
				// left over from IWSC is not reused for DTM.
				if (f instanceof BaseDriversFragment && currentNavItem == MainNavigation.DTM) {
					// A reused fragment keeps its existing arguments; it is moved by
					// setCurrentPage instead, and the final setArguments is skipped.
					alreadyActive = true;
					((BaseDriversFragment) f).setCurrentPage(currentPage, "DTMDriver");
				} else {
					f = new BaseDriversFragment();
				}

				DTMDriver currentDriver;

				if (args.getSerializable("DTMDriver") != null) {
					currentDriver = (DTMDriver) args.getSerializable("DTMDriver");
					args.putSerializable("DTMDriver", currentDriver);
				}

				// Set only after the reuse check, which depends on the old value.
				currentNavItem = MainNavigation.DTM;
				break;
			case FASCINATION:
			case DTM_FASCINATION:
			case SPORTSTROPHY_FASCINATION:
			case GTSPORT_FASCINATION:
			case IWSC_FASCINATION:
				// All five fascination types share one fragment class; the section comes from the
				// fascination_type string in args.
				f = new FascinationFragment();

				String fascinationType = args.getString(context.getString(R.string.fascination_type));

				// A missing, empty or unrecognised type leaves currentNavItem as it was, so the
				// sub navigation keeps showing the previous section.
				if (null != fascinationType && !"".equals(fascinationType)) {
					if (fascinationType.equals("sportstrophy"))
						currentNavItem = MainNavigation.SPORTSTROPHY;
					else if (fascinationType.equals("dtm"))
						currentNavItem = MainNavigation.DTM;
					else if (fascinationType.equals("iwsc"))
						currentNavItem = MainNavigation.IWSC;
					else if (fascinationType.equals("gtsport"))
						currentNavItem = MainNavigation.GTSPORT;
				}
				break;
			// DTM
			case DTM_RACE:
				// reset the race when coming from another navigation item
				if (currentNavItem != MainNavigation.DTM) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				// Reuse needs the DTM pager adapter, so a race fragment showing another series is
				// replaced rather than reused.
				if (f instanceof BaseRaceFragment && ((BaseRaceFragment) f).getPagerAdapter() instanceof BaseRaceFragment.DTMAdapter) {
					alreadyActive = true;
					((BaseRaceFragment) f).setCurrentRace(currentPage);
				} else {
					f = new BaseRaceFragment();
				}

				// The enum name, for example "DTM_RACE", tells BaseRaceFragment which series to
				// show.
				args.putString("RaceType", fragmentType.toString());

				DTMRace currentRace;

				// When no race is passed, a DTMRace named HOME is supplied, so the "DTMRace" key
				// is always present afterwards.
				if (args.getSerializable("DTMRace") != null) {
					currentRace = (DTMRace) args.getSerializable("DTMRace");
				} else {
					currentRace = new DTMRace();
					currentRace.setRaceName(DTMRaceName.HOME);
				}
				args.putSerializable("DTMRace", currentRace);

				currentNavItem = MainNavigation.DTM;
				break;
			// Unlike the other pager cases, currentPage is not reset here, and any
			// BaseTeamsFragment under "previous" is reused.
			case DTM_TEAM:
				f = context.getFragmentManager().findFragmentByTag("previous");

				if (f instanceof BaseTeamsFragment) {
					alreadyActive = true;
					((BaseTeamsFragment) f).setCurrentPage(currentPage);
				} else {
					f = new BaseTeamsFragment();
				}
				
				currentNavItem = MainNavigation.DTM;
				break;
			case DTM_PARTNERS:
				// Partner screens are always created fresh, with no reuse check.
				f = new DTMPartnersFragment();

				currentNavItem = MainNavigation.DTM;
				break;
			case DTM_RANKING:
				if (currentNavItem != MainNavigation.DTM) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				// The ranking type keeps a DTM ranking from being reused for IWSC, and the
				// reverse.
				if (f instanceof RankingFragment && ((RankingFragment) f).getType() == RankingFragment.Type.DTM) {
					alreadyActive = true;
					((RankingFragment) f).setCurrentPage(currentPage);
				} else {
					f = new RankingFragment();
				}

				// Example: currentPage 2 puts "ranking_type" = 2 into args.
				args.putInt("ranking_type", currentPage);

				args.putSerializable(context.getString(R.string.ranking_fragment_type), RankingFragment.Type.DTM);
				currentNavItem = MainNavigation.DTM;
				break;
			// IWSC
			case IWSC_DRIVER:
				// reset the page when coming from another navigation item
				if (currentNavItem != MainNavigation.IWSC) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				// Same reuse rule as DTM_DRIVER, keyed on the IWSC section.
				if (f instanceof BaseDriversFragment && currentNavItem == MainNavigation.IWSC) {
					alreadyActive = true;
					((BaseDriversFragment) f).setCurrentPage(currentPage, "IwscDriver");
				} else {
					f = new BaseDriversFragment();
				}

				IwscDriver currentIwscDriver;

				if (args.getSerializable("IwscDriver") != null) {
					currentIwscDriver = (IwscDriver) args.getSerializable("IwscDriver");
					args.putSerializable("IwscDriver", currentIwscDriver);
				}

				currentNavItem = MainNavigation.IWSC;
				break;
			case IWSC_RACE:
				// reset the race when coming from another navigation item
				if (currentNavItem != MainNavigation.IWSC) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				if (f instanceof BaseRaceFragment && ((BaseRaceFragment) f).getPagerAdapter() instanceof BaseRaceFragment.IWSCAdapter) {
					alreadyActive = true;
					((BaseRaceFragment) f).setCurrentRace(currentPage);
				} else {
					f = new BaseRaceFragment();
				}

				args.putString("RaceType", fragmentType.toString());

				IwscRace currentIwscRace;

				// The key is "IWSCRace", spelled differently from "IwscDriver" above; the readers
				// must use the same exact strings.
				if (args.getSerializable("IWSCRace") != null) {
					currentIwscRace = (IwscRace) args.getSerializable("IWSCRace");
				} else {
					currentIwscRace = new IwscRace();
					currentIwscRace.setRaceName(IWSCRaceName.HOME);
				}
				args.putSerializable("IWSCRace", currentIwscRace);

				currentNavItem = MainNavigation.IWSC;
				break;
			case IWSC_RANKING:
				if (currentNavItem != MainNavigation.IWSC) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				if (f instanceof RankingFragment && ((RankingFragment) f).getType() == RankingFragment.Type.IWSC) {
					alreadyActive = true;
					((RankingFragment) f).setCurrentPage(currentPage);
				} else {
					f = new RankingFragment();
				}

				args.putInt("ranking_type", currentPage);

				args.putSerializable(context.getString(R.string.ranking_fragment_type), RankingFragment.Type.IWSC);
				currentNavItem = MainNavigation.IWSC;
				break;
			case IWSC_PARTNERS:
				f = new IwscPartnerFragment();

				currentNavItem = MainNavigation.IWSC;
				break;
			case IWSC_BMW_TEAM:
				f = new IwscBMWTeamFragment();

				currentNavItem = MainNavigation.IWSC;
				break;
			// GTSPORT
			case GTSPORT_RACE:
				// reset the race when coming from another navigation item
				if (currentNavItem != MainNavigation.GTSPORT) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				// Reuse needs the GT Sport race adapter.
				if (f instanceof BaseRaceFragment && ((BaseRaceFragment) f).getPagerAdapter() instanceof BaseRaceFragment.GtSportRaceAdapter) {
					alreadyActive = true;
					((BaseRaceFragment) f).setCurrentRace(currentPage);
				} else {
					f = new BaseRaceFragment();
				}

				args.putString("RaceType", fragmentType.toString());

				GtSportRace currenGtRace;

				if (args.getSerializable("GTSportRace") != null) {
					currenGtRace = (GtSportRace) args.getSerializable("GTSportRace");
				} else {
					currenGtRace = new GtSportRace();
					currenGtRace.setRaceName(GtSportRaceName.HOME);
				}
				args.putSerializable("GTSportRace", currenGtRace);

				currentNavItem = MainNavigation.GTSPORT;
				break;
			case GTSPORT_24H_DRIVER:
			case GTSPORT_24H_TEAM:
			case GTSPORT_24H_RACE:
				// The three 24h types share one fragment; they differ only by the fragmentType
				// stored in args below.
				f = new BaseGtSportFragment();

				currentNavItem = MainNavigation.GTSPORT;
				break;
			case GTSPORT_PARTNERS:
				f = new GtSportPartnersFragment();

				currentNavItem = MainNavigation.GTSPORT;
				break;
			// SPORTSTROPHY
			case SPORTSTROPHY_RACE:
				// reset the race when coming from another navigation item
				if (currentNavItem != MainNavigation.SPORTSTROPHY) {
					currentPage = 0;
				}

				f = context.getFragmentManager().findFragmentByTag("previous");

				// Reuse needs the Sports Trophy race adapter.
				if (f instanceof BaseRaceFragment && ((BaseRaceFragment) f).getPagerAdapter() instanceof BaseRaceFragment.SportsTrophyRaceAdapter) {
					alreadyActive = true;
					((BaseRaceFragment) f).setCurrentRace(currentPage);
				} else {
					f = new BaseRaceFragment();
				}

				args.putString("RaceType", fragmentType.toString());

				SportsTrophyRace currentSportsTrophyRace;

				if (args.getSerializable("SportsTrophyRace") != null) {
					currentSportsTrophyRace = (SportsTrophyRace) args.getSerializable("SportsTrophyRace");
				} else {
					currentSportsTrophyRace = new SportsTrophyRace();
					currentSportsTrophyRace.setRaceName(SportsTrophyRaceName.HOME);
				}
				args.putSerializable("SportsTrophyRace", currentSportsTrophyRace);

				currentNavItem = MainNavigation.SPORTSTROPHY;
				break;
			case SPORTSTROPHY_COMPETITION:
				f = new SportsTrophyCompetitionFragment();

				currentNavItem = MainNavigation.SPORTSTROPHY;
				break;
			case SPORTSTROPHY_PARTNERS:
				f = new SportsTrophyPartnersFragment();

				currentNavItem = MainNavigation.SPORTSTROPHY;
				break;
			case VEHICLES_M4_DTM:
			case VEHICLES_i_SAFETYCARS:
			case VEHICLES_M235i:
			case VEHICLES_M_SAFETYCARS:
			case VEHICLES_M6_GT3:
			case VEHICLES_M6_GTLM:
				currentNavItem = MainNavigation.VEHICLES;
				// Every vehicle variant uses VehiclesFragment; the variant is read from the
				// fragmentType placed in args.
				f = new VehiclesFragment();
				break;
			case NEWS:
				f = new NewsFragment();

				// News, live, calendar and social screens all belong to the CURRENT section.
				currentNavItem = MainNavigation.CURRENT;
				break;
			case LIVE_DTM:
				f = new DTMLiveFragment();

				currentNavItem = MainNavigation.CURRENT;
				break;
			case RACE_CALENDAR:
				f = new RaceCalendarFragment();

				currentNavItem = MainNavigation.CURRENT;
				break;
			case SOCIAL_STREAM:
				f = new SocialStreamFragment();

				currentNavItem = MainNavigation.CURRENT;
				break;
			case MORE:
				f = new MoreFragment();

				// getSubNavigationItems has no case for MORE, so this section yields an empty
				// NavItem.
				currentNavItem = MainNavigation.MORE;
				break;
			case VIDEOS:
				f = new VideosFragment();

				currentNavItem = MainNavigation.MULTIMEDIA;
				break;
			case WALLPAPERS:
				f = new WallpaperFragment();

				currentNavItem = MainNavigation.MULTIMEDIA;
				break;
			
			default:
				// Leaves f null and currentNavItem unchanged.
				break;
			}

			if (f == null) {
				// Logged under the tag "ContentActivity", not TAG.
				Log.e("ContentActivity", "No Fragment for: " + fragmentType);
			}
			// The caller's Bundle is changed in place even when the fragment is reused, although
			// it is then not attached to it.
			if (args != null) {
				args.putSerializable("currentNavItem", currentNavItem);
				args.putSerializable("fragmentType", fragmentType);
				
				// Arguments are attached only to a newly created fragment.
				if (!alreadyActive && (f != null)) {
					f.setArguments(args);
				}
			}
		}
		return f;
	}

	/**
	 * Based on the currentNavItem, get the NavItem with subnavigation information
	 * @return the NavItem of the current navigation, or null if none is selected
	 */
	public NavItem getSubNavigationItems() {
		// Returned unchanged for sections with no case, such as MORE.
		NavItem parentItem = new NavItem();

		// Null until getFragment has recorded a section.
		if (currentNavItem != null) {
			switch (currentNavItem) {
			case CURRENT:
				// CURRENT maps to the NEWS entry; the other sections map by their own constant.
				parentItem = mNavigationObject.getNavItems().get(NEWS);
				break;
			case VEHICLES:
				parentItem = mNavigationObject.getNavItems().get(VEHICLES);
				break;
			case DTM:
				parentItem = mNavigationObject.getNavItems().get(DTM);
				break;
			case IWSC:
				parentItem = mNavigationObject.getNavItems().get(IWSC);
				break;
			case SPORTSTROPHY:
				parentItem = mNavigationObject.getNavItems().get(SPORTS_TROPHY);
				break;
			case GTSPORT:
				parentItem = mNavigationObject.getNavItems().get(GTSPORT);
				break;
			case MULTIMEDIA:
				parentItem = mNavigationObject.getNavItems().get(MULTIMEDIA);
				break;
			default:
				break;
			}
		} else {
			Log.e(TAG, "No sub navigation items selected");
			// Callers must handle null here, unlike the empty NavItem returned for unmapped
			// sections.
			parentItem = null;
		}

		return parentItem;
	}

	public void setDTMDriverSelectedListener(DriverSelectedListener driverSelectedListener) {
		this.listener = driverSelectedListener;
	}

	public DriverSelectedListener getDriverSelectedListener() {
		return listener;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Set before getFragment so that a reused pager opens this page; getFragment may reset it to 0
	 * on a section change.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setRaceHomeButtonClicked(boolean clicked) {
		mRaceHomeButtonClicked = clicked;
	}

	public boolean isRaceHomeButtonClicked() {
		return mRaceHomeButtonClicked;
	}

}
