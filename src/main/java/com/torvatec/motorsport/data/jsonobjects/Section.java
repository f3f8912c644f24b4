package com.torvatec.motorsport.data.jsonobjects;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a ModuleTable: a list of rows, unset when the JSON section has none.
 */
public class Section implements Serializable {

	/**
	 * Changing this id makes sections serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 4476309518206771954L;
	private List<Row> rows;

	/**
	 * @param r the rows to set
	 */
	public void setRows(List<Row> r) {
		this.rows = r;
	}
}
