package com.ralvelor.s32ds.gte.apukernel;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuNode;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Apu Kernel Info</b></em>
 * '. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getName <em>Name</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getAlias <em>Alias</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getSource <em>Source</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getPortInfos <em>Port Infos</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage#getApuKernelInfo()
 * @generated
 */
public interface ApuKernelInfo extends ApuDefinition, ApuNode {

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage#getApuKernelInfo_Name()
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getName
	 * <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Alias</b></em>' attribute. <!-- begin-user-doc
	 * -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Alias</em>' attribute.
	 * @see #setAlias(String)
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage#getApuKernelInfo_Alias()
	 * @generated
	 */
	String getAlias();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getAlias
	 * <em>Alias</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the new value of the '<em>Alias</em>' attribute.
	 * @see #getAlias()
	 * @generated
	 */
	void setAlias(String value);

	/**
	 * Returns the value of the '<em><b>Source</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Source</em>' reference.
	 * @see #setSource(ApuKernelSource)
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage#getApuKernelInfo_Source()
	 * @generated
	 */
	ApuKernelSource getSource();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo#getSource
	 * <em>Source</em>}' reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the new value of the '<em>Source</em>' reference.
	 * @see #getSource()
	 * @generated
	 */
	void setSource(ApuKernelSource value);

	/**
	 * Returns the value of the '<em><b>Port Infos</b></em>' list.
	 * The list contents are of type {@link com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo}. <!--
	 * begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Port Infos</em>' list.
	 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage#getApuKernelInfo_PortInfos()
	 * @generated
	 */
	EList<ApuKernelPortInfo> getPortInfos();

} // ApuKernelInfo
