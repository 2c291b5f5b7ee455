package com.fx168.anxin.types;

import java.util.Random;

public class AbstractFX168Type implements FX168Type {

	/**
	 * Each Random gets a seed of its own, so instances created in the same millisecond still get
	 * different ids.
	 */
	private long id = new Random().nextLong();
	public long getId() {
		return id;
	}
}
