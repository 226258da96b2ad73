package com.ralvelor.mcuxpresso.power.core.model;

import com.ralvelor.mcuxpresso.power.core.helpers.WindowedAverage;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.ProbeConfiguration;

/**
 * What a power probe measures on one of its inputs, such as a supply voltage or a target current.
 */
public interface MeasurementSource {

	/**
	 * @return the average of the latest samples
	 */
	WindowedAverage getAverageData();

	/**
	 * @return the source's name, units and probe settings
	 */
	ProbeConfiguration getProbeConfiguration();
}
