/*
 * Hosts a VideoPlayerFragment and carries the playback position and play state across recreation.
 * onCreate always adds a new fragment; focus changes are forwarded to it along with the stored
 * position and state, and start is true only for the first forward in each activity instance, so
 * the fragment loads once. The values are saved under string-resource keys and read back in
 * onRestoreInstanceState, which runs before the window first gains focus.
 */
package com.torvatec.motorsport.ui.multimedia.videos;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torvatec.motorsport.R;

public class VideoViewActivity extends FragmentActivity {

    int position;
    /**
     * Cleared after the first focus forward, so only that call can trigger loadVideo in the
     * fragment.
     */
    boolean start = true;
    boolean playing = true;
    VideoPlayerFragment videoViewFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_container);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // create the player fragment and put it into the container
        videoViewFragment = new VideoPlayerFragment();
        ft.replace(R.id.video_fragment_container, videoViewFragment);
        ft.commit();
    }

    // Forward focus changes to the player fragment
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // On the first forward after recreation, position and playing hold the values restored
        // from the saved state.
        videoViewFragment.onWindowFocusChanged(hasFocus, start, position, playing);
        start = false;
    }

    @Override
    public void onRestoreInstanceState(Bundle outstate) {
        super.onRestoreInstanceState(outstate);
        position = outstate.getInt(getString(R.string.position));
        playing = outstate.getBoolean(getString(R.string.playing));
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The super call saves the fragments first, which runs the fragment's own
        // onSaveInstanceState and refreshes its position and play state.
        super.onSaveInstanceState(outstate);
        // A zero position from the fragment keeps the earlier value; for example, a restored 42000
        // with a fragment that has not loaded yet is saved again as 42000.
        if (videoViewFragment.getPosition() != 0) {
            position = videoViewFragment.getPosition();
            playing = videoViewFragment.getPlaying();
        }
        outstate.putInt(getString(R.string.position), position);
        outstate.putBoolean(getString(R.string.playing), playing);
    }

}
