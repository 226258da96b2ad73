package com.ralvelor.mcuxpresso.power.core.linkserver.probe;

import java.io.FileWriter;
import java.io.IOException;

/**
 * SSP reporting of the target's current: the voltage over the sense resistor, read as
 * SspVddMeasurementSource reads a voltage, divided by the resistor's value.
 */
public class SspTargetCurrentMeasurementSource extends SspVddMeasurementSource {

	/**
	 * The sense resistor, in ohms.
	 */
	private double senseResistor = 1;

	public SspTargetCurrentMeasurementSource(ProbeConfiguration probeConfiguration) {
		super(probeConfiguration);
	}

	public void setSenseResistor(double senseResistor) {
		this.senseResistor = senseResistor;
	}

	/**
	 * @return the current in amperes
	 */
	@Override
	protected double convertToVoltage(int data) {
		return super.convertToVoltage(data) / senseResistor;
	}

	@Override
	protected void saveCsvHeader(FileWriter fileWriter) throws IOException {
		fileWriter.write("Index, sequence, time (us), Current  (A) " + NEW_LINE); //$NON-NLS-1$
	}
}
