package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewSite;

/**
 * Dialog editing the comment of a component instance. The comment is stored through the controller
 * when the dialog is saved.
 */
public class EditCommentDialog extends Dialog {

	/**
	 * Width and height of the comment text in characters and lines.
	 */
	private static final int TEXT_WIDTH_CHARS = 60;
	private static final int TEXT_HEIGHT_LINES = 8;

	private final @NonNull IComponentInstanceConfig instance;
	private final @NonNull IControllerWrapper controllerWrapper;
	private @Nullable Text commentText;

	private EditCommentDialog(@Nullable Shell parentShell, @NonNull IComponentInstanceConfig instance,
			@NonNull IControllerWrapper controllerWrapper) {
		super(parentShell);
		this.instance = instance;
		this.controllerWrapper = controllerWrapper;
	}

	/**
	 * Opens the dialog for the given instance.
	 *
	 * @param viewSite site of the view the dialog is opened from
	 * @param instance component instance whose comment is edited
	 * @param controllerWrapper controller wrapper
	 * @return true if the comment was saved
	 */
	public static boolean open(@NonNull IViewSite viewSite, @NonNull IComponentInstanceConfig instance,
			@NonNull IControllerWrapper controllerWrapper) {
		EditCommentDialog dialog = new EditCommentDialog(viewSite.getShell(), instance, controllerWrapper);
		return dialog.open() == OK;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().EditCommentDialog_Title);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Text text = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		text.setText(instance.getComment());
		GridDataFactory.fillDefaults().grab(true, true)
				.hint(convertWidthInCharsToPixels(TEXT_WIDTH_CHARS), convertHeightInCharsToPixels(TEXT_HEIGHT_LINES))
				.applyTo(text);
		SWTFactoryProxy.INSTANCE.setTestId(text, "periphsEditCommentDialogText"); //$NON-NLS-1$
		this.commentText = text;
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, Messages.get().EditCommentDialog_SaveButton, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {
		Text text = this.commentText;
		// An unchanged comment is not stored, so no change is recorded.
		if (text != null && !text.getText().equals(instance.getComment())) {
			controllerWrapper.getController().setComment(instance, text.getText(), this);
		}
		super.okPressed();
	}
}
