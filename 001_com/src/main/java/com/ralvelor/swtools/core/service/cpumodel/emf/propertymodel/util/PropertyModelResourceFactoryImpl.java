/*
 * Creates EMF resources for the property model as PropertyModelResourceImpl instances whose
 * default options make loading and saving use matching XML settings.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class PropertyModelResourceFactoryImpl extends ResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri)
	{
		XMLResource result = new PropertyModelResourceImpl(uri);
		// Extended metadata is set for both save and load, so XML names map through the model's
		// metadata annotations the same way in each direction.
		result.getDefaultSaveOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		result.getDefaultLoadOptions().put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
		// Schema location applies only when saving, where it writes xsi:schemaLocation.
		result.getDefaultSaveOptions().put(XMLResource.OPTION_SCHEMA_LOCATION, Boolean.TRUE);
		result.getDefaultLoadOptions().put(XMLResource.OPTION_USE_ENCODED_ATTRIBUTE_STYLE, Boolean.TRUE);
		result.getDefaultSaveOptions().put(XMLResource.OPTION_USE_ENCODED_ATTRIBUTE_STYLE, Boolean.TRUE);
		result.getDefaultLoadOptions().put(XMLResource.OPTION_USE_LEXICAL_HANDLER, Boolean.TRUE);

		return result;
	}

} // PropertyModelResourceFactoryImpl
