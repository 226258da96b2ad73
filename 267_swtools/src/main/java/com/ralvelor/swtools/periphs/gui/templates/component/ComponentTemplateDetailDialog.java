package com.ralvelor.swtools.periphs.gui.templates.component;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that allows to input details (name, description) of a {@link ComponentTemplate}.
 * 
 */
public class ComponentTemplateDetailDialog extends Dialog {

	/**
	 * Initial values shown in the fields; passed with the edited texts to ComponentTemplate.update
	 * on OK.
	 */
	private ComponentTemplateProperties properties;

	/** The text field holding the name value. */
	private @Nullable Text nameText;

	/** The text field holding the description value. */
	private @Nullable Text descriptionText;

	/** Holds the result - null in case the dialog was cancelled. */
	private @Nullable ComponentTemplateProperties result;

	/**
	 * Creates a dialog with the parent shell.
	 * 
	 * @param shell
	 *            the shell
	 * @param properties
	 *            the initial properties of the {@link ComponentTemplate}
	 */
	public ComponentTemplateDetailDialog(Shell shell, ComponentTemplateProperties properties) {
		super(shell);

		this.properties = properties;
	}

	/**
	 * Opens the dialog and returns the user selected properties.
	 * 
	 * @param shell
	 *            the parent shell
	 * @param properties
	 *            the initial properties of the {@link ComponentTemplate}
	 * @return the user selected properties or null if the user cancels the action
	 */
	public static @Nullable ComponentTemplateProperties open(final Shell shell,
			ComponentTemplateProperties properties) {

		ComponentTemplateDetailDialog dialog = new ComponentTemplateDetailDialog(shell, properties);
		// Blocking makes open() return only after the dialog closes, so getResult() below reads
		// the final value; without it the result would still be null.
		dialog.setBlockOnOpen(true);
		dialog.open();
		// Null when the dialog was cancelled, or when OK ran before the text fields were created.
		return dialog.getResult();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText(Messages.get().ComponentTemplateDetailDialog_Title);

		// Make the dialog min. 20% of the width of the main window
		final Shell parentShell = getParentShell();
		if (parentShell != null) {
			final int parentShellWidth = parentShell.getSize().x;
			// The width is 20% of the parent, but at least 400 px: a 1500 px parent gives 300, so
			// 400 is used; a 2500 px parent gives 500.
			final int partOfParentWidth = (int) (parentShellWidth * 0.2);
			final int width = Math.max(partOfParentWidth, 400);
			// The height is fixed at 400. Without a parent shell, the default size applies and no
			// minimum is set.
			newShell.setSize(width, 400);
			newShell.setMinimumSize(width, 400);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);

		final GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		final Composite detailsComposite = new Composite(composite, SWT.NONE);
		final GridLayout detailsCompositeLayout = new GridLayout(1, false);
		detailsComposite.setLayout(detailsCompositeLayout);
		detailsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label nameLabel = new Label(detailsComposite, SWT.NONE);
		nameLabel.setText(Messages.get().ComponentTemplateDetailDialog_LabelName);
		nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

		final Text nameTextLoc = new Text(detailsComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(nameTextLoc, "periphsTemplateNameText"); //$NON-NLS-1$
		nameText = nameTextLoc;
		nameTextLoc.setText(properties.getName());
		nameTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		Label descriptionLabel = new Label(detailsComposite, SWT.NONE);
		descriptionLabel.setText(Messages.get().ComponentTemplateDescriptionDialog_DescriptionLabelText);
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));

		final Text descriptionTextLoc = new Text(detailsComposite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(descriptionTextLoc, "periphsTemplateDescriptionText"); //$NON-NLS-1$
		descriptionText = descriptionTextLoc;
		descriptionTextLoc.setText(properties.getDescription());
		GridData descriptionTextLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Sized to show five lines of description before scrolling.
		descriptionTextLayoutData.heightHint = 5 * descriptionTextLoc.getLineHeight();
		descriptionTextLoc.setLayoutData(descriptionTextLayoutData);

		return composite;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		AvailableComponents availableComponents = Controller.getInstance().getMcu().getAvailableComponents();

		// Local copies let the null checks below apply to stable values.
		@SuppressWarnings("hiding")
		final Text nameText = this.nameText;

		@SuppressWarnings("hiding")
		final Text descriptionText = this.descriptionText;

		// Both fields are set in createDialogArea; if either is missing, no result is stored and
		// the caller sees a cancel.
		if (nameText != null && descriptionText != null) {
			setResult(ComponentTemplate.update(properties, nameText.getText(), descriptionText.getText(),
					availableComponents));
		}

		// The result must be stored before this call, because it closes the dialog and lets open()
		// return.
		super.okPressed();
	}

	/**
	 * Set dialog result.
	 */
	private void setResult(@Nullable ComponentTemplateProperties result) {
		this.result = result;
	}

	/**
	 * Returns the dialog result.
	 */
	private @Nullable ComponentTemplateProperties getResult() {
		return result;
	}

}
