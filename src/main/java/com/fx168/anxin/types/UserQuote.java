/*
 * Holds the result code and message from adding or removing a watch-list entry; neither value can
 * be read back here.
 */
package com.fx168.anxin.types;

/**
 * 添加/删除自选的结果
 */
public class UserQuote implements FX168Type {

	private int Result = 0;
	private String ResultContent = "";

	public void setResult(int result) {
		Result = result;
	}
	public void setResultContent(String resultContent) {
		ResultContent = resultContent;
	}

}
