package com.ralvelor.s32ds.cle.runtime.symbol.sdk.core;

import com.ralvelor.s32ds.cle.runtime.symbol.internal.sdk.core.Messages;
import com.ralvelor.s32ds.cle.runtime.symbol.internal.sdk.core.SymbolSdkCoreActivator;
import com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.symbol.sdk.SymbolSdkRegistry;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

/**
 * Provides access to SymbolSdk registry.
 */
public class SymbolSdkDescriptors {

	/**
	 * Return the symbolSdk registry service.
	 * 
	 * @return the symbolSdk registry service
	 */
	public static SymbolSdkRegistry getSymbolSdkRegistry() {
		// getDefault is null before start and after stop, which gives a NullPointerException here;
		// the registry itself may also be null.
		SymbolSdkCoreActivator activator = SymbolSdkCoreActivator.getDefault();
		return activator.getSymbolSdkRegistry();
	}
	
	/**
	 * Return the list of all symbolSdks registered
	 * 
	 * @return the list of all symbolSdks registered
	 */
	public static List<SymbolSdkDescriptor> getSymbolSdkDescriptors() {
		return getSymbolSdkRegistry().getSymbolSdkDescriptors();
	}

	/**
	 * Return the list of all symbolSdks registered that match the given symbolId
	 * 
	 * @param symbolId The symbol ID to match
	 * @return the list of all symbolSdks registered that match the given symbolId
	 */
	public static List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySymbolId(String symbolId) {
		return getSymbolSdkRegistry().getSymbolSdkDescriptorsBySymbolId(symbolId);
	}

	/**
	 * Return the list of all symbolSdks registered that match the given sdkId
	 * 
	 * @param sdkId The SDK ID to match
	 * @return the list of all symbolSdks registered that match the given sdkId
	 */
	public static List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkId(String sdkId) {
		return getSymbolSdkRegistry().getSymbolSdkDescriptorsBySdkId(sdkId);
	}
	
	/**
	 * Return the list of all symbolSdks registered that match the given sdkId and toolChainId
	 * 
	 * @param sdkId The SDK ID to match
	 * @param toolChainId The toolchain ID for which symbol is filtered
	 * @return list with filtered symbols
	 */
	public static List<SymbolSdkDescriptor> getSymbolSdkDescriptorsBySdkIdAndToolChainId(String sdkId, String toolChainId) {
		List<SymbolSdkDescriptor> sdkSymbolsBySdkId = getSymbolSdkDescriptorsBySdkId(sdkId);
		// Returns a new list in the order the registry gave; if nothing matches, the list is
		// empty.
		List<SymbolSdkDescriptor> sdkSymbolsBySdkIdAndToolChainId = sdkSymbolsBySdkId.stream().filter(symbol -> {
			// A null toolChainId gives a NullPointerException once the list is not empty;
			// descriptors with no toolChainId never match.
			return toolChainId.equals(symbol.getToolChainId());
		}).collect(Collectors.toList());
		return sdkSymbolsBySdkIdAndToolChainId;
	}

	/**
	 * Method for adding a symbolSdk to the list
	 * 
	 * @param sdk SymbolSdkDescriptor to add
	 */
	public static void addSymbolSdkDescriptor(SymbolSdkDescriptor sdk) {
		getSymbolSdkRegistry().addSymbolSdkDescriptor(sdk);
		// The log comes after the registry call, so if that call throws, nothing is logged. The
		// message gets the symbol id as its first argument and the sdk id as its second.
		SymbolSdkCoreActivator.logInfo(NLS.bind(Messages.SymbolSdkDescriptors_register_descriptor_message, sdk.getSymbolId(), sdk.getSdkId()));
	}

	/**
	 * Method for removing the given symbolSdk
	 * 
	 * @param sdk SymbolSdkDescriptor to remove
	 */
	public static void removeSymbolSdkDescriptor(SymbolSdkDescriptor sdk) {
		getSymbolSdkRegistry().removeSymbolSdkDescriptor(sdk);
		SymbolSdkCoreActivator.logInfo(NLS.bind(Messages.SymbolSdkDescriptors_unregister_descriptor_message, sdk.getSymbolId(), sdk.getSdkId()));
	}

	/**
	 * Method for removing the symbolSdks represented by the given id
	 * 
	 * @param sdkId The SDK id to match
	 */
	public static void removeSymbolSdkDescriptors(String sdkId) {
		// The message below takes only the sdk id, not how many descriptors were removed.
		getSymbolSdkRegistry().removeSymbolSdkDescriptorsBySdkId(sdkId);
		SymbolSdkCoreActivator.logInfo(NLS.bind(Messages.SymbolSdkDescriptors_unregister_descriptors_message, sdkId));
	}
	
}
