/*
 * Displays one NewsArticle read from the fragment arguments: title, category, date, an HTML
 * headline and body split out of the description, and an image loaded with Glide. View references
 * are gathered into a Views holder on every onResume and dropped in onPause and onDestroy, so they
 * are only set while resumed and init reruns on each resume. On tablets the back-to-top button is
 * hidden; elsewhere it scrolls the article to its top.
 */
package com.torvatec.motorsport.ui.news;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.utils.FontCache;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.module.ModuleUtils;
import com.bumptech.glide.Glide;

public class NewsArticleFragment extends Fragment {

    private static final String TAG = "NewsArticleFragment";

    private NewsArticle mNewsArticle;

    private Views mViews;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_news_article, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Built here rather than in onCreateView, so getView() must already return the inflated
        // layout; all setters below read these references.
        mViews = new Views(getView());
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViews = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViews = null;
    }

    private void init() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The article is stored under the key taken from the news_article string resource. A
            // missing key yields null, which sets mNewsArticle to null and leaves the views
            // unfilled.
            mNewsArticle = (NewsArticle) bundle.getSerializable(getString(R.string.news_article));
        }

        if (mNewsArticle != null) {

            addData();

            ModuleUtils moduleUtils = new ModuleUtils();
            // Glide ties the load to this fragment's lifecycle and fills the image view
            // asynchronously.
            Glide.with(this)
                    .load(mNewsArticle.getImageUrl())
                    .into(mViews.articleImageView);
            moduleUtils.adjustHeightToScreen(getActivity(), mViews.articleImageView);
        }
    }

    private void addData() {
        final String openTag = "<p>";
        final String closeTag = "</p>";
        String description;
        String headerText;
        String title;
        int indexOfOpeningTag;
        int indexOfClosingTag;

        description = mNewsArticle.getDescription();
        title = mNewsArticle.getTitle();
        // For example, "<p>Intro</p><p>Body</p>" gives the header "<p>Intro" and leaves
        // "</p><p>Body</p>". Without "<p>" before "</p>" there is no header and all is body.
        indexOfOpeningTag = description.indexOf(openTag);
        indexOfClosingTag = description.indexOf(closeTag);
        // A missing "</p>" gives -1, which is below any found "<p>" index, so it also resets both
        // to 0 and avoids a negative substring end.
        if (indexOfOpeningTag < 0 || indexOfClosingTag < indexOfOpeningTag) {
            indexOfOpeningTag = indexOfClosingTag = 0;
        }
        headerText = description.substring(indexOfOpeningTag, indexOfClosingTag);
        // The remainder keeps the first "</p>"; each object replacement character followed by a
        // newline becomes a space.
        description = description.substring(indexOfClosingTag)
                .replace("\uFFFC\n", " ");

        setArticleHeadlineText(headerText);
        setArticleCategory();
        setArticleDate();
        setArticleDescription(description);
        setArticleTitle(title);

        // Hidden on tablets; otherwise the button scrolls the ScrollView to its top and is given a
        // cached bold typeface.
        boolean isTabletLandscape = getResources().getBoolean(R.bool.isTablet);

        if (isTabletLandscape) {
            mViews.backToTopButton.setVisibility(View.GONE);
        } else {
            mViews.backToTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViews.scrollView.fullScroll(View.FOCUS_UP);
                }
            });
            mViews.backToTopButton.setTypeface(
                    FontCache.get(getString(R.string.bmw_global_pro_bold), getActivity()));
        }
    }

    private void setArticleHeadlineText(String html) {
        mViews.articleHeadlineTextView.setText(Html.fromHtml(html));
    }

    private void setArticleCategory() {
        mViews.articleCategoryTextView.setText(mNewsArticle.getCategory());
    }

    private void setArticleDate() {
        String pubDate = mNewsArticle.getPubDate();
        pubDate = DateAndTimeUtils.convertNewsDate(pubDate);
        mViews.articleDateTextView.setText(pubDate);
    }

    private void setArticleDescription(String description) {
        try {
            final String openTag = "<p>";

            int indexOfOpeningTag = description.indexOf(openTag);
            // indexOf gives -1 when the remainder has no "<p>", and substring(-1) throws, which
            // sends control to the fallback; for example "</p><p>Body</p>" becomes "<p>Body</p>",
            // dropping the leftover closing tag.
            description = description.substring(indexOfOpeningTag);
            mViews.articleDescriptionTextView.setText(Html.fromHtml(description));
        } catch (StringIndexOutOfBoundsException e) {
            Log.w(TAG, "String index is negative, show full text");
            // The fallback shows the remainder as HTML, so a leading "</p>" shows nothing.
            mViews.articleDescriptionTextView.setText(Html.fromHtml(description));
        }
    }

    private void setArticleTitle(String title) {
        mViews.articleTitleTextView.setText(title);
    }

    /**
     * Holds the layout's child views, found once per onResume so the setters avoid repeated
     * findViewById calls; every field is final and tied to one inflated view.
     */
    static class Views {
        final ImageView articleImageView;
        final TextView articleCategoryTextView;
        final TextView articleDateTextView;
        final TextView articleDescriptionTextView;
        final TextView articleHeadlineTextView;
        final TextView articleTitleTextView;
        final Button backToTopButton;
        final ScrollView scrollView;

        public Views(View view) {
            articleImageView = (ImageView) view.findViewById(R.id.articleImageView);
            articleCategoryTextView =
                    (TextView) view.findViewById(R.id.articleCategoryTextView);
            articleDateTextView = (TextView) view.findViewById(R.id.articleDateTextView);
            articleDescriptionTextView =
                    (TextView) view.findViewById(R.id.articleDescriptionTextView);
            articleHeadlineTextView =
                    (TextView) view.findViewById(R.id.articleHeadlineTextView);
            articleTitleTextView =
                    (TextView) view.findViewById(R.id.articleTitleTextView);
            backToTopButton = (Button) view.findViewById(R.id.backToTopButton);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        }
    }
}
