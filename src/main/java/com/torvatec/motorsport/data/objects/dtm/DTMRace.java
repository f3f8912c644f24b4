package com.torvatec.motorsport.data.objects.dtm;

import com.torvatec.motorsport.constants.enums.DTMRaceName;
import com.torvatec.motorsport.data.jsonobjects.Module;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DTMRace implements Serializable {

    /**
     * Serial Id.
     */
    private static final long serialVersionUID = -2733704629214055177L;

    /**
     * Path key.
     */
    private String pathKey;

    /**
     * Race modules.
     */
    private List<Module> modules;

    /**
     * Race name.
     */
    private DTMRaceName raceName;

    /**
     * DTM date field.
     */
    private Date date;

    /**
     * Second race date.
     */
    private Date secondDate;

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    /**
     * Unlike the dates, the module list is shared, not copied.
     */
    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public DTMRaceName getRaceName() {
        return raceName;
    }

    public void setRaceName(DTMRaceName raceName) {
        this.raceName = raceName;
    }

    // returns a copy so the stored date can't be changed from outside
    public Date getDate() {
        return date != null ? new Date(date.getTime()) : null;
    }

    /**
     * A null argument is ignored and keeps the earlier date; otherwise a copy is stored so the
     * caller's later changes don't reach it.
     */
    public void setDate(Date date) {
        if (date != null) {
            this.date = new Date(date.getTime());
        }
    }

    // returns a copy so the stored date can't be changed from outside
    public Date getSecondDate() {
        return secondDate != null ? new Date(secondDate.getTime()) : null;
    }

    /**
     * Same rule as setDate: null keeps the old value, otherwise a copy is stored.
     */
    public void setSecondDate(Date secondDate) {
        if (secondDate != null) {
            this.secondDate = new Date(secondDate.getTime());
        }
    }
}
