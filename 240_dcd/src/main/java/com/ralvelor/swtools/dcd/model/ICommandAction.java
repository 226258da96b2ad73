/*
 * Contract for actions that list actions and give non-null text.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;

public interface ICommandAction {

	@NonNull
	ICommandAction[] getAll();
	
	@Override
	@NonNull
	String toString();

	
}
