/*
 * Adapts Object-typed calls to MigrationDiagnosticEnum: each call casts the element, picks its
 * constant by type and forwards the same node.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;

import org.eclipse.swt.graphics.Image;

public class MigrationDiagnosticSwitch {

    public static String getText(Object element) {
        return doSwitch(element).getText(toDiagnostic(element));
    }

    public static Image getImage(Object element) {
        return doSwitch(element).getImage(toDiagnostic(element));
    }

    public static Object[] getChildren(Object parentElement) {
        return doSwitch(parentElement).getChildren(toDiagnostic(parentElement));
    }

    public static Object getParent(Object element) {
        return doSwitch(element).getParent(toDiagnostic(element));
    }

    public static boolean hasChildren(Object element) {
        // Decides from the flattened list, so a node whose only children are boolean variables
        // without children reports none.
        if (getChildren(element).length > 0) {
            return true;
        }
        return false;
    }

    private static MigrationDiagnosticEnum doSwitch(Object element) {
        return MigrationDiagnosticEnum.doSwitch(toDiagnostic(element));
    }

    /**
     * Any other object, including null, is rejected with IllegalArgumentException.
     */
    private static MigrationDiagnostic toDiagnostic(Object element) {
        if (element instanceof MigrationDiagnostic) {
            return (MigrationDiagnostic) element;
        }
        throw new IllegalArgumentException("MigrationDiagnostic expected"); //$NON-NLS-1$
    }
}
