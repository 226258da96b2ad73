/*
 * Offers the sub-folders under a root folder as a tree and lets the user pick exactly one of them.
 * The content provider turns each Path into its sorted sub-directories. The label provider shows
 * each folder's last name segment with the workbench's shared folder icon. The constructor wires
 * both providers to the root and sets a validator that accepts a selection only when it is a
 * single Path. After the dialog closes, getSelectedFolder reads the chosen folder.
 */
package com.ralvelor.s32ds.ext.rcp.jface;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Selects one folder of the file system among the folders under a root folder.
 */
public class FolderSelectionDialog extends ElementTreeSelectionDialog {

	/**
	 * Plug-in id given to the statuses that the selection validator returns.
	 */
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.rcp.jface"; //$NON-NLS-1$

	/**
	 * Gives the sub-folders of a folder, sorted by name.
	 */
	private static final class FolderContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// The root input is listed like any folder, so the top level of the tree holds the
			// root's sub-folders, not the root itself.
			return getChildren(inputElement);
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			// Non-Path elements and paths that are not directories have no children, so they show
			// as leaves.
			if (!(parentElement instanceof Path) || !Files.isDirectory((Path) parentElement)) {
				return new Object[0];
			}
			try (Stream<Path> children = Files.list((Path) parentElement)) {
				// sorted() uses Path's natural order. The stream is closed by try-with-resources,
				// which releases the open directory.
				return children.filter(Files::isDirectory).sorted().toArray();
			} catch (IOException e) {
				// A folder that cannot be listed shows as empty instead of failing the tree.
				return new Object[0];
			}
		}

		@Override
		public Object getParent(Object element) {
			return element instanceof Path ? ((Path) element).getParent() : null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Lists the folder's entries each time it is asked, so this costs a directory read per
			// node.
			return getChildren(element).length > 0;
		}
	}

	private static final class FolderLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {
			// getFileName is null for a file system root such as "/", so the whole path text is
			// shown instead.
			Path fileName = ((Path) element).getFileName();
			return fileName != null ? fileName.toString() : element.toString();
		}

		@Override
		public Image getImage(Object element) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
	}

	/**
	 * @param root the folder whose sub-folders are offered
	 */
	public FolderSelectionDialog(Shell parent, String title, String message, Path root) {
		super(parent, new FolderLabelProvider(), new FolderContentProvider());
		setTitle(title);
		setMessage(message);
		setInput(root);
		setAllowMultiple(false);
		// An ERROR status keeps OK disabled, so OK only works while exactly one Path is selected.
		setValidator(selection -> selection.length == 1 && selection[0] instanceof Path
				? new Status(IStatus.OK, BUNDLE_ID, "") //$NON-NLS-1$
				: new Status(IStatus.ERROR, BUNDLE_ID, "")); //$NON-NLS-1$
	}

	/**
	 * @return the folder chosen, null when none was
	 */
	public Path getSelectedFolder() {
		Object result = getFirstResult();
		// Null after a cancel, when there is no result.
		return result instanceof Path ? (Path) result : null;
	}
}
