package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of {@link IRegistersContentProvider} interface providing BitField data.
 *
 */
public class BitFieldsContentProvider implements IRegistersContentProvider {
	
	@NonNull
	private Collection<@NonNull BitFieldInfo> bitFieldsInfo;
	
	/**
	 * Default constructor
	 */
	public BitFieldsContentProvider() {
		// The default content is an empty, mutable list.
		this(new ArrayList<>());
	}
	
	/**
	 * Create provider with bitFieldsInfo as content (returned items)
	 * 
	 * @param bitFieldsInfo the bit fields info
	 */
	public BitFieldsContentProvider(@NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
		// The collection is kept by reference, not copied. Later changes by the caller show up in
		// getContent.
		this.bitFieldsInfo = bitFieldsInfo;
	}
	
	/**
	 * Sets the bitFieldsInfo for this instance
	 * 
	 * @param bitFieldsInfo the bit fields info
	 */
	public void setBitFieldsInfo(@NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
		// This replaces the reference, and getContent returns the new collection from then on.
		this.bitFieldsInfo = bitFieldsInfo;
	}

	@Override
	public @NonNull Collection<@NonNull BitFieldInfo> getContent() {
		return bitFieldsInfo;
	}

}
