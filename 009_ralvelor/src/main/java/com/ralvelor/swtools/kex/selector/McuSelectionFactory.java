package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;

/**
 * Factory for creating {@link IMcuIdentification} and {@link IMcuSelection} instances
 */
public class McuSelectionFactory {
	/**
	 * Create simple {@link IMcuIdentification}
	 * 
	 * @param mcu
	 *            used MCU identificator
	 * @param mcuPackage
	 *            used package ID
	 * @param sdkVersion
	 *            used SDK version
	 * @param board
	 *            optional board, e.g. "FRDM-K64F"
	 * @param kit
	 *            optional kit, , e.g. "TWR-K70F120M"
	 */
	public static IMcuIdentification createMcuSelectionIdentification(String mcu, String mcuPackage, String sdkVersion, @Nullable String board, @Nullable String kit) {
		// Same as the six-argument form with a null variant.
		return new McuIdentification(mcu, mcuPackage, sdkVersion, board, kit);
	}
	
	/**
	 * Create simple {@link IMcuIdentification}
	 * 
	 * @param mcu
	 *            used MCU identificator
	 * @param mcuPackage
	 *            used package ID
	 * @param sdkVersion
	 *            used SDK version
	 * @param board
	 *            optional board, e.g. "FRDM-K64F"
	 * @param kit
	 *            optional kit, , e.g. "TWR-K70F120M"
	 * @param mexVariant
	 *            optional variant used during detection
	 */
	public static IMcuIdentification createMcuSelectionIdentification(String mcu, String mcuPackage, String sdkVersion, @Nullable String board, @Nullable String kit, @Nullable String mexVariant) {
		return new McuIdentification(mcu, mcuPackage, sdkVersion, board, kit, mexVariant);
	}

	/**
	 * Create simple {@link IMcuIdentification} based on information from ODE
	 * 
	 * @param mcu
	 *            used MCU identificator
	 * @param mcuPackage
	 *            used package ID
	 * @param sdkVersion
	 *            used SDK version
	 */
	public static IMcuIdentification createMcuSelectionIdentification(String mcu, String mcuPackage, String sdkVersion) {
		// Board and kit become "" rather than null. equals treats these as different from an
		// identification with null board and kit.
		return new McuIdentification(mcu, mcuPackage, sdkVersion,"","");
	}

	/**
	 * Create simple {@link IMcuIdentification} based on {@link IMcuSelection}
	 * 
	 * @param selection
	 *            used MCU selection
	 */
	public static IMcuIdentification createMcuSelectionIdentification(IMcuSelection selection) {
		// Copies only the identification fields. Session index, session UUID, board revision, name
		// and description are dropped.
		return new McuIdentification(selection.getMcu(), selection.getPackage(), selection.getSdkVersion(), selection.getBoard(), selection.getKit(),
				selection.getMexVariant());
	}
}
