package com.ralvelor.s32ds.ext.rcp.jface.viewers;

import com.ralvelor.s32ds.ext.rcp.utils.epl.viewers.ContainerFilteredCheckboxTreeViewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Filtered tree of check boxes in which checking a container checks its content; the check state
 * of the elements the filter hides is kept.
 */
public class ContainerFilteredTree extends FilteredTree {

	public ContainerFilteredTree(Composite parent, int treeStyle) {
		super(parent, treeStyle, new PatternFilter(), true, true);
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		return new ContainerFilteredCheckboxTreeViewer(parent, style);
	}

	@Override
	public ContainerFilteredCheckboxTreeViewer getViewer() {
		return (ContainerFilteredCheckboxTreeViewer) super.getViewer();
	}
}
