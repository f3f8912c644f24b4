/*
 * Shows a grid of videos from DataManager. When cached multimedia is valid the list is shown at
 * once; otherwise GetVideosTask fetches it in the background and shows the result. showVideos
 * either shows a no-results text, plus a no-connection dialog when offline, or builds a
 * VideoAdapter and starts one UpdateVideoDetailsTask for each item that lacks a thumbnail URL;
 * each task, when finished, resets the adapter to the data manager's current list. Tapping a tile
 * whose item has a thumbnail logs a page view and opens VideoViewActivity with the item under
 * "VIDEOS". onDestroy cancels the list fetch and any detail tasks still running.
 */
package com.torvatec.motorsport.ui.multimedia.videos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.multimedia.Multimedia;
import com.torvatec.motorsport.data.objects.multimedia.MultimediaItem;
import com.torvatec.motorsport.data.objects.webtrends.WebtrendsObject;
import com.torvatec.motorsport.helper.WebtrendsHelper;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.template.TemplateManager;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;
import com.torvatec.motorsport.utils.date.DateAndTimeUtils;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment {

    private DataManager dataManager;

    private GridView gridView;

    private VideoAdapter videoAdapter;

    private View view;

    private ProgressBar progressBar;

    private WebtrendsHelper mWebtrendsHelper;

    private GetVideosTask mGetVideosTask;

    /**
     * Every detail task started is kept here so onDestroy can cancel the ones still running.
     */
    List<UpdateVideoDetailsTask> updateVideoDetailsTaskList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);

        dataManager = DataManager.getInstance();
        mWebtrendsHelper = new WebtrendsHelper();

        progressBar = (ProgressBar) view.findViewById(R.id.videos_progress);

        // if multimedia content is valid
        if (dataManager.isMultimediaValid()) {
            // The spinner is hidden at once because no fetch is needed for valid cached content.
            progressBar.setVisibility(View.GONE);
            showVideos(dataManager.getVideos());
        } else {
            // call multimedia service
            mGetVideosTask = new GetVideosTask();
            mGetVideosTask.execute();
        }

        return view;
    }

    /**
     * Method to show the video items to be displayed
     * @param videos--> List of MultimediaItems
     */
    private void showVideos(List<MultimediaItem> videos) {

        final Activity activity = getActivity();

        // show videos only if there is a non-null object
        // otherwise show a no results found message
        if (view == null || videos == null || allNull(videos)) {
            // if connection not there only then (-1: no connection)
            if (ConnectionUtils.getConnectionType() == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getResources().getString(R.string.no_internet_connection))
                       .setMessage(getResources().getString(R.string.no_internet_connection_message))
                       .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            // The handler is empty; the dialog's positive button only dismisses
                            // it.
                            public void onClick(DialogInterface dialog, int pos) {
                            }
                       })
                       .show();
            }

            progressBar.setVisibility(View.GONE);
            RelativeLayout videoParent = (RelativeLayout) view.findViewById(R.id.video_parent);
            // The template manager may return null, in which case no no-results text is added.
            View textNoResults = TemplateManager.getInstance(activity).getTextNoResults(activity);
            if (textNoResults != null) {
                videoParent.addView(textNoResults);
            }
            return;
        }

        // Show the grid view
        gridView = (GridView) view.findViewById(R.id.video_grid_view);

        videoAdapter = new VideoAdapter(videos);
        gridView.setAdapter(videoAdapter);

        // Execute asynchronous call to retrieve thumbnails
        for (int i = 0; i < videos.size(); i++) {
            MultimediaItem video = videos.get(i);

            // Items that already have a thumbnail URL need no detail fetch and are shown ready to
            // play.
            if (video != null && video.getThumbnailUrl() == null) {
                UpdateVideoDetailsTask updateVideoDetailsTask = new UpdateVideoDetailsTask(video, i);
                updateVideoDetailsTaskList.add(updateVideoDetailsTask);
                updateVideoDetailsTask.execute();
            }
        }
    }

    /**
     * Method to check if all elements in the array list of MultimediaITem are null
     * @param videos
     * @return true if all are null
     */
    private boolean allNull(List<MultimediaItem> videos) {
        // Returns true for an empty list too, so an empty result also shows the no-results text.
        for (MultimediaItem video : videos) {
            if (video != null) {
                return false;
            }
        }
        return true;
    }

    // Cancel the running list and detail tasks
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetVideosTask != null) {
            mGetVideosTask.cancel(true);
        }
        for (UpdateVideoDetailsTask task : updateVideoDetailsTaskList) {
            // Only running tasks are cancelled; tasks still pending or already finished are left
            // as they are.
            if (task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                task.cancel(true);
            }
        }
    }


    /**
     * Async Task to fetch the VideoListData from the backend
     **/
    private class GetVideosTask extends AsyncTask<Void, Void, List<MultimediaItem>> {

        @Override
        protected List<MultimediaItem> doInBackground(Void... params) {
            // A null result from the backend makes the task return null, which showVideos handles
            // as no results.
            Multimedia multimedia = dataManager.getMultimediaFromBackend();

            if (multimedia == null) {
                return null;
            }

            // The list is read from the data manager after the fetch, not from the returned
            // Multimedia object.
            return dataManager.getVideos();
        }

        @Override
        protected void onPostExecute(List<MultimediaItem> videos) {
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread after the fetch, so showVideos can touch the views.
            showVideos(videos);
        }
    }


    /**
     * Async Task to fetch the Video details from the backend which include
     * Thumbnail url
     **/
    private class UpdateVideoDetailsTask extends AsyncTask<Void, Void, Void> {

        private MultimediaItem video;

        private int position;

        public UpdateVideoDetailsTask(MultimediaItem video, int position) {
            this.video = video;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            dataManager.updateVideoDetails(video, position);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Replaces the adapter's list with the data manager's current one, so the updated item
            // is drawn with its thumbnail.
            videoAdapter.refreshData(dataManager.getVideos());
        }
    }

    /**
     * Grid View Adapter class
     **/
    private class VideoAdapter extends BaseAdapter {

        private ImageLoader imageLoader;
        private List<MultimediaItem> videos;

        public VideoAdapter(List<MultimediaItem> videos) {
            this.videos = videos;
            this.imageLoader = new ImageLoader();
        }

        @Override
        public int getCount() {
            // Counts the adapter's own list, which refreshData swaps for the latest one.
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }

        /**
         * Method to display items on the grid view
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final Activity activity = getActivity();
            LayoutInflater inflater = activity.getLayoutInflater();
            // A fresh tile is inflated for every position.
            View grid = inflater.inflate(R.layout.video_grid_view_item, null);

            grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebtrendsHelper.trackPageView(new WebtrendsObject("page_view", "/multimedia/videos/start",
                            "multimedia; multimedia:videos"));
                    // The item is read from the data manager's list at tap time, so a thumbnail
                    // filled in after the tile was drawn is already seen here.
                    MultimediaItem selectedVideo = dataManager.getVideos().get(position);

                    // Taps on a tile whose details are still loading do nothing, since the item
                    // has no thumbnail URL yet.
                    if (selectedVideo != null && selectedVideo.getThumbnailUrl() != null ) {

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("VIDEOS", selectedVideo);

                        // New activity for the videos
                        Intent myIntent = new Intent(activity, VideoViewActivity.class);
                        myIntent.putExtras(bundle);
                        activity.startActivity(myIntent);
                    }
                }
            });

            final ImageView imageView = (ImageView) grid.findViewById(R.id.thumbnail_view);
            final TextView textView = (TextView) grid.findViewById(R.id.video_title);

            MultimediaItem video = videos.get(position);

            if (video != null) {
                // The German title is shown when DateAndTimeUtils reports German, otherwise the
                // English one.
                textView.setText(DateAndTimeUtils.isGerman() ? video.getTitle_DE() : video.getTitle_EN());

                // Without a thumbnail URL the tile keeps its loading indicator and no play icon.
                if (video.getThumbnailUrl() != null) {
                    imageLoader.displayImage(activity, video.getThumbnailUrl(), imageView);

                    View loading = grid.findViewById(R.id.loading_video);
                    loading.setVisibility(View.GONE);

                    View playIcon = grid.findViewById(R.id.play_icon);
                    playIcon.setVisibility(View.VISIBLE);
                }
            }

            return grid;
        }

        /**
         * Called from each finished detail task; it notifies through the fragment's videoAdapter
         * field, which is this adapter.
         */
        private void refreshData(List<MultimediaItem> videos) {
            this.videos = videos;
            videoAdapter.notifyDataSetChanged();
        }
    }
}
