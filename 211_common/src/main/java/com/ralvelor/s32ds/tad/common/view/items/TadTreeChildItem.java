package com.ralvelor.s32ds.tad.common.view.items;

/**
 * This class is a template for all {@link TadItem} elements that need to be displayed as
 * children of another {@link TadItem}.
 */
public abstract class TadTreeChildItem extends TadItem {

	/** Parent of the TadItem */
	protected TadItem parent;

	/** Contains the first part of information of the item */
	protected String key;

	/** Contains the second part of information of the item */
	protected String value;

	/**
	 * This method constructor sets the parent of this item and calls the superclass
	 * constructor to set the index in the list to the item; this member is final
	 * to avoid jumping order when elements are replaced
	 *
	 * @param parent : parent of the TadItem
	 * @param index  : index in the list to the item
	 */
	public TadTreeChildItem(final TadItem parent, final int index, final String key, final String value) {
		super(index);
		// The parent may be null. In that case isParent() reports this child as a top-level item.
		// The key and value are stored as given, without checks.
		this.parent = parent;
		this.key = key;
		this.value = value;
	}

	/** Returns the item's parent. If the parent doesn't exist, it will return null.*/
	@Override
	public TadItem getParent() {
		return parent;
	}
}
