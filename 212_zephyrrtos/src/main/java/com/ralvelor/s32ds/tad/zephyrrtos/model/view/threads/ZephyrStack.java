package com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads;

import com.ralvelor.s32ds.tad.common.model.view.tasks.GenericTaskStack;

/**
 * Zephyr thread stack model view object.
 */
public class ZephyrStack extends GenericTaskStack {

	/** The stack pointer. */
	protected long stackPtr;
	/** The stack delta. */
	private long stackDelta;
	/** The stack usage in percentage. */
	private double usage;
	/** The stack peak usage in percentage. */
	private double peakUsage;

	/**
	 * Usage and peak usage arrive already as percentages. Nothing is derived from the two
	 * addresses here.
	 */
	public ZephyrStack(long baseAddress, long endAddress, long stackDelta, double usage, double peakUsage) {
		super(baseAddress, endAddress, -1, false);

		this.stackDelta = stackDelta;
		this.usage = usage;
		this.peakUsage = peakUsage;
	}

	/**
	 * Never assigned in this class, so this returns 0 unless a subclass sets stackPtr.
	 */
	public long getStackPtr() {
		return stackPtr;
	}

	public long getDelta() {
		return stackDelta;
	}

	/**
	 * @return the stack usage percentage
	 */
	public double getUsagePercentage() {
		return usage;
	}

	/**
	 * @return the stack peak usage percentage
	 */
	public double getPeakUsagePercentage() {
		return peakUsage;
	}
}
