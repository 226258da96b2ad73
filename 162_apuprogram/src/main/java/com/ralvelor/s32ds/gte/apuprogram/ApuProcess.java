package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuContent;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuProcess</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuProcess()
 * @model
 * @generated
 */
public interface ApuProcess extends ApuUsage, ApuContent {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Program</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProgram getProgram();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getProgram <em>Program</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Program</em>' reference.
	 * @generated
	 */
	void setProgram(ApuProgram value);

	/**
	 * Returns the value of the '<em><b>Unit</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuUnit getUnit();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getUnit <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Unit</em>' attribute.
	 * @generated
	 */
	void setUnit(ApuUnit value);

	/**
	 * Returns the value of the '<em><b>Graph</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuGraph getGraph();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcess#getGraph <em>Graph</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Graph</em>' reference.
	 * @generated
	 */
	void setGraph(ApuGraph value);

	/**
	 * Returns the value of the '<em><b>ProcessInputs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<ApuProcessInput> getProcessInputs();

	/**
	 * Returns the value of the '<em><b>ProcessOutputs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<ApuProcessOutput> getProcessOutputs();
} // ApuProcess
