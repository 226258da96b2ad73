/*
 * Describes one register bit field to scripts: where it sits (offset and width), its mask and
 * after-reset value as BigInteger, its name and hint text, and how hardware lets it be accessed
 * and written. The nested Access and Usage enums are the value sets of getAccess and getUsage, so
 * scripts compare results against those constants. Instances are obtained from the processor
 * component API by bit field name or by bit position within a register, and the lookup can yield
 * null, as the class example checks. Only getHint and getName carry NonNull, and the interface has
 * no NonNullByDefault.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.FieldDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * Mask and reset value are BigInteger, so they are not capped at the 64 bits of a long. For a
 * single bit the mask equals 1 shifted left by getOffset; for example, offset 7 gives 128.
 * getReset returns 0 both for a true zero reset and for undefined or mode-dependent reset values,
 * so a 0 alone does not prove the field resets to zero.
 */
@SubtopicOf(topicUUID = "CPU-DB")
@ClassDocumentation(description = "API to access register bit fields. Instance of a bit field is obtained by a processor component API.", keywords = {
		"bit field", Config.KEYWORD_BITFIELD, Config.KEYWORD_REGISTER }, since = Config.SINCE_RT7, visibility = Visibility.VISIBILITY_PUBLIC, example = "<code>var bitField = PExProcessor.getBitField(UART0_C1, LOOPS)\t// get bit field by name<br/>"
				+ "var bitField = PExProcessor.getBitField(UART0_C1, 7)\t// get bit field by position<br/>"
				+ "if (bitField != null) {<br/>&nbsp;&nbsp;// bit field operations<br/>}</code>")
public interface IPExBitFieldAPI {
	
	// Classifies read and write permission, not write semantics, which Usage covers. UNKNOWN is
	// the fallback when no access type is known, and the ONCE variants allow the access only once
	// after a reset.
	@ClassDocumentation(description = "Enumeration representing possible bit access types.", keywords = {
			"bit access" }, since = Config.SINCE_RT7, visibility = Visibility.VISIBILITY_PUBLIC, example = "")
	public static enum Access {
		// READ_ONLY also covers bits of registers located in flash, while flash bits with no
		// access at all are NO_ACCESS. MODE_DEPENDANT gives no fixed answer, so the access a
		// script gets depends on the mode.
		@FieldDocumentation(description = "Read-only bits or bits of registers in a FLASH", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		READ_ONLY,
		@FieldDocumentation(description = "Write-only bits", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		WRITE_ONLY,
		@FieldDocumentation(description = "Bits accessible with both write and read", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		READ_WRITE,
		@FieldDocumentation(description = "Write-only bits accessible only once after a reset", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		WRITE_ONCE,
		@FieldDocumentation(description = "Bits accessible with both write and read but only once after a reset", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		READ_WRITE_ONCE,
		@FieldDocumentation(description = "Access depends on some mode", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		MODE_DEPENDANT,
		@FieldDocumentation(description = "Unused bits", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		UNUSED,
		@FieldDocumentation(description = "Bits in flash with no access", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		NO_ACCESS,
		@FieldDocumentation(description = "Access type is unknown", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		UNKNOWN,
	}
	
	// Describes what a written value does to the bits. For W1C, writing 1 clears the bit, so
	// writing back a value just read from the register clears every W1C bit that was set; W0C is
	// the mirror case, where 0 clears.
	@ClassDocumentation(description = "Enumeration representing possible bit usage types.", keywords = {
			"bit usage" }, since = Config.SINCE_RT8, visibility = Visibility.VISIBILITY_PUBLIC, example = "")
	public static enum Usage {
		// To clear only a W1C bit at offset 3, write its mask 8 and leave other W1C bits at 0. ANY
		// places no rule on the written value, and UNKNOWN means no rule is defined.
		@FieldDocumentation(description = "Write any value", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		ANY,
		@FieldDocumentation(description = "Write 1 to clear the bit", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		W1C,
		@FieldDocumentation(description = "Write 0 to clear the bit", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		W0C,
		@FieldDocumentation(description = "Not defined usage type", since = Config.SINCE_RT7, keywords = {}, visibility = Visibility.VISIBILITY_PUBLIC)
		UNKNOWN
	}
	/**
	 * Obtains bit field bit position
	 *
	 * @return bit possition
	 */
	@MethodDocumentation(description = "Returns bit field position",
			keywords = "bitfield offset",
			since = Config.SINCE_RT7, example = "<code>var offset = bitField.getOffset();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field position")
	short getOffset();

	/**
	 * Obtains bit field width
	 *
	 * @return bit field width
	 */
	@MethodDocumentation(description = "Returns bit field width",
			keywords = "bitfield width", since = Config.SINCE_RT7,
			example = "<code>var width = bitField.getWidth();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field width")
	short getWidth();

	/**
	 * Obtains bit field hint
	 *
	 * @return bit description
	 */
	@MethodDocumentation(description = "Returns bit field hint",
			keywords = {"bitfield hint", "bitfield description"}, since = Config.SINCE_RT7,
			example = "<code>var hint = bitField.getHint();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field description")
	@NonNull
	String getHint();

	/**
	 * Obtains reset value of bit field
	 *
	 * @return reset value
	 */
	@MethodDocumentation(description = "Returns bit field after-reset value",
			keywords = "bitfield after reset value",
			since = Config.SINCE_RT7,
			example = "<code>var resetValue = bitField.getReset();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field after reset value, returns 0 for bits with undefined or mode-dependent after reset value")
	BigInteger getReset();

	/**
	 * Obtains bit field name
	 *
	 * @return bit field name
	 */
	@MethodDocumentation(description = "Returns bit field name",
			keywords = "bitfield name", since = Config.SINCE_RT7,
			example = "<code>var name = bitField.getName();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field name")
	@NonNull
	String getName();

	/**
	 * Obtains mask 1 with corresponding bit position
	 * e.g. for single bit it is equivalent of <code>1&lt;&lt;bitFieldOffset</code> 
	 *
	 * @return bit mask
	 */
	@MethodDocumentation(description = "Returns bit field mask (e.g. for single bit it is equivalent of <code>(1 &lt;&lt; bitFieldOffset)</code>)",
			keywords = "bitfield mask", since = Config.SINCE_RT7,
			example = "<code>var bitMask = bitField.getMask();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field mask")
	BigInteger getMask();

	/**
	 * Obtains access type for this bitfield
	 *
	 * @return access type
	 */
	@MethodDocumentation(description = "Returns bit field access type.",
			keywords = "bitfield access", since = Config.SINCE_RT7,
			example = "<code>var access = bitField.getAccess();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field access type. Possible types are defined by <code>IPExBitFieldAPI.Access</code> enumeration")
	Access getAccess();

	// Marked as added in RT8, later than the RT7 members, so scripts meant for RT7 cannot rely on
	// it. The result is one of the Usage constants, with UNKNOWN when no usage type is defined.
	@MethodDocumentation(description = "Returns bit field usage type.",
			keywords = "bitfield usage", since = Config.SINCE_RT8,
			example = "<code>var usage = bitField.getUsage();</code>",
			paramDescriptions = {}, paramNames = {}, exceptionDescription = {},
			visibility = Visibility.VISIBILITY_PUBLIC,
			returnDescription = "Bit field usage type. Possible types are defined by <code>IPExBitFieldAPI.Usage</code> enumeration")
	Usage getUsage();
}
