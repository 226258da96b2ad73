package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Filtered tree (a filter text above a tree) whose tree has check boxes.
 */
public class CheckboxFilteredTree extends FilteredTree {

    /**
     * @param parent parent composite
     * @param treeStyle style of the tree (check boxes are always added)
     * @param filter filter of the tree items by the filter text
     */
    public CheckboxFilteredTree(final Composite parent, final int treeStyle, final PatternFilter filter) {
        super(parent, treeStyle, filter, true, true);
    }

    @Override
    protected TreeViewer doCreateTreeViewer(final Composite parent, final int style) {
        return new CheckboxTreeViewer(parent, style);
    }

    /**
     * @return the viewer of the tree with check boxes
     */
    public CheckboxTreeViewer getCheckboxTreeViewer() {
        return (CheckboxTreeViewer) getViewer();
    }
}
