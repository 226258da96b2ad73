/*
 * Pixel sizes whose label string is parsed into a BigDecimal size, so D8 has size 1 and D16 has
 * size 2.
 */
package com.ralvelor.s32ds.gte.isp.hardware;

import java.math.BigDecimal;

public enum IspPixelSize {

	D8 ("1"),
	D16("2");

	private BigDecimal size;
	private final String label;

	private IspPixelSize(String label) {
		this.label = label;

		this.size = new BigDecimal(label);
	}

	public BigDecimal getSize()
	{
		return size;
	}

	public String getLabel()
	{
		return label;
	}
}
