// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): lays
// out the columns of the only Grid in a composite by their ColumnPixelData or ColumnWeightData.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.layout.AbstractColumnLayout;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Widget;

public class GridColumnLayout extends AbstractColumnLayout {

	@Override
	protected int getColumnCount(Scrollable grid) {
		return ((Grid) grid).getColumnCount();
	}

	@Override
	protected void setColumnWidths(Scrollable grid, int[] widths) {
		GridColumn[] columns = ((Grid) grid).getColumns();
		for (int i = 0; i < widths.length && i < columns.length; i++) {
			columns[i].setWidth(widths[i]);
		}
	}

	@Override
	protected ColumnLayoutData getLayoutData(Scrollable grid, int columnIndex) {
		return (ColumnLayoutData) ((Grid) grid).getColumn(columnIndex).getData(LAYOUT_DATA);
	}

	@Override
	protected void updateColumnData(Widget column) {
		GridColumn gridColumn = (GridColumn) column;
		Object data = gridColumn.getData(LAYOUT_DATA);
		if (data instanceof ColumnPixelData) {
			ColumnPixelData pixel = (ColumnPixelData) data;
			gridColumn.setData(LAYOUT_DATA, new ColumnPixelData(gridColumn.getWidth(), pixel.resizable, pixel.addTrim));
		}
	}
}
