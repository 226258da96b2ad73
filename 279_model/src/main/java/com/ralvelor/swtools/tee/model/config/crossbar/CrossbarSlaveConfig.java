/*
 * Holds the configuration of one crossbar slave as five option configs: park, parking control,
 * arbitration mode, halt low priority and read only. Bit-field refreshes fan out to all five, and
 * getBitFieldsInfo joins their cached lists in that fixed order. applyToStorage and
 * updateFromStorage copy the five selected options to and from a StorageTeeCrossbarSlave; the id
 * is written but never read back. Equality combines the base-class check with all five option
 * configs.
 */
package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarSlave;
import com.ralvelor.swtools.tee.model.config.AModelConfigBase;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndDescription;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CrossbarSlaveConfig extends AModelConfigBase<ElementWithIdAndDescription>
    implements IScriptBitFieldsProvidable {

    /**
     * Each option config carries its own type and index, set by whoever builds this slave config;
     * this class only groups them.
     */
    private CrossbarOptionsConfig parkConfig;
    private CrossbarOptionsConfig parkingControlConfig;
    private CrossbarOptionsConfig arbitrationModeConfig;
    private CrossbarOptionsConfig haltLowPriorityConfig;
    private CrossbarOptionsConfig readOnlyConfig;

    public CrossbarSlaveConfig(ElementWithIdAndDescription model, CrossbarOptionsConfig parkConfig,
        CrossbarOptionsConfig parkingControlConfig, CrossbarOptionsConfig arbitrationModeConfig,
        CrossbarOptionsConfig haltLowPriorityConfig, CrossbarOptionsConfig readOnlyConfig) {
        super(model);
        this.parkConfig = parkConfig;
        this.parkingControlConfig = parkingControlConfig;
        this.arbitrationModeConfig = arbitrationModeConfig;
        this.haltLowPriorityConfig = haltLowPriorityConfig;
        this.readOnlyConfig = readOnlyConfig;
    }

    /**
     * Each refresh is independent, so one option whose guard fails keeps its old bit fields while
     * the others update.
     */
    public void updateBitFieldsInfo(IMcu mcu) {
        parkConfig.updateBitFieldsInfo(mcu);
        parkingControlConfig.updateBitFieldsInfo(mcu);
        arbitrationModeConfig.updateBitFieldsInfo(mcu);
        haltLowPriorityConfig.updateBitFieldsInfo(mcu);
        readOnlyConfig.updateBitFieldsInfo(mcu);
    }

    public CrossbarOptionsConfig getParkConfig() {
        return parkConfig;
    }

    /**
     * The new config contributes whatever bit fields it last computed to getBitFieldsInfo until
     * updateBitFieldsInfo is called on this slave or on it.
     */
    public void setParkConfig(CrossbarOptionsConfig parkConfig) {
        this.parkConfig = parkConfig;
    }

    public CrossbarOptionsConfig getParkingControlConfig() {
        return parkingControlConfig;
    }

    public void setParkingControlConfig(CrossbarOptionsConfig parkingControlConfig) {
        this.parkingControlConfig = parkingControlConfig;
    }

    public CrossbarOptionsConfig getArbitrationModeConfig() {
        return arbitrationModeConfig;
    }

    public void setArbitrationModeConfig(CrossbarOptionsConfig arbitrationModeConfig) {
        this.arbitrationModeConfig = arbitrationModeConfig;
    }

    public CrossbarOptionsConfig getHaltLowPriorityConfig() {
        return haltLowPriorityConfig;
    }

    public void setHaltLowPriorityConfig(CrossbarOptionsConfig haltLowPriorityConfig) {
        this.haltLowPriorityConfig = haltLowPriorityConfig;
    }

    public CrossbarOptionsConfig getReadOnlyConfig() {
        return readOnlyConfig;
    }

    public void setReadOnlyConfig(CrossbarOptionsConfig readOnlyConfig) {
        this.readOnlyConfig = readOnlyConfig;
    }

    /**
     * Builds a new list on every call. For example, if park has 2 fields, read only has 1 and the
     * rest none, the result holds 3 entries, with park's first and read only's last.
     */
    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return Stream.of(parkConfig, parkingControlConfig, arbitrationModeConfig, haltLowPriorityConfig, readOnlyConfig)
            .map(IScriptBitFieldsProvidable::getBitFieldsInfo)
            .flatMap(Collection::stream)
            .collect(Collectors.toList());
    }

    /**
     * Stores the index of the selected option of each of the five configs, together with the id
     * from the base model.
     */
    public void applyToStorage(StorageTeeCrossbarSlave storage) {
        storage.setId(getId());
        storage.setPark(getParkConfig().getSelectedOption());
        storage.setParkingControl(getParkingControlConfig().getSelectedOption());
        storage.setArbitrationMode(getArbitrationModeConfig().getSelectedOption());
        storage.setHaltLowPriority(getHaltLowPriorityConfig().getSelectedOption());
        storage.setReadOnly(getReadOnlyConfig().getSelectedOption());
    }

    /**
     * Restores selections only; the storage id is ignored, so the caller must match the storage
     * entry to this slave.
     */
    public void updateFromStorage(StorageTeeCrossbarSlave storage) {
        getParkConfig().setSelectedOption(storage.getPark());
        getParkingControlConfig().setSelectedOption(storage.getParkingControl());
        getArbitrationModeConfig().setSelectedOption(storage.getArbitrationMode());
        getHaltLowPriorityConfig().setSelectedOption(storage.getHaltLowPriority());
        getReadOnlyConfig().setSelectedOption(storage.getReadOnly());
    }

    /**
     * Uses the multiplier 31 over the base-class hash and the five option configs, the same fields
     * that equals compares.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hash(arbitrationModeConfig, haltLowPriorityConfig, parkConfig,
            parkingControlConfig, readOnlyConfig);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Base-class equality is checked before the cast, and after that all five option configs
        // must match.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof CrossbarSlaveConfig))
            return false;
        CrossbarSlaveConfig other = (CrossbarSlaveConfig) obj;
        if (Objects.equals(arbitrationModeConfig, other.arbitrationModeConfig)
            && Objects.equals(haltLowPriorityConfig, other.haltLowPriorityConfig)
            && Objects.equals(parkConfig, other.parkConfig)
            && Objects.equals(parkingControlConfig, other.parkingControlConfig)
            && Objects.equals(readOnlyConfig, other.readOnlyConfig)) {
            return true;
        }
        return false;
    }

}
