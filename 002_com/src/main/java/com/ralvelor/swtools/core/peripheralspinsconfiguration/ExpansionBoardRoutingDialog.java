/*
 * Shows a resizable dialog that binds a connected expansion board to a function (component) of the
 * project and routes the board's connector pins to processor peripheral signals inside that
 * function. On open it waits for the project to settle and starts a multi-operation undo point. It
 * then either creates a new, uniquely named function and requests routing for every unrouted pin,
 * or selects the board's existing function. Switching functions rolls the project back to that
 * undo point before applying the new choice, and the identifier mode combo rewrites the
 * identifiers of signals that are already routed. Apply closes the undo point; any other close
 * undoes it and restores the working function that was active when the dialog was built.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalRef;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.ConnectorPin;
import com.ralvelor.swtools.core.db.ExternalSignalConnectorPin;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.NotConnectedConnectorPin;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.FunctionalGroupUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.undo.ConfigOperation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

@NonNullByDefault
public class ExpansionBoardRoutingDialog extends Dialog
{
	/**
	 * Logger for this class
	 */
	static final Logger LOGGER = LogManager.getLogger(ExpansionBoardRoutingDialog.class);

	protected static final long serialVersionUID = 1L;

	/**
	 * filteredTable and identifiersCombo stay null until createDialogArea builds them. refresh and
	 * getSelectedIdentifierMode test for null, so they can run earlier; the mode then reads as
	 * NONE.
	 */
	@Nullable
	FilteredTable filteredTable;
	@Nullable
	CCombo identifiersCombo;

	transient ProjectPE project;

	transient ConnectedExpansionBoard connectedBoard;

	/**
	 * Expansion-board pins of the board's header, collected once in the constructor. They are the
	 * table input and the source for routing requirements, and they are not re-read when the
	 * project changes.
	 */
	ArrayList<IConnectorPin> boardPins;
	protected transient PeripheralsPinsConfiguration prphPinsConfiguration;
	/**
	 * Fixed at construction: true when the board's stored function name is non-empty. It decides
	 * which function control starts enabled and which branch the end of createDialogArea takes.
	 */
	boolean isBoardFuncConfigured;

	/**
	 * Mirrors the check button. True means the board gets a freshly created function instead of
	 * one picked from the combo, and updateSelectedFunction reads it to choose between creating
	 * and reusing.
	 */
	boolean isNewFuncChecked;
	/**
	 * Result of the latest isFunctionNameValid run from the text modify listener. It gates
	 * renaming on focus loss and sets the initial Apply state.
	 */
	boolean isFuncNameValid;
	/**
	 * Working function name captured at construction, which close restores when the dialog ends
	 * without OK. It is null when no toolbar content provider exists.
	 */
	@Nullable
	final String originalFunctionName;
	/**
	 * Name of the function created for the board in new-function mode. It is set at the end of
	 * createDialogArea and kept in step with edits by renameFunction.
	 */
	@Nullable
	String newBoardFunctionName;
	/**
	 * The function the board should be bound to. updateSelectedFunction returns at once while it
	 * is null.
	 */
	@Nullable
	String boardSelectedFuncName;
	
	transient @Nullable PEProjectEventsAdapter projectListener;
	private transient @Nullable IListener compSelectedListener;
	
	/**
	 * Row most recently pressed with any mouse button. The erase listener uses it when painting
	 * selected rows.
	 */
	@Nullable TableItem lastClickedItem;
	
	/**
	 * Apply button.
	 */
	private @Nullable Button apply;


	/**
	 * Multi-operation undo point opened after the project settles. revertToInitialUndoPoint undoes
	 * back to it, both on cancel and on every function switch.
	 */
	private transient @Nullable ConfigOperation undoPointInitial;
	
	
	public static final int COLUMN_PIN_NAME_WIDTH = 90;
	public static final int COLUMN_SIG_TYPE_WIDTH = 130;
	public static final int COLUMN_ROUTE_WIDTH = 130;
	/**
	 * Zero-based position of the route column. It must match the creation order in
	 * createTableColumns (header pin 0, board pin 1, signal type 2, route 3, description 4), or
	 * clicks and highlighting hit the wrong column.
	 */
	private static final int  ROUTE_COLUMN_INDEX   = 3; 
	
	private static final int PINS_ROUTING_GROUP_HEIGHT_HINT = 300;
	

	public ExpansionBoardRoutingDialog(@Nullable Shell shell, ProjectPE project, ConnectedExpansionBoard connectedBoard, PeripheralsPinsConfiguration prphPinsConfiguration)
	{
		super(shell);

		this.project = project;
		this.connectedBoard = connectedBoard;
		this.prphPinsConfiguration = prphPinsConfiguration;

		// Keeps only the connector pins for which isExpansionBoardPin holds, copied into a list
		// the viewer can use as input.
		this.boardPins = new ArrayList<>(CollectionsUtils.findAll(project.getConnectorPins(connectedBoard.getHeader(), connectedBoard, null), IConnectorPin::isExpansionBoardPin));
		this.isBoardFuncConfigured = !connectedBoard.getConnectedBoardStorage().getFunctionName().isEmpty();
                                     

		// The working function is read before the dialog changes anything, so close can switch
		// back to it after a cancel.
		IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProvider != null)
		{
			originalFunctionName = contentProvider.getFunctionManager().getWorkingFunction().getName();
		}
		else
		{
			originalFunctionName = null;
		}
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);

		newShell.setText(Messages.get().ExpansionBoardRoutingDialog_ExpansionBoardRouting);
		newShell.setMinimumSize(600, 400);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite mainComposite = (Composite)super.createDialogArea(parent);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		mainComposite.setLayoutData(gridData);
		mainComposite.setLayout(new GridLayout());

		Composite functionComposite = new Composite(mainComposite, SWT.NONE);
		functionComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		functionComposite.setLayout(new GridLayout(2, false));

		Label boardNameLbl = new Label(functionComposite, SWT.NONE);
		boardNameLbl.setText(Messages.get().ExpansionBoardRoutingDialog_ExpansionBoard);

		Label boardName = new Label(functionComposite, SWT.NONE);
		boardName.setText(connectedBoard.getName());

		Button createFuncCheckBtn = new Button(functionComposite, SWT.CHECK);
		SWTFactoryProxy.INSTANCE.setTestId(createFuncCheckBtn, "pinsExpansionBoardRoutingFuncDialogCheckbox"); //$NON-NLS-1$
		createFuncCheckBtn.setText(Messages.get().ExpansionBoardRoutingDialog_CreateNewFunc);
		// The dialog starts in new-function mode exactly when the board has no function yet. In
		// that case the check box is enabled and ticked; once a board has a function, the check
		// box stays disabled here.
		this.isNewFuncChecked = (!isBoardFuncConfigured);
		createFuncCheckBtn.setEnabled(!isBoardFuncConfigured);
		createFuncCheckBtn.setSelection(!isBoardFuncConfigured);
		createFuncCheckBtn.setToolTipText(Messages.get().ExpansionBoardRoutingDialog_ChangingFunctionCancelRouting);

		Text createFuncText = new Text(functionComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(createFuncText, "pinsExpansionBoardRoutingDialogFuncText"); //$NON-NLS-1$
		createFuncText.setTextLimit(128);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		createFuncText.setLayoutData(gd);
		createFuncText.setToolTipText(Messages.get().ExpansionBoardRoutingDialog_CreateNewFuncTooltip + "\n" + com.ralvelor.swtools.utils.Messages.get().ToolFunctionDialog_NameLabelTooltip); //$NON-NLS-1$
		createFuncText.setEnabled(!isBoardFuncConfigured);
		// Text.setText fires a Modify event, so the setText below already runs validation. That
		// happens before the Apply button exists, so enableApplyButton does nothing and
		// createButtonsForButtonBar reads isFuncNameValid instead.
		createFuncText.addModifyListener(e -> {
			isFuncNameValid = isFunctionNameValid(createFuncText);
		});
		// The function is renamed on focus loss, not on every keystroke. An invalid name is never
		// applied, so the function keeps its last valid name.
		createFuncText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (isFuncNameValid)
					renameFunction(project.getSelectedComponent(), createFuncText.getText());
			}
		});

		
		
		// Stays null for a configured board. Otherwise it holds the generated name, which the
		// new-function branch at the end of this method stores as the board's function.
		String newFuncName = null;
		if(!isBoardFuncConfigured)
		{
			newFuncName = getUniqueBoardFunctionName();
			createFuncText.setText(newFuncName);
		}

		Label selectFuncLbl = new Label(functionComposite, SWT.NONE);
		selectFuncLbl.setText(Messages.get().ExpansionBoardRoutingDialog_SelectFunc);

		Composite selectFuncComposite = new Composite(functionComposite, SWT.BORDER);
		selectFuncComposite.setLayout(new FillLayout());

		CCombo selectFuncCombo = new CCombo(selectFuncComposite, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(selectFuncCombo, "pinsExpansionBoardRoutingFuncDialogCombo"); //$NON-NLS-1$		
		GridDataFactory.fillDefaults().grab(true, false).applyTo(selectFuncComposite);
		String tooltip = Messages.get().ExpansionBoardRoutingDialog_SelectFuncTooltip;
		tooltip += "\n" + Messages.get().ExpansionBoardRoutingDialog_ChangingFunctionCancelRouting; //$NON-NLS-1$
		selectFuncCombo.setToolTipText(tooltip);
		selectFuncComposite.setToolTipText(tooltip);

		// The combo is usable only in existing-function mode, the opposite of the check box and
		// the text field.
		selectFuncCombo.setEnabled(isBoardFuncConfigured);
		// The list leaves out names bound to any board, this board included, so a configured
		// board's own function shows as the combo text rather than as an item.
		List<String> funcNames = getFunctionNames();
		selectFuncCombo.setItems(CollectionsUtils.toArray(funcNames, String.class));
		String boardFunctionName = connectedBoard.getFunctionName();
		if (!boardFunctionName.isEmpty())
		{
			selectFuncCombo.setText(boardFunctionName);
		}
		else
		{
			// With no stored function, the first listed name is preselected. It only takes effect
			// if the user clears the check box.
			selectFuncCombo.select(0);
		}

		selectFuncCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Choosing an item undoes the routing done so far and binds the chosen function.
				// The items are then rebuilt, because the chosen function is now bound to this
				// board and drops out of getFunctionNames.
				setSelectedBoardFunction(UtilsText.safeString(selectFuncCombo.getText()));
				selectFuncCombo.setItems(CollectionsUtils.toArray(getFunctionNames(), String.class));
			}
		});

		createFuncCheckBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				isNewFuncChecked = createFuncCheckBtn.getSelection();
				createFuncText.setEnabled(isNewFuncChecked);
				selectFuncCombo.setEnabled(!isNewFuncChecked);
				// Every toggle also calls setSelectedBoardFunction. Each switch between modes
				// therefore rolls back to the initial undo point and reapplies either the new
				// function name or the combo's function.
				setSelectedBoardFunction(UtilsText.safeString(isNewFuncChecked ? newBoardFunctionName : selectFuncCombo.getText()));
				if(isNewFuncChecked) {
					enableApplyButton(isFunctionNameValid(createFuncText));
				} else {
					// Existing-function mode has no name to check, so Apply is enabled and the
					// text field's error or warning colours are reset.
					enableApplyButton(true);
					createFuncText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
					createFuncText.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")); //$NON-NLS-1$
				}
			}
		});
		
		final Group pinsRoutingGrp = new Group(mainComposite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, PINS_ROUTING_GROUP_HEIGHT_HINT).applyTo(pinsRoutingGrp);
		pinsRoutingGrp.setText(Messages.get().ExpansionBoardRoutingDialog_PinsRouting);
		pinsRoutingGrp.setLayout(new GridLayout(2, false));		
		pinsRoutingGrp.setToolTipText(MessageFormat.format(
				Messages.get().ExpansionBoardRoutingDialog_PinsRoutingTooltip,
				Messages.get().ExpansionBoardRoutingDialog_Route
		));
		
		final FilteredTable newFilteredTable = this.filteredTable = new FilteredTable(pinsRoutingGrp, SWT.NONE);
		newFilteredTable.setSearchBarTestId("pinsExpansionBoardRoutingFuncDialogSearchBar"); //$NON-NLS-1$
		newFilteredTable.setTableTestId("pinsExpansionBoardRoutingFuncDialogTable"); //$NON-NLS-1$
		newFilteredTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		
		final TableViewer tableViewer = newFilteredTable.getTableViewer();
		Table table = tableViewer.getTable();
		
		Label selectIdentifiersLbl = new Label(pinsRoutingGrp, SWT.NONE);
		selectIdentifiersLbl.setText(Messages.get().ExpansionBoardRoutingDialog_populateIdentifiers);
		selectIdentifiersLbl.setToolTipText(Messages.get().ExpansionBoardRoutingDialog_populateIdentifiersTooltip);
		
		final CCombo identifiersCtl = identifiersCombo = new CCombo(pinsRoutingGrp, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(identifiersCtl, "pinsExpansionBoardRoutingDialogIdentifiersCombo"); //$NON-NLS-1$		
		GridDataFactory.fillDefaults().grab(true, false).applyTo(identifiersCtl);
		identifiersCtl.setToolTipText(Messages.get().ExpansionBoardRoutingDialog_populateIdentifiersTooltip);
		// The combo is not editable, so its text always equals one of the mode labels, which
		// getSelectedIdentifierMode maps back with findByLabel.
		identifiersCtl.setEditable(false);
		
		// Get 'identifierMode' setting for the board: if not defined, use default value.
		final boolean wasIdentiferModeSet = connectedBoard.isIdentiferModeSpecified();
		ArrayList<ExpansionBoardIdentifierMode> values = new ArrayList<>(Arrays.asList(ExpansionBoardIdentifierMode.values()));
		String[] identifiersItems = values.stream().map(ExpansionBoardIdentifierMode::getLabel).toArray(String[]::new);
		identifiersCtl.setItems(identifiersItems);
		// A stored mode whose label is not among the items falls back to the first mode.
		int identifierIndex = ArraysUtils.indexOf(identifiersItems, connectedBoard.getIdentifierMode().getLabel());
		if (identifierIndex < 0)
		{
			identifierIndex = 0;
		}
		identifiersCtl.select(identifierIndex);
		
		// Add selection listener.
		identifiersCtl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				updateIdentifiers();
			}
		});
		
		// Make sure that 'identifierMode' setting is specified for the connected board,
		// so its value is used when routing pins.
		project.setConnectedExpansionBoardIdentifierMode(connectedBoard.getHeaderName(), getSelectedIdentifierMode());
		
		// Columns must exist before setInput so the label providers are in place when the rows are
		// first built.
		createTableColumns(tableViewer);
		createMouseHandler(tableViewer);
		tableViewer.setInput(boardPins);

		table.pack();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayout(new GridLayout());

		// Custom selection painting is installed only when Rap.isActive() is false.
		if (!Rap.isActive()) {
			table.addListener(SWT.EraseItem, createEraseItemListener(table));
		}
		
		newFilteredTable.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
			}
		});
		
		
		registerListeners();
		
		// The project and configuration listeners are removed when the dialog area is disposed, so
		// refresh is not triggered for a closed dialog.
		mainComposite.addDisposeListener(new DisposeListener() {
			
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				unregisterListeners();
			}
		});
		
		// The undo point opens only after pending validation and code updates finish. It starts
		// from a settled project, and every change the dialog makes afterwards belongs to it.
		project.waitUntilValidated();
		project.getCodeProvider().waitUntilUpdated();

		createInitialUndoPoint();
		// For a configured board, its function component becomes the selected component unless it
		// already is. The event built with id 1 matches the id compSelectedListener registers for,
		// so the table refreshes.
		if (isBoardFuncConfigured)
		{
			Bean boardFunction = project.getCompByFunctionName(boardFunctionName);
			if (boardFunction != null)
			{
				IComponent currentComp = prphPinsConfiguration.getSelectedComponent();
				boardSelectedFuncName = boardFunction.getFunctionName();
				if (currentComp == null || !boardFunctionName.equals(currentComp.getFunctionName()))
				{
					prphPinsConfiguration.setSelectedComponent(boardFunction);
					prphPinsConfiguration.fireListeners(new UiEvent.Builder(1).build());
				}
			}
			else
			{
				assert false : MessageFormat.format("Function ''{0}'' for expansion board does not exists.", boardFunctionName); //$NON-NLS-1$
			}
			// If the board had no stored identifier mode, the write made earlier in this method
			// changed the project, so the project is marked dirty and revalidated.
			if (!wasIdentiferModeSet)
			{
				project.setDirty();
				project.invalidate(true);
			}
		}
		else
		{
			// For a new board function, both names take the generated name. updateSelectedFunction
			// then creates the function and routes all pins inside the undo point.
			newBoardFunctionName = newFuncName;
			boardSelectedFuncName = newFuncName;
			updateSelectedFunction();
		}
		
		return mainComposite;
	}
	
	
	private void updateIdentifiers()
	{
		// The mode is written to the project only when the identifier update ran, which needs a
		// selected component; otherwise the project keeps its previous mode.
		if (updatePeripheralSignalsIdentitiers())
		{
			project.setConnectedExpansionBoardIdentifierMode(connectedBoard.getHeaderName(), getSelectedIdentifierMode());
		}
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		final Button applyBtn = apply = createButton(parent, IDialogConstants.OK_ID, Messages.get().ExpansionBoardRoutingDialog_Apply, true);
		applyBtn.setToolTipText(Messages.get().ExpansionBoardRoutingDialog_ApplyTooltip);
		// Dialog builds the dialog area before the button bar, so both flags are known here. Apply
		// starts enabled for a configured board or a valid generated name.
		applyBtn.setEnabled(isFuncNameValid || isBoardFuncConfigured);
		final Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, Messages.get().ExpansionBoardRoutingDialog_Cancel, false);
		cancel.setToolTipText(Messages.get().ExpansionBoardRoutingDialog_CancelTooltip);
	}
	
	/**
	 * Enable or disable the Apply button.
	 *
	 * @param enabled
	 *            <code>true</code> to enable and <code>false</code> to disable
	 */
	void enableApplyButton(boolean enabled)
	{
		// Does nothing until the button bar has been created.
		final Button applyBtn = apply;
		if (applyBtn != null)
		{
			applyBtn.setEnabled(enabled);
		}
	}

	@Override
	protected void okPressed()
	{
		// Waits for validation and code generation so the multi-operation undo point closes after
		// all queued changes.
		project.waitUntilValidated();
		project.getCodeProvider().waitUntilUpdated();
		project.finishUndoPointForMultiOp();
		super.okPressed();
	}

	@Override
	public boolean close()
	{
		// Any return code other than OK, such as Cancel or closing the window, undoes everything
		// since the dialog opened and closes the undo point. It then restores the working function
		// captured at construction.
		if (getReturnCode()!=OK)
		{
			revertToInitialUndoPoint(true);
			PeripheralsPinsUtils.setWorkingFunction(originalFunctionName);
		}
		else
		{
			project.finishUndoPointForMultiOp();
		}
		return super.close();
	}

	@Override
	protected boolean isResizable()
	{
		return true;
	}

	PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode getSelectedIdentifierMode()
	{
		// NONE is returned when the combo does not exist yet or its text matches no label.
		ExpansionBoardIdentifierMode mode = ExpansionBoardIdentifierMode.NONE;
		
		final CCombo identifiersComboLoc = identifiersCombo;
		if (identifiersComboLoc != null)
		{
			String modeLabel = UtilsText.safeString(identifiersComboLoc.getText());
			ExpansionBoardIdentifierMode selModel = ExpansionBoardIdentifierMode.findByLabel(modeLabel);
			if (selModel != null)
			{
				mode = selModel;
			}
		}
		
		return mode;
	}

	void createMouseHandler(TableViewer viewer)
	{
		Table table = viewer.getTable();
		/** activate per cell color filling */
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseDown(@Nullable MouseEvent mouseEvent)
			{
				MouseEvent e = mouseEvent;
				if (e == null)
				{
					return;
				}
				Point pt = new Point(e.x, e.y);
				TableItem item = ((Table)e.widget).getItem(pt);

				if (item == null)
				{
					return;
				}

				// Recorded before the button and click-count checks, so right clicks and double
				// clicks still change the row the erase listener paints.
				lastClickedItem = item;
				// single click handling of the route column
				if (e.button != 1)
				{
					return;
				}
				{
					if (e.count > 1)
					{
						return;
					}
				}

				// Finds the column by testing each cell's bounds against the click point; the
				// index stays -1 when the point lies in no cell.
				Rectangle rect = null;
				int clickedColumnIndex = -1;
				int n = table.getColumnCount();
				for (int i = 0; i < n; i++)
				{
					rect = item.getBounds(i);
					if (rect.contains(pt))
					{
						clickedColumnIndex = i;
						break;
					}
				}

				if (clickedColumnIndex!=ROUTE_COLUMN_INDEX)
				{
					return;
				}
				
				Object source = item.getData();
				// A pin without a processor pin has nothing to route, so no dialog opens. The
				// signals dialog receives the identifier mode currently shown and the shared pins
				// configuration.
				if (source instanceof IConnectorPin boardPin)
				{
					ICpuPin procPin = boardPin.getProcessorPin();
					if (procPin != null)
					{
						HeaderPinPeripheralSignalsDialog pinPerphSignalDialog = new HeaderPinPeripheralSignalsDialog(table.getShell(), procPin, boardPin, getSelectedIdentifierMode(), prphPinsConfiguration);
						pinPerphSignalDialog.open();
					}
				}
			}
		});
	}


	void createTableColumns(TableViewer tableViewer)
	{
		// The italic font is derived from the table font and disposed together with the table. The
		// route column returns it for unconnected and external pins.
		final Font italicFont = FontFactory.changeStyle(tableViewer.getTable().getFont(), SWT.ITALIC);
		tableViewer.getTable().addDisposeListener(e -> italicFont.dispose());

		//Header Pin Name Column
		TableViewerColumn headerPinNameCol = new TableViewerColumn(tableViewer, SWT.NONE);
		headerPinNameCol.setLabelProvider(new BoardPinColumnLabelProvider()
		{
			@Override
			public @Nullable String getText(Object element)
			{
				if (element instanceof IConnectorPin)
				{
					return ((IConnectorPin)element).getConnectorHeaderPinName();
				}
				return super.getText(element);
			}
		});

		headerPinNameCol.getColumn().setText(Messages.get().ExpansionBoardRoutingDialog_HeaderPin);
		headerPinNameCol.getColumn().setWidth(COLUMN_PIN_NAME_WIDTH);
		headerPinNameCol.getColumn().setToolTipText(Messages.get().ExpansionBoardRoutingDialog_HeaderPinTooltip);

		// Board Pin Name Column
		TableViewerColumn boardPinNameCol = new TableViewerColumn(tableViewer, SWT.NONE);
		boardPinNameCol.setLabelProvider(new BoardPinColumnLabelProvider()
		{
			@Override
			public @Nullable String getText(Object element)
			{
				if (element instanceof IConnectorPin)
				{
					return ((IConnectorPin)element).getConnectorBoardPinName();
				}
				return super.getText(element);
			}
		});

		boardPinNameCol.getColumn().setText(Messages.get().ExpansionBoardRoutingDialog_BoardPin);
		boardPinNameCol.getColumn().setWidth(COLUMN_PIN_NAME_WIDTH);
		boardPinNameCol.getColumn().setToolTipText(Messages.get().ExpansionBoardRoutingDialog_BoardPinTooltip);


		// Signal Type Column
		TableViewerColumn signalTypeCol = new TableViewerColumn(tableViewer, SWT.NONE);
		signalTypeCol.setLabelProvider(new BoardPinColumnLabelProvider()
		{
			@Override
			public @Nullable String getText(Object element)
			{
				if (element instanceof IConnectorPin)
				{
					return ((IConnectorPin)element).getSignalType();
				}
				return super.getText(element);
			}
		});

		signalTypeCol.getColumn().setText(Messages.get().ExpansionBoardRoutingDialog_SignalType);
		signalTypeCol.getColumn().setWidth(COLUMN_SIG_TYPE_WIDTH);
		signalTypeCol.getColumn().setToolTipText(Messages.get().ExpansionBoardRoutingDialog_SignalTypeTooltip);


		// Route Column
		TableViewerColumn routeCol = new TableViewerColumn(tableViewer, SWT.NONE);
		routeCol.setLabelProvider(new BoardPinColumnLabelProvider()
		{
			@Override
			public @Nullable String getText(Object element)
			{
				// Connected pins show their peripheral signal name. Unconnected and external pins
				// show "n/a" followed by a bracketed label, and any other pin type shows no text.
				if (element instanceof ConnectorPin)
				{
					var conPin = (ConnectorPin)element;

					return getPeriperalSignalName(conPin.getProcessorPin(), conPin);
				}
				else if (element instanceof NotConnectedConnectorPin)
				{
					return "n/a " + MessageFormat.format(Messages.get().PeripheralsPinsUtils_TextInBrackets, Messages.get().ExpansionBoardRoutingDialog_notConnected); //$NON-NLS-1$
				}
				else if (element instanceof ExternalSignalConnectorPin)
				{
					return "n/a " + MessageFormat.format(Messages.get().PeripheralsPinsUtils_TextInBrackets, Messages.get().ExpansionBoardRoutingDialog_external); //$NON-NLS-1$
				}
				return null;
			}

			@Override
			public @Nullable Color getBackground(Object element)
			{
				// Connected pins are coloured by their processor pin and external pins by
				// themselves, both through PeripheralsPinsUtils.getDevicesColor.
				if (element instanceof ConnectorPin)
				{
					var conPin = (ConnectorPin)element;
					return PeripheralsPinsUtils.getDevicesColor(CollectionsUtils.asList(conPin.getProcessorPin()));
				}
				else if (element instanceof ExternalSignalConnectorPin)
				{
					var extSigPin = (ExternalSignalConnectorPin)element;
					return PeripheralsPinsUtils.getDevicesColor(CollectionsUtils.asList(extSigPin));
				}
				return super.getBackground(element);
			}

			@Override
			public @Nullable Font getFont(Object element)
			{
				if (element instanceof NotConnectedConnectorPin || element instanceof ExternalSignalConnectorPin)
				{
					return italicFont;
				}
				else
				{
					return super.getFont(element);
				}
			}
		});

		routeCol.getColumn().setText(Messages.get().ExpansionBoardRoutingDialog_Route);
		routeCol.getColumn().setWidth(COLUMN_ROUTE_WIDTH);
		routeCol.getColumn().setToolTipText(Messages.get().ExpansionBoardRoutingDialog_RouteTooltip);

		// Description Column
		TableViewerColumn descriptionCol = new TableViewerColumn(tableViewer, SWT.NONE);
		descriptionCol.setLabelProvider(new BoardPinColumnLabelProvider()
		{
			@Override
			public @Nullable String getText(Object element)
			{
				if (element instanceof IConnectorPin)
				{
					return ((IConnectorPin)element).getConectorPinDescription();
				}
				return super.getText(element);
			}
		});
		// The description column gets no width, unlike the four columns before it.
		descriptionCol.getColumn().setText(Messages.get().ExpansionBoardRoutingDialog_Description);
		descriptionCol.getColumn().setToolTipText(Messages.get().ExpansionBoardRoutingDialog_DescriptionTooltip);
	}

	
	/**
	 * Refresh viewer to reflect project changes.
	 */
	public void refresh()
	{
		FilteredTable filteredTableLoc = filteredTable;
		if (filteredTableLoc != null)
		{
			final TableViewer viewer = filteredTableLoc.getTableViewer();
			if (viewer != null && !viewer.getTable().isDisposed())
			{
				// The refresh runs later as a UI job on the table's display, so disposal is
				// checked again inside the job. The selection highlight is reapplied after each
				// run.
				UIJobHelper.runUIJobSystem(() -> {
					if (!viewer.getTable().isDisposed())
					{
						viewer.refresh();
					}
					PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
				}, viewer.getTable().getDisplay());
			}
		}
	}
	
	private void registerListeners()
	{
		// Synchronous project listener that refreshes the table after each validation, except
		// while the project is being created or loaded.
		this.projectListener = new PEProjectSynchronousEventsAdapter()
		{
			@Override
			public void projectValidated(IPEProject prj)
			{
				if (!project.isProjectCreating() && !project.isProjectLoading())
				{
					refresh();
				}
			}
		};
		this.project.addListener(projectListener);
		
		// Any configuration event with id 1, which createDialogArea fires after changing the
		// selected component, refreshes the table.
		IListener compListener = this.compSelectedListener = e -> refresh();
		this.prphPinsConfiguration.addListener(1, compListener);
	}
	
	void unregisterListeners()
	{
		// The project listener is removed from the dialog's project, where it was added.
		PEProjectEventsAdapter projListener = projectListener;
		// Each listener is removed only if it was stored, so this also works when registration
		// never happened.
		if (projListener != null)
		{
			project.removeListener(projListener);
		}
		
		IListener compSelListener = this.compSelectedListener;
		if (compSelListener != null)
		{
			prphPinsConfiguration.removeListener(compSelListener);
		}
	}
	
	private Listener createEraseItemListener(Table table)
	{
		return event ->
		{
			// On Windows the cell area is first filled with the GC's current background.
			if (OSDetect.isWindows())
			{
				event.gc.fillRectangle(event.x, event.y, event.width, event.height);
			}

			// Selected rows are painted by hand. The full client width of the row gets the default
			// list background, or the device colour of lastClickedItem's processor pin when the
			// erased cell lies in that item's route cell. Clearing the SELECTED bit afterwards
			// stops the native selection drawing.
			if ((event.detail & SWT.SELECTED)!=0)
			{
				var clickedItem = lastClickedItem;
				if (clickedItem != null)
				{
					if (clickedItem.isDisposed())
					{
						// A disposed item returns before the SELECTED bit is cleared, so that row
						// keeps the native selection look.
						return;
					}
					var source = clickedItem.getData();
					if (source instanceof IConnectorPin boardPin)
					{
						var gc = event.gc;
						var oldForeground = gc.getForeground();
						Color bgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"); //$NON-NLS-1$
						Rectangle routeColBounds = clickedItem.getBounds(ROUTE_COLUMN_INDEX);

						boolean isRouteCol = routeColBounds.contains(event.x, event.y);
						if (isRouteCol)
						{
							// highlight the route column
							ICpuPin procPin = boardPin.getProcessorPin();
							var color = procPin != null ? PeripheralsPinsUtils.getDevicesColor(CollectionsUtils.asList(procPin)) : null;
							if (color != null)
							{
							    bgColor = color;
							}
						}
						gc.setForeground(oldForeground);
						gc.setBackground(bgColor);
						int clientWidth = ((Composite)event.widget).getClientArea().width;
						gc.fillRectangle(0, event.y, clientWidth, event.height);
					}
				}

				event.detail &= ~SWT.SELECTED;
			}
		};
	}
	
	void routeAllBoardPins()
	{
		// Without a selected component nothing happens. Otherwise requirements for every pin that
		// has no routed signal go to togglePeripheralSignalRequirements in one call, with a
		// progress monitor that reports nowhere.
		IComponent selComponent = project.getSelectedComponent();
		if (selComponent != null)
		{
			List<RoutingRequirement> notRoutedSignals = getRoutingRequirementsPerStatus(false, getSelectedIdentifierMode());
	
			String monitorTaskName = UtilsText.safeString(Messages.get().ExpansionBoardRoutingDialog_PinsRouting);
			prphPinsConfiguration.togglePeripheralSignalRequirements(new NullProgressMonitor(), monitorTaskName, notRoutedSignals, selComponent, null);
		}
	}
	
	boolean updatePeripheralSignalsIdentitiers()
	{
		// BusyIndicator.showWhile runs the runnable synchronously, so done is read after the work
		// finishes. It is true only when a selected component existed and the requirements were
		// sent.
		final AtomicBoolean done = new AtomicBoolean(false);
		
		BusyIndicator.showWhile(null, () -> {
			IComponent selComponent = project.getSelectedComponent();
			if(selComponent != null)
			{
				List<RoutingRequirement> notRoutedSignals = getRoutingRequirementsPerStatus(true, getSelectedIdentifierMode());
		        
				String monitorTaskName = UtilsText.safeString(Messages.get().ExpansionBoardRoutingDialog_PinsRouting);
				prphPinsConfiguration.togglePeripheralSignalRequirements(new NullProgressMonitor(), monitorTaskName, notRoutedSignals, selComponent, null);
				
				done.set(true);
			}
		});
		
		return done.get();
	}

	/**
	 * Builds requirements from every board pin that has a processor pin. With routedPins true, it
	 * retags signals that are already routed with the given identifier mode; with false, it
	 * proposes one signal for each pin that has none.
	 */
	List<RoutingRequirement> getRoutingRequirementsPerStatus(boolean routedPins, ExpansionBoardIdentifierMode identifierMode)
	{
		List<RoutingRequirement> routingReqs = new ArrayList<>();
		// Loop thru pins
		for (var boardPin : boardPins)
		{
			ICpuPin procPin = boardPin.getProcessorPin();
			if (procPin != null)
			{
				IComponent selComp = project.getSelectedComponent();
				// -1 is used as the component id when no component is selected.
				int compId = selComp != null ? selComp.getIDInt() : -1;
				Collection<IProcessorRoutableDevice> allRoutableSignals = procPin.getRoutableSignals();

				// A signal counts as routed when its status for the selected component is at or
				// after USED_WITHOUT_PROBLEM in the enum order.
				Collection<IProcessorRoutableDevice> routedSignals = CollectionsUtils.findAll(allRoutableSignals, s -> s.getStatus(compId).compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0);
				if (routedPins)
				{
					// update pin signal identifiers
					String identifier = boardPin.getExpansionBoardIdentifier(identifierMode);
					// The identifier text is built as a custom value. An identifier "A0" gives
					// "CustomValue:A0", and an empty one gives "CustomValue:Not Specified".
					String identifierText = "CustomValue:" + (!identifier.isEmpty() ? identifier : "Not Specified"); //$NON-NLS-1$

					for (var routedSignal : routedSignals)
					{
						// One requirement per routed signal, with no direction, flagged to update
						// the identifier only.
						RoutingRequirement routingRequirement = new RoutingRequirement(routedSignal, procPin.getId(), null, identifierText);
						routingRequirement.setUpdateIdentifier(true);
						routingReqs.add(routingRequirement);
					}					
				}
				else
				{
					// route not routed pins
					if (routedSignals.isEmpty())
					{ 
						// Pins without a declared signal type are skipped, as are pins for which
						// getMatchingPeriperalSignal finds no signal of that type.
						var signalTypeName = boardPin.getSignalType();
						if (signalTypeName == null)
							continue;
						
						SignalType signalType = project.getCommonSignalType(UtilsText.safeString(signalTypeName));
						IProcessorRoutableDevice signal = PeripheralsPinsUtils.getMatchingPeriperalSignal(allRoutableSignals, signalType);
						if (signal != null)
						{
							String dirText = null;
							if (signalType != null)
							{
								SignalRef sigRef = PeripheralsPinsUtils.getMatchingSignalReference(signal, signalType);
								// The direction comes from the signal reference matching the type,
								// falling back to the type's required direction. It stays null
								// when neither exists or the signal type is unknown.
								SignalDirection sigDir = sigRef != null ? sigRef.getSignalDirection() : signalType.getRequiredDirection();
								dirText = sigDir != null ? sigDir.getUserText() : null;
							}

							String identifier = boardPin.getExpansionBoardIdentifier(identifierMode);
							String identifierText = "CustomValue:" + (!identifier.isEmpty() ? identifier : "Not Specified"); //$NON-NLS-1$
							routingReqs.add(new RoutingRequirement(signal, procPin.getId(), dirText, identifierText));
						}
					}
				}
			}
		}
		return routingReqs;
	}
	
	void createInitialUndoPoint()
	{
		// Must be matched by finishUndoPointForMultiOp, which okPressed, close or
		// revertToInitialUndoPoint with remove true perform.
		undoPointInitial = project.startUndoPointForMultiOp(UtilsText.safeString(Messages.get().ExpansionBoardRoutingDialog_ExpansionBoardRouting));
	}
	
	void revertToInitialUndoPoint(boolean remove)
	{
		// With remove true, the multi-operation is closed before undoing and the undo point leaves
		// the shared configuration's undo context. With false, used on function switches, the
		// multi-operation stays open so later changes still join it. Nothing happens without an
		// undo point or shared configuration, and an undo failure is only logged.
		var undoPoint = undoPointInitial;
		if (undoPoint != null)
		{
			if (remove)
			{
				project.finishUndoPointForMultiOp();
			}
			ISharedConfiguration config = project.getSharedConfiguration();
			if (config != null)
			{
				try
				{
					undoPoint.undo(new NullProgressMonitor(), null);
					if (remove)
					{
						undoPoint.removeContext(config.getUndoContext());
					}
				}
				catch (ExecutionException e)
				{
					LOGGER.severe(e.getMessage());
				}
			}
		}
	}

	List<String> getFunctionNames()
	{
		// Collects function names already bound to any connected board, then returns every
		// component's function name not in that set, in component order.
		List<String> configuredBoardNames = project.getConnectedExpansionBoards()
				.stream()
				.filter(b -> !b.getFunctionName().isEmpty())
				.map(ConnectedExpansionBoard::getFunctionName)
				.collect(CollectorsUtils.toList());
		return project.getComponents()
				.stream()
				.map(Comp::getFunctionName)
				.filter(n -> !configuredBoardNames.contains(n))
				.collect(CollectorsUtils.toList());
	}

	void setSelectedBoardFunction(String newSelectedFunctionName)
	{
		// The order matters: the previous function's routing is undone first, the project is
		// allowed to settle, and only then is the new function bound, rerouted and given the
		// current identifier mode.
		boardSelectedFuncName = newSelectedFunctionName;
		revertToInitialUndoPoint(false);
		project.waitUntilValidated();
		project.getCodeProvider().waitUntilUpdated();
		updateSelectedFunction();
		updateIdentifiers();
	}

	private void updateSelectedFunction()
	{
		final String selectedFuncName = boardSelectedFuncName;
		if (selectedFuncName == null)
		{
			return;
		}

		IComponent currentComp = prphPinsConfiguration.getSelectedComponent();
		// Acts only when a component is selected. In new-function mode it also needs the selected
		// component not to carry the chosen name already; in existing-function mode it always
		// proceeds.
		if (currentComp != null && (!selectedFuncName.equals(currentComp.getFunctionName()) || !isNewFuncChecked))
		{
			if (isNewFuncChecked)
			{
				BusyIndicator.showWhile(null, () -> {
					String newBoardFuncName = newBoardFunctionName;
					// A function is added only if the current component does not already carry the
					// new name, so reopening or renaming does not create a second one. The new
					// function gets its callFromInitBoot option set to true before all pins are
					// routed.
					if (newBoardFuncName != null && !newBoardFuncName.equals(currentComp.getFunctionName()))
					{
						IComponent comp = prphPinsConfiguration.addNewFunction(null, newBoardFuncName);
						if (comp != null)
						{
							comp.setOptionsEntryString("callFromInitBoot", Boolean.TRUE.toString()); //$NON-NLS-1$
						}
					}
					routeAllBoardPins();
				});
			}
			else
			{
				// When the board moves to another existing function, the prefix option of its
				// previous function is cleared.
				if (!selectedFuncName.equals(connectedBoard.getFunctionName()))
				{
					Bean bordFunc = project.getCompByFunctionName(connectedBoard.getFunctionName());
					if (bordFunc != null)
					{
						bordFunc.setOptionsEntryString("prefix", null); //$NON-NLS-1$
					}
				}
			}

			project.setConnectedExpansionBoardFunction(connectedBoard.getHeaderName(), selectedFuncName);
			
			
			Bean selFunc = project.getCompByFunctionName(selectedFuncName);
			if (selFunc != null)
			{
				if (!isNewFuncChecked)
				{
					prphPinsConfiguration.setSelectedComponent(selFunc);
				}
				// The chosen function gets a prefix derived from the board's prefix through
				// getNextUniqueFunctionPrefix.
				selFunc.setOptionsEntryString("prefix", project.getNextUniqueFunctionPrefix(connectedBoard.getPrefix())); //$NON-NLS-1$
			}
			// After the binding changes, the project is checked, marked dirty and fully
			// invalidated.
			project.checkProject();
			project.setDirty();
			project.invalidate(true);
		}
	}

	boolean isFunctionNameValid(Text textCtrl)
	{
		// Checks run in order and stop at the first hit: the reserved name BOARD_InitBootPins,
		// name syntax, uniqueness, then length. A 32-character name that passes the first three
		// gets only the length warning.
		String functionName = textCtrl.getText();

		String color = null;
		String tooltip = null;

		if (Objects.equals("BOARD_InitBootPins", functionName)) //$NON-NLS-1$
		{
			tooltip = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ToolProperties_ValueIsReserved, "BOARD_InitBootPins");
			color = "com.ralvelor.swtools.utils.error_BG"; //$NON-NLS-1$
		}
		// check name validity
		else if (!FunctionalGroupUtils.isNameValid(functionName))
		{
			tooltip = com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage;
			color = "com.ralvelor.swtools.utils.error_BG"; //$NON-NLS-1$
		}
		// check if name wasn't used before
		else if (!isFunctionNameUnique(functionName))
		{
			tooltip = com.ralvelor.swtools.utils.Messages.get().ToolProperties_NameMustBeUniqueMessage;
			color = "com.ralvelor.swtools.utils.error_BG"; //$NON-NLS-1$
		}
		// length of name > 31
		else if (functionName.length() > 31)
		{
			tooltip = com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength;
			color = "com.ralvelor.swtools.utils.warning_FG"; //$NON-NLS-1$
		}

		// A null tooltip, when no check fails, removes any earlier message, including the tooltip
		// set in createDialogArea.
		textCtrl.setToolTipText(tooltip);
		if (color != null)
		{
			if ("com.ralvelor.swtools.utils.error_BG".equals(color)) //$NON-NLS-1$
			{
				textCtrl.setBackground(ToolsColors.SwToolsColors.getColor(color));
				textCtrl.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")); //$NON-NLS-1$
			}
			else if ("com.ralvelor.swtools.utils.warning_FG".equals(color)) //$NON-NLS-1$
			{
				textCtrl.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
				textCtrl.setForeground(ToolsColors.SwToolsColors.getColor(color));
			}
		}
		else
		{
			textCtrl.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
			textCtrl.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG")); //$NON-NLS-1$

		}
		// Only the error colour makes a name invalid. A long but otherwise valid name shows the
		// warning foreground, returns true and enables Apply.
		boolean valid = !"com.ralvelor.swtools.utils.error_BG".equals(color); //$NON-NLS-1$
		enableApplyButton(valid);
		return valid;
	}

	private boolean isFunctionNameUnique(String functionName)
	{
		IComponent selectedComp = project.getSelectedComponent();
		// The selected component is excluded by identity, so keeping the current name of the
		// board's own new function counts as unique.
		return project.getComponents().stream().noneMatch(c -> c != selectedComp && c.getFunctionName().equals(functionName));
	}

	void renameFunction(@Nullable IComponent selectedComp, String functionName)
	{
		// The rename runs in a project transaction. Both name fields are updated only when the
		// component has a FunctionName item, so later updates use the new name.
		BusyIndicator.showWhile(null, () -> {
			if (selectedComp != null)
			{
				project.transactionBegin("Rename function"); //$NON-NLS-1$
				try
				{
					InspItem funcNameItm = selectedComp.findBySymbol("FunctionName"); //$NON-NLS-1$
					if (funcNameItm != null)
					{
						boardSelectedFuncName = functionName;
						newBoardFunctionName = functionName;
	
						funcNameItm.setText(functionName);
						funcNameItm.notifyPropertyChanged(8, null);
					}
				}
				finally
				{
					project.transactionCompleted();
					project.setDirty();
					project.invalidatePeripheralAllocation();
					project.invalidate(true);
				}
			}
		});
	}

	String getUniqueBoardFunctionName()
	{
		// Runs of characters other than letters and digits collapse to one underscore. A board
		// named "My Board-2" gives the base "My_Board_2_" for getNextUniqueFunctionName.
		String baseName = connectedBoard.getName().replaceAll("[^a-zA-Z0-9]+", "_"); //$NON-NLS-1$ //$NON-NLS-2$
		return project.getNextUniqueFunctionName(baseName + "_"); //$NON-NLS-1$
	}

	@Nullable
	String getPeriperalSignalName(ICpuPin procPin, IConnectorPin conPin)
	{
		SignalType sigType = project.getCommonSignalType(UtilsText.safeString(conPin.getSignalType()));
		Collection<IProcessorRoutableDevice> allPrphSignals = procPin.getRoutableSignals();

		if (!allPrphSignals.isEmpty())
		{
			String usedSignalsName = ""; //$NON-NLS-1$
			List<String> usedSignalsNames = new ArrayList<>();

			IComponent pinConnect = this.project.getSelectedComponent();
			if (pinConnect != null)
			{
				for (var device : allPrphSignals)
				{
					ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus(pinConnect.getIDInt());
					if (status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0)
					{
						String signalName = device.getNameWithPeripheralId();
						if (!usedSignalsNames.contains(signalName))
						{
							usedSignalsNames.add(signalName);
						}
					}
				}
				usedSignalsName = String.join("/", usedSignalsNames);
			}

			// "[...]" marks pins with more than one routable signal. Example: signals A and B with
			// only A used gives "A[...]"; with neither used and A matching the type, it also gives
			// "A[...]".
			String moreSignalsText = allPrphSignals.size() > 1 ? "[...]" : ""; //$NON-NLS-1$ //$NON-NLS-2$
			if (usedSignalsName.isEmpty())
			{
				IProcessorRoutableDevice firstSignal = PeripheralsPinsUtils.getMatchingPeriperalSignal(allPrphSignals, sigType);
				String firstSignalName = firstSignal != null ? firstSignal.getNameWithPeripheralId() : "n/a"; //$NON-NLS-1$
				return firstSignalName + moreSignalsText;
			}
			return usedSignalsName + moreSignalsText;
		}
		return null;
	}
	
	/**
	 * Shared base for every column: each cell's tooltip is the pin's extended hint.
	 */
	private class BoardPinColumnLabelProvider extends ColumnLabelProvider
	{
		public BoardPinColumnLabelProvider()
		{
			super();
		}

		@Override
		public @Nullable String getToolTipText(Object element)
		{
			if (element instanceof IConnectorPin)
			{
				return ((IConnectorPin)element).getExtendedHint();
			}
			return super.getToolTipText(element);
		}
	}
}
