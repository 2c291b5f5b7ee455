// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKWalkingRouteResult (a walking route result); the project only
// receives it in empty callbacks, and the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
