package com.ralvelor.swtools.utils.snippets;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Category entries for the Procedures tree
 * 
 */
public class SnippetCategory extends SnippetNode {
	/**
	 * children of this class
	 */
	List<SnippetNode> children = new ArrayList<SnippetNode>();

	/**
	 * @param name  Category name
	 * @param description Category description
	 */
	public SnippetCategory(
			String name, String description) {
		super(name, description);
	}

	/**
	 * @return the children
	 */
	public List<SnippetNode> getChildren() {
		return children;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(List<SnippetNode> children) {
		// The caller's list is kept, not copied, so later changes to it show up here. Every child
		// already in it gets this category as parent.
		this.children = children;
		this.children.forEach(ch -> ch.setParent(this));
	}

	/**
	 * 
	 * @param child node
	 */
	public void addChild(SnippetNode child) {
		children.add(child);
		child.setParent(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Children never enter the hash, which matches equals, since that also leaves the decision
		// to the superclass.
		result = prime * result;
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == null) {
			return false;
		}
		// instanceof also admits subclasses of SnippetCategory.
		if (obj instanceof SnippetCategory) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

}
