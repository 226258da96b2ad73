package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class CellLogsView extends Composite {
	/**
	 * Unless forced, a cell is reloaded at most once per this interval. A call 9999 ms after the
	 * last refresh is skipped.
	 */
	private static final int MIN_REFRESH_TIMEOUT = 10 * 1000; // 10 seconds

	private Combo comCellTest;
	private StyledText logStyledText;
	private Combo logLevelCombo;
	private Button exportLogBtn;
	private String logLevelText;

	public static final String[] LEVELS = { "DEBUG", "INFO", "WARNING", "ERROR" };

	private transient ComboViewer comTestViewer;

	public CellLogsView(Composite parentView) {
		super(parentView, SWT.NONE);
		setLayout(new GridLayout(4, false));

		Label lblCellTest = new Label(this, SWT.NONE);
		lblCellTest.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblCellTest.setText(Messages.CellTestLabel);

		comCellTest = new Combo(this, SWT.READ_ONLY);
		comCellTest.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		logLevelCombo = new Combo(this, SWT.READ_ONLY);
		// The initial level is the last entry, "ERROR".
		logLevelText = LEVELS[LEVELS.length - 1];
		logLevelCombo.setItems(LEVELS);
		logLevelCombo.setText(logLevelText);
		logLevelCombo.addListener(SWT.Modify, new Listener() {
			@Override
			public void handleEvent(@NonNull Event event) {
				// Keeps the cached level text in step with the combo, so getLogLevelText never has
				// to read the widget.
				logLevelText = logLevelCombo.getText();
			}
		});

		exportLogBtn = new Button(this, SWT.READ_ONLY);
		exportLogBtn.setImage(Activator.getDefault().getImage("report.png"));
		exportLogBtn.setToolTipText(Messages.CellLogsExport);

		logStyledText = new StyledText(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		Display current = Display.getCurrent();
		if (current != null) {
			logStyledText.setBackground(current.getSystemColor(SWT.COLOR_GRAY));
		}
		logStyledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
		logStyledText.getVerticalBar().setIncrement(10);

		comTestViewer = new ComboViewer(comCellTest);

		// keep the last log line visible when the text changes
		logStyledText.addListener(SWT.Modify, new Listener() {
			@Override
			public void handleEvent(@NonNull Event event) {
				// Scrolls so the last line stays visible after every change, including append.
				logStyledText.setTopIndex(logStyledText.getLineCount() - 1);
			}
		});
	}

	@Override
	protected void checkSubclass() {
	}

	public void defaultFocus() {
		logStyledText.setFocus();
	}

	/**
	 * @return the viewer associated with test (or title) dropdown selection.
	 */
	public ComboViewer getLogsComboViewer() {
		return comTestViewer;
	}

	/** Makes a default selection of first element in the dropdown, if possible */
	public void makeDefaultSelection() {
		// Element 0 is null when the dropdown is empty, and then nothing is selected.
		if (comTestViewer.getElementAt(0) != null) {
			comTestViewer.setSelection(new StructuredSelection(comTestViewer.getElementAt(0)));
		}
	}

	/** Refreshes the content of the composite viewers */
	public void refreshViewers() {
		comTestViewer.refresh();
	}

	public void setCellTestContentProvider(IStructuredContentProvider contentProvider) {
		comTestViewer.setContentProvider(contentProvider);
	}

	public void setCellTestLabelProvider(ILabelProvider labelProvider) {
		comTestViewer.setLabelProvider(labelProvider);
	}

	/**
	 * Refresh case. Only reloads data if reload timeout was exceeded or if forced.
	 * 
	 * @param cell
	 * @param vModel
	 * @param force
	 */
	public void setInput(VParamVariation cell, @Nullable VModel vModel, boolean force) {
		// Obtain the log levels from the data, or use default if unable to do so
		if (vModel != null) {
			// The option is a space-separated list of level names. Splitting on a single space
			// means repeated spaces yield empty entries.
			String levelsStr = vModel.getCustomOption("logLevelList"); //$NON-NLS-1$
			String[] levels = (levelsStr != null) ? levelsStr.split(" ") : LEVELS; //$NON-NLS-1$
			// The current level is the fourth listed name. With fewer than four names it falls
			// back to "ERROR".
			String crtLogLevel = (levels.length >= 4) ? levels[3] : LEVELS[3];

			// The level list is refreshed on every call, before the throttling check, so it
			// updates even when the logs do not reload.
			logLevelCombo.setItems(levels);
			logLevelCombo.setText(crtLogLevel);
		}

		long currentTime = System.currentTimeMillis();
		if (!force && (currentTime - cell.getLastRefreshTime()) < MIN_REFRESH_TIMEOUT) {
			return; // we don't want too frequent refreshes
		}

		// The timestamp is stored only when a reload actually happens, so skipped calls do not
		// push the next reload further away.
		cell.setLastRefreshTime(currentTime);

		comTestViewer.setInput(cell);

		// update execution logs
		VRunResult[] res = cell.getResults();

		if (res != null && res.length > 0) {
			VRunResult selRunResult = res[0];

			// The first result is selected and revealed, which also notifies listeners added
			// through setLogsSelectionListener.
			comTestViewer.setSelection(new StructuredSelection(selRunResult), true);
			// The log file is read only for a result that is not queued. If the file is missing or unreadable,
			// the previous text stays on screen.
			if (selRunResult.getType() != VRunResult.ResultType.QUEUED) {
				String logFilePath = TestResultsLogger.getLogFilePath(selRunResult);
				Path path = Paths.get(logFilePath);
				if (path.toFile().exists()) {
					try {
						logStyledText.setText(String.join("\n", Files.readAllLines(path)));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// With no results, old logs are cleared so text from another cell is not shown.
			logStyledText.setText(""); //$NON-NLS-1$
			logStyledText.setFocus();
		}
	}

	/**
	 * Convenience method
	 */
	public void setLogsComboEnabled(boolean enabled) {
		comCellTest.setEnabled(enabled);
	}

	public void setLogsSelectionListener(ISelectionChangedListener selChangedListener) {
		comTestViewer.addPostSelectionChangedListener(selChangedListener);
	}

	/**
	 * Used to set the action execution associated with button export.
	 */
	public void setExportLogSelectionListener(SelectionListener listener) {
		exportLogBtn.addSelectionListener(listener);
	}

	/**
	 * Sets the full log text to display..
	 */
	public void setLogText(String text) {
		logStyledText.setText(text);
		logStyledText.setFocus();
	}

	/**
	 * Sets level name to the given one.
	 */
	public void setLogLevel(String level) {
		logLevelCombo.setText(level);
	}

	/**
	 * Appends the given text to existing log.
	 */
	public void appendLogText(String text) {
		logStyledText.append(text);
	}

	/**
	 * @return the current log level text.
	 */
	public String getLogLevelText() {
		return logLevelText;
	}
}
