package com.torvatec.motorsport.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.dtm.DTMTeam;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.dtm.DTMTeamView;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.utils.viewpager.PageChangeListener;

import java.util.List;

/**
 * BaseTeamsFragment shows the DTM teams in a view pager.
 *
 * It mainly sets the viewpager adapter and its page change listener
 */
public class BaseTeamsFragment extends Fragment {

    private static final String TAG = "BaseTeamsFragment";

    private static final int HOME_PAGE = 0;

    private BMWMotorsportContent mContent;
    private ViewPager mViewPager;
    private int mCurrentTeam;
    private int mTotalTeams;
    private ScrollIndicatorUtils mScrollIndicatorUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_base_teams, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the pager view is new, so the listener and adapter are built once per view
        // and the current page is kept when the fragment comes back to the foreground.
        if (mViewPager == null || mViewPager != getView().findViewById(R.id.view_pager)) {
            initializeViews();
        }
    }

    /**
     * Initialize the view pager in the fragment
     */
    protected void initializeViews() {
        mContent = DataManager.getInstance().getBMWMotorsportContent();
        mTotalTeams = mContent.getDTMTeams().size();

        // getView() is only available after onCreateView, which always precedes onResume.
        mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        mScrollIndicatorUtils = new ScrollIndicatorUtils(getActivity());

        if (mViewPager != null) {
            PageChangeListener pager = new PageChangeListener(getActivity(), mViewPager,
                    "DTMTeams");
            pager.setTotalPages(mTotalTeams);
            mViewPager.setOnPageChangeListener(pager);

            Bundle args = getArguments();
            // Without arguments no adapter is set and the pager stays empty.
            if (args != null) {
                setupDTMTeams();
            }
        }
    }

    /**
     * Create the DTM team view pager adapter
     */
    private void setupDTMTeams() {
        TeamPagerAdapter adapter = new TeamPagerAdapter(mContent.getDTMTeams());
        adapter.setDTMTeams(mContent.getDTMTeams());
        setViewPager(adapter);
    }

    /**
     * Set the adapter on the view pager, and check the arguments to see if the
     * page should be set to a certain team or to the page the user was looking
     * at last
     *
     * @param adapter the team pager adapter
     */
    private void setViewPager(TeamPagerAdapter adapter) {
        if (mViewPager != null) {
            mViewPager.setAdapter(adapter);
        }

        // getInt returns 0 when "currentTeam" is absent, so a missing key and the first team look
        // the same and both fall through to the stored navigation page.
        mCurrentTeam = getArguments().getInt("currentTeam");

        if (mCurrentTeam != 0) {
            mViewPager.setCurrentItem(mCurrentTeam);
        } else {
            NavigationManager manager = NavigationManager.getInstance();

            int pageNumber = manager.getCurrentPage();
            // A stored page is used once. After jumping to it, the manager is reset to HOME_PAGE
            // so the next opening starts at the first team.
            if (pageNumber != 0) {
                mViewPager.setCurrentItem(pageNumber);

                // Reset current page to home(0) after viewing a team
                manager.setCurrentPage(HOME_PAGE);
            } else {
                mViewPager.setCurrentItem(HOME_PAGE);
            }
        }
    }

    public void setCurrentPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * TeamPagerAdapter is the adapter for all the teams pages
     */
    private class TeamPagerAdapter extends PagerAdapter {

        private List<DTMTeam> dtmTeams;

        public TeamPagerAdapter(List<DTMTeam> teams) {
            dtmTeams = teams;
            // With the limit equal to the team count, every team page stays attached once created
            // instead of being destroyed while swiping.
            mViewPager.setOffscreenPageLimit(teams.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing identity is enough.
            return view == (object);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            DTMTeamView view = new DTMTeamView(getActivity(), dtmTeams.get(position));
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            int size = 0;
            if (dtmTeams != null) {
                size = dtmTeams.size();
            }
            return size;
        }

        private void setDTMTeams(List<DTMTeam> teams) {
            this.dtmTeams = teams;
        }
    }

}
