package com.torvatec.motorsport.data.objects.misc;

import com.torvatec.motorsport.data.jsonobjects.Module;

import java.util.List;

/**
 * Holder for a module list; the setter stores the caller's list as given, without copying it.
 */
public class PreviousWinners {

    private List<Module> modules;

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

}
