/*
 * Holds a page of news list items together with their count, the highest and lowest ids, and a
 * time string.
 */
package com.fx168.anxin.types;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsList  implements Serializable,FX168Type {

	private static final long serialVersionUID = 1L;
	private int Count=0;
	private String GetTime="";
	private String MaxID = "";
	private String MinID = "";
	private ArrayList<NewsListContent> NewsListContents;
	
	public String getGetTime() {
		 // Ignores any value given through setGetTime. Each call formats the current clock as
		 // "yyyy-MM-dd HH:mm:ss", stores it in the field and returns it, so two calls a second
		 // apart give different strings.
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		 String str = formatter.format(curDate);
		 GetTime = str; 
		return GetTime;
	}
	public void setGetTime(String getTime) {
		GetTime = getTime;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public ArrayList<NewsListContent> getNewsListContents() {
		return NewsListContents;
	}
	public void setNewsListContents(ArrayList<NewsListContent> newsListContents) {
		NewsListContents = newsListContents;
	}
	public String getMaxID() {
		return MaxID;
	}
	public void setMaxID(String maxID) {
		MaxID = maxID;
	}
	public String getMinID() {
		return MinID;
	}
	public void setMinID(String minID) {
		MinID = minID;
	}
	
}
