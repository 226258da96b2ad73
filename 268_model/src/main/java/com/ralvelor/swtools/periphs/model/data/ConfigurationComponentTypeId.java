/*
 * Identifies a configuration component type by the name, SDK version and directory of its
 * component info, while carrying a replaceable ConfigurationComponent. Equality and hashing read
 * only the info, so swapping the component keeps the identity unchanged.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;

import java.nio.file.Path;
import java.util.List;

public class ConfigurationComponentTypeId {

	/**
	 * Final source of the name, SDK version and directory that define equality.
	 */
	@NonNull
	private final IConfigComponentInfo info;

	/**
	 * Can be replaced through the setter without changing equals or hashCode.
	 */
	@NonNull
	private ConfigurationComponent configurationComponent;

	public ConfigurationComponentTypeId(@NonNull IConfigComponentInfo compoenntInfo,
			@NonNull ConfigurationComponent component) {
		this.configurationComponent = component;
		this.info = compoenntInfo;
	}

	@NonNull
	public ConfigurationComponent getConfigurationComponent() {
		return this.configurationComponent;
	}

	@NonNull
	public List<@NonNull SWComponent> getComponentReferences() {
		return this.getConfigurationComponent().getComponents();
	}

	/**
	 * Returns the component's ID, not the info name that getTypeId returns.
	 */
	@NonNull
	public String getType() {
		return this.getConfigurationComponent().getId();
	}

	@NonNull
	public String getTypeId() {
		return this.info.getName();
	}

	@NonNull
	public String getSdkVersion() {
		return this.info.getSdkVersion();
	}

	@NonNull
	public Path getFileLocation() {
		Path path = this.info.getComponentDir().toPath();
		assert path != null; /* @NonNull */
		return path;
	}

	public void setConfigurationComponent(@NonNull ConfigurationComponent configurationComponent) {
		this.configurationComponent = configurationComponent;
	}

	/**
	 * Combines typeId, SDK version and file location with the 31-multiplier scheme, matching the
	 * fields compared in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.getTypeId().hashCode();
		result = prime * result + this.getSdkVersion().hashCode();
		result = prime * result + this.getFileLocation().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match means a subclass instance never equals a base instance.
		if (this.getClass() != obj.getClass())
			return false;
		ConfigurationComponentTypeId other = (ConfigurationComponentTypeId)obj;
		if (!this.getTypeId().equals(other.getTypeId()))
			return false;
		if (!this.getSdkVersion().equals(other.getSdkVersion()))
			return false;
		if (!this.getFileLocation().equals(other.getFileLocation()))
			return false;
		return true;
	}
}
