/*
 * Serializable holder for one race: a SportsTrophyRaceName, a path key, a Module list, a list of
 * RaceItem entries and a date. The date is copied on the way in and on the way out, while both
 * lists are kept by reference.
 */
package com.torvatec.motorsport.data.objects.sportstrophy;

import com.torvatec.motorsport.constants.enums.SportsTrophyRaceName;
import com.torvatec.motorsport.data.jsonobjects.Module;
import com.torvatec.motorsport.data.racecalendar.RaceItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SportsTrophyRace implements Serializable {

    private static final long serialVersionUID = 1538107876976644755L;

    private List<Module> modules;
    private SportsTrophyRaceName raceName;
    private String pathKey;
    private Date date;
    private List<RaceItem> series;

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public SportsTrophyRaceName getRaceName() {
        return raceName;
    }

    public void setRaceName(SportsTrophyRaceName raceName) {
        this.raceName = raceName;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    /**
     * Returns a fresh copy, so a caller changing the returned Date does not alter the stored one.
     * An unset date gives null.
     */
    public Date getDate() {
        return date != null ? new Date(date.getTime()) : null;
    }

    /**
     * Stores a copy of the argument. A null argument is ignored, so whatever date was set before
     * stays in place.
     */
    public void setDate(Date date) {
        if (date != null) {
            this.date = new Date(date.getTime());
        }
    }

    public List<RaceItem> getSeries() {
        return series;
    }

    public void setSeries(List<RaceItem> series) {
        this.series = series;
    }
}
