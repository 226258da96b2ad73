/*
 * Holds the packs that describe one product in a map keyed by MIPackState codes. Each state
 * therefore holds at most one pack, and a later put for the same state replaces the earlier one.
 * The constructor fills the first slot, the registry may attach an update through addUpdatePack,
 * and getPack picks the pack that stands for the product.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core.internal;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackState;

import java.util.HashMap;
import java.util.Map;

public class MIPackAgregatorImpl implements MIPackAgregator {

	private Map<Integer, ModularPack> mapPacks = new HashMap<>();

	public MIPackAgregatorImpl(Integer state, ModularPack obj) {
		mapPacks.put(state, obj);
	}

	public void addUpdatePack(ModularPack obj) {
		mapPacks.put(MIPackState.UPDATE, obj);
	}

	@Override
	public boolean hasUpdatePack() {
		return mapPacks.containsKey(MIPackState.UPDATE);
	}

	@Override
	public ModularPack getInstalledPack() {
		return mapPacks.get(MIPackState.INSTALLED);
	}

	@Override
	public ModularPack getUpdatePack() {
		return mapPacks.get(MIPackState.UPDATE);
	}

	@Override
	public ModularPack getAvailablePack() {
		return mapPacks.get(MIPackState.AVAILABLE);
	}

	@Override
	public ModularPack getPack() {
		// An update wins over the installed pack, but with no installed pack the available pack is
		// returned even if an update is stored. An aggregator built with only
		// AVAILABLE_FROM_REPOSITORY gets null here, and toString then falls back to Object's form.
		ModularPack pack = getInstalledPack();
		if (pack != null) {
			ModularPack updateForPack = getUpdatePack();
			if (updateForPack != null) {
				return updateForPack;
			}
			return pack;
		}

		return getAvailablePack();
	}

	@Override
	public ModularPack getAvailablePackFromRepository() {
		return mapPacks.get(MIPackState.AVAILABLE_FROM_REPOSITORY);
	}

	@Override
	public String toString() {
		ModularPack pack = getPack();
		if (pack != null) {
			return pack.toString();
		} else {
			return super.toString();
		}
	}

}
