// A small stand-in for the outside framework code, written for this project.
package com.welvirel.framework.db.bean.handlers;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma (or other separator) separated lines. A field in double quotes may hold the
 * separator, line breaks and doubled quotes ("").
 */
public class CSVReader {

	private final Reader in;
	private final char separator;

	public CSVReader(Reader reader, char separator) {
		this.in = new BufferedReader(reader);
		this.separator = separator;
	}

	/**
	 * The fields of the next line; EOFException when no line is left.
	 */
	public String[] getLine() throws IOException {
		int c = in.read();
		if (c == -1) throw new EOFException();
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		while (true) {
			if (quoted && c == '"') {
				c = in.read();
				if (c != '"') {
					quoted = false;
					continue;
				}
				field.append('"');
			} else if (quoted && c != -1) {
				field.append((char) c);
			} else if (c == '"') {
				quoted = true;
			} else if (c == separator) {
				fields.add(field.toString());
				field.setLength(0);
			} else if (c == '\n' || c == -1) {
				break;
			} else if (c != '\r') {
				field.append((char) c);
			}
			c = in.read();
		}
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
