package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.osgi.framework.Version;

/**
 * Base for processor filters: subclasses register the data types they need, and file paths are
 * resolved through the shared SupportedDerivativesForSwTools instance.
 */
@NonNullByDefault
public abstract class AProcessorFilterForSwTools implements IProcessorFilterForSwTools {

	/**
	 * Database type version 1.0.0
	 */
	public static final Version DB_TYPE_VERSION_1_0 = new Version(1, 0, 0);

	/**
	 * Database type version 2.0.0
	 */
	public static final Version DB_TYPE_VERSION_2_0 = new Version(2, 0, 0);

	/**
	 * Database type version 3.0.0
	 */
	public static final Version DB_TYPE_VERSION_3_0 = new Version(3, 0, 0);
	/**
	 * Database type version 4.0.0
	 */
	public static final Version DB_TYPE_VERSION_4_0 = new Version(4, 0, 0);
	/**
	 * Database type version 5.0.0
	 */
	public static final Version DB_TYPE_VERSION_5_0 = new Version(5, 0, 0);
	/**
	 * Database type version 6.0.0
	 */
	public static final Version DB_TYPE_VERSION_6_0 = new Version(6, 0, 0);
	/**
	 * Database type version 7.0.0
	 */
	public static final Version DB_TYPE_VERSION_7_0 = new Version(7, 0, 0);
	/**
	 * Database type version 8.0.0
	 */
	public static final Version DB_TYPE_VERSION_8_0 = new Version(8, 0, 0);
	/**
	 * Database type version 9.0.0
	 */
	public static final Version DB_TYPE_VERSION_9_0 = new Version(9, 0, 0);
	/**
	 * Database type version 10.0.0
	 */
	public static final Version DB_TYPE_VERSION_10_0 = new Version(10, 0, 0);
	/**
	 * Database type version 11.0.0
	 */
	public static final Version DB_TYPE_VERSION_11_0 = new Version(11, 0, 0);
	/**
	 * Database type version 12.0.0
	 */
	public static final Version DB_TYPE_VERSION_12_0 = new Version(12, 0, 0);

	/**
	 * Database type version 13.0.0, used by the pins_model requirement below.
	 */
	public static final Version DB_TYPE_VERSION_13_0 = new Version(13, 0, 0);

	/**
	 * Constant representing version for data containing registers.
	 */
	public static final RequiredDbType DB_TYPE_REGISTERS = new RequiredDbType("registers", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_7_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing package.
	 */
	public static final RequiredDbType DB_TYPE_PACKAGE = new RequiredDbType("package", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing part.
	 */
	public static final RequiredDbType DB_TYPE_PART_INFO = new RequiredDbType("part_info", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing cores.
	 */
	public static final RequiredDbType DB_TYPE_CORES = new RequiredDbType("cores_info", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing SDK features.
	 */
	public static final RequiredDbType DB_TYPE_SDK_FEATURES = new RequiredDbType("sdk_features", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing package properties.
	 */
	public static final RequiredDbType DB_TYPE_PACKAGE_PROPERTIES = new RequiredDbType("package_properties", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing pins.
	 */
	public static final RequiredDbType DB_TYPE_PINS_MODEL = new RequiredDbType("pins_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_13_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing clock module data.
	 */
	public static final RequiredDbType DB_TYPE_CLOCKS_MODULES = new RequiredDbType("module_clocks", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing peripheral components.
	 */
	public static final RequiredDbType DB_TYPE_PERIPHERALS_COMPONENTS = new RequiredDbType("cfg_components", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing tee model data.
	 */
	public static final RequiredDbType DB_TYPE_TEE_MODEL = new RequiredDbType("tee_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing DCDX model data.
	 */
	public static final RequiredDbType DB_TYPE_DCDX_MODEL = new RequiredDbType("dcdx_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_3_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing tools_ui.json data.
	 */
	public static final RequiredDbType DB_TYPE_TOOLS_UI = new RequiredDbType("tools_ui", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing sm_components.json data.
	 */
	public static final RequiredDbType DB_TYPE_SYSTEM_MANAGER_COMPONENTS = new RequiredDbType("sm_components", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Constant representing version for data containing sm_model.json data.
	 */
	public static final RequiredDbType DB_TYPE_SYSTEM_MANAGER_MODEL = new RequiredDbType("sm_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0); //$NON-NLS-1$

	/**
	 * Processor filter DB version required.
	 */
	private List<RequiredDbType> requirements = new ArrayList<>();

	/**
	 * The requirement list starts empty; subclasses fill it through addRequrement.
	 */
	protected AProcessorFilterForSwTools() {
	}

	/**
	 * Gets database requirements list.
	 *
	 * @return the requirements
	 */
	@Override
	@NonNull
	public List<RequiredDbType> getRequirements() {
		// Returns the live list, not a copy, so changes made by a caller change this filter's
		// requirements.
		return requirements;
	}

	/**
	 * Adds new requirement.
	 *
	 * @param requirement requirement
	 */
	protected void addRequrement(RequiredDbType requirement) {
		// There is no duplicate check; adding the same requirement twice lists it twice.
		requirements.add(requirement);
	}

	/**
	 * Gets full path of requested requirement for processor/part.
	 *
	 * @param mcu processor specification
	 * @param partNumber package
	 * @param requirement Requirement to get path for
	 * @return full path of requirement for processor/part, or null if not exist
	 */
	@Nullable
	protected String getRequiredFile(IProcessorMasterToolInfo mcu, String partNumber, RequiredDbType requirement) {
		// Uses the shared derivatives instance; per its contract the result is null when the file
		// does not exist.
		return getRequiredFile(mcu, partNumber, SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools(), requirement);
	}

	/**
	 * Gets path of requested requirement for processor/part.
	 *
	 * @param mcu processor specification
	 * @param partNumber package
	 * @param requirement Requirement to get path for
	 * @return full path of requirement for processor/part, or empty string if not exist
	 */
	protected String getRequiredDbFile(IMcuIdentification mcu, String partNumber, RequiredDbType requirement) {
		// Stays null when the processor is unknown; the return value is non-null by default, so it
		// goes through safeString before returning.
		String file = null;
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String sdkVersion = mcu.getSdkVersion();
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), sdkVersion);
		if (info != null) {
			file = getRequiredFile(info, partNumber, derivatives, requirement);
		} else {
			// An unknown processor is only logged; the caller still gets a non-null result.
			getLogger().severe("Cannot get DB file of type: " + requirement.toString()); //$NON-NLS-1$
		}
		return UtilsText.safeString(file);
	}

	/**
	 * Gets path of requested requirement for processor/part for current package.
	 *
	 * @param mcu processor specification
	 * @param requirement Requirement to get path for
	 * @return full path of requirement for processor/part, or empty string if not exist
	 */
	protected String getRequiredDbFile(IMcuIdentification mcu, RequiredDbType requirement) {
		// The package of the identification is used as the part number.
		String partNum = mcu.getPackage();
		return getRequiredDbFile(mcu, partNum, requirement);
	}

	/**
	 * Gets logger to be used in filter.
	 *
	 * @return logger
	 */
	protected abstract Logger getLogger();

	/**
	 * Checks whether the selected identification of data is supported.
	 *
	 * @param mcuSelection - actual identification of data (McuID)
	 * @return true if supported, false otherwise
	 */
	public boolean isConfigurationSupported(IMcuIdentification mcuSelection) {
		// Null mcu or SDK values are passed through safeString before the lookup, so this never
		// passes null into getProcessorMasterToolInfo.
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String mcuStr = UtilsText.safeString(mcuSelection.getMcu());
		String sdk = UtilsText.safeString(mcuSelection.getSdkVersion());
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuStr, sdk);

		if (info == null) {
			getLogger().warning(MessageFormat.format("Cannot obtain Processor Master Tool Info for {0}{1}{2}. Processor will be marked as unsupported.", mcuStr, "@", sdk));
			return false;
		}
		// A known processor is supported only if its package is accepted by isPartNumberSupported.
		return isPartNumberSupported(info, mcuSelection.getPackage());
	}
}
