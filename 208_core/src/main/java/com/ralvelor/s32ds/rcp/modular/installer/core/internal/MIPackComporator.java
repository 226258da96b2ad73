package com.ralvelor.s32ds.rcp.modular.installer.core.internal;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class implements compare method
 * 
 */
public class MIPackComporator implements Comparator<MIPackAgregator> {

	public static final MIPackComporator COMPORATOR = new MIPackComporator();
	
	private MIPackComporator() {};
	
	@Override
	public int compare(MIPackAgregator o1, MIPackAgregator o2) {
		ModularPack pack1 = o1.getPack();
		ModularPack pack2 = o2.getPack();
		
		if ((pack1 == null) && (pack2 == null))
			return 0;
		
		if (pack1 == null)
			return -1;
		
		if (pack2 == null)
			return 1;
		
		// Copies the family lists so the sorting below never reorders the packs' own lists.
		List<HWFamily> hwFamily1 = new ArrayList<>(pack1.getHWFamilies());
		List<HWFamily> hwFamily2 = new ArrayList<>(pack2.getHWFamilies());
			
		if (hwFamily1.isEmpty() && hwFamily2.isEmpty()) {
			int normalize = pack1.getName().compareToIgnoreCase(pack2.getName());
			return normalizeCompareAnswer(normalize);
		}
		
		// Packs without hardware families sort before packs with families.
		if (hwFamily1.isEmpty() && !hwFamily2.isEmpty())
			return -1;
		
		if (!hwFamily1.isEmpty() && hwFamily2.isEmpty())
			return 1;
		
		if (hwFamily1.size() > 1) {
			// Sorting by name means the result does not depend on the order the pack returns its
			// families.
			Collections.sort(hwFamily1,  (hw1,hw2) -> normalizeCompareAnswer(hw1.getName().compareToIgnoreCase(hw2.getName()))  );
		}
		
		if (hwFamily2.size() > 1) {
			Collections.sort(hwFamily2,  (hw1,hw2) -> normalizeCompareAnswer(hw1.getName().compareToIgnoreCase(hw2.getName()))  );
		}
		
		// The longer list goes first, so the loop indexes no further than the shorter list's size;
		// with the lists swapped, the answer is turned round. Equal families fall back to the name.
		int result = hwFamily1.size() >= hwFamily2.size() ? compareHwFamilySequence(hwFamily1, hwFamily2)
				: -compareHwFamilySequence(hwFamily2, hwFamily1);
		return result != 0 ? result : normalizeCompareAnswer(pack1.getName().compareToIgnoreCase(pack2.getName()));
	}

	private int compareHwFamilySequence(List<HWFamily> hwFamily1, List<HWFamily> hwFamily2) {
		
		// The first differing name decides. Example: [A, C] against [A, B] gives 1.
		for (int i=0; i < hwFamily2.size(); i++) {
			int normalize = normalizeCompareAnswer(hwFamily1.get(i).getName()
					.compareToIgnoreCase(hwFamily2.get(i).getName()));
			if ( normalize != 0)
				return normalize;
		}
		// One list starts with the other: the one with more families goes first.
		return hwFamily1.size() == hwFamily2.size() ? 0 : -1;
	}

	private int normalizeCompareAnswer(int normalize) {
		if (normalize < 0) return -1;
		if (normalize == 0) return 0;
		return 1;
	}
	
}
