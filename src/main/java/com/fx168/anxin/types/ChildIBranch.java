/*
 * A branch entry with an id and a name; the name starts as an empty string.
 */
package com.fx168.anxin.types;

/**
 * 网点
 */
public class ChildIBranch {

	private int id;
	private String Name = "";

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

}
