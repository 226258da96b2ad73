package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.util.XMLProcessor;

/**
 * This class contains helper methods to serialize and deserialize XML documents
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class PinsModelXMLProcessor extends XMLProcessor {


	
	/**
	 * Public constructor to instantiate the helper.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PinsModelXMLProcessor() {
		super(EPackage.Registry.INSTANCE);
		IPinsModelPackage.eINSTANCE.eClass();
	}
	
	/**
	 * Register for "*" and "xml" file extensions the PinsModelResourceFactoryImpl factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected Map<String, Resource.Factory> getRegistrations() {
		if (registrations == null) {
			registrations = super.getRegistrations();
			if (registrations != null) {
				registrations.put(XML_EXTENSION, new PinsModelResourceFactoryImpl());
				registrations.put(STAR_EXTENSION, new PinsModelResourceFactoryImpl());
			}
		}
		return registrations;
	}

}
