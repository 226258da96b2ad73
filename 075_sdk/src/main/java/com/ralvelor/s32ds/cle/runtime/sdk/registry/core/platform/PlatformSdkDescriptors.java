package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.platform.PlatformHostSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.platform.PlatformTargetSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformHostSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformTargetSdkDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class that offers the utility to handle platform SDK descriptor elements organized in one or
 * more platform SDK registries.
 *
 */
public class PlatformSdkDescriptors {

  /**
   * Constructor.
   *
   * It is private, so that it cannot be instantiated from outside of this class because there is
   * no need for the constructor to exist.
   */
  private PlatformSdkDescriptors() {
    // Does nothing, there is no need to have a constructor.
  }

  /**
   * Adds the specified platform SDK descriptors to the dedicated target and host platform SDK registries.
   *
   * @param platformElement The platform element from which the target and host platform SDK descriptors are created.
   * @param sdkId The SDK ID.
   */
  public static void addPlatformSdkDescriptors(Element platformElement, String sdkId) {

    // Each call registers exactly one target and one host descriptor, both built from the same
    // platform element and SDK id. The target is always registered first.
    PlatformTargetSdkDescriptors
      .addPlatformTargetSdkDescriptor(new PlatformTargetSdkDescriptorImplementation(platformElement, sdkId));
    PlatformHostSdkDescriptors
      .addPlatformHostSdkDescriptor(new PlatformHostSdkDescriptorImplementation(platformElement, sdkId));
  }

  /**
   * Gets the map of platform SDK descriptors from the dedicated target and host platform SDK registries,
   * identified by the specified sdk id.
   *
   * @param sdkId The SDK ID.
   * @return The map of platform SDK descriptors from the dedicated target and host platform SDK
   *         registries, identified by the specified sdk id.
   */
  public static Map<String, PlatformSdkDescriptor> getPlatformSdkDescriptorsBySdkId(String sdkId) {

    // Keys are PLATFORM_SDK_TARGET_ID and PLATFORM_SDK_HOST_ID. A side with no descriptor is left
    // out, so the map holds 0, 1 or 2 entries. Only the first descriptor of each registry is
    // taken.
    Map<String, PlatformSdkDescriptor> platformSdkDescriptorsMap = new HashMap<String, PlatformSdkDescriptor>();

    PlatformSdkDescriptor platformTargetSdkDescriptor =
      PlatformTargetSdkDescriptors.getPlatformTargetSdkDescriptorBySdkId(sdkId);
    if (platformTargetSdkDescriptor != null) {
      platformSdkDescriptorsMap.put(PlatformSdkCore.PLATFORM_SDK_TARGET_ID, platformTargetSdkDescriptor);
    }
    PlatformSdkDescriptor platformHostSdkDescriptor =
      PlatformHostSdkDescriptors.getPlatformHostSdkDescriptorBySdkId(sdkId);
    if (platformHostSdkDescriptor != null) {
      platformSdkDescriptorsMap.put(PlatformSdkCore.PLATFORM_SDK_HOST_ID, platformHostSdkDescriptor);
    }

    return platformSdkDescriptorsMap;
  }

  /**
   * Gets the map of platform ids from the dedicated target and host platform SDK registries,
   * identified by the specified sdk id.
   *
   * @param sdkId The sdk id from which platform ids are identified.
   * @return The map of platform ids from the dedicated target and host platform SDK registries,
   *         identified by the specified sdk id.
   */
  public static Map<String, String> getPlatformSdkDescriptorsIds(String sdkId) {

    // Unlike getPlatformSdkDescriptorsBySdkId, both keys are always present, and a missing
    // descriptor maps to "". For example, with only a target registered the result is {target id:
    // its parameter, host id: ""}.
    Map<String, String> result = new HashMap<String, String>();

    PlatformSdkDescriptor platformTargetSdkDescriptor =
      PlatformTargetSdkDescriptors.getPlatformTargetSdkDescriptorBySdkId(sdkId);
    result.put(PlatformSdkCore.PLATFORM_SDK_TARGET_ID,
      (platformTargetSdkDescriptor != null) ? platformTargetSdkDescriptor.getPlatformParameter() : "");
    PlatformSdkDescriptor platformHostSdkDescriptor =
      PlatformHostSdkDescriptors.getPlatformHostSdkDescriptorBySdkId(sdkId);
    result.put(PlatformSdkCore.PLATFORM_SDK_HOST_ID,
      (platformHostSdkDescriptor != null) ? platformHostSdkDescriptor.getPlatformParameter() : "");

    return result;
  }



  /**
   * Removes the specified sdk id platform SDK descriptors from the dedicated target and host
   * platform SDK registries.
   *
   * @param sdkId The id of the platform SDK descriptors to remove from the dedicated target and
   *        host platform SDK registries.
   */
  public static void removePlatformSdkDescriptors(String sdkId) {

    // Each side looks up and removes only the first descriptor found for the SDK id. Any further
    // descriptors with the same id stay registered. The target and host sides are handled
    // independently, so a missing one does not stop the other.
    PlatformTargetSdkDescriptor platformTargetSdkDescriptor =
      PlatformTargetSdkDescriptors.getPlatformTargetSdkDescriptorBySdkId(sdkId);
    if (platformTargetSdkDescriptor != null) {
      PlatformTargetSdkDescriptors.removePlatformTargetSdkDescriptor(platformTargetSdkDescriptor);
    }
    PlatformHostSdkDescriptor platformHostSdkDescriptor =
      PlatformHostSdkDescriptors.getPlatformHostSdkDescriptorBySdkId(sdkId);
    if (platformHostSdkDescriptor != null) {
      PlatformHostSdkDescriptors.removePlatformHostSdkDescriptor(platformHostSdkDescriptor);
    }
  }



  /**
   * Converts the SDK descriptor to an XML elements chain.</br>
   *
   * @param sdkId The SDK descriptor ID
   * @param doc The XML document
   * @param headElement The XML head element
   *
   * @return {@code void} This method changes the {@code headElement} using the {@code doc} to
   *         create the needed elements.
   */
  public static void convertToXml(String sdkId, Document doc, Element headElement) {

    // Get the platform SDK descriptor(s) associated with current SDK descriptor
    Map<String, PlatformSdkDescriptor> platformSdkDescriptors = getPlatformSdkDescriptorsBySdkId(sdkId);
    // With neither a target nor a host descriptor, no "platform" element is added to headElement.
    if (platformSdkDescriptors.isEmpty()) {
      // Early exit
      return;
    }

    Element platformElement = doc.createElement(PlatformSdkCore.PLATFORM_SDK_PLATFORM_ELEMENT);
    // The values come from a HashMap, so the order of the target and host children under
    // "platform" is not fixed.
    platformSdkDescriptors.values()
      .forEach(descriptor -> descriptor.convertToXml(doc, platformElement));
    // The element is attached only after both descriptors have written into it.
    headElement.appendChild(platformElement);
  }
}
