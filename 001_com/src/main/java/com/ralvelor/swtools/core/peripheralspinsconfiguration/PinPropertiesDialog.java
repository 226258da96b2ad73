package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog containing basic properties (like label, identifier) for the pin.
 *
 */
public class PinPropertiesDialog extends Dialog {
	/** The pin that is used in the dialog */
	@NonNull
	ICpuPin pin;
	/** The pin label value. */
	private Text pinLabelValue;
	/** The pin identifier value. */
	private Text pinIdentifierValue;
	/**
	 * Regular expression pattern for forbidden format for pin label (one or more whitespace
	 * characters <code>[ \t\n\x0B\f\r]+</code>)
	 */
	@NonNull
	final Pattern PIN_LABEL_NON_REG_EXPR_PATTERN = Pattern.compile("\\s+"); //$NON-NLS-1$
	/** The control background color for problem */
	@NonNull
	final static RGB COLOR_RED_BACKGROUND = new RGB(255, 163, 163);
	/** The indicator whether the pin label value is empty. */
	boolean isPinLabelValueEmpty;

	/** Flag that indicates if the dialog caused a pin label or identifier change */
	boolean isPropertyModified = false;

	/**
	 * Constructor of the class for dialog containing pin properties (like label, identifier).
	 *
	 * @param shell
	 *            a shell which will be the parent of the new dialog
	 * @param pin
	 *            the pin that is used in the dialog
	 */
	public PinPropertiesDialog(@NonNull final Shell shell, @NonNull final ICpuPin pin) {
		super(shell);

		this.pin = pin;
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MessageFormat.format(Messages.get().PinPropertiesDialog_PinPropertiesTitle, pin.getCoords()));

	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite propertiesComp = (Composite) super.createDialogArea(parent);

		final Composite composite = new Composite(propertiesComp, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
		composite.setLayout(new GridLayout(2, false));
		// pin label
		final Label pinLabel = new Label(composite, SWT.NONE);
		pinLabel.setText(Messages.get().PinPropertiesDialog_Label);
		pinLabel.setToolTipText(Messages.get().PinPropertiesDialog_LabelTooltip);
		pinLabelValue = new Text(composite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(pinLabelValue, "pinsPinLabelText");
		// The label is capped at 128 characters, the same maximum the identifier check enforces
		// below.
		pinLabelValue.setTextLimit(128);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gd.horizontalIndent = 2;
		pinLabelValue.setLayoutData(gd);
		pinLabelValue.setText(pin.getLabel());
		pinLabelValue.setToolTipText(Messages.get().PinPropertiesDialog_LabelTooltip);
		// track whether the label is empty so that it follows the identifier
		this.isPinLabelValueEmpty = pin.getLabel().isEmpty();
		pinLabelValue.addModifyListener(e -> {
			// update property only when modify event triggered by user input
			if (pinLabelValue.isFocusControl()) {
				// setText from the identifier listener also fires this listener, but focus is then
				// on the identifier field. The flag therefore changes only through typing in the
				// label.
				this.isPinLabelValueEmpty = pinLabelValue.getText().isEmpty();
			}
		});
		// pin identifier
		final Label pinIdentifier = new Label(composite, SWT.NONE);
		pinIdentifier.setText(Messages.get().PinPropertiesDialog_LabelIdentifier);
		pinIdentifier.setToolTipText(
				MessageFormat.format(Messages.get().PinPropertiesDialog_LabelIdentifierTooltip, "#define")); //$NON-NLS-1$
		pinIdentifierValue = new Text(composite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(pinIdentifierValue, "pinsPinIdentifierText");
		gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gd.horizontalIndent = 2;
		pinIdentifierValue.setLayoutData(gd);
		pinIdentifierValue.setText(pin.getLabelIdentifier());
		pinIdentifierValue.setToolTipText(
				MessageFormat.format(Messages.get().PinPropertiesDialog_LabelIdentifierTooltip, "#define")); //$NON-NLS-1$

		final ControlDecoration pinIdentifierDecorator = new ControlDecoration(pinIdentifierValue,
				SWT.TOP | SWT.LEFT);
		pinIdentifierValue.addModifyListener(e -> {
			Button okButton = getButton(IDialogConstants.OK_ID);
			String newIdentificatorValue = ((Text) e.widget).getText();
			// String.split drops trailing empty parts, so "A;" checks only "A". Each remaining
			// part must be an identifier.
			String[] ids = newIdentificatorValue.split(";");
			boolean isIdValid = true;
			boolean isLengthCCompatible = true;
			boolean isLengthExceeded = false;
			for (String id : ids) {
				// Checking stops at the first failing part, so the parts after it are not
				// examined.
				if (!UtilsText.isIdentifier(id)) {
					isIdValid = false;
					break;
				} else {

					if (id.length() > 128) {
						isLengthExceeded = true;
						break;
					} else if (id.length() > 31) {
						isLengthCCompatible = false;
					}
				}
			}
			// Empty text is accepted although it is not an identifier.
			if (!UtilsText.isEmpty(newIdentificatorValue) && !isIdValid) {
				// allow empty macro name only
				setErrorOnDecorator(pinIdentifierDecorator,
						UtilsText.safeString(
								com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage),
						okButton);
			} else if (isLengthExceeded) {
				// identifier is max 128 chars long
				String tooltip = MessageFormat.format(
						com.ralvelor.swtools.utils.Messages.get().ToolProperties_ValueCantBeLonger, Integer.toString(128));
				setErrorOnDecorator(pinIdentifierDecorator, tooltip, okButton);
			} else {
				if (!isLengthCCompatible) {
					// warning decoration
					pinIdentifierDecorator.setImage(ToolsImages.getStatusDecoratorImg(1));
					pinIdentifierDecorator.setDescriptionText(
							com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength);
					pinIdentifierDecorator.show();
				} else {
					pinIdentifierDecorator.hide();
				}
				// Every non-error result re-enables OK and clears the red background set by
				// setErrorOnDecorator.
				okButton.setEnabled(true);
				pinIdentifierValue.setBackground(null);
			}
			// update pin name when identifier value changed if not set by user interaction beforehand
			if (isPinLabelValueEmpty) {
				// This fires the label's modify listener, but without focus on the label the flag
				// stays true, so the label keeps following the identifier.
				pinLabelValue.setText(newIdentificatorValue);
			}
		});

		return composite;
	}

	@Override
	protected void okPressed() {
		if (pinLabelValue != null && pinIdentifierValue != null) {
			// create an undo point
			final IPEProject project = pin.getProject();
			if (project != null) {
				final ISharedConfiguration sharedConfig = project.getSharedConfiguration();
				UndoRedoConfig.createUndoPoint(sharedConfig,
						UtilsText.safeString(Messages.get().PinPropertiesDialog_Undo_Change));
			}

			String labelValue = pinLabelValue.getText();
			// set empty when only whitespace characters are present
			if (!UtilsText.isEmpty(labelValue)) {
				// matches() tests the whole string, so only labels made entirely of whitespace
				// become empty. For example, "  " does, but " a " does not.
				if (PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(labelValue).matches()) {
					labelValue = ""; //$NON-NLS-1$
				}
			}
			isPropertyModified = pin.setLabel(labelValue);
			// The identifier is stored only together with a non-empty label. An empty label leaves
			// the stored identifier as it was.
			if (!labelValue.isEmpty()) {
				// With |= the result stays true if either the label or the identifier changed.
				isPropertyModified |= pin.setLabelIdentifier(pinIdentifierValue.getText());
			}
		}
		super.okPressed();
	}

	/**
	 * Gets information about some property has been modified by this dialog. Its OK button was used.
	 */
	public boolean isPropertyModified() {
		return isPropertyModified;
	}

	/**
	 * Set the error on the control. It adds the error icon to the control and set the decoration text to given
	 * description.
	 *
	 * @param decorator
	 *            the decorator instance to control the appearance of the decorator
	 * @param description
	 *            the decoration text
	 * @param button
	 *            the button to disable when error occurs or <code>null</code>
	 */
	public static void setErrorOnDecorator(@NonNull final ControlDecoration decorator,
			@NonNull final String description, @Nullable final Button button) {

		final Control control = decorator.getControl();
		if (control != null) {
			// A new color is created on each call and disposed together with the control.
			final Color red = new Color(null, COLOR_RED_BACKGROUND);
			@SuppressWarnings("null")
			final org.eclipse.swt.events.DisposeListener listener = e -> red.dispose();
			control.setBackground(red);
			control.addDisposeListener(listener);
		}
		// error decoration
		decorator.setImage(ToolsImages.getStatusDecoratorImg(2));
		decorator.setDescriptionText(description);
		decorator.show();
		if (button != null) {
			button.setEnabled(false);
		}
	}
}
