/*
 * Collects SDK component descriptors and answers lookups over them by name, type and target
 * device. The nested Builder gathers descriptors in a map keyed by component id and keeps only the
 * highest version for each id. Its build method then hands the devices descriptor to every kept
 * component and wraps the map's values in an unmodifiable collection. All components should
 * therefore be added before build is called.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class SdkComponentsDescriptor {

    @NonNull
    private final Collection<SdkComponentDescriptor> sdkComponents;

    SdkComponentsDescriptor(@NonNull Collection<SdkComponentDescriptor> sdkComponents) {
        this.sdkComponents = CollectionsUtils.unmodifiableCollection(sdkComponents);
    }

    public @NonNull Collection<SdkComponentDescriptor> getSdkComponents() {
        return sdkComponents;
    }

    /**
     * Scans every component once. A null componentName matches any name, and a null deviceRef
     * accepts device-specific components for any device. The highest version is tracked separately
     * for device-specific components and for global ones, and a device-specific match wins even
     * when its version is lower. For example, global v2 and device-specific v1 for the requested
     * device give v1. The comparison is strict, so on equal versions the first one found stays.
     * Returns null when nothing matches.
     */
    public @Nullable SdkComponentDescriptor getSdkComponentDescriptor(@Nullable String componentName,
        @NonNull String componentType,
        @Nullable String deviceRef) {

        SdkComponentDescriptor result4AllDevices = null;
        SdkComponentDescriptor resultDeviceSpecific = null;
        for (SdkComponentDescriptor component : sdkComponents) {
            Collection<String> compDevices = component.getDevices();
            if (componentName != null && !componentName.equals(component.getName())) {
                continue;
            }
            if (!componentType.equals(component.getType())) {
                continue;
            }
            // A null devices collection marks a global component. A non-null one, even if empty,
            // makes the component device-specific.
            if (compDevices != null && deviceRef != null && !compDevices.contains(deviceRef)) {
                // Device specific component but wrong device -> ignore it.
                continue;
            }
            if (compDevices != null) {
                // Device specific component, keep it if not already found device specific with higher version.
                if ((resultDeviceSpecific == null
                    || resultDeviceSpecific.getVersion().compareTo(component.getVersion()) < 0)) {
                    resultDeviceSpecific = component;
                }
            } else {
                // Global component available for all devices, keep it if not already found with higher version;
                // a device specific component is preferred in the result
                if (result4AllDevices == null
                    || result4AllDevices.getVersion().compareTo(component.getVersion()) < 0) {
                    result4AllDevices = component;
                }
            }
        }
        return resultDeviceSpecific != null ? resultDeviceSpecific : result4AllDevices;
    }

    /**
     * Builds a new list in iteration order on every call, and returns an empty list when no name
     * matches.
     */
    public @NonNull Collection<SdkComponentDescriptor>
        getSdkComponentDescriptorsByName(@NonNull String name) {
        Collection<SdkComponentDescriptor> componentDescriptors = new ArrayList<>();
        for (SdkComponentDescriptor componentDescriptor : sdkComponents) {
            if (name.equals(componentDescriptor.getName())) {
                componentDescriptors.add(componentDescriptor);

            }
        }
        return componentDescriptors;
    }

    public static class Builder {

        /**
         * Keyed by the explicit id or by the id derived in addNewSdkComponentDescriptor. A later
         * entry replaces an existing one only when its version is strictly higher.
         */
        @NonNull
        private final HashMap<String, SdkComponentDescriptor> sdkComponentsMap;

        public Builder() {
            super();
            this.sdkComponentsMap = new HashMap<>();
        }

        public @NonNull Builder addNewSdkComponentDescriptor(@Nullable String id,
            @NonNull String name,
            @NonNull String fullName,
            @NonNull String brief,
            @NonNull String type,
            @Nullable String category,
            @Nullable Collection<@NonNull String> devices,
            @NonNull Collection<@NonNull SdkSourceFile> sources,
            @Nullable SdkToolchainsSettingsDescriptor toolsSettings,
            @NonNull SdkTagContentVersion version,
            @NonNull String[] dependencyArr,
            @NonNull Collection<@NonNull CompilerDefineSymbol> defines,
            @Nullable List<@NonNull SdkIncludePath> includePaths,
            @Nullable Set<@NonNull CoreBootRole> reqCoreBootRoles,
            @Nullable Set<@NonNull String> toolchains,
            @Nullable Set<@NonNull String> compilers,
            @Nullable Set<@NonNull String> deviceCores)

        {

            // Without an explicit id, the key is name, type and the devices joined with "_". For
            // example, name "uart" and type "driver" with no devices give "uart/driver/".
            // Components that differ only in their device lists therefore get different keys.
            if (id == null) {
                id = name + '/' + type + '/';

                if (devices != null) {
                    id += CollectionsUtils.formatList(devices, "_", null);
                }
            }

            SdkComponentDescriptor cur = sdkComponentsMap.get(id);

            // The check passes for a new id or a strictly newer version. An equal or older version
            // is silently dropped, and the first one added is kept.
            if (cur == null || cur.getVersion().compareTo(version) < 0) {
                // Arrays.asList gives a fixed-size view, so iter.remove would fail on it. The list
                // is copied into an ArrayList first, and only when an empty identifier actually
                // has to be removed.
                List<@NonNull String> depList = Arrays.<@NonNull String> asList(dependencyArr);
                assert depList != null;
                // Remove empty dependency identifiers
                if (depList.contains("")) {
                    // We will need to modify the list
                    depList = new ArrayList<>(depList);
                    ListIterator<String> iter = depList.listIterator();
                    while (iter.hasNext()) {
                        String elem = iter.next();
                        if (elem.isEmpty()) {
                            iter.remove();
                        }
                    }
                }
                // Dependencies are stored as a HashSet, so duplicate identifiers collapse and
                // their order is lost.
                cur = new SdkComponentDescriptor(id, name, fullName, brief, type, category, devices, sources,
                    toolsSettings, version, new HashSet<>(depList), defines, includePaths, reqCoreBootRoles, toolchains,
                    compilers, deviceCores);
                sdkComponentsMap.put(id, cur);
            }
            return this;
        }

        /**
         * The values come from the live map view. Each component is given devicesDescr before
         * wrapping, so the devices descriptor is set on every component that the built descriptor
         * exposes.
         */
        public @NonNull SdkComponentsDescriptor build(@NonNull SdkDevicesDescriptor devicesDescr) {
            Collection<SdkComponentDescriptor> sdkComponents = this.sdkComponentsMap.values();
            assert sdkComponents != null;

            // Give each component a reference to the devices descriptor
            sdkComponents.forEach(c -> c.setDevicesDescriptor(devicesDescr));

            return new SdkComponentsDescriptor(sdkComponents);
        }

    }

}
