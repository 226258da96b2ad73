/*
 * Container of the pins, split into bonded IPinType entries and unbonded plain IPin entries, with
 * a group feature map declared alongside both lists.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IPinsType extends EObject {

	FeatureMap getGroup();

	EList<IPinType> getPin();

	EList<IPin> getUnbondedPin();

}
