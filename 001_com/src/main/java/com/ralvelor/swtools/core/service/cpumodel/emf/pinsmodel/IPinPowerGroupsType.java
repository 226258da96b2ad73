/*
 * EMF container listing the pin power groups as IPinPowerGroupType entries, with no setter for the
 * list.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPinPowerGroupsType extends EObject {

	EList<IPinPowerGroupType> getPinPowerGroup();

}
