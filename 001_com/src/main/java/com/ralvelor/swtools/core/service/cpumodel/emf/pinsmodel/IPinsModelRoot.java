/*
 * Document root of the pins model, holding the single signal configuration element. The mixed
 * feature map and the namespace-prefix and schema-location maps follow the EMF pattern for roots
 * generated from an XML schema.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPinsModelRoot extends EObject {

	FeatureMap getMixed();

	EMap<String, String> getXMLNSPrefixMap();

	EMap<String, String> getXSISchemaLocation();

	ISignalConfigurationType getSignalConfiguration();

	void setSignalConfiguration(ISignalConfigurationType value);

}
