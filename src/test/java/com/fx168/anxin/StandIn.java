/*
 * Lazily starts one shared StandInServer on a free port; every use() call points SERVER_URL at it
 * again.
 */
package com.fx168.anxin;

import standin.StandInServer;

/**
 * One stand-in server per class loader, on a free port; use() points the app at it.
 */
public class StandIn {
	private static StandInServer server;

	/**
	 * Synchronized so that two first calls at the same time cannot start two servers.
	 */
	public static synchronized void use() {
		if (server == null) {
			server = StandInServer.start(0);
		}
		FX168Setting.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
	}
}
