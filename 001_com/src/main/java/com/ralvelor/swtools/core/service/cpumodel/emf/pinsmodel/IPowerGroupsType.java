/*
 * Holds the two kinds of power group containers, pin power groups and signal validation power
 * groups, each a single object replaced as a whole through its setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface IPowerGroupsType extends EObject {

	IPinPowerGroupsType getPinPowerGroups();

	void setPinPowerGroups(IPinPowerGroupsType value);

	ISignalValidationPowerGroupsType getSignalValidationPowerGroups();

	void setSignalValidationPowerGroups(ISignalValidationPowerGroupsType value);

}
