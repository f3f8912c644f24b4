/*
 * Groups everything for one calendar entry: German and English titles, a results path, a path key,
 * and lists of races, series, drivers and ranking entries. Each date getter walks the races list
 * and builds a fresh HashMap from each race's path key to one of its session dates.
 * getResultPathFor searches the series list for a ranking path.
 */
package com.torvatec.motorsport.data.racecalendar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the calendar class, where alls informations for one calendar-based
 * race exists.
 *
 */
public class RaceCalendarItem {

    private String titleDE;
    private String titleEN;
    private String resultsPath;
    private String pathKey;
    private List<RaceItem> races;
    private List<SeriesItem> series;
    private List<DriverItem> drivers;
    private List<RankingItem> ranking;

    public List<SeriesItem> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesItem> series) {
        this.series = series;
    }

    public List<DriverItem> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<DriverItem> drivers) {
        this.drivers = drivers;
    }

    public List<RankingItem> getRanking() {
        return ranking;
    }

    public void setRanking(List<RankingItem> ranking) {
        this.ranking = ranking;
    }

    public List<RaceItem> getRaces() {
        return races;
    }

    public void setRaces(List<RaceItem> races) {
        this.races = races;
    }

    public String getTitleDE() {
        return titleDE;
    }

    public void setTitleDE(String title) {
        titleDE = title;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public String getTitleEN() {
        return this.titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getResultsPath() {
        return resultsPath;
    }

    public void setResultsPath(String resultsPath) {
        this.resultsPath = resultsPath;
    }

    /**
     * Each call builds a new map. A null races list throws NullPointerException, and if two races
     * share a path key the later race's date wins.
     */
    public Map<String, String> getDates() {
        Map<String, String> dates = new HashMap<>();
        for (RaceItem raceItem : races) {
            dates.put(raceItem.getPathKey(), raceItem.getDate());
        }

        return dates;
    }

    public Map<String, String> getFreePracticeOneDates() {
        Map<String, String> dates = new HashMap<>();
        for (RaceItem raceItem : races) {
            dates.put(raceItem.getPathKey(), raceItem.getFreePracticeOneDate());
        }

        return dates;
    }

    /**
     * Unlike the other two maps, values can be null here, since RaceItem.getSecondRaceDate returns
     * null when no race-two session exists.
     */
    public Map<String, String> getSecondRaceDates() {
        Map<String, String> dates = new HashMap<>();
        for (RaceItem raceItem : races) {
            dates.put(raceItem.getPathKey(), raceItem.getSecondRaceDate());
        }

        return dates;
    }
    
    public String getResultPathFor(String seriesPathKey) {
        for (SeriesItem seriesItem : series) {
            // Matches path keys ignoring case, so "DTM" matches "dtm", and skips any series whose
            // ranking is null. Only the first qualifying series is used, and an empty ranking list
            // there throws IndexOutOfBoundsException.
            if (seriesItem.getPathKey().equalsIgnoreCase(seriesPathKey) && seriesItem.getRanking() != null) {
                return seriesItem.getRanking().get(0).getRankingPath();
            }
        }
        
        // An empty string, not null, signals that no series matched.
        return "";
    }

}
