/*
 * Fetches live timing through DataManager in an AsyncTask and passes the result to the listener in
 * onPostExecute. BroadcastService starts this task once the active races have loaded, with a
 * listener that broadcasts the data.
 */
package com.torvatec.motorsport.ui.news.live;

import android.content.Context;
import android.os.AsyncTask;

import com.torvatec.motorsport.data.jsonobjects.livetiming.LiveTiming;
import com.torvatec.motorsport.interfaces.LiveTimingListener;
import com.torvatec.motorsport.manager.data.DataManager;

public class GetLiveTimingTask extends AsyncTask<Void, Void, LiveTiming> {

    private Context context;
    private LiveTimingListener listener;

    public GetLiveTimingTask(Context context,LiveTimingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected LiveTiming doInBackground(Void... params) {

        DataManager dataManager = DataManager.getInstance();

        return dataManager.getLiveTiming(context);
    }

    @Override
    protected void onPostExecute(LiveTiming results) {

        // With a null listener the fetched result is simply dropped.
        if(listener != null){

            listener.showResults(results);
        }


    }
}
