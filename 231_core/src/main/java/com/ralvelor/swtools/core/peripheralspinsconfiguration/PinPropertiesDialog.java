package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog changing a pin's Comment, Label and Identifier.
 */
public class PinPropertiesDialog extends Dialog {
	/** Pin, defined by a package pin on a CMCU. */
	@NonNull
	ICpuPin pin;
	/** Pin label. */
	private Text pinLabelValue;
	/** Text element which contains macro value core for the pin */
	private Text pinIdentifierValue;
	/** Text element containing optional comment for the pin */
	private Text pinCommentValue;
	/** Regular expression matching text that consists only of whitespace. */
	@NonNull
	final Pattern PIN_LABEL_NON_REG_EXPR_PATTERN = Pattern.compile("\\s+"); //$NON-NLS-1$
	/** boolean stating if label is empty (used for label completion) */
	boolean isPinLabelValueEmpty;
	/** Size hint for the Comment field. */
	private static final int COMMENT_TEXT_HEIGHT = 50;
	private static final int COMMENT_TEXT_WIDTH = 200;

	/** The pin (package) properties change flag. */
	boolean isPropertyModified = false;

	/**
	 * Constructor.
	 *
	 * @param parentShell The shell to use as parent of this dialog.
	 * @param pin The pin to which these properties apply.
	 */
    public PinPropertiesDialog(@NonNull final Shell parentShell, @NonNull final ICpuPin pin) {
		super(parentShell);
		this.pin = pin;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets
	 * .Shell)
	 */
	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MessageFormat.format(Messages.get().PinPropertiesDialog_PinPropertiesTitle, pin.getCoords()));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		@SuppressWarnings("null")
		final Composite propertiesComp = (Composite) super.createDialogArea(parent);

		final Composite composite = new Composite(propertiesComp, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
		composite.setLayout(new GridLayout(2, false));

		final Label pinLabel = new Label(composite, SWT.NONE);
		pinLabel.setText(Messages.get().PinPropertiesDialog_Label);
		pinLabel.setToolTipText(Messages.get().PinPropertiesDialog_LabelTooltip);

		pinLabelValue = new Text(composite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(pinLabelValue, "pinsPinLabelText");
		pinLabelValue.setTextLimit(128);

		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gd.horizontalIndent = 2;
		pinLabelValue.setLayoutData(gd);

		pinLabelValue.setText(pin.getLabel());
		pinLabelValue.setToolTipText(Messages.get().PinPropertiesDialog_LabelTooltip);
		isPinLabelValueEmpty = pin.getLabel().isEmpty();
		// The flag only changes while the label field has focus. When the identifier listener
		// copies text into the label programmatically, the label stays "empty" and keeps mirroring
		// the identifier until the user edits the label.
		pinLabelValue.addModifyListener(e -> {
			//handle pin label completion
			if (pinLabelValue.isFocusControl()) {
				//focus is right on textfield -> checking if pin label is empty
				isPinLabelValueEmpty = pinLabelValue.getText().isEmpty();
			}
		});


		final Label pinIdentifier = new Label(composite, SWT.NONE);
		pinIdentifier.setText(Messages.get().PinPropertiesDialog_LabelIdentifier);
		pinIdentifier.setToolTipText(MessageFormat.format(Messages.get().PinPropertiesDialog_LabelIdentifierTooltip,
				"#define")); //$NON-NLS-1$

		pinIdentifierValue = new Text(composite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(pinIdentifierValue, "pinsPinIdentifierText");


		// The identifier field gets its own GridData with the same settings as the label field.
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gd.horizontalIndent = 2;
		pinIdentifierValue.setLayoutData(gd);
		pinIdentifierValue.setText(pin.getLabelIdentifier());
		pinIdentifierValue.setToolTipText(MessageFormat.format(Messages.get().PinPropertiesDialog_LabelIdentifierTooltip,
				"#define")); //$NON-NLS-1$

		ControlDecorationUtils.createErrorDecoration(pinIdentifierValue, SWT.TOP | SWT.LEFT);

		// This listener is added after the initial setText, so it does not run while the dialog
		// area is being built and the OK button does not exist yet. The initial identifier is
		// therefore not validated until it is edited.
		pinIdentifierValue.addModifyListener(e -> {
			Button okButton = getButton(IDialogConstants.OK_ID);
			String newIdentificatorValue =  ((Text) e.widget).getText();
			// split drops trailing empty parts, so "A;B;" is checked as A and B.
			String[] ids = newIdentificatorValue.split(";"); //$NON-NLS-1$
			boolean isIdValid = true;
			boolean isLengthCCompatible = true;
			boolean isLengthExceeded = false;
			// The loop stops at the first failing id, so only one problem is reported. An invalid
			// name takes precedence over more than 128 characters, which takes precedence over 32
			// to 128 characters (a warning only).
			for (String id : ids) {
				isIdValid &= UtilsText.isIdentifier(id);

				if (!isIdValid) {
					break;
				}

				// more than 128 characters is an error, more than 31 is only discouraged
				if (id.length() > 128) {
					isLengthExceeded = true;
					break;
				}
				if (id.length() > 31) {
					isLengthCCompatible = false;
					break;
				}
			}

			// Empty text is accepted without an error and leaves OK enabled.
			if (!UtilsText.isEmpty(newIdentificatorValue) && !isIdValid) {
				setErrorOnDecorator(pinIdentifierValue,
						UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage),
						okButton);
			} else if (isLengthExceeded) {
				String tooltip = MessageFormat.format(
						com.ralvelor.swtools.utils.Messages.get().ToolProperties_ValueCantBeLonger,
						Integer.toString(128));
				setErrorOnDecorator(pinIdentifierValue, tooltip, okButton);
			} else {
				if (!isLengthCCompatible) {
					ControlDecorationUtils.setImage(pinIdentifierValue, ToolsImages.getStatusDecoratorImg(1));
					ControlDecorationUtils.setDescription(pinIdentifierValue,
							com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength);
					ControlDecorationUtils.show(pinIdentifierValue);
				} else {
					ControlDecorationUtils.hide(pinIdentifierValue);
				}
				okButton.setEnabled(true);
				// Resets the background that setErrorOnDecorator sets to the error colour.
				pinIdentifierValue.setBackground(null);
			}
			
			// While the label is empty, it follows the identifier text, including any ';'
			// separators.
			if(isPinLabelValueEmpty) {
				pinLabelValue.setText(newIdentificatorValue);
			}
		});
		
		final Label pinComment = new Label(composite, SWT.NONE);
		GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.FILL).indent(-1, 3).applyTo(pinComment);

		pinComment.setText(Messages.get().PinPropertiesDialog_Comment);
		pinComment.setToolTipText(Messages.get().PinPropertiesDialog_CommentTooltip);

		pinCommentValue = new Text(composite, SWT.V_SCROLL | SWT.BORDER | SWT.MULTI | SWT.WRAP);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).indent(2, -1)
				.hint(COMMENT_TEXT_WIDTH, COMMENT_TEXT_HEIGHT).applyTo(pinCommentValue);
		SWTFactoryProxy.INSTANCE.setTestId(pinCommentValue, "pinsPinCommentText");
		pinCommentValue.setTextLimit(1024);

		pinCommentValue.setText(pin.getComment());
		pinCommentValue.setToolTipText(Messages.get().PinPropertiesDialog_CommentTooltip);

		// This returns the inner two-column composite, not the one created by the superclass.
		return composite;
	}



	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// The fields are null only if the dialog area was never created. In that case nothing is
		// written and the dialog still closes.
		if(pinLabelValue != null && pinIdentifierValue != null && pinCommentValue != null) {
			@Nullable
			IPEProject project = pin .getProject();
	
			if (project != null) {
				// The undo point is created before any setter runs, even if nothing ends up
				// changing.
				project.createUndoPoint(UtilsText.safeString(Messages.get().PinPropertiesDialog_Undo_Change));
			}
	
			String commentValue = pinCommentValue.getText();
	
			// A whitespace-only comment is stored as empty. Other comments are trimmed at both
			// ends.
			if (!UtilsText.isEmpty(commentValue) && PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(commentValue).matches()) {
				commentValue = "";
			}
	
			isPropertyModified = pin.setComment(commentValue.trim());
	
			String labelValue = pinLabelValue.getText();
	
			// The label is not trimmed: "  " becomes empty, but " a " is stored as it is.
			if (!UtilsText.isEmpty(labelValue) && PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(labelValue).matches()) {
				labelValue = "";
			}
	
			// The non-short-circuit | makes every setter run even after an earlier one reports a
			// change.
			isPropertyModified = isPropertyModified | pin.setLabel(labelValue);
	
			// The identifier is written only with a non-empty label, so clearing the label leaves
			// the stored identifier unchanged.
			if (!labelValue.isEmpty()) {
				isPropertyModified = isPropertyModified | pin.setLabelIdentifier(pinIdentifierValue.getText());
			}
		}

		super.okPressed();
	}

	/**
	 * Checks if the property has been modified.
	 *
	 * @return is the property modified
	 */
	public boolean isPropertyModified() {
		return isPropertyModified;
	}
	
	/**
	 * Marks the control as erroneous with the given description and disables the button, if any.
	 *
	 * @param control control to decorate
	 * @param description error description
	 * @param button button to disable, or null
	 */
	public static void setErrorOnDecorator(@NonNull Control control,
            @NonNull final String description, @Nullable final Button button) {
        control.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
        
        ControlDecorationUtils.setImage(control, ToolsImages.getStatusDecoratorImg(2));
        ControlDecorationUtils.setDescription(control, description);
        ControlDecorationUtils.show(control);
        
        if (button != null) {
            button.setEnabled(false);
        }
    }
}
