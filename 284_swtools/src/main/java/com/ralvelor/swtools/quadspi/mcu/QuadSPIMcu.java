/*
 * Holds an mcu's identity, cores and master tool info in the Mcu base class, together with the
 * QuadSPI configuration and register binders built by McuFactory.create. The getters return the
 * stored objects themselves, so changes to the configuration or the list are seen by every holder
 * of this mcu.
 */
package com.ralvelor.swtools.quadspi.mcu;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;

import java.util.Collection;
import java.util.List;

/**
 * This class provides the Mcu entity and the QuadSPI plugin specific data loaded and ready for use by the QuadSPI plugin
 *
 */
public class QuadSPIMcu extends Mcu implements IQuadSPIMcu {

    /**
     * Set only in the constructor. McuFactory.create passes a configuration it has already checked
     * for null and a list that may be empty but is never null.
     */
    private QuadSPIConfiguration quadSPIConfig;
    private List<RegisterDataBinder> registers;

    public QuadSPIMcu(IMcuIdentification mcuIdentification, Collection<ProcessorCore> mcuCores,
            IProcessorMasterToolInfo masterToolInfo,
            QuadSPIConfiguration quadSPIConfig,
            List<RegisterDataBinder> registers) {
        super(mcuIdentification, masterToolInfo, mcuCores);
        this.quadSPIConfig = quadSPIConfig;
        this.registers = registers;
    }

    @Override
    public @NonNull QuadSPIConfiguration getQuadSPIConfiguration() {
        return quadSPIConfig;
    }

    @Override
    public @NonNull List<@NonNull RegisterDataBinder> getRegisters() {
        return registers;
    }

}
