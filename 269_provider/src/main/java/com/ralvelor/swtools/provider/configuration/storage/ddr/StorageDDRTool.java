/*
 * Models the DDR storage tool as an XML element "ddr" that holds a list of peripheral component
 * instances. The tool version comes from the registered DDR product when the class is initialized.
 * Equality and hashing add the component list on top of what StorageTool compares. The name getter
 * rewrites one stored name before it returns.
 */
package com.ralvelor.swtools.provider.configuration.storage.ddr;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ddr", strict = false)
@YamlConfiguration(properties = {
        @YamlConfigProperty(name = "dependencies", ignore = true)
})
public class StorageDDRTool extends StorageTool {

	/**
	 * ddr tool version. Read from the product config
	 */
	@NonNull
	public static final String DDR_TOOL_VERSION;
	static {
		// Resolved once in the static initializer; if no product named DDR is registered, the
		// version falls back to the empty string rather than null, which keeps the @NonNull
		// contract.
		SwToolsProduct ddr = SwToolsProductConfiguration.getRegisteredProduct("DDR");
		DDR_TOOL_VERSION = ddr != null ? ddr.getVersion() : "";
	};

	@ElementList(name = "components", entry = "component", required = false)
	@NonNull
	private ArrayList<@NonNull StoragePeriphsComponentInstance> componentsInstances = new ArrayList<>();

	@Override
	public @Nullable ArrayList<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		// DDR has no functional groups, so callers of this override must handle a null result.
		return null;
	}

	public StorageDDRTool() {
		super("DDR", DDR_TOOL_VERSION);
	}

	@Override
	public boolean equals(@Nullable StorageTool other, @NonNull CompareMode mode) {
		if (!super.equals(other, mode)) {
			return false;
		}
		if (!(other instanceof StorageDDRTool)) {
			return false;
		}
		// List equality is ordered and element by element, so the same components in a different
		// order make two tools unequal.
		if (!componentsInstances.equals(((StorageDDRTool) other).getComponentsInstances())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = result * 31 + componentsInstances.hashCode();
		return result;
	}

	public @NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> getComponentsInstances() {
		return componentsInstances;
	}

	/**
	 * Same live list as {@link #getComponentsInstances()}.
	 */
	public @NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> getComponents() {
		return componentsInstances;
	}

	public void setComponentsInstances(@NonNull ArrayList<@NonNull StoragePeriphsComponentInstance> components) {
		// Stores the given list itself, so later edits by the caller show up through both getters.
		this.componentsInstances = components;
	}

	@Override
	public String getName() {
		// Reading the name has a side effect: a stored name of "DDR Configuration" is replaced
		// with "DDR" through setName, so later reads and saves see the short name.
		if (name.equals("DDR Configuration")) {
			setName("DDR");
		}
		return super.getName();
	}

}
