package com.ralvelor.swtools.common.ui.utils.swt.grid;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Class for {@link AbstractTreeViewer}s offering methods for storing the current expand state of the viewer, as well as
 * a method for expanding all items except for some.
 */
public class TreeExpandHelper
{
	private static final Logger LOGGER = LogManager.getLogger(TreeExpandHelper.class);

	private AbstractTreeViewer viewer;

	/**
	 * Instantiates the helper class.
	 *
	 * @param viewer
	 *                   the viewer associated to with we want to use the helper
	 */
	public TreeExpandHelper(AbstractTreeViewer viewer)
	{
		this.viewer = viewer;

	}

	/**
	 * Gets the expanded state of a tree viewer. Nodes saved in the state are the {@link #getAllElements() total set of
	 * nodes}.
	 *
	 * @return a node for saving and modifying the current expanded stated of this viewer
	 */
	public ExpandedState getExpandedState()
	{
		// Expanded elements come from the viewer; the collapsed set is every node the content
		// provider reaches minus those, so a node reachable more than once still appears only once
		// there.
		Collection<?> expandedElements = Arrays.asList(ArraysUtils.safeArray(viewer.getExpandedElements()));
		// All nodes are added to the collapsed set and then the expanded ones are removed from it.
		// This will give us the wrong result if we have a hash code that treats different nodes as the same node.
		HashSet<?> collapsedElements = new HashSet<>(getAllElements());
		collapsedElements.removeAll(expandedElements);
		return new ExpandedState(expandedElements, collapsedElements);
	}

	/**
	 * Shorthand for {@link #expandAllExcept(Collection)}.
	 *
	 * @param elements
	 *                     elements that should not be expanded, or fully expanded
	 * @see #expandAllExcept(Collection)
	 */
	public void expandAllExcept(Object[] elements)
	{
		// A null array throws NullPointerException from Arrays.asList.
		expandAllExcept(Arrays.asList(elements));
	}

	/**
	 * Expands items in the viewer, except for an exclusion list.
	 *
	 * @param elements
	 *                     list of elements which should <b>not</b> be fully expanded
	 */
	public void expandAllExcept(Collection<?> elements)
	{
		// Every reachable node not in the exclusion collection is expanded, leaves included. An
		// empty collection expands the whole tree.
		HashSet<?> toExpand = new HashSet<>(getAllElements());
		toExpand.removeAll(elements);
		viewer.setExpandedElements(toExpand.toArray());
	}


	/**
	 * Walks the whole tree through the content provider to collect all nodes. The nodes are returned in a
	 * breadth-first order.
	 *
	 * @return the set of all nodes
	 */
	public Collection<@Nullable Object> getAllElements()
	{
		// Stays empty when the content provider is not a tree provider or the viewer has no input.
		Collection<@Nullable Object> nodes = new ArrayList<>();
		IContentProvider contentProvider = viewer.getContentProvider();
		if (!(contentProvider instanceof ITreeContentProvider))
		{
			LOGGER.severe(TreeExpandHelper.class.getSimpleName() + " is meant for " + ITreeContentProvider.class.getSimpleName() + " content providers only");
			return nodes;
		}
		ITreeContentProvider treeContentProvider = (ITreeContentProvider) contentProvider;
		Object input = viewer.getInput();
		if (input == null)
			return nodes;
		Object[] rootNodes = ArraysUtils.safeArray(treeContentProvider.getElements(input));
		// pop takes from the head and addAll appends to the tail, so the deque works as a FIFO
		// queue and gives breadth-first order. The content provider must describe a finite tree,
		// because no visited set is kept.
		Deque<@Nullable Object> nodesToInspect = new LinkedList<>(Arrays.asList(rootNodes));
		while (!nodesToInspect.isEmpty())
		{
			@Nullable
			Object node = nodesToInspect.pop();
			// Null nodes are recorded but never asked for children. A node reached twice is added
			// twice.
			nodes.add(node);
			if (null != node)
			{
				Object[] children = ArraysUtils.safeArray(treeContentProvider.getChildren(node));
				nodesToInspect.addAll(Arrays.asList(children));
			}
		}
		return nodes;
	}

}
