package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui;

import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * A tab of the memory spaces view showing one rendering of a memory space.
 */
public class MemorySpaceViewTab extends CTabItem {

	private final IMemoryRendering rendering;

	public MemorySpaceViewTab(CTabFolder parent, int style, IMemoryRendering rendering) {
		super(parent, style);
		this.rendering = rendering;
	}

	/** The id of the tab's rendering type, as saved and restored with the view's memory spaces. */
	public String getRenderingId() {
		return rendering.getRenderingId();
	}

	@Override
	protected void checkSubclass() {
		// a tab that keeps its rendering
	}
}
