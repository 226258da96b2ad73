/*
 * Turns off tabbing for the AHB memory map: no tab names are reported and every master passes the
 * visibility check.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.Collections;
import java.util.List;

public class AhbMemoryMapNoTabsProvider extends AhbMemoryMapProvider {
	/**
	 * Constructor.
	 * @param smartMasterCapable - smart master capable
	 */
	public AhbMemoryMapNoTabsProvider(boolean smartMasterCapable) {
		super(smartMasterCapable);
	}

	@Override
	public List<StructuredName> getTabNames() {
		return Collections.emptyList();
	}

	@Override
	public boolean isMasterVisible(int[] tabIdx, MasterBase masterBase) {
		// Because of this, the parent's getMasters keeps every profile master for the index and
		// only sorts them.
		return true;
	}
}
