/*
 * Feeds a JFace tree viewer from TreeItemData nodes: the input list or array gives the top-level
 * items, and each node's own child list and parent link give the rest of the tree.
 */
package com.ralvelor.swtools.sdkproject.updateprojectcode;

import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ITreeContentProvider;

class TreeItemDataContentProvider implements ITreeContentProvider {

    /**
     * Accepts a list or an array of {@link TreeItemData} as input.
     */
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof List<?>) {
            // toArray returns a new array, so the viewer never holds the list itself; its elements
            // are not checked to be TreeItemData.
            return Objects.requireNonNull(((List<?>) inputElement).toArray());
        } else if (inputElement instanceof TreeItemData[]) {
            return (TreeItemData[]) inputElement;
        }
        // Any other input type fails here; a null input throws NullPointerException at getClass
        // instead.
        throw new IllegalArgumentException(MessageFormat.format("Expected input of type \"{0}\" or \"{1}\", but get \"{2}\"",
            List.class.getName(), TreeItemData[].class.getName(), inputElement.getClass().getName()));        
    }

    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof TreeItemData) {
            return Objects.requireNonNull(((TreeItemData) parentElement).getChildren().toArray());
        }
        // Elements that are not TreeItemData are treated as leaves without a parent.
        return new Object[0];
    }

    public Object getParent(Object element) {
        if (element instanceof TreeItemData) {
            return ((TreeItemData) element).getParent();
        }
        return null;
    }

    public boolean hasChildren(Object element) {
        if (element instanceof TreeItemData) {
            return !((TreeItemData) element).getChildren().isEmpty();
        }
        return false;
    }

}
