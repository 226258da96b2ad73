/*
 * Runs a command-line check of a power probe and prints one line per active source. It opens the
 * first HID voltage probe, hands the configured sources to the current data model, and then
 * handles each of the three sources in turn. For each one it reinitialises the probe, configures
 * the source at 200,000 samples per second, and collects until the source's average holds 100,000
 * samples. It then stops and prints either the scaled average or a range verdict. Probe init
 * failure or interruption returns false at once; otherwise config, start and range failures are
 * collected into the result.
 */
package com.ralvelor.power.clt;

import com.ralvelor.hid.HidUtilities;
import com.ralvelor.mcuxpresso.power.core.data.AbstractCurrentData;
import com.ralvelor.mcuxpresso.power.core.helpers.WindowedAverage;
import com.ralvelor.mcuxpresso.power.core.linkserver.probe.HidPowerProbe;
import com.ralvelor.mcuxpresso.power.core.model.AbstractMeasurementSource;
import com.ralvelor.mcuxpresso.power.core.model.MeasurementSource;

public class PowerProbeSummary {

    /**
     * Candidate sample rates in samples per second; only index 4, 200,000, is passed to configure.
     */
    private static final int[] sampleRates = {50_000,62_500,100_000,125_000,200_000};

    /**
     * Performs a test of each of the 3 power measurement sources
     * @param currentData The current data model
     * @param settings The settings for this power probe
     * @return <code>true</code> if the tests passed, <code>false</code> otherwise.
     */
    public static boolean listPower(AbstractCurrentData currentData, SettingLoader settings){
        // A false from init aborts the run before any output is printed.
        currentData.removeOldProbe();
        if (!currentData.init(new HidPowerProbe(HidUtilities.getFirstVoltageProbe(), currentData))) {
            return false;
        }

        // The sources from the settings are handed to the model here, before the loop reads them
        // back by index with getSources()[i].
        currentData.setMaxSamples(10_000);
        currentData.setCircuitSources(settings.getSources());

        final String[] equalizedNames = makeNamesSameLength(settings);
        boolean allGood = true;

        // Every pass builds a fresh probe; a failed init returns false immediately, discarding
        // whatever allGood held.
        for(int i = 0; i < 3; i++){
            currentData.removeOldProbe();
            if(!currentData.init(new HidPowerProbe( HidUtilities.getFirstVoltageProbe(), currentData ) ) ) {
                return false;
            }
            final SettingLoader.OperationMode mode = settings.getMode(i);

            // An OFF source prints nothing and is not measured, although the probe was still
            // reinitialised for it.
            if( !SettingLoader.OperationMode.OFF.equals( mode )) {
                System.out.print(equalizedNames[i]);
                final AbstractMeasurementSource ms = (AbstractMeasurementSource) currentData.getSources()[i];
                ms.deleteData();

                final boolean detailMode = false;

                // The second argument is true, and the rate is sampleRates[4], which is 200,000.
                final boolean configured = currentData.configure(ms, true, sampleRates[4], detailMode);

                if( !configured ){
                    System.out.println("config FAIL");
                    allGood = false;
                } else {
                    System.out.print( "config  OK \tcollecting ");
                    // An empty string means the start succeeded; any other text is printed after
                    // FAIL.
                    String errorString = currentData.start();
                    if( !errorString.isEmpty() ){
                        System.out.println("FAIL\t"+errorString);
                        allGood = false;
                    } else {
                        System.out.print(" OK \t");

                        // Polls every 50 ms; at 200,000 samples per second, 100,000 samples is
                        // about half a second of data.
                        try {
                            // wait until enough samples have been averaged
                            while(ms.getAverageData().getTotalSamples() < 100_000){
                                Thread.sleep(50);
                            }
                        } catch (InterruptedException e) {
                            return false;
                        }

                        // Acquisition is stopped before the average is read for output.
                        currentData.stop();

                        if( SettingLoader.OperationMode.VALUE.equals(mode) ){
                            System.out.println(buildStringForValue(ms, currentData));
                        } else if( SettingLoader.OperationMode.RANGE.equals(mode) ){
                            // Both bounds are inclusive: with min 3.2 and max 3.4, an average of
                            // 3.3 or 3.4 passes and 3.45 fails.
                            final double value = ms.getAverageData().getWindowedAverage();
                            if( ( value >= settings.getMin(i) ) && ( value <= settings.getMax(i) ) ){
                                System.out.println("RANGE  OK ");
                            } else {
                                allGood = false;
                                System.out.println("Range FAIL");
                            }
                        }
                    }
                }
            }
        }
        return allGood;
    }

    /**
     * Width is the longest name among non-OFF sources plus one, followed by a tab. With active
     * names "VDD" and "IDD_CORE", maxLen is 8, so "VDD" gets six spaces to reach 9 characters. OFF
     * sources still get an entry but do not widen it.
     */
    private static String[] makeNamesSameLength(SettingLoader settings) {
        int maxLen = 0;
        for(int i = 0; i < 3; i++){
            if( !SettingLoader.OperationMode.OFF.equals(settings.getMode(i))) {
                final AbstractMeasurementSource s =
                        (AbstractMeasurementSource) settings.getSources(i);
                final int len = s.getProbeConfiguration().getName().length();
                maxLen = len > maxLen ? len : maxLen;
            }
        }

        final String[] names = new String[3];
        for(int i = 0; i < 3; i++){
            final AbstractMeasurementSource s =
                    (AbstractMeasurementSource) settings.getSources(i);
            final String name = s.getProbeConfiguration().getName();
            StringBuilder sb = new StringBuilder(maxLen + 2);
            sb.append(name);
            while(sb.length() < maxLen + 1){
                sb.append(' ');
            }
            sb.append('\t');
            names[i] = sb.toString();
        }
        return names;
    }


    /**
     * Uses the same windowed average as the range check, formatted with the probe's unit by
     * WindowedAverage.
     */
    private static String buildStringForValue(MeasurementSource ms, AbstractCurrentData currentData) {
        final double value = ms.getAverageData().getWindowedAverage();
        final String unit = ms.getProbeConfiguration().getUnits();
        return WindowedAverage.numberToSiScaleNoUnicode(value, unit);
    }
}
