package com.ralvelor.swtools.periphs.model.data;

/**
 * Severity of a reported message, from most to least severe.
 */
public enum Level {

	/** indication that there was error during performed operation */
	ERROR,

	/** indication of the warning message */
	WARNING,

	/** indication of the verbose/informative message (nothing was not performed correctly) */
	INFO;

}
