package com.ralvelor.mcuxpresso.power.core.linkserver.probe;

import com.ralvelor.mcuxpresso.power.core.data.MultiLevelData;
import com.ralvelor.mcuxpresso.power.core.model.AbstractMeasurementSource;
import com.ralvelor.mcuxpresso.power.core.model.DoublePair;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  SSP reporting of Target voltage
 *
 */
public class SspVddMeasurementSource extends AbstractMeasurementSource {

	/**
	 * Creates the source
	 *
	 * @param probeConfiguration - Parameters for the measurement source
	 */
	public SspVddMeasurementSource(ProbeConfiguration probeConfiguration) {
		super(probeConfiguration);

	}

	/**
	 * Sample times from source
	 */
	private final List<Long> sampleTime = new ArrayList<>();

	/**
	 *  Positions of overflows
	 */
	private final List<Long> overflows = new ArrayList<>();

	/**
	 * Microseconds in a second
	 */
	private static final long MICROSECOND_IN_A_SECOND = 1_000_000L;

	/**
	 * Reference voltage in volts
	 */
	private static final double V_REF = 3.3;

	/**
	 * Number of ADC levels for 12 bits
	 */
	private static final double ADC_12_BIT_LEVELS = 4095 + 1;

    /**
     * UInt16: Recording position
     */
    private final List<Short> sequenceList = new ArrayList<>();
    /**
     * A short wraps to -32768 after 32767 samples. Read as unsigned, the sequence runs 0..65535
     * and repeats.
     */
    private short sequenceNumber = 0;

    /**
     * Hierarchical storage for easy access to averaged values.
     */
    private final MultiLevelData<Short> hdata = new MultiLevelData<>(20L);

	/**
	 * Add a single value to the stored data
	 *
	 * @param time Time value to add
	 * @param data Data value to add
	 */
	@Override
	public void addData(int time, int data) {

		// The int is an unsigned 32-bit counter. Masking stops sign extension, so 0xFFFFFFFF
		// becomes 4294967295 µs rather than -1.
		final long time_us = time & 0xFFFF_FFFFl;
		final double voltage_V = convertToVoltage(data);

		// plot and sequenceList get one entry per call, so the CSV writer can index both by the
		// same position.
		plot.add(new DoublePair(time_us, voltage_V));
		index++;

        sequenceList.add(sequenceNumber);
        sequenceNumber++;

		// index has already been incremented above, so an overflow records the position after the
		// increment.
		checkOverflow(data);

		getWindowedAverage().addDataPoint(time_us, voltage_V);
	}

    /**
     * @return The multi scale data to show the time based graph of power.
     */
    public MultiLevelData<Short> getMultiScaleData() {
        return hdata;
    }

	/**
	 * Check if this data point was recording at overflow limits
	 *
	 * @param voltageInt The raw ADC value from the probe
	 */
	protected void checkOverflow(final int voltageInt) {
		// 0x0FFF (4095) is the top 12-bit code, so only a full-scale reading counts as overflow.
		boolean isOverFlow = ( voltageInt == 0x0FFF ) ;
		if (isOverFlow) {
			overflows.add(index);
		}
	}

	/**
	 * Convert the ADC readings to actual voltage readings
	 *
	 * @param data raw ADC reading
	 *
	 * @return Voltage value
	 */
	protected double convertToVoltage(final int data) {
		// Any value outside 0..4095 is rejected, including every negative int, since its upper
		// bits are set.
		if( data != (data & 0x0FFF)) {
			throw new IllegalArgumentException(
					"Expected 12-bit value but got: 0x" + Integer.toHexString(data));
		}
		
		if( 0 == data ) {
			return 0d;
		}
		// Divides by 4096 levels: 2048 gives 3.3 * 2048 / 4096 = 1.65 V, and 4095 gives about
		// 3.2992 V, so exactly 3.3 V is never reached.
		final double voltage = V_REF * data / ADC_12_BIT_LEVELS;

		return voltage;
	}

	/**
	 * @return The amount of volts that are represented by an increase of 1 in the adc value. This is useful so that users can use the actual ADC value if
	 * precision errors are encountered when using the actual double voltage values.
	 *
	 */
	@Override
	public double getConversionFactor() {
		// One ADC step is 3.3 / 4096, about 0.000806 V.
		return convertToVoltage(1);
	}

	/**
	 * Removes the stored data
	 * @return <code>true</code> if data was successful removed, <code>false</code> otherwise.
	 */
	@Override
	public boolean deleteData(){
	    sequenceList.clear();
	    sampleTime.clear();
	    overflows.clear();
	    sequenceNumber = 0;
		// Local lists are cleared before the base data. The result is always true.
		super.deleteData();
		return true;
	}

	@Override
	public long getTicksPerSecond() {
		return MICROSECOND_IN_A_SECOND;
	}

    /**
     * Saves the values in csv file
     *
     * @param fileWriter File writer where values should be saved
     * @throws IOException if writing fails
     */
	@Override
	protected void saveCsvRows(final FileWriter fileWriter) throws IOException {
		final StringBuilder sb = new StringBuilder(100);
		// The row count comes from sequenceList. plot must hold at least as many entries, which
		// addData keeps by appending to both together.
		for (int index = 0; index < sequenceList.size(); index++) {
			sb.setLength(0);
			sb.append(index);
            sb.append(',');
            sb.append(sequenceList.get(index));
            sb.append(',');
            sb.append(plot.get(index).x);
            sb.append(',');
            sb.append(plot.get(index).y);
            sb.append(NEW_LINE);
            fileWriter.write(sb.toString());
		}
	}

	@Override
	protected void saveCsvHeader(final FileWriter fileWriter) throws IOException {
		final StringBuilder sb = new StringBuilder();
        sb.append("Index, sequence, time (us), Voltage  (V) ");
        sb.append(NEW_LINE);
        fileWriter.write(sb.toString());
	}

}
