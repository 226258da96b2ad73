package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

/**
 * Conflict Level can be unset, which isSetConflictLevel tells apart from an explicit level.
 */
public interface IConstraintExpression 
extends EObject{

	 // Returns the value of the 'Conflict Level' attribute.
	 // 
	 // The literals are from the enumeration ConflictLevel.
	ConflictLevel getConflictLevel();
	

	 // Store the new value of the 'Conflict Level' attribute.
	void setConflictLevel(ConflictLevel value);
	

	 // Unsets the value of the 'Conflict Level' attribute.
	void unsetConflictLevel();


	 // Returns whether the value of the 'Conflict Level' attribute is set.
	boolean isSetConflictLevel();


	 // Returns the value of the 'Conflict Message' attribute.
	 // 
	 // The message to be displayed when the expression is evaluated and determined to be 'true'.
	String getConflictMessage();
	

	 // Store the new value of the 'Conflict Message' attribute.
	void setConflictMessage(String value);

}
