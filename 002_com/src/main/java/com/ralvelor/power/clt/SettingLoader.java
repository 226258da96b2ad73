/*
 * Reads a Java properties file describing three measurement sources. Each source becomes a
 * MeasurementSource plus an operation mode and, for RANGE, min and max bounds, which are read back
 * through getters indexed 0 to 2. Keys carry the prefixes source1_ to source3_. Text options are
 * looked up in static maps that the constructor fills, so an instance must be constructed before
 * loadFile. A parse error in a source is printed and stops loading that source only; a non-integer
 * sample count exits the process.
 */
package com.ralvelor.power.clt;

import com.ralvelor.mcuxpresso.power.core.linkserver.probe.AdcMode;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.ProbeConfiguration;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.SspTargetCurrentMeasurementSource;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.SspVddMeasurementSource;
import com.ralvelor.mcuxpresso.power.core.model.MeasurementSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SettingLoader {

    /**
     * OFF skips the source, RANGE checks the average against min and max, and VALUE prints the
     * average.
     */
    enum OperationMode {
        OFF, RANGE, VALUE
    }

    /**
     * Only Y1 sets the analog mux select signal to true; Y0 and NONE both give false.
     */
    enum AnalogMux {
        Y0, Y1, NONE
    }

    /**
     * Selects a voltage or a current source; V requires an r value of exactly 0.
     */
    enum Unit {
        V, A
    }

    private static final String MINIMUM_SAMPLES_PER_SOURCE = "minimum_samples_per_source";
    private static final int MINIMUM_SAMPLES_PER_SOURCE_DEFAULT = 66_000;
    /**
     * Maps config text to option values; a lookup matches only the exact keys put in the
     * constructor, so case matters.
     */
    private static final HashMap<String, OperationMode> OP_MODE_MAP = new HashMap<>(3);
    private static final HashMap<String, AnalogMux> ANALOG_MUX_MAP = new HashMap<>(3);
    private static final HashMap<String, AdcMode> ADC_MUX_MAP = new HashMap<>(2);
    private static final HashMap<String, Unit> UNIT_MAP = new HashMap<>(2);


    private final OperationMode[] mode;
    private final MeasurementSource[] sources;
    private final double[] min;
    private final double[] max;
    private int minimumSamples;

    /**
     * Each construction re-puts the same entries into the shared maps. minimumSamples is 100,000
     * until loadFile replaces it.
     */
    public SettingLoader() {
        OP_MODE_MAP.put("OFF", OperationMode.OFF);
        OP_MODE_MAP.put("RANGE", OperationMode.RANGE);
        OP_MODE_MAP.put("VALUE", OperationMode.VALUE);

        ANALOG_MUX_MAP.put("NONE", AnalogMux.NONE);
        ANALOG_MUX_MAP.put("Y0", AnalogMux.Y0);
        ANALOG_MUX_MAP.put("Y1", AnalogMux.Y1);

        ADC_MUX_MAP.put("IN1", AdcMode.IN1);
        ADC_MUX_MAP.put("IN2", AdcMode.IN2);

        UNIT_MAP.put("A", Unit.A);
        UNIT_MAP.put("V", Unit.V);

        mode = new OperationMode[3];
        sources = new MeasurementSource[3];
        min = new double[3];
        max = new double[3];
        minimumSamples = 100_000;
    }

    /**
     *
     * @param filename the path to the config file
     * @throws IOException if the file can't be read
     */
    public void loadFile(String filename) throws IOException {
        // The stream is closed by try-with-resources even when load throws; sources are then
        // parsed in order 1, 2, 3.
        final Properties prop = new Properties();
        try (final InputStream inputStream = new FileInputStream(filename)) {
            prop.load(inputStream);
        }

        minimumSamples = loadMinSamples(prop);
        for (int sourceId = 1; sourceId <= 3; sourceId++) {
            loadSource(prop, sourceId);
        }
    }

    /**
     * A missing or empty key gives 66_000. A non-integer exits the process with status 1, so the
     * return after exit is never reached.
     */
    private int loadMinSamples(Properties prop) {
        // A key present with an empty value gives the same default as an absent key.
        if (prop.containsKey(MINIMUM_SAMPLES_PER_SOURCE)) {
            final String sampleString = prop.getProperty(MINIMUM_SAMPLES_PER_SOURCE);
            if(sampleString == null || sampleString.isEmpty()){
                return MINIMUM_SAMPLES_PER_SOURCE_DEFAULT;
            } else {
                try {
                    return Integer.parseInt(sampleString);
                } catch (NumberFormatException e){
                    System.out.println("Parsing error: "+ MINIMUM_SAMPLES_PER_SOURCE + "' " +
                            "setting found with malformatted setting: '" +sampleString + "'. Expected an integer");
                    System.exit(1);
                    return MINIMUM_SAMPLES_PER_SOURCE_DEFAULT;
                }
            }
        } else {
            return MINIMUM_SAMPLES_PER_SOURCE_DEFAULT;
        }
    }

    @SuppressWarnings("OverlyComplexMethod")
    private boolean loadSource(Properties prop, int sourceNumber) {
        // For sourceNumber 2 the keys read are source2_mode, source2_name, source2_r and so on;
        // arrays are indexed at sourceNumber - 1, here 1.
        final String prefix = "source" + sourceNumber + "_";

        final String name;
        final String desc;
        final AnalogMux analogMux;
        final AdcMode adcMux;
        final Unit unit;
        final double rShunt;

        try {
            // The mode is stored before the other keys are read, so it stays set even if a later
            // key fails.
            mode[sourceNumber - 1] = getPropMapped(prop, prefix + "mode", OP_MODE_MAP);

            // Bounds are read only in RANGE mode; other modes leave min and max at 0.0.
            if (OperationMode.RANGE.equals(mode[sourceNumber - 1])) {
                min[sourceNumber - 1] = getPropDouble(prop, prefix + "min");
                max[sourceNumber - 1] = getPropDouble(prop, prefix + "max");
            }

            name = getPropChecked(prop, prefix + "name");
            desc = getPropChecked(prop, prefix + "desc");
            analogMux = getPropMapped(prop, prefix + "analog_mux", ANALOG_MUX_MAP);
            adcMux = getPropMapped(prop, prefix + "adc_mux", ADC_MUX_MAP);
            unit = getPropMapped(prop, prefix + "unit", UNIT_MAP);
            rShunt = getPropDouble(prop, prefix + "r");

            // For example, unit V with r=0.1 is rejected, while unit A accepts any parsed r.
            if (Unit.V.equals(unit) && (rShunt != 0.0d)) {
                throw new ParseException(
                        "Parsing error: Unexpected value for '" + prefix + "r'" +
                                "\n  Got: '" + rShunt +
                                "' expected 0 because " + prefix + "unit is V",
                        0);
            }
        } catch (ParseException e) {
            System.out.println(e.getMessage());
            return false;
        }

        final boolean analogMuxSelectSignal = AnalogMux.Y1.equals(analogMux);

        final MeasurementSource source;
        // A voltage source gets unit "V" and an empty coefficient array; a current source gets
        // rShunt as its only coefficient and as its sense resistor.
        if (Unit.V.equals(unit)) {
            source = new SspVddMeasurementSource(new ProbeConfiguration(name, desc, analogMuxSelectSignal, adcMux,
                    "V", new double[]{}));
        } else {
            source = new SspTargetCurrentMeasurementSource(new ProbeConfiguration(name, desc, analogMuxSelectSignal,
                    adcMux, "A", new double[]{rShunt}));

            ( (SspTargetCurrentMeasurementSource) source).setSenseResistor(rShunt);
        }
        sources[sourceNumber - 1] = source;
        return true;
    }

    /**
     * Parses text such as "0.05" or "5e-2"; a missing key fails earlier, in getPropChecked.
     */
    private double getPropDouble(Properties prop, String key) throws ParseException{
        String value = getPropChecked(prop, key);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e){
            throw new ParseException("Parsing error: Can't parse number for '" +
                    key + "'" +
                    "\nGot: '" + value +
                    "' expected a number", 0);
        }
    }

    /**
     * A value absent from the map produces an error listing the accepted keys.
     */
    private <T> T getPropMapped(Properties prop, String key, Map<String, T> map)
            throws ParseException {
        String value = getPropChecked(prop, key);
        T result = map.get(value);
        if (result == null) {
            throw new ParseException(
                    "Parsing error: Unrecognised option for '" + key + "'\n" +
                            "Got: '" + value + "' expected one of:\n" +
                            Arrays.toString(map.keySet().toArray()), 0);
        }
        return result;
    }

    /**
     * Only a missing key fails here; an empty value is returned and fails later in the mapping or
     * number parsing.
     */
    private String getPropChecked(Properties prop, String key) throws ParseException {
        String value = prop.getProperty(key);
        if (value == null) {
            throw new ParseException("Parsing error: Missing item.\n" +
                    " can't find '" + key + "'", 0);
        }
        return value;
    }

    /**
     * Indices are 0-based, whereas the config keys count from 1.
     */
    public MeasurementSource getSources(int i) {
        return sources[i];
    }

    /**
     * Returns the internal array itself, so changes made by a caller are seen here.
     */
    public MeasurementSource[] getSources() {
        return sources;
    }

    public double getMax(int i) {
        return max[i];
    }

    public double getMin(int i) {
        return min[i];
    }

    public OperationMode getMode(int i) {
        return mode[i];
    }
}
