/*
 * Lists references to related connections of three kinds, peripheral signal refs, non-peripheral
 * pin function refs and unrouted pin function refs, each as a typed list, alongside a
 * connectionEntityRef feature map.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IRelatedConnectionsType extends EObject {

	FeatureMap getConnectionEntityRef();

	EList<IPeripheralSignalRefType> getPeripheralSignalRef();

	EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef();

	EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef();

}
