/*
 * Holds a list of content modules for one screen section, read and replaced whole through getter
 * and setter.
 */
package com.torvatec.motorsport.data.objects.misc;

import com.torvatec.motorsport.data.jsonobjects.Module;

import java.util.List;

public class More {

    private List<Module> modules;

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
