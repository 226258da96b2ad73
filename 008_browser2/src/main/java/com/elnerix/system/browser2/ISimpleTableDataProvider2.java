package com.elnerix.system.browser2;

import org.eclipse.cdt.dsf.debug.service.IRunControl;

/**
 * Classes that provide the adequate data wrapper
 * must inherit this.
 * 
 */
public interface ISimpleTableDataProvider2 {

	/**
	 * Returns the ThreadSequenceHolder if there is data provided
	 * @param context Context of the data to search for
	 * @return List of data items if any.
	 */
	public abstract ThreadSequenceHolder2 getThreadSequenceHolder(IRunControl.IExecutionDMContext context);

}
