/*
 * An ArrayList of FX168Type items that also carries a sysCode, a Count and a GetTime. A list reply
 * and its header fields can therefore move as one object. Count is its own field and need not
 * match size().
 */
package com.fx168.anxin.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class Group<T extends FX168Type> extends ArrayList<T> implements FX168Type, Serializable {

	private static final long serialVersionUID = 1L;
	private int sysCode;
	private int Count;
	private String GetTime;
	
	public Group(){
		super();
	}
	
	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getGetTime() {
		return GetTime;
	}

	public void setGetTime(String getTime) {
		GetTime = getTime;
	}
	
	public Group(Collection<T> collection) {
		super(collection);
	}

	public void setSysCode(int sysCode) {
		this.sysCode = sysCode;
	}

	public int getSysCode() {
		return sysCode;
	}

	public String toString() {
		// Prefixes the sysCode, so code 3 holding two items prints as "3:[a, b]".
		return ""+sysCode+":"+super.toString();
	}
	
	
	
}
