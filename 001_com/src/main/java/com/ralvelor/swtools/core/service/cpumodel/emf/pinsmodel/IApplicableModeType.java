package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import java.util.List;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Applicable Mode Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getApplicableModeType()
 * @model
 * @generated
 */
public interface IApplicableModeType extends EObject {
	/**
	 * Returns the value of the '<em><b>Directions</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Directions</em>' attribute.
	 * @see #setDirections(List<Direction>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getApplicableModeType_Directions()
	 * @model unsettable="true"
	 * @generated
	 */
	List<Direction> getDirections();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType#getDirections() <em>Directions</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Directions</em>' attribute.
	 * @see #getDirections()
	 * @generated
	 */
	void setDirections(List<Direction> value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType#getDirections() <em>Directions</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetDirections()
	 * @see #getDirections()
	 * @generated
	 */
	void unsetDirections();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType#getDirections() <em>Directions</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Directions</em>' attribute is set.
	 * @see #unsetDirections()
	 * @see #getDirections()
	 * @generated
	 */
	boolean isSetDirections();

	/**
	 * Returns the value of the '<em><b>Modes</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Modes</em>' attribute.
	 * @see #setModes(List<Mode>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getApplicableModeType_Modes()
	 * @model unsettable="true"
	 * @generated
	 */
	List<Mode> getModes();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType#getModes() <em>Modes</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Modes</em>' attribute.
	 * @see #getModes()
	 * @generated
	 */
	void setModes(List<Mode> value);

	/**
	 * Unsets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType#getModes() <em>Modes</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetModes()
	 * @see #getModes()
	 * @generated
	 */
	void unsetModes();

	/**
	 * Returns whether the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType#getModes() <em>Modes</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Modes</em>' attribute is set.
	 * @see #unsetModes()
	 * @see #getModes()
	 * @generated
	 */
	boolean isSetModes();
} // IApplicableModeType
