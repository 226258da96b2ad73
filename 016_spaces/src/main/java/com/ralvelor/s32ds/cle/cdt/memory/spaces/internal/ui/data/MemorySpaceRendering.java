package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import org.eclipse.debug.internal.ui.views.memory.renderings.HexIntegerRendering;

/**
 * The hexadecimal rendering of a memory space's memory block, and the base of the other memory
 * space renderings, which change how the bytes are shown and parsed.
 */
@SuppressWarnings("restriction")
public class MemorySpaceRendering extends HexIntegerRendering {

	/**
	 * @param id
	 *            the id of the rendering type
	 */
	public MemorySpaceRendering(String id) {
		super(id);
	}
}
