package com.ralvelor.s32ds.mdt.vpt.acf.api;


import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>KernelPortDef</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage#getKernelPortDef()
 * @model
 * @generated
 */
public interface KernelPortDef extends EObject {
	/**
	 * Returns the value of the '<em><b>Kernel</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	KernelDef getKernel();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getKernel <em>Kernel</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Kernel</em>' reference.
	 * @generated
	 */
	void setKernel(KernelDef value);

	/**
	 * Returns the value of the '<em><b>Identifier</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getIdentifier();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getIdentifier <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Identifier</em>' attribute.
	 * @generated
	 */
	void setIdentifier(String value);

	/**
	 * Returns the value of the '<em><b>Io</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	DataIO getIo();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getIo <em>Io</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Io</em>' attribute.
	 * @generated
	 */
	void setIo(DataIO value);

	/**
	 * Returns the value of the '<em><b>Memory</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	DataMemory getMemory();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getMemory <em>Memory</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Memory</em>' attribute.
	 * @generated
	 */
	void setMemory(DataMemory value);

	/**
	 * Returns the value of the '<em><b>Tiling</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	DataTiling getTiling();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getTiling <em>Tiling</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Tiling</em>' attribute.
	 * @generated
	 */
	void setTiling(DataTiling value);

	/**
	 * Returns the value of the '<em><b>Scale</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	DataScale getScale();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getScale <em>Scale</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Scale</em>' attribute.
	 * @generated
	 */
	void setScale(DataScale value);

	/**
	 * Returns the value of the '<em><b>Processing</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	DataProcessing getProcessing();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getProcessing <em>Processing</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Processing</em>' attribute.
	 * @generated
	 */
	void setProcessing(DataProcessing value);

	/**
	 * Returns the value of the '<em><b>E0DataType</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ElementType getE0DataType();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getE0DataType <em>E0DataType</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>E0DataType</em>' attribute.
	 * @generated
	 */
	void setE0DataType(ElementType value);

	/**
	 * Returns the value of the '<em><b>E0SizeX</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getE0SizeX();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getE0SizeX <em>E0SizeX</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>E0SizeX</em>' attribute.
	 * @generated
	 */
	void setE0SizeX(String value);

	/**
	 * Returns the value of the '<em><b>E0SizeY</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getE0SizeY();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getE0SizeY <em>E0SizeY</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>E0SizeY</em>' attribute.
	 * @generated
	 */
	void setE0SizeY(String value);

	/**
	 * Returns the value of the '<em><b>EKSizeX</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getEKSizeX();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getEKSizeX <em>EKSizeX</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>EKSizeX</em>' attribute.
	 * @generated
	 */
	void setEKSizeX(String value);

	/**
	 * Returns the value of the '<em><b>EKSizeY</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getEKSizeY();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getEKSizeY <em>EKSizeY</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>EKSizeY</em>' attribute.
	 * @generated
	 */
	void setEKSizeY(String value);

	/**
	 * Returns the value of the '<em><b>SdLeft</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getSdLeft();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getSdLeft <em>SdLeft</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>SdLeft</em>' attribute.
	 * @generated
	 */
	void setSdLeft(String value);

	/**
	 * Returns the value of the '<em><b>SdRight</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getSdRight();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getSdRight <em>SdRight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>SdRight</em>' attribute.
	 * @generated
	 */
	void setSdRight(String value);

	/**
	 * Returns the value of the '<em><b>SdTop</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getSdTop();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getSdTop <em>SdTop</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>SdTop</em>' attribute.
	 * @generated
	 */
	void setSdTop(String value);

	/**
	 * Returns the value of the '<em><b>SdBottom</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getSdBottom();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef#getSdBottom <em>SdBottom</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>SdBottom</em>' attribute.
	 * @generated
	 */
	void setSdBottom(String value);
} // KernelPortDef
