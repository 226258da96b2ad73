package com.ralvelor.swtools.provider.configuration.storage.common;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Legacy "common" tool element: the cores with their roles and the SDK package the configuration
 * was made with. It is kept only so that old files still load; it has no functional groups.
 */
@Deprecated
@Root(name = "common", strict = false)
public class StorageCommonTool extends StorageTool {

	static final long serialVersionUID = 1L;

	@ElementList(name = "cores", entry = "core", required = false)
	@Nullable
	private ArrayList<@NonNull StorageCore> cores;

	@Element(name = "sdk_package", required = false)
	@Nullable
	private StorageSdkPackage sdkPackage;

	@Deprecated
	public StorageCommonTool() {
		super();
		name = "common";
	}

	@Override
	public @Nullable List<? extends @NonNull StorageToolBaseConfiguration> getFunctionalGroups() {
		return null;
	}

	/**
	 * @return live list of the cores, or null when the element was absent
	 */
	@Deprecated
	public @Nullable List<@NonNull StorageCore> getCores() {
		return cores;
	}

	@Deprecated
	public @Nullable StorageSdkPackage getSdkPackage() {
		return sdkPackage;
	}

	@Override
	public boolean equals(@Nullable StorageTool obj, @NonNull CompareMode mode) {
		if (!super.equals(obj, mode)) {
			return false;
		}
		if (!(obj instanceof StorageCommonTool other)) {
			return false;
		}
		return Objects.equals(cores, other.cores) && Objects.equals(sdkPackage, other.sdkPackage);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + Objects.hash(cores, sdkPackage);
	}
}
