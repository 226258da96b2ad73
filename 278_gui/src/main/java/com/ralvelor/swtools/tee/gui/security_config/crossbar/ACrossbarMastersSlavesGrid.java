/*
 * Shared base for crossbar grids that list elements in a name column, followed by option columns
 * whose cells are edited through a list of named options. Subclasses supply the name text and
 * tooltip, and add option columns in createControlColumns. Each option column gets a function that
 * maps a row element to its CrossbarOptionsConfig. setInput rebuilds every column from scratch,
 * hands the input to the viewer, then packs the columns. Cell text shows the selected option's
 * name, and edits are sent to TeeController as an Integer.
 */
package com.ralvelor.swtools.tee.gui.security_config.crossbar;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.derivative.rcp.DefaultColumnHeaderRenderer;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarOptionsConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public abstract class ACrossbarMastersSlavesGrid
{
   /**
    * Every column gets this same weight, so under a GridColumnLayout parent the width is shared
    * equally.
    */
   private static int DEFAULT_COLUMN_WEIGHT = 1;
   
   private CompositeWithHeader mainComposite;
   private GridTableViewer tableViewer;
   /**
    * Null until the first setInput call creates the columns.
    */
   private @Nullable GridColumn nameColumn;
   private String nameLabel;
   /**
    * Option columns from the last createControlColumns call; they are disposed and cleared on each
    * setInput.
    */
   private List<GridColumn> controlColumns = new ArrayList<>();
   
   ACrossbarMastersSlavesGrid(Composite parent, String headerLabel, String nameLabel, String testId)
   {
      this.mainComposite = new CompositeWithHeader(parent, headerLabel);
      this.tableViewer = TeeTables.createGridTableViewer(mainComposite.getContentComposite(), SWT.H_SCROLL, true);
      this.nameLabel = nameLabel;
      // No columns exist after construction; they appear only once setInput runs.
      setGridProperties(this.tableViewer);
      SWTFactoryProxy.INSTANCE.setTestId(tableViewer.getGrid(), testId);

   }

   private void createNameColumn()
   {
      GridViewerColumn columnViewer = new GridViewerColumn(getTableViewer(), SWT.NONE);
      GridColumn column = columnViewer.getColumn();
      column.setText(nameLabel);
      column.setHeaderTooltip(nameLabel);
      column.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
      columnViewer.setLabelProvider(new GridColumnLabelProvider()
      {

         @Override
         public @Nullable String getText(Object element)
         {
            return getNameColumnText(element);
         }

         @Override
         public @Nullable String getToolTipText(Object element)
         {
            return getNameColumnDescription(element);
         }

      });
      setDefaultColumnWeight(tableViewer, column);
      column.pack();
      this.nameColumn = column;
   }
   
   /**
    * Subclasses call this from createControlColumns. The function may return null for a row, which
    * leaves the cell empty and gives it no editor.
    */
   protected void createControlColumn(String label, String toolTip, Function<Object, @Nullable CrossbarOptionsConfig> getOptionsConfig)
   {
      GridViewerColumn columnViewer = new GridViewerColumn(getTableViewer(), SWT.NONE);
      GridColumn column = columnViewer.getColumn();
      column.setText(label);
      column.setHeaderTooltip(toolTip);
      column.setHeaderRenderer(new DefaultColumnHeaderRenderer(DefaultColorSchemeSetter.GRID_HEADER_COLOR_PROVIDER));
      columnViewer.setLabelProvider(createLabelProvider(getOptionsConfig));
      columnViewer.setEditingSupport(createEditingSupport(getOptionsConfig));
      setDefaultColumnWeight(tableViewer, column);
      column.pack();
      this.controlColumns.add(column);
   }

   private static GridColumnLabelProvider createLabelProvider(Function<Object, @Nullable CrossbarOptionsConfig> getOptionsConfig)
   {
      return new GridColumnLabelProvider()
      {
         @Override
         public @Nullable String getText(Object element)
         {
            CrossbarOptionsConfig optionsConfig = getOptionsConfig.apply(element);
            if (optionsConfig != null)
            {
               return getConfigValue(optionsConfig);
            }
            return null;
         }

         @Override
         public @Nullable String getToolTipText(Object element)
         {
            CrossbarOptionsConfig optionConfig = getOptionsConfig.apply(element);
            if (optionConfig != null)
            {
               String description = optionConfig.getOptionsModel().getDescription();
               if (description != null)
               {
                  return description;
               }
               
               // The options model description wins. Otherwise the tooltip is the description of
               // the first bit field's value at the selected option index; for example, index 2
               // reads getValues()[2].
               BitFieldInfo bitFieldInfo = CollectionsUtils.firstOrNull(optionConfig.getBitFieldsInfo());
               if (bitFieldInfo != null)
               {
                  IRegBitFieldValueAPI bitFieldValue = bitFieldInfo.getBitFieldAPI().getValues()[optionConfig.getSelectedOption()];
                  return bitFieldValue.getDescription();
               }
            }
            return null;
         }
      };
   }

   private EditingSupport createEditingSupport(Function<Object, @Nullable CrossbarOptionsConfig> getOptionsConfig)
   {
      return new EditingSupport(tableViewer)
      {
         @Override
         protected void setValue(Object element, @Nullable Object value)
         {
            CrossbarOptionsConfig optionsConfig = getOptionsConfig.apply(element);
            // Only Integer values are forwarded to TeeController; anything else, including null,
            // is dropped.
            if(optionsConfig != null && value instanceof Integer)
            {
               TeeController.getInstance().setCrossbarSwitchOption(optionsConfig, (Integer)value);
            }
         }

         @Override
         protected @Nullable Object getValue(Object element)
         {
            CrossbarOptionsConfig optionsConfig = getOptionsConfig.apply(element);
            // Hands the editor the selected option's name, not its index.
            return optionsConfig != null ? getConfigValue(optionsConfig) : null;
         }

         @Override
         protected @Nullable CellEditor getCellEditor(Object element)
         {
            CrossbarOptionsConfig optionsConfig = getOptionsConfig.apply(element);
            // A new editor is built for each edit. It lists option names in getOptions order, so a
            // list position matches the index that getConfigValue reads.
            return optionsConfig != null ? new InstantSearchCellEditor(tableViewer.getGrid(), getConfigValues(optionsConfig), SWT.NONE) : null;
         }

         @Override
         protected boolean canEdit(Object element)
         {
            // Every cell reports editable; rows with no options config get no editor from
            // getCellEditor.
            return true;
         }
      };
   }

   private static String[] getConfigValues(CrossbarOptionsConfig config)
   {
      return config.getOptionsModel().getOptions()
            .stream()
            .map(ElementWithId::getName)
            .toArray(String[]::new);
   }

   private static String getConfigValue(CrossbarOptionsConfig config)
   {
      // The selected option is an index into the options list; for example, a selected option of 1
      // shows the second option's name.
      return config.getOptionsModel().getOptions().get(config.getSelectedOption()).getName();
   }
   
   protected abstract @Nullable String getNameColumnText(Object element);
   
   protected abstract @Nullable String getNameColumnDescription(Object element);
   
   public void setInput(Object input)
   {
      // Old columns are disposed first so that repeated calls do not stack duplicates. The name
      // column is recreated before the subclass columns so it stays leftmost.
      if(nameColumn != null)
      {
         nameColumn.dispose();
      }
      controlColumns.forEach(GridColumn::dispose);
      controlColumns.clear();
      createNameColumn();
      createControlColumns();
      // Columns are packed again after the input is set, so widths fit the new rows' content.
      this.tableViewer.setInput(input);
      if(nameColumn != null)
      {
         nameColumn.pack();
      }
      controlColumns.forEach(GridColumn::pack);
   }

   /**
    * Applies the shared grid look: default colour scheme, visible lines and headers, and no tree
    * lines.
    */
   public static void setGridProperties(GridTableViewer viewer)
   {
      Grid grid = viewer.getGrid();
      DefaultColorSchemeSetter.setDefaultColorScheme(grid);
      grid.setLinesVisible(true);
      grid.setHeaderVisible(true);
      SWTFactoryProxy.INSTANCE.setTreeLinesVisible(grid, false);
   }

   public static void setDefaultColumnWeight(GridTableViewer viewer, GridColumn column)
   {
      // Weights apply only when the grid's parent uses a GridColumnLayout; otherwise the call does
      // nothing.
      Composite parentComposite = viewer.getGrid().getParent();
      if(parentComposite != null)
      {
         Layout layout = parentComposite.getLayout();
         if (layout instanceof GridColumnLayout)
         {
            GridColumnLayout gridColumnLayout = (GridColumnLayout) layout;
            gridColumnLayout.setColumnData(column, new ColumnWeightData(DEFAULT_COLUMN_WEIGHT));
         }
      }
   }

   public abstract void createControlColumns();
   
   /**
    * Follows the same precedence as the cell tooltip. It falls back to the first bit field's own
    * description, and to an empty string when there is no bit field.
    */
   protected static String getColumnHeaderToolTip(CrossbarOptionsConfig config)
   {
      String description = config.getOptionsModel().getDescription();
      if (description != null)
      {
         return description;
      }
      
      BitFieldInfo bitField = CollectionsUtils.firstOrNull(config.getBitFieldsInfo());
      if(bitField != null)
      {
         return bitField.getBitFieldAPI().getDescription();
      }
      return "";
   }
   
   public void refresh()
   {
      // Re-reads labels from the current input without rebuilding columns.
      tableViewer.refresh();
   }
   
   public GridTableViewer getTableViewer()
   {
      return tableViewer;
   }

}
