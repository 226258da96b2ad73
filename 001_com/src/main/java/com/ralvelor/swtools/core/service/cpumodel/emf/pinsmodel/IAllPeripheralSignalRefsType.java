package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>All Peripheral Signal Refs Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getAllPeripheralSignalRefsType()
 * @model
 * @generated
 */
public interface IAllPeripheralSignalRefsType extends IAllPeripheralSignalRefs {
} // IAllPeripheralSignalRefsType
