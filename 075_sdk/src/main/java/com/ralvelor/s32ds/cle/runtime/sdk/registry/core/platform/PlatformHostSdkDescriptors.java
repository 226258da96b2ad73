package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformHostSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformHostSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Class that offers the utility to handle platform host SDK descriptor elements organized in one or
 * more platform host SDK registries.
 *
 */
public class PlatformHostSdkDescriptors {

  /**
   * Constructor.
   *
   * It is private, so that it cannot be instantiated from outside of this class because there is
   * no need for the constructor to exist.
   */
  private PlatformHostSdkDescriptors() {
    // Does nothing, there is no need to have a constructor.
  }


  /**
   * Gets the default platform host SDK registry.
   * 
   * @return The default platform host SDK registry.
   */
  public static PlatformHostSdkRegistry getPlatformHostSdkRegistry() {

    // The registry is looked up through the activator on every call rather than cached.
    return SdkRegistryCoreActivator.getInstance().getPlatformHostSdkRegistry();
  }



  /**
   * Gets the list of platform host SDK descriptors from the default platform host SDK registry.
   *
   * @return The list of platform host SDK descriptors from the default platform host SDK registry.
   */
  public static List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptors() {

    return getPlatformHostSdkRegistry().getPlatformHostSdkDescriptors();
  }



  /**
   * Gets the list of platform host SDK descriptors from the default platform host SDK registry,
   * identified by the specified host id.
   *
   * @param hostId The host ID.
   * @return The list of platform host SDK descriptors from the default platform host SDK registry,
   *         identified by the specified host id.
   */
  public static List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptorsByHostId(String hostId) {

    return getPlatformHostSdkRegistry().getPlatformHostSdkDescriptorsByHostId(hostId);
  }



  /**
   * Gets the list of platform host SDK descriptors from the default platform host SDK registry,
   * identified by the specified sdk id.
   *
   * @param sdkId The SDK ID.
   * @return The list of platform host SDK descriptors from the default platform host SDK registry,
   *         identified by the specified sdk id.
   */
  public static List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptorsBySdkId(String sdkId) {

    return getPlatformHostSdkRegistry().getPlatformHostSdkDescriptorsBySdkId(sdkId);
  }



  /**
   * Gets the platform host SDK descriptor from the default platform host SDK registry
   * identified by the specified sdk id.
   *
   * @param sdkId The SDK ID.
   * @return The platform host SDK descriptor from the default platform host SDK registry
   *         identified by the specified sdk id.
   */
  public static PlatformHostSdkDescriptor getPlatformHostSdkDescriptorBySdkId(String sdkId) {

    List<PlatformHostSdkDescriptor> descriptors = getPlatformHostSdkDescriptorsBySdkId(sdkId);
    // Only the first matching descriptor is returned. If two host descriptors share the SDK id,
    // the one at index 0 wins and the other is ignored. The result is null when none matches, so
    // callers must check it.
    return !descriptors.isEmpty() ? descriptors.get(0) : null;
  }



  /**
   * Adds the specified platform host SDK descriptor to the default platform host SDK registry.
   *
   * @param platformHostSdkDescriptor The platform host SDK descriptor to add to the default
   *        platform host SDK registry.
   */
  public static void addPlatformHostSdkDescriptor(PlatformHostSdkDescriptor platformHostSdkDescriptor) {

    // The registry is updated before logging. The message takes the source id first and the SDK id
    // second.
    getPlatformHostSdkRegistry().addPlatformHostSdkDescriptor(platformHostSdkDescriptor);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.PlatformHostSdkDescriptors_register_descriptor_message,
      platformHostSdkDescriptor.getSourceId(), platformHostSdkDescriptor.getSdkId()));
  }



  /**
   * Removes the specified platform host SDK descriptor from the default platform host SDK registry.
   *
   * @param platformHostSdkDescriptor The platform host SDK descriptor to remove from the default
   *        platform host SDK registry.
   */
  public static void removePlatformHostSdkDescriptor(PlatformHostSdkDescriptor platformHostSdkDescriptor) {

    // Only the given descriptor is removed. Others registered under the same SDK id stay.
    getPlatformHostSdkRegistry().removePlatformHostSdkDescriptor(platformHostSdkDescriptor);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.PlatformHostSdkDescriptors_unregister_descriptor_message,
      platformHostSdkDescriptor.getSourceId(), platformHostSdkDescriptor.getSdkId()));
  }



  /**
   * Removes the specified SDK id platform host SDK descriptor from the default platform host SDK
   * registry.
   *
   * @param sdkId The id of the platform host SDK descriptors to remove from the default platform host
   *        SDK registry.
   */
  public static void removePlatformHostSdkDescriptors(String sdkId) {

    // This removes every host descriptor with this SDK id at once. The debug entry is logged even
    // when nothing matched.
    getPlatformHostSdkRegistry().removePlatformHostSdkDescriptorsBySdkId(sdkId);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.PlatformHostSdkDescriptors_unregister_descriptors_message, sdkId));
  }

}
