// Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid, not served by Maven Central): the base of
// the renderers that paint one cell of a grid item in one column.
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;

public abstract class GridCellRenderer extends AbstractRenderer {

	private int column;

	private int alignment = SWT.LEFT;

	private boolean tree;

	private boolean check;

	private boolean wordWrap;

	private boolean rowFocus;

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public boolean isTree() {
		return tree;
	}

	public void setTree(boolean tree) {
		this.tree = tree;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isWordWrap() {
		return wordWrap;
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
	}

	public void setRowFocus(boolean rowFocus) {
		this.rowFocus = rowFocus;
	}
}
