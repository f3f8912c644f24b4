package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;

/**
 * Serializable data for one tile: a link, an image name and three text fields. Fields stay null
 * until set.
 */
public class ContentTile implements Serializable {
	
	/**
	 * Changing this id makes tiles serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -4501785640912048249L;
	private String link;
	private String imageName;
	private String subTitle;
	private String title;
	private String text;
	
	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return imageName;
	}
	/**
	 * @param name the imageName to set
	 */
	public void setImageName(String name) {
		this.imageName = name;
	}
	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}
	/**
	 * @param l the link to set
	 */
	public void setLink(String l) {
		this.link = l;
	}
	/**
	 * @return the subTitle
	 */
	public String getSubTitle() {
		return subTitle;
	}
	/**
	 * @param subtitle the subTitle to set
	 */
	public void setSubTitle(String subtitle) {
		this.subTitle = subtitle;
	}
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param txt the text to set
	 */
	public void setText(String txt) {
		this.text = txt;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param t the title to set
	 */
	public void setTitle(String t) {
		this.title = t;
	}
}
