/*
 * Model object for a validation rule over pin and signal references, most of them typed from the
 * pinsmodel package, with a group feature map and an optional conflict level and direction.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IValidationType extends EObject {

    public FeatureMap getGroup();


    /**
     * Fully qualified because this package declares types with the same simple names, such as the
     * IPeripheralSignalRefType that IRegisterSequenceFactory creates, and importing both would
     * clash.
     */
    public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType> getPeripheralSignalRef();

    public EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef();

    public EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef();

    public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();

    public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();

    public EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();

    public ConflictLevel getConflictLevel();

    public void setConflictLevel(ConflictLevel value);

    /**
     * Conflict level and direction are unsettable: unset returns each to its default, and the
     * matching isSet method then reports false.
     */
    public void unsetConflictLevel();

    public boolean isSetConflictLevel();

    public DirectionType getDirection();

    public void setDirection(DirectionType value);

    public void unsetDirection();

    public boolean isSetDirection();

}
