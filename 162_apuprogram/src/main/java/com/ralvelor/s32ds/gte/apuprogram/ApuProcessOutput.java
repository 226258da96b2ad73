package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuProcessOutput</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuProcessOutput()
 * @model
 * @generated
 */
public interface ApuProcessOutput extends ApuProcessPort, ApuProducer {
	/**
	 * Returns the value of the '<em><b>Process</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProcess getProcess();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getProcess <em>Process</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Process</em>' reference.
	 * @generated
	 */
	void setProcess(ApuProcess value);

	/**
	 * Returns the value of the '<em><b>GraphSink</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuGraphSink getGraphSink();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getGraphSink <em>GraphSink</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>GraphSink</em>' reference.
	 * @generated
	 */
	void setGraphSink(ApuGraphSink value);

	/**
	 * Returns the value of the '<em><b>ProcessInputs</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<ApuProcessInput> getProcessInputs();

	/**
	 * Returns the value of the '<em><b>ProgramOutlets</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<ApuProgramOutlet> getProgramOutlets();

	/**
	 * Returns the value of the '<em><b>Roi</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuRoi getRoi();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getRoi <em>Roi</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Roi</em>' reference.
	 * @generated
	 */
	void setRoi(ApuRoi value);

	/**
	 * Returns the value of the '<em><b>UmatType</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	UmatDataType getUmatType();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput#getUmatType <em>UmatType</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>UmatType</em>' attribute.
	 * @generated
	 */
	void setUmatType(UmatDataType value);
} // ApuProcessOutput
