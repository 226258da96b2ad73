/*
 * Shows one XTRDC MRC's memory regions as a single editable grid with a fixed column layout.
 * createSectorsGrid builds that grid from region set 0 of the MRC config and adds it to the
 * inherited regionsGrids list. The eight template-group columns draw their choices from the same
 * config's template list. refresh and getMrcConfig both cast the inherited checker config to
 * XtrdcMrcConfig, so this tab works only with that config type.
 */
package com.ralvelor.swtools.tee.gui.security_config.xtrdc;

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
import com.ralvelor.swtools.tee.model.config.xtrdc.mrc.XtrdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.custom.CTabFolder;

public class MrcTab extends AMrcTab {
    /**
     * Column order of the grid, left to right; the list is shared by all instances, so each grid
     * receives a copy.
     */
    private static final List<IGridVerticalItem> COLUMNS = GridVerticalColumn.createVerticalItems(
            ColumnType.INDEX,
            ColumnType.ENABLED,
            ColumnType.BOUNDED_START_ADDRESS,
            ColumnType.BOUNDED_SIZE,
            ColumnType.BOUNDED_END_ADDRESS,
            ColumnType.CODE_REGION,
            ColumnType.XTRDC_EXCLUSIVE_ACCESS_LOCK,
            ColumnType.ACCESS_TEMPLATE_GROUP0,
            ColumnType.ACCESS_TEMPLATE_GROUP1,
            ColumnType.ACCESS_TEMPLATE_GROUP2,
            ColumnType.ACCESS_TEMPLATE_GROUP3,
            ColumnType.ACCESS_TEMPLATE_GROUP4,
            ColumnType.ACCESS_TEMPLATE_GROUP5,
            ColumnType.ACCESS_TEMPLATE_GROUP6,
            ColumnType.ACCESS_TEMPLATE_GROUP7

    );

    MrcTab(AGenericRdcCheckerConfig mrcConfig, ISecurityPeripheralConfig securityPeripheralConfig, CTabFolder tabFolder, int tabIndex) {
        super(mrcConfig, securityPeripheralConfig, tabFolder, tabIndex);
    }

    @Override
    protected void createSectorsGrid(AccessChecker accessChecker) {
        // Created on first use; later calls append a further grid instead of replacing the
        // existing one.
        if (regionsGrids == null) {
            regionsGrids = new ArrayList<>();
        }
        final int domainCount = getSecurityPeripheralConfig().getDomainsCount();
        // Every template-group column maps to a supplier that calls getMrcConfig() each time it
        // runs, so it reads the current config's template list rather than one captured here.
        final Map<ColumnType, Supplier<List<?>>> referenceProviders = new HashMap<>();
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP0, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP1, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP2, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP3, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP4, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP5, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP6, () -> getMrcConfig().getTemplateConfigs());
        referenceProviders.put(ColumnType.ACCESS_TEMPLATE_GROUP7, () -> getMrcConfig().getTemplateConfigs());
        // Whatever is done to the list handed to the grid leaves the static COLUMNS untouched.
        final List<IGridVerticalItem> columnsCopy = new ArrayList<>(COLUMNS);
        // Only region set 0 is displayed.
        final List<DisableableMemRegionConfig> memRegionConfigs = getMrcConfig().getMemRegionConfigs(0);
        // The title gets the domain range from 0 to domainCount - 1: with 16 domains the arguments
        // are "0" and "15", and with 0 domains the upper bound becomes "-1".
        final MemoryGrid<DisableableMemRegionConfig> memoryGrid =
                new MemoryGrid<>(new MemConfig(memRegionConfigs), referenceProviders, getScrolledContent(), getClass().getSimpleName(),
                        "com.ralvelor.swtools.tee.mrc.MemoryRegionsConfigurationTable",
                        MessageFormat.format(Messages.get().XtrdcMrcMemConfigTitle, String.valueOf(0), String.valueOf(domainCount - 1)), columnsCopy,
                        false, 2);
        requireRegionsGrids().add(memoryGrid);
        // Registers the grid with the tab's vertical scroll listener.
        addVScrollListener(memoryGrid.getGrid());
    }

    @Override
    public void refresh() {
        // Re-applies the current checker config as input; a config that is not an XtrdcMrcConfig
        // throws ClassCastException here.
        setInput((XtrdcMrcConfig) super.getCheckerConfig());
    }

    public XtrdcMrcConfig getMrcConfig() {
        return (XtrdcMrcConfig) getCheckerConfig();
    }
}
