/*
 * Holds the configuration of one table column: its name, its area, the factories for its label
 * provider and editing support, and its listeners, width, sorter and moveable flag. Label
 * providers and editing support are not stored; each is built from its factory when requested. The
 * TableViewerColumn is set later through setViewerColumn, and editing support depends on it.
 */
package com.ralvelor.swtools.common.ui.utils.advancedtable;

import com.ralvelor.swtools.common.ui.utils.tables.InvertableTableSorter;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.widgets.Listener;

public class ColumnSetting {


  /**
   * Package-private, and the editing support factory starts as null, so a new column is not
   * editable until setEditingSupportFactory is called.
   */
  ColumnSetting(final String name, final AdvancedTable.IColumnLabelProviderFactory labelProviderFactory,
      final TableArea location) {
    this.name = name;
    this.labelProviderFactory = labelProviderFactory;
    this.location = location;
    this.editingSupportFactory = null;
  }

  private String name;
  private AdvancedTable.IColumnLabelProviderFactory labelProviderFactory;
  private AdvancedTable.@Nullable EditingSupportFactory editingSupportFactory;
  private TableArea location;
  @Nullable
  private TableViewerColumn columnViewer;
  private boolean moveable = false;
  /**
   * Keyed by event type, so adding a second listener for the same type replaces the first.
   */
  private Map<Integer, Listener> columnListeners = new HashMap<>();
  private Collection<IDoubleClickListener> doubleClickListeners = new ArrayList<>();
  /**
   * Null means no width has been set for this column.
   */
  @Nullable
  private Integer width;
  @Nullable
  private InvertableTableSorter sorter;

  public @Nullable Integer getWidth() {
    return this.width;
  }

  public void setWidth(final @Nullable Integer width) {
    this.width = width;
  }

  /**
   * Returns null while no factory is set or while the viewer column is still unset; otherwise the
   * factory builds a new EditingSupport on every call.
   */
  public @Nullable EditingSupport getEditingSupport(final TableViewer tableViewer) {
    final AdvancedTable.EditingSupportFactory editingSupportFactoryLoc = this.editingSupportFactory;
    if(editingSupportFactoryLoc != null) {
      final TableViewerColumn viewerColumnLoc = getViewerColumn();
      if(viewerColumnLoc != null) {
        return editingSupportFactoryLoc.create(viewerColumnLoc, tableViewer);
      }
    }
    return null;
  }

  public void setEditingSupportFactory(final AdvancedTable.@Nullable EditingSupportFactory editingSupportFactory) {
    this.editingSupportFactory = editingSupportFactory;
  }

  /**
   * Returns the live map, so changes made by callers alter this column's listeners.
   */
  public Map<Integer, Listener> getColumnListeners() {
    return this.columnListeners;
  }

  public void addColumnListener(final int type, final Listener listener) {
    this.columnListeners.put(Integer.valueOf(type), listener);

  }

  public boolean isMoveable() {
    return this.moveable;
  }

  public void setMoveable(final boolean moveable) {
    this.moveable = moveable;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Builds a new provider on every call from the current name, so after setName later calls use
   * the new name.
   */
  public ColumnLabelProvider getLabelProvider() {
    return this.labelProviderFactory.create(this.name);
  }

  public void setLabelProvider(final AdvancedTable.IColumnLabelProviderFactory labelProviderFactory) {
    this.labelProviderFactory = labelProviderFactory;

  }

  public TableArea getLocation() {
    return this.location;
  }

  public void setLocation(final TableArea location) {
    this.location = location;
  }

  public @Nullable TableViewerColumn getViewerColumn() {
    return this.columnViewer;
  }

  public void setViewerColumn(final TableViewerColumn viewerColumn) {
    this.columnViewer = viewerColumn;
  }

  public void addDoubleClickListener(final IDoubleClickListener listener) {
    this.doubleClickListeners.add(listener);

  }

  /**
   * Returns the live list; the same listener added twice appears twice.
   */
  public Collection<IDoubleClickListener> getDoubleClickListener() {
    return this.doubleClickListeners;
  }

  void setName(final String newName) {
    this.name = newName;

  }

  public void setSorter(final @Nullable InvertableTableSorter sorter) {
    this.sorter = sorter;
  }

  public @Nullable InvertableTableSorter getSorter() {
    return this.sorter;
  }

}
