package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Non Peripheral Pin Function Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getNonPeripheralPinFunctionType()
 * @model
 * @generated
 */
public interface INonPeripheralPinFunctionType extends IConnectableSignal {
	/**
	 * Returns the value of the '<em><b>Gui</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Gui</em>' containment reference.
	 * @see #setGui(IGuiType)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getNonPeripheralPinFunctionType_Gui()
	 * @model required="true"
	 * @generated
	 */
	IGuiType getGui();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType#getGui() <em>Gui</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Gui</em>' containment reference.
	 * @see #getGui()
	 * @generated
	 */
	void setGui(IGuiType value);
} // INonPeripheralPinFunctionType
