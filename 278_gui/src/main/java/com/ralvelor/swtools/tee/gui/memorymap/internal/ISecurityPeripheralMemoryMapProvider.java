package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.gui.security_peripheral.ITabFolderProvider;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.Collection;

public interface ISecurityPeripheralMemoryMapProvider extends ITabFolderProvider {

	/// whether the master combo box is always displayed
	boolean alwaysDisplayMasterCombo();

	/**
	 *  get the master names
	 *  */
	String [] getMasterNames(int... tabIdx);

	/// whether a master is visible (can be configured)
	/// a tab may contain multiple masters, and those which are not allowed should not be displayed
	boolean isMasterVisible(int []tabIdx, MasterBase master);

	/// A collection of masters of the profile
	/// a tab may contain multiple masters, and those which are not allowed should not be displayed
    Collection<MasterBase> getMasters(int... tabIdx);

	/**
	 * Returns the first master whose name matches exactly (case-sensitive) among the masters for
	 * these tabs, or null if none does.
	 */
	default @Nullable MasterBase getMaster(String name, int... tabIdx) {
		return CollectionsUtils.findFirst(getMasters(tabIdx), master -> master.getName().equals(name));
	}

	/**
	 * This may return null; the RDC provider always returns null.
	 */
	@Nullable MasterBase getAttributionUnitMaster(int... tabIdx);

}
