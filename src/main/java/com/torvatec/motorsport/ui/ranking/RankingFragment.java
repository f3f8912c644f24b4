/*
 * Shows three ranking pages (drivers, teams, manufacturers) in a ViewPager for the series chosen
 * by the Type in the fragment arguments. Creating each page adds an empty RankingView and starts a
 * DownloadRankingInfoTask for that position. The tasks store their lists in fields shared on the
 * adapter, and the first task to find all the needed lists filled updates all three views and
 * hides the loading overlay. onDestroyView drops the view references, which turns later task
 * results into no-ops.
 */
package com.torvatec.motorsport.ui.ranking;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.Constants;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.data.objects.ranking.Ranking;
import com.torvatec.motorsport.data.racecalendar.DriverItem;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.dtm.RankingView;
import com.torvatec.motorsport.utils.viewpager.PageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankingFragment extends Fragment {
    /**
     * Page positions. The adapter's type mappings and the download tasks both switch on these, so
     * the page order is drivers, teams, manufacturers.
     */
    private static final int DRIVERS_RANKING = 0;
    private static final int TEAMS_RANKING = 1;
    private static final int MANUFACTURER_RANKINGS = 2;

    /**
     * Chooses which RankingType values and which driver list the pages use.
     */
    public enum Type { DTM, IWSC };

    /**
     * Overlay and spinner shown until all rankings arrive; onPostExecute hides both together.
     */
    private View transparency;
    private ProgressBar progressBar;

    private ViewPager mViewPager;
    private Type type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.fragment_rankings_parent, container, false );

        transparency = rootView.findViewById(R.id.ranking_transparency);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ranking_progress);

        mViewPager = (ViewPager) rootView.findViewById( R.id.view_pager );
        // With a limit of 3 and only 3 pages, every page is created up front and kept, so all
        // three downloads start on the first layout and the views map holds every page.
        mViewPager.setOffscreenPageLimit(3);

        // Arguments must hold a Type under the ranking_fragment_type key; without it, type is null
        // and the equals call below throws.
        type = (Type) getArguments().getSerializable(getActivity().getString(R.string.ranking_fragment_type));
        RankingPagerAdapter adapter = new RankingPagerAdapter();
        mViewPager.setAdapter(adapter);

        String rankingName = type.equals(Type.DTM) ? "dtm_ranking" : "iwsc_ranking";
        // Starting page index. Bundle.getInt returns 0 when the key is absent, so the drivers page
        // is the default.
        int currentRankingsPage = getArguments().getInt("ranking_type");
        setCurrentPage(currentRankingsPage);

        PageChangeListener pageChangeListener = new PageChangeListener(getActivity(), mViewPager, rankingName, currentRankingsPage);
        pageChangeListener.setTotalPages(3);
        mViewPager.setOnPageChangeListener(pageChangeListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Setting progressBar to null here is what makes onPostExecute skip its updates for tasks
        // that finish after the view is gone.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }

        this.mViewPager = null;
        this.transparency = null;
        this.progressBar = null;
    }

    /**
     * Callers must use this only while the view exists, since mViewPager is null after
     * onDestroyView.
     */
    public void setCurrentPage(int position) {
        this.mViewPager.setCurrentItem(position);
    }

    public Type getType() {
        return type;
    }

    public final class RankingPagerAdapter extends PagerAdapter {

        /**
         * Team and manufacturer lists start empty and the driver lists start null. hasResults
         * treats both the same, so a list counts as loaded only once its task stores a non-empty
         * one. Only one of the two driver lists is used for a given Type.
         */
        List<Ranking> manufacturerRankings = new ArrayList<Ranking>();
        List<Ranking> teamRankings = new ArrayList<Ranking>();
        List<DriverItem> dtmDriverItems;
        List<Ranking> iwscDriverItems;
        /**
         * Pages keyed by position, so whichever task completes last can reach all three
         * RankingViews.
         */
        HashMap<Integer, View> views = new HashMap<Integer, View>();

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so plain identity is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            // Both branches differ only in the RankingType. The RankingView is added to the pager
            // before its data loads and is filled later by onPostExecute.
            View instantiatedView = null;
            RankingView rankingView = null;

            switch (type) {
                case DTM:
                    rankingView = new RankingView(getActivity(), getDtmRankingType(position));
                    collection.addView(rankingView);
                    new DownloadRankingInfoTask(position).execute();
                    views.put(position, rankingView);
                    instantiatedView = rankingView;
                    break;
                case IWSC:
                    rankingView = new RankingView(getActivity(), getIwscRankingType(position));
                    collection.addView(rankingView);
                    new DownloadRankingInfoTask(position).execute();
                    views.put(position, rankingView);
                    instantiatedView = rankingView;
                    break;
                default:
                    break;
            }

            return instantiatedView;
        }

        /**
         * Maps a page position to its series type, and any position outside 0 to 2 falls back to
         * the driver type. Example: position 1 gives DTM_TEAM here and IWSC_TEAM in
         * getIwscRankingType.
         */
        private RankingType getDtmRankingType(int position) {
            RankingType rankingType = RankingType.DTM_DRIVER;
            switch (position) {
                case DRIVERS_RANKING:
                    rankingType = RankingType.DTM_DRIVER;
                    break;
                case TEAMS_RANKING:
                    rankingType = RankingType.DTM_TEAM;
                    break;
                case MANUFACTURER_RANKINGS:
                    rankingType = RankingType.DTM_MANUFACTURER;
                    break;
                default:
                    rankingType = RankingType.DTM_DRIVER;
                    break;
            }
            return rankingType;
        }

        private RankingType getIwscRankingType(int position) {
            RankingType rankingType = RankingType.IWSC_DRIVER;
            switch (position) {
                case DRIVERS_RANKING:
                    rankingType = RankingType.IWSC_DRIVER;
                    break;
                case TEAMS_RANKING:
                    rankingType = RankingType.IWSC_TEAM;
                    break;
                case MANUFACTURER_RANKINGS:
                    rankingType = RankingType.IWSC_MANUFACTURER;
                    break;
                default:
                    rankingType = RankingType.IWSC_DRIVER;
                    break;
            }
            return rankingType;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the view from the pager but leaves its entry in views.
            collection.removeView((View) view);
        }

        /**
         * One task per page, and each task writes only the list for its own position. The shared
         * fields are written on a background thread and read on the main thread in onPostExecute.
         */
        private class DownloadRankingInfoTask extends AsyncTask<Void, Void, Void> {

            int position;

            public DownloadRankingInfoTask(int pageNumber) {
                this.position = pageNumber;
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (type.equals(Type.DTM)) {
                    switch(position) {
                        case DRIVERS_RANKING:
                            // DTM drivers are fetched as DriverItem details rather than Ranking
                            // rows, which is why they are kept apart from iwscDriverItems.
                            dtmDriverItems = DataManager.getInstance().getDTMDriverDetails(RankingType.DTM_DRIVER);
                            break;
                        case TEAMS_RANKING:
                            teamRankings = DataManager.getInstance().getResults(RankingType.DTM_TEAM, Constants.getRankingUrl(RankingType.DTM_TEAM));
                            break;
                        case MANUFACTURER_RANKINGS:
                            manufacturerRankings = DataManager.getInstance().getResults(RankingType.DTM_MANUFACTURER , Constants.getRankingUrl(RankingType.DTM_MANUFACTURER));
                            break;
                    }
                } else if (type.equals(Type.IWSC)) {
                    switch (position) {
                        case DRIVERS_RANKING:
                            iwscDriverItems = DataManager.getInstance().getResults(RankingType.IWSC_DRIVER, Constants.getRankingUrl(RankingType.IWSC_DRIVER));
                            break;
                        case TEAMS_RANKING:
                            teamRankings = DataManager.getInstance().getResults(RankingType.IWSC_TEAM, Constants.getRankingUrl(RankingType.IWSC_TEAM));
                            break;
                        case MANUFACTURER_RANKINGS:
                            manufacturerRankings = DataManager.getInstance().getResults(RankingType.IWSC_MANUFACTURER , Constants.getRankingUrl(RankingType.IWSC_MANUFACTURER));
                            break;
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {

                // Pages update only once teams, manufacturers and one of the driver lists all hold
                // data. All three pages then update together in one pass, once: the first task
                // to find all three does it and hides the spinner. Tasks that finish earlier do
                // nothing, and if any list stays empty the overlay and spinner stay visible.
                if (hasResults(teamRankings) && (hasResults(dtmDriverItems) || hasResults(iwscDriverItems)) && hasResults(manufacturerRankings) && progressBar != null && progressBar.getVisibility() != View.GONE) {
                    ((RankingView) views.get(TEAMS_RANKING)).updateRankings(teamRankings);
                    ((RankingView) views.get(MANUFACTURER_RANKINGS)).updateRankings(manufacturerRankings);
                    // DTM driver rows also take the race track name lists of the first two team
                    // rankings, so this branch needs at least two team entries; IWSC drivers take
                    // a plain ranking list.
                    if (type.equals(Type.DTM)) {
                        ((RankingView) views.get(DRIVERS_RANKING)).updateDrivers(dtmDriverItems, teamRankings.get(0).getRaceTrackNameList(), teamRankings.get(1).getRaceTrackNameList());
                    } else {
                        ((RankingView) views.get(DRIVERS_RANKING)).updateRankings(iwscDriverItems);
                    }

                    transparency.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            /**
             * Takes a raw List so it accepts both Ranking and DriverItem lists; null and empty
             * both count as not yet loaded.
             */
            private boolean hasResults(List list) {
                return (list != null && !list.isEmpty());
            }
        }
    }
}
