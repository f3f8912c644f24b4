/*
 * Wraps a list of Module objects that is stored and returned by reference, so the caller and this
 * object share the same list.
 */
package com.torvatec.motorsport.data.objects.sportstrophy;

import com.torvatec.motorsport.data.jsonobjects.Module;

import java.util.List;

public class SportsTrophyCompetition {

    private List<Module> modules;

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
