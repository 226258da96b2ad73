package com.ralvelor.swtools.utils.snippets;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Entry of the Procedures tree: a {@link SnippetCategory} or a {@link SnippetInfo}.
 * 
 */
public abstract class SnippetNode {
	/**
	 * name of the entry
	 */
	private final String name;
	/**
	 * description of the entry
	 */
	private final String description;
	/**
	 * category holding this entry, null for a top-level entry
	 */
	private @Nullable SnippetNode parent;

	/**
	 * @param name  Entry name
	 * @param description Entry description
	 */
	protected SnippetNode(String name, String description) {
		this.name = name;
		this.description = description;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the category holding this entry, null for a top-level entry
	 */
	public @Nullable SnippetNode getParent() {
		return parent;
	}

	/**
	 * @param parent the category holding this entry; set by {@link SnippetCategory#addChild(SnippetNode)}
	 */
	public void setParent(@Nullable SnippetNode parent) {
		this.parent = parent;
	}

	/**
	 * The parent does not enter the hash, matching equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(name, description);
	}

	/**
	 * Entries are equal when they have the same name and description; the parent is not compared.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SnippetNode)) {
			return false;
		}
		SnippetNode other = (SnippetNode) obj;
		return name.equals(other.name) && description.equals(other.description);
	}

	@Override
	public String toString() {
		return name;
	}
}
