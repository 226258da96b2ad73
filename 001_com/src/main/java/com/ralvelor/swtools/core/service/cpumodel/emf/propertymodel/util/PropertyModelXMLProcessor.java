/*
 * XML processor that reads and writes property model files through
 * PropertyModelResourceFactoryImpl, using the global package registry.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.util;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.util.XMLProcessor;

public class PropertyModelXMLProcessor extends XMLProcessor {

	public PropertyModelXMLProcessor() {
		super((EPackage.Registry.INSTANCE));
		// Touching the package singleton makes sure the model package is initialized before the
		// processor looks anything up in the registry.
		IPropertyModelPackage.eINSTANCE.eClass();
	}
	
	@Override
	protected Map<String, Resource.Factory> getRegistrations()
	{
		// Built once and cached. The xml extension and, through the wildcard entry, any other
		// extension both map to the property model factory.
		if (registrations == null)
		{
			registrations = super.getRegistrations();
			if (registrations != null)
			{
				registrations.put(XML_EXTENSION, new PropertyModelResourceFactoryImpl());
				registrations.put(STAR_EXTENSION, new PropertyModelResourceFactoryImpl());
			}
		}
		return registrations;
	}

} // PropertyModelXMLProcessor
