package com.torvatec.motorsport.application;

import android.app.Application;
import android.content.Context;

import com.torvatec.motorsport.manager.data.DataManager;
import com.torvatec.motorsport.manager.navigation.NavigationManager;

/**
 * Application class: hands out the application Context and makes the start-up calls that have to
 * run before the first screen.
 */
public class BMWMotorsportApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the managers below read their raw resources through getContext().
        sContext = getApplicationContext();

        // The menus read the navigation object without a null check.
        NavigationManager.getInstance().setNavigation();

        // The race calendar has to be loaded before the content is first built (MainFragment),
        // since the race series are taken from it. It is fetched from the network, so it runs on a
        // worker thread, and start-up waits for it.
        Thread raceCalendarLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                DataManager dataManager = DataManager.getInstance();
                dataManager.setRaceCalendar(dataManager.getRaceCalendarJsonArray());
            }
        });
        raceCalendarLoader.start();
        try {
            raceCalendarLoader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
