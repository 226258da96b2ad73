/*
 * Holds the signal-validation power groups as one EList of ISignalValidationPowerGroupType
 * entries.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ISignalValidationPowerGroupsType extends EObject {

	EList<ISignalValidationPowerGroupType> getSignalValidationPowerGroup();

}
