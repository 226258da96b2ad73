/*
 * Displays one validation scenario inside an SWT tab folder. The results tab is a vertical sash:
 * the upper pane holds a scrollable double-buffered canvas and a legend row, and the lower pane
 * holds the cell results table. An options tab and a diagnostics tab are added or removed to suit
 * each scenario. The constructor builds every widget through createUI, and after that setInput
 * drives all updates: it toggles the options tab, rebuilds the diagnostics tab and chart through
 * updateTabs and updatesDiagsChart, and picks the selected tab. A controller attaches behaviour
 * through the set*Listener methods, and the last paint listener is kept so that charts created
 * later receive it too.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.IDiagsProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VTableFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * Registers itself as its own dispose listener so that the legend images, which are OS resources
 * and not child widgets, are freed together with the view.
 */
public class VScenarioView extends Composite implements DisposeListener {
	/**
	 * Width and height in pixels of each legend swatch image; createLegendImage draws a 9x9 cell
	 * box at the origin inside it.
	 */
	public static final int LEGEND_IMAGE_SIZE = 10;
	/**
	 * Insert index for the diagnostics tab, placing it right after the results tab at index 0.
	 * getCanvas and isOverlayDiagsVisible assume index 1 is this tab and index 2 is the provider's
	 * overlap tab.
	 */
	private static final int DIAGS_TAB_POS = 1;
	/**
	 * Substring of a scenario name that both creates the diagnostics tab in updateTabs and selects
	 * the jitter eye chart in updatesDiagsChart.
	 */
	public static final String LANE_STRING = "Lane";
	
	/*****************************************************************************
	 *****************************************************************************
	 * 
	 * Results tab
	 * 
	 *
	 *****************************************************************************
	 ****************************************************************************/
	@Nullable	
	private SashForm resultsSashForm; // NOSONAR
	/**
	 * Scroll container for the results canvas; its minimum size is taken from the canvas preferred
	 * size, so scrollbars appear when the pane is smaller.
	 */
	@Nullable	
	private ScrolledComposite canvasPanel;
	/**
	 * Results canvas; mouse, menu and paint listeners are attached to it by the setScenario*
	 * methods, and getCanvas returns it when no chart tab applies.
	 */
	@Nullable	
	private Canvas canvas;
	
	/*****************************************************************************
	 *****************************************************************************	 
	 * 
	 * Options Tab
	 * 
	 *****************************************************************************
	 ****************************************************************************/
	@Nullable	
	private ScrolledComposite tableOptionsPanel;

	/**
	 * Tab folder hosting the results, diagnostics and options tabs; the toolbar is its top-right
	 * control.
	 */
	@Nullable	
	private CTabFolder scenTabFolder;
	/**
	 * Re-created by createResultsTab when it is null or disposed; getResultsTab reports a disposed
	 * item as null.
	 */
	@Nullable
	private CTabItem resultsTab = null;
	/**
	 * Created by createDiagsTab and disposed by updateTabs whenever the selected scenario has no
	 * chart.
	 */
	@Nullable
	private CTabItem diagsTab = null;
	/**
	 * Exists only while the current scenario model has test options enabled, as toggled by
	 * setInput.
	 */
	@Nullable
	private CTabItem testOptionsTab = null;
	/**
	 * Placed at the top right of the tab folder; the folder's tab height is raised to fit it.
	 */
	@Nullable
	private ToolBar toolBar;
	@Nullable
	private ToolItem selectAllCellsToolItem;
	@Nullable
	private ToolItem selectCellsToolItem;
	@Nullable
	private ToolItem invertSelectionToolItem;
	@Nullable
	private ToolItem revertToDefaultToolItem;
	@Nullable
	private ToolItem autoReportToolItem;
	/**
	 * Starts disabled and is enabled only through setReportToolsEnabled.
	 */
	@Nullable
	private ToolItem reportToolItem;
	/**
	 * Check item whose selection setInput copies from the validation model's cell error coloring
	 * flag.
	 */
	@Nullable
	private ToolItem cellErrorColoringToolItem;
	@Nullable
	private CellResultsMainView cellResultsView;
	@Nullable
	private VScenarioOptionsView tableOptionsView;
	/**
	 * Nine-column grid holding the legend label and swatches, so all of them sit on one row;
	 * updateLegend re-lays it out.
	 */
	@Nullable
	private Composite legendComposite;
	@Nullable
	private Label legendTestFailedCellLabel;
	@Nullable
	private Label legendConfigurationErrorCellLabel;
	@Nullable
	private Label legendTargetErrorCellLabel;
	/**
	 * Legend swatch images, each freed in widgetDisposed when not null.
	 */
	@Nullable
	private Image legendQueuedCellImage;
	@Nullable
	private Image legendNotQueuedCellImage;
	@Nullable
	private Image legendTestFailedCellImage;
	@Nullable
	private Image legendConfigurationErrorCellImage;
	@Nullable
	private Image legendTargetErrorCellImage;
	@Nullable
	private Image legendUserSelectedCellImage;
	@Nullable
	private Image legendStableCellImage;
	@Nullable
	private Image legendOptimalCellImage;
	/**
	 * Separator items stored through setToolItem and setToolItem3 so that callers can reach them
	 * through the matching getters.
	 */
	@Nullable
	private ToolItem toolItem3;
	@Nullable
	private ToolItem toolItem2;
	@Nullable
	private ToolItem toolItem;
	/**
	 * Canvas returned by the current diagnostics chart; it is replaced each time updatesDiagsChart
	 * builds a chart.
	 */
	@Nullable
	private Canvas graphCanvas;

	/**
	 * Stage last passed to setInput. updatesDiagsChart sets it back to null when the scenario has
	 * no chart, and getCanvas and resetOverlayGeneratedFlag then fall back to doing nothing
	 * chart-related.
	 */
	@Nullable
	private VStagePresentation selectedStage;
	/**
	 * Chart for the diagnostics tab, chosen by scenario kind in updatesDiagsChart and disposed in
	 * updateTabs before the next one is built.
	 */
	@Nullable
	private IChartView diagChart;
	/**
	 * Last listener given to setScenarioPaintListener, handed to every chart created afterwards.
	 */
	@Nullable
	private PaintListener paintListener;

	/**
	 * Fetched once from the validation context singleton when the view is built; it may be null,
	 * so each use checks for it first.
	 */
	@Nullable
	private IDiagsProvider diagsProvider = ValidationContext.getInstance().getDiagsProvider();
	
	
	/**
	 * Builds the whole widget tree before registering the dispose listener, so every image exists
	 * before the listener that frees it is registered.
	 */
	public VScenarioView(Composite parentView) {
		super(parentView, SWT.NONE);
		createUI();

		addDisposeListener(this);
	}
	
	/*****************************************************************************
	 ****************************************************************************
	 * Intercepted methods
	 *****************************************************************************
	 *****************************************************************************/

	/**
	 * default checkSubclass implementation overridden so that the class can be subclassed outside {@link org.eclipse}
	 */
	@Override
    protected void checkSubclass(){
    }
	
	/**
	 * Builds the toolbar. The report item's tooltip comes from the config controller when one
	 * exists, otherwise from the default message. Selection and error-coloring items are added
	 * only when selectedStage already has a selected scenario whose model is a shmooed test. The
	 * toolbar then becomes the folder's top-right control.
	 */
	private void createActionsToolbar(){
		toolBar = new ToolBar(scenTabFolder, SWT.FLAT|SWT.RIGHT|SWT.HORIZONTAL|SWT.WRAP);

		reportToolItem = new ToolItem(toolBar, SWT.PUSH);
		final ToolItem reportToolItemLoc = reportToolItem;
		reportToolItemLoc.setImage(Activator.getDefault().getImage("report.png"));
		ValidationContext context = ValidationContext.getInstance();
		IConfigProvider configController = context.getConfigController();
		if (configController != null){
			reportToolItemLoc.setToolTipText(configController.getReportLabel());
		}else{
			reportToolItemLoc.setToolTipText(Messages.REPORT_TOOLTIP);
		}
		// Stays disabled until a controller calls setReportToolsEnabled(true).
		reportToolItemLoc.setEnabled(false);
		
		ToolItem separatorItem = new ToolItem(toolBar, SWT.SEPARATOR);
		// The first separator is stored as toolItem so that callers can reach it through
		// getToolItem.
		setToolItem(separatorItem);

		if (selectedStage != null){
			VScenarioPresentation scenData = selectedStage.getSelectedScenario();
			if (scenData != null){
				VScenario scenDataModel = scenData.getModel();
				final boolean isShmooedTest = scenDataModel.isShmooedTest();
				// These items exist only for shmooed tests; every listener and enable setter for
				// them checks for null, so they quietly do nothing otherwise.
				if (isShmooedTest){
					selectAllCellsToolItem = new ToolItem(toolBar, SWT.PUSH);
					final ToolItem selectAllCellsToolItemLoc = selectAllCellsToolItem;
					selectAllCellsToolItemLoc.setImage(Activator.getDefault().getImage("24p_select_all.png"));
					selectAllCellsToolItemLoc.setToolTipText(Messages.SELECT_ALL_CELLS_TOOLTIP);

					selectCellsToolItem = new ToolItem(toolBar, SWT.PUSH);
					final ToolItem selectCellsToolItemLoc = selectCellsToolItem;
					// Uses a platform plugin URI rather than a bundle-local file name, unlike the
					// other icons.
					selectCellsToolItemLoc.setImage(Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui.ide/icons/full/obj16/incomplete_tsk.png"));

					invertSelectionToolItem = new ToolItem(toolBar, SWT.PUSH);
					final ToolItem invertSelectionToolItemLoc = invertSelectionToolItem;
					invertSelectionToolItemLoc.setImage(Activator.getDefault().getImage("24p_select_invert.png"));
					invertSelectionToolItemLoc.setToolTipText(Messages.INVERT_SELECTION_TOOLTIP);
					
					separatorItem = new ToolItem(toolBar, SWT.SEPARATOR);
					// The second separator is stored as toolItem3.
					setToolItem3(separatorItem);

					cellErrorColoringToolItem = new ToolItem(toolBar, SWT.CHECK);
					final ToolItem cellErrorColoringToolItemLoc = cellErrorColoringToolItem;
					cellErrorColoringToolItemLoc.setImage(Activator.getDefault().getImage("24p_error_coloring.png"));
					cellErrorColoringToolItemLoc.setToolTipText(Messages.CELL_ERROR_COLORING_TOOLTIP);
				}
			}
		}
		
		// Append the toolbar to the tab
		if (scenTabFolder != null){
			final CTabFolder scenTabFolderLoc = scenTabFolder;
			scenTabFolderLoc.setTopRight(toolBar);
			if (toolBar != null){
				// Preferred height of the toolbar, used so the tab strip is at least that tall.
				// For example, a 30 px toolbar and 22 px tabs give a tab height of 30, which stops
				// the toolbar being clipped.
				int toolBarHeight = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
				scenTabFolderLoc.setTabHeight(Math.max(toolBarHeight, scenTabFolderLoc.getTabHeight()));
			}
		}
		
    }
	
	/**
	 * Adds the legend row to the upper sash panel below the canvas: a text label, then one swatch
	 * per cell state. Each swatch image takes its colour from Activator; requireNonNull makes a
	 * missing colour throw NullPointerException while the view is being constructed.
	 */
	private void createLegendsToolbar(Composite parent){
		legendComposite = new Composite(parent,SWT.NONE);
		GridLayout layout;
		layout = new GridLayout(9, false);	
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		if (legendComposite != null){
			final Composite legendCompositeLoc = legendComposite;
			legendCompositeLoc.setLayout(layout);	
		}
		
		// legend: Legend:
		final Label label = new Label(legendComposite, SWT.NONE);
		GridData gd;
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		label.setLayoutData(gd);
		label.setText(Messages.LEGEND_LABEL);
		label.setToolTipText(Messages.LEGEND_TOOLTIP);

		// legend: test failed cell
		legendTestFailedCellLabel = new Label(legendComposite, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		Label legendTestFailedCellLabelLoc = legendTestFailedCellLabel;
		if (legendTestFailedCellLabelLoc != null){
			legendTestFailedCellLabelLoc.setLayoutData(gd);
			// The image is kept in a field so that widgetDisposed can free it; a label does not
			// dispose its image.
			legendTestFailedCellImage = createLegendImage(Objects.requireNonNull(Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_TEST_FAILED)),false);
			legendTestFailedCellLabelLoc.setImage(legendTestFailedCellImage);
			legendTestFailedCellLabelLoc.setToolTipText(Messages.LEGEND_TEST_FAILED_CELL_TOOLTIP);
		}
		
		// legend: configuration error cell
		legendConfigurationErrorCellLabel = new Label(legendComposite, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		Label legendConfigurationErrorCellLabelLoc = legendConfigurationErrorCellLabel;
		if (legendConfigurationErrorCellLabelLoc != null){
			legendConfigurationErrorCellLabelLoc.setLayoutData(gd);
			legendConfigurationErrorCellImage = createLegendImage(Objects.requireNonNull(Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_CONFIGURATION_ERROR)),false);
			legendConfigurationErrorCellLabelLoc.setImage(legendConfigurationErrorCellImage);
			legendConfigurationErrorCellLabelLoc.setToolTipText(Messages.LEGEND_CONFIGURATION_ERROR_CELL_TOOLTIP);
		}
		
		// legend: target error cell
		legendTargetErrorCellLabel = new Label(legendComposite, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		Label legendTargetErrorCellLabelLoc = legendTargetErrorCellLabel;
		if (legendTargetErrorCellLabelLoc != null){
			legendTargetErrorCellLabelLoc.setLayoutData(gd);
			legendTargetErrorCellImage = createLegendImage(Objects.requireNonNull(Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_TARGET_ERROR)),false);
			legendTargetErrorCellLabelLoc.setImage(legendTargetErrorCellImage);
			legendTargetErrorCellLabelLoc.setToolTipText(Messages.LEGEND_TARGET_ERROR_CELL_TOOLTIP);
		}
		
		// legend: stable cell
		final Label legendStableCellLabel = new Label(legendComposite, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		legendStableCellLabel.setLayoutData(gd);
		legendStableCellImage = createLegendImage(Objects.requireNonNull(Activator.getDefault().getColor(UIResourceManager.ColorId.CELL_STABLE)),false);
		legendStableCellLabel.setImage(legendStableCellImage);
		legendStableCellLabel.setToolTipText(Messages.LEGEND_STABLE_CELL_TOOLTIP);
		
	}
	
	/**
	 * Safe to call repeatedly: a new item is created only when none exists or the old one was
	 * disposed. It is appended at the end of the folder and reuses the same options panel as its
	 * control.
	 */
	private void createOptionsTab() {
		final CTabFolder scenTabFolderLoc = scenTabFolder;
		if (testOptionsTab == null || (testOptionsTab != null && testOptionsTab.isDisposed())){
			testOptionsTab = new CTabItem(Objects.requireNonNull(scenTabFolderLoc), SWT.NONE);
			final CTabItem testOptionsTabLoc = testOptionsTab;
			testOptionsTabLoc.setText(Messages.TEST_OPTIONS_TAB_NAME);
			testOptionsTabLoc.setControl(tableOptionsPanel);
		}
	}

	/**
	 * Created first by createTabs so that it sits at index 0, which setInput and
	 * setTabResultsFocus select by index.
	 */
	private void createResultsTab() {
		final CTabFolder scenTabFolderLoc = scenTabFolder;
		if (resultsTab == null || (resultsTab != null && resultsTab.isDisposed())){
			resultsTab = new CTabItem(Objects.requireNonNull(scenTabFolderLoc), SWT.NONE);
			final CTabItem resultsTabLoc = resultsTab;
			resultsTabLoc.setText(Messages.RESULTS_TAB_NAME);
			resultsTabLoc.setControl(resultsSashForm);
			// Stores the results canvas on the tab item under a string key so it can be looked up
			// from the item.
			resultsTabLoc.setData("qcs.ddrv.vscenario.results.canvas", canvas);
		}
	}
	
	
	/**
	 * Inserts the diagnostics tab at index 1 without a control; the chart later fills it through
	 * createEmptyView and setInput, which receive diagsTab. The provider's overlapped charts tab
	 * is then added on every call, not only when the item is new.
	 */
	private void createDiagsTab() {
		final CTabFolder scenTabFolderLoc = scenTabFolder;
		if (diagsTab == null || (diagsTab != null && diagsTab.isDisposed())){
			diagsTab = new CTabItem(Objects.requireNonNull(scenTabFolderLoc), SWT.NONE, DIAGS_TAB_POS);
			final CTabItem diagsTabLoc = diagsTab;
			diagsTabLoc.setText(Messages.VScenarioView_diagsTabName);
			// Stores graphCanvas as it is at this moment; setInput runs updatesDiagsChart after
			// this and assigns a new graphCanvas.
			diagsTabLoc.setData("qcs.ddrv.vscenario.results.canvas", graphCanvas);
		}
		
		if (diagsProvider != null){
			diagsProvider.createOverlappedChartsTab(scenTabFolderLoc);
		}
	}

	/**
	 * Results before options keeps the results tab at index 0; the diagnostics tab is inserted
	 * later at index 1, in between.
	 */
	private void createTabs(){
		
		  createResultsTab();
		  createOptionsTab();
	}	
	
	
	/**
	 * @category UI
	 */
	private void createUI(){	
		// this view container
		setLayout(new GridLayout(1, false /*makeColumnsEqualWidth*/));
	    // Makes the view fill its parent both ways and span four rows of the parent's grid.
	    GridData gdFillBoth = new GridData(SWT.FILL, SWT.FILL, true, true,1,4);
		setLayoutData(gdFillBoth);
	
		// main scenario table itself
	    scenTabFolder = new CTabFolder(this, SWT.BORDER);
	    final CTabFolder scenTabFolderLoc = scenTabFolder;
	    scenTabFolderLoc.setSimple(false);
	    
	    GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true,1,1);
	    scenTabFolderLoc.setLayoutData(tableGridData);
	    
	    // Vertical sash: the first child (canvas panel) becomes the upper pane and the cell
	    // results view the lower pane.
	    resultsSashForm = new SashForm(scenTabFolder, SWT.NONE);
	    final SashForm resultsSashFormLoc = resultsSashForm;
	    resultsSashFormLoc.setOrientation(SWT.VERTICAL);
	    // Sash bar thickness in pixels.
	    resultsSashFormLoc.setSashWidth(4);
	    GridLayout sashLayout = new GridLayout(/*columns*/ 1, /*makeColumnsEqualWidth*/ false);
	    resultsSashFormLoc.setLayout(sashLayout);
	    
	    // The sash form was just created, so this block always runs.
	    if (resultsSashForm != null){
	    	final Composite upperSashPanel = new Composite(resultsSashForm, SWT.NONE);
	    	final GridLayout upperSashCompositeLayout = new GridLayout(/*columns*/ 1, /*makeColumnsEqualWidth*/ true);
	    	upperSashPanel.setLayout(upperSashCompositeLayout);
	    	
		    // image display area  
		    canvasPanel	= new ScrolledComposite(upperSashPanel, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);		    
		    GridData gdScrolledComposite = new GridData(SWT.FILL, SWT.FILL, true, true,1,1);
		    gdScrolledComposite.minimumHeight = 30; // for SashForm
		    gdScrolledComposite.heightHint = 250; // for the SashForm 
		    ScrolledComposite canvasPanelLoc = canvasPanel;
		    if (canvasPanelLoc != null){
		    	canvasPanelLoc.setLayoutData(gdScrolledComposite);
		    	canvasPanelLoc.setExpandHorizontal(true);
		    	canvasPanelLoc.setExpandVertical(true);
		    	// Double buffering avoids flicker when the scenario figure is redrawn through
		    	// redrawScenarioFigure or setInput.
		    	canvas = new Canvas(canvasPanel, SWT.DOUBLE_BUFFERED);
		    
		    	Canvas canvasLoc = canvas;
		    	// Tags the canvas with the results tab name as its data.
		    	canvasLoc.setData(Messages.RESULTS_TAB_NAME);
		    
		    	// Context menu with one cascade item; setScenarioCanvasApplyConfigListener later
		    	// finds that item by its text, so that text must stay equal to
		    	// Messages.ApplyCurrentConfig.
		    	final Menu contextMenu = new Menu(canvas);
		    	final MenuItem item = new MenuItem(contextMenu, SWT.CASCADE);
		    	item.setText(Messages.ApplyCurrentConfig);
		    	canvasLoc.setMenu(contextMenu);
		    	
		    	canvasPanelLoc.setContent(canvasLoc);
		    	// The minimum size is the canvas preferred size at this moment; the scrolled
		    	// composite shows scrollbars only when its area is smaller.
		    	canvasPanelLoc.setMinSize(canvasLoc.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		    	// Makes each vertical scroll step six times the default step.
		    	canvasPanelLoc.getVerticalBar().setIncrement(canvasPanelLoc.getVerticalBar().getIncrement()*6);
		    }
		    
		  // main cell results table
		    cellResultsView = new CellResultsMainView(resultsSashFormLoc);
	    	
					
	    	// Options Tab - ScrolledComposite
	    	tableOptionsPanel = new ScrolledComposite(scenTabFolderLoc, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	    	final ScrolledComposite tableOptionsPanelLoc = tableOptionsPanel;
	    	tableOptionsPanelLoc.setExpandHorizontal(true);
	    	tableOptionsPanelLoc.setExpandVertical(true);

	    	// Options Tab content
	    	tableOptionsView = new VScenarioOptionsView(tableOptionsPanelLoc);
	    	final VScenarioOptionsView tableOptionsViewLoc = tableOptionsView;
	    	tableOptionsPanelLoc.setContent(tableOptionsViewLoc);
	    	// Same sizing rule as the canvas: scrollbars appear once the panel is smaller than the
	    	// options view's preferred size.
	    	tableOptionsPanelLoc.setMinSize(tableOptionsViewLoc.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			
		    // Must follow creation of the sash form and the options panel, because the tabs take
		    // them as controls.
		    createTabs();
		    
		    // Built after the tabs; during construction selectedStage is still unset, so only the
		    // report item and the first separator are added here.
		    createActionsToolbar();
		    // Created last so the legend sits below the canvas panel in the upper panel's
		    // one-column grid.
		    createLegendsToolbar(upperSashPanel);
	    }

	}

	/**
	 * Disposes and clears the options tab so that createOptionsTab builds a fresh one next time;
	 * does nothing if there is none.
	 */
	private void destroyOptionsTab() {
		if (testOptionsTab != null) {
			testOptionsTab.dispose();
			testOptionsTab = null;
		}
	}

	/**
	 * @return the canvas of the currently selected tab
	 */
	@Nullable
	public Canvas getCanvas(){
		// Starts from the results canvas and switches only when a stage is selected. Tab index 1
		// with a diagnostics eye, CA eye or Lane scenario gives graphCanvas. Tab index 2 with a
		// diagnostics eye and a provider gives the provider's overlap canvas. For example, a CA
		// eye scenario on tab 2 still returns the results canvas.
		Canvas toReturn = canvas;
		
		// get the current visible canvas
		if (selectedStage != null){
			VScenarioPresentation scenData = selectedStage.getSelectedScenario();
			CTabFolder scenTabFolderLoc = scenTabFolder;
			if (scenTabFolderLoc != null && scenData != null){
				int selectionIndex = scenTabFolderLoc.getSelectionIndex();
				if (selectionIndex == 1 && (scenData.getModel().isDiagsEye() || scenData.getModel().isCAEye() || scenData.getModel().getName().contains(LANE_STRING))){
					toReturn = graphCanvas;
				} else if (selectionIndex == 2 && scenData.getModel().isDiagsEye() && diagsProvider != null){
					toReturn = diagsProvider.getOverlapGraphCanvas();
				}
			}
		}
		
		return toReturn;
	}
	
	@Nullable	
	public ScrolledComposite getCanvasPanel() {
		return canvasPanel;
	}
	
	@Nullable
	public CellResultsMainView getCellResultsMainView() {
		return cellResultsView;
	}
	
	@Nullable
	public CTabItem getResultsTab(){
		CTabItem resultsTabLoc = resultsTab;
		// A disposed tab item is reported as null, so callers never receive a dead widget.
		if (resultsTabLoc == null || (resultsTabLoc != null && resultsTabLoc.isDisposed())){
			return null;
		}else{
			return resultsTabLoc;
		}
	}
	
	@Nullable
	public VScenarioOptionsView getScenarioOptionsView() {
		return tableOptionsView;
	}

	@Nullable
	public ToolItem getToolItem() {
		return toolItem;
	}

	@Nullable
	public ToolItem getToolItem2() {
		return toolItem2;
	}

	@Nullable
	public ToolItem getToolItem3() {
		return toolItem3;
	}
	
    @Nullable
	public IDiagsProvider getDiagsProvider() {
		return diagsProvider;
	}
    
	/**
	 * Clears the provider's overlay flag for the selected scenario's id; it is a no-op without a
	 * provider, a stage or a selected scenario.
	 */
	public void resetOverlayGeneratedFlag() {
		if (diagsProvider != null){
			if (selectedStage != null){
				VScenarioPresentation selScenPres = selectedStage.getSelectedScenario();
				if (selScenPres != null && diagsProvider != null){
					diagsProvider.resetOverlayGeneratedFlag(selScenPres.getModel().getId());
				}
			}
			
		}
	}
    
	public void redrawScenarioFigure() {
		// Only the results canvas is redrawn; graphCanvas is not.
		if (canvas != null){
			canvas.redraw();
		}
	}

	public void setAutoReportSelectionListener(SelectionListener selectionListener){
		if (autoReportToolItem != null){
			final ToolItem autoReportToolItemLoc = autoReportToolItem;
			autoReportToolItemLoc.addSelectionListener(selectionListener);
		}
	}	
	
	/**
	 * The stage must not be null, since it is dereferenced right away. An invisible stage, or one
	 * without a selected scenario, just hides the folder and leaves the stored stage unchanged.
	 * Otherwise the options tab is toggled, the tabs and chart are rebuilt, and a tab is selected.
	 */
	public void setInput(VStagePresentation selectedStage, final boolean selectResultsView){
		if(this.isDisposed()){
			return;
		}
		
		final CTabFolder scenTabFolderLoc = scenTabFolder;

		if (scenTabFolderLoc != null){
			if(!selectedStage.isVisible()){
				scenTabFolderLoc.setVisible(false);
			}else{
				ValidationPresentationModel validation = selectedStage.getParent();
				VScenarioPresentation scenData = selectedStage.getSelectedScenario();
				if (scenData == null) {
					// Returns before selectedStage is updated, so getCanvas keeps using the
					// previous stage.
					scenTabFolderLoc.setVisible(false);
					return;
				}

				VScenario scenDataModel = scenData.getModel();

				// The options tab exists only while the model enables test options; toggling it
				// changes the tab indices after it.
				if (scenDataModel.testOptionsEnabled()){
					createOptionsTab();
				}else{
					destroyOptionsTab();
				}

				if (cellErrorColoringToolItem != null){
					cellErrorColoringToolItem.setSelection(validation.isCellErrorColoringEnabled());
				}
				if (canvas != null){
					canvas.redraw();
				}
				scenTabFolderLoc.setVisible(true);

				// Disposes the old chart and creates or removes the diagnostics tab before the new
				// chart is built below.
				updateTabs(selectedStage);

				// Must come before updatesDiagsChart, which reads this field for the model's
				// custom option and as the chart's input.
				this.selectedStage = selectedStage;
				updatesDiagsChart(scenData, scenTabFolderLoc);
				
				// Forcing index 0 shows the results tab. Otherwise the user's current tab is kept
				// unless there is none, for example after the selected diagnostics tab was just
				// disposed.
				if(selectResultsView){					
					scenTabFolderLoc.setSelection(0);//Typically select the results tab
				}else{				
					CTabItem selection = scenTabFolderLoc.getSelection();
					if(selection == null){
						scenTabFolderLoc.setSelection(0);//select the results tab if nothing is selected
					}
				}					
			}
		}

	}

	/**
	 * Chooses the chart by scenario kind. A diagnostics eye uses ImageEyeView when the model's
	 * useImageEye option parses as true, and DiagsView otherwise, in which case the overlapped
	 * charts are also refreshed. A CA eye uses ImageEyeView, and a name containing Lane uses the
	 * jitter eye view. Anything else clears the stage and the chart.
	 */
	private void updatesDiagsChart(VScenarioPresentation scenData,
			final CTabFolder scenTabFolderLoc) {
		VScenario scenDataModel = scenData.getModel();
		if (scenDataModel.isDiagsEye()) {
			// the chart type is chosen by the "useImageEye" custom option of the model
			boolean useImageEye = false;
			if(selectedStage != null){
				// The validation model is reached from the stage through its presentation parent
				// and that parent's parent.
				VModel vModel = selectedStage.getParent().getParent().getModel();				
				if (vModel != null){
					String useImageEyeOption = vModel.getCustomOption("useImageEye");
					if (useImageEyeOption != null){
						// Boolean.parseBoolean ignores case, so "TRUE" gives true, while "yes" or
						// any other text gives false.
						useImageEye = Boolean.parseBoolean(useImageEyeOption);
					}
				}
			}
			diagChart = (useImageEye) ? new ImageEyeView() : new DiagsView();
						
			var localPaintListener = paintListener;
			if(localPaintListener!= null){
				// The stored paint listener is handed over before the empty view is created, so
				// the new canvas is painted with it.
				diagChart.setScenarioPaintListener(localPaintListener);				
			}	
			if(diagChart!=null) graphCanvas = diagChart.createEmptyView(scenTabFolderLoc, diagsTab);

		
			if (!useImageEye && diagsProvider != null) {				
				diagsProvider.updateOverlappedCharts(scenTabFolderLoc, selectedStage);
			}
		} else if (scenDataModel.isCAEye()) {
			diagChart = new ImageEyeView();
			
			var localPaintListener = paintListener;
			if(localPaintListener!= null){
				diagChart.setScenarioPaintListener(localPaintListener);				
			}
			if(diagChart!=null) graphCanvas = diagChart.createEmptyView(scenTabFolderLoc, diagsTab);
			
		} else if(scenDataModel.getName().contains(LANE_STRING)) {
			diagChart = new SerDesJitterDataEyeView();
			
			var localPaintListener = paintListener;
			if(localPaintListener!= null){
				diagChart.setScenarioPaintListener(localPaintListener);				
			}
			if(diagChart!=null) graphCanvas = diagChart.createEmptyView(scenTabFolderLoc, diagsTab);
			
		} else
		{
			// Clearing the stage makes getCanvas return the results canvas and makes
			// resetOverlayGeneratedFlag a no-op until setInput supplies a stage with a chart.
			selectedStage = null;
			diagChart = null;
		}
		
		if(diagChart!=null && diagsTab != null && selectedStage != null){
			// Fills the chart with the stage's data; the canvas it returns replaces the one from
			// createEmptyView.
			graphCanvas = diagChart.setInput(selectedStage, scenTabFolderLoc, diagsTab);
		}
	}
		
	public boolean isImageEyeViewVisible(){
		// Reports the chart's type only; it is true even when another tab is selected.
		return diagChart instanceof ImageEyeView;
	}
	
	public boolean isOverlayDiagsVisible(){
		if (scenTabFolder != null){
			// Assumes the provider's overlap tab sits at index 2.
			return scenTabFolder.getSelectionIndex() == 2 && diagsProvider != null;
		}
		return false;
	}
	
	public void setInvertCellSelectionListener(SelectionListener selectionListener){
		if (invertSelectionToolItem != null){
			final ToolItem invertSelectionToolItemLoc = invertSelectionToolItem;
			invertSelectionToolItemLoc.addSelectionListener(selectionListener);
		}
	}	

	public void setReportSelectionListener(SelectionListener selectionListener){
		if (reportToolItem != null){
			final ToolItem reportToolItemLoc = reportToolItem;
			reportToolItemLoc.addSelectionListener(selectionListener);
		}
	}	
	
	public void setExportLogSelectionListener(SelectionListener selectionListener){
		if (cellResultsView != null) {
			cellResultsView.setExportLogSelectionListener(selectionListener);
		}
	}
	
	public void setReportToolsEnabled(boolean newEnabled){
		if (autoReportToolItem != null){
			final ToolItem autoReportToolItemLoc = autoReportToolItem;
			autoReportToolItemLoc.setEnabled(newEnabled);
		}
		if (reportToolItem != null){
			final ToolItem reportToolItemLoc = reportToolItem;
			reportToolItemLoc.setEnabled(newEnabled);
		}
	}
	
	public void setRestoreComponentListener(SelectionListener selectionListener){
		if (revertToDefaultToolItem != null){
			final ToolItem revertToDefaultToolItemLoc = revertToDefaultToolItem;
			revertToDefaultToolItemLoc.addSelectionListener(selectionListener);
		}
	}	

	public void setRestorePropertiesEnabled(boolean newEnabled){
		if (revertToDefaultToolItem != null){
			final ToolItem revertToDefaultToolItemLoc = revertToDefaultToolItem;
			revertToDefaultToolItemLoc.setEnabled(newEnabled);
		}
	}
	
	public void setScenarioCanvasMouseListener(MouseListener mouseListener){
		if (canvas != null){
			final Canvas canvasLoc = canvas;
			canvasLoc.addMouseListener(mouseListener);
		}
	}

	public void setScenarioCanvasMenuDetectListener(MenuDetectListener menuDetectListener){
		if (canvas != null){
			final Canvas canvasLoc = canvas;
			canvasLoc.addMenuDetectListener(menuDetectListener);
		}
	}	
	
	public void setScenarioCanvasApplyConfigListener(SelectionListener selectionListener){
		if (canvas != null){
			Menu menu = canvas.getMenu();
			if (menu != null){
				final Menu menuLoc = menu;
				MenuItem[] menuItems = menuLoc.getItems();
				for(MenuItem item: menuItems){
					// Matches by item text, so only the menu item created in createUI receives the
					// listener.
					if(Messages.ApplyCurrentConfig.equals(item.getText()))
						item.addSelectionListener(selectionListener);
				}
			}
		}
	}	
	
	public void setScenarioCanvasMenuShowListener(Listener menuListener){
		if (canvas != null){
			Menu menu = canvas.getMenu();
			if (menu != null){
				final Menu menuLoc = menu;
				// SWT.Show fires just before the menu opens, which lets the listener adjust items
				// first.
				menuLoc.addListener(SWT.Show, menuListener);
			}
		}
	}
	
	public void setScenarioCanvasMouseMoveListener(MouseMoveListener mouseMoveListener){
		if (canvas != null){
			final Canvas canvasLoc = canvas;
			canvasLoc.addMouseMoveListener(mouseMoveListener);
		}
	}
	
	/**
	 * Attaches to the results canvas, the current graph canvas and the current chart.
	 */
	public void setScenarioPaintListener(PaintListener paintListener){
		if (canvas != null){
			final Canvas canvasLoc = canvas;
			canvasLoc.addPaintListener(paintListener);
		}
		
		if(graphCanvas != null){
			final Canvas graphCanvasLoc= graphCanvas;
			graphCanvasLoc.addPaintListener(paintListener);
		}
		
		if(diagChart != null){
			diagChart.setScenarioPaintListener(paintListener);
		}
		// kept so that charts created later get the same listener
		this.paintListener = paintListener;
	}

	public void setSelectAllCellsListener(SelectionListener selectionListener){
		if (selectAllCellsToolItem != null){
			final ToolItem selectAllCellsToolItemLoc = selectAllCellsToolItem;
			selectAllCellsToolItemLoc.addSelectionListener(selectionListener);
		}
	}
	
	public void setSelectCellRegionListener(SelectionListener selectionListener){
		if (selectCellsToolItem != null){
			final ToolItem selectCellsToolItemLoc = selectCellsToolItem;
			selectCellsToolItemLoc.addSelectionListener(selectionListener);
		}
	}	
	
	/**
	 * Only the shmoo selection items are affected; unset items are skipped.
	 */
	public void setSelectionToolsEnabled(boolean newEnabled){
		if (selectAllCellsToolItem != null){
			final ToolItem selectAllCellsToolItemLoc = selectAllCellsToolItem;
			selectAllCellsToolItemLoc.setEnabled(newEnabled);
		}
		
		if (selectCellsToolItem != null){
			final ToolItem selectCellsToolItemLoc = selectCellsToolItem;
			selectCellsToolItemLoc.setEnabled(newEnabled);
		}
		
		if (invertSelectionToolItem != null){
			final ToolItem invertSelectionToolItemLoc = invertSelectionToolItem;
			invertSelectionToolItemLoc.setEnabled(newEnabled);
		}
	}

	/**
	 * Selects the results tab.
	 */
	public void setTabResultsFocus(){
		if(scenTabFolder !=null){
			// Index 0 is the results tab, as created first in createTabs.
			scenTabFolder.setSelection(0);			
		}
	}	

	public void setToggleCellErrorColoringListener(SelectionListener selectionListener){
		if (cellErrorColoringToolItem != null){
			final ToolItem cellErrorColoringToolItemLoc = cellErrorColoringToolItem;
			cellErrorColoringToolItemLoc.addSelectionListener(selectionListener);
		}
	}

	public void setToolItem(ToolItem toolItem) {
		this.toolItem=toolItem;
	}

	public void setToolItem2(ToolItem toolItem2) {
		this.toolItem2=toolItem2;
	}

	public void setToolItem3(ToolItem toolItem3) {
		this.toolItem3=toolItem3;
	}
	
	
	public void updateLegend() {
		if (legendComposite != null){
			final Composite legendCompositeLoc = legendComposite;
			// Passing false re-lays out the legend without flushing cached child sizes.
			legendCompositeLoc.layout(false);
		}
	}

	
	/**
	 * Always disposes the current chart first. A scenario whose name equals one of the four
	 * diagnostics or CA type names, or contains Lane, gets the diagnostics tab. Otherwise both the
	 * local tab and the provider's tab are disposed.
	 */
	public void updateTabs(VStagePresentation stage) {
		VScenarioPresentation scenario = stage.getSelectedScenario();
		if(diagChart!=null){
			diagChart.dispose();
		}
		if(scenario!= null && (scenario.getModel().getName().equals(VScenario.ScenarioType.DIAG_TX_EYE.name)
				|| scenario.getModel().getName().equals(VScenario.ScenarioType.DIAG_RX_EYE.name)
				|| scenario.getModel().getName().equals(VScenario.ScenarioType.CA_BUS.name)
				|| scenario.getModel().getName().equals(VScenario.ScenarioType.CA_EYE.name)
				|| scenario.getModel().getName().contains(LANE_STRING))){
			createDiagsTab();
		}else{
			if (diagsTab != null){
				diagsTab.dispose();
			}
			
			if (diagsProvider != null){
				diagsProvider.disposeDiagsTab();
			}
		}
	}
	
	/*****************************************************************************
	 ****************************************************************************
	 * Utility methods
	 *****************************************************************************
	 *****************************************************************************/
	private static Image createLegendImage(final Color bgColor, boolean discarded){
		final Image image = new Image(PlatformUI.getWorkbench().getDisplay(), LEGEND_IMAGE_SIZE, LEGEND_IMAGE_SIZE);
		GC gc = new GC(image);
		
		// create a CellBox instance for this cell figure and draw the stuff
		VTableFigure.CellBox cellBoxFigure = new VTableFigure.CellBox();
		Point cellBoxPos = new Point(0,0);
		cellBoxFigure.setPos(cellBoxPos);
		Point cellBoxSize = new Point(9,9);
		cellBoxFigure.setSize(cellBoxSize);
		cellBoxFigure.setExtraContent(true);
		Color fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
		cellBoxFigure.setFgColor(fgColor);
		cellBoxFigure.setBgColor(bgColor);
		if(discarded){
			cellBoxFigure.setDiscarded(discarded);
			cellBoxFigure.precomputeDiscardedLineSegments(5f);
		}
		cellBoxFigure.draw(gc);
		
		// The GC is freed at once so the image can be used by a label; the image itself stays
		// alive.
		gc.dispose();
		return image;
	}	
		
	/**
	 * Disposes the legend images together with this view, to free their OS resources.
	 */
	@Override
	public void widgetDisposed(@Nullable DisposeEvent e) {
		// Each image is checked for null because only some legend images are created in
		// createLegendsToolbar.
		if(legendQueuedCellImage != null){
			legendQueuedCellImage.dispose();
		}
		
		if(legendNotQueuedCellImage != null){
			legendNotQueuedCellImage.dispose();
		}
		
		if(legendTestFailedCellImage != null){
			legendTestFailedCellImage.dispose();
		}
		
		if(legendConfigurationErrorCellImage != null){
			legendConfigurationErrorCellImage.dispose();
		}
		
		if(legendTargetErrorCellImage != null){
			legendTargetErrorCellImage.dispose();
		}
		
		if(legendUserSelectedCellImage != null){
			legendUserSelectedCellImage.dispose();
		}
		
		if(legendStableCellImage != null){
			legendStableCellImage.dispose();
		}
		
		if(legendOptimalCellImage != null){
			legendOptimalCellImage.dispose();
		}
	}
	


}
