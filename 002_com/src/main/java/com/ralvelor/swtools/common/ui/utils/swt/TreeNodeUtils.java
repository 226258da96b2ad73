package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeNode;

/**
 * Utility methods for {@link TreeNode}.
 */
@NonNullByDefault
public class TreeNodeUtils {

	/**
	 * @return The root node of the given tree node.
	 */
	public static TreeNode getRootNode(final TreeNode item) {
		// A node without a parent is its own root.
		TreeNode result = item;
		TreeNode parent = result.getParent();

		while (parent != null) {
			result = parent;
			parent = result.getParent();
		}

		return result;
	}

	/**
	 * Remove a {@link TreeNode} from its parent's children list.
	 *
	 * @param node The Node to remove from its parent's children's list.
	 * @return 'true' if the node was a child of its parent and has been removed from its parent's children's list, 'false' if the node's
	 *           parent was null or the node was not a child of parent.
	 */
	public static boolean detachFromParent(final TreeNode node) {
		final TreeNode parentNode = node.getParent();
		if (parentNode != null) {
			final TreeNode[] children = parentNode.getChildren();
			// A parent that has no children array cannot contain the node, so the result is false.
			if (children != null) {
				// Only the parent's children array is replaced. The node's own parent reference is
				// not cleared here.
				final TreeNode[] newChildren = ArraysUtils.remove(children, node);
				parentNode.setChildren(newChildren);
				// The result is true only when the array actually got shorter.
				return children.length != newChildren.length;
			}
		}
		return false;
	}

	/**
	 * @param viewer the viewer to be inspected
	 * @return all data objects that are attached to the current viewers selection (if any) by unboxing all {@link TreeNode}s and gathering
	 *         their values.
	 */
	public static List<Object> getNodeValuesFromSelection(final StructuredViewer viewer) {
		final List<Object> result = new ArrayList<>();
		final List<TreeNode> nodes = getSelectedTreeNodes(viewer);
		nodes.forEach(treeNode -> {
			final Object value = treeNode.getValue();
			// Nodes with a null value are skipped, so the result can be shorter than the
			// selection.
			if (value != null) {
				result.add(value);
			}
		});
		return result;
	}

	/**
	 * @param viewer the viewer to be inspected
	 * @return all {@link TreeNode}s that are attached to the current viewers selection
	 */
	public static List<TreeNode> getSelectedTreeNodes(final StructuredViewer viewer) {
		final List<TreeNode> result = new ArrayList<>();
		final IStructuredSelection treeSelection = viewer.getStructuredSelection();
		final Iterator<?> nodes = treeSelection.iterator();
		while (nodes.hasNext()) {
			final Object node = nodes.next();
			// Selected elements that are not TreeNodes are ignored. An empty selection yields an
			// empty list.
			if (node instanceof TreeNode) {
				result.add((TreeNode) node);
			}
		}
		return result;
	}

}
