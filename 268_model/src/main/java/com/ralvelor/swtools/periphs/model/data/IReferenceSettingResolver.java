/*
 * Declares one callback that resolves a setting reference through an IActiveContextRefResolver.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IReferenceSettingResolver {
	void resolve(@NonNull IActiveContextRefResolver resolverFnc,
			@NonNull ConfigurationComponent config, @NonNull String refId);
}
