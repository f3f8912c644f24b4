/*
 * Collapsible news filter bar that lets the user pick one section and any combination of content
 * types, reporting each change to an OnFilterChangedListener. Every tap goes through onClick,
 * which routes section labels to setFilter, type labels to setType and the filters button to
 * toggleFiltersView. Selection state lives in mSection and mTypes; toggleSection and toggleTypes
 * turn that state into blue or black labels and active or plain icons. Opening or closing the
 * panel expands or collapses it through AnimationManager and slides the headline to a new left
 * margin.
 */
package com.torvatec.motorsport.widget.newsfilter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.NewsFilterSection;
import com.torvatec.motorsport.interfaces.OnFilterChangedListener;
import com.torvatec.motorsport.manager.animation.AnimationManager;
import com.torvatec.motorsport.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFilter extends LinearLayout implements View.OnClickListener {

    /**
     * Animates a view's left margin from 0 to mMarginLeft by rewriting its
     * RelativeLayout.LayoutParams each frame, so the view's parent must be a RelativeLayout or the
     * cast throws. With mMarginLeft at 110 and interpolatedTime at 0.5, the margin is 55 px. Each
     * run starts from 0, not from the current margin.
     */
    private class SlideAnimation extends Animation {
        private View mView;
        private float mMarginLeft;

        public SlideAnimation(View view, float marginLeft) {
            mView = view;
            mMarginLeft = marginLeft;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
            layoutParams.setMargins((int)(mMarginLeft * interpolatedTime), 0, 0, 0);
            mView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the framework that the animation alters layout bounds, which
            // matches the requestLayout call on every frame.
            return true;
        }
    }

    private static final String TYPE_ARTICLE = "article";
    private static final String TYPE_GALLERY = "gallery";
    private static final String TYPE_VIDEOS = "videos";

    /**
     * Holds every child view, looked up once from the inflated layout; all fields are final, so
     * the lookups happen only in the constructor.
     */
    static class Views {
        final TextView filterAllTextView;
        final TextView filterArticlesTextView;
        final Button filtersButton;
        final TextView filterDtmTextView;
        final TextView filterGeneralTextView;
        final TextView filterGalleryTextView;
        final TextView filterGtRacingTextView;
        final TextView filterJuniorProgramTextView;
        final LinearLayout filtersLinearLayout;
        final TextView filterRaceTextView;
        final TextView filterSportsTrophyTextView;
        final TextView filterIwscTextView;
        final TextView filterVideosTextView;
        final TextView headlineTextView;

        public Views(View view) {
            filterAllTextView = (TextView) view.findViewById(R.id.filterAllTextView);
            filterArticlesTextView = (TextView) view.findViewById(R.id.filterArticlesTextView);
            filtersButton = (Button) view.findViewById(R.id.filtersButton);
            filterDtmTextView = (TextView) view.findViewById(R.id.filterDtmTextView);
            filterGeneralTextView = (TextView) view.findViewById(R.id.filterGeneralTextView);
            filterGalleryTextView = (TextView) view.findViewById(R.id.filterGalleryTextView);
            filterGtRacingTextView = (TextView) view.findViewById(R.id.filterGtRacingTextView);
            filterJuniorProgramTextView = (TextView) view.findViewById(R.id.filterJuniorProgramTextView);
            filtersLinearLayout = (LinearLayout) view.findViewById(R.id.filtersLinearLayout);
            filterRaceTextView = (TextView) view.findViewById(R.id.filterRaceTextView);
            filterSportsTrophyTextView = (TextView) view.findViewById(R.id.filterSportsTrophyTextView);
            filterIwscTextView = (TextView) view.findViewById(R.id.filterIwscTextView);
            filterVideosTextView = (TextView) view.findViewById(R.id.filterVideosTextView);
            headlineTextView = (TextView) view.findViewById(R.id.headlineTextView);
        }
    }

    private AnimationManager mAnimationManager;
    private boolean mIsFilterOpened = false;
    private OnFilterChangedListener mListener;
    private NewsFilterSection mSection;
    /**
     * Content types currently selected; an empty list means no type is chosen. The same list
     * instance is handed to the listener on every change, so a listener that keeps it sees later
     * toggles.
     */
    private List<String> mTypes;
    private Views mViews;

    public NewsFilter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NewsFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsFilter(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
		inflate(getContext(), R.layout.news_filter, this);

        mAnimationManager = AnimationManager.getInstance();
        mSection = NewsFilterSection.ALL;
        mTypes = new ArrayList<>();
        mViews = new Views(getRootView());
        mViews.filterAllTextView.setOnClickListener(this);
        mViews.filterArticlesTextView.setOnClickListener(this);
        mViews.filterDtmTextView.setOnClickListener(this);
        mViews.filterGalleryTextView.setOnClickListener(this);
        mViews.filterGeneralTextView.setOnClickListener(this);
        mViews.filterGtRacingTextView.setOnClickListener(this);
        mViews.filterJuniorProgramTextView.setOnClickListener(this);
        mViews.filterRaceTextView.setOnClickListener(this);
        mViews.filterSportsTrophyTextView.setOnClickListener(this);
        mViews.filterIwscTextView.setOnClickListener(this);
        mViews.filterVideosTextView.setOnClickListener(this);
        mViews.filtersButton.setOnClickListener(this);

        // The default section ALL is marked active directly rather than through setFilter, so
        // construction calls neither the listener nor toggleFiltersView.
        toggleSection(NewsFilterSection.ALL, true);
    }

    /**
     * Selecting the section already active does nothing, so repeated taps neither notify the
     * listener again nor close the panel. Otherwise the old label turns black before the new one
     * turns blue, the panel is forced closed and the listener is told.
     */
    private void setFilter(NewsFilterSection section) {
        if (mSection != section) {
            toggleSection(mSection, false);
            toggleSection(section, true);

            mSection = section;
            // Forcing the flag to false before toggleFiltersView makes it run the collapse branch
            // even if the panel was already closed.
            mIsFilterOpened = false;
            toggleFiltersView();
            updateListener();
        }
    }

    /**
     * Toggles a type: a tap on a selected type removes it and a tap on an unselected one adds it,
     * so tapping Articles twice leaves mTypes as it was. Unlike setFilter, this does not close the
     * panel.
     */
    private void setType(String type) {
        if (mTypes.contains(type)) {
            mTypes.remove(type);
        } else {
            mTypes.add(type);
        }

        toggleTypes();
        updateListener();
    }

    /**
     * Any section without a matching label falls to the default case and changes nothing.
     */
    private void toggleSection(NewsFilterSection section, boolean isActive) {
        int textColor = Color.BLACK;
        if (isActive) {
            textColor = Color.BLUE;
        }

        switch (section) {
            case ALL:
                mViews.filterAllTextView.setTextColor(textColor);
                break;
            case BMW_SPORTS_TROPHY:
                mViews.filterSportsTrophyTextView.setTextColor(textColor);
                break;
            case DTM:
                mViews.filterDtmTextView.setTextColor(textColor);
                break;
            case GENERAL:
                mViews.filterGeneralTextView.setTextColor(textColor);
                break;
            case GT_RACING:
                mViews.filterGtRacingTextView.setTextColor(textColor);
                break;
            case JUNIOR_PROGRAM:
                mViews.filterJuniorProgramTextView.setTextColor(textColor);
                break;
            case TWENTY_FOUR_HOUR_RACE:
                mViews.filterRaceTextView.setTextColor(textColor);
                break;
            case IWSC:
                mViews.filterIwscTextView.setTextColor(textColor);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds all three type labels from mTypes on each call, not only the one tapped, so their
     * colours and icons always match the list.
     */
    private void toggleTypes() {
        int articlesResourceId;
        int galleryResourceId;
        int textColor;
        int videosResourceId;
        if (mTypes.contains(TYPE_ARTICLE)) {
            textColor = Color.BLUE;
            articlesResourceId = R.drawable.ic_news_article_active;
        } else {
            textColor = Color.BLACK;
            articlesResourceId = R.drawable.ic_news_article;
        }
        mViews.filterArticlesTextView.setTextColor(textColor);

        if (mTypes.contains(TYPE_GALLERY)) {
            textColor = Color.BLUE;
            galleryResourceId = R.drawable.ic_news_gallery_active;
        } else {
            textColor = Color.BLACK;
            galleryResourceId = R.drawable.ic_news_gallery;
        }
        mViews.filterGalleryTextView.setTextColor(textColor);

        if (mTypes.contains(TYPE_VIDEOS)) {
            textColor = Color.BLUE;
            videosResourceId = R.drawable.ic_news_videos_active;
        } else {
            textColor = Color.BLACK;
            videosResourceId = R.drawable.ic_news_videos;
        }
        mViews.filterVideosTextView.setTextColor(textColor);

        mViews.filterArticlesTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), articlesResourceId), null, null, null);
        mViews.filterGalleryTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), galleryResourceId), null, null, null);
        mViews.filterVideosTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), videosResourceId), null, null, null);
    }

    /**
     * mListener starts null and is only set by setOnFilterChangedListener, so a listener must be
     * set before the first section or type tap.
     */
    private void updateListener() {
        mListener.onFilterChanged(mSection, mTypes);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterAllTextView:
                setFilter(NewsFilterSection.ALL);
                break;
            case R.id.filterGeneralTextView:
                setFilter(NewsFilterSection.GENERAL);
                break;
            case R.id.filterDtmTextView:
                setFilter(NewsFilterSection.DTM);
                break;
            case R.id.filterIwscTextView:
                setFilter(NewsFilterSection.IWSC);
                break;
            case R.id.filterGtRacingTextView:
                setFilter(NewsFilterSection.GT_RACING);
                break;
            case R.id.filterSportsTrophyTextView:
                setFilter(NewsFilterSection.BMW_SPORTS_TROPHY);
                break;
            case R.id.filterRaceTextView:
                setFilter(NewsFilterSection.TWENTY_FOUR_HOUR_RACE);
                break;
            case R.id.filterJuniorProgramTextView:
                setFilter(NewsFilterSection.JUNIOR_PROGRAM);
                break;
            case R.id.filterArticlesTextView:
                setType(TYPE_ARTICLE);
                break;
            case R.id.filterGalleryTextView:
                setType(TYPE_GALLERY);
                break;
            case R.id.filterVideosTextView:
                setType(TYPE_VIDEOS);
                break;
            case R.id.filtersButton:
                // The button only flips the open flag; it leaves the section and types unchanged
                // and does not notify the listener.
                mIsFilterOpened = !mIsFilterOpened;
                toggleFiltersView();
                break;
            default:
                break;
        }
    }

    private void toggleFiltersView() {
        Context context = getContext();
        ViewUtils viewUtils = new ViewUtils(context);
        float headlineMarginPx;
        // The open state expands the panel, switches the button to its open style and targets an 8
        // dp headline margin. The closed state collapses the panel and targets 55 dp.
        if (mIsFilterOpened) {
            mAnimationManager.expand(context, mViews.filtersLinearLayout);

            mViews.filtersLinearLayout.setVisibility(View.VISIBLE);
            mViews.filtersButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_news_filter_open));
            headlineMarginPx = viewUtils.convertDpToPixel(8f);
        } else {
            mAnimationManager.collapse(mViews.filtersLinearLayout);

            mViews.filtersButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_news_filter_closed));
            headlineMarginPx = viewUtils.convertDpToPixel(55f);
        }

        SlideAnimation slideAnimation = new SlideAnimation(mViews.headlineTextView, headlineMarginPx);
        slideAnimation.setDuration(200);
        // Keeps the final transformation once the 200 ms run ends; the layout margin itself was
        // already written by the last frame.
        slideAnimation.setFillAfter(true);

        mViews.headlineTextView.startAnimation(slideAnimation);
    }
}
