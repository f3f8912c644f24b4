package com.torvatec.motorsport.interfaces;

import com.torvatec.motorsport.constants.enums.NewsFilterSection;

import java.util.List;

/**
 * Listens for when news filters are changed
 */
public interface OnFilterChangedListener {
    /**
     * Gives the changed section together with a list of filter strings.
     */
    void onFilterChanged(NewsFilterSection section, List<String> filterConfigs);
}
