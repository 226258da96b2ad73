package com.ralvelor.s32ds.tad.common.model.view.queues;

import com.ralvelor.s32ds.tad.common.view.items.TadItem;

/**
 * Generic abstract class which implements the tree children data items of data items in the
 * queue element in the view. 
 */
public abstract class GenericQueueDataTreeChildItem extends TadItem {
	protected TadItem parent;
	protected long address;
	protected long data;
	protected int size;
	
	/**
	 * Constructor.
	 * 
	 * @param parent The parent of this item.
	 * @param address The address in memory.
	 * @param data The value of the data.
	 * @param size The size of the data.
	 */
	public GenericQueueDataTreeChildItem(TadItem parent, long address, long data, int size) {
		// Every child passes the fixed id 1, while the parent item takes the queue data's id.
		super(1);
		
		// The parent is held here because getParent is overridden to return it.
		this.parent = parent;
		this.address = address;
		this.data = data;
		this.size = size;
	}
	
	/**
	 * Gets the data item parent.
	 * 
	 * @return The parent.
	 */
	@Override
	public TadItem getParent() {
		return this.parent;
	}
	
}
