/*
 * Renders one DTM team page as a FrameLayout whose template widgets are filled from the team's
 * modules by fixed position, and ties background, anchor and parallax effects to the page's
 * scroll. The two-argument constructor inflates the layout into this view and runs init, which
 * wires the scroll-indicator arrows, swipe detection across totalTeams pages and ParallaxUtils,
 * then calls setUpModules. setUpModules binds each widget to a module index, shifting later
 * indices by one for the Schnitzer team. The two setUp effect methods load the background images
 * and store the headline that getViewsWithScrollingEffects puts on the overlay texts.
 * onScrollChanged then runs on every scroll, using the layouts collected in that last step.
 */
package com.torvatec.motorsport.ui.dtm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.DTMTeamName;
import com.torvatec.motorsport.constants.enums.ParallaxType;
import com.torvatec.motorsport.data.content.BMWMotorsportContent;
import com.torvatec.motorsport.data.jsonobjects.DTMTeamModule;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.objects.dtm.DTMTeam;
import com.torvatec.motorsport.helper.ImageLoaderHelper;
import com.torvatec.motorsport.interfaces.ScrollViewListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.torvatec.motorsport.utils.parallax.ParallaxUtils;
import com.torvatec.motorsport.utils.scrollindicator.ScrollIndicatorUtils;
import com.torvatec.motorsport.utils.scrollindicator.SwipeGestureDetector;
import com.torvatec.motorsport.widget.scrollview.ExtendedScrollView;
import com.torvatec.motorsport.widget.template.standard.FullSizeQuoteView;
import com.torvatec.motorsport.widget.template.standard.FullscreenView;
import com.torvatec.motorsport.widget.template.standard.FullsizeTextboxView;
import com.torvatec.motorsport.widget.template.standard.StandardTableView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextLeftView;
import com.torvatec.motorsport.widget.template.standard.TextboxTextRightView;

import java.util.List;

/**
 * View class for the DTMTeam template. 
 * 
 * @see FrameLayout
 * @see FullscreenView
 * @see FullsizeTextboxView
 * @see FullSizeQuoteView
 * @see StandardTableView
 * @see TextboxTextLeftView
 * @see TextboxTextRightView
 */
public class DTMTeamView extends FrameLayout implements ScrollViewListener
{    
    private static final String TAG                    = "DTMTeamView";
    /**
     * Values for ImageView.setImageAlpha, whose range runs from 0, transparent, to 255, opaque.
     */
    private static final int    ALPHA_INVISIBLE        = 0;
    private static final int    ALPHA_VISIBLE          = 255;
    
    // The template module positions (0 based).
    private static final int    HOME_PAGE                      = 0;
    /**
     * Indices into mModules for teams other than Schnitzer; see setUpModules for the Schnitzer
     * shift.
     */
    private static final int    TEXT_LEFT                      = 1;
    private static final int    FULL_SIZE_QUOTE                = 2;
    private static final int    FULL_SIZE_TEXTBOX              = 3;
    private static final int    FULL_SIZE_TEXTBOX_SCHNITZER    = 4;

    private static final int    FULLSCREEN             = 0;

    /**
     * Table index for teams other than Schnitzer; the Schnitzer team uses TABLE + 1.
     */
    private static final int    TABLE                  = 4;
    
    private Context             mContext;
    private ExtendedScrollView  scrollView;
    private ImageView           imageBehindScrollView;
    /**
     * Second background, loaded with the full-size textbox module's image and starting
     * transparent, while imageBehindScrollView shows the quote module's image; both are handed to
     * ParallaxUtils on each scroll.
     */
    private ImageView           imageBehindScrollView2;       
    
    private DTMTeam             mDtmTeam;
    /**
     * Positional list: at least five entries are read, six for the Schnitzer team, because
     * setUpModules indexes it directly.
     */
    private List<DTMTeamModule> mModules;
    
    // Variables
    private ViewPager           viewPager;
    /**
     * Number of DTM teams in the shared content; the pager's last index is totalTeams - 1.
     */
    private int                 totalTeams;
    
    // Utils
    private ModuleUtils         moduleUtils;
    private ScrollIndicatorUtils scrollIndicatorUtils;
    private ParallaxUtils        parallaxUtils;
    
    // Layouts
    private RelativeLayout      moduleMainLayout;
    private RelativeLayout      layoutQuote;
    private RelativeLayout      layoutTextBoxRight;   
    private LinearLayout        mainLayout;
    private FrameLayout         imageScrollableBottom;
    private RelativeLayout      homeModule;
    private LinearLayout        layoutStandardTextLeft;
    private LinearLayout        layoutStandardTextRight;
    private LinearLayout        tableLayout;
    private LinearLayout         layoutBehindScrollView;
    private LinearLayout         layoutAnchoredTop;
    
    // Data
    private TextView            textBehindScrollView;
    /**
     * Image resource id of the full-size textbox module, kept so getViewsWithScrollingEffects can
     * show the same image at the bottom; it stays at its default 0 when that module has no image
     * name.
     */
    private int                 resIdImageScrollable;
    private String              thirdModuleImageName;
    /**
     * Headline and colour set by setUpFullSizeTextBoxEffects and shown, in upper case, on the two
     * overlay texts.
     */
    private String              thirdModuleHeadline;
    private String              thirdModuleHeadlineColor;
    
    /**
     * Leaves the view empty: no layout is inflated, no module is bound and no scroll listener is
     * registered.
     */
    public DTMTeamView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public DTMTeamView(Context context, DTMTeam dtmTeam)
    {
        super(context);
        mContext = context;
        mDtmTeam = dtmTeam;
        // dtmTeam must not be null; its module list may be null or empty, in which case
        // setUpModules only logs a warning.
        mModules = mDtmTeam.getDtmTeamModules();
        // Inflating into this FrameLayout must come before init, because every findViewById call
        // there searches the inflated children.
        inflate(context, R.layout.dtm_team, this);
        init();
    }
    
    private void init()
    {
        Activity activity = (Activity) mContext;
        
        // Searched inside this view's own children, not the activity; onScrollChanged checks it
        // for null.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        
        BMWMotorsportContent content = DataManager.getInstance().getBMWMotorsportContent();
        // The team count feeds both the swipe detector and the right-arrow check in
        // onScrollChanged.
        totalTeams = content.getDTMTeams().size();
        
        moduleUtils = new ModuleUtils();
        
        scrollIndicatorUtils = new ScrollIndicatorUtils(activity);
        
        imageBehindScrollView = (ImageView) findViewById(R.id.image_behind_scrollview);
        // The first background image starts fully visible.
        imageBehindScrollView.setImageAlpha(ALPHA_VISIBLE);
        imageBehindScrollView2 = (ImageView) findViewById(R.id.image_behind_scrollview2);
        // The second background image starts transparent.
        imageBehindScrollView2.setImageAlpha(ALPHA_INVISIBLE);
        
        scrollView = (ExtendedScrollView) findViewById(R.id.modules_scrollview);
        
        // ===============================================================
        // Implement gesture detection
        final GestureDetector gestureDetector = new GestureDetector(mContext,
                new SwipeGestureDetector(activity, scrollView, viewPager, totalTeams));
        
        // Every touch on the scroll view goes first to the gesture detector, and its return value
        // decides whether the scroll view still handles the event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // ===============================================================

        parallaxUtils = new ParallaxUtils(activity, scrollView);
         
        // Runs last because it needs scrollView, moduleUtils and both background images set up
        // above.
        setUpModules();
    }
    
    /**
     * Method to setup the modules.
     */
    private void setUpModules()
    {
        if (mModules != null && !mModules.isEmpty())
        {
            // The scroll listener is attached only when modules exist, so a team without modules
            // gets no scroll effects.
            scrollView.setScrollViewListener(this);
            ((FullscreenView) findViewById(R.id.team_full_screen_image)).setModule(mModules.get(FULLSCREEN));
            
            // Setup Module 2.
            ((TextboxTextLeftView) findViewById(R.id.team_text_left)).setModule(mModules.get(TEXT_LEFT));
                        
            // Indices chosen below: other teams use quote 2, textbox 3 and table 4, while the
            // Schnitzer team uses quote 3, textbox 4 and table 5.
            int fullsizeQuoteModuleNumber;
            int fullSizeTextboxNumber;
            int standardTableModuleNumber;

            // The Schnitzer team has an extra text right module, which shifts the following modules by one.
            if (mDtmTeam.getTeamName().equals(DTMTeamName.SCHNITZER))
            {
                fullsizeQuoteModuleNumber = FULL_SIZE_TEXTBOX;
                fullSizeTextboxNumber = FULL_SIZE_TEXTBOX_SCHNITZER;
                standardTableModuleNumber = TABLE + 1;
                
                // Setup Module 3.
                ((TextboxTextRightView) findViewById(R.id.team_text_right)).setModule(mModules.get(FULL_SIZE_QUOTE));
            }
            else
            {
                fullsizeQuoteModuleNumber = FULL_SIZE_QUOTE;
                fullSizeTextboxNumber = FULL_SIZE_TEXTBOX;
                standardTableModuleNumber = TABLE;
                
                // Other teams have no text right module, so its widget is hidden with GONE.
                findViewById(R.id.team_text_right).setVisibility(View.GONE);
            }
            
            // Setup the full-size quote module.
            ((FullSizeQuoteView) findViewById(R.id.team_full_size_quote)).setModule(mModules.get(fullsizeQuoteModuleNumber));
            
            // Both effect calls fill the fields that getViewsWithScrollingEffects reads at the
            // end, so they must stay before it.
            setUpFullSizeQuoteEffects(mModules.get(fullsizeQuoteModuleNumber));
            
            // Setup the full-size textbox module.
            ((FullsizeTextboxView) findViewById(R.id.team_full_size_textbox)).setModule(mModules.get(fullSizeTextboxNumber));
            // Always passes index 3: for other teams that is the full-size textbox module, for the
            // Schnitzer team it is the quote module, and that branch reads index 4 itself.
            setUpFullSizeTextBoxEffects(mModules.get(FULL_SIZE_TEXTBOX));
            
            // Setup the table module.
            ((StandardTableView) findViewById(R.id.team_table)).setModule(mModules.get(standardTableModuleNumber));

            // The home and text left layouts are kept for the parallax checks in onScrollChanged.
            homeModule = (RelativeLayout) findViewById(R.id.module_main_layout);
            
            layoutStandardTextLeft = (LinearLayout) findViewById(R.id.template_standard_text_left_layout);
            
            getViewsWithScrollingEffects();            
        }
        else
        {
            Log.w(TAG, "Modules are null or no modules exist");
        }
    }
    
    /**
     * Sets up the full-size quote view.
     * 
     * @param quoteModule the full-size quote module
     */
    private void setUpFullSizeQuoteEffects(Module quoteModule)
    {
        // Other teams use the quote image as background; the Schnitzer team only needs the text right layout.
        if (!mDtmTeam.getTeamName().equals(DTMTeamName.SCHNITZER))
        {        
            // A null or empty image name skips this block, leaving moduleMainLayout null and the
            // quote layout without the transparent-background parallax.
            thirdModuleImageName = quoteModule.getImageName();    
            
            if (thirdModuleImageName != null && !"".equals(thirdModuleImageName) )
            {
                // Set the module image to imageBehindScrollView.
                ImageLoaderHelper.setImage(moduleUtils.getBMWImage(mContext, thirdModuleImageName),
                        imageBehindScrollView, 1);

                moduleMainLayout = (RelativeLayout) findViewById(R.id.module_main_layout_quote);
                if (moduleMainLayout != null)
                {
                    // A transparent background lets the image behind the scroll view show through
                    // the quote layout.
                    moduleMainLayout.setBackgroundColor(Color.TRANSPARENT);
                    moduleUtils.adjustHeightToScreen(mContext, moduleMainLayout);
                }              
            }
        }
        else
        {
            // Set only for the Schnitzer team; onScrollChanged skips the text right parallax while
            // it is null.
            layoutStandardTextRight = (LinearLayout) findViewById(R.id.template_standard_text_right_layout);
        }
    }
    
    /**
     * Sets up the full-size text box view.
     * 
     * @param textBoxModule the module at the full-size textbox position
     */
    private void setUpFullSizeTextBoxEffects(Module textBoxModule)
    {
        // For the Schnitzer team the modules are shifted by one.
        if (!mDtmTeam.getTeamName().equals(DTMTeamName.SCHNITZER))
        {
            // Headline and colour are stored even when the image name is empty, so the overlay
            // texts are still filled.
            thirdModuleHeadline = textBoxModule.getHeadline();
            thirdModuleHeadlineColor = textBoxModule.getTextColor();
            
            if (textBoxModule.getImageName() != null && !"".equals(textBoxModule.getImageName()))
            {
                // Save the module's background image to resIdImageScrollable.
                resIdImageScrollable = moduleUtils.getBMWImage(mContext, textBoxModule.getImageName());
                // Set the module image to imageBehindScrollView2.
                ImageLoaderHelper.setImage(resIdImageScrollable, imageBehindScrollView2, 1);
            }
        }
        else
        {           
            // In this branch textBoxModule is module 3, the Schnitzer quote, so the headline, its
            // colour and the first background image all come from it.
            thirdModuleHeadline = textBoxModule.getHeadline();
            thirdModuleHeadlineColor = textBoxModule.getTextColor();

            thirdModuleImageName = textBoxModule.getImageName();
            
            if (thirdModuleImageName != null && !"".equals(thirdModuleImageName))
            {
                // Set the module image to imageBehindScrollView.
                ImageLoaderHelper.setImage(moduleUtils.getBMWImage(mContext, thirdModuleImageName),
                        imageBehindScrollView, 1);

                moduleMainLayout = (RelativeLayout) findViewById(R.id.module_main_layout_quote);
                if (moduleMainLayout != null)
                {
                    moduleMainLayout.setBackgroundColor(Color.TRANSPARENT);
                    moduleUtils.adjustHeightToScreen(mContext, moduleMainLayout);
                }              
            }
            
            // Index 4 is the Schnitzer full-size textbox, whose image goes to the second
            // background just as module 3's image does for other teams.
            Module module5 = mModules.get(FULL_SIZE_TEXTBOX_SCHNITZER);
            
            if (module5.getImageName() != null && !"".equals(module5.getImageName()))
            {
                // Save the module's background image to resIdImageScrollable.
                resIdImageScrollable = moduleUtils.getBMWImage(mContext, module5.getImageName());
                // Set the module image to imageBehindScrollView2.
                ImageLoaderHelper.setImage(resIdImageScrollable, imageBehindScrollView2, 1);
            }
        }
    }
    
    /**
     * Collects the layouts that onScrollChanged animates and writes the stored headline into the
     * overlay texts; any lookup may return null, and later uses check for that.
     */
    private void getViewsWithScrollingEffects()
    {
        layoutQuote = (RelativeLayout) findViewById(R.id.module_main_layout_quote);
        layoutBehindScrollView = (LinearLayout) findViewById(R.id.layout_behind_scrollview);
        
        textBehindScrollView = (TextView) findViewById(R.id.text_behind_scrollview);
        if (textBehindScrollView != null && thirdModuleHeadline != null)
        {
            textBehindScrollView.setText(thirdModuleHeadline.toUpperCase());
            textBehindScrollView.setTextColor(moduleUtils.getColor(thirdModuleHeadlineColor));
            moduleUtils.setTextViewShadow(mContext, textBehindScrollView, thirdModuleHeadlineColor);
        }
        imageScrollableBottom = (FrameLayout) findViewById(R.id.frame_layout_scrollable_bottom);
        if (imageScrollableBottom != null)
        {
            ImageLoaderHelper.setImage(resIdImageScrollable,
                    imageScrollableBottom.findViewById(R.id.scrollable_full_screen_image), 1);
            setImagesHeight();
        }
        TextView textScrollableBottom = (TextView) findViewById(R.id.text_scrollable_bottom);
        if (textScrollableBottom != null && thirdModuleHeadline != null)
        {
            textScrollableBottom.setText(thirdModuleHeadline.toUpperCase());
            textScrollableBottom.setTextColor(moduleUtils.getColor(thirdModuleHeadlineColor));
            moduleUtils.setTextViewShadow(mContext, textScrollableBottom, thirdModuleHeadlineColor);
        }
        layoutAnchoredTop = (LinearLayout) findViewById(R.id.layout_anchored_top);
        layoutTextBoxRight = (RelativeLayout) findViewById(R.id.layout_scrolling_effects);
        tableLayout = (LinearLayout) findViewById(R.id.standard_table_layout);
    }
    
    @Override
    public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldX, int oldY)
    {     
        // Arrow hints start only when the view is back at the top; for example, with 4 teams on
        // page 3, only the down and left arrows run.
        if (y == 0)
        {
            // Arrow to scroll down.
            scrollIndicatorUtils.alphaAnimationDown();
            if (viewPager != null && viewPager.getCurrentItem() != totalTeams - 1)
            {
                // Arrow to swipe right.
                scrollIndicatorUtils.alphaAnimationRight();
            }
            if (viewPager != null && viewPager.getCurrentItem() != 0)
            {
                // Arrow to swipe left.
                scrollIndicatorUtils.alphaAnimationLeft();
            }
        }

        // The scroll view's hit rect goes to anchorEffect and scrollStaticViews first, since each
        // getLocalVisibleRect call below overwrites scrollBounds with a layout's visible area.
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        
        parallaxUtils.setBackgroundImageEffect(layoutQuote, imageBehindScrollView, imageBehindScrollView2, textBehindScrollView);
        // The same two-element array goes to anchorEffect and then to scrollStaticViews, so
        // whatever the first call writes into it is what the second call reads.
        int[] layoutScrollableTopLocation = {0, 0};
        parallaxUtils.anchorEffect(layoutAnchoredTop, layoutBehindScrollView, layoutScrollableTopLocation, scrollBounds);
        parallaxUtils.scrollStaticViews(layoutScrollableTopLocation, scrollBounds, tableLayout, layoutBehindScrollView,
                imageScrollableBottom, imageBehindScrollView);
                    
        // Parallax effect
        if (homeModule != null)
        {
            // Each layout is parallaxed only while getLocalVisibleRect reports part of it on
            // screen; the null checks cover layouts missing from this team's page, such as text
            // right for teams other than Schnitzer.
            if (homeModule.getLocalVisibleRect(scrollBounds))
            {
                parallaxUtils.parallaxView(homeModule, ParallaxType.HOME);
            }
        }
        if (layoutStandardTextLeft != null)
        {
            if (layoutStandardTextLeft.getLocalVisibleRect(scrollBounds))
            {
                parallaxUtils.parallaxView(layoutStandardTextLeft, ParallaxType.TEXT_LEFT);
            }
        }
        if (layoutStandardTextRight != null)
        {
            if (layoutStandardTextRight.getLocalVisibleRect(scrollBounds))
            {
                parallaxUtils.parallaxView(layoutStandardTextRight, ParallaxType.TEXT_RIGHT);
            }
        }
        if (moduleMainLayout != null)
        {
            if (moduleMainLayout.getLocalVisibleRect(scrollBounds))
            {
                parallaxUtils.parallaxView(moduleMainLayout, ParallaxType.TRANSPARENT_BACKGROUND);
            }
        }
        if (layoutTextBoxRight != null)
        {
            if (layoutTextBoxRight.getLocalVisibleRect(scrollBounds))
            {
                parallaxUtils.parallaxView(layoutTextBoxRight, ParallaxType.TEXTBOX_RIGHT);
            }
        }
    }
    
    /**
     * Makes the bottom scrollable image frame exactly as tall as the first background image.
     */
    private void setImagesHeight()
    {
        if (imageScrollableBottom != null)
        {
            // After the layout pass, when the image behind the scroll view has its height
            imageBehindScrollView.post(new Runnable()
            {
                public void run()
                {
                    // Changing the height in the layout params does not re-measure the view by
                    // itself; requestLayout applies it.
                    imageScrollableBottom.getLayoutParams().height = imageBehindScrollView.getMeasuredHeight();
                    imageScrollableBottom.requestLayout();
                }
            });
        }
    }
}
