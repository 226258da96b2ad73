package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Ddr Buffer</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * </p>
 *
 * @generated
 */
public class IspDdrBufferImpl extends IspBufferImpl implements IspDdrBuffer {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspDdrBufferImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_DDR_BUFFER;
	}

} //IspDdrBufferImpl
