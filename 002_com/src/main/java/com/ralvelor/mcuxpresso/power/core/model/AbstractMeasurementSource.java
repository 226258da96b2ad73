package com.ralvelor.mcuxpresso.power.core.model;

import com.ralvelor.mcuxpresso.power.core.helpers.WindowedAverage;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.ProbeConfiguration;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the measurement sources: the samples the probe reads, as a plot of time and value, and
 * their average. A subclass turns the probe's raw readings into values.
 */
public abstract class AbstractMeasurementSource implements MeasurementSource {

	protected static final String NEW_LINE = "\n"; //$NON-NLS-1$

	/**
	 * The number of the latest samples that are averaged.
	 */
	private static final int AVERAGE_WINDOW = 100_000;

	/**
	 * The samples, in the order they were read.
	 */
	protected final List<DoublePair> plot = new ArrayList<>();

	/**
	 * The number of samples read.
	 */
	protected long index;

	private final ProbeConfiguration probeConfiguration;

	private WindowedAverage averageData = new WindowedAverage(AVERAGE_WINDOW);

	protected AbstractMeasurementSource(ProbeConfiguration probeConfiguration) {
		this.probeConfiguration = probeConfiguration;
	}

	/**
	 * Adds a raw reading of the probe.
	 *
	 * @param time the time of the reading, in ticks of {@link #getTicksPerSecond()}
	 * @param data the raw value
	 */
	public abstract void addData(int time, int data);

	/**
	 * @return the value of one step of the raw readings
	 */
	public abstract double getConversionFactor();

	public abstract long getTicksPerSecond();

	protected abstract void saveCsvHeader(FileWriter fileWriter) throws IOException;

	protected abstract void saveCsvRows(FileWriter fileWriter) throws IOException;

	/**
	 * Removes the samples and their average.
	 *
	 * @return true
	 */
	public boolean deleteData() {
		plot.clear();
		index = 0;
		averageData = new WindowedAverage(AVERAGE_WINDOW);
		return true;
	}

	/**
	 * @return the average that the samples are added to
	 */
	public WindowedAverage getWindowedAverage() {
		return averageData;
	}

	@Override
	public WindowedAverage getAverageData() {
		return averageData;
	}

	@Override
	public ProbeConfiguration getProbeConfiguration() {
		return probeConfiguration;
	}
}
