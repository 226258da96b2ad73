// Stand-in for the Nebula Grid viewers (org.eclipse.nebula.jface.gridviewer, not served by Maven Central): a
// column label provider that may also give each row a header text.
package org.eclipse.nebula.jface.gridviewer;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.GridItem;

public class GridColumnLabelProvider extends ColumnLabelProvider {

	/** How many further columns the cell of an element covers; 0 covers none. */
	public int getColumnSpan(Object element) {
		return 0;
	}

	/** Besides text, image, colors and font, gives the grid item the column span of the element. */
	@Override
	public void update(ViewerCell cell) {
		super.update(cell);
		if (cell.getItem() instanceof GridItem item) {
			item.setColumnSpan(cell.getColumnIndex(), getColumnSpan(cell.getElement()));
		}
	}
}
