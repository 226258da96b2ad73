package com.ralvelor.s32ds.rcp.modular.installer.core.internal;

import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Aggregators with no categories sort before those with some. When both have none, they are
 * ordered by name ignoring case.
 */
public class MIPackCategoryCompator implements Comparator<MIPackAgregator> {


	public static final MIPackCategoryCompator CATEGORY_COMPARATOR = new MIPackCategoryCompator();
	
	private MIPackCategoryCompator() {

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
		// Works on copies so sorting never reorders the pack's own category collection.
		List<String> categoryFirst = new ArrayList<>(packFirst.getCategories());
		List<String> categorySecond = new ArrayList<>(packSecond.getCategories());

		if (categoryFirst.isEmpty() && categorySecond.isEmpty()) {
			int compareToIgnoreCase = packFirst.getName().compareToIgnoreCase(packSecond.getName());
			return normalizeCompareAnswer(compareToIgnoreCase);

		} else if (categoryFirst.isEmpty() && !categorySecond.isEmpty()) {
			return -1;
		} else if (!categoryFirst.isEmpty() && categorySecond.isEmpty()) {
			return 1;
		}

		// sort
		if (categoryFirst.size() > 1) {
			// Sorted ignoring case, so the order returned by getCategories does not affect the
			// result.
			Collections.sort(categoryFirst, (cat1, cat2) -> {
				return normalizeCompareAnswer(cat1.compareToIgnoreCase(cat2));
			});
		}
		if (categorySecond.size() > 1) {
			Collections.sort(categorySecond, (cat1, cat2) -> {
				return normalizeCompareAnswer(cat1.compareToIgnoreCase(cat2));
			});
		}

		// compare
		int result;
		if (categoryFirst.size() >= categorySecond.size()) {
			result = compareCategorySequence(categoryFirst, categorySecond);
		} else {
			result = -compareCategorySequence(categorySecond, categoryFirst);
		}
		// Equal categories fall back to the name, so different packs do not compare as 0.
		return result != 0 ? result : normalizeCompareAnswer(packFirst.getName().compareToIgnoreCase(packSecond.getName()));

	}

	/**
	 * Compares two sorted category lists element by element over the length of
	 * the second (shorter or equal) list.
	 * 
	 * @param catrgoryFirst
	 * @param categorySecond
	 * @return
	 */
	private int compareCategorySequence(List<String> catrgoryFirst, List<String> categorySecond) {
		// Both lists are non-empty here, so the loop always runs and overwrites this value.
		int normalizeCompareAnswer = -1;
		for (int i = 0; i < categorySecond.size(); i++) {
			normalizeCompareAnswer = normalizeCompareAnswer(
					catrgoryFirst.get(i).compareToIgnoreCase(categorySecond.get(i)));
			if (normalizeCompareAnswer != 0) {
				return normalizeCompareAnswer;
			}
		}
		// When the shared prefix matches, the longer first list gives -1 and equal lengths give 0.
		// For example, [a, b] against [a] gives -1.
		if (normalizeCompareAnswer == 0) {
			if (catrgoryFirst.size() > categorySecond.size()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 1;
		}
	}

	/**
	 * Normalize values
	 * 
	 * @param compareToIgnoreCase
	 * @return
	 */
	private int normalizeCompareAnswer(int compareToIgnoreCase) {
		// Clamps any compareToIgnoreCase result to -1, 0 or 1.
		if (compareToIgnoreCase < 0) {
			return -1;
		} else if (compareToIgnoreCase == 0) {
			return 0;
		} else {
			return 1;
		}
	}

}
