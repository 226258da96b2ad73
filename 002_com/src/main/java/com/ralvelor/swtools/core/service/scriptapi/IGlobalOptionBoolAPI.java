/*
 * Boolean kind of global option: it adds a getValue that yields the option's setting, and its
 * getType is documented to report "bool".
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(description = "API to access information about Global Option bool.", keywords = {
		"Global options" }, since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, example = "<code>var globalOption = globalOptions.getOption(\"optionID\");")
public interface IGlobalOptionBoolAPI extends IGlobalOptionAPI {
	// The result is a primitive boolean, so unlike the String getValue of the enum and string
	// kinds it has no null case, even without NonNullByDefault on this interface.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the value of the option", description = "Returns the boolean value", example = "<code>var value = globalOption.getValue();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	boolean getValue();
}
