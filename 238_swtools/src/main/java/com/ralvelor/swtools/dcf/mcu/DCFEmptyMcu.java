package com.ralvelor.swtools.dcf.mcu;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcf.model.settings.DCFModel;

import java.util.Map;

/**
 * The Class DCFEmptyMcu is a placeholder processor model without peripherals and registers, providing a default DCF
 * settings model.
 */
public class DCFEmptyMcu extends EmptyMcu implements IDCDMcu {

    /**
     * Instantiates a new empty DCF mcu model.
     */
    public DCFEmptyMcu(String label) {
        super(label);
    }

    @Override
    public CustomMap<String, PeripheralInfo> getPeripherals() {
        // Returns a new empty map on every call, so anything a caller adds is not seen by later
        // calls.
        return new CustomMap<>();
    }

    @Override
    public @Nullable Map<String, RegisterInfo> getRegisters() {
        // Null, not an empty map; callers must handle the @Nullable result.
        return null;
    }

    @Override
    public DCFModel getModel() {
        // A new default model on each call, so edits to one returned model are not seen through
        // the next call.
        return new DCFModel();
    }

}
