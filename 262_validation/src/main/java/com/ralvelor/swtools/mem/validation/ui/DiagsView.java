/*
 * Builds the eye-diagram tab: a grid of intensity-graph cells on a canvas inside a scrolled panel.
 * createEmptyView must run first, because it creates the scrolled panel and canvas that
 * createChart later configures and fills. setInput stores the selected stage and calls
 * createChart. createChart asks readNumGraphs for the eye-table count and grid shape, then builds
 * one cell per graph plus padding panels. The resulting figure and label arrays go to the chart
 * figure's updateDiagsInfo. The arrays, canvas, panel and shared axis font are fields reused
 * across calls, and dispose frees the panel and font.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.DiagsEyeResultHandler;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.presenter.VDiagsChartsFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.VDiagsPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.nebula.visualization.widgets.datadefinition.ColorMap;
import org.eclipse.nebula.visualization.widgets.figures.IntensityGraphFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * creates a view that is used to display the Eye Diagrams
 */
public class DiagsView implements IChartView {
	
	/**
	 * Data dimensions given to every intensity graph; the width equals the x-axis range of 0 to 35
	 * set in createChart.
	 */
	private static final int DataWidth = 35;
	private static final int DataHeight = 75;

	/**
	 * Set by readNumGraphs, and overwritten by createStatusLabel with the first cell's DQ table
	 * count when a status label is built.
	 */
	private int numGraphs = 0;
	/**
	 * Grid shape from readNumGraphs; both are zero for any unsupported graph count, so the cell
	 * loops in createChart build nothing.
	 */
	private int numColumns;
	private int numRows;
	@Nullable
	private ScrolledComposite graphScrolledPanel;
    @Nullable
	private Font axisFont = null;
    @Nullable
	private Canvas graphCanvas;
    @Nullable
	private PaintListener paintListener;

    // keep current diagsGraphs and labels to update data dynamically
    @Nullable
	private IntensityGraphFigure [] intensityGraphs = new IntensityGraphFigure[0];
    @Nullable
	private VStagePresentation selectedStage;
    @Nullable
    private Label[] intensityGraphsLabels = new Label[0];
    @Nullable
    private Label[] goldenGraphsLabels = new Label[0];
    
	/**
	 * Configures the canvas and panel made by createEmptyView, creates the graph cells and padding
	 * panels, sets the panel's minimum scroll size, and attaches the panel to the tab.
	 */
	@Override
	public @Nullable Canvas createChart(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab) {
    	//update the number of graphs
        numGraphs = readNumGraphs();
        
        // init the scrolled composite panel
        ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
        // The panel exists only after createEmptyView, so each use of it here is guarded.
        if (crtGraphScrolledPanel != null) {
            crtGraphScrolledPanel.setExpandHorizontal(true);
            crtGraphScrolledPanel.setExpandVertical(true);
        }
        
        Canvas crtGraphCanvas = graphCanvas;
        if (crtGraphCanvas != null) {
	        crtGraphCanvas.setData (Messages.VScenarioView_diagsTabName);
	        crtGraphCanvas.setLayout (new GridLayout(numColumns == 0 ? 1 : numColumns, true));
	        // Removing before adding keeps a single registration of the listener even when
	        // createChart runs again on the same canvas.
	        if (paintListener != null) { crtGraphCanvas.removePaintListener(paintListener); crtGraphCanvas.addPaintListener(paintListener); }
	        
	        // With no graphs, the canvas shows a status message instead; numRows is then zero, so
	        // the cell loops below do nothing.
	        if (numGraphs == 0) {
	            createStatusLabel(crtGraphCanvas);
	        }
        }
        
        // init the graph table
        intensityGraphs = new IntensityGraphFigure[numGraphs];
        intensityGraphsLabels = new Label[numGraphs];
        goldenGraphsLabels = new Label[numGraphs];
                
        // create the actual graphs
        for (int row = 0; row < numRows; row++){
            for (int col = 0; col < numColumns; col++){
            	// Each cell is its own canvas with a two-column grid for the golden-coordinate and
            	// DQ labels; the intensity figure is drawn onto the same canvas.
            	Canvas graphs = new Canvas(graphCanvas, SWT.NONE);
                GridData layoutData = new GridData(SWT.FILL,SWT.FILL, true, true);
                graphs.setLayoutData(layoutData);
                graphs.setLayout(new GridLayout(2, true));
                
                // create title label
                Label goldenCLabel = new Label(graphs, 65);
                goldenCLabel.setText(Messages.VScenarioView_defaultGoldenCoord);
                layoutData = new GridData(SWT.LEFT, SWT.TOP, true, true);
                layoutData.horizontalIndent = 46;
                layoutData.grabExcessHorizontalSpace = true;
                goldenCLabel.setLayoutData(layoutData);
                goldenCLabel.setVisible(true);
                // Packing computes the label's preferred size up front.
                goldenCLabel.pack(); // compute preferred sizes
                
                // create label
                Label label = new Label(graphs, 1);
                label.setText(Messages.VScenarioView_defaultDQ);
                layoutData = new GridData(SWT.END, SWT.TOP, true, true);
                layoutData.verticalAlignment = SWT.TOP;
                layoutData.horizontalAlignment = SWT.END;
                label.setLayoutData(layoutData);
                label.setVisible(true);
                
                // create actual intensity graphs
                IntensityGraphFigure intensityGraph = new IntensityGraphFigure();
                
                // set data properties
                intensityGraph.setMax(255.0);
                intensityGraph.setMin(0.0);
                intensityGraph.setDataHeight(DataHeight);
                intensityGraph.setDataWidth(DataWidth);
                
                // set the color map
                ColorMap colorMap = new ColorMap();
                LinkedHashMap<Double, RGB> colorMapHash = new LinkedHashMap<Double, RGB>();
                // With interpolation on, values between 0 and 255 blend between these two colors.
                colorMapHash.put(0.0, new RGB(120, 239, 206));
                colorMapHash.put(255.0, new RGB(255, 255, 150));
                colorMap.setColorMap(colorMapHash);
                colorMap.setInterpolate(true);
                intensityGraph.setColorMap(colorMap);   
                
                // set the font
                FontData[] axisFontData = intensityGraph.getXAxis().getTitleFont().getFontData();
                axisFontData[0].setHeight(8);
                axisFontData[0].setStyle(SWT.NORMAL);
                Composite compositeParent = scenTabFolder.getParent();
                // The font is created only once and shared by every graph and later createChart
                // calls; it is not tied to any widget, so dispose frees it explicitly.
                if (compositeParent != null && axisFont == null) axisFont = new Font(compositeParent.getDisplay(), axisFontData);
                intensityGraph.getXAxis().setTitle(Messages.VScenarioView_horizontalLabel);
                intensityGraph.getXAxis().setTitleFont(axisFont);
                intensityGraph.getXAxis().setRange(0.0, 35.0, true);
                intensityGraph.getYAxis().setTitle(Messages.VScenarioView_verticalLabel);
                intensityGraph.getYAxis().setTitleFont(axisFont);
                intensityGraph.getYAxis().setRange(0.0, 1.2, true);
                intensityGraph.setShowRamp(false);
                
                // store the figure in the internal minimap of graphs
                intensityGraphs[row*numColumns + col] = intensityGraph;
                intensityGraphsLabels[row*numColumns + col] = label;
                goldenGraphsLabels[row*numColumns + col] = goldenCLabel;

                // The GC is released together with the figure when the cell canvas is disposed.
                final GC gc = new GC(graphs);
                graphs.addDisposeListener(e -> {
					intensityGraph.dispose();
					gc.dispose();
				});
                // The lightweight system renders the draw2d figure onto the SWT cell canvas.
                LightweightSystem lws = new LightweightSystem(graphs);
                lws.setContents(intensityGraph);
            }
        }
        
        // create a number of additional dummy controls to allow vertical scrolling
        float cellSizeRatio = 1.5f;
        int cellMinHeight = 200;
        int cellMinWidth = (int) (cellMinHeight * cellSizeRatio);
        
        // set default number of columns and rows if there is not graph present
        int panelNumColumns = numColumns == 0 ? 1 : numColumns;
        int panelNumRows = numRows == 0 ? 1 : numRows;
        
        // Zero rows or columns count as one, so an empty view still gets a 300 by 200 minimum.
        int panelMinHeight = panelNumRows * cellMinHeight;
        // numPaddingPanels defaults to zero. Only the tab-height branch below changes it.
        int numPaddingPanels = 0;
        // With one graph or none, no padding panels are added.
        if (numGraphs > 1 ) {
        	@NonNull CTabFolder crtTab = Objects.requireNonNull(scenTabFolder);
        	Point tabSize = crtTab.getSize();
        	// Padding fills the tab height in 200-pixel rows; for example, a 750-pixel tab and one
        	// row give 750/200 = 3, plus 1 for the remainder of 150, minus 1 row, so 3 panels.
        	if (panelMinHeight < tabSize.y) {
                // compute the number of padding panels
                numPaddingPanels = (tabSize.y / cellMinHeight) + ((tabSize.y % cellMinHeight > 0) ? 1 : 0) - panelNumRows; 
        	}
            
            // add the additional panels
            for (int i = 0; i < numPaddingPanels; i++) {
            	// Each padding panel spans every column, adding one empty row.
            	Canvas canvasLoc = new Canvas(graphCanvas, SWT.NONE);
                canvasLoc.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, true, panelNumColumns, 1));
            }
        }
        
        // assign content to the scrolled composite
        if (crtGraphScrolledPanel != null) {
            crtGraphScrolledPanel.setContent(graphCanvas);
            // For example, 8 columns, 1 row and 3 padding panels give a minimum size of 2400 by
            // 800. A single graph gives 300 by 200.
            crtGraphScrolledPanel.setMinSize(panelNumColumns * cellMinWidth, (panelNumRows + numPaddingPanels) * cellMinHeight);
            // Each scroll-arrow step moves six times the default increment.
            crtGraphScrolledPanel.getVerticalBar().setIncrement(crtGraphScrolledPanel.getVerticalBar().getIncrement() * 6);
            crtGraphScrolledPanel.setDragDetect(true);
        }
        
        // add the final control to the folder
        CTabItem diagsTabLoc = diagsTab;
        // The panel is attached only to a tab that still exists.
        if (diagsTabLoc != null && !diagsTabLoc.isDisposed()) {
        	diagsTabLoc.setControl(graphScrolledPanel);
        }                        
		
		return graphCanvas;
	}

	/**
	 * Derives the graph count from the selected scenario's chart figure, or zero if there is no
	 * stage, the scenario is not a diagram scenario, or it has no figure. It then sets the grid
	 * shape.
	 */
	private int readNumGraphs() {
		numGraphs = 0;
	    VStagePresentation stage = selectedStage;
	    if (stage != null) {
	    	VScenarioPresentation scenario = stage.getSelectedScenario();
	    	if (scenario instanceof VDiagsPresentation) {  
	    		VDiagsPresentation diagsScenario = (VDiagsPresentation) scenario;
	    		VDiagsChartsFigure diagsFigure = diagsScenario.getChartAt();
	    		if (diagsFigure != null) {
	    			numGraphs = diagsFigure.getNoEyeTables();
	    		}
	    	}
	    }
	    
	    // Maps each supported count to a fixed layout; for example, 32 graphs give 8 columns by 4
	    // rows, and 72 give 8 by 9.
	    switch (numGraphs) {
	    case 1:
	        numRows = 1;
	        numColumns = 1;
	        break;
        case 2:
            numRows = 2;
            numColumns = 1;
            break;
	    case 4:
	        numRows = 1;
	        numColumns = 4;
	        break;
	    case 8:
	        numRows = 1;
	        numColumns = 8;
	        break;
        case 9:
            numColumns = 9;
            numRows = 1;
            break;
	    case 16:
	        numColumns = 8;
	        numRows = 2;
	        break;
        case 32:
            numColumns = 8;
            numRows = 4;
            break;
        case 64:
            numColumns = 8;
            numRows = 8;
            break;
        case 72:
            numColumns = 8;
            numRows = 9;
            break;
        // Any other count leaves a zero-by-zero grid, so no graph cells are created.
        default:
	        numColumns = 0;
	        numRows = 0;
	        break;
	    }
	    
	    return numGraphs;
	}
	
	/**
	 * this function creates a status label which contains the various
	 * status messages (e.g. error message, no data, collecting data)
	 * @param canvas the canvas where it is placed
	 */
	private void createStatusLabel(Canvas canvas) {
	    GridData layoutData = new GridData(64, 64, true, true);
	    canvas.setLayoutData(layoutData);
	    canvas.setLayout(new GridLayout(1, true));
	    
	    VStagePresentation stage = selectedStage;
	    if (stage != null) {
	    	VTable table = stage.getSelectedScenarioTable();
	    	if (table != null) {
	    		// Only the variation at position (0,0), and only its first run, decides the
	    		// message.
	    		VParamVariation cell = table.getParamVariation(new Point(0,0));
	    		if (cell != null) {
		    	    ArrayList<DiagsEyeResultHandler.EyeTable> dqTables = cell.getDqTables();
		    	    if (dqTables != null) {
		    	    	// Updates the shared graph count from the DQ table list; a null list
		    	    	// leaves it unchanged.
		    	    	numGraphs = dqTables.size();
		    	    }
	
		    	    // get the result of the first run
	                VRunResult runResult = cell.getResult(0);
	                
	                // place the status message at the top
	                layoutData = new GridData(64, 64, true, true);
	                layoutData.verticalAlignment = SWT.TOP;
	                layoutData.horizontalAlignment = SWT.BEGINNING;
	                if (runResult != null && runResult.getType() == VRunResult.ResultType.FAILED) {
	                    // create label
	                    Text label = new Text(canvas, 515);
	                    label.setText(runResult.getErrorMessage());
	                    label.setLayoutData(layoutData);
	                    label.setVisible(true);            		        
	                }else if (table.getState() == VTable.TableState.RUNNING) {
	                   //create collecting data label
	                   // create label
	                   Label label = new Label(canvas, 1);
	                   label.setText(Messages.DiagTestCollectingData);
	                   label.setLayoutData(layoutData);
	                   label.setVisible(true);                     
	                }else {
	                    //create no data label
	                    // create label
	                    Label label = new Label(canvas, 1);
	                    label.setText(Messages.DiagTestNoData);
	                    label.setLayoutData(layoutData);
	                    label.setVisible(true);                     
	                }
	    		}
	    	}
	    }
	}
	
	
	/**
	 * The stage must be stored before createChart, because readNumGraphs and createStatusLabel
	 * read it. Afterwards the newly built arrays are handed to the chart figure so it can fill the
	 * graphs and labels.
	 */
	@Override
	public @Nullable Canvas setInput(VStagePresentation selectedStage, CTabFolder scenTabFolder, CTabItem diagsTab) {
		// store the currently selected stage
		this.selectedStage = selectedStage;
		
		// create the actual chart
		graphCanvas = createChart(scenTabFolder, diagsTab);
		
		// update it with the new data
        VScenarioPresentation scenario = selectedStage.getSelectedScenario();
        // Only diagram scenarios with a chart figure get their data filled in; others keep the
        // default label texts.
        if (scenario instanceof VDiagsPresentation ) {        
        	VDiagsPresentation diagScenario = (VDiagsPresentation) scenario;
            VDiagsChartsFigure diagsTabFigure = diagScenario.getChartAt();
            if (diagsTabFigure != null) {
            	diagsTabFigure.updateDiagsInfo(intensityGraphs, intensityGraphsLabels, goldenGraphsLabels);
            	if (graphCanvas != null) graphCanvas.redraw();
            }
        }
        
		return graphCanvas;
	}
	

	/**
	 * The listener is used only by createEmptyView and createChart, so it has to be set before
	 * they run.
	 */
	@Override
	public void setScenarioPaintListener(PaintListener paintListener) {
		this.paintListener = paintListener;
	}

	/**
	 * Creates a new scrolled panel and canvas each time, replacing the stored ones. With no stage
	 * selected yet, the status label step only sets the canvas layout.
	 */
	@Override
	public @Nullable Canvas createEmptyView(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab) {
		graphScrolledPanel = new ScrolledComposite(scenTabFolder,
				SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
		crtGraphScrolledPanel.setExpandHorizontal(true);
		crtGraphScrolledPanel.setExpandVertical(true);

		graphCanvas = new Canvas(graphScrolledPanel, SWT.NONE);
		Canvas crtGraphCanvas = graphCanvas;
		crtGraphCanvas.setData(Messages.VScenarioView_diagsTabName);
		createStatusLabel(crtGraphCanvas);
	    if (paintListener != null) crtGraphCanvas.addPaintListener(paintListener);
	    
	    return graphCanvas;
	}

	@Override
	public void dispose() {
        // Disposing the panel also disposes its child canvases, which runs each cell's dispose
        // listener and frees its figure and GC.
        if (graphScrolledPanel != null) graphScrolledPanel.dispose();
        if (axisFont != null) axisFont.dispose();
	}

}
