/*
 * Extends the script-facing MCU info with the identification used for selection, the processor
 * cores and the IVT configuration loaded for the part. Mcu and EmptyMcu implement it.
 */
package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.util.Collection;

/**
 * This class contains all the MCU relevant data
 */
public interface IMcu extends IMcuInfo {

	@NonNull IMcuIdentification getMcuIdentification();

	@NonNull Collection<@NonNull ProcessorCore> getCores();

	@NonNull IVTConfiguration getIvtConfiguration();

}
