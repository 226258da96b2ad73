package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.cproviders.TestRunResultContentLazyProvider;
import com.ralvelor.swtools.mem.validation.cproviders.TestRunResultContentProvider;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.Objects;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CellResultsMainView extends Composite {
	private CellSummaryView summaryView;
	private CellLogsView logsView;
	@Nullable
	private PhyDebugView phyDebugView;
	private CellCustomView customView;

	private CTabFolder resultsTabFolder;
	private CTabItem resultsSummaryTab;
	protected @Nullable CTabItem resultLogsTab;
	protected @Nullable CTabItem phyDebugTab;
	
	protected boolean hasPhyDebug = false;

	public CellResultsMainView(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, false));
		// A fixed minimum and preferred height of 200 keeps the results panel at the bottom from
		// collapsing.
		GridData mainGridData = new GridData(SWT.FILL, SWT.BOTTOM, true, false, 1, 1);
		mainGridData.minimumHeight = 200;
		mainGridData.heightHint = 200;
		setLayoutData(mainGridData);

		// the main tab folder holding the result views
		resultsTabFolder = new CTabFolder(this, SWT.BORDER);
		// setSimple(false) selects the rounded tab style.
		resultsTabFolder.setSimple(false);
		resultsTabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		summaryView = new CellSummaryView(resultsTabFolder);
		logsView = new CellLogsView(resultsTabFolder);
		// The custom view is created with the folder as its parent but gets no tab here.
		customView = new CellCustomView(resultsTabFolder);
		
		// The summary tab is created first, at index 0. updateVisibility relies on the logs tab
		// sitting at index 1.
		resultsSummaryTab = new CTabItem(resultsTabFolder, SWT.NONE);
		resultsSummaryTab.setText(Messages.SummaryLabel);
		resultsSummaryTab.setControl(summaryView);
		
		resultLogsTab = new CTabItem(resultsTabFolder, SWT.NONE);
		@NonNull CTabItem crtTab = resultLogsTab;
		crtTab.setText(Messages.LogsLabel);
		crtTab.setControl(logsView);
		
		// Trigger some other behaviour also when a specific tab selection is
		// changed.
		resultsTabFolder.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Logs selection -> focus the styled text and its scroll bars.
				if (e.item == resultLogsTab) {
					getLogsView().defaultFocus();
					return;
				} 
			}
		});
		
		// Index 0 is the summary tab, which is shown first.
		resultsTabFolder.setSelection(0);
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	public void createPhyDebugView() {
		// Check whether this validation model enables the PHY debug view
		VPresentationModel vData = ValidationContext.getInstance().getData();
		if (vData != null) {
			VModel vModel = vData.getModel();
			if (vModel != null) {
				String phyDebugOption = vModel.getCustomOption("phy_debug_option");
				if (phyDebugOption != null) {
					// Boolean.parseBoolean treats only "true", in any case, as true. If the option
					// is absent, the flag keeps its previous value.
					hasPhyDebug = Boolean.parseBoolean(phyDebugOption);
				}
			}
		}

		if (hasPhyDebug) {
			// The view and its tab are appended after the existing tabs, so the logs tab stays at
			// index 1.
			phyDebugView = new PhyDebugView(resultsTabFolder);

			phyDebugTab = new CTabItem(resultsTabFolder, SWT.NONE);
			CTabItem phyDebugTabLoc = phyDebugTab;
			phyDebugTabLoc.setControl(phyDebugView);
			phyDebugTabLoc.setText(Messages.PhyDebugLabel);
		}
	}

	public CellCustomView getCustomView() {
		return customView;
	}

	public CellLogsView getLogsView() {
		return logsView;
	}

	/**
	 * @return the phyDebugView
	 */
	public @Nullable PhyDebugView getPhyDebugView() {
		return phyDebugView;
	}

	public CellSummaryView getSummaryView() {
		return summaryView;
	}

	/**
	 * Sets the content provider of the test selection dropdown.
	 * 
	 * @param contentProvider
	 */
	public void setCellTestContentProvider(TestRunResultContentProvider contentProvider) {
		logsView.setCellTestContentProvider(contentProvider);
	}

	/**
	 * Sets the label provider of the test selection dropdown.
	 * 
	 * @param labelProvider
	 */
	public void setCellTestLabelProvider(ILabelProvider labelProvider) {
		logsView.setCellTestLabelProvider(labelProvider);
	}

	public void setCellTestSelectionChangedListener(ISelectionChangedListener selChangedListener) {
		logsView.setLogsSelectionListener(selChangedListener);
	}

	/**
	 * Updates the UI with data from given cell
	 * 
	 * @param cell the heavy data used to populate the custom sub-panels
	 * @param vModel
	 * @param force 
	 */
	public void setInput(VParamVariation cell, @Nullable VModel vModel, boolean force) {
		// The options of the cell's parent decide which views receive data for this cell.
		boolean hasLogsView = cell.getParent().getOptions().showLogs();
		boolean hasExtraView = cell.getParent().getOptions().showExtra();
		
		// The logs tab is added or removed before the logs view is filled, so its visibility
		// matches the options.
		updateVisibility(hasLogsView);

		// Only show the relevant tabs to the user and update their input
		summaryView.setInput(cell);

		if (hasLogsView) {
			logsView.setInput(cell, vModel, force);
		}

		if (hasExtraView) {
			customView.setInput(cell);
		}
	}

	/**
	 * Updates the UI with data from given cell
	 * 
	 * @param cell          the heavy data used to populate the custom sub-panels
	 * @param showAllLogs   ignored
	 * @param force
	 */
	public void setInput(VParamVariation cell, boolean showAllLogs, boolean force) {
		// The model is passed as null, so the log level list is left unchanged.
		setInput(cell, null, force);
	}

	public void setTestResultsContentProvider(TestRunResultContentLazyProvider contentProvider) {
		summaryView.setTestResultsContentProvider(contentProvider);
	}

	public void setTestResultsFailReasonProvider(ColumnLabelProvider labelProvider) {
		summaryView.setTestResultsFailReasonProvider(labelProvider);
	}

	public void setTestResultsRunLabelProvider(ColumnLabelProvider labelProvider) {
		summaryView.setTestResultsRunLabelProvider(labelProvider);
	}

	public void setTestResultsElapsedLabelProvider(ColumnLabelProvider labelProvider) {
		summaryView.setTestResultsElapsedLabelProvider(labelProvider);
	}

	public void setTestResultsScriptLabelProvider(ColumnLabelProvider labelProvider) {
		summaryView.setTestResultsScriptLabelProvider(labelProvider);
	}

	public void setTestResultsSelectionChangeListener(ISelectionChangedListener selChangeListener) {
		summaryView.setTestResultsSelectionListener(selChangeListener);
	}

	public void setTestResultsStatusLabelProvider(ColumnLabelProvider labelProvider) {
		summaryView.setTestResultsStatusLabelProvider(labelProvider);
	}

	/**
	 * Sets the listener to be fired on export log action.
	 * 
	 * @param listener
	 */
	public void setExportLogSelectionListener(SelectionListener listener) {
		logsView.setExportLogSelectionListener(listener);
	}

	private void updateVisibility(boolean hasLogsView) {
		if (hasLogsView) {
			if (resultLogsTab == null) {
				// The tab is reinserted at index 1, right after the summary, and attached to the
				// same logsView instance.
				resultLogsTab = new CTabItem(resultsTabFolder, SWT.NONE, 1);
				resultLogsTab.setText(Messages.LogsLabel);
				Objects.requireNonNull(resultLogsTab).setControl(logsView);
			}
		} else {
			if (resultLogsTab != null) {
				// Only the tab item is disposed. logsView is kept so it can be attached again
				// later.
				resultLogsTab.dispose();
				resultLogsTab = null;
			}
		}
	}
}
