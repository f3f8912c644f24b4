/*
 * Holds a race's enum name, path key, date, content modules and a list of calendar series items as
 * a Serializable bean. The date is copied on the way in and on the way out. Both lists are stored
 * and returned by reference.
 */
package com.torvatec.motorsport.data.objects.gtsport;

import com.torvatec.motorsport.constants.enums.GtSportRaceName;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.racecalendar.RaceItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GtSportRace implements Serializable {

    /**
     * UID .
     */
    private static final long serialVersionUID = 1538107876976644755L;

    /**
     * Race name.
     */
    private GtSportRaceName raceName;

    /**
     * Path key.
     */
    private String pathKey;

    /**
     * Race date.
     */
    private Date date;

    /**
     * Race modules.
     */
    private List<Module> modules;

    /**
     * Race series.
     */
    private List<RaceItem> series;

    /**
     * Getter and Setters.
     */
    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public GtSportRaceName getRaceName() {
        return raceName;
    }

    public void setRaceName(GtSportRaceName raceName) {
        this.raceName = raceName;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    // returns a copy so the stored date can't be changed from outside
    public Date getDate() {
        // Returns a new Date on each call, or null when no date has been set.
        return date != null ? new Date(date.getTime()) : null;
    }

    public void setDate(Date date) {
        // A null argument is ignored, so once a date is set it cannot be cleared back to null
        // through this setter.
        if (date != null) {
            this.date = new Date(date.getTime());
        }
    }

    public List<RaceItem> getSeries() {
        return series;
    }

    /**
     * The series list is kept by reference, so changes the caller makes to it after this call are
     * seen by getSeries.
     */
    public void setSeries(List<RaceItem> series) {
        this.series = series;
    }
}
