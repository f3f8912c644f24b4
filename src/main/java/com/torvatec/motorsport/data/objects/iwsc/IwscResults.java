package com.torvatec.motorsport.data.objects.iwsc;

import java.io.Serializable;

/**
 * POJO that reflects results section content.
 */
public class IwscResults implements Serializable {


    /**
     * Keep this value fixed so that stored serialized instances remain readable.
     */
    private static final long serialVersionUID = -8921651287209570220L;


    /**
     * Every field is kept as text exactly as loaded. Nothing here parses or checks the values, so
     * position and laps may hold any string, including empty or null.
     */
    private String position;

    private String drivers;

    private String car;

    private String laps;

    public IwscResults() {

    }

    /**
     * @return the position
     */
    public String getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * @return the drivers
     */
    public String getDrivers() {
        return drivers;
    }

    /**
     * @param drivers the drivers to set
     */
    public void setDrivers(String drivers) {
        this.drivers = drivers;
    }

    /**
     * @return the car
     */
    public String getCar() {
        return car;
    }

    /**
     * @param car the car to set
     */
    public void setCar(String car) {
        this.car = car;
    }

    /**
     * @return the laps
     */
    public String getLaps() {
        return laps;
    }

    /**
     * @param laps the laps to set
     */
    public void setLaps(String laps) {
        this.laps = laps;
    }

}
