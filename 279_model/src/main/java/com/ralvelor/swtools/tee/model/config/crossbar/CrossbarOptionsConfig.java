/*
 * Wraps one CrossbarOptions model with the option currently selected for a single master or slave,
 * and turns that selection into register bit fields. The type decides whether index is passed to
 * the resolver as a master index or a slave index. Selections start at the model's default value.
 * bitFieldsInfo is a cache that only updateBitFieldsInfo refreshes.
 */
package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOptions;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.tee.model.utils.RegistersUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CrossbarOptionsConfig implements IScriptBitFieldsProvidable {

    /**
     * Tells updateBitFieldsInfo which resolver index the index field feeds.
     */
    public enum CrossbarOptionsType {
		MASTER, SLAVE
	}

    private CrossbarOptions optionsModel;
    private CrossbarOptionsType type;
    /**
     * Number of the master or slave this option applies to, read according to type.
     */
    private int index;
    private int selectedOption;
    private List<BitFieldInfo> bitFieldsInfo = new ArrayList<>();

    public CrossbarOptionsConfig(CrossbarOptions optionsModel, CrossbarOptionsType type, int index) {
        this.optionsModel = optionsModel;
        this.type = type;
        this.index = index;
        this.selectedOption = optionsModel.getDefaultValue();
    }

    public void updateBitFieldsInfo(IMcu mcu) {
        String peripheralAttribute = optionsModel.getPeripheralAttribute();
        // Skipped for an empty MCU or for a model without a peripheral attribute, which keeps the
        // earlier list, empty at first.
        if (!mcu.isEmpty() && peripheralAttribute != null) {
            List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
            BitFieldResolverWritable resolver = new BitFieldResolverWritable(mcu.requireRegistersDb(),
                peripheralAttribute);
            Long longIndex = (long) index;
            // Every type other than MASTER, which means SLAVE, sets the slave index instead.
            if (type == CrossbarOptionsType.MASTER) {
                resolver.setMasterIdx(longIndex);
            } else {
                resolver.setSlaveIdx(longIndex);
            }
            // The selected option is passed as the field value; for example, selectedOption 1 with
            // index 3 on a MASTER resolves the bit fields for master 3 with value 1.
            bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(optionsModel, BigInteger.valueOf(selectedOption),
                resolver));
            bitFieldsInfo = bitFieldInfos;
        }
    }

    public CrossbarOptions getOptionsModel() {
        return optionsModel;
    }

    public void setOptionsModel(CrossbarOptions optionsModel) {
        this.optionsModel = optionsModel;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    /**
     * Changing the selection, index, type or model leaves bitFieldsInfo stale until
     * updateBitFieldsInfo is called again.
     */
    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CrossbarOptionsType getType() {
        return type;
    }

    public void setType(CrossbarOptionsType type) {
        this.type = type;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return bitFieldsInfo;
    }

    /**
     * Adds the object hash to the two int hashes and covers the same five fields as equals,
     * including the cached bit fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bitFieldsInfo, optionsModel, type) + Integer.hashCode(index)
            + Integer.hashCode(selectedOption);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CrossbarOptionsConfig)) {
            return false;
        }
        CrossbarOptionsConfig other = (CrossbarOptionsConfig) obj;
        if (Objects.equals(bitFieldsInfo, other.bitFieldsInfo) && (index == other.index)
            && Objects.equals(optionsModel, other.optionsModel) && (selectedOption == other.selectedOption)
            && (type == other.type)) {
            return true;
        }
        return false;
    }

}
