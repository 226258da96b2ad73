package com.ralvelor.s32ds.tad.common.model.view.queues;

import com.ralvelor.s32ds.tad.common.model.view.generic.TadObject;

import java.util.List;

/**
 * Generic class which implements queues in the model. 
 */
public class GenericQueue extends TadObject {
	protected String name;
	protected long address;
	protected long head;
	protected long tail;
	protected long writeTo;
	protected long readFrom;
	protected long currentLength;
	protected long maxLength;
	protected int dataSize;
	protected int dataItemSize;
	
	/**
	 * This stays null until setData is called, because the constructor never fills it.
	 */
	protected List<GenericQueueData> data;
	
	/**
	 * Constructor.
	 */
	public GenericQueue(long address, String name, long maxLength, long currentLength, int dataItemSize, long head, long tail, long readFrom, long writeTo) {
		// Most parameters are long, so arguments passed in the wrong order still compile. The
		// order is address, name, maxLength, currentLength, dataItemSize, head, tail, readFrom,
		// writeTo.
		this.address = address;
		this.name = name;
		this.maxLength = maxLength; 
		this.currentLength = currentLength;
		this.dataItemSize = dataItemSize;
		this.head = head;
		this.tail = tail;
		this.readFrom = readFrom;
		this.writeTo = writeTo;
		
		// This is currentLength items times dataItemSize bytes, so 3 items of 4 bytes give 12. A
		// non-positive length or item size gives 0, and the long product is narrowed to int.
		this.dataSize = (int) ((currentLength > 0 && dataItemSize > 0) ? (currentLength * dataItemSize) : 0L);
	}
	
	/**
	 * Gets the name.
	 * 
	 * @return The name.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Gets the (virtual) address.
	 * 
	 * @return The address.
	 */
	public long getAddress() {
		return this.address;
	}
	
	/**
	 * Gets the head address of the queue.
	 * 
	 * @return The head address of the queue.
	 */
	public long getHead() {
		return this.head;
	}
	
	public long getTail() {
		return this.tail;
	}
	
	public long getWriteTo() {
		return this.writeTo;
	}
	
	public long getReadFrom() {
		return this.readFrom;
	}
	
	/**
	 * Gets the current length of the queue.
	 * 
	 * @return The current length of the queue.
	 */
	public long getCurrentLength() {
		return this.currentLength;
	}
	
	/**
	 * Gets the maximum items in the queue.
	 * 
	 * @return The maximum items in the queue.
	 */
	public long getMaxLength() {
		return this.maxLength;
	}
	
	/**
	 * Gets the data item size in the queue.
	 * 
	 * @return The data item size in the queue.
	 */
	public int getDataItemSize() {
		return this.dataItemSize;
	}
	
	/**
	 * Gets the data size in the queue.
	 * 
	 * @return The data size in the queue.
	 */
	public int getDataSize() {
		return this.dataSize;
	}
	
	/**
	 * Gets the list of data items in the queue.
	 * 
	 * @return The list of data items in the queue.
	 */
	public List<GenericQueueData> getData() {
		return this.data;
	}
	
	/**
	 * Sets/updates the data of the queue.
	 */
	public void setData(List<GenericQueueData> data) {
		// The list is stored as given, not copied.
		this.data = data;
	}
}
