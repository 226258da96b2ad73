/*
 * Describes a named set of column types that the owning ATableWithToolbar builds together through
 * createColumnGroup, which returns the map from each type to its viewer column. Two groups are
 * equal when their names and their column lists are equal, with list order taken into account.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;

public class GridVerticalGroup implements IGridVerticalItem {
	final List<ColumnType> columns;
	final String name;
	
	public GridVerticalGroup(String name, List<ColumnType> columns) {
		this.name = name;
		this.columns = columns;
	}

	@Override
	public Map<ColumnType, GridViewerColumn> create(ATableWithToolbar grid, GridTableViewer gridViewer) {
		return grid.createColumnGroup(name, columns, gridViewer);
	}

	@Override
	public int hashCode() {
		return Objects.hash(columns, name);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		GridVerticalGroup other = (GridVerticalGroup) obj;
		if (Objects.equals(columns, other.columns) && Objects.equals(name, other.name)) return true;
		return false;
	}
}
