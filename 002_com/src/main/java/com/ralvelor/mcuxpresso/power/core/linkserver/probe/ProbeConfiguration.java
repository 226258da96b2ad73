package com.ralvelor.mcuxpresso.power.core.linkserver.probe;

/**
 * What a measurement source is and how the probe reads it: its name and description, the analog
 * multiplexer's select signal, the ADC input, the units of its values and their parameters (the
 * sense resistor of a current).
 */
public class ProbeConfiguration {

	private final String name;

	private final String description;

	private final boolean analogMuxSelect;

	private final AdcMode adcMode;

	private final String units;

	private final double[] parameters;

	public ProbeConfiguration(String name, String description, boolean analogMuxSelect, AdcMode adcMode, String units,
			double[] parameters) {
		this.name = name;
		this.description = description;
		this.analogMuxSelect = analogMuxSelect;
		this.adcMode = adcMode;
		this.units = units;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public String getUnits() {
		return units;
	}
}
