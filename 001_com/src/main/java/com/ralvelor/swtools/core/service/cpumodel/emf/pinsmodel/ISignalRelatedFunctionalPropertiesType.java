/*
 * Holds the signal-related functional properties as one EList of ISignalFunctionalProperty
 * entries.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ISignalRelatedFunctionalPropertiesType extends EObject {

	EList<ISignalFunctionalProperty> getFunctionalProperty();

}
