/*
 * Presents the AHB memory map as a fixed set of tabs, each tied to one master type and one
 * attribution unit type. The constructor builds the tab list once. A tab index then selects
 * masters from the current profile, keeps those whose type matches the tab and sorts them by name.
 * Every tab maps to domain 0, and the attribution unit is represented by a placeholder master
 * created on each call.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AhbMemoryMapProvider implements ISecurityPeripheralMemoryMapProvider {

	public static final String CORE_0_MASTER = "Core 0";

	/**
	 * The list position is the tab index used by every other method; the list is filled only in
	 * the constructor.
	 */
	private List<TabInfo> tabs = new ArrayList<>();


	public AhbMemoryMapProvider(boolean smartMasterCapable) {
		tabs.add(new TabInfo(CORE_0_MASTER, AhbscMaster.MasterType.SAU_IDAU, AttributionUnitType.TZ_SAU_IDAU));
		// Gives three tabs (0 Core 0, 1 simple, 2 smart) when smart masters are supported,
		// otherwise two (0 Core 0, 1 other masters).
		if (smartMasterCapable) {
			tabs.add(new TabInfo(Messages.get().MemoryMapView_TabItem_SimpleMasters, AhbscMaster.MasterType.SIMPLE,
					AttributionUnitType.AHBSC_MSW));
			tabs.add(new TabInfo(Messages.get().MemoryMapView_TabItem_SmartMasters, AhbscMaster.MasterType.SMART,
					AttributionUnitType.AHBSC_MSW));
		} else {
			tabs.add(new TabInfo(Messages.get().SecurityAccessConfigurationView_TabItemTitle_OtherMasters,
					AhbscMaster.MasterType.MSW_ATTR_UNIT, AttributionUnitType.AHBSC_MSW));
		}
	}

	@Override
	public List<StructuredName> getTabNames() {
		return tabs.stream()
				.map(TabInfo::getTabName)
				.collect(CollectorsUtils.toList());
	}

	@Override
	public int getDomainIdx(int tabIdx) {
		return 0;
	}

	/**
	 * A one-element array holding 0; the same instance is returned on every call.
	 */
	private static final int[] DOMAIN_INDEXES = new int[1];

	@Override
	public int[] getDomainIdxs(@Nullable String iMasterConfig, int... tabIdxs) {
		return DOMAIN_INDEXES;
	}

	@Override
	public boolean alwaysDisplayMasterCombo() {
		return false;
	}


	@Override
	public String[] getMasterNames(int... tabIdx) {
		return getMasters(tabIdx).stream()
				.map(ElementWithId::getName)
				.toArray(String[]::new);
	}

	@Override
	public Collection<MasterBase> getMasters(int... tabIdx) {
		// The profile lookup by tab index is narrowed by isMasterVisible, so a subclass that
		// overrides it changes this list too.
		return TeeController.getInstance()
				.getProfile()
				.getMasters(tabIdx)
				.stream()
				.filter(master -> isMasterVisible(tabIdx, master))
				.sorted((m1, m2) -> ComparatorHelpers.compareAscendingNatural(m1.getName(), m2.getName()))
				.collect(CollectorsUtils.toList());
	}

	@Override
	public boolean isMasterVisible(int[] tabIdx, MasterBase masterBase) {

		// These checks run only with assertions enabled; without them a master of the wrong class
		// fails at the cast and a bad index fails at tabs.get.
		assert masterBase instanceof AhbscMaster;
		assert tabIdx.length == 1;
		assert tabIdx[0] < tabs.size();

		AhbscMaster ahbMaster = (AhbscMaster) masterBase;
		AhbMemoryMapProvider.TabInfo tabInfo = tabs.get(tabIdx[0]);
		AhbscMaster.MasterType masterType = tabInfo.getMasterType();
		// The Core 0, simple and smart tabs require an exact type match; the other-masters tab
		// (MSW_ATTR_UNIT) falls into default and accepts any master not of type SAU_IDAU.
		switch (masterType) {
		case SAU_IDAU:
			return AhbscMaster.MasterType.SAU_IDAU.equals(ahbMaster.getType());
		case SIMPLE:
			return AhbscMaster.MasterType.SIMPLE.equals(ahbMaster.getType());
		case SMART:
			return AhbscMaster.MasterType.SMART.equals(ahbMaster.getType());
		default:
			return !AhbscMaster.MasterType.SAU_IDAU.equals(ahbMaster.getType());
		}
	}

	@Override
    public @Nullable MasterBase getAttributionUnitMaster(int... tabIdx) {
		// Any other shape of index array trips the assertion and, with assertions off, gives null.
		if (tabIdx.length == 1 && tabIdx[0] < tabs.size()) {
			TabInfo tabInfo = tabs.get(tabIdx[0]);
			// A new placeholder is built on each call, carrying the tab's master type and
			// attribution unit type.
			return new AhbscMaster("dummy", "Attr.Unit", tabInfo.getMasterType(),  tabInfo.getSecurityUnitType(), false, false, null);
		}
		assert false : "index out of list range";
		return null;
	}

	private static class TabInfo {
		private StructuredName tabName;
		private AhbscMaster.MasterType masterType;
		private AttributionUnitType securityUnitType;

		public TabInfo(String tabName, AhbscMaster.MasterType masterType, AttributionUnitType securityUnitType) {
			super();
			this.tabName = new StructuredName(tabName);
			this.masterType = masterType;
			this.securityUnitType = securityUnitType;
		}

		public StructuredName getTabName() {
			return tabName;
		}

		public AhbscMaster.MasterType getMasterType() {
			return masterType;
		}

		public AttributionUnitType getSecurityUnitType() {
			return securityUnitType;
		}
	}
}
