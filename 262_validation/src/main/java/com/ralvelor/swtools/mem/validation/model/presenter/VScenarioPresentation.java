package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.Scripts;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.RegFieldParam;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * A scenario presentation
 */
public abstract class VScenarioPresentation
{

	/**
	 * Logger
	 */
	private final static Logger LOGGER = LogManager.getLogger(VScenarioPresentation.class);

	/**
	 * Small horizontal margin
	 */
	public final static int X_MARGIN = 10;

	/**
	 * Small vertical margin
	 */
	public final static int Y_MARGIN = 10;

	/**
	 * Id of the first table
	 */
	public final static String FIRST_TABLE_PARAM_ID = "FIRST_TABLE";

	/**
	 * Parent stage presentation
	 */
	protected VStagePresentation parent;

	/**
	 * Model wrapped
	 */
	protected VScenario model;

	/**
	 * Size of the representation
	 */
	protected Point figSize = new Point(0, 0);

	/**
	 * Tables representations
	 */
	protected IDisplayFigure @Nullable [][] tableFigures;

	/**
	 * Tables representations, in the form of a map
	 */
	protected Map<String, IDisplayFigure> tableFiguresMap = new HashMap<>();

	/**
	 * Tables representations positions
	 */
	protected Map<String, Point> tableFiguresPosMap = new HashMap<>();

	/**
	 * Selected table
	 */
	protected @Nullable IDisplayFigure selectedTable;

	/**
	 * Selected cell position
	 */
	private @Nullable Point selectedCellPos;

	/**
	 * Selected cell
	 */
	private @Nullable VParamVariation selectedCell;

	/**
	 * Selected run result
	 */
	private @Nullable VRunResult selRunResult;

	/**
	 * Indicates if script config is auto selected or is already selected
	 */
	private boolean scriptConfigAutoSelected = false;

	/**
	 * Selected script config
	 */
	private @Nullable VScriptConfig selectedScriptConfig = null;

	/**
	 * Snapshot of selected script config
	 */
	private @Nullable VScriptConfig selectedScriptConfigSnapshot = null;

	/**
	 * Indicates if we want to show all logs within the log explorer 
	 */
	private boolean showAllLogs = false;

	/**
	 * Computed or not
	 */
	protected boolean computed;

	/**
	 * Constructor with model and parent presentation
	 * 
	 * @param _model
	 * @param _parent
	 */
	public VScenarioPresentation(VScenario _model, VStagePresentation _parent)
	{
		this.model = _model;
		this.parent = _parent;
	}

	/**
	 * Draw the representation
	 * 
	 * @param e
	 * @param highlight
	 */
	public void draw(PaintEvent e, boolean highlight)
	{
		// SWT can hand over a paint event with no GC; nothing can be measured or drawn without
		// one.
		GC eventGc = e.gc;
		if (eventGc == null) {
			return;
		}

		// Layout is computed lazily on the first paint and again after anything clears the
		// computed flag.
		if (!this.isComputed()) {
			precompute(eventGc);
			this.setComputed(true);
		}

		// Need to update script config?
		if (parent.getParent().getUserScriptsChanged()) {
			// The flag is cleared only when the scenario has a script parameter table, so without
			// one it stays set for the next paint.
			VTable opTable = this.model.getScriptParamTable();
			if (opTable != null) {
				refreshTableFigure(opTable);
				precompute(eventGc);
				parent.getParent().setUserScriptsChanged(false);
			}
		}

		// Draw tables
		if (this.tableFigures != null) {

			for (IDisplayFigure[] tableFiguresRow : this.tableFigures) {
				if (tableFiguresRow == null) {
					continue;
				}
				for (IDisplayFigure table : tableFiguresRow) {
					if (table != null && table.getModel().isVisible()) {
						// Get selected cell position if any
						Point selCell = new Point(-1, -1);
						// Tables other than the selected one get (-1, -1), meaning no cell
						// highlight.
						if (table == this.selectedTable) {
							selCell = this.selectedCellPos;
						}

						// A null position here means the selected table is skipped entirely for
						// this paint, not drawn without a highlight.
						if (selCell != null) {

							// A table is drawn only if its cell (0, 0) exists and has a results
							// array; that array's length is passed as the result count.
							VParamVariation param = table.getModel().getParamVariation(new Point(0, 0));

							if (param != null) {
								VRunResult[] res = param.getResults();
								if (res != null) {
									table.draw(e, selCell, this.parent.getParent().isHighlight(), res.length);
								}
							}

						}
					}
				}
			}
		}

		// Draw all tools
		Collection<ScenarioDrawTool> drawTools = parent.getParent().getDrawTools();
		// Tools are drawn after the tables so they appear on top of them.
		for (ScenarioDrawTool drawTool : drawTools) {
			if (drawTool.isActive()) {
				if (drawTool instanceof SelectCellDrawTool) {
					SelectCellDrawTool selectTool = (SelectCellDrawTool) drawTool;
					IDisplayFigure selectedTableLoc = this.selectedTable;
					Point selectedCellPosLoc = this.selectedCellPos;

					if (selectedTableLoc != null && selectedCellPosLoc != null) {
						Point cellPos = selectedTableLoc.getCellBoxPos(selectedCellPosLoc);
						Point cellSize = selectedTableLoc.getCellBoxSize(selectedCellPosLoc);
						if (cellPos != null && cellSize != null) {
							selectTool.setCellPos(cellPos);
							selectTool.setCellSize(cellSize);
						}
						else {
							// When the cell box is unknown only the size is zeroed; the tool keeps
							// its previous position.
							selectTool.setCellSize(new Point(0, 0));
						}
					}
				}
				drawTool.draw(eventGc);
			}
		}
	}

	/**
	 * 
	 * Get selected script config of selected scenario config
	 *
	 * @return selected script
	 */
	public @Nullable String getCheckedScript()
	{
		// Returns the first selected visible script config, or null if none is selected.
		String script = null;
		for (VScriptConfig s : this.getVisibleScriptConfigs()) {
			if (s.isSelected()) {
				script = s.getScript().getName();
				break;
			}
		}
		return script;
	}

	/**
	 * Returns cell position at location
	 * 
	 * @param pos
	 * @return @Nullable
	 */
	public @Nullable Point getCellAt(Point pos)
	{
		IDisplayFigure tableFigure = getTableAt(pos);
		if (tableFigure != null) {
			// This may be null. Only a miss on every table yields (-1, -1).
			return tableFigure.getCellPositionAt(pos);
		}
		return new Point(-1, -1);
	}

	/**
	 * Returns cells in specific region
	 * 
	 * @param p1 First selection point
	 * @param p2 Second selection point
	 * @return cells of visible tables within the region
	 */
	public VParamVariation[] getCellsInRegion(Point p1, Point p2)
	{

		List<VParamVariation> cellList = new ArrayList<VParamVariation>();
		Point start = new Point(0, 0);
		Point end = new Point(0, 0);

		// Normalize coordinates
		start.x = (p1.x <= p2.x) ? p1.x : p2.x;
		start.y = (p1.y <= p2.y) ? p1.y : p2.y;
		end.x = (p1.x > p2.x) ? p1.x : p2.x;
		end.y = (p1.y > p2.y) ? p1.y : p2.y;

		if (this.tableFigures != null) {
			for (IDisplayFigure[] figList : this.tableFigures) {
				if (figList == null) {
					continue;
				}
				for (IDisplayFigure fig : figList) {
					// Hidden tables contribute nothing; results follow row-by-row table order.
					if (fig != null && fig.getModel().isVisible()) {
						@Nullable Point[] cellsPos = fig.getCellPositions(start, end);
						if (cellsPos != null) {
							for (Point cellPos : cellsPos) {
								if (cellPos != null) {
									VParamVariation el = fig.getModel().getParamVariation(cellPos);
									if (el != null) {
										cellList.add(el);
									}
								}
							}
						}
					}
				}
			}
		}

		return cellList.toArray(new VParamVariation[cellList.size()]);
	}

	/**
	 * Returns VScenario model
	 * 
	 * @return the model
	 */
	public VScenario getModel()
	{
		return model;
	}

	/**
	 * Returns parent representation
	 * 
	 * @return the parent
	 */
	public VStagePresentation getParent()
	{
		return parent;
	}

	/**
	 * Returns selected cell, @null if no cell is selected
	 * 
	 * @return the selectedCell
	 */
	public @Nullable VParamVariation getSelectedCell()
	{
		return selectedCell;
	}

	/**
	 * Returns the position of selected cell, -1 otherwise
	 * 
	 * @return selection position (row == -1) if nothing is selected
	 */
	public @Nullable Point getSelectedCellPosition()
	{
		return selectedCellPos;
	}

	/**
	 * @return the selectedRunResult
	 */
	public @Nullable VRunResult getSelectedRunResult()
	{
		return selRunResult;
	}

	/**
	 * @return the selectedScriptConfig
	 */
	public @Nullable VScriptConfig getSelectedScriptConfig()
	{
		// Lazily falls back to the model's first selected config, which also overwrites the
		// snapshot. Still null if the model has none.
		boolean validScriptConfigSelection = selectedScriptConfig != null;
		if (!validScriptConfigSelection) {
			this.setDefaultScriptConfigSelection();
		}
		return selectedScriptConfig;
	}

	/**
	 * @return the selectedScriptSnapshot
	 */
	public @Nullable VScriptConfig getSelectedScriptConfigSnapshot()
	{
		return selectedScriptConfigSnapshot;
	}

	/**
	 * @return the selectedTable
	 */
	public @Nullable IDisplayFigure getSelectedTable()
	{
		return selectedTable;
	}

	/**
	 * Returns size
	 * 
	 * @return the figSize
	 */
	public Point getSize()
	{
		return figSize;
	}

	/**
	 * Returns table rep. at location
	 * 
	 * @param pos
	 * @return @Nullable
	 */
	public @Nullable IDisplayFigure getTableAt(Point pos)
	{
		if (this.tableFigures != null) {
			for (IDisplayFigure[] tableFiguresRow : this.tableFigures) {
				if (tableFiguresRow == null) {
					continue;
				}
				for (IDisplayFigure tableFigure : tableFiguresRow) {
					if (tableFigure == null) {
						continue;
					}
					Point tPos = tableFigure.getOffset();
					Point tSize = tableFigure.getSize();
					if (tableFigure.getModel().isVisible()) {
						// Check bounding to see if pos is within
						if ((tPos.x <= pos.x && pos.x <= tPos.x + tSize.x)
								&&
								(tPos.y <= pos.y && pos.y <= tPos.y + tSize.y)) {
							return tableFigure;
						}
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns table representation
	 *
	 * @param table
	 * @return table representation
	 */
	public @Nullable IDisplayFigure getTableFigure(VTable table)
	{
		// Lookup is by table id, so the map must be keyed with the same ids the models report.
		return tableFiguresMap.get(table.getId());
	}

	/**
	 * Returns tables rep. as 2d-array
	 * 
	 * @return the tableFigures
	 */
	public IDisplayFigure @Nullable [][] getTableFigures()
	{
		// Array clone is shallow: callers get a new outer array but share the row arrays and
		// figures.
		return this.tableFigures != null ? this.tableFigures.clone() : null;
	}

	/**
	 * @return the tableFiguresMap
	 */
	public Collection<IDisplayFigure> getTables()
	{
		// This is the map's live view, so it reflects later changes to the map.
		return tableFiguresMap.values();
	}

	/**
	 * 
	 * Gets all visible script configs from model
	 *
	 * @return an array of visible script configs
	 */
	public VScriptConfig[] getVisibleScriptConfigs()
	{
		List<VScriptConfig> vscList = new ArrayList<VScriptConfig>();
		VPresentationModel data = parent.getParent().getParent();

		VModel ddrvModel = data.getModel();
		// Without a loaded model the result is empty. Otherwise the scenario's config order is
		// kept.
		if (ddrvModel != null) {

			Scripts scripts = ddrvModel.getValidationModel().getScripts();
			List<VScriptConfig> scList = this.model.getScriptsConfig();

			for (VScriptConfig sc : scList) {
				if (scripts.isScriptVisible(sc.getScript())) {
					vscList.add(sc);
				}
			}
		}

		return vscList.toArray(new VScriptConfig[vscList.size()]);
	}

	/**
	 * @return the computed
	 */
	public boolean isComputed()
	{
		return computed;
	}

	/**
	 * @return the scriptConfigAutoSelected
	 */
	public boolean isScriptConfigAutoSelected()
	{
		return scriptConfigAutoSelected;
	}

	/**
	 * if there's script to select, select first script and its snapshot
	 */
	private void setDefaultScriptConfigSelection()
	{
		VScriptConfig[] sscList = this.model.getSelectedScriptConfigs();
		// An empty selection leaves the current config and snapshot untouched. Otherwise both
		// point to the same config object.
		if (sscList.length > 0) {
			this.selectedScriptConfig = sscList[0];
			this.selectedScriptConfigSnapshot = sscList[0];
		}
	}

	/**
	 * Make default selections
	 * 
	 * @throws Exception
	 */
	protected void makeDefaultSelections() throws Exception
	{
		// A hidden scenario keeps whatever selection it already had.
		if (this.model.isVisible()) {
			if (this.tableFigures != null) {
				// Scan through whole table to find first visible table
				boolean found = false;
				for (IDisplayFigure[] tableFigGroup : this.tableFigures) {
					for (IDisplayFigure tableFig : tableFigGroup) {
						if (tableFig.getModel().isVisible()) {
							this.selectedTable = tableFig;
							found = true;
							break;
						}
					}
					if (found) {
						break;
					}
				}
			}
			// This only throws when no table was found and none was selected earlier; a previously
			// selected table stays selected.
			if (this.selectedTable == null) {
				throw new Exception();
			}
			// The default selection is always cell (0, 0) of the chosen table, and it may have no
			// variation.
			this.selectedCellPos = new Point(0, 0);
			this.selectedCell = this.selectedTable.getModel().getParamVariation(this.selectedCellPos);
			setDefaultScriptConfigSelection();
		}
	}

	/**
	 * Executed when a table visibility is updated
	 */
	public void onUpdateTableVisibility()
	{
		try {
			this.makeDefaultSelections();
		}
		catch (Exception e) {
			LOGGER.severe(e.getMessage());
		}
		// Cleared even when selection fails, so the next paint recomputes the layout for the new
		// visibility.
		this.computed = false;
	}

	/**
	 * Precompute representation, for internal use
	 * 
	 * @param gc
	 */
	protected abstract void precompute(GC gc);

	/**
	 * Update a particular table rep. from a table model
	 * 
	 * @param table
	 */
	public abstract void refreshTableFigure(VTable table);

	/**
	 * Reset RegFieldParams values to undefined if they are not in a table iterator.
	 */
	public void reset()
	{
		if (this.tableFigures != null) {
			for (IDisplayFigure[] tablesRow : this.tableFigures) {
				for (IDisplayFigure table : tablesRow) {
					// Every table is reset, hidden ones included.
					table.reset();
					// Reset all non-iterator parameters
					boolean tableChanged = false;
					for (VParam vParam : table.getModel().getVParams()) {
						if (vParam instanceof RegFieldParam) {
							RegFieldParam rParam = (RegFieldParam) vParam;
							// Iterator parameters keep their values; only the other register field
							// parameters return to undefined.
							if (!rParam.isStandardIterator()) {
								rParam.reset();
								tableChanged = true;
							}
						}
					}
					// Reset read eye options
					table.getModel().getOptions().setParam("read_eye_start", null);
					table.getModel().getOptions().setParam("read_eye_end", null);

					// A figure is rebuilt and the layout recomputed only if a parameter was
					// actually reset.
					if (tableChanged) {
						this.refreshTableFigure(table.getModel());
						this.setComputed(false);
					}
				}

			}
		}
	}

	/**
	 * Resets computed flag, this will make recompute parts of the display
	 * 
	 * @param _computed
	 */
	public void setComputed(boolean _computed)
	{
		this.computed = _computed;
	}

	/**
	 * @param scriptConfigAutoSelected the scriptConfigAutoSelected to set
	 */
	public void setScriptConfigAutoSelected(boolean scriptConfigAutoSelected)
	{
		this.scriptConfigAutoSelected = scriptConfigAutoSelected;
	}

	/**
	 * Set cell selection at some local position
	 * 
	 * @param cellPos
	 * @return true if a cell is selected
	 */
	public boolean setSelectedCell(Point cellPos)
	{
		if (this.selectedTable == null) {
			return false;
		}

		// The selected table is not changed here. On a miss the selected cell becomes null, but
		// the old position and run result stay.
		this.selectedCell = this.selectedTable.getModel().getParamVariation(cellPos);
		if (this.selectedCell == null) {
			return false;
		}

		// The position is taken from the variation itself rather than from the argument.
		this.selectedCellPos = this.selectedCell.getPos();
		VRunResult[] res = this.selectedCell.getResults();
		// With no results the previous run result stays selected.
		if (res != null && res.length > 0) {
			this.selRunResult = res[0];
		}
		return true;
	}

	/**
	 * Set selected cell
	 * 
	 * @param _selectedCell 
	 */
	public void setSelectedCell(@Nullable VParamVariation _selectedCell)
	{
		// A null cell is ignored and the current selection is kept.
		if (_selectedCell == null) {
			return;
		}

		// The selected table becomes null if the cell's parent table has no figure.
		this.selectedTable = this.getTableFigure(_selectedCell.getParent());
		this.selectedCell = _selectedCell;
		this.selectedCellPos = this.selectedCell.getPos();
		VRunResult[] res = this.selectedCell.getResults();
		if (res != null && res.length > 0) {
			this.selRunResult = res[0];
		}
	}

	/**
	 * Set selected script
	 * 
	 * @param sc
	 */
	public void setSelectedScriptConfig(VScriptConfig sc)
	{
		this.selectedScriptConfig = sc;
	}

	/**
	 * Set selected script configuration snapshot
	 * 
	 * @param _selectedScriptConfigSnapshot
	 */
	public void setSelectedScriptConfigSnapshot(VScriptConfig _selectedScriptConfigSnapshot)
	{
		this.selectedScriptConfigSnapshot = _selectedScriptConfigSnapshot;
	}

	/**
	 * Update selection if it overlaps a certain position within representation
	 * 
	 * @param pos
	 * @return true if selection present
	 */
	public abstract boolean setSelection(Point pos);

	/**
	 * Set to true if we want to show all logs that have been created by this scenario
	 * 
	 * @param _showAllLogs
	 */
	public void setShowAllLogs(boolean _showAllLogs) 
	{
		this.showAllLogs = _showAllLogs;
	}

	/**
	 * Whether all logs must be shown in the log explorer
	 * 
	 * @return true if all logs are shown
	 */
	public boolean showAllLogs()
	{
		return this.showAllLogs;
	}

	/**
	 * 
	 * Updates selected cell from selected row ang column value
	 * 
	 */
	public void updateSelectedCell()
	{
		// Set selected cell, if any
		if (this.selectedTable != null && this.selectedCellPos != null) {
			// Re-reads the variation at the stored position, for use after the table model has
			// changed.
			this.selectedCell = this.selectedTable.getModel().getParamVariation(this.selectedCellPos);
		}
	}

	/**
	 * Make contents of all tables reflect corresponding cells
	 * 
	 */
	public void updateTableContents()
	{
		if (this.tableFigures != null) {
			for (IDisplayFigure[] tablesRow : this.tableFigures) {
				for (IDisplayFigure table : tablesRow) {
					if (table.getModel().isVisible()) {
						table.updateAllCellContents();
					}
				}
			}
		}
	}

	/**
	 * Make contents of table representation reflect the cell
	 * 
	 * @param cell
	 */
	public void updateCellContents(VParamVariation cell)
	{
		IDisplayFigure tableFig = this.getTableFigure(cell.getParent());
		if (tableFig != null) {
			tableFig.updateCellContents(cell);
		}
	}

	/**
	 * Set running status to a cell within a specific table
	 * 
	 * @param table
	 * @param cell
	 */
	public void setRunningCell(VTable table, VParamVariation cell)
	{
		IDisplayFigure tableFig = this.getTableFigure(table);
		if (tableFig != null) {
			// The running state goes to the table's figure. Tables without a figure are ignored.
			tableFig.setRunningCell(cell);
		}
	}

}
