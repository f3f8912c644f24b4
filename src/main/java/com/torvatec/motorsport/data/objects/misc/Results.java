package com.torvatec.motorsport.data.objects.misc;

import java.io.Serializable;

/**
 * POJO that reflects results section content.
 */
public class Results implements Serializable {


    /**
     * Keep this value fixed so that stored serialized instances remain readable.
     */
    private static final long serialVersionUID = -8921651287209570220L;


    /**
     * Values stay as loaded text with no parsing. Unlike IwscResults, this class has no laps
     * field.
     */
    private String position;

    private String drivers;

    private String car;

    public Results() {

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

}
