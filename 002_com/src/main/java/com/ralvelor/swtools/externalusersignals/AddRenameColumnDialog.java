/*
 * A modal dialog that asks for a column name, checks it on every edit and passes the accepted text
 * to the given consumer when OK is pressed. The dialog area is built before the button bar, so the
 * check fired by setting the initial text only recolors the field. The later call from create(),
 * once the OK button exists, sets that button's enabled state. OK is disabled while the name is
 * blank or exactly matches a prohibited name.
 */
package com.ralvelor.swtools.externalusersignals;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.Collection;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog to add column, passes entered name to column name consumer, allows user to modify name until provided name is unique
 */
public class AddRenameColumnDialog extends Dialog {

    private Consumer<String> columnNameConsumer;
    private String title;
    private String initialText;
    @Nullable Button okButton;
    @Nullable Text text;

    /**
     * The caller's collection is kept by reference, not copied, so later changes to it affect
     * validation.
     */
    Collection<String> prohibitedNames;

    /**
     * @param parentShell where dialog should be opened
     * @param title to present in window tittle bar
     * @param initialText to present, might be an empty string
     * @param prohibitedNames names that cannot be used
     * @param columnNameConsumer to pass the entered name
     */
    public AddRenameColumnDialog(@Nullable Shell parentShell, String title, String initialText, Collection<String> prohibitedNames, Consumer<String> columnNameConsumer) {
        super(parentShell);
        this.columnNameConsumer = columnNameConsumer;
        this.title = title;
        this.prohibitedNames = prohibitedNames;
        this.initialText = initialText;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(title);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        composite.setLayout(new GridLayout(2, false));

        Label label = new Label(composite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        label.setText(Messages.get().AddRenameColumnDialog_Label);

        Text textLoc = text = new Text(composite, SWT.BORDER);
        textLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SWTFactoryProxy.INSTANCE.setTestId(textLoc, "pinsExternalUserSignalAddRenameDialogText");
        textLoc.setToolTipText(Messages.get().AddRenameColumnDialog_Tooltip);
        // The listener is attached before the initial text is set, so that initial value is
        // validated like typed input.
        createModifyListener(textLoc);
        textLoc.setText(initialText);
        return composite;
    }

    @Override
    public void create() {
        super.create();
        // Runs after super.create() has built both the dialog area and the buttons, so okButton is
        // set and the OK state matches the initial text.
        checkInput();
    }

    private void createModifyListener(Text textLoc) {
        textLoc.addModifyListener(new ModifyListener() {
            
            @Override
            public void modifyText(ModifyEvent e) {
                AddRenameColumnDialog.this.checkInput();
            }
        });
    }

    protected void checkInput() {
        Text textLoc = text;
        if (textLoc != null) {
            
            Button okButtonLoc = okButton;

            String value = textLoc.getText();
            // Names are compared exactly through Collection.contains. For example, with prohibited
            // {"Pin"}, "pin" is accepted and "Pin" is rejected. A value of only spaces is rejected
            // as blank.
            boolean inputValid = !prohibitedNames.contains(value) && !value.isBlank();

            // The button is still null when the listener fires during createDialogArea, because
            // the button bar is created afterwards.
            if (okButtonLoc != null) {
                okButtonLoc.setEnabled(inputValid);
            }

            textLoc.setBackground(ToolsColors.getStatusBg(inputValid ? -1 : 2));
        }
    }

    @Override
    protected void okPressed() {
        if (this.text != null) {
            // The text is read before super.okPressed(), which closes the dialog and disposes its
            // widgets.
            this.columnNameConsumer.accept(this.text.getText());
        }
        super.okPressed();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // okButton is kept so checkInput can enable or disable it. Passing true makes it the
        // default button, so Enter triggers OK.
        okButton = createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), true);
        createButton(parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("cancel"), false);
    }
}
