package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * API to access register modification step of the configuration sequence.
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
		description = "API to access register modification step of the configuration sequence. ",
		example = "<code>var sequence = item.getRegisterConfigurationSequence();</code>",
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		keywords = {})
public interface IPExRegisterConfigurationStepAPI {
	/**
	 * @return Returns the name of the configuration step
	 */
	@MethodDocumentation(
			description = "Returns name of the configuration step.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Name of the step",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var firstName = sequence[0].getName();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	String getName();

	/**
	 * @return Returns the description of the configuration step
	 */
	@MethodDocumentation(
			description = "Returns description of the configuration step.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Description of the step",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var firstDescr = sequence[0].getDescription();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	String getDescription();
	

	/**
	 * Returns register configuration of the configuration step.
	 * Register bits with conflicting requirements are not included in the register configuration.
	 * 
	 * @return the registers configurations
	 */
	@MethodDocumentation(
			description = "Returns register configuration of the configuration step."
					+ " Register bits with conflicting requirements are not included in the register configuration.",
			paramNames = {},
			paramDescriptions = {},
			exceptionDescription = {},
			returnDescription = "Array of register modifications of the step",
			example = "<code>var sequence = item.getRegisterConfigurationSequence();"
					+ "<br/>var regModifications = sequence[0].getRegistersConfigurations();</code>",
			since = "RT8",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = {})
	@NonNull
	IPExRegisterModificationAPI @NonNull [] getRegistersConfigurations();
	
	
}
