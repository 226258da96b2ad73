package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.IDiagsProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;

/**
 * Table scenario presentation that also displays the diags eye charts of the tables.
 * <p>
 * The results tab is drawn as a regular table scenario, the other tabs draw the diags charts held in
 * {@code diagFigures}, a matrix with one figure per table of each table group.
 */
@SuppressWarnings("nls")
public class VDiagsPresentation extends VTableScenarioPresentation
{

	/** The Logger used by this class. */
	protected static final Logger LOGGER = LogManager.getLogger(VDiagsPresentation.class);

	/** Maps the diags display figures (eye diagrams) */
	protected Map<String, IDisplayFigure> diagFiguresMap = new HashMap<String, IDisplayFigure>();
	/** Maps the diags display figures position in VTABLE matrix  */
	protected Map<String, Point> diagFiguresPosMap = new HashMap<String, Point>();
	/** Collection of the table 2D array with one value per table */
	protected IDisplayFigure @Nullable [][] diagFigures;
	/** Collection of the table 2D array with one value per table, overlapped charts */
	protected IDisplayFigure @Nullable [][] diagOverFigures;
	/** Maps the diags overlapped display figures */
	protected Map<String, IDisplayFigure> diagOverFiguresMap = new HashMap<String, IDisplayFigure>();

	/**
	 * @param scenario - the VScenario corresponding to this presentation instance.
	 * @param parent - the parent presentation class.
	 */
	public VDiagsPresentation(VScenario scenario, VStagePresentation parent)
	{
		// Must run first: the table groups below come from the model set up by the superclass.
		super(scenario, parent);

		// Create the table display figures
		VTableGroup[] tableGroups = model.getTableGroups();
		if(tableGroups != null)
		{
			// diagFigures has one row per table group and one column per table in that group. Both
			// maps are keyed by table id, and a repeated id keeps only the last figure.
			// diagFiguresPosMap stores (group index, table index).
			VDiagsChartsFigure[][] crtTableFigures = new VDiagsChartsFigure[tableGroups.length][];
			for(int i = 0; i < crtTableFigures.length; i++)
			{
				VTableGroup tableGrp = tableGroups[i];
				VTable[] tables = tableGrp.getTables();

				crtTableFigures[i] = new VDiagsChartsFigure[tables.length];
				for(int j = 0; j < tables.length; j++)
				{
					IDisplayFigure tableFigure = new VDiagsChartsFigure(tables[j]);
					crtTableFigures[i][j] = (VDiagsChartsFigure) tableFigure;
					diagFiguresMap.put(tables[j].getId(), tableFigure);
					diagFiguresPosMap.put(tables[j].getId(), new Point(i, j));
				}

			}
			this.diagFigures = crtTableFigures;
		}
		// Let the diags provider add the overlapped chart figures
		IDiagsProvider diagsProvider = ValidationContext.getInstance().getDiagsProvider();
		// Without a provider, diagOverFigures stays null, its map stays empty, and getChart
		// returns null.
		if(diagsProvider != null)
			diagsProvider.populateOverlappedChartsFigures(this.model, this);

		// Exceptions are logged so the presentation is still constructed.
		try{
			makeDefaultSelections();
		} catch (Exception e){
			LOGGER.log(Level.SEVERE, "Exception on <validation-stage> parsing.",e);
		}
	}

	/**
	 * Draw the model associated to this scenario presenter.
	 *
	 * @param e - the {@link PaintEvent} passed by the SWT drawing framework.
	 */
	@Override
	public void draw(PaintEvent e, boolean highlight)
	{
		// The canvas data holds the tab name. Only the results tab draws table cells; any other
		// named tab draws the charts, and canvases without String data draw nothing.
		if (e.getSource() instanceof Canvas){
			Canvas source = ((Canvas)e.getSource());
			if (source.getData() instanceof String){
				String sourceTabName = (String)source.getData();
				if (sourceTabName != null){
					if (sourceTabName.equals(com.ralvelor.swtools.mem.validation.Messages.RESULTS_TAB_NAME))
						// Draw table cells
						super.draw(e, highlight);
					else
						// draw the diags charts
						drawDiagCharts(e);
				}
			}
		}

	}

	/**
	 * Draw the detailed charts info
	 *
	 * @param e - the {@link PaintEvent} passed by the SWT drawing framework.
	 */
	private void drawDiagCharts(PaintEvent e)
	{
		if(this.diagFigures == null)
			return;

		// draw all table figures
		for(IDisplayFigure[] tablesRow : this.diagFigures)
			for(IDisplayFigure chart : tablesRow)
			{
				// (-1, -1) passes no selected cell.
				Point selCell = new Point(-1, -1);
				// Cell (0, 0) of each table supplies the run count; tables without that cell or
				// without its results are skipped.
				VParamVariation param = chart.getModel().getParamVariation(new Point(0, 0));

				if (param == null)
					continue;

				VRunResult[] res = param.getResults();

				if (res == null)
					continue;

				chart.draw(e, selCell,  this.parent.getParent().isHighlight(), res.length);
			}
	}

	/**
	 * @return the first chart figure whose table is visible, or null if there is none
	 */
	@Nullable
	public VDiagsChartsFigure getChartAt()
	{
		// Null when the model had no table groups.
		if(this.diagFigures == null)
			return null;

		for(IDisplayFigure[] diagFiguresRow : diagFigures)
			for(IDisplayFigure diagFigure : diagFiguresRow)
			{
				// The constructor fills diagFigures only with VDiagsChartsFigure, so this cast
				// holds.
				if(diagFigure.getModel().isVisible())
					return (VDiagsChartsFigure)diagFigure;
			}

		return null;
	}

	/**
	 * @return the first overlapped chart figure whose table is visible, or null if there is none
	 */
	@Nullable
	public IDisplayFigure getChart()
	{
		if(this.diagOverFigures == null)
			return null;

		for(IDisplayFigure[] diagFiguresRow : diagOverFigures)
			for(IDisplayFigure diagFigure : diagFiguresRow)
			{
				if(diagFigure.getModel().isVisible())
					return diagFigure;
			}

		return null;
	}

	/**
	 * Update the diags figures of the table owning the specified cell
	 *
	 * @param cell the cell of the table to update
	 */
	@Override
	public void updateCellContents(VParamVariation cell)
	{
		super.updateCellContents(cell);
		// Both the chart and the overlapped figure of the cell's table are refreshed; tables
		// without a figure are ignored.
		IDisplayFigure diagFigure = this.diagFiguresMap.get(cell.getParent().getId());
		if(diagFigure != null)
			diagFigure.updateCellContents(cell);

		IDisplayFigure diagOverFig = this.diagOverFiguresMap.get(cell.getParent().getId());
		if (diagOverFig != null)
			diagOverFig.updateCellContents(cell);
	}

	/**
	 * Sets the currently executed table cell.
	 */
	@Override
	public void setRunningCell(VTable table, VParamVariation cell)
	{
		super.setRunningCell(table, cell);
		// Forwarding the running cell makes the figures drop their cached tables until
		// updateCellContents supplies new ones.
		IDisplayFigure diagFig = this.diagFiguresMap.get(table.getId());
		if(diagFig != null)
		{
			diagFig.setRunningCell(cell);
		}

		IDisplayFigure diagOverFig = this.diagOverFiguresMap.get(table.getId());
		if (diagOverFig != null)
		{
			diagOverFig.setRunningCell(cell);
		}
	}

	public void setDiagOverFigures(IDisplayFigure @Nullable [][] diagOverFig)
	{
		this.diagOverFigures = diagOverFig;
	}

	public Map<String, IDisplayFigure> getDiagOverFiguresMap()
	{
		return diagOverFiguresMap;
	}
}
