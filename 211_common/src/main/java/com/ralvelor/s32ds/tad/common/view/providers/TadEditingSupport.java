/*
 * Opens a text cell editor on a tree column that shows an item's text for that column but never
 * writes changes back. Editing is allowed only for items with non-null text in a copyable column;
 * elements that are not TadItem are always allowed, and the editor then gets null.
 */
package com.ralvelor.s32ds.tad.common.view.providers;

import com.ralvelor.s32ds.tad.common.view.column.TadColumn;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

public class TadEditingSupport extends EditingSupport {

	private TextCellEditor cellEditor;

	private TadColumn column;

	public TadEditingSupport(TreeViewer viewer, TextCellEditor cellEdit, TadColumn column) {
		super(viewer);
		this.column = column;
		this.cellEditor = cellEdit;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof TadItem) {
			if (((TadItem) element).getText(column.getId()) != null && column.isCopyable()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	protected Object getValue(Object element) {
		if (element instanceof TadItem) {
			((TadItem) element).onClickEvent(column.getId());
			return ((TadItem) element).getText(column.getId());
		}
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
		/* Read only */
	}

}
