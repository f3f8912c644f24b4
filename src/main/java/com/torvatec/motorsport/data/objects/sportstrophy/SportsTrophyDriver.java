/*
 * Serializable holder that pairs a SportsTrophyDriverName with its Module list and a path key. The
 * list is kept by reference. Default serialization of a driver succeeds only if that list and its
 * elements are serializable too.
 */
package com.torvatec.motorsport.data.objects.sportstrophy;

import com.torvatec.motorsport.constants.enums.SportsTrophyDriverName;
import com.torvatec.motorsport.data.jsonobjects.Module;

import java.io.Serializable;
import java.util.List;

public class SportsTrophyDriver implements Serializable {

    private static final long serialVersionUID = 7766426919012722434L;

    private SportsTrophyDriverName driverName;
    private List<Module> modules;
    private String pathKey;

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public SportsTrophyDriverName getDriverName() {
        return driverName;
    }

    public void setDriverName(SportsTrophyDriverName driverName) {
        this.driverName = driverName;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

}
