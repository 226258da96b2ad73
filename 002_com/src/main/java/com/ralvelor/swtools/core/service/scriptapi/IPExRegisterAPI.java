package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * API to access registers.
 * <p>
 * Instance of a register is obtained by a processor component API.
 * 
 * @see IPExProcessorAPI
 */
@SubtopicOf(topicUUID = "CPU-DB")
@ClassDocumentation(
		description = "API to access registers. Instance of a register is obtained by a processor component API.",
		example = "<code>var register = PExProcessor.getRegister(UART0_C1)\t// get register by name" //
				+ "<br/>if (register != null) {" //
				+ "<br/>&nbsp;&nbsp;// register operations" //
				+ "<br/>}</code>",
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = {"bit field", "bitfield", "register"})
public interface IPExRegisterAPI {
	/**
	 * Get the address of the register. It is full register address (peripheral base address + register offset).
	 * 
	 * @return register address or {@code null} if the address is not set
	 */
	@Nullable
	@MethodDocumentation(
			description = "Returns register full address.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Register address (full address: peripheral base address + register offset)",
			example = "<code>var address = register.getAddress();</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"register address"})
	BigInteger getAddress();

	/**
	 * @return the register width
	 */
	@MethodDocumentation(
			description = "Returns register width in bits.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Register width.",
			example = "<code>switch (register.getWidth() {" //
					+ "<br/>&nbsp;&nbsp;case 8:" //
					+ "<br/>&nbsp;&nbsp;&nbsp;&nbsp;// 8-bit register" //
					+ "<br/>&nbsp;&nbsp;case 16:" //
					+ "<br/>&nbsp;&nbsp;&nbsp;&nbsp;// 16-bit register" //
					+ "<br/>&nbsp;&nbsp;case 32:" //
					+ "<br/>&nbsp;&nbsp;&nbsp;&nbsp;// 32-bit register" //
					+ "<br/>}</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"register width", "register size"})
	int getWidth();

	/**
	 * Get the description of the register.
	 * 
	 * @return The register description
	 */
	@NonNull
	@MethodDocumentation(
			description = "Returns register description.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Register description.",
			example = "<code>var hint = register.getHint();</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"register description", "register hint"})
	String getHint();

	/**
	 * Get the value of the register after reset.
	 * 
	 * @return after reset value
	 */
	@NonNull
	@MethodDocumentation(
			description = "Returns register after reset value.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Register after reset value",
			example = "<code>var value = register.getReset();</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"register after reset value."})
	BigInteger getReset();

	/**
	 * Get an interface to the specified bit field; bit fields are identified by
	 * the {@code name}.
	 * 
	 * @param name
	 *            the name of the bit field
	 * 
	 * @return bit field interface
	 *         or {@code null} if requested bit field is not available
	 */
	@Nullable
	@MethodDocumentation(
			description = "Returns bit field interface.",
			paramNames = {"bitName"},
			paramDescriptions = {"Name of bit field."},
			exceptionDescription = {},
			returnDescription = "Bit field interface instance or <code>null</code> if bit field not found.",
			example = "<code>var bitField = register.getBitField(&quot;LOOPS&quot;);</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"bitfield", "bit field"})
	IPExBitFieldAPI getBitField(@NonNull String name);

	/**
	 * Get an interface to the specified bit field; bit fields are identified by
	 * {@code bitPosition}.
	 * If bit field on specified position is unused (reserved) returns null.
	 * 
	 * @param bitPosition
	 *            the position of the bit field
	 * 
	 * @return bit field interface
	 *         or {@code null} if requested bit field at specified bit position is not available
	 */
	@Nullable
	@MethodDocumentation(
			description = "Returns bit field interface. If bit field on specified position is unused (reserved) returns null.",
			paramNames = {"bitPosition"},
			paramDescriptions = {"Position of bit field."},
			exceptionDescription = {},
			returnDescription = "Bit field interface instance or <code>null</code>.",
			example = "<code>var bitField = register.getBitField(&quot;LOOPS&quot;);</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"bitfield", "bit field"})
	IPExBitFieldAPI getBitField(int bitPosition);

	/**
	 * Get array of interfaces of all bit fields in register; unused or reserved fields are ignored.
	 * 
	 * @return the array of interfaces to all bit fields
	 */
	@Nullable
	@MethodDocumentation(
			description = "Returns array of all register bit fields, unused or reserved fields are ignored.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Interfaces of all register bit fields, unused or reserved fields are ignored.",
			example = "<code>var bitFields = register.getAllBitFields();" //
					+ "<br/>for (var i = 0; i &lt; bitFields.length i++) {" //
					+ "<br/>{" //
					+ "<br/>&nbsp;&nbsp;PExOut.gen(bitFields[i].getName()) // generates name of all usable bit fields" //
					+ "<br/>}</code>",
			since = "RT7",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {"bitfield", "bit field"})
	IPExBitFieldAPI[] getAllBitFields();
}
