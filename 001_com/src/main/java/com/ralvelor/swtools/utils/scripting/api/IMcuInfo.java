/*
 * Describes the selected microcontroller to scripts through read-only getters: part number,
 * series, family, data and SDK versions, package, an optional board and kit, and a JSON map of its
 * cores.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import org.json.JSONObject;

/**
 * Information about selected microcontroller/processor
 */
public interface IMcuInfo {

	@NonNull
	String getPartNumber();
	
	@NonNull
	String getSeries();
	
	@NonNull
	String getFamily();

	@NonNull
	String getDataVersion();

	@NonNull
	String getPackage();

	@NonNull
	String getSdkVersion();

	/**
	 * May return null, unlike the identifying getters above, so scripts must check board and kit
	 * before using them.
	 */
	@Nullable
	String getBoard();

	@Nullable
	String getKit();
	
	/**
	 * Returned as a JSONObject keyed by core ID, so scripts look cores up by key.
	 */
	@NonNull
	@MethodDocumentation(
		   example = "<code>var cores = McuInfo.getCoresList();</code>",
		   description = "Returns map of processor cores",
		   paramNames = {},
		   paramDescriptions = {},
		   exceptionDescription = {},
		   returnDescription = "array of cores, each core is represented as JSONObject, key is core ID, value contains JSON object with name, id, description and boolean if core is master and enabled.",
		   since = "MCUXPconf_V3.0",
		   visibility = Visibility.VISIBILITY_PUBLIC,
		   keywords = {"cores"}
		)
	JSONObject getCoresList();
}
