/*
 * XML resource type for property model files, built through its URI constructor and adding no
 * behavior of its own.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class PropertyModelResourceImpl extends XMLResourceImpl {

	public PropertyModelResourceImpl(URI uri) {
		super(uri);
	}
} // PropertyModelResourceImpl
