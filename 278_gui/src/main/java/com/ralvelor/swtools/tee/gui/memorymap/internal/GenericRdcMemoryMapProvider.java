/*
 * Presents the memory map of a domain-based security peripheral, with tabs built from the
 * configuration's domain names and nested subdomains. The masters for a tab path come from the
 * profile's valid masters, computed with the same flatten flag, so tabs and master lists agree.
 * When flatten is set, getDomainIdxs adds the domain of the terminal sub-configuration that
 * enables the chosen master. No attribution unit master is offered, and the master combo is always
 * shown.
 */
package com.ralvelor.swtools.tee.gui.memorymap.internal;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenericRdcMemoryMapProvider implements ISecurityPeripheralMemoryMapProvider {

	private ISecurityPeripheralConfig config;
	private boolean flatten = false;

	public GenericRdcMemoryMapProvider(ISecurityPeripheralConfig config) {
		this.config = config;
	}

	/** Create a provider with the given flatten flag. When flatten is set and the first top domain has
	 * subdomains, the tabs show those subdomains instead of the top domains.*/
	public GenericRdcMemoryMapProvider(ISecurityPeripheralConfig config, boolean flatten) {
		this.config = config;
		this.flatten = flatten;
	}

	/**
	 * Recursive: a disabled configuration yields a single Empty tab.
	 */
	private List<StructuredName> getTabNames(ISecurityPeripheralConfig configLoc) {
		List<StructuredName> tabNamesLoc = new ArrayList<>();
		if (!configLoc.isEnabled()) {
			tabNamesLoc.add(new StructuredName("Empty"));
			return tabNamesLoc;
		}
		List<String> domainNames = configLoc.getDomainNames();
		// Only the first domain's sub-configuration is consulted; when it exists, its domains
		// become flat tabs with no nesting, otherwise the normal tree is built.
		if (flatten) {
			ISecurityPeripheralConfig subConfig = configLoc.getDomainSubConfig(0);
			if (subConfig != null) {
				domainNames = subConfig.getDomainNames();
				for (int i = 0; i < domainNames.size(); i++) {
					StructuredName tabName = new StructuredName(domainNames.get(i));
					tabNamesLoc.add(tabName);
				}
				return tabNamesLoc;
			}
		}
		// Example: domains A and B, where only B has an enabled sub-configuration with domains X
		// and Y, give tabs A and B, with B holding sub-tabs X and Y.
		for (int i = 0; i < domainNames.size(); i++) {
			StructuredName tabName = new StructuredName(domainNames.get(i));
			ISecurityPeripheralConfig subConfig = configLoc.getDomainSubConfig(i);
			if (subConfig != null && subConfig.isEnabled()) {
				tabName.setSubNames(getTabNames(subConfig));
			}
			tabNamesLoc.add(tabName);
		}
		return tabNamesLoc;
	}

	@Override
	public List<StructuredName> getTabNames() {
		return getTabNames(config);
	}

	@Override
	public int getDomainIdx(int tabIdx) {
		return tabIdx;
	}

	@Override
	public int[] getDomainIdxs(@Nullable String masterName, int... tabIdxs) {
		if (masterName == null) {
			return tabIdxs;
		}

		if (flatten) {
			MasterBase masterBase = getMaster(masterName, tabIdxs);
			if (masterBase == null) {
				// A master not found for these tabs gets domain index 0 joined with the tab
				// indexes.
				return ArraysUtils.join(0, tabIdxs);
			}
			// Only the first tab index is used when matching against the enabled masters.
			int tabIndex = tabIdxs[0];
			String masterId = masterBase.getId();
			// Takes the first terminal sub-configuration whose enabled masters at that tab index
			// include the master's id.
			ISecurityPeripheralConfig masterSpc = CollectionsUtils.findFirst(config.getTerminalSubConfigs(), spc -> spc.getEnabledMasterConfigs(tabIndex).stream()
					.anyMatch(enabledMaster -> {
						return enabledMaster.getId().equals(masterId);
					}));

			if (masterSpc != null) {
				return ArraysUtils.join(masterSpc.getDomainConfig().getIndex(), tabIdxs);
			}
		}

		// Reached when the tabs are not flattened or when no sub-configuration enables the master.
		return tabIdxs;
	}

	@Override
	public boolean alwaysDisplayMasterCombo() {
		return true;
	}


	@Override
	public String[] getMasterNames(int... tabIdxs) {

		List<MasterBase> masters = getMasters(tabIdxs);
		// Sorted in natural name order before the names are taken.
		Collections.sort(masters, (m1, m2) -> ComparatorHelpers.compareAscendingNatural(m1.getName(), m2.getName()));
		return masters.stream()
				.map(ElementWithId::getName)
				.toArray(String[]::new);
	}

	@Override
	public boolean isMasterVisible(int[] tabIdxs, MasterBase masterBase) {
		// Fetches the valid masters again on each call and tests membership with contains, so
		// MasterBase's equals decides the result.
		return getMasters(tabIdxs).contains(masterBase);
	}

	@Override
	public List<MasterBase> getMasters(int... tabIdxs) {
		return TeeController.getInstance().getProfile().getValidMasters(flatten, tabIdxs);
	}

	@Override
    public @Nullable MasterBase getAttributionUnitMaster(int... tabIdxs) {
		return null;
	}

	public boolean isFlatten() {
		return flatten;
	}
}
