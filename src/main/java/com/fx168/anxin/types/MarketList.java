/*
 * A serializable list of market rows with a separate row count.
 */
package com.fx168.anxin.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行情列表. Count is set on its own; adapters index the contents by it.
 */
public class MarketList implements Serializable, FX168Type {

	/**
	 * A fixed id keeps saved copies readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Count isn't derived from Marketcontents, so the caller must keep setCount and
	 * setMarketcontents in step.
	 */
	private int Count = 0;
	private ArrayList<MarketContent> Marketcontents = new ArrayList<MarketContent>();

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public ArrayList<MarketContent> getMarketcontents() {
		return Marketcontents;
	}

	public void setMarketcontents(ArrayList<MarketContent> marketcontents) {
		Marketcontents = marketcontents;
	}

}
