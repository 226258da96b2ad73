package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.logging.Logger;

/**
 * Singleton filter declaring the DB types that a part number must provide for the Pins tool.
 */
@NonNullByDefault
public class FilterProcessorForPinsTool extends AProcessorFilterForSwTools
{
	
	/**
	 * Peripherals model requirement bounded by DB_TYPE_VERSION_1_0 and DB_TYPE_VERSION_13_0.
	 */
	public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_PERIPHERALS_MODEL = new IProcessorFilterForSwTools.RequiredDbType("peripherals_model",
			DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_13_0);

	/**
	 * Static fields initialise in textual order, so LOGGER is still null while this constructor
	 * runs. Anything the constructor triggers that calls getLogger() would get null.
	 */
	private static final FilterProcessorForPinsTool INSTANCE = new FilterProcessorForPinsTool();

	private static final Logger LOGGER = LogManager.getLogger(FilterProcessorForPinsTool.class);

	/**
	 * Private to keep INSTANCE the only filter. All static helpers below delegate to it.
	 */
	private FilterProcessorForPinsTool()
	{
		addRequrement(DB_TYPE_REGISTERS);
		addRequrement(DB_TYPE_PACKAGE);
		addRequrement(DB_TYPE_PINS_MODEL);
		addRequrement(DB_TYPE_PERIPHERALS_MODEL);
	}

	public static FilterProcessorForPinsTool getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected Logger getLogger()
	{
		return LOGGER;
	}

	@Override
	public @NonNull String getToolId()
	{
		// Tool ID used to match this filter against the processor DB.
		return "Pins";
	}

	/**
	 * @return the path to the required db file for the register model. Empty string, if
	 *         no file could be found.
	 */
	public static String getDbFileForRegisters(IProcessorMasterToolInfo loomoInfo, String mcuPartNumber)
	{
		// safeString turns a failed lookup into an empty string, so callers test isEmpty() rather
		// than null.
		return UtilsText.safeString(INSTANCE.getRequiredFile(loomoInfo, mcuPartNumber, DB_TYPE_REGISTERS));
	}

	/**
	 * @return the path to the required db file for the package. Empty string, if no file
	 *         could be found.
	 */
	public static String getDbFileForPackage(IProcessorMasterToolInfo loomoInfo, String mcuPartNumber)
	{
		return UtilsText.safeString(INSTANCE.getRequiredFile(loomoInfo, mcuPartNumber, DB_TYPE_PACKAGE));
	}

	/**
	 * @return the path to the required db file for the pins model. Empty string, if no
	 *         file could be found.
	 */
	public static String getDbFileForPinsModel(IProcessorMasterToolInfo loomoInfo, String mcuPartNumber)
	{
		return UtilsText.safeString(INSTANCE.getRequiredFile(loomoInfo, mcuPartNumber, DB_TYPE_PINS_MODEL));
	}
	
	/**
	 * @return the path to the required db file for the peripherals model. Empty string, if no
	 *         file could be found.
	 */
	public static String getDbFileForPeripheralsModel(IProcessorMasterToolInfo loomoInfo, String mcuPartNumber)
	{
		return UtilsText.safeString(INSTANCE.getRequiredFile(loomoInfo, mcuPartNumber, DB_TYPE_PERIPHERALS_MODEL));
	}

	/**
	 * Checks whether the given mcu is supported by this db manager
	 * 
	 * @return true, if the attached database for the given mcu contains all the data
	 *         required for the pins tool
	 */
	public static boolean isSupported(IProcessorMasterToolInfo loomoInfo, String mcuPartNumber)
	{
		return INSTANCE.isPartNumberSupported(loomoInfo, mcuPartNumber);
	}
	
	/** 
	 * @param mcuSelection
	 * 		processor configuration to be checked validity for
	 * @return
	 * 		<code>true</code> when all the associated DBs of the processor denoted by
	 * 		<code>mcuSelection</code> configuration correspond to the purpose of this class;
	 *      <code>false</code> otherwise
	 */
	public static boolean isSupported(ICommonConfig mcuSelection)
	{
		return INSTANCE.isConfigurationSupported(mcuSelection);
	}
}
