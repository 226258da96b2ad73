/*
 * Orders aggregators by the case-insensitive name of the pack their getPack returns, then by its
 * version text. The INDIRECT instance multiplies every non-zero result by -1.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core.internal;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.Comparator;

public class MIPackAlphabetComparator implements Comparator<MIPackAgregator> {

	/**
	 * Implementing version sreamline in Alphabetic order.
	 */
	public static final MIPackAlphabetComparator ALPHABET_COMPARATOR_DIRECT = new MIPackAlphabetComparator(true);

	public static final MIPackAlphabetComparator ALPHABET_COMPARATOR_INDIRECT = new MIPackAlphabetComparator(false);

	private final boolean isDerect;

	private MIPackAlphabetComparator(boolean direct) {
		isDerect = direct;
	}

	@Override
	public int compare(MIPackAgregator first, MIPackAgregator second) {
		ModularPack packFirst = first.getPack();
		ModularPack packSecond = second.getPack();

		int invert = 1;
		if (!isDerect) {
			invert = -1;
		}
		// Null packs come first in direct order and last in indirect order; two nulls, or packs
		// equal by equals, give 0 for both instances.
		if (packFirst == null && packSecond == null) {
			return 0;
		}
		if (packFirst == null) {
			return -1 * invert;
		}
		if (packSecond == null) {
			return 1 * invert;
		}
		if (packFirst.equals(packSecond)) {
			return 0;
		}
		int res = packFirst.getName().compareToIgnoreCase(packSecond.getName());
		if (res == 0) {
			// Example: two packs named Sdk with versions 1.0 and 2.0 give a negative result
			// directly and a positive one indirectly.
			return packFirst.getVersion().compareToIgnoreCase(packSecond.getVersion()) * invert;
		}
		return res * invert;
	}
}
