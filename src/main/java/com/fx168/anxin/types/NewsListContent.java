/*
 * One row of a news list, with an id, title, time, summary text, hot flag, recommend flag and
 * click count. Strings start empty and numbers start at zero, so a getter returns null only if a
 * setter stored null.
 */
package com.fx168.anxin.types;

import java.io.Serializable;

/**
 * 新闻列表中的一条
 */
public class NewsListContent implements Serializable, FX168Type {

	private static final long serialVersionUID = 1L;
	private String NewsId = "";
	private String NewsTitle = "";
	private String NewsTime = "";
	private String NewsContent = "";
	/**
	 * IsHot is an int but IsRecommend is a String, so the two flags are read as different types.
	 */
	private int IsHot = 0;
	private String IsRecommend = "";
	private int ClickNum = 0;

	public String getNewsId() {
		return NewsId;
	}
	public void setNewsId(String newsId) {
		NewsId = newsId;
	}
	public String getNewsTitle() {
		return NewsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}
	public String getNewsTime() {
		return NewsTime;
	}
	public void setNewsTime(String newsTime) {
		NewsTime = newsTime;
	}
	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public String getIsRecommend() {
		return IsRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		IsRecommend = isRecommend;
	}
	public void setClickNum(int clickNum) {
		ClickNum = clickNum;
	}

}
