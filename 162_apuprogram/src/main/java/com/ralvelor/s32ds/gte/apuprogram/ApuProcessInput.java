package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuProcessInput</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuProcessInput()
 * @model
 * @generated
 */
public interface ApuProcessInput extends ApuProcessPort, ApuConsumer {
	/**
	 * Returns the value of the '<em><b>ChunkSizeX</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getChunkSizeX();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getChunkSizeX <em>ChunkSizeX</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ChunkSizeX</em>' attribute.
	 * @generated
	 */
	void setChunkSizeX(String value);

	/**
	 * Returns the value of the '<em><b>ChunkSizeY</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getChunkSizeY();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getChunkSizeY <em>ChunkSizeY</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ChunkSizeY</em>' attribute.
	 * @generated
	 */
	void setChunkSizeY(String value);

	/**
	 * Returns the value of the '<em><b>NrBytes</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getNrBytes();

	/**
	 * Returns the value of the '<em><b>UmatType</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	UmatDataType getUmatType();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getUmatType <em>UmatType</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>UmatType</em>' attribute.
	 * @generated
	 */
	void setUmatType(UmatDataType value);

	/**
	 * Returns the value of the '<em><b>Process</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProcess getProcess();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProcess <em>Process</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Process</em>' reference.
	 * @generated
	 */
	void setProcess(ApuProcess value);

	/**
	 * Returns the value of the '<em><b>ProgramInlet</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProgramInlet getProgramInlet();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProgramInlet <em>ProgramInlet</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ProgramInlet</em>' reference.
	 * @generated
	 */
	void setProgramInlet(ApuProgramInlet value);

	/**
	 * Returns the value of the '<em><b>ProcessOutput</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProcessOutput getProcessOutput();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getProcessOutput <em>ProcessOutput</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ProcessOutput</em>' reference.
	 * @generated
	 */
	void setProcessOutput(ApuProcessOutput value);

	/**
	 * Returns the value of the '<em><b>GraphSource</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuGraphSource getGraphSource();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getGraphSource <em>GraphSource</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>GraphSource</em>' reference.
	 * @generated
	 */
	void setGraphSource(ApuGraphSource value);

	/**
	 * Returns the value of the '<em><b>IndirectInput</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProcessIndirect getIndirectInput();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getIndirectInput <em>IndirectInput</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>IndirectInput</em>' reference.
	 * @generated
	 */
	void setIndirectInput(ApuProcessIndirect value);

	/**
	 * Returns the value of the '<em><b>Roi</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuRoi getRoi();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput#getRoi <em>Roi</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Roi</em>' reference.
	 * @generated
	 */
	void setRoi(ApuRoi value);
} // ApuProcessInput
