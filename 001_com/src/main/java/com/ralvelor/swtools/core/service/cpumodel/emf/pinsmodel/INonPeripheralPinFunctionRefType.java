package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.defs.RoutingVector;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Non Peripheral Pin Function Ref Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getNonPeripheralPinFunctionRefType()
 * @model
 * @generated
 */
public interface INonPeripheralPinFunctionRefType extends EObject {
	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getNonPeripheralPinFunctionRefType_Id()
	 * @model required="true"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType#getId() <em>Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);
	/**
	 * Returns the routing vector of the referenced non-peripheral function.
	 */
	RoutingVector getRoutingVector();

	/**
	 * Returns whether the given routing vector is the one of the referenced non-peripheral function.
	 */
	boolean isSameNonPeripheralPinFunction(RoutingVector routingVector);

} // INonPeripheralPinFunctionRefType
