package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/**
 * Same shape as IAssert, so only the type tells a conflict from an assert.
 */
public interface IConflict 
extends IConstraintItem{

	// Inherits from IConstraintItem with no additional elements.
	//Conflict is displayed to the user when the associated constraint is not satisfied.
	// This type does not define any new member "attributes" or "properties".
}
