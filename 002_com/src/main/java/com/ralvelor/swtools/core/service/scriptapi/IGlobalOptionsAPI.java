/*
 * Entry point from which scripts list and look up the project's global options. The sequence is to
 * take ids from getOptionsIds, pass each one to getOption, then branch on getType of the result to
 * use the bool, enum or string subinterface.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

@SubtopicOf(topicUUID = "PRJ-ELEMS")
@ClassDocumentation(description = "API to access Global Options.", keywords = {
        "Global options" }, since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, example = "<code>var globalOptions = PExProject.getGlobalOptions;")
@NonNullByDefault
public interface IGlobalOptionsAPI {
	/**
	 * Returns only the IDs of the global options
	 * 
	 * @return ids of global options
	 */
	@MethodDocumentation(paramNames = {}, paramDescriptions = {}, exceptionDescription = {}, returnDescription = "Array of IDs", description = "Returns IDs of global options", example = "<code>var globalOptions = PExProject.getGlobalOptions();globalOptions.getIDs();</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
    String[] getOptionsIds();

    // Returns null instead of throwing when no option has the given id, so a lookup with a
    // misspelled or absent id must be null-checked. The result is typed as the base interface, so
    // a script needs getType before calling getValue.
    @MethodDocumentation(paramNames = { "id" }, paramDescriptions = { "an ID of global option" }, exceptionDescription = {}, returnDescription = "An instance of global option or null when there's no option with specified ID", description = "Returns global option with specified ID", example = "<code>var globalOptions = PExProject.getGlobalOptions();globalOptions.getOption(\"optionID\");</code>", since = Config.SINCE_MCUXP_CONF_24_12, visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
    @Nullable IGlobalOptionAPI getOption(String id);
}
