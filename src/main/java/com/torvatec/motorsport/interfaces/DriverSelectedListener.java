package com.torvatec.motorsport.interfaces;

/**
 * Listens for when a driver is selected
 */
public interface DriverSelectedListener {
    /**
     * Only the driver's int id is passed, not the driver itself.
     */
    void onDriverSelected(int selectedDriverId);
}
