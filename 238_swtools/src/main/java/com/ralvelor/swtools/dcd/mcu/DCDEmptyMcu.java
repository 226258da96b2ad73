/*
 * Represents an MCU that cannot serve the DCD tool. The constructor passes its reason to EmptyMcu,
 * and each accessor builds a new empty model, peripheral map or register map on every call.
 */
package com.ralvelor.swtools.dcd.mcu;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.DCDCustomModel;

import java.util.HashMap;
import java.util.Map;

/**
 * DCD invalid MCU class
 */
public class DCDEmptyMcu extends EmptyMcu implements IDCDMcu {

	public DCDEmptyMcu(String reason) {
		super(reason);
	}

	@Override
	public DCDCustomModel getModel() {
		return new DCDCustomModel();
	}

	@Override
	public CustomMap<String, PeripheralInfo> getPeripherals() {
		return new CustomMap<String, PeripheralInfo>();
	}

	/**
	 * Although marked nullable, this always returns an empty map here, never null.
	 */
	@Override
	public @Nullable Map<String, RegisterInfo> getRegisters() {
		return new HashMap<String,RegisterInfo>();
	}

}
