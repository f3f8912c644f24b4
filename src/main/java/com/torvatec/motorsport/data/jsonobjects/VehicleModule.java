package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;

/**
 * Vehicle module with a table, a text box headline, a dirt image, and image names for six views:
 * back, bottom, front, left, right and top.
 */
public class VehicleModule extends Module implements Serializable{

	/**
	 * Changing this id makes modules serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -1538142785006295670L;
	
	/**
	 * Every field is a plain reference with no default and stays null until set.
	 */
	private ModuleTable table;
	private String backImageName;
	private String bottomImageName;
	private String dirtImageName;
	private String frontImageName;
	private String leftImageName;
	private String rightImageName;
	/**
	 * DTMTeamModule has a field of the same name, but each class declares its own. Setting one
	 * never changes the other.
	 */
	private String textBoxHeadline;
	private String topImageName;

	public String getBackImageName() {
		return backImageName;
	}
	public void setBackImageName(String backImageName) {
		this.backImageName = backImageName;
	}
	public String getBottomImageName() {
		return bottomImageName;
	}
	public void setBottomImageName(String bottomImageName) {
		this.bottomImageName = bottomImageName;
	}
	/**
	 * @return the dirtImageName
	 */
	public String getDirtImageName() {
		return dirtImageName;
	}
	/**
	 * @param dirtImageName the dirtImageName to set
	 */
	public void setDirtImageName(String dirtImageName) {
		this.dirtImageName = dirtImageName;
	}
	public String getFrontImageName() {
		return frontImageName;
	}
	public void setFrontImageName(String frontImageName) {
		this.frontImageName = frontImageName;
	}
	/**
	 * @return the leftImageName
	 */
	public String getLeftImageName() {
		return leftImageName;
	}
	/**
	 * @param leftImageName the leftImageName to set
	 */
	public void setLeftImageName(String leftImageName) {
		this.leftImageName = leftImageName;
	}
	/**
	 * @return the rightImageName
	 */
	public String getRightImageName() {
		return rightImageName;
	}
	/**
	 * @param rightImageName the rightImageName to set
	 */
	public void setRightImageName(String rightImageName) {
		this.rightImageName = rightImageName;
	}
	/**
	 * @return the textBoxHeadline
	 */
	public String getTextBoxHeadline() {
		return textBoxHeadline;
	}
	/**
	 * @param textBoxHeadline the textBoxHeadline to set
	 */
	public void setTextBoxHeadline(String textBoxHeadline) {
		this.textBoxHeadline = textBoxHeadline;
	}
	/**
	 * @return the topImageName
	 */
	public String getTopImageName() {
		return topImageName;
	}
	/**
	 * @param topImageName the topImageName to set
	 */
	public void setTopImageName(String topImageName) {
		this.topImageName = topImageName;
	}
	/**
	 * @return the table
	 */
	public ModuleTable getTable() {
		return table;
	}
	/**
	 * @param table the table to set
	 */
	public void setTable(ModuleTable table) {
		this.table = table;
	}
}
