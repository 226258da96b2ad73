package com.ralvelor.swtools.periphs.model.resources;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.resourcetables.model.resources.AProcessorFilterForResourceTable;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

/**
 * Defined list of resources needed for components and their versions for peripherals. 
 */

public abstract class AProcessorFilterForPeripherals extends AProcessorFilterForResourceTable {

	/**
	 * Default directory name for Components
	 */
	protected static final String DEFAULT_COMPONENTS_DIRECTORY = "components"; // NON-NLS-1

	/**
	 * Constructor.
	 */
	public AProcessorFilterForPeripherals() {
		super();
	}

	/**
	 * Returns <code>true</code> if The location for Peripherals components is
	 * defined in XMLs for selected MCU.
	 * 
	 * @param mcuId
	 *            the MCU identification
	 * @return <code>true</code> if The location for Peripherals components is
	 *         defined in XMLs for selected MCU.
	 */
	public boolean isPeripheralsComponentsDirDefined(IMcuIdentification mcuId) {
		// An empty result means the MCU data names no location for Peripherals components.
		String peripheralsComponentsDirPath = getRequiredDbFile(mcuId, DB_TYPE_PERIPHERALS_COMPONENTS);
		return !UtilsText.isEmpty(peripheralsComponentsDirPath);
	}

	/**
	 * Returns The location for Peripherals components as defined in XMLs for
	 * selected MCU.
	 * 
	 * @param mcuId
	 *            the MCU identification
	 * @return The location for Peripherals components as defined in XMLs for
	 *         selected MCU.
	 */
	public String getPeripheralsComponentsDir(IMcuIdentification mcuId) {
		IProcessorFilterForSwTools.RequiredDbType reqDB = DB_TYPE_PERIPHERALS_COMPONENTS;
		String peripheralsComponentsDirName = getRequiredDbFile(mcuId, reqDB);
		// The name is resolved against the data of the given MCU without checking that it is
		// defined. isPeripheralsComponentsDirDefined answers that question.
		return DataDirectoryUtils.getDbFileWithPath(peripheralsComponentsDirName, mcuId);
	}
}
