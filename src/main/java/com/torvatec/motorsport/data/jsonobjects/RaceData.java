/*
 * Holds timing data for one race: a lap count, plus start and end values for practice, qualifying
 * and the race. Every value is stored as given, with no check that a start comes before its end.
 */
package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;

public class RaceData implements Serializable {

	private static final long serialVersionUID = -1185881400558388680L;
	
	/**
	 * mLaps is a primitive and defaults to 0. The six Long times are boxed and stay null until
	 * set, and unboxing a null one into a long throws NullPointerException.
	 */
	private int mLaps;
	private Long mPracticeStart;
	private Long mPracticeEnd;
	private Long mQualifyingStart;
	private Long mQualifyingEnd;
	private Long mRaceStart;
	private Long mRaceEnd;
	
	public int getLaps() {
		return mLaps;
	}
	
	public void setLaps(int mLaps) {
		this.mLaps = mLaps;
	}

	public Long getPracticeStart() {
		return mPracticeStart;
	}

	public void setPracticeStart(Long mPracticeStart) {
		this.mPracticeStart = mPracticeStart;
	}

	public Long getPracticeEnd() {
		return mPracticeEnd;
	}

	public void setPracticeEnd(Long mPracticeEnd) {
		this.mPracticeEnd = mPracticeEnd;
	}

	public Long getQualifyingStart() {
		return mQualifyingStart;
	}

	public void setQualifyingStart(Long mQualifyingStart) {
		this.mQualifyingStart = mQualifyingStart;
	}

	public Long getQualifyingEnd() {
		return mQualifyingEnd;
	}

	public void setQualifyingEnd(Long mQualifyingEnd) {
		this.mQualifyingEnd = mQualifyingEnd;
	}

	public Long getRaceStart() {
		return mRaceStart;
	}

	public void setRaceStart(Long mRaceStart) {
		this.mRaceStart = mRaceStart;
	}
	
	public Long getRaceEnd() {
		return mRaceEnd;
	}
	
	public void setRaceEnd(Long mRaceEnd) {
		this.mRaceEnd = mRaceEnd;
	}
}
