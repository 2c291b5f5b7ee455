/*
 * Holds review texts as a list of strings, plus a count that is set separately and not tied to the
 * list's size.
 */
package com.fx168.anxin.types;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsReviewList  implements  FX168Type, Serializable {

	private static final long serialVersionUID = 1L;
	private int Count;
	private ArrayList<String> ReviewList;
	
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public ArrayList<String> getReviewList() {
		return ReviewList;
	}
	public void setReviewList(ArrayList<String> reviewList) {
		ReviewList = reviewList;
	}

	
	
}
