package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

/**
 * Base editing support class used as a base for all custom cell editors
 */
public abstract class ARowEditingSupport extends EditingSupport {

    protected final GridTreeViewer treeViewer;

    /**
     * Remembered so the next getCellEditor call can dispose the editor it handed out before.
     */
    private @Nullable CellEditor lastCellEditor;

    @SuppressWarnings("hiding")
    final Controller controller = Controller.getInstance();

    protected ARowEditingSupport(final GridTreeViewer treeViewer) {
        super(treeViewer);
        this.treeViewer = treeViewer;
    }

    /**
     * Returns the ui value for rows and groups and empty string ("") for any
     * other element
     */
    @Override
    protected @Nullable Object getValue(final Object element) {
        // Elements other than a Row or a Group get an empty string rather than null.
        if (element instanceof Row) {
            return getRowValue((Row) element);
        } else if (element instanceof Group) {
            return getGroupValue((Group) element);
        } else {
            return "";
        }
    }

    /**
     * getCellEditor is called the first time is starting to edit a cell and
     * when updating the underlying data
     */
    @Override
    protected @Nullable CellEditor getCellEditor(final Object element) {
        // make sure we dispose any old cell editor before returning a new
        // one
        if (lastCellEditor != null) {
            lastCellEditor.dispose();
        }
        // The previous editor is disposed even when no new editor is returned for this element.
        if (!(element instanceof Row) && !(element instanceof Group)) {
            return null;
        }
        final CellEditor editor = getEditor(element);
        editor.addListener(new ICellEditorListener() {
            @Override
            public void editorValueChanged(final boolean oldValidState, final boolean newValidState) {
            }

            @Override
            public void cancelEditor() {
                if (!editor.getControl().isDisposed()) {
                    // Disposal is queued with asyncExec, so the editor is disposed after the
                    // current cancel or apply handling returns, and only if its control still
                    // exists.
                    editor.getControl().getDisplay().asyncExec(() -> editor.dispose());
                }
            }

            @Override
            public void applyEditorValue() {
                if (!editor.getControl().isDisposed()) {
                    editor.getControl().getDisplay().asyncExec(() -> editor.dispose());
                }
            }
        });

        lastCellEditor = editor;
        return editor;
    }

    /**
     * Every element is editable by default.
     */
    protected boolean canEdit(final Object element) {
        return true;
    }

    /**
     * Subclasses will return the actual editor.
     *
     * @param element
     * @return the cell editor for the element
     */
    protected abstract CellEditor getEditor(final Object element);

    /**
     * Returns the value of a row as String, to be used in Ui for editing or
     * Ui reflection
     */
    public String getRowValue(final Row r) {
        return "";
    };

    /**
     * Returns the value of a group as String, to be used in Ui for editing or
     * Ui reflection
     */
    public String getGroupValue(final Group g) {
        return "";
    }

}
