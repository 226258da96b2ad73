package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuContainer;
import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Program</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getName <em>Name</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getDefines
 * <em>Defines</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getVariables
 * <em>Variables</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProcesses
 * <em>Processes</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramInlets
 * <em>Program Inlets</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramOutlets
 * <em>Program Outlets</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getVersion
 * <em>Version</em>}</li>
 * </ul>
 *
 * @generated
 */
public interface ApuProgram extends ApuDefinition, ApuContainer {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getName <em>Name</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Defines</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuDefine}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Defines</em>' containment reference list.
	 * @generated
	 */
	EList<ApuDefine> getDefines();

	/**
	 * Returns the value of the '<em><b>Variables</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuVariable}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Variables</em>' containment reference list.
	 * @generated
	 */
	EList<ApuVariable> getVariables();

	/**
	 * Returns the value of the '<em><b>Processes</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Processes</em>' containment reference list.
	 * @generated
	 */
	EList<ApuProcess> getProcesses();

	/**
	 * Returns the value of the '<em><b>Program Inlets</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Program Inlets</em>' containment reference
	 *         list.
	 * @generated
	 */
	EList<ApuProgramInlet> getProgramInlets();

	/**
	 * Returns the value of the '<em><b>Program Outlets</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Program Outlets</em>' containment reference
	 *         list.
	 * @generated
	 */
	EList<ApuProgramOutlet> getProgramOutlets();

	/**
	 * Gets the value of <em> Version </em> attribute.
	 *
	 * @return the value of Version attribute.
	 * @generated
	 */
	String getVersion();

	/**
	 * Sets the new value of <em> Version </em>.
	 *
	 * @param value
	 *            the new value of Version attribute.
	 * @generated
	 */
	void setVersion(String value);

} // ApuProgram
