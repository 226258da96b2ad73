/*
 * Command-line entry point that runs the probe test over and over. With no arguments it prints the
 * help text and exits. Otherwise it loads the configuration file named by the first argument and,
 * if a second argument is given, sets the shared logger level from it. It then loads the native
 * HID library and loops forever once a second. On each pass where a voltage probe is found, it
 * runs the full source test. The loop ends only on interrupt or on process termination.
 */
package com.ralvelor.power.clt;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.ralvelor.hid.HidUtilities;
import com.ralvelor.mcuxpresso.power.core.data.AbstractCurrentData;
import com.ralvelor.mcuxpresso.power.core.helpers.LoggerSingleton;

import java.io.IOException;
import java.util.Arrays;

public class PowerCmdLine {
    private static final String VERISON = "1.4";

    private static final String HELP_TEXT =
            "Power ranger - power measurement circuit test tool. v" + VERISON + "\n"
                    + "\n"
                    + "Usage:\n java -jar power_ranger.jar config.file\n"
                    + "\n"
                    + "where 'config.file' is the file containing the configuration for the testing.";

    /**
     *
     * @param args args[0] configuration file
     */
    public static void main(final String[] args) {
        if ( args.length == 0) {
            System.out.println( HELP_TEXT );
            return;
        }

        System.out.println("Power Ranger v" + VERISON + " - loading config from:");
        System.out.println("    " + Arrays.toString(args) );
        System.out.println();
        System.out.println("    Press ctrl+c to quit");

        final SettingLoader settingLoader = new SettingLoader();
        try {
            // A missing or unreadable file ends the program after printing the error text.
            settingLoader.loadFile(args[0]);
        } catch (IOException e1) {
            System.out.println("Error reading file '" + args[0] +"'. \n" +e1.getMessage());
            return;
        }

        // Only "0", "1" and "2" map to levels of the same number; any other second argument sets
        // level -1.
        if(args.length >= 2){
            int level;
            switch (args[1]) {
                case "0":
                    level = 0;
                    break;
                case "1":
                    level = 1;
                    break;
                case "2":
                    level = 2;
                    break;
                default:
                    level = -1;
                    break;
            }
            LoggerSingleton.getDefault().setLevel( level );
        }

        AbstractCurrentData currentData = AbstractCurrentData.getDefault();
        // The native HID library has to be loaded here, before HidUtilities enumerates devices
        // inside the loop.
        ClassPathLibraryLoader.loadNativeHIDLibrary();

        boolean isProbePresent;
        do {
            final HIDDeviceInfo[] probes = HidUtilities.getVoltageProbes();
            // When no probe is attached, the pass is skipped and the loop just sleeps and polls
            // again a second later.
            isProbePresent = (probes.length > 0);
            if (isProbePresent) {
                // The pass/fail result is not used here, so every pass repeats all three source
                // tests and prints their lines, followed by a separator.
                PowerProbeSummary.listPower(currentData, settingLoader);
                System.out.println(" - - - - - - - - - - - - - - - - - - - - - - - - -");
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }while(true);
    }

}
