/*
 * Template of type TEST_SCRIPTS, always exclusive and never allowing empty, that also keeps a
 * scenario table as a two-dimensional string array.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.Nullable;

public class ScriptTemplate extends Template {
	protected String[][] scenarioMap;

	public ScriptTemplate(String _id, @Nullable TemplateFile _defaultFile, TemplateFile[] _files, String[][] _scenarioMap) {
		super(_id, TemplateType.TEST_SCRIPTS, _defaultFile, _files, true, false);
		// clone copies only the outer array, so the inner rows stay shared with the caller.
		this.scenarioMap = _scenarioMap.clone();
	}
	
	public String[][] getScenarioMap() {
		return this.scenarioMap.clone();
	}

}
