package com.elnerix.system.browser2;

import org.eclipse.ui.IActionBars;

/**
 * If this is inherited by tabs used by the CDT's System Browser,
 * the Eclipse platform will add its actions to the view
 * 
 */
public interface IActionProvider2 {

	/**
	 * Adds actions to the TasksView
	 * @param bars the Eclipse action bar to contribute to
	 */
	void setActionBars(IActionBars bars);

}
