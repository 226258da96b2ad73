package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * API to access single register modification.
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
		description = "API to access single register modification. ",
		example = "<code>var sequence = item.getRegisterConfigurationSequence();"
				+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();</code>",
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = {})
public interface IPExRegisterModificationAPI {
	/**
	 * Returns full name of the register, that's modified.
	 * The register contains peripheral name and register name, as it is defined for the header file.
	 * 
	 * @return Full name of the modified register
	 */
	@MethodDocumentation(
			description = "Returns full name of the register, that's modified. The register contains peripheral name "
							+ "and register name, as it is defined for the header file.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Full name of the modified register",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
					+ "<br/>var name = regModifs[0].getRegisterName();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	String getRegisterName();

	/**
	 * @since MCUXPconf_V5.0
	 * <p>
	 * Returns name of the register, that's modified. Name contains only the register name without the peripheral name. 
	 * It can be {@code null} if peripheral is not specified for the register configuration step, use {@code getRegisterName()} in this case.
	 * </p>
	 * 
	 * @return Name of the modified register or {@code null} if peripheral is not specified for the register configuration step.
	 */
	@MethodDocumentation(
			description = "Returns name of the register, that's modified. Name contains only the register name without the peripheral name. "
					+ "It can be <code>null</code> if peripheral is not specified for the register configuration step, use <code>getRegisterName()</code> in this case.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Name of the modified register. <code>null</code> if peripheral is not specified for the register configuration step.",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
					+ "<br/>var name = regModifs[0].getRegisterShortName();</code>",
			since = "MCUXPconf_V5.0",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@Nullable
	String getRegisterShortName();

	/**
	 * @since MCUXPconf_V5.0
	 * <p>
	 * Returns name of parent peripheral of the register, that's modified.
	 * It can be {@code null} if peripheral is not specified for the register configuration step.
	 * </p>
	 * 
	 * @return Peripheral name of the modified register or {@code null} if peripheral is not specified for the register configuration step.
	 */
	@MethodDocumentation(
			description = "Returns name of parent peripheral of the register, that's modified."
					+ " It can be <code>null</code> if peripheral is not specified for the register configuration step.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Peripheral name of the modified register. <code>null</code> if peripheral is not specified for the register configuration step.",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
					+ "<br/>var name = regModifs[0].getPeripheralName();</code>",
			since = "MCUXPconf_V5.0",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@Nullable
	String getPeripheralName();
	
	/**
	 * Returns name of the register bit-field, that's modified.
	 * <br>
	 * <u>Note</u>: Information about bit-field name in the model is optional. It is not provided for example, 
	 * if only part of the bit-field is affected.
	 * 
	 * @return Name of the modified register bit-field or {@code null} if this information is not available.
	 */
	@MethodDocumentation(
			description = "Returns name of the register bit-field, that's modified."
					+ " <code>null</code> if name is not available. "
					+ "<br/><u>Note</u>: Information about bit-field name in the model is optional. "
					+ "It is not provided for example, if only part of the bit-field is affected.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Name of the modified bit-field. <code>null</code> if this information is not available.",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
					+ "<br/>var name = regModifs[0].getBitFieldName();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@Nullable
	String getBitFieldName();
	
	/**
	 * Returns mask of bits that must be cleared by the register modification.
	 * 
	 * @return mask of bits to be clear by register modification
	 */
	@MethodDocumentation(
			description = "Returns mask of bits that must be cleared by the register modification.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Mask of bits to be clear by register modification.",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
					+ "<br/>var clrMask = regModifs[0].getClrRegMask();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	BigInteger getClrRegMask();
	
	/**
	 * Returns mask of bits that must be set by the register modification.
	 * 
	 * @return Mask of bits to be set by register modification
	 */
	@MethodDocumentation(
			description = "Returns mask of bits that must be set by the register modification.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Mask of bits to be set by register modification.",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
				+ "<br/>var clrMask = regModifs[0].getSetRegMask();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	BigInteger getSetRegMask();
	
	
	/**
	 * @since MCUXPconf_V5.0
	 * <p>
	 * Returns mask of bits that are affected by the register modification.
	 * It's same as clear mask (bit or) set mask.
	 * </p>
	 * @return Mask of bits affected by register modification.
	 */
	@MethodDocumentation(
			description = "Returns mask of bits that are affected by the register modification."
					+ " It's same as clear mask (bit or) set mask.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Mask of bits that are affected by the register modification.",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifs = sequence[0].getRegistersConfigurations();"
					+ "<br/>var affectedMask = regModifs[0].getAffectedRegMask();</code>",
			since = "MCUXPconf_V5.0",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	BigInteger getAffectedRegMask();

}
