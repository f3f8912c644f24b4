/*
 * Turns each ViewPager page selection into a content path key and a slide value, and passes both
 * to the hosting activity's overlay navigation. The type string given at construction picks where
 * the key comes from: a race, driver or team list in the shared content, a fixed 24h GT Sport key,
 * or a ranking type. mLastPage carries the previous page from one call to the next so the swipe
 * direction can be worked out. The host activity must be a ContentActivity for the final call to
 * succeed, and mTotalPages stays 0 until setTotalPages is called.
 */
package com.torvatec.motorsport.utils.viewpager;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.constants.enums.RankingType;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;

public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    private Activity mContext;
    private ViewPager mViewPager;
    private ScrollIndicatorUtils mScrollIndicatorUtils;
    private int mTotalPages;
    /**
     * Starts at -1, so the first selected page, even page 0, counts as a move to the right.
     */
    private int mLastPage = -1;
    /**
     * Non-ranking, non-race types always report this page to the scroll indicator.
     */
    private static final int DRIVERS_TEAMS_HOME_PAGE = 0;
    private String mType;
    private BMWMotorsportContent mContent;

    public PageChangeListener(Activity context, ViewPager viewPager, String type)
    {
        mContext = context;
        mViewPager = viewPager;
        mType = type;
        mScrollIndicatorUtils = new ScrollIndicatorUtils(mContext);
        mContent = DataManager.getInstance().getBMWMotorsportContent();
    }

    public PageChangeListener(Activity context, ViewPager viewPager, String type, int currentRace)
    {
        this(context, viewPager, type);
        // Seeds the previous page with the race shown first, e.g. currentRace 3 followed by a
        // selection of page 2 gives a left swipe.
        mLastPage = currentRace;
    }

    public void setTotalPages(int totalPages)
    {
        mTotalPages = totalPages;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int page)
    {
        String pathkey;
        // mType must be non-null and page must be in range for the chosen list, or the switch or
        // get throws.
        switch (mType)
        {
            case "dtm_race":
                pathkey = mContent.getDTMRaces().get(page).getPathKey();
                break;
            case "iwsc_race":
                pathkey = mContent.getIWSCRaces().get(page).getPathKey();
                break;
            case "gtsport_races":
                pathkey = mContent.getGtSportRaces().get(page).getPathKey();
                break;
            case "sportstrophy_race":
                pathkey = mContent.getSportsTrophyRaces().get(page).getPathKey();
                break;
            case "DTMDriver":
                pathkey = mContent.getDTMDrivers().get(page).getPathKey();
                break;
            case "IwscDriver":
                pathkey = mContent.getIWSCDrivers().get(page).getPathKey();
                break;
            case "DTMTeams":
                pathkey = mContent.getDTMTeams().get(page).getPathKey();
                break;
            case "gtsport_24hnbr":
            case "gtsport_24hnbr_race":
            case "gtsport_24hnbr_drivers":
            case "gtsport_24hnbr_teams":
                // These types ignore the content lists and map the page to a fixed key.
                pathkey = getGtSportPagePathkey(mType, page);
                break;
            default:
                // Any other type is treated as a ranking, and an unknown page gives an empty key.
                pathkey = getRankingPathkey(mType, page);
                break;
        }

        // Races animate the indicator at the real page, drivers and teams at page 0, and rankings
        // skip it.
        if(isRace(mType))
        {
            mScrollIndicatorUtils.manageAnimationsOnPageChanged(mViewPager, mTotalPages, page);
        }
        else
        {
            if(!mType.contains("ranking"))
            {
                mScrollIndicatorUtils.manageAnimationsOnPageChanged(mViewPager, mTotalPages, DRIVERS_TEAMS_HOME_PAGE);
            }
        }

        Log.d("overlaynavigation", "PATHKEY = " + pathkey);

        int sliding;
        // A home-button press overrides the direction: sliding is minus the page, e.g. page 4
        // gives -4, and the flag is reset so only this selection uses it.
        if(NavigationManager.getInstance().isRaceHomeButtonClicked())
        {
            sliding = -page;
            NavigationManager.getInstance().setRaceHomeButtonClicked(false);
        }
        else if(page > mLastPage)
        {
            Log.d("overlaynavigation", "SWIPE RIGHT");
            sliding = -1;
        }
        else
        {
            // Equal pages also end up here, so reselecting the same page gives 1.
            Log.d("overlaynavigation", "SWIPE LEFT");
            sliding = 1;
        }

        ((ContentActivity) mContext).updateOverlayNavigation(pathkey, sliding);

        // Saved after the update so the next selection is compared against this page.
        mLastPage = page;
    }

    private String getRankingPathkey(String type, int page)
    {
        String pathkey;
        switch (page)
        {
            // Page order is driver, team, manufacturer, and any type without "dtm" gets the IWSC
            // keys.
            case 0:
                pathkey = type.contains("dtm")
                        ? RankingType.DTM_DRIVER.getPathKey()
                        : RankingType.IWSC_DRIVER.getPathKey();
                break;
            case 1:
                pathkey = type.contains("dtm")
                        ? RankingType.DTM_TEAM.getPathKey()
                        : RankingType.IWSC_TEAM.getPathKey();
                break;
            case 2:
                pathkey = type.contains("dtm")
                        ? RankingType.DTM_MANUFACTURER.getPathKey()
                        : RankingType.IWSC_MANUFACTURER.getPathKey();
                break;
            default:
                pathkey = "";
                break;
        }

        return pathkey;
    }

    private String getGtSportPagePathkey(String type, int page)
    {
        String pathkey;
        // type is not used, and unknown pages fall back to the race key, the same as page 0.
        switch (page)
        {
            case 0:
                pathkey = "gtsport_24hnbr_race";
                break;
            case 1:
                pathkey = "gtsport_24hnbr_drivers";
                break;
            case 2:
                pathkey = "gtsport_24hnbr_teams";
                break;
            default:
                pathkey = "gtsport_24hnbr_race";
                break;
        }

        return pathkey;
    }

    private boolean isRace(String type)
    {
        // mType must equal the enum's toString exactly, and GT Sport race types don't count as
        // races here.
        return type.equals(FragmentType.IWSC_RACE.toString()) || type.equals(FragmentType.DTM_RACE.toString())
                || type.equals(FragmentType.SPORTSTROPHY_RACE.toString());
    }
}
