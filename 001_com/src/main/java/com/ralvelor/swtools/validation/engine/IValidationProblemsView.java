package com.ralvelor.swtools.validation.engine;

/**
* Declares a validation UI problems view, which is used for visualization of the
* validation problems.
 */

public interface IValidationProblemsView {

	/***
	 * Changes the way how the problems filter is used.
	 *
	 * @param current <code>true</code>, if the current tool problems has to be shown
	 */
	public void setShowOnlyCurrentTool(boolean current);

	/***
	 * Returns <code>true</code>, if the mode of displaying the problems is set to only
	 * the current tool. Otherwise all problems from all tools will go trough.
	 */
	public boolean isShowOnlyCurrentTool();

	/**
	 * Requests a problems view refresh
	 * */
	public void refreshView();

	/**
	 * Clears the problems view filter
	 * */
	public void clearFilter();
}
