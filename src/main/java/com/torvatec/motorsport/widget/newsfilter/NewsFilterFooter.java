/*
 * A news filter footer holding three toggle buttons for articles, gallery and videos, where any
 * combination can be on at once. A click goes from onClick through setType, which flips that type
 * in the mTypes list, then toggleTypes repaints all three buttons from the list, and
 * updateListener reports the list. The list is the only state the buttons depend on, so the UI
 * always mirrors its contents after each click. setOnFilterChangedListener must be called before
 * the first click, because updateListener calls the listener without a null check.
 */
package com.torvatec.motorsport.widget.newsfilter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.interfaces.OnFilterChangedListener;
import com.torvatec.motorsport.manager.animation.AnimationManager;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterFooter extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the footer's label, icon and button views, looked up once so later repaints avoid
     * repeated findViewById calls.
     */
    static class Views {
        final TextView filterArticlesTextView;
        final TextView filterGalleryTextView;
        final TextView filterVideosTextView;

        final ImageView articlesImage;
        final ImageView galleryImage;
        final ImageView videosImage;

        final RelativeLayout articlesButton;
        final RelativeLayout galleryButton;
        final RelativeLayout videosButton;

        public Views(View view) {
            this.filterArticlesTextView = (TextView) view.findViewById(R.id.filterArticlesTextView);
            this.filterGalleryTextView = (TextView) view.findViewById(R.id.filterGalleryTextView);
            this.filterVideosTextView = (TextView) view.findViewById(R.id.filterVideosTextView);

            this.articlesImage = (ImageView) view.findViewById(R.id.articlesImage);
            this.galleryImage = (ImageView) view.findViewById(R.id.galleryImage);
            this.videosImage = (ImageView) view.findViewById(R.id.videosImage);

            this.articlesButton = (RelativeLayout) view.findViewById(R.id.articles_button);
            this.galleryButton = (RelativeLayout) view.findViewById(R.id.gallery_button);
            this.videosButton = (RelativeLayout) view.findViewById(R.id.videos_button);
        }
    }

    /**
     * Type keys stored in mTypes and handed to the listener; each one is tied to a single button
     * in onClick and toggleTypes.
     */
    private static final String TYPE_VIDEOS = "videos";
    private static final String TYPE_GALLERY = "gallery";
    private static final String TYPE_ARTICLE = "article";

    private Views mViews;

    private AnimationManager mAnimationManager;
    private OnFilterChangedListener mListener;
    /**
     * The set of active types, kept as a list. setType never adds a key that is already present,
     * so each key appears at most once.
     */
    private List<String> mTypes;

    public NewsFilterFooter(Context context) {
        super(context);
        this.init();
    }

    public NewsFilterFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public NewsFilterFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init(){
        inflate(getContext(), R.layout.news_filter_footer, this);

        this.mAnimationManager = AnimationManager.getInstance();
        this.mTypes = new ArrayList<>();
        // Before the footer is attached to a parent, getRootView returns the footer itself, so the
        // lookups search the children just inflated into it.
        this.mViews = new Views(getRootView());
        this.mViews.articlesButton.setOnClickListener(this);
        this.mViews.galleryButton.setOnClickListener(this);
        this.mViews.videosButton.setOnClickListener(this);
    }

    /**
     * Flips membership: a present key is removed and a missing one is added. Clicking articles
     * twice goes from [] to ["article"] and back to [], turning the button on and then off again.
     */
    private void setType(String type){
        if(mTypes.contains(type)) mTypes.remove(type);
        else this.mTypes.add(type);

        this.toggleTypes();
        this.updateListener();
    }

    /**
     * Repaints all three buttons from mTypes rather than only the clicked one, so views and list
     * cannot drift apart. With mTypes = ["gallery"], only gallery gets white text and the active
     * icon and background, while articles and videos fall back to gray and the plain drawables.
     */
    private void toggleTypes(){
        int textColor;
        int articleImageId;
        int articleButtonId;
        int galleryImageId;
        int galleryButtonId;
        int videosImageId;
        int videosButtonId;

        // The gray used for inactive labels, read once per repaint and shared by all three
        // branches.
        int grayColor = this.getResources().getColor(R.color.news_button_text_gray);


        if(mTypes.contains(TYPE_ARTICLE)) {
            textColor = Color.WHITE;
            articleImageId = R.drawable.ic_news_article_active;
            articleButtonId = R.drawable.button_live_active;
        }else {
            textColor = grayColor;
            articleImageId = R.drawable.ic_news_article;
            articleButtonId = R.drawable.button_live;
        }
        this.mViews.filterArticlesTextView.setTextColor(textColor);

        if(mTypes.contains(TYPE_GALLERY)) {
            textColor = Color.WHITE;
            galleryImageId = R.drawable.ic_news_gallery_active;
            galleryButtonId = R.drawable.button_live_active;
        }else {
            textColor = grayColor;
            galleryImageId = R.drawable.ic_news_gallery;
            galleryButtonId = R.drawable.button_live;
        }
        this.mViews.filterGalleryTextView.setTextColor(textColor);

        if(mTypes.contains(TYPE_VIDEOS)) {
            textColor = Color.WHITE;
            videosImageId = R.drawable.ic_news_videos_active;
            videosButtonId = R.drawable.button_live_active;
        }else {
            textColor = grayColor;
            videosImageId = R.drawable.ic_news_videos;
            videosButtonId = R.drawable.button_live;
        }
        this.mViews.filterVideosTextView.setTextColor(textColor);



        // Icons and backgrounds are set after all three branches have chosen their drawable ids,
        // one image and one background per button.
        this.mViews.articlesImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), articleImageId));
        this.mViews.articlesButton.setBackground(ContextCompat.getDrawable(this.getContext(), articleButtonId));

        this.mViews.galleryImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), galleryImageId));
        this.mViews.galleryButton.setBackground(ContextCompat.getDrawable(this.getContext(), galleryButtonId));

        this.mViews.videosImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), videosImageId));
        this.mViews.videosButton.setBackground(ContextCompat.getDrawable(this.getContext(), videosButtonId));
    }

    private void updateListener() {
        // The section is always null here because the footer filters only by type. The listener
        // receives mTypes itself, not a copy, so later clicks change the list it holds.
        this.mListener.onFilterChanged(null, this.mTypes);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the three buttons match no case and are ignored.
        switch (v.getId()){
            case R.id.articles_button:
                this.setType(TYPE_ARTICLE);
                break;
            case R.id.gallery_button:
                this.setType(TYPE_GALLERY);
                break;
            case R.id.videos_button:
                this.setType(TYPE_VIDEOS);
                break;
        }
    }
}
