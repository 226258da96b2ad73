package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the workspace resource tree: the input is the array of root resources (the open
 * projects), and a container's children are its accessible members, folders and files.
 */
public class ResourceSelectionTreeContentProvider implements ITreeContentProvider {

	private static final Object[] NO_CHILDREN = new Object[0];

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IContainer && ((IContainer) parentElement).isAccessible()) {
			try {
				return ((IContainer) parentElement).members();
			} catch (CoreException e) {
				return NO_CHILDREN;
			}
		}
		return NO_CHILDREN;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof IResource) {
			return ((IResource) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
