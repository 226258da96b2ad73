package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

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
public class RegisterSequenceXMLProcessor extends XMLProcessor {

	/**
	 * Public constructor to instantiate the helper.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RegisterSequenceXMLProcessor() {
		super((EPackage.Registry.INSTANCE));
		IRegisterSequencePackage.eINSTANCE.eClass();
	}
	
	/**
	 * Register for "*" and "xml" file extensions the RegisterSequenceResourceFactoryImpl factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */

		@Override
		protected Map<String, Resource.Factory> getRegistrations() {
		if (registrations == null) {
			registrations = super.getRegistrations();
			if (registrations != null) {
				registrations.put(XML_EXTENSION, new RegisterSequenceResourceFactoryImpl());
				registrations.put(STAR_EXTENSION, new RegisterSequenceResourceFactoryImpl());
			}
		}
		return registrations;
	}

} //RegisterSequenceXMLProcessor
