package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.uct.mcu.IMcu;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Map;

/**
 * Interface for MCU for DCD tool.
 */
public interface IDCDMcu extends IMcu, IModel {

	/**
	 * Get list of all peripherals.
	 *
	 * @return the peripherals.
	 */
	CustomMap<String, PeripheralInfo> getPeripherals();

	/**
	 * Get list of all registers at Mcu level
	 *
	 * @return the registers.
	 */
	@Nullable
	Map<String, RegisterInfo> getRegisters();
}
