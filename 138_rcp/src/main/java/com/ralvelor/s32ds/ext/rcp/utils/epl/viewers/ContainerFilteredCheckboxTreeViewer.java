package com.ralvelor.s32ds.ext.rcp.utils.epl.viewers;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * Container checked tree viewer that keeps the check state of elements a filter hides. The
 * checked elements are held apart from the tree items: checking an element checks all its
 * descendants, an element whose children are all checked is checked, and the state is put back
 * on the items each time the tree is refreshed or expanded.
 */
public class ContainerFilteredCheckboxTreeViewer extends ContainerCheckedTreeViewer {

	private final Set<Object> checkedElements = new LinkedHashSet<>();

	public ContainerFilteredCheckboxTreeViewer(Composite parent, int style) {
		super(parent, style);
		addCheckStateListener(event -> updateCheckedElements(event.getElement(), event.getChecked()));
		addTreeListener(new ITreeViewerListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				// The children items are created after this notification.
				getControl().getDisplay().asyncExec(() -> {
					if (!getControl().isDisposed()) {
						restoreCheckedElements();
					}
				});
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				// nothing to restore
			}
		});
	}

	@Override
	public boolean setChecked(Object element, boolean state) {
		updateCheckedElements(element, state);
		return super.setChecked(element, state);
	}

	@Override
	public void setCheckedElements(Object[] elements) {
		checkedElements.clear();
		for (Object element : elements) {
			updateCheckedElements(element, true);
		}
		super.setCheckedElements(elements);
	}

	/**
	 * @return the checked elements, the hidden ones included
	 */
	@Override
	public Object[] getCheckedElements() {
		return checkedElements.toArray();
	}

	@Override
	public boolean getChecked(Object element) {
		return checkedElements.contains(element);
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		restoreCheckedElements();
	}

	@Override
	protected void setExpanded(Item item, boolean expand) {
		super.setExpanded(item, expand);
		restoreCheckedElements();
	}

	private void restoreCheckedElements() {
		super.setCheckedElements(checkedElements.toArray());
	}

	private void updateCheckedElements(Object element, boolean checked) {
		ITreeContentProvider provider = getTreeContentProvider();
		updateSubtree(provider, element, checked);
		if (provider == null) {
			return;
		}
		for (Object parent = provider.getParent(element); parent != null; parent = provider.getParent(parent)) {
			if (checked && !allChecked(provider.getChildren(parent))) {
				break;
			}
			if (checked) {
				checkedElements.add(parent);
			} else {
				checkedElements.remove(parent);
			}
		}
	}

	private void updateSubtree(ITreeContentProvider provider, Object element, boolean checked) {
		if (checked) {
			checkedElements.add(element);
		} else {
			checkedElements.remove(element);
		}
		if (provider != null && provider.hasChildren(element)) {
			Object[] children = provider.getChildren(element);
			if (children != null) {
				for (Object child : children) {
					updateSubtree(provider, child, checked);
				}
			}
		}
	}

	private boolean allChecked(Object[] elements) {
		if (elements == null) {
			return false;
		}
		for (Object element : elements) {
			if (!checkedElements.contains(element)) {
				return false;
			}
		}
		return true;
	}

	private ITreeContentProvider getTreeContentProvider() {
		IContentProvider provider = getContentProvider();
		return provider instanceof ITreeContentProvider ? (ITreeContentProvider) provider : null;
	}
}
