// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKSuggestionInfo (one search suggestion); the project only
// receives it in empty callbacks, and the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
}
