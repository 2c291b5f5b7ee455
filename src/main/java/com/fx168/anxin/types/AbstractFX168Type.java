package com.fx168.anxin.types;

import java.util.Random;

public class AbstractFX168Type implements FX168Type {

	/**
	 * Each Random is seeded from the clock, so instances created in the same millisecond get the
	 * same id.
	 */
	private long id = new Random(System.currentTimeMillis() ).nextLong();
	public long getId() {
		return id;
	}
}
