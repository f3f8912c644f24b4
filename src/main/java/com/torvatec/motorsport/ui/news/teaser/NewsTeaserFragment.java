/*
 * Shows one news article teaser inside the ViewPager of a parent MainFragment and opens the full
 * article when the teaser is tapped. The article comes from the fragment arguments. setupViews
 * fills in the category, date, title and image, then sends every touch on the root view through a
 * GestureDetector: SingleTapListener turns single taps into goToNewsArticle and horizontal flings
 * into page moves on the parent's pager. When the article screen replies, onActivityResult may
 * forward its content bundle to ContentActivity. The parent fragment must be a MainFragment and
 * the host activity a MainActivity, because both are cast without checks.
 */
package com.torvatec.motorsport.ui.news.teaser;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.content.NewsArticle;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.ui.main.MainActivity;
import com.torvatec.motorsport.ui.main.MainFragment;
import com.torvatec.motorsport.ui.news.NewsArticleActivity;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;
import com.torvatec.motorsport.widget.dropshadow.DropShadowBorderView;

public class NewsTeaserFragment extends Fragment {
    /**
     * Request code shared by goToNewsArticle and onActivityResult, so only replies from the
     * article screen launched here are handled.
     */
    private final int REQUEST_CODE;
	/**
	 * Extra keys read from the article screen's reply; FRAGMENT is also the key under which the
	 * fragment type is added again for ContentActivity.
	 */
	private final String CONTENT;
	private final String FRAGMENT;

    private Typeface bmwLightTypeface;
    private Typeface bmwBoldTypeface;

    private View rootView;

    public NewsTeaserFragment() {
        REQUEST_CODE = 1;
        CONTENT = "Content";
        FRAGMENT = "Fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_teaser, container, false);
        initializeViews();
        return rootView;
    }

    private void initializeViews() {
        getActivity();
        // With no arguments, or no article under the news_article key, the views keep their layout
        // defaults and no touch handling is installed.
        Bundle args = getArguments();
        if (args != null) {
            NewsArticle article = (NewsArticle) args.getSerializable(getString(R.string.news_article));
            if (article != null)
				setupViews(article);
        }
    }

    private void setupViews(final NewsArticle article) {
		DropShadowBorderView dropShadowView = (DropShadowBorderView) rootView.findViewById(R.id.article_image_view);
        TextView articleCategory = (TextView) rootView.findViewById(R.id.article_category);
        TextView articlePubDate = (TextView) rootView.findViewById(R.id.article_pub_date);
        TextView articleTitle = (TextView) rootView.findViewById(R.id.article_title);

        articleCategory.setText(getNewsCategory(article));
        articlePubDate.setText(DateAndTimeUtils.convertNewsDate(article.getPubDate()));
        articleTitle.setText(article.getTitle());
		
		final ImageLoader imageLoader = new ImageLoader();
		// The image is loaded into the ImageView held inside the drop-shadow wrapper, not into the
		// wrapper itself.
		final ImageView articleImageView = dropShadowView.getDropShadowImage();
		
		imageLoader.displayImage(getActivity(), article.getImageUrl(), articleImageView);
		
		
		final GestureDetector gestureDetector = new GestureDetector(getActivity(), new SingleTapListener());
		final ViewPager viewPager = ((MainFragment)getParentFragment()).getViewPager();
		
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent pager from taking over the gesture, so page changes happen only
				// through the fling handling in SingleTapListener. The parent's pager is paused on
				// every touch event, and returning true keeps the teaser receiving the rest of the
				// gesture.
				viewPager.requestDisallowInterceptTouchEvent(true);
				((MainFragment)getParentFragment()).pauseViewPager();
				// onTouchEvent reports true for a single tap, because onSingleTapUp returns true,
				// but not for a fling, because onFling returns false, so only taps open the
				// article.
				if (gestureDetector.onTouchEvent(event)) {
					goToNewsArticle(article);
				}

				return true;
			}
		});
    }

    /**
     * Uppercases the news label and appends the category and a full stop with no separator, so any
     * spacing must come from the resource string or the category.
     */
    private String getNewsCategory(NewsArticle article) {
        return getString(R.string.news).toUpperCase() + article.getCategory() + ".";
    }
    
    /**
     * Pages are indexed 0 to 2, matching moveToPreviousFragment: from page 1 this goes to 2, and
     * from page 2 it goes back to 0.
     */
    private void moveToNextFragment() {
        final ViewPager viewPager = ((MainFragment)getParentFragment()).getViewPager();
    	
    	// Wrap around to the first page after page 2
    	if (viewPager.getCurrentItem() == 2) {
    		viewPager.setCurrentItem(0);
    	} else {
    		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    	}
    }

	private void moveToPreviousFragment() {
		final ViewPager viewPager = ((MainFragment)getParentFragment()).getViewPager();

		// Wrap around to page 2 when going back from the first page
		if (viewPager.getCurrentItem() == 0) {
			viewPager.setCurrentItem(2);
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

    /**
     * The article is stored under the same string key that initializeViews reads, and the activity
     * is started for a result so that onActivityResult receives its reply.
     */
    private void goToNewsArticle(final NewsArticle article) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.news_article), article);
        Intent intent = new Intent(getActivity(), NewsArticleActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // A reply without data, or with another request code, is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            FragmentType fragmentType = (FragmentType) bundle.getSerializable(FRAGMENT);
            Bundle contentBundle = bundle.getBundle(CONTENT);
            // Any type other than HOME, including a missing one, opens ContentActivity. When a
            // content bundle is present, the type is added to it under FRAGMENT before it becomes
            // the intent's extras; otherwise the intent carries no extras.
            if (fragmentType != FragmentType.HOME) {
                MainActivity activity = (MainActivity) getActivity();
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                if (contentBundle != null) {
                    contentBundle.putSerializable(FRAGMENT, fragmentType);
                    intent.putExtras(contentBundle);
                }
                activity.startActivity(intent);
            }
        }
    }

	/**
	 * Thresholds are in pixels and pixels per second, as GestureDetector reports them. Example: a
	 * press at x=400 lifted at x=250 with velocityX of -900 gives 150 > 120 and 900 > 200, so the
	 * next page is shown; only 100 pixels of travel would do nothing.
	 */
	private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// right-to-left
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                moveToNextFragment();

			}
			// left-to-right
			else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                moveToPreviousFragment();
			}
			return false;
		}

	}
}
