/*
 * Builds a parameter whose options are the scripts from a Scripts collection that should be
 * visible, optionally filtered by a list of script configurations. populate fills the option
 * values and a parallel array of script names, and update simply reruns it so the options follow
 * the current scripts. applyConfiguration does nothing here. Copies share the Scripts collection
 * and the config list with their prototype.
 */
package com.ralvelor.swtools.mem.validation.table.params;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;

import java.util.ArrayList;
import java.util.List;

public class TestScriptParam extends VParam {
	protected Scripts scripts;
	protected VScript @Nullable [] optValues;
	protected String @Nullable [] optNames;
	/**
	 * When null, no config filtering applies and populate shows every script that is not specific.
	 */
	private @Nullable List<VScriptConfig> scriptConfigs;

	public TestScriptParam(final String _id, final String _name, final boolean _horizontal, final Scripts _scripts) {
		super(_id, _name, _horizontal);
		this.scripts = _scripts;
	}

	public TestScriptParam(final TestScriptParam proto) {
		super(proto.id, proto.name, proto.horizontal);
		
		// The Scripts collection and config list are shared by reference, not copied, so later
		// changes to either affect both instances.
		this.scripts = proto.scripts;
		this.scriptConfigs = proto.scriptConfigs;
		
		// Array clone is shallow: both instances hold the same VScript objects.
		if (proto.optValues != null) {
			this.optValues = proto.optValues.clone();
		}
		
		if (proto.optNames != null) {
			this.optNames = proto.optNames.clone();
		}
	}
	
	public TestScriptParam(final String _id, final String _name, final boolean horizontal, final Scripts _scripts,
			final @Nullable List<VScriptConfig> scriptConfigs) {
		this(_id, _name, horizontal, _scripts);
		this.scriptConfigs = scriptConfigs;
	}

	/**
	 * No config must be invoked.
	 */
	@Override
	public void applyConfiguration(final Object value, final boolean handleChanges, final boolean genCodeEn) {
		// nop: unsupported method. Configuration is done by specific mechanisms
	}

	@Override
	public VParam createCopy() {
		return new TestScriptParam(this);
	}

	@Override
	public String @Nullable [] getOptNames() {
		return (this.optNames != null ? this.optNames.clone() : null);
	}

	/**
	 * Returns a clone so callers cannot alter the stored array, though its VScript elements are
	 * shared.
	 */
	@Override
	public Object @Nullable[] getOptValues() {
		return (this.optValues != null ? this.optValues.clone() : null);
	}

	/**
	 * With configs, a script is kept if any config refers to it directly, or if it is a user
	 * script and some config's owner is a VScenario whose own configs list it. For example, user
	 * script S with no direct config but listed in scenario X, which owns one of the configs, is
	 * kept.
	 */
	@Override
	public void populate(final ValidationContext vContext) {
		final List<VScript> visibleScripts = new ArrayList<VScript>();
		
		for (final VScript script : this.scripts.getScripts()) {
			// No script config != test. For instance context panel
			final List<VScriptConfig> scriptConfigsLoc = this.scriptConfigs;
			if (scriptConfigsLoc != null) {
				for (final VScriptConfig scriptConfig : scriptConfigsLoc) {
					// Directly associated in the scenario
					if (scriptConfig.getScript().equals(script)) {
						// The loop stops at the first direct or scenario match, so a script is
						// added at most once.
						visibleScripts.add(script);
						break;
					} else {
						// Only consider user. Others have been associated if required by scenarios.
						if (script.isUserScript()) {
							// Only consider inside the scenario.
							final Object owner = scriptConfig.getOwner();
							if (owner instanceof VScenario) {
								final VScenario scenario = (VScenario) owner;
								final List<VScriptConfig> scenarioSc = scenario.getScriptsConfig();
								boolean found = false;
								for (final VScriptConfig sc : scenarioSc) {
									if (sc.getScript().equals(script)) {
										found = true;
										break;
									}
								}
								
								if (found) {
									visibleScripts.add(script);
									break;
								}
							}
						}
					}
				}
			} else {
				// Handled during interface generation (helpers, user, specific, configs)
				if (!script.isSpecific()) {
					visibleScripts.add(script);
				}
			}
		}
		
		// Previous options are replaced on every call; names match the values index by index.
		this.optValues = visibleScripts.toArray(new VScript[visibleScripts.size()]);
		
		final VScript[] optValuesLoc = this.optValues;
		this.optNames = new String[optValuesLoc.length];
		final String[] optNamesLoc = this.optNames;
		for (int i = 0; i < optValuesLoc.length; i++) {
			optNamesLoc[i] = optValuesLoc[i].getName();
		}
	}

	@Override
	public void update(final ValidationContext vContext) {
		// Repopulates fully, so options reflect the scripts and configs as they are now.
		this.populate(vContext);
	}
}
