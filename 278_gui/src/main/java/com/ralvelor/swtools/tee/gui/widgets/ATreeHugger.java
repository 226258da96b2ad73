package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Abstract class extending {@link CompositeWithHeader},
 * which contains a tree table viewer.
 */
public abstract class ATreeHugger extends CompositeWithHeader {

	@Nullable
	private static final URL EXPAND_ALL_ICON_URL = IToolsImages.getPluginIconUrl("org.eclipse.ui/icons/full/elcl16/expandall.png");

	@Nullable
	private static final URL COLLAPSE_ALL_ICON_URL = IToolsImages.getPluginIconUrl("org.eclipse.ui/icons/full/elcl16/collapseall.png");

	/**
	 * Stores information about expanded/collapsed state of a node.
	 */
	final StorageHelper storageHelper = new StorageHelper(7);

	/**
	 * Prefix to make the unique identification of the stored information about expanded/collapsed state of a node.
	 */
	final String treeNodeExpandedIdPrefix;

	/**
	 * Grid tree-like viewer for e.g. a list of modules with memory regions as each module's child node.
	 */
	@Nullable
	private GridTreeViewer treeViewer;

	/**
	 * Header title
	 */
	@Nullable
	protected Label titleLabel;

	/**
	 * Constructor.
	 *
	 * @param parentComposite {@link Composite}
	 * @param title String
	 * @param showExpandCollapseButtons boolean
	 */
	protected ATreeHugger(
			final Composite parentComposite,
			final String title,
			final boolean showExpandCollapseButtons) {
		super(parentComposite, title);

		// This abstract call runs while the superclass part of the object is built, before any
		// subclass field initializers. An implementation must not depend on its own instance
		// fields.
		treeNodeExpandedIdPrefix = getExpandIdPrefix();

		if (showExpandCollapseButtons) {
			// The buttons go on the toolbar that the super constructor has already made. No tree
			// viewer exists yet, so their listeners fetch it only when clicked.
			createExpandCollapseButtons();
		}
	}

	/**
	 * Returns expand tree node ID prefix.
	 *
	 * @return String
	 */
	protected abstract String getExpandIdPrefix();

	/**
	 * Refresh the tree viewer content.
	 */
	public void refresh() {
		requireTreeViewer().refresh();
	}

	/**
	 * Sets new input.
	 *
	 * @param input TreeNode[]
	 */
	public void setInput(final TreeNode[] input) {
		final GridTreeViewer treeViewerLoc = requireTreeViewer();
		treeViewerLoc.setInput(input);
		// This runs after setInput so the nodes exist in the viewer. Only the top-level input
		// nodes are restored, not their children.
		restoreExpandedState(treeViewerLoc, input);

		// Packing is deferred to a later turn of the UI thread's event loop, not done inside this
		// call.
		treeViewerLoc.getGrid().getDisplay().asyncExec(() -> {
			treeViewerLoc.getGrid().pack();
			treeViewerLoc.getGrid().requestLayout();
		});
	}

	/**
	 * Restores the expanded state of the modules in the tree node based on the stored information.
	 *
	 * @param viewer GridTreeViewer
	 * @param input TreeNode[]
	 */
	protected void restoreExpandedState(final GridTreeViewer viewer, final TreeNode[] input) {
		for (TreeNode node : input) {
			// This key must be built the same way as in storeExpandedState. A null name is
			// concatenated as the text "null". Because null names are never stored, such nodes
			// always load the default.
			final String id = UtilsText.toSnakeCase(treeNodeExpandedIdPrefix + getTreeNodeName(node));
			// Nodes with no stored state start expanded.
			final boolean expanded = storageHelper.loadBool(id, true);
			viewer.setExpandedState(node, expanded);
		}
	}

	/**
	 * Returns module's name.
	 *
	 * @param node TreeNode
	 * @return String or null if a module's name is not defined
	 */
	@Nullable
	protected abstract String getTreeNodeName(final TreeNode node);


	/**
	 * Returns the tree viewer; it must have been set before.
	 *
	 * @return GridTreeViewer
	 */
	public final GridTreeViewer requireTreeViewer() {
		// Throws NullPointerException if setTreeViewer has not been called yet.
		return Objects.requireNonNull(treeViewer);
	}

	/**
	 * Sets the title.
	 *
	 * @param text String
	 */
	public void setHeaderTitle(final String text) {
		// The field is copied to a local so the null check holds for the calls below.
		Label titleLabelLoc = this.titleLabel;
		if (titleLabelLoc != null) {
			titleLabelLoc.setText(text);
			titleLabelLoc.requestLayout();
		}
	}

	/**
	 * Sets the tree viewer.
	 *
	 * @param treeViewer GridTreeViewer
	 */
	protected final void setTreeViewer(final GridTreeViewer treeViewer) {
		this.treeViewer = treeViewer;

		// Every expand or collapse is persisted under the same key format that
		// restoreExpandedState reads.
		this.treeViewer.addTreeListener(new ITreeViewerListener() {

			@Override
			public void treeCollapsed(@Nullable final TreeExpansionEvent event) {
				storeExpandedState(event, false);
				resizeGrid();
			}

			@Override
			public void treeExpanded(@Nullable final TreeExpansionEvent event) {
				storeExpandedState(event, true);
				resizeGrid();
			}

			private void storeExpandedState(@Nullable final TreeExpansionEvent event, final boolean expanded) {
				if (event != null) {
					// Assumes every viewer element is a TreeNode. Any other element type causes a
					// ClassCastException here.
					final TreeNode node = (TreeNode) event.getElement();

					if (node != null) {
						final String id = getTreeNodeName(node);

						if (id != null) {
							storageHelper.saveBool(UtilsText.toSnakeCase(treeNodeExpandedIdPrefix + id), expanded);
						}
					}
				}
			}
		});
	}

	/**
	 * Create expand all and collapse buttons for the tree viewer.
	 */
	private void createExpandCollapseButtons() {
		final ToolItem btnExpandAll = new ToolItem(getToolBar(), SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(btnExpandAll, "com.ralvelor.swtools.tee.ExpandTreeNodesBtn");
		final URL expandAllIcon = EXPAND_ALL_ICON_URL;
		if (expandAllIcon != null) {
			btnExpandAll.setImage(UtilsImage.getImage(expandAllIcon));
		}
		btnExpandAll.setToolTipText(Messages.get().MemConfigView_ExpandAll_Tooltip);
		btnExpandAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final GridTreeViewer treeViewerLoc = requireTreeViewer();
				treeViewerLoc.expandAll();
				resizeGrid();
				if (OSDetect.isMac()) {
					treeViewerLoc.getGrid().requestLayout();
				}
			}
		});

		final ToolItem btnCollapseAll = new ToolItem(getToolBar(), SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(btnCollapseAll, "com.ralvelor.swtools.tee.CollapseTreeNodesBtn");
		final URL collapseAllIcon = COLLAPSE_ALL_ICON_URL;
		if (collapseAllIcon != null) {
			btnCollapseAll.setImage(UtilsImage.getImage(collapseAllIcon));
		}
		btnCollapseAll.setToolTipText(Messages.get().MemConfigView_CollapseAll_Tooltip);
		btnCollapseAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final GridTreeViewer treeViewerLoc = requireTreeViewer();
				treeViewerLoc.collapseAll();
				resizeGrid();
				if (OSDetect.isMac()) {
					treeViewerLoc.getGrid().requestLayout();
				}
			}
		});
	}

	/**
	 * Adjusts the grid's size to fill the whole visible space.
	 */
	protected void resizeGrid() {
		final GridTreeViewer viewer = requireTreeViewer();
		viewer.getGrid().pack();
		viewer.getGrid().requestLayout();
		// The Resize event is sent only when a scrolled composite is found. It makes that
		// composite react to the grid's new packed size.
		final ScrolledComposite scrollComp = ScrolledCompositeHelper.findScrolledComposite(getContentComposite());
		if (scrollComp != null) {
			scrollComp.notifyListeners(SWT.Resize, null);
		}
	}

	/**
	 * Returns true if any of the parent's children nodes is selected on the given set of items.
	 *
	 * @param parentNode TreeNode
	 * @param selection {@link GridItem}[]
	 * @return boolean
	 */
	public static boolean isChildSelected(final TreeNode parentNode, final GridItem[] selection) {
		final TreeNode[] childrenNodes = parentNode.getChildren();

		// A node without children can never have a selected child.
		if (childrenNodes == null) {
			return false;
		}

		// Only direct children are checked, not deeper descendants. Lookup relies on TreeNode
		// equals and hashCode.
		final Set<TreeNode> children = new HashSet<>(Arrays.asList(childrenNodes));

		for (final GridItem gridItem : selection) {
			final Object data = gridItem.getData();

			// Selected items whose data is not a TreeNode are ignored. An empty selection returns
			// false.
			if (data instanceof TreeNode) {
				final TreeNode treeNode = (TreeNode) data;

				if (children.contains(treeNode)) {
					return true;
				}
			}
		}
		return false;
	}
}
