/*
 * Wraps one flat list of GtSportResults as the first inner list of a new ArrayList, so the getter
 * returns the same nested shape as other result holders.
 */
package com.torvatec.motorsport.data.races;

import com.torvatec.motorsport.data.objects.gtsport.GtSportResults;

import java.util.ArrayList;
import java.util.List;

public class GtSportRaceResults {

    private List<List<GtSportResults>> mResults = new ArrayList<>();

    public GtSportRaceResults(List<GtSportResults> results) {
        mResults.add(results);
    }

    public List<List<GtSportResults>> getResults() {
        return mResults;
    }

}
