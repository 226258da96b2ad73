/*
 * Extends the table scenario presentation with one JitterFigure per table, created in the
 * constructor for each table group. The figures are kept in three forms: a [group][table] array, a
 * map from table id to figure, and a map from table id to its (group, table) position. Painting is
 * routed by the canvas's data string: the Results tab uses the inherited table drawing, and any
 * other tab draws the charts. Cell content and running-cell updates go first to the inherited
 * table and then to the matching figure, looked up by table id.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;

/**
 * Scenario presentation that draws the results table and, on the other tabs, a chart figure for each table.
 */
public class JSPresentation extends VTableScenarioPresentation
{

    protected static final Logger LOGGER = LogManager.getLogger(JSPresentation.class);

    protected Map<String, IDisplayFigure> diagFiguresMap = new HashMap<>();
    protected Map<String, Point> diagFiguresPosMap = new HashMap<>();
    /**
     * Stays null when the model has no table groups; every reader checks for null before
     * iterating.
     */
    protected IDisplayFigure @Nullable[][] diagFigures;

    private static final String RESULTS_TAB_NAME = "Results";

    public JSPresentation(VScenario _model, VStagePresentation _parent)
    {
        super(_model, _parent);
        // A null group array leaves diagFigures null and both maps empty.
        VTableGroup[] tableGroups = model.getTableGroups();
        if (tableGroups != null)
        {
            // Create a chart figure for each table
            JitterFigure[][] crtTableFigures = new JitterFigure[tableGroups.length][];
            for (int i = 0; i < crtTableFigures.length; i++)
            {
                VTableGroup tableGrp = tableGroups[i];
                VTable[] tables = tableGrp.getTables();
                crtTableFigures[i] = new JitterFigure[tables.length];
                for (int j = 0; j < tables.length; j++)
                {
                    IDisplayFigure tableFigure = new JitterFigure(tables[j]);
                    crtTableFigures[i][j] = (JitterFigure) tableFigure;
                    diagFiguresMap.put(tables[j].getId(), tableFigure);
                    // Point x is the group index and y is the table index within that group; for
                    // example, the second table of the first group maps to (0, 1).
                    diagFiguresPosMap.put(tables[j].getId(), new Point(i, j));
                }
            }
            this.diagFigures = crtTableFigures;
        }
        // Failures while making default selections are logged and swallowed, so construction still
        // completes.
        try
        {
            // Make the default selected cells
            makeDefaultSelections();
        }
        catch (Exception e)
        {
            LOGGER.severe(new StringBuilder("Exception on <validation-stage> parsing.").append(e).toString()); //$NON-NLS-1$
        }
    }

    @Override
    public void draw(PaintEvent e, boolean highlight)
    {
        // Events from a non-Canvas source, or from a canvas whose data is not a String, paint
        // nothing.
        if (e.getSource() instanceof Canvas)
        {
            Canvas source = (Canvas) e.getSource();
            if ((source.getData() instanceof String))
            {
                String sourceTabName = (String) source.getData();
                if (sourceTabName != null)
                {
                    if (sourceTabName.equals(RESULTS_TAB_NAME))
                    {
                        super.draw(e, highlight);
                    }
                    else
                    {
                        drawDiagCharts(e);
                    }
                }
            }

        }
    }

    /**
     * Draws the diagnostics tables, the one that contain only a chart
     */
    private void drawDiagCharts(PaintEvent e)
    {
        if (diagFigures != null)
        {
            for (IDisplayFigure[] tablesRow : diagFigures)
            {
                for (IDisplayFigure chart : tablesRow)
                {
                    // (-1, -1) passes no selected cell to the chart.
                    Point selCell = new Point(-1, -1);
                    // Only the variation at cell (0, 0) is read. A chart is drawn only when that
                    // variation exists and has a results array, and the array's length is passed
                    // as the results size; for example, 5 results gives 5.
                    VParamVariation param = chart.getModel().getParamVariation(new Point(0, 0));
                    if (param != null)
                    {
                        VRunResult[] res = param.getResults();
                        if (res != null)
                        {
                            int tmpHackLines = res.length;
                            // The highlight flag comes from the grandparent presentation, not from
                            // the paint request.
                            chart.draw(e, selCell, parent.getParent().isHighlight(), tmpHackLines);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans groups, then tables, and returns the first figure whose table is visible; pos does not
     * affect the result. Null means no figure is visible or no figures exist.
     */
    public @Nullable IDisplayFigure getChartAt(Point pos)
    {
        if (diagFigures != null)
        {
            for (IDisplayFigure[] diagFiguresRow : diagFigures)
            {
                for (IDisplayFigure diagFigure : diagFiguresRow)
                {
                    if (diagFigure.getModel().isVisible())
                        return diagFigure;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void updateCellContents(VParamVariation cell)
    {
        super.updateCellContents(cell);
        // The cell's parent table id selects the figure; a cell from a table without a figure
        // updates only the inherited table.
        IDisplayFigure diagFigure = diagFiguresMap.get(cell.getParent().getId());
        if (diagFigure != null)
        {
            diagFigure.updateCellContents(cell);
        }
    }

    @Override
    public void setRunningCell(VTable table, VParamVariation cell)
    {
        // The inherited table view is updated before the figure registered for this table id, if
        // there is one.
        super.setRunningCell(table, cell);
        IDisplayFigure diagFig = diagFiguresMap.get(table.getId());
        if (diagFig != null)
        {
            diagFig.setRunningCell(cell);
        }
    }
}
