/*
 * Holds the configuration of one crossbar master, whose only setting is the arbitrates-length
 * option wrapped in a CrossbarOptionsConfig. Bit-field refreshes and queries go straight to that
 * option config, and storage round-trips copy its selected option.
 */
package com.ralvelor.swtools.tee.model.config.crossbar;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCrossbarMaster;
import com.ralvelor.swtools.tee.model.config.AModelConfigBase;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndDescription;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptBitFieldsProvidable;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.List;
import java.util.Objects;

public class CrossbarMasterConfig extends AModelConfigBase<ElementWithIdAndDescription>
    implements IScriptBitFieldsProvidable {

    private CrossbarOptionsConfig arbitratesLength;

    public CrossbarMasterConfig(ElementWithIdAndDescription model, CrossbarOptionsConfig arbitratesLength) {
        super(model);
        this.arbitratesLength = arbitratesLength;
    }

    /**
     * Delegates entirely, so the bit fields change only if the option config's own guards pass: a
     * non-empty MCU and a peripheral attribute that is present.
     */
    public void updateBitFieldsInfo(IMcu mcu) {
        arbitratesLength.updateBitFieldsInfo(mcu);
    }

    public CrossbarOptionsConfig getArbitratesLength() {
        return arbitratesLength;
    }

    public void setArbitratesLength(CrossbarOptionsConfig arbitratesLength) {
        this.arbitratesLength = arbitratesLength;
    }

    @Override
    public List<BitFieldInfo> getBitFieldsInfo() {
        return arbitratesLength.getBitFieldsInfo();
    }

    /**
     * Writes the id from the base model and the index of the currently selected option.
     */
    public void applyToStorage(StorageTeeCrossbarMaster storage) {
        storage.setId(getId());
        storage.setArbitratesLength(getArbitratesLength().getSelectedOption());
    }

    /**
     * Only the selection is restored; the id in storage is not read, so the caller must pair this
     * config with the matching storage entry.
     */
    public void updateFromStorage(StorageTeeCrossbarMaster storage) {
        getArbitratesLength().setSelectedOption(storage.getArbitratesLength());
    }

    /**
     * Mixes the base-class hash with the option config using the multiplier 31, matching the
     * fields compared in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hash(arbitratesLength);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // The base-class comparison runs first; only after it succeeds is obj cast and its option
        // config compared.
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof CrossbarMasterConfig))
            return false;
        CrossbarMasterConfig other = (CrossbarMasterConfig) obj;
        return Objects.equals(arbitratesLength, other.arbitratesLength);
    }

}
