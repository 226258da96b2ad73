package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.Visibility;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import org.json.JSONObject;

/**
 * Information about selected target device and its configuration.
 */
public interface IMcuInfo extends IMcuIdentification {
	/**
	 * @return MCU Config name
	 */
	@NonNull
	String getPartNumber();

	/**
	 * @return MCU series
	 */
	@NonNull
	String getSeries();

	/**
	 * @return MCU family
	 */
	@NonNull
	String getFamily();

	/**
	 * @return data version
	 */
	@NonNull
	String getDataVersion();
	
	/**
	 * The MCU identification used by selectors is always the part number, so getMcu and
	 * getPartNumber return the same value unless an implementation overrides this default.
	 */
	@Override
	default @NonNull String getMcu() {
		return getPartNumber();
	}
	
	/**
	 * Returns null unless a subinterface overrides it, so callers must handle a null example.
	 */
	default @Nullable String getExample() {
		// Default is null, each subinterface should override this to provide the right mcu
		return null;
	}

	/**
	 * @return {@link JSONObject} list of cores with key=coreId, value=detailed info <br/>
	 * 	params are <br/>
	 * 	coreid: name, id, description, is master(bool), is enabled(bool)
	 */
	@MethodDocumentation(
			description = "Returns map of processor cores",
			exceptionDescription = {},
			example = "<code>var cores = McuInfo.getCoresList();</code>",
			paramDescriptions = {},
			paramNames = {},
			returnDescription = "array of cores, each core is represented as JSONObject, key is core ID, value contains JSON object with name, id, description and boolean if core is master and enabled.",
			since = "MCUXPconf_V3.0",
			visibility = Visibility.VISIBILITY_PUBLIC,
			keywords = "cores"
	)  
	@NonNull
	public JSONObject getCoresList();
}
