/*
 * Outlines the selected cell with a rectangle 4 pixels wide, saving and restoring only the GC line
 * width around the drawing. Position and size are copied into the tool's own points, so later
 * changes to the caller's Point objects do not move the outline. The tool always reports itself
 * active.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public class SelectCellDrawTool extends ScenarioDrawTool {

	public static final int SEL_CELL_LINE_WIDTH = 4;
	private static class GcState {
		public int lineWidth;
	}
	
	private GcState savedState = new GcState();
	private GcState toolState = new GcState();
	private Point cellPos = new Point(0, 0);
	private Point cellSize = new Point(0, 0);
	
	public SelectCellDrawTool() {
		toolState.lineWidth = SEL_CELL_LINE_WIDTH;
	}
	
	@Override
	public void drawTool(final GC gc) {
		gc.setLineWidth(toolState.lineWidth);
		gc.drawRectangle(cellPos.x, cellPos.y, cellSize.x, cellSize.y);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void restoreState(final GC gc) {
		gc.setLineWidth(savedState.lineWidth);
	}

	@Override
	public void saveState(final GC gc) {
		savedState.lineWidth = gc.getLineWidth();
	}

	public void setCellPos(final Point _cellPos) {
		cellPos.x = _cellPos.x;
		cellPos.y = _cellPos.y;
	}

	public void setCellSize(final Point _cellSize) {
		cellSize.x = _cellSize.x;
		cellSize.y = _cellSize.y;
	}

}
