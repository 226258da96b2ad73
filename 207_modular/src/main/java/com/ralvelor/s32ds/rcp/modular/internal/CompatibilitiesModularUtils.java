/*
 * Answers two compatibility questions about a pack. isCompatiblePackForPlatform first looks in the
 * platform compatibility registry for the archetype whose id is the modular-pack constant. It then
 * looks for a descriptor of that archetype carrying the pack's id and version.
 * getCompatibleCategories reads category names from the bundle's category registry, so it needs
 * the activator to have started.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.Archetype;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataDescriptor;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataRegistry;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.CompatibilitiesData;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.ModularPackageCompatibleCategories;

import java.util.Set;
import java.util.function.Predicate;

public final class CompatibilitiesModularUtils {

	private CompatibilitiesModularUtils() {
	}

	public static boolean isCompatiblePackForPlatform(ModularPack modularPack) {
		CompatibilitiesDataRegistry compatibilitiesDataRegistry = CompatibilitiesData.getCompatibilitiesDataRegistry();

		// If no archetype has the constant id, the result is false; if several match, findAny
		// takes one of them.
		return compatibilitiesDataRegistry.getAllArchetypes().stream().filter(filterArchetype()).findAny()
				.map(arch -> comparePlatformAttributes(compatibilitiesDataRegistry, modularPack, arch)).orElse(false);
	}

	private static Predicate<Archetype> filterArchetype() {
		return arch -> CompatibilitiesPacksConstants.COMPATIBILITY_PLATFORM_MODULAR_PACK_ARCHETYPE
				.equals(arch.getId());
	}

	private static boolean comparePlatformAttributes(CompatibilitiesDataRegistry compatibilitiesDataRegistry,
			ModularPack modularPack, Archetype arch) {
		// Returns true as soon as one descriptor of the archetype passes filterPack; an empty
		// descriptor list gives false.
		return compatibilitiesDataRegistry.getCompatibilitiesDataDescriptorForArchetype(arch).stream()
				.filter(filterPack(modularPack)).findAny().map(p -> true).orElse(false);
	}

	private static Predicate<CompatibilitiesDataDescriptor> filterPack(ModularPack modularPack) {
		// Both id and version must match exactly: a descriptor for pack X at version 1.0 does not
		// make X at 1.1 compatible.
		return data -> data.getId().equals(modularPack.getId()) && data.getVersion().equals(modularPack.getVersion());
	}

	public static Set<String> getCompatibleCategories(ModularPack modularPack) {
		return ModularPackageCompatibleCategories.getRegistry().getCategoriesByModularPackageId(modularPack.getId());
	}

}
