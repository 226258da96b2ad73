/*
 * Lists serial ports and builds runnable command arrays for the host OS, branching on OSDetect.
 * Windows port names are scraped from the output of mode; on Unix a bash script is written to a
 * temp file, made executable and run, and each line it prints is taken as a port. Both branches
 * fill one shared list and only log failures, so callers get a partial or empty list rather than
 * an exception.
 */
package com.ralvelor.swtools.common.utils.os;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PlatformSpecificUtils is an utility class with methods needed for using the operating system.
 */
public class PlatformSpecificUtils {
    
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PlatformSpecificUtils.class);
    
    private PlatformSpecificUtils() {
    }
    
    /**
     * Returns a list with the available ports on this device.
     * 
     * @return A list with all the available ports.
     */
    public static @NonNull List<@NonNull String> getAvailablePorts() {
        
        // Returned empty when the OS is neither Windows nor Unix, or when listing fails before
        // anything is found.
        List<@NonNull String> matches = new ArrayList<>();
        
        if (OSDetect.isWindows()) {
            getWindowsAvailablePorts(matches);
        } else if (OSDetect.isUnix()) {
            getUnixAvailablePorts(matches);
        }
        
        return matches;
    }
    
    private static void getWindowsAvailablePorts(@NonNull final List<@NonNull String> matches) {
        @SuppressWarnings("null")
        @NonNull
        final Pattern p = Pattern.compile("(COM[0-9]+)");
        
        Process p1;
        try {
            // Run without arguments, mode prints the status of each device, including lines that
            // name COM ports.
            p1 = Runtime.getRuntime().exec("cmd /c mode");
            
            try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(p1.getInputStream(), StandardCharsets.UTF_8))) {
            
                String line = null;
                
                // One builder is reused for every line: setLength(0) drops the previous line
                // before the matcher scans the new one.
                StringBuilder sb = new StringBuilder(1024);
                while ((line = stdInput.readLine()) != null) {
                    sb.setLength(0);
                    sb.append(line);
                    // find() can hit several times per line. A line such as "Status for device
                    // COM3:" adds "COM3", and a port named on several lines is added once per
                    // occurrence.
                    Matcher m = p.matcher(sb);
                    while (m.find()) {
                        final String match = m.group(0);
                        if (match != null) {
                            matches.add(match);
                        }
                    }
                }
            }
            
            waitForProcess(p1);
            
        } catch (IOException e) {
            LOGGER.severe("I/O exception when trying to get serial ports." + e.getMessage());
        }
    }
    
    private static void getUnixAvailablePorts(@NonNull final List<@NonNull String> matches) {

        try {
            File temp = File.createTempFile("flash-", "-list-ports");
            // The file must be executable because it is later run directly by its path. If the
            // permission change fails, no ports are added.
            boolean executable = temp.setExecutable(true);
            if (!executable) {
                LOGGER.severe("User does not have permission to change the access permissions of this abstract pathname.");
                return;
            }
            
            createAndExecuteBashScript(temp, matches);
        } catch (IOException e) {
            LOGGER.severe("Could not create temporary script file for ports listing." + e.getMessage());
        }
        
    }
    
    private static void createAndExecuteBashScript(File temp, @NonNull final List<@NonNull String> matches) {
        try (    
                FileOutputStream out = new FileOutputStream(temp.getAbsolutePath());
            ) {
        
            StringBuilder command = new StringBuilder();
            
            // The script walks USB device entries that have a dev file and skips names under bus/.
            // It keeps names matching tty[USA], such as ttyUSB0 or ttyACM0, and prints /dev/<name>
            // only when udev reports an ID_SERIAL property.
            command.append("#!/bin/bash\n")
                .append("for sysdevpath in $(find /sys/bus/usb/devices/usb*/ -name dev); do\n")
                .append("    (\n")
                .append("        serial_regexp=tty[USA]\n")
                .append("        syspath=\"${sysdevpath%/dev}\"\n")
                .append("        devname=\"$(udevadm info -q name -p $syspath)\"\n")
                .append("        [[ \"$devname\" == \"bus/\"* ]] && continue\n")
                .append("        [[ ! $devname =~ $serial_regexp ]] && continue\n")
                .append("        eval \"$(udevadm info -q property --export -p $syspath)\"\n")
                .append("        [[ -z \"$ID_SERIAL\" ]] && continue\n")
                .append("        echo \"/dev/$devname\"\n")
                .append("    )\n")
                .append("done");
            
            out.write(command.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            
            Process p = Runtime.getRuntime().exec(temp.getAbsolutePath());
            p.waitFor();
            // The temporary file is removed when the JVM exits, not right after this run.
            temp.deleteOnExit();
            
            // Each output line is one device path, for example /dev/ttyUSB0, added unchanged.
            try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));){
                String port = null;
                while ((port = stdInput.readLine()) != null) {
                    matches.add(port);
                }
            }
        
        } catch (IOException e) {
            LOGGER.severe("Could not run the temporary script file for ports listing." + e.getMessage());
        } catch (InterruptedException e) {
            LOGGER.severe(e.getMessage());
            // Restore interrupted state
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Blocks until the process ends. An interruption is logged and ends the wait early.
     */
    private static void waitForProcess(Process proc) {
        try {
            proc.waitFor();
        } catch (InterruptedException e) {
            LOGGER.severe(e.getMessage());
            // Restore interrupted state
            Thread.currentThread().interrupt();
        }
        
    }

    /**
     * Applies modifications to a command in order to run in the present operating system.
     * @param command command to run
     * @param cwd directory prefix used on Windows
     * @return the command split into arguments, or an empty array on an unsupported system
     */
    @NonNull
    public static String[] formatCommandForRunning(@NonNull final String command, @NonNull final String cwd) {
        
        // On Windows, cwd is prefixed with no separator, so it needs a trailing one: cwd "C:/bin/"
        // and command "tool.exe -v" give ["C:/bin/tool.exe", "-v"]. Any whitespace inside cwd also
        // splits it.
        if (OSDetect.isWindows()) {
            return (cwd + command).split("\\s+");
        } else if (OSDetect.isUnix()) {
            // On Unix, cwd is ignored and the command runs through sh -c relative to the process's
            // working directory, so "tool -v" becomes "./tool -v".
            return new String[] {"/bin/sh", "-c", "./" + command};
        }
        
        return new String[0];
    }
    
}
