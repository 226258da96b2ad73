package com.ralvelor.mcuxpresso.power.core.data;

import com.ralvelor.mcuxpresso.power.core.linkserver.probe.HidPowerProbe;
import com.ralvelor.mcuxpresso.power.core.model.AbstractMeasurementSource;
import com.ralvelor.mcuxpresso.power.core.model.MeasurementSource;

/**
 * The power measurement of the program: the probe in use, the measurement sources of the circuit
 * and the measurement the probe is configured for.
 */
public class AbstractCurrentData {

	private static final AbstractCurrentData DEFAULT = new AbstractCurrentData();

	private HidPowerProbe probe;

	private MeasurementSource[] sources = new MeasurementSource[0];

	/**
	 * The most samples that one measurement reads.
	 */
	private int maxSamples;

	public static AbstractCurrentData getDefault() {
		return DEFAULT;
	}

	/**
	 * Opens the probe and uses it from now on.
	 *
	 * @return false when the probe cannot be opened
	 */
	public boolean init(HidPowerProbe newProbe) {
		if (!newProbe.open()) {
			return false;
		}
		probe = newProbe;
		return true;
	}

	/**
	 * Closes the probe in use, if any.
	 */
	public void removeOldProbe() {
		if (probe != null) {
			probe.close();
			probe = null;
		}
	}

	public void setMaxSamples(int maxSamples) {
		this.maxSamples = maxSamples;
	}

	public void setCircuitSources(MeasurementSource[] sources) {
		this.sources = sources;
	}

	public MeasurementSource[] getSources() {
		return sources;
	}

	/**
	 * Configures the probe to measure a source.
	 *
	 * @param source     the source measured
	 * @param enabled    whether the source's input is switched on
	 * @param sampleRate the samples a second
	 * @param detailMode whether every sample is kept, rather than their averages only
	 * @return false without a probe or when the probe refuses the configuration
	 */
	public boolean configure(AbstractMeasurementSource source, boolean enabled, int sampleRate, boolean detailMode) {
		return probe != null && probe.configure(source.getProbeConfiguration(), enabled, sampleRate, maxSamples, detailMode);
	}

	/**
	 * Starts the measurement configured.
	 *
	 * @return the error, empty when the measurement runs
	 */
	public String start() {
		return probe == null ? "No power probe is open" : probe.start(); //$NON-NLS-1$
	}

	public void stop() {
		if (probe != null) {
			probe.stop();
		}
	}
}
