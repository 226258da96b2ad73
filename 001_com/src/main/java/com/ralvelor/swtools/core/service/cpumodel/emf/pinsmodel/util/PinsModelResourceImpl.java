package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class PinsModelResourceImpl extends XMLResourceImpl {

	public PinsModelResourceImpl(URI uri) {
		super(uri);
	}
	
	/**
	 * Creates an instance of the resource.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PinsModelResourceImpl() {
		super();
	}
}
