package com.torvatec.motorsport.widget.navigation;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.WebtrendsConstants;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.navigation.NavItem;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.ui.base.BaseActivity;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.main.MainActivity;
import com.torvatec.motorsport.ui.multimedia.wallpapers.WallpaperDetailActivity;
import com.torvatec.motorsport.ui.navigation.MenuView;
import com.torvatec.motorsport.ui.news.NewsArticleActivity;
import com.torvatec.motorsport.utils.ViewUtils;
import com.torvatec.motorsport.utils.location.LocationUtils;
import com.torvatec.motorsport.utils.navigation.NavigationUtils;

import java.util.List;

/**
 * Layout for the navigation view.
 */
public final class NavigationLayout extends RelativeLayout implements NavigationAdapter.MenuListener,
    View.OnTouchListener {
    private static final String TAG = "NavigationLayout";

    /**
     * If the layout is used in the tablet view or not.
     */
    private boolean isTablet;

    private final String CONTENT = "Content";

    private final String FRAGMENT = "Fragment";

    /**
     * X offset at which the subMenu should be positioned, derived from the
     * navigation menu width.
     */
    private int menuOffset;

    /**
     * Status of the menu. true, if open, false otherwise.
     */
    private boolean menuOpen = false;

    /**
     * Last selected item in the list.
     */
    private int menuItemSelected = 0;

    /**
     * Last selected sub-item in the subMenu.
     */
    private int subMenuItemSelected = 0;

    /**
     * Sub-Menu with hierarchical navigation items.
     */
    private LinearLayout subMenu;

    /**
     * View that will enable the transparent background.
     */
    private View transparentLayer;

    /**
     * View that will disable click events from the contentFragment when the overlay fragment is opening.
     */
    private View disableMainFragmentClicksLayer;

    /**
     * Controls the visibility of the subMenu.
     */
    private boolean subMenuOpen;

    /**
     * Property animator used to animate the mainMenu.
     */
    private ViewPropertyAnimator animator;

    /**
     * RecyclerView holding the menu.
     */
    private MenuView menuView;

    /**
     * {@link RelativeLayout} containing the slidable layout items.
     */
    private RelativeLayout mainMenu;

    /**
     * {@link ImageButton} that toggles the navigation menu.
     */
    private ImageButton menuButton;

    /**
     * {@link ImageButton} that opens the fan page link.
     */
    private ImageButton mfanButton;

    /**
     * {@link ImageView} indicator shown while more items follow below in the main navigation list.
     */
    private ImageView menuIndicatorDown;

    /**
     * {@link ImageView} indicator shown while more items precede above in the main navigation list.
     */
    private ImageView menuIndicatorUp;

    /**
     * Class containing custom utility methods for getting view height and width.
     */
    private ViewUtils viewUtils;

    /**
     * Class containing custom utility methods for obtaining region specific information.
     */
    private LocationUtils locationUtils;

    private WebtrendsHelper mWebtrendsHelper;

    /**
     * Constant representing the initial x value of the menu/subMenu.
     */
    private static final int INITIAL_X_COORDINATE = -1;

    /**
     * Part of the {@link MotionEvent} x values. Stores the initial x value of a touch event.
     */
    private float downTouchCoordinate;

    /**
     * Part of the {@link MotionEvent} x values. Stores the initial x value of the mainMenu.
     */
    private float mainMenuStartX;

    /**
     * Part of the {@link MotionEvent} x values. Stores the initial x value of the subMenu.
     */
    private float subMenuStartX;

    /**
     * Drag distance below which a touch on the menu button counts as a click.
     */
    private static final int DRAG_THRESHOLD = 250;

    /**
     * Constant representing an uninitialized value.
     */
    private static final int NONE = 0;

    /**
     * Constant representing the default menu duration.
     */
    private static final int STANDARD_DURATION = 250;

    /**
     * Position of the 'HOME' menu item.
     */
    private static final int HOME_POSITION = 0;

    /**
     * Position of the 'MORE' menu item.
     */
    private static final int MORE_POSITION = 8;

    /**
     * Number of milliseconds to start a postDelayed Runnable
     */
    private static final int STANDARD_DELAY = 1000;

    /**
     * If the listVew can process {@link MotionEvent} movements or not.
     */
    private boolean listViewActive = false;

    /**
     * Prevents users from quickly click on menu items from causing subMenu lists to respawn
     */
    private boolean clickable = true;

    /**
     * Constructor for the NavigationLayout class.
     *
     * @param context The application's environment for this menu.
     */
    public NavigationLayout(final Context context) {
        super(context);
        init();
    }

    /**
     * Constructor for the NavigationLayout class.
     *
     * @param context     The application's environment for this menu.
     * @param attributeSet Base attribute set gathered from the Context's Theme.
     */
    public NavigationLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Constructor for the NavigationLayout class.
     *
     * @param context      The application's environment for this menu.
     * @param attributeSet Base attribute set gathered from the Context's Theme.
     * @param styleAttr    Attribute in the current theme that contains a reference to a style resource that supplies
     *                     default values for.
     */
    public NavigationLayout(final Context context, final AttributeSet attributeSet, final int styleAttr) {
        super(context, attributeSet, styleAttr);
        init();
    }

    /**
     * Initial setup and definition of the global variables.
     */
    private void init() {
        final Context context = getContext();
        inflate(context, R.layout.navigation_menu_view, this);
        viewUtils = new ViewUtils(context);
        locationUtils = new LocationUtils();
        // The open main menu sits at x = -1 (INITIAL_X_COORDINATE), so one pixel comes off the
        // width to make the offset the open menu's right edge. With a 300 px width, menuOffset is
        // 299 and the sub menu and button line up at x = 299.
        menuOffset = (int) getResources().getDimension(R.dimen.navigation_menu_width) - 1;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        mWebtrendsHelper = new WebtrendsHelper();
        setupViews();
    }

    /**
     * Set up the menu views.
     */
    private void setupViews() {
        menuIndicatorDown = (ImageView) findViewById(R.id.menu_indicator_down);
        menuIndicatorUp = (ImageView) findViewById(R.id.menu_indicator_up);
        menuIndicatorUp.setVisibility(View.INVISIBLE); // list starts scrolled to the top

        menuButton = (ImageButton) findViewById(R.id.nav_button);
        mainMenu = (RelativeLayout) findViewById(R.id.mainMenu);
        subMenu = (LinearLayout) findViewById(R.id.sub_menu);

        transparentLayer = findViewById(R.id.transparent_view);
        disableMainFragmentClicksLayer = findViewById(R.id.disable_main_fragment_clicks);

        transparentLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                listViewActive = false;
                menuView.setEnabled(listViewActive);
                closeAllMenus();
                // Consuming the touch keeps it from the content beneath. Any touch on the layer,
                // even the start of a scroll, closes every menu.
                return true;
            }
        });

        menuView = (MenuView) findViewById(R.id.menuView);

        menuView.setMenuListener(this);

        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each toggle flips listViewActive here and menuOpen in changeMenuState. The list
                // takes taps only while listViewActive is true.
                listViewActive = !listViewActive;
                menuView.setEnabled(listViewActive);
                changeMenuState();
            }
        });

        menuButton.setOnTouchListener(this);

        mfanButton = (ImageButton) findViewById(R.id.mfan_button);

        mfanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.fan_link_popup_title);
                builder.setMessage(R.string.fan_link_popup_text);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://facebook.com/BMWMotorsport?w2m"));
                        getContext().startActivity(i);
                    }
                }).setNegativeButton(R.string.cancel, null)
                    .show();
            }
        });

        // Indicators refresh only when the scroll state changes, not on every scrolled pixel. The
        // layout manager must be a LinearLayoutManager for the cast.
        menuView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The down arrow hides once the last adapter item is fully visible. With an empty
                // adapter both sides are -1, so it also hides.
                if (layoutManager.findLastCompletelyVisibleItemPosition()
                        == menuView.getAdapter().getItemCount() - 1) {
                    menuIndicatorDown.setVisibility(View.INVISIBLE);
                } else {
                    menuIndicatorDown.setVisibility(View.VISIBLE);
                }

                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    menuIndicatorUp.setVisibility(View.INVISIBLE);
                } else {
                    menuIndicatorUp.setVisibility(View.VISIBLE);
                }
            }
        });

        // The animate* helpers reuse this one instance, so the listener below fires for every main
        // menu animation they start.
        animator = mainMenu.animate();

        // remove the listener while the animation is running, and
        // re-register it when the animation ends.
        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // detach the listeners while animating.
                menuView.setMenuListener(null);
                // While the main menu moves, item taps are dropped because the list has no menu
                // listener.
                menuButton.setOnTouchListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // re-attach the menuListener
                menuView.setMenuListener(NavigationLayout.this);
                menuButton.setOnTouchListener(NavigationLayout.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Drags on the menu button slide the panels by hand, and taps become clicks here. Returning
     * true always consumes the event, so the button's click listener runs only through
     * callOnClick.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Measured in raw screen pixels from the last ACTION_DOWN. On ACTION_DOWN itself the value
        // is stale and unused.
        final float motionEventDistance = event.getRawX() - downTouchCoordinate;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getTouchCoordinates(event);
                break;
            case MotionEvent.ACTION_UP:
                // Less than 250 raw pixels of horizontal travel counts as a tap. The threshold is
                // in pixels, not dp, so the same finger movement counts differently across screen
                // densities.
                if (Math.abs(motionEventDistance) < DRAG_THRESHOLD) {
                    menuButton.callOnClick();
                } else  if (mainMenuStartX == -menuOffset
                    && mainMenu.getX() < -menuOffset / 2.0f) {
                    // Started fully closed and released less than halfway out, so it snaps back
                    // closed. Start positions are compared exactly against the animation targets,
                    // so a drag that began mid-animation matches none of these branches and ends
                    // in a plain toggle.
                    animateToInitialPosition();
                } else if (mainMenuStartX == INITIAL_X_COORDINATE
                    && subMenuStartX == INITIAL_X_COORDINATE
                    && mainMenu.getX() > -menuOffset / 2.0f) {
                    // Started with only the main menu open and released with it still more than
                    // halfway visible, so it snaps back to main-menu-open.
                    animateToMainMenuOpen();
                } else if (mainMenuStartX == INITIAL_X_COORDINATE
                    && subMenuStartX == menuOffset
                    && subMenu.getX() > menuOffset / 2.0f) {
                    // Started with the sub menu open and released with it still more than halfway
                    // out, so it snaps back to sub-menu-open.
                    animateToSubMenuOpen();
                } else {
                    menuButton.callOnClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mainMenuAndSubMenuDraggable(motionEventDistance);
                break;
            default:
                // Any other action, including ACTION_CANCEL, only logs, and the panels stay where
                // the drag left them.
                Log.e(TAG, "Invalid MotionEvent");
                break;
        }
        return true;
    }

    /**
     * Defines the behavior for @link ACTION_MOVE motionEvent types.
     *
     * @param motionEventDistance - the value of distance traveled by the motionEvent.
     */
    private void mainMenuAndSubMenuDraggable(float motionEventDistance) {
        if (!menuOpen) {
            draggingWithMenuClosed(motionEventDistance);
        } else  if (mainMenu.getX() > mainMenu.getLeft()) {
            // With the menu open, a drag counts only once the main menu has moved right of its
            // layout position.
            draggingWithMenuOpen(motionEventDistance);
        }
    }

    /**
     * Defines how the sub-menu should respond to the user's actions while the menu is open.
     *
     * @param motionEventDistance The distance the subMenu must travel to keep up with the motionEvent.
     */
    private void draggingWithMenuOpen(float motionEventDistance) {
        // With menuOffset 299 and a 100 px leftward drag, button and sub menu go to translation
        // 498 and the main menu to 249, so the main menu moves at half speed.
        if (subMenuOpen && motionEventDistance < 0) {
            menuButton.setTranslationX(menuOffset * 2 + motionEventDistance);
            subMenu.setTranslationX(menuOffset * 2 + motionEventDistance);
            mainMenu.setTranslationX((menuOffset * 2 + motionEventDistance) / 2);
        }
        // Without a sub menu all three move together from menuOffset, and a leftward drag may not
        // exceed the main menu's layout left in size.
        if (!subMenuOpen && motionEventDistance < 0 && motionEventDistance >= mainMenu.getLeft()) {
            menuButton.setTranslationX(menuOffset + motionEventDistance);
            mainMenu.setTranslationX(menuOffset + motionEventDistance);
            subMenu.setTranslationX(menuOffset + motionEventDistance);
        }
    }

    /**
     * Defines the behavior for the sub-menu when the menu is closed.
     *
     * @param motionEventDistance The distance the subMenu must travel to keep up with the motionEvent.
     */
    private void draggingWithMenuClosed(float motionEventDistance) {
        // HOME and MORE have no sub menu, so only the main menu follows a rightward drag.
        // Positions between them drag the sub menu along.
        if (menuItemSelected == HOME_POSITION || menuItemSelected == MORE_POSITION) {
            if (motionEventDistance > 0 && mainMenu.getX() <= 0) {
                mainMenuDraggable(motionEventDistance);
            }
        } else if (menuItemSelected > HOME_POSITION && menuItemSelected < MORE_POSITION
                   && subMenu.getX() <= Math.abs(mainMenu.getLeft())) {
            subMenuDraggable(motionEventDistance);
        }
    }

    /**
     * Moves the mainMenu and the menu button along with the drag.
     *
     * @param motionEventDistance The distance the mainMenu must travel to keep up with the motionEvent.
     */
    private void mainMenuDraggable(float motionEventDistance) {
        // Once the drag covers menuOffset, the translation is pinned at |left| - 1 so the menu
        // stops instead of following the finger. With a layout left of -300 it stops at
        // translation 299, x = -1, the main-menu-open position.
        if (motionEventDistance >= menuOffset) {
            menuButton.setTranslationX(Math.abs(mainMenu.getLeft()) - 1);
            mainMenu.setTranslationX(Math.abs(mainMenu.getLeft()) - 1);
        } else {
            menuButton.setTranslationX(motionEventDistance);
            mainMenu.setTranslationX(motionEventDistance);
        }
    }

    /**
     * How the subMenu can be dragged and the their affects on the mainMenu.
     *
     * @param motionEventDistance The distance of the motionEvent.
     */
    private void subMenuDraggable(float motionEventDistance) {
        // The sub menu and button move the full distance and the main menu half, so the cap is
        // twice the main menu's travel. With a layout left of -300 the drag is capped at 598 and
        // the main menu at 299.
        if (motionEventDistance > Math.abs(mainMenu.getLeft()) * 2) {
            motionEventDistance = (Math.abs(mainMenu.getLeft()) - 1) * 2;
        }
        if (menuButton.getX() >= 0.0f) {
            menuButton.setTranslationX(motionEventDistance);
            subMenu.setTranslationX(motionEventDistance);
            mainMenu.setTranslationX(motionEventDistance / 2);
        }
    }

    /**
     * Sets up the initial x values of the motionEvent, the mainMenu, and the subMenu.
     *
     * @param event - the motion event that is being processed by getTouchCoordinates.
     */
    private void getTouchCoordinates(final MotionEvent event) {

        downTouchCoordinate = event.getRawX();
        mainMenuStartX = mainMenu.getX();
        subMenuStartX = subMenu.getX();
    }

    /**
     * Toggles the state of the menu from open to closed and vice-versa.
     */
    private void changeMenuState() {
        // Flipped first, so everything below reads the new state.
        menuOpen = !menuOpen;

        if (menuItemSelected == HOME_POSITION) {
            setActiveMainElement(HOME_POSITION);
            deactivateSubMenuItems();
        } else {
            setActiveMainElement(menuItemSelected);
        }

        if (menuOpen) {
            int size = menuView.getAdapter().getItemCount();
            // HOME and the last adapter item open only the main menu. Any other selection reopens
            // its sub menu with the previous sub item highlighted.
            if (menuItemSelected == HOME_POSITION || menuItemSelected == size - 1) {
                // open the menu when home button is pressed.
                animateToMainMenuOpen();
                subMenuOpen = false;
            } else {
                // show the subMenu items.
                animateToSubMenuOpen();
                setActiveSubElement(subMenuItemSelected);
                subMenuOpen = true;
            }
        } else {
            // show the menu in the initial state.
            animateToInitialPosition();
            subMenuOpen = false;

        }

        if (menuOpen) {
            setTransparentLayer(true);
        } else {
            setTransparentLayer(false);
        }
    }

    /**
     * Initial position of the menu, with it being hidden from view.
     */
    private void animateToInitialPosition() {
        // These absolute targets are the exact values onTouch compares against on ACTION_UP.
        // Closed means main and sub menu at -menuOffset with the button at 0.
        animator.x(-menuOffset);
        animator.start();
        subMenu.animate().x(-menuOffset);
        menuButton.animate().x(0.0f);
    }

    /**
     * Animate the menu to the open position.
     */
    private void animateToMainMenuOpen() {
        // Main-menu-open puts main and sub menu both at -1, with the sub menu stacked under the
        // main menu, and the button at menuOffset.
        animator.x(INITIAL_X_COORDINATE);
        animator.start();
        subMenu.animate().x(INITIAL_X_COORDINATE);
        menuButton.animate().x(menuOffset);
    }

    /**
     * Animate the menu to the position with the subMenu open.
     */
    private void animateToSubMenuOpen() {
        // Sub-menu-open puts the main menu at -1, the sub menu at menuOffset beside it and the
        // button at twice menuOffset.
        animator.x(INITIAL_X_COORDINATE);
        animator.start();
        subMenu.animate().x(menuOffset);
        menuButton.animate().x(menuOffset * 2);
    }

    /**
     * Set main element in nav position list to active.
     *
     * @param position List item position.
     */
    public void setActiveMainElement(final int position) {
        NavigationAdapter adapter = (NavigationAdapter) menuView.getAdapter();
        List<NavItem> items = adapter.getItems();

        for (int i = 0; i < items.size(); i++) {
            NavItem navItem = items.get(i);

            // Exactly one item stays active, and a position outside the list clears all of them.
            if (i == position) {
                navItem.setActive(true);
            } else {
                navItem.setActive(false);
            }
        }
        // The same list is handed back, then notifyDataSetChanged redraws every row.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Set subMenu position element in the current adapter for the subMenu to be
     * active.
     *
     * @param position List item position.
     */
    public void setActiveSubElement(final int position) {

        // Stored before the rebuild. The parent is read from menuItemSelected, so that field must
        // already name the parent item.
        subMenuItemSelected = position;
        NavigationAdapter adapter = (NavigationAdapter) menuView.getAdapter();
        NavItem navItemParent = adapter.getItemAtPosition(menuItemSelected);
        List<NavItem> subNavItems = navItemParent.getSubItems();

        if (subNavItems != null && subNavItems.size() > 0) {
            updateSubMenu(subNavItems);
            if (subMenu != null) {
                // The rows were just rebuilt by updateSubMenu. A position past the last child gets
                // null back and no highlight.
                View view = subMenu.getChildAt(subMenuItemSelected);
                if (view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.sub_menu_text);
                    if (textView != null) {
                        textView.setBackgroundColor(getResources().getColor(R.color.gradient_blue_start));
                    }
                }
            }
        }
    }

    /**
     * Makes the layout view visible or invisible.
     *
     * @param active Activates the layer if <code>true</code>, false otherwise.
     */
    private void setTransparentLayer(boolean active) {
        if (active) {
            transparentLayer.setVisibility(View.VISIBLE);
        } else {
            transparentLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides any open menus.
     */
    public void closeAllMenus() {

        // Only an open menu is animated. The flags and the layer are reset in every case.
        if (menuOpen && subMenuOpen) {
            animateToInitialPosition();
        } else if (menuOpen) {
            animateToInitialPosition();
        }
        setTransparentLayer(false);
        menuOpen = false;
        subMenuOpen = false;

    }

    /**
     * Retrieve the drawable resource ID for a given image name.
     *
     * @param imageName The name of the image.
     * @return The resource ID, or 0 if no name is given.
     */
    private int getImage(final String imageName) {

        // getIdentifier returns 0 when no drawable has that name, so an unknown name and a null
        // name both give 0.
        int drawableResourceId = 0;

        if (imageName == null) {
            Log.e(TAG, "No image name to retrieve resource ID");
        } else {
            drawableResourceId = this.getContext().getResources()
                .getIdentifier(imageName, "drawable", this.getContext().getPackageName());
        }

        return drawableResourceId;
    }


    /**
     * Updates the list items in the subMenu layout.
     *
     * @param navItems List of {@link NavItem} items to display in the
     *                 navigation menu.
     */
    private void updateSubMenu(final List<NavItem> navItems) {
        final Context context = this.getContext();

        final int listSize = navItems.size();
        // The rows are rebuilt from scratch on each call.
        subMenu.removeAllViews();

        for (int i = 0; i < listSize; i++) {

            // Re-armed on every rebuild, including the one setActiveSubElement triggers.
            clickable = true;
            final NavItem navItem = navItems.get(i);
            final int position = i;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            final View view = inflater.inflate(R.layout.sub_menu_item, null);

            // Each row gets an explicit share of the screen height; see getViewHeight.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    this.getViewHeight(listSize, i));

            view.setLayoutParams(layoutParams);

            final ImageView imageView = (ImageView) view.findViewById(R.id.sub_menu_image);
            final TextView textView = (TextView) view.findViewById(R.id.sub_menu_text);

            if (locationUtils.isDELocale(context)) {
                textView.setText(navItem.getTitleDE());
            } else {
                textView.setText(navItem.getTitleEN());
            }

            final String headline = textView.getText().toString();

            // These two titles get fixed wording with all-caps off, so the lowercase "i" stays
            // lowercase.
            if (headline.contains("M235i")) {
                textView.setAllCaps(false);
                textView.setText("BMW M235i RACING");
            } else if (headline.contains("BMW i")) {
                textView.setAllCaps(false);
                textView.setText("BMW i SAFETY CARS");
            } else {
                textView.setText(headline);
            }

            if (navItem.getIconName() != null) {
                imageView.setImageResource(getImage(navItem.getIconName()));
            }

            if (navItem.isActive()) {
                textView.setBackgroundColor(getResources().getColor(R.color.gradient_blue_start));
            } else {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Blocks touches to the content while the new fragment comes up. Only the
                    // delayed runnable below removes it.
                    if (disableMainFragmentClicksLayer != null) {
                        disableMainFragmentClicksLayer.setVisibility(View.VISIBLE);
                    }

                    if (clickable) {

                        clickable = false;

                        listViewActive = !listViewActive;
                        menuView.setEnabled(listViewActive);

                        deactivateSubMenuItems();

                        textView.setBackgroundColor(getResources().getColor(R.color.gradient_blue_start));

                        // The fragment is switched before setActiveSubElement rebuilds the sub
                        // menu.
                        setNextFragment(navItem);

                        subMenuItemSelected = position;


                        for (NavItem item : navItems) {
                            item.setActive(false);
                        }

                        navItem.setActive(true);

                        // set selected sub-element and parent element active
                        setActiveSubElement(subMenuItemSelected);

                        // start closing nav after delay
                        Handler handler = new Handler();
                        // The menu closes STANDARD_DELAY ms later so the highlighted row is seen
                        // first. The Handler posts to the looper of the UI thread handling the
                        // click.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeAllMenus();
                                if (disableMainFragmentClicksLayer != null) {
                                    disableMainFragmentClicksLayer.setVisibility(View.GONE);
                                }
                            }
                        }, STANDARD_DELAY);
                    }
                }
            });

            subMenu.addView(view);
        }
    }

    /**
     * Set all submenu items as inactive.
     */
    public void deactivateSubMenuItems() {
        // deactivate all submenu items
        NavigationAdapter adapter = (NavigationAdapter) menuView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                NavItem menuItem = adapter.getItemAtPosition(i);

                List<NavItem> subNavElements = menuItem.getSubItems();
                if (subNavElements != null) {
                    for (int j = 0; j < subNavElements.size(); j++) {
                        NavItem subMenuItem = subNavElements.get(j);
                        subMenuItem.setActive(false);
                    }
                }
            }
        }
    }

    /**
     * Gets the view height based on the screen size.
     *
     * @return The height in pixels, corresponding to the current screen height.
     */
    private int getViewHeight(final int listSize, final int position) {
        // Without an Activity context the height stays 0.
        int viewHeight = 0;

        Rect rect = new Rect();
        int actualScreenHeight = viewUtils.getScreenHeight();

        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Window win = activity.getWindow();

            // The top of the visible frame is taken as the status bar height.
            win.getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;

            int trueScreenHeight = actualScreenHeight - statusBarHeight;

            viewHeight = trueScreenHeight / listSize;

            // For example, with a 1000 px screen, a 24 px status bar and 7 rows, each row is 976 /
            // 7 = 139. Then 7 × 139 = 973 leaves a remainder of 3, so the last row is 142 px and
            // the rows fill 976 exactly.
            int remainder = trueScreenHeight % (listSize * viewHeight);

            // the last item takes up the remaining pixels
            if (remainder != 0 && position == listSize - 1) {
                viewHeight += remainder;
            }
        }

        return viewHeight;
    }

    /**
     * Sets the fragment to be shown.
     */
    private void setNextFragment(final NavItem navItem) {
        NavigationUtils navUtils = new NavigationUtils(getContext());
        FragmentType fragment = navUtils.getFragment(navItem);
        // ContentActivity swaps its fragment in place. From MainActivity a new ContentActivity
        // starts with the fragment type in its extras. Any other BaseActivity hands the choice
        // back as a result and finishes.
        if (getContext() instanceof ContentActivity) {
            ContentActivity activity = (ContentActivity) getContext();
            activity.setCurrentFragment(fragment, navUtils.getFragmentArguments());
        } else if (getContext() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getContext();
            Bundle fragmentArguments = navUtils.getFragmentArguments();
            // getFragmentArguments may give null, and then a fresh Bundle carries only the
            // fragment type.
            if (fragmentArguments == null) {
                fragmentArguments = new Bundle();
            }
            fragmentArguments.putSerializable(FRAGMENT, fragment);
            Intent intent = new Intent(getContext(), ContentActivity.class);
            intent.putExtras(fragmentArguments);
            activity.startActivity(intent);
        } else if (getContext() instanceof BaseActivity) {
            Bundle fragmentArguments = navUtils.getFragmentArguments();
            setNextFragemntFromBaseActivity(fragment, fragmentArguments);
        } else {
            Log.e(TAG, "No Activity Found");
        }
    }

    /**
     * Returns the selected Fragment as result and finishes the current BaseActivity.
     */
    private void setNextFragemntFromBaseActivity(FragmentType fragment, Bundle fragmentArguments) {
        BaseActivity activity = (BaseActivity) getContext();

        Intent resultIntent = new Intent();
        Bundle extras = new Bundle();
        // The arguments, possibly null, go under CONTENT and the type under FRAGMENT. Renaming
        // either key changes the extras the calling activity receives.
        extras.putBundle(CONTENT, fragmentArguments);
        extras.putSerializable(FRAGMENT, fragment);
        resultIntent.putExtras(extras);
        // RESULT_FIRST_USER keeps this result apart from RESULT_OK and RESULT_CANCELED.
        activity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
        activity.finish();
    }

    /**
     * Returns to the MainActivity.
     */
    private void startMainActivity(final NavItem navItem) {

        setTransparentLayer(false);

        NavigationUtils navUtils = new NavigationUtils(getContext());

        FragmentType fragment = navUtils.getFragment(navItem);
        if (getContext() instanceof ContentActivity) {
            ContentActivity activity = (ContentActivity) getContext();

            // Reset the overlay navigation adapter and close the activity
            activity.resetOverlayNavigationAdapter();
            // Finishing ContentActivity returns to the activity beneath it. The fragment computed
            // above is used only on the BaseActivity path.
            activity.finish();
        } else if (getContext() instanceof BaseActivity) {
            setNextFragemntFromBaseActivity(fragment, null);
        }
    }

    /**
     * Animate the HomeItem Click.
     */
    private void animateHomeItemClicked() {
        if (subMenuOpen) {
            animateToInitialPosition();
            subMenuOpen = false;
            menuOpen = false;
        } else {
            animateToInitialPosition();
            menuOpen = false;
        }
    }

    /**
     * Does a progressive alpha subMenu animation from 0.2f to 1.0f.
     */
    private void alphaAnimatioSubMenu(int position) {
        // Fades only when switching to a different parent, so this must run before
        // menuItemSelected takes the new position. setFillAfter keeps full opacity once the fade
        // ends.
        if (menuItemSelected != position) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(STANDARD_DURATION);
            alphaAnimation.setFillAfter(true);
            subMenu.startAnimation(alphaAnimation);
        }
    }

    /**
     * @return Boolean.TRUE if menu is opened, Boolean.FALSE otherwise.
     */
    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Sets the active items.
     *
     * @param absoluteName Absolute name of NavItem.
     */
    public void setActiveItems(final String absoluteName) {
        NavigationAdapter adapter = (NavigationAdapter) menuView.getAdapter();
        List<NavItem> items = adapter.getItems();
        // A null name changes nothing. An empty name selects HOME and the "more" string selects
        // MORE.
        if (absoluteName != null) {
            if ("".equals(absoluteName)) { // an empty name selects the HOME position
                menuItemSelected = HOME_POSITION;
                setActiveMainElement(HOME_POSITION);
            } else {
                if (absoluteName.equals(this.getContext().getString(R.string.more_menu_item))) {
                    menuItemSelected = MORE_POSITION;
                    setActiveMainElement(MORE_POSITION);
                } else {
                    // set the active list item based on the given name
                    for (int i = 0; i < items.size(); i++) {
                        NavItem item = items.get(i);
                        List<NavItem> subItems = item.getSubItems();
                        if (subItems != null && subItems.size() != 0) {
                            for (int j = 0; j < subItems.size(); j++) {
                                NavItem subItem = subItems.get(j);

                                // This is a substring match on the path key, so several sub items
                                // can match. Each match re-runs the selection, and the last one
                                // found wins.
                                if (subItem.getPathKey().contains(absoluteName)) {
                                    // set parent and subElement selected
                                    subItem.setActive(true);

                                    subMenuItemSelected = j;
                                    setActiveSubElement(j);

                                    item.setActive(true);
                                    menuItemSelected = i;
                                    setActiveMainElement(i);

                                    // scroll to main navItem if submenu is selected.
                                    menuView.smoothScrollToPosition(menuItemSelected);

                                } else {
                                    subItem.setActive(false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the menu button.
     */
    public ImageButton getMenuButton() {
        return menuButton;
    }

    /**
     * Sets the menuItemSelected field.
     */
    public void setMenuItemSelected(int position) {
        this.menuItemSelected = position;
    }

    /**
     * Function sets the next fragment to be shown, depending on which item
     * available from either the first level menu item or from the following
     * submenu items.
     *
     * @param position Position of item clicked in NavigationAdapter
     */
    @Override
    public void OnMenuSelected(final int position) {
        NavItem navItem;
        if (position == HOME_POSITION) { // handles click on 'home' button.
            // Reads the previously selected item before menuItemSelected is reset, so its
            // highlighted sub item can be cleared.
            navItem = ((NavigationAdapter) menuView.getAdapter()).getItemAtPosition(menuItemSelected);

            listViewActive = !listViewActive;
            menuView.setEnabled(listViewActive);

            // subMenuItemSelected must be a valid index into that item's sub items.
            if (subMenuItemSelected != HOME_POSITION && navItem != null
                    && navItem.getSubItems() != null) {
                NavItem selectedNavItem = navItem.getSubItems().get(subMenuItemSelected);
                selectedNavItem.setActive(false);
            }

            deactivateSubMenuItems();


            menuItemSelected = position;
            subMenuItemSelected = HOME_POSITION;
            animateHomeItemClicked();
            // Only these activities are left to get back. Elsewhere the menu just closes.
            if (getContext() instanceof ContentActivity
                    || getContext() instanceof WallpaperDetailActivity
                    || getContext() instanceof NewsArticleActivity) {
                startMainActivity(navItem);
            } else {
                setTransparentLayer(false);
            }
        } else { // handles click on any other main menu button
            navItem = ((NavigationAdapter) menuView.getAdapter()).getItemAtPosition(position);

            listViewActive = !listViewActive;
            menuView.setEnabled(listViewActive);

            List<NavItem> subelementsNavItems = navItem.getSubItems();
            if (subelementsNavItems != null && subelementsNavItems.size() > 0) {
                // A new parent starts its sub menu at the first row.
                subMenuItemSelected = 0;
                updateSubMenu(subelementsNavItems);
                // The main menu is already open, so only the sub menu and button move. An already
                // showing sub menu just fades in with its new rows.
                if (!subMenuOpen) {
                    subMenu.animate().x(menuOffset);
                    menuButton.animate().x(menuOffset * 2);
                    subMenuOpen = true;
                } else {
                    alphaAnimatioSubMenu(position);
                }
            } else {
                if (subMenuOpen) {
                    menuButton.animate().x(menuOffset);
                    subMenu.animate().x(INITIAL_X_COORDINATE);
                }
                setTransparentLayer(false);
                subMenuOpen = false;
                menuOpen = false;
                animateToInitialPosition();
                setNextFragment(navItem);
            }

            // set listviewActive so the current listView can not be touched
            // for MORE_POSITION - if menu is opened afterwards recyclerView must be activated
            if (position != MORE_POSITION) {
                // Together with the toggle above, this cancels out for every position except MORE,
                // which leaves the list in the toggled state.
                listViewActive = !listViewActive;
                menuView.setEnabled(listViewActive);
            }
            // Set after alphaAnimatioSubMenu, which compares against the old value. The tracking
            // below reads the new one.
            menuItemSelected = position;
        }
        // track pageView, except for home and more
        if (position != HOME_POSITION && position != MORE_POSITION) {
            // Event path and content group are looked up by position, so they follow the menu
            // order.
            mWebtrendsHelper.trackPageView(
                    new WebtrendsObject(
                            "page_view",
                            WebtrendsConstants.getEventPathFromItemPosition(menuItemSelected),
                            WebtrendsConstants.getContentGroupFromItemPosition(menuItemSelected)
                    )
            );
        }
        setActiveMainElement(position);
    }
}
