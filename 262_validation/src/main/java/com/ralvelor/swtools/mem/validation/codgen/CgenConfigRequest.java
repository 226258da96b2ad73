/*
 * Holds a code-generation configuration as serializable value objects: templates keyed by id,
 * script templates each tied to a scenario id, and scenarios made of named script files that list
 * template ids. Each constructor copies the arrays it receives, so later changes to the caller's
 * arrays do not reach the request. The template map is stored as passed, and the public array
 * fields can still have their elements changed by anyone holding the object.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import java.io.Serializable;
import java.util.Map;

public class CgenConfigRequest implements Serializable{
			
	private static final long serialVersionUID = -4687290943689627434L;
	public static class TemplateConfig implements Serializable
	{
		private static final long serialVersionUID = 6412920141933989404L;
		public final String id;
		public final String[] segments;
		public final int[] identIdx;
		public TemplateConfig(String _id, String[] _segments, int[] _identIdx) {
			id = _id;
			// clone() copies only the array, so the String elements are shared; a null argument
			// throws NullPointerException here.
			segments = _segments.clone();
			identIdx = _identIdx.clone();
		}
	}
	public static class ScriptTemplateConfig implements Serializable
	{
		private static final long serialVersionUID = -1134823775068481534L;
		public final TemplateConfig template;
		public final String scenarioId;
		public ScriptTemplateConfig(TemplateConfig _template, String _scenarioId) {
			template = _template;
			scenarioId = _scenarioId;
		}
	}
	public static class ScriptFileConfig implements Serializable
	{
		private static final long serialVersionUID = -8150008253393238737L;
		public final String name;
		public final String[] templateIds;
		public ScriptFileConfig(String _name, String[] _templateIds) {
			name = _name;
			templateIds = _templateIds.clone();
		}
	}
	public static class CgenScenarioConfig implements Serializable
	{
		private static final long serialVersionUID = 1727441811914478909L;
		public final String id;
		/**
		 * Copied like the other arrays, but the ScriptFileConfig objects inside are shared with
		 * the caller.
		 */
		public final ScriptFileConfig[] cfgUnits;
		public CgenScenarioConfig(String _id, ScriptFileConfig[] _cfgUnits) {
			id = _id;
			cfgUnits = _cfgUnits.clone();
		}
	}
	
	
	public final String scriptTemplateId;
	public final ScriptTemplateConfig[] scripts;
	public final Map<String, TemplateConfig> templates;
	public final CgenScenarioConfig [] scenarios;
	
	
	public CgenConfigRequest(String _scriptTemplateId,
			Map<String, TemplateConfig> templateConfigs,
			ScriptTemplateConfig[] _scripts,
			CgenScenarioConfig [] _scenarios) {
		scriptTemplateId = _scriptTemplateId;
		// Unlike the arrays, the map is kept by reference, so entries the caller adds or removes
		// later stay visible through this field.
		templates = templateConfigs;
		scripts = _scripts.clone();
		scenarios = _scenarios.clone();
	}
	
}
