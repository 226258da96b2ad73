package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/** SDK devices, contains devices.
 * 
 *
 */
public class SdkDevicesDescriptor {
	
	/**
	 * Keyed by device full name, as the builder fills it. The map passed in is kept as is, not
	 * copied.
	 */
	@NonNull
	private Map<@NonNull String, SdkDeviceDescriptor> sdkDeviceDescriptors;

	@NonNull
    protected static final Logger LOGGER = LogManager.getLogger(SdkDevicesDescriptor.class);

	public SdkDevicesDescriptor(@NonNull Map<@NonNull String, SdkDeviceDescriptor> sdkDeviceDescriptors) {
		this.sdkDeviceDescriptors = sdkDeviceDescriptors;
	}

	/** 
	 * @return unmodifiable collection of all devices
	 */
	public @NonNull Collection<SdkDeviceDescriptor> getSdkDeviceDescriptors() {
		return CollectionsUtils.unmodifiableCollection(sdkDeviceDescriptors.values());
	}

	/** Find device by full name
	 * @param deviceFullName
	 * @return device or <code>null</code> if not found
	 */
	public @Nullable SdkDeviceDescriptor getSdkDeviceDescriptorByFullName(@NonNull String deviceFullName) {
		// Exact, case-sensitive match on the full name key.
		return sdkDeviceDescriptors.get(deviceFullName);
	}

	public @NonNull Set<@NonNull String> getSdkDeviceFullNames() {
		return CollectionsUtils.unmodifiableSet(sdkDeviceDescriptors.keySet());
	}

	/** Find device by package - returns first device containing the package ID.
	 * @param packageId
	 * @return device or <code>null</code> if not found
	 */
	public @Nullable SdkDeviceDescriptor getSdkDeviceDescriptorByPackageId(@NonNull String packageId) {
		// When several devices share a package ID, the result depends on map iteration order. With
		// the builder's HashMap that order is not defined.
		return CollectionsUtils.findFirst(getSdkDeviceDescriptors(), device -> device.getPackages().containsKey(packageId));
	}

	/** Find device by package name.
	 * @param packageName
	 * @return device or <code>null</code> if not found
	 */
	public @Nullable SdkDeviceDescriptor getSdkDeviceDescriptorByPackageName(@NonNull String packageName) {
		return CollectionsUtils.findFirst(getSdkDeviceDescriptors(), device -> device.getPackageNames().contains(packageName));
	}

    /** Find device by SDK manifest ID.
     * @param id
     * @return device or <code>null</code> if not found
     */
    public @Nullable SdkDeviceDescriptor getSdkDeviceDescriptorById(@NonNull String id) {
        // Linear scan, because the map is keyed by full name and not by ID. IDs are assumed
        // unique; otherwise the first match in iteration order wins.
        for (SdkDeviceDescriptor device : getSdkDeviceDescriptors()) {
            if (id.equals(device.getId())) {
                return device;
            }
        }
        return null;
    }

    /**********************************************************
     *  Device builder
     * 
     **********************************************************/
	public static class Builder {
	
		@NonNull
		private Map<@NonNull String, SdkDeviceDescriptor> sdkDeviceDescriptors = new HashMap<>();
	
		public @NonNull SdkDevicesDescriptor.Builder addSdkDeviceDescriptor(@NonNull SdkDeviceDescriptor sdkDeviceDescriptor) {
		    // Keep only the newest possible once by version from duplicated definitions
		    final SdkDeviceDescriptor cur = this.sdkDeviceDescriptors.get(sdkDeviceDescriptor.getFullName());
		    // The stored definition wins when its version is greater or equal. For example, stored
		    // version 2 blocks an incoming version 1. Equal versions keep the first one added and
		    // log it as a duplicate.
		    if (cur != null && cur.getVersion().compareTo(sdkDeviceDescriptor.getVersion()) >= 0) {
		        // ignore this definition, newer is already there
                if (cur.getVersion().equals(sdkDeviceDescriptor.getVersion())) {
                    // two devices have same version
                    LOGGER.log(Level.SEVERE, "Device duplicated in manifest: " + sdkDeviceDescriptor.getFullName());
                }
		    } else {
		        // new device or with newest version
		        this.sdkDeviceDescriptors.put(sdkDeviceDescriptor.getFullName(), sdkDeviceDescriptor);
		    }
			return this;
		}
	
		public @NonNull SdkDevicesDescriptor build() {
			// The builder's map is handed over directly, so calling addSdkDeviceDescriptor after
			// build also changes the built descriptor.
			return new SdkDevicesDescriptor(this.sdkDeviceDescriptors);
		}
	}

}
