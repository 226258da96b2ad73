package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.toolchain;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkRegistry;

import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps all methods related to tool chain SDK Descriptors.
 */
public class ToolChainSdkDescriptors {
    /**
     * Tool chain SDK Descriptors constructor.
     */
    private ToolChainSdkDescriptors() {
        // Block creation of instances of class
    }

    /**
     * Gets the toolchain SDK registry which contains the toolchain SDK descriptors.
     * @return the toolchain SDK registry
     */
    public static ToolChainSdkRegistry getToolChainSdkRegistry() {
        // Fetched from the activator on each call, never cached here.
        return SdkRegistryCoreActivator.getInstance().getToolChainSdkRegistry();
    }
    
	/**
	 * Gets all tool chain SDK descriptors.
	 * @return the list with {@link ToolChainSdkDescriptor}
	 */
    public static List<ToolChainSdkDescriptor> getToolChainSdkDescriptors() {
        return getToolChainSdkRegistry().getToolChainSdkDescriptors();
    }
    
	/**
	 * Gets tool chain SDK descriptor by the tool chain ID.
	 * @param toolChainId the tool chain ID
	 * @return the list with {@link ToolChainSdkDescriptor}
	 */
    public static List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsByToolChainId(String toolChainId) {
        return getToolChainSdkRegistry().getToolChainSdkDescriptorsByToolChainId(toolChainId);
    }
    
    /**
     * Gets tool chain SDK descriptors by SDK ID.
     * @return the list with {@link ToolChainSdkDescriptor}
     */
    public static List<ToolChainSdkDescriptor> getToolChainSdkDescriptorsBySdkId(String sdkId) {
        return getToolChainSdkRegistry().getToolChainSdkDescriptorsBySdkId(sdkId);
    } 
    
    /**
     * Gets root tool chain SDK descriptor by SDK ID.
     * @return the tool chain descriptor or NULL if no entry exists
     */
    public static ToolChainSdkDescriptor getRootToolChainSdkDescriptor(String sdkId) {
        // If several descriptors of the SDK are marked root, the first in registry order wins;
        // callers must handle null when none is marked.
        return getToolChainSdkDescriptorsBySdkId(sdkId).stream()
			.filter(ToolChainSdkDescriptor::isRootToolChain)
			.findFirst()
			.orElse(null);
    }
    
    /**
     * Add a tool chain SDK descriptor.
     * @param toolChainSdkDescriptor the toolchain SDK descriptor
     */
    public static void addToolChainSdkDescriptor(ToolChainSdkDescriptor toolChainSdkDescriptor) {
        getToolChainSdkRegistry().addToolChainSdkDescriptor(toolChainSdkDescriptor);
        // Tool chain ID binds to the first placeholder and SDK ID to the second.
        SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.ToolChainSdkDescriptors_register_descriptor_message, 
        		toolChainSdkDescriptor.getToolChainId(), toolChainSdkDescriptor.getSdkId()));
    }
    
    /**
     * Remove a toolchain SDK descriptor.
     * @param toolChainSdkDescriptor the toolchain SDK descriptor
     */
    public static void removeToolChainSdkDescriptor(ToolChainSdkDescriptor toolChainSdkDescriptor) {
        // The descriptor is read again after removal to build the log message, so it must be
        // non-null.
        getToolChainSdkRegistry().removeToolChainSdkDescriptor(toolChainSdkDescriptor);
        SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.ToolChainSdkDescriptors_unregister_descriptor_message, 
        		toolChainSdkDescriptor.getToolChainId(), toolChainSdkDescriptor.getSdkId()));        
    }
    
    /**
     * Remove all tool chain SDK descriptors by SDK Id.
     * @param sdkId A SDK Id
     */
    public static void removeToolChainSdkDescriptors(String sdkId) {
        // Selection is by SDK ID alone, with no tool chain filter; the log line is reached only if
        // the removal does not throw.
        getToolChainSdkRegistry().removeToolChainSdkDescriptorsBySdkId(sdkId);
        SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.ToolChainSdkDescriptors_unregister_descriptors_message, sdkId));  
    }
    
    /**
     * Converts to XML document the tool chain SDK descriptors of an SDK Id.
     * @param sdkId the SDK Id of tool chain descriptor
     * @param document the XML document
     * @param holderElement the element in the XML file that will hold the metadata
     */
    public static void convertToXml(String sdkId, Document document, Element holderElement) {
        // Unlike symbols, tool chain elements go straight into the holder with no wrapping
        // element; an SDK with no descriptors adds nothing.
        getToolChainSdkDescriptorsBySdkId(sdkId).forEach(toolChain -> toolChain.convertToXml(document, holderElement));
    }  

}
