package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegistersDataAdapter;
import com.ralvelor.swtools.utils.scripting.internal.StringOutWriter;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Static helpers that render C register assignment lines and comment headers as text into an
 * IOutWriter.
 */
@NonNullByDefault
public class ScriptUtilsHelper {

	/**
	 * Total character width of a padded header line.
	 */
	public static final int HEADER_LINE_LENGTH = 70;

	public static final Pattern NEW_LINE_PATTERN = Pattern.compile("\n");

	public static final char HEADER_FILL_DASH = '-';

	public static final char HEADER_FILL_STAR = '*';

	public static final char HEADER_FILL_HASH = '#';

	public static final char HEADER_FILL_NONE = ' ';

	/**
	 * Alias type used to retrieve the register name from the register API.
	 */
	public static final String REGISTER_CMSIS_ALIAS = "CMSIS";

	/**
	 * Defines the default size of a register in bits.
	 */
	public static final int DEFAULT_REGISTER_BIT_WIDTH = 8;

	// Private constructor for static class.
	private ScriptUtilsHelper() {
		super();
	}

	/**
	 * Creates a register assign code line.
	 * @param peripheral Nullable peripheral name to be used
	 * @param register Register to be assigned
	 * @param value Assigned value
	 * @param orAssign Whether the assignment should take existing register value into account
	 * @return Generated code line
	 */
	public static String createAssign(@Nullable String peripheral, String register, String value, boolean orAssign) {
		StringBuilder stringBuilder = new StringBuilder();
		// Reference and add register to generated line (either peripheral->register or just register)
		if (peripheral != null) {
			stringBuilder.append(peripheral).append("->");
		}
		// Produces "P->R = v;", or "P->R |= v;" when orAssign is set.
		stringBuilder.append(register).append(" ");
		// Append | token
		if (orAssign) {
			stringBuilder.append("|");
		}
		// Needs to be assigned value and add trailing ;
		return stringBuilder.append("= ").append(value).append(";").toString();
	}

	/**
	 * Creates a register assign code line with trustzone macros.
	 * <p>
	 * {@code orAssign} selects the macro: {@code TEE_READ_MODIFY_WRITE_REGISTER} with a full {@code 0xFFFFFFFFU} mask
	 * when set, {@code TEE_WRITE_REGISTER} otherwise.
	 * </p>
	 *
	 * @param peripheral Nullable peripheral name to be used
	 * @param register Register to be assigned
	 * @param value Assigned value
	 * @param orAssign Whether the assignment should take existing register value into account
	 * @return Generated code line
	 */
	public static String createAssignWithMacro(@Nullable String peripheral, String register, String value,
			boolean orAssign) {
		StringBuilder stringBuilder = new StringBuilder();
		// Produces "MACRO(&(P->R), value);", with "0xFFFFFFFFU, " inserted before the value in the
		// read-modify-write form.
		stringBuilder.append((orAssign ? TEE_READ_MODIFY_WRITE_REGISTER : TEE_WRITE_REGISTER)).append("(");
		stringBuilder.append("&").append("(");
		// Reference and add register to generated line (either peripheral->register or just register)
		if (peripheral != null) {
			stringBuilder.append(peripheral).append("->");
		}
		stringBuilder.append(register).append(")").append(", ");

		if (orAssign) {
			// only activate this if we require preserving existing register values. It forces new register value
			// to be applied to existing register value
			stringBuilder.append("0xFFFFFFFFU").append(", ");
		}
		// Needs to be assigned value and add trailing ;
		return stringBuilder.append(value).append(")").append(";").toString();
	}

	/**
	 * Creates a register assign code line.
	 * @param peripheral Nullable peripheral name to be used
	 * @param register Register to be assigned
	 * @param value Assigned value
	 * @param orAssign Whether the assignment should take existing register value into account
	 * @param useMacro if set to true the line is generated with TEE macros; the parameter orAssign
	 *            drives which macro we use either {@code TEE_READ_MODIFY_WRITE_REGISTER} or
	 *            {@code TEE_WRITE_REGISTER}
	 * @return Generated code line
	 */
	public static String createAssign(@Nullable String peripheral, String register, String value, boolean orAssign,
			boolean useMacro) {
		if (useMacro) {
			// we create a secure assign
			return createAssignWithMacro(peripheral, register, value, orAssign);
		} else {
			// default mechanism for assign creation
			return createAssign(peripheral, register, value, orAssign);
		}

	}

	/**
	 * @deprecated Use
	 *             {@link #writeRegistersMap(IOutWriter, String, boolean, CollectionMap, UnaffectedStrategy, String, boolean)}
	 *             instead.
	 */
	@Deprecated
	public static String writeRegistersMap(@Nullable IOutWriter outWriter, @Nullable String title,
			boolean threeLinesTitle, CollectionMap<IRegisterAPI, BitFieldInfo> registersMap,
			UnaffectedStrategy unaffectedStrategy, @Nullable String description) {
		return writeRegistersMap(outWriter, title, threeLinesTitle, registersMap, unaffectedStrategy, description, false);
	}

	public static String writeRegistersMap(@Nullable IOutWriter outWriter, @Nullable String title,
			boolean threeLinesTitle, CollectionMap<IRegisterAPI, BitFieldInfo> registersMap,
			UnaffectedStrategy unaffectedStrategy, @Nullable String description, boolean useMacro) {
		// With no writer given, text is collected in a fresh StringOutWriter; in both cases the
		// writer's text is returned.
		IOutWriter writer = outWriter;
		if (writer == null) {
			writer = new StringOutWriter();
		}
		// An empty map writes nothing at all, not even the title or the description.
		if (!registersMap.isEmpty()) {
			if (!UtilsText.isEmpty(title)) {
				assert title != null;
				generateHeader(writer, title, threeLinesTitle, HEADER_FILL_DASH);
			}

			if (!UtilsText.isEmpty(description)) {
				assert description != null;
				// Each "\n"-separated line of the description becomes its own comment line.
				generateComment(writer, Arrays.asList(NEW_LINE_PATTERN.split(description)));
			}

			writeRegistersMap(writer, registersMap, unaffectedStrategy, useMacro);
		}
		return writer.getText();
	}

	public static void generateHeader(IOutWriter writer, String title, boolean threeLines, char headerFillChar) {
		// Writes a blank line before the header.
		writer.write("");
		if (threeLines) {
			generateHeaderLine(writer, new StringBuilder("/*"), headerFillChar, false);
			generateCommentLine(writer, title, headerFillChar);
			generateHeaderLine(writer, new StringBuilder("*/"), headerFillChar, true);
		} else {
			generateComment(writer, title);
		}
	}

	private static String createAndOrAssign(@Nullable String peripheral, String register, String regAndMask,
			String regOrMask) {
		// The AND mask is required; only the OR mask may be empty.
		assert !regAndMask.isEmpty();

		StringBuilder stringBuilder = new StringBuilder();
		if (peripheral != null) {
			stringBuilder.append(peripheral).append("->");
		}
		stringBuilder.append(register);
		String reg = stringBuilder.toString();
		stringBuilder.append(" ");

		// An empty OR mask selects the short form "P->R &= mask;"; otherwise the line is "P->R =
		// (P->R & mask) | or;", with "P->R" built once above and used on both sides.
		if (regOrMask.isEmpty()) {
			stringBuilder.append('&').append('=');
		} else {
			stringBuilder.append('=').append(" ").append("(").append(reg).append(" ").append('&');
		}
		stringBuilder.append(" ").append(regAndMask);
		if (!regOrMask.isEmpty()) {
			stringBuilder.append(")").append(" ").append('|').append(" ").append(regOrMask);
		}

		return stringBuilder.append(";").toString();
	}

	/**
	 * Creates a line with and or assign in a secure way (i.e. using TEE_READ_MODIFY_WRITE_REGISTER macro).
	 *
	 * @param peripheral Nullable peripheral name to be used
	 * @param register Register to be assigned
	 * @param regAndMask And value
	 * @param regOrMask Or value
	 * @return Generated code line
	 */
	private static String createAndOrAssignWithMacro(@Nullable String peripheral, String register, String regAndMask,
			String regOrMask) {
		assert !regAndMask.isEmpty();

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(TEE_READ_MODIFY_WRITE_REGISTER).append("(");
		stringBuilder.append("&").append("(");
		if (peripheral != null) {
			stringBuilder.append(peripheral).append("->");
		}
		stringBuilder.append(register).append(")").append(", ");
		stringBuilder.append(regAndMask).append(", ");
		// The macro always takes an OR argument, so "0" is passed when there are no bits to set.
		stringBuilder.append(regOrMask.isEmpty() ? "0" : regOrMask).append(")").append(";");

		return stringBuilder.toString();
	}

	/**
	 * Creates a line with and or assign in case TEE is used we will generate a secure line i.e. create line with macro
	 * TEE_READ_MODIFY_WRITE_REGISTER.
	 *
	 * @param peripheral Nullable peripheral name to be used
	 * @param register Register to be assigned
	 * @param regAndMask And value
	 * @param regOrMask Or value
	 * @param setTEE true will force creation of a line using macro TEE_READ_MODIFY_WRITE_REGISTER
	 * @return Generated code line
	 */
	private static String createAndOrAssign(@Nullable String peripheral, String register, String regAndMask,
			String regOrMask, boolean setTEE) {
		if (setTEE) {
			// TEE mechanism in charge of code creation
			return createAndOrAssignWithMacro(peripheral, register, regAndMask, regOrMask);
		} else
			// non TEE mechanism in charge of code creation
			return createAndOrAssign(peripheral, register, regAndMask, regOrMask);
	}

	public static String createBitFieldsAssign(Collection<BitFieldInfo> assigns, boolean useMacro) {
		// The peripheral and register come from the first element, so an empty collection cannot
		// produce a line.
		if (assigns.isEmpty()) {
			throw new IllegalArgumentException(
					"There must be at least one assign as an input of the createAssign method");
		}
		String peripheral = null;
		IRegisterAPI register = null;
		BigInteger andMask = BigInteger.ZERO;
		BigInteger orMask = BigInteger.ZERO;

		for (BitFieldInfo assign : assigns) {
			BitField bitField = assign.getBitField();

			String bitFieldPeripheral = bitField.getPeripheral().getName();
			if (peripheral == null) {
				peripheral = bitFieldPeripheral;
			} else if (!bitFieldPeripheral.equals(peripheral)) {
				throw new IllegalArgumentException(
						"The createAssign method can only assign to single peripheral at a time");
			}

			IRegisterAPI regApi = bitField.getRegister();
			if (register == null) {
				register = regApi;
			} else if (!regApi.equals(register)) {
				throw new IllegalArgumentException(
						"The createAssign method can only assign to single register at a time");
			}

			IRegBitFieldAPI bf = bitField.getBitField();
			// Each field's value mask is moved to its bit position. For example, a 2-bit field at
			// offset 4 gives 0x3 << 4 = 0x30. The OR across all fields marks every bit this line
			// writes.
			andMask = andMask.or(bf.getValueMaskAsBigInteger().shiftLeft(bf.getOffset()));
			// A null value throws here, so callers must filter out unset fields first.
			orMask = orMask.or(Objects.requireNonNull(assign.getValue()).shiftLeft(bf.getOffset()));
		}

		// If no field contributes any bit, no code is produced and the result is an empty string.
		if (!BigInteger.ZERO.equals(andMask) && (register != null)) {
			int numWidth = register.getWidth();
			String orMaskStr;
			// A zero OR mask becomes an empty string, which createAndOrAssign reads as "AND only".
			if (orMask.equals(BigInteger.ZERO)) {
				orMaskStr = "";
			} else {
				orMaskStr = formatHexValue(orMask, numWidth);
			}
			// XOR with the register's full mask flips the field bits to get an AND mask that
			// clears exactly those fields. For example, an 8-bit mask 0xFF with fields 0x30 gives
			// 0xCF.
			String andMaskStr = formatHexValue(andMask.xor(register.getBigIntMask()), numWidth);
			String registerName = register.getSafeAlias(REGISTER_CMSIS_ALIAS);
			return createAndOrAssign(peripheral, registerName, andMaskStr, orMaskStr, useMacro);
		}
		return "";
	}

	public static String createRegAssign(IRegParentPeripheralAPI prph, IRegisterAPI register, BigInteger value,
			boolean orAssign, boolean useMacro) {
		String valueStr = formatHexValue(value, register.getWidth());
		// Falls back to the plain register name when there is no CMSIS alias.
		String regText = register.getAlias(REGISTER_CMSIS_ALIAS);
		if (regText == null) {
			regText = register.getName();
		}
		return createAssign(prph.getName(), regText, valueStr, orAssign, useMacro);
	}

	public static boolean isWholeRegisterAffected(IRegisterAPI register, Collection<BitFieldInfo> bitFieldInfos) {
		// Start from the non-reserved bits and clear each field's bits. If nothing is left, every
		// non-reserved bit belongs to some listed field.
		BigInteger mask = (BigInteger) register.getNonReservedMask();
		for (BitFieldInfo bfi : bitFieldInfos) {
			IRegBitFieldAPI bfiAPI = bfi.getBitFieldAPI();
			mask = mask.andNot(bfiAPI.getValueMaskAsBigInteger().shiftLeft(bfiAPI.getOffset()));
		}
		return BigInteger.ZERO.equals(mask);
	}

	public static void writeRegistersMap(IOutWriter cFileWriter,
			CollectionMap<IRegisterAPI, BitFieldInfo> registersMap, UnaffectedStrategy unaffectedStrategy,
			boolean useMacro) {
		registersMap.entrySet().stream().forEach(entry -> {
			Collection<BitFieldInfo> bitFieldInfos = entry.getValue();
			if (!bitFieldInfos.isEmpty()) {
				// The TreeMap orders peripherals by their toString, so the output order is the
				// same on every run. The HashSet drops duplicate infos.
				Map<String, Collection<BitFieldInfo>> bitFieldsByPeripheral = new TreeMap<>();
				bitFieldInfos.forEach(info -> {
					String key = info.getPeripheralAPI().toString();
					bitFieldsByPeripheral.putIfAbsent(key, new HashSet<>());
					Objects.requireNonNull(bitFieldsByPeripheral.get(key)).add(info);
				});
				bitFieldsByPeripheral.entrySet().forEach(pair -> {
					Collection<BitFieldInfo> infos = pair.getValue();
					// Any member of the group supplies the register used for the default value,
					// which assumes all infos in a group share one register.
					BitFieldInfo firstBitFieldInfo = CollectionsUtils.first(infos);
					IRegisterAPI register = firstBitFieldInfo.getRegisterAPI();
					BigInteger defaultValue;
					// The strategy sets the value for bits no field covers. KEEP_VALUE with only
					// partial coverage gives null, which leads to a read-modify-write of just the
					// listed fields.
					switch (unaffectedStrategy) {
						case TO_0S -> defaultValue = BigInteger.ZERO;
						case TO_1S -> defaultValue = register.getBigIntMask();
						case TO_AFTER_RESET -> defaultValue = RegistersDataAdapter.getResetValue(register);
						case KEEP_VALUE -> defaultValue = isWholeRegisterAffected(register, infos)
								? RegistersDataAdapter.getResetValue(register)
								: null;
						default -> defaultValue = RegistersDataAdapter.getResetValue(register);
					}

					if (defaultValue == null) {
						// Fields are ordered by offset, and fields without a value are dropped. If
						// every value is null the list is empty and createBitFieldsAssign throws.
						List<BitFieldInfo> assigns = infos.stream()
								.sorted((left, right) -> Integer.compare(left.getBitFieldAPI().getOffset(),
										right.getBitFieldAPI().getOffset()))
								.filter(info -> info.getValue() != null).collect(Collectors.toList());
						cFileWriter.writeIndented(createBitFieldsAssign(assigns, useMacro));
					} else {
						// The whole register is written: field values are overlaid on the default,
						// and a plain "=" is emitted.
						BigInteger value = RegistersDataAdapter.getRegisterValue(defaultValue, infos);
						cFileWriter.writeIndented(createRegAssign(firstBitFieldInfo.getPeripheralAPI(), entry.getKey(),
								value, false, useMacro));
					}

				});
			}
		});
	}

	private static void generateCommentLine(IOutWriter writer, String content, char headerFillChar) {
		StringBuilder line = new StringBuilder(" ");
		line.append(headerFillChar).append(" ").append(content);
		writer.writeIndented(line.toString());
	}

	private static void generateComment(IOutWriter writer, String content) {
		StringBuilder line = new StringBuilder("/*");
		line.append(" ").append(content).append(" ").append("*/");
		writer.writeIndented(line.toString());
	}

	private static void generateComment(IOutWriter writer, List<String> content) {
		assert !content.isEmpty();

		if (content.size() == 1) {
			generateComment(writer, content.get(0));
		} else {
			StringBuilder firstLine = new StringBuilder("/*");
			firstLine.append(" ").append(content.get(0));
			writer.writeIndented(firstLine.toString());

			int i = 1;
			// i is declared outside the loop so that afterwards it indexes the last element.
			for (; i < content.size() - 1; i++) {
				generateCommentLine(writer, content.get(i), HEADER_FILL_STAR);
			}

			StringBuilder lastLine = new StringBuilder(content.get(i));
			lastLine.append(" ").append("*/");
			generateCommentLine(writer, lastLine.toString(), HEADER_FILL_STAR);
		}
	}

	private static void generateHeaderLine(IOutWriter writer, StringBuilder line, char headerFillChar,
			boolean prepend) {
		if (HEADER_FILL_NONE != headerFillChar) {
			if (prepend) {
				while (line.length() < HEADER_LINE_LENGTH - 1) {
					line.insert(0, headerFillChar);
				}
				line.insert(0, " ");
			} else {
				while (line.length() < HEADER_LINE_LENGTH) {
					line.append(headerFillChar);
				}
			}
		}
		writer.writeIndented(line.toString());
	}

	public static String formatHexValue(BigInteger number, int width) {
		// Zero is printed as "0", with no prefix and no U suffix.
		if (number.equals(BigInteger.ZERO)) {
			return "0";
		} else {
			// This rounds the width up to whole hex digits: 32 -> 8, 8 -> 2, 12 -> 3, 5 -> 2.
			int expectedHexDigits = (width + 4 - 1) / 4;
			return new StringBuilder(String.valueOf(NumberFormatter.formatHexadecimalWithHexaPrefix(number,
					expectedHexDigits))).append('U').toString();
		}
	}

	enum UnaffectedStrategy implements EnumUtils.IEnumWithIdAndName {

		TO_0S("to_0s", "Unaffected to 0s"), TO_1S("to_1s", "Unaffected to 1s"),
		TO_AFTER_RESET("to_after_reset", "Unaffected to after-reset"), KEEP_VALUE("keep_value", "Keep the value as is");

		private String id;

		private String name;

		private UnaffectedStrategy(String id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String getId() {
			return this.id;
		}

		@Override
		public String getName() {
			return this.name;
		}

		/**
		 * Returns null for an unknown id.
		 */
		public static @Nullable UnaffectedStrategy findById(String id) {
			return EnumUtils.findById(values(), id);
		}
	}

	/** Name of the TEE macro writing a whole register. */
	private static final String TEE_WRITE_REGISTER = "TEE_WRITE_REGISTER";

	/** Name of the TEE macro performing a read-modify-write of a register. */
	private static final String TEE_READ_MODIFY_WRITE_REGISTER = "TEE_READ_MODIFY_WRITE_REGISTER";

}
