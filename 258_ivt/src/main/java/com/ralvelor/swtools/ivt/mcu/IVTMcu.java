/*
 * Processor description that adds an IVT configuration to the base Mcu data.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;

public class IVTMcu extends Mcu implements IIVTMcu {

	/**
	 * IVT configuration parsed for this processor, fixed at construction and returned by
	 * getIvtConfiguration.
	 */
	private final IVTConfiguration ivtConfig;

	public IVTMcu(IMcuIdentification mcuIdentification, IProcessorMasterToolInfo masterToolInfo,
			Collection<ProcessorCore> cores, IVTConfiguration ivtConfig) {
		super(mcuIdentification, masterToolInfo, cores);
		this.ivtConfig = ivtConfig;
	}

	@Override
	public IVTConfiguration getIvtConfiguration() {
		return this.ivtConfig;
	}

}
