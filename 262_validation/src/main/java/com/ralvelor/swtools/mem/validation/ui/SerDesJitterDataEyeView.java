/*
 * Builds and refreshes a tab that shows jitter diagrams for the selected scenario, using two
 * Nebula XY graphs that live as long as this view object. setInput reads the scenario's
 * JitterFigure at point (0,0) and, depending on whether it holds data, puts either a chart panel
 * from createChart or a placeholder from createEmptyView into the tab. Both builders first dispose
 * the previous scrolled panel. A read-only combo lists the diagram names that have data, and its
 * listener swaps which graph is shown and asks the figure to refill both graphs in jitter or
 * pattern-independent mode. A toolbar button on the data eye graph opens a dialog that adds or
 * removes its traces.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.presenter.JSPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.JitterFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.visualization.xygraph.figures.Axis;
import org.eclipse.nebula.visualization.xygraph.figures.ToolbarArmedXYGraph;
import org.eclipse.nebula.visualization.xygraph.figures.Trace;
import org.eclipse.nebula.visualization.xygraph.figures.XYGraph;
import org.eclipse.nebula.visualization.xygraph.linearscale.Range;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class SerDesJitterDataEyeView implements IChartView {
	
	@Nullable
	private ScrolledComposite graphScrolledPanel;
	
	@Nullable
	private PaintListener paintListener;
	
	/**
	 * Panel holding the combo and the graphs; setInput treats null as "no chart built yet" and
	 * then calls createChart.
	 */
	@Nullable
	Canvas graphCanvas;
	/**
	 * Placeholder panel; setInput keeps at most one of this and graphCanvas non-null so the next
	 * data change rebuilds the other view.
	 */
	@Nullable
	private Canvas emptyGraphCanvas;
	
	/**
	 * Created once per view object and reused by every createChart call, so settings and toolbar
	 * buttons added to them persist across rebuilds.
	 */
	ToolbarArmedXYGraph dataEyeDiagram = new ToolbarArmedXYGraph();
	ToolbarArmedXYGraph recoveredDataDiagram = new ToolbarArmedXYGraph();
	
	/**
	 * These four strings are both the combo entries and the keys the selection listener and
	 * setInput compare against, so renaming one changes which graph and mode it selects.
	 */
	private final static String DATA_EYE_DIAGRAM = "DATA_EYE_DYAGRAM";
	private final static String RECOVERED_DATA_STREAM = "RECOVERED_DATA_STREAM";  
	private final static String BER = "BATH TUB CURVE";
	private final static String BATH_TUB_MISCOMPARES = "BATH TUB NB OF MISCOMPARES";
	
	private Button button = new Button();
	/**
	 * Guards against adding a second bit button and listener to dataEyeDiagram, which outlives
	 * each rebuilt panel.
	 */
	private boolean bitButtonAdded;
	/**
	 * Replaced in setInput with the data eye graph's own trace list and passed to the bit
	 * selection dialog.
	 */
	List<Trace> dataTraces = new ArrayList<Trace>();
	
	@Nullable
	private ComboViewer diagramCombo;
	
	@Nullable
	JSPresentation scenario;
	
	@Override
	public @Nullable Canvas createChart( CTabFolder scenTabFolder, @Nullable  CTabItem diagsTab) {
		// Removes the previous scrolled panel, and with it any earlier chart or empty view, before
		// the new panel is created in the same tab folder.
		dispose();
		
		Canvas crtGraphCanvas;
		
		this.graphScrolledPanel = new ScrolledComposite(scenTabFolder, 
				SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		
		ScrolledComposite crtGraphScrolledPanel = this.graphScrolledPanel;
		
		crtGraphScrolledPanel.setExpandHorizontal(true);
		crtGraphScrolledPanel.setExpandVertical(true);
		
		this.graphCanvas = new Canvas(crtGraphScrolledPanel, SWT.NONE);
		
		crtGraphCanvas = this.graphCanvas;
		
		// XXX: save the tab name as an user data inside the Canvas.
		crtGraphCanvas.setData(Messages.VScenarioView_diagsTabName);
		
		// XXX: Assign a layout that handles resizing..
		crtGraphCanvas.setLayout(new GridLayout(1, true));
		
		if (this.paintListener != null)
			crtGraphCanvas.addPaintListener(this.paintListener);
		
		// XXX: now add the actual graph..
		final Canvas graphs = new Canvas(graphCanvas, SWT.NONE);
		GridData layoutData = new GridData(GridData.FILL,
				GridData.FILL, true, true);
		graphs.setLayoutData(layoutData);
		graphs.setLayout(new GridLayout(1, true));
		
        // The draw2d system paints one figure at a time into the graphs canvas; the combo listener
        // swaps its contents between the two graphs.
        final LightweightSystem lightweightSystem = new LightweightSystem(graphs);
		
		this.diagramCombo = new ComboViewer(this.graphCanvas, SWT.READ_ONLY);
		ComboViewer currentDiagramCombo = this.diagramCombo;
		
		currentDiagramCombo.setContentProvider(ArrayContentProvider.getInstance());
		if (currentDiagramCombo != null)
			currentDiagramCombo.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(@Nullable SelectionChangedEvent event) {
					if (event == null) {
						return;
					}
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					
					if (selection.size() > 0) {
						
						String diagram = (String) selection.getFirstElement();
						// The data eye and BER entries share the first graph and the other two
						// entries share the second, so the same two graphs are refilled in either
						// mode rather than four graphs being kept.
						if (DATA_EYE_DIAGRAM.equals(diagram) || BER.equals(diagram)) {
							lightweightSystem.setContents(dataEyeDiagram);
						}  
						else if (RECOVERED_DATA_STREAM.equals(diagram) || 
								BATH_TUB_MISCOMPARES.equals(diagram)) {
							lightweightSystem.setContents(recoveredDataDiagram);
						} 
						else
							throw new IllegalArgumentException("Invalid diagram name.");
						
						// True for the two jitter diagrams and false for the BER and miscompare
						// diagrams; the figure uses this flag to decide which data set fills the
						// graphs.
						boolean isJitter = diagram.equals(DATA_EYE_DIAGRAM) || diagram.equals(RECOVERED_DATA_STREAM);
						
						if (scenario != null) {
							JSPresentation scen = scenario; 
							JitterFigure diagsTabFigure;				
							// The figure at (0,0) is cast to JitterFigure, so the scenario is
							// expected to hold one there.
							diagsTabFigure = (JitterFigure) scen.getChartAt(new Point(0, 0));		
					
							if (diagsTabFigure != null) {
								diagsTabFigure.updateJitterInfo(dataEyeDiagram, recoveredDataDiagram, isJitter);
								if (graphCanvas != null)
									graphCanvas.redraw();
							}
						}  
					}
				}
			});
		
				
		XYLayout layout;
		XYGraph xyGraph;
		Axis xAxis, yAxis;
		
		layout = new XYLayout();		
		dataEyeDiagram.setLayoutManager(layout);				
		xyGraph = (XYGraph)dataEyeDiagram.getXYGraph();					
		xyGraph.setTitle(DATA_EYE_DIAGRAM);
		xyGraph.setShowLegend(false);
		
		xyGraph.setVisible(true);
		xyGraph.setEnabled(true);
		
		xAxis = xyGraph.getXAxisList().get(0);
		xAxis.setTitle("Interpolator Step");
		xAxis.setAutoScale(true);
		xAxis.setRange(new Range(0.0, 64));
		xAxis.setShowMajorGrid(true);
		// A threshold of 0 with auto scale on makes the axis rescale to the data rather than keep
		// the initial 0 to 64 range.
		xAxis.setAutoScaleThreshold(0);
		
		yAxis = xyGraph.getYAxisList().get(0);
		yAxis.setTitle("Normalized Mismatch");
		yAxis.setShowMajorGrid(true);
		yAxis.setRange(new Range(-1.5, 1.5));
		yAxis.setAutoScaleThreshold(0);
		
		this.button.setToolTip(new Label("Select bits"));

		// Without this flag each call to createChart would add another identical button and
		// listener to the same graph toolbar.
		if (!this.bitButtonAdded) {
		this.bitButtonAdded = true;
		dataEyeDiagram.addToolbarButton(this.button);
		this.button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(@Nullable ActionEvent event) {
				// The canvas is read when the button is pressed, so the dialog opens on the shell
				// of the most recently built chart.
				if (graphCanvas!=null)
					createBitSelectionDialog(dataTraces, graphCanvas.getShell());
			}
		});
		}
		
		xyGraph = (XYGraph)recoveredDataDiagram.getXYGraph();		
		xyGraph.setTitle(RECOVERED_DATA_STREAM);
		xyGraph.setShowLegend(false);
		xAxis = xyGraph.getXAxisList().get(0);
		xAxis.setTitle("Test Step");
		xAxis.setRange(new Range(0, 1000));
		xAxis.setAutoScale(true);
		xAxis.setShowMajorGrid(true);
		xAxis.setAutoScaleThreshold(0);
		
		yAxis = xyGraph.getYAxisList().get(0);
		yAxis.setTitle("Normalized Mismatch");			
		yAxis.setRange(new Range(-1.5, 1.5));
		yAxis.setAutoScale(true);
		yAxis.setShowMajorGrid(true);
		yAxis.setAutoScaleThreshold(0);
		
		
		// The data eye graph is shown first, whatever the combo later selects.
		lightweightSystem.setContents(dataEyeDiagram);		
		lightweightSystem.setControl(graphs);
		
		// XXX: the canvas might be too large to be shown on the current display
		// ... add scroll bars where needed.
		crtGraphScrolledPanel.setContent(this.graphCanvas);
		
		// Raises the vertical scroll step sixfold, so one arrow click on a tall chart moves
		// further.
		crtGraphScrolledPanel.getVerticalBar().setIncrement(crtGraphScrolledPanel.getVerticalBar().getIncrement() * 6);
		crtGraphScrolledPanel.setDragDetect(true);
		
		@Nullable CTabItem diagsTabLoc = diagsTab;
		// The panel is only attached when the tab still exists; otherwise the canvas is returned
		// but shown nowhere.
		if (diagsTabLoc != null && !diagsTabLoc.isDisposed()) {
			diagsTabLoc.setControl(crtGraphScrolledPanel);
		}
		
		return this.graphCanvas;
	}
	
	@Override
	public @Nullable Canvas setInput(VStagePresentation selectedStage, CTabFolder scenTabFolder, CTabItem diagsTab) {
		// The selected scenario is cast to JSPresentation, so this view is only meant for stages
		// whose scenarios are of that type.
		this.scenario =  (JSPresentation)selectedStage.getSelectedScenario();
		if (this.scenario != null) {
			JSPresentation scen = this.scenario; 
			JitterFigure diagsTabFigure;				
			diagsTabFigure = (JitterFigure) scen.getChartAt(new Point(0, 0));
					
			if (diagsTabFigure != null) {
				int size = diagsTabFigure.getDataSize();		
						
				/* XXX: update the diagram data input */
				if (size == 0) {
					VParamVariation selCell = scen.getSelectedCell();
					
					if (selCell != null)
						diagsTabFigure.updateCellContents(selCell);
				}
				
				if (size == 0) {					
					if (this.emptyGraphCanvas == null) {
						this.emptyGraphCanvas = createEmptyView(scenTabFolder, diagsTab);
						// Cleared so that the first call with data goes through createChart
						// instead of reusing a disposed panel.
						this.graphCanvas = null;
					}
				} else {
						
					if (this.graphCanvas == null) {		
						this.graphCanvas = createChart(scenTabFolder, diagsTab);
						this.emptyGraphCanvas = null;
						// Keeps the graph's own trace list, which createBitSelectionDialog later
						// offers in its dialog and edits.
						this.dataTraces = ((XYGraph)dataEyeDiagram.getXYGraph()).getPlotArea().getTraceList();
					}					
				}
				
				// Only diagram kinds with data are offered: for example, a figure with jitter data
				// but no pattern-independent data lists just the data eye and recovered stream
				// entries.
				Vector<String> diagramNames = new Vector<String>();
				
				if (diagsTabFigure.getJitterSize() > 0) {
					diagramNames.add(DATA_EYE_DIAGRAM);
					diagramNames.add(RECOVERED_DATA_STREAM);
				}			
			    
				if (diagsTabFigure.getPattIndepJitterSize() > 0) {
					diagramNames.add(BER);
					diagramNames.add(BATH_TUB_MISCOMPARES);
				}
																			   
				String sel =scen.getCheckedScript();
				
				boolean isJitter;
				
				// The mode defaults to jitter unless the checked script names the
				// pattern-independent jitter scope; a null script also counts as jitter.
				if (sel == null || !sel.contains(VScenario.ScenarioType.PATTERN_INDEP_JITTER_SCOPE.name))
					isJitter = true;
				else
					isJitter = false;
				
				ComboViewer currentDiagramCombo = this.diagramCombo;
				if (currentDiagramCombo != null) {
					currentDiagramCombo.setInput(diagramNames);
					// A fresh or emptied selection gets the default for the mode; an existing
					// selection wins and sets the mode from its name instead.
					if (currentDiagramCombo.getSelection().isEmpty()) {
						if (isJitter)
							currentDiagramCombo.setSelection(new StructuredSelection(DATA_EYE_DIAGRAM));
						else
							currentDiagramCombo.setSelection(new StructuredSelection(BER));
					} 
					else {
						Object selectedDiagram = ((IStructuredSelection) currentDiagramCombo.getSelection()).getFirstElement();
						isJitter = DATA_EYE_DIAGRAM.equals(selectedDiagram) ||
							RECOVERED_DATA_STREAM.equals(selectedDiagram);
					}
					
					// Resizes the combo to fit the possibly changed list of names.
					currentDiagramCombo.getCombo().pack();
				}
				
				// Refills both graphs for the chosen mode even when the combo selection did not
				// change.
				diagsTabFigure.updateJitterInfo(dataEyeDiagram, recoveredDataDiagram, isJitter);
						
				Canvas myGraphCanvas1 = this.graphCanvas;
				if (myGraphCanvas1 != null)
					myGraphCanvas1.redraw();
			}
		}
		// Returns null while the empty view is shown, because graphCanvas is cleared in that case.
		return this.graphCanvas;
	}
	
	@Override
	public void setScenarioPaintListener(@SuppressWarnings("hiding") PaintListener paintListener) {
		this.paintListener = paintListener;
	}
	
	@Override
	public void dispose() {
		// Only the scrolled panel is disposed; the canvas fields keep their values, so setInput's
		// null checks are what decide when a view is rebuilt.
		ScrolledComposite oldGraphScrolledPanel = this.graphScrolledPanel;
		if (oldGraphScrolledPanel != null && !oldGraphScrolledPanel.isDisposed())
			oldGraphScrolledPanel.dispose();
	}
	
	@Override
	public @Nullable Canvas createEmptyView(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab){
		dispose();
		Canvas crtGraphCanvas;
		
		this.graphScrolledPanel = new ScrolledComposite(scenTabFolder, 
				SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		
		ScrolledComposite crtGraphScrolledPanel = this.graphScrolledPanel;
		
		crtGraphScrolledPanel.setExpandHorizontal(true);
		crtGraphScrolledPanel.setExpandVertical(true);
		
		this.emptyGraphCanvas = new Canvas(crtGraphScrolledPanel, SWT.NONE);
		
		crtGraphCanvas = this.emptyGraphCanvas;
		
		// XXX: save the tab name as an user data inside the Canvas.
		crtGraphCanvas.setData(Messages.VScenarioView_diagsTabName);
		
		// XXX: Assign a layout that handles resizing..
		crtGraphCanvas.setLayout(new GridLayout(1, true));
		
		if (this.paintListener != null)
			crtGraphCanvas.addPaintListener(this.paintListener);
		
		// XXX: now add the actual graph..
		final Canvas graphs = new Canvas(emptyGraphCanvas, SWT.NONE);
		GridData layoutData = new GridData(GridData.FILL,
				GridData.FILL, true, true);
		graphs.setLayoutData(layoutData);
		graphs.setLayout(new GridLayout(1, true));
		
		
		org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(graphs, 1);
		label.setText(DATA_EYE_DIAGRAM);
		
		layoutData = new GridData(64, 64, true, true);
		layoutData.verticalAlignment = 128;
		layoutData.horizontalAlignment = 16777224;
		label.setLayoutData(layoutData);
		label.setVisible(true);
		
		crtGraphScrolledPanel.setContent(this.emptyGraphCanvas);
		
		crtGraphScrolledPanel.getVerticalBar().setIncrement(crtGraphScrolledPanel.getVerticalBar().getIncrement() * 6);
		crtGraphScrolledPanel.setDragDetect(true);
		
		@Nullable CTabItem diagsTabLoc = diagsTab;
		if (diagsTabLoc != null && !diagsTabLoc.isDisposed()) {
			diagsTabLoc.setControl(crtGraphScrolledPanel);
		}
		return this.emptyGraphCanvas;
		
	}

	
	public void createBitSelectionDialog(List<Trace> dataEyeBitTraces, Shell shell) {
		// The dialog lists every trace in the passed list, and all of them start checked.
		ListSelectionDialog dialog = new ListSelectionDialog(shell, dataEyeBitTraces, ArrayContentProvider.getInstance(), new LabelProvider(), "Select bits to be displayed:"); //$NON-NLS-1$ //$NON-NLS-2$
	    dialog.setTitle("Select bits");
	    XYGraph graph = (XYGraph)dataEyeDiagram.getXYGraph();
	    // Used to skip adding a trace that the graph already shows, so a checked trace is never
	    // added twice.
	    List<Trace> currentTraces = graph.getPlotArea().getTraceList();
	    dialog.setInitialElementSelections(dataEyeBitTraces);
	    if(dialog.open() == Window.OK){	// user clicked 'ok' in the dialog
	         List<Trace> selectedTraces = new ArrayList<Trace>();
	         Object[] result = dialog.getResult();
	         // A null result leaves selectedTraces empty, so the loop below then treats every
	         // trace as unchecked.
	         if (result!= null)
	            for(Object element: result)
	             {
	            	 assert element instanceof Trace : "Invalid element in selection list.";
	                 selectedTraces.add((Trace)element);
	             }
	             
	            
	            // Checked traces missing from the graph are added back; unchecked ones are removed
	            // from it.
	            for(int i=0;i<dataEyeBitTraces.size();i++) {
	            		                        
	            	if(selectedTraces.contains(dataEyeBitTraces.get(i))) {
	            		if (!currentTraces.contains(dataEyeBitTraces.get(i)))
	            			graph.addTrace(dataEyeBitTraces.get(i));
	            	}
	                else {
	                	graph.removeTrace(dataEyeBitTraces.get(i));
	                	// When the passed list is the graph's own trace list, removal shifts the
	                	// next trace into slot i, so the index is stepped back to examine it
	                	// rather than skip it.
	                	i--;
	                }
	            }
	      }
	      // Called after both OK and cancel.
	      dialog.close();
	   }

	}
