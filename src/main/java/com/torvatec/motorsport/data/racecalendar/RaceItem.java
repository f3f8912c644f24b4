/*
 * Holds one race's titles, path key and list of sessions, and derives dates by searching the
 * sessions for a given type string. Each date getter scans the sessions in order, stops at the
 * first session whose type equals its key exactly, and returns that session's date.
 */
package com.torvatec.motorsport.data.racecalendar;

import java.io.Serializable;
import java.util.List;

public class RaceItem implements Serializable {
    /**
     * Session types are compared with equals, so "session_type_race" does not match a
     * "session_type_race1" session.
     */
    private static final String DTM_SECOND_RACE = "session_type_race2";
    private static final String DTM_TRAINING_ONE = "session_type_training1";
    private static final String SESSION_TYPE_RACE = "session_type_race";
    private static final String SESSION_TYPE_RACE_DTM = "session_type_race1";
    private String titleDE;
    private String titleEN;
    private String pathKey;
    private List<SessionItem> sessions;

    public List<SessionItem> getSessions() {
        return sessions;
    }

    public void setSessions(List<SessionItem> sessions) {
        this.sessions = sessions;
    }

    public String getTitleDE() {
        return titleDE;
    }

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

    /**
     * Needs pathKey and sessions set, since either being null throws NullPointerException. With no
     * matching session the result is the empty string.
     */
    public String getDate() {
        String date = "";

        String raceDateKey = SESSION_TYPE_RACE;
        // This is a case-sensitive substring test. A path key such as "dtm_round3" switches to the
        // race-one type, while "DTM_round3" keeps the plain race type.
        if (pathKey.contains("dtm")) {
            raceDateKey = SESSION_TYPE_RACE_DTM;
        }

        for (SessionItem sessionItem : sessions) {
            if (sessionItem.getType().equals(raceDateKey)) {
                date = sessionItem.getDate();
                break;
            }
        }
        

        return date;
    }

    /**
     * Always looks for the race-two type, whatever the path key, and returns null rather than an
     * empty string when no such session exists.
     */
    public String getSecondRaceDate() {
        String date = null;

        String raceDateKey = DTM_SECOND_RACE;

        for (SessionItem sessionItem : sessions) {
            if (sessionItem.getType().equals(raceDateKey)) {
                date = sessionItem.getDate();
                break;
            }
        }

        return date;
    }
    
    public String getFreePracticeOneDate() {
        String date = "";

        for (SessionItem sessionItem : sessions) {
            if (sessionItem.getType().equals(DTM_TRAINING_ONE)) {
                date = sessionItem.getDate();
                break;
            }
        }

        return date;
    }
}
