package com.ralvelor.swtools.ivt.mcu;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;

/**
 * IVT Processor Information related methods ({@linkplain IMcu} extension)
 *
 */
public interface IIVTMcu extends IMcu {
	
	/**
	 * Get the IVT configuration
	 * @return the IVT configuration of the processor
	 */
	public IVTConfiguration getIvtConfiguration();
}
