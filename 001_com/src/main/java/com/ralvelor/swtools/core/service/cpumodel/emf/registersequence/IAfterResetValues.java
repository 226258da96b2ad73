package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/**
 * Enable can be unset, which isSetEnable tells apart from an explicit false.
 */
public interface IAfterResetValues extends EObject{
	 // Returns the value of the 'Enable' attribute.
	 //When set to true, enables processing of register's after-reset values.
	boolean isEnable();

	 // Store the new value of the 'Enable' attribute.
	void setEnable(boolean value);

	 // Unsets the value of the 'Enable' attribute.
	void unsetEnable();

	 // Returns whether the value of the 'Enable' attribute is set.
	boolean isSetEnable();

}
