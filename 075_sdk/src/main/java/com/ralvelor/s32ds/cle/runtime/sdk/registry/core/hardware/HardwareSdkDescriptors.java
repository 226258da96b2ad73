package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware.AbstractHardwareSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware.CoreSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware.DeviceCoreSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.hardware.DeviceSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.CoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceCoreSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.HardwareSdkDescriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static utility class for operating with {@link DeviceSdkDescriptor}
 * {@link DeviceCoreSdkDescriptor} and {@link CoreSdkDescriptor}
 */
public class HardwareSdkDescriptors {

    /**
     * Constructor disabled for this utility class.
     */
    private HardwareSdkDescriptors() {
    }

    /**
     * Add the adequate Hardware SDK Descriptors ({@link DeviceSdkDescriptor}, {@link DeviceCoreSdkDescriptor} and
     * {@link CoreSdkDescriptor} to the corresponding registries
     *
     * @param element The Sdk Descriptor XML element
     */
    public static void addHardwareSdkDescriptors(Element element) {
        // getAttribute returns an empty string, not null, when "cores" is absent, so an element
        // without it registers nothing.
        final String hardwareAttribute = element.getAttribute("cores"); //$NON-NLS-1$
        if (hardwareAttribute.isEmpty()) {
            return;
        }
        // Groups are trimmed and collected into a set, so a repeated group such as "d:dc:c,
        // d:dc:c" registers only once, and the original order is not kept.
        final Set<String> hardwareParamsGroups = Arrays.stream(hardwareAttribute.split(",")).map(String::trim)
                .collect(Collectors.toSet());
        for (final String hardwareParamsGroup : hardwareParamsGroups) {
            // Trailing empty fields are dropped by split, so "d::" gives one field and ":" or "::"
            // give none.
            final String[] hardwareParams = hardwareParamsGroup.split(":");
            final int hardwareParamsCount = hardwareParams.length;
            // Only groups made entirely of colons reach this; an empty group from "a,,b" gives one
            // empty field and is filtered out below instead.
            if (hardwareParamsCount == 0) {
                continue;
            }
            // This is a shallow clone with no child nodes. Each group gets its own element whose
            // "cores" holds only that group, so each descriptor sees just its own parameters.
            final Element copyElement = (Element) element.cloneNode(false);
            copyElement.setAttribute("cores", hardwareParamsGroup); //$NON-NLS-1$
            // Field 0 feeds the device registry, field 1 the device core registry and field 2 the
            // core registry. "d:dc:c" registers all three from the same copy, and "d::c" registers
            // only device and core.
            if (hardwareParamsCount >= 1 && !hardwareParams[0].trim().isEmpty()) {
                DeviceSdkDescriptors.addDeviceSdkDescriptor(new DeviceSdkDescriptorImplementation(copyElement));
            }
            if (hardwareParamsCount >= 2 && !hardwareParams[1].trim().isEmpty()) {
                DeviceCoreSdkDescriptors
                        .addDeviceCoreSdkDescriptor(new DeviceCoreSdkDescriptorImplementation(copyElement));
            }
            if (hardwareParamsCount >= 3 && !hardwareParams[2].trim().isEmpty()) {
                CoreSdkDescriptors.addCoreSdkDescriptor(new CoreSdkDescriptorImplementation(copyElement));
            }
        }
    }

    /**
     * Remove all Hardware SDK Descriptors ({@link DeviceSdkDescriptor}, {@link DeviceCoreSdkDescriptor} and
     * {@link CoreSdkDescriptor} from the corresponding registries
     *
     * @param sdkId The SDK ID
     */
    public static void removeHardwareSdkDescriptors(String sdkId) {
        // Each registry's remove is called only when it holds descriptors for this SDK ID.
        if (!DeviceSdkDescriptors.getDeviceSdkDescriptorsBySdkId(sdkId).isEmpty()) {
            DeviceSdkDescriptors.removeDeviceSdkDescriptors(sdkId);
        }
        if (!DeviceCoreSdkDescriptors.getDeviceCoreSdkDescriptorsBySdkId(sdkId).isEmpty()) {
            DeviceCoreSdkDescriptors.removeDeviceCoreSdkDescriptors(sdkId);
        }
        if (!CoreSdkDescriptors.getCoreSdkDescriptorsBySdkId(sdkId).isEmpty()) {
            CoreSdkDescriptors.removeCoreSdkDescriptors(sdkId);
        }
    }

    /**
     * Get all Hardware SDK Descriptors per hardware category (device, device core and core)
     *
     * @param sdkId The SDK ID
     * @return The map having hardware SDK categories as keys and corresponding list of all device, device core and core
     *         SDK descriptors
     */
    public static Map<String, List<HardwareSdkDescriptor>> getHardwareSdkDescriptors(
            String sdkId) {
        // The map always gets all three category keys, each holding a list that may be empty, so
        // callers can use get() on them without a null check.
        final Map<String, List<HardwareSdkDescriptor>> result = new HashMap<>();
        // The identity map only widens the element type to HardwareSdkDescriptor so all three
        // categories share one list type.
        final List<HardwareSdkDescriptor> deviceSdkDescriptors = DeviceSdkDescriptors
                .getDeviceSdkDescriptorsBySdkId(sdkId).stream().map(deviceSdkDescriptor -> deviceSdkDescriptor)
                .collect(Collectors.toList());
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id", //$NON-NLS-1$
                deviceSdkDescriptors != null ? deviceSdkDescriptors : Collections.emptyList());
        final List<HardwareSdkDescriptor> deviceCoreSdkDescriptors = DeviceCoreSdkDescriptors
                .getDeviceCoreSdkDescriptorsBySdkId(sdkId).stream()
                .map(deviceCoreSdkDescriptor -> deviceCoreSdkDescriptor).collect(Collectors.toList());
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id", //$NON-NLS-1$
                deviceCoreSdkDescriptors != null ? deviceCoreSdkDescriptors : Collections.emptyList());
        final List<HardwareSdkDescriptor> coreSdkDescriptors = CoreSdkDescriptors.getCoreSdkDescriptorsBySdkId(sdkId)
                .stream().map(coreSdkDescriptor -> coreSdkDescriptor).collect(Collectors.toList());
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id", //$NON-NLS-1$
                coreSdkDescriptors != null ? coreSdkDescriptors : Collections.emptyList());
        return result;
    }

    /**
     * Get the IDs ordered by hardware SDK category (device, device core, core and device revision)
     *
     * @param sdkId The SDK ID
     * @return A map having hardware categories as keys and corresponding IDs as value
     */
    public static Map<String, Set<String>> getHardwareSdkDescriptorsIds(String sdkId) {
        final Map<String, Set<String>> result = new HashMap<>();
        // This relies on getHardwareSdkDescriptors always filling the three category keys; a
        // missing key would make stream() throw.
        final Map<String, List<HardwareSdkDescriptor>> hardwareSdkDescriptors = getHardwareSdkDescriptors(sdkId);
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id", //$NON-NLS-1$
                hardwareSdkDescriptors.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id").stream() //$NON-NLS-1$
                        .map(HardwareSdkDescriptor::getHardwareParameter).collect(Collectors.toSet()));
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id", //$NON-NLS-1$
                hardwareSdkDescriptors.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id").stream() //$NON-NLS-1$
                        .map(HardwareSdkDescriptor::getHardwareParameter).collect(Collectors.toSet()));
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id", //$NON-NLS-1$
                hardwareSdkDescriptors.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id").stream() //$NON-NLS-1$
                        .map(HardwareSdkDescriptor::getHardwareParameter).collect(Collectors.toSet()));
        // Revision IDs are read straight from the device registry, because the category map has no
        // revision entry.
        result.put("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.revision.id", //$NON-NLS-1$
                DeviceSdkDescriptors.getDeviceSdkDescriptorsBySdkId(sdkId).stream()
                        .map(DeviceSdkDescriptor::getDeviceRevisionId).collect(Collectors.toSet()));
        return result;
    }

    /**
     * Get the string representing the SDK hardware
     *
     * @param sdkId          The SDK id
     * @param hardwareParams The map having the specific hardware SDK category as keys and corresponding Hardware
     *                       Parameter Values (device IDs, device code IDs or core IDs that identify hardware) as value
     * @return The string representing the hardware SDK
     */
    public static String getHardwareString(String sdkId,
            Map<String, Set<String>> hardwareParams) {
        // A non-empty map must contain the device, device core and core keys, or get() returns
        // null and stream() throws. The revision key is ignored here.
        if (hardwareParams.isEmpty()) {
            return ""; //$NON-NLS-1$
        }
        final Set<String> hardwareStrings = new HashSet<>();
        // Hardware IDs are looked up across all SDKs, and the results are then narrowed to this
        // SDK, since one ID can be registered by several SDKs.
        hardwareParams.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id").stream() //$NON-NLS-1$
                .flatMap(id -> DeviceSdkDescriptors.getDeviceSdkDescriptorsByDeviceId(id).stream())
                .filter(dd -> dd.getSdkId().equals(sdkId))
                .forEach(dd -> hardwareStrings.add(((AbstractHardwareSdkDescriptor) dd).getHardwareString()));
        hardwareParams.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id").stream() //$NON-NLS-1$
                .flatMap(id -> DeviceCoreSdkDescriptors.getDeviceCoreSdkDescriptorsByDeviceCoreId(id).stream())
                .filter(dcd -> dcd.getSdkId().equals(sdkId))
                .forEach(dcd -> hardwareStrings.add(((AbstractHardwareSdkDescriptor) dcd).getHardwareString()));
        hardwareParams.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id").stream() //$NON-NLS-1$
                .flatMap(id -> CoreSdkDescriptors.getCoreSdkDescriptorsByCoreId(id).stream())
                .filter(cd -> cd.getSdkId().equals(sdkId))
                .forEach(cd -> hardwareStrings.add(((AbstractHardwareSdkDescriptor) cd).getHardwareString()));
        // The set drops duplicate strings, and the join order follows HashSet iteration, so for
        // example "a,b" may come back as "b,a".
        return String.join(",", hardwareStrings); //$NON-NLS-1$
    }

    /**
     * Get the string representing the SDK hardware
     *
     * @param sdkId The SDK id
     * @return The string representing the hardware for the specified SDK
     */
    public static String getHardwareString(String sdkId) {
        // This takes every descriptor of the SDK in all three categories and returns "" when there
        // are none. Duplicates collapse and the order is unspecified.
        final Set<String> hardwareStrings = new HashSet<>();
        DeviceSdkDescriptors.getDeviceSdkDescriptorsBySdkId(sdkId)
                .forEach(dd -> hardwareStrings.add(((AbstractHardwareSdkDescriptor) dd).getHardwareString()));
        DeviceCoreSdkDescriptors.getDeviceCoreSdkDescriptorsBySdkId(sdkId)
                .forEach(dcd -> hardwareStrings.add(((AbstractHardwareSdkDescriptor) dcd).getHardwareString()));
        CoreSdkDescriptors.getCoreSdkDescriptorsBySdkId(sdkId)
                .forEach(cd -> hardwareStrings.add(((AbstractHardwareSdkDescriptor) cd).getHardwareString()));
        return String.join(",", hardwareStrings); //$NON-NLS-1$
    }

    /**
     * Serialize the SDK device revision ID to the holder XML element
     *
     * @param sdkId         Sdk ID
     * @param document      Parent XML document of the holder XML element.
     * @param holderElement XML element where serialized data is saved.
     */
    public static void convertToXml(String sdkId, Document document,
            Element holderElement) {
        // The revision set is a HashSet.
        final Set<String> deviceRevisionIds = getHardwareSdkDescriptorsIds(sdkId)
                .getOrDefault("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.revision.id", //$NON-NLS-1$
                        Collections.emptySet());
        if (!deviceRevisionIds.isEmpty()) {
            // When several revisions exist, an arbitrary one is written. No attribute is set when
            // there is none.
            holderElement.setAttribute("deviceRevisionId", deviceRevisionIds.iterator().next()); //$NON-NLS-1$
        }
    }
}
