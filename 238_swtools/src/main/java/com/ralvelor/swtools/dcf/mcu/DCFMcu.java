package com.ralvelor.swtools.dcf.mcu;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcf.model.settings.DCFModel;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;
import java.util.Map;

/**
 * The Class DCFMcu extends the functionalities from a processor model with DCF related settings and register data.
 */
public class DCFMcu extends Mcu implements IDCDMcu {

    /**
     * The fields keep the references passed to the constructor. Later changes the caller makes to
     * the peripherals or registers map show through the getters.
     */
    private final DCFModel dcfModel;
    private final CustomMap<String, PeripheralInfo> peripherals;

    /**
     * May be null; getRegisters hands the null on unchanged, so callers must check it.
     */
    @Nullable
    private final Map<String, RegisterInfo> registers;

    /**
     * Instantiates a new DCF mcu model.
     *
     * @param mcuIdentification
     *            the identification of the mpu or mcu
     * @param toolInfo
     *            the master tool info
     * @param processorCores
     *            the processor cores
     * @param peripherals
     *            the peripherals
     * @param registers
     *            the registers
     * @param model
     *            the DCF settings model
     */
    public DCFMcu(IMcuIdentification mcuIdentification, IProcessorMasterToolInfo toolInfo, Collection<ProcessorCore> processorCores,
            CustomMap<String, PeripheralInfo> peripherals, @Nullable Map<String, RegisterInfo> registers, DCFModel model) {
        // The identification, tool info and cores go to the base model. Only the DCF-specific data
        // is kept here.
        super(mcuIdentification, toolInfo, processorCores);
        this.dcfModel = model;
        this.peripherals = peripherals;
        this.registers = registers;
    }

    @Override
    public CustomMap<String, PeripheralInfo> getPeripherals() {
        return peripherals;
    }

    @Override
    public @Nullable Map<String, RegisterInfo> getRegisters() {
        return registers;
    }

    @Override
    public DCFModel getModel() {
        return dcfModel;
    }

}
