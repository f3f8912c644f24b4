package com.torvatec.motorsport.data.objects.iwsc;

import com.torvatec.motorsport.constants.enums.IWSCDriverName;
import com.torvatec.motorsport.data.jsonobjects.Module;

import java.io.Serializable;
import java.util.List;

/**
 * POJO that reflect the loaded content for iwsc cards to be displayed
 */
public class IwscDriver implements Serializable {


    /**
     * Keep this value fixed so that instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = -4119917582119783913L;


    /**
     * Kept by reference: the setter stores the caller's list and the getter returns that same
     * list, so changes on either side are shared.
     */
    private List<Module> modules;

    private IWSCDriverName driverName;

    private String pathKey;

    public IwscDriver() {

    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * @return the driverName
     */
    public IWSCDriverName getDriverName() {
        return driverName;
    }

    /**
     * @param driverName the driverName to set
     */
    public void setDriverName(IWSCDriverName driverName) {
        this.driverName = driverName;
    }

    /**
     * @return the pathKey
     */
    public String getPathKey() {
        return pathKey;
    }

    /**
     * @param pathKey the pathKey to set
     */
    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

}
