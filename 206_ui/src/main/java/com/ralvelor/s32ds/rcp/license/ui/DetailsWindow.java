/*
 * Shows the given text read-only in a resizable dialog, inside a wrapping, vertically scrolling
 * styled text box on a white background. The dialog has a single OK button and a title taken from
 * the message bundle.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

class DetailsWindow extends Dialog {
    private String content;

    public DetailsWindow(Shell shell, String contnt) {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.content = contnt;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        // Setting columns and spacing after setLayout is fine because GridLayout reads its fields
        // only when laying out.
        layout.numColumns = 1;
        layout.verticalSpacing = 9;

        Composite group = new Composite(composite, SWT.TITLE);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        group.setLayoutData(gridData);
        layout = new GridLayout();
        group.setLayout(layout);
        // Only one child is added, so just the first of the five columns holds content.
        layout.numColumns = 5;
        layout.verticalSpacing = 9;

        StyledText contentText = new StyledText(group, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 1;
        gridData.minimumWidth = 100;
        // The hints give the text box an initial size of 400 by 400; minimumWidth keeps it at
        // least 100 wide when the window is shrunk.
        gridData.widthHint = 400;
        gridData.heightHint = 400;
        contentText.setLayoutData(gridData);
        contentText.setEditable(false);
        contentText.setText(content);
        Color white = new Color (parent.getDisplay(), 255, 255, 255);
        contentText.setBackground(white);

        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the only button and the default.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.getString("LicenseWindow_licenseDetails", null));
    }

}
