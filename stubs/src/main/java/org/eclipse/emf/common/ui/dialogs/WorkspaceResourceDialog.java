// Stand-in for EMF's WorkspaceResourceDialog (org.eclipse.emf.common.ui, not served by Maven Central): a
// workspace tree from which the user picks files.
package org.eclipse.emf.common.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class WorkspaceResourceDialog extends ElementTreeSelectionDialog {

	public WorkspaceResourceDialog(Shell parent) {
		super(parent, new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		setInput(ResourcesPlugin.getWorkspace().getRoot());
	}

	/**
	 * Lets the user pick existing workspace files; returns them, or an empty array when the dialog is cancelled.
	 */
	public static IFile[] openFileSelection(Shell parent, String title, String message, boolean allowMultipleSelection,
			Object[] initialSelection, List<ViewerFilter> viewerFilters) {
		WorkspaceResourceDialog dialog = new WorkspaceResourceDialog(parent);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setAllowMultiple(allowMultipleSelection);
		if (initialSelection != null) {
			dialog.setInitialSelections(initialSelection);
		}
		if (viewerFilters != null) {
			for (ViewerFilter filter : viewerFilters) {
				dialog.addFilter(filter);
			}
		}
		dialog.setValidator(selection -> {
			for (Object o : selection) {
				if (!(o instanceof IFile)) {
					return Status.error("Select files only");
				}
			}
			return selection.length == 0 ? Status.error("Select a file") : Status.OK_STATUS;
		});
		List<IFile> files = new ArrayList<>();
		if (dialog.open() == OK && dialog.getResult() != null) {
			for (Object o : dialog.getResult()) {
				if (o instanceof IFile) {
					files.add((IFile) o);
				}
			}
		}
		return files.toArray(new IFile[0]);
	}

}
