/*
 * One news article: the title, time, body text, comment count, share link and ad link, all stored
 * as strings that start empty. It is serializable, so it can be written to a file and read back.
 */
package com.fx168.anxin.types;

import java.io.Serializable;

/**
 * 新闻正文. NewsContent defaults to "" because the page calls equals("") on it.
 */
public class NewsContent implements Serializable, FX168Type {

	/**
	 * Keeping this id fixed lets saved copies load after compatible changes; with a mismatch,
	 * FileUtil.readfile returns null.
	 */
	private static final long serialVersionUID = 1L;
	private String ADUrl = "";
	private String NewsTitle = "";
	private String NewsTime = "";
	private String NewsContent = "";
	private String CommentNum = "";
	private String ShareUrl = "";

	public void setADUrl(String aDUrl) {
		ADUrl = aDUrl;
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
	public String getNewsContent() {
		return NewsContent;
	}
	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}
	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

}
