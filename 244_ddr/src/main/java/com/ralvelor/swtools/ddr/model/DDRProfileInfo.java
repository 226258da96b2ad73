package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

/**
 * Class represent information about current MCU
 */
public class DDRProfileInfo extends ProfileInfo {
	/**
	 * Constructor
	 */
	public DDRProfileInfo() {
		// Leaves every field at the ProfileInfo defaults.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param product
	 * @param processor
	 * @param packageId
	 * @param mcuData
	 * @param processorVersion
	 * @param kit
	 * @param board
	 * @param mexVariant
	 */
	public DDRProfileInfo(String product, String processor, String packageId, String mcuData, String processorVersion,
			String kit, String board,
			@Nullable String mexVariant) {
		// Each argument goes straight to the matching ProfileInfo setter; mexVariant may be null.
		super();
		setProduct(product);
		setProcessor(processor);
		setPackage_id(packageId);
		setMcu_data(mcuData);
		setProcessor_version(processorVersion);
		setKit(kit);
		setBoard(board);
		setMex_variant(mexVariant);
	}
}
