package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Steps can be read as the whole list or looked up one at a time by ID.
 */
public interface IConfigurationSequenceType 
extends EObject 
{

	 // Returns the value of the 'Configuration Step' containment reference list.
	 // The list contents are of type IConfigurationStepType.
	EList<IConfigurationStepType> getConfigurationStep();

	 // Returns a IConfigurationStepType with given step's ID.
	 // 
	 // Parameter:
	 // The id.
	IConfigurationStepType getConfigurationStep(String id);
}
