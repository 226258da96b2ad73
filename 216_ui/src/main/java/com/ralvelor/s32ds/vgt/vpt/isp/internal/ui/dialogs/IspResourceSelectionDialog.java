/*
 * Shows the open workspace projects as a tree and lets the user pick either one file with an
 * accepted extension or one folder or project, depending on the mode given at construction. Before
 * the tree is filled, each project is refreshed from disk so newly generated content appears. The
 * validator enables OK only for a single selection of the right kind, and the caller reads the
 * choice through the getter matching the mode.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.dialogs;

import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.IspUiUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class IspResourceSelectionDialog extends ElementTreeSelectionDialog {

	public enum RESOURCE_TYPE {

		FILE, FOLDER
	};

	/**
	 * Shared error status with an empty message: it disables OK without showing text.
	 */
	private static final IStatus STATUS_ERROR = new Status(IStatus.ERROR, IspUiUtil.BUNDLE_ID, 0, "", null); //$NON-NLS-1$
	private final String[] extensions;
	private final RESOURCE_TYPE resType;

	private final ISelectionStatusValidator validator = new ISelectionStatusValidator() {

		@Override
		public IStatus validate(Object[] selection) {
			if (selection.length == 1) {
				if (resType == RESOURCE_TYPE.FILE) {
					if (selection[0] instanceof IFile) {
						// With extensions {"gdt"}, a file named a.gdt passes, while a file without
						// an extension yields a null extension and fails.
						if (checkExtension(((IFile) selection[0]).getFileExtension())) {
							return Status.OK_STATUS;
						}
					}
				} else if (resType == RESOURCE_TYPE.FOLDER) {
					if (selection[0] instanceof IContainer) {
						return Status.OK_STATUS;
					}
				}
			}
			return STATUS_ERROR;
		}
	};

	public IspResourceSelectionDialog(String title, String message, String[] type) {
		this(title, message, type, RESOURCE_TYPE.FOLDER);
	}

	public IspResourceSelectionDialog(String title, String message, String[] type, RESOURCE_TYPE typeResource) {
		super(Display.getDefault().getActiveShell(),
				WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider(),
				new ResourceSelectionTreeContentProvider());
		this.extensions = type;
		this.resType = typeResource;
		setTitle(title);
		setMessage(message);
		// Runs after setMessage, so a refresh error reported by computeInput replaces the caller's
		// message.
		setInput(computeInput());
		setValidator(validator);
	}

	/**
	 * @return root objects of project
	 */
	private Object[] computeInput() {
		// retrieve all projects
		final IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		// Refresh projects because newly generated files and projects are
		// created
		for (int i = 0; i < projects.length; i++) {
			// A project that cannot be refreshed is still listed; only its error text is shown.
			try {
				projects[i].refreshLocal(IProject.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				setMessage(e.getMessage());
			}
		}
		// Refresh workspace to see new projects
		try {
			// Depth one suffices to pick up projects newly added to the workspace root.
			ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_ONE, null);
		} catch (CoreException e) {
			setMessage(e.getMessage());
		}
		// retrieve all open projects
		List<IProject> openProjects = new ArrayList<>(projects.length);
		for (int i = 0; i < projects.length; i++) {
			if (projects[i].isOpen()) {
				openProjects.add(projects[i]);
			}
		}
		return openProjects.toArray();
	}

	/**
	 * @param ext is the extension to check
	 * @return true if supported
	 */
	private boolean checkExtension(String ext) {
		// Compares the file's own extension, not the configured list.
		if ("*".equals(ext)) { //$NON-NLS-1$
			return true;
		}
		for (int i = 0; i < extensions.length; i++) {
			if (extensions[i].equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the selected container by user
	 */
	public IContainer getSelectedProject() {
		Object[] result = getResult();
		// Null when the dialog was cancelled, when the mode is FILE, or when the first element is
		// not a container.
		if (result != null && resType == RESOURCE_TYPE.FOLDER) {
			if (result.length > 0 && result[0] instanceof IContainer) {
				return (IContainer) result[0];
			}
		}
		return null;
	}

	/**
	 * @return the selected file by user
	 */
	public IFile getSelectedFiles() {
		Object[] result = getResult();
		// Mirror of getSelectedProject for FILE mode; only the first selected element is returned.
		if (result != null && resType == RESOURCE_TYPE.FILE) {
			if (result.length > 0 && result[0] instanceof IFile) {
				return (IFile) result[0];
			}
		}
		return null;
	}
}
