/*
 * Holds the priority that one crossbar master has at one slave, and turns it into register bit
 * fields and to and from storage. The constructor seeds the value from the master's numeric id.
 * updateBitFieldsInfo resolves bit fields from the MCU's register database, using the master and
 * slave indexes and the current value. setValue and updateFromStorage do not refresh the cached
 * bit fields, so updateBitFieldsInfo must be called again after either of them.
 */
package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarMasterPriority;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndDescription;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOptions;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CrossbarMasterPriorityConfig implements IScriptBitFieldsProvidable, IProblematicConfig {

    private CrossbarOptions model;
    private ElementWithIdAndDescription masterModel;
    private int slaveIndex;
    private int value;
    private List<BitFieldInfo> bitFieldsInfo = new ArrayList<>();

    public CrossbarMasterPriorityConfig(CrossbarOptions model, ElementWithIdAndDescription masterModel,
        int slaveIndex) {
        this.model = model;
        this.masterModel = masterModel;
        this.slaveIndex = slaveIndex;
        // The starting priority equals the master's id, so id "2" gives value 2; a non-numeric id
        // throws NumberFormatException.
        this.value = Integer.parseInt(masterModel.getId());
    }

    public void updateBitFieldsInfo(IMcu mcu) {
        String peripheralAttribute = model.getPeripheralAttribute();
        // With an empty MCU or no peripheral attribute, the earlier bit field list is kept as it
        // is.
        if (!mcu.isEmpty() && peripheralAttribute != null) {
            List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
            BitFieldResolverWritable resolver = new BitFieldResolverWritable(mcu.requireRegistersDb(),
                peripheralAttribute);
            resolver.setMasterIdx((long) getMasterIndex());
            resolver.setSlaveIdx((long) getSlaveIndex());
            bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(model, BigInteger.valueOf(value), resolver));
            // The field is replaced only after every field has been resolved, so an exception
            // thrown above leaves the old list in place.
            bitFieldsInfo = bitFieldInfos;
        }
    }

    public CrossbarOptions getModel() {
        return model;
    }

    public int getMasterIndex() {
        // The id is parsed again on each call rather than cached.
        return Integer.parseInt(masterModel.getId());
    }

    public int getSlaveIndex() {
        return slaveIndex;
    }

    public ElementWithIdAndDescription getMaster() {
        return masterModel;
    }

    public int getValue() {
        return value;
    }

    public String getUiValue() {
        // The value is used as an index into the options list; a value outside that list throws
        // IndexOutOfBoundsException.
        return model.getOptions().get(value).getName();
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return bitFieldsInfo;
    }

    public void applyToStorage(StorageTeeCrossbarMasterPriority storage) {
        storage.setId(masterModel.getId());
        storage.setValue(value);
    }

    public void updateFromStorage(StorageTeeCrossbarMasterPriority storage) {
        // Only the value is restored; the master id and the cached bit fields are left unchanged.
        setValue(storage.getValue());
    }

    @Override
    public int hashCode() {
        // The sum covers the same fields that equals compares, so the hash changes whenever
        // updateBitFieldsInfo or setValue changes state.
        return Objects.hash(bitFieldsInfo, masterModel, model) + Integer.hashCode(slaveIndex)
            + Integer.hashCode(value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CrossbarMasterPriorityConfig)) {
            return false;
        }
        CrossbarMasterPriorityConfig other = (CrossbarMasterPriorityConfig) obj;
        if (Objects.equals(bitFieldsInfo, other.bitFieldsInfo) && Objects.equals(masterModel, other.masterModel)
            && Objects.equals(model, other.model) && (slaveIndex == other.slaveIndex) && (value == other.value)) {
            return true;
        }
        return false;
    }

}
