/*
 * Shows a warning dialog that asks the user to confirm a reset of a functional group or tool, and
 * lets them pick the reset source with two radio buttons. The constructor sets `resetMethod` to
 * the choice that will be preselected. `createMessageArea` builds the radios and their listeners
 * overwrite the field. After the dialog closes, `getResetMethod` returns the last choice. The
 * return value of `open()` reports confirm (index 0) or decline.
 */
package com.ralvelor.swtools.utils.command;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

@NonNullByDefault
public class ProcessorResetDialog extends MessageDialog {
    /**
     * When false, the MEX radio is both unselected and disabled, so the register-DB option is the
     * only one the user can pick.
     */
    private final boolean haveProcessorMex;
    /**
     * Package-private and changed by the radio listeners. It does not record which button closed
     * the dialog, so a declined dialog still carries a value.
     */
    ResetMethod resetMethod;

    /** Possible methods of FuncGroup reset */
    public enum ResetMethod {
        /** Reset via MEX file (of Tool configuration) - i.e. use the mex defined state for the current tool (or so called recommended model state) */
        MEX_VALUES,
        /** Reset via RegisterDB (preference file) - i.e. use the raw default state of the registers (usually zeroes) */
        REGISTER_DB_VALUES;
    }

    /**
     * @param parentShell the parent shell
     */
    public ProcessorResetDialog(@Nullable Shell parentShell, String funcGroupName, boolean haveProcessorMex) {
        // Passes `hasFuncGroups` as true, so the message is built from `ConfigResetDialog_Text`.
        this(parentShell, funcGroupName, haveProcessorMex, true);
    }

    /**
     * @param parentShell
     * @param funcGroupToolName
     * @param haveProcessorMex
     * @param hasFuncGroups
     */
    public ProcessorResetDialog(@Nullable Shell parentShell, String funcGroupToolName, boolean haveProcessorMex, boolean hasFuncGroups) {
        // The message template depends on `hasFuncGroups`, and the tool or group name fills
        // placeholder {0}. Index 0, the confirm button, is the default.
        super(parentShell, Messages.get().ConfigResetDialog_Title, //
                null, // image
                MessageFormat.format(hasFuncGroups ? Messages.get().ConfigResetDialog_Text : Messages.get().ConfigResetDialog_TextTool, funcGroupToolName),
                WARNING, // dialog type
                new String [] {
                        // yes or default option
                        Messages.get().ResetToProcessorDefaultsDialog_ConfirmButton,
                        // no or cancel option
                        Messages.get().ResetToProcessorDefaultsDialog_DeclineButton
                }, 0 // default index
        );
        this.haveProcessorMex = haveProcessorMex;
        // This must match the radio preselection in `createMessageArea`. That way a user who
        // confirms without touching the radios gets the method that was shown as selected.
        this.resetMethod = haveProcessorMex ? ResetMethod.MEX_VALUES : ResetMethod.REGISTER_DB_VALUES;
    }

    /**
     * @return the selected resetMethod
     */
    public ResetMethod getResetMethod() {
        return resetMethod;
    }

    @Override
    protected Control createMessageArea(Composite parent) {
        super.createMessageArea(parent);
        // set a test id for the shell
        final Label label = new Label(parent, SWT.NONE);
        // The test id goes on the shell. The extra label is hidden right after creation.
        SWTFactoryProxy.INSTANCE.setTestId(getShell(), "ResetToDefaultsDialog");

        label.setVisible(false);

        final int numCols = 1;
        final Composite contentComposite = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout(numCols, false);
        contentComposite.setLayout(layout);

        Label variantsLabel = new Label(contentComposite, SWT.NONE);
        variantsLabel.setText(Messages.get().ConfigResetDialog_SelectResetResult);

        final Button variantMex = new Button(contentComposite, SWT.RADIO);
        variantMex.setText(Messages.get().ConfigResetDialog_RecommendedDefaultState);
        // Selected and enabled only with a processor MEX. A disabled radio cannot fire
        // `widgetSelected`, so `MEX_VALUES` can be set here only when a processor MEX exists.
        variantMex.setSelection(haveProcessorMex);
        variantMex.setEnabled(haveProcessorMex);
        variantMex.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                resetMethod = ResetMethod.MEX_VALUES;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Default selection is handled the same as an ordinary click.
                widgetSelected(e);
            }
        });
        final Button variantRegDb = new Button(contentComposite, SWT.RADIO);
        variantRegDb.setText(Messages.get().ConfigResetDialog_RawAfterResetState);
        variantRegDb.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                resetMethod = ResetMethod.REGISTER_DB_VALUES;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
        variantRegDb.setSelection(!haveProcessorMex);

        // Returns the parent rather than the new content composite, just as `createMessageArea`
        // returns its container.
        return parent;
    }

}
