/*
 * Wraps a project CPU so that the processor queries of IProjectProcessorComponent go to a delegate
 * set through setServiceProjectProcessorComponent. When no delegate is set, string getters return
 * "", nullable getters return null, and several methods hit assert(false) before returning an
 * empty or default value. A caller constructs the object, calls initComponent to take the header
 * from the component reference, then sets the delegate before querying. setProcessorPartName also
 * invalidates the owning project, so views built from the old part name are dropped.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.PEinterface.PinsItemsFactory;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;

import java.util.Collection;
import java.util.List;

/**
 * This is special service implementation of IProjectProcessorComponent in order to give access to Project CPU. This service is intended for
 * Pins Tool, since this one needs to use CPU switching. Calls are delegated to the processor component service, if it is set.
 */
public class ProcessorForPinsTool extends CPU implements IProjectProcessorComponent {

    /**
     * Instance of IProjectProcessorComponent ervice.
     */
    @Nullable
    IProjectProcessorComponent serviceProjectProcessorComponent = null;

    /**
     * Constructor.
     * 
     * @param project
     *            Project object
     * @param reference
     *            reference to instance of component
     */
    public ProcessorForPinsTool(@NonNull IPEProjectObject project, @NonNull IComponentReference reference) {
        super(project, reference);
    }

    /**
     * Takes the header straight from the component reference; the cast requires that header to be
     * a BeanHeader. Clearing the inherited unsupported flag is done here, not in the constructor.
     */
    public void initComponent() {
        IComponentReference compRef = getComponentReference();

        @SuppressWarnings("null")
        // header of every ProcessorComponent must not be null
        BeanHeader headerLoc = (BeanHeader) compRef.getComponentHeader();
        // This check runs only when assertions are enabled; otherwise a null header is stored as
        // is.
        assert headerLoc != null;

        this.header = headerLoc;
        unsupported = false;
    }

    /**
     * Set processor service.
     * 
     * @param service
     *            Processor Component service
     */
    public void setServiceProjectProcessorComponent(IProjectProcessorComponent service) {
        // Passing null removes the delegate, so later calls fall back to the empty or default
        // results.
        serviceProjectProcessorComponent = service;
    }

    @Override
    public void setMasterToolsIdentification(String mcu) {
        if (serviceProjectProcessorComponent != null) {
            serviceProjectProcessorComponent.setMasterToolsIdentification(mcu);
        }
    }

    @Override
    public String getMasterToolsIdentification() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getMasterToolsIdentification();
        }
        return "";
    }

    @Override
    public String getProcessorPartName() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getProcessorPartName();
        }
        return "";
    }

    @Override
    public boolean setProcessorPartName(String value, boolean firstTimeFlag) {
        // Starts as false so that a missing delegate reports the part name as not set.
        boolean res = false;
        if (serviceProjectProcessorComponent != null) {
            res = serviceProjectProcessorComponent.setProcessorPartName(value, firstTimeFlag);
        }

        // The project is invalidated even when there is no delegate or the delegate returns false.
        // The cast requires the project to be a ProjectPE.
        IPEProject proj = this.getProject();
        if (proj != null) {
            ((ProjectPE) proj).invalidateAll();
        }

        return res;
    }

    @Override
    public @NonNull String getDBVersion() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getDBVersion();
        }
        return "";
    }

    @Override
    public @NonNull String getUsedBoard() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getUsedBoard();
        }
        return "";
    }

    @Override
    public @Nullable String getUsedKit() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getUsedKit();
        }
        return null;
    }

    @Override
    public @Nullable String getUsedMexVariant() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getUsedMexVariant();
        }
        return null;
    }

    @Override
    public String validateDataForSwTool() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.validateDataForSwTool();
        }
        // Without a delegate this returns a failure message, not an empty string like the other
        // getters.
        return "Unexpected Failure: Processor component not found";
    }

    @Override
    public Collection<ProcessorPackageTypeInfo> getSupportedPackages() {

        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getSupportedPackages();
        }
        else {
            // With assertions enabled, a missing delegate raises an AssertionError here. Without
            // them, callers get an empty list, and the same pattern applies in the methods below.
            assert (false);
            return CollectionsUtils.emptyList();
        }
    }

    @Override
    public String getFamily() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getFamily();
        }
        return "";
    }

    @Override
    public String getCpuFamily() {
        // Same value as getFamily, so it also gives "" when no delegate is set.
        return getFamily();
    }

    @Override
    public String getCpuVariant() {
        // The variant is the delegate's processor part name, so getCpuVariant and
        // getProcessorPartName always agree.
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getProcessorPartName();
        }
        return "";
    }

    @Override
    public @NonNull PinsItemsFactory getItemsFactory() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getItemsFactory();
        }
        else {
            assert (false);
            // Without a delegate a new, unshared factory is created on each call.
            return new PinsItemsFactory();
        }
    }

    @Override
    public @NonNull ProcessorCoreDescr @NonNull [] getCoresList() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getCoresList();
        }
        else {
            assert (false);
            // An empty array, so callers that loop over the cores do nothing instead of failing on
            // null.
            return new ProcessorCoreDescr[0];
        }
    }

    @Override
    public boolean isClockGateSupported() {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.isClockGateSupported();
        }
        else {
            assert (false);
            return false;
        }
    }

    @Override
    public @Nullable StoragePinLabel getPinLabel(@NonNull String pinName) {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getPinLabel(pinName);
        }
        else {
            assert (false);
            return null;
        }
    }

    @Override
    public boolean setPinLabel(@NonNull String pinName, @Nullable StoragePinLabel label) {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.setPinLabel(pinName, label);
        }
        else {
            assert (false);
            return false;
        }
    }

    @Override
    public @Nullable Collection<@NonNull String> getPinSignalsRoutedByDefault(
            @NonNull String name,
            @NonNull String instance,
            @NonNull String inOut,
            @Nullable String analog,
            @Nullable List<String> signalChannelList) {
        if (serviceProjectProcessorComponent != null) {
            return serviceProjectProcessorComponent.getPinSignalsRoutedByDefault(
                    name,
                    instance,
                    inOut,
                    analog,
                    signalChannelList);
        }
        else {
            assert (false);
            // Null here means no default routing data, matching the @Nullable return type.
            return null;
        }
    }

    @Override
    public String toString() {
        // For example, with no delegate the result is "MCU=, variant=" followed by a line break
        // and the CPU's own text.
        return "MCU=" + getMasterToolsIdentification() + ", variant=" + getCpuVariant() + "\n" + super.toString();
    }

}
