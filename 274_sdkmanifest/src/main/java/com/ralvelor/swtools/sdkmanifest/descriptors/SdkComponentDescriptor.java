package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.sdkmanifest.consts.SdkConsts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One component read from an SDK manifest. The devices, sources, dependency set and include paths
 * are wrapped as unmodifiable here. The defines and the role, toolchain, compiler and core sets
 * are kept as passed in.
 */
public class SdkComponentDescriptor {

    @NonNull
    private final String id;

    @NonNull
    private final String name;

    @NonNull
    private final String fullName;

    @NonNull
    private final String brief;

    @NonNull
    private final String type;

    @Nullable
    private final Collection<@NonNull String> devices;

    @NonNull
    private final Collection<@NonNull SdkSourceFile> sources;

    @Nullable
    private SdkToolchainsSettingsDescriptor toolchainsSettings;

    @NonNull
    private final SdkTagContentVersion version;

    @NonNull
    private final Set<@NonNull String> dependencySet;

    @NonNull
    Collection<@NonNull CompilerDefineSymbol> defines;

    @NonNull
    final List<@NonNull SdkIncludePath> includePaths;

    /** Specifies all the 'boot' roles that shall be supported by a single core to be booted for this component. */
    @Nullable
    final Set<@NonNull CoreBootRole> reqCoreBootRoles;

    @Nullable
    final String category;

    @Nullable
    final Set<@NonNull String> toolchains;

    @Nullable
    final Set<@NonNull String> compilers;

    @Nullable
    final Set<@NonNull String> deviceCores;

    /**
     * Contains list of deviceIds.
     * @return List of devices IDs supported by this component. <code>null</code> means this component
     *         is available for all devices
     */
    public @Nullable Collection<@NonNull String> getDevices() {
        return devices;
    }

    /** Devices descriptor used by {@link #getProcessorIndependentId()} to look up the device names. */
    @Nullable
    SdkDevicesDescriptor devicesDescr;

    public SdkComponentDescriptor(@NonNull String id,
        @NonNull String name,
        @NonNull String fullName,
        @NonNull String brief,
        @NonNull String type,
        @Nullable String category,
        @Nullable Collection<@NonNull String> devices,
        @NonNull Collection<@NonNull SdkSourceFile> sources,
        @Nullable SdkToolchainsSettingsDescriptor toolsSettings,
        @NonNull SdkTagContentVersion version,
        @NonNull Set<@NonNull String> dependencySet,
        @NonNull Collection<@NonNull CompilerDefineSymbol> defines,
        @Nullable List<@NonNull SdkIncludePath> includePaths,
        @Nullable Set<@NonNull CoreBootRole> coreBootRoles,
        @Nullable Set<@NonNull String> toolchains,
        @Nullable Set<@NonNull String> compilers,
        @Nullable Set<@NonNull String> deviceCores) {

        // The devices collection is null when the component is for all devices; otherwise it must
        // hold at least one device ID. An empty collection would make getSources return nothing
        // for every device.
        assert devices == null || !devices.isEmpty();

        this.id = id;
        this.name = name;
        this.fullName = fullName;
        this.brief = brief;
        this.type = type;
        this.category = category;
        if (devices != null) {
            this.devices = CollectionsUtils.unmodifiableCollection(devices);
        } else {
            this.devices = null;
        }
        // The sources are copied into a new list before wrapping, so later changes to the caller's
        // collection do not show here.
        this.sources = CollectionsUtils.unmodifiableCollection(new ArrayList<>(sources));
        this.toolchainsSettings = toolsSettings;
        this.version = version;
        this.dependencySet = CollectionsUtils.unmodifiableSet(dependencySet);
        this.defines = defines;
        // A null include path list becomes an empty list, so getIncludePaths never returns null.
        this.includePaths = includePaths == null ? Collections.emptyList()
                : CollectionsUtils.unmodifiableList(includePaths);
        this.reqCoreBootRoles = coreBootRoles;
        this.toolchains = toolchains;
        this.compilers = compilers;
        this.deviceCores = deviceCores;

    }

    /** Gets the set of identifiers of components that are required by this component. */
    public @NonNull Set<@NonNull String> getDependencySet() {
        return dependencySet;
    }


    /**
     * Gets the collection of defines that should be added to compiler if this component is selected.
     */
    public @NonNull Collection<@NonNull CompilerDefineSymbol> getDefines() {
        return defines;
    }

    public @NonNull List<@NonNull SdkIncludePath> getIncludePaths() {
        return includePaths;
    }

    /**
     * @return A set of boot roles to be satisfied by some of the core configurations supported
     *         by the device to which this component is boot-configured. <code>null</code> value
     *         means that there is no actual requirement of 'boot' cores.
     */
    @Nullable
    Set<@NonNull CoreBootRole> getReqCoreBootRoles() {
        return this.reqCoreBootRoles;
    }

    public final @Nullable Set<@NonNull String> getToolchains() {
        return toolchains;
    }

    public final @Nullable Set<@NonNull String> getCompilers() {
        return compilers;
    }

    public final @Nullable Set<@NonNull String> getDeviceCores() {
        return deviceCores;
    }

    /**
     * Returns the sources only when the component is for all devices or lists this device's ref.
     * Otherwise it returns a new empty list.
     */
    public @NonNull Collection<@NonNull SdkSourceFile> getSources(@NonNull SdkDeviceDescriptor device) {
        Collection<String> curDevices = this.devices;
        if (curDevices == null || curDevices.contains(device.getRef())) {
            return this.sources;
        }
        return new ArrayList<>();
    }

    /** Gets the paths of all the source files of this component. */
    public @NonNull Collection<String> getAllSourcePaths() {
        List<String> result = new ArrayList<>();
        for (SdkSourceFile source : sources) {
            result.add(source.getPath());
        }
        return result;
    }

    /** Gets the file masks of all the source files of this component. */
    public @NonNull Collection<String> getAllSourceFileMasks() {
        List<String> result = new ArrayList<>();
        for (SdkSourceFile source : sources) {
            result.add(source.getFileMask());
        }
        return result;
    }

    /**
     * Iterates the sources provided by this component and returns the types of all of them, in order.
     * <code>null</code> is kept to support the sources with undefined type.
     */
    public @NonNull Collection<String> getAllSourceTypes() {
        List<String> result = new ArrayList<>();
        for (SdkSourceFile source : sources) {
            result.add(source.getType());
        }
        return result;
    }

    /**
     * Iterates the sources provided by this component and returns the variants of all of them, in order.
     * An empty collection is returned if no source has a non-empty variant.
     */
    public @NonNull Collection<String> getAllSourceVariants() {
        List<String> result = new ArrayList<>();

        // All entries, null and empty ones included, are kept so that index i matches the i-th
        // source. For example, variants [null, "", "a"] give [null, "", "a"], while [null, ""]
        // gives an empty list.
        boolean shouldBeEmpty = true;
        for (SdkSourceFile source : sources) {
            String variant = source.getVariant();
            if (!UtilsText.isEmpty(variant)) {
                shouldBeEmpty = false;
            }
            result.add(variant);
        }
        if (shouldBeEmpty) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    /**
     * Iterates the sources provided by this component and returns the compiler IDs of all of them, in order.
     * An empty collection is returned if no source has a non-empty compiler ID.
     */
    public @NonNull Collection<String> getAllSourceCompilers() {
        List<String> result = new ArrayList<>();

        // Same rule as for variants: positions follow the sources, and the list is empty unless at
        // least one compiler ID is non-empty.
        boolean shouldBeEmpty = true;
        for (SdkSourceFile source : sources) {
            String compilerId = source.getCompilerId();
            if (!UtilsText.isEmpty(compilerId)) {
                shouldBeEmpty = false;
            }
            result.add(compilerId);
        }
        if (shouldBeEmpty) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    /**
     * Finds and returns the descriptor for given toolchain's name. Uses
     * {@link SdkToolchainsSettingsDescriptor#getSdkToolchainSettingsDescrByName(String)}.
     * @param toolchainName Name of the toolchain to find for.
     * @return The settings descriptor of the given toolchain, or <code>null</code> if there is none
     */
    public SdkToolchainsSettingsDescriptor.@Nullable SdkToolchainSettingDescriptor
        getSdkToolchainSettingsDescriptor(String toolchainName) {

        // Without toolchain settings, no toolchain name matches.
        if (this.toolchainsSettings != null)
            return this.toolchainsSettings.getSdkToolchainSettingsDescrByName(toolchainName);
        return null;
    }

    public @Nullable SdkToolchainsSettingsDescriptor getSdkToolchainsSettingsDescriptor() {
        return toolchainsSettings;
    }

    public @NonNull Collection<@NonNull SdkSourceFile> getSources() {
        return this.sources;
    }

    /**
     * @return The ID of this {@link SdkComponentDescriptor}. If no ID was given, it is generated in format
     *         [component name]/[component type]/[device IDs]
     */
    public @NonNull String getId() {
        return id;
    }

    void setDevicesDescriptor(@NonNull SdkDevicesDescriptor devicesDescr) {
        this.devicesDescr = devicesDescr;
    }

    /**
     * Removes a trailing ".<device names>" suffix from the ID. For example, "foo.K64" with device
     * name K64 gives "foo", and "foo.K64-K66" with names K64 and K66 also gives "foo". Only names
     * of devices listed by this component count.
     */
    public @NonNull String getProcessorIndependentId() {
        Collection<@NonNull String> deviceIDs = getDevices();
        if (deviceIDs == null) {
            // It has already a core independent ID
            return id;
        }

        SdkDevicesDescriptor curDevicesDescr = this.devicesDescr;
        // Set by SdkComponentsDescriptor.Builder.build(), which must run before this method is
        // called for a device-specific component.
        assert curDevicesDescr != null;

        Set<String> deviceNames = new HashSet<>();
        for (String devId : deviceIDs) {
            SdkDeviceDescriptor device = curDevicesDescr.getSdkDeviceDescriptorById(devId);
            // Device IDs unknown to the devices descriptor are skipped. If none of them resolve,
            // the ID is returned unchanged.
            if (device != null) {
                deviceNames.add(device.getName());
            }
        }
        if (deviceNames.isEmpty()) {
            return id;
        }

        // Strip the trailing ".<device names>" suffix, if present
        int lastDot = id.lastIndexOf('.');
        // An ID with no dot, or with its only dot at index 0, is returned unchanged.
        if (lastDot > 0) {
            String idSuffix = id.substring(lastDot + 1);
            // The suffix is either one device name or several names joined by '-'. Any part that
            // is not a known name trips the assertion and leaves the ID unchanged.
            if (!deviceNames.contains(idSuffix)) {
                for (String devId : idSuffix.split("-")) {
                    if (!deviceNames.contains(devId)) {
                        assert false;
                        return id;
                    }
                }
            }
            // Cuts off the dot and the suffix: "foo.K64" has length 7 and suffix length 3, so the
            // first 7 - 1 - 3 = 3 characters, "foo", are kept.
            return id.substring(0, id.length() - 1 - idSuffix.length());
        }
        return id;
    }

    public @NonNull String getName() {
        return this.name;
    }

    public @NonNull String getFullName() {
        return this.fullName;
    }

    public @NonNull String getNameForUI() {
        // Driver and utilities components always show their short name. Other types fall back to
        // it only when the full name is empty.
        if (fullName.isEmpty() || getType().equals(SdkConsts.SDK_DRIVER_COMPNT_TYPE)
                || getType().equals(SdkConsts.SDK_UTILITIES_COMPNT_TYPE)) {
            return getName();
        }
        return fullName;
    }

    public @NonNull String getBrief() {
        return this.brief;
    }

    public @NonNull String getType() {
        return this.type;
    }

    public @Nullable String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        // Gives "name:type", followed by " for devices a, b" when the component is device
        // specific.
        StringBuilder result = new StringBuilder(name);
        result.append(':');
        result.append(type);
        if (devices != null) {
            result.append(" for devices ");
            result.append(CollectionsUtils.formatList(devices, ", ", null));
        }
        return UtilsText.safeToString(result);
    }

    public @NonNull SdkTagContentVersion getVersion() {
        return version;
    }
}
