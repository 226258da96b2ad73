package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Class is notified, that some functional group changed parameters
 * 
 * 
 */
public interface IFunctionalGroupUpdateListener {

	/**
	 * Receives the edited copy of the function, never null.
	 */
	public void updateFunctionalGroup(@NonNull ToolFunctionModification function);

}
