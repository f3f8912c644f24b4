/*
 * Holds race results as a nested list of DTMResults lists, keeping the reference given to the
 * constructor and returning it unchanged.
 */
package com.torvatec.motorsport.data.races;

import com.torvatec.motorsport.data.objects.dtm.DTMResults;

import java.util.List;

public class DTMRaceResults {

    private List<List<DTMResults>> mResults;

    public DTMRaceResults(List<List<DTMResults>> results) {
        this.mResults = results;
    }

    public List<List<DTMResults>> getResults() {
        return mResults;
    }

}
