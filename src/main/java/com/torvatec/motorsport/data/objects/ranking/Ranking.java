package com.torvatec.motorsport.data.objects.ranking;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * POJO that reflects ranking section content.
 */
public class Ranking implements Serializable {


    /**
     * Keep this value fixed so that instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = 4474312072229184288L;


    /**
     * Position and points are held as text as loaded. No numeric parsing or ordering happens in
     * this class.
     */
    private String position;

    private String driverName;

    private String driverCar;

    private String totalPoints;

    private List<String> raceTrackNameList;

    private List<String> raceTrackPointsList;

    private String manufacturer;

    public Ranking() {

    }

    /**
     * @return the driverName
     */
    public String getDriverName() {
        return driverName;
    }

    /**
     * @param driverName the driverName to set
     */
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * @return the driverCar
     */
    public String getDriverCar() {
        return driverCar;
    }

    /**
     * @param driverCar the driverCar to set
     */
    public void setDriverCar(String driverCar) {
        this.driverCar = driverCar;
    }

    /**
     * @return the totalPoints
     */
    public String getTotalPoints() {
        return totalPoints;
    }

    /**
     * @param totalPoints the totalPoints to set
     */
    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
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
     * @return the raceTrackNameList
     */
    public List<String> getRaceTrackNameList() {
        return raceTrackNameList;
    }

    /**
     * @param raceTrackNameList the raceTrackNameList to set
     */
    public void setRaceTrackNameList(List<String> raceTrackNameList) {
        this.raceTrackNameList = raceTrackNameList;
    }

    /**
     * @return the raceTrackPointsList
     */
    public List<String> getRaceTrackPointsList() {
        return raceTrackPointsList;
    }

    /**
     * @param raceTrackPointsList the raceTrackPointsList to set
     */
    public void setRaceTrackPointsList(List<String> raceTrackPointsList) {
        this.raceTrackPointsList = raceTrackPointsList;
    }

    /**
     * @return the manufacturer
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * @param manufacturer the manufacturer to set
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }


    /***
     * Builds the manufacturer image name taking into account the naming conventions.
     */

    public String getManufacturerImageName() {
        // For example, "Foo Bar-Baz" gives "logo_foo_bar_baz". Lowercasing uses the root locale,
        // so the result is the same in every locale. Hyphens and spaces become underscores after
        // lowercasing, and other characters pass through unchanged. A null manufacturer returns
        // null.
        return manufacturer != null
                ? ("logo_" + manufacturer.toLowerCase(Locale.ROOT))
                .replace('-', '_')
                .replace(' ', '_')
                : null;
    }

}
