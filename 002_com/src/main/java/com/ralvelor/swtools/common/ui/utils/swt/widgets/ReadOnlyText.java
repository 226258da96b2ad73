/*
 * Text widget that is always created read-only and wrapping, and refuses any later change to its
 * editability by throwing IllegalStateException.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ReadOnlyText extends Text {

    public ReadOnlyText(final @NonNull Composite parent, final int style) {
        // The flags are OR'ed into the caller's style, so they are always present.
        super(parent, style | SWT.READ_ONLY | SWT.WRAP);
    }

    @Override
    public void setEditable(final boolean editable) {
        // Throws even for setEditable(false).
        throw new IllegalStateException();
    }

    @Override
    protected void checkSubclass() {
        // Remove subclass check
    }
}
