/*
 * Keeps added packs in an in-memory list in insertion order, and answers every lookup by scanning
 * that list, searching features pack by pack in that order. The factory comes from a shared
 * instance.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.ModularFeature;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.ModularRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.osgi.service.component.annotations.Component;

@Component
public class ModularRegistryImplementation implements ModularRegistry {

	private Collection<ModularPack> packs;

	public ModularRegistryImplementation() {
		this.packs = new ArrayList<>();
	}

	@Override
	public void addPack(ModularPack pack) {
		// No check for duplicate ids or null, so the same pack or id can appear more than once.
		this.packs.add(pack);
	}

	@Override
	public Collection<ModularPack> getAllPacks() {
		// Read-only view over the live list, so later additions show through it.
		return Collections.unmodifiableCollection(this.packs);
	}

	@Override
	public Collection<ModularFeature> getPackFeatures(String packId) {
		Collection<ModularFeature> features = null;
		
		// The loop does not stop at a match, so if ids repeat, the last matching pack's features
		// are returned.
		for (ModularPack pack : this.packs) {
			if (pack.getId().equals(packId)) {
				features = pack.getFeatures();
			}
		}
		
		if (features == null) {
			features = Collections.emptyList();
		}
		
		return features;
	}

	@Override
	public ModularPack getPacksById(String packageId) {
		for (ModularPack next : this.packs) {
			// The first matching pack is returned; a null packageId throws here.
			if (packageId.equals(next.getId())) {
				return next;
			}
		}
		
		return null;
	}

	@Override
	public ModularFeature getFeatureById(String featureId) {
		for (ModularPack nextPack : this.packs) {
			for (ModularFeature nextFeature : nextPack.getFeatures()) {
				if (featureId.equals(nextFeature.getId())) {
					return nextFeature;
				}
			}
		}
		
		return null;
	}

	@Override
	public ModularFactory getModularFactory() {
		return ModularFactoryImplementation.getInstance();
	}

}
