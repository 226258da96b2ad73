/*
 * Builds one or more grid columns on a viewer and returns each created column keyed by its type.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import java.util.Map;

import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;

public interface IGridVerticalItem {
	public Map<ColumnType, GridViewerColumn> create(ATableWithToolbar grid, GridTableViewer gridViewer);
}
