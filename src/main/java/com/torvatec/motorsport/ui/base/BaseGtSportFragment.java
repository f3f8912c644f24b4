/*
 * Hosts a pager of GT sport pages, each a GtSportPageFragment, rebuilt on every resume from the
 * shared motorsport content. initializeViews reads the FragmentType argument, attaches a
 * PageChangeListener keyed by that type's name, and builds the adapter. Only types whose name
 * contains "24h" get pages; otherwise the adapter reports zero. setViewPager then picks the start
 * page, and that page number is also handed to each page fragment.
 */
package com.torvatec.motorsport.ui.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.objects.gtsport.GtSportPage;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.gtsport.GtSportPageFragment;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;
import com.torvatec.motorsport.utils.viewpager.PageChangeListener;

import java.util.List;

public class BaseGtSportFragment extends Fragment {
    private static final String TAG = BaseGtSportFragment.class.getSimpleName();
    private BMWMotorsportContent content;

    private int totalPages;

    private int currentPage;

    private PageChangeListener mPageChangeListener;

    private ViewPager mViewPager;

    private FragmentType mFragmentType;

    /**
     * The layout must contain view_pager. The pager is looked up later, in onResume, rather than
     * here.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_teams, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting up on every resume replaces listener and adapter, so the pager shows the content
        // held at resume time.
        initializeViews();
    }

    protected void initializeViews() {
        content = DataManager.getInstance().getBMWMotorsportContent();
        // getView is non-null here because onResume runs after onCreateView has returned the view.
        mViewPager = (ViewPager)getView().findViewById(R.id.view_pager);

        if (mViewPager != null) {

            Bundle arguments = getArguments();
            if (arguments != null) {
                mFragmentType = (FragmentType) arguments.getSerializable(getString(R.string.fragment_type));
                mPageChangeListener = new PageChangeListener(getActivity(), mViewPager, mFragmentType.toString());
                mViewPager.setOnPageChangeListener(mPageChangeListener);
                setupGtSportPages();
            }
        }
    }

    private void setupGtSportPages() {
        GtSportPagerAdapter adapter = new GtSportPagerAdapter(getChildFragmentManager());

        // The match is on the enum's string form. For other types no pages are set, and totalPages
        // keeps its earlier value (0 on the first pass).
        if (mFragmentType.toString().contains("24h")) {
            adapter.setGtSportPages(content.getGtSport24hNbrPages());
            totalPages = content.getGtSport24hNbrPages().size();
            mPageChangeListener.setTotalPages(totalPages);
        }

        setViewPager(adapter);
    }

    private void setViewPager(GtSportPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        // Start page priority: the page of the chosen 24h item (drivers, teams), then a nonzero
        // page stored in NavigationManager, otherwise page 0. Zero means "unset" at both levels.
        currentPage = new NavigationUtils(getActivity()).getGtSportPageNumber(mFragmentType.toString());

        if (currentPage != 0) {
            mViewPager.setCurrentItem(currentPage);
        } else {
            NavigationManager navigationManager = NavigationManager.getInstance();

            // The stored page is used once: clearing it means a later resume falls back to page 0
            // unless a new page is stored.
            int pageNumber = navigationManager.getCurrentPage();
            if (pageNumber != 0) {
                mViewPager.setCurrentItem(pageNumber);
                // reset
                navigationManager.setCurrentPage(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    private class GtSportPagerAdapter extends FragmentStatePagerAdapter {

        private List<GtSportPage> mGtSportPages;

        public GtSportPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override public Fragment getItem(int page) {
            // Null is returned only when no pages were set, and then getCount is 0, so the pager
            // asks for no items.
            return mGtSportPages != null ? getGtSportFragment(page) : null;
        }

        @Override public int getCount() {
            return mGtSportPages != null ? mGtSportPages.size() : 0;
        }

        private Fragment getGtSportFragment(int page) {
            Fragment fragment = new GtSportPageFragment();

            GtSportPage gtSportPage = mGtSportPages.get(page);
            Bundle arguments = new Bundle();
            arguments.putSerializable(getString(R.string.gtsport_page), gtSportPage);
            // This is the page from getGtSportPageNumber, not the pager position. It is 0 whenever
            // the NavigationManager page or the default was used.
            arguments.putInt("currentPage", currentPage);
            fragment.setArguments(arguments);

            return fragment;
        }

        /**
         * Called in setupGtSportPages before setViewPager attaches the adapter, so the count is
         * already right when the pager first reads it.
         */
        private void setGtSportPages(List<GtSportPage> gtSportPages) {
            mGtSportPages = gtSportPages;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Delegates to FragmentStatePagerAdapter, which removes the page fragment and keeps
            // its saved state.
            super.destroyItem(collection, position, view);
        }

    }
}
