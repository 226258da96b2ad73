/*
 * Status dialog that asks for a repository name and location, validates the location as it is
 * typed and holds the trimmed values for callers after OK. createDialogArea builds a name field
 * and a location field. The location field accepts dropped URLs or files and reruns validateURL on
 * each edit, which updates the OK button and the status line. okPressed calls handleOk, which
 * validates again and stores the location and name; the dialog closes only when validation is OK.
 * Subclasses can supply initial texts and an original location through the protected getters.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.repo.dialogs;

import com.ralvelor.s32ds.rcp.modular.installer.ui.Activator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.internal.core.RepositoryUtils;

import java.net.URI;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A Repository location dialog is used to ask the user for a repository name
 * and location. The name and location will be validated and set accordingly.
 */
public class BaseRepositoryDialog extends StatusDialog {
	/**
	 * Null until createButtonsForButtonBar runs. The dialog area is built before the button bar,
	 * and filling the location field already fires validation, so setOkEnablement must tolerate
	 * the null.
	 */
	private Button okButton;
	private String name;
	/**
	 * Taken from getInitialLocationText in createLocationField. Location text still equal to it
	 * skips remote validation.
	 */
	private String initialURL;
	/**
	 * Assigned in handleOk even when validation fails, so it is only meaningful after the dialog
	 * returns OK.
	 */
	private URI location;

	public BaseRepositoryDialog(Shell parentShell) {
		super(parentShell);
		setTitle(MIMessages.ModularInstaller_NameAndLocationDialogTitle);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected Control createDialogArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// initialize the dialog units
		initializeDialogUnits(comp);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginTop = convertVerticalDLUsToPixels(4);
		// The create methods already store their Text fields, so these setters reassign the same
		// objects.
		setNameTextField(createNameField(comp));
		setUrl(createLocationField(comp));
		comp.setLayout(layout);
		GridData data = new GridData();
		comp.setLayoutData(data);
		Dialog.applyDialogFont(comp);
		return comp;
	}

	protected void okPressed() {
		// If validation fails the dialog stays open.
		if (handleOk())
			super.okPressed();
	}

	/**
	 * Validate the dialog and set the values.
	 * 
	 * @return validation status
	 */
	protected boolean handleOk() {
		// Validation runs first, but location and name are captured whatever the result.
		IStatus status = validateURL();
		location = getUserLocation();
		name = getNameTextField().getText().trim();
		return status.isOK();
	}

	protected URI getUserLocation() {
		// Null when the trimmed text cannot be parsed; validateURL reports that case as an invalid
		// URL.
		return RepositoryUtils.locationFromString(getUrl().getText().trim());
	}

	public URI getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	/**
	 * Validates the site URL, and returns a non OK status if it's invalid
	 * 
	 */
	protected IStatus validateURL() {
		// Reports OK when the field does not exist or is disposed, as happens after the dialog has
		// closed.
		if (getUrl() == null || getUrl().isDisposed())
			return Status.OK_STATUS;
		// One-element arrays let the anonymous Runnable below write the result, because captured
		// locals must be effectively final.
		final IStatus[] status = { RepositoryUtils.getInvalidStatus(getUrl().getText().trim()) };
		final URI[] userLocation = { getUserLocation() };
		// The checks run in order: empty text is required, unparseable text is invalid, text equal
		// to the initial text is OK, and a location equal to the original one is OK. Only other
		// locations are checked with validateReposLocation under a busy cursor.
		if (getUrl().getText().length() == 0)
			status[0] = new Status(IStatus.ERROR, Activator.PLUGIN_ID, MIMessages.ModularInstaller_URLRequired); 
		else if (userLocation[0] == null)
			status[0] = new Status(IStatus.ERROR, Activator.PLUGIN_ID, MIMessages.ModularInstaller_InvalidURL); 
		else if (initialURL.equals(getUrl().getText().trim()))
			status[0] = Status.OK_STATUS;
		else if (userLocation[0].equals(getOriginalLocation()))
			status[0] = Status.OK_STATUS;
		else {
			BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
				public void run() {
					status[0] = RepositoryUtils.validateReposLocation(userLocation[0]);
				}
			});
		}
		// A CANCEL result from repository validation closes the whole dialog.
		if (status[0].getSeverity() == IStatus.CANCEL)
			cancelPressed();
		setOkEnablement(status[0].isOK());
		updateStatus(status[0]);
		return status[0];
	}

	protected void updateButtonsEnableState(IStatus status) {
		// Hook called by StatusDialog.updateStatus; it enables OK for any status that is not an
		// error, such as a warning.
		setOkEnablement(!status.matches(IStatus.ERROR));
	}

	protected void setOkEnablement(boolean enable) {
		if (okButton == null || okButton.isDisposed())
			return;
		okButton.setEnabled(enable);
	}

	protected String getInitialLocationText() {
		// Default location text. It is preselected in the field, so typing replaces it.
		return "http://"; //$NON-NLS-1$
	}

	protected String getInitialNameText() {
		return "";
	}

	/**
	 * Null here, so in this class only the initial-text check can skip remote validation.
	 */
	protected URI getOriginalLocation() {
		return null;
	}

	protected Text createNameField(final Composite composite) {
		final Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(MIMessages.ModularInstaller_NameColumnTitle); 
		setNameTextField(new Text(composite, SWT.BORDER));
		getNameTextField().setText(getInitialNameText());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.ENTRY_FIELD_WIDTH);
		getNameTextField().setLayoutData(data);
		return getNameTextField();
	}

	protected Text createLocationField(final Composite composite) {
		final Label urlLabel = new Label(composite, SWT.NONE);
		urlLabel.setText(MIMessages.ModularInstaller_LocationLabel); 
		setUrl(new Text(composite, SWT.BORDER));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.ENTRY_FIELD_WIDTH);
		getUrl().setLayoutData(data);
		// Dropped URLs and files both land in the location field.
		DropTarget target = new DropTarget(getUrl(), DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK);
		Transfer[] types = new Transfer[] { URLTransfer.getInstance(), FileTransfer.getInstance() };
		target.setTransfer(types);
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// A dropped URL string is trimmed. For a file drop only the first path is used,
				// converted to a local URI string.
				if (event.data instanceof String) {
					getUrl().setText(((String) event.data).trim());
				} else if (event.data instanceof String[] && ((String[]) event.data).length > 0) {
					getUrl().setText(RepositoryUtils.makeLocalURIString(((String[]) event.data)[0]));
				}
			}
		});
		getUrl().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every keystroke revalidates, which may contact the repository under a busy
				// cursor.
				validateURL();
			}
		});

		// initialURL must be set before setText, because setText fires the modify listener.
		// validateURL calls initialURL.equals, which would throw NullPointerException if it were
		// still null.
		initialURL = getInitialLocationText();
		getUrl().setText(initialURL);
		// Selecting the whole text lets the first keystroke replace the default.
		getUrl().setSelection(0, getUrl().getText().length());
		return getUrl();
	}

	/**
	 * Set by createNameField and read by handleOk.
	 */
	private Text nameTextField;

	private Text url;

	public Text getNameTextField() {
		return nameTextField;
	}

	public void setNameTextField(Text nickname) {
		this.nameTextField = nickname;
	}

	public Text getUrl() {
		return url;
	}

	public void setUrl(Text url) {
		this.url = url;
	}
}
