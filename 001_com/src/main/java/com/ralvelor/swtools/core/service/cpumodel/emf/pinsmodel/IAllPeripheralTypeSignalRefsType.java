package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>All Peripheral Type Signal Refs Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getAllPeripheralTypeSignalRefsType()
 * @model
 * @generated
 */
public interface IAllPeripheralTypeSignalRefsType extends IAllPeripheralTypeSignalRefs {
} // IAllPeripheralTypeSignalRefsType
