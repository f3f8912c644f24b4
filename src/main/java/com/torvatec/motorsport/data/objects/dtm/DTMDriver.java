/*
 * Holds a driver's enum name, path key and list of content modules as a mutable Serializable bean
 * with plain getters and setters and no other logic.
 */
package com.torvatec.motorsport.data.objects.dtm;

import com.torvatec.motorsport.constants.enums.DTMDriverName;
import com.torvatec.motorsport.data.jsonobjects.Module;

import java.io.Serializable;
import java.util.List;

/**
 * Data model for {@link #DTMDriver} object.
 *
 */
public class DTMDriver implements Serializable {

    /**
     * UID .
     */
    private static final long serialVersionUID = -8083947939424668902L;

    /**
     * Driver name .
     */
    private DTMDriverName driverName;

    /**
     * List of modules .
     */
    private List<Module> dtmDriverModules;

    /**
     * Path key .
     */
    private String pathKey;

    /**
     * Getter and setter.
     */
    public List<Module> getModules() {
        return dtmDriverModules;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made by the caller show through
     * getModules.
     */
    public void setModules(List<Module> modules) {
        this.dtmDriverModules = modules;
    }

    public DTMDriverName getDriverName() {
        return driverName;
    }

    public void setDriverName(DTMDriverName driverName) {
        this.driverName = driverName;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

}
