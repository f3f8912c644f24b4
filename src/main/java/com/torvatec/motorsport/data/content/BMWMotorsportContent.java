/*
 * Holds the loaded motorsport content in one mutable object, grouped by racing series (IWSC, DTM,
 * sports trophy and GT sport), plus vehicles and a More entry. Each field is read and written only
 * through its own getter and setter. These store and return the reference exactly as passed, so
 * lists are shared with callers rather than copied. The class fills nothing in itself: every field
 * stays null until its setter runs, so readers must check for null.
 */
package com.torvatec.motorsport.data.content;

import com.torvatec.motorsport.data.objects.dtm.DTMDriver;
import com.torvatec.motorsport.data.objects.dtm.DTMRace;
import com.torvatec.motorsport.data.objects.dtm.DTMTeam;
import com.torvatec.motorsport.data.objects.gtsport.GtSportPage;
import com.torvatec.motorsport.data.objects.gtsport.GtSportRace;
import com.torvatec.motorsport.data.objects.iwsc.IwscBMWTeam;
import com.torvatec.motorsport.data.objects.iwsc.IwscDriver;
import com.torvatec.motorsport.data.objects.iwsc.IwscRace;
import com.torvatec.motorsport.data.objects.misc.Fascination;
import com.torvatec.motorsport.data.objects.misc.More;
import com.torvatec.motorsport.data.objects.misc.Partner;
import com.torvatec.motorsport.data.objects.misc.Vehicle;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyCompetition;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyDriver;
import com.torvatec.motorsport.data.objects.sportstrophy.SportsTrophyRace;

import java.util.List;

/**
 * No constructor is declared, so instances start with all fields null through the implicit
 * no-argument constructor.
 */
public class BMWMotorsportContent {

	/**
	 * IWSC races, reached through getIWSCRaces and setIWSCRaces; the accessor names use upper case
	 * where the field uses an m prefix.
	 */
	private List<IwscRace> mIwscRaces;

	private List<IwscDriver> mIwscDrivers;

	private List<DTMRace> dtmRaces;

	private List<DTMDriver> dtmDrivers;
	
	private List<DTMTeam> dtmTeams;

	private List<SportsTrophyRace> sportsTrophyRaces;

	private List<Vehicle> vehicles;
	
	/**
	 * There is one Partner field per series (DTM, sports trophy, IWSC and GT sport), each with its
	 * own accessor pair. They are independent, so setting one leaves the others null.
	 */
	private Partner dtmPartner;

	/**
	 * Likewise there is one Fascination per series (DTM, sports trophy, IWSC and GT sport), none
	 * derived from another.
	 */
	private Fascination dtmFascination;

	private Fascination sportsTrophyFascination;
	
	private Fascination iwscFascination;
	
	private Fascination gtSportFascination;

	private More more;

	/**
	 * The only team object in this class, typed IwscBMWTeam, and read back through getBMWTeam.
	 */
	private IwscBMWTeam bmwTeam;

	private SportsTrophyCompetition mSportsTrophyCompetition;

	private List<SportsTrophyDriver> sportsTrophyDrivers;

	private Partner sportsTrophyPartner;

	private Partner iwscPartner;

	private Partner gtSportPartner;

	/**
	 * GT sport pages are kept apart from gtSportRaces; each list has its own setter and neither is
	 * built from the other.
	 */
	private List<GtSportPage> mGtSport24hNbrPages;

	private List<GtSportRace> gtSportRaces;
	
	public List<IwscRace> getIWSCRaces() {
		return mIwscRaces;
	}

	/**
	 * Stores the list reference itself, so later changes the caller makes to that list show
	 * through getIWSCRaces, and passing null clears the field; every other setter here behaves the
	 * same way.
	 */
	public void setIWSCRaces(List<IwscRace> races) {
		mIwscRaces = races;
	}

	public List<DTMDriver> getDTMDrivers() {
		return dtmDrivers;
	}

	public void setDTMDrivers(List<DTMDriver> drivers) {
		dtmDrivers = drivers;
	}

	public List<DTMRace> getDTMRaces() {
		return dtmRaces;
	}

	public void setDTMRaces(List<DTMRace> races) {
		dtmRaces = races;
	}
	
	public List<DTMTeam> getDTMTeams() {
		return dtmTeams;
	}

	public void setDTMTeams(List<DTMTeam> teams) {
		dtmTeams = teams;
	}

	public List<SportsTrophyRace> getSportsTrophyRaces() {
		return sportsTrophyRaces;
	}

	public void setSportsTrophyRaces(List<SportsTrophyRace> races) {
		sportsTrophyRaces = races;
	}


	public List<IwscDriver> getIWSCDrivers() {
		return mIwscDrivers;
	}

	public void setIWSCDrivers(List<IwscDriver> drivers) {
		mIwscDrivers = drivers;
	}

	public List<Vehicle> getVehicles() {
		return vehicles;
	}

	public void setVehicles(List<Vehicle> v) {
		vehicles = v;
	}

	public Partner getDTMPartner() {
		return dtmPartner;
	}
	
	public void setDTMPartner(Partner partner) {
		dtmPartner = partner;
	}

	public Fascination getDTMFascination() {
		return dtmFascination;
	}

	public void setDTMFascination(Fascination fascination) {
		dtmFascination = fascination;
	}

	public Fascination getSportsTrophyFascination() {
		return sportsTrophyFascination;
	}

	public void setSportsTrophyFascination(Fascination fascination) {
		sportsTrophyFascination = fascination;
	}

	public Fascination getIWSCFascination() {
		return iwscFascination;
	}

	public void setIWSCFascination(Fascination fascination) {
		iwscFascination = fascination;
	}
	
	public Fascination getGtSportFascination() {
		return gtSportFascination;
	}
	
	public void setGtSportFascination(Fascination fascination) {
		gtSportFascination = fascination;
	}

	public More getMore() {
		return more;
	}

	public void setMore(More m) {
		more = m;
	}
	
	public IwscBMWTeam getBMWTeam() {
		return bmwTeam;
	}
	
	public void setBMWTeam(IwscBMWTeam team) {
		bmwTeam = team;
	}

	public SportsTrophyCompetition getSportsTrophyCompetition() {
		return mSportsTrophyCompetition;
	}

	/**
	 * Replaces the single SportsTrophyCompetition held here; unlike the driver and race data, this
	 * is one object, not a list.
	 */
	public void setSportsTrophyCompetition(SportsTrophyCompetition teams) {
		mSportsTrophyCompetition = teams;
	}

	public Partner getSportsTrophyPartner() {
		return sportsTrophyPartner;
	}

	public void setSportsTrophyPartner(Partner partner) {
		sportsTrophyPartner = partner;
	}
	
	public Partner getIWSCPartner() {
		return iwscPartner;
	}
	
	public void setIWSCPartner(Partner partner) {
		iwscPartner = partner;
	}

	public List<SportsTrophyDriver> getSportsTrophyDrivers() {
		return sportsTrophyDrivers;
	}

	public void setSportsTrophyDrivers(List<SportsTrophyDriver> drivers) {
		sportsTrophyDrivers = drivers;
	}

	public Partner getGtSportPartner() {
		return gtSportPartner;
	}

	public void setGtSportPartner(Partner partner) {
		gtSportPartner = partner;
	}
	
	public List<GtSportPage> getGtSport24hNbrPages() {
		return mGtSport24hNbrPages;
	}

	public void setGtSport24hNbrPages(List<GtSportPage> gtSport24hNbrPage) {
		mGtSport24hNbrPages = gtSport24hNbrPage;
	}
	
	public List<GtSportRace> getGtSportRaces() {
		return gtSportRaces;
	}
	
	/**
	 * The parameter shares the field's name, so the assignment needs this; a bare gtSportRaces =
	 * gtSportRaces would leave the field null.
	 */
	public void setGtSportRaces(List<GtSportRace> gtSportRaces) {
		this.gtSportRaces = gtSportRaces;
	}

}
