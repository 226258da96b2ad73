/*
 * Represents the sdk_builder tool node. Its package_configuration element holds the components,
 * and the tool reports the dependencies of all those components as one list. The constructor sets
 * the tool name and version.
 */
package com.ralvelor.swtools.provider.configuration.storage.sdkbuilder;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sdk_builder", strict = false)
public class StorageSdkBuilderTool extends StorageTool {
	static final long serialVersionUID = 1L;

	public @NonNull StorageSdkBuilderConfiguration getPackageConfiguration() {
		return packageConfiguration;
	}

	@NonNull
	@Element(name = "package_configuration")
	StorageSdkBuilderConfiguration packageConfiguration = new StorageSdkBuilderConfiguration();

	public StorageSdkBuilderTool() {
		
		this.version = "1.0";
		this.name = "SDK Builder";
	}

	public void setPackageConfiguration(@NonNull StorageSdkBuilderConfiguration packageConfiguration) {
		this.packageConfiguration = packageConfiguration;
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull Collection<@NonNull IDependency> getDependencies() {
		// Flattens each component's dependencies into one list, in component order. A component
		// without a dependency list adds nothing, because its getter returns an empty collection.
		return CollectionsUtils
				.safeList(packageConfiguration.getComponents().stream()
						.flatMap(c -> c.getDependencies().stream())
						.collect(CollectorsUtils.toList()));
	}

	@Override
	public boolean equals(Object obj) {
		// One-argument equality is left entirely to the base class, so no SDK builder field takes
		// part in it.
		return super.equals(obj);
	}

	@SuppressWarnings("null")
	@Override
	public List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		// This tool defines no functional groups, so callers must handle a null result.
		return null;
	}
	@Override
	public boolean equals(@Nullable StorageTool other, @NonNull CompareMode mode) {
		assert(false);
		return super.equals(other, mode);
	}

	@Override
	public int hashCode() {
		assert(false);
		return super.hashCode();
	}
}
