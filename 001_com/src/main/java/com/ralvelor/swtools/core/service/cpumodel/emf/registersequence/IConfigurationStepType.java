package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

// A configuration step in the sequence.
public interface IConfigurationStepType 
extends EObject
{

	 // Returns the value of the 'Description' attribute.
	 // Descriptive text to be used for the step.
	String getDescription();

	 // Store the new value of the 'Description' attribute.
	void setDescription(String value);

	 // Gets the ID of the step.
	String getId();


	 // Sets the ID of the step.
	void setId(String value);


	 // Return the value of the 'Peripheral' attribute.
	 // The name of the peripheral block.
	String getPeripheral();

	 // Store the new value of the 'Peripheral' attribute.
	void setPeripheral(String value);
}
