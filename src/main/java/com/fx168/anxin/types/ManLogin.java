/*
 * Holds a manual login reply: status, score and a message.
 */
package com.fx168.anxin.types;

public class ManLogin implements FX168Type {
	
	private int LoginStatus=0;
	private int Score=0;
	/**
	 * Until a reply sets it, the message is the fixed default text, and status and score stay 0.
	 */
	private String ResultContent="注册失败！";

	public String getResultContent() {
		return ResultContent;
	}
	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}
	public int getLoginStatus() {
		return LoginStatus;
	}
	public void setLoginStatus(int loginStatus) {
		LoginStatus = loginStatus;
	}
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	
}
