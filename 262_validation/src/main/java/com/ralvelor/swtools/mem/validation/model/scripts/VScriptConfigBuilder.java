package com.ralvelor.swtools.mem.validation.model.scripts;

import java.util.Map;

/** Builder used for correctly creating the main objects of the Validation plug-in.
 */
public class VScriptConfigBuilder {

	/**
	 * The result is unselected with 0 runs, and every parameter holds its default value.
	 */
	public static VScriptConfig assembleDefaultScriptConfig(VScript script) {
		
		// script parameters always use the default values
		VScriptParam[] params = script.getParams();
		VScriptParamValue[] paramValues = new VScriptParamValue[params.length];
		for (int i=0; i<params.length; i++){
			paramValues[i] = VScriptParamValueFactory.create(params[i], params[i].getDefaultValue());
		}

		return new VScriptConfig(
			script,
			paramValues,
			false,
			0
		);
	}
	
	/** Assembles a VScriptConfig instance from multiple data sources.
	 */
	public static VScriptConfig assembleScriptConfig(VScript script, int numRuns, Map<String, String> options) {
		VScriptParam[] params = script.getParams();
		VScriptParamValue[] paramValues = new VScriptParamValue[params.length];
		for (int i=0; i<params.length; i++){
			// the value from the options is used if available, otherwise the default value
			String paramId = params[i].getId();
			// A missing or null option falls back to the default. Supplied options are always
			// Strings, while defaults keep their own type.
			Object paramValue = options.get(paramId)!=null ? 
			options.get(paramId) : params[i].getDefaultValue();
			// Checked only when assertions are enabled.
			assert paramValue != null;
			paramValues[i] = VScriptParamValueFactory.create(params[i], paramValue);
		}

		// Configurations built here start selected, with the previous state equal to the current
		// one.
		VScriptConfig scriptConfig = new VScriptConfig(
			script,
			paramValues,
			true,
			numRuns
		);
		
		return scriptConfig;
	}	
}
