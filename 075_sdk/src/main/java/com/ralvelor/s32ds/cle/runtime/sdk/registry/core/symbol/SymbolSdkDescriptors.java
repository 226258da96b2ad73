package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.symbol;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol.SymbolSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol.SymbolSdkKind;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol.SymbolSdkRegistry;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps all methods related to symbol SDK Descriptors.
 */
public class SymbolSdkDescriptors {
    /**
     * Symbol SDK Descriptors constructor.
     */
    private SymbolSdkDescriptors() {
        // Block creation of instances of class
    }

    /**
     * Gets the Symbol SDK registry which contains the symbol SDK descriptors.
     * @return the symbol SDK registry
     */
    public static SymbolSdkRegistry getSymbolSdkRegistry() {
        // The registry is looked up on every call rather than cached, so each method sees the
        // activator's current registry.
        return SdkRegistryCoreActivator.getInstance().getSymbolSdkRegistry();
    }
    
	/**
	 * Gets all symbols SDK descriptors.
	 * @return the list with {@link SymbolSdkDescriptor}
	 */
    public static List<SymbolSdkDescriptor> getSymbolSdkDescriptors() {
        return getSymbolSdkRegistry().getSymbolSdkDescriptors();
    }
    
	/**
	 * Gets symbol SDK descriptors by name.
	 * @return the list with {@link SymbolSdkDescriptor}
	 */
    public static List<SymbolSdkDescriptor> getSymbolSdkDescriptorsByName(String name) {
        return getSymbolSdkRegistry().getSymbolSdkDescriptorsByName(name);
    }    
    
    /**
	 * Gets symbol SDK descriptors by SDK ID.
	 * @return the list with {@link SymbolSdkDescriptor}
	 */
    public static List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkId(String sdkId) {
        return getSymbolSdkRegistry().getSymbolSdkDescriptorsBySdkId(sdkId);
    }
    
    /**
     * Gets symbol SDK descriptors by SDK ID and tool chain ID.
     * @return the list with {@link SymbolSdkDescriptor}
     */
    public static List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkIdAndToolChainId(String sdkId, String toolChainId) {
        // A null or empty tool chain ID does not mean any tool chain: it keeps only descriptors
        // that have no tool chain ID.
        return getSymbolSdkDescriptorsBySdkId(sdkId)
                               .stream()
                               .filter(symbolSdkDescriptor -> matchParameter(toolChainId, symbolSdkDescriptor.getToolChainId()))
                               .collect(Collectors.toList());
    } 
    
    /**
     * Gets the symbols SDK descriptors for an SDK ID, tool chain ID, LangID and kind.
     * @param sdkId the SDK ID of symbols
     * @param toolChainId the ID of tool chain 
     * @param langId the language ID
     * @param kind the kind of symbols, or null for any kind
     * @return the list of symbols SDK descriptors
     */
    public static List<SymbolSdkDescriptor> getSymbolSdkDescriptors(String sdkId,  String toolChainId, 
    		                                                              String langId, SymbolSdkKind kind) {
        // Only kind accepts null as a wildcard; a null tool chain ID or language ID still selects
        // just the descriptors whose value is null or empty.
        return getSymbolSdkDescriptorsBySdkId(sdkId)
                               .stream()
                               .filter(symbolSdkDescriptor -> matchParameter(toolChainId, symbolSdkDescriptor.getToolChainId()) &&
                            		                             matchParameter(langId, symbolSdkDescriptor.getLangId()) &&
                            		                             (kind == null || kind == symbolSdkDescriptor.getKind()))
                            		   .collect(Collectors.toList());
    }
	
    /**
     * Gets symbols SDK descriptors that are for defined symbols by SDK ID, for given tool chain ID.
     * @param sdkId the SDK ID
     * @param toolChainId the tool chain ID 
     * @return the list of symbols SDK descriptors
     */
    public static List<SymbolSdkDescriptor> getDefinedSymbolSdkDescriptors(String sdkId, String toolChainId) {
        // Kind is compared by identity, so descriptors with a null kind are never returned here.
        return getSymbolSdkDescriptorsBySdkId(sdkId)
                               .stream()
                               .filter(symbolSdkDescriptor -> matchParameter(toolChainId, symbolSdkDescriptor.getToolChainId()) && 
                            		                         SymbolSdkKind.DEFINED_SYMBOL == symbolSdkDescriptor.getKind())
		                       .collect(Collectors.toList());
    }
    
    /**
     * Gets symbols SDK descriptors that are for undefined symbols by SDK ID, for given tool chain ID.
     * @param sdkId the SDK ID
     * @param toolChainId the tool chain ID 
     * @return the list of symbols SDK descriptors
     */
    public static List<SymbolSdkDescriptor> getUndefinedSymbolSdkDescriptors(String sdkId, String toolChainId) {
        // Same tool chain rule as the defined variant; only descriptors of kind UNDEFINED_SYMBOL
        // pass.
        return getSymbolSdkDescriptorsBySdkId(sdkId)
                               .stream()
                               .filter(symbolSdkDescriptor -> matchParameter(toolChainId, symbolSdkDescriptor.getToolChainId()) && 
                            		                         SymbolSdkKind.UNDEFINED_SYMBOL == symbolSdkDescriptor.getKind())
		                       .collect(Collectors.toList());
    }

    /**
     * Add a symbol SDK descriptor.
     * @param symbolSdkDescriptor the symbol sdk descriptor
     */
    public static void addSymbolSdkDescriptor(SymbolSdkDescriptor symbolSdkDescriptor) {
        getSymbolSdkRegistry().addSymbolSdkDescriptor(symbolSdkDescriptor);
        // Logging follows the registry call, so a failing add leaves no register message.
        SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.SymbolSdkDescriptors_register_descriptor_message, 
        		symbolSdkDescriptor.getName(), symbolSdkDescriptor.getSdkId()));
    }
    
    /**
     * Remove a symbol SDK descriptor.
     * @param symbolSdkDescriptor the symbol sdk descriptor
     */
    public static void removeSymbolSdkDescriptor(SymbolSdkDescriptor symbolSdkDescriptor) {
        getSymbolSdkRegistry().removeSymbolSdkDescriptor(symbolSdkDescriptor);
        SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.SymbolSdkDescriptors_unregister_descriptor_message, 
        		symbolSdkDescriptor.getName(), symbolSdkDescriptor.getSdkId()));   
    }
    
    /**
     * Remove symbol sdk descriptors by SDK Id.
     * @param sdkId A SDK Id
     */
    public static void removeSymbolSdkDescriptors(String sdkId) {
        // No tool chain or language filter is applied here; selection is by SDK ID alone.
        getSymbolSdkRegistry().removeSymbolSdkDescriptorsBySdkId(sdkId);
        SdkRegistryLogger.logDebugInfo(NLS.bind(Messages.SymbolSdkDescriptors_unregister_descriptors_message, sdkId));
    }
    
    /**
     * Matches the parameter with a symbol SDK descriptor. A null parameter and an
     * empty one are treated alike.
     * @param parameter the user parameter
     * @param symbolParameter the symbol parameter
     * @return true if MATCH, otherwise false 
     */
    private static boolean matchParameter (String parameter, String symbolParameter) {
    	// A null or empty value on either side matches a null or empty value on the other;
    	// anything else needs an exact, case-sensitive match. Examples: (null, "") and ("", null)
    	// match, (null, "gcc") does not, and ("gcc", "GCC") does not.
    	if (parameter == null) {
    		if (symbolParameter == null || symbolParameter.isEmpty()) {
    			return true;
    		} else {
    			return false;
    		}
    	} else {
    		if (symbolParameter == null) {
    			return parameter.isEmpty() ? true : false;
    		} else {
    			return parameter.equals(symbolParameter);
    		}
    	}	
    }
    
	/**
	 * Converts to XML document the symbol SDK descriptors for a SDK Id and tool chain ID.
	 * @param sdkId the SDK Id
	 * @param toolChainId the tool chain Id
	 * @param document the XML document
	 * @param holderElement the element in the XML file that will hold the metadata
	 */
    public static void convertToXml(String sdkId, String toolChainId, Document document, Element holderElement) {
    	List<SymbolSdkDescriptor> symbols = getSymbolSdkDescriptorsBySdkIdAndToolChainId(sdkId, toolChainId);
		// The wrapping symbols element is added only when at least one descriptor matches, so the
		// holder stays unchanged for an SDK without symbols.
		if (!symbols.isEmpty()) {
			Element symbolsElement = document.createElement(SymbolSdkCore.SYMBOL_SDK_SYMBOLS_ELEMENT);
			// Each descriptor writes its own element into the wrapper, keeping the order returned
			// by the registry lookup.
			symbols.forEach(symbol -> symbol.convertToXml(document, symbolsElement));
			holderElement.appendChild(symbolsElement);
		}
    }
}
