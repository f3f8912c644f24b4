/*
 * Adds a lap count and points to the shared Results fields; both are kept as strings exactly as
 * set, with no parsing or checks.
 */
package com.torvatec.motorsport.data.objects.gtsport;

import com.torvatec.motorsport.data.objects.misc.Results;

public class GtSportResults extends Results {

    private String laps;

    private String points;

    public String getLaps() {
        return laps;
    }

    public void setLaps(String laps) {
        this.laps = laps;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
