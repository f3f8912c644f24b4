package com.torvatec.motorsport.data.objects.gtsport;

import com.torvatec.motorsport.constants.enums.GtSportPageType;
import com.torvatec.motorsport.data.jsonobjects.Module;

import java.io.Serializable;
import java.util.List;

public class GtSportPage implements Serializable {

    /**
     * Modules.
     */
    private List<Module> mModules;

    /**
     * String path.
     */
    private String mPathKey;

    /**
     * GT page type.
     */
    private GtSportPageType mType;

    /**
     * Getters and setters.
     */
    public List<Module> getModules() {
        return mModules;
    }

    public void setModules(List<Module> modules) {
        this.mModules = modules;
    }

    public String getPathKey() {
        return mPathKey;
    }

    public void setPathKey(String pathKey) {
        this.mPathKey = pathKey;
    }

    public GtSportPageType getType() {
        return mType;
    }

    public void setType(GtSportPageType type) {
        this.mType = type;
    }

    /**
     * Returns the page type named by the part of the path key after its last underscore.
     */
    public GtSportPageType getPageType() {
        // With no underscore, lastIndexOf gives -1 and the whole key is used; e.g.
        // "gt_sport_results" yields "results". A null key throws. The result does not depend on
        // mType.
        int start = mPathKey.lastIndexOf("_");
        return GtSportPageType.getEnum(mPathKey.substring(start + 1, mPathKey.length()));
    }
}
