/*
 * A news filter header listing section labels, of which exactly one is active and highlighted. A
 * tap goes from onClick to setFilter, which recolors the old and new labels through toggleSection,
 * stores the new section and reports it, together with mTypes, to the listener. Init starts on ALL
 * and paints it active, so the first setFilter has a valid previous section to clear.
 * setOnFilterChangedListener must run before a section change, since updateListener calls the
 * listener with no null check.
 */
package com.torvatec.motorsport.widget.newsfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.NewsFilterSection;
import com.torvatec.motorsport.interfaces.OnFilterChangedListener;
import com.torvatec.motorsport.manager.animation.AnimationManager;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterHeader extends LinearLayout implements View.OnClickListener{
    /**
     * Holds the seven section labels, each of which is clickable and recolored by toggleSection.
     */
    static class Views {
        final TextView filterAllTextView;
        final TextView filterDtmTextView;
        final TextView filterGeneralTextView;
        final TextView filterGtRacingTextView;
        final TextView filterJuniorProgramTextView;
        final TextView filterSportsTrophyTextView;
        final TextView filterIwscTextView;

        public Views(View view) {
            this.filterAllTextView = (TextView) view.findViewById(R.id.filterAllTextView);
            this.filterDtmTextView = (TextView) view.findViewById(R.id.filterDtmTextView);
            this.filterGeneralTextView = (TextView) view.findViewById(R.id.filterGeneralTextView);
            this.filterGtRacingTextView = (TextView) view.findViewById(R.id.filterGtRacingTextView);
            this.filterJuniorProgramTextView = (TextView) view.findViewById(R.id.filterJuniorProgramTextView);
            this.filterSportsTrophyTextView = (TextView) view.findViewById(R.id.filterSportsTrophyTextView);
            this.filterIwscTextView = (TextView) view.findViewById(R.id.filterIwscTextView);
        }
    }

    private Views mViews;

    private boolean mIsFilterOpened = false;
    private AnimationManager mAnimationManager;
    private NewsFilterSection mSection;
    private List<String> mTypes;
    private OnFilterChangedListener mListener;

    public NewsFilterHeader(Context context) {
        super(context);
        this.init();
    }

    public NewsFilterHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public NewsFilterHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init(){
        inflate(getContext(), R.layout.news_filter_header, this);

        this.mAnimationManager = AnimationManager.getInstance();
        // The starting section must match the label painted active at the end of init, because
        // setFilter later un-highlights whatever mSection holds.
        this.mSection = NewsFilterSection.ALL;
        this.mTypes = new ArrayList<>();
        // Before attachment, getRootView resolves to this header, so the lookups search the
        // freshly inflated layout.
        this.mViews = new Views(getRootView());

        this.mViews.filterAllTextView.setOnClickListener(this);
        this.mViews.filterDtmTextView.setOnClickListener(this);
        this.mViews.filterGeneralTextView.setOnClickListener(this);
        this.mViews.filterGtRacingTextView.setOnClickListener(this);
        this.mViews.filterJuniorProgramTextView.setOnClickListener(this);
        this.mViews.filterSportsTrophyTextView.setOnClickListener(this);
        this.mViews.filterIwscTextView.setOnClickListener(this);

        this.toggleSection(NewsFilterSection.ALL, true);
    }

    /**
     * Tapping the section that is already active does nothing, with no repaint and no listener
     * call. Otherwise the old label goes to black before the new one turns blue, and only then is
     * mSection replaced, so toggleSection still sees the old value.
     */
    private void setFilter(NewsFilterSection section){
        if(mSection != section) {

            this.toggleSection(mSection, false);
            this.toggleSection(section, true);

            this.mSection = section;

            this.mIsFilterOpened = false;

            this.updateListener();
        }
    }

    /**
     * Flips a type key in mTypes and notifies the listener, leaving the label colors unchanged.
     */
    private void setType(String type){
        if(mTypes.contains(type)) mTypes.remove(type);
        else this.mTypes.add(type);

        this.updateListener();
    }

    /**
     * Paints one section label blue when active or black when inactive. Each section maps to
     * exactly one TextView.
     */
    private void toggleSection(NewsFilterSection section, boolean isActive){
        int textColor = isActive ? Color.BLUE : Color.BLACK;

        switch (section){
            case ALL:
                this.mViews.filterAllTextView.setTextColor(textColor);
                break;
            case DTM:
                this.mViews.filterDtmTextView.setTextColor(textColor);
                break;
            case GENERAL:
                this.mViews.filterGeneralTextView.setTextColor(textColor);
                break;
            case GT_RACING:
                this.mViews.filterGtRacingTextView.setTextColor(textColor);
                break;
            case JUNIOR_PROGRAM:
                this.mViews.filterJuniorProgramTextView.setTextColor(textColor);
                break;
            case BMW_SPORTS_TROPHY:
                this.mViews.filterSportsTrophyTextView.setTextColor(textColor);
                break;
            case IWSC:
                this.mViews.filterIwscTextView.setTextColor(textColor);
                break;
        }
    }

    private void updateListener() {
        // Passes the live mTypes list rather than a copy, together with the current section.
        this.mListener.onFilterChanged(this.mSection, this.mTypes);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
            this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each label's view id maps to one section. Ids not listed are ignored.
        switch (v.getId()){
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
            case R.id.filterJuniorProgramTextView:
                setFilter(NewsFilterSection.JUNIOR_PROGRAM);
                break;
        }
    }
}
