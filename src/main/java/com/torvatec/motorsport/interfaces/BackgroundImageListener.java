package com.torvatec.motorsport.interfaces;

import com.torvatec.motorsport.data.jsonobjects.Module;

/**
 * Listens for when background images resolve
 */
public interface BackgroundImageListener {
    /**
     * Implementers get either an int value or a background Module, through separate callbacks.
     */
    void onBackgroundImageFound(int portrait);

    void onBackgroundTextFound(Module background);
}
