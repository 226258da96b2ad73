/*
 * Shows a file setting as a row with a read-only path field, a select button and, when hasLink
 * allows, an unlink button. A file or directory picked in the select dialog is turned into a value
 * by the setting's prepareFileValue and stored with changeModelValue. The unlink button stores the
 * bare link prefix instead. Subclasses change the row through hasLink, which decides both the
 * column count and whether the unlink button exists, and through getDisplayedValue, which decides
 * what updateMainContent writes into the path field.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.FileSetting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * File setting whose value links to a file or directory: the linked path, a button that selects the
 * file (or directory) and a button that removes the link.
 */
public class FileLinkControl extends ScalarControl {
	/**
	 * Columns for path, select and unlink; the two-column count below is for a row without the
	 * unlink button.
	 */
	private static final int NUM_OF_COLUMNS = 3;
	private static final int NUM_OF_COLUMNS_WITHOUT_UNLINK = 2;

	protected @Nullable Text pathText;
	protected @Nullable Button selectButton;
	protected @Nullable Button unlinkButton;

	public FileLinkControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(child, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		Composite content = new Composite(composite, SWT.NONE);
		// The same hasLink call guards the unlink button below, so the column count matches the
		// controls created: 3 for path, select and unlink, 2 for path and select.
		GridLayoutComponents layout = new GridLayoutComponents(hasLink() ? NUM_OF_COLUMNS : NUM_OF_COLUMNS_WITHOUT_UNLINK, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		content.setLayout(layout);

		// Read-only: the path changes only through the buttons, which is why
		// setEnabledStateToMainControl toggles just the buttons.
		Text text = new Text(content, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false));
		// The child id keeps the test id distinct for each file setting shown at once.
		SWTFactoryProxy.INSTANCE.setTestId(text, "periphsFileCtrlPath_" + child.getId()); //$NON-NLS-1$
		// updateMainContent refreshes this decoration on every update, including problem-only
		// updates.
		createErrorDecoration(text, SWT.LEFT | SWT.TOP);
		pathText = text;

		Button select = new Button(content, SWT.PUSH);
		select.setText(getChild().hasDirectoryType() ? Messages.get().FileControl_SelectDirectory
				: Messages.get().FileControl_SelectFile);
		select.setLayoutData(new GridDataComponents(SWT.RIGHT, SWT.CENTER, false, false));
		SWTFactoryProxy.INSTANCE.setTestId(select, "periphsFileCtrlSelect_" + child.getId()); //$NON-NLS-1$
		select.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// selectPath returns null when the dialog is cancelled.
				String path = selectPath(select);
				// A cancelled dialog changes nothing.
				if (path != null) {
					changeModelValue(getChild().prepareFileValue(path));
				}
			}
		});
		selectButton = select;

		if (hasLink()) {
			createUnlinkButton(content);
		}
		return content;
	}

	/**
	 * @return true if the value links to the file, so the link can be removed
	 */
	protected boolean hasLink() {
		// The base control always links; a subclass returns false to get the two-column row
		// without the unlink button.
		return true;
	}

	/**
	 * Creates the button that removes the link, leaving an empty link in the value.
	 */
	protected void createUnlinkButton(@NonNull Composite content) {
		Button unlink = new Button(content, SWT.PUSH);
		unlink.setText(Messages.get().FileControl_Unlink);
		unlink.setLayoutData(new GridDataComponents(SWT.RIGHT, SWT.CENTER, false, false));
		SWTFactoryProxy.INSTANCE.setTestId(unlink, "periphsFileCtrlUnlink_" + child.getId()); //$NON-NLS-1$
		unlink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Writes the link prefix and separator with no path after them, an empty link,
				// rather than clearing the value.
				changeModelValue(FileSetting.LINK + FileSetting.SEPARATOR);
			}
		});
		unlinkButton = unlink;
	}

	/**
	 * Opens the file or directory dialog, starting at the current path.
	 *
	 * @return the selected path, null if the dialog was cancelled
	 */
	protected @Nullable String selectPath(@NonNull Control control) {
		// An empty current value sets no starting folder or file name, so the dialog opens at its
		// default location.
		String current = getChild().getFileLinkValue();
		if (getChild().hasDirectoryType()) {
			DirectoryDialog dialog = new DirectoryDialog(control.getShell());
			dialog.setText(Messages.get().FileControl_SelectDirectory);
			if (!current.isEmpty()) {
				dialog.setFilterPath(current);
			}
			// SWT's dialog returns null on cancel, which the select listener treats as no change.
			return dialog.open();
		}
		FileDialog dialog = new FileDialog(control.getShell(), SWT.OPEN);
		dialog.setText(Messages.get().FileControl_SelectFile);
		if (!current.isEmpty()) {
			dialog.setFileName(current);
		}
		return dialog.open();
	}

	/**
	 * @return the text shown in the path field
	 */
	protected @NonNull String getDisplayedValue() {
		return getChild().getFileLinkValue();
	}

	@Override
	protected void setEnabledStateToMainControl(boolean enabled) {
		// unlinkButton stays null when hasLink is false, and both buttons are null before
		// createMainControl runs; those are skipped, as are disposed ones. Comparing with the
		// current state avoids redundant setEnabled calls.
		for (Control control : new Control[] { selectButton, unlinkButton }) {
			if (control != null && !control.isDisposed() && control.getEnabled() != enabled) {
				control.setEnabled(enabled);
			}
		}
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {
		Text text = pathText;
		if (text != null && !text.isDisposed()) {
			// A problem-decoration update keeps the shown text and only refreshes the decoration;
			// every other update type reloads the text from getDisplayedValue.
			if (updateType != UpdateType.PROBLEM_DECORATION) {
				text.setText(getDisplayedValue());
			}
			updateErrorDecoration(text);
		}
	}
}
