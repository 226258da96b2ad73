package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * 	The main element of the ISP model. It represents a complete program.
 * <!-- end-user-doc -->
 *
 * @model 
 * @generated
 */

public interface IspGraph extends EObject {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @model data="org.eclipse.emf.ecore.xml.type.String"
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link IspGraph#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Engines</b></em>' containment reference list.
	 * <!-- begin-user-doc --> 
	 * <p>
	 * The engines in the graph.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Engines</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<IspEngine> getEngines();

	/**
	 * Returns the value of the '<em><b>Buffers</b></em>' containment reference list.
	 * <!-- begin-user-doc --> 
	 * <p>
	 * The buffers in the graph.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Buffers</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<IspBuffer> getBuffers();

	/**
	 * Returns the value of the '<em><b>Fdmas</b></em>' containment reference list.
	 * <!-- begin-user-doc --> 
	 * <p>
	 * The Fdma's in the graph.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Fdmas</em>' containment reference list.
	 * @model containment="true"
	 * @generated
	 */
	EList<IspFdmaTransfer> getFdmas();

	/**
	 * Returns the value of the '<em><b>KBytesUsed</b></em>' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>KBytesUsed</em>' attribute.
	 * @model
	 * @generated
	 */
	int getKBytesUsed();

	/**
	 * Returns the value of the '<em><b>KBytesFree</b></em>' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>KBytesFree</em>' attribute.
	 * @model data="org.eclipse.emf.ecore.xml.type.Int"
	 * @generated
	 */
	int getKBytesFree();

	/**
	 * Returns the value of the '<em><b>Kernels Root Directory</b></em>' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Kernels Root Directory</em>' attribute.
	 * @see #setKernelsRootDirectory(String)
	 * @model data="org.eclipse.emf.ecore.xml.type.String"
	 * @generated
	 */
	String getKernelsRootDirectory();

	/**
	 * Sets the value of the '{@link IspGraph#getKernelsRootDirectory <em>Kernels Root Directory</em>}' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Kernels Root Directory</em>' attribute.
	 * @see #getKernelsRootDirectory()
	 * @generated
	 */
	void setKernelsRootDirectory(String value);

	/**
	 * Returns the value of the '<em><b>Nr Image Lines</b></em>' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Nr Image Lines</em>' attribute.
	 * @see #setNrImageLines(String)
	 * @model data="org.eclipse.emf.ecore.xml.type.String"
	 * @generated
	 */
	String getNrImageLines();

	/**
	 * Returns the value of the '<em><b>Imported Constants</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link java.lang.String},
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @model mapType="org.eclipse.emf.ecore.EStringToStringMapEntry<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>"
	 * @generated
	 */
	EMap<String, String> getImportedConstants();

	/**
	 * Sets the value of the '{@link IspGraph#getNrImageLines <em>Nr Image Lines</em>}' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Nr Image Lines</em>' attribute.
	 * @see #getNrImageLines()
	 * @generated
	 */
	void setNrImageLines(String value);

	EMap<String, String> getConstants();
	
	EList<Import> getHeaders();
	
	NameElement getHeartBeatSource();	
		
	void setHeartBeatSource(NameElement value);

	String getVersion();
	
	void setVersion(String value);

	String getVariablesSuffix();

	void setVariablesSuffix(String value);
		
}
