package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * record wrapping an imgInd (in a tree)
 * and an optional description (to be used as a status bar message or a tooltip) */
public class ImgIndWithMsg  {
	/**
	 * (in a tree)
	 */
	int imgInd;
	/**
	 * (used as a status bar message or a tooltip)
	 */
	@Nullable String description;

	@Override
	public String toString() {
		// Prints the index alone, or index=description when a description exists, e.g. 3=Missing
		// value.
		return imgInd+(description!=null? "="+description : "");
	}

}
