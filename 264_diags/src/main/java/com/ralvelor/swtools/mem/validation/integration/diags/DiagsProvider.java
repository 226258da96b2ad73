/*
 * Manages a diagnostics overlap tab in an SWT tab folder and one DiagsOverlapView per scenario id.
 * createOverlappedChartsTab makes the tab at index 2 when it is missing or disposed.
 * updateOverlappedCharts fills overlapViewMap on first use from the stage's scenario keys. For a
 * selected VDiagsPresentation it then either rebuilds that scenario's chart, when it is not yet
 * generated or its table is CLEAN, or reattaches the cached scrolled panel.
 * resetOverlayGeneratedFlag forces a rebuild on the next update, and exportCharts passes a view's
 * chart and table to the HTML report generator. overlapGraphCanvas holds the canvas of the most
 * recently shown view.
 */
package com.ralvelor.swtools.mem.validation.integration.diags;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.IDiagsProvider;
import com.ralvelor.swtools.mem.validation.model.presenter.IDisplayFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.VDiagsPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Cursor;
import javafx.scene.control.TableView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Canvas;

public class DiagsProvider implements IDiagsProvider
{
  protected static final Logger LOGGER = LogManager.getLogger(DiagsProvider.class);

  @Nullable
  private CTabItem diagsOverlapTab = null;
  
  /**
   * Filled only while the map is empty, so scenarios that appear on a stage later get no view and
   * their updates do nothing.
   */
  private Map<String, @Nullable DiagsOverlapView> overlapViewMap = new HashMap<>();
  
  @Nullable
  private FXCanvas overlapGraphCanvas;

  @Override
  public void createOverlappedChartsTab(@Nullable CTabFolder scenTabFolder)
  {
    if (diagsOverlapTab == null || diagsOverlapTab != null && diagsOverlapTab.isDisposed())
    {
      // Recreates the tab after disposal, for example after disposeDiagsTab. A null folder throws
      // here, and the folder must already hold at least two items because SWT rejects an index
      // beyond the item count.
      CTabItem diagsOverlapTabLoc = diagsOverlapTab = new CTabItem(Objects.requireNonNull(scenTabFolder), SWT.NONE, 2);
      diagsOverlapTabLoc.setText(Messages.DiagsTabName);
    }
  }
  
  @Override
  public void updateOverlappedCharts(CTabFolder scenTabFolder, @Nullable VStagePresentation selectedStage)
  {
    // map should be updated with keys only 
    if(overlapViewMap.isEmpty() && selectedStage != null)
    {
      List<String> scenariodIds = selectedStage.getScenarioFigureKeys();
      if(!scenariodIds.isEmpty())
      {
        for (String scenarioId : scenariodIds)
        {
          overlapViewMap.put(scenarioId, new DiagsOverlapView());
        }
      }
    }  
    
    VScenarioPresentation scenarioTest;
    if(selectedStage != null)
    {
      scenarioTest = selectedStage.getSelectedScenario();
      
      if (scenarioTest instanceof VDiagsPresentation)
      {
        String scenarioId = scenarioTest.getModel().getId();

        DiagsOverlapView diagOverlayChart = overlapViewMap.get(scenarioId);
        if (diagsOverlapTab != null  && diagOverlayChart != null)
        {
          CTabItem diagsOverlapTabLoc = diagsOverlapTab;

          VDiagsPresentation diagsScenarioTest = (VDiagsPresentation) scenarioTest;
          IDisplayFigure figureTest = diagsScenarioTest.getChart();
          
          // A CLEAN table clears the generated flag so that the branch below rebuilds the chart.
          if (figureTest != null && figureTest.getModel().getState().equals(VTable.TableState.CLEAN))
          {
            diagOverlayChart.setChartGenState(false);
          }
          
          if(!diagOverlayChart.getChartGenerationState())
          {
            //dispose and clean the content of previous diags panel
            diagOverlayChart.disposeParentComposite();
            
            //create the chart and display on the canvas
            overlapGraphCanvas = diagOverlayChart.setInput(selectedStage, scenTabFolder, diagsOverlapTabLoc);
            if(figureTest instanceof VDiagsOverlayFigure)
            {
              boolean chartGenerated = ((VDiagsOverlayFigure) figureTest).drawOverlappedCharts();
              // When drawing reports failure, the flag stays false and the next update tries
              // again.
              diagOverlayChart.setChartGenState(chartGenerated);
            }
          }
          else
          {
            // Already generated: the cached canvas and panel are reused instead of redrawing.
            overlapGraphCanvas = diagOverlayChart.getGraphCanvas();
            // set the scrolled panel content to the tab
            ScrolledComposite scrolledComp = diagOverlayChart.getScrolledPanel();
            if(scrolledComp != null && !scrolledComp.isDisposed())
            {
              diagsOverlapTabLoc.setControl(scrolledComp);
              CustomLineChart lineChart = diagOverlayChart.getLineChart(); 
              if(lineChart != null)
              {
                //reset and override the cursor image
                lineChart.setCursor(Cursor.DEFAULT);
                lineChart.setCursor(Cursor.CROSSHAIR);
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public void disposeDiagsTab()
  {
    if (diagsOverlapTab != null)
    {
      diagsOverlapTab.dispose();
    }
  }

  @Override
  public void populateOverlappedChartsFigures(VScenario model, VDiagsPresentation diagsPresentation)
  {
    VTableGroup[] tableGroups = model.getTableGroups();
    Map<String, IDisplayFigure> diagFiguresMap = diagsPresentation.getDiagOverFiguresMap();
    if (tableGroups != null)
    {
      // Jagged array with one row per table group, each sized by its table count. Every figure is
      // also registered by table id, so a repeated id replaces the earlier entry. A null group
      // array leaves both the map and the presentation unchanged.
      VDiagsOverlayFigure[][] crtOverTableFigures = new VDiagsOverlayFigure[tableGroups.length][];
 
      // setup the diag overlay figures
      for (int i = 0; i < crtOverTableFigures.length; i++)
      {
        VTableGroup tableGrp = tableGroups[i];
        VTable[] tables = tableGrp.getTables();

        crtOverTableFigures[i] = new VDiagsOverlayFigure[tables.length];
        for (int j = 0; j < tables.length; j++)
        {
          VDiagsOverlayFigure figure = new VDiagsOverlayFigure(tables[j]);
          crtOverTableFigures[i][j] = figure;
          diagFiguresMap.put(tables[j].getId(), (IDisplayFigure) figure);
        }
      }
      diagsPresentation.setDiagOverFigures((IDisplayFigure[][]) crtOverTableFigures);
    }
  }
  
  @Override
  @Nullable
  public Canvas getOverlapGraphCanvas()
  {
    return overlapGraphCanvas;
   
  }
  
  @Override
  public boolean isOverlayCanvas(Canvas canvas)
  {
    if (overlapGraphCanvas != null)
    {
      // False when no overlay canvas has been shown yet.
      return overlapGraphCanvas.equals(canvas);
    }
    return false;
  }

  @Override
  public void resetOverlayGeneratedFlag(String scenarioId)
  {
    // Unknown scenario ids are ignored; otherwise the next updateOverlappedCharts call rebuilds
    // that chart.
    DiagsOverlapView overlapChart = overlapViewMap.get(scenarioId);
    if (overlapChart != null)
    {
      overlapChart.setChartGenState(false);
    }
  }
  
  @Override
  public void exportCharts(String path, String selScenName, String selScenId, Integer dqPerByte)
  {
    // The export is skipped without notice when the scenario has no view or its chart was never
    // built.
    DiagsOverlapView overlapChart = overlapViewMap.get(selScenId);
    if(overlapChart != null)
    { 
      CustomLineChart lineChart = overlapChart.getLineChart();
      if(lineChart != null)
      {        
        TableView<DiagsOverlapView.EyeResult> tableView = overlapChart.getTable();
        OverlayHtmlReportGenerator.generateHtmlReport(selScenName, lineChart, tableView, path, dqPerByte);
      }
    }
  }

  /**
   * Returns the live map, keyed by scenario id.
   */
  public Map<String, @Nullable DiagsOverlapView> getOverlapViewMap()
  {
    return overlapViewMap;
  } 
}
