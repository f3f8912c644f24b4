/*
 * Carries the data for a DTM driver module, on top of whatever Module supplies. That data is a
 * ModuleTable, background and dirt image names, three text blocks (top, middle and bottom) and
 * separate horizontal offsets for phone and tablet layouts. It adds no logic: each field is read
 * and written through a plain accessor pair.
 */
package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;

public class DTMDriverModule extends Module implements Serializable {

	/**
	 * Fixed serialization ID; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 21319949092464351L;
	
	private ModuleTable table;
	private String backgroundImageName;
	private String dirtImageName;
	private String textMiddle;
	private String textBottom;
	private String textTop;
	/**
	 * The offsets are primitive ints, so an unset offset reads as 0 rather than null, unlike the
	 * String and table fields.
	 */
	private int xOffsetPhone;
	private int xOffsetTablet;
	
	public String getBackgroundImageName() {
		return backgroundImageName;
	}
	public void setBackgroundImageName(String imageName) {
		this.backgroundImageName = imageName;
	}
	public String getDirtImageName() {
		return dirtImageName;
	}
	public void setDirtImageName(String imageName) {
		this.dirtImageName = imageName;
	}
	public String getTextBottom() {
		return textBottom;
	}
	public void setTextBottom(String text) {
		this.textBottom = text;
	}
	public String getTextMiddle() {
		return textMiddle;
	}
	public void setTextMiddle(String text) {
		this.textMiddle = text;
	}
	public String getTextTop() {
		return textTop;
	}
	public void setTextTop(String text) {
		this.textTop = text;
	}
	/**
	 * @return the xOffsetPhone
	 */
	public int getxOffsetPhone() {
		return xOffsetPhone;
	}
	/**
	 * @param xOffset the xOffsetPhone to set
	 */
	public void setxOffsetPhone(int xOffset) {
		this.xOffsetPhone = xOffset;
	}
	/**
	 * @return the xOffsetTablet
	 */
	public int getxOffsetTablet() {
		return xOffsetTablet;
	}
	/**
	 * @param xOffset the xOffsetTablet to set
	 */
	public void setxOffsetTablet(int xOffset) {
		this.xOffsetTablet = xOffset;
	}
	/**
	 * @return the table
	 */
	public ModuleTable getTable() {
		return table;
	}
	/**
	 * @param t the table to set
	 */
	public void setTable(ModuleTable t) {
		this.table = t;
	}
}
