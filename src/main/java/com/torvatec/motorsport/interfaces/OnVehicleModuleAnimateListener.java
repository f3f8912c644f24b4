/*
 * Callback pair for animating a vehicle module in either vertical direction.
 */
package com.torvatec.motorsport.interfaces;

public interface OnVehicleModuleAnimateListener {
    void onAnimateTopToBottom();
    void onAnimateBottomToTop();
}
