package com.ralvelor.swtools.dcdx.view;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

/**
 * Abstract editing support whose editor is always a plain text cell editor created on the grid of
 * the inherited viewer; subclasses supply the rest.
 */
public abstract class TextColumnEditingSupport extends ARowEditingSupport {

    public TextColumnEditingSupport(final GridTreeViewer mainTreeViewer) {
        super(mainTreeViewer);
    }

    @Override
    protected CellEditor getEditor(final Object element) {
        // Creates a new TextCellEditor on each call instead of reusing one.
        return new TextCellEditor(treeViewer.getGrid());
    }
}
