/*
 * Holds one series of a calendar entry. Each setter stores its argument unchanged, and every field
 * stays null until it is set.
 */
package com.torvatec.motorsport.data.racecalendar;

import java.util.List;

/**
 * One series inside a calendar entry, with its own titles, path key, rankings and races.
 */
public class SeriesItem {

    private String titleDE;
    private String titleEN;
    private String pathKey;
    /**
     * The list passed to setRanking is stored as the same reference and returned by getRanking, so
     * a change made through either one is seen by both.
     */
    private List<RankingItem> ranking;
    private List<RaceItem> races;

    public String getTitleDE() {
        return titleDE;
    }

    /**
     * Sets only the German title. The English title has its own setter.
     */
    public void setTitleDE(String title) {
        titleDE = title;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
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
}
