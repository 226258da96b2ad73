package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;

import java.util.Collection;
import java.util.List;

/**
 * This interface should be implemented by all classes providing processor related data.
 */
public interface IProjectProcessorComponent {

    /**
     * Describes one processor core offered for selection. The fields are public and mutable, so
     * any holder of a descriptor can change what every other holder sees.
     */
    public static class ProcessorCoreDescr {

        /**
         * Shared by all descriptors and not final, so it can be reassigned at run time.
         */
        @NonNull
        public static String DEFAULT_SINGLECORE = "Singlecore";

        @NonNull
        public String id;

        @NonNull
        public String name;

        @NonNull
        public String description;

        /**
         * Defaults to true, so a new descriptor is shown for selection in the UI until something
         * disables it.
         */
        private boolean enabled = true;

        /**
         * The arguments come in the order name, id, description, not the order the fields are
         * declared in. All three are Strings, so swapping two of them still compiles.
         */
        public ProcessorCoreDescr(@NonNull String name, @NonNull String id, @NonNull String description) {
            this.name = name;
            this.id = id;
            this.description = description;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }

    /**
     * This method is to be used on the component while loading project from disk storage<br/>
     * (do NOT use it in other places). The member MasterToolsIdentification is purely internal, while used
     * for 2 sole purposes below:<br/>
     * 1. Adding it to generated files headers<br/>
     * 2. Compare current PTs SW Tools version with this member to detect which project was created with newer PT,
     * presenting respective warning to user. Respective mutex was implemented for it and only these two scenarios are
     * allowed generally. Despite MasterToolsIdentification value can be modified by this method
     * (introduced especially for loading procedure), this method SHOULD NOT be used for other tasks!!!<br/>
     * If there is some functionality which can modify project5 data, respective request should be done to Main Module.
     */
    @NonNull
    String getMasterToolsIdentification();

    /**
     * This method is to be used on the component while loading project from disk storage<br/>
     * (do NOT use it in other places). The method is purely internal, while used
     * for sole purpose of comparing current PTs SW Tools version with this member to detect which project was created with newer PT,
     * presenting respective warning to user. Respective mutex was implemented for it and only these two scenarios are
     * allowed generally.
     * Despite MasterToolsIdentification value can be modified by this method
     * (introduced especially for loading procedure), this method SHOULD NOT be used for other tasks!!!<br/>
     * If there is some functionality which can modify project5 data, respective request should be done to Main Module.
     *
     */
    void setMasterToolsIdentification(@NonNull String masterToolsIdentification);

    /**
     * Get processor part name
     */
    @NonNull
    String getProcessorPartName();

    /**
     * Set processor part name
     * 
     * @param partName
     * @param refreshUI if <code>true</code> then the UI elements displaying the MCU part name are refreshed
     * @return <code>false</code> if specified part name does not match supported list of parts to be used
     */
    boolean setProcessorPartName(@NonNull String partName, boolean refreshUI);

    /**
     * Return DB version of the part
     */
    @NonNull
    String getDBVersion();

    /**
     * Returns the unique identifying name of the board used for the current processor part name. WARNING, can return
     * "<None>".
     */
    @NonNull
    String getUsedBoard();

    /**
     * return the unique identifying name of the board used for the current processor part name.<br/>
     * Can be "Custom Designed Board" for a Pins Tool using Generic Kit or a MEX, in that case value is obtained from
     * findUsedBoard().<br/>
     * Or the unique identifying name of the used development kit instead<br/>
     * Note: findUsedBoard() For OSE project can in fact be one of "<None>" or "Custom Designed Board" only.
     * 
     * @return null if name can not be identified (could be useful if path to MEX file is incorrect)
     */
    @Nullable
    String getUsedKit();

    /**
     * For projects that use a MEX the value returned by getUsedMexVariant() is expected to be set as the initial MEX
     * variant. An empty string "" value returned from this method means the MEX variant will be set up automatically to
     * a default one. A null value returned from the method means there is no initial MEX attached to tool.
     */
    @Nullable
    String getUsedMexVariant();

    /**
     * Method returning list of packages supported for current part
     */
    @NonNull
    Collection<ProcessorPackageTypeInfo> getSupportedPackages();

    /**
     * This method is only usefull for GenericOSE tool;
     * This function is used to validate data from tool Create processor wizard.The data from inspector as partNumber
     * basic info (cuttentMCUPart, currentMCUpackage..) is validated,and if is valid will search if is a processor with
     * this data in the database and MEXes.
     */
    @NonNull
    String validateDataForSwTool();

    @NonNull
    String getFamily();

    /**
     * Fetch the factory used for creating various SW Tools specific items for Inspector.
     */
    @NonNull
    PinsItemsFactory getItemsFactory();

    /**
     * Fetch the list of cores available for the project. At least one must be returned.
     * Only those core with <b>enabled</b> field set to <code>true</code> are displayed
     * in UI for selection. The best approach is that all are enabled.
     * 
     * @return at least one core
     */
    @NonNull
    ProcessorCoreDescr @NonNull [] getCoresList();

    /**
     * Checks if the gates (micro-ports) can be enabled/disabled.
     * 
     * @return <code>true</code> if the user needs to be allowed to enable or disable the gates (micro-ports)
     */
    boolean isClockGateSupported();

    /**
     * Get the Pin label
     * 
     * @param pinName
     */
    @Nullable
    StoragePinLabel getPinLabel(@NonNull String pinName);

    /**
     * 
     * @param pinName
     * @param pinLabel
     * @return <code>true</code> if the label was successfully updated
     */
    boolean setPinLabel(@NonNull String pinName, @Nullable StoragePinLabel pinLabel);

    /**
     * 
     * @param pinName
     * @param peripheral
     * @param signal
     * @param channel
     * 
     * @param excludedPins when the flag inspLoadingProject is true this list should be ignored
     * @return List of signals identifier to be routed for specified pin whereas null if none or signal is not pin
     *         signal
     */
    @Nullable
    Collection<@NonNull String> getPinSignalsRoutedByDefault(@NonNull String pinName, @NonNull String peripheral,
            @NonNull String signal, @Nullable String channel, @Nullable List<String> excludedPins);
}
