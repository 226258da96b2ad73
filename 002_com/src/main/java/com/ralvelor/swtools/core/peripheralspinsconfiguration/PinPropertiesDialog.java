package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Pin properties dialog. (e.g. pin label and comment)
 */
public class PinPropertiesDialog extends Dialog {
    /** Selected pin. **/
    @NonNull ICpuPin pin;

    /** Label text field. **/
    private Text pinLabelValue;

    /** Identifier text field. **/
    private Text pinIdentifierValue;

    /** Value of the comment text field. **/
    private Text pinCommentValue;

    @NonNull
    final Pattern PIN_LABEL_NON_REG_EXPR_PATTERN = Pattern.compile("\\s+");

    /**
     * While true, each edit of the identifier is copied into the label field. Starts true when the
     * pin had no label.
     */
    boolean isPinLabelValueEmpty;

    /**
     * True after OK when at least one of comment, label or identifier setters reported a change.
     */
    boolean isPropertyModified = false;

    /** Comment text box height. **/
    private static final int COMMENT_TEXT_HEIGHT = 50;

    /** Comment text box width. **/
    private static final int COMMENT_TEXT_WIDTH = 200;

    /**
     * Recorded when the dialog area is built. firstIdentifierCreated needs it.
     */
    boolean identifierWasEmpty = false;

    /**
     * Creates the dialog.
     *
     * @param shell
     *            Parent shell.
     * @param pin
     *            Selected backplane pin.
     */
    public PinPropertiesDialog(@NonNull Shell shell, @NonNull ICpuPin pin) {
        super(shell);
        this.pin = pin;
    }

    /**
     * Configures the dialog.
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // Internal pins have no coordinates, so their title uses the pin name instead.
        if (pin.isInternalPin()) {
            StringBuilder text = new StringBuilder(Messages.get().CommonMessage_Pin);
            text.append(" ").append(pin.getName());
            newShell.setText(text.toString());
        } else {
            newShell.setText(MessageFormat.format(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_PinPropertiesTitle, pin.getCoords()));
        }
    }

    /**
     * Creates the dialog contents.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite propertiesComp = (Composite) super.createDialogArea(parent);

        final Composite composite = new Composite(propertiesComp, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label pinLabel = new Label(composite, SWT.NONE);
        pinLabel.setText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_Label);
        pinLabel.setToolTipText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_LabelTooltip);

        pinLabelValue = new Text(composite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(pinLabelValue, "pinsPinLabelText");
        pinLabelValue.setTextLimit(128);
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
        gd.horizontalIndent = 2;
        pinLabelValue.setLayoutData(gd);
        pinLabelValue.setText(pin.getLabel());
        pinLabelValue.setToolTipText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_LabelTooltip);
        // The label listener below only updates this flag while the label field has focus. When
        // the identifier listener copies text into the label, that field is not focused, so the
        // flag stays true and the two fields keep in sync.
        isPinLabelValueEmpty = pin.getLabel().isEmpty();
        pinLabelValue.addModifyListener(event -> {
            if (pinLabelValue.isFocusControl()) {
                // if the pin label is changed manually by the user remember, that it is not empty anymore (disable the identifier be automatic changes).
                isPinLabelValueEmpty = pinLabelValue.getText().isEmpty();
            }
        });

        Label pinIdentifier = new Label(composite, SWT.NONE);
        pinIdentifier.setText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_LabelIdentifier);
        pinIdentifier.setToolTipText(MessageFormat.format(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_LabelIdentifierTooltip, "#define"));

        pinIdentifierValue = new Text(composite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(pinIdentifierValue, "pinsPinIdentifierText");
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
        gd.horizontalIndent = 2;
        pinIdentifierValue.setLayoutData(gd);
        String identifier = pin.getLabelIdentifier();
        // Checked before the listener below is added, so setting the initial text does not run
        // validation or copy anything into the label.
        identifierWasEmpty = identifier.isEmpty();
        pinIdentifierValue.setText(identifier);
        pinIdentifierValue.setToolTipText(MessageFormat.format(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_LabelIdentifierTooltip, "#define"));
        ControlDecorationUtils.createErrorDecoration(pinIdentifierValue, SWT.LEFT | SWT.TOP);
        // Validates each ";"-separated identifier. The rules, in order: an invalid identifier is
        // an error, more than 128 characters is an error that disables OK, and more than 31
        // characters only shows a warning. The loop stops at the first identifier that breaks one
        // of the error rules. getButton can return null if the button bar is not built yet, and the
        // helpers accept that.
        pinIdentifierValue.addModifyListener(event -> {
            Button okButton = getButton(IDialogConstants.OK_ID);
            final String newIdentificatorValue = ((Text) event.widget).getText();
            String[] ids = newIdentificatorValue.split(";");//$NON-NLS-1$
            boolean isIdValid = true;
            boolean isLengthCCompatible = true;
            boolean isLengthExceeded = false;
            for (String id : ids) {
                if (!UtilsText.isIdentifier(id)) {
                    isIdValid = false;
                    break;
                }
                if (id.length() > 128) {
                    // This is too much, this is an error
                    isLengthExceeded = true;
                    break;
                }
                if (id.length() > 31) {
                    // This is long for C, it should be only warning
                    isLengthCCompatible = false;
                }
            }
            // If ID is not valid
            if (!UtilsText.isEmpty(newIdentificatorValue) && !isIdValid) {
                String errorMessage = UtilsText.safeString(Messages.get().ToolProperties_InvalidNameMessage);
                setErrorOnDecorator(pinIdentifierValue, errorMessage, okButton);
            } else if (isLengthExceeded) {
                String tooltip = MessageFormat.format(Messages.get().ToolProperties_ValueCantBeLonger, Integer.toString(128));
                setErrorOnDecorator(pinIdentifierValue, tooltip, okButton);
            } else {
                resetErrorDecorator(pinIdentifierValue, okButton);
                if (!isLengthCCompatible) {
                    ControlDecorationUtils.setImage(pinIdentifierValue, ToolsImages.getStatusDecoratorImg(1));
                    ControlDecorationUtils.setDescription(pinIdentifierValue, Messages.get().ToolProperties_DiscouragedNameLength);
                    ControlDecorationUtils.show(pinIdentifierValue);
                } else {
                    ControlDecorationUtils.hide(pinIdentifierValue);
                }
            }
            if (isPinLabelValueEmpty) {
                // if the label is empty then change also the label value
                pinLabelValue.setText(newIdentificatorValue);
            }
        });

        final Label pinComment = new Label(composite, SWT.NONE);
        GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.FILL).indent(-1, 3).applyTo(pinComment);
        pinComment.setText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_Comment);
        pinComment.setToolTipText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_CommentTooltip);

        pinCommentValue = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).indent(2, -1).hint(COMMENT_TEXT_WIDTH, COMMENT_TEXT_HEIGHT).applyTo(pinCommentValue);
        SWTFactoryProxy.INSTANCE.setTestId(pinCommentValue, "pinsPinCommentText");
        // Comment field limited to 1024 characters. The label is limited to 128.
        pinCommentValue.setTextLimit(1024);
        pinCommentValue.setText(pin.getComment());
        pinCommentValue.setToolTipText(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_CommentTooltip);

        return composite;
    }

    /**
     * Performs necessary operations then OK button is pressed.
     */
    @Override
    protected void okPressed() {
        // The fields are null if the dialog area was never created. In that case nothing is
        // written and the dialog just closes.
        if (pinLabelValue != null && pinIdentifierValue != null && pinCommentValue != null) {
            IPEProject project = pin.getProject();
            if (project != null)
                project.createUndoPoint(UtilsText.safeString(com.ralvelor.swtools.core.Messages.get().PinPropertiesDialog_Undo_Change));

            // Setting the pin comment.
            String commentValue = pinCommentValue.getText();
            if (!UtilsText.isEmpty(commentValue) && PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(commentValue).matches()) {
                commentValue = "";
            } else {
                // On windows the end of line is two chars
                commentValue = commentValue.replaceAll("\r\n", "\n");
            }
            // Plain assignment resets the flag. The following |= keep it true once any setter
            // reports a change.
            isPropertyModified = pin.setComment(commentValue.trim());

            // Setting the pin label.
            String labelValue = pinLabelValue.getText();
            if (!UtilsText.isEmpty(labelValue) && PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(labelValue).matches()) {
                labelValue = "";
            }
            isPropertyModified |= pin.setLabel(labelValue);
            // Setting the pin identifier if the label value is not empty.
            if (!labelValue.isEmpty()) {
                isPropertyModified |= pin.setLabelIdentifier(pinIdentifierValue.getText());
            }
        }

        super.okPressed();
    }

    public boolean isPropertyModified() {
        return this.isPropertyModified;
    }

    /**
     * True only when the pin had no identifier when the dialog opened and has one now.
     */
    public boolean firstIdentifierCreated() {
        // if the identifier was empty at the opening of dialog
        return identifierWasEmpty // check if the identifier was empty
                ? !pin.getLabelIdentifier().isEmpty() // check if the identifier has been set since
                : false; // if it was already set when the dialog was opened return false
    }

    /**
     * Set the error decoration and set text with specified error description text.
     *
     * @param control
     *            The control whose decorator will be set.
     * @param description
     *            Text with description of error.
     * @param button
     *            Optional button, that will be disabled
     */
    public static void setErrorOnDecorator(@NonNull Control control, // Non-Null
            @NonNull String description, // Non-Null
            @Nullable Button button) {
        // Disables the given button so the dialog cannot be confirmed while the error is shown.
        // resetErrorDecorator enables it again.
        control.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
        ControlDecorationUtils.setImage(control, ToolsImages.getStatusDecoratorImg(2));
        ControlDecorationUtils.setDescription(control, description);
        ControlDecorationUtils.show(control);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    /**
     * Reset the decoration to no error. Hide the decorator and enable the button.
     *
     * @param control
     * @param button
     *                Nullable button can be provided.
     */
    private static void resetErrorDecorator(@NonNull Control control, @Nullable Button button) {
        // Clears the error background and re-enables the button. A warning shown afterwards by the
        // caller is not affected.
        ControlDecorationUtils.hide(control);
        Color color = control.getDisplay().getSystemColor(SWT.COLOR_TRANSPARENT);
        control.setBackground(color);
        if (button != null) {
            button.setEnabled(true);
        }
    }
}
