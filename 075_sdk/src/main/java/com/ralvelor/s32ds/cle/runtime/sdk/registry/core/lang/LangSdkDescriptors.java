package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.lang;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static utility class providing access to the loaded {@link LangSdkDescriptor}s.
 */
public class LangSdkDescriptors {

    /**
     * Constructor disabled for this utility class.
     */
    private LangSdkDescriptors() {
    }

    /**
     * Retrieve the LangSdkRegistry
     *
     * @return The LangSdkRegistry
     */
    public static LangSdkRegistry getLangSdkRegistry() {
        // The registry is fetched from the activator on every call rather than cached, so callers
        // always see the activator's current instance.
        return SdkRegistryCoreActivator.getInstance().getLangSdkRegistry();
    }

    /**
     * Get the item descriptor list
     *
     * @return The item descriptor list
     */
    public static List<LangSdkDescriptor> getLangSdkDescriptors() {
        return getLangSdkRegistry().getLangSdkDescriptors();
    }

    /**
     * Get the item descriptor list for specified lang ID
     *
     * @param langId The lang ID
     * @return The corresponding item descriptor objects
     */
    public static List<LangSdkDescriptor> getLangSdkDescriptorsByLangId(String langId) {
        return getLangSdkRegistry().getLangSdkDescriptorsByLangId(langId);
    }

    /**
     * Get the item descriptor list for specified SDK ID
     *
     * @param sdkId The SDK ID
     * @return The corresponding item descriptor objects
     */
    public static List<LangSdkDescriptor> getLangSdkDescriptorsBySdkId(String sdkId) {
        return getLangSdkRegistry().getLangSdkDescriptorsBySdkId(sdkId);
    }

    /**
     * Get the SDK item descriptor for specified SDK ID
     *
     * @param sdkId The SDK ID
     * @return The first corresponding item descriptor object, or null if there is none
     */
    public static LangSdkDescriptor getLangSdkDescriptorBySdkId(String sdkId) {
        final List<LangSdkDescriptor> langSdkDescriptors = getLangSdkDescriptorsBySdkId(sdkId);
        // Callers must handle null. "First" depends on the order of the registry's list.
        return !langSdkDescriptors.isEmpty() ? langSdkDescriptors.get(0) : null;
    }

    /**
     * Add a new item descriptor.
     *
     * @param descriptor The item descriptor
     */
    public static void addLangSdkDescriptor(LangSdkDescriptor descriptor) {
        // The registry is updated before logging, so if the add throws, nothing is logged. The
        // descriptor must not be null, because its lang and SDK IDs are read for the message.
        getLangSdkRegistry().addLangSdkDescriptor(descriptor);
        SdkRegistryLogger
                .logDebugInfo(NLS.bind(Messages.LangSdkDescriptors_register_descriptor_message, descriptor.getLangId(),
                        descriptor.getSdkId()));
    }

    /**
     * Remove item descriptor.
     *
     * @param descriptor The item descriptor
     */
    public static void removeLangSdkDescriptor(LangSdkDescriptor descriptor) {
        // The removal happens before the debug message. The descriptor must not be null, because
        // its IDs are read for the message.
        getLangSdkRegistry().removeLangSdkDescriptor(descriptor);
        SdkRegistryLogger.logDebugInfo(
                NLS.bind(Messages.LangSdkDescriptors_unregister_descriptor_message, descriptor.getLangId(),
                        descriptor.getSdkId()));
    }

    /**
     * Remove all item descriptors for specified SDK ID.
     *
     * @param sdkId The SDK ID
     */
    public static void removeLangSdkDescriptors(String sdkId) {
        // The debug message is written whether or not any descriptors existed for this SDK ID.
        getLangSdkRegistry().removeLangSdkDescriptorsBySdkId(sdkId);
        SdkRegistryLogger
                .logDebugInfo(NLS.bind(Messages.LangSdkDescriptors_unregister_descriptors_message, sdkId));
    }

    /**
     * Serialize the SDK Lang Descriptors to the holder XML element
     *
     * @param sdkId         Sdk ID
     * @param document      Parent XML document of the holder XML element.
     * @param holderElement XML element where serialized data is saved.
     */
    public static void convertToXml(String sdkId, Document document,
            Element holderElement) {
        // Each descriptor writes its own data into the holder element, and nothing is written when
        // the SDK has no lang descriptors.
        getLangSdkDescriptorsBySdkId(sdkId).forEach(lang -> lang.convertToXml(document, holderElement));
    }

}
