package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.module;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class that offers the utility to handle module SDK descriptor elements organized in one or more
 * module SDK registries.
 *
 */
public class ModuleSdkDescriptors {

  /**
   * Constructor.
   *
   * It is private, so that it cannot be instantiated from outside of this class because there is
   * no need for the constructor to exist.
   */
  private ModuleSdkDescriptors() {
    // Does nothing, there is no need to have a constructor.
  }


  /**
   * Gets the default module SDK registry.
   * 
   * @return The default module SDK registry.
   */
  public static ModuleSdkRegistry getModuleSdkRegistry() {

    // The registry is fetched from the activator on every call rather than cached, so each call
    // uses whatever registry the activator holds at that moment.
    return SdkRegistryCoreActivator.getInstance().getModuleSdkRegistry();
  }



  /**
   * Gets the list of module SDK descriptors from the default module SDK registry.
   *
   * @return The list of module SDK descriptors from the default module SDK registry.
   */
  public static List<ModuleSdkDescriptor> getModuleSdkDescriptors() {

    return getModuleSdkRegistry().getModuleSdkDescriptors();
  }



  /**
   * Gets the list of module SDK descriptors from the default module SDK registry, given the module
   * id.
   *
   * @param moduleId The module ID.
   * @return The list of module SDK descriptors from the default module SDK registry, given the
   *         module id.
   */
  public static List<ModuleSdkDescriptor> getModuleSdkDescriptorsByModuleId(String moduleId) {

    return getModuleSdkRegistry().getModuleSdkDescriptorsByModuleId(moduleId);
  }



  /**
   * Gets the list of module SDK descriptors from the default module SDK registry, given the sdk
   * id.
   *
   * @param sdkId The SDK ID.
   * @return The list of module SDK descriptors from the default module SDK registry, given the sdk
   *         id.
   */
  public static List<ModuleSdkDescriptor> getModuleSdkDescriptorsBySdkId(String sdkId) {

    return getModuleSdkRegistry().getModuleSdkDescriptorsBySdkId(sdkId);
  }



  /**
   * Adds the specified module SDK descriptor to the default module SDK registry.
   *
   * @param moduleDescriptor The module SDK descriptor to add to the default module SDK registry.
   */
  public static void addModuleSdkDescriptor(ModuleSdkDescriptor moduleDescriptor) {

    // The registry is updated before the debug entry is written. The message takes the module id
    // as its first argument and the SDK id as its second.
    getModuleSdkRegistry().addModuleSdkDescriptor(moduleDescriptor);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.ModuleSdkDescriptors_register_descriptor_message,
      moduleDescriptor.getModuleId(), moduleDescriptor.getSdkId()));
  }



  /**
   * Removes the specified module SDK descriptor from the default module SDK registry.
   *
   * @param moduleDescriptor The module SDK descriptor to remove from the default module SDK
   *        registry.
   */
  public static void removeModuleSdkDescriptor(ModuleSdkDescriptor moduleDescriptor) {

    // Only this one descriptor is removed. To drop every module descriptor of an SDK, use
    // removeModuleSdkDescriptors(String).
    getModuleSdkRegistry().removeModuleSdkDescriptor(moduleDescriptor);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.ModuleSdkDescriptors_unregister_descriptor_message,
      moduleDescriptor.getModuleId(), moduleDescriptor.getSdkId()));
  }



  /**
   * Removes the specified sdk id module SDK descriptor from the default module SDK registry.
   *
   * @param sdkId The id of module SDK descriptors to remove from the default module SDK registry.
   */
  public static void removeModuleSdkDescriptors(String sdkId) {

    // All descriptors with this SDK id go in one call. The debug entry is written even when none
    // matched.
    getModuleSdkRegistry().removeModuleSdkDescriptorsBySdkId(sdkId);
    SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.ModuleSdkDescriptors_unregister_descriptors_message, sdkId));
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

    // Get the module SDK descriptor(s) associated with current SDK descriptor
    List<ModuleSdkDescriptor> moduleSdkDescriptors = getModuleSdkDescriptorsBySdkId(sdkId);
    // With no module descriptors for the SDK, no empty "modules" element is created and
    // headElement is left unchanged.
    if (!moduleSdkDescriptors.isEmpty()) {
      Element modulesElement = doc.createElement(ModuleSdkCore.MODULE_SDK_MODULES_ELEMENT);
      // Each descriptor appends its own child to the shared "modules" element, in the order the
      // registry list returns them.
      moduleSdkDescriptors
        .forEach(moduleSdkDescriptor -> moduleSdkDescriptor.convertToXml(doc, modulesElement));
      // The container is attached only after it has been filled, so headElement receives one
      // complete "modules" element.
      headElement.appendChild(modulesElement);
    }
  }

}
