/*
 * Describes a named power group used for signal validation. It holds six lists of signal and
 * pin-function references of different kinds, a FeatureMap group and a conflict level.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface ISignalValidationPowerGroupType extends EObject {

	/**
	 * A FeatureMap keeps entries keyed by structural feature, so references of several kinds can
	 * sit in one ordered sequence.
	 */
	FeatureMap getGroup();

	EList<IPeripheralSignalRefType> getPeripheralSignalRef();

	EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef();

	EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef();

	EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();

	EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();

	EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();

	ConflictLevel getConflictLevel();

	void setConflictLevel(ConflictLevel value);

	/**
	 * The conflict level is an unsettable EMF attribute: unsetConflictLevel clears it, and
	 * isSetConflictLevel tells an explicit value apart from the default that getConflictLevel
	 * returns when the attribute is unset.
	 */
	void unsetConflictLevel();

	boolean isSetConflictLevel();

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);

}
