/*
 * Paints a translucent light blue region with a dark gray outline between a start point and an end
 * point. It saves and restores the GC's alpha and both colors around the drawing. Unlike the
 * single-cell tool, it stores the caller's Point objects themselves and getStart and getEnd return
 * them, so the caller and the tool share those points. The tool stays inactive until
 * setActive(true) is called.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.ui.UIResourceManager;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class SelectCellRegionDrawTool extends ScenarioDrawTool {

	/**
	 * Alpha 100 out of SWT's 0 to 255 scale makes the fill partly transparent, so the cells
	 * beneath stay visible.
	 */
	public static final int SELECT_REGION_ALPHA = 100;
	private static class GcState {
		public int alpha;
		/**
		 * Null colors are skipped when applied, both for the tool's own colors and for the saved
		 * ones.
		 */
		public @Nullable Color bgColor, fgColor;
	}
	
	private GcState savedState = new GcState();
	private GcState toolState = new GcState();
	private boolean active;
	private Point start = new Point(0, 0);
	private Point end = new Point(0, 0);

	public SelectCellRegionDrawTool() {
		toolState.alpha = SELECT_REGION_ALPHA;
		toolState.bgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_BLUE);
		toolState.fgColor = Activator.getDefault().getColor(UIResourceManager.ColorId.DARK_GRAY);
	}
	
	@Override
	public void drawTool(final GC gc) {
		gc.setAlpha(toolState.alpha);
		if(toolState.bgColor != null)
			gc.setBackground(toolState.bgColor);
		if(toolState.fgColor != null)
			gc.setForeground(toolState.fgColor);
		
		// Width and height are end minus start; they are negative when the end lies left of or
		// above the start.
		gc.fillRectangle(start.x, start.y, end.x-start.x, end.y-start.y);
		gc.drawRectangle(start.x, start.y, end.x-start.x, end.y-start.y);
	}
	
	public Point getEnd() {
		return end;
	}
	
	public Point getStart() {
		return start;
	}
	
	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void restoreState(final GC gc) {
		gc.setAlpha(savedState.alpha);
		if(savedState.bgColor != null)
			gc.setBackground(savedState.bgColor);
		if(savedState.fgColor != null)
			gc.setForeground(savedState.fgColor);
	}

	@Override
	public void saveState(final GC gc) {
		savedState.alpha = gc.getAlpha();
		savedState.bgColor = gc.getBackground();
		savedState.fgColor = gc.getForeground();
	}
	
	public void setActive(final boolean _active) {
		active = _active;
	}
	
	public void setEnd(final Point _end) {
		end = _end;
	}
	
	public void setStart(final Point _start) {
		start = _start;
	}

}
