/*
 * Represents the clocks tool in a stored configuration: a clocks profile plus an ordered list of
 * clock configurations, bound to the clocks, clocks_profile and clock_configurations XML elements.
 * The configurations list doubles as the tool's functional groups, and dependencies are gathered
 * from it together with the tool-wide global ones. Equality and hashing extend the parent's with
 * the profile and the configuration list.
 */
package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "clocks", strict = false)
public class StorageClocksTool extends StorageTool {
	/** Tool version */
	@NonNull
	public static final String CLOCKS_TOOL_VERSION = findVersion("Clocks");

	/** tag from clocks profile section of xml file */
	@NonNull
	@Element(name = "clocks_profile")
	private StorageClocksProfile clocksProfile = new StorageClocksProfile();

	/**
	 * tags from sources, outputs and settings are nested in an array of clock
	 * configurations.
	 */
	@NonNull
	@ElementList(name = "clock_configurations", entry = "clock_configuration")
	private ArrayList<@NonNull StorageClocksConfiguration> configurations = new ArrayList<>();
	
	/**
	 * default constructor
	 */
	public StorageClocksTool() {
		// The name passed here matches the literal returned by getName.
		super("Clocks", CLOCKS_TOOL_VERSION);
	}

	@Override
	public @NonNull String getName() {
		return "Clocks";
	}

	/**
	 * @return clocksProfile
	 */
	public @NonNull StorageClocksProfile getClocksProfile() {
		return this.clocksProfile;
	}

	/**
	 * @param clocksProfile
	 */
	public void setClocksProfile(@NonNull StorageClocksProfile clocksProfile) {
		this.clocksProfile = clocksProfile;
	}

	/**
	 * @return configurations
	 */
	public @NonNull ArrayList<@NonNull StorageClocksConfiguration> getConfigurations() {
		// Returns the stored list itself, not a copy, so changes made through it alter this tool.
		return this.configurations;
	}
	
	/**
	 * Set configurations
	 * @param configurations list of configurations to overwrite the current list, must be non-null
	 */
	public void setConfigurations(@NonNull List<@NonNull StorageClocksConfiguration> configurations) {
		this.configurations = new ArrayList<>(configurations);
	}

	@Override
	public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		// Same list object as getConfigurations, exposed through the base configuration type.
		return this.configurations;
	}

	@Override
	public @NonNull Collection<@NonNull IDependency> getDependencies() {
		// Order: the dependencies of each configuration in list order, then the global ones;
		// duplicates are kept because results go into a plain list.
		Collection<@NonNull IDependency> result = new ArrayList<>();
		for (StorageToolBaseConfiguration config : configurations) {
			result.addAll(config.getDependencies());
		}
		List<@NonNull IDependency> globalDependencies = getGlobalDependencies();
		// A null global list adds nothing rather than failing.
		if (globalDependencies != null) {
			result.addAll(globalDependencies);
		}
		return CollectionsUtils.unmodifiableCollection(result);
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public boolean equals(@Nullable StorageTool other, CompareMode mode) {
		if (other == this) {
			return true;
		}
		// The compare mode only reaches the parent check; profile and configurations are compared
		// with plain equals.
		if (!super.equals(other, mode)) {
			return false;
		}
		// Uses instanceof, so a subclass of this tool passes this step.
		if (!(other instanceof StorageClocksTool)) {
			return false;
		}
		StorageClocksTool objTool = (StorageClocksTool) other;

		if (!this.clocksProfile.equals(objTool.clocksProfile)) {
			return false;
		}
		// List equality is element-wise and order-sensitive, so the same configurations in another
		// order differ.
		if (!this.configurations.equals(objTool.configurations)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + this.clocksProfile.hashCode();
		result = 31 * result + this.configurations.hashCode();
		return result;
	}

}
