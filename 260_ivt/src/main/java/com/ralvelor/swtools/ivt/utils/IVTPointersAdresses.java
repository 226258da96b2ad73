package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;

/**
 * The address interval [start, end) taken by the image a (non-reserved) IVT pointer points to,
 * with the node of that pointer. The scene keeps one per pointer to check overlaps.
 */
public class IVTPointersAdresses {

	private final long startAddress;
	private final long endAddress;
	@NonNull
	private final IVTPointerNode ivtPointerNode;

	public IVTPointersAdresses(long startAddress, long endAddress, @NonNull IVTPointerNode ivtPointerNode) {
		this.startAddress = startAddress;
		this.endAddress = endAddress;
		this.ivtPointerNode = ivtPointerNode;
	}

	public long getStartAddress() {
		return startAddress;
	}

	/**
	 * @return the end address, exclusive
	 */
	public long getEndAddress() {
		return endAddress;
	}

	public @NonNull IVTPointerNode getIvtPointerNode() {
		return ivtPointerNode;
	}
}
