/*
 * Holds the model's signal routes as one EList of ISignalRouteType.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ISignalRoutesType extends EObject {

	EList<ISignalRouteType> getSignalRoute();

}
