/*
 * Shows a resizable dialog for changing one variable's value, laid out in a three-column grid:
 * read-only name and description rows, an editable value field with a directory browser, and a
 * reset-to-default button. Every edit of the value field runs valueChanged. It enables OK only
 * when the text differs from the stored value, and enables reset only when the text differs from
 * the default. Both comparisons go through getValueFromText, so an empty field is judged the same
 * way it would be saved. The variable receives the new value only when OK is pressed.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Objects;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog to edit the value of a String variable
 */
public class S32DSVariableEditDialog extends Dialog {

    private final S32DSValueVariable variable;

    /**
     * Read once at construction; the reset button and the empty-text rule both compare against
     * this snapshot.
     */
    private final String defaultValue;

    /**
     * Created in createDialogArea; valueChanged and updateResetButton assume both widgets already
     * exist.
     */
    private Text valueText;

    private Button resetButton;

    /**
     * Constructor of the String variable editor dialog
     */
    public S32DSVariableEditDialog(Shell parent, S32DSValueVariable variable) {
        super(parent);

        this.variable = variable;
        this.defaultValue = variable.getCleVariable().getDefaultValue();

        // allow resizing the dialog
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    /**
     * Create the dialog area.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite container = (Composite) super.createDialogArea(parent);

        // The first column holds labels and the second holds fields. The third holds Browse on the
        // value row, so the name and description fields span two columns to fill their rows.
        GridLayoutFactory.swtDefaults().numColumns(3).applyTo(container);

        createNameField(container);
        createDescriptionField(container);
        createValueField(container);
        createResetButton(container);
        applyDialogFont(container);
        return container;
    }

    /**
     * Create the contents of the button bar.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);

        // OK starts disabled because the field still holds the stored value; the modify listener
        // enables it after a real change.
        getButton(IDialogConstants.OK_ID).setEnabled(false);

    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(NLS.bind(Messages.S32DSVariableEditDialog_edit_variable_0, variable.getName()));
    }

    @Override
    protected void okPressed() {
        // Stores the value before super closes the dialog, while valueText can still be read.
        variable.setValue(getValueFromText());
        super.okPressed();
    }

    /**
     * Maps the field text to the value to store. Empty text becomes null when the variable has no
     * default, and otherwise stays an empty string. For example, no default and an empty field
     * gives null, while default "x" and an empty field gives "".
     */
    private String getValueFromText() {
        String text = valueText.getText();
        if (text.isEmpty()) {
            return defaultValue == null ? null : text;
        }
        return text;
    }

    private boolean equalsToText(String value) {
        return Objects.equals(value, getValueFromText());
    }

    private void createNameField(Composite parent) {

        final Label label = new Label(parent, SWT.NONE);
        label.setText(Messages.S32DSVariableEditDialog_name);
        final Text text = new Text(parent, SWT.NONE);
        text.setText(variable.getName());
        text.setEditable(false);
        GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).span(2, 1).applyTo(text);

    }

    private void createDescriptionField(Composite parent) {

        final Label label = new Label(parent, SWT.NONE);
        label.setText(Messages.S32DSVariableEditDialog_description);
        final Text text = new Text(parent, SWT.NONE);
        text.setText(S32DSVariablesLabelProviders.wrapNull(variable.getDescription()));
        text.setEditable(false);
        GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).span(2, 1).applyTo(text);

    }

    /**
     * Create the value label and the value field & the Browse button
     */
    private void createValueField(Composite parent) {
        final Label label = new Label(parent, SWT.NONE);
        label.setText(Messages.S32DSVariableEditDialog_value);

        valueText = new Text(parent, SWT.SINGLE | SWT.BORDER);
        valueText.setText(S32DSVariablesLabelProviders.wrapNull(variable.getValue()));
        GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).hint(400, SWT.DEFAULT).applyTo(valueText);
        // Added after the initial setText, so filling the field does not run valueChanged before
        // the OK button exists.
        valueText.addModifyListener(e -> valueChanged());

        final Button browseButton = new Button(parent, SWT.PUSH);
        browseButton.setText(Messages.S32DSVariableEditDialog_browse);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).applyTo(browseButton);
        browseButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                browsePressed();
            }
        });
    }

    private void valueChanged() {
        getButton(IDialogConstants.OK_ID).setEnabled(!equalsToText(variable.getValue()));
        updateResetButton();
    }

    /**
     * Create the button to reset the value to its default.
     */
    private void createResetButton(Composite parent) {
        // This empty label fills the first column, so the reset button lines up under the value
        // field.
        final Label label = new Label(parent, SWT.NONE);
        GridDataFactory.swtDefaults().applyTo(label);
        resetButton = new Button(parent, SWT.PUSH);
        resetButton.setText(Messages.S32DSVariableEditDialog_reset_to_default_value);
        resetButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Setting the text fires the modify listener, which updates OK and disables this
                // button once the text equals the default.
                valueText.setText(S32DSVariablesLabelProviders.wrapNull(defaultValue));
                valueText.setFocus();
            }
        });
        // Sets the initial state, since the modify listener has not fired yet.
        updateResetButton();
    }

    private void updateResetButton() {
        resetButton.setEnabled(!equalsToText(defaultValue));
    }

    private void browsePressed() {

        final DirectoryDialog dialog = new DirectoryDialog(getShell());

        String value = valueText.getText();
        if (!value.trim().isEmpty()) {
            try {
                // Resolves variable references so that an existing resolved directory becomes the
                // browser's start folder; the field itself keeps the unresolved text.
                value = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(value);
                if (Files.exists(Paths.get(value))) {
                    dialog.setFilterPath(value);
                }
            } catch (CoreException e) {
                // A failed substitution is logged, and the dialog opens without a start path.
                S32DSVariablesUiPreferencesActivator.getInstance().logError(NLS.bind("Cannot resolve variable value ''{0}''", value), e);
            } catch (InvalidPathException e) {
                // Not a usable path, so the dialog opens without a start path.
            }
        }

        final String selectedDir = dialog.open();

        // A null result means the user cancelled, so the field is left as it was; a chosen
        // directory fires the modify listener like typing does.
        if (selectedDir != null) {
            valueText.setText(selectedDir);
        }
    }
}
