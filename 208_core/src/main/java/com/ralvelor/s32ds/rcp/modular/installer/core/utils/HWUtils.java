/*
 * Merges the hardware families reported by pack aggregators into one set ordered by name, ignoring
 * case. findHwFamily gathers the families of an aggregator's available, installed and update
 * packs. resolveCollisionOfHWFamilies walks those families per aggregator: a new family is added
 * as is, and a family already present is replaced by a fresh family of that name holding the
 * devices of both.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core.utils;

import com.ralvelor.s32ds.rcp.modular.HWDevice;
import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.Collection;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.TreeSet;

public class HWUtils {

	private HWUtils() {
	}

	public static Collection<HWFamily> resolveCollisionOfHWFamilies(Collection<MIPackAgregator> modularAgregatorsPacks) {
		// Two families count as the same when their names match ignoring case; contains and remove
		// on this set use that rule.
		Collection<HWFamily> families = new TreeSet<>((o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
		for (MIPackAgregator packAgregator : modularAgregatorsPacks) {
			// Gathers this aggregator's families, with duplicates dropped by HWFamily equality.
			Collection<HWFamily> hwFamilies = new HashSet<>();
			findHwFamily(packAgregator, hwFamilies);
			for (HWFamily family : hwFamilies) {
				if (isDublicate(families, family)) {
					try {
						HWFamily tempF = families.stream().filter(hwFamily -> hwFamily.equals(family)).findAny()
								.orElseThrow(NoSuchElementException::new);
						// The stored entry is replaced by a new family of the same name that
						// starts with its devices. The incoming family's devices are then added to
						// the set entry that equals it.
						HWFamily copyFamily = new HWFamily(family.getName());
						for (HWDevice hWdevice : tempF.getHWDevices()) {
							copyFamily.addHWdevice(hWdevice);
						}
						families.remove(family);
						families.add(copyFamily);
						addedHWDeviceToOriginalFamily(families, family);
					} catch (NoSuchElementException e) {
						e.printStackTrace();
					}
				} else {
					families.add(family);
				}
			}

		}
		return families;
	}

	/**
	 * Adds every device of family to each set entry that equals it.
	 */
	private static void addedHWDeviceToOriginalFamily(Collection<HWFamily> families, HWFamily family) {
		for (HWFamily hwFamily : families) {
			if (hwFamily.equals(family)) {
				for (HWDevice hWdevice : family.getHWDevices()) {
					hwFamily.addHWdevice(hWdevice);
				}
			}
		}

	}

	/**
	 * With the TreeSet built above, this test goes by case-insensitive name, not by equals.
	 */
	private static boolean isDublicate(Collection<HWFamily> families, HWFamily dublicateFamily) {
		return families.contains(dublicateFamily);
	}

	/**
	 * Collects the HW families of the available, installed and update packs of
	 * packAgregator.
	 * 
	 * @param packAgregator - pack aggregator to look into
	 * @param familys       - collection the found families are added to
	 */
	public static void findHwFamily(MIPackAgregator packAgregator, Collection<HWFamily> familys) {
		// A pack that is missing or has no families is skipped, so an aggregator may have any mix
		// of the three.
		if (packAgregator.getAvailablePack() != null
				&& !packAgregator.getAvailablePack().getHWFamilies().isEmpty()) {
			familys.addAll(packAgregator.getAvailablePack().getHWFamilies());
		}
		if (packAgregator.getInstalledPack() != null
				&& !packAgregator.getInstalledPack().getHWFamilies().isEmpty()) {
			familys.addAll(packAgregator.getInstalledPack().getHWFamilies());
		}

		if (packAgregator.getUpdatePack() != null
				&& !packAgregator.getUpdatePack().getHWFamilies().isEmpty()) {
			familys.addAll(packAgregator.getUpdatePack().getHWFamilies());
		}
	}
}
