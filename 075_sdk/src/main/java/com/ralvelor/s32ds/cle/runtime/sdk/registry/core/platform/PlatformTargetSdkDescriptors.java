package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformTargetSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformTargetSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Class that offers the utility to handle platform target SDK descriptor elements organized in one or
 * more platform target SDK registries.
 *
 */
public class PlatformTargetSdkDescriptors {

  /**
   * Constructor.
   *
   * It is private, so that it cannot be instantiated from outside of this class because there is
   * no need for the constructor to exist.
   */
  private PlatformTargetSdkDescriptors() {
    // Does nothing, there is no need to have a constructor.
  }


  /**
   * Gets the default platform target SDK registry.
   * 
   * @return The default platform target SDK registry.
   */
  public static PlatformTargetSdkRegistry getPlatformTargetSdkRegistry() {

    // The registry is taken from the activator on each call, never cached here.
    return SdkRegistryCoreActivator.getInstance().getPlatformTargetSdkRegistry();
  }



  /**
   * Gets the list of platform target SDK descriptors from the default platform target SDK registry.
   *
   * @return The list of platform target SDK descriptors from the default platform target SDK
   *         registry.
   */
  public static List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptors() {

    return getPlatformTargetSdkRegistry().getPlatformTargetSdkDescriptors();
  }



  /**
   * Gets the list of platform target SDK descriptors from the default platform target SDK registry,
   * identified by the specified target id.
   *
   * @param targetId The target ID.
   * @return The list of platform target SDK descriptors from the default platform target SDK
   *         registry, identified by the specified target id.
   */
  public static List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptorsByTargetId(String targetId) {

    return getPlatformTargetSdkRegistry().getPlatformTargetSdkDescriptorsByTargetId(targetId);
  }



  /**
   * Gets the list of platform target SDK descriptors from the default platform target SDK registry,
   * identified by the specified sdk id.
   *
   * @param sdkId The SDK ID.
   * @return The list of platform target SDK descriptors from the default platform target SDK
   *         registry, identified by the specified sdk id.
   */
  public static List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptorsBySdkId(String sdkId) {

    return getPlatformTargetSdkRegistry().getPlatformTargetSdkDescriptorsBySdkId(sdkId);
  }



  /**
   * Gets the platform target SDK descriptor from the default platform target SDK registry
   * identified by the specified sdk id.
   *
   * @param sdkId The SDK ID.
   * @return The platform target SDK descriptor from the default platform target SDK
   *         registry identified by the specified sdk id.
   */
  public static PlatformTargetSdkDescriptor getPlatformTargetSdkDescriptorBySdkId(String sdkId) {

    List<PlatformTargetSdkDescriptor> descriptors = getPlatformTargetSdkDescriptorsBySdkId(sdkId);
    // Only the first matching descriptor is returned. With two target descriptors for one SDK id,
    // the one at index 0 is used and the second is ignored. The result is null when the SDK id has
    // none, and callers such as PlatformSdkDescriptors check for that.
    return !descriptors.isEmpty() ? descriptors.get(0) : null;
  }



  /**
   * Adds the specified platform target SDK descriptor to the default platform target SDK registry.
   *
   * @param platformTargetSdkDescriptor The platform target SDK descriptor to add to the default
   *        platform target SDK registry.
   */
  public static void addPlatformTargetSdkDescriptor(PlatformTargetSdkDescriptor platformTargetSdkDescriptor) {

    // The registry is updated first, then logged. The message takes the source id and the SDK id,
    // in that order.
    getPlatformTargetSdkRegistry().addPlatformTargetSdkDescriptor(platformTargetSdkDescriptor);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.PlatformTargetSdkDescriptors_register_descriptor_message,
      platformTargetSdkDescriptor.getSourceId(), platformTargetSdkDescriptor.getSdkId()));
  }



  /**
   * Removes the specified platform target SDK descriptor from the default platform target SDK registry.
   *
   * @param platformTargetSdkDescriptor The platform target SDK descriptor to remove from the default
   *        platform target SDK registry.
   */
  public static void removePlatformTargetSdkDescriptor(PlatformTargetSdkDescriptor platformTargetSdkDescriptor) {

    // Only this descriptor instance is removed. Others with the same SDK id remain in the
    // registry.
    getPlatformTargetSdkRegistry().removePlatformTargetSdkDescriptor(platformTargetSdkDescriptor);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.PlatformTargetSdkDescriptors_unregister_descriptor_message,
      platformTargetSdkDescriptor.getSourceId(), platformTargetSdkDescriptor.getSdkId()));
  }



  /**
   * Removes the specified sdk id platform target SDK descriptor from the default platform target SDK
   * registry.
   *
   * @param sdkId The id of the platform target SDK descriptors to remove from the default platform target
   *        SDK registry.
   */
  public static void removePlatformTargetSdkDescriptors(String sdkId) {

    // All target descriptors with this SDK id are removed in one call. The debug entry is written
    // whether or not any existed.
    getPlatformTargetSdkRegistry().removePlatformTargetSdkDescriptorsBySdkId(sdkId);
    SdkRegistryLogger
      .logDebugInfo(NLS.bind(Messages.PlatformTargetSdkDescriptors_unregister_descriptors_message, sdkId));
  }

}
