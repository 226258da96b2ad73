package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

/**
 * Same shape as IConflict, so only the type tells an assert from a conflict.
 */
public interface IAssert 
extends IConstraintItem
{

	// Only inherits from base class.
	// Assert is displayed to the user when the associated constraint is not satisfied. 
	// This type does not define any new member "attributes" or "properties".

}
