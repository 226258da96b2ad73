package com.elnerix.s32ds.cross.core.model;

/**
 * An SDK as the wizard model lists it for a project.
 */
public interface IModelSDK {

	/**
	 * @return the id of the SDK in the SDK registry
	 */
	String getId();
}
