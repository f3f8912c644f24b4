package com.torvatec.motorsport.data.jsonobjects;

/**
 * Team module with a quote, plus a headline and position for its text box.
 */
public class DTMTeamModule extends Module {
	
	private String quote;
	private String textBoxHeadline;
	private String textBoxPosition;

	/**
	 * @return the quote
	 */
	@Override
	public String getQuote() {
		return quote;
	}
	/**
	 * @param quotes the quote to set
	 */
	@Override
	public void setQuote(String quotes) {
		this.quote = quotes;
	}
	/**
	 * @return the textBoxHeadline
	 */
	public String getTextBoxHeadline() {
		return textBoxHeadline;
	}
	/**
	 * @param headline the textBoxHeadline to set
	 */
	public void setTextBoxHeadline(String headline) {
		this.textBoxHeadline = headline;
	}
	/**
	 * @return the textBoxPosition
	 */
	public String getTextBoxPosition() {
		return textBoxPosition;
	}
	/**
	 * @param position the textBoxPosition to set
	 */
	public void setTextBoxPosition(String position) {
		this.textBoxPosition = position;
	}
	
}
