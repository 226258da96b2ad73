package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.defs.RoutingVector;
import java.util.List;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>All Peripheral Signal Refs</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getAllPeripheralSignalRefs()
 * @model
 * @generated
 */
public interface IAllPeripheralSignalRefs extends EObject {
	/**
	 * Returns the value of the '<em><b>Channel</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Channel</em>' attribute.
	 * @see #setChannel(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getAllPeripheralSignalRefs_Channel()
	 * @model 
	 * @generated
	 */
	String getChannel();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs#getChannel() <em>Channel</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Channel</em>' attribute.
	 * @see #getChannel()
	 * @generated
	 */
	void setChannel(String value);

	/**
	 * Returns the value of the '<em><b>Features</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Features</em>' attribute.
	 * @see #setFeatures(List<String>)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getAllPeripheralSignalRefs_Features()
	 * @model 
	 * @generated
	 */
	List<String> getFeatures();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs#getFeatures() <em>Features</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Features</em>' attribute.
	 * @see #getFeatures()
	 * @generated
	 */
	void setFeatures(List<String> value);

	/**
	 * Returns the value of the '<em><b>Peripheral</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Peripheral</em>' attribute.
	 * @see #setPeripheral(String)
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getAllPeripheralSignalRefs_Peripheral()
	 * @model required="true"
	 * @generated
	 */
	String getPeripheral();

	/**
	 * Sets the value of the '{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefs#getPeripheral() <em>Peripheral</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Peripheral</em>' attribute.
	 * @see #getPeripheral()
	 * @generated
	 */
	void setPeripheral(String value);
	/**
	 * Returns whether the given routing vector is one of the referenced peripheral signals.
	 */
	boolean isSamePeripheralSignal(RoutingVector routingVector);

} // IAllPeripheralSignalRefs
