/*
 * Holds a team's enum name, path key and list of team modules as a mutable Serializable bean with
 * plain accessors and no other logic.
 */
package com.torvatec.motorsport.data.objects.dtm;

import com.torvatec.motorsport.constants.enums.DTMTeamName;
import com.torvatec.motorsport.data.jsonobjects.DTMTeamModule;

import java.io.Serializable;
import java.util.List;

public class DTMTeam implements Serializable {

    /**
     * UID.
     */
    private static final long serialVersionUID = -5667382550214451970L;

    /**
     * Team name.
     */
    private DTMTeamName dtmTeamName;

    /**
     * Path key.
     */
    private String pathKey;

    /**
     * DTM team modules.
     */
    private List<DTMTeamModule> dtmTeamModules;

    public List<DTMTeamModule> getDtmTeamModules() {
        return dtmTeamModules;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so outside changes to that list show
     * through the getter.
     */
    public void setDtmTeamModules(List<DTMTeamModule> dtmTeamModules) {
        this.dtmTeamModules = dtmTeamModules;
    }

    public DTMTeamName getTeamName() {
        return dtmTeamName;
    }

    /**
     * The getter and setter are named teamName while the field is dtmTeamName; both read and write
     * that same field.
     */
    public void setTeamName(DTMTeamName teamName) {
        this.dtmTeamName = teamName;
    }

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }
}
