package com.ralvelor.swtools.mem.validation.model.scripts;

import java.util.Map;

/** Container interface for script configuration-validating classes.
 */
public interface IScriptConfigValidator {
	
	/** Checks for errors in a given script configuration instance.
	 */
	public Map<String, String>  validate(VScriptConfig customDataHolder);

}
