package com.ralvelor.mcuxpresso.power.core.helpers;

/**
 * Where the power core's messages go: the program that runs the core gives the bridge to its own
 * output. A debug message has a level, higher for more detail.
 */
public interface ILoggerBridge {

	void log(String msg);

	void log(String msg, Exception e);

	void logDebug(String msg, int level);

	void logDebug(String msg, Exception e, int level);

	/**
	 * Sets the most detailed level of the debug messages that are shown; -1 shows none.
	 */
	void setLevel(int level);
}
