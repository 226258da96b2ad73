/*
 * Supplies text and icons for diagnostic tree nodes by delegating to MigrationDiagnosticSwitch,
 * wrapped in the workbench decorator so that enabled lightweight decorators can add overlays.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class MigrationDiagnosticLabelProvider extends ColumnLabelProvider {

    /**
     * Private so that instances come only from getDecoratingLabelProvider, already wrapped.
     */
    private MigrationDiagnosticLabelProvider() {
        // nothing
    }

    public static ILabelProvider getDecoratingLabelProvider() {
        return new DecoratingLabelProvider(new MigrationDiagnosticLabelProvider(),
                PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
    }

    @Override
    public String getText(Object element) {
        return MigrationDiagnosticSwitch.getText(element);
    }

    @Override
    public Image getImage(Object element) {
        return MigrationDiagnosticSwitch.getImage(element);
    }
}
