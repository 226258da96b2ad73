package com.ralvelor.s32ds.ext.ide.ui.dialogs;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Element tree selection dialog that can show a filter text above the tree: only the elements
 * whose label matches the text, and their ancestors, stay in the tree.
 */
public class FilteringElementTreeSelectionDialog extends ElementTreeSelectionDialog {

	private final boolean filtering;

	/**
	 * @param filtering true to show the filter text, false for a plain tree
	 */
	public FilteringElementTreeSelectionDialog(Shell parent, ILabelProvider labelProvider,
			ITreeContentProvider contentProvider, boolean filtering) {
		super(parent, labelProvider, contentProvider);
		this.filtering = filtering;
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		if (!filtering) {
			return super.doCreateTreeViewer(parent, style);
		}
		FilteredTree filteredTree = new FilteredTree(parent, style, new PatternFilter(), true, true);
		filteredTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		return filteredTree.getViewer();
	}
}
