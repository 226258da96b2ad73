package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Connections Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionsType()
 * @model
 * @generated
 */
public interface IConnectionsType extends EObject {
	/**
	 * Returns the value of the '<em><b>Connection</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Connection</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionsType_Connection()
	 * @model 
	 * @generated
	 */
	FeatureMap getConnection();

	/**
	 * Returns the value of the '<em><b>Connections</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Connections</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getConnectionsType_Connections()
	 * @model required="true" transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IPeripheralConnection> getConnections();
} // IConnectionsType
