package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.utils.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog asking which Functional Groups are used to populate the identifier numbering in the
 * Expansion Headers view. The caller reads the choice with getFunctionalGroupsSelection after the
 * dialog closes.
 */
@NonNullByDefault
public class PopulateExpansionHeaderIdentifiersDialog extends Dialog {

    /** The common messages. */
    @SuppressWarnings("null")
    private static final Messages COMMON_MESSAGES = Messages.get();

    /** Functional Groups option: None */
    public static final int FG_NONE = 0;

    /** Functional Groups option: Only for the current selected device or processor */
    public static final int FG_CURRENT = 1;

    /** Functional Groups option: For all the devices or processors */
    public static final int FG_ALL = 2;

    /** Currently selected Functional Groups option. */
    private int selection = FG_NONE;

    /**
     * Constructs the dialog to set the options used to populate the Identifier numbering column in the Expansion
     * Headers view
     *
     * @param parentShell
     *            the parent shell.
     */
    public PopulateExpansionHeaderIdentifiersDialog(Shell parentShell) {
        super(parentShell);
    }

    /*
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(com.ralvelor.swtools.core.Messages.get().PopulateExpansionHeaderIdentifiersDialog_Title);
    }

    /*
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected @NonNull Control createDialogArea(@NonNull Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        // Message Label
        final Label info = new Label(composite, SWT.NONE);
        final GridData infoGridData = new GridData();
        infoGridData.horizontalSpan = 2;
        info.setLayoutData(infoGridData);
        info.setText(com.ralvelor.swtools.core.Messages.get().PopulateExpansionHeaderIdentifiersDialog_Info);

        // Select Functional Groups Label
        final Label selectLabel = new Label(composite, SWT.NONE);
        GridDataFactory.swtDefaults().applyTo(selectLabel);
        selectLabel.setText(com.ralvelor.swtools.core.Messages.get().PopulateExpansionHeaderIdentifiersDialog_FGSelectionLabel);

        // Combobox to select which Functional Groups populate the identifier numbering column
        final CCombo selectComboLoc = new CCombo(composite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(selectComboLoc, "pinsPopulateExpansionHeaderIdentifiersDialogCombobox"); //$NON-NLS-1$
        // Index 0 must stay None, because select(0) below must agree with the initial FG_NONE
        // value of selection.
        @NonNull
        String[] comboValues = { COMMON_MESSAGES.CommonMessage_None, COMMON_MESSAGES.CommonMessage_Current,
                COMMON_MESSAGES.CommonMessage_All };
        selectComboLoc.setItems(comboValues);
        selectComboLoc.select(0);
        // The mapping goes by the displayed text, not the index, so reordering comboValues does
        // not change which option is returned. Any text other than Current or All maps to FG_NONE.
        selectComboLoc.addListener(SWT.Selection, event -> {
            String selectionText = selectComboLoc.getItem(selectComboLoc.getSelectionIndex());
            if (COMMON_MESSAGES.CommonMessage_Current.equals(selectionText)) {
                selection = FG_CURRENT;
            } else {
                if (COMMON_MESSAGES.CommonMessage_All.equals(selectionText)) {
                    selection = FG_ALL;
                } else {
                    selection = FG_NONE;
                }
            }
        });

        return super.createDialogArea(parent);
    }

    /*
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so pressing Enter confirms the current choice.
        createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), true); //$NON-NLS-1$
        createButton(parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("cancel"), false); //$NON-NLS-1$
    }

    /**
     * Gets the option selected to launch the populate identifier numbering functionality.
     *
     * @return Returns the option selected to launch the populate identifier numbering functionality.
     */
    public int getFunctionalGroupsSelection() {
        // Returns FG_NONE, FG_CURRENT or FG_ALL. It stays FG_NONE if the combo is never changed,
        // and the last choice is kept even after Cancel, so callers need the dialog's return code
        // as well.
        return selection;
    }
}
