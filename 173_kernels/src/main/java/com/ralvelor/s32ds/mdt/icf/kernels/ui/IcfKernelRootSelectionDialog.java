/*
 * A modal dialog for choosing a kernel root folder, either under a VSDK variable or from the file
 * system starting at a project variable, and returning it as a string. Callers use getDirectory,
 * which opens the dialog and returns the chosen path, or null on cancel. Both browse buttons pass
 * their result to setDirectory, which stores the path and writes it into the read-only text field.
 * The field's modify listener then runs validate, which consults the optional validator and
 * updates the dialog status, and StatusDialog disables OK while that status is an error. Failures
 * to resolve a variable path are logged and shown in an error dialog.
 */
package com.ralvelor.s32ds.mdt.icf.kernels.ui;

import com.ralvelor.s32ds.ext.rcp.jface.DialogWidgetsUtil;
import com.ralvelor.s32ds.ext.rcp.jface.FolderSelectionDialog;
import com.ralvelor.s32ds.ext.rcp.jface.ValueValidator;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.mdt.icf.kernels.internal.ui.IcfKernelsUiActivator;
import com.ralvelor.s32ds.mdt.icf.kernels.internal.ui.Messages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class IcfKernelRootSelectionDialog extends StatusDialog {

    /**
     * May be null, in which case every directory, including null, gets an OK status.
     */
    private final ValueValidator<String> validator;
    /**
     * Its path is the start folder of the VSDK browser, and chosen folders are stored relative to
     * it.
     */
    private final RcpVariable vsdkVariable;
    /**
     * Its path is the start folder of the file system browser, and chosen folders are stored
     * relative to it.
     */
    private final RcpVariable projectVariable;

    private Text directoryField;
    private Button vsdkButton;
    private Button fileSystemButton;

    /**
     * The last value passed to setDirectory and the value getDirectory returns; stays null until a
     * default or a selection is set.
     */
    private String directory;
    private String defaultDirectory;

    public IcfKernelRootSelectionDialog(Shell parent, ValueValidator<String> validator,
            RcpVariable vsdkVariable, RcpVariable projectVariable) {
        // A null default leaves the field empty, so the dialog opens with OK disabled.
        this(parent, validator, vsdkVariable, projectVariable, null);
    }

    public IcfKernelRootSelectionDialog(Shell parent, ValueValidator<String> validator,
            RcpVariable vsdkVariable, RcpVariable projectVariable, String defaultDirectory) {
        super(parent);
        setTitle(Messages.IcfKernelRootSelectionDialog_select_kernel_root);
        setStatusLineAboveButtons(true);
        this.validator = validator;
        this.vsdkVariable = vsdkVariable;
        this.projectVariable = projectVariable;
        this.defaultDirectory = defaultDirectory;
    }

    /**
     * Use {@link #getDirectory()} to open this dialog.
     */
    @Override
    @Deprecated
    public int open() {
        // Calling open always throws; getDirectory opens the dialog through super.open instead.
        throw new IllegalStateException("use getDirectory method");
    }

    /**
     * Opens this dialog and returns its result.
     *
     * @return selected root or {@code null} if dialog was canceled
     */
    public String getDirectory() {
        // JFace dialogs block on open by default, so this returns only after the user closes the
        // dialog.
        if (super.open() != Window.OK) {
            return null;
        }

        return this.directory;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        parent = (Composite) super.createDialogArea(parent);
        Composite composite = new Group(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(gridData);
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(Messages.IcfKernelRootSelectionDialog_kernel_root);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.BEGINNING;
        label.setLayoutData(gridData);

        directoryField = new Text(composite, SWT.BORDER);
        // The field cannot be edited, so its text changes only through setDirectory, and each
        // change fires the modify listener below.
        directoryField.setEnabled(false);
        directoryField.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                validate();
            }
        });
        gridData = new GridData();
        gridData.widthHint = 600;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = GridData.FILL;
        directoryField.setLayoutData(gridData);

        if (defaultDirectory != null) {
            // This fires the modify listener and validates once, but that status is overwritten
            // further down.
            setDirectory(defaultDirectory);
        }

        // create compositional row for buttons
        Composite buttonComposite = new Composite(composite, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalAlignment = SWT.END;
        gridData.horizontalAlignment = SWT.END;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        buttonComposite.setLayoutData(gridData);
        // Two equal-width columns, one for each browse button.
        layout = new GridLayout(2, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.numColumns = 2;
        buttonComposite.setLayout(layout);

        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;

        vsdkButton = DialogWidgetsUtil.createPushButton(
                buttonComposite,
                Messages.IcfKernelRootSelectionDialog_browse_vsdk,
                gridData);
        vsdkButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleBrowseVsdkButtonPressed();
            }
        });

        gridData = new GridData();
        gridData.horizontalAlignment = SWT.FILL;
        gridData.grabExcessHorizontalSpace = true;

        fileSystemButton = DialogWidgetsUtil.createPushButton(
                buttonComposite,
                Messages.IcfKernelRootSelectionDialog_browse_from_file_system,
                gridData);
        fileSystemButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleBrowseFileSystemButtonPressed();
            }
        });

        // Starts with an error status, which makes StatusDialog disable OK until validate()
        // reports OK. This replaces the status the default directory got when it was set above,
        // so it is validated again.
        updateStatus(IcfKernelsUiActivator.getInstance().createError(null));
        // Without this, a valid default would keep OK disabled until the user picked a folder
        // again.
        if (defaultDirectory != null) {
            validate();
        }

        setHelpAvailable(false);

        return composite;
    }

    @SuppressWarnings("restriction")
    protected void handleBrowseVsdkButtonPressed() {
        try {
            FolderSelectionDialog dialog = new FolderSelectionDialog(
                    getShell(),
                    Messages.IcfKernelRootSelectionDialog_select_kernel_root_from_vsdk,
                    Messages.IcfKernelRootSelectionDialog_choose_folder_with_kernels,
                    RcpVariables.INSTANCE.getPath(vsdkVariable));
            // Cancelling keeps the previous directory and status.
            if (dialog.open() != Window.OK) {
                return;
            }

            // The stored value is relative to the VSDK variable, not an absolute path.
            setDirectory(RcpVariables.INSTANCE.relativize(vsdkVariable, dialog.getSelectedFolder()));
        } catch (CoreException e) {
            notifyPathError(e);
        }
    }

    private void handleBrowseFileSystemButtonPressed() {
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        try {
            dialog.setFilterPath(RcpVariables.INSTANCE.getPath(projectVariable).toString());
            dialog.setText(Messages.IcfKernelRootSelectionDialog_select_kernel_root_from_file_system);
            dialog.setMessage(Messages.IcfKernelRootSelectionDialog_choose_folder_with_kernels);

            // Returns null when the user cancels, which leaves the current directory untouched.
            String directory = dialog.open();
            if (directory != null) {
                setDirectory(RcpVariables.INSTANCE.relativize(projectVariable, directory));
            }
        } catch (CoreException e) {
            notifyPathError(e);
        }
    }

    private void setDirectory(String path) {
        this.directory = path;

        // The raw value is stored even when blank: for "   " the field is cleared, but directory
        // keeps "   " and that is what the validator sees. Clearing the field text when it is
        // already empty does not fire a modify event, so no revalidation happens in that case.
        if (isEmpty(path)) {
            directoryField.setText("");
        } else {
            directoryField.setText(path);
        }
    }

    /**
     * Validates whether the selected kernel directory is valid.
     * Updates the status of this dialog accordingly.
     */
    public void validate() {
        if (validator != null) {
            // Receives the raw stored value, which may be null or blank.
            IStatus validationStatus = validator.validate(directory);
            if (!validationStatus.isOK()) {
                // Any non-OK status, including a warning, is shown as it is, but only an error
                // status disables OK.
                updateStatus(validationStatus);
                return;
            }
        }

        // Reached when there is no validator or it returned OK, which clears any earlier error and
        // enables OK.
        updateStatus(Status.OK_STATUS);
    }

    private static boolean isEmpty(String text) {
        // For example, null, "" and "  " all count as empty, while " a " does not.
        return (text == null) || (text.trim().isEmpty());
    }

    private void notifyPathError(CoreException e) {
        // The status is logged first and then shown to the user; the dialog stays open, and the
        // directory is unchanged.
        IcfKernelsUiActivator.getInstance().log(e.getStatus());
        ErrorDialog.openError(getShell(),
                Messages.IcfKernelRootSelectionDialog_error,
                Messages.IcfKernelRootSelectionDialog_cannot_resolve_path,
                e.getStatus());
    }
}
