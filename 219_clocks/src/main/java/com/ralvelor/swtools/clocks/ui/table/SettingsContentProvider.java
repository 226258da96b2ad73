/*
 * Feeds a JFace tree viewer from setting nodes: a SettingsInput supplies the top-level roots, and
 * each ISettingNode then answers for its own children and parent. Any other object type passed in
 * raises IllegalArgumentException naming the expected and actual class, and hasChildren reuses
 * getChildren, so it throws too.
 */
package com.ralvelor.swtools.clocks.ui.table;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for a tree viewer implementing a model structure using setting nodes. This class belongs to the
 * settings editor component.
 */
public class SettingsContentProvider implements ITreeContentProvider {
    /** Error message used if an invalid input is provided */
    private static final String ERROR_MESSAGE = "Expected input of type \"{0}\", but get \"{1}\"";

    /**
     * The provider keeps no state, so there is nothing to release here or to reset when the input
     * changes.
     */
    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
    }

    @Override
    public Object[] getElements(final Object inputElement) {
        if (inputElement instanceof SettingsInput) {
            final SettingsInput input = (SettingsInput) inputElement;
            return input.getRoots();
        }
        // A null input fails the instanceof check and then throws NullPointerException on
        // getClass() instead of the formatted message.
        String message = MessageFormat.format(ERROR_MESSAGE, SettingsInput.class.getName(), inputElement.getClass()
                .getName());
        throw new IllegalArgumentException(message);
    }

    @Override
    public Object[] getChildren(final Object parentElement) {
        if (parentElement instanceof ISettingNode) {
            final ISettingNode[] children = ((ISettingNode) parentElement).getChildren();
            // A leaf whose child array is null gets an empty array, so the viewer treats null and
            // empty the same.
            return children != null ? children : new Object[0];
        }
        final String message =
                MessageFormat.format(ERROR_MESSAGE, ISettingNode.class.getName(), parentElement.getClass().getName());
        throw new IllegalArgumentException(message);
    }

    @Override
    public Object getParent(final Object element) {
        if (element instanceof ISettingNode) {
            return ((ISettingNode) element).getParent();
        }
        final String message =
                MessageFormat.format(ERROR_MESSAGE, ISettingNode.class.getName(), element.getClass().getName());
        throw new IllegalArgumentException(message);
    }

    @Override
    public boolean hasChildren(final Object element) {
        final Object[] children = getChildren(element);
        // A node with a null or empty child array counts as a leaf and gets no expand marker.
        return children != null && children.length != 0;
    }
}
