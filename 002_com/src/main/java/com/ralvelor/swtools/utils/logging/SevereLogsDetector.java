package com.ralvelor.swtools.utils.logging;

import java.util.logging.Level;

/**
 * This is an IT helper class, which detects SEVEREs.
 */
public class SevereLogsDetector extends LogsDetector {

	/**
	 * Constructs this handler, which detects SEVEREs
	 */
	public SevereLogsDetector() {
		super(Level.SEVERE);
	}

	/**
	 * Get number of SEVERE messages logged till the last reset.
	 *
	 * @return number occurences
	 */
	public int getSeveresCount() {
		// Counts only SEVERE records not matched by an expected or allowed entry since the last
		// reset.
		return getUnexpecetedLogsCount(Level.SEVERE);
	}
}
