/*
 * Holds a name and a code as plain strings, each set on its own. SpinnerAdapter shows only the
 * name, so the code is what callers compare.
 */
package com.tt100.chinesePoetry.db;

/**
 * A province or city from the city database: its name and its code (a province's code is the
 * pcode of its cities).
 */
public class DataItem {
	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
