package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Shows the migration diagnostics of the projects that do not match: the input is the collection
 * of their root diagnostics, and the tree below each one is the one MigrationDiagnosticSwitch
 * gives.
 */
public class MigrationDiagnosticContentProvider implements ITreeContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof Collection) {
            return ((Collection<?>) inputElement).toArray();
        }
        return new Object[0];
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        return MigrationDiagnosticSwitch.getChildren(parentElement);
    }

    @Override
    public Object getParent(Object element) {
        return MigrationDiagnosticSwitch.getParent(element);
    }

    @Override
    public boolean hasChildren(Object element) {
        return MigrationDiagnosticSwitch.hasChildren(element);
    }
}
