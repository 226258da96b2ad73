/*
 * Shows crossbar slave priorities as an editable grid, with one row per
 * CrossbarSlavePrioritiesConfig and one column per master, inside a header composite. setInput
 * disposes the old columns and rebuilds them: a name column, then one column for each master
 * priority config of the first input row. Only after that are the rows handed to the viewer. Each
 * master column keeps its master index and uses it to find the row's entry, which gives the option
 * name shown, the cell's colour and icon from any problem registered for that entry, and the
 * target of edits sent through TeeController.
 */
package com.ralvelor.swtools.tee.gui.security_config.crossbar;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnHeaderRenderer;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterPriorityConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSlavePrioritiesConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOption;
import com.ralvelor.swtools.tee.model.data.trust_model.crossbar_switch.CrossbarOptions;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Grid containing columns for each master and rows for each slave index. In each cell there is the {@link CrossbarOption} of
 * the corresponding {@link CrossbarMasterPriorityConfig}.
 *
 */
public class CrossbarPriorityGrid {

  /**
   * Header wrapper that owns the grid; its content composite is the grid's parent.
   */
  private CompositeWithHeader mainComposite;

  /**
   * Viewer whose columns are thrown away and recreated on every setInput call.
   */
  private GridTableViewer tableViewer;

  /**
   * Null until the first setInput; afterwards it holds the slave name column, which each setInput
   * disposes and recreates.
   */
  @Nullable
  private GridColumn nameColumn;

  /**
   * Master columns created by the last setInput, kept so they can be disposed before the next
   * rebuild and packed after new input.
   */
  private List<GridColumn> masterColumns = new ArrayList<>();

  public CrossbarPriorityGrid(Composite parent) {
    mainComposite = new CompositeWithHeader(parent, Messages.get().CrossbarSwitchPriorityGrid_HeaderName);
    // The viewer scrolls only horizontally; the grid properties shared with
    // ACrossbarMastersSlavesGrid are applied next.
    tableViewer = TeeTables.createGridTableViewer(mainComposite.getContentComposite(), SWT.H_SCROLL, true);
    ACrossbarMastersSlavesGrid.setGridProperties(tableViewer);
    SWTFactoryProxy.INSTANCE.setTestId(tableViewer.getGrid(), "com.ralvelor.swtools.tee.crossbarPriorityGrid");
  }

  /**
   * Adds the leftmost column, whose text and tooltip both show the row's slave model name, or
   * nothing for any other element type; it is created before the master columns so it comes first.
   */
  private void createNameColumn() {
    GridViewerColumn columnViewer = new GridViewerColumn(tableViewer, SWT.NONE);
    GridColumn column = columnViewer.getColumn();
    column.setText(Messages.get().CrossbarSwitchSlaveGrid_NameColumn_Name);
    column.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
    columnViewer.setLabelProvider(new GridColumnLabelProvider() {

      @Override
      public @Nullable String getText(Object element) {
        return getRowName(element);
      }

      @Override
      public @Nullable String getToolTipText(Object element) {
        return getRowName(element);
      }

    });
    // Applies the shared default weight, then sizes the column to its header and current contents.
    ACrossbarMastersSlavesGrid.setDefaultColumnWeight(tableViewer, column);
    column.pack();
    this.nameColumn = column;
  }

  /**
   * Adds one column for a master. The index is read once from the config that builds the column,
   * and every row then looks up its own entry at that same index, so all rows are read as if they
   * list their master priority configs in the first row's order.
   */
  private void createMasterColumn(CrossbarMasterPriorityConfig config) {
    GridViewerColumn columnViewer = new GridViewerColumn(tableViewer, SWT.NONE);
    GridColumn column = columnViewer.getColumn();
    int masterIndex = config.getMasterIndex();
    // Header text is the master's name and the header tooltip its description.
    column.setText(config.getMaster().getName());
    column.setHeaderTooltip(config.getMaster().getDescription());
    column.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
    columnViewer.setLabelProvider(new GridColumnLabelProvider() {

      /**
       * Looks up the problem registered for the priority config shown in the cell.
       *
       * @param element
       * @return the problem level that should be shown for the cell element, or -1 if there is no problem.
       */
      private int getHighestProblemLevel(Object element) {
        if (element instanceof CrossbarSlavePrioritiesConfig) {
          @Nullable
          CrossbarMasterPriorityConfig priorityConfig = CollectionsUtils
              .safeGet(((CrossbarSlavePrioritiesConfig) element).getMasterPriorityConfigs(), masterIndex);
          if (priorityConfig != null) {
            // Problems are read from the controller's current profile at paint time, so the cell
            // colours follow whatever problems that profile holds now.
            TeeProfile teeProfile = TeeController.getInstance().getProfile();
            @Nullable
            ITeeGenericProblem problem = teeProfile.getProblems().getProblemFor(priorityConfig);
            if (problem != null) {
              return problem.getProblemLevel();
            }
          }
        }
        return -1;
      }

      @Override
      public @Nullable String getText(Object element) {
        return getElementValue(element, masterIndex);
      }

      @Override
      public @Nullable Color getBackground(Object element) {
        // Takes the status background for the cell's problem level; when that yields no colour,
        // the viewer's default background is kept.
        Color statusBg = ToolsColors.getTableStatusBg(getHighestProblemLevel(element));
        return statusBg != null ? statusBg : super.getBackground(element);
      }

      @Override
      public @Nullable Color getForeground(Object element) {
        // Foreground and icon use the same problem level as the background, but with no fallback:
        // a null result leaves the default.
        return ToolsColors.getStatusFg(getHighestProblemLevel(element));
      }

      @Override
      public @Nullable Image getImage(Object element) {
        return TeeImages.getDecoratorImage(getHighestProblemLevel(element));
      }

    });
    columnViewer.setEditingSupport(new EditingSupport(tableViewer) {

      @Override
      protected void setValue(Object element, @Nullable Object value) {
        // Only Integer values are written; anything else from the editor is ignored.
        // getElementValue reads the stored value as a position in the option list, the same list
        // the editor is built from.
        if (element instanceof CrossbarSlavePrioritiesConfig && value instanceof Integer) {
          @Nullable
          CrossbarMasterPriorityConfig priorityConfig = CollectionsUtils
              .safeGet(((CrossbarSlavePrioritiesConfig) element).getMasterPriorityConfigs(), masterIndex);
          if (priorityConfig != null) {
            TeeController.getInstance().setCrossbarSwitchPriority(priorityConfig, (Integer) value);
          }
        }
      }

      @Override
      protected @Nullable Object getValue(Object element) {
        // The editor starts from the displayed option name, not from the stored integer.
        return getElementValue(element, masterIndex);
      }

      @Override
      protected @Nullable CellEditor getCellEditor(Object element) {
        // A new editor is built on each activation from the option names of this cell's entry, in
        // model order. Rows with no entry at this master index get null, and JFace then opens no
        // editor even though canEdit is true.
        if (element instanceof CrossbarSlavePrioritiesConfig) {
          @Nullable
          CrossbarMasterPriorityConfig priorityConfig = CollectionsUtils
              .safeGet(((CrossbarSlavePrioritiesConfig) element).getMasterPriorityConfigs(), masterIndex);
          if (priorityConfig != null) {
            final CrossbarOptions model = priorityConfig.getModel();
            final String[] options = model.getOptions().stream().map(ElementWithId::getName).toArray(String[]::new);
            return new InstantSearchCellEditor(tableViewer.getGrid(), options, SWT.NONE);
          }
        }
        return null;
      }

      @Override
      protected boolean canEdit(Object element) {
        return true;
      }
    });
    ACrossbarMastersSlavesGrid.setDefaultColumnWeight(tableViewer, column);
    column.pack();
    this.masterColumns.add(column);
  }

  /**
   * Row label for the name column; null for anything that is not a slave priorities config.
   */
  private static @Nullable String getRowName(Object element) {
    if (element instanceof CrossbarSlavePrioritiesConfig) {
      return ((CrossbarSlavePrioritiesConfig) element).getSlaveModel().getName();
    }
    return null;
  }

  /**
   * Turns a row into the option name stored for one master. The entry at masterIndex holds a value
   * that selects an option by position; for example, value 2 with options A, B, C yields C.
   * Returns null when the row is not a slave priorities config or has no entry at that index.
   */
  private static @Nullable String getElementValue(Object element, int masterIndex) {
    if (element instanceof CrossbarSlavePrioritiesConfig) {
      @Nullable
      CrossbarMasterPriorityConfig priorityConfig = CollectionsUtils
          .safeGet(((CrossbarSlavePrioritiesConfig) element).getMasterPriorityConfigs(), masterIndex);
      if (priorityConfig != null) {
        return priorityConfig.getModel().getOptions().get(priorityConfig.getValue()).getName();
      }
    }
    return null;
  }

  /**
   * Columns are rebuilt before the rows are set because the master count and names come from the
   * input itself. The name column is always recreated, so an empty input leaves just that column.
   */
  public void setInput(Collection<CrossbarSlavePrioritiesConfig> input) {
    if (this.nameColumn != null) {
      this.nameColumn.dispose();
    }
    this.masterColumns.forEach(GridColumn::dispose);
    this.masterColumns.clear();
    createNameColumn();
    @Nullable
    CrossbarSlavePrioritiesConfig slavePriorityConfig = CollectionsUtils.firstOrNull(input);
    if (slavePriorityConfig != null) {
      for (CrossbarMasterPriorityConfig config : slavePriorityConfig.getMasterPriorityConfigs()) {
        createMasterColumn(config);
      }
    }
    tableViewer.setInput(input);
    // Columns are packed again after the rows are set so their widths take the new cell contents
    // into account.
    if (this.nameColumn != null) {
      this.nameColumn.pack();
    }
    this.masterColumns.forEach(GridColumn::pack);
  }

  /**
   * Relabels and recolours the existing rows without rebuilding any columns.
   */
  public void refresh() {
    tableViewer.refresh();
  }

  /**
   * Selects the row whose position equals the config's slave index, which relies on the rows being
   * in slave index order.
   */
  public void select(CrossbarMasterPriorityConfig config) {
    tableViewer.getGrid().select(config.getSlaveIndex());
  }
}
