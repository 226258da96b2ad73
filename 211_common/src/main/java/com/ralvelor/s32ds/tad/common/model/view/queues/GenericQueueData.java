package com.ralvelor.s32ds.tad.common.model.view.queues;

import com.ralvelor.s32ds.tad.common.model.Auxiliary;

import java.math.BigInteger;
import java.util.List;

/**
 * Generic class which implements data items in the queue. 
 */
public class GenericQueueData {
	/**
	 * The number of bytes to read in each 32-bit read access.
	 */
	public static final int BYTES_TO_READ = 4;
	
	private final int id;
	private final long address;
	private final List<Long> listData;
	private final int size;
	private final BigInteger rawData;
	
	/**
	 * Constructor.
	 */
	public GenericQueueData(int id, long address, int size, List<Long> data) {
		this.id = id;
		this.address = address;
		this.size = size;
		this.listData = data;
		
		// The constructor calls data.size(), so data must be non-null even though hasData allows
		// for null.
		BigInteger _rawData = new BigInteger("0");
		for (int i = 0; i < data.size(); i++) {
			String itemStrVal = Long.toString(data.get(i));
			// Items are concatenated with the first item most significant, each shifted by size
			// bytes. Size 1 with data [0x12, 0x34] gives 0x1234. A negative item is or'ed in as a
			// negative BigInteger, which makes the result negative.
			_rawData = _rawData.shiftLeft(size*8).or(new BigInteger(itemStrVal));
		}
		
		this.rawData = _rawData;
	}
	
	/**
	 * Gets the id.
	 * 
	 * @return The id.
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * Gets the address.
	 * 
	 * @return The address.
	 */
	public long getAddress() {
		return this.address;
	}
	
	/**
	 * Gets the size of the data.
	 * 
	 * @return The size of the data.
	 */
	public int getSize() {
		return this.size;
	}
	
	/**
	 * Whether or not there is relevant data. 
	 * 
	 * @return Whether or not there is relevant data. 
	 */
	public boolean hasData() {
		if (listData == null || listData.isEmpty()) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Gets the 32-bit data.
	 * 
	 * @return The 32-bit data.
	 */
	public List<Long> getData() {
		return this.listData;
	}
	
	/**
	 * Returns the data as a readable string.
	 * 
	 * @param type The way the data will be converted to string.
	 * @return The data as readable string.
	 */
	public String toString(GenericQueueDataType type) {
		StringBuilder builder = new StringBuilder();
		
		switch(type) {
		
			case BINARY:
				// Binary and decimal output drop leading zeros, unlike hexadecimal.
				builder.append(rawData.toString(2));
				break;
			
			case DECIMAL:
				builder.append(String.format("%d", rawData));
				break;
			
			case HEXADECIMAL:
				// The width is two hex digits per byte across all items, so 2 items of 4 bytes
				// give the format 0x%016x.
				String formatStr = new StringBuilder("0x%0").append(2*listData.size()*size).append('x').toString();
				builder.append(String.format(formatStr, rawData));
				break;
				
			case ASCII:
				for (long number : listData) {
					// ASCII output is built from each item separately at the item size, not from
					// rawData.
					builder.append(Auxiliary.toASCII(number, getSize()));
				}
				break;
			// Any other type yields an empty string.
			default:
		}
		
		return builder.toString();
	}
}
