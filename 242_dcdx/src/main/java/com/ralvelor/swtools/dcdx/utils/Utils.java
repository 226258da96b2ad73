package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.Command;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.ICommand;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.RegisterData;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Utils
{
	public static final char ASTERISK_CHAR = '*';
	public static final char BINARY_ONE_CHAR = '1';
	public static final char BINARY_ZERO_CHAR = '0';

	private static final Logger LOGGER = LogManager.getLogger(Utils.class);

	// various numeric radixes for number conversion to string
	public static final int DEC_NUMBER_RADIX = 10;
	public static final int OCT_NUMBER_RADIX = 8;
	public static final int BIN_NUMBER_RADIX = 2;
	public static final int HEX_NUMBER_RADIX = 16;
	public static final String CRLF_TAB = "\r\n\t"; //$NON-NLS-1$

	public static final int REGISTER_SIZE_LIMIT = 32;

	private Utils()
	{
		// static class constructor
	}

	/**
	 * Gets the register address from the row. The value is represented by model value in the row.
	 * The row contains register address represented by {@code BigInteger} value or register represented by
	 * {@code RegisterData} instance. In the case of the register the address is needed for the
	 * current active processor core
	 * 
	 * @param rowValue row of the DCD switch
	 * @return the register address
	 */
	public static BigInteger getRegisterAddressFromRow(RowValue rowValue)
	{
		// set default address value to -1 for not found register
		BigInteger address = BigInteger.valueOf(-1);

		Object registerValue = rowValue.getAddress().getModelValue();
		if (registerValue instanceof BigInteger)
		{
			address = (BigInteger) registerValue;
		}
		else if (registerValue instanceof RegisterData)
		{
			// get current core ID to get register address for this core
			ProcessorCore core = Controller.getInstance().getProfile().getSelectedCore();
			BigInteger addressValue = ((RegisterData) registerValue).getAddress(core.getID());
			// set the address to found address
			address = addressValue != null ? addressValue : address;
		}
		return address;
	}

	/**
	 * Gets the register from the row. The value is represented by model value in the row.
	 * The row contains register address represented by {@code BigInteger} value or register represented by
	 * {@code RegisterData} instance. In the case of register address the register is found using the address in
	 * loaded profile.
	 * 
	 * @param rowValue row of the DCD switch
	 * @return the found register in profile or {@code null}
	 */
	public static @Nullable RegisterData getRegisterFromRow(RowValue rowValue, IProfile profile)
	{
		Object registerValue = rowValue.getAddress().getModelValue();
		if (registerValue instanceof BigInteger)
		{
			BigInteger address = (BigInteger) registerValue;
			// get current core ID to get register address for this core
			String coreId = profile.getSelectedCore().getID();
			// Several registers can share one address; this returns only the first. Use
			// getRegistersFromRow to get all of them.
			return CollectionsUtils.findFirst(profile.getRegisters().getRegistersData(), r -> address.equals(r.getAddress(coreId)));
		}
		else if (registerValue instanceof RegisterData)
		{
			return (RegisterData) registerValue;
		}
		return null;
	}

	/**
	 * Gets all the registers from the row having same address. The value is represented by model value in the row.
	 * The row contains register address represented by {@code BigInteger} value or register represented by
	 * {@code RegisterData} instance. In the case of register address the register is found using the address in
	 * loaded profile.
	 * 
	 * @param rowValue row of the DCD switch
	 * @param profile profile with registers for the provided address
	 * @return collection of registers in profile having the same address or empty collection
	 */

	public static Collection<RegisterData> getRegistersFromRow(RowValue rowValue, IProfile profile)
	{
		Object registerValue = rowValue.getAddress().getModelValue();
		if (registerValue instanceof BigInteger)
		{
			BigInteger address = (BigInteger) registerValue;
			// get current core ID to get register address for this core
			String coreId = profile.getSelectedCore().getID();
			return profile.getRegisters().getRegistersData().stream().filter(r -> address.equals(r.getAddress(coreId)))
					.collect(Collectors.toList());
		}
		else if (registerValue instanceof RegisterData)
		{
			return CollectionsUtils.asList((RegisterData) registerValue);
		}
		return CollectionsUtils.emptyList();
	}

	/**
	 * Gets the peripheral from the row. Peripheral is available only when the row address is represented
	 * using register model value or register address represented by integer value can be found in loaded profile.
	 * 
	 * @param rowValue row of the DCD switch
	 * @param profile profile with registers for the provided address
	 * @return peripheral allocating the provide address or empty string
	 */
	public static String getPeripheralFromRow(RowValue rowValue, IProfile profile)
	{
		Object registerValue = rowValue.getAddress().getModelValue();
		if (registerValue instanceof RegisterData)
		{
			return ((RegisterData) registerValue).getPeripheralName();
		}
		else if (registerValue instanceof BigInteger)
		{
			// Only the low 32 bits of the row address take part in the comparison.
			int addressInt = ((BigInteger) registerValue).intValue();
			// get current core ID to get register address for this core
			String coreId = profile.getSelectedCore().getID();
			for (RegisterData reg : profile.getRegisters().getRegistersData())
			{
				short width = reg.getRegister().getWidth();
				BigInteger regAddress = reg.getAddress(coreId);
				// The register covers width/8 bytes from its address for the selected core. A
				// 32-bit register at 0x40000000 covers 0x40000000 to 0x40000003. The first
				// matching register in profile order wins.
				if (regAddress != null && regAddress.intValue() <= addressInt && addressInt < (regAddress.intValue() + (width / 8)))
				{
					return reg.getPeripheralName();
				}
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Gets the unique peripheral names from the rows. The peripheral names are available only when the row address is represented
	 * using register model value or register address represented by integer value can be found in loaded profile.
	 * 
	 * @param rows rows of the DCD switch
	 * @param profile profile with registers for the provided address
	 * @return unique peripheral names allocating the provide addresses in the rows or empty collection
	 */
	public static Collection<String> getPeripherals(Collection<Row> rows, IProfile profile)
	{
		// Insertion order keeps peripherals in first-seen row order without duplicates. Rows with
		// no peripheral are skipped.
		Set<String> prphs = new LinkedHashSet<>();
		for (Row row : rows)
		{
			String peripheral = getPeripheralFromRow(row.getValue(), profile);
			if (!peripheral.isEmpty())
			{
				prphs.add(peripheral);
			}
		}
		return prphs;
	}

	/**
	 * Parses register address or register ID to corresponding model value.
	 * 
	 * @param uiValue the register address or register ID
	 * @return the composite value with parsed address or ID
	 */
	public static CompositeValue parseRegisterFromTextValue(String uiValue, IProfile profile)
	{
		// A register ID takes precedence, so text that is both an ID and a number resolves to the
		// register. Empty text gives CompositeValue.EMPTY.
		if (!uiValue.isEmpty())
		{
			// try to find register by ID
			RegisterData register = profile.getRegisters().getRegisterByID(uiValue);
			if (register != null)
			{
				return new CompositeValue(register, uiValue);
			}
			else
			{
				// try to parse register address
				try
				{
					// Register addresses accept number suffixes, unlike plain values in
					// parseNumberFromTextValue.
					return new CompositeValue(NumberFormatter.getBigIntegerWithSuffix(uiValue), uiValue);
				}
				catch (NumberFormatException e)
				{
					LOGGER.warning(MessageFormat.format("''{0}'' is not valid register or register address", uiValue)); //$NON-NLS-1$
				}
			}
		}
		return CompositeValue.EMPTY;
	}

	/**
	 * Parses number represented by radix 10 or 16 to {@link BigInteger} value
	 * 
	 * @param uiValue the number represented in hexadecimal or decimal format
	 * @return the number represented by {@link BigInteger} in model value
	 */
	public static CompositeValue parseNumberFromTextValue(String uiValue)
	{
		if (!uiValue.isEmpty())
		{
			try
			{
				BigInteger value = NumberFormatter.getBigInteger(uiValue);
				// Only non-negative values are accepted; zero passes.
				if (value.signum() != -1) // value is not negative
				{
					return new CompositeValue(NumberFormatter.getBigInteger(uiValue), uiValue);
				}
				else
				{
					LOGGER.severe(MessageFormat.format("''{0}'' is negative value which is not allowed", uiValue)); //$NON-NLS-1$
				}
			}
			catch (NumberFormatException e)
			{
				LOGGER.severe(MessageFormat.format("''{0}'' is not valid number", uiValue)); //$NON-NLS-1$
			}
		}
		return CompositeValue.EMPTY;
	}

	/**
	 * Parses 2 masks in format 'clr:%binary,set:%binary' (with or without spaces) to ClrSetMask value
	 * 
	 * @param uiValue the masks in format 'clr:%binary,set:%binary'
	 * @return the mask represented by {@link ClrSetMask} in model value
	 */
	public static CompositeValue parseClrSetMaskFromTextValue(String uiValue)
	{
		if (!uiValue.isEmpty())
		{
			String textWithoutWS = uiValue.replaceAll("\\s+", ""); //$NON-NLS-1$ //$NON-NLS-2$ remove all spaces

			// check format '<clr>,<set>
			String[] masks = textWithoutWS.split(",", 2); //$NON-NLS-1$
			// The split is limited to 2, so any further comma stays in the second part. The clr
			// and set parts may come in either order: "clr: 0x3, set: 0x4" gives clear 3 and set
			// 4. Two "set:" parts leave clr null and the text is rejected.
			if (masks.length == 2) // masks are separated with comma
			{
				// try to find 'set:xxx' and 'clr:xxx' paterns
				String setMask = CollectionsUtils.nullableOptionalGet(
						Arrays.stream(masks).filter(m -> m.startsWith("set:")).map(m -> m.replace("set:", "")).findFirst()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String clrMask = CollectionsUtils.nullableOptionalGet(
						Arrays.stream(masks).filter(m -> m.startsWith("clr:")).map(m -> m.replace("clr:", "")).findFirst()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (setMask != null && clrMask != null)
				{
					try
					{
						// both masks parsed, create ClrSetMask
						ClrSetMask clrSetMask = new ClrSetMask(NumberFormatter.getBigIntegerWithSuffix(clrMask),
								NumberFormatter.getBigIntegerWithSuffix(setMask));
						return new CompositeValue(clrSetMask, uiValue);
					}
					catch (NumberFormatException e)
					{
						// the mask values are not valid numbers
						LOGGER.severe(MessageFormat.format("''{0}'' contains invalid set/clear mask", uiValue)); //$NON-NLS-1$
						return CompositeValue.EMPTY;
					}
				}

			}
			LOGGER.severe(MessageFormat.format("''{0}'' is not valid ClrSetMask value", uiValue)); //$NON-NLS-1$
		}
		return CompositeValue.EMPTY;
	}

	/**
	 * Gets the command by id or name from the provided command settings.
	 * 
	 * @param cmdIdName the command id or name
	 * @param commandSettings command settings where to search for command
	 * @return the command found in the command settings or {@link Command#NA}
	 */
	public static ICommand getCommandByIdName(String cmdIdName, ICommandSettings commandSettings)
	{
		ICommand command = null;
		if (!cmdIdName.isEmpty())
		{
			// Matches either the id or the display name. The result is never null, because
			// Command.NA stands for "not found".
			command = CollectionsUtils.findFirst(commandSettings.getCommands(), c -> c.getId().equals(cmdIdName) || c.getName().equals(cmdIdName));
			if (command == null && !CommandType.NA.getId().equals(cmdIdName) && !CommandType.NA.getName().equals(cmdIdName))
			{
				// The legacy write-bitfields id or name is mapped to the write_clear_and_set_bits
				// command.
				if ("write_bitfields".equals(cmdIdName) || "Write - bitfields".equals(cmdIdName)) //$NON-NLS-1$ //$NON-NLS-2$
				{
					LOGGER.info(MessageFormat.format("''{0}'' command id is deprecated and will be replaced by ''{1}'' id", //$NON-NLS-1$
							cmdIdName, "write_clear_and_set_bits")); //$NON-NLS-1$
					command = CollectionsUtils.findFirst(commandSettings.getCommands(), c -> c.getId().equals("write_clear_and_set_bits")); //$NON-NLS-1$
				}
				else
				{
					LOGGER.warning(MessageFormat.format("''{0}'' is not supported command id/name", cmdIdName)); //$NON-NLS-1$
				}
			}
		}

		return (command != null) ? command : Command.NA;
	}

	/**
	 * Gets the command by action type from the provided command settings.
	 * 
	 * @param actionType the action type
	 * @param commandSettings command settings where to search for command
	 * @return the command found in the command settings or {@link Command#NA}
	 */
	public static ICommand getCommandByActionId(ActionType actionType, ICommandSettings commandSettings)
	{
		// When several commands share the action type, the first one in settings order is
		// returned.
		@Nullable
		ICommand command = CollectionsUtils.findFirst(commandSettings.getCommands(), c -> c.getActionType().equals(actionType));

		if (command == null)
		{
			command = Command.NA;
			LOGGER.warning(MessageFormat.format("''{0}'' is not supported action type", actionType)); //$NON-NLS-1$
		}
		return command;
	}

	/**
	 * Joins the bytes with ", "; an empty array gives an empty string.
	 */
	public static String formatBytesHexaPrefix(byte[] bytes)
	{
		StringBuilder buffer = new StringBuilder();
		for (int index = 0; index < bytes.length; index++)
		{
			if (index != 0)
			{
				buffer.append(", "); //$NON-NLS-1$
			}
			buffer.append(NumberFormatter.formatHexadecimalWithHexaPrefix(bytes[index]));
		}
		return buffer.toString();
	}

	public static RowValue restoreCommand(StorageDCDxCommand storageCommand, IProfile profile)
	{
		return restoreCommand(storageCommand, profile, false);
	}

	/**
	 * @param storageCommand
	 * @param profile
	 * @param strict set to <code>true</code> if restoring commands are intented to import on UI
	 */
	private static RowValue restoreCommand(StorageDCDxCommand storageCommand, IProfile profile, boolean strict)
	{
		List<CollectionsUtils.Pair<Level, String>> problems = new ArrayList<>();

		// restore command itself
		String cmdId = storageCommand.getCommandType();
		String storageAddress = storageCommand.getAddress();
		String storageValue = storageCommand.getValue();
		String storageText = new StringBuilder("[") //$NON-NLS-1$
				.append("commandType=") //$NON-NLS-1$
				.append(cmdId) //
				.append(", address=") //$NON-NLS-1$
				.append(storageAddress) //
				.append(", value=") //$NON-NLS-1$
				.append(storageValue) //
				.append("]") //$NON-NLS-1$
				.toString();
		ICommandSettings commandSettings = profile.getProcessor().getCommandSettings();
		ICommand command = getCommandByIdName(cmdId, commandSettings);
		// An unknown id yields Command.NA, but an id that is literally NA is valid and not
		// reported.
		if (CommandType.NA.equals(command.getCommandType()) && !CommandType.NA.getId().equals(cmdId))
		{
			// command not found
			problems.add(new CollectionsUtils.Pair<Level, String>(Level.SEVERE, MessageFormat.format(Messages.get().Utils_CanNotRestoreCommand, cmdId)));
		}

		// address
		String errorMessage = Messages.get().Utils_CanNotRestoreValue;
		CompositeValue address = Utils.parseRegisterFromTextValue(UtilsText.safeString(storageAddress), profile);
		// A null storage field means the parameter was absent and is not an error. Only text that
		// is present but unparsable is reported.
		if (storageAddress != null && address.isEmpty())
		{
			String message = MessageFormat.format(Messages.get().Utils_CanNotRestoreRegister, storageAddress, storageText);
			if (!strict)
			{
				// Outside strict mode, the message is marked as a data problem rather than user
				// input.
				message = new StringBuilder("[SDK/DATA] ").append(message).toString(); //$NON-NLS-1$
			}
			problems.add(new CollectionsUtils.Pair<Level, String>(Level.SEVERE, message));
		}

		// value
		String uiValue = UtilsText.safeString(storageValue);
		// Mask syntax is tried only for clear-and-set commands whose text mentions "clr:" or
		// "set:". Everything else must be a plain non-negative number.
		CompositeValue value = ActionType.WRITE_CLEAR_AND_SET_BITS.equals(command.getActionType())
				&& (uiValue.contains("clr:") || uiValue.contains("set:")) ? Utils.parseClrSetMaskFromTextValue(uiValue) //$NON-NLS-1$ //$NON-NLS-2$
				: Utils.parseNumberFromTextValue(uiValue);
		if (storageValue != null && value.isEmpty())
		{
			problems.add(new CollectionsUtils.Pair<Level, String>(Level.SEVERE, MessageFormat.format(errorMessage, storageValue, storageText)));
		}

		// size
		HeaderParameters.TargetWidth size = CollectionsUtils.findAny(commandSettings.getSizes(command), s -> s.getName().equals(storageCommand.getValueWidth()));
		CompositeValue width = (size != null) ? new CompositeValue(size, size.getName()) : CompositeValue.EMPTY;
		if (storageCommand.getValueWidth() != null && width.isEmpty())
		{
			problems.add(new CollectionsUtils.Pair<Level, String>(Level.SEVERE, MessageFormat.format(errorMessage, storageCommand.getValueWidth(), storageText)));
		}

		// watchdog count
		CompositeValue checkCount = Utils.parseNumberFromTextValue(UtilsText.safeString(storageCommand.getCheckCount()));
		if (storageCommand.getCheckCount() != null && checkCount.isEmpty())
		{
			problems.add(new CollectionsUtils.Pair<Level, String>(Level.SEVERE, MessageFormat.format(errorMessage, storageCommand.getCheckCount(), storageText)));
		}

		// comment
		String comment = UtilsText.safeString(storageCommand.getComment());

		// errors
		for (CollectionsUtils.Pair<Level, String> problem : problems)
		{
			if (strict)
			{
				String message = problem.getSecond();
				// Logging to the user log must happen in a UI job context, so it goes through
				// UIJobHelper.
				UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().log(problem.getFirst(), message, "DCDx"), "DCD restore command", null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				LOGGER.log(problem.getFirst(), problem.getSecond());
			}
		}
		return (strict && !problems.isEmpty()) ? RowValue.EMPTY // do not restore commands with issues on import
				: new RowValue(command, address, value, width, checkCount, comment, new StepNumber(0));
	}

	/**
	 * Restores all command rows from the provided string. Command rows are separated by line break
	 * (\n or \r\n)
	 * 
	 * @param profile the profile for parsing the command rows
	 * @return collection of restored rows from string
	 */
	public static @Nullable Collection<RowValue> restoreCommands(String commands, IProfile profile, boolean strict)
	{
		Collection<RowValue> result = new ArrayList<>();
		boolean anyError = false;
		for (String line : commands.split("\\r\\n|\\n")) //$NON-NLS-1$ // be able to parse text using Windows or UNIX line separators
		{
			// Only truly empty lines are skipped. A whitespace-only line is trimmed and parsed.
			if (!line.isEmpty())
			{
				RowValue rowValue = Utils.restoreCommand(YamlHelper.parseStorageCommandFromYaml(line.trim()), profile, strict);
				Collection<String> missingParams = Utils.checkCommandParams(rowValue);
				if (!missingParams.isEmpty() && strict)
				{
					UIJobHelper.runNowOrInJob(() -> //
					missingParams.forEach(p -> UserLogger.getInstance().log(Level.WARNING,
							MessageFormat.format(Messages.get().Utils_MissingCommandParameter, p, line), "DCDx")), //$NON-NLS-1$
							"DCD restore commands", null); //$NON-NLS-1$
					anyError |= true;
				}
				else
				{
					result.add(rowValue);
				}
			}
		}
		return anyError ? null : result;
	}

	/**
	 * Checks missing mandatory parameters in the command row. Missing parameters are returned as string collection.
	 * The command is always mandatory. For <code>CHECK</code> and <code>WRITE</code> command types
	 * <code>address</code>, <code>value</code> and <code>size</code> are mandatory too.
	 * 
	 * @param rowValue the row to check
	 * @return missing mandatory parameter names in the row
	 */
	public static Collection<String> checkCommandParams(RowValue rowValue)
	{
		Collection<String> result = new ArrayList<>();
		if (rowValue.getCommand() == Command.NA)
		{
			result.add("command"); //$NON-NLS-1$
		}

		CommandType cmdType = rowValue.getCommand().getCommandType();
		// Only CHECK and WRITE need address, value and size; other command types need only the
		// command.
		if (cmdType == CommandType.CHECK || cmdType == CommandType.WRITE)
		{
			if (rowValue.getAddress() == CompositeValue.EMPTY)
			{
				result.add("address"); //$NON-NLS-1$
			}

			if (rowValue.getValue() == CompositeValue.EMPTY)
			{
				result.add("value"); //$NON-NLS-1$
			}

			if (rowValue.getSize() == CompositeValue.EMPTY)
			{
				result.add("size"); //$NON-NLS-1$
			}

		}
		return result;
	}

	/**
	 * Creates clear and set mask values from provided bit fields.
	 *
	 * @param bitFields bit field ids and set of values.
	 * @return clear and set mask.
	 */
	public static ClrSetMask getClrSetMaskFromBitFields(Map<BitField, CompositeValue> bitFields)
	{
		BigInteger setMask = BigInteger.ZERO;
		BigInteger clrMask = BigInteger.ZERO;

		for (Map.Entry<BitField, CompositeValue> entry : bitFields.entrySet())
		{
			IRegBitFieldAPI bitField = entry.getKey().getBitField();

			short width = bitField.getWidth();
			short offset = bitField.getOffset();

			Object modelValue = entry.getValue().getModelValue();
			if (modelValue != null)
			{
				String value = getBitFieldValue(bitField, modelValue);

				// In the set mask, keep bits ('*') must not set anything, so they become 0.
				String setBitFieldText = value.replaceAll("\\*", BigInteger.ZERO.toString()); //$NON-NLS-1$
				// A lone "*" keeps the whole field. Its clear text is all ones, which negate turns
				// into no cleared bits.
				String clrBitFieldText = value.equals("*") ? createMaxBinary(width) : createClrBitFieldText(value, width); //$NON-NLS-1$

				BigInteger setBfMask = BigInteger.ZERO;
				BigInteger clrBfMask = BigInteger.ZERO;
				try
				{
					setBfMask = NumberFormatter.getBigInteger("0b" + setBitFieldText); //$NON-NLS-1$
					// The clear text carries 1 for bits to set or keep and 0 for bits to clear, so
					// negating over the field width yields the bits to clear. A value shorter than
					// the width clears the higher bits: value "1", width 3 gives set 0b001 and
					// clear 0b110.
					clrBfMask = negate(NumberFormatter.getBigInteger("0b" + clrBitFieldText), width); //$NON-NLS-1$
					// add bit field to both masks
					setMask = setMask.or(setBfMask.shiftLeft(offset));
					clrMask = clrMask.or(clrBfMask.shiftLeft(offset));
				}
				catch (NumberFormatException e)
				{
					LOGGER.warning("BiField: " + entry.getKey().getId() + "has incorrect value: " + entry.getValue() + " Default value is used instead."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			else
			{
				LOGGER.warning("BiField: " + entry.getKey().getId() + "has incorrect value: " + entry.getValue() + " Default value is used instead."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return new ClrSetMask(clrMask, setMask);
	}

	/**
	 * Binary text with '*' and a lone "*" stay as written. Any other value is parsed and converted
	 * to plain binary digits without the "0b" prefix. A value that fails to parse becomes "*", so
	 * the field is kept.
	 */
	private static String getBitFieldValue(IRegBitFieldAPI bitField, Object modelValue)
	{
		String value = modelValue.toString();
		boolean binaryWithAsterisk = (value.startsWith("0b") && value.contains("*")) || (value.equals("*")); //$NON-NLS-1$ //$NON-NLS-2$

		if (!binaryWithAsterisk && !value.isEmpty())
		{
			try
			{
				value = NumberFormatter.getBigIntegerWithSuffix(value).toString(BIN_NUMBER_RADIX);
			}
			catch (NumberFormatException e)
			{
				LOGGER.log(Level.SEVERE, new StringBuilder("Invalid value of bitfield ").append(bitField).toString(), e);//$NON-NLS-1$
				value = "*"; //$NON-NLS-1$
			}
		}
		return value;
	}

	/**
	 * Only a leading '*' extends keep to the padded high bits. Every '*' then counts as 1, so
	 * after negation the bit is not cleared.
	 */
	private static String createClrBitFieldText(String value, short width)
	{
		String result = value.startsWith("*") ? fillOnes(value, width) : value; //$NON-NLS-1$
		return result.replaceAll("\\*", BigInteger.ONE.toString()); //$NON-NLS-1$
	}

	public static String buildBitFieldName(IRegBitFieldAPI bitField)
	{
		short width = bitField.getWidth();
		short offset = bitField.getOffset();

		StringBuilder name = new StringBuilder(bitField.getName().isEmpty() ? Messages.get().BitFieldsDialog_Reserved : bitField.getName());
		// endBit is the highest bit of the field. Offset 4, width 3 gives bit 6, shown as the
		// range 6 to 4. A nameless field uses the reserved label.
		String endBit = Integer.toString(offset + width - 1);
		if (width == 1)
		{
			name.append(MessageFormat.format(Messages.get().BitFieldsDialog_SingleBitSuffix, endBit));
		}
		else
		{
			name.append(MessageFormat.format(Messages.get().BitFieldsDialog_MultiBitSuffix, endBit, Short.toString(offset)));
		}
		return name.toString();
	}

	/**
	 * gets the value of bit fields in the @param register calculated from the @param maskValue
	 * 
	 * @param maskValue mask value split to bit fields values
	 * @param register used for getting bit field definition and allocation
	 * @param useAsterisk saves maskValue from clear and set mask to clear binary as a bit field mask
	 * @return the map representing bit field values
	 */
	public static Map<BitField, CompositeValue> getBitFieldValuesFromClrSetMask(ClrSetMask maskValue, RegisterData register, boolean useAsterisk)
	{
		// map to save bit fields and their values
		Map<BitField, CompositeValue> result = new HashMap<>();

		register.getBitFields().forEach(x -> {
			IRegBitFieldAPI bitField = x.getBitField();
			// get the bit field allocation in register
			short offset = bitField.getOffset();
			short bitFieldWidth = bitField.getWidth();
			short registerWidth = x.getRegister().getWidth();

			// get bits allocated to this bit field in clear and set mask value
			BigInteger clrBits = (maskValue.getClrMask().shiftLeft(registerWidth - (offset + bitFieldWidth))).shiftRight(registerWidth - bitFieldWidth);
			BigInteger setBits = (maskValue.getSetMask().shiftLeft(registerWidth - (offset + bitFieldWidth))).shiftRight(registerWidth - bitFieldWidth);

			String clrBitsText = clrBits.toString(BIN_NUMBER_RADIX);
			String setBitsText = setBits.toString(BIN_NUMBER_RADIX);

			String textValue = Utils.replaceBits(bitFieldWidth, clrBitsText, setBitsText, useAsterisk);
			result.put(x, Utils.createBitFieldValue(x, textValue));
		});
		return result;
	}

	// Replace bits in the texts representing clr and set mask according the bitfieldWidth
	public static String replaceBits(short bitFieldWidth, String clrBitsText, String setBitsText, boolean useAsterisk)
	{
		// bit field value to create text representation
		StringBuilder bitFieldValue = new StringBuilder();
		// iterate all bits to create right board for bif fields:
		for (int i = 0; i < bitFieldWidth; i++)
		{
			// get clr and set char in the left if the row texts
			int clrIndex = clrBitsText.length() - 1 - i;
			int setIndex = setBitsText.length() - 1 - i;
			// the non available bit interpreted as 0 to prevent exception in loop
			char clr = (clrIndex >= 0) ? clrBitsText.charAt(clrIndex) : '0';
			char set = (setIndex >= 0) ? setBitsText.charAt(setIndex) : '0';

			if (clr == '0' && set == '0') // 00
			{
				bitFieldValue.insert(0, useAsterisk ? '*' : '0');
			}
			else if (clr == '0' && set == '1') // 01
			{
				bitFieldValue.insert(0, '1');
			}
			else if (clr == '1' && set == '0') // 10
			{
				bitFieldValue.insert(0, '0');
			}
		}
		String textValue = bitFieldValue.toString();
		// if only asterisks => use single asterisk as text representation of bit field value
		textValue = textValue.chars().allMatch(c -> ASTERISK_CHAR == c) ? "*" : "0b" + textValue.replaceFirst("^0+(?!$)", ""); //$NON-NLS-1$ //$NON-NLS-2$ // allMatch returns true for empty string too
		return textValue;
	}

	/**
	 * Converts the text representation of the number value from one radix to another.
	 * 
	 * @param text the value to convert
	 * @param radixSrc the text representation of the number radix (0x for hexa, 0b for binary)
	 * @return the value converted to default radix number format (dec, 0x hexa, 0b binary)
	 */
	public static String convertValueRadix(String text, String radixSrc)
	{
		if (text.isEmpty())
		{
			return text; // nothing to convert
		}

		// get target prefix and radix to convert
		String prefix = ""; //$NON-NLS-1$
		int radix;
		// An empty radix source defaults to hexadecimal. Digits are upper-cased after the
		// lowercase prefix: "255" with "0x" gives "0xFF".
		if (radixSrc.startsWith("0x") || radixSrc.isEmpty()) //$NON-NLS-1$
		{
			radix = Utils.HEX_NUMBER_RADIX;
			prefix = "0x"; //$NON-NLS-1$
		}
		else if (radixSrc.startsWith("0b")) //$NON-NLS-1$
		{
			radix = Utils.BIN_NUMBER_RADIX;
			prefix = "0b"; //$NON-NLS-1$
		}
		else
		{
			radix = Utils.DEC_NUMBER_RADIX;
		}

		BigInteger value;
		try
		{
			value = NumberFormatter.getBigIntegerWithSuffix(text);
		}
		catch (NumberFormatException e)
		{
			LOGGER.severe(MessageFormat.format("Invalid value {0}", text)); //$NON-NLS-1$
			// With assertions disabled, invalid text is returned unchanged.
			assert false;
			return text;
		}

		return prefix + value.toString(radix).toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Creates clr and mask from the value
	 * Binary values interpreted as 0b prefix followed by clr mask values with '0' and set mask values with '1'.
	 * The following characters are allowed for represents clr and mask for each bit
	 * 00 represents '*' it means keep the value of the bit to get just value for set mask
	 * 10 represents '0' zero to clear the value of the bit
	 * 01 represents '1' one to set the value of the bit
	 * 
	 * @return the clear and set mask or <code>null</code> if the value can't be converted
	 */
	public static @Nullable ClrSetMask getMaskFromTextValue(String value, @Nullable RegisterData register, boolean isAsteriskAllowed)
	{
		if (value.isEmpty())
		{
			// empty value
			return null;
		}

		// A lone "*" means every bit is kept, so both masks are zero.
		if (isAsteriskAllowed && value.equals("*")) //$NON-NLS-1$
		{
			// the value for keeping description for all bits
			return new ClrSetMask(BigInteger.ZERO, BigInteger.ZERO);
		}

		ClrSetMask mask = null;
		StringBuilder setTextBuilder = new StringBuilder();
		StringBuilder clrTextBuilder = new StringBuilder();
		boolean hasUnsupportedChar = false;
		try
		{
			// A bare "0b" is not treated as binary; it goes through number parsing instead.
			boolean isBinary = value.startsWith("0b") && value.length() > 2; //$NON-NLS-1$
			// A negative number's binary text starts with '-', which the loop rejects, so the
			// method returns null.
			String valueToProcess = isBinary ? value.replaceFirst("0b", "") : NumberFormatter.getBigInteger(value).toString(BIN_NUMBER_RADIX); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// classic hexadecimal number => translate to binary using full value to ensure that it is <= register size
			short width = (register != null) ? register.getRegister().getWidth() : REGISTER_SIZE_LIMIT;
			// fill zeros on the left to achieve full register width
			valueToProcess = Utils.fillZeros(valueToProcess, width);

			// parse and proceed all bits in binary representation
			for (int i = 0; i < valueToProcess.length(); i++)
			{
				char binaryChar = valueToProcess.charAt(i);
				switch (binaryChar)
				{
					case BINARY_ZERO_CHAR: // clear bits
					{
						setTextBuilder.append(BINARY_ZERO_CHAR);
						clrTextBuilder.append(BINARY_ONE_CHAR);
					}
					break;
					case Utils.BINARY_ONE_CHAR: // set bits
					{
						setTextBuilder.append(BINARY_ONE_CHAR);
						clrTextBuilder.append(BINARY_ZERO_CHAR);
					}
					break;
					case Utils.ASTERISK_CHAR: // keep value of bit
						if (isAsteriskAllowed)
						{
							// leave value 0 in binary representation to keep value of bit
							setTextBuilder.append(BINARY_ZERO_CHAR);
							clrTextBuilder.append(BINARY_ZERO_CHAR);
							break;
						}
						//$FALL-THROUGH$
					default:
						LOGGER.warning("'" + value + "' contains unsupported characters."); //$NON-NLS-1$ //$NON-NLS-2$
						hasUnsupportedChar = true;
				}

				// The first unsupported character stops the loop. The method then returns null
				// even though a mask was still built from the partial texts.
				if (hasUnsupportedChar)
				{
					break; // break loop
				}

			}
			// String value of clr and set mask
			BigInteger clrValue = NumberFormatter.getBigInteger("0b" + clrTextBuilder.toString()); //$NON-NLS-1$
			BigInteger setValue = NumberFormatter.getBigInteger("0b" + setTextBuilder.toString()); //$NON-NLS-1$

			mask = new ClrSetMask(clrValue, setValue);
		}
		catch (NumberFormatException e)
		{
			LOGGER.info("'" + value + "' cant't be converted to clear and set mask value"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// return null for unsupported characters
		return hasUnsupportedChar ? null : mask;
	}

	/**
	 * Inverts only the low bitsOfInterest bits of the number's low 32 bits and returns them as a
	 * non-negative value. Width 4, number 0b0101: ~5 masked with 0xF gives 0b1010, i.e. 10.
	 * Expected widths are 1 to 32.
	 */
	public static BigInteger negate(BigInteger number, int bitsOfInterest)
	{
		// A 32-bit mask would make the int result negative, and BigInteger.valueOf would keep that
		// sign. So 32 is handled as 31 masked bits, and bit 31 is restored from the sign of the
		// negated value.
		boolean is32Bits = false;
		if (bitsOfInterest == 32)
		{
			is32Bits = true;
			bitsOfInterest = 31;
		}
		int negated = ~(number.intValue());
		int mask = -1 >>> (32 - bitsOfInterest); // creating mask to turn on only the bits of interest
		int result = negated & mask; // masking

		if (is32Bits)
		{
			String resultStr = NumberFormatter.formatBinary(result, bitsOfInterest);
			if (negated < 0)
			{
				// Bit 31 of the negated value is set, so a leading 1 is prepended to build the
				// 32-bit unsigned result. Number 0 gives thirty-two ones, 0xFFFFFFFF.
				resultStr = '1' + resultStr;
			}
			return new BigInteger(resultStr, 2);
		}

		return BigInteger.valueOf(result);
	}

	public static String createMaxBinary(short width)
	{
		StringBuilder builder = new StringBuilder("0b"); //$NON-NLS-1$
		for (int i = 0; i < width; i++)
		{
			builder.append('1');
		}
		return builder.toString();
	}

	/**
	 * Fills zeros left in the @param value to achieve @param maxWidth
	 * 
	 * @return the full value represented by string
	 */
	private static String fillZeros(String value, int width)
	{
		StringBuilder builder = new StringBuilder(value);
		// fill all others with insignificant zeros
		for (int i = 0; i < width - value.length(); i++)
		{
			builder.insert(0, '0');
		}
		return builder.toString();
	}

	/**
	 * Fills ones left in the @param value to achieve @param maxWidth
	 * 
	 * @return the full valueue represented by string
	 */
	private static String fillOnes(String value, int width)
	{
		StringBuilder builder = new StringBuilder(value);
		// fill all others with insignificant ones
		for (int i = 0; i < width - value.length(); i++)
		{
			builder.insert(0, '1');
		}
		return builder.toString();
	}

	/**
	 * Get tooltip for decimal, hexadecimal, binary value
	 * 
	 * @param compValue - the binary vector value
	 * @return HTML formatted string
	 */
	public static String getTooltipForRadixes(CompositeValue compValue)
	{
		String decValue = ""; //$NON-NLS-1$
		String hexValue = ""; //$NON-NLS-1$
		String binValue = ""; //$NON-NLS-1$
		Object modelValue = compValue.getModelValue();
		// Model values of other types leave the numbers empty, but the labels are still rendered.
		if (modelValue instanceof BigInteger)
		{
			BigInteger number = (BigInteger) modelValue;
			decValue = number.toString(Utils.DEC_NUMBER_RADIX);
			hexValue = NumberFormatter.formatHexadecimalWithHexaPrefix(number, 2);
			binValue = NumberFormatter.formatBinaryWithBinaryPrefix(number, 1);
		}
		else if (modelValue instanceof ClrSetMask)
		{
			ClrSetMask clrSetMask = (ClrSetMask) modelValue;
			decValue = clrSetMask.getUiValue(Utils.DEC_NUMBER_RADIX, true);
			hexValue = clrSetMask.getUiValue(Utils.HEX_NUMBER_RADIX, true);
			binValue = clrSetMask.getUiValue(Utils.BIN_NUMBER_RADIX, true);
		}
		StringBuilder result = new StringBuilder();
		com.ralvelor.swtools.utils.Messages messages = com.ralvelor.swtools.utils.Messages.get();
		result.append("<br/>"); //$NON-NLS-1$
		result.append(UtilsText.htmlB(messages.RegistersDataAdapter_Decimal)).append(" ").append(decValue); //$NON-NLS-1$
		result.append("<br/>"); //$NON-NLS-1$
		result.append(UtilsText.htmlB(messages.RegistersDataAdapter_HexaDecimal)).append(" ").append(hexValue); //$NON-NLS-1$
		result.append("<br/>"); //$NON-NLS-1$
		result.append(UtilsText.htmlB(messages.RegistersDataAdapter_Binary)).append(" ").append(binValue); //$NON-NLS-1$
		return result.toString();
	}

	/**
	 * Get value of decimal, hexadecimal, binary value
	 * 
	 * @param number the value
	 * @param width the width of the number to print in binary form the full value
	 * @param delimiter to delimiter which is allowed to separate DEC;HEX;BIN
	 * @return formatted string for value
	 */
	public static String getValuesForRadixes(BigInteger number, int width, String delimiter)
	{
		com.ralvelor.swtools.utils.Messages messages = com.ralvelor.swtools.utils.Messages.get();
		StringJoiner joiner = new StringJoiner(delimiter);
		joiner.add(messages.RegistersDataAdapter_Decimal + " " + number.toString(Utils.DEC_NUMBER_RADIX)); //$NON-NLS-1$
		joiner.add(messages.RegistersDataAdapter_HexaDecimal + " " + NumberFormatter.formatHexadecimalWithHexaPrefix(number, 2)); //$NON-NLS-1$
		// The binary text is zero-padded to width; wider numbers are not cut.
		String binary = "0b" + fillZeros(number.toString(Utils.BIN_NUMBER_RADIX), width).replaceAll("....", "$0 "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		joiner.add(messages.RegistersDataAdapter_Binary + " " + binary); //$NON-NLS-1$
		return UtilsText.safeToString(joiner);
	}

	public static String readTemplateFromTool(String fileName)
	{
		String fileContent = ""; //$NON-NLS-1$
		String errorMessage = "Failed to load code template files. Reason: "; //$NON-NLS-1$

		URL resource;
		try
		{
			// The link for template is file inside the eclipse tool
			resource = new URL("platform:/plugin/com.ralvelor.swtools.dcdx/" + fileName); //$NON-NLS-1$
			try (InputStream inputStream = resource.openStream())
			{
				if (inputStream != null)
				{
					fileContent = UtilsFile.readFileToString(inputStream, StandardCharsets.UTF_8, KEPreferences.getLineEnding());
				}
				else
				{
					LOGGER.log(Level.SEVERE, errorMessage + "can't open the file input stream"); //$NON-NLS-1$
				}
			}
			catch (IOException e)
			{
				LOGGER.log(Level.SEVERE, new StringBuilder(errorMessage).append("see exception").toString(), e); //$NON-NLS-1$
			}
		}
		catch (MalformedURLException e)
		{
			LOGGER.log(Level.SEVERE, new StringBuilder(errorMessage).append("Can't resolve URL of the template file").toString(), e); //$NON-NLS-1$
		}

		return UtilsText.safeString(fileContent);
	}

	public static CompositeValue createBitFieldValue(BitField bitField, String text)
	{
		IRegBitFieldValueAPI[] values = bitField.getBitField().getValues();
		// -1 marks text that is not a number, so only name or UI-text matches apply.
		long longValue = -1;
		try
		{
			longValue = NumberFormatter.getBigInteger(text).longValue();
		}
		catch (NumberFormatException e)
		{
			// do nothing
		}
		for (IRegBitFieldValueAPI bfVal : values)
		{
			// UI text pairs the binary value with its name: value 5 named X gives "0b101: X". Text
			// matching no defined value is kept as given.
			String modelValue = "0b" + BigInteger.valueOf(bfVal.getValue()).toString(2); //$NON-NLS-1$
			String uiText = modelValue + ": " + bfVal.getName(); //$NON-NLS-1$
			if (uiText.equals(text) || bfVal.getName().equals(text) || longValue == bfVal.getValue())
			{
				return new CompositeValue(modelValue, uiText);
			}
		}
		return new CompositeValue(text);
	}

	public static CompositeValue creteNewClrSetMaskCompositeValue(String uiValue, Row row)
	{
		CompositeValue result = CompositeValue.EMPTY;
		CompositeValue addressValue = row.getValue().getAddress();
		Object addressModelValue = addressValue.getModelValue();
		// Asterisks are accepted only for clear-and-set writes. A row addressed by a raw number
		// has no register width, so it yields EMPTY.
		boolean isWriteClearAndSetBits = ActionType.WRITE_CLEAR_AND_SET_BITS.equals(row.getValue().getCommand().getActionType());
		if (addressModelValue instanceof RegisterData)
		{
			ClrSetMask mask = Utils.getMaskFromTextValue(uiValue, (RegisterData) addressModelValue, isWriteClearAndSetBits);
			result = (mask != null) ? new CompositeValue(mask, mask.getUiValue()) : CompositeValue.EMPTY;
		}
		return result;
	}

	/**
	 * Tryes to get a Group for the row or group which is provided as paramater.
	 *
	 * @param selection an selection.
	 *
	 * @return returns the selected group or the parent group if the parameter is a {@linkplain Row}, <code>null</code> otherwise.
	 */
	public static @Nullable Group getGroupFromSelection(@Nullable Object selection)
	{
		Group group = null;
		if (selection instanceof Group)
		{
			group = (Group) selection;
		}
		else if (selection instanceof Row)
		{
			group = ((Row) selection).getParentGroup();
		}

		return group;
	}

	/**
	 * Creates new unique name for group which is not contained in the provided list of groups.
	 * Returned name consists of provided {@code groupNamePrefix} and numeric suffix starting at 1 and
	 * limited to 20.
	 *
	 * @param groupNamePrefix prefix of the name {@code " "} is used to separate suffix from prefix
	 * @param groupsForCheck the groups to check
	 * @return new unique name for group or {@code groupNamePrefix} if no name available
	 */
	public static String createUniqueGroupName(String groupNamePrefix, List<Group> groupsForCheck)
	{
		// Tries "prefix 1" to "prefix 20" and returns the first unused one. After that the bare
		// prefix is returned and may clash with an existing name.
		for (int i = 1; i <= 20; i++)
		{
			String newConfigName = groupNamePrefix + " " + i; //$NON-NLS-1$

			Stream<@NonNull Group> matchingGroups = groupsForCheck.stream().filter(x -> x.getUiName().equals(newConfigName));
			if (matchingGroups.count() == 0)
			{
				return newConfigName;
			}
		}
		LOGGER.warning("No group names availible."); //$NON-NLS-1$
		// if no names are availible, return original name
		return groupNamePrefix;
	}
}
