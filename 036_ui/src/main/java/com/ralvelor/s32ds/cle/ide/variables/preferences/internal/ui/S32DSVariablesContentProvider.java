/*
 * Supplies the variables tree structure. The viewer input must be an array of groups, which become
 * the roots, and each group's variables are its children. getParent walks back through the parent
 * link that the group set.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class S32DSVariablesContentProvider implements ITreeContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof S32DSVariablesGroup[]) {
            return (S32DSVariablesGroup[]) inputElement;
        } else {
            // Any other input, including null, is rejected.
            throw new IllegalArgumentException("S32DSVariablesGroup[] expected");
        }
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof S32DSVariablesGroup) {
            return ((S32DSVariablesGroup) parentElement).getChildren().toArray(S32DSVariable[]::new);
        } else {
            // Variables are leaves.
            return new Object[0];
        }
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof S32DSVariable) {
            return ((S32DSVariable) element).getParent();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasChildren(Object element) {
        // Builds the child array only to test its length, so an empty group shows as a leaf.
        if (getChildren(element).length > 0) {
            return true;
        } else {
            return false;
        }
    }

}
