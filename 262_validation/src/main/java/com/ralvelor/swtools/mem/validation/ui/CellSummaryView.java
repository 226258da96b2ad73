/*
 * Summarises the test runs of one parameter-variation cell inside a scrollable panel. Four colored
 * labels give the passed, failed, queued and skipped counts with percentages, and a virtual table
 * lists each run result. Two optional groups can sit beside it in a horizontal sash: a hints
 * table, built only when the HintsHandler reports itself available, and a SerDes scenario table,
 * built only when the SerdesResultsHandler says to show it. The fields for these groups stay null
 * otherwise, and later methods check them. The caller installs the providers and calls setInput
 * with a cell, and for a chosen run can call updateAdvisorTable and updateSerDesResults to fill
 * the side tables.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.cproviders.TestRunResultContentLazyProvider;
import com.ralvelor.swtools.mem.validation.cproviders.TestRunResultContentProvider;
import com.ralvelor.swtools.mem.validation.lproviders.SerdesResLabelProvider;
import com.ralvelor.swtools.mem.validation.model.HintsHandler;
import com.ralvelor.swtools.mem.validation.model.SerdesResultsHandler;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;

public class CellSummaryView extends ScrolledComposite {

    private static final boolean showRegistersInfoInSummary = false;
    
    /**
     * This handler is asked in the constructor and again in later methods. Hint widgets and
     * viewers exist only if it answered available during construction, which is why later code
     * also checks them for null.
     */
    private transient HintsHandler            hintsSupport           = new HintsHandler();

    private Composite                         mainPanel;

    // === Script results information ===
    private final transient SerdesResultsHandler srdsResultsHandler  = new SerdesResultsHandler();

    // === Updated registers Information ===
    private @Nullable Table                   tblUpdatedRegs;

    // === Error Capture registers Information ===
    private @Nullable Tree                    tblErrCaptRegs;

    // === Test Results Information ===
    private Table                             tblTestResults;

    private @Nullable TableColumn               tblColUpdatedRegsName;
    private @Nullable TableColumn               tblColUpdatedRegsValue;

    private TableColumn                       tblColTestResultsScript;

    private TableColumn                       tblColTestResultsRun;
    private TableColumn                       tblColTestResultsElapsed;
    private TableColumn                       tblColTestResultsStatus;
    private TableColumn                       tblColTestResultsFailReason;

    private @Nullable Group                     groupHints;
    private @Nullable Table                     hintsTbl;
    private @Nullable transient TableViewer       hintsTblViewer;
    private @Nullable TableColumn               symptomTblCol;
    private @Nullable transient TableViewerColumn symptomTblColViewer;
    private @Nullable TableColumn               causeTblCol;
    private @Nullable transient TableViewerColumn causeTblColViewer;
    
    private @Nullable Table srdsTestResults;
    private @Nullable transient TableViewer   srdsTblViewer;
    private @Nullable transient TableViewerColumn srdrCol1;
    private @Nullable transient TableViewerColumn srdrCol2;
    private @Nullable TableColumn srdsCol1TestResultsScript;
    private @Nullable TableColumn srdsCol2TestResultsScript;

    private transient TableViewer              testResultsTblViewer;
    private transient TableViewerColumn           testResultsScriptViewer;
    private transient TableViewerColumn           testResultsRunViewer;
    private transient TableViewerColumn           testResultsElapsedViewer;
    private transient TableViewerColumn           testResultsStatusViewer;
    private transient TableViewerColumn           testResultsFailReasonViewer;

	private @Nullable Label     lblErrorCaptureRegsTestName;
	private @Nullable Label     lblErrorCaptureRegsIteration;

	private Label               testsPassedLabel;
	private Label               testsFailedLabel;
	private Label               testsQueuedLabel;
	private Label               testsSkippedLabel;
	private GridData            gd_grpTestResults;
	private GridData            gd_tblTestResults;
	private @Nullable GridData          gd_tblUpdatedRegs;
	private @Nullable GridData          gd_tblErrCaptRegs;

    public CellSummaryView(final Composite parentView) {
        super(parentView, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        setMinWidth(327);
        setMinHeight(200);
        setAlwaysShowScrollBars(true);
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        
        // With expansion on, the content grows to fill the viewport and scrolls only when the
        // viewport is smaller than the minimum size set at the end of the constructor.
        setExpandHorizontal(true);
        setExpandVertical(true);
        
        // 6-times incremental vertical bar units
        getVerticalBar().setIncrement(getVerticalBar().getIncrement()*6);
        
        
        mainPanel = new Composite(this, SWT.NONE);
        setContent(mainPanel);
        mainPanel.setLayout(new GridLayout(1, false));

        // The outer sash has a single child. The left sash inside it places the results group and
        // any optional groups side by side.
        SashForm summaryViewSashForm = new SashForm(mainPanel, SWT.NONE);
        summaryViewSashForm.setLayout(new GridLayout(2, false));
        summaryViewSashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        summaryViewSashForm.setOrientation(SWT.HORIZONTAL);
        summaryViewSashForm.setSashWidth(1);

        SashForm summaryViewLeft = new SashForm(summaryViewSashForm, SWT.NONE);
        summaryViewLeft.setLayout(new GridLayout(2, false));
        summaryViewLeft.setOrientation(SWT.HORIZONTAL);
        summaryViewLeft.setSashWidth(1);

        // Four grid columns let the four count labels share one row, and the table below spans all
        // four.
        Group grpTestResults = new Group(summaryViewLeft, SWT.NONE);
        grpTestResults.setLayout(new GridLayout(4, false));
        gd_grpTestResults = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_grpTestResults.minimumHeight = 110;
        grpTestResults.setLayoutData(gd_grpTestResults);
        grpTestResults.setText(Messages.TestResultsTitle);

        // The count labels start with their "none" texts until updateStatLabels replaces them with
        // counts and percentages.
        testsPassedLabel = new Label(grpTestResults, SWT.NONE);
        testsPassedLabel.setText(Messages.NonePassedLabel);
        testsPassedLabel.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
        testsPassedLabel.setVisible(true);

        testsFailedLabel = new Label(grpTestResults, SWT.NONE);
        testsFailedLabel.setText(Messages.NoneFailedLabel);
        testsFailedLabel.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_DARK_RED));
        testsFailedLabel.setVisible(true);

        testsQueuedLabel = new Label(grpTestResults, SWT.NONE);
        testsQueuedLabel.setText(Messages.NoneQueuedLabel);
        testsQueuedLabel.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        testsQueuedLabel.setVisible(true);

        testsSkippedLabel = new Label(grpTestResults, SWT.NONE);
        testsSkippedLabel.setText(Messages.NoneSkippedLabel);
        testsSkippedLabel.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_GRAY));
        testsSkippedLabel.setVisible(true);

        // VIRTUAL means rows are materialised on demand, so setInput sets the item count
        // explicitly for the viewer to fill that many rows.
        tblTestResults = new Table(grpTestResults, SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.V_SCROLL | SWT.H_SCROLL);
        gd_tblTestResults = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        gd_tblTestResults.minimumHeight = 150;
        gd_tblTestResults.heightHint = 150;
        tblTestResults.setLayoutData(gd_tblTestResults);
        tblTestResults.setHeaderVisible(true);
        tblTestResults.setLinesVisible(true);

        tblColTestResultsScript = new TableColumn(tblTestResults, SWT.NONE);
        tblColTestResultsScript.setWidth(100);
        tblColTestResultsScript.setText(Messages.ScriptLabel);

        tblColTestResultsRun = new TableColumn(tblTestResults, SWT.NONE);
        tblColTestResultsRun.setWidth(45);
        tblColTestResultsRun.setText(Messages.RunLabel);

        tblColTestResultsElapsed = new TableColumn(tblTestResults, SWT.NONE);
        tblColTestResultsElapsed.setWidth(100);
        tblColTestResultsElapsed.setText(Messages.ElapsedTimeLabel);

        tblColTestResultsStatus = new TableColumn(tblTestResults, SWT.NONE);
        tblColTestResultsStatus.setWidth(72);
        tblColTestResultsStatus.setText(Messages.ResultLabel);

        tblColTestResultsFailReason = new TableColumn(tblTestResults, SWT.NONE);
        tblColTestResultsFailReason.setWidth(200);
        tblColTestResultsFailReason.setText(Messages.FailReasonLabel);

        // Built only when hints are available. The hints table allows multiple selection and has a
        // symptom column and a possible-cause column.
        if(this.hintsSupport.isAvailable())
        {
			this.groupHints = new Group(summaryViewLeft, SWT.NONE);
			Group crtGroupHints = this.groupHints;
			crtGroupHints.setLayout(new GridLayout(2, false));
			GridData gdGroupHints = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			crtGroupHints.setLayoutData(gdGroupHints);
	        crtGroupHints.setText(Messages.HintsLabel);
	
	        // Hints table
	        this.hintsTbl = new Table(crtGroupHints, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.VIRTUAL | SWT.V_SCROLL | SWT.H_SCROLL);
	        Table crtTableHints = this.hintsTbl;
	        crtTableHints.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
	        crtTableHints.setHeaderVisible(true);
	        crtTableHints.setLinesVisible(true);
	
	        // symptom column
	        this.symptomTblCol = new TableColumn(this.hintsTbl, SWT.NONE);
	        TableColumn crtColumnSymptom = this.symptomTblCol;
			crtColumnSymptom.setWidth(110);
	        crtColumnSymptom.setText(Messages.SymptomLabel);
	
	        // cause column
	        this.causeTblCol = new TableColumn(this.hintsTbl, SWT.NONE);
	        TableColumn crtColumnCause = this.causeTblCol;
	        crtColumnCause.setWidth(400);
	        crtColumnCause.setText(Messages.PossibleCausesLabel);
        }

        // A headerless two-column table filled by updateSerDesResults; its viewer and label
        // providers are attached further down.
        if (srdsResultsHandler.showSerDesResults()) {
	        // Script's results 
	        {
	        	Group grpSerDesResults = new Group(summaryViewLeft, SWT.NONE);
	        	grpSerDesResults.setLayout(new GridLayout(1, false));
	        	grpSerDesResults.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	        	grpSerDesResults.setText("Scenario details");
	        	
		        this.srdsTestResults = new Table(grpSerDesResults, SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.V_SCROLL | SWT.H_SCROLL);
		        Table tbl = this.srdsTestResults;
		        GridData srds_gdTestResults = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		        srds_gdTestResults.minimumHeight = 150;
		        srds_gdTestResults.heightHint = 150;
		        tbl.setLayoutData(srds_gdTestResults);
		        tbl.setHeaderVisible(false);
		        tbl.setLinesVisible(true);
		        
		        TableColumn crt;
		        this.srdsCol1TestResultsScript = new TableColumn(this.srdsTestResults, SWT.NONE);
		        crt = this.srdsCol1TestResultsScript;
				crt.setWidth(180);
		        this.srdsCol2TestResultsScript = new TableColumn(this.srdsTestResults, SWT.NONE);
		        crt = this.srdsCol2TestResultsScript;
				crt.setWidth(134);
	        }
        }
        
        // Computed after every optional group exists, so the scrollable minimum covers whichever
        // groups were built. Widgets added after this line would not enlarge the minimum.
        setMinSize(mainPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // Viewers are attached only after the tables and columns exist. Each TableViewerColumn
        // binds to an existing TableColumn, so the label providers set later render into those
        // columns.
        this.testResultsTblViewer = new TableViewer(this.tblTestResults);
        this.testResultsScriptViewer = new TableViewerColumn(this.testResultsTblViewer, this.tblColTestResultsScript);
        this.testResultsRunViewer = new TableViewerColumn(this.testResultsTblViewer, this.tblColTestResultsRun);
        this.testResultsElapsedViewer = new TableViewerColumn(this.testResultsTblViewer, this.tblColTestResultsElapsed);
        this.testResultsStatusViewer = new TableViewerColumn(this.testResultsTblViewer, this.tblColTestResultsStatus);
        this.testResultsFailReasonViewer = new TableViewerColumn(this.testResultsTblViewer, this.tblColTestResultsFailReason);
        
        // Mirrors the widget-building branch above. The null checks cover the case where no hint
        // widgets were built, leaving the hint viewers null.
        if(this.hintsSupport.isAvailable())
        {
			if (this.hintsTbl!=null) {
				this.hintsTblViewer = new TableViewer(this.hintsTbl);
			}
			if (this.symptomTblCol!=null) {
				this.symptomTblColViewer = new TableViewerColumn(this.hintsTblViewer, this.symptomTblCol);
			}
			if (this.causeTblCol!=null) {
				this.causeTblColViewer = new TableViewerColumn(this.hintsTblViewer, this.causeTblCol);
			}
        }

        if (srdsResultsHandler.showSerDesResults()) {
	        // Script's results 
			if (this.srdsTestResults!=null) {
		        this.srdsTblViewer = new TableViewer(this.srdsTestResults);
    			// Unlike the other tables, this table gets its content and label providers here,
    			// and updateSerDesResults feeds it a plain List of strings.
    			this.srdsTblViewer.setContentProvider(new ArrayContentProvider());
		        this.srdrCol1 = new TableViewerColumn(this.srdsTblViewer, this.srdsCol1TestResultsScript);
    			this.srdrCol1.setLabelProvider(new SerdesResLabelProvider());
		        this.srdrCol2 = new TableViewerColumn(this.srdsTblViewer, this.srdsCol2TestResultsScript);
    			this.srdrCol2.setLabelProvider(new SerdesResLabelProvider());
			}
        }
    }

	@Override
	protected void checkSubclass() {
	}
    
    /** 
     * sets default selection to the first element 
     */
    public void makeDefaultSelection() {
        // getElementAt is null when the table has no rows, in which case the selection stays as it
        // was.
        if (this.testResultsTblViewer.getElementAt(0) != null) {
            this.testResultsTblViewer.setSelection(new StructuredSelection(this.testResultsTblViewer.getElementAt(0)));
        }
    }

    /** 
     * refresh viewers content 
     */
	public void refreshViewers() {    
        // Only the results table is refreshed; the hint and SerDes tables change only when they
        // are given new input.
        this.testResultsTblViewer.refresh();
    }
    
    /**
     * Update column width so that content will be  visible
     */
    public void resizeColumns() {
        // The columns of each table are packed to fit their current content, and the optional
        // tables are packed only if they were built.
        for (TableColumn tc : this.tblTestResults.getColumns()) {
            tc.pack();
        }
        if (this.hintsSupport.isAvailable()) {
			if (this.hintsTbl!=null) {
				for (TableColumn tc : this.hintsTbl.getColumns()) {
					tc.pack();
				}
			}
        }
        if (this.srdsResultsHandler.showSerDesResults()) {
			if (this.srdsTestResults!=null) {
		        for (TableColumn tc : this.srdsTestResults.getColumns()) {
		            tc.pack();
		        }
			}
        }
    }

    public void setInput(VParamVariation cell) {
        // 1. update labels
        this.updateStatLabels(cell);

        // 2. set the table content
        this.testResultsTblViewer.setInput(cell);
        // When getResults returns null, the item count and selection stay as they were and only
        // the input and labels were touched.
        VRunResult[] res = cell.getResults();
        
        if (res!=null) { 
            // reset the item count 
            this.testResultsTblViewer.getTable().setItemCount(res.length);
            // Example: three results give three virtual rows. The first result is selected and
            // revealed, which notifies the listeners added through
            // setTestResultsSelectionListener.
            if (res.length > 0) {
                // select the first result entry in the table
                VRunResult selRunResult = res[0];
                this.testResultsTblViewer.setSelection(new StructuredSelection(selRunResult), true);
            }
        }
    }

    public void setTestResultsContentProvider(TestRunResultContentLazyProvider contentProvider) {
    	// The lazy variant receives the viewer first and is then installed; the plain variant
    	// below skips that step.
    	contentProvider.setViewer(this.testResultsTblViewer);
		this.testResultsTblViewer.setContentProvider(contentProvider);
	}
    
    public void setTestResultsContentProvider(TestRunResultContentProvider contentProvider) {
		this.testResultsTblViewer.setContentProvider(contentProvider);
	}

	/**
	 * Each of these column setters binds one label provider to one results column, and calling it
	 * again replaces the earlier provider.
	 */
	public void setTestResultsFailReasonProvider(ColumnLabelProvider labelProvider) {
    	this.testResultsFailReasonViewer.setLabelProvider(labelProvider);
	}

	public void setTestResultsRunLabelProvider(ColumnLabelProvider labelProvider) {
    	this.testResultsRunViewer.setLabelProvider(labelProvider);
	}

	public void setTestResultsElapsedLabelProvider(ColumnLabelProvider labelProvider) {
    	this.testResultsElapsedViewer.setLabelProvider(labelProvider);
	}

	public void setTestResultsScriptLabelProvider(ColumnLabelProvider labelProvider) {
    	this.testResultsScriptViewer.setLabelProvider(labelProvider);
	}

	/**
	 * Adds rather than replaces: each call registers one more listener.
	 */
	public void setTestResultsSelectionListener(ISelectionChangedListener selChangeListener) {
		this.testResultsTblViewer.addSelectionChangedListener(selChangeListener);		
	}

	public void setTestResultsStatusLabelProvider(ColumnLabelProvider labelProvider) {
    	this.testResultsStatusViewer.setLabelProvider(labelProvider);
	}

	/**
	 * This setter and the two hint label setters do nothing when the hints table was not built.
	 */
	public void setHintContentProvider(ArrayContentProvider contentProvider) {
		if(this.hintsTblViewer != null)
			this.hintsTblViewer.setContentProvider(contentProvider);
	}

	public void setHintSymptomLabelProvider(ColumnLabelProvider labelProvider) {
		if (this.symptomTblColViewer != null) {
			this.symptomTblColViewer.setLabelProvider(labelProvider);
		}
	}

	public void setHintCauseLabelProvider(ColumnLabelProvider labelProvider) {
		if (this.causeTblColViewer != null) {
			this.causeTblColViewer.setLabelProvider(labelProvider);
		}
	}
	
	public void updateErrorCaptureRegisterValues(VRunResult runResult) {
    }

    public void updateAdvisorTable(VRunResult runResult) {  
        // Does nothing without hints support or a hint viewer.
        if(this.hintsSupport.isAvailable() && this.hintsTblViewer != null)
        {
			// A run of any type other than FAILED clears the table with an empty list; only a
			// FAILED run asks the handler for hints.
			if (runResult.getType() != VRunResult.ResultType.FAILED) 
			{
				this.hintsTblViewer.setInput(new ArrayList<>());
			} 
			else 
			{
				this.hintsTblViewer.setInput(hintsSupport.getHints(runResult));
			}
        }
    }

    public void updateSerDesResults(VRunResult runResult) {
        // Does nothing when the SerDes group is hidden or its viewer was not built.
        if (this.srdsResultsHandler.showSerDesResults() && this.srdsTblViewer!=null) {
        	TableViewer crtSrdsTblViewer = this.srdsTblViewer;
        	List<String> results = null;
        	// Extra data is preferred. Example: a run whose extra data is empty falls back to its
        	// error message as the source of result lines.
        	if (runResult.getExtraData().isEmpty() == true) {
	        	results = this.srdsResultsHandler.getResults(runResult.getErrorMessage());
        	} else {
	        	results = this.srdsResultsHandler.getResults(runResult.getExtraData());
        	}
        	crtSrdsTblViewer.setInput(results);
        	// Passing the List selects every result line, and true scrolls them into view.
        	crtSrdsTblViewer.setSelection(new StructuredSelection(results), true);
        }
    }
    
    private void updateStatLabels(VParamVariation cell) {
        // Returning early on null keeps the labels' previous text.
        VRunResult[] res = cell.getResults();
        if (res == null) {
            return; // if no results, then the lists have no elements
        }
        
        int numTests = res.length;
        
        int numPassed = cell.getNumPasses();
        int numFailed = cell.getNumFails();
        int numSkips = cell.getNumSkips();
        // Queued is whatever is neither passed, failed nor skipped. Example: 10 results with 6
        // passes, 2 fails and 1 skip give 1 queued.
        int numQueued = numTests - (numPassed + numFailed + numSkips);
        
        // Each percentage divides by a double, so 6 of 10 gives 60.0 rather than a truncated
        // integer. With zero results the division is 0/0.0, which yields NaN.
        this.testsPassedLabel.setText(String.format(Messages.PassedMsg, new Integer(numPassed), new Double(100*numPassed/((double)numTests))));
        this.testsFailedLabel.setText(String.format(Messages.FailedMsg, new Integer(numFailed), new Double(100*numFailed/((double)numTests))));
        this.testsQueuedLabel.setText(String.format(Messages.QueuedMsg, new Integer(numQueued), new Double(100*numQueued/((double)numTests))));
        this.testsSkippedLabel.setText(String.format(Messages.SkippedMsg, new Integer(numSkips), new Double(100*numSkips/((double)numTests))));
    }
}
