package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.DCDCustomModel;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;

import java.util.Collection;
import java.util.Map;

/**
 * Implementation of MCU for DCD tool.
 */
public class DCDMcu extends Mcu implements IDCDMcu {

	/**
	 * Peripherals, registers and model are stored as given, and the getters return these same
	 * instances.
	 */
	private final CustomMap<String, PeripheralInfo> peripherals;

	/**
	 * May be null, so callers of getRegisters must handle null. DCDEmptyMcu returns an empty map
	 * instead.
	 */
	@Nullable
	private final Map<String, RegisterInfo> registers;

	private final DCDCustomModel dcdModel;

	/**
	 * Constructor.
	 *
	 * @param mcuIdentification
	 *            the mcu identification.
	 * @param masterToolInfo
	 *            the master tool info.
	 * @param processorCores
	 *            list of processor cores.
	 * @param peripherals
	 *            list of all peripherals.
	 * @param registers
	 *            list of all registers at Mcu level
	 */
	public DCDMcu(IMcuIdentification mcuIdentification, IProcessorMasterToolInfo masterToolInfo, Collection<ProcessorCore> processorCores,
			CustomMap<String, PeripheralInfo> peripherals, @Nullable Map<String, RegisterInfo> registers, DCDCustomModel dcdModel) {
		// The base constructor takes the identification, tool info and cores; the DCD-specific
		// data is kept in this class.
		super(mcuIdentification, masterToolInfo, processorCores);
		this.peripherals = peripherals;
		this.registers = registers;
		this.dcdModel = dcdModel;
	}

	@Override
	public DCDCustomModel getModel() {
		return dcdModel;
	}

	@Override
	public CustomMap<String, PeripheralInfo> getPeripherals() {
		return peripherals;
	}

	@Override
	public @Nullable Map<String, RegisterInfo> getRegisters() {
		return registers;
	}

}
