// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): the JFace
// column of a grid viewer, holding its GridColumn.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;

public class GridViewerColumn extends ViewerColumn {

	private final GridColumn column;

	/** Adds a new column at the end of the viewer's grid. */
	public GridViewerColumn(ColumnViewer viewer, int style) {
		this(viewer, style, -1);
	}

	/** Adds a new column at the index of the viewer's grid, or at the end for -1. */
	public GridViewerColumn(ColumnViewer viewer, int style, int index) {
		this(viewer, new GridColumn((Grid) viewer.getControl(), style, index));
	}

	public GridViewerColumn(ColumnViewer viewer, GridColumn column) {
		super(viewer, column);
		this.column = column;
	}

	public GridColumn getColumn() {
		return column;
	}
}
