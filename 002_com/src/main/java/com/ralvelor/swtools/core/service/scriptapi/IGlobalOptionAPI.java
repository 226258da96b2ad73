package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Common read-only view of a project global option that scripts receive from
 * IGlobalOptionsAPI.getOption: an id, a label, an optional description and a type string. The type
 * string tells the script which of the bool, enum or string subinterfaces the object also
 * implements, and therefore what its getValue returns, since getValue is declared only on those
 * subinterfaces. Under NonNullByDefault every result is non-null except getDescription.
 */
@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(description = "API to access information about Global Option.", keywords = {
		"Global options" }, since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, example = "<code>var globalOption = globalOptions.getOption(\"optionID\");")
@NonNullByDefault
public interface IGlobalOptionAPI {
	// The id is the key that IGlobalOptionsAPI.getOption takes and that getOptionsIds lists.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the ID of the option", description = "Returns ID", example = "<code>var id = globalOption.getID();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getId();

	// The only nullable result in this interface, so scripts must check for null before using the
	// text.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the description of the option", description = "Returns desctiption", example = "<code>var description = globalOption.getDescription();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	@Nullable String getDescription();

	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "the label of the option", description = "Returns label", example = "<code>var label = globalOption.getLabel();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getLabel();

	// For example, a result of "enum" means the object can be treated as IGlobalOptionEnumAPI,
	// whose getValue returns the selected item id as a String.
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "One of \"bool\" for <code>IGlobalOptionBoolAPI</code>, \"enum\" for <code>IGlobalOptionEnumAPI</code>, \"string\" for <code>IGlobalOptionStringAPI</code>", description = "Returns type of the option.", example = "<code>var type = globalOption.getType();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	String getType();
}
