/*
 * Shows one vehicle's modules in a scrolling layout with anchored, static and parallax scroll
 * effects. On each resume initializeViews attaches this fragment as scroll listener and creates
 * the parallax and scroll indicator helpers. It then takes the vehicle from the arguments or falls
 * back to a default; setUpModules builds the module views and collects the text layouts to
 * animate, and setUpScrollEffects looks up the views the effects move. onScrollChanged uses
 * everything those steps stored. One module at a fixed index per vehicle kind is built with a
 * listener that fills the image and headline shown behind the scroll view.
 */
package com.torvatec.motorsport.ui.vehicles;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.constants.enums.VehicleName;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;
import com.torvatec.motorsport.data.objects.misc.Vehicle;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.interfaces.BackgroundImageListener;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;

import java.util.ArrayList;
import java.util.List;

public class VehiclesFragment extends Fragment implements ScrollViewListener {
    private static final String TAG = "VehiclesFragment";

    /**
     * Index in the filtered module list whose view is built with the background listener, for
     * every vehicle except the safety cars.
     */
    private static final int MODULE_STATIC_IMAGE_EFFECT = 2;
    /**
     * The same index when the vehicle is the safety cars.
     */
    private static final int MODULE_STATIC_IMAGE_EFFECT_SAFETY_CAR = 4;

    private Vehicle currentVehicle;

    private List<Module> modules;

    private RelativeLayout layoutTextBoxRight;
    /**
     * Text layouts of left- and right-aligned standard text box modules, gathered in setUpModules
     * and animated in onScrollChanged.
     */
    private List<LinearLayout> mListLayoutTextLeft;
    private List<LinearLayout> mListLayoutTextRight;
    private LinearLayout modulesLayout;
    private RelativeLayout homeModule;
    private LinearLayout layoutAnchoredTop;
    private LinearLayout layoutBehindScrollView;
    private ImageView imageBehindScrollView;
    private FrameLayout imageScrollableBottom;
    private LinearLayout tableLayout;

    private ParallaxUtils parallaxUtils;
    private ScrollIndicatorUtils scrollIndicatorUtils;

    /**
     * Callbacks passed to TemplateManager for the module at the chosen index; they write into the
     * image and text views behind the scroll view.
     */
    private BackgroundImageListener mBackgroundImageListener = new BackgroundImageListener() {
        @Override
        public void onBackgroundImageFound(int imageResId) {
            if (getView() != null) {
                // Looked up from the current view on each call, so it does not depend on
                // setUpScrollEffects having filled the field.
                ImageView imageBehindScrollView = (ImageView) getView().findViewById(R.id.image_behind_scrollview);
                // A resource id of 0 leaves the image unchanged.
                if(imageBehindScrollView != null && imageResId != 0) {
                    ImageLoaderHelper.setImage(imageResId, imageBehindScrollView, 1);
                }
            }
        }

        @Override
        public void onBackgroundTextFound(Module headlineModule) {
            Activity activity = getActivity();

            if (getView() != null) {

                TextView headlineTextView = (TextView) getView().findViewById(R.id.text_behind_scrollview);
                // Nothing is written when the layout lacks the headline text view or no module was
                // passed.
                if(headlineTextView != null && headlineModule != null) {
                    ModuleUtils moduleUtils = new ModuleUtils();

                    // Without a headline, display the subheadline instead
                    if (headlineModule.getHeadline().equals("")){
                        moduleUtils.setupTextView(activity, headlineTextView, headlineModule, ModuleTextType.SUBHEADLINE, false);
                    } else {
                        moduleUtils.setupTextView(activity, headlineTextView, headlineModule, ModuleTextType.HEADLINE, false);
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_vehices, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        initializeViews();
    }

    protected void initializeViews() {

        ExtendedScrollView scrollView = (ExtendedScrollView) getView().findViewById(R.id.modules_scrollview);
        // onScrollChanged uses the helpers created below and the views found in
        // setUpScrollEffects, so all of them are set up within this same call.
        scrollView.setScrollViewListener(this);

        //Parallax Effects
        parallaxUtils = new ParallaxUtils(getActivity(), scrollView);

        //Scroll Indicator
        scrollIndicatorUtils = new ScrollIndicatorUtils(getActivity(), scrollView, null, 0);
        scrollIndicatorUtils.setScrollIndicatorDownPosition();
        scrollIndicatorUtils.alphaAnimationDown();

        // Fresh lists on each call, so layouts from an earlier build are not animated after the
        // views are rebuilt.
        mListLayoutTextLeft = new ArrayList<>();
        mListLayoutTextRight = new ArrayList<>();

        // Get the current Vehicle
        if (this.getArguments() != null) {
            // The vehicle arrives as a Serializable argument stored under the key given by the
            // vehicle string resource.
            this.currentVehicle = (Vehicle) getArguments().getSerializable(this.getString(R.string.vehicle));
        }
        if (currentVehicle == null) {
            // Fall back to the default vehicle
            this.currentVehicle = getDefaultVehicle();
        }

        // setUpScrollEffects reads a child of modulesLayout, so the modules must be built first.
        setUpModules();
        setUpScrollEffects();
    }

    /**
     * Scans the shared vehicle list for the vehicle whose name has the same string form as the
     * VehicleName constant checked below, and returns null when none matches, including when the
     * list is empty.
     */
    private Vehicle getDefaultVehicle() {
        BMWMotorsportContent bmwMotorsportContent = DataManager.getInstance().getBMWMotorsportContent();
        List<Vehicle> vehicles = bmwMotorsportContent.getVehicles();
        for (Vehicle vehicle : vehicles) {
            if (vehicle.getVehicleName().toString().equals(VehicleName.M4DTM.toString())) {
                return vehicle;
            }
        }
        return null;
    }

    private void setUpModules() {
        if (currentVehicle != null) {
            // Get the Vehicle Modules
            modules = new ArrayList<>();
            // Null entries are dropped, so index i in the loop below counts only the non-null
            // vehicle modules.
            for (VehicleModule vehicleModule : currentVehicle.getVehicleModules()) {
                if (vehicleModule != null) {
                    modules.add(vehicleModule);
                }
            }
        }

        TemplateManager templMgr = TemplateManager.getInstance(getActivity());

        if (modules != null && modules.size() > 0) {
            // Inflate the views
            if (getView() != null) {

                // Setup the modules layout
                modulesLayout = (LinearLayout) getView().findViewById(R.id.modules_layout);
                modulesLayout.removeAllViews();

                // Get the modules and add it to the modules layout
                for (int i = 0; i < modules.size(); i++) {
                    Module module = modules.get(i);

                    View moduleView;

                    // Example: for any vehicle other than the safety cars the module at index 2
                    // gets the background listener; for the safety cars it is the module at index
                    // 4.
                    if ((i == MODULE_STATIC_IMAGE_EFFECT && !currentVehicle.getVehicleName().equals(VehicleName.M_SAFETY_CARS)) ||
                            (i == MODULE_STATIC_IMAGE_EFFECT_SAFETY_CAR && currentVehicle.getVehicleName().equals(VehicleName.M_SAFETY_CARS))) {
                        moduleView = templMgr.getView(getActivity(), module, mBackgroundImageListener);
                    } else {
                        moduleView = templMgr.getView(getActivity(), module);
                    }

                    // When this is null or no view was built, the module is logged and left out of
                    // the layout, which shifts the child indices of all later modules.
                    ContentType contentType = ContentType.getEnum(module.getType());

                    if (moduleView != null && contentType != null) {

                        switch (contentType) {
                            case STANDARD_TEXTBOX_TEXT_LEFT: {
                                // The layout found inside the module view is recorded for the
                                // TEXT_LEFT parallax; it is null if the view lacks that id, which
                                // onScrollChanged checks.
                                LinearLayout textLinearLayout = (LinearLayout) moduleView.findViewById(R.id.template_standard_text_left_layout);
                                mListLayoutTextLeft.add(textLinearLayout);
                                break;
                            }
                            case STANDARD_TEXTBOX_TEXT_RIGHT: {
                                LinearLayout textLinearLayout = (LinearLayout) moduleView.findViewById(R.id.template_standard_text_right_layout);
                                mListLayoutTextRight.add(textLinearLayout);
                                break;
                            }
                            default:
                                break;
                        }
                        modulesLayout.addView(moduleView);
                    } else {
                        Log.e(TAG, "View or contentType for this module is null");
                    }
                }
            }
        } else {
            Log.w(TAG, "Modules are null or no modules exist");
        }
    }

    private void setUpScrollEffects() {

        layoutAnchoredTop = (LinearLayout) getView().findViewById(R.id.layout_anchored_top);
        layoutBehindScrollView = (LinearLayout) getView().findViewById(R.id.layout_behind_scrollview);
        imageBehindScrollView = (ImageView) getView().findViewById(R.id.image_behind_scrollview);
        imageScrollableBottom = (FrameLayout) getView().findViewById(R.id.frame_layout_scrollable_bottom);

        int tableLayoutModuleIndex;
        // Child index of the table module: 5 for the safety cars and 3 otherwise; it equals the
        // module index only when no earlier module was left out.
        if (currentVehicle != null && currentVehicle.getVehicleName().equals(VehicleName.M_SAFETY_CARS)) {
            tableLayoutModuleIndex = 5;
        } else {
            tableLayoutModuleIndex = 3;
        }
        // getChildAt returns null for an index beyond the child count; a child that is found must
        // be a LinearLayout for the cast to succeed.
        tableLayout = modulesLayout != null ? (LinearLayout) modulesLayout.getChildAt(tableLayoutModuleIndex) : null;
        // Searched across the whole fragment view tree, so the first view with each id is used; a
        // missing one stays null, which onScrollChanged checks.
        homeModule = (RelativeLayout) getView().findViewById(R.id.module_main_layout);
        layoutTextBoxRight = (RelativeLayout) getView().findViewById(R.id.layout_scrolling_effects);

    }

    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int old_x, int old_y) {

        if (y == 0){
            scrollIndicatorUtils.alphaAnimationDown();
        }

        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        // The same array is passed to anchorEffect and then to scrollStaticViews, so anything
        // anchorEffect writes into it reaches the second call; this order must be kept.
        int[] layoutScrollableTopLocation = {0, 0};

        parallaxUtils.anchorEffect(layoutAnchoredTop, layoutBehindScrollView,layoutScrollableTopLocation, scrollBounds);
        parallaxUtils.scrollStaticViews(layoutScrollableTopLocation, scrollBounds, tableLayout, layoutBehindScrollView,
                imageScrollableBottom, imageBehindScrollView);

        // Each effect below runs only for a non-null view with some visible part; every
        // getLocalVisibleRect call overwrites scrollBounds with that view's visible area.
        if (homeModule != null && homeModule.getLocalVisibleRect(scrollBounds)){
            parallaxUtils.parallaxView(homeModule, ParallaxType.HOME);
        }

        for (LinearLayout textLeftLinearLayout : mListLayoutTextLeft) {
            if (textLeftLinearLayout != null && textLeftLinearLayout.getLocalVisibleRect(scrollBounds)){
                parallaxUtils.parallaxView(textLeftLinearLayout, ParallaxType.TEXT_LEFT);
            }
        }
        for (LinearLayout textRightLinearLayout : mListLayoutTextRight) {
            if (textRightLinearLayout != null && textRightLinearLayout.getLocalVisibleRect(scrollBounds)){
                parallaxUtils.parallaxView(textRightLinearLayout, ParallaxType.TEXT_RIGHT);
            }
        }
        if (layoutTextBoxRight != null && layoutTextBoxRight.getLocalVisibleRect(scrollBounds)){
            parallaxUtils.parallaxView(layoutTextBoxRight, ParallaxType.TEXTBOX_RIGHT);
        }

    }

}
