/*
 * Extends Ranking with one driver's details: country, identifiers, names, team, car, start number,
 * and two string lists of race track names and race track points. Several accessors override
 * Ranking's versions and read or write fields declared here. It also builds image resource names
 * from the identifier, country and manufacturer using fixed prefixes and lowercasing.
 */
package com.torvatec.motorsport.data.racecalendar;

import com.torvatec.motorsport.data.objects.ranking.Ranking;

import java.util.List;
import java.util.Locale;

public class DriverItem extends Ranking {

    private static final long serialVersionUID = 8566778441844522215L;
    private String country;
    private String driverIdentifier;
    private String shortName;
    private String driverName;
    private String manufacturer;
    private String carName;
    private String teamName;
    /**
     * Primitive int, so an unset start number reads as 0.
     */
    private int startNumber;
    private List<String> raceTrackPoints;
    private List<String> raceTrackNames;

    /**
     * Overrides Ranking's accessor, so callers holding a Ranking reference read this class's own
     * driverName field.
     */
    @Override
    public String getDriverName() {
        return driverName;
    }

    @Override
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDriverIdentifier() {
        return driverIdentifier;
    }

    public void setDriverIdentifier(String driverIdentifier) {
        this.driverIdentifier = driverIdentifier;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public List<String> getRaceTrackPoints() {
        return raceTrackPoints;
    }

    public void setRaceTrackPoints(List<String> raceTrackPoints) {
        this.raceTrackPoints = raceTrackPoints;
    }

    public List<String> getRaceTrackNames() {
        return raceTrackNames;
    }

    public void setRaceTrackNames(List<String> raceTrackNames) {
        this.raceTrackNames = raceTrackNames;
    }

    /**
     * Plain concatenation: identifier "12" gives "driver_12", and a null identifier gives
     * "driver_null" instead of an exception.
     */
    public String getDriverImageName() {
        return "driver_" + driverIdentifier;
    }
    
    public String getCountryImageName() {
    	// Requires country to be set, since a null country throws NullPointerException. Lowercases
    	// with the root locale, e.g. "DE" gives "country_de".
    	return "country_" + country.toLowerCase(Locale.ROOT);
    }

    /**
     * Lowercases with the root locale, then turns every hyphen into an underscore; for example,
     * "Ab-Cd" gives "logo_ab_cd". The prefix has no hyphens, so only the manufacturer part
     * changes. A null manufacturer throws NullPointerException.
     */
    @Override
    public String getManufacturerImageName() {
        return ("logo_" + manufacturer.toLowerCase(Locale.ROOT)).replace('-', '_');
    }
}
