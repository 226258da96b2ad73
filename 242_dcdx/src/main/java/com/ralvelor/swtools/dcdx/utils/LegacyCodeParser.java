/*
 * Loads a DCD (device configuration data) image from a C source file or a raw binary file into a
 * ResultGroup made of rows and problems. Both inputs are first turned into the same list of
 * numeric item strings. After that, one shared path checks the fixed DCD header and then walks the
 * command area one command at a time. Tags, lengths and parameters are read from the layouts in
 * the processor model. Register addresses are resolved against the profile's register list. Each
 * stage only runs if the one before it recorded no error, and parse finally validates every row
 * against the profile.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.model.settings.Action;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.ICommand;
import com.ralvelor.swtools.dcd.model.settings.ICommandHeader;
import com.ralvelor.swtools.dcd.model.settings.ICommandSetting;
import com.ralvelor.swtools.dcd.model.settings.IRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.Tag;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.config.IConfig;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.validation.ValidationUtils;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.registers.RegisterData;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Holds only static methods and no mutable state; everything produced while parsing (array items,
 * rows, problems, config) is carried in the ResultGroup passed between the methods.
 */
public class LegacyCodeParser {

	private static final Logger LOGGER = LogManager.getLogger(LegacyCodeParser.class);

	/**
	 * Matches either a block comment (a slash-star, then any run of non-star characters or stars
	 * not followed by a slash, then stars and a slash) or a line comment up to the line end, since
	 * the dot does not match a newline.
	 */
	private static final String REGEX_COMMENTS = "(?:" +
			"/\\*(?:[^*]|(?:\\*+[^*/]))*\\*+/" + 	//Remove multiline comments
			")|(?://.*)";							//Remove singleline comments

	/**
	 * Matches one whitespace character or a possibly empty run of CR/LF characters, so replacing
	 * it with an empty string deletes every whitespace character in the array body.
	 */
	private static final String REGEX_CRLF_SPACES = "(?:\\s|[\\r\\n]*)";
	/**
	 * Used to fold any whitespace run, newlines included, into one space so that DCD_ARRAY_BEGIN
	 * can be found with plain indexOf.
	 */
	private static final String REGEX_SPACES = "(?:\\s+)";

	/**
	 * Must match exactly, single spaces included, against text whose whitespace has already been
	 * collapsed; a declaration written without these spaces (for example "[]={") is not found.
	 */
	private static final String DCD_ARRAY_BEGIN = "const uint8_t dcd_data[] = {";
	/**
	 * The first "};" after the opening marker ends the array body.
	 */
	private static final String DCD_ARRAY_END =	"};";


	/**
	 * Returns null only when the format is neither C_ARRAY nor BINARY; otherwise it returns a
	 * result that may carry problems.
	 */
	@Nullable
	public static ResultGroup parse(String fileName, OutputFormatType format, IProfile profile) {
		ResultGroup result = null;

		if (format == OutputFormatType.C_ARRAY) {
			result = parseCModule(fileName, profile);
		} else if (format == OutputFormatType.BINARY) {
			result = parseBinary(fileName, profile);
		} else {
			LOGGER.log(Level.SEVERE, "Invalid output format");
		}

		if (result != null) {
			// Each row is validated against the same profile used for parsing, including rows
			// built from partly parsed commands.
			result.getRows().forEach(r -> ValidationUtils.validateRow(r, profile));
		}
		return result;
	}

	/**
	 * A null read result (the file could not be read) becomes a level-2 problem instead of an
	 * exception. The array, header and command stages run in that order, and each runs only if
	 * hasError stayed false.
	 */
	public static ResultGroup parseCModule(String fileName, IProfile profile) {
		ResultGroup result;

		String fileContent = UtilsFile.readFileToString(fileName, StandardCharsets.UTF_8);
		if (fileContent != null) {
			result = parseDcdArrayContent(fileContent, profile.getConfig());
			if (!result.hasError()) {
				parseDcdHeader(result);
				if (!result.hasError()) {
					parseDcdCommands(result);
				}
			}
		} else {
			result = new ResultGroup(profile.getConfig());
			result.addProblem(2, Messages.get().LegacyCodeParser_FailedToReadFile);
		}
		// Runs on every path, including the read-failure path, so callers always get merged rows.
		result.mergeRows();
		return result;
	}

	/**
	 * Mirrors parseCModule, except the bytes come straight from the file and an IOException is
	 * only logged.
	 */
	public static ResultGroup parseBinary(String fileName, IProfile profile) {
		ResultGroup result;
		byte[] fileContent = null;

		Path filePath = Paths.get(fileName);
		try {
			// On IOException fileContent stays null, which leads to the level-2 "failed to read"
			// problem below.
			fileContent = Files.readAllBytes(filePath);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, new StringBuilder("Failed read file ")
					.append(filePath.toString()).toString(), e);
		}

		if (fileContent != null) {
			result = parseDcdBinaryContent(fileContent, profile.getConfig());
			if (!result.hasError()) {
				parseDcdHeader(result);
				if (!result.hasError()) {
					parseDcdCommands(result);
				}
			}
		} else {
			result = new ResultGroup(profile.getConfig());
			result.addProblem(2, Messages.get().LegacyCodeParser_FailedToReadFile);
		}
		result.mergeRows();
		return result;
	}

	/**
	 * Commands start right after the fixed DCD header, at index header.getSize(). Each call to
	 * parseDcdCommand returns the index where the next command begins.
	 */
	private static void parseDcdCommands(ResultGroup result) {
		DCDHeader header = result.getConfig().getProcessor().getProcessorModel().getDcdHeader();
		int size = result.getArrayItems().size();
		// An array of at most header length has no command area, so no rows are produced.
		if (size <= header.getSize()) {
			return; //only header present
		}

		int idx = header.getSize();
		// The loop ends only because each path in parseDcdCommand returns an index past idx or
		// returns size; a path that returned idx unchanged would loop forever.
		while (idx < size) {
			idx = parseDcdCommand(idx, result);
		}
	}

	/**
	 * Returns the index of the next command. It returns size to stop the walk when no command
	 * layouts exist, when the rest of the array is shorter than a command header, or when indexing
	 * fails.
	 */
	private static int parseDcdCommand(int idx, ResultGroup result) {

		List<String> items = result.getArrayItems();
		int size = items.size();
		try {
			List<ICommandSetting> cmdSettings = result.getConfig().getProcessor().getProcessorModel().getCommandSettings();
			if (cmdSettings.isEmpty()) {
				return size; //no more commands to process
			}
			// A null setting (short array, unparsable tag or unknown tag) falls through to the
			// final return, so scanning restarts one item later, resynchronising byte by byte.
			ICommandSetting cmdSetting = parseCommandTag(idx, result);
			if (cmdSetting != null) {
				ICommandHeader header = cmdSetting.getHeader();
				// Example: with a 4-item command header and only 3 items left (size - idx = 3),
				// the check fails, and those remaining items are reported and skipped.
				if (header.getSize() > size - idx) {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForCommand,
									String.join(", ", items.subList(idx, size))));
					return size; //no more commands to process
				}
				BigInteger cmdLength = parseCommandLength(idx, result, header);
				// An unparsable or zero length can give no step size, so the walk advances by one
				// item instead.
				if (cmdLength != null && cmdLength.intValue() > 0) {
					return parseCommandData(idx, cmdLength, result, cmdSetting);
				}
				return ++idx;
			}
		} catch (IndexOutOfBoundsException e) {
			result.addProblem(2, Messages.get().LegacyCodeParser_FailedToParseDcdCommand);
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return size; //no more commands to process
		}
		return ++idx;
	}

	/**
	 * The command length read from the header covers the header itself, because registers start at
	 * idx + header size and the item list is cut at idx + length. Example: a write command at idx
	 * 8 with header 4, address 4, value 4 and length 20 yields registers at items 12..19 and
	 * 20..27, producing two rows, and returns 28.
	 */
	private static int parseCommandData(int idx, BigInteger cmdLength, ResultGroup result, ICommandSetting cmdSetting) {
		List<RowValue> rowRegValues = CollectionsUtils.emptyList();
		HeaderParameters parameter = cmdSetting.getHeader().getParameters();
		int lengthChecked = cmdLength.intValue();

		if (parameter != null) {

			RowValue rowValue = parseCommandParameter(idx, result, parameter);

			// A parameter that cannot be decoded adds no rows and moves on by one item; the
			// problem is already recorded by parseCommandParameter.
			if (rowValue == null) {
				return ++idx; //invalid parameter parsing
			}

			IRegisterSetting registerSetting = cmdSetting.getRegisterSetting();
			if (registerSetting != null) {
				List<String> items = result.getArrayItems();
				int size = items.size();
				// When the declared length runs past the array end, it is clipped to the items
				// that remain. A CHECK command is also capped at one header plus one
				// address/value/count triple.
				if (cmdLength.intValue() > size - idx) {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForRegister, idx));
					lengthChecked = Math.min(size - idx, lengthChecked);
					if (CommandType.CHECK == cmdSetting.getCommandType()) {
						lengthChecked = Math.min(getCheckCommandMaxLength(cmdSetting), lengthChecked);
					}
				}
				// The sublist starts at 0, so register indices stay absolute. Only its end is cut,
				// so register parsing cannot read past this command.
				List<String> subItems = items.subList(0, idx + lengthChecked);
				rowRegValues = parseCommandRegisters(subItems, idx, result, rowValue);
			} else {
				rowRegValues = CollectionsUtils.asList(rowValue);
			}
		} else if (CommandType.NOP == cmdSetting.getCommandType()){
			ICommand command = Utils.getCommandByIdName(CommandType.NOP.getId(), result.getConfig().getProcessor().getCommandSettings());
			RowValue rowValue = RowValue.EMPTY;
			rowValue = rowValue.changeCommand(command);
			rowRegValues = CollectionsUtils.asList(rowValue);
		}

		// Each row value becomes its own Row bound to the result, so one write command can add
		// several rows.
		for (RowValue rowRegValue : rowRegValues) {
			Row row = new Row(result);
			row.setValue(rowRegValue);
			result.addRow(row);
		}

		// If no row was produced, the walk advances by one item. Otherwise it jumps over the whole
		// (possibly clipped) command.
		return idx + (rowRegValues.isEmpty() ? 1 : lengthChecked);
	}

	/**
	 * Size of a CHECK command carrying a single register entry: header size plus address, value
	 * and count sizes. Without a register setting it is just the header size.
	 */
	private static int getCheckCommandMaxLength(ICommandSetting cmdSetting) {
		assert CommandType.CHECK == cmdSetting.getCommandType();
		int lenght = cmdSetting.getHeader().getSize();
		IRegisterSetting registerSetting = cmdSetting.getRegisterSetting();
		if (registerSetting != null){
			lenght += registerSetting.getValueSize() + registerSetting.getAddressSize() + registerSetting.getCountSize();
		}
		return lenght;
	}

	/**
	 * Reads the tag field of the command at idx using the tag position and size of the first
	 * command setting, so all command layouts are assumed to share that tag layout. The parsed
	 * value then selects the matching setting. Every failure records a level-1 problem and returns
	 * null.
	 */
	@Nullable
	private static ICommandSetting parseCommandTag(int idx, ResultGroup result) {
		List<String> items = result.getArrayItems();
		List<ICommandSetting> cmdSettings = result.getConfig().getProcessor().getProcessorModel().getCommandSettings();
		if (!cmdSettings.isEmpty()) {
			int size = items.size();
			Tag tag = cmdSettings.get(0).getHeader().getTag();
			if (tag.getSize() > size - idx - tag.getStartPosition()) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForCommand,
								String.join(", ", items.subList(idx, size))));
			} else {
				// Example: tag start 0 and size 1 at idx 12 read item 12 alone. A tag starting at
				// 1 with size 2 reads items 13 and 14.
				List<String> subList = items.subList(idx + tag.getStartPosition(), idx + tag.getStartPosition() + tag.getSize());
				BigInteger value = getBigInteger(subList);
				if (value != null) {
					ICommandSetting cmdSetting = getCommandSettingByTag(value, cmdSettings);
					if (cmdSetting == null) {
						result.addProblem(1,
								MessageFormat.format(Messages.get().LegacyCodeParser_InvalidCommandTag,
										String.join(", ", items.subList(idx, idx + tag.getSize())), idx));
					} else {
						return cmdSetting;
					}
				} else {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_FailedToParseCommandTag,
									String.join(", ", subList), idx));
				}
			}
		}
		return null;
	}

	/**
	 * Reads the length field at its offset from idx inside the command. It returns null with a
	 * level-1 problem when the field runs past the array or does not parse.
	 */
	@Nullable
	private static BigInteger parseCommandLength(int idx, ResultGroup result, ICommandHeader header) {
		List<String> items = result.getArrayItems();
		int size = items.size();
		if (header.getLength().getSize() > size - idx - header.getLength().getStartPosition()) {
			result.addProblem(1,
					MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForCommand,
							String.join(", ", items.subList(idx, size))));
		} else {
			List<String> subList = items.subList(idx + header.getLength().getStartPosition(),
					idx + header.getLength().getStartPosition() + header.getLength().getSize());
			BigInteger length = getBigInteger(subList);
			if (length != null) {
				return length;
			} else {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_FailedToParseCommandLength,
								String.join(", ", subList), idx));
			}
		}
		return null;
	}

	/**
	 * Decodes the parameter field into a row value that holds only the command (found by action
	 * type) and the target width. It returns null with a level-1 problem when the field is too
	 * short or no action matches. An unknown width only adds a problem.
	 */
	@Nullable
	private static RowValue parseCommandParameter(int idx, ResultGroup result, HeaderParameters parameter) {
		List<String> items = result.getArrayItems();
		int size = items.size();
		if (parameter.getSize() > size - idx - parameter.getStartPosition()) {
			result.addProblem(1,
					MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForCommand,
							String.join(", ", items.subList(idx, size))));
		} else {
			List<String> subList = items.subList(idx + parameter.getStartPosition(),
					idx + parameter.getStartPosition() + parameter.getSize());
			BigInteger value = getBigInteger(subList);
			if (value == null) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_FailedToParseCommandParameter,
								String.join(", ", subList), idx));
			} else {
				// The same parsed value is decoded twice, once for the action bits and once for
				// the width bits, each at its own offset.
				Action action = getAction(parameter, value);
				if (action != null) {
					ICommand command = Utils.getCommandByActionId(action.getType(),result.getConfig().getProcessor().getCommandSettings());
					RowValue rowValue = RowValue.EMPTY;
					rowValue = rowValue.changeCommand(command);

					HeaderParameters.TargetWidth targetWidth = getTargetWidth(parameter, value);

					// Falls back to the width item whose id equals the configured default id, and
					// reports the raw bytes together with that default.
					if (targetWidth == null) {
						String defWidth = parameter.getTargetWidthSetting().getDefaultItem();
						targetWidth = CollectionsUtils.findAny(parameter.getTargetWidthSetting().getItems(), s -> s.getId().equals(defWidth));
						result.addProblem(1,
								MessageFormat.format(Messages.get().LegacyCodeParser_FailedToGetTargetWidth,
										String.join(", ", subList), idx, defWidth));
					}

					// If even the default id has no matching item, the row gets an empty width
					// instead of failing.
					CompositeValue width =
							((targetWidth != null) ?
									new CompositeValue(targetWidth, targetWidth.getName()) : CompositeValue.EMPTY);

					return rowValue.changeSize(width);

				} else {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_FailedToGetAction,
									String.join(", ", subList), idx));
				}
			}
		}
		return null;
	}

	/**
	 * Turns the register area of one command into row values. Each copy starts from the row value
	 * of the parameter and adds address, value and, for CHECK, poll count. Items passed in end at
	 * the command end, so size marks where the data stops.
	 */
	private static List<RowValue> parseCommandRegisters(@Nullable List<String> items, int idx, ResultGroup result, RowValue rowValue) {
		List<RowValue> rowValues = new ArrayList<>();

		ICommandSetting cmdSetting = rowValue.getCommand().getCommandSetting();

		if (items != null && cmdSetting != null) {
			IRegisterSetting registerSetting = cmdSetting.getRegisterSetting();
			if (registerSetting != null) {
				int size = items.size();

				// Register entries start right after the command header, at an absolute index.
				int regIdx = idx + cmdSetting.getHeader().getSize();
				boolean isWriteCommand = CommandType.WRITE == cmdSetting.getCommandType();
				boolean isCheckCommand = CommandType.CHECK == cmdSetting.getCommandType();

				// Only WRITE commands keep looping over several address/value pairs. Every other
				// command type stops after its first entry.
				while (true) {
					if (regIdx >= size) {
						return rowValues; //end of command data reached
					}

					// Each entry starts from the same base row value, so fields do not carry over
					// from the previous register.
					RowValue rowRegValue = rowValue;

					CompositeValue valValue = null;
					CompositeValue countValue = CompositeValue.EMPTY;

					CompositeValue addressValue = parseRegisterAddress(items, regIdx, result, registerSetting);
					if (addressValue != null) {
						rowRegValue = rowRegValue.changeAddress(addressValue);
						regIdx += registerSetting.getAddressSize();
							// The value is read only after the address slice fits. An unparsable
							// address yields EMPTY, not null, so parsing still continues to the
							// value.
							valValue = parseRegisterValue(items, regIdx, result, registerSetting);
							if (valValue != null) {
								rowRegValue = rowRegValue.changeValue(valValue);
								regIdx += registerSetting.getValueSize();
								// Only CHECK commands carry a poll count after the value.
								if (isCheckCommand) {
									countValue = parseRegisterCount(items, regIdx, result, registerSetting);
									if (countValue != null) {
										rowRegValue = rowRegValue.changePoll(countValue);
										regIdx += registerSetting.getCountSize();
									}
								}
						}
					}
					// The row is added even when address or value failed, so the validator sees
					// the partially filled entry.
					rowValues.add(rowRegValue);

					// A null means a field ran past the command end, so no further entry can be
					// aligned.
					if (addressValue == null) {
						break; //register not parsed, stop parsing further registers
					}
					if (valValue == null) {
						break; //register not parsed, stop parsing further registers
					}
					// countValue starts as EMPTY, so it can only be null here when a CHECK count
					// did not fit.
					if (countValue == null) {
						break; //register not parsed, stop parsing further registers
					}

					if (!isWriteCommand) {
						break;
					}
				}
			}
		}
		return rowValues;
	}

	/**
	 * Returns null only when the address does not fit in the items left, and EMPTY when the bytes
	 * do not parse. A parsed address becomes a named register when exactly one profile register
	 * has that address on the selected core.
	 */
	@Nullable
	private static CompositeValue parseRegisterAddress(List<String> items, int idx, ResultGroup result, IRegisterSetting registerSetting) {
		CompositeValue addressValue;
		addressValue = CompositeValue.EMPTY;

		int remainingRegSize = items.size() - idx;
		int addrSize = registerSetting.getAddressSize();
		if (addrSize > remainingRegSize) {
			result.addProblem(1,
					MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForAddress, idx));
			return null;
		} else {
			BigInteger address = getBigInteger(items, idx, idx + addrSize);
			if (address == null) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_FailedToParseCommandAddress,
								String.join(", ", items.subList(idx, idx + addrSize)), idx));
			} else {
				IProfile profile = result.getConfig().getProfile();
				List<RegisterData> registers = profile.getRegisters().getRegistersData().stream()
						.filter(r -> address.equals(r.getAddress(profile.getSelectedCore().getID())))
						.collect(Collectors.toList());
				// Zero or several matches both fall back to showing the raw address in
				// hexadecimal.
				addressValue = (registers.size() == 1) ?
						new CompositeValue(registers.get(0), registers.get(0).getFullName()) :
						new CompositeValue(address, NumberFormatter.formatHexadecimalWithHexaPrefix(address, 2));
			}
		}
		return addressValue;
	}

	/**
	 * Same contract as parseRegisterAddress: null when the value does not fit, EMPTY when it does
	 * not parse, otherwise the value with its hexadecimal text.
	 */
	@Nullable
	private static CompositeValue parseRegisterValue(List<String> items, int idx, ResultGroup result, IRegisterSetting registerSetting) {
		int valueSize = registerSetting.getValueSize();
		if (valueSize > items.size() - idx) {
			result.addProblem(1,
					MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForValue, idx));
			return null;
		} else {
			BigInteger value = getBigInteger(items, idx, idx + valueSize);
			if (value == null) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_FailedToParseCommandValue,
								String.join(", ", items.subList(idx, idx + valueSize)), idx));
			}
			return (value != null) ? new CompositeValue(value, NumberFormatter.formatHexadecimalWithHexaPrefix(value, 2)) : CompositeValue.EMPTY;
		}
	}

	/**
	 * A count size of 0, or no items left after the value, yields EMPTY. A CHECK entry that ends
	 * right after its value is therefore accepted without a poll count.
	 */
	@Nullable
	private static CompositeValue parseRegisterCount(List<String> items, int idx, ResultGroup result, IRegisterSetting registerSetting) {
		int remainingRegSize = items.size() - idx;
		int countSize = registerSetting.getCountSize();
		if (countSize != 0 && remainingRegSize != 0) {
			// Example: count size 4 with only 2 items left returns null, which stops register
			// parsing.
			if (countSize > remainingRegSize) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_RestOfArrayTooShortForCount, idx));
				return null;
			} else {
				BigInteger count = getBigInteger(items, idx, idx + countSize);
				if (count == null) {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_FailedToParseCommandCount,
									String.join(", ", items.subList(idx, idx + countSize)), idx));
				}
				return (count != null) ? new CompositeValue(count, NumberFormatter.formatHexadecimalWithHexaPrefix(count, 2)) : CompositeValue.EMPTY;
			}
		} else {
			return CompositeValue.EMPTY;
		}
	}

	/**
	 * Extracts a 2-bit action code at the configured offset. Example: value 0x18 with offset 3
	 * shifts to 3, and 3 AND 3 gives action value 3.
	 */
	@Nullable
	private static Action getAction(HeaderParameters parameter, BigInteger value) {
		BigInteger shiftVal = value.shiftRight(parameter.getActionSetting().getOffsetInt());
		BigInteger actionVal = shiftVal.and(BigInteger.valueOf(3));
		Action result = CollectionsUtils.findAny(parameter.getActionSetting().getItems(), a -> a.getValueInt() == actionVal.intValue());
		if (result == null) {
			if (actionVal.intValue() == 0) {
				result = CollectionsUtils.findAny(parameter.getActionSetting().getItems(), a -> a.getValueInt() == 2);
			} else if (actionVal.intValue() == 2) {
				result = CollectionsUtils.findAny(parameter.getActionSetting().getItems(), a -> a.getValueInt() == 0);
			}
		}
		return result;
	}

	/**
	 * Extracts a 3-bit width code (0..7) at the configured offset. Example: value 0x0C with offset
	 * 0 gives 0x0C AND 7 = 4, the item whose value is 4.
	 */
	private static HeaderParameters.@Nullable TargetWidth getTargetWidth(HeaderParameters parameter, BigInteger value) {
		BigInteger shiftVal = value.shiftRight(parameter.getTargetWidthSetting().getOffsetInt());
		BigInteger widthVal = shiftVal.and(BigInteger.valueOf(7));
		return CollectionsUtils.findAny(parameter.getTargetWidthSetting().getItems(), s -> s.getValueInt() == widthVal.intValue());
	}

	/**
	 * Linear search; if two settings share a tag value, the first in list order wins.
	 */
	@Nullable
	private static ICommandSetting getCommandSettingByTag(BigInteger tagValue, List<ICommandSetting> cmdSettings) {
		for (ICommandSetting cmdSetting : cmdSettings) {
			if (tagValue.equals(cmdSetting.getHeader().getTag().getValueBigInt())) {
				return cmdSetting;
			}
		}
		return null;
	}

	/**
	 * Checks the fixed header in order: tag, overall length, then version. Only an array shorter
	 * than the header stops early. A tag that cannot be parsed is logged at level 0, and
	 * mismatches are level 1, so all three fields are reported in one pass.
	 */
	private static void parseDcdHeader(ResultGroup result) {
		try {
			List<String> items = result.getArrayItems();
			DCDHeader header = result.getConfig().getProcessor().getProcessorModel().getDcdHeader();
			int size = items.size();
			// Example: a 3-item array with a 4-item header records a level-2 problem, which stops
			// the command stage in the caller.
			if (size < header.getSize()) {
				result.addProblem(2, MessageFormat.format(Messages.get().LegacyCodeParser_ArrayLengthShortForHeader, size, header.getSize() ));
				return;
			}

			// Field positions are absolute from index 0, because the header sits at the start of
			// the array.
			List<String> subList = items.subList(header.getTag().getStartPosition(), header.getTag().getStartPosition() + header.getTag().getSize());
			BigInteger value = getBigInteger(subList);
			if (value == null) {
				result.addProblem(0,
						MessageFormat.format(Messages.get().LegacyCodeParser_UnableToParseDcdHeaderTag,
								String.join(", ", subList), header.getTag().getValue()));
			} else {
				if (!value.equals(header.getTag().getValueBigInt())) {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_InvalidParsedDcdHeaderTag,
									NumberFormatter.formatHexadecimalWithHexaPrefix(value, 2), header.getTag().getValue()));
				}
			}

			subList = items.subList(header.getLength().getStartPosition(), header.getLength().getStartPosition() + header.getLength().getSize());
			value = getBigInteger(subList);
			if (value == null) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_UnableToParseOverallDcdLength,
								String.join(", ", subList), size));
			} else {
				// The overall length field is compared with the number of array items, so it
				// counts items (bytes) of the whole image, header included.
				if (value.intValue() != size) {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_OverallDcdLengthNotMatch, value, size));
				}
			}

			subList = items.subList(header.getVersion().getStartPosition(), header.getVersion().getStartPosition() + header.getVersion().getSize());
			value = getBigInteger(subList);
			if (value == null) {
				result.addProblem(1,
						MessageFormat.format(Messages.get().LegacyCodeParser_UnableToParseDcdVersion,
								String.join(", ", subList), header.getVersion().getValue()));
			} else {
				if (!value.equals(header.getVersion().getValueBigInt())) {
					result.addProblem(1,
							MessageFormat.format(Messages.get().LegacyCodeParser_InvalidDcdVersion,
									NumberFormatter.formatHexadecimalWithHexaPrefix(value, 2), header.getVersion().getValue()));
				}
			}

		} catch (IndexOutOfBoundsException e) {
			// A field whose position reaches past the item list is turned into a level-2 problem
			// here, which keeps command parsing from running.
			result.addProblem(2, Messages.get().LegacyCodeParser_FailedToParseDcdHeader);
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Combines the items big-endian, treating each as one byte. Example: ["0x12", "0x34"] gives
	 * 0x12 shifted left 8 plus 0x34, which is 0x1234. An empty list gives 0, and any item that
	 * fails to parse makes the whole result null.
	 */
	@Nullable
	private static BigInteger getBigInteger(@Nullable List<String> items) {
		if (items == null) {
			return null;
		}

		BigInteger result = BigInteger.ZERO;

		for (String item : items) {
			try {
				BigInteger b = NumberFormatter.getBigIntegerWithSuffix(item);
				result = result.shiftLeft(8).add(b);
			} catch (NumberFormatException e) {
				LOGGER.warning(MessageFormat.format("\'\'{0}\'\' is not a valid byte in DCD array", item));
				return null;
			}
		}
		return result;
	}

	/**
	 * Same big-endian combination over items[fromIdx, toIdx). A bad range trips the assertion when
	 * assertions are enabled, and otherwise returns null.
	 */
	@Nullable
	private static BigInteger getBigInteger(@Nullable List<String> items, int fromIdx, int toIdx) {
		if (items != null) {
			int size = items.size();
			// An empty range (fromIdx == toIdx) is allowed and yields 0.
			if (size >= fromIdx && size >= toIdx && fromIdx <= toIdx) {
				BigInteger result = BigInteger.ZERO;
				for (int idx = fromIdx; idx < toIdx;) {
					String item = "";
					try {
						item = items.get(idx);
						BigInteger b = NumberFormatter.getBigIntegerWithSuffix(item);
						result = result.shiftLeft(8).add(b);
						// The index only advances after a successful parse, because a parse
						// failure returns straight away.
						idx++;
					} catch (NumberFormatException e) {
						LOGGER.warning(MessageFormat.format("\'\'{0}\'\' is not a valid byte in DCD array", item));
						return null;
					}
				}
				return result;
			} else {
				assert false : "Incorrect usage of fromIdx and toIdx";
			}
		}
		return null;
	}

	/**
	 * Takes the initializer of the dcd_data array out of the C text and splits it into item
	 * strings. Every failure is a level-2 problem, which stops the header and command stages.
	 */
	private static ResultGroup parseDcdArrayContent(String fileContent, IConfig config) {
		ResultGroup result = new ResultGroup(config);
		try {
			// Checked before comments are removed, so a file that mentions the array only inside a
			// comment passes here but fails the later search.
			if (!hasDcdContent(fileContent)) {
				result.addProblem(2, MessageFormat.format(Messages.get().LegacyCodeParser_DcdArrayInitNotFoundInCModule, DCD_ARRAY_BEGIN));
				return result;
			}

			// Comments are stripped before whitespace is collapsed, because the line-comment
			// pattern relies on line ends to stop.
			fileContent = fileContent.replaceAll(REGEX_COMMENTS, "");
			fileContent = fileContent.replaceAll(REGEX_SPACES, " ");

			int beginIdx = fileContent.indexOf(DCD_ARRAY_BEGIN);
			if (beginIdx == -1) {
				result.addProblem(2, MessageFormat.format(Messages.get().LegacyCodeParser_DcdArrayInitNotFound, DCD_ARRAY_BEGIN));
				return result;
			}
			// The search starts at the opening marker, so an earlier "};" elsewhere in the file is
			// ignored.
			int endIdx = fileContent.indexOf(DCD_ARRAY_END, beginIdx);
			if (endIdx == -1) {
				result.addProblem(2, MessageFormat.format(Messages.get().LegacyCodeParser_DcdClosingNotFound, DCD_ARRAY_END));
				return result;
			}

			String arrayString = fileContent.substring(beginIdx + DCD_ARRAY_BEGIN.length(), endIdx);
			// After all whitespace is removed, items are bare tokens such as "0x12", whatever
			// their spacing and line breaks were.
			arrayString = arrayString.replaceAll(REGEX_CRLF_SPACES, "");

			// Java's split drops trailing empty strings, so a trailing comma adds no item. An
			// empty initializer still gives one empty item.
			String[] array = arrayString.split(",");
			result.setArrayItems(Arrays.asList(array));
		} catch (IndexOutOfBoundsException e) {
			result.addProblem(2, Messages.get().LegacyCodeParser_FailedToParseDcdContent);
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Turns each byte into the same hexadecimal text form as a C array item. This lets the binary
	 * path reuse the string-based header and command parsing unchanged.
	 */
	private static ResultGroup parseDcdBinaryContent(byte[] fileContent, IConfig config) {
		ResultGroup result = new ResultGroup(config);
		try {
			List<String> items = new ArrayList<>();
			for(int index=0; index < fileContent.length; index++) {
				items.add(NumberFormatter.formatHexadecimalWithHexaPrefix(fileContent[index]));
			}
			result.setArrayItems(items);
		} catch (IndexOutOfBoundsException e) {
			result.addProblem(2, Messages.get().LegacyCodeParser_FailedToParseDcdContent);
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Runs only the whitespace normalisation, so it finds the declaration even when the marker
	 * text in the file is spread over tabs or line breaks.
	 */
	private static boolean hasDcdContent(String fileContent) {

		String fileContentTemp = fileContent.replaceAll(REGEX_SPACES, " ");
		int beginIdx = fileContentTemp.indexOf(DCD_ARRAY_BEGIN);
		if (beginIdx >= 0) {
			return true;
		}
		return false;
	}
}
