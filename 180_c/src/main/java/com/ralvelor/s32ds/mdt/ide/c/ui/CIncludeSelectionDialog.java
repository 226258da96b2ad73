/*
 * Modal dialog for choosing one C header to include, from the workspace or from the file system,
 * and storing it as a path that starts with a variable. The path text is read-only: only the two
 * browse handlers change the choice, through setFile, and the resulting text change runs validate,
 * which turns the optional validator's verdict into the dialog status. Callers must use getFile
 * instead of open, and okPressed asks for confirmation before accepting a non-OK status.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.ext.rcp.jface.ConfirmationDialog;
import com.ralvelor.s32ds.ext.rcp.jface.DialogWidgetsUtil;
import com.ralvelor.s32ds.ext.rcp.jface.ValueValidator;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.ext.rcp.variables.RcpWorkspaceLocVariable;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.MdtCUiActivator;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class CIncludeSelectionDialog extends StatusDialog {

	private Text fileField;
	/**
	 * Chosen include path, which the caller may preset; validate checks this field and getFile
	 * returns it, not the text widget.
	 */
	private String file;
	private Button workspaceButton;
	private Button fileSystemButton;
	private final ValueValidator<String> validator;
	/**
	 * Variable whose path is the starting folder of the file system browser and the base that
	 * chosen files are made relative to.
	 */
	private final RcpVariable vsdkVariable;

	public CIncludeSelectionDialog(Shell parent, ValueValidator<String> validator, RcpVariable vsdkVariable, String file) {
		super(parent);
		setTitle(Messages.CIncludeSelectionDialog_select_include);
		setStatusLineAboveButtons(true);

		this.validator = validator;
		this.vsdkVariable = vsdkVariable;
		this.file = file;
	}

	public CIncludeSelectionDialog(Shell parent, ValueValidator<String> validator, RcpVariable vsdkVariable) {
		this(parent, validator, vsdkVariable, null);
	}

	@Deprecated
	@Override
	public int open() {
		// Blocked so that callers cannot open the dialog without getting the chosen file back;
		// getFile calls super.open instead.
		throw new IllegalStateException("Use getFile method"); //$NON-NLS-1$
	}

	/**
	 * 
	 * @return {@code null} if cancelled
	 */
	public String getFile() {
		// Cancel gives null even if a file was chosen, since only OK keeps the selection.
		if (super.open() != Dialog.OK) {
			return null;
		}
		return file;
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
		label.setText(Messages.CIncludeSelectionDialog_add_include_file);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		label.setLayoutData(gridData);

		fileField = new Text(composite, SWT.BORDER);
		// A preset path is shown before the modify listener is added, so filling it in here runs
		// no validation.
		if (file != null) {
			fileField.setText(file);
		}
		// Disabled so that the path can only come from the browse buttons, which keeps it in the
		// variable-based form they produce.
		fileField.setEnabled(false);
		fileField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		gridData = new GridData();
		gridData.widthHint = 600;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		fileField.setLayoutData(gridData);

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		buttonComposite.setLayoutData(gridData);
		layout = new GridLayout(2, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 2;
		buttonComposite.setLayout(layout);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		workspaceButton = DialogWidgetsUtil.createPushButton(buttonComposite,
				Messages.CIncludeSelectionDialog_browse_workspace,
				gridData);
		workspaceButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowseWorkspaceButtonPressed();
			}
		});

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		fileSystemButton = DialogWidgetsUtil.createPushButton(buttonComposite,
				Messages.CIncludeSelectionDialog_browse_file_system,
				gridData);
		fileSystemButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleBrowseFileSystemButtonPressed();
			}
		});

		// Starts in an error state, so StatusDialog disables OK until a browse sets a file and
		// validation replaces this status.
		updateStatus(MdtCUiActivator.getInstance().createError(null));
		setHelpAvailable(false);

		return composite;
	}

	protected void handleBrowseWorkspaceButtonPressed() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(),
				new WorkbenchLabelProvider(),
				new WorkbenchContentProvider());
		dialog.setTitle(Messages.CIncludeSelectionDialog_select_include_from_workspace);
		dialog.setMessage(Messages.CIncludeSelectionDialog_select_include_to_add);
		dialog.setEmptyListMessage(Messages.CIncludeSelectionDialog_no_file_to_select);
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));

		// Stays empty if collecting fails; the filter then hides everything, and the dialog shows
		// the failure message instead.
		List<IFile> collectFiles = Collections.emptyList();
		try {
			collectFiles = WorkspaceResources.collectFiles(new String[] {"h", "hpp"}); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			dialog.setMessage(e.getStatus().getMessage());
			MdtCUiActivator.getInstance().log(e.getStatus());
		}
		// header files plus all their parent folders up to the project
		Set<IResource> resources = new HashSet<>();
		// For example, a file proj/inc/a.h adds a.h, the folder inc and the project proj, so the
		// tree can expand down to each header but shows no other resources.
		for (IFile file : collectFiles) {
			resources.addAll(collect(file));
		}

		dialog.setAllowMultiple(false);
		dialog.setInitialSelection(null);
		dialog.setValidator(new ISelectionStatusValidator() {
			@Override
			public IStatus validate(Object[] selection) {
				// Only a file can be confirmed; selecting a folder or a project keeps OK disabled
				// and shows a prompt to pick a file.
				if (selection == null || selection.length == 0 || !(selection[0] instanceof IFile)) {
					return MdtCUiActivator.getInstance().createError(Messages.CIncludeSelectionDialog_select_a_file);
				}
				return MdtCUiActivator.OK_STATUS_EMPTY_MSSAGE;
			}
		});
		dialog.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return resources.contains(element);
			}
		});
		if (dialog.open() == Dialog.OK) {
			IResource resource = (IResource) dialog.getFirstResult();
			// Stored as the project-relative portable path with a workspace-location variable for
			// the project in front; for example, inc/a.h in project proj is combined with a
			// variable for proj.
			RcpWorkspaceLocVariable projectVariable = new RcpWorkspaceLocVariable(resource.getProject().getName());
			setFile(RcpVariables.INSTANCE.prependVariable(projectVariable, resource.getProjectRelativePath().toPortableString()));
		}
	}

	private void handleBrowseFileSystemButtonPressed() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setText(Messages.CIncludeSelectionDialog_select_include_from_file_system);
		dialog.setFilterNames(new String[] {
			Messages.CIncludeSelectionDialog_includes_filter_name,
			Messages.CIncludeSelectionDialog_all_files_filter_name});
		// The extension patterns pair with the filter names above by position: the first shows .h
		// and .hpp files, the second shows all files.
		dialog.setFilterExtensions(new String[] {"*.h;*.hpp", "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Resolving the variable's path, or relativizing the chosen file, can throw a
			// CoreException; notifyPathError then logs it and shows it, and the current file stays
			// as it was.
			dialog.setFilterPath(RcpVariables.INSTANCE.getPath(vsdkVariable).toString());
			String file = dialog.open();
			if (file != null) {
				setFile(RcpVariables.INSTANCE.relativize(vsdkVariable, file));
			}
		} catch (CoreException e) {
			notifyPathError(e);
		}
	}

	private void setFile(String arg) {
		// The field is set before the text because setting the text fires validate, which reads
		// the field; null or blank input stays in the field as given but blanks the text.
		this.file = arg;
		if (arg == null || arg.trim().isEmpty()) {
			fileField.setText(""); //$NON-NLS-1$
		} else {
			fileField.setText(arg);
		}
	}

	public void validate() {
		if (validator != null) {
			// A non-OK status is shown as it is: under StatusDialog an error disables OK, while a
			// warning still lets the user press it. With no validator, every path counts as OK.
			IStatus validationStatus = validator.validate(file);
			if (!validationStatus.isOK()) {
				updateStatus(validationStatus);
				return;
			}
		}
		updateStatus(Status.OK_STATUS);
	}

	private static Collection<IResource> collect(IFile file) {
		List<IResource> result = new ArrayList<>();
		// Walks up from the file, adding each resource, and stops after adding the project, or
		// earlier if a parent is null.
		for (IResource resource = file; resource != null; resource = resource.getParent()) {
			result.add(resource);
			if (resource instanceof IProject) {
				break;
			}
		}
		return result;
	}

	private void notifyPathError(CoreException e) {
		MdtCUiActivator.getInstance().log(e.getStatus());
		ErrorDialog.openError(getShell(), Messages.CIncludeSelectionDialog_error,
				Messages.CIncludeSelectionDialog_cannot_resolve_path, e.getStatus());
	}

	@Override
	protected void okPressed() {
		IStatus status = getStatus();
		// A non-OK status that still reached OK, such as a warning, needs confirmation; if the
		// user declines, the dialog stays open. The prompt text is the one the define editor also
		// uses.
		if (!status.isOK() && !ConfirmationDialog.confirmContinuation(status, Messages.CDefineEditorDialog_continue_anyway)) {
			return;
		}
		super.okPressed();
	}

}
