/*
 * Exposes pin and port details of a port item to scripts: the selected pin, its name parts and
 * package functions, the routed peripheral and signal, and the selected routing configuration.
 * Each method casts the inherited item to TPortItem, the type the constructor accepts, and
 * forwards to it. Pin-level queries go through the selected pin signal, and configuration queries
 * through the assigned routing info. Absent data becomes an empty array, an empty string or null,
 * depending on the method.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.inspector.items.TPinFuncPropItem;
import com.ralvelor.swtools.core.service.inspector.items.TPortItem;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorPinPortItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PExInspectorPinPortItemAPI extends PExInspectorVariableDropDownItemAPI implements IPExInspectorPinPortItemAPI {
    public PExInspectorPinPortItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TPortItem itm){
        super(scriptContext, itm);
    }
    
    @Nullable
    public IPExInspectorItemAPI[] getPinFunctionalPropertiesFromComponent(){
        // A null collection gives an empty array; each property is otherwise wrapped through its
        // own getPExAPI with this wrapper's script context.
        Collection<TPinFuncPropItem> properties = ((TPortItem) item).getPinFunctionalPropertiesFromComponent();
        if (properties == null)
            return new IPExInspectorItemAPI[0];
        List<IPExInspectorItemAPI> result = new ArrayList<IPExInspectorItemAPI>();
        for (TPinFuncPropItem itm : properties)
            result.add((IPExInspectorItemAPI) itm.getPExAPI(scriptContext));
        final IPExInspectorItemAPI[] resultArr = result.toArray(new IPExInspectorItemAPI[0]);
        assert(resultArr!=null);
        return resultArr;
    }
    
    public String getSelectedPinNamePart(){
        return ((TPortItem) item).getSelectedPinNamePartForUI(false);
    }
    
    @Nullable
    public String getSelectedPinNamePartOnly() {
        return ((TPortItem) item).getSelectedPinNamePartOnly();
    }

    public String[] getSelectedPinNameParts(){
        IPinSignal pinSignal = ((TPortItem) item).getSelectedPinSignal();
        // Only a signal that is an IPinModel has name parts; a null or other signal fails
        // instanceof and yields an empty array.
        return (pinSignal instanceof IPinModel ?
                                ((IPinModel) pinSignal).getAllNameParts() : new ArrayList<String>()).
                        toArray(new String[0]);
    }

    public String[] getSelectedPinPackageFunctions(){
        IPinSignal pinSignal = ((TPortItem) item).getSelectedPinSignal();
        // Same rule as getSelectedPinNameParts: a null signal or one that is not an IPinModel
        // gives an empty array.
        return (pinSignal instanceof IPinModel ?
                                ((IPinModel) pinSignal).getAllPackageFunctions() : new ArrayList<String>()).
                        toArray(new String[0]);
    }

    public String getSelectedPackageFunction() {
        IPinSignal pinSignal = ((TPortItem) item).getSelectedPinSignal();
        // Takes the package function of the first assigned routing entry; with two entries, only
        // the first one's value is returned, and a null signal or empty routing gives null.
        if(pinSignal!=null) {
            final IPinSignal.IPinSigPeripheralSignalWithSelectedDirection[] signals = pinSignal.getAssignedPinSigRoutingInfo();
            if(!ArraysUtils.isEmpty(signals)) {
                return signals[0].getPackageFunction();
            }
        }
        return null;
    }

    @Nullable
    public String getSelectedPinName(){
        return ((TPortItem) item).getSelectedPinName();
    }
    
    public String getSelectedPinCoordinates(){
        return ((TPortItem) item).getSelectedPinCoordinates();
    }
    
    public String getRoutedPeripheralName(){
        final TCpu processor = item.getTargetProcessor();
        // With no target processor this returns an empty string rather than null, so scripts can
        // concatenate the result directly.
        return (processor == null ? "" : ((TPortItem) item).getPinsModelPeripheralInstance(processor));
    }
    
    public String getRoutedPeripheralSignal() {
        return ((TPortItem) item).getPinsModel_PrphSignal();
    }
    
    public String getSelectedConfigurationId(){
        // No assigned routing info gives null; the two methods below follow the same rule for the
        // configuration name and description.
        final IPinSignal.IPinSigPeripheralSignal info = ((TPortItem) item).getAssignedPinSigRoutingInfo();
        if(info != null){
            return info.getSelectedConfigurationId();
        }
        return null;
    }
    
    public String getSelectedConfigurationName(){
        final IPinSignal.IPinSigPeripheralSignal info = ((TPortItem) item).getAssignedPinSigRoutingInfo();
        if(info != null){
            return info.getSelectedConfigurationName();
        }
        return null;
    }
    
    public String getSelectedConfigurationDescription() {
        final IPinSignal.IPinSigPeripheralSignal info = ((TPortItem) item).getAssignedPinSigRoutingInfo();
        if(info != null){
            return info.getSelectedConfigurationDescription();
        }
        return null;
    }
    
    @Nullable
    public String getRoutedPeripheralSignalChannel() {
        return ((TPortItem) item).getPinsModel_Channel();
    }
}
