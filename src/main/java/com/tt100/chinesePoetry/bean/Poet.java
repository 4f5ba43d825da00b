/*
 * Holds one poet's id, head picture path, name, aliases and description, plus an expanded flag,
 * all through plain accessors.
 */
package com.tt100.chinesePoetry.bean;

public class Poet {

	/**
	 * The id is a long and reads 0 until set.
	 */
	private long id;
	private String poetHeadPath;
	private String poetName;
	private String poetAliases;
	private String poetDescription;
	/**
	 * Not private, so same-package code can change it without setExpanded. It starts false.
	 */
	boolean expanded;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPoetHeadPath() {
		return poetHeadPath;
	}

	public void setPoetHeadPath(String poetHeadPath) {
		this.poetHeadPath = poetHeadPath;
	}

	public String getPoetName() {
		return poetName;
	}

	public void setPoetName(String poetName) {
		this.poetName = poetName;
	}

	public String getPoetAliases() {
		return poetAliases;
	}

	public void setPoetAliases(String poetAliases) {
		this.poetAliases = poetAliases;
	}

	public String getPoetDescription() {
		return poetDescription;
	}

	public void setPoetDescription(String poetDescription) {
		this.poetDescription = poetDescription;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Only stores the flag; nothing in this class reacts to the change.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
