// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.MKAddrInfo (an address search result); the project only
// receives it in empty callbacks, and the stand-in search never produces one.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
