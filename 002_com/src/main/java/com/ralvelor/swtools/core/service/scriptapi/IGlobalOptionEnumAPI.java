/*
 * Enum kind of global option, reporting "enum" from getType. It exposes the currently selected
 * item as its id, readable through either getValue or getEnumItemId, plus that item's optional
 * description.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(description = "API to access information about Global Option enum.", keywords = {
		"Global options" }, since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, example = "<code>var globalOption = globalOptions.getOption(\"optionID\");")
@NonNullByDefault
public interface IGlobalOptionEnumAPI extends IGlobalOptionAPI {
	// Named getValue to match the bool and string kinds, so a script can read any option's value
	// the same way once getType has been checked. Here the value is the selected item id,
	// documented as the same result getEnumItemId gives.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the id of the selected enum item", description = "Returns the id of the selected enum item", example = "<code>var value = globalOption.getValue();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getValue();

	// Declared non-null under NonNullByDefault, so by this contract a selected item id is reported
	// rather than null.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the id of the selected enum item", description = "Returns the id of the selected enum item", example = "<code>var value = globalOption.getEnumItemId();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getEnumItemId();

	// Describes the selected item, not the option; the option's own text comes from the inherited
	// getDescription, and either may be null.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the description of the selected enum item", description = "Returns the description of the selected enum item", example = "<code>var value = globalOption.getValueDescription();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	@Nullable String getValueDescription();
}
