/*
 * Shows trigger rows in a Nebula grid with one name column, plus a column group for each output of
 * the first row, holding a "selected" and a "writable" checkbox column. Every setInput call
 * disposes the previous columns and groups and rebuilds them before handing the rows to the
 * viewer, so refresh alone never changes the column layout. Checkbox cells draw icons through a
 * label provider and toggle through TeeController. The selected and writable flags gate each
 * other: one can be edited only while the other is set. A mouse-move listener, installed once,
 * shows the hovered group's description as the grid tooltip.
 */
package com.ralvelor.swtools.tee.gui.security_config.triggers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnGroupHeaderRenderer;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnHeaderRenderer;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerInputConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.trigger.TriggerOutput;
import com.ralvelor.swtools.utils.editingsupport.ACheckBoxEditingSupport;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class TriggersGrid {

    /**
     * Data key under which each group stores its output description; getHoveredGroupToolTip reads
     * it back with the same key.
     */
    private static final String GRID_COLUMN_GROUP_DESC = "triggerGridColumnGroupDesc"; //$NON-NLS-1$

    private CompositeWithHeader mainComposite;

    private GridTableViewer tableViewer;

    /**
     * Null until the first setInput call creates the column.
     */
    @Nullable
    private GridColumn nameColumn;

    /**
     * The two checkbox columns built inside every output group; the tooltip is a MessageFormat
     * pattern formatted with the output's name as argument 0.
     */
    protected enum TriggerColumnType {
        SIGNAL_SELECTED(Messages.get().TriggerTree_ColumnTitle_Selected_Label,
                Messages.get().TriggerTree_ColumnTitle_Selected_Tooltip), WRITABLE_FIELD(
                        Messages.get().TriggerTree_ColumnTitle_Writable_Label,
                        Messages.get().TriggerTree_ColumnTitle_Writable_Tooltip);

        private String label;

        private String tooltip;

        private TriggerColumnType(String label, String tooltip) {
            this.label = label;
            this.tooltip = tooltip;
        }

        public String getLabel() {
            return label;
        }

        public String getTooltip() {
            return tooltip;
        }
    }

    /**
     * Groups built for the current input; setInput disposes and clears them, and hover lookup
     * searches them in creation order.
     */
    private List<GridColumnGroup> columnGroups = new ArrayList<>();

    @Nullable
    private Listener groupToolTipListener;

    /**
     * Only the empty grid is created here; its columns appear on the first setInput call.
     */
    public TriggersGrid(Composite parent, String testId, String title) {
        mainComposite = new CompositeWithHeader(parent, title );
        tableViewer = TeeTables.createGridTableViewer(mainComposite.getContentComposite(), SWT.H_SCROLL, false);
        SWTFactoryProxy.INSTANCE.setTestId(tableViewer.getGrid(), testId);
    }

    /**
     * Re-reads labels and images only, so a change in the set of outputs needs a new setInput.
     */
    public void refresh() {
        tableViewer.refresh();
    }

    /**
     * Old columns are disposed before new ones are created so the grid never holds two name
     * columns or stale groups; columns come from the first row only, so every row is expected to
     * share its outputs, and an empty input leaves just the name column.
     */
    public void setInput(Collection<TriggersGridRow> input) {
        if (nameColumn != null) {
            nameColumn.dispose();
        }

        columnGroups.forEach(Widget::dispose);
        columnGroups.clear();

        createNameColumn();
        createOutputGroupColumns(CollectionsUtils.firstOrNull(input));

        tableViewer.setInput(input);
        // Runs after setInput so the width reflects the names actually shown.
        updateNameColumnSize(input);
    }

    private void createNameColumn() {
        GridViewerColumn columnViewer = new GridViewerColumn(getTableViewer(), SWT.NONE);

        GridColumn column = columnViewer.getColumn();
        column.setText(Messages.get().TriggerTree_ColumnTitle_Name);
        column.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
        // Packing fits the header text only; updateNameColumnSize then overrides the width.
        column.pack();

        columnViewer.setLabelProvider(new GridColumnLabelProvider() {
            @Nullable
            public String getText(Object element) {
                // Elements other than TriggersGridRow get no text.
                if (element instanceof TriggersGridRow) {
                    return ((TriggersGridRow) element).getName();
                }
                return null;
            };
        });

        nameColumn = column;
    }

    private void createOutputGroupColumns(@Nullable TriggersGridRow row) {
        if (row != null) {
            Grid grid = getTableViewer().getGrid();

            // Snapshot of the grid's existing mouse-move listeners, taken before any group exists,
            // so they can be re-added after the tooltip listener.
            List<Listener> mouseMoveListeners = Arrays.asList(grid.getListeners(SWT.MouseMove));
            row.getOutputs().forEach(output -> {
                GridColumnGroup group = new GridColumnGroup(grid, SWT.NONE);
                group.setText(output.getAlias());
                group.setData(GRID_COLUMN_GROUP_DESC, output.getDescription());
                group.setHeaderRenderer(new DefaultColumnGroupHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
                // Registered so hover lookup can find the group and the next setInput disposes it.
                getColumnGroups().add(group);
                // Selected is created before writable, which fixes their left-to-right order
                // within the group.
                createSettingColumn(output, group, TriggerColumnType.SIGNAL_SELECTED);
                createSettingColumn(output, group, TriggerColumnType.WRITABLE_FIELD);
            });

            // Add tooltip support to the groups
            if (groupToolTipListener == null) {
                // Removing and re-adding the prior listeners puts the tooltip listener ahead of
                // them in the grid's listener list.
                mouseMoveListeners.forEach(listener -> grid.removeListener(SWT.MouseMove, listener));
                groupToolTipListener = e -> {
                    // A null result clears the tooltip when the pointer is not over a group
                    // header.
                    grid.setToolTipText(getHoveredGroupToolTip(e.x, e.y));
                };
                grid.addListener(SWT.MouseMove, groupToolTipListener);
                mouseMoveListeners.forEach(listener -> grid.addListener(SWT.MouseMove, listener));
            }
        }
    }

    /**
     * Finds the first group whose header renderer bounds contain the point and returns its stored
     * description, or null when no header contains it.
     */
    @Nullable
    protected String getHoveredGroupToolTip(int x, int y) {
        GridColumnGroup columnGroup = CollectionsUtils.findFirst(getColumnGroups(),
                group -> group.getHeaderRenderer().getBounds().contains(x, y));
        return columnGroup != null ? (String) columnGroup.getData(GRID_COLUMN_GROUP_DESC) : null;
    }

    /**
     * The column is created inside the group first, then wrapped in a viewer column; with a
     * tooltip pattern "Select {0}" and an output named "A", the header tooltip reads "Select A".
     */
    private void createSettingColumn(TriggerOutput output, GridColumnGroup group, TriggerColumnType columnType) {
        GridColumn column = new GridColumn(group, SWT.NONE);
        GridViewerColumn columnViewer = new GridViewerColumn(getTableViewer(), column);

        column.setText(columnType.getLabel());
        column.setHeaderTooltip(MessageFormat.format(columnType.getTooltip(), output.getName()));
        column.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
        column.pack();

        columnViewer.setLabelProvider(createCheckBoxColumnLabelProvider(output, columnType));
        columnViewer.setEditingSupport(createCheckBoxEditingSupport(getTableViewer(), output, columnType));
    }

    /**
     * Cells show only a checkbox icon, with no text; a row without a config for this output shows
     * an empty cell.
     */
    private static GridColumnLabelProvider createCheckBoxColumnLabelProvider(TriggerOutput output,
            TriggerColumnType columnType) {
        return new GridColumnLabelProvider() {
            @Nullable
            public Image getImage(Object element) {
                if (element instanceof TriggersGridRow) {
                    TriggerInputConfig inputConfig = ((TriggersGridRow) element).getTriggerInputConfig(output);
                    if (inputConfig != null) {
                        return getCheckBoxImage(columnType, inputConfig);
                    }
                }
                return null;
            }

            @Nullable
            public String getText(Object element) {
                return null;
            }
        };
    }

    private static ACheckBoxEditingSupport createCheckBoxEditingSupport(GridTableViewer tableViewer,
            TriggerOutput output, TriggerColumnType columnType) {
        return new ACheckBoxEditingSupport(tableViewer) {
            // The flag is flipped through the controller rather than set on the config directly; a
            // row without a config for this output is ignored.
            public void toggleValue(Object element) {
                if (element instanceof TriggersGridRow) {
                    TriggerInputConfig inputConfig = ((TriggersGridRow) element).getTriggerInputConfig(output);
                    if (inputConfig != null) {
                        if (columnType == TriggerColumnType.SIGNAL_SELECTED) {
                            TeeController.getInstance().setTriggerInputSelected(inputConfig,
                                    !inputConfig.isSelected());
                        } else if (columnType == TriggerColumnType.WRITABLE_FIELD) {
                            TeeController.getInstance().setTriggerInputWritable(inputConfig, !inputConfig.isWritable());
                        }
                    }
                }
            }

            @Override
            protected boolean canEdit(Object element) {
                if (element instanceof TriggersGridRow) {
                    TriggerInputConfig inputConfig = ((TriggersGridRow) element).getTriggerInputConfig(output);
                    if (inputConfig != null) {
                        return canBeSet(columnType, inputConfig);
                    }
                }
                return super.canEdit(element);
            }
        };
    }

    /**
     * Picks one of four icons from this column's flag and canBeSet: for a writable column with
     * selected false and writable true, enabled is true and canBeSet is false, giving the checked
     * disabled icon.
     */
    @Nullable
    protected static Image getCheckBoxImage(TriggerColumnType columnType, TriggerInputConfig inputConfig) {
        boolean enabled = columnType.equals(TriggerColumnType.SIGNAL_SELECTED) ? inputConfig.isSelected()
                : inputConfig.isWritable();
        boolean canBeSet = canBeSet(columnType, inputConfig);
        String img;
        if (canBeSet) {
            img = enabled ? "icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png" //$NON-NLS-1$
                    : "icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png"; //$NON-NLS-1$
        } else {
            img = enabled ? "icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png" //$NON-NLS-1$
                    : "icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png"; //$NON-NLS-1$
        }
        return ToolsImages.getImage(img);
    }

    /**
     * The selected column needs writable set, and the writable column needs selected set; for
     * example, selected true with writable false makes only the writable column settable.
     */
    protected static boolean canBeSet(TriggerColumnType columnType, TriggerInputConfig config) {
        return (columnType != TriggerColumnType.SIGNAL_SELECTED || config.isWritable())
                && (columnType != TriggerColumnType.WRITABLE_FIELD || config.isSelected());
    }

    /**
     * Width is the widest row name measured with the grid's GC, and the minimum is half of it:
     * names 80 and 120 pixels wide give width 120 and minimum 60, while an empty input gives 0.
     */
    private void updateNameColumnSize(Collection<TriggersGridRow> rows) {
        GridColumn nameColumnLoc = nameColumn;
        if (nameColumnLoc != null) {
            int maxWidth = 0;
            GC gc = new GC(getTableViewer().getGrid());

            for (TriggersGridRow row : rows) {
                int width = gc.textExtent(row.getName()).x;
                maxWidth = maxWidth > width ? maxWidth : width;
            }

            nameColumnLoc.setWidth(maxWidth);
            nameColumnLoc.setMinimumWidth(maxWidth / 2);

            // The GC is disposed after measuring because each new GC holds a native resource.
            gc.dispose();
        }
    }

    public GridTableViewer getTableViewer() {
        return tableViewer;
    }

    /**
     * Returns the live list, so changes by callers affect tooltip lookup and the disposal done on
     * the next setInput.
     */
    public List<GridColumnGroup> getColumnGroups() {
        return columnGroups;
    }

}
