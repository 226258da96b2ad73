package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The same child lists as IAllOf and ICount. The feature map keeps every child in one order across
 * kinds, and the typed lists give them by kind. Nested lists allow expressions of any depth.
 */
public interface IAnyOf 
extends IConstraintExpression{

	 // Gets the value of the constraintExpressionElement containment reference list.
	 // 
	 // This is used to represent the contents of the '<em>Constraint Expression Element</em>' containment reference list.
	FeatureMap getConstraintExpressionElement();


	 // Returns the value of the 'OneOf' containment reference list.
	EList<IOneOf> getOneOf();


	 // Returns the value of the 'AnyOf' containment reference list.
	EList<IAnyOf> getAnyOf();


	 // Returns the value of the 'AllOf' containment reference list.
	EList<IAllOf> getAllOf();


	 // Returns the value of the 'Count' containment reference list.
	EList<ICount> getCount();


	 // Returns the value of the 'Not' containment reference list.
	EList<INot> getNot();


	 // Returns the value of the 'Imply' containment reference list.
	EList<IImply> getImply();
	

	 // Returns the value of the 'IsRegisterSet' containment reference list.
	EList<IIsRegisterSet> getIsRegisterSet();


	 // Returns the value of the 'IsConnected' containment reference list.
	EList<IIsConnected> getIsConnected();


	 // Returns the value of the 'IsFunctionalPropertySet' containment reference list.
	EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet();


	 // Returns the value of the 'IsEnumPropertySet' containment reference list.
	EList<IIsEnumPropertySet> getIsEnumPropertySet();


	 // Returns the value of the 'IsNumeralPropertySet' containment reference list.
	EList<IIsNumeralPropertySet> getIsNumeralPropertySet();

}
