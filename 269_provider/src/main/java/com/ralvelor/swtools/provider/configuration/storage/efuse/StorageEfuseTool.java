/*
 * Models the eFUSE storage tool entry, read from an efuse XML element that tolerates unknown
 * children while two YAML properties are skipped. It holds a profile that is always present and an
 * optional configuration. Its equals and hashCode fold both into the base StorageTool comparison,
 * so two tools match only when the base check, the profile and the configuration all agree.
 */
package com.ralvelor.swtools.provider.configuration.storage.efuse;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.YamlConfigProperty;
import com.ralvelor.swtools.common.utils.yaml.YamlConfiguration;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@NonNullByDefault
@Root(name = "efuse", strict = false)
@YamlConfiguration(properties = {
		@YamlConfigProperty(name = "dependencies", ignore = true),
		@YamlConfigProperty(name = "update_project_code", ignore = true)
})
public class StorageEfuseTool extends StorageTool {

	// Set once when the class loads, from the product registered as eFUSE, and an empty string if
	// none is registered by then; a product registered later does not change it.
	public static final String EFUSE_TOOL_VERSION;

	static {
		SwToolsProduct efuseProduct = SwToolsProductConfiguration
				.getRegisteredProduct("eFUSE");
		EFUSE_TOOL_VERSION = efuseProduct != null ? efuseProduct.getVersion() : "";
	}

	// Starts as a new profile, so it is non-null even when the XML omits efuse_profile; equals and
	// hashCode dereference it without a null check.
	@Element(name = "efuse_profile", required = false)
	private StorageEfuseProfile eFuseProfile = new StorageEfuseProfile();

	@Element(name = "efuse_configuration", required = false)
	private @Nullable StorageEfuseConfiguration eFuseConfiguration;

	public StorageEfuseTool() {
		super("eFUSE", EFUSE_TOOL_VERSION);
	}

	public StorageEfuseProfile getEfuseProfile() {
		return eFuseProfile;
	}

	public void setEfuseProfile(StorageEfuseProfile eFuseProfile) {
		this.eFuseProfile = eFuseProfile;
	}

	public @Nullable StorageEfuseConfiguration getEfuseConfiguration() {
		return eFuseConfiguration;
	}

	public void setEfuseConfiguration(@Nullable StorageEfuseConfiguration eFuseConfiguration) {
		this.eFuseConfiguration = eFuseConfiguration;
	}

	@Override
	public boolean equals(@Nullable StorageTool obj, CompareMode mode) {
		if (obj == this) {
			return true;
		}
		// The base comparison runs before the type check, so a tool of another type is rejected by
		// whichever of the two fails first.
		if (!super.equals(obj, mode)) {
			return false;
		}
		if (!(obj instanceof StorageEfuseTool)) {
			return false;
		}

		StorageEfuseTool objTool = (StorageEfuseTool) obj;

		if (!eFuseProfile.equals(objTool.eFuseProfile)) {
			return false;
		}

		if (!Objects.equals(eFuseConfiguration, objTool.eFuseConfiguration)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = result * 31 + eFuseProfile.hashCode();
		// Copied to a local so the null check and the use see the same value; a null configuration
		// adds nothing, leaving the hash as profile and base alone give it.
		StorageEfuseConfiguration currentEfuseConfiguration = this.eFuseConfiguration;
		if (currentEfuseConfiguration != null) {
			result = result * 31 + currentEfuseConfiguration.hashCode();
		}
		return result;
	}

	@Override
	public @Nullable List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		// eFUSE tools expose no functional groups, and callers get null rather than an empty list.
		return null;
	}
}
