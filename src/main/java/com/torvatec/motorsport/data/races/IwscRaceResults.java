/*
 * Holds a flat list of IwscResults, keeping the reference passed to the constructor and returning
 * that same list from the getter.
 */
package com.torvatec.motorsport.data.races;

import com.torvatec.motorsport.data.objects.iwsc.IwscResults;

import java.util.List;

public class IwscRaceResults {

    private List<IwscResults> mResults;

    public IwscRaceResults(List<IwscResults> results) {
        this.mResults = results;
    }

    public List<IwscResults> getResults() {
        return mResults;
    }

}
