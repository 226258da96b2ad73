/*
 * Shows a modal dialog that either activates a feature license from a code the user types or, in
 * the other mode, shows the installed code so it can be returned or refreshed. The activationMode
 * flag set at construction decides which buttons appear, whether the code field is editable and
 * what OK does. Online requests run in a CLLJob under a busy cursor, and the job's captured
 * LicenseException is rethrown afterwards. Offline requests pass a file path chosen in a save
 * dialog to the license service. A separate button loads an offline response. Errors are logged
 * and shown, and GetErrorContent shortens service messages first.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.LicenseChangeRequest;
import com.ralvelor.s32ds.rcp.license.core.LicenseCoreActivator;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ActivateWindow extends Dialog {

    /**
     * While this is true, the Refresh button is added in return mode.
     */
    private final static boolean ENABLE_REFRESH = true;
    private Text actIDText;
    private Button checkOffline;
    private Button btnLoadOfflineResponse;

    /**
     * True when activating a new code; false when showing and returning the installed one.
     */
    private final boolean activationMode;

    private final ExpectedFeature feature;

    public ActivateWindow(Shell parentShell, ExpectedFeature feature, boolean activationMode) {
        super(parentShell);
        this.feature = feature;
        this.activationMode = activationMode;
        setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
        // With blocking on, open() returns only after the dialog closes, so callers such as
        // requireLicense can read the return code.
        setBlockOnOpen(true);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        String featureLabel = feature.getLabel();
        newShell.setText(Messages.getString(activationMode ? "LicenseWindow_titleActivate" : "LicenseWindow_titleOpen", new String[] { featureLabel }));
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button only in activation mode; the Cancel call at the end passes
        // !activationMode, so in return mode Cancel becomes the default.
        if(activationMode) {
            createButton(parent, IDialogConstants.OK_ID, Messages.getString("LicenseWindow_activate", null), true);
        }
        else {
            createButton(parent, IDialogConstants.OK_ID, Messages.getString("LicenseWindow_return", null), false);
        }

        if (activationMode) {
            // JFace's default button handling acts only on the OK and Cancel ids, so the custom
            // ids at CLIENT_ID + 1 and + 2 rely entirely on their listeners.
            this.btnLoadOfflineResponse = createButton(parent, IDialogConstants.CLIENT_ID + 1, Messages.getString("LicenseWindow_activateLoadOffline", null), false);
            this.btnLoadOfflineResponse.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent event) {
                    processOfflineResponse();
                }
            });
        }
        else
            if (ENABLE_REFRESH) {
                Button btnRefresh = createButton(parent, IDialogConstants.CLIENT_ID + 2, Messages.getString("LicenseWindow_refresh", null), false);
                btnRefresh.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        CLLJob cllJob = new CLLJob() {
                            public void runCLL() throws LicenseException {
                                try {
                                    // Refreshes using the activation id currently stored for this
                                    // feature; errors are logged inside the job.
                                    LicenseUIActivator.getService().refresh(
                                            LicenseUIActivator.getService().fetchLicenseFeature(feature).getActivationId());
                                }
                                catch (LicenseException e) {
                                	LicenseCoreActivator.log(IStatus.ERROR, e.getMessage());
                                }
                            }
                        };
                        // showWhile runs the job on the calling UI thread and returns when it
                        // ends, so the exception check below sees its outcome.
                        BusyIndicator.showWhile(Display.getDefault(), cllJob);
                        if (cllJob.getException() != null) {
                        	LicenseCoreActivator.log(IStatus.ERROR, cllJob.getException().getMessage());
                            showError("Offline Activation error",cllJob.getException().getMessage());
                        }
                        // Calls Dialog's own okPressed, not this class's override, so the dialog
                        // closes with OK without sending a return request.
                        ActivateWindow.super.okPressed();
                    }
                });
            }

        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, !activationMode);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Two columns: the label and text share the first row, and the checkbox spans both columns
        // below them.
        Composite panel = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);

        GridLayout layout = new GridLayout(2, false);
        panel.setLayout(layout);

        panel.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label label = new Label(panel, SWT.NONE);
        label.setText("Software Activation Code: ");

        actIDText = new Text(panel, SWT.BORDER);
        String actId = "";
        // In return mode the field is filled with the stored activation id; if fetching it fails,
        // the field shows "error" and the failure is logged.
        if (!activationMode) {
            try {
                actId = LicenseUIActivator.getService().fetchLicenseFeature(this.feature).getActivationId();
            }
            catch (LicenseException e) {
                actId = "error";
            	LicenseCoreActivator.log(IStatus.ERROR, e.getMessage());
            }
        }
        actIDText.setText(actId);
        actIDText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        actIDText.setEditable(activationMode);

        this.checkOffline = new Button(panel, SWT.CHECK);
        GridData gdata = new GridData();
        gdata.horizontalSpan = 2;
        checkOffline.setLayoutData(gdata);
        checkOffline.setText(Messages.getString("LicenseWindow_activateGenerateOfflineRequest", null));

        return panel;
    }

    @Override
    protected void okPressed() {
        try {
            if (isOfflineMode()) {
                if (activationMode) {
                    // keep the dialog open so the offline response can be loaded
                    generateOfflineRequest(false);
                    return;
                }
                generateOfflineRequest(true);
                super.okPressed();
            }
            else {
                // The argument is true in return mode, so the same button returns the license
                // there.
                this.onlineRequest(!activationMode);
            }
            super.okPressed();
        }
        catch (Exception e) {
        	LicenseCoreActivator.log(IStatus.WARNING, e.getMessage());
            showError("Software Activation Code error",GetErrorContent(e.getMessage()));
        }
    }

    /**
     * Returns false without calling the service if the save dialog is cancelled. Otherwise the
     * trimmed code and chosen path go into an activation or return request, and the path is shown
     * to the user.
     */
    private boolean generateOfflineRequest(boolean returnLicense) throws LicenseException {
        FileDialog fDialog = new FileDialog(getShell(), SWT.SAVE);
        fDialog.setFileName("request.xml");
        // Makes the save dialog ask before replacing an existing request file.
        fDialog.setOverwrite(true);
        String path = fDialog.open();
        if (path == null) {
            return false;
        }

        String id = getUsersActivationId();
        if (!returnLicense) {
            // Activation goes through activate(), which returns before the status check because an
            // offline request is not a response.
            activate(LicenseChangeRequest.offlineActivationRequest(id, path));
        }
        else {
            LicenseUIActivator.getService().returnLicense(LicenseChangeRequest.offlineReturn(id, path));
        }
        MessageDialog.openInformation(getShell(), "Offline Request Generation", "Path to offline license request file: " + path);
        return true;
    }

    private String getUsersActivationId() {
       // Surrounding whitespace, as from pasting, is dropped; an empty field yields an empty id.
       return this.actIDText.getText().trim();
    }

    /**
     * Runs the activation or return inside a CLLJob and rethrows any LicenseException it caught,
     * so the caller's error handling applies.
     */
    private void onlineRequest(boolean returnLicense) throws LicenseException {
        CLLJob cllJob = new CLLJob() {

            public void runCLL() throws LicenseException {
                String id = getUsersActivationId();
                if (!returnLicense) {
                    LicenseChangeRequest request = LicenseChangeRequest.onlineActivation(id);
                    activate(request);
                }
                else {
                    LicenseUIActivator.getService().returnLicense(LicenseChangeRequest.onlineReturn(id));
                }
            }
        };
        BusyIndicator.showWhile(Display.getDefault(), cllJob);
        if (cllJob.getException() != null) {
            throw cllJob.getException();
        }
    }

    /**
     * Adapts a call that throws LicenseException to Runnable, whose run cannot throw checked
     * exceptions. Read getException only after run has returned; null means success. Other runtime
     * exceptions still propagate out of run.
     */
    private static abstract class CLLJob implements Runnable {

        private LicenseException exception = null;

        public void run() {
            try {
                runCLL();
            }
            catch (LicenseException ex) {
                this.exception = ex;
            }
        }

        public LicenseException getException() {
            return exception;
        }

        public abstract void runCLL() throws LicenseException;
    }

    private void showError(String title, String message) {
        MessageDialog.openError(getShell(), title, message);
    }

    /**
     * Sends the request, then checks that it enabled this feature, but only in activation mode and
     * only for online requests or offline responses. If the feature is still disabled, the user
     * may return the code over the channel the checkbox selects.
     */
    private void activate(LicenseChangeRequest request) throws LicenseException {
        LicenseUIActivator.getService().activate(request);
        if (!activationMode) {
            return;
        }
        if (isOfflineMode()) {
            // An offline request only produces a file, so the feature status cannot have changed
            // yet.
            if(!(request.isOfflineResponse()))
                return;
        }
        if (LicenseUIActivator.getService().fetchLicenseFeature(feature).getStatus().isEnabled()) {
            return;
        }
        // A code accepted by the service that still leaves this feature disabled is treated as a
        // code for another feature.
        if (MessageDialog.openQuestion(getShell(), "Feature NOT activated.", "Your Software Activation Code is for another feature. Do you want to return it?")) {
            if (isOfflineMode())
                generateOfflineRequest(true);
            else {
                onlineRequest(true);
            }
        }
    }

    private boolean isOfflineMode() {
        // Read at each call, so toggling the checkbox between actions changes the route taken.
        return this.checkOffline.getSelection();
    }

    /**
     * Cancelling the file dialog leaves this dialog open. Otherwise the file is loaded as an
     * offline response and the dialog closes, even after an error (which is shown first). Dialog's
     * okPressed is used so no further request is sent.
     */
    private void processOfflineResponse() {
        String path = new FileDialog(ActivateWindow.this.getShell(), SWT.OPEN).open();
        if (path == null) {
            return;
        }
        try {
            activate(LicenseChangeRequest.offlineActivationResponse(path));
        }
        catch (Exception e) {
        	LicenseCoreActivator.log(IStatus.ERROR, e.getMessage());
            showError("Offline Activation error",GetErrorContent(e.getMessage()));
        }
        super.okPressed();
    }

    /**
     * Returns the text between "errorString=" and ", flxActMajorErrorNo", e.g. "x errorString=Bad
     * code, flxActMajorErrorNo=7" gives "Bad code". Any other message, including one spanning
     * lines (since . skips line breaks), is returned whole.
     */
    public String GetErrorContent (String error){
    	String ErrorDescr = "";
    	Pattern pattern = Pattern.compile("^.*errorString=(.*), flxActMajorErrorNo.*$");
    	Matcher matches = pattern.matcher(error);

    	if (matches.find()){
    		ErrorDescr = matches.group(1);    		
    	}
    	else{
    		ErrorDescr = error;
    	}
    	return ErrorDescr;
     }
    
}
