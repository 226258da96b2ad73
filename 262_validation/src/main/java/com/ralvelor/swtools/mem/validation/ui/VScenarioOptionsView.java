/*
 * Builds an SWT panel for one scenario: a checkable table of script configurations with name and
 * repetition columns, a sync-selection checkbox, a timeout spinner in seconds, and a scrolling
 * area that shows the parameter editor of the selected script. The table's content, label and
 * editing providers and all listeners come from outside through setters;
 * setScriptConfigContentProvider must be called before setInput, because a JFace viewer rejects
 * input without a content provider. setInput stores the presentation, seeds the timeout once from
 * the connection, rebuilds the rows and their check marks, and shows the selected script's editor
 * through updateTestConfigurationUI. Parameter editors are created on first use for each script
 * id, cached in paramViews, and wired to the listeners registered earlier through
 * addScriptParamListener.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.connections.actions.ServiceTimeoutFactory;
import com.ralvelor.swtools.mem.validation.listeners.FileBoolParamListener;
import com.ralvelor.swtools.mem.validation.listeners.FilePathParamListener;
import com.ralvelor.swtools.mem.validation.listeners.TimeParamListener;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam.VScriptParamType;

import java.util.EnumMap;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Represents the Scenario View for a particular type, storing the list of test scripts that are part of the scenario
 * as well as the parameter editors for each script
 * 
 */
public class VScenarioOptionsView extends Composite {

	/**
	 * Null until setInput receives a scenario; the spinner listener and
	 * getDefaultConnectionTimeout check it before walking up to the execution model.
	 */
	private @Nullable VScenarioPresentation presentation;
	private Button btnCheckSyncAll;
	private @Nullable Button btnAddUserScript;
	/**
	 * Spacer that fills the second grid column beside the checkbox until the add-script button
	 * takes that cell.
	 */
	private Label emptyLabel;
	private Label tableHorizontalLabel;
	private Table scriptConfigTable;
	private transient TableViewer scriptConfigTableViewer;
	/**
	 * Holds seconds; its data slot holds a Boolean flag that records whether the value was already
	 * seeded from the connection.
	 */
	private Spinner timeoutSpinner;

	/**
	 * Created only together with the add-script button; while it is null, setScriptMenuListener
	 * registers nothing.
	 */
	private @Nullable MenuManager menuManager;
	private ScrolledComposite testParamsPanel;

	private transient TableViewerColumn scriptNameColumnViewer;
	private @Nullable EditingSupport scriptNameEditSupport;
	private transient TableViewerColumn scriptCountColumnViewer;

	/**
	 * Editors keyed by script id; this class only adds entries, so an editor is built once and
	 * reused for later selections of the same script.
	 */
	private Map<String, VScriptParamsView> paramViews = new HashMap<String, VScriptParamsView>();
	/**
	 * One listener per parameter type, with a later registration replacing an earlier one; a
	 * listener reaches only editors built after it was registered.
	 */
	private Map<VScriptParamType, EventListener> paramListeners = new EnumMap<VScriptParamType, EventListener>(
			VScriptParamType.class);

	public VScenarioOptionsView(ScrolledComposite parentView) {
		super(parentView, SWT.NONE);

		// The two-column grid places children in creation order, so the order of the constructor
		// calls decides which cell each widget occupies.
		this.setLayout(new GridLayout(2, false));

		this.tableHorizontalLabel = new Label(this, SWT.NONE);
		GridData hGridData = new GridData(SWT.LEFT, SWT.NONE, false, false, 2, 1);
		hGridData.horizontalSpan = 2;
		tableHorizontalLabel.setLayoutData(hGridData);
		tableHorizontalLabel.setText(Messages.SelectScenarioLabel);

		btnCheckSyncAll = new Button(this, SWT.CHECK);
		btnCheckSyncAll.setLayoutData(new GridData(SWT.LEFT, SWT.NONE, false, false, 1, 1));
		btnCheckSyncAll.setText(Messages.SyncSelectionLabel);

		emptyLabel = new Label(this, SWT.NONE);
		emptyLabel.setVisible(true);

		Composite timeoutComposite = new Composite(this, SWT.NONE);
		timeoutComposite.setLayoutData(new GridData(SWT.LEFT, SWT.NONE, false, false));
		timeoutComposite.setLayout(new GridLayout(2, true));
		timeoutComposite.setVisible(true);

		Label timeoutLabel = new Label(timeoutComposite, SWT.NONE);
		timeoutLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		timeoutLabel.setText(Messages.TimeoutInputLabel);

		timeoutSpinner = new Spinner(timeoutComposite, SWT.BORDER);
		timeoutSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true));
		// FALSE means the timeout is not yet seeded; initTimeout reads this flag and switches it
		// to TRUE.
		timeoutSpinner.setData(Boolean.FALSE);
		timeoutSpinner.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Sends each change to the execution model in milliseconds through getTimeout;
				// changes made before any input is set are ignored.
				if (presentation != null) {
					ExecutionPresentationModel execModel = presentation.getParent().getParent().getParent().getExecution();
					if (execModel != null) {
						execModel.setTestTimeout(getTimeout());
					}
				}
			}
		});
		timeoutSpinner.setMinimum(1);
		// getTimeout multiplies by 1000L in long arithmetic, so even the maximum selection
		// converts without int overflow.
		timeoutSpinner.setMaximum(Integer.MAX_VALUE);

		testParamsPanel = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		testParamsPanel.setExpandHorizontal(true);
		testParamsPanel.setExpandVertical(true);
		// Spans two rows of the second column, so the table created next lands in the first column
		// beside it.
		testParamsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));

		scriptConfigTable = new Table(this, SWT.CHECK | SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		scriptConfigTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

		this.scriptConfigTable.setHeaderVisible(true);
		this.scriptConfigTable.setLinesVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(this.scriptConfigTable, "scriptConfigTable"); //$NON-NLS-1$

		this.scriptConfigTableViewer = new TableViewer(this.scriptConfigTable);
		this.scriptNameColumnViewer = new TableViewerColumn(this.scriptConfigTableViewer, SWT.LEFT);
		this.scriptNameColumnViewer.getColumn().setText(Messages.TestLabel);
		this.scriptNameColumnViewer.getColumn().setWidth(200);

		this.scriptCountColumnViewer = new TableViewerColumn(this.scriptConfigTableViewer, SWT.CENTER);
		this.scriptCountColumnViewer.getColumn().setText(Messages.RepetitionLabel);
		this.scriptCountColumnViewer.getColumn().setWidth(70);

		// Stores the viewer on the table under VIEWER_KEY, so code that holds only the widget can
		// get the viewer back.
		this.scriptConfigTable.setData(VUICommons.VIEWER_KEY, this.scriptConfigTableViewer);
	}

	/**
	 * 
	 * @param type
	 *            the type of data expected by the listener to be notified when the parameter value changes
	 * @param listener
	 *            the listener to register as the parameter listener
	 */
	public void addScriptParamListener(VScriptParamType type, EventListener listener) {
		// updateTestConfigurationUI casts each listener to the interface it expects for that type,
		// for example SelectionListener for BOOL and MULTI_OPT or ModifyListener for the hex
		// pattern types; a listener of another kind causes a ClassCastException when an editor is
		// built.
		paramListeners.put(type, listener);
	}

	/**
	 * The empty body turns off SWT's check that would otherwise refuse to let this Composite
	 * subclass be created.
	 */
	@Override
	protected void checkSubclass() {
	}

	/**
	 * Enables or disables every leaf control through setRecursiveEnabled, then calls enable on
	 * each cached editor so that the editor can apply its own rules.
	 */
	public void enable(boolean enabled) {
		setRecursiveEnabled(this, enabled);
		timeoutSpinner.setEnabled(enabled);

		for (VScriptParamsView paramView : paramViews.values()) {
			paramView.enable(enabled);
		}
	}

	/**
	 * Returns the live cache rather than a copy, so changes made by callers affect which editors
	 * get reused.
	 */
	public Map<String, VScriptParamsView> getParamViews() {
		return paramViews;
	}

	public @Nullable VScenarioPresentation getPresentation() {
		return presentation;
	}

	public @Nullable EditingSupport getScriptNameEditSupport() {
		return scriptNameEditSupport;
	}

	/**
	 * @return the scriptsTableViewer
	 */
	public TableViewer getScriptsTableViewer() {
		return scriptConfigTableViewer;
	}

	/**
	 * Adds the listener rather than replacing it, so repeated calls stack listeners; the selection
	 * setters below behave the same way.
	 */
	public void setDoubleClickListener(MouseListener listener) {
		this.scriptConfigTableViewer.getTable().addMouseListener(listener);
	}

	/**
	 * The editor is looked up by script id; if that script has never been shown, no editor exists
	 * and the errors are dropped.
	 */
	public void setErrorMessages(VScriptConfig scriptConfig, Map<String, String> errorMap) {

		VScriptParamsView paramView = paramViews.get(scriptConfig.getScript().getId());
		if (paramView != null) {
			paramView.setErrors(errorMap);
		}
	}

	public void setInput(VScenarioPresentation data) {
		setInput(data, true);
	}

	public void setInput(@Nullable VScenarioPresentation input, boolean updateScriptConfigSelection) {

		// Stored even when null; the early return then leaves the table showing the previous rows.
		this.presentation = input;

		if (presentation == null) {
			return;
		}

		// The spinner is seeded only from the first input whose connection yields a timeout, since
		// -1 means none and later inputs keep the value already chosen.
		long value = getDefaultConnectionTimeout();
		initTimeout(value);

		// requireNonNull only satisfies the nullness annotations, because the null case has
		// already returned.
		final VStagePresentation stage = Objects.requireNonNull(this.presentation).getParent();

		btnCheckSyncAll.setSelection(stage.getSyncScriptConfig());

		VPresentationModel data = null;

		if (input != null) {
			data = input.getParent().getParent().getParent();
		}

		boolean enableAddCustomUserScript = false;
		if (data != null) {
			VModel ddrvModel = data.getModel();
			if (ddrvModel != null) {
				// The custom option names the stage that gets the add-custom-test button; a stage
				// named "S2" qualifies only when the option is also "S2", and a missing option
				// never matches.
				String option = ddrvModel.getCustomOption("addCustomTestButton"); //$NON-NLS-1$
				enableAddCustomUserScript = input != null && input.getParent().getName().equals(option);
			}

			if (enableAddCustomUserScript) {
				// The button and menu are created once and kept, even when later inputs belong to
				// other stages.
				if (this.btnAddUserScript == null) {
					// Moving the spacer to the end lets the new button take its cell beside the
					// checkbox; layout() then recomputes the grid.
					emptyLabel.moveBelow(this.scriptConfigTable);

					this.btnAddUserScript = new Button(this, SWT.PUSH);
					Button btn = this.btnAddUserScript;

					btn.setLayoutData(new GridData(SWT.LEFT, SWT.NONE, false, false, 1, 1));
					btn.setText(Messages.AddCustomTestButtonText);
					btn.moveBelow(this.btnCheckSyncAll);

					this.layout();

					this.menuManager = new MenuManager();
					// With remove-all-when-shown set, the menu is emptied before each opening, so
					// menu listeners must refill it on every show.
					this.menuManager.setRemoveAllWhenShown(true);
					if (this.menuManager != null) {
						scriptConfigTable.setMenu(this.menuManager.createContextMenu(this.scriptConfigTable));
					}

					data.setMenuListener();
				}
			}
		}

		// The old selection is cleared before the input is swapped, so it does not carry over to
		// the new scenario's rows.
		this.scriptConfigTableViewer.setSelection(null);
		this.scriptConfigTableViewer.setInput(presentation);
		this.scriptConfigTableViewer.refresh();

		// The viewer does not manage check marks, so each row's mark is copied from its config's
		// selected flag after the refresh; rows without data keep their current mark.
		for (TableItem item : this.scriptConfigTable.getItems()) {
			VScriptConfig itemData = (VScriptConfig) item.getData();
			if (itemData != null) {
				item.setChecked(itemData.isSelected());
			}
		}

		VScriptConfig sc = Objects.requireNonNull(this.presentation).getSelectedScriptConfig();
		// Passing false refreshes the rows but leaves the shown parameter editor unchanged.
		if (sc != null && updateScriptConfigSelection) {
			updateTestConfigurationUI(sc);
		}

		// Only re-enables the label and checkbox; disabling them while a job runs is left to
		// enable(false).
		if (!Objects.requireNonNull(this.presentation).getParent().getParent().isAnyJobRunning()) {
			this.tableHorizontalLabel.setEnabled(true);
			this.btnCheckSyncAll.setEnabled(true);
		}
	}

	private void setRecursiveEnabled(Control ctrl, boolean enabled) {
		// Plain controls, tables and toolbars are switched directly; other composites are only
		// descended into, so their children change state while the composites themselves keep
		// theirs.
		if (!(ctrl instanceof Composite) || ctrl instanceof Table || ctrl instanceof ToolBar) {
			ctrl.setEnabled(enabled);
			return;
		}

		Composite comp = (Composite) ctrl;
		for (Control c : comp.getChildren()) {
			setRecursiveEnabled(c, enabled);
		}
	}

	public void setScriptConfigContentProvider(IStructuredContentProvider contentProvider) {
		this.scriptConfigTableViewer.setContentProvider(contentProvider);
	}

	public void setScriptCountEditingSupport(EditingSupport edSupport) {
		this.scriptCountColumnViewer.setEditingSupport(edSupport);
	}

	public void setScriptCountLabelProvider(ColumnLabelProvider lblProvider) {
		this.scriptCountColumnViewer.setLabelProvider(lblProvider);
	}

	public void setScriptNameEditingSupport(EditingSupport edSupport) {
		scriptNameEditSupport = edSupport;
		this.scriptNameColumnViewer.setEditingSupport(edSupport);
	}

	public void setScriptNameLabelProvider(ColumnLabelProvider lblProvider) {
		this.scriptNameColumnViewer.setLabelProvider(lblProvider);
	}

	public void setScriptSelectionListener(SelectionListener listener) {
		this.scriptConfigTableViewer.getTable().addSelectionListener(listener);
	}

	public void setSelectionListener(SelectionListener listener) {
		this.scriptConfigTableViewer.getTable().addSelectionListener(listener);
	}

	public void setSyncOptionListener(SelectionListener listener) {
		this.btnCheckSyncAll.addSelectionListener(listener);

	}

	/**
	 * Has an effect only after setInput has created the button; an earlier call registers nothing,
	 * and setScriptMenuListener has the same limit.
	 */
	public void setAddScriptListener(SelectionListener listener) {
		if (this.btnAddUserScript != null) {
			this.btnAddUserScript.addSelectionListener(listener);
		}
	}

	public void setScriptMenuListener(IMenuListener menuListener) {
		if (this.menuManager != null) {
			this.menuManager.addMenuListener(menuListener);
		}
	}

	/**
	 * Replaces the rows without restoring check marks or the shown editor, unlike setInput.
	 */
	public void updateScriptConfigTable(VScenarioPresentation data) {
		this.scriptConfigTableViewer.setInput(data);
	}

	public void updateTestConfigurationUI(VScriptConfig scriptConfig) {
		final String viewId;

		// Selects the row first, then builds or reuses the script's editor and shows it in the
		// scrolling panel.
		this.scriptConfigTableViewer.setSelection(new StructuredSelection(scriptConfig));
		viewId = scriptConfig.getScript().getId();
		VScriptParamsView paramView = this.paramViews.get(viewId);
		EventListener boolListener;

		if (paramView == null) {
			VScript script = scriptConfig.getScript();
			// Parented to the scrolling panel, so it can become the panel's content below.
			paramView = new VScriptParamsView(this.testParamsPanel, SWT.NONE, script);

			boolListener = this.paramListeners.get(VScriptParamType.BOOL);
			if (boolListener != null) {
				paramView.addBoolSelectionListener((SelectionListener) boolListener);
			}

			// A set adds a listener registered for both hex pattern types only once.
			Set<ModifyListener> modifyListenerSet = new HashSet<ModifyListener>();

			ModifyListener modifyPatternListener = (ModifyListener) this.paramListeners.get(VScriptParamType.BYTE_PATTERN_HEX);
			if (modifyPatternListener != null) {
				modifyListenerSet.add(modifyPatternListener);
			}

			modifyPatternListener = (ModifyListener) this.paramListeners.get(VScriptParamType.INT_PATTERN_HEX);
			if (modifyPatternListener != null) {
				modifyListenerSet.add(modifyPatternListener);
			}

			for (ModifyListener modifyListener : modifyListenerSet) {
				paramView.addPatternModifyListener(modifyListener);
			}

			EventListener decTextListener = this.paramListeners.get(VScriptParamType.INT_DEC);
			if (decTextListener != null) {
				paramView.addTextListener(decTextListener, VScriptParamType.INT_DEC);
			}

			EventListener hexTextListener = this.paramListeners.get(VScriptParamType.INT_HEX);
			if (hexTextListener != null) {
				paramView.addTextListener(hexTextListener, VScriptParamType.INT_HEX);
			}

			EventListener sizeTextListener = this.paramListeners.get(VScriptParamType.INT_SIZE_DEC);
			if (sizeTextListener != null) {
				paramView.addTextListener(sizeTextListener, VScriptParamType.INT_SIZE_DEC);
			}

			SelectionListener optListener = (SelectionListener) this.paramListeners.get(VScriptParamType.MULTI_OPT);
			if (optListener != null) {
				paramView.addComboSelectionListener(optListener);
			}

			TimeParamListener timeListener = (TimeParamListener) this.paramListeners.get(VScriptParamType.TIME);
			if (timeListener != null) {
				paramView.addTimeListener(timeListener);
			}

			FileBoolParamListener fileBoolListener = (FileBoolParamListener) this.paramListeners.get(VScriptParamType.FILE);
			FilePathParamListener filePathListener = (FilePathParamListener) this.paramListeners.get(VScriptParamType.FILE_PATH);
			// File editors get listeners only when both the FILE and FILE_PATH listeners are
			// registered.
			if (fileBoolListener != null && filePathListener != null) {
				paramView.addFileSelectionListeners(fileBoolListener, filePathListener);
			}

			this.paramViews.put(viewId, paramView);
		}

		// Runs on every call, so a reused editor shows the values of the config passed now.
		paramView.setInput(scriptConfig);

		this.testParamsPanel.setContent(paramView);
		// The minimum is 250 wide with natural height (-1 is SWT.DEFAULT), so scrollbars appear
		// when the panel is smaller.
		this.testParamsPanel.setMinSize(paramView.computeSize(250, -1));
	}

	/**
	 * The result is read as milliseconds by initTimeout; it is -1 when there is no presentation,
	 * execution model or connection.
	 */
	private long getDefaultConnectionTimeout() {
		if (presentation != null) {
			ExecutionPresentationModel execModel = presentation.getParent().getParent()
					.getParent().getExecution();

			if (execModel != null) {
				Connection crtConnection = execModel.getConnection();

				if (crtConnection != null) {
					return ServiceTimeoutFactory.getServiceTimeout(crtConnection);
				}
			}
		}

		return -1;
	}

	public long getTimeout() {
		// Converts seconds to milliseconds, for example 30 becomes 30000.
		return timeoutSpinner.getSelection() * 1000L;
	}

	private void initTimeout(long value) {
		// Disposed widgets throw when accessed, so a spinner that has already been torn down is
		// skipped.
		if (timeoutSpinner.isDisposed() == false) {
			boolean initialized = (Boolean) Objects.requireNonNull(timeoutSpinner.getData());

			if (!initialized && (value != -1)) {
				timeoutSpinner.setData(Boolean.TRUE);

				// Converts milliseconds to seconds, for example 45000 becomes 45; values under
				// 1000 give 0, which the spinner raises to its minimum of 1.
				timeoutSpinner.setSelection((int) (value / 1000L));
			}
		}
	}

}
