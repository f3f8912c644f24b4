/*
 * Builds the on-screen view for each content module from its type string, and shares a few pieces
 * of screen state across callers through one process-wide instance. getView first checks the
 * standard-template prefix, then getStandardTemplateView matches the full type case-insensitively
 * and hands the module to the matching widget class. The full-size text box for modules other than
 * DTMTeamModule is instead inflated from a layout and filled here. An optional
 * BackgroundImageListener given to getView is held until a vehicle full-size text box reports its
 * image and module to it, then dropped. The instance also tracks the active expandable layout
 * parent, a delay flag and a scroll view, and can build a centred placeholder message for empty
 * results.
 */
package com.torvatec.motorsport.manager.template;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.constants.enums.ContentType;
import com.torvatec.motorsport.constants.enums.ModuleTextType;
import com.torvatec.motorsport.data.jsonobjects.DTMTeamModule;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.jsonobjects.VehicleModule;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.interfaces.BackgroundImageListener;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.widget.expandablelayout.ExpandableLayout;
import com.torvatec.motorsport.widget.expandablelayout.ExpandableLayoutParent;
import com.torvatec.motorsport.widget.template.standard.FullSizeQuoteView;
import com.torvatec.motorsport.widget.template.standard.FullscreenView;
import com.torvatec.motorsport.widget.template.standard.FullsizeTextboxView;
import com.torvatec.motorsport.widget.template.standard.PartnerView;
import com.torvatec.motorsport.widget.template.standard.StandardTableView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextLeftView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextRightView;

public class TemplateManager {
    private static String TAG = TemplateManager.class.getSimpleName();

    /**
     * Created lazily by getInstance, so the Context of the first caller decides the inflater used
     * for the whole process.
     */
    private static TemplateManager sInstance;

    private ModuleUtils mModuleUtils;
    private LayoutInflater mInflater;
    /**
     * Stays set across getView calls until the vehicle full-size text box path fires and clears
     * it, so a listener given for one module can be notified while building a later one.
     */
    private BackgroundImageListener mBackgroundImageListener;
    /**
     * The parent whose layout is currently open; switching to another parent closes this one
     * first.
     */
    private ExpandableLayoutParent mCurrentExpandableLayoutParent;
    private boolean mDelay;
    private ScrollView mScrollView;

    /**
     * Private so that all access goes through getInstance.
     */
    private TemplateManager(Context context) {
        mModuleUtils = new ModuleUtils();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static TemplateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TemplateManager(context);
        }

        return sInstance;
    }

    /**
     * Stores the listener before building, so it is still there for the full-size text box branch
     * to use.
     */
    public View getView(Context context, Module module, BackgroundImageListener backgroundImageListener) {
        mBackgroundImageListener = backgroundImageListener;

        return getView(context, module);
    }

    /**
     * Returns null when the type lacks the standard-template prefix or matches none of the known
     * standard types, so callers must handle a null view.
     */
    public View getView(Context context, Module module) {
        View view = null;
        String moduleType = module.getType();

        // The prefix test is case-sensitive, while the type matching after it ignores case.
        if (moduleType.startsWith(ContentType.STANDARD_TEMPLATE_PREFIX.toString()) == true) {
            view = getStandardTemplateView(context, moduleType, module);
        }

        return view;
    }

    /**
     * Always yields a PartnerView whatever the module type, passing along whether the view is
     * being shown through a swipe.
     */
    public View getView(Context context, Module module, boolean isSwipeGesture) {
        return new PartnerView(context, module, isSwipeGesture);
    }

    /**
     * Each branch compares the whole type, ignoring case, and the first match wins; an unmatched
     * type falls through to null.
     */
    private View getStandardTemplateView(Context context, String contentType, Module module) {
        View view = null;

        if (contentType.equalsIgnoreCase(ContentType.STANDARD_FULLSCREEN.toString()) == true) {
            view = getFullscreenView(context, module);
        } else if (contentType.equalsIgnoreCase(ContentType.STANDARD_FULL_SIZE_QUOTE.toString()) == true) {
            view = getFullSizeQuoteView(context, module);
        } else if (contentType.equalsIgnoreCase(ContentType.STANDARD_FULL_SIZE_TEXT_BOX.toString()) == true) {
            view = getFullSizeTextBoxView(context, module);
        } else if (contentType.equalsIgnoreCase(ContentType.STANDARD_PARTNER_VIEW.toString()) == true) {
            view = getPartnerView(context, module);
        } else if (contentType.equalsIgnoreCase(ContentType.STANDARD_TABLE.toString()) == true) {
            view = getTableView(context, module);
        } else if (contentType.equalsIgnoreCase(ContentType.STANDARD_TEXTBOX_TEXT_LEFT.toString()) == true) {
            view = getTextboxTextLeftView(context, module);
        } else if (contentType.equalsIgnoreCase(ContentType.STANDARD_TEXTBOX_TEXT_RIGHT.toString()) == true) {
            view = getTextboxTextRightView(context, module);
        }

        return view;
    }

    private View getFullscreenView(Context context, Module module) {
        return new FullscreenView(context, module);
    }

    private View getFullSizeQuoteView(Context context, Module module) {
        return new FullSizeQuoteView(context, module);
    }

    private View getPartnerView(Context context, Module module) {
        return new PartnerView(context, module);
    }

    private View getTableView(Context context, Module module) {
        return new StandardTableView(context, module);
    }

    private View getTextboxTextLeftView(Context context, Module module) {
        return new TextboxTextLeftView(context, module);
    }

    private View getTextboxTextRightView(Context context, Module module) {
        return new TextboxTextRightView(context, module);
    }

    /**
     * Only this builder reads or clears the stored background listener; the other builders
     * construct their widget directly.
     */
    private View getFullSizeTextBoxView(Context context, Module module) {
        View view = null;

        if (module instanceof DTMTeamModule == true) {
            view = new FullsizeTextboxView(context, module);
        } else {
            // Inflated with no parent, so the layout parameters on the layout's root are not
            // applied until the caller adds the view to a container.
            view = mInflater.inflate(R.layout.template_standard_full_size_textbox, null);
            TextView textboxHeadline = (TextView) view.findViewById(R.id.textbox_headline);
            TextView textBody = (TextView) view.findViewById(R.id.text_body);
            TextView textAnchoredTop = (TextView) view.findViewById(R.id.text_anchored_top);

            mModuleUtils.setupTextView(context, textboxHeadline, module, ModuleTextType.TEXTBOX_HEADLINE, true);
            mModuleUtils.setupTextView(context, textBody, module, ModuleTextType.TEXT, true);

            // The anchored top text is the headline in upper case, which requires getHeadline to
            // be non-null here.
            textAnchoredTop.setText(module.getHeadline().toUpperCase());
            mModuleUtils.setupTextView(context, textAnchoredTop, module, ModuleTextType.HEADLINE, false);

            if (module instanceof VehicleModule == true) {
                TextView textScrollableBottom = (TextView) view.findViewById(R.id.text_scrollable_bottom);

                // An empty headline switches the bottom text to the subheadline; any other
                // headline, even one of only spaces, is used as is.
                if (module.getHeadline().equals("") == true) {
                    mModuleUtils.setupTextView(context, textScrollableBottom, module, ModuleTextType.SUBHEADLINE, false);
                } else {
                    mModuleUtils.setupTextView(context, textScrollableBottom, module, ModuleTextType.HEADLINE, false);
                }
                
                // Scrollable
                int imageResource = mModuleUtils.getBMWImage(context, module.getImageName());
                View scrollableImage = view.findViewById(R.id.scrollable_full_screen_image);
                ImageLoaderHelper.setImage(imageResource, scrollableImage, 1);

                // Reports the image and the module once, then clears the listener so no later
                // vehicle module reports to it again.
                if (mBackgroundImageListener != null) {
                    mBackgroundImageListener.onBackgroundImageFound(imageResource);
                    mBackgroundImageListener.onBackgroundTextFound(module);
                    mBackgroundImageListener = null;
                }
            }

            // Anchored
            LinearLayout layoutAnchoredTop = (LinearLayout) view.findViewById(R.id.layout_anchored_top);
            // Done for every non-DTMTeamModule, vehicle or not, so the anchored top block is sized
            // to the screen.
            mModuleUtils.adjustHeightToScreen(context, layoutAnchoredTop);
        }

        return view;
    }

    /**
     * Closes the previously active parent and deactivates its open layout only when a different
     * parent replaces it. Passing the same parent again changes nothing, and passing null closes
     * the old one and leaves none active.
     */
    public void setCurrentExpandableLayoutParent(Context context, ExpandableLayoutParent expandableLayoutParent) {
        if (expandableLayoutParent != mCurrentExpandableLayoutParent && mCurrentExpandableLayoutParent != null) {
            mCurrentExpandableLayoutParent.hide(context);
            ExpandableLayout expandableLayout = mCurrentExpandableLayoutParent.getCurrentLayout();

            if (expandableLayout != null) {
                expandableLayout.setActive(context, false);
            }
        }
        mCurrentExpandableLayoutParent = expandableLayoutParent;
    }

    public void setDelay(boolean delay) {
        mDelay = delay;
    }

    public boolean isDelay() {
        return mDelay;
    }

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    public ScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * Returns null when the context is null; otherwise it returns a fresh TextView that fills its
     * parent and centres its message.
     */
    public View getTextNoResults(Context context){
        TextView textView = null;
        if(context != null){
            textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Dimensions and strings come from the application context, while the font below is
            // loaded through the given context.
            Resources resources = BMWMotorsportApplication.getContext().getResources();
            int leftRightMargin = (int) resources.getDimension(R.dimen.text_no_results_margin);
            // The one margin value is applied to the left and top edges; right and bottom stay 0.
            layoutParams.setMargins(leftRightMargin, leftRightMargin, 0, 0);

            textView.setLayoutParams(layoutParams);
            // The dimension comes back in pixels, so it is divided by density to get a dp figure,
            // truncated, and then applied as sp; for example 48 px at density 3.0 gives 16 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (resources.getDimension(R.dimen.fragment_template_fullscreen_quicklinks_text_size) / resources.getDisplayMetrics().density));

            // A connection type of -1 selects the no-internet message; any other value shows the
            // plain no-results message.
            if(ConnectionUtils.getConnectionType() != -1 ){
                textView.setText(resources.getString(R.string.no_results));
            } else {
                textView.setText(resources.getString(R.string.no_internet_connection));
            }

            textView.setTypeface(FontCache.get(context.getString(R.string.bmw_global_pro_bold), context));
            textView.setGravity(Gravity.CENTER);
        }

        return textView;
    }
}
