package com.ralvelor.s32ds.tad.common.model.view.queues;

import com.ralvelor.s32ds.tad.common.view.items.TadItem;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * Generic abstract class which implements queue data items in the view. 
 */
public abstract class GenericQueueDataItem extends TadItem {	
	protected GenericQueueData queueData;
	protected List<GenericQueueDataTreeChildItem> treeChildren;
	
	/**
	 * Constructor.
	 */
	public GenericQueueDataItem(GenericQueueData data) {
		// createChildItem is called from this constructor, before the subclass's fields are
		// initialized, so implementations must not depend on their own instance state.
		super(data.getId());
		
		this.queueData = data;	
		this.treeChildren = new LinkedList<GenericQueueDataTreeChildItem>();
		
		if (data.hasData()) {
			int offset = 0;
			for (long dataItem : data.getData()) {
				// Child addresses step by the item size from the base address. Base 0x1000 with
				// size 4 gives 0x1000, 0x1004 and so on.
				long address = data.getAddress() + offset * data.getSize();
				offset++;
				
				// A null child is skipped, but the offset has already advanced, so later children
				// keep their addresses.
				Optional.ofNullable(createChildItem(this, address, dataItem, data.getSize())).ifPresent(item -> {
					treeChildren.add(item);
				});
			}
		}
	}
	
	@Override
	public List<? extends TadItem> getTreeChildren() {
		return treeChildren;
	}
	
	/**
	 * Gets the item queuedata. 
	 * 
	 * @return GenericQueueData object.
	 */
	public GenericQueueData getQueueData() {
		return this.queueData;
	}
	
	/**
	 * Creates a child item not in this method, but in another place. This will prepare
	 * the model for handling such a kind of data item.
	 * 
	 * @param parent The parent of this item.
	 * @param address The address in memory.
	 * @param data The value of the data.
	 * @param size The size of the data.
	 * @return The tree child data item.
	 */
	public abstract GenericQueueDataTreeChildItem createChildItem(TadItem parent, long address, long data,
			int size);
}
