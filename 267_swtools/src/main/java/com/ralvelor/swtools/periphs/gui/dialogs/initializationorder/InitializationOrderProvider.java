/*
 * Feeds a JFace tree viewer with two levels. The top-level elements come from the input list, each
 * group's children come from its live instance list, and each instance links back to its group as
 * parent.
 */
package com.ralvelor.swtools.periphs.gui.dialogs.initializationorder;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content of the initialization order dialog: the input is the list of
 * {@link InitializationOrderGroup}s, each with its {@link InitializationOrderInstance}s as children.
 */
public class InitializationOrderProvider implements ITreeContentProvider {

    @Override
    public Object[] getElements(@Nullable Object inputElement) {
        // Any input other than a list, including null, gives an empty tree.
        if (inputElement instanceof List<?>) {
            return ((List<?>) inputElement).toArray();
        }
        return new Object[0];
    }

    @Override
    public Object[] getChildren(@Nullable Object parentElement) {
        if (parentElement instanceof InitializationOrderGroup) {
            // toArray returns a snapshot, so a move inside the group shows in the tree only when
            // the viewer asks for the children again.
            return ((InitializationOrderGroup) parentElement).getInstances().toArray();
        }
        return new Object[0];
    }

    @Override
    public @Nullable Object getParent(@Nullable Object element) {
        if (element instanceof InitializationOrderInstance) {
            return ((InitializationOrderInstance) element).getGroup();
        }
        return null;
    }

    @Override
    public boolean hasChildren(@Nullable Object element) {
        return (element instanceof InitializationOrderGroup)
            && !((InitializationOrderGroup) element).getInstances().isEmpty();
    }
}
