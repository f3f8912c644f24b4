package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;

/**
 * One key/value line of a table. Both start as "", so a row without "key" or "value" shows
 * nothing rather than failing.
 */
public class Row implements Serializable {

	/**
	 * Changing this id makes rows serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -2954417762038112587L;
	private String key = "";
	private String value = "";

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * @param k the key to set
	 */
	public void setKey(String k) {
		this.key = k;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param v the value to set
	 */
	public void setValue(String v) {
		this.value = v;
	}
}
