/*
 * Shows one content fragment at a time in the activity_content layout and keeps the navigation
 * menu and overlay navigation in step with it. onCreate picks the first fragment in one of two
 * ways: from the saved state on recreation, or from the FragmentType in the intent extras.
 * Fragments are always swapped in through setVisibleFragment, which also updates the menu and
 * records a page view. Activity results are passed on to the Facebook lifecycle helper, the
 * Twitter login button, the fan feed child fragment and the Google API client. Immersive
 * full-screen flags are applied before the layout is set and again on every window focus change.
 */
package com.torvatec.motorsport.ui.content;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.WebtrendsConstants;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.manager.navigation.NavigationManager;
import com.torvatec.motorsport.manager.socialmedia.SocialMediaManager;
import com.torvatec.motorsport.widget.navigation.NavigationLayout;
import com.torvatec.motorsport.widget.subnavigation.OverlayNavigation;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.Serializable;

/**
 * Activity class for fragments.
 */
public class ContentActivity extends Activity implements Serializable {

    private NavigationLayout mNavigationLayout;
    private OverlayNavigation mOverlayNavigation;

    private Fragment mCurrentFragment;
    private NavigationManager mNavigationManager;
    private WebtrendsHelper mWebtrendsHelper;

    // Facebook
    private UiLifecycleHelper mUiHelper;
    private boolean mWasPaused;

    /**
     * Applies the immersive flags to the decor view before the layout is inflated, so content set
     * through this override starts full screen.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Set Immersive mode
        setImmersiveMode();

        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Add Android Facebook Lifecycle object
        mUiHelper = new UiLifecycleHelper(this, statusCallback);
        // The Facebook helper is fed each lifecycle callback of this activity (create, resume,
        // pause, destroy, activity result), starting here with the saved state.
        mUiHelper.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);

        Bundle bundle = getIntent().getExtras();
        mNavigationManager = NavigationManager.getInstance();
        mWebtrendsHelper = new WebtrendsHelper();

        // Must run after setContentView because it looks up the navigation views; both branches
        // below use mOverlayNavigation.
        initializeViews();

        if (savedInstanceState != null) {
            // On recreation the fragment stored by onSaveInstanceState under the current_fragment
            // key is fetched back and shown again; the null bundle leaves its arguments unchanged.
            mCurrentFragment = getFragmentManager().getFragment(savedInstanceState,
                    getString(R.string.current_fragment));
            if (mCurrentFragment != null) {
                setCurrentFragment(mCurrentFragment, null);
            }
            // Overlay items are rebuilt from the path kept in the NavigationManager singleton,
            // which outlives this activity instance.
            mOverlayNavigation.recreateItems(NavigationManager.getInstance().getPathName()
                    );
        } else {
            if (bundle != null) {
                // The starting type is read under the literal key "Fragment", and the whole bundle
                // is handed to NavigationManager along with it.
                FragmentType fragmentType = (FragmentType) bundle.getSerializable("Fragment");
                setCurrentFragment(fragmentType, bundle);
            } else {
                // Without extras there is nothing to show, so the activity closes instead of
                // staying empty.
                finish();
            }

            // Creates the google api client
            SocialMediaManager manager = SocialMediaManager.getInstance();
            // The Google API client is started only on a fresh start, not when restoring from
            // saved state.
            manager.startGoogleApiClient(this);

        }
    }

    private void initializeViews() {
        mNavigationLayout = (NavigationLayout) findViewById(R.id.navigation_layout);
        mOverlayNavigation = (OverlayNavigation) findViewById(R.id.overlay_navigation);
        mOverlayNavigation.setIcon(findViewById(R.id.icon_overlay_navigation));
    }

    public void setCurrentFragment(FragmentType type, Bundle bundle) {
        Fragment fragment = mNavigationManager.getFragment(this, type, bundle);

        // The overlay is updated from the path name after getFragment has run, so it reflects the
        // type just requested.
        mOverlayNavigation.updateItems(mNavigationManager.getPathName());
        setVisibleFragment(fragment);
    }


    public void setCurrentFragment(Fragment fragment, Bundle bundle) {
        // A null bundle keeps whatever arguments the fragment already has instead of clearing
        // them.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        setVisibleFragment(fragment);

    }

    public void closeOverlay() {
        mOverlayNavigation.animateToClose();
    }

    public void updateOverlayNavigation(String path,int swipeDirection){
        mOverlayNavigation.updateActiveItemOnSwipe(path, swipeDirection);
    }

    public void setVisibleFragment(Fragment fragment) {
        if (fragment != null) {
            // A null fragment is ignored, leaving the current fragment and the menu unchanged.
            mCurrentFragment = fragment;

            if (mCurrentFragment.getArguments() != null) {
                FragmentType type = (FragmentType) mCurrentFragment.getArguments().getSerializable(
                        getString(R.string.fragment_type));

                if (type != null) {
                    // Menu items are highlighted only when the arguments carry a type under the
                    // fragment_type key; getPathName also records a page view as a side effect.
                    mNavigationLayout.setActiveItems(getPathName(mCurrentFragment));
                }
            }

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            // The "previous" tag is how onActivityResult later finds the displayed fragment.
            ft.replace(R.id.content, fragment, "previous");
            ft.commit();
        }
    }

    public NavigationLayout getNavigationLayout() {
        return mNavigationLayout;
    }

    @Override
    public void onBackPressed() {
        mOverlayNavigation.resetAdapter();

        if (mNavigationLayout.isMenuOpen()) {
            // While the menu is open, back closes it by simulating a tap on its button. Otherwise
            // all menus are closed, the first item is selected and the activity finishes.
            mNavigationLayout.getMenuButton().callOnClick();
        } else {
            mNavigationLayout.closeAllMenus();
            mNavigationLayout.setMenuItemSelected(0);
            finish();
        }
    }

    public void setActiveItemsInNavigationMenu(String path) {
        mNavigationLayout.setActiveItems(path);
    }

    public void resetOverlayNavigationAdapter() {
        mOverlayNavigation.resetAdapter();
    }

    private String getPathName(Fragment fragment) {

        Bundle bundle = fragment.getArguments();
        String pathName = "";

        if (bundle != null) {
            String typeName = bundle.getSerializable(getString(R.string.fragment_type)).toString();

            if (typeName != null) {
                // The path is the lowercased type text, so a type printing as "DTM_DRIVER_X"
                // yields "dtm_driver_x".
                typeName = typeName.toLowerCase();
                pathName = typeName;
            }
        }
        FragmentType fragmentType = FragmentType.getEnum(pathName);

        // When getEnum finds no exact match, names containing a driver prefix fall back to the
        // matching driver type; any other unmatched name leaves fragmentType null.
        if (fragmentType == null) {
            if (pathName.contains("dtm_driver")) {
                fragmentType = FragmentType.DTM_DRIVER;
            } else if (pathName.contains("iwsc_driver")) {
                fragmentType = FragmentType.IWSC_DRIVER;
            }
        }


        // Each call tracks one page view, so each fragment shown with a typed argument bundle
        // counts once.
        mWebtrendsHelper.trackPageView(new WebtrendsObject("page_view",
                WebtrendsConstants.getEventPath(fragmentType), WebtrendsConstants
                .getContentGroup(fragmentType)));

        return pathName;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current fragment so onCreate can restore it under the same key.
        getFragmentManager().putFragment(outState, getString(R.string.current_fragment),
                mCurrentFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the result to the Facebook lifecycle helper
        mUiHelper.onActivityResult(requestCode, resultCode, data);

        SocialMediaManager manager = SocialMediaManager.getInstance();
        TwitterLoginButton twitterLoginButton = manager.getTwitterLoginButton();


        if (twitterLoginButton != null) {
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);

            // The Twitter page view is recorded whenever a login button exists, whatever the
            // request code.
            mWebtrendsHelper.trackPageView(new WebtrendsObject("page_view",
                    "/aktuell/socialstream/twitter",
                    "aktuell; aktuell_socialstream"));
        }

        // Forward the result, once the Twitter session is set, to the fan feed fragment, a child
        // of the live fragment
        Fragment liveFragment = getFragmentManager().findFragmentByTag("previous");
        // The fan feed fragment lives in the child manager of the fragment tagged "previous", so
        // both lookups are needed and either may find nothing.
        Fragment fragment = liveFragment == null ? null : liveFragment.getChildFragmentManager()
                .findFragmentByTag(getString(R.string.fan_feed_fragment));

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }


        // Reconnect the Google API client
        if (requestCode == 0 && !manager.getGoogleApiClient().isConnecting()) {
            manager.getGoogleApiClient().connect();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Facebook Lifecycle method
        mUiHelper.onResume();
        // mWasPaused is set in onPause, so the overlay is rebuilt only when resuming after a
        // pause, not on the first resume after onCreate.
        if (mWasPaused) {
            mWasPaused = false;
            mOverlayNavigation.recreateItems(NavigationManager.getInstance().getPathName());
        }

    }

    @Override
    protected void onPause() {
        mUiHelper.onPause();
        mWasPaused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mUiHelper.onDestroy();
        super.onDestroy();
    }

    private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            // The Facebook status callback only logs; session state is not inspected here.
            Log.e("ContentActivity", "Facebook Callback");

        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the immersive flags each time focus changes, not only when the layout is set.
        setImmersiveMode();
    }

    private void setImmersiveMode() {
        // The sticky immersive flag exists only from API 19, so older versions keep the default
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Set Immersive mode only on Kitkat and above
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
