package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * View showing a placeholder label for the default component settings.
 */
public class DefaultComponentSettingsView extends ToolView {
    /** The ID of the view. */
    public static final @NonNull String ID = "com.ralvelor.swtools.periphs.gui.view.DefaultComponentSettingsView"; //$NON-NLS-1$

    /** Padding to the left and right sides of content */
    private static final int MARGIN_WIDTH = 10;
    /** Padding to the top and bottom sides of content */
    private static final int MARGIN_HEIGHT = 10;

    @Override
    public void createPartControl(Composite parentComposite) {
        // The label sits in its own composite so the FillLayout margins pad it inside the view.
        Composite contentComposite = new Composite(parentComposite, SWT.NONE);

        FillLayout layout = new FillLayout();
        layout.marginHeight = MARGIN_HEIGHT;
        layout.marginWidth = MARGIN_WIDTH;
        contentComposite.setLayout(layout);

        Label label = new Label(contentComposite, SWT.NONE);
        // safeString keeps a null message from reaching setText.
        label.setText(UtilsText.safeString(Messages.get().DefaultComponentSettingsView_Label));
        // Enlarges the label font to 1.2 times its size, so a 10 point font becomes 12 points.
        FontFactory.scaleFontSize(label, 1.2);
        // Registers the padded composite, not the bare parent, as the view's main control.
        setToolMainControl(contentComposite);
    }

    @Override
    public void setFocus() {
        // No action needed, required as part of the ToolView class.
    }
}
