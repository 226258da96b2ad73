package com.ralvelor.swtools.quadspi.mcu;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;

import java.util.List;

/**
 * MCU extended with the register binders and configuration used by the QuadSPI tool.
 */
public interface IQuadSPIMcu extends IMcu {

	/**
	 * @return used register list
	 */
	public List<RegisterDataBinder> getRegisters();

	/**
	 * Get QuadSPI configuration
	 *
	 * @return QuadSPI configuration
	 */
	public QuadSPIConfiguration getQuadSPIConfiguration();

}
