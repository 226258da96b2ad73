/*
 * Lays out an MRC tab as one memory grid per domain, each listing that domain's memory regions
 * with a fixed set of columns. It uses the TRDC MRC config held by the base tab. A column of
 * access templates draws its choices from the MRC's own template list. The code region column is
 * dropped when the first region of domain 0 reports it unavailable.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.ColumnType;
import com.ralvelor.swtools.tee.gui.security_config.GridVerticalColumn;
import com.ralvelor.swtools.tee.gui.security_config.IGridVerticalItem;
import com.ralvelor.swtools.tee.gui.security_config.MemoryGrid;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.AMrcTab;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mrc.TrdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.custom.CTabFolder;

public class MrcTab extends AMrcTab {

	/**
	 * This shared static list is never changed in place; each grid build works on a copy.
	 */
	private static final List<IGridVerticalItem> COLUMNS = GridVerticalColumn
			.createVerticalItems(ColumnType.INDEX, ColumnType.ENABLED, ColumnType.BOUNDED_START_ADDRESS,
					ColumnType.BOUNDED_SIZE, ColumnType.BOUNDED_END_ADDRESS, ColumnType.CODE_REGION,
					ColumnType.MRC_SECURITY_LEVEL, ColumnType.ACCESS_TEMPLATE);

	MrcTab(final AGenericRdcCheckerConfig mrcConfig, final ISecurityPeripheralConfig securityPeripheralConfig, final CTabFolder tabFolder, final int tabIndex) {
		super(mrcConfig, securityPeripheralConfig, tabFolder, tabIndex);
	}

	@Override
	protected void createSectorsGrid(final AccessChecker accessChecker) {
		// The list is created lazily and then kept, so grids from each call are appended to it.
		if(regionsGrids == null) {
			regionsGrids = new ArrayList<>();
		}
		// One grid is made per domain. For example, a count of 3 gives grids titled with 0, 1 and
		// 2.
		final int domainCount = getSecurityPeripheralConfig().getDomainsCount();
		final Map<ColumnType, Supplier<List<?>>> referenceProviders = new EnumMap<>(ColumnType.class);
		// A supplier is used so the grid reads the current template list whenever it needs it, not
		// a snapshot.
		referenceProviders.put(ColumnType.ACCESS_TEMPLATE, () -> getMrcConfig().getTemplateConfigs());
		// Removing from the copy keeps `COLUMNS` intact for other tabs and later calls.
		final List<IGridVerticalItem> columnsCopy = new ArrayList<>(COLUMNS);
		final List<DisableableMemRegionConfig> memRegionConfigs = getMrcConfig().getMemRegionConfigs(0);
		// Only the first region of domain 0 is checked, and the resulting column list is used for
		// every domain. An empty region list keeps the column.
		if(!memRegionConfigs.isEmpty() && !memRegionConfigs.get(0).isCodeRegionAvailable()) { //hide column "Code region" if unavailable
			// `List.remove` matches by `equals`, so this drops the column only if a new
			// `GridVerticalColumn` of the same type compares equal to the stored one.
			columnsCopy.remove(new GridVerticalColumn(ColumnType.CODE_REGION));
		}


		for (int i = 0; i < domainCount; i++) {
			final MemoryGrid<DisableableMemRegionConfig> memoryGrid = new MemoryGrid<>(new MemConfig(getMrcConfig().getMemRegionConfigs(i)), referenceProviders,
					getScrolledContent(), getClass().getSimpleName(), "com.ralvelor.swtools.tee.mrc.MemoryRegionsConfigurationTable", //$NON-NLS-1$
					MessageFormat.format(Messages.get().TrdcMrcMemConfigTitle, String.valueOf(i)),
					columnsCopy, false, 2);
			requireRegionsGrids().add(memoryGrid);
			// Each grid's vertical scrolling is linked to the scrolled content of the tab.
			addVScrollListener(memoryGrid.getGrid());
		}
	}

	@Override
	public void refresh() {
		// Refresh reloads the tab from its own current config through `setInput`; the cast
		// requires that config to be a `TrdcMrcConfig`.
		setInput((TrdcMrcConfig) super.getCheckerConfig());
	}

	public TrdcMrcConfig getMrcConfig() {
		return (TrdcMrcConfig) getCheckerConfig();
	}
}
