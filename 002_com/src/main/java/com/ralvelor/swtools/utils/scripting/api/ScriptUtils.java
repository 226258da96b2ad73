package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.scripting.internal.StringOutWriter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;

/**
 * Script utilities API available for chip generators.
 */
@NonNullByDefault
public class ScriptUtils {

	/** Logger */
	private static final Logger LOGGER = LogManager.getLogger(ScriptUtils.class);

	/** number of bits represented by one hex digit */
	public static final int BITS_PER_HEX_DIGIT = 4;

	/** For storing arguments to export, key = arg name, value = arg values */

	private static Map<String, List<String>> exportedArguments = new HashMap<>();
	
	/**  arPkg parser object */
	@Nullable
	private static ScriptXMLDocument arPackAgeDoc = null;

	/**
	 * Adds pending values in the {@code bitFieldsConfig} list. List should contain {@link BitFieldInfo}s related to same
	 * register.
	 *
	 * @param bitFieldsConfig Memory for values configuration.
	 * @param peripheralAPI Parent peripheral.
	 * @param parentMem Register.
	 * @param target Added bitfield.
	 * @param pendingValue Pending value to set in hex form (without 0x).
	 * @param cacheable Flag which determines if the bitfield value is cacheable.
	 * @return Memory for values configuration.
	 */
	public List<BitFieldInfo> addBitfieldInfo(List<BitFieldInfo> bitFieldsConfig, IRegParentPeripheralAPI peripheralAPI,
		IRegisterAPI parentMem, IRegBitFieldAPI target, String pendingValue, boolean cacheable) {
		// pendingValue is parsed as base 16 without a prefix, so "1F" becomes 31. A "0x" prefix or
		// an empty string makes the BigInteger constructor throw NumberFormatException.
		BitFieldInfo bitFieldInfo = new BitFieldInfo(peripheralAPI, parentMem, target, new BigInteger(pendingValue, 16),
			cacheable);

		// The list passed in is changed in place and returned as the same object, so scripts can
		// chain calls.
		bitFieldsConfig.add(bitFieldInfo);
		return bitFieldsConfig;
	}

	/**
	 * Creates {@link BitFieldInfo} from given information. Method is used on scripts to avoid java API change
	 * @param registersDB
	 * 		Database of registers
	 * @param peripheralName
	 * 		Name of peripheral which contains register
	 * @param registerName
	 * 		Name of register which should be read
	 * @param bitFieldName
	 * 		Name of bit-field
	 * @param valueHex
	 * 		Hex value of bit-field value
	 * @return
	 * 		Bit-field info for given values or null when bit-field info can't be created from given values
	 */
	public @Nullable BitFieldInfo createBitFieldInfo(IRegistersDatabaseAPI registersDB, String peripheralName, String registerName,
			String bitFieldName, String valueHex) {
		// Unlike addBitfieldInfo, the value goes through NumberFormatter, and cacheable is always
		// false here. The result is null when the info cannot be created.
		return BitFieldInfo.create(peripheralName, registerName, bitFieldName, NumberFormatter.getBigInteger(valueHex), false, registersDB);
	}

	/**
	 * Converts values stored in {@link ArrayList<BitFieldInfo>} collection to {@link CollectionMap<IRegisterAPI,
	 * BitFieldInfo>} (which has easier access for possible futher manipulations).
	 *
	 * @param bitFieldsConfig ArrayList to be converted.
	 * @param affectedOnly add only registers affected by modified bitfield values to the map.
	 * @return CollectionMap.
	 */
	public CollectionMap<IRegisterAPI, BitFieldInfo> createRegistersMap(List<BitFieldInfo> bitFieldsConfig,
			boolean affectedOnly) {
		// The map is built first with every bitfield and pruned only afterwards, when affectedOnly
		// is set.
		CollectionMap<IRegisterAPI, BitFieldInfo> registersMap = createRegistersMap(bitFieldsConfig);
		if (affectedOnly) {
			removeUnmodifiedRegisters(registersMap);
		}
		return registersMap;
	}

	/**
	 * Converts values stored in {@link ArrayList<BitFieldInfo>} collection to {@link CollectionMap<IRegisterAPI,
	 * BitFieldInfo>} (which has easier access for possible futher manipulations).
	 *
	 * @param bitFieldsConfig ArrayList to be converted.
	 * @return CollectionMap.
	 */
	public CollectionMap<IRegisterAPI, BitFieldInfo> createRegistersMap(Collection<BitFieldInfo> bitFieldsConfig) {

		// LinkedHashMap keeps registers in the order they first appear in bitFieldsConfig, so
		// generated output order is stable. The per-register HashSet stores entries that are equal
		// by equals only once and has no order.
		CollectionMap<IRegisterAPI, BitFieldInfo> registersMap = new CollectionMap<>(LinkedHashMap.class, HashSet.class);

		// Iterate over ArrayList<BitFieldInfo> collection.
		for (BitFieldInfo bitFieldCfg : bitFieldsConfig) {
			// Add the bitfield configuration to set of modified bitfields of appropriate register
			// in CollectionMap.
			registersMap.add(bitFieldCfg.getRegisterAPI(), bitFieldCfg);
		}

		return registersMap;
	}

	/**
	 * Converts values stored in {@link ArrayList<BitFieldInfo>} collection to {@link CollectionMap<IRegisterAPI, BitFieldInfo>}
	 * (which has easier access for possible further manipulations). Returned collection will contain only modified registers.
	 * @param bitFieldsConfig
	 * 		Bit-fields information
	 * @return
	 * 		Map of only modified registers and only modified bit-field information
	 */
	public CollectionMap<IRegisterAPI, BitFieldInfo> createRegistersMapModifiedOnly(
			List<BitFieldInfo> bitFieldsConfig) {
		// Same as createRegistersMap(list, true).
		return createRegistersMap(bitFieldsConfig, true);
	}

	/**
	 * Removes all not affected register definitions (and bitfield definitions) from registers map.
	 *
	 * @param registersMap Collection map that will be reduced.
	 */
	public void removeUnmodifiedRegisters(CollectionMap<IRegisterAPI, BitFieldInfo> registersMap) {
		// Keys are only collected here and removed after the loop, because removing them while
		// iterating entrySet would modify the map during iteration.
		final List<IRegisterAPI> notAffectedRegs = new ArrayList<>();
		registersMap.entrySet().forEach(entry -> {
			// Get the actual bitFieldsInfo
			final Collection<BitFieldInfo> bitFieldsInfo = entry.getValue();
			// find the affectedBitFields
			final boolean _isWholeAffected = ScriptUtilsHelper.isWholeRegisterAffected(entry.getKey(), bitFieldsInfo);

			// if affected, check if some of them were modified
			if (_isWholeAffected) {
				// context modified
				if (CollectionsUtils.findAny(bitFieldsInfo, BitFieldInfo::isConfigured) != null) {
					// When the whole register is affected and at least one bitfield is configured,
					// the register is kept with all its bitfields, unconfigured ones included.
					// This return skips only to the next entry.
					return;
				}
			}

			// remove all unmodified fields
			bitFieldsInfo.removeIf(info -> !info.isConfigured());
			// Otherwise the unconfigured bitfields were just removed from the map's own value set.
			// The register stays only if some configured bitfield remains.
			if (bitFieldsInfo.isEmpty()) {
				// there is no modified or affected bitfield,
				// delete this register from the map
				notAffectedRegs.add(entry.getKey());
			}

		});
		// After this call, registers without any configured bitfield are gone from the map the
		// caller passed in.
		notAffectedRegs.forEach(registersMap::remove);
	}

	/**
	 * Creates maskedValue &lt;&lt; offset in String manner.
	 *
	 * @param hexValue the value
	 * @param offset the offset
	 * @param mask the mask to apply
	 * @return string in form "((value &lt;&lt; shift) &amp; mask)"
	 */
	@SuppressWarnings("null")
	public String createMaskedBitValueString(String hexValue, String offset, String mask) {
		//@formatter:off
	final StringBuilder sb = new StringBuilder("("); //$NON-NLS-1$
    // Inputs are inserted verbatim without checking. For example, "0x3", "4" and "0xF0" give
    // "((0x3 << 4) & 0xF0)".
    sb.append("(") //$NON-NLS-1$
                  .append(hexValue)
                  .append(" << ") //$NON-NLS-1$
                  .append(offset)
                  .append(")") //$NON-NLS-1$
               .append(" & ") //$NON-NLS-1$
                  .append(mask);
    sb.append(")"); //$NON-NLS-1$
		//@formatter:on

		return sb.toString();
	}

	/**
	 * Creates the string from {@link CollectionMap<IRegisterAPI, BitFieldInfo>} for every register in the collection.
	 *
	 * @param title the first line
	 * @param threeLinesTitle whether the title is written on three lines
	 * @param registersMap collection map to process
	 * @param writeAllRegisters if the definitions of unmodified bitfields should be written
	 * @param description the last line
	 * @return the inter-connected string
	 */
	@Deprecated
	public String writeRegistersMap(@Nullable String title, boolean threeLinesTitle,
			CollectionMap<IRegisterAPI, BitFieldInfo> registersMap, boolean writeAllRegisters,
			@Nullable String description) {
		// writeAllRegisters true maps to TO_AFTER_RESET and false maps to KEEP_VALUE.
		ScriptUtilsHelper.UnaffectedStrategy unaffectedStrategy = writeAllRegisters
				? ScriptUtilsHelper.UnaffectedStrategy.TO_AFTER_RESET
				: ScriptUtilsHelper.UnaffectedStrategy.KEEP_VALUE;
		return ScriptUtilsHelper.writeRegistersMap(null, title, threeLinesTitle, registersMap, unaffectedStrategy, description);
	}

	/**
	 * Creates the string from {@link CollectionMap<IRegisterAPI, BitFieldInfo>} for every register in the collection.
	 *
	 * @param title the first line
	 * @param threeLinesTitle whether the title is written on three lines
	 * @param registersMap collection map to process
	 * @param writeAllRegisters if the definitions of unmodified bitfields should be written
	 * @param description the last line
	 * @param useMacros whether to use macros for accessing registers or generate raw memory access
	 * @return the inter-connected string
	 */
	public String writeRegistersMap(@Nullable String title, boolean threeLinesTitle,
			CollectionMap<IRegisterAPI, BitFieldInfo> registersMap, boolean writeAllRegisters,
			@Nullable String description, boolean useMacros) {
		// writeAllRegisters true maps to TO_AFTER_RESET and false maps to KEEP_VALUE. useMacros is
		// passed through unchanged.
		ScriptUtilsHelper.UnaffectedStrategy unaffectedStrategy = writeAllRegisters
				? ScriptUtilsHelper.UnaffectedStrategy.TO_AFTER_RESET
				: ScriptUtilsHelper.UnaffectedStrategy.KEEP_VALUE;
		return ScriptUtilsHelper.writeRegistersMap(null, title, threeLinesTitle, registersMap, unaffectedStrategy, description, useMacros);
	}

	/**
	 * Creates the string from {@link CollectionMap<IRegisterAPI, BitFieldInfo>} for every register in the collection.
	 *
	 * @param title the first line
	 * @param threeLinesTitle whether the title is written on three lines
	 * @param registersMap collection map to process
	 * @param unaffectedStrategy strategy for unaffected value
	 * @param description the last line
	 * @return the inter-connected string
	 */
	@Deprecated
	public String writeRegistersMap(@Nullable String title, boolean threeLinesTitle,
			CollectionMap<IRegisterAPI, BitFieldInfo> registersMap, String unaffectedStrategy,
			@Nullable String description) {

		// An unknown strategy id does not stop generation. It falls back to KEEP_VALUE and logs a
		// severe message.
		ScriptUtilsHelper.UnaffectedStrategy affectedStrategy = ScriptUtilsHelper.UnaffectedStrategy.findById(unaffectedStrategy);
		if (affectedStrategy == null) {
			affectedStrategy = ScriptUtilsHelper.UnaffectedStrategy.KEEP_VALUE;
			LOGGER.severe("Unknow unaffected strateegy type: " + unaffectedStrategy + ", using "
					+ affectedStrategy.getId() + " instead.");
		}

		return ScriptUtilsHelper.writeRegistersMap(null, title, threeLinesTitle, registersMap, affectedStrategy,
				description);
	}

	/**
	 * Creates the string from {@link CollectionMap<IRegisterAPI, BitFieldInfo>} for every register in the collection.
	 *
	 * @param title the first line
	 * @param threeLinesTitle whether the title is written on three lines
	 * @param registersMap collection map to process
	 * @param unaffectedStrategy strategy for unaffected value
	 * @param description the last line
	 * @param useMacros whether to use macros for accessing registers or generate raw memory access
	 * @return the inter-connected string
	 */
	public String writeRegistersMap(@Nullable String title, boolean threeLinesTitle,
			CollectionMap<IRegisterAPI, BitFieldInfo> registersMap, String unaffectedStrategy,
			@Nullable String description, boolean useMacros) {

		// An unknown strategy id falls back to KEEP_VALUE with a severe log, just as in the
		// overload without useMacros.
		ScriptUtilsHelper.UnaffectedStrategy affectedStrategy = ScriptUtilsHelper.UnaffectedStrategy.findById(unaffectedStrategy);
		if (affectedStrategy == null) {
			affectedStrategy = ScriptUtilsHelper.UnaffectedStrategy.KEEP_VALUE;
			LOGGER.severe("Unknow unaffected strateegy type: " + unaffectedStrategy + ", using "
					+ affectedStrategy.getId() + " instead.");
		}

		return ScriptUtilsHelper.writeRegistersMap(null, title, threeLinesTitle, registersMap, affectedStrategy,
				description, useMacros);
	}

	/**
	 * Format {@link BigInteger} into Hex value with requested digits width
	 *
	 * @param value Value to be formatted
	 * @param valueLen Hex digits to be used
	 * @return Hex string without 0x prefix
	 */
	public String formatHexValue(BigInteger value, int valueLen) {
		return ScriptUtilsHelper.formatHexValue(value, valueLen);
	}
	
	/**
	 * Format hex value.
	 *
	 * @param value value
	 * @param valueLen Hex digits to be used
	 * @return string
	 */
	public String formatHexValue(long value, int valueLen) {
		// The long is wrapped with BigInteger.valueOf, so both overloads share one formatter.
		return ScriptUtilsHelper.formatHexValue(BigInteger.valueOf(value), valueLen);
	}

	/**
	 * Creates register assignment.
	 *
	 * @param peripheral the peripheral name
	 * @param register the register name
	 * @param value the assigned value
	 * @param orAssign if the value should be or-assigned
	 * @return the inter-connected string
	 */
	public String createAssign(@Nullable String peripheral, String register, String value,
			boolean orAssign) {
		// peripheral may be null and is passed to the helper unchanged.
		return ScriptUtilsHelper.createAssign(peripheral, register, value, orAssign);
	}

	/**
	 * Writes the given strings into a single string, where every item is in separate line with indent at the beginning
	 * of every line. As a separator each string has a vertical bar which is the last symbol of the trailing indent.
	 *
	 * The example:
	 * <pre>
	 * "item1
	 *  | item2
	 *  | item3"
	 * </pre>
	 *
	 * @param values the array of strings
	 * @param indent the indent value
	 * @return a single String
	 */
	public String createAssignValue(String[] values, int indent) {
		// A negative indent throws NegativeArraySizeException, and zero gives no leading spaces.
		// For example, {"A","B"} with indent 2 gives "A\n  | B". An empty array gives "".
		final char[] chars = new char[indent];
		Arrays.fill(chars, ' ');
		final String _indent = new String(chars);
		final StringJoiner join = new StringJoiner("\n" + _indent + "| ", "", "");
		join.setEmptyValue("");

		for (int index = 0; index < values.length; index++) {
			join.add(values[index]);
		}
		return join.toString();
	}

	/**
	 * Generates header comment
	 *
	 * @param title Header title
	 * @param threeLines whether the header is written on three lines
	 * @param headerFillChar character used to fill the header
	 * @return the header
	 */
	public String generateHeader(String title, boolean threeLines, char headerFillChar) {
		// The header is rendered into an in-memory writer and returned as text. No file is
		// created.
		StringOutWriter stringOutWriter = new StringOutWriter();
		ScriptUtilsHelper.generateHeader(stringOutWriter, title, threeLines, headerFillChar);
		return stringOutWriter.getText();
	}

	/**
	 * Gets the value of the specified environment variable, system property or CDT variable of current project. If
	 * named variable does not exist, function returns an empty string.
	 *
	 * @param variableName variable name
	 * @return The variable value
	 */
	public String getEnv(String variableName) {
		// Lookup order is environment variable, then JVM system property, then CDT variable of the
		// current project. The first non-null value wins, so an environment variable hides a
		// property of the same name.
		String value = System.getenv(variableName);
		if (value != null) {
			return value;
		}
		value = System.getProperty(variableName);
		if (value != null) {
			return value;
		}

		// Try within CDT
		final IProject project = ConfigurationUtils
				.getEclipseProject(SharedConfigurationFactory.getSharedConfigurationSingleton());
		// Without an Eclipse project for the shared configuration, the CDT step is skipped.
		if (project != null) {
			value = SWTFactoryProxy.INSTANCE.getCDTVariable(project, variableName);
			if (value != null) {
				return value;
			}
		}

		// A missing variable yields "", so callers cannot tell it apart from a variable set to an
		// empty value.
		return "";

	}

	/**
	 * @return Current state of headless switch
	 */
	public boolean getHeadlessState() {
		// true, if we run in headless mode from command-line
		return SWToolsProperties.isHeadlessOn();
	}

	/**
	 * Returns configuration name
	 *
	 * @return Configuration name, empty string if configuration has no name
	 */
	public String getConfigurationName() {
		// A configuration without a name gives "" rather than null.
		return UtilsText
				.safeString(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getName());
	}

	/**
	 * 
	 * Returns arguments that should be exported to code or null if there were not set
	 *
	 * @return Arguments to be exported
	 */
	public @Nullable List<String> getExportedArgs() {
		// The key must match exactly the one used in addArgumentsToExport. The result is null
		// until that key is stored.
		return getExportedArgumentsOf("-ExportArgs");
	}

	/**
	 * 
	 * Returns list or component IDs that should be exported to code
	 *
	 * @return Component IDs to be exported
	 */
	public @Nullable List<String> getExportedComponentIds() {
		// The key must match exactly the one used in addArgumentsToExport. The result is null
		// until that key is stored.
		return getExportedArgumentsOf("-ExportComponentIds");
	}

	/**
	 * 
	 * Exports arguments to be included in generated code
	 *
	 * @param key the type of arguments to export
	 * @param args list of arguments
	 */
	public void addArgumentsToExport(String key, List<String> args) {
		// A copy is stored, so later changes to the caller's list are not seen. The map is static
		// and shared by all instances, and a second call with the same key replaces the earlier
		// list.
		exportedArguments.put(key, new ArrayList<>(args));
	}

	/**
	 * Returns arguments exported for given type
	 *
	 * @param type the type of exported arguments
	 * @return the list of exported arguments or null
	 */
	public @Nullable List<String> getExportedArgumentsOf(String type) {
		// Returns the stored copy itself, or null for a key that was never added.
		return exportedArguments.get(type);
	}

	/**
	 * Returns stored arPackage document
	 * @return parsed document or null
	 */
	public @Nullable ScriptXMLDocument getArPackageDocument() {
		// The document is held in a static field, so every ScriptUtils instance sees the same
		// document until it is replaced.
		return arPackAgeDoc;
	}

	/**
	 * Stores parsed arPackage document
	 * @param doc
	 * 			document to be stored
	 */
	public void setArPackageDocument(@Nullable ScriptXMLDocument doc) {
		// Passing null clears the stored document for all instances.
		arPackAgeDoc = doc;
	}
}
