/*
 * Picks a polling interval from the current network state and from whether any race is still
 * ahead. getConnectionType asks DataManager first and only queries ConnectivityManager when a
 * future active race exists. getUpdateTime then maps that result onto one of four interval
 * constants.
 */
package com.torvatec.motorsport.utils.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.manager.data.DataManager;

/**
 * Utilities for Connection (Mobile or WiFi)
 *
 */
public class ConnectionUtils {

    // Connection check
    private NetworkInfo mMobileConnection;
    private NetworkInfo mWiFiConnection;

    /**
     * Interval used when neither network is connected (code -1) or for any code the switch does
     * not list; getUpdateTime starts from this value.
     */
    private static final long NO_CONNECTION_UPDATE_TIME = 20000l;
    private static final long MOBILE_CONNECTION_UPDATE_TIME = 10000l;
    private static final long WIFI_CONNECTION_UPDATE_TIME = 3000l;
    /**
     * Used when no future active race exists; at 3600000 it is the largest of the four, against
     * 3000 for WiFi.
     */
    private static final long NO_FUTURE_ACTIVE_RACES_UPDATE_TIME = 3600000l;

    /**
     * Gets the connection Type
     *
     * @return NoConnection, MobileData or WiFi, or -2 when there is no future active race
     */
    public static int getConnectionType() {
        DataManager dataManager = DataManager.getInstance();
        int connectionType;
        // With no future race the network state is never read, so -2 comes back even on a
        // connected device.
        if (dataManager.anyFutureActiveRace()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) BMWMotorsportApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileConnection = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wiFiConnection = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile is tested first, so a device connected on both networks reports TYPE_MOBILE
            // and gets the 10000 interval rather than 3000.
            if (mobileConnection != null && mobileConnection.getState() == NetworkInfo.State.CONNECTED) {
                connectionType = ConnectivityManager.TYPE_MOBILE;
            } else if (wiFiConnection != null && wiFiConnection.getState() == NetworkInfo.State.CONNECTED) {
                connectionType = ConnectivityManager.TYPE_WIFI;
            } else {
                // -1 and -2 are this method's own codes, so callers compare against these literals
                // rather than ConnectivityManager constants.
                connectionType = -1;
            }
        } else {
            connectionType = -2;
        }

        return connectionType;
    }

    /**
     * Gets the Set Update Time for the connection
     *
     * @return Update Frequency
     */
    public static long getUpdateTime() {
        long updateTime = ConnectionUtils.NO_CONNECTION_UPDATE_TIME;

        // Example: WiFi connected with a future race gives TYPE_WIFI and 3000 is returned; -1
        // falls to default and keeps 20000.
        switch (getConnectionType()) {
            case ConnectivityManager.TYPE_MOBILE:
                updateTime = MOBILE_CONNECTION_UPDATE_TIME;
                break;
            case ConnectivityManager.TYPE_WIFI:
                updateTime = WIFI_CONNECTION_UPDATE_TIME;
                break;
            case -2:
                updateTime = NO_FUTURE_ACTIVE_RACES_UPDATE_TIME;
                break;
            default:
                break;
        }

        return updateTime;
    }

}
