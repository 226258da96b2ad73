package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

/**
 * Combines session event handling with progress reporting. Subclasses receive a run's raw output,
 * result type and result text through the setters below.
 */
public abstract class ARunResultsUpdaterListener
		implements IValidationSessionEventListener,
				IProgressIndicator {

	/** The maximum number of rows to be parsed from standard output */
	protected static final int MAX_ROW_NO = 31;

	/**
	 * Set the raw output of the script run
	 *
	 * @param rawOutput
	 *            The script stdout
	 */
	public abstract void setRawOutput(String rawOutput);

	/**
	 * Set the resulting type of the current script run
	 *
	 * @param failureType
	 *            Script run failure type
	 */
	public abstract void setFailureType(VLoggingUtils.ScriptResultType failureType);

	/**
	 * Set the resulting text of the current script run
	 *
	 * @param resultText
	 *            The text with which the result is described in the UI
	 */
	public abstract void setResultText(String resultText);

}// end update-handler abstract class
