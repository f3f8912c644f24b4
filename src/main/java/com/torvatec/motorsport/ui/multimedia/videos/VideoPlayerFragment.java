/*
 * Plays one video whose MultimediaItem comes from the host activity's intent extra "VIDEOS".
 * Loading does not start in onCreateView: the host activity forwards window-focus changes, and
 * only a focused call with start set stores the resume position and play state and calls
 * loadVideo. loadVideo sets the URI, shows the thumbnail as a placeholder, seeks, and once the
 * player is prepared hides the placeholder and spinner and starts playback if playing is set.
 * onSaveInstanceState records the current position and play state for the activity to read through
 * the getters. Inside ContentActivity the navigation layout is hidden while this fragment is shown
 * and made visible again on pause.
 */
package com.torvatec.motorsport.ui.multimedia.videos;

import android.app.Activity;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.data.objects.multimedia.MultimediaItem;
import com.torvatec.motorsport.ui.content.ContentActivity;
import com.torvatec.motorsport.utils.lazyload.ImageLoader;

public class VideoPlayerFragment extends Fragment {

    /**
     * Defaults to true so the first load starts playing as soon as the video is prepared.
     */
    boolean playing = true;
    /**
     * Playback position in milliseconds; 0 means start from the beginning without a seek.
     */
    int position;
    MultimediaItem video;
    VideoView videoView;
    View view;
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_video_view, parent, false);

        if (getActivity() instanceof ContentActivity) {
            ContentActivity contentActivity = (ContentActivity) getActivity();
            contentActivity.getNavigationLayout().setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Called by the host activity, not by the framework; the activity passes start as true only on
     * its first call, so later focus changes do not reload the video.
     */
    public void onWindowFocusChanged (boolean hasFocus, boolean start, int position, boolean playing) {
        Activity context = getActivity();
        Bundle extras = context.getIntent().getExtras();

        if (extras != null) {
            MultimediaItem video = extras.getParcelable("VIDEOS");
            if (video != null) {
                this.video = video;
                if (hasFocus && start) {
                    this.position = position;
                    this.playing = playing;
                    loadVideo();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() instanceof ContentActivity) {
            ContentActivity contentActivity = (ContentActivity) getActivity();
            contentActivity.getNavigationLayout().setVisibility(View.VISIBLE);
        }
    }

    private void loadVideo() {
        Activity context = getActivity();
        // Relies on view having been set in onCreateView, so this must run after the view exists.
        videoView = (VideoView) view.findViewById(R.id.video_view);
        ImageView placeHolderImageView = (ImageView) view.findViewById(R.id.place_holder_image);
        imageLoader.displayImage(context, video.getThumbnailUrl(), placeHolderImageView);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.video_loading);
        String videoUrl = video.getVideoUrl();

        // Set the video source
        videoView.setVideoURI(Uri.parse(videoUrl));

        // Create object of MediaController
        final MediaController mediaController = new MediaController(getActivity());
        // Kept hidden until onPrepared shows it, so the controls do not appear over the
        // placeholder.
        mediaController.hide();
        videoView.setMediaController(mediaController);

        // If no position then just skip but else set video to the position
        if (position != 0) {
            // The seek is requested before preparation; VideoView holds it and applies it once the
            // player is ready.
            videoView.seekTo(position);
        }

        // Once prepared, hide the placeholder and loading bar
        final ProgressBar wheel = progressBar;
        // Prepared fires asynchronously after the URI loads, which is when the placeholder and
        // spinner are removed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ImageView placeHolder = (ImageView) view.findViewById(R.id.place_holder_image);
                if (placeHolder != null) {
                    placeHolder.setVisibility(View.GONE);
                }
                wheel.setVisibility(View.GONE);
                mediaController.show();
                // When the saved state was paused, the video is prepared and shown at its position
                // but not started.
                if (playing) {
                    videoView.start();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Reads the live VideoView so the activity, which saves after this runs, can pick the
        // values up through getPosition and getPlaying.
        if(outstate!=null) {
            super.onSaveInstanceState(outstate);
            if (videoView != null) {
                position = videoView.getCurrentPosition();
                playing = videoView.isPlaying();
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public boolean getPlaying() {
        return playing;
    }

}
