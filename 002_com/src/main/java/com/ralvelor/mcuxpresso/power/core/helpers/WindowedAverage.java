package com.ralvelor.mcuxpresso.power.core.helpers;

import java.util.Locale;

/**
 * The average of a measurement over its last samples, a window of a fixed number of them, with
 * the count of all the samples added.
 */
public class WindowedAverage {

	/**
	 * The SI prefixes from pico (10^-12) to giga (10^9), micro written as 'u'.
	 */
	private static final String[] SI_PREFIXES = { "p", "n", "u", "m", "", "k", "M", "G" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private final double[] window;

	private int next;

	private long totalSamples;

	private double sum;

	/**
	 * @param size the number of samples averaged
	 */
	public WindowedAverage(int size) {
		window = new double[size];
	}

	/**
	 * Adds a sample; once the window is full, it takes the place of the oldest one.
	 *
	 * @param time  the sample's time, in the source's ticks
	 * @param value the sample's value
	 */
	public void addDataPoint(long time, double value) {
		if (totalSamples >= window.length) {
			sum -= window[next];
		}
		window[next] = value;
		sum += value;
		next = (next + 1) % window.length;
		totalSamples++;
	}

	/**
	 * @return the average of the samples in the window, 0 without samples
	 */
	public double getWindowedAverage() {
		long count = Math.min(totalSamples, window.length);
		return count == 0 ? 0 : sum / count;
	}

	public long getTotalSamples() {
		return totalSamples;
	}

	/**
	 * Writes a value with three decimals and the SI prefix that brings it between 1 and 1000, in
	 * ASCII only: 0.0123 and "A" give "12.300 mA".
	 */
	public static String numberToSiScaleNoUnicode(double value, String unit) {
		int exponent = 0;
		if (value != 0 && Double.isFinite(value)) {
			exponent = (int) Math.floor(Math.log10(Math.abs(value)) / 3) * 3;
			exponent = Math.max(-12, Math.min(9, exponent));
		}
		return String.format(Locale.ROOT, "%.3f %s%s", value / Math.pow(10, exponent), SI_PREFIXES[exponent / 3 + 4], unit); //$NON-NLS-1$
	}
}
