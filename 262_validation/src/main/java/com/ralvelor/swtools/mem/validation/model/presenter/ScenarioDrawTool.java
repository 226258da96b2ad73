/*
 * Base for GC overlays: draw wraps the subclass's painting between saveState and restoreState so
 * the tool's GC settings do not leak into later drawing.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import org.eclipse.swt.graphics.GC;

public abstract class ScenarioDrawTool {

	public abstract void restoreState(final GC gc);
	public abstract void saveState(final GC gc);
	
	public abstract void drawTool(final GC gc);
	
	public abstract boolean isActive();

	public void draw(final GC gc) {
		saveState(gc);
		drawTool(gc);
		restoreState(gc);
	}
}
