/*
 * Contract for a figure that renders one VTable with SWT. Implementations report their size and
 * offset and map between points and cells. They refresh their contents for one cell, for a cell's
 * golden or skip content, or for all cells, and they can mark the running cell. They paint through
 * draw, given a paint event, a box, a highlight flag and a results count. JSPresentation creates
 * one per table and calls draw, updateCellContents and setRunningCell.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

public interface IDisplayFigure
{

    public static final int X_IDENT = 3;
    public static final int Y_IDENT = 1;

    public boolean reset();
    
    public VTable getModel();

    public Point getSize();

    public Point getOffset();

    public void updateVLabelName(String newName);

    public void updateCellContents(VParamVariation cell);

    public void updateGoldenCellContents(VParamVariation cell);

    public void updateSkipTableContents(VParamVariation cell);
    
    public void updateAllCellContents(VParamVariation cell);

    public void updateAllCellContents();

    public void enableCellColoring(boolean _enable);

    public void precompute(GC gc, Point size);

    public @Nullable Point @Nullable [] getCellPositions(Point cell_, Point offset_);

    public @Nullable Point getCellPositionAt(Point pos_);

    public @Nullable Point getCellBoxPos(Point pos_);

    public @Nullable Point getCellBoxSize(Point pos_);

    public void setRunningCell(VParamVariation _cell);

    public void draw(PaintEvent e, Point unscaledBox, boolean highlight, int resultsSize);
}
