/*
 * A modal dialog gathers the distinct categories of every given pack into a flat checkbox tree
 * and, on OK, stores the checked ones as a filter. Callers open the dialog and then apply
 * getPredicate() to packs. The predicate reads the shared selectedCategories set, so its answers
 * change whenever OK or Cancel rewrites that set.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs;

import com.ralvelor.s32ds.ext.rcp.jface.viewers.ContainerFilteredTree;
import com.ralvelor.s32ds.ext.rcp.utils.epl.viewers.ContainerFilteredCheckboxTreeViewer;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CategorySelectDialog extends Dialog {

	private static final int Y_SIZE = 330;
	private static final int X_SIZE = 330;

	private ContainerFilteredTree filteredTree;
	private final Collection<MIPackAgregator> modularAgregatorsPacks;
	private final Set<String> selectedCategories;
	/**
	 * This one instance holds a live reference to selectedCategories, so it reflects the latest
	 * dialog run. A pack passes when any of its categories was checked: with {A} selected,
	 * categories [B, A] pass and [B] fails.
	 */
	private final Predicate<MIPackAgregator> predicate = new Predicate<MIPackAgregator>() {
		@Override
		public boolean test(MIPackAgregator aggregator) {
			// With no categories selected every pack passes
			if (selectedCategories.isEmpty()) {
				return true;
			}
			// findFirst yields the first category that is in the selection; mapping it gives true,
			// and when no category matches the empty result becomes false.
			return aggregator.getPack().getCategories().stream().filter(selectedCategories::contains).findFirst()
					.map(Objects::nonNull).orElse(false);
		}
	};

	public CategorySelectDialog(Shell parentShell, Collection<MIPackAgregator> input) {
		super(parentShell);
		this.modularAgregatorsPacks = input;
		this.selectedCategories = new HashSet<>();
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// The shell grows only when its computed height is under 330; when it does, the width is
		// also set to 330, and a taller default size is left as it is.
		if (getShell().getSize().y < Y_SIZE) {
			getShell().setSize(X_SIZE, Y_SIZE);
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MIMessages.CategorySelectDialog_HardwareDialogFilter);

	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setFont(parent.getFont());
		createFilteredTreeViewer(composite);
		return parent;
	}

	private void createFilteredTreeViewer(Composite parent) {

		filteredTree = new ContainerFilteredTree(parent, SWT.BORDER);
		ContainerFilteredCheckboxTreeViewer viewer = filteredTree.getViewer();
		viewer.setContentProvider(new CategoryContentProvider());
		viewer.setLabelProvider(new CategoryLabelProvider());
		TreeViewer treeViewer = filteredTree.getViewer();
		// Categories are collected into a set, so one shared by several packs shows only once.
		treeViewer
				.setInput(modularAgregatorsPacks.stream().flatMap(pack -> pack.getPack().getCategories().stream()).collect(Collectors.toSet()));
	}

	private class CategoryLabelProvider extends LabelProvider {

		public String getText(Object element) {

			if (element instanceof String) {
				return (String) element;
			}

			return null;
		}
	}

	/**
	 * The tree is flat: getElements turns the collection input into an array, and no element has
	 * children or a parent.
	 */
	public class CategoryContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object inputElement) {

			if (inputElement instanceof Collection) {
				Collection<?> collection = (Collection<?>) inputElement;
				return collection.toArray();

			}
			return null;
		}

		@Override
		public Object[] getChildren(Object parentElement) {

			return null;
		}

		public Object getParent(Object element) {

			return null;
		}

		public boolean hasChildren(Object element) {

			return false;
		}
	}

	@Override
	protected void okPressed() {
		// Clearing first drops categories that were checked on an earlier OK but are now
		// unchecked. The cast holds because the tree elements are the pack categories set as
		// input.
		selectedCategories.clear();
		for (Object object : filteredTree.getViewer().getCheckedElements()) {
			selectedCategories.add((String) object);
		}
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		// Cancel empties the selection instead of restoring the earlier one, so afterwards the
		// predicate passes every pack.
		selectedCategories.clear();
		super.cancelPressed();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	public Predicate<MIPackAgregator> getPredicate() {
		return predicate;
	}
}
