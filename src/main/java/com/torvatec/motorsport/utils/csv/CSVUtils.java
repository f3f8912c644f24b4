/*
 * Turns already-split CSV rows, each a String[] held in an untyped List, into ranking and result
 * objects for several race series. Every method treats rows 0 and 1 as headers, reads data from
 * row 2 onward and skips any element that is not a String[]. The ranking methods read the isTablet
 * resource flag. On tablets they turn the two header rows into Ranking entries that hold only
 * track names, placed first in the returned list, and attach per-track points to each data row; on
 * phones the headers are skipped. Each method catches only ArrayIndexOutOfBoundsException, logs it
 * and returns the rows built before the failure.
 */
package com.torvatec.motorsport.utils.csv;

import android.content.Context;
import android.util.Log;

import com.torvatec.motorsport.R;
import com.torvatec.motorsport.application.BMWMotorsportApplication;
import com.torvatec.motorsport.data.objects.dtm.DTMResults;
import com.torvatec.motorsport.data.objects.gtsport.GtSportResults;
import com.torvatec.motorsport.data.objects.iwsc.IwscResults;
import com.torvatec.motorsport.data.objects.ranking.Ranking;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities for parsing the .CSV Files
 *
 */
public class CSVUtils {

    /**
     * Log tag for the warnings written when a row is too short or parsing stops.
     */
    private static final String TAG = "CSVUtils";

    /**
     * Team rankings with columns position, team and total points, then one column per track from
     * index 3. Reads isTablet from the passed context, while the other methods use the application
     * context.
     */
    public List<Ranking> getIWSCTeamRankings(Context context, List csvLineList) {

        List<Ranking> iwscTeamRankings = new ArrayList<>();

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        try {

            if (isTablet) {

                // Header Rankings carry only track names and are added before any data row, so
                // tablet callers find them at indexes 0 and 1.
                for (int i = 0; i < 2; i++) {

                    Object object = csvLineList.get(i);

                    if (object instanceof String[]) {

                        String[] stringArray = (String[]) object;

                        Ranking ranking = new Ranking();

                        List<String> raceTrackNameList = new ArrayList<>();

                        for (int j = 3; j < stringArray.length; j++) {
                            raceTrackNameList.add(stringArray[j]);
                        }

                        // The track list holds length - 3 entries, so index length - 4 is its last
                        // one. Example: a header of length 6 ending "A","B","." gives [A, B, .];
                        // index 2 is ".", so it is removed, leaving [A, B].
                        String lastRaceTrackName = raceTrackNameList.get((stringArray.length - 4));

                        if (lastRaceTrackName.equalsIgnoreCase(".")) {
                            raceTrackNameList.remove(stringArray.length - 4);
                        }

                        ranking.setRaceTrackNameList(raceTrackNameList);

                        iwscTeamRankings.add(ranking);

                    }
                }
            }

            // Data starts at row 2 on both device types; position, team and points are read
            // without a length check, so a row shorter than 3 columns throws and ends the loop.
            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    String position = stringArray[0];
                    String team = stringArray[1];
                    String totalPoints = stringArray[2];

                    Ranking ranking = new Ranking();

                    ranking.setPosition(position);
                    // The team name is stored through setDriverName, so consumers read it from the
                    // driver-name field.
                    ranking.setDriverName(team);
                    ranking.setTotalPoints(totalPoints);

                    if (isTablet) {

                        // Points start at the same index 3 as the header names, so each points
                        // entry lines up with the track name at the same position.
                        List<String> raceTrackPointsList = new ArrayList<>();
                        for (int j = 3; j < stringArray.length; j++) {
                            raceTrackPointsList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackPointsList(raceTrackPointsList);

                    }

                    iwscTeamRankings.add(ranking);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Rows added before the failing row stay in the list; the failing row and every later
            // row are dropped.
            Log.w(TAG, "Error Parsing IWSC Team Rankings due to CSV File Errors: " + e.getMessage());
        }

        return iwscTeamRankings;

    }

    /**
     * Same layout as the IWSC team rankings, but the header loop keeps a trailing "." track name,
     * and column 1 is stored both as driver name and as manufacturer.
     */
    public List<Ranking> getManufacturerRankings(List csvLineList) {

        List<Ranking> manufacturerRankings = new ArrayList<>();

        boolean isTablet = BMWMotorsportApplication.getContext().getResources().getBoolean(R.bool.isTablet);

        try {

            if (isTablet) {

                for (int i = 0; i < 2; i++) {

                    Object object = csvLineList.get(i);

                    if (object instanceof String[]) {

                        String[] stringArray = (String[]) object;

                        Ranking ranking = new Ranking();

                        List<String> raceTrackNameList = new ArrayList<>();

                        for (int j = 3; j < stringArray.length; j++) {
                            raceTrackNameList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackNameList(raceTrackNameList);

                        manufacturerRankings.add(ranking);

                    }
                }
            }

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    String position = stringArray[0];
                    String manufacturerLogo = stringArray[1];
                    String totalPoints = stringArray[2];

                    Ranking ranking = new Ranking();

                    ranking.setPosition(position);
                    ranking.setDriverName(manufacturerLogo);
                    ranking.setManufacturer(manufacturerLogo);
                    ranking.setTotalPoints(totalPoints);

                    if (isTablet) {

                        List<String> raceTrackPointsList = new ArrayList<>();
                        for (int j = 3; j < stringArray.length; j++) {
                            raceTrackPointsList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackPointsList(raceTrackPointsList);

                    }

                    manufacturerRankings.add(ranking);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing Manufacturer Rankings due to CSV Error: " + e.getMessage());
        }

        return manufacturerRankings;

    }

    /**
     * Matches getIWSCTeamRankings except that isTablet comes from the application context and
     * column 1 sets only the driver name, not the manufacturer.
     */
    public List<Ranking> getIWSCManufacturerRankings(List csvLineList) {

        List<Ranking> manufacturerRankings = new ArrayList<>();

        boolean isTablet = BMWMotorsportApplication.getContext().getResources().getBoolean(R.bool.isTablet);

        try {

            if (isTablet) {

                for (int i = 0; i < 2; i++) {

                    Object object = csvLineList.get(i);

                    if (object instanceof String[]) {

                        String[] stringArray = (String[]) object;

                        Ranking ranking = new Ranking();

                        List<String> raceTrackNameList = new ArrayList<>();

                        for (int j = 3; j < stringArray.length; j++) {
                            raceTrackNameList.add(stringArray[j]);
                        }

                        // As in the team method, index length - 4 is the final track name, dropped
                        // when it is ".".
                        String lastRaceTrackName = raceTrackNameList.get((stringArray.length - 4));

                        if (lastRaceTrackName.equalsIgnoreCase(".")) {
                            raceTrackNameList.remove(stringArray.length - 4);
                        }

                        ranking.setRaceTrackNameList(raceTrackNameList);

                        manufacturerRankings.add(ranking);

                    }
                }
            }

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    String position = stringArray[0];
                    String manufacturerLogo = stringArray[1];
                    String totalPoints = stringArray[2];

                    Ranking ranking = new Ranking();

                    ranking.setPosition(position);
                    ranking.setDriverName(manufacturerLogo);
                    ranking.setTotalPoints(totalPoints);

                    if (isTablet) {

                        List<String> raceTrackPointsList = new ArrayList<>();
                        for (int j = 3; j < stringArray.length; j++) {
                            raceTrackPointsList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackPointsList(raceTrackPointsList);

                    }

                    manufacturerRankings.add(ranking);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing Manufacturer Rankings due to CSV Error: " + e.getMessage());
        }

        return manufacturerRankings;

    }

    /**
     * Result rows hold position, drivers, car and laps; columns past index 3 are ignored.
     */
    public List<IwscResults> getIWSCResults(List csvLineList) {

        List<IwscResults> iwscResults = new ArrayList<>();

        try {

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    // Short rows are logged with their row index and skipped instead of throwing,
                    // so one bad row does not discard the rows after it.
                    if (stringArray.length < 4) {
                        Log.w(TAG, "Skipping IWSC Results row with missing columns at line " + i);
                        continue;
                    }

                    String position = stringArray[0];
                    String drivers = stringArray[1];
                    String car = stringArray[2];
                    String laps = stringArray[3];

                    IwscResults iwscResult = new IwscResults();

                    iwscResult.setPosition(position);
                    iwscResult.setDrivers(drivers);
                    iwscResult.setCar(car);
                    iwscResult.setLaps(laps);

                    iwscResults.add(iwscResult);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing IWSC Results due to CSV Error: " + e.getMessage());
        }

        return iwscResults;

    }

    /**
     * Same four-column layout and short-row skipping as getIWSCResults, producing
     * SportsTrophyResults objects.
     */
    public List<SportsTrophyResults> getSportsTrophyResults(List csvLineList) {

        List<SportsTrophyResults> sportsTrophyResults = new ArrayList<>();

        try {

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    if (stringArray.length < 4) {
                        Log.w(TAG, "Skipping Sports Trophy Results row with missing columns at line " + i);
                        continue;
                    }

                    String position = stringArray[0];
                    String drivers = stringArray[1];
                    String car = stringArray[2];
                    String laps = stringArray[3];

                    SportsTrophyResults sportsTrophyResult = new SportsTrophyResults();

                    sportsTrophyResult.setPosition(position);
                    sportsTrophyResult.setDrivers(drivers);
                    sportsTrophyResult.setCar(car);
                    sportsTrophyResult.setLaps(laps);

                    sportsTrophyResults.add(sportsTrophyResult);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing IWSC Results due to CSV Error: " + e.getMessage());
        }

        return sportsTrophyResults;

    }

    /**
     * Driver rankings have four leading columns, position, driver, car and total points, so track
     * columns start at index 4 rather than 3.
     */
    public List<Ranking> getDriverRankings(List csvLineList) {

        List<Ranking> driverRankings = new ArrayList<>();

        boolean isTablet = BMWMotorsportApplication.getContext().getResources().getBoolean(R.bool.isTablet);

        try {

            if (isTablet) {

                for (int i = 0; i < 2; i++) {

                    Object object = csvLineList.get(i);

                    if (object instanceof String[]) {

                        String[] stringArray = (String[]) object;

                        Ranking ranking = new Ranking();

                        List<String> raceTrackNameList = new ArrayList<>();

                        for (int j = 4; j < stringArray.length; j++) {
                            raceTrackNameList.add(stringArray[j]);
                        }

                        // The list size is length - 4, so index length - 5 is the last track name.
                        // Example: a header of length 7 ending "A","B","." gives [A, B, .] and
                        // removes index 2.
                        String lastRaceTrackName = raceTrackNameList.get((stringArray.length - 5));

                        if (lastRaceTrackName.equalsIgnoreCase(".")) {
                            raceTrackNameList.remove(stringArray.length - 5);
                        }

                        ranking.setRaceTrackNameList(raceTrackNameList);

                        driverRankings.add(ranking);

                    }
                }
            }

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    String position = stringArray[0];
                    String driverName = stringArray[1];
                    String driverCar = stringArray[2];

                    // Total points is optional: a 3-column row gets "" instead of failing, but a
                    // row with fewer than 3 columns still throws and stops parsing.
                    String totalPoints = "";

                    if (stringArray.length > 3) {

                        totalPoints = stringArray[3];

                    }

                    Ranking ranking = new Ranking();

                    ranking.setPosition(position);
                    ranking.setDriverName(driverName);
                    ranking.setDriverCar(driverCar);
                    ranking.setTotalPoints(totalPoints);

                    if (isTablet) {

                        List<String> raceTrackPointsList = new ArrayList<>();
                        // For a row of length 4 this loop body never runs and the points list
                        // stays empty.
                        for (int j = 4; j < stringArray.length; j++) {
                            raceTrackPointsList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackPointsList(raceTrackPointsList);

                    }

                    driverRankings.add(ranking);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing Driver Rankings due to CSV Error: " + e.getMessage());
        }

        return driverRankings;

    }

    /**
     * Team rankings with position, team, manufacturer and points, tracks from index 4. Unlike the
     * driver method, the header keeps any trailing "." and points are required, so a 3-column data
     * row ends parsing.
     */
    public List<Ranking> getDTMTeamRankings(List csvLineList) {

        List<Ranking> dtmTeamRankings = new ArrayList<>();

        boolean isTablet = BMWMotorsportApplication.getContext().getResources().getBoolean(R.bool.isTablet);

        try {

            if (isTablet) {

                for (int i = 0; i < 2; i++) {

                    Object object = csvLineList.get(i);

                    if (object instanceof String[]) {

                        String[] stringArray = (String[]) object;

                        Ranking ranking = new Ranking();

                        List<String> raceTrackNameList = new ArrayList<>();

                        for (int j = 4; j < stringArray.length; j++) {
                            raceTrackNameList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackNameList(raceTrackNameList);

                        dtmTeamRankings.add(ranking);

                    }
                }
            }

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    String position = stringArray[0];
                    String teamName = stringArray[1];
                    String manufacturer = stringArray[2];
                    String totalPoints = stringArray[3];

                    Ranking ranking = new Ranking();

                    ranking.setPosition(position);
                    ranking.setDriverName(teamName);
                    ranking.setManufacturer(manufacturer);
                    ranking.setTotalPoints(totalPoints);

                    if (isTablet) {

                        List<String> raceTrackPointsList = new ArrayList<>();
                        for (int j = 4; j < stringArray.length; j++) {
                            raceTrackPointsList.add(stringArray[j]);
                        }

                        ranking.setRaceTrackPointsList(raceTrackPointsList);

                    }

                    dtmTeamRankings.add(ranking);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error Parsing DTM Team Rankings due to CSV Error: " + e.getMessage());
        }

        return dtmTeamRankings;

    }

    /**
     * Only position and drivers are required; car, time and gap are read when present and default
     * to "".
     */
    public List<DTMResults> getDTMResults(List csvLineList) {

        List<DTMResults> dtmResults = new ArrayList<>();

        try {

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    String position = stringArray[0];
                    String drivers = stringArray[1];

                    String car = "";

                    if (stringArray.length > 2) {

                        car = stringArray[2];

                    }

                    String time = "";

                    if (stringArray.length > 3) {

                        time = stringArray[3];

                    }

                    String gap = "";

                    if (stringArray.length > 4) {

                        gap = stringArray[4];

                    }

                    DTMResults dtmResult = new DTMResults();

                    dtmResult.setPosition(position);
                    dtmResult.setDrivers(drivers);
                    dtmResult.setCar(car);
                    dtmResult.setTime(time);

                    // Gap is set only when a fifth column exists. Example: ["1","X","C","1:00"]
                    // sets car and time, but DTMResults keeps whatever gap it holds by default.
                    if (stringArray.length > 4) {

                        dtmResult.setGap(gap);

                    }

                    dtmResults.add(dtmResult);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing DTM Results due to CSV Error: " + e.getMessage());
        }

        return dtmResults;

    }

    /**
     * Same four-column layout and short-row skipping as getIWSCResults, producing GtSportResults
     * objects.
     */
    public List<GtSportResults> getGtSportResults(List csvLineList) {

        List<GtSportResults> gtSportsResults = new ArrayList<>();

        try {

            for (int i = 2; i < csvLineList.size(); i++) {

                Object object = csvLineList.get(i);

                if (object instanceof String[]) {

                    String[] stringArray = (String[]) object;

                    if (stringArray.length < 4) {
                        Log.w(TAG, "Skipping GtSportRace Results row with missing columns at line " + i);
                        continue;
                    }

                    String position = stringArray[0];
                    String drivers = stringArray[1];
                    String car = stringArray[2];
                    String laps = stringArray[3];

                    GtSportResults gtSportResult = new GtSportResults();

                    gtSportResult.setPosition(position);
                    gtSportResult.setDrivers(drivers);
                    gtSportResult.setCar(car);
                    gtSportResult.setLaps(laps);

                    gtSportsResults.add(gtSportResult);

                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Error parsing GtSportRace Results due to CSV Error: " + e.getMessage());
        }

        return gtSportsResults;

    }
}
