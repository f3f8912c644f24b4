/*
 * Shows one GT sport page that arrives in the fragment arguments as a serialized object, and hands
 * its modules to the base template fragment. Every resume reruns the whole setup. It reads the
 * page, takes the "gtsport_races" entry from the race calendar held by the data manager, and finds
 * the modules layout. It then sets the modules before calling the base initialization, and last
 * uses the page's path key to choose a race name or a fragment title.
 */
package com.torvatec.motorsport.ui.gtsport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.gtsport.GtSportPage;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;
import com.torvatec.motorsport.data.racecalendar.RaceCalendar;
import com.torvatec.motorsport.data.racecalendar.RaceCalendarItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseTemplateFragment;
import com.torvatec.motorsport.utils.races.RaceUtils;

import java.util.List;

public class GtSportPageFragment extends BaseTemplateFragment {

	private static final int SCHEDULE_RESULTS = 0;
	private static final int RANKING_RESULTS = 1;
	private static final int RESULTS_VIEW_POSITION = 1;

	private List<SportsTrophyResults> results;
	private RaceUtils mRaceUtils;
	private GtSportPage mGtSportPage;
	private LinearLayout mMainLayout;
	private GtSportRaceName mRaceName;
	private RaceCalendarItem mRaceCalendarItem;

	@Override
	public void onResume() {
		super.onResume();
		initializeViews();
	}

	@Override
	protected void initializeViews() {
		Activity activity = getActivity();
		Bundle arguments = getArguments();
		// Nothing is set up, not even the base initialization, when the arguments, the page or the
		// race calendar are missing.
		if (arguments != null) {
			mGtSportPage = (GtSportPage) arguments.getSerializable(getString(R.string.gtsport_page));
			if (mGtSportPage != null) {
				mRaceUtils = new RaceUtils(activity);
				RaceCalendar raceCalendar = DataManager.getInstance().getRaceCalendar();
				if (raceCalendar != null) {
					mRaceCalendarItem = raceCalendar.getCalendarFor("gtsport_races");
					mMainLayout = (LinearLayout) getView().findViewById(R.id.modules_layout);
					List<Module> modules = mGtSportPage.getModules();

					setModules(modules);
					super.initializeViews();

					// The path-key checks run after the base setup. A key that matches neither
					// case leaves the race name and the title as they were.
					if (mGtSportPage.getPathKey().equals(getString(R.string.gtracing_24hnbr_pathkey))) {
						mRaceName = GtSportRaceName.NURBURGRING_24H;
					}
					else if (mGtSportPage.getPathKey().equals("gtsport_race")) {
						setFragmentTitle(getString(R.string.race));
					}
				}
			}
		}
	}
}
