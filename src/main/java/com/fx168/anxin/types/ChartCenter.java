/*
 * Holds one chart URL string, set and read back unchanged.
 */
package com.fx168.anxin.types;

public class ChartCenter implements FX168Type {

	private String ChartUrl;

	public String getChartUrl() {
		return ChartUrl;
	}

	public void setChartUrl(String chartUrl) {
		ChartUrl = chartUrl;
	}
	
}
