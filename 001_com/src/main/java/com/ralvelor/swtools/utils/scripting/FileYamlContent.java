/*
 * Pairs a profile description with a list of function entries from one YAML file, and converts the
 * profile into a shared configuration that carries only its MCU identification.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.List;

public class FileYamlContent<P extends ProfileInfo, F> {
	@NonNull private final P profileInfo;
	@NonNull private final List<F> functions;

	public FileYamlContent(@NonNull P profileInfo, @NonNull List<F> functions) {
		this.profileInfo = profileInfo;
		this.functions = functions;
	}

	public @NonNull P getProfileInfo() {
		return profileInfo;
	}

	public @NonNull List<F> getFunctions() {
		return functions;
	}

	public @NonNull ISharedConfiguration toConfiguration() {
		ISharedConfiguration result = SharedConfigurationFactory.createSharedConfiguration();
		// A new identification is built from the profile's current field values at each call.
		result.setMcuIdentification(profileInfo.getMcuIdentification());
		return result;
	}

	/**
	 * If package_id in yaml is empty, tries to get the value from target
	 */
	public @NonNull ISharedConfiguration toConfiguration(@Nullable IMcuIdentification targetMcuConfig) {
		// Fills the package only when all three hold. For example, with an empty package_id,
		// processor "A" and a target whose MCU is "A" and package "B", package_id becomes "B". The
		// profile is changed in place, so getProfileInfo and later calls see the filled value.
		if (UtilsText.isEmpty(profileInfo.getPackage_id()) && targetMcuConfig != null && targetMcuConfig.getMcu().equals(profileInfo.getProcessor())) {
			profileInfo.setPackage_id(targetMcuConfig.getPackage());
		}

		return toConfiguration();
	}
}
