package com.torvatec.motorsport.data.racecalendar;

/**
 * One ranking entry of a calendar series: its type and the path of its ranking results.
 */
public class RankingItem {

    private String type;
    private String rankingPath;

    public void setType(String type) {
        this.type = type;
    }

    public String getRankingPath() {
        return rankingPath;
    }

    public void setRankingPath(String rankingPath) {
        this.rankingPath = rankingPath;
    }
}
