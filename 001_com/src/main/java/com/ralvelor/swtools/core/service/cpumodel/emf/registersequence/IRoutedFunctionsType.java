/*
 * Model object for routed functions: several kinds of signal and function reference lists sit
 * beside a group feature map, together with an optional all-function-refs element, a message level
 * and a message text.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IRoutedFunctionsType extends EObject {

    public FeatureMap getGroup();

    public EList<IPeripheralSignalRefType> getPeripheralSignalRef();

    public EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef();

    public EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();

    public EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();

    public EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();

    public IAllFunctionRefsType getAllFunctionRefs();

    public void setAllFunctionRefs(IAllFunctionRefsType value);

    public MessageLevel getLevel();

    public void setLevel(MessageLevel value);

    /**
     * Level is unsettable: unsetLevel returns it to its default, and isSetLevel then reports
     * false, so an explicit value can be told apart from no value.
     */
    public void unsetLevel();

    public boolean isSetLevel();

    public String getMessage();

    public void setMessage(String value);

}
