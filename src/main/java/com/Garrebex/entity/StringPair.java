package com.Garrebex.entity;

/**
 * A plain holder for two strings; both start empty rather than null.
 */
public class StringPair {

	private String first = "";
	private String second = "";

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

}
