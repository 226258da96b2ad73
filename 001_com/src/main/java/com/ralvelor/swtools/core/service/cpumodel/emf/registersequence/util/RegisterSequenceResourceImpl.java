package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Resource </b> associated with the package.
 * <!-- end-user-doc -->
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util.RegisterSequenceResourceFactoryImpl
 * @generated
 */
public class RegisterSequenceResourceImpl extends XMLResourceImpl {
	/**
	 * Creates an instance of the resource.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param uri the URI of the new resource.
	 * @generated
	 */
	public RegisterSequenceResourceImpl(URI uri) {
		super(uri);
	}

} //RegisterSequenceResourceImpl
