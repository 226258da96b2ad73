package com.ralvelor.swtools.common.utils.os;

import java.util.Locale;

/**
 * Detects the operating system the application runs on, from the {@code os.name} system property.
 * The checks are exclusive: a Mac is neither Windows nor Unix, so callers test Windows, Mac and
 * Unix in turn.
 */
public class OSDetect {

	/** Lower-cased {@code os.name}, read once. */
	private static final String OS_NAME = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH); //$NON-NLS-1$ //$NON-NLS-2$

	private OSDetect() {
		// static methods only
	}

	/**
	 * @return true on Windows (the name contains "win" but not "darwin")
	 */
	public static boolean isWindows() {
		return (OS_NAME.indexOf("win") >= 0) && (OS_NAME.indexOf("darwin") < 0); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return true on Mac OS (the name contains "mac" or "darwin")
	 */
	public static boolean isMac() {
		return (OS_NAME.indexOf("mac") >= 0) || (OS_NAME.indexOf("darwin") >= 0); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return true on Linux and other Unix systems (the name contains "nux", "nix" or "aix"); false on Mac OS
	 */
	public static boolean isUnix() {
		return (OS_NAME.indexOf("nux") >= 0) || (OS_NAME.indexOf("nix") >= 0) || (OS_NAME.indexOf("aix") >= 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
