package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable content module shared by all templates: texts, an image name and caption, a type
 * code, view flags, and optional content tiles and table rows. The subclasses add their own fields.
 */
public class Module implements Serializable {

	/**
	 * Changing this id makes modules serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 6214783301976525410L;

	/**
	 * The headline starts as "" because callers upper-case and compare it without a null check.
	 * Every other String field stays null until set, and a null text leaves its view untouched.
	 */
	private String headline = "";
	private String subHeadline;
	private String imageName;
	private String imageCaption;
	private String link;
	private String quote;
	private String text;
	private String textColor;
	private String title;
	private String type;
	private boolean viewFadeIn;
	private boolean viewFadeOut;
	private boolean viewFixedFrameIn;
	private boolean viewFixedFrameOut;
	private List<ContentTile> contentTiles;
	private List<Row> rows;

	public Module() {
	}

	/**
	 * @return the headline
	 */
	public String getHeadline() {
		return headline;
	}
	/**
	 * @param h the headline to set
	 */
	public void setHeadline(String h) {
		this.headline = h;
	}
	/**
	 * @return the subHeadline
	 */
	public String getSubHeadline() {
		return subHeadline;
	}
	/**
	 * @param subheadline the subHeadline to set
	 */
	public void setSubHeadline(String subheadline) {
		this.subHeadline = subheadline;
	}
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
	 * @return the imageCaption
	 */
	public String getImageCaption() {
		return imageCaption;
	}
	/**
	 * @param caption the imageCaption to set
	 */
	public void setImageCaption(String caption) {
		this.imageCaption = caption;
	}
	/**
	 * @param l the link to set
	 */
	public void setLink(String l) {
		this.link = l;
	}
	/**
	 * @return the quote
	 */
	public String getQuote() {
		return quote;
	}
	/**
	 * @param q the quote to set
	 */
	public void setQuote(String q) {
		this.quote = q;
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
	 * @return the textColor, "white" or "black"
	 */
	public String getTextColor() {
		return textColor;
	}
	/**
	 * @param color the textColor to set
	 */
	public void setTextColor(String color) {
		this.textColor = color;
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
	/**
	 * @return the type, a ContentType code
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param t the type to set
	 */
	public void setType(String t) {
		this.type = t;
	}
	/**
	 * @param fadeIn the viewFadeIn to set
	 */
	public void setViewFadeIn(boolean fadeIn) {
		this.viewFadeIn = fadeIn;
	}
	/**
	 * @param fadeOut the viewFadeOut to set
	 */
	public void setViewFadeOut(boolean fadeOut) {
		this.viewFadeOut = fadeOut;
	}
	/**
	 * @return the viewFixedFrameIn
	 */
	public boolean isViewFixedFrameIn() {
		return viewFixedFrameIn;
	}
	/**
	 * @param fixedFrameIn the viewFixedFrameIn to set
	 */
	public void setViewFixedFrameIn(boolean fixedFrameIn) {
		this.viewFixedFrameIn = fixedFrameIn;
	}
	/**
	 * @param fixedFrameOut the viewFixedFrameOut to set
	 */
	public void setViewFixedFrameOut(boolean fixedFrameOut) {
		this.viewFixedFrameOut = fixedFrameOut;
	}
	/**
	 * @return the contentTiles
	 */
	public List<ContentTile> getContentTiles() {
		return contentTiles;
	}
	/**
	 * @param tiles the contentTiles to set
	 */
	public void setContentTiles(List<ContentTile> tiles) {
		this.contentTiles = tiles;
	}
	/**
	 * @return the rows
	 */
	public List<Row> getRows() {
		return rows;
	}
	/**
	 * @param r the rows to set
	 */
	public void setRows(List<Row> r) {
		this.rows = r;
	}
}
