package com.ralvelor.s32ds.cle.uct.ui.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Category class which groups one or more of {@link WrapperType}
 *
 */
public class Category {

	private String name;
	private List<Category> children = new ArrayList<Category>();
	private List<WrapperType> items = new ArrayList<WrapperType>();
	private Category parent;

	/**
	 * get the category name
	 *
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * get the category sub categories
	 *
	 * @return children
	 */
	public List<Category> getChildren() {
		return children;
	}

	/**
	 * get the parent category
	 *
	 * @return parent
	 */
	public Category getParent() {
		return parent;
	}

	/**
	 * set the parent category
	 *
	 * @param parent
	 */
	public void setParent(Category parent) {
		this.parent = parent;
	}

	/**
	 * set the category name
	 *
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get the list of WrapperType objects associated with this category
	 *
	 * @return items
	 */
	public synchronized List<WrapperType> getItems() {
		// Returns the backing list itself, not a copy. Callers add items to the category through
		// it.
		return items;
	}

	/**
	 * Check if the element is tagged external.
	 *
	 * @return true if it is tagged, false otherwise
	 */
	public boolean isExternal() {
		// The category's own items are checked first.
		for (WrapperType it: items) {
			if (it.isExternal()) {
				return true;
			}
		}
		// Children are searched only when the category has a non-empty name. An unnamed category
		// reports only its own items.
		if (name != null && !name.isEmpty()) {
			for (Category it: children) {
				if (it.isExternal()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets the first element from the top level category. If the latter is
	 * empty, it searches through the children from left to right until
	 * the first non-null element is found.
	 *
	 * @return first element
	 */
	public WrapperType getFirstElement() {
		// Search is depth-first. The category's own items take precedence over any child. Returns
		// null only when the whole subtree holds no items.
		if (items.isEmpty()) {
			for (Category it: children) {
				WrapperType first = it.getFirstElement();
				if (first != null) {
					return first;
				}
			}
			return null;
		} else {
			return items.get(0);
		}
	}

	@Override
	public int hashCode() {
		// A named category hashes by name only, matching equals, which compares names.
		if (name != null) {
			return name.hashCode();
		}
		return getChildren().hashCode() + getItems().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Equal when the other category has a non-null name equal to this one's. Otherwise only
		// the same instance is equal.
		if (obj instanceof Category && ((Category) obj).getName() != null) {
			Category cat = (Category) obj;
			return cat.getName().equals(this.name);
		}
		return super.equals(obj);
	}
	
	@Override
	public String toString() {
		return name;
	}
}
