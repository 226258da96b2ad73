/*
 * Shows a tree grid whose first column holds names (titled for slaves) and whose remaining columns
 * are one per master, with cells drawn by a status label provider for that master and its security
 * level. setInput stores the input and rebuilds the master columns only when the
 * masters-by-security-level map differs from the cached one. It then sets the root nodes and
 * restores expansion, keeping scroll positions and with redraw suspended. A rebuild disposes every
 * column and group and recreates the names column and then the master columns, either flat or
 * under one column group per security level. Column widths are packed again after input changes,
 * grouping changes and expand/collapse events.
 */
package com.ralvelor.swtools.tee.gui.master_slave;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.SWTUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnGroupHeaderRenderer;
import com.ralvelor.swtools.derivative.rcp.GridHeaderRendererVertical;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeColors;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.domains_overview.AResourcesGrid;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.tooltip.TeeMasterTooltipCreator;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableFormatter;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.nebula.widgets.grid.GridHeaderRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * Master to Slave access overview table.
 * 
 */
public class MasterSlaveGrid extends AResourcesGrid implements IMasterSlaveInputProvider {

    /**
     * Cached copy of the input's masters grouped by security level; it starts empty and is
     * compared with each new input to decide whether the columns must be rebuilt.
     */
    private CollectionMap<ISecurityLevel, IMasterConfig> mastersBySecLevels = new CollectionMap<>();

    /**
     * Selects the column layout; GROUP_BY_NONE creates no master columns, leaving only the names
     * column.
     */
    protected GroupByOption mastersGrouping = GroupByOption.GROUP_BY_SECURITY;

    MasterSlaveInput input;

    public MasterSlaveGrid(Composite parent, MasterSlaveInput input) {
        super(TeeTables.createGridTreeViewer(parent, SWT.H_SCROLL, false));

        // column with masters/slaves name
        createNamesColumn(Messages.get().MasterSlaveGrid_ColumnTitle_Slave);

        SWTFactoryProxy.INSTANCE.setTestId(grid, "com.ralvelor.swtools.tee.mastersSlavesAccesssGrid");

        // Placeholder profile so that input is never null before a caller supplies a real one.
        EmptyMcu emptyMcu = new EmptyMcu("not initialized");
        this.input = new MasterSlaveInput(new TeeProfile(emptyMcu), 0);

        // setInput is final, so calling it from the constructor cannot run a subclass override on
        // a partly built object.
        setInput(input);
    }

    public final void setInput(MasterSlaveInput newInput) {

        try {
            this.input = newInput;

            // Redraw stays off for the whole update and is restored in the finally block even if
            // the runnable throws.
            grid.setRedraw(false);

            Runnable runnable = () -> {
                // once we have this.input initialized, model refresh shall be possible
                boolean mastersChanged = !Objects.equals(mastersBySecLevels, this.input.getMastersBySecurityLevels());

                if(mastersChanged) {
                    mastersBySecLevels = this.input.getMastersBySecurityLevels();
                    updateColumnsForMasters();
                }

                viewer.setInput(this.input.getRootNodes());
                setExpandedCollapsedNodes(this.input.getRootNodes());
            };

            // Replacing the viewer input and the columns would otherwise reset the view, so the
            // work runs with scrollbar positions preserved.
            SWTUtils.runPreservingScrollbarsPosition(grid, runnable);

            // Packing runs after the new columns and rows exist, so widths fit the current
            // content.
            Arrays.stream(grid.getColumns()).forEach(GridColumn::pack);

        }
        finally {
            grid.setRedraw(true);
        }

    }

    @Override
    protected String getExpandedStateIdPrefix() { return "MasterSlaveGrid_"; }

    @Override
    protected void expandCollapseChanged(Event event) {
        super.expandCollapseChanged(event);

        // Expanding a node can reveal longer names, so all columns are packed again.
        Arrays.stream(grid.getColumns()).forEach(GridColumn::pack);
    }

    private CellLabelProvider createColumnLabelProvider(MasterBase master, ISecurityLevel secLevel) {

        return new MasterSlaveGridStatusColumnLabelProvider(this, master, secLevel);

    }

    public void setHeaderGrouping(GroupByOption groupBy) {

        // The rebuild uses the cached mastersBySecLevels from the last setInput, not a fresh read
        // of the input.
        mastersGrouping = groupBy;
        updateColumnsForMasters();

    }

    private void updateColumn(GridColumn column, IMasterConfig masterConfig) {
        MasterBase master = masterConfig.getMaster();

        // Vertical header whose background comes from the master's security level.
        GridHeaderRendererVertical headerRenderer = new GridHeaderRendererVertical(
            GridHeaderRendererVertical.MAX_SIZE,
            col -> { // color provider
                return TeeColors.getStateBgColor(masterConfig.getSecurityLevel());
            });
        column.setHeaderRenderer(headerRenderer);
        column.setText(master.getName());
        String tooltip = UtilsText.html2Text(
            TeeToolTipableFormatter
                .getTeeToolTipText(
                    TeeMasterTooltipCreator.createMasterTooltip(masterConfig, TeeController.getInstance().getSecurityPeripheralConfig())));
        column.setHeaderTooltip(tooltip);

        // start with minimal width, columns get packed afterwards
        column.setWidth(1);
        GridViewerColumn viewerColumn = new GridViewerColumn(viewer, column);
        viewerColumn.setLabelProvider(createColumnLabelProvider(master, masterConfig.getSecurityLevel()));
    }

    private void updateColumnsForMasters() {
        // The names column width survives the rebuild as a minimum width (-1 when the grid had no
        // columns). The async task queued in createNamesColumn later resets the minimum to 0 and
        // packs, so it only holds until that task runs.
        int oldWidth = -1;
        GridColumn[] columns = grid.getColumns();
        if(columns.length > 0) {
            oldWidth = grid.getColumn(0).getWidth();
        }

        // Iterates over copies while disposing; groups are disposed after their columns.
        for(GridColumn column: grid.getColumns().clone()) {
            column.dispose();
        }
        for(GridColumnGroup group: grid.getColumnGroups().clone()) {
            group.dispose();
        }

        createNamesColumn(Messages.get().MasterSlaveGrid_ColumnTitle_Slave);
        grid.getColumn(0).setMinimumWidth(oldWidth);

        // GROUP_BY_MASTERS reads getMasterConfigs from the input. GROUP_BY_SECURITY instead uses
        // the cached map, with groups in the map's iteration order and masters sorted by name
        // inside each group.
        List<IMasterConfig> masters = new ArrayList<>(input.getMasterConfigs());

        // sort masters by name
        sortMastersByName(masters);

        switch(mastersGrouping) {
        case GROUP_BY_MASTERS:
            masters.forEach(master -> updateColumn(new GridColumn(grid, SWT.NONE), master));

            break;
        case GROUP_BY_SECURITY:

            mastersBySecLevels.forEach((grpSecLevel, listOfMasters) -> {
                // column group per security level
                GridColumnGroup groupColumn = new GridColumnGroup(grid, SWT.NONE);
                groupColumn.setText(grpSecLevel.getAbbreviation());
                GridHeaderRenderer renderer = new DefaultColumnGroupHeaderRenderer(
                    DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER);
                Point size = new Point(20, 20);
                renderer.setSize(size);
                groupColumn.setHeaderRenderer(renderer);

                List<IMasterConfig> sortedMasters = new ArrayList<>(CollectionsUtils.safeCollection(listOfMasters));

                // sort masters by name
                sortMastersByName(sortedMasters);

                sortedMasters.forEach(master -> updateColumn(new GridColumn(groupColumn, SWT.NONE), master));
            });

            break;
        case GROUP_BY_NONE:
            break;
        default:
            break;
        }

        // The header layout is recomputed once all columns and groups exist.
        grid.recalculateHeader();

        Arrays.stream(grid.getColumns()).forEach(GridColumn::pack);

    }

    /**
     * Sorts in place using ComparatorHelpers.compareAscendingNatural on master names;
     * Collections.sort is stable, so masters with equal names keep their incoming order.
     */
    public static final void sortMastersByName(List<IMasterConfig> masters) {
        Collections.sort(masters, (m1, m2) -> ComparatorHelpers.compareAscendingNatural(m1.getMaster().getName(),
            m2.getMaster().getName()));
    }

    @Override
    protected GridViewerColumn createNamesColumn(String title) {
        GridViewerColumn namesColumnViewer = super.createNamesColumn(title);

        final GridColumn namesColumn = namesColumnViewer.getColumn();
        // Deferred to the display thread; the disposal check matters because a later rebuild may
        // dispose this column before the task runs.
        namesColumn.getDisplay().asyncExec(() -> {
            if(!namesColumn.isDisposed()) {
                namesColumn.setMinimumWidth(0);
                namesColumn.pack();
            }
        });

        return namesColumnViewer;
    }

    @Override
    public MasterSlaveInput getInput() { return input; }
}
