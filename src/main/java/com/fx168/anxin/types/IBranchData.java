/*
 * A branch group with an id, a name, a child count kept as text, and the ChildIBranch entries
 * under it.
 */
package com.fx168.anxin.types;

import java.util.ArrayList;

/**
 * 网点分组, with its branches.
 */
public class IBranchData implements FX168Type {

	private int id;
	private String Name = "";
	private String ChildCount = "";
	/**
	 * Starts as an empty list. The getter returns this list itself, so a caller that changes the
	 * returned list changes this group.
	 */
	private ArrayList<ChildIBranch> ChildBranchs = new ArrayList<ChildIBranch>();

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setChildCount(String childCount) {
		ChildCount = childCount;
	}
	public ArrayList<ChildIBranch> getChildBranchs() {
		return ChildBranchs;
	}
	public void setChildBranchs(ArrayList<ChildIBranch> childBranchs) {
		ChildBranchs = childBranchs;
	}

}
