/*
 * Holds one clock configuration: lists of clock sources, outputs and id/value settings, plus an
 * init flag, an ID prefix and a flag saying whether the user set that prefix. Simple XML reads and
 * writes the fields through their annotations, and the YAML annotation renames calledFromInit and
 * skips dependencies. Setters copy incoming lists while getters hand out the stored lists, so
 * callers edit contents through the getters. equals compares all six fields after the parent's
 * check, and hashCode mixes in only the lists and the prefix.
 */
package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
@YamlConfiguration(properties = { @YamlConfigProperty(name = "calledFromInit", renameTo = "called_from_default_init"),
                                  @YamlConfigProperty(name = "dependencies", ignore = true) })
public class StorageClocksConfiguration extends StorageToolBaseConfiguration {
	// With empty = false an empty list is left out of the written XML, and required = false lets a
	// missing list read back as the empty default.
	@NonNull
	@ElementList(name = "clock_sources", entry = "clock_source", empty = false, required = false)
	private ArrayList<@NonNull StorageClocksSource> sources = new ArrayList<>();
	@NonNull
	@ElementList(name = "clock_outputs", entry = "clock_output", empty = false, required = false)
	private ArrayList<@NonNull StorageClocksOutput> outputs = new ArrayList<>();
	@NonNull
	@ElementList(name = "clock_settings", entry = "setting", empty = false, required = false)
	private ArrayList<@NonNull StorageClocksIdValue> settings = new ArrayList<>();
	
	// Stored as a child element, unlike the two prefix fields, which are attributes.
	@Element(name = "called_from_default_init", required = false)
	private boolean called_from_default_init = false;
	
	@NonNull
	@Attribute(name = "id_prefix", required = false)
	private String id_prefix = "";
	
	/**
	 * This flag declares whether or not the ID-prefix is defined by the user
	 */
	@Attribute(name = "prefix_user_defined", required = false)
	private boolean prefix_user_defined;
	
	public @NonNull List<@NonNull StorageClocksSource> getSources() {
		return sources;
	}

	// Copies the argument, so later changes to the caller's list do not reach this configuration.
	public void setSources(@NonNull List<@NonNull StorageClocksSource> sources) {
		this.sources = new ArrayList<>(sources);
	}

	public @NonNull List<@NonNull StorageClocksOutput> getOutputs() {
		return outputs;
	}

	public void setOutputs(@NonNull List<@NonNull StorageClocksOutput> outputs) {
		this.outputs = new ArrayList<>(outputs);
	}
	
	public @NonNull List<@NonNull StorageClocksIdValue> getSettings() {
		return settings;
	}

	public void setSettings(@NonNull List<@NonNull StorageClocksIdValue> settings) {
		this.settings = new ArrayList<>(settings);
	}

	public void setCalledFromInit(boolean called_from_default_init) {
		this.called_from_default_init = called_from_default_init;
	}
	
	public @NonNull String getIdPrefix() {
		return this.id_prefix;
	}

	public void setIdPrefix(@NonNull String id_prefix) {
		this.id_prefix = id_prefix;
	}

	public boolean isPrefixUserDefined() {
		return this.prefix_user_defined;
	}

	public void setPrefixUserDefined(boolean prefix_user_defined) {
		this.prefix_user_defined = prefix_user_defined;
	}
	
	// Returns the field that setCalledFromInit writes.
	@Override
	public boolean isCalledFromInit() {
		return called_from_default_init;
	}
	
	@Override
	public int hashCode() {
		// Leaves out both boolean flags; objects that are equal under equals still hash alike,
		// because every value mixed in here is also compared there.
		int result = super.hashCode();
		result = 1117 * result + this.outputs.hashCode();
		result = 1117 * result + this.settings.hashCode();
		result = 1117 * result + this.sources.hashCode();
		result = 1117 * result + this.id_prefix.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null : "nonnull is checked in the parent class";
		// Exact class match, so a subclass instance never equals a plain configuration.
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageClocksConfiguration other = (StorageClocksConfiguration) obj;

		if (Objects.equals(this.outputs, other.outputs) && Objects.equals(this.sources, other.sources)
				&& Objects.equals(this.settings, other.settings)
				&& this.called_from_default_init == other.called_from_default_init
				&& this.id_prefix.equals(other.id_prefix)
				&& this.prefix_user_defined == other.prefix_user_defined) {
			return true;
		}
		return false;
	}
	
	
}
