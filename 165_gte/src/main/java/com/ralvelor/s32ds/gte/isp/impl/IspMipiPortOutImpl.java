package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Mipi Port Out</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class IspMipiPortOutImpl extends IspPortOutImpl implements IspMipiPortOut {
    protected IspMipiPortOutImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IspPackage.Literals.ISP_MIPI_PORT_OUT;
    }

} // IspMipiPortOutImpl
