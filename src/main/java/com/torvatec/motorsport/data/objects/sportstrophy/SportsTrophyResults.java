/*
 * Extends Results with a lap count and points, both kept as strings exactly as set, so no numeric
 * parsing or validation happens here.
 */
package com.torvatec.motorsport.data.objects.sportstrophy;

import com.torvatec.motorsport.data.objects.misc.Results;

/**
 * Results Class for Sports Trophy modules
 */
public class SportsTrophyResults extends Results {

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
