package com.ralvelor.swtools.periphs.gui.templates.component;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.text.TextBoxHelper;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog allowing to set name and description of a component template.
 */
public class ComponentTemplateDescriptionDialog extends Dialog {
    protected static final Logger LOGGER = LogManager.getLogger(ComponentTemplateDescriptionDialog.class);

    /**
     * The shell width should be a in a fixed proportion to the main window width so it scales properly with the main
     * window.
     */
    final static double SHELL_WIDTH_PERCENTAGE = 0.20;

    /**
     * Minimal shell width. The shell width is the larger of this value and the proportional part of the main window
     * width. The fixed minimal shell height is also used here.
     */
    final static int SHELL_MINIMAL_WIDTH = 400;

    /**
     * Fixed height used both as the initial height and as the minimum height the user can shrink
     * the dialog to.
     */
    final static int SHELL_MINIMAL_HEIGHT = 400;

    /**
     * The description box is sized for this many text lines: the height hint is this value times
     * the line height, e.g. 5 × 17 px = 85 px.
     */
    final static int DESCRIPTION_TEXTBOX_LINES = 5;

    @Nullable
    private Text nameText;

    @Nullable
    private Text descriptionText;

    /**
     * Supplies only the initial name and description; the consumer decides validity and what
     * happens on OK.
     */
    private IComponentTemplateDescriptionDialogProvider provider;

    private IComponentTemplateDescriptionDialogConsumer consumer;

    /**
     * Constructor of the dialog. Set name, decription and dialog parent.
     *
     * @param shell shell of the parent of this dialog
     * @param provider provider of name and description of the template
     * @param consumer consumer of created description data. Validation of the name is implemented here, too.
     */
    public ComponentTemplateDescriptionDialog(Shell shell, IComponentTemplateDescriptionDialogProvider provider,
        IComponentTemplateDescriptionDialogConsumer consumer) {
        super(shell);

        this.consumer = consumer;
        this.provider = provider;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().ComponentTemplateDescriptionDialog_DialogTitle);

        // Without a parent shell, the size, minimum size and position are not set here.
        Shell parentShell = getParentShell();
        if (parentShell != null) {
            // Example: a parent 2560 px wide gives 512 px. A parent 1600 px wide gives 320 px,
            // which is raised to 400 px by the minimum.
            int parentShellWidth = parentShell.getSize().x;

            // Use only part of parent shell width
            int partOfParentWidth = (int) (parentShellWidth * SHELL_WIDTH_PERCENTAGE);

            // Ensure shell width is never smaller than defined minimal width
            int width = Math.max(partOfParentWidth, SHELL_MINIMAL_WIDTH);

            newShell.setSize(width, SHELL_MINIMAL_HEIGHT);

            // Do not allow shrinking the shell below its initial size
            newShell.setMinimumSize(width, SHELL_MINIMAL_HEIGHT);

            ShellProvider.centerShell(newShell, parentShell);
        }
    }

    /**
     * Calls getButton(OK_ID) without a null check, so it may only run once the button bar exists.
     * That is after super.createContents, or later from the modify listener.
     */
    private void performNameValidation(Text nameTextLoc) {
        boolean isTemplateNameValid = consumer.isTemplateNameValid(nameTextLoc.getText());

        // enable or disable the `OK` button according to the template name correctness
        getButton(IDialogConstants.OK_ID).setEnabled(isTemplateNameValid);

        // A null description is passed for a valid name and the tooltip message for an invalid
        // one.
        String errorDescription =
            (isTemplateNameValid) ? null : Messages.get().ComponentTemplateDescriptionDialog_NameTextErrorTooltip;
        ControlDecorationUtils.updateControlDecoration(nameTextLoc, errorDescription);

        TextBoxHelper.updateErrorIndication(nameTextLoc, inputText -> {
            if (!consumer.isTemplateNameValid(inputText)) {
                return TextBoxHelper.Status.VALUE_ERROR;
            }

            return TextBoxHelper.Status.OK;
        }, null);
    }

    private void createNameControl(Composite composite) {
        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(Messages.get().ComponentTemplateDescriptionDialog_NameLabelText);
        nameLabel.setToolTipText(Messages.get().ComponentTemplateDescriptionDialog_NameLabelTooltip);
        nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP,
            false, false, 1, 1));

        Text nameTextLoc = new Text(composite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(nameTextLoc, "periphsTemplateNameText");

        nameText = nameTextLoc;
        // The initial text is set before the modify listener is attached in this method.
        // Validation therefore does not run here, before the OK button exists.
        nameTextLoc.setText(provider.getName());
        nameTextLoc
            .setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

        // Control decoration 
        ControlDecorationUtils.createErrorDecoration(nameTextLoc, SWT.LEFT | SWT.TOP);
        ControlDecorationUtils.setImage(nameTextLoc, ToolsImages.getStatusDecoratorImg(2));

        // Allow real-time modification listeners 
        TextBoxHelper.attachModifyListeners(nameTextLoc, (input) -> performNameValidation(nameTextLoc), 50);
    }

    private void createDescriptionControl(Composite composite) {
        Label descriptionLabel = new Label(composite, SWT.NONE);
        descriptionLabel.setText(Messages.get().ComponentTemplateDescriptionDialog_DescriptionLabelText);
        descriptionLabel.setToolTipText(Messages.get().ComponentTemplateDescriptionDialog_DescriptionLabelTooltip);
        descriptionLabel.setLayoutData(new GridData(SWT.LEFT,
            SWT.TOP, false, false));

        // Also stored in the field so okPressed can read the description.
        Text descriptionTextLoc = descriptionText = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        GridData descriptionTextLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        descriptionTextLayoutData.heightHint = DESCRIPTION_TEXTBOX_LINES * descriptionTextLoc.getLineHeight();

        descriptionTextLoc.setText(provider.getDescription());
        descriptionTextLoc.setLayoutData(descriptionTextLayoutData);
        SWTFactoryProxy.INSTANCE.setTestId(descriptionTextLoc, "periphsTemplateDescriptionText");
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        createNameControl(composite);
        createDescriptionControl(composite);

        return composite;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    @NonNull
    protected Control createContents(Composite parent) {
        // Dialog.createContents builds the dialog area first and the button bar after it. Initial
        // validation is done after this call so the OK button can be disabled for an invalid
        // starting name.
        Control control = super.createContents(parent);

        // Perform name validation already on dialog contents creation
        if (nameText != null) {
            performNameValidation(nameText);
        }

        return control;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    @Override
    protected void okPressed() {
        // Copied into locals so the null check below holds for the rest of the method, since the
        // fields are @Nullable.
        Text nameTextLoc = nameText;
        Text descriptionTextLoc = descriptionText;

        if (nameTextLoc == null || descriptionTextLoc == null) {
            LOGGER.severe("[TOOL] The controls for Component template description dialog aren't available."); //$NON-NLS-1$
            return;
        }

        // The name is checked again even though the OK button is normally disabled. Returning
        // without super.okPressed keeps the dialog open.
        if (!consumer.isTemplateNameValid(nameTextLoc.getText())) {
            // Template name is invalid. Prevent dialog from closing.
            return;
        }

        boolean result = consumer.processDialogData(nameTextLoc.getText(), descriptionTextLoc.getText());
        // Only a successful consumer result closes the dialog with OK. On failure the error is
        // shown and the dialog stays open with the entered text, so the user can retry or cancel.
        if (result) {
            super.okPressed();
        } else {
            MessageDialog.openError(getParentShell(), Messages.get().ComponentTemplateDescriptionDialog_CreationErrorTitle,
                Messages.get().ComponentTemplateDescriptionDialog_CreationErrorMessage);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#isResizable()
     */
    @Override
    protected boolean isResizable() {
        // Resizing is allowed, but never below the minimum size set in configureShell.
        return true;
    }

    /**
     * Convenience method for opening the dialog.
     *
     * @param shell of the parent 
     * @param provider of data for dialog
     * @param consumer receiver of dialog data
     * @return true if user create or update template, false otherwise
     */
    public static boolean open(Shell shell, IComponentTemplateDescriptionDialogProvider provider,
        IComponentTemplateDescriptionDialogConsumer consumer) {
        ComponentTemplateDescriptionDialog dialog = new ComponentTemplateDescriptionDialog(shell, provider, consumer);
        // Blocking makes open() return only after the dialog closes, so its return code reflects
        // the user's choice.
        dialog.setBlockOnOpen(true);

        // open the dialog window
        if (dialog.open() == Window.OK) {
            return true;
        }
        return false;
    }
}
