/*
 * Runs background tasks on one shared pool of six threads; further tasks wait in the pool's queue.
 */
package com.fx168.anxin.sys;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static final ExecutorService executorService = Executors.newFixedThreadPool(6);

	private TaskExecutor() {
	}

	public static void Execute(Runnable task) {
		executorService.submit(task);
	}
}
