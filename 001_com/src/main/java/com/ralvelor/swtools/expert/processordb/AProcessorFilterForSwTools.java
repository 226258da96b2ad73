/*
 * Base for processor filters that declare which versioned database files they need and resolve
 * those files for a selected MCU. Subclasses register RequiredDbType requirements through
 * addRequrement, and getRequirements exposes them. Lookups go through the shared
 * supported-derivatives object: the MCU name and SDK version select an IProcessorMasterToolInfo,
 * and the part number then picks the file or support answer. Failed lookups are logged through the
 * subclass-supplied logger instead of thrown.
 */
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

@NonNullByDefault
public abstract class AProcessorFilterForSwTools implements IProcessorFilterForSwTools {

	public static final Version DB_TYPE_VERSION_1_0 = new Version(1, 0, 0);

	public static final Version DB_TYPE_VERSION_2_0 = new Version(2, 0, 0);

	public static final Version DB_TYPE_VERSION_3_0 = new Version(3, 0, 0);

	public static final Version DB_TYPE_VERSION_4_0 = new Version(4, 0, 0);

	public static final Version DB_TYPE_VERSION_5_0 = new Version(5, 0, 0);
	
	public static final Version DB_TYPE_VERSION_6_0 = new Version(6, 0, 0);
	
	public static final Version DB_TYPE_VERSION_7_0 = new Version(7, 0, 0);
	
	public static final Version DB_TYPE_VERSION_8_0 = new Version(8, 0, 0);
	
	public static final Version DB_TYPE_VERSION_9_0 = new Version(9, 0, 0);
	
	public static final Version DB_TYPE_VERSION_10_0 = new Version(10, 0, 0);
	
	public static final Version DB_TYPE_VERSION_11_0 = new Version(11, 0, 0);
	

	/**
	 * Each database type pairs a type name with two of the version constants above; registers
	 * reaches 6.0, pins_model 11.0 and dcdx_model 3.0, while the rest stop at 2.0.
	 */
	public static final RequiredDbType DB_TYPE_REGISTERS = new RequiredDbType("registers", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_6_0);
	public static final RequiredDbType DB_TYPE_PACKAGE = new RequiredDbType("package", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
	public static final RequiredDbType DB_TYPE_PART_INFO = new RequiredDbType("part_info", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
	public static final RequiredDbType DB_TYPE_CORES = new RequiredDbType("cores_info", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
	public static final RequiredDbType DB_TYPE_SDK_FEATURES = new RequiredDbType("sdk_features", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);

	// package properties
	public static final RequiredDbType DB_TYPE_PACKAGE_PROPERTIES = new RequiredDbType("package_properties", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
	public static final RequiredDbType DB_TYPE_PINS_MODEL = new RequiredDbType("pins_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_11_0);
	public static final RequiredDbType DB_TYPE_CLOCKS_MODULES = new RequiredDbType("module_clocks", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
	public static final RequiredDbType DB_TYPE_PERIPHERALS_COMPONENTS = new RequiredDbType("cfg_components", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);
	public static final RequiredDbType DB_TYPE_TEE_MODEL = new RequiredDbType("tee_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);

	// DCDX (DCD) files
	public static final RequiredDbType DB_TYPE_DCDX_MODEL = new RequiredDbType("dcdx_model", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_3_0);

	// tools UI
	public static final RequiredDbType DB_TYPE_TOOLS_UI = new RequiredDbType("tools_ui", DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);

	/**
	 * Starts empty and only grows; the same instance is shared by every call to getRequirements.
	 */
	private List<RequiredDbType> requirements = new ArrayList<>();

	protected AProcessorFilterForSwTools() {
		super();
	}

	@Override
	public @NonNull List<RequiredDbType> getRequirements() {
		// Returns the field itself rather than a copy, so it reflects requirements added later.
		return requirements;
	}

	/**
	 * Appends without checking for duplicates, so adding the same requirement twice lists it
	 * twice.
	 */
	protected void addRequrement(RequiredDbType requirement) {
		this.requirements.add(requirement);
	}

	/**
	 * Supplies the shared supported-derivatives object to the four-argument overload and may
	 * return null.
	 */
	protected @Nullable String getRequiredFile(IProcessorMasterToolInfo mcu, String partNumber, RequiredDbType requirement) {
		return getRequiredFile(mcu, partNumber, SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools(), requirement);
	}
	
	/**
	 * Resolves the MCU and SDK to tool info first, because the file lookup needs that info and not
	 * the raw selection.
	 */
	protected String getRequiredDbFile(IMcuIdentification mcu, String partNumber, RequiredDbType requirement) {
		String file = null;
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String sdkVersion = mcu.getSdkVersion();
		// Unlike isConfigurationSupported, the MCU name and SDK version go to the lookup as
		// returned, without UtilsText.safeString.
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), sdkVersion);
		if(info != null) {
			file = getRequiredFile(info, partNumber, derivatives, requirement);
		}
		else {
			// A missing tool info is logged as severe and leaves file null.
			this.getLogger().severe("Cannot get DB file of type: " + requirement.toString());
		}
		// The file is passed through UtilsText.safeString before it is returned, whether it stayed
		// null or came back from the lookup.
		return UtilsText.safeString(file);
	}
	
	protected String getRequiredDbFile(IMcuIdentification mcu, RequiredDbType requirement) {
		// The selection's package value serves as the part number.
		String partNum = mcu.getPackage();
		return getRequiredDbFile(mcu, partNum, requirement);
	}
	
	/**
	 * Supplies the logger that both lookup paths report failures to.
	 */
	protected abstract Logger getLogger();

	/**
	 * Reports false, with a warning, when no tool info exists for the MCU and SDK pair; otherwise
	 * the package decides.
	 */
	public boolean isConfigurationSupported(IMcuIdentification mcuSelection) {
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		String mcuStr = UtilsText.safeString(mcuSelection.getMcu());
		String sdk = UtilsText.safeString(mcuSelection.getSdkVersion());
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuStr, sdk);
		if (null == info) {
			getLogger().warning(MessageFormat.format("Cannot obtain Processor Master Tool Info for {0}{1}{2}. Processor will be marked as unsupported.", mcuStr, "@", sdk));
			return false;
		}
		return isPartNumberSupported(info, mcuSelection.getPackage());
	}
}
