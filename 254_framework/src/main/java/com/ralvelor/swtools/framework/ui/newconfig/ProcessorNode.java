package com.ralvelor.swtools.framework.ui.newconfig;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * Grouping node of the processor tree, such as a category ("Processors", "Boards") or a processor
 * series. Its children come from a supplier, which is asked on every {@link #getChildren()} call.
 * Two nodes are equal when their names and IDs are equal, so a node built again (e.g. for a tree
 * path to select) matches the one in the tree.
 */
public class ProcessorNode implements Comparable<ProcessorNode> {

	private final String name;
	private final String id;
	private Supplier<Object[]> childrenSupplier;

	/**
	 * Creates a node without children whose ID is its name.
	 *
	 * @param name label of the node
	 */
	public ProcessorNode(String name) {
		this(name, name, () -> new Object[0]);
	}

	/**
	 * @param name label of the node
	 * @param id ID of the node, e.g. the series
	 * @param childrenSupplier gives the children of the node
	 */
	public ProcessorNode(String name, String id, Supplier<Object[]> childrenSupplier) {
		this.name = name;
		this.id = id;
		this.childrenSupplier = childrenSupplier;
	}

	/**
	 * @return label of the node
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return ID of the node
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param childrenSupplier gives the children of the node
	 */
	public void setChildrenSupplier(Supplier<Object[]> childrenSupplier) {
		this.childrenSupplier = childrenSupplier;
	}

	/**
	 * @return children of the node, freshly asked from the supplier
	 */
	public Object[] getChildren() {
		return childrenSupplier.get();
	}

	/**
	 * Orders by name, then by ID.
	 */
	@Override
	public int compareTo(ProcessorNode other) {
		int result = name.compareTo(other.name);
		return result != 0 ? result : id.compareTo(other.id);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProcessorNode)) {
			return false;
		}
		ProcessorNode other = (ProcessorNode) obj;
		return name.equals(other.name) && id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, id);
	}

	@Override
	public String toString() {
		return name;
	}
}
