package com.torvatec.motorsport.data.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for reading csv files.
 * 
 */
public class CSVFile {

	private final InputStream inputStream;

	/**
	 * Input is always decoded with this charset, not the platform default.
	 */
	private static final String CHARACTER_ENCODING = "ISO8859_15";

	/**
	 * Constructor to this, needs an input stream.
	 * 
	 * @param inputStream
	 *            Input stream to read from.
	 */
	public CSVFile(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * Reads a list of String array from the input stream.
	 * 
	 * @return List of String[].
	 * @throws IOException
	 */
	public List read() throws IOException {
		List resultList = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, CHARACTER_ENCODING) );
		try {
			String csvLine;
			while ((csvLine = reader.readLine()) != null) {
				String[] row = csvLine.split(";", -1);
				resultList.add(row);
			}
		} finally {
			inputStream.close();
		}
		return resultList;
	}
}
