package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * class PlatformDetect : detect the platform where the application runs.
 * 
 *
 */
public class PlatformDetect {

	/**
	 * Internal release codes returned by getPlatformVersion. -1 marks an unrecognised or
	 * unreadable version, and the others are consecutive from 0. They are compile-time constants,
	 * so callers inline them and renumbering requires recompiling those callers.
	 */
	public static final int	ECLIPSE_UNKNOWN	= -1;
	public static final int	ECLIPSE_GALILEO	= 0;
	public static final int	ECLIPSE_GANYMEDE= 1;
	public static final int	ECLIPSE_HELIOS	= 2;
	public static final int	ECLIPSE_INDIGO	= 3;
	public static final int	ECLIPSE_JUNO	= 4;
	public static final int	ECLIPSE_KEPLER	= 5;
	public static final int	ECLIPSE_LUNA	= 6;
    public static final int ECLIPSE_MARS    = 7;
    public static final int ECLIPSE_NEON    = 8;
    public static final int ECLIPSE_OXYGEN    = 9;
    public static final int ECLIPSE_PHOTON    = 10;
    public static final int ECLIPSE_2018_09 = 11;
    public static final int ECLIPSE_2018_12 = 12;
    public static final int ECLIPSE_2019_03 = 13;
    public static final int ECLIPSE_2019_06 = 14;
    public static final int ECLIPSE_2019_09 = 15;
    public static final int ECLIPSE_2019_12 = 16;
    public static final int ECLIPSE_2020_03 = 17;
    public static final int ECLIPSE_2020_06 = 18;
    public static final int ECLIPSE_2020_09 = 19;
    public static final int ECLIPSE_2020_12 = 20;
    public static final int ECLIPSE_2021_03 = 21;
    public static final int ECLIPSE_2021_06 = 22;
    public static final int ECLIPSE_2021_09 = 23;
    public static final int ECLIPSE_2021_12 = 24;
    public static final int ECLIPSE_2022_03 = 25;
    public static final int ECLIPSE_2022_06 = 26;
    public static final int ECLIPSE_2022_09 = 27;
    public static final int ECLIPSE_2022_12 = 28;
    public static final int ECLIPSE_2023_03 = 29;
    public static final int ECLIPSE_2023_06 = 30;
    public static final int ECLIPSE_2023_09 = 31;
    public static final int ECLIPSE_2023_12 = 32;

	
	/**
	 * Get the Eclipse framework version
	 * Each Eclipse release is related to the platform version number: 
	 * 		Galileo: 3.5
	 * 		Helios: 3.6
     *      Juno:   3.8.2
	 * 		Ganymede: 3.4
	 * 
	 * @return the Eclipse framework version number as a String
	 */
	public static String getFrameworkVersion() {
		
		// Sources are tried in order and the first non-null one wins: the osgi.framework.version
		// property, then eclipse.buildId, then the version of the org.eclipse.platform bundle. If
		// none is available, null is returned.
		String version = System.getProperty("osgi.framework.version");
		if (null == version) {
            version = System.getProperty("eclipse.buildId");
            if (null == version) {
                // Platform.getBundle returns null when that bundle is not installed, as outside a
                // full Eclipse workbench.
                Bundle platformBundle = Platform.getBundle("org.eclipse.platform");
                if (null != platformBundle) {
                    Version anOsgiVersion = platformBundle.getVersion();
                    if (Objects.nonNull(anOsgiVersion)) {
                        version = anOsgiVersion.toString();
                    }
                }
            }
		}
		// The format is whatever the winning source holds. getMainMinorVersion relies only on its
		// first two dot-separated parts.
		return version;
	}

	
	/**
	 * Get the Eclipse main framework version 
	 * Each Eclipse release is related to the main framework version number: 
	 * 		Galileo: 3.5
	 * 		Helios: 3.6
	 * 		Ganymede: 3.4
	 * 
	 * @return the Eclipse framework version number as a String
	 */
	public static @Nullable String getMainMinorVersion() {
		String version = getFrameworkVersion();
		if (null == version) {
			return null;
		}
		
		// Keeps the text before the second dot, so "4.30.0" gives "4.30". A string with fewer than
		// two dots, such as "4.30", or one starting with a dot, gives null.
		int dot = version.indexOf('.');
		if (dot > 0) {
			dot = version.indexOf('.', dot + 1);
			if (dot > 0) {
				return version.substring(0, dot);
			}
		}
		return null;
	}

	/**
	 * Get an internal version number that simplifies test on platform version.
	 * To be used in the generic user interface (allows use of "switch/case" instruction).
	 *  
	 * @return internal version number
	 */
    public static int getPlatformVersion() {
        // Matching is on exact strings, so "4.3" and "4.30" are distinct cases.
        String version = getMainMinorVersion();

        if (null == version) {
            return ECLIPSE_UNKNOWN;
        }
        // warn: the ability for the switch to operate with strings was only added in Java SE 7.
        // If your source level is less than that, you must use nested if/else statements.
        switch (version) {
        case "3.4":
            return ECLIPSE_GALILEO;
        case "3.5":
            return ECLIPSE_GANYMEDE;
        case "3.6":
            return ECLIPSE_HELIOS;
        case "3.7":
            return ECLIPSE_INDIGO;
        case "3.8":
            return ECLIPSE_JUNO;
        case "3.9":
            return ECLIPSE_KEPLER;
        case "4.4":
            return ECLIPSE_LUNA;
        case "4.5":
            return ECLIPSE_MARS;
        case "4.6":
            return ECLIPSE_NEON;
        case "4.7":
            return ECLIPSE_OXYGEN;
        case "4.8":
            return ECLIPSE_PHOTON;
        case "4.9":
            return ECLIPSE_2018_09;
        case "4.10":
            return ECLIPSE_2018_12;
        case "4.11":
            return ECLIPSE_2019_03;
        case "4.12":
            return ECLIPSE_2019_06;
        case "4.13":
            return ECLIPSE_2019_09;
        case "4.14":
            return ECLIPSE_2019_12;
        case "4.15":
            return ECLIPSE_2020_03;
        case "4.16":
            return ECLIPSE_2020_06;
        case "4.17":
            return ECLIPSE_2020_09;
        case "4.18":
            return ECLIPSE_2020_12;
        case "4.19":
            return ECLIPSE_2021_03;
        case "4.20":
            return ECLIPSE_2021_06;
        case "4.21":
            return ECLIPSE_2021_09;
        case "4.22":
            return ECLIPSE_2021_12;
        case "4.23":
            return ECLIPSE_2022_03;
        case "4.24":
            return ECLIPSE_2022_06;
        case "4.25":
            return ECLIPSE_2022_09;
        case "4.26":
            return ECLIPSE_2022_12;
        case "4.27":
            return ECLIPSE_2023_03;
        case "4.28":
            return ECLIPSE_2023_06;
        case "4.29":
            return ECLIPSE_2023_09;
        case "4.30":
            return ECLIPSE_2023_12;
        // Versions with no case, such as 4.0 to 4.3 or anything after 4.30, end up here. A new
        // release needs both a constant and a case.
        default:
            return ECLIPSE_UNKNOWN;
        }
    }
	
	/**
	 * Run a test printing the detected framework versions.
	 * @param args unused
	 */
	public static void test_main(String[] args) {
		// This is not a JVM entry point, since it is not named main. Either line may print "null"
		// when no version source is available.
		System.out.println(PlatformDetect.getFrameworkVersion());
		System.out.println(PlatformDetect.getMainMinorVersion());
	}

}
