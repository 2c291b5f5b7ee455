// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKSuggestionResult (search suggestions);
// the stand-in search never produces one.
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKSuggestionResult {

	private ArrayList<MKSuggestionInfo> suggestions;

	public ArrayList<MKSuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
