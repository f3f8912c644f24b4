/*
 * Shows wallpaper thumbnails in a grid and opens the detail activity for the one tapped. The URL
 * list comes from DataManager's cached multimedia when it is valid; otherwise RetrieveImagesTask
 * fetches it from the backend off the UI thread. Both paths end in showImages, which either shows
 * the no-results text (plus a dialog when offline) or installs the adapter and click handler. When
 * the detail activity returns data, its FragmentType decides whether to finish the host activity
 * or switch ContentActivity to another fragment.
 */
package com.torvatec.motorsport.ui.multimedia.wallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.constants.enums.FragmentType;
import com.torvatec.motorsport.data.objects.multimedia.Multimedia;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;

import java.util.List;

public class WallpaperFragment extends Fragment {
	
	/*
	 * Progress indicator shown while the wallpapers are loading.
	 */
	private ProgressBar mWallpapersLoading;
	
	/**
	 * Set either directly in onCreateView or by RetrieveImagesTask.onPostExecute, and may be null
	 * when the backend gave nothing; the adapter reads it by grid position.
	 */
	private List<String> imageUrls;
	private View view;
	/**
	 * Only set on the backend path, so onDestroyView has a task to cancel only in that case.
	 */
	private RetrieveImagesTask mRetrieveImagesTask;
	private DataManager dataManager;
	
	/* 
	 * Request code and result extra keys for the wallpaper detail activity.
	 */
	private final int REQUEST_CODE = 1;
	/**
	 * Extra keys read from the detail activity's result intent in onActivityResult.
	 */
	private final String CONTENT = "Content";
	private final String FRAGMENT = "Fragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wallpaper, container, false);		
		mWallpapersLoading = (ProgressBar) view.findViewById(R.id.wallpapers_loading);
				
		/* Get the data manager. */
		dataManager = DataManager.getInstance();
				
		/* Check to see if the multimedia is valid. */
		if (dataManager.isMultimediaValid()){
			mWallpapersLoading.setVisibility(View.GONE);
			imageUrls = dataManager.getValidMultimedia().getWallpaperUrls(true);
			showImages();
		} else {
			mRetrieveImagesTask = new RetrieveImagesTask();
			mRetrieveImagesTask.execute();
		}

		return view;
	}

	/**
	 * Runs on the UI Thread.
	 * 
	 * Displays images.
	 **/
	private void showImages() {
		
		Activity activity = getActivity();
				
		mWallpapersLoading.setVisibility(View.GONE);
		final GridView grid = (GridView) view.findViewById(R.id.grid_view);
		
		// An empty list also counts as all null, because the loop in allNull never runs and it
		// returns true, so it shows the no-results text rather than an empty grid.
		if (imageUrls == null || allNull(imageUrls)){
			/* -1 means there is no connection. */
			if (ConnectionUtils.getConnectionType() == -1){
				// The dialog appears only when there is no connection; the no-results text below
				// is added in either case.
				new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.no_internet_connection))
					.setMessage(getResources().getString(R.string.no_internet_connection_message))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
					} 
				}).show();

			}
			
			LinearLayout root = (LinearLayout) view.findViewById(R.id.parent);
			View textNoResults = TemplateManager.getInstance(activity).getTextNoResults(activity);
			if (textNoResults != null){
				root.addView(textNoResults);
			}
		}
		else {
			WallpaperAdapter mWallpaperAdapter = new WallpaperAdapter();
			grid.setAdapter(mWallpaperAdapter);
		
			/* Handle click event. */
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Bundle bundle = new Bundle();
					// The grid position becomes the detail activity's starting index, so position
					// 3 opens the pager on the fourth URL of its own list.
					bundle.putInt(getString(R.string.argument_current_item), position);
					Intent detailIntent = new Intent(getActivity(), WallpaperDetailActivity.class);
					detailIntent.putExtras(bundle);
					startActivityForResult(detailIntent, REQUEST_CODE);
				}
			});
		}
	}
	
	private class WallpaperAdapter extends BaseAdapter {
		private final ImageLoader mImageLoader;
		
		public WallpaperAdapter() {
			mImageLoader = new ImageLoader();
		}

		public int getCount() {
			// imageUrls is non-null here, since showImages only installs this adapter after the
			// null check; null entries are still counted when some URLs are non-null.
			return imageUrls.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			Activity activity = getActivity();			
			View contentView;
			
			// A recycled convertView is reused as is; only a freshly inflated cell gets its fixed
			// width and height from the dimension resources.
			if (convertView == null){
				// Calculate item width for grid view.
				Resources r = getResources();
				int width = (int) r.getDimension(R.dimen.wallpaper_item_width);
				int height = (int) r.getDimension(R.dimen.wallpaper_item_height);
				
				contentView = getActivity().getLayoutInflater().inflate(R.layout.wallpaper_grid_view_item, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
				contentView.setLayoutParams(lp);
			}
			else {
				contentView = convertView;
			}
			
			ImageView imageView = (ImageView) contentView.findViewById(R.id.image_view);
			ProgressBar wallpaperLoading = (ProgressBar) contentView.findViewById(R.id.wallpaperLoading);
			// Reset to visible on every bind, because a recycled cell may still hold the indicator
			// state from its previous image.
			wallpaperLoading.setVisibility(View.VISIBLE);
	
	        mImageLoader.displayImageWithLoadingIndicator(activity, imageUrls.get(position), imageView, wallpaperLoading);
			
			return contentView;
		}
	}
	
	/**
	 * Retrieves images on background thread.
	 */
	private class RetrieveImagesTask extends AsyncTask<Void, Void, List<String>> {

		public RetrieveImagesTask() {
		}

		@Override
		public List<String> doInBackground(Void... params) {
			Multimedia multimedia = dataManager.getMultimediaFromBackend();
			// A null Multimedia yields a null list, which showImages treats as no results.
			return (multimedia != null) ? multimedia.getWallpaperUrls(true) : null;
		}

		@Override
		protected void onPostExecute(List<String> wallpaperUrls) {
			imageUrls = wallpaperUrls;
			// Runs on the UI thread. A task cancelled in onDestroyView does not reach this method,
			// so showImages is not called against a destroyed view.
			showImages();
		}
	}
	
	@Override
	public void onDestroyView() {
		if (mRetrieveImagesTask != null) {
			mRetrieveImagesTask.cancel(true);
			mRetrieveImagesTask = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Handles the result of the wallpaper detail activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, and a result with no data intent is ignored.
		if ((requestCode == REQUEST_CODE) && (data != null)) {
			// Retrieve fragment to show from Bundle.
			Bundle bundle = data.getExtras();
			FragmentType fragmentToShow = (FragmentType) bundle.getSerializable(FRAGMENT);
			Bundle content = bundle.getBundle(CONTENT);

			// Only HOME finishes the host activity; any other value, including a missing one, is
			// passed on to ContentActivity.
			if (fragmentToShow == FragmentType.HOME) {
				getActivity().finish();
			} else {
				ContentActivity contentActivity = (ContentActivity) getActivity();
				contentActivity.setCurrentFragment(fragmentToShow, content);
			}
		}
	}
	
	/**
	 * For example, [null, null] gives true and [null, "x"] gives false; it returns at the first
	 * non-null entry.
	 */
	private boolean allNull(List<String> imageUrls){
		for (String imgUrl : imageUrls){
			if (imgUrl != null){
				return false;
			}
		}
		return true;
	}

}
