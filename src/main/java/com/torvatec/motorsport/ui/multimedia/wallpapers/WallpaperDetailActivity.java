package com.torvatec.motorsport.ui.multimedia.wallpapers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.data.objects.multimedia.Multimedia;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.ui.base.BaseActivity;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;

import java.io.IOException;
import java.util.List;

/**
 * Full-screen pager over the wallpaper URLs. currentItem is the single shared index that the
 * label, the arrow buttons and the set-wallpaper action all read.
 */
public class WallpaperDetailActivity extends BaseActivity {
	
	private static final String TAG = "WallpaperDetailActivity";

	/* 
	 * Helper instance for WebTrends tracking.
	 */
	private WebtrendsHelper mWebtrendsHelper;
	
	/*
	 * Keep track if UI should be displayed.
	 */
	private boolean showUI = true;
	
	/*
	 * A list with the Urls to the individual wallpaper images.
	 */
	private List<String> imageUrls;

	/*
	 * The data manager reference.
	 */
	private DataManager dataManager;
	
	/*
	 * Keeps track of the current shown item.
	 */
	private int currentItem = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wallpaper_detail);
		
		/* Check if we have a Bundle that contains the desired index we want to display. */
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			// Falls back to 1 when the extra is absent. The grid sends its zero-based position,
			// which is used directly as the pager index.
			currentItem = bundle.getInt(getString(R.string.argument_current_item), 1);
		}
		
		/* Instantiate helper for tracking. */
		mWebtrendsHelper = new WebtrendsHelper();

		/* Get the data manager. */
		dataManager = DataManager.getInstance();
				
		/* Check to see if the multimedia is valid. */
		if (dataManager.isMultimediaValid()){
			imageUrls = dataManager.getValidMultimedia().getWallpaperUrls(false);
			showImages();
		} else {
			new RetrieveImagesTask().execute();
		}		
	}
	
	/**
	 * Runs on the UI Thread.
	 * 
	 * Displays images.
	 **/
	private void showImages(){		
		// The page listener is attached only after setCurrentItem below, so no callback fires for
		// the start page and its label has to be set here.
		updateUI(currentItem);
		
		/* 
		 * Find view pager.
		 * This is the class that allows us to scroll through the wallpapers.
		 */
		final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
	
		GalleryAdapter mGalleryAdapter = new GalleryAdapter(WallpaperDetailActivity.this);
		viewPager.setAdapter(mGalleryAdapter);
	
		/* 
		 * Allows us to display the index of the currently selected wallpaper via the info layout.
		 */
		viewPager.setCurrentItem(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
	
			@Override
			public void onPageSelected(int position) {
				// Keeps currentItem equal to the visible page after swipes, so later button
				// presses step from where the user actually is.
				updateUI(position);
			}
	
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	
		/* Find the buttons. */
		Button backButton = (Button) findViewById(R.id.button_back);
		Button nextButton = (Button) findViewById(R.id.button_forward);
		
		/* Find set wallpaper button. */
		Button setWallpaperButton = (Button) findViewById(R.id.set_wallpaper);
	
		/* Assign listener to back button. */
		backButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Stops at the first page. setCurrentItem is still called, which just re-selects
				// page 0.
				if (currentItem != 0) {
					currentItem--;
				}
				viewPager.setCurrentItem(currentItem, true);
			}
		});
	
		/* Assign listener to next button. */
		nextButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Stops at the last index. With an empty list the bound is -1, so the index never
				// moves forward.
				if (currentItem < imageUrls.size() - 1) {
					currentItem++;
				}
				viewPager.setCurrentItem(currentItem, true);
			}
		});
			
		/* Assign listener to set wallpaper button. */
		setWallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setWallpaper();
			}
		});
	}
	
	/**
	 * One page per URL. Each page's root view is also the key object the pager tracks.
	 */
	private class GalleryAdapter extends PagerAdapter {
		
		private final Context context;
		private final ImageLoader mImageLoader;

		public GalleryAdapter(Context context) {
			this.context = context;
			mImageLoader = new ImageLoader();
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the inflated view itself as the key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			final Activity activity = WallpaperDetailActivity.this;
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.wallpaper_detail_item, container, false);
	
			ImageView imageView = (ImageView) view.findViewById(R.id.main_image);
			ProgressBar wallpaperLoading = (ProgressBar) view.findViewById(R.id.wallpaperLoading);
			wallpaperLoading.setVisibility(View.VISIBLE);
	
	        mImageLoader.displayImageWithLoadingIndicator(activity, imageUrls.get(position), imageView, wallpaperLoading);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag lives on the activity, so hiding the controls on one page keeps
					// them hidden while swiping to others.
					showUI = !showUI;
					if (showUI){
						fadeInViews();
					}
					else {
						fadeOutViews();
					}
				}
			});			
			
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast requires the item layout's root to be a RelativeLayout.
			container.removeView((RelativeLayout) object);
		}
	}
	
	/**
	 * Sets a Wallpaper.
	 */
	private void setWallpaper(){
		// Tracked on every press, before the download and whatever its outcome.
		mWebtrendsHelper.trackPageView(new WebtrendsObject("page_view", 
				"/multimedia/bilder/save_pic", "multimedia; multimedia:bilder"));
	
		new SetWallpaperTask().execute(imageUrls.get(currentItem));		
	}
	
	/**
	 * Updates the UI accordingly to the given index.
	 */
	private void updateUI(int currentItem){
		// The parameter shadows the field, so "this." is needed to store it.
		this.currentItem = currentItem;
		/** Update current shown item text view. **/
		TextView currentShownItem = (TextView) WallpaperDetailActivity.this.findViewById(R.id.current_shown_item);
		// Shown one-based: index 0 of 5 URLs reads "1 out of 5".
		currentShownItem.setText((currentItem + 1) + " out of " + imageUrls.size());
	}
	
	/**
	 * Fades in the additional views (texts, arrows, etc.).
	 */
	private void fadeInViews(){
		RelativeLayout infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
		Button backButton = (Button) findViewById(R.id.button_back);
		Button nextButton = (Button) findViewById(R.id.button_forward);
		
		Animation an_fade_in = AnimationUtils.loadAnimation(WallpaperDetailActivity.this, R.anim.fade_in);
		// Keeps the end frame after the animation ends. Only the drawing changes; the views'
		// visibility stays the same.
		an_fade_in.setFillAfter(true);
		infoLayout.startAnimation(an_fade_in);
		backButton.startAnimation(an_fade_in);
		nextButton.startAnimation(an_fade_in);
	}
	
	/**
	 * Fades out the additional views (texts, arrows, etc.).
	 */
	private void fadeOutViews(){
		RelativeLayout infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
		Button backButton = (Button) findViewById(R.id.button_back);
		Button nextButton = (Button) findViewById(R.id.button_forward);
		
		Animation an_fade_out = AnimationUtils.loadAnimation(WallpaperDetailActivity.this, R.anim.fade_out);
		an_fade_out.setFillAfter(true);
		infoLayout.startAnimation(an_fade_out);
		backButton.startAnimation(an_fade_out);
		nextButton.startAnimation(an_fade_out);	
	}
	
	/**
	 * Retrieves images on background thread.
	 */
	private class RetrieveImagesTask extends AsyncTask<Void, Void, Void> {

		public RetrieveImagesTask() {
		}

		@Override
		public Void doInBackground(Void... params) {
			// Runs off the UI thread. If the backend returns null, imageUrls keeps its earlier
			// value before showImages runs.
			Multimedia multimedia = dataManager.getMultimediaFromBackend();
			if (multimedia != null){
				imageUrls = multimedia.getWallpaperUrls(false);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			if (imageUrls == null) {
				return;
			}
			showImages();
		}
	}
	
	private class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {

		public SetWallpaperTask() {
		}

		@Override
		public Bitmap doInBackground(String... params) {
			// Only the first URL is used.
			String url = params[0];
			
			/* Get instance of data manager. */
			DataManager dataManager = DataManager.getInstance();
			
			/* Try to download bitmap. */
			return dataManager.getBitmap(url);
		}

		@Override
		public void onPostExecute(Bitmap bmp) {
			// A null bitmap ends the task silently, with no message to the user.
			if (bmp != null){
				 // Uses the application context, so it does not depend on this activity, which may
				 // be finished by the time the download completes.
				 WallpaperManager wallpaperManager = WallpaperManager.getInstance(BMWMotorsportApplication.getContext());
				 try {
					wallpaperManager.setBitmap(bmp);
					Toast.makeText(BMWMotorsportApplication.getContext(), "Wallpaper set successfully!", Toast.LENGTH_SHORT).show();
				
				 } catch (IOException e) {
					// A failure is only logged; no toast is shown.
					Log.w(TAG, "Unable to set wallpaper: " + e.getMessage());
				}
			}
		}
	}
}
