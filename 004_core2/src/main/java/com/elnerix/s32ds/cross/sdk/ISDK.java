package com.elnerix.s32ds.cross.sdk;

import com.elnerix.s32ds.cross.core.model.IModelSDK;

/**
 * An SDK attached to a project in the wizard.
 */
public interface ISDK extends IModelSDK {

	/**
	 * @return true when the SDK is a Processor Expert one
	 */
	boolean isPex();
}
