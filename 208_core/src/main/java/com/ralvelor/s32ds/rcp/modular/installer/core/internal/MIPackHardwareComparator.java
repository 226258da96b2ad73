/*
 * Orders pack aggregators by their packs' hardware families. A missing pack sorts first, and a
 * pack with no families sorts before one that has families. Otherwise each side's families are
 * sorted by name, ignoring case, and compared in turn, with the pack name as the fallback when
 * they match. compareHwFamilySequence always takes the longer list first. When compare swaps its
 * arguments to do that, it negates the answer so the sign still reads from the first pack's side.
 * normalizeCompareAnswer folds any int to -1, 0 or 1.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core.internal;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MIPackHardwareComparator implements Comparator<MIPackAgregator> {

	/**
	 * Shared instance; the private constructor keeps it the only one.
	 */
	public static final MIPackHardwareComparator HW_COMPARATOR = new MIPackHardwareComparator();

	private MIPackHardwareComparator() {

	}

	@Override
	public int compare(MIPackAgregator first, MIPackAgregator second) {
		ModularPack packFirst = first.getPack();
		ModularPack packSecond = second.getPack();

		if (packFirst == null && packSecond == null) {
			return 0;
		}
		if (packFirst == null) {
			return -1;
		}
		if (packSecond == null) {
			return 1;
		}
		if (packFirst.equals(packSecond)) {
			return 0;
		}
		// Both lists are copies, so the sorting below never reorders the packs' own collections.
		List<HWFamily> hwFamiliesFirst = new ArrayList<>(packFirst.getHWFamilies());
		List<HWFamily> hwFamiliesSecond = new ArrayList<>(packSecond.getHWFamilies());

		if (hwFamiliesFirst.isEmpty() && hwFamiliesSecond.isEmpty()) {
			int compareToIgnoreCase = packFirst.getName().compareToIgnoreCase(packSecond.getName());
			return normalizeCompareAnswer(compareToIgnoreCase);

		} else if (hwFamiliesFirst.isEmpty() && !hwFamiliesSecond.isEmpty()) {
			return -1;
		} else if (!hwFamiliesFirst.isEmpty() && hwFamiliesSecond.isEmpty()) {
			return 1;
		}

		// sort
		if (hwFamiliesFirst.size() > 1) {
			Collections.sort(hwFamiliesFirst, (hw1, hw2) -> {
				return normalizeCompareAnswer(hw1.getName().compareToIgnoreCase(hw2.getName()));
			});
		}
		if (hwFamiliesSecond.size() > 1) {
			Collections.sort(hwFamiliesSecond, (hw1, hw2) -> {
				return normalizeCompareAnswer(hw1.getName().compareToIgnoreCase(hw2.getName()));
			});
		}

		// compare
		int result;
		if (hwFamiliesFirst.size() >= hwFamiliesSecond.size()) {
			result = compareHwFamilySequence(hwFamiliesFirst, hwFamiliesSecond);
		} else {
			// Example: first [A] and second [A, B] call the helper as ([A, B], [A]). It returns
			// -1, which negates to 1, so the pack with more families sorts after.
			result = -compareHwFamilySequence(hwFamiliesSecond, hwFamiliesFirst);
		}
		// Equal families fall back to the name, so different packs do not compare as 0.
		return result != 0 ? result : normalizeCompareAnswer(packFirst.getName().compareToIgnoreCase(packSecond.getName()));

	}

	private int compareHwFamilySequence(List<HWFamily> hwFamiliesFirst, List<HWFamily> hwFamiliesSecond) {
		// This start value survives only if the second list is empty. compare never passes an
		// empty list, so the loop always overwrites it.
		int normalizeCompareAnswer = -1;
		for (int i = 0; i < hwFamiliesSecond.size(); i++) {
			normalizeCompareAnswer = normalizeCompareAnswer(
					hwFamiliesFirst.get(i).getName().compareToIgnoreCase(hwFamiliesSecond.get(i).getName()));
			if (normalizeCompareAnswer != 0) {
				return normalizeCompareAnswer;
			}
		}
		// Matching prefixes give -1 when the first list is longer and 0 when the lengths are
		// equal. For example, [A, B] against [A] gives -1.
		if (normalizeCompareAnswer == 0) {
			if (hwFamiliesFirst.size() > hwFamiliesSecond.size()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}

	private int normalizeCompareAnswer(int compareToIgnoreCase) {
		if (compareToIgnoreCase < 0) {
			return -1;
		} else if (compareToIgnoreCase == 0) {
			return 0;
		} else {
			return 1;
		}
	}

}
