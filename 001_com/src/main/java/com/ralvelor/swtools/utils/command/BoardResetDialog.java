/*
 * A warning dialog with confirm and decline buttons that also shows a read-only combo of
 * configuration names, preselected to the active configuration. The combo is built inside
 * createMessageArea, which MessageDialog calls while building its contents. Until then
 * selectedConfigName stays null. A selection listener then keeps the field in step with the combo,
 * so a caller can read the chosen name through getSelectedConfiguration after the dialog closes.
 */
package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Board reset dialog.
 *
 */
public class BoardResetDialog extends MessageDialog {

    @NonNull
    private Collection<@NonNull String> options;
    Combo configurationsCombo;
    /**
     * Null until the message area is created; after that it always holds the combo's current text.
     */
    @Nullable
    String selectedConfigName;
    @NonNull
    String activeConfigName;

    /**
     * Creates warning dialog about possible reset of some configuration data.
     *
     * @param parentShell parent shell
     * @param options names of the configurations offered for selection
     * @param activeConfigName name of the active configuration
     */
    public BoardResetDialog(Shell parentShell, @NonNull Collection<@NonNull String> options, @NonNull String activeConfigName) {
        // The last argument makes button index 0 (confirm) the default button.
        super(parentShell, Messages.get().BoardResetDialog_ResetToBoardDefaultsTitle, null, //$NON-NLS-1$
            MessageFormat.format(Messages.get().BoardResetDialog_BoardResetMessage, activeConfigName), MessageDialog.WARNING,
            new String[]{ Messages.get().ResetToProcessorDefaultsDialog_ConfirmButton,
                          Messages.get().ResetToProcessorDefaultsDialog_DeclineButton }, 0); //$NON-NLS-1$
        this.options = options;
        this.activeConfigName = activeConfigName;
        selectedConfigName = null;
    }

    /**
     * Returns null if the dialog contents were never created.
     */
    public @Nullable String getSelectedConfiguration() {
        return selectedConfigName;
    }
    
    /**
     * @see org.eclipse.jface.dialogs.MessageDialog#createMessageArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createMessageArea(Composite parent) {
        super.createMessageArea(parent);
        
        // The label is hidden and only takes up space in the parent's layout ahead of the combo
        // composite.
        Label label = new Label(parent, SWT.NONE);
        SWTFactoryProxy.INSTANCE.setTestId(getShell(), "ResetToBoardDefaultsDialog");
        label.setVisible(false);
        
        Composite comboCoposite = new Composite(parent, SWT.NONE);
        RowLayout layout = new RowLayout();
        layout.type = SWT.HORIZONTAL;
        layout.center = true;
        comboCoposite.setLayout(layout);
        
        configurationsCombo = new Combo(comboCoposite, SWT.READ_ONLY);
        configurationsCombo.setItems(options.toArray(new String[0]));
        // Finds the position of the active name in the options' iteration order. For example,
        // options [A, B] with active B gives index 1. If the active name is not among the options,
        // the index is -1 and the first item is preselected.
        int idx = new ArrayList<>(options).indexOf(activeConfigName);
        if (idx < 0) {
            idx = 0;
        }
        configurationsCombo.select(idx);
        // Seeds the field from the preselected item, so a caller who confirms without touching the
        // combo still gets a name.
        selectedConfigName = configurationsCombo.getText();
        configurationsCombo.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Each user selection replaces the stored name with the combo's text.
                selectedConfigName = configurationsCombo.getText();
            }
        });
            
        return parent;
    }


}
