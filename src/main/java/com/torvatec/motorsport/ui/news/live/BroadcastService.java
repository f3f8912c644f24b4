/*
 * Polls for live race data and broadcasts it to the app with the action BROADCAST_ACTION. Each
 * start command schedules sendUpdatesToUI one second later, and it then re-posts itself on
 * mHandler at the interval returned by ConnectionUtils.getUpdateTime. Each run chains two fetches:
 * GetActiveRacesTask stores the race list in mActiveRaces and only then starts GetLiveTimingTask.
 * That task's listener calls updateUI, which puts both results into the single reused mIntent. The
 * interval stored in mUpdateTime also decides whether the broadcast is flagged as having no
 * connection.
 */
package com.torvatec.motorsport.ui.news.live;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.data.jsonobjects.livetiming.Race;
import com.torvatec.motorsport.interfaces.LiveTimingListener;
import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.utils.connection.ConnectionUtils;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;

public class BroadcastService extends Service {
    public static final String BROADCAST_ACTION = "com.torvatec.motorsport.ui.news.live";
    /**
     * updateUI compares mUpdateTime with this value by equality, so only an interval of exactly
     * 20000 ms counts as "no connection".
     */
    private static final long NO_CONNECTION_UPDATE_TIME = 20000;//in milliseconds
    private final Handler mHandler = new Handler();
    /**
     * The same Intent is sent on every cycle, so extras stay from the previous send unless they
     * are overwritten; that is why updateUI removes "notConnected" explicitly.
     */
    private Intent mIntent;
    private ArrayList<Race> mActiveRaces;
    private long mUpdateTime;

    private final LiveTimingListener listener = new LiveTimingListener() {
        @Override
        public void showResults(LiveTiming results) {

            updateUI(results);
        }
    };

    /**
     * Each run starts one fetch chain and schedules the next run, so polling goes on until
     * onStartCommand or onDestroy removes the callback.
     */
    private final Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            new GetActiveRacesTask(getApplicationContext()).execute();
            mUpdateTime = ConnectionUtils.getUpdateTime();
            mHandler.postDelayed(this, mUpdateTime);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mActiveRaces = new ArrayList<>();
        mIntent = new Intent(BROADCAST_ACTION);
    }

    @Override
    public IBinder onBind(Intent arg0) {

        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing any pending run first keeps repeated start commands from stacking parallel
        // polling loops, and it restarts the one-second delay.
        mHandler.removeCallbacks(sendUpdatesToUI);
        mHandler.postDelayed(sendUpdatesToUI, 1000);
        return START_STICKY;
    }

    private void updateUI(LiveTiming liveTiming) {

        // updateUI reads whatever interval the latest run stored. For example, 20000 adds
        // "notConnected", and any other value removes it.
        if (mUpdateTime == NO_CONNECTION_UPDATE_TIME) {
            mIntent.putExtra("notConnected", "notConnected");
        } else {
            mIntent.removeExtra("notConnected");
        }
        mIntent.putExtra("liveTiming", liveTiming);
        mIntent.putParcelableArrayListExtra("activeRaces", mActiveRaces);
        sendBroadcast(mIntent);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }

    class GetActiveRacesTask extends AsyncTask<Void, Void, ArrayList> {


        private Context context;

        public GetActiveRacesTask(Context context){

            this.context = context;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {

            DataManager dataManager = DataManager.getInstance();

            return dataManager.getActiveRaces(context);
        }

        @Override
        protected void onPostExecute(ArrayList results) {

            // The race list is replaced before live timing is requested, so the broadcast that
            // follows carries races from the same cycle.
            mActiveRaces = results;
            new GetLiveTimingTask(getApplicationContext(), listener).execute();
        }
    }
}
