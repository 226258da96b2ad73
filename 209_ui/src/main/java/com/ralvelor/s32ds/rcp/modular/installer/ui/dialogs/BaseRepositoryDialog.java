/*
 * Provides a status dialog with a name field and a location field, and validates the location text
 * on every change. The result becomes the dialog status and enables or disables the OK button.
 * createLocationField adds a modify listener and drag-and-drop, so typed, dropped and
 * programmatically set text all pass through validateURL. On OK, handleOk validates once more and
 * captures the trimmed name and the parsed location, which getName and getLocation return
 * afterwards. Subclasses change the starting texts and the location accepted without a check
 * through three protected getters.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BaseRepositoryDialog extends StatusDialog {

	private static final String INITIAL_LOCATION = "https://"; //$NON-NLS-1$
	private static final String INITIAL_TEXT_NAME = ""; //$NON-NLS-1$

	private Text nameTextField;
	private Text url;
	private URI location;
	private String name;
	private Button okButton;
	private String initialURL;

	public BaseRepositoryDialog(Shell parentShell) {
		super(parentShell);
		setTitle(MIMessages.ModularInstaller_NameAndLocationDialogTitle);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The OK button is kept so validateURL can enable or disable it. It stays null while
		// createDialogArea runs, because JFace builds the button bar after the dialog area.
		okButton = createButton(parent, OK, IDialogConstants.OK_LABEL, true);
		createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		initializeDialogUnits(composite);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginTop = convertVerticalDLUsToPixels(4);
		setNameTextField(createNameField(composite));
		setUrl(createLocationField(composite));
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());
		Dialog.applyDialogFont(composite);
		return composite;
	}

	@Override
	protected void okPressed() {
		// The dialog closes only when handleOk reports an OK status.
		if (handleOk())
			super.okPressed();
	}

	protected boolean handleOk() {
		IStatus status = validateURL();
		// Location and name are captured whether or not the status is OK, so getLocation can hold
		// null after an unparsable entry.
		location = getUserLocation();
		name = getNameTextField().getText().trim();
		return status.isOK();
	}

	protected URI getUserLocation() {
		return RepositoryUtils.locationFromString(getUrl().getText().trim());
	}

	public URI getLocation() {
		return location;
	}

	public String getName() {
		return name;
	}

	protected IStatus validateURL() {
		// With no live location field there is nothing to check, so OK is reported.
		if (getUrl() == null || getUrl().isDisposed())
			return Status.OK_STATUS;
		// A one-element array lets the Runnable passed to BusyIndicator store its result in a
		// local variable.
		final IStatus[] status = new IStatus[1];
		status[0] = RepositoryUtils.getInvalidStatus(getUrl().getText().trim());
		final URI userLocation = getUserLocation();

		// Checks run in this order: empty text, then a location that cannot be parsed, then the
		// repository check. Each of these replaces the status computed from getInvalidStatus.
		if (getUrl().getText().length() == 0) {
			status[0] = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", //$NON-NLS-1$
					MIMessages.ModularInstaller_URLRequired);
		} else if (userLocation == null) {
			status[0] = new Status(IStatus.ERROR, "com.ralvelor.s32ds.rcp.modular.installer.ui", //$NON-NLS-1$
					MIMessages.ModularInstaller_InvalidURL);
		} else {

			if (initialURL.equals(getUrl().getText().trim()))
				status[0] = Status.OK_STATUS;

			// A location equal to getOriginalLocation skips validateReposLocation. The base
			// version returns null, so here every parsed location is checked while a busy cursor
			// shows.
			if (userLocation.equals(getOriginalLocation())) {
				status[0] = Status.OK_STATUS;
			} else {
				BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
					@Override
					public void run() {
						status[0] = RepositoryUtils.validateReposLocation(userLocation);
					}
				});
			}
		}

		// A CANCEL severity from the checks closes the whole dialog.
		if (status[0].getSeverity() == IStatus.CANCEL)
			cancelPressed();

		// The guard is needed because the first validation runs from createLocationField, before
		// the button bar exists.
		if (okButton != null && !okButton.isDisposed())
			okButton.setEnabled(status[0].isOK());
		updateStatus(status[0]);
		return status[0];
	}

	protected String getInitialLocationText() {
		return INITIAL_LOCATION;
	}

	protected String getNameText() {
		return INITIAL_TEXT_NAME;
	}

	protected URI getOriginalLocation() {
		return null;
	}

	protected Text createNameField(Composite parent) {
		Label nameLabel = new Label(parent, SWT.NONE);
		nameTextField = new Text(parent, SWT.BORDER);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		nameLabel.setText(MIMessages.ModularInstaller_NameColumnTitle);
		data.widthHint = convertHorizontalDLUsToPixels(200);
		nameTextField.setLayoutData(data);

		nameTextField.setText(getNameText());
		return nameTextField;
	}

	protected Text createLocationField(Composite parent) {
		Label urlLabel = new Label(parent, SWT.NONE);
		url = new Text(parent, SWT.BORDER);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = convertHorizontalDLUsToPixels(200);
		urlLabel.setText(MIMessages.ModularInstaller_LocationLabel);
		url.setLayoutData(data);

		// A dropped URL arrives as a String and is used as is after trimming. Dropped files arrive
		// as a String[], and only the first path is turned into a local URI.
		DropTarget target = new DropTarget(url, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
		target.setTransfer(new Transfer[] { URLTransfer.getInstance(), FileTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				if (event.data instanceof String) {
					url.setText(((String) event.data).trim());
				} else if (event.data instanceof String[] && ((String[]) event.data).length > 0) {
					url.setText(RepositoryUtils.makeLocalURIString(((String[]) event.data)[0]));
				}
			}
		});

		// The listener is registered before the initial setText, so the starting text is validated
		// as well.
		url.addModifyListener(e -> validateURL());

		// initialURL must be assigned before setText fires the modify listener, because
		// validateURL compares the field against it.
		initialURL = getInitialLocationText();
		getUrl().setText(initialURL);
		// Selecting the whole starting text lets typing replace it at once.
		getUrl().setSelection(0, getUrl().getText().length());

		return getUrl();
	}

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
