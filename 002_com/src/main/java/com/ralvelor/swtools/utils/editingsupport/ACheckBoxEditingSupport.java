package com.ralvelor.swtools.utils.editingsupport;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

/**
 * This class provides a simple abstract version of an {@link EditingSupport} without actual CellEditor but to work with checkboxes.
 */
public abstract class ACheckBoxEditingSupport extends EditingSupport {

    /**
     * The viewer toggles the checkbox itself, so subclasses only decide how a click changes the
     * element.
     */
    public ACheckBoxEditingSupport(ColumnViewer viewer) {
        super(viewer);
    }

    @Override
    protected boolean canEdit(Object element) {
        // Always editable, so every cell activation reaches getCellEditor and toggles the value.
        return true;
    }

    /** Not used. */
    @Override
    protected final @Nullable Object getValue(Object element) {
        return null;
    }

    /** Not used. */
    @Override
    protected final void setValue(Object element, @Nullable Object value) { /* Do nothing */ }

    /**
     * Toggles value and returns <code>null</code> to not activate the CellEditor (e.g. check box).
     */
    @Override
    protected final @Nullable CellEditor getCellEditor(Object element) {
        /* Toggle value. */
        this.toggleValue(element);

        /* We dont want to open the cell editor. */
        return null;
    }

    /**
     * Called on each activation; it must update the element itself, because getValue and setValue
     * do nothing.
     */
    public abstract void toggleValue(Object element);

}
