/*
 * String kind of global option, reporting "string" from getType and exposing its text through
 * getValue.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(description = "API to access information about Global Option string.", keywords = {
		"Global options" }, since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, example = "<code>var globalOption = globalOptions.getOption(\"optionID\");")
@NonNullByDefault
public interface IGlobalOptionStringAPI extends IGlobalOptionAPI {
	// Declared non-null under NonNullByDefault, so by this contract an option's text cannot come
	// back as null. A script reaches this method after getType returns "string".
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the value of the option", description = "Returns the string value", example = "<code>var value = globalOption.getValue();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getValue();
}
