package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Content provider for bit fields.
 */
public class BitFieldsContentProvider implements IRegistersContentProvider {

	/** Collection of bit fields info */
	@NonNull
	private Collection<@NonNull BitFieldInfo> bitFieldsInfo;
	
	/**
	 * Constructor of bit fields content provider
	 */
	public BitFieldsContentProvider() {
		// Starts with an empty list that can still be changed.
		this(new ArrayList<@NonNull BitFieldInfo>());
	}
	
	/**
	 * Constructor of bit fields content provider
	 * @param bitFieldsInfo - Initial assessment Bit Fields info
	 */
	public BitFieldsContentProvider(@NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
		// Stores the given collection itself rather than a copy, so later changes made by the
		// caller show in getContent.
		this.bitFieldsInfo = bitFieldsInfo;
	}
	/**
	 * Sets Bit fields info
	 * @param bitFieldsInfo - Bit Fields info to be set
	 */
	public void setBitFieldsInfo (@NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
		this.bitFieldsInfo = bitFieldsInfo;
	}

	/**
	 * Returns the stored collection directly.
	 */
	@Override
	public @NonNull Collection<@NonNull BitFieldInfo> getContent() {
		return bitFieldsInfo;
	}

}
