/*
 * Wraps the list of signal features kept by one EMF object.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ISignalFeaturesType extends EObject {

	EList<ISignalFeatureType> getSignalFeature();

}
