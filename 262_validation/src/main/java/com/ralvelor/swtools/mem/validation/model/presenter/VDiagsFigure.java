/*
 * Serves as the display figure for one table in a mostly empty form: it keeps the table model and
 * caches the eye tables of one cell, while drawing is left to subclasses such as the charts
 * figure. setRunningCell clears the cache, and updateCellContents fills it from the cell's DQ
 * tables. getNoEyeTables reports how many tables are cached, and the geometry queries return a
 * fixed origin and 1x1 size or null.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.mem.validation.model.DiagsEyeResultHandler;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Display figure of a VTable that caches the diagnostics eye tables of the last updated cell.
 * Drawing is left to subclasses.
 */
public class VDiagsFigure implements IDisplayFigure
{

	protected VTable model;
	/** Cached Diagnostics run values */
	@Nullable protected ArrayList<DiagsEyeResultHandler.EyeTable> diagsData;

	public VDiagsFigure(VTable vTable)
	{
		model = vTable;
	}

	@Override
	public void draw(PaintEvent e, Point selCell, boolean hiliteRunCell, int numRuns)
	{
	}

	@Override
	public void precompute(GC gc, Point offset)
	{
	}

	@Override
	public boolean reset()
	{
		return false;
	}

	@Override
	public void updateAllCellContents()
	{

	}

	@Override
	public VTable getModel()
	{
		return model;
	}

	@Override
	public Point getOffset()
	{
		return new Point(0, 0);
	}

	@Override
	public Point getSize()
	{
		return new Point(1, 1);
	}

	@Override
	public @Nullable Point getCellPositionAt(Point pos)
	{
		return null;
	}

	@Override
	public @Nullable Point @Nullable [] getCellPositions(Point start, Point end)
	{
		return null;
	}

	@Override
	public void enableCellColoring(boolean enabled)
	{
	}

	@Override
	public void setRunningCell(VParamVariation cellData)
	{
		// Dropping the cache when a new cell starts running keeps the previous cell's eye tables
		// from being shown for it.
		this.diagsData = null;
	}

	@Override
	public void updateCellContents(VParamVariation cellData)
	{
		// A null result from getDqTables leaves the figure in the same no-data state as
		// setRunningCell.
		this.diagsData = cellData.getDqTables();
	}

	public int getNoEyeTables()
	{
		// Reading the field once into a local makes the null check and size() use the same list.
		ArrayList<DiagsEyeResultHandler.EyeTable> diagData = diagsData;
		if(diagData == null)
			return 0;
		return diagData.size();
	}

	@Override
	public void updateGoldenCellContents(VParamVariation cellData)
	{

	}

	@Override
	public void updateSkipTableContents(VParamVariation firstCell)
	{

	}

	@Override
	public void updateAllCellContents(VParamVariation startCell)
	{

	}

	@Override
	public @Nullable Point getCellBoxPos(Point selectedCellPos)
	{
		return null;
	}

	@Override
	public @Nullable Point getCellBoxSize(Point selectedCellPos)
	{
		return null;
	}

	@Override
	public void updateVLabelName(String vLabel)
	{

	}

}
