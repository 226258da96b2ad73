/*
 * Describes one grid column by its ColumnType and builds it on request through the owning
 * ATableWithToolbar. The result is a one-entry map from that type to the created viewer column.
 * Equality depends only on the column type.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;

public class GridVerticalColumn implements IGridVerticalItem {
	final ColumnType colType;

	public GridVerticalColumn(ColumnType colType) {
		this.colType = colType;
	}

	@Override
	public Map<ColumnType, GridViewerColumn> create(ATableWithToolbar grid, GridTableViewer tableViewer) {
		Map<ColumnType, GridViewerColumn> map = new HashMap<>(1);
		String groupName = colType.getGroupName();
		// A type with a group name gets its own GridColumnGroup, titled with that name and holding
		// just this column; otherwise the column is added directly to the grid.
		if (groupName != null) {
			GridColumnGroup columnGroup = new GridColumnGroup(tableViewer.getGrid(), SWT.NONE);
			columnGroup.setText(groupName);
			map.put(colType, grid.createTableColumn(columnGroup, tableViewer, colType));
		} else {
			map.put(colType, grid.createTableColumn(tableViewer, colType));
		}
		return map;
	}

	public static List<IGridVerticalItem> createVerticalItems(ColumnType... columnTypes) {
		// Keeps the argument order, so DOMAIN, NAME yields two items in that order.
		return Arrays.stream(columnTypes).map(GridVerticalColumn::new).collect(Collectors.toList());
	}

	@Override
	public int hashCode() {
		return Objects.hash(colType);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		GridVerticalColumn other = (GridVerticalColumn) obj;
		if (colType == other.colType) return true;
		return false;
	}
}
