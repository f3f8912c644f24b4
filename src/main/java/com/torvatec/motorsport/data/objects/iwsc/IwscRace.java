package com.torvatec.motorsport.data.objects.iwsc;

import com.torvatec.motorsport.constants.enums.IWSCRaceName;
import com.torvatec.motorsport.data.jsonobjects.Module;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * POJO that reflect the loaded content for iwsc cards to be displayed
 */
public class IwscRace implements Serializable {


    /**
     * Keep this value fixed so that instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = -3310817625405265552L;

    private List<Module> modules;

    private IWSCRaceName raceName;

    private Date date;

    private String pathKey;


    /**
     * @return the modules
     */
    public List<Module> getModules() {
        return modules;
    }

    /**
     * @param modules the modules to set
     */
    public void setModules(List<Module> modules) {
        this.modules = modules;
    }


    /**
     * @return the raceName
     */
    public IWSCRaceName getRaceName() {
        return raceName;
    }

    /**
     * @param raceName the raceName to set
     */
    public void setRaceName(IWSCRaceName raceName) {
        this.raceName = raceName;
    }

    /**
     * Returns a copy because Date is mutable, so callers cannot alter the stored value through the
     * result.
     */
    public Date getDate() {
        return date != null ? new Date(date.getTime()) : null;
    }

    /**
     * Stores a copy so later changes to the caller's Date do not leak in. A null argument leaves
     * the previous date in place, so a set date is never cleared here.
     */
    public void setDate(Date date) {
        if (date != null) {
            this.date = new Date(date.getTime());
        }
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
