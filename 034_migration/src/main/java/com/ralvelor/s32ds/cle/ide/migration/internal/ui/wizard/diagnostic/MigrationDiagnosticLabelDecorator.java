/*
 * Adds an error overlay icon to migration diagnostic nodes whose value reports failure. For a root
 * node the verdict comes from the value of a sequence child instead of the root's own value. An
 * IStatus counts as failure when it is not OK and a Boolean when it is false; anything else,
 * including null or a root without a sequence child, leaves the node undecorated.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnosticElementType;

import java.util.Optional;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class MigrationDiagnosticLabelDecorator implements ILightweightLabelDecorator {

    @Override
    public void decorate(Object element, IDecoration decoration) {
        if (!(element instanceof MigrationDiagnostic)) {
            return;
        }

        MigrationDiagnostic diagnostic = (MigrationDiagnostic) element;
        Object value = diagnostic.getValue();
        if (diagnostic.getType() == MigrationDiagnosticElementType.ROOT) {
            // findAny gives an Optional that is empty when there is no sequence child or when its
            // value is null; convertValue unwraps it.
            value = diagnostic.getChildren().stream()
                    .filter(c -> c.getType() == MigrationDiagnosticElementType.SEQUENCE)
                    .findAny().map(d -> d.getValue());
        }

        if (!convertValue(value)) {
            ImageDescriptor imageDescriptor = MigrationUiActivator.getInstance().getImageDescriptor("icon_error"); //$NON-NLS-1$
            decoration.addOverlay(imageDescriptor);
        }
    }

    /**
     * Returns true, meaning no error, unless the unwrapped value is a non-OK IStatus or Boolean
     * false.
     */
    private static boolean convertValue(Object value) {
        boolean result = true;
        if (value instanceof Optional) {
            value = ((Optional<?>) value).isPresent() ? ((Optional<?>) value).get() : null;
        }
        if (value instanceof IStatus) {
            result = ((IStatus) value).isOK();
        } else if (value instanceof Boolean) {
            result = (boolean) value;
        }
        return result;
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
        // nothing
    }

    @Override
    public void dispose() {
        // nothing
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        // No property change forces a relabel, and the listener methods keep nothing because this
        // decorator raises no label events.
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
        // nothing
    }
}
