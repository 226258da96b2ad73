/*
 * Models the GTM storage tool as a "gtm" XML element holding a profile and an optional GTM
 * configuration. The version comes from the registered GTM product when the class is initialized.
 * It overrides equals(Object), comparing both fields with null-tolerant Objects.equals, and
 * hashing combines them on top of the base hash.
 */
package com.ralvelor.swtools.provider.configuration.storage.gtm;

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
@Root(name = "gtm", strict = false)
@YamlConfiguration(properties = {
		@YamlConfigProperty(name = "dependencies", ignore = true),
		@YamlConfigProperty(name = "update_project_code", ignore = true)
})
public class StorageGtmTool extends StorageTool {

	public static final String GTM_TOOL_VERSION;

	static {
		SwToolsProduct gtmProduct = SwToolsProductConfiguration
				.getRegisteredProduct("GTM");
		// Falls back to the empty string when no GTM product is registered, which keeps the
		// constant non-null.
		GTM_TOOL_VERSION = gtmProduct != null ? gtmProduct.getVersion() : "";
	}

	@Element(name = "gtm_profile", required = false)
	private StorageGtmProfile gtmProfile = new StorageGtmProfile();

	@Element(name = "gtm_configuration", required = false)
	private @Nullable StorageGtmConfiguration gtmConfiguration;

	public StorageGtmTool() {
		super("GTM", GTM_TOOL_VERSION);
	}

	public StorageGtmProfile getGtmProfile() {
		return gtmProfile;
	}

	public void setGtmProfile(StorageGtmProfile gtmProfile) {
		this.gtmProfile = gtmProfile;
	}

	public @Nullable StorageGtmConfiguration getGtmConfiguration() {
		return gtmConfiguration;
	}

	public void setGtmConfiguration(@Nullable StorageGtmConfiguration gtmConfiguration) {
		this.gtmConfiguration = gtmConfiguration;
	}

	@SuppressWarnings("null")
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Objects.hash accepts a null configuration, so tools without one still hash consistently.
		result = prime * result + Objects.hash(gtmConfiguration, gtmProfile);
		return result;
	}

	@SuppressWarnings("null")
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageGtmTool other = (StorageGtmTool) obj;
		// Two tools that both lack a configuration are equal on that field, since Objects.equals
		// treats two nulls as equal.
		if (Objects.equals(gtmConfiguration, other.gtmConfiguration) && Objects.equals(gtmProfile, other.gtmProfile)) {
			return true;
		}
		return false;
	}

	@Override
	public @Nullable List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		// GTM exposes no functional groups, so callers of this override must handle a null result.
		return null;
	}
}
