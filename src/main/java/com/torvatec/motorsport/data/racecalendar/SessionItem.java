package com.torvatec.motorsport.data.racecalendar;

import java.io.Serializable;

/**
 * One session of a race weekend: its type key (for example "session_type_race1") and its start as
 * an ISO date string "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
public class SessionItem implements Serializable {
    private String date;
    private String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
