package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;
import java.util.List;

/**
 * Table of a driver or vehicle module: a headline and its sections. Both stay null until set.
 */
public class ModuleTable implements Serializable {

	/**
	 * Changing this id makes tables serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -7063281940225318816L;
	private String headline;
	private List<Section> sections;

	/**
	 * @param h the headline to set
	 */
	public void setHeadline(String h) {
		this.headline = h;
	}
	/**
	 * @param s the sections to set
	 */
	public void setSections(List<Section> s) {
		this.sections = s;
	}
}
