/*
 * Keeps the server address and the fixed code tables that pages put into their requests, along
 * with three mutable counts that the K-line chart and the indicators read.
 */
package com.fx168.anxin;

/**
 * 设置: the server's address and the code tables the pages send.
 */
public class FX168Setting {

	/**
	 * 服务器地址. Points at the stand-in server on this machine; FX168 reads it at every call,
	 * so a test may set another port.
	 */
	public static String SERVER_URL = "http://127.0.0.1:8168/";

	/** 行情市场, by MarketID: 0 主力合约, 1 中金所, 2 郑商所, 3 大商所, 4 上期所, 5 搜索 */
	public static final int[] MarketTypes = { 0, 1, 2, 3, 4, 5 };

	/** 财经日历 DayType, by calendar page (index 0 also feeds the home page) */
	public static final int[] Calendars = { 1, 2, 3, 4 };

	/** 资讯栏目 (news_bottom_items): 要闻, 金融期货, 金属期货, 工业品期货, 农产品期货 */
	public static final String[] Categorys1 = { "axcb", "jrqh", "jsqh", "gypqh", "ncpqh" };
	/** 交易策略栏目 (strategys_bottom_items): 日评, 周评, 套利 */
	public static final String[] Categorys2 = { "rpcl", "zpcl", "tlcl" };
	/** 官方活动栏目 (official_bottom_items but its last page, 网点介绍): 公司动态, 活动公告 */
	public static final String[] Categorys3 = { "gsdt", "hdgg" };
	/** 期权资讯栏目 (options_item from index 2): 期权资讯, 期权讲堂 */
	public static final String[] Categorys4 = { "qqzx", "qqjt" };

	/** K线图: candles shown (209 portrait, 95 landscape), candles used, first shown */
	public static int QUOTATION_DISPLAY_COUNT = 209;
	/**
	 * How many of the newest candles the indicators use; BaseIndicator treats 0, a negative count
	 * or one above the data as all of it.
	 */
	public static int ALLDATACOUNT = 0;
	/**
	 * 1-based position of the first shown candle; BaseIndicator starts its window at
	 * DISPLAYCOUNT-1, so 1 shows from the oldest candle used.
	 */
	public static int DISPLAYCOUNT = 1;
}
