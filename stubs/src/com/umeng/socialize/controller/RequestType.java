// Stand-in for Umeng share's com.umeng.socialize.controller.RequestType (the kind of service asked for).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
