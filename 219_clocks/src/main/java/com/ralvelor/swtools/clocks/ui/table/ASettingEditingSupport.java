package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Editing support for table elements. This class does not implement the editing support, it just implements default
 * methods and delegates to their corresponding method on subclasses. This class belongs to the settings editor component.
 * It defines everything an editor needs to make the {@link SettingsEditor} implementation work.
 */
public abstract class ASettingEditingSupport extends EditingSupport {
    /**
     * Helper variable to dispose the last cell editor. This cell editor this variable points to is only disposed, but
     * the variable itself does not have to be reset, as the content gets overwritten anyway at the next usage.
     */
    @Nullable
    private CellEditor lastCellEditor;

    /**
     * Constructor.
     *
     * @param columnViewer The hosting column viewer, which also hosts the cell editor this class provides
     */
    public ASettingEditingSupport(@NonNull final ColumnViewer columnViewer) {
        super(columnViewer);
    }

    /**
     * Disposes the previous editor before asking the subclass for a new one. Elements that are not
     * setting nodes get null, which means no editor is shown.
     */
    @Override
    protected CellEditor getCellEditor(final Object element) {
        // dispose the last cell editor since it is not valid anymore
        if (lastCellEditor != null) {
            lastCellEditor.dispose();
        }
        if (element instanceof ISettingNode) {
            final CellEditor editor = getCellEditor((ISettingNode) element);
            if (editor != null) {
                // we add editor listeners so that the editor gets disposed on whatever button is pressed
                editor.addListener(new ICellEditorListener() {
                    @Override
                    public void editorValueChanged(final boolean oldValidState, final boolean newValidState) {
                        // Nothing to do
                    }

                    @Override
                    public void cancelEditor() {
                        if (!editor.getControl().isDisposed()) {
                            // Disposal is deferred with asyncExec so the editor is not torn down
                            // while the viewer is still inside this cancel callback. The
                            // isDisposed check is needed because the display of a disposed control
                            // cannot be queried.
                            editor.getControl().getDisplay().asyncExec(editor::dispose);
                        }
                    }

                    @Override
                    public void applyEditorValue() {
                        if (!editor.getControl().isDisposed()) {
                            // Same deferred disposal as on cancel, so applying a value also
                            // releases the editor once the current event has finished.
                            editor.getControl().getDisplay().asyncExec(editor::dispose);
                        }
                    }
                });
                // since we are getting the cell editor, it makes sense for us to store it
                // so we can later dispose it correctly
                lastCellEditor = editor;
            }
            return editor;
        }
        return null;
    }

    @Override
    protected boolean canEdit(final Object element) {
        if (element instanceof ISettingNode) {
            return canEdit((ISettingNode) element);
        }
        return false;
    }

    @Override
    protected Object getValue(final Object element) {
        if (element instanceof ISettingNode) {
            return getValue((ISettingNode) element);
        }
        return null;
    }

    @Override
    protected void setValue(final Object element, final Object value) {
        if (element instanceof ISettingNode) {
            // Setting the value runs inside a UiController transaction. Values for elements that
            // are not setting nodes are dropped silently.
            UiController.getInstance().runTransaction(() -> {
                setValue((ISettingNode) element, value);
            });
        }
    }

    @Override
    protected void saveCellEditorValue(final CellEditor cellEditor, final ViewerCell cell) {
        // Only a dirty editor writes back, so opening and closing a cell without a change never
        // calls setValue. Under RAP the value is always saved, whatever the dirty flag says.
        if (cellEditor.isDirty() || Rap.isActive()) {
            super.saveCellEditorValue(cellEditor, cell);
        }
    }

    /**
     * Return a cell editor for the given {@link ISettingNode}, which has to be created first if the implementation
     * does not keep a reference on it.
     *
     * @param settingNode the setting node which will be used for the editor
     * @return the component (e.g. a cell editor) which allows to change the setting node
     */
    protected abstract @Nullable CellEditor getCellEditor(@NonNull ISettingNode settingNode);

    /**
     * Returns true if the given element can be edited.
     *
     * @param settingNode the setting node to check
     * @return true, if the given element can be edited
     */
    protected abstract boolean canEdit(@NonNull ISettingNode settingNode);

    /**
     * Gets a value for a given settingNode.
     *
     * @param settingNode the setting node to get data for
     * @return an object displaying the data
     */
    protected abstract @Nullable Object getValue(@NonNull ISettingNode settingNode);

    /**
     * Sets the value for the given setting.
     *
     * @param settingNode the setting node to change
     * @param value the new value
     */
    protected abstract void setValue(@NonNull ISettingNode settingNode, @Nullable Object value);
}
