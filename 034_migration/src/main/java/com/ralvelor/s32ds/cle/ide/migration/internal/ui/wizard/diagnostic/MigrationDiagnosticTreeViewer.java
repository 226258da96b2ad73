/*
 * Builds a tree viewer with both scroll bars for migration diagnostics and installs its content
 * provider and decorated label provider, so callers only set the input.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class MigrationDiagnosticTreeViewer extends TreeViewer {

    public MigrationDiagnosticTreeViewer(Composite parent) {
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL);

        setContentProvider(new MigrationDiagnosticContentProvider());
        setLabelProvider(MigrationDiagnosticLabelProvider.getDecoratingLabelProvider());
    }
}
