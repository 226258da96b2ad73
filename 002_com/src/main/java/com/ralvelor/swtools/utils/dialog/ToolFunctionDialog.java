package com.ralvelor.swtools.utils.dialog;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.FunctionalGroupUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for tool function properties, which provides the management of existing tool functions and corresponding
 * properties.
 *
 * <p>
 * The dialog is split into two main parts.
 * <ul>
 * <li>Tool function list (at left) - a table with all tool functions defined for the tool.</li>
 * <li>Tool function properties (at right) - name, common and tool-specific properties of tool function.</li>
 * </ul>
 *
 * </p>
 *
 * @see ToolFunctionModification
 * @see FunctionalGroupUtils
 */
public class ToolFunctionDialog extends Dialog implements ISelectedFunctionProvider {
	/** {@link ControlDecoration} general key for {@link Text} from included tool properties composite */
	public static final String KEY_ERROR_DECORATION = "error_decoration"; //$NON-NLS-1$

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(ToolFunctionDialog.class);

	/** Number of table rows (this value also defines minimal dialog size) */
	private static final int DEFAULT_ROWS_NUM = 12;

	/** Text field for function name */
	@Nullable
	protected Text txtName = null;

	@Nullable
	protected Text txtDescr = null;

	@NonNull
	protected String descr = "";

	@NonNull
	protected List<@NonNull String> reservedNames;

	@Nullable
	protected Button btnCalledInit = null;

	/** Manager of tool functions for given tool */
	@NonNull
	protected IFunctionManager functionManager;

	@NonNull
	ToolFunctionBuffer functionsBuffer;

	/** Default selected tool function */
	@NonNull
	private IToolFunction selectedFunctionDefault;

	/** Currently selected tool function */
	@Nullable
	protected ToolFunctionModification selectedFunction;

	/** Decorator for function name */
	@Nullable
	protected ControlDecoration txtNameDecorator = null;

	/** Decorator for function description */
	@Nullable
	protected ControlDecoration txtDescriptionDecorator = null;

	/** {@link TableViewer} of all tool functions for given tool */
	@Nullable
	protected TableViewer tableViewer = null;

	/** Container with functional group specific properties */
	@Nullable
	protected Composite toolContainer = null;

	/** Additional horizontal spacing between columns of the tool container */
	private static final int HORIZONTAL_INDENT = 4;

	/** Description field height as a multiple of the header height */
	private static final int DESCRIPTION_HEIGHT = 9;

	/** Left margin of the tool container */
	private static final int MARGIN_RIGHT = 5;

	/** Color for group name background */
	@NonNull
	protected Color groupBackgroundColor =
			ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.group_title_BG"); //$NON-NLS-1$

	/** Listener which updates a functional group */
	@Nullable
	IFunctionalGroupUpdateListener functionUpdateListener;

	private Button addBtn;

	private Button copyBtn;

	private Button removeBtn;

	private Button upBtn;

	private Button downBtn;

	private static final int MAIN_COMPOSITE_COLUMNS = 2;

	private static final int BUTTON_LAYOUT_DATA_HINT_DEFAULT = 22;

	private static final int BUTTON_LAYOUT_DATA_HINT_UNIX_OR_RAP = 30;

	private ToolFunctionDialog(@NonNull IFunctionManager functionManager, @Nullable Shell parentShell) {
		super(parentShell);

		// Set dialog resizable
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Store and load reserved names
		this.reservedNames = getReservedNames(functionManager);
		this.functionManager = functionManager;
		// buffer the functions so that changes can be rolled back
		this.functionsBuffer = new ToolFunctionBuffer(functionManager.getFunctions(),
		                                              functionManager.getWorkingFunction().getName());
		// The manager is handed the buffer so edits go there until OK writes them back with
		// update() or Cancel calls rollback().
		functionManager.setFunctionsBuffer(functionsBuffer);
		// Get default function
		this.selectedFunctionDefault = functionManager.getWorkingFunction();
		descr = UtilsText.safeString(selectedFunctionDefault.getDescription());
		// selectedFunction is the buffer's ToolFunctionModification for the working function,
		// found by name. okPressed maps it back through getOriginalFunction.
		selectedFunction = functionsBuffer.getSpecificFunction(selectedFunctionDefault.getName());
	}

	/**
	 * Creates dialog with the working tool function selected.
	 *
	 * @param functionManager Function manager of given tool
	 * @param parentShell Parent shell of the dialog
	 * @return the created dialog
	 */
	public static ToolFunctionDialog openProperties(@NonNull IFunctionManager functionManager,
	                                                @Nullable Shell parentShell) {
		return new ToolFunctionDialog(functionManager, parentShell);
	}

	/**
	 * ISelectedFunctionProvider implementation.
	 */
	@Override
	public @Nullable ToolFunctionModification getSelectedFunction() {
		return selectedFunction;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);

		SWTFactoryProxy.INSTANCE.setTestId(getShell(), "commonPropertiesDialog"); //$NON-NLS-1$

		assert area != null;

		// Main container
		Composite mainComposite = createMainComposite(area);

		// TableComposite and Header - will be used to find width for nameDescription Composite which eventually contains
		// FunctionalGroupSpecificComposite
		// this composite needs to be built before the table part as the size will be read.
		Composite tableAndHeaderContainer = createTableAndHeaderComposite(mainComposite);
		// Header for table composite
		Composite headerComposite = createHeaderComposite(tableAndHeaderContainer);

		// Table composite creation
		Table table = createTableWithComposite(tableAndHeaderContainer);
		addTableImageListener(table);

		// The header is built before the table so its preferred width can size the table and the
		// left column. If it is null, that sizing is skipped.
		Point sizeHint = headerComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		if (sizeHint != null) {
			setFunctionsTableLayout(table, sizeHint.x);
		}

		// The initial row is selected programmatically, and the selection listener is added only
		// afterwards. addTableViewerSelectionListener does nothing while toolContainer is null, so
		// it has to follow createToolsContent.
		selectDefaultFunctionTableViewer(tableViewer);
		createToolsContent(mainComposite, sizeHint);

		if (tableViewer != null) {
			tableViewer.refresh();
			addTableViewerSelectionListener();
		}
		if ((toolContainer != null) && (sizeHint != null)) {
			Point toolContainerSize = toolContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// This GridData replaces the one from createTableAndHeaderComposite. Its
			// horizontalSpan goes back to 1, so the list and the tool container share one row of
			// the 2-column main grid. Its height is the tool container's preferred height, so both
			// sides line up. Its width is the header's preferred width.
			GridData tableAndHeaderContainerData = new GridData(SWT.FILL, SWT.FILL, true, true);
			tableAndHeaderContainerData.heightHint = toolContainerSize.y;
			tableAndHeaderContainerData.widthHint = sizeHint.x;
			tableAndHeaderContainer.setLayoutData(tableAndHeaderContainerData);
		}

		updateBtns();

		if (OSDetect.isMac()) {
			// On macOS the table side is laid out again once queued events are processed.
			parent.getDisplay().asyncExec(tableAndHeaderContainer::layout);
		}

		return area;
	}

	private void addTableImageListener(Table table) {
		// double click on the image toggles calling from the default initialization
		table.addListener(SWT.MouseDoubleClick, new Listener() {
			@Override
			public void handleEvent(@NonNull Event event) {

				@NonNull
				TableItem[] selections = table.getSelection();
				if (selections.length > 0) {
					TableItem item = selections[0];
					Rectangle imageBounds = item.getImageBounds(0);
					int rightMargin = imageBounds.x + imageBounds.width;
					// The toggle fires only when the double click lands at or left of the right
					// edge of the first row's image. Example: image at x=2 with width 16 accepts
					// clicks up to x=18.
					if (event.x <= rightMargin) {
						var selectedFunctionLoc = selectedFunction;
						if (selectedFunctionLoc != null) {
							// The new value is the negation of the flag read before the update.
							// The checkbox is then synced from the flag as it stands afterwards.
							updateCalledFromDefaultInit(selectedFunction, !selectedFunctionLoc.isCalledFromDefaultInit());
							if (btnCalledInit != null) {
								btnCalledInit.setSelection(selectedFunctionLoc.isCalledFromDefaultInit());
							}
							if (tableViewer != null) {
								tableViewer.refresh();
							}
						}
					}
				}
			}
		});
	}

	private @NonNull Table createTableWithComposite(@NonNull Composite tableAndHeaderContainer) {
		Composite tableContainer = new Composite(tableAndHeaderContainer, SWT.NONE);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.horizontalSpan = MAIN_COMPOSITE_COLUMNS;
		tableContainer.setLayoutData(layoutData);
		GridLayout tableLayout = new GridLayout(1, false);
		tableLayout.marginHeight = 0;
		tableLayout.marginWidth = 0;
		tableLayout.horizontalSpacing = 0;
		tableContainer.setLayout(tableLayout);
		Table table = new Table(tableContainer, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		TableViewer tableViewerLoc = new TableViewer(table);
		this.tableViewer = tableViewerLoc;
		SWTFactoryProxy.INSTANCE.setTestId(table, "commonPropertiesDialogTable"); //$NON-NLS-1$
		setTableViewerDecoration(tableViewerLoc);

		TableColumn column = new TableColumn(table, SWT.NONE);
		setTableColumn(column, table);

		tableViewerLoc.setInput(functionsBuffer.getFunctions());
		addDragAndDropSupport(tableViewerLoc);
		return table;
	}

	private void addDragAndDropSupport(@NonNull TableViewer tableViewerLoc) {
		// Drag Source (where the drag originates)
		Table table = tableViewerLoc.getTable();

		Transfer[] types = new Transfer[] { TextTransfer.getInstance() };

		// Only move is offered, because drop() relocates the function within the same buffer.
		DragSource source = new DragSource(table, DND.DROP_MOVE);
		source.setTransfer(types);

		source.addDragListener(new DragSourceAdapter() {
			@Override
			public void dragSetData(DragSourceEvent event) {
				// An empty name is sent when nothing is selected.
				event.data = (selectedFunction != null) ? selectedFunction.getName() : ""; //$NON-NLS-1$
			}
		});

		// Drop Target (where the drag ends)
		DropTarget target = new DropTarget(table, DND.DROP_MOVE | DND.DROP_DEFAULT);
		target.setTransfer(types);

		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void dragEnter(DropTargetEvent event) {
				// if we don't know the operation
				if (event.detail == DND.DROP_DEFAULT) {
					// see if move is allowed
					event.detail = (event.operations & DND.DROP_MOVE) != 0 //
							? DND.DROP_MOVE
							: DND.DROP_NONE;
				}

				// If several offered types are text, the last one in the list becomes
				// currentDataType.
				for (TransferData dataType : event.dataTypes) {
					if (TextTransfer.getInstance().isSupportedType(dataType)) {
						event.currentDataType = dataType;
					}
				}
			}

			@Override
			public void dragOver(DropTargetEvent event) {
				// Insert-before feedback matches drop(), which inserts above the target row.
				event.feedback = DND.FEEDBACK_INSERT_BEFORE | DND.FEEDBACK_SCROLL;
			}

			@Override
			public void drop(DropTargetEvent event) {
				if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
					if (event.data instanceof String) {
						String dragFgName = (String)event.data;
						ToolFunctionModification dragFunction = functionsBuffer.getSpecificFunction(dragFgName);
						if (dragFunction != null) {
							// The dragged function is removed before the target index is read, so
							// the index already reflects the shortened list. Example: dragging row
							// 0 onto row 3 of five gives index 2 after removal, and the function
							// lands just above that row. Dropping on empty space appends it at the
							// new size.
							functionsBuffer.removeFunction(dragFunction);

							int newFunctionPos = functionsBuffer.getFunctions().size(); // append to end
							if (event.item instanceof TableItem) {
								// get dropping functional group
								String dropBeforeFgName = ((TableItem)event.item).getText();
								ToolFunctionModification dropBeforeFuntion =
										functionsBuffer.getSpecificFunction(dropBeforeFgName);
								// Only a TableItem that resolves to a buffered function gives an
								// insert position. Otherwise the function goes to the end.
								if (dropBeforeFuntion != null) {
									// insert before the function the drop ended on
									newFunctionPos = functionsBuffer.getFunctionIndex(dropBeforeFuntion);
								}
							}

							functionsBuffer.getFunctions().add(newFunctionPos, dragFunction);
							tableViewerLoc.refresh();
						}
					}
				}
			}
		});
	}

	private @NonNull Composite createHeaderComposite(@NonNull Composite tableAndHeaderContainer) {
		Composite headerComposite = new Composite(tableAndHeaderContainer, SWT.NONE);
		headerComposite.setBackground(groupBackgroundColor);
		// create group layout
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginRight = 0;
		headerComposite.setLayout(gridLayout);
		// create group layout data
		GridData headerContainerLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		headerComposite.setLayoutData(headerContainerLayoutData);
		// header name
		createHeaderName(headerComposite);
		// header buttons
		createHeaderButtons(headerComposite);
		return headerComposite;
	}

	private void createHeaderButtons(@NonNull Composite headerComposite) {
		Composite headerButtonsContainer = createHeaderButtonsComposite(headerComposite);

		addBtn = createButton(headerButtonsContainer, "commonPropertiesDialogButtonAddFunction", //$NON-NLS-1$
		                      "icons/add_circle.png", UtilsText.safeString(Messages.get().ToolFunctionDialog_AddNewFunction)); //$NON-NLS-1$
		copyBtn = createButton(headerButtonsContainer, "commonPropertiesDialogButtonCopyFunction", //$NON-NLS-1$
		                       "icons/copy.png", UtilsText.safeString(Messages.get().ToolFunctionDialog_CopyFunction)); //$NON-NLS-1$
		removeBtn = createButton(headerButtonsContainer, "commonPropertiesDialogButtonRemoveFunction", //$NON-NLS-1$
		                         "icons/remove_cross_circle.png", //$NON-NLS-1$
		                         UtilsText.safeString(Messages.get().ToolFunctionDialog_RemoveFunction));
		upBtn = createButton(headerButtonsContainer, "commonPropertiesDialogButtonMoveFunctionUp", "icons/up.png", //$NON-NLS-1$ //$NON-NLS-2$
		                     UtilsText.safeString(Messages.get().ToolFunctionDialog_BtnUpToolTip));

		downBtn = createButton(headerButtonsContainer, "commonPropertiesDialogButtonMoveFunctionDown", "icons/down.png", //$NON-NLS-1$ //$NON-NLS-2$
		                       UtilsText.safeString(Messages.get().ToolFunctionDialog_BtnDownToolTip));

		addBtnAddListener();
		addBtnCopyListener();
		addBtnRemoveListener();
		addBtnDownListener();
		addBtnUpListener();
	}

	private void addBtnListener(@NonNull Runnable method, @Nullable Button button) {

		if (button != null) {
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					method.run();

					updateBtns();
					if (tableViewer != null) {
						tableViewer.refresh();
					}
				}
			});
		}
	}

	private static @NonNull Button createButton(@NonNull Composite headerButtonsComposite, @NonNull String testId,
			@NonNull String image, @NonNull String htmlTooltip) {
		// The square button hint is 30 on Unix or under RAP, and 22 elsewhere.
		int hint = OSDetect.isUnix() || Rap.isActive() //
				? BUTTON_LAYOUT_DATA_HINT_UNIX_OR_RAP
				: BUTTON_LAYOUT_DATA_HINT_DEFAULT;
		Button newButton = new Button(headerButtonsComposite, SWT.PUSH | SWT.FLAT);
		newButton.setLayoutData(
				// @formatter:off
		GridDataFactory.swtDefaults()
			.grab(false, false)
			.align(SWT.CENTER, SWT.CENTER)
			.hint(hint, hint)
			.create());
		// @formatter:on
		SWTFactoryProxy.INSTANCE.setTestId(newButton, testId);
		newButton.setImage(ToolsImages.getImage(image));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(newButton, htmlTooltip);
		return newButton;
	}

	private @NonNull Composite createHeaderButtonsComposite(@NonNull Composite headerComposite) {
		Composite headerButtonsContainer = new Composite(headerComposite, SWT.NONE);
		headerButtonsContainer.setBackground(groupBackgroundColor);

		GridLayout headerButtonsContainerLayout = new GridLayout(5, false);
		headerButtonsContainerLayout.horizontalSpacing = 2;
		headerButtonsContainer.setLayout(headerButtonsContainerLayout);

		GridData headerButtonsContainerGridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		headerButtonsContainer.setLayoutData(headerButtonsContainerGridData);
		return headerButtonsContainer;
	}

	private void createHeaderName(@NonNull Composite headerComposite) {
		Composite headerNameContainer = new Composite(headerComposite, SWT.NONE);
		headerNameContainer.setBackground(groupBackgroundColor);
		GridLayout headerNameContainerLayout = new GridLayout(1, false);
		headerNameContainer.setLayout(headerNameContainerLayout);

		// Label
		Label tableTitle = new Label(headerNameContainer, SWT.NONE);
		tableTitle.setBackground(groupBackgroundColor);
		tableTitle.setText(Messages.get().ToolFunctionDialog_Function);

		GridData headerNameContainerGridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		headerNameContainer.setLayoutData(headerNameContainerGridData);
	}

	private static @NonNull Composite createTableAndHeaderComposite(@NonNull Composite mainComposite) {
		// Table and header container
		Composite tableAndHeaderContainer = new Composite(mainComposite, SWT.BORDER);
		setTableAndHeaderContainerLayout(tableAndHeaderContainer);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.horizontalSpan = ((GridLayout)mainComposite.getLayout()).numColumns;
		tableAndHeaderContainer.setLayoutData(layoutData);
		return tableAndHeaderContainer;

	}

	private static @NonNull Composite createMainComposite(@NonNull Composite parent) {
		Composite mainContainer = new Composite(parent, SWT.NONE);
		mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout mainLayout = new GridLayout(2, false);
		mainLayout.marginWidth = 0;
		mainLayout.marginHeight = 0;
		mainContainer.setLayout(mainLayout);
		return mainContainer;
	}

	/**
	 * Enables the OK button only if properties of all functions are valid.
	 */
	void updateOkButton() {
		// The OK button does not exist yet while the dialog area is being built, so this check is
		// needed.
		Button okButton = getButton(OK);
		if (okButton != null) {
			okButton.setEnabled(isFunctionPropertiesValid());
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(UtilsText.safeString(Messages.get().ToolFunctionDialog_Properties));

	}

	@Override
	protected void okPressed() {
		// Set dialog values when OK button is pressed
		String nameTmp = txtName != null
				? txtName.getText()
				: ""; //$NON-NLS-1$
		assert nameTmp != null;
		// Both text fields are read before super.okPressed(), because closing the dialog disposes
		// its controls.
		descr = UtilsText.safeString(txtDescr != null
				? txtDescr.getText()
				: ""); //$NON-NLS-1$
		// Line endings in the stored description are normalized to "\n".
		descr = UtilsText.convertLineEndings(descr, "\n"); //$NON-NLS-1$
		super.okPressed();
		ISharedConfiguration sharedConfig = SWToolsPlatform.getSharedConfigurationSingleton();
		// The undo point is recorded before the buffered functions are written back to the
		// manager.
		UndoRedoConfig.createUndoPoint(sharedConfig,
		                               UtilsText.safeString(Messages.get().ToolFunctionDialog_Undo_ChangeProperties));
		functionManager.update(functionsBuffer.getFunctions());
		if (selectedFunction != null) {
			// The manager's working function becomes the original behind the last selected row.
			functionManager.setWorkingFunction(selectedFunction.getOriginalFunction());
		}
	}

	@Override
	protected void cancelPressed() {
		// Buffered edits are discarded before the dialog closes.
		functionManager.rollback();
		super.cancelPressed();
	}

	@Override
	protected void handleShellCloseEvent() {
		// Buffered edits are discarded when the dialog is closed without a button.
		functionManager.rollback();
		super.handleShellCloseEvent();
	}

	/**
	 * Performs function description validation.
	 *
	 * @param func Function whose description is validated
	 * @return {@code true} if description is empty or does not contain reserved &quot;&#42;/&quot; pattern (end of
	 *         multi-line comment in C language) and consists only of visible US ASCII characters (codes from 0x21 to
	 *         0x7E) and whitespace, {@code false} otherwise.
	 */
	private static boolean isDescriptionValid(@Nullable ToolFunctionModification func) {
		boolean result = true;
		// A null function counts as valid here. Only a warning is logged.
		if (func != null) {
			String description = UtilsText.safeString(func.getDescription());

			if (description.equals("")) { //$NON-NLS-1$
				result = true;
			} else {
				result = !description.contains("*/") //$NON-NLS-1$
						&& description.matches("[!-~\\s]*"); //$NON-NLS-1$
			}
		} else {
			LOGGER.warning("No function is selected. There should always be a selected function."); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Checks if specific function that can be changes by the user in tools is valid.
	 * 
	 * @return true if name, description and properties are valid for given tool. False otherwise.
	 */
	boolean isFunctionValid(@Nullable ToolFunctionModification function) {
		boolean validation = true;
		// Checks run in a fixed order and stop at the first failure. With a null function the
		// method logs a warning and returns true.
		if (function != null) {
			String funcName = UtilsText.safeString(function.getName());
			if (isNameReserved(funcName)) {
				validation = false;
			} else if (!FunctionalGroupUtils.isNameValid(funcName)) {
				validation = false;
			} else if (!isNameUnique(function)) {
				validation = false;
			} else if (!isDescriptionValid(function)) {
				validation = false;
			} else if (!functionManager.isToolSpecificPropertiesValid(function, functionsBuffer.getFunctions())) {
				validation = false;
			} else {
				validation = true;
			}

		} else {
			LOGGER.warning("No function is selected. There should always be a selected function."); //$NON-NLS-1$
		}
		return validation;
	}

	/**
	 * Checks if name is unique among other function names and their alternative names.
	 * 
	 * @param function function modification which name is compared
	 * @return boolean value. True in case it is unique. False in case it is not.
	 */
	private boolean isNameUnique(@NonNull ToolFunctionModification function) {
		List<@NonNull ToolFunctionModification> functions = functionsBuffer.getFunctions();
		// A name clashes with every other function's name. It also clashes with the alternative
		// names of all functions, including the checked function's own. Comparison is exact and
		// case-sensitive.
		for (ToolFunctionModification tmpFunction : functions) {
			// we don't want to compare name with itself
			if (!tmpFunction.equals(function) && tmpFunction.getName().equals(function.getName())) {
				return false;
			}
			if (functionManager.getAlternativeNames(tmpFunction).contains(function.getName())) {
				return false;
			}
		}
		return true;
	}

	private void setSelectedFunction(@Nullable ToolFunctionModification selectedFunction) {
		this.selectedFunction = selectedFunction;
	}

	/**
	 * Provides validation of valid name which is needed for dialog to be ready to OK button.
	 *
	 * @return boolean value. True if valid. False if not valid is entered.
	 */

	private boolean isNamePropertiesValid() {
		boolean isValid = true;

		for (ToolFunctionModification function : functionsBuffer.getFunctions()) {
			String name = UtilsText.safeString(function.getName());
			if ((isNameReserved(name)) || !FunctionalGroupUtils.isNameValid(name) //
					|| !isNameUnique(function)) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Provides validation function for dialog regarding the entered functional group description.
	 *
	 * @return boolean value - true is valid, false is not valid
	 */
	private boolean isDescriptionPropertiesValid() {
		boolean isValid = true;
		for (ToolFunctionModification function : functionsBuffer.getFunctions()) {
			if (!isDescriptionValid(function)) {
				isValid = false;
			}
		}

		return isValid;
	}

	/**
	 * Performs tool specific properties validation.
	 *
	 * @return {@code true} if all properties are valid and {@code false} otherwise
	 * @see IFunctionManager#isToolSpecificPropertiesValid
	 */
	private boolean isToolSpecificPropertiesValid() {
		boolean isValid = true;
		for (ToolFunctionModification function : functionsBuffer.getFunctions()) {
			if (selectedFunction != null && !functionManager.isToolSpecificPropertiesValid(function, functionsBuffer.getFunctions())) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Checks if the whole functional group is valid for every functional group. The functional groups changed but not
	 * opened might have wrong referencing names.
	 *
	 * @return boolean value of whole functional group being valid. If one of his properties is invalid the resulting
	 *         condition will be invalid.
	 */
	private boolean isFunctionPropertiesValid() {
		boolean isValid = true;

		if ((!isNamePropertiesValid()) || (!isDescriptionPropertiesValid()) || (!isToolSpecificPropertiesValid())) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Sets description decorator depending on description validity.
	 *
	 * @param function Function whose description is checked
	 * @param txtDecor Functional group description decorator
	 * @see #isDescriptionValid
	 */
	static void setFunctionDescriptionDecoration(@Nullable ToolFunctionModification function,
			@NonNull ControlDecoration txtDecor) {
		if (function != null) {
			if (!isDescriptionValid(function)) {

				txtDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtDecor.setDescriptionText(Messages.get().ToolFunctionDialog_NotAllowedCharacters);
				txtDecor.show();
			} else {
				txtDecor.hide();
			}
		} else {
			LOGGER.warning("No function is selected. There should always be a selected function."); //$NON-NLS-1$

		}
	}

	/**
	 * Update functional group's called from default initialization property.
	 *
	 * @param function See {@link ToolFunctionModification}
	 * @param isFunctionCalledInit Check or uncheck update flag
	 */
	void updateCalledFromDefaultInit(@Nullable ToolFunctionModification function, boolean isFunctionCalledInit) {
		if (function != null) {
			// All buffered functions are passed along with the one being changed.
			Collection<@NonNull IToolFunction> functions =
					functionsBuffer.getFunctions().stream().collect(CollectorsUtils.toList());
			functionManager.setCalledFromInit(function, functions, isFunctionCalledInit);
		} else {
			LOGGER.warning("No function is selected. There should always be a selected function."); //$NON-NLS-1$
		}
	}

	/**
	 * Checks the validity of functional group name. In case it is not valid a proper decoration is displayed in fields
	 * ControlDecoration.
	 *
	 * @see ControlDecoration
	 * @param function Function whose name is checked
	 * @param txtNameDecor ControlDecoration for invalid text
	 */
	void functionNameDecoration(@Nullable ToolFunctionModification function, @Nullable ControlDecoration txtNameDecor) {
		if ((function != null) && (txtNameDecor != null)) {
			String text = UtilsText.safeString(function.getName());
			// Only the first failing rule is shown, in this order: reserved, invalid, not unique.
			// Status image 2 marks these errors.
			if (isNameReserved(text)) {
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtNameDecor.setDescriptionText(MessageFormat.format(Messages.get().ToolProperties_ValueIsReserved,
				                                                     text));
				txtNameDecor.show();
			} else if (!FunctionalGroupUtils.isNameValid(text)) {
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtNameDecor.setDescriptionText(Messages.get().ToolProperties_InvalidNameMessage);
				txtNameDecor.show();
			} else if (!isNameUnique(function)) {
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtNameDecor.setDescriptionText(Messages.get().ToolProperties_NameMustBeUniqueMessage);
				txtNameDecor.show();
			} else if (text.length() > 31) {
				// Names longer than 31 characters get only status image 1, and isFunctionValid
				// still accepts them. Example: a 32-character name is flagged but does not disable
				// OK. The field itself limits input to 128 characters.
				txtNameDecor.setImage(ToolsImages.getStatusDecoratorImg(1));
				txtNameDecor.setDescriptionText(Messages.get().ToolProperties_DiscouragedNameLength);
				txtNameDecor.show();
			} else {
				txtNameDecor.hide();
			}

		} else {
			LOGGER.warning("No function is selected. There should always be a selected function."); //$NON-NLS-1$
		}
	}

	/**
	 * Sets description label and description text field with given sizing.
	 *
	 * @param labelDescription - Label of description text field
	 * @param txtDescription - Text field for group description
	 * @param sizeHint - Size hint for fields
	 */
	private void setDescriptionLayout(@NonNull Label labelDescription, @NonNull Text txtDescription,
			@NonNull Point sizeHint) {
		labelDescription.setText(Messages.get().ToolFunctionDialog_DescriptionLabel);
		// @formatter:off
		GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.BEGINNING).applyTo(labelDescription);
		// @formatter:on
		SWTFactoryProxy.INSTANCE.setTestId(txtDescription, "commonPropertiesDialogFunctionDescription"); //$NON-NLS-1$
		var function = selectedFunction;
		if (function != null) {
			txtDescription.setText(UtilsText.safeString(function.getDescription()));
		}
		txtDescription.setTextLimit(1024);
		GridData dataDescription = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Both sizes are taken from the header's preferred size. Example: a 200×30 header gives a
		// description field 270 high and 400 wide.
		dataDescription.heightHint = (DESCRIPTION_HEIGHT * sizeHint.y);
		dataDescription.widthHint = (MAIN_COMPOSITE_COLUMNS * sizeHint.x);
		txtDescription.setLayoutData(dataDescription);
	}

	/**
	 * Sets the table viewer content and label providers.
	 *
	 * @param tableViewer {@link TableViewer} of all selected tool functions
	 */
	private void setTableViewerDecoration(@Nullable TableViewer tableViewer) {
		if (tableViewer != null) {
			tableViewer.setContentProvider(ArrayContentProvider.getInstance());

			tableViewer.setLabelProvider(new ColumnLabelProvider() {

				@Override
				public String getText(Object element) {
					// The cast assumes every input element is a ToolFunctionModification.
					return ((ToolFunctionModification)element).getName();
				}

				@Override
				public Color getForeground(Object element) {
					// Anything that is not a ToolFunctionModification is drawn in the error color.
					boolean ok = (element instanceof ToolFunctionModification) //
							? isFunctionValid((ToolFunctionModification)element)
							: false;
					return ok ? super.getForeground(element)
							: ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"); //$NON-NLS-1$
				}

				@Override
				public Image getImage(Object element) {
					if (element instanceof ToolFunctionModification) {
						ToolFunctionModification function = (ToolFunctionModification)element;
						// An invalid function shows the error icon instead of its init-state icon.
						if (!isFunctionValid(function)) {
							return ToolsImages.getStatusIcon(2);
						}

						if (function.isCalledFromDefaultInit()) {
							return ToolsImages.getImage("icons/init_filled.png"); //$NON-NLS-1$
						} else {
							return ToolsImages.getImage("icons/init_unfilled.png"); //$NON-NLS-1$
						}
					} else {
						return ToolsImages.getStatusIcon(2);
					}
				}
			});
		}
	}

	/**
	 * Selects default functional group in {@link TableViewer}
	 *
	 * @param functionTableViewer {@link TableViewer}
	 */
	private void selectDefaultFunctionTableViewer(@Nullable TableViewer functionTableViewer) {
		var selFunction = selectedFunction;
		if ((selFunction != null) && (functionTableViewer != null)) {
			functionTableViewer.getTable().setSelection(functionsBuffer.getFunctionIndex(selFunction));
			functionTableViewer.getTable().setFocus();
		}
	}

	/**
	 * Sets layout of functional groups' {@link Table}.
	 *
	 * @param table Table of functional groups
	 * @param width Optimum width of table
	 */
	private static void setFunctionsTableLayout(@NonNull Table table, int width) {
		GridData tableLayoutData = new GridData(SWT.FILL, SWT.FILL, false, false);
		// Example: 20-pixel rows give a table hint of 240 pixels for 12 rows.
		tableLayoutData.heightHint = table.getItemHeight() * DEFAULT_ROWS_NUM;
		tableLayoutData.widthHint = width;
		table.setLayoutData(tableLayoutData);
		table.setLinesVisible(true);
		table.setHeaderVisible(false);
	}

	/**
	 * Sets layout of {@link Composite} containing tool specific properties.
	 *
	 * @param toolContainerLoc Functional group composite container
	 */
	private static void toolContainerLayout(@NonNull Composite toolContainerLoc) {
		GridData toolContainerData = new GridData(SWT.FILL, SWT.FILL, true, true);
		toolContainerLoc.setLayoutData(toolContainerData);
		GridLayout nameDescriptionLayout = new GridLayout(2, false);
		nameDescriptionLayout.marginLeft = MARGIN_RIGHT;
		// This adds 4 to GridLayout's default spacing of 5, giving 9 pixels.
		nameDescriptionLayout.horizontalSpacing += HORIZONTAL_INDENT;
		nameDescriptionLayout.marginWidth = 0;
		nameDescriptionLayout.marginHeight = 0;
		toolContainerLoc.setLayout(nameDescriptionLayout);
	}

	/**
	 * Sets the design properties for the name field.
	 *
	 * @param lblName Name label
	 * @param txtLabel Name text field
	 * @param sizeHint Size hint for text
	 */
	private void setFunctionNameLayout(@NonNull Label lblName, @NonNull Text txtLabel, @NonNull Point sizeHint) {
		lblName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		lblName.setText(Messages.get().ToolFunctionDialog_NameLabel);

		SWTFactoryProxy.INSTANCE.setTestId(txtLabel, "commonPropertiesDialogFunctionName"); //$NON-NLS-1$
		txtLabel.setTextLimit(128);
		var function = selectedFunction;
		if (function != null) {
			txtLabel.setText(UtilsText.safeString(function.getName()));
		}
		GridData dataName = new GridData();
		dataName.grabExcessHorizontalSpace = true;
		dataName.horizontalAlignment = GridData.FILL;
		dataName.widthHint = sizeHint.x;
		txtLabel.setLayoutData(dataName);
	}

	private @NonNull IToolFunction createNewFunction() {
		String defaultName = functionManager.getDefaultFunctionName();
		// The new name is made unique against the names currently in the buffer, not the manager's
		// functions.
		String newName = UtilsText.createUniqueName(defaultName,
		                                            functionsBuffer.getFunctions().stream().map(ToolFunctionModification::getName),
		                                            false);
		return functionManager.createNewFunction(newName);
	}

	private void addNewFunction() {
		IToolFunction function = createNewFunction();
		String functionName = function.getName();
		// New functions start not called from the default initialization.
		function.setCalledFromDefaultInit(false);
		functionsBuffer.addNewFunctionToBuffer(function);
		// The function is looked up again by name because the buffer holds its own
		// ToolFunctionModification wrapper.
		selectedFunction = functionsBuffer.getSpecificFunction(functionName);
		showFunction(selectedFunction);
	}

	private void removeFunction(@NonNull ToolFunctionModification function) {
		if (canRemoveFunction(function, functionsBuffer)) {
			int removedFunctionIndex = functionsBuffer.getFunctionIndex(function);
			functionsBuffer.removeFunction(function);
			// select function on same place as removed function
			int numberOfFunctions = functionsBuffer.getFunctions().size();
			if (removedFunctionIndex < numberOfFunctions) {
				selectedFunction = functionsBuffer.getFunctions().get(removedFunctionIndex);
			} else {
				// When the last row was removed, the previous row is selected. canRemoveFunction
				// requires at least two functions, so removedFunctionIndex - 1 is never negative
				// here. Example: removing row 2 of 3 selects the new row 1, and removing row 0
				// selects the former row 1.
				selectedFunction = functionsBuffer.getFunctions().get(removedFunctionIndex - 1);
			}
			showFunction(selectedFunction);
		}

	}

	private void copyFunction(@NonNull ToolFunctionModification function) {
		IToolFunction newFunction = functionManager.copyFunction(function);
		// A null copy from the manager leaves the buffer and the selection unchanged.
		if (newFunction != null) {
			ToolFunctionModification copiedFunction = functionsBuffer.addCopiedFunctionToBuffer(newFunction);
			// The allowMultipleCallFromInit setting is passed through to property copying.
			functionsBuffer.copyFunctionProperties(copiedFunction, function,
			                                       functionManager.allowMultipleCallFromInit());
			setSelectedFunction(copiedFunction);
			showFunction(copiedFunction);
		}
	}

	/**
	 * Sets the layout of the composite containing the table and its header.
	 */
	private static void setTableAndHeaderContainerLayout(@NonNull Composite tableAndHeaderContainer) {
		GridLayout tableAndHeaderLayout = new GridLayout(MAIN_COMPOSITE_COLUMNS, false);
		tableAndHeaderLayout.marginWidth = 0;
		tableAndHeaderLayout.marginHeight = 0;
		tableAndHeaderLayout.verticalSpacing = 0;
		tableAndHeaderContainer.setLayout(tableAndHeaderLayout);
	}

	/**
	 * Sets the layout of the single column of the table.
	 */
	private static void setTableColumn(@NonNull TableColumn column, @NonNull Table table) {
		TableColumnLayout columnLayout = new TableColumnLayout();
		// TableColumnLayout has to sit on the table's parent composite. With one column, weight 20
		// gives it the full width.
		Objects.requireNonNull(table.getParent()).setLayout(columnLayout);
		columnLayout.setColumnData(column, new ColumnWeightData(20));
	}

	private void addBtnAddListener() {
		addBtnListener(this::addNewFunction, addBtn);
	}

	private void addBtnCopyListener() {
		addBtnListener(() -> {
			var function = selectedFunction;
			if (function != null) {
				copyFunction(function);
			}
		}, copyBtn);
	}

	private void addBtnRemoveListener() {
		addBtnListener(() -> {
			var function = selectedFunction;
			if (function != null) {
				removeFunction(function);
			}
		}, removeBtn);
	}

	private void addBtnDownListener() {
		addBtnListener(() -> {
			var function = selectedFunction;
			if (function != null) {
				functionsBuffer.moveFunctionDown(function);
			}
		}, downBtn);
	}

	private void addBtnUpListener() {
		addBtnListener(() -> {
			var function = selectedFunction;
			if (function != null) {
				functionsBuffer.moveFunctionUp(function);
			}
		}, upBtn);
	}

	void updateBtns() {
		updateAddBtn();
		updateCopyBtn();
		updateRemoveBtn();
		updateUpBtn();
		updateDownBtn();

	}

	private void updateRemoveBtn() {
		if (selectedFunction != null && canRemoveFunction(selectedFunction, functionsBuffer)) {
			removeBtn.setEnabled(true);
		} else {
			removeBtn.setEnabled(false);
		}
	}

	private void updateAddBtn() {
		if (canAddFunction(functionManager, functionsBuffer)) {
			addBtn.setEnabled(true);
		} else {
			addBtn.setEnabled(false);
		}
	}

	private void updateCopyBtn() {
		if (canAddFunction(functionManager, functionsBuffer)) {
			copyBtn.setEnabled(true);
		} else {
			copyBtn.setEnabled(false);
		}
	}

	private void updateUpBtn() {
		if (selectedFunction != null && canMoveUpFunction(selectedFunction, functionsBuffer)) {
			upBtn.setEnabled(true);
		} else {
			upBtn.setEnabled(false);
		}
	}

	private void updateDownBtn() {
		if (selectedFunction != null && canMoveDownFunction(selectedFunction, functionsBuffer)) {
			downBtn.setEnabled(true);
		} else {
			downBtn.setEnabled(false);
		}
	}

	private static boolean canRemoveFunction(@NonNull ToolFunctionModification function,
			@NonNull ToolFunctionBuffer buffer) {
		// can't remove the only function
		if (buffer.getFunctions().size() > 1) {
			// At least one function must remain. The function argument is not consulted.
			return true;
		}
		return false;
	}

	private static boolean canAddFunction(@NonNull IFunctionManager functionManager, @NonNull ToolFunctionBuffer buffer) {
		// Copy uses the same limit as Add because both add one row. Example: with a maximum of 8,
		// both are disabled at 8 functions.
		if (buffer.getFunctions().size() < functionManager.getMaxToolFunctions()) {
			return true;
		}
		return false;
	}

	private static boolean canMoveUpFunction(@NonNull ToolFunctionModification function,
			@NonNull ToolFunctionBuffer buffer) {
		// The first row cannot move up.
		if (buffer.getFunctionIndex(function) > 0) {
			return true;
		}
		return false;
	}

	private static boolean canMoveDownFunction(@NonNull ToolFunctionModification function,
			@NonNull ToolFunctionBuffer buffer) {
		// Example: with 4 functions, rows 0 to 2 can move down and row 3 cannot.
		if (buffer.getFunctionIndex(function) < (buffer.getFunctions().size() - 1)) {
			return true;
		}
		return false;
	}

	private void createToolSpecificProperties(@NonNull Composite toolContainerLoc) {
		ToolFunctionModification selectedFunctionLoc = selectedFunction;
		if (selectedFunctionLoc != null) {
			// The manager builds the tool-specific controls into the container. The listener it
			// returns is kept so later name changes and selection switches can refresh those
			// controls.
			this.functionUpdateListener = functionManager.createSpecificProperties(toolContainerLoc, this,
			                                                                       functionsBuffer.getFunctions(),
			                                                                       new IChangeListener() {
				                                                                       @Override
				                                                                       public void propertiesChange() {
					                                                                       // Any tool-specific change revalidates decorations,
					                                                                       // the OK button and the list colours.
					                                                                       commonValidation();
					                                                                       updateOkButton();
					                                                                       if (tableViewer != null) {
						                                                                       tableViewer.refresh();
					                                                                       }
				                                                                       }
			                                                                       });
		}
	}

	/**
	 * Update called from the default initialization button side properties
	 *
	 * @param btnCalledInit Button which controls calling from the default initialization
	 */
	private void setBtnCalledInit(@NonNull Button btnCalledInit) {
		btnCalledInit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		SWTFactoryProxy.INSTANCE.setTestId(btnCalledInit, "commonPropertiesDialogButtonCalledFromInit"); //$NON-NLS-1$
		btnCalledInit.setText(Messages.get().ToolFunctionDialog_CalledFromDefaultInitializationFunction);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(btnCalledInit,
		                                        MessageFormat.format(Messages.get().ToolFunctionDialog_CalledFromDefaultInitializationFunctionToolTip,
		                                                             functionManager.getReservedFunctionName()));
		if (this.selectedFunction != null) {
			btnCalledInit.setSelection(selectedFunction.isCalledFromDefaultInit());
		}
	}

	/**
	 * Validate decoration of functional groups' descriptions
	 *
	 * @param txtDescription Description text field
	 */
	private void descriptionTableValidation(@NonNull Text txtDescription) {
		// Decoration updates run later on the UI thread, after the current event finishes.
		txtDescription.getDisplay().asyncExec(() -> {
			var txtDescriptionDecor = txtDescriptionDecorator;
			var function = selectedFunction;
			// Only the shown function decides the decoration, and only while it is in the buffer.
			if (txtDescriptionDecor != null && function != null && functionsBuffer.getFunctions().contains(function)) {
				setFunctionDescriptionDecoration(function, txtDescriptionDecor);
			}
		});
	}

	/**
	 * Validate decoration of name of selected functional group item
	 *
	 * @param txtLabel Name text field
	 */
	private void nameTableValidation(@NonNull Text txtLabel) {
		txtLabel.getDisplay().asyncExec(() -> {
			if (txtNameDecorator != null) {
				functionNameDecoration(selectedFunction, txtNameDecorator);
			}
		});

	}

	/**
	 * Common validation for change of functional group or change of properties inside of existing functional group.
	 */
	private void toolContainerTableValidation() {
		if (toolContainer != null) {
			toolContainer.getDisplay().asyncExec(() -> {
				if (selectedFunction != null) {
					isToolSpecificPropertiesValid();
				}
			});
		}

	}

	private void addBtnCalledInitListener() {
		if (btnCalledInit != null) {
			btnCalledInit.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					Button btn = (Button)e.getSource();
					var selFunction = selectedFunction;
					if (selFunction != null) {
						updateCalledFromDefaultInit(selFunction, btn.getSelection());
						if (tableViewer != null) {
							tableViewer.refresh();
						}
					}
				}

			});
		}
	}

	/**
	 * Sets specified properties of the selected functional group. Sets the description text and also it's
	 * ControlDecorator that its validity can be automatically checked.
	 *
	 * @param function specified functional group for work with.
	 */
	private void setTxtDescriptionDecorator(@NonNull ToolFunctionModification function) {
		if (txtDescr != null) {
			txtDescr.setText(UtilsText.safeString(function.getDescription()));
			if (txtDescriptionDecorator != null) {
				setFunctionDescriptionDecoration(selectedFunction, txtDescriptionDecorator);
			}
		}
	}

	/**
	 * Sets specified properties of the selected functional group. Sets the name text and also it's ControlDecorator
	 * that its validity can be automatically checked.
	 *
	 * @param function specified functional group for work with.
	 */
	private void setTxtLabelDecorator(@NonNull ToolFunctionModification function) {
		var txtNameLoc = txtName;
		if (txtNameLoc != null) {
			txtNameLoc.setText(UtilsText.safeString(function.getName()));
			txtNameLoc.getDisplay().asyncExec(() -> {
				var txtNameDecor = txtNameDecorator;
				if (txtNameDecor != null) {
					functionNameDecoration(selectedFunction, txtNameDecor);
				}
			});
		}
	}

	/**
	 * Adds table viewer selection listener for selecting.
	 */
	private void addTableViewerSelectionListener() {
		if ((tableViewer != null) && (toolContainer != null)) {
			tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = tableViewer.getStructuredSelection();
					ToolFunctionModification toolFunction = (ToolFunctionModification)selection.getFirstElement();
					// Reselecting the already shown function does not refill the fields.
					if ((toolFunction != null) && !toolFunction.equals(selectedFunction)) {
						showFunction(toolFunction);
						updateBtns();
					}
				}
			});
		}
	}

	/**
	 * Adds modify listener for selected function description text field.
	 *
	 * @param txtDescription Functional group description
	 */
	private void addTxtDescriptionListener(@NonNull Text txtDescription) {
		txtDescription.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String descrText = UtilsText.safeString(txtDescription.getText());
				if (tableViewer != null) {
					tableViewer.refresh();
				}
				var selFunction = selectedFunction;
				if (selFunction != null) {
					selFunction.setDescription(descrText);
					if (txtDescriptionDecorator != null) {
						setFunctionDescriptionDecoration(selFunction, txtDescriptionDecorator);
					}
					updateOkButton();
					if (tableViewer != null) {
						tableViewer.refresh();
					}
				}
			}
		});
	}

	/**
	 * Adds listener for name text field of selected {@link ToolFunctionModification}. On change the name of the
	 * selected function is updated and validated.
	 *
	 * @param txtLabel Name text field
	 */
	private void addTxtLabelListener(@NonNull Text txtLabel) {
		txtLabel.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				var selFunction = selectedFunction;
				if (selFunction != null) {
					selFunction.setName(UtilsText.safeString(txtLabel.getText()));
					var txtNameDecor = txtNameDecorator;
					if (txtNameDecor != null) {
						functionNameDecoration(selFunction, txtNameDecor);
					}
					if (functionUpdateListener != null) {
						functionUpdateListener.updateFunctionalGroup(selFunction);
					}
					updateOkButton();
					if (tableViewer != null) {
						tableViewer.refresh();
					}

				}
			}
		});
	}

	/**
	 * Loads and creates dialogs tool properties container.
	 *
	 * @param mainContainer Dialogs main container
	 * @param sizeHint Size hint for table
	 */
	private void createToolsContent(@NonNull Composite mainContainer, @Nullable Point sizeHint) {
		// Name and description container
		toolContainer = new Composite(mainContainer, SWT.NONE);
		Composite toolContainerLoc = toolContainer;
		Point sizeHintLoc = sizeHint;

		if (sizeHintLoc != null) {
			toolContainerLayout(toolContainerLoc);
		}

		// Create label for name field
		Label lblName = new Label(toolContainerLoc, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(lblName, Messages.get().ToolFunctionDialog_NameLabelTooltip);

		// Text field for function name
		Text txtLabel = new Text(toolContainerLoc, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(txtLabel, Messages.get().ToolFunctionDialog_NameLabelTooltip);
		SWTFactoryProxy.INSTANCE.setTestId(txtLabel, "commonPropertiesDialogFunctionName"); //$NON-NLS-1$

		// Create SpaceLabel for default initialization button
		Label spaceLabel = new Label(toolContainerLoc, SWT.NONE);
		// The invisible label fills the first column, so the checkbox lands in the second column
		// of the 2-column grid.
		spaceLabel.setVisible(false);

		// Create button for default initialization
		this.btnCalledInit = new Button(toolContainerLoc, SWT.CHECK);
		setBtnCalledInit(btnCalledInit);

		// Tool specific properties
		createToolSpecificProperties(toolContainerLoc);

		// Tool-specific controls are filled for the initially selected function right after they
		// are created.
		if ((selectedFunction != null) && (functionUpdateListener != null)) {
			functionUpdateListener.updateFunctionalGroup(selectedFunction);
		}

		// Label for description text field
		Label labelDescription = new Label(toolContainerLoc, SWT.NONE);
		// Text field for description
		Text txtDescription = new Text(toolContainerLoc,
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.CANCEL | SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelDescription,
		                                        Messages.get().ToolFunctionDialog_DescriptionLabelToolTip);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(txtDescription,
		                                        Messages.get().ToolFunctionDialog_DescriptionLabelToolTip);
		this.txtName = txtLabel;
		txtNameDecorator = new ControlDecoration(txtLabel, SWT.TOP | SWT.LEFT);
		// Other composites can reach the name decoration through KEY_ERROR_DECORATION.
		txtLabel.setData(KEY_ERROR_DECORATION, txtNameDecorator);

		this.txtDescr = txtDescription;
		txtDescriptionDecorator = new ControlDecoration(txtDescription, SWT.TOP | SWT.LEFT);
		functionNameDecoration(selectedFunction, txtNameDecorator);
		SWTFactoryProxy.INSTANCE.setTestId(txtLabel, "commonPropertiesDialogFunctionDescription"); //$NON-NLS-1$

		if (sizeHint != null) {
			setFunctionNameLayout(lblName, txtLabel, sizeHint);
			setDescriptionLayout(labelDescription, txtDescription, sizeHint);
		}

		nameTableValidation(txtLabel);
		descriptionTableValidation(txtDescription);
		toolContainerTableValidation();

		addBtnCalledInitListener();
		addTxtDescriptionListener(txtDescription);
		// The modify listeners are attached only after setFunctionNameLayout and
		// setDescriptionLayout have filled the fields. The initial setText therefore writes
		// nothing back into the function.
		addTxtLabelListener(txtLabel);
		mainContainer.layout();
	}

	private void updateToolContent() {
		var selectedFunctionLoc = selectedFunction;
		if (selectedFunctionLoc != null) {
			if (this.functionUpdateListener != null) {
				functionUpdateListener.updateFunctionalGroup(selectedFunctionLoc);
			}
			if (this.btnCalledInit != null) {
				btnCalledInit.setSelection(selectedFunctionLoc.isCalledFromDefaultInit());
			}
		}
		// Decorations are revalidated after every selection change.
		commonValidation();
	}

	void commonValidation() {
		if (txtName != null) {
			nameTableValidation(txtName);
		}
		if (txtDescr != null) {
			descriptionTableValidation(txtDescr);
		}
		toolContainerTableValidation();
	}

	/**
	 * Method for updating and setting data from table view selection.
	 *
	 * @param toolFunction specified functional group for work with
	 */
	void showFunction(@Nullable ToolFunctionModification toolFunction) {
		if (toolFunction != null) {
			// The selection is switched before the fields are refilled. Text.setText fires the
			// modify listeners, and they write the shown text back into selectedFunction. Doing it
			// in this order keeps the previous function from taking the new one's name or
			// description.
			setSelectedFunction(toolFunction);
			var function = selectedFunction;
			if (function != null && (toolContainer != null) && (txtName != null)) {
				updateToolContent();
				setTxtLabelDecorator(function);
				setTxtDescriptionDecorator(function);
				if (btnCalledInit != null) {
					btnCalledInit.setSelection(function.isCalledFromDefaultInit());
				}

				if (tableViewer != null) {
					// The row index comes from the buffer, whose list is the table input.
					tableViewer.getTable().select(functionsBuffer.getFunctionIndex(function));
				}
			}
		}
	}

	/**
	 * Checks whether functional group name is reserved.
	 *
	 * @return true if function name equals one of the reserved names
	 * @param name - currently selected function's name
	 */
	private boolean isNameReserved(@NonNull String name) {
		return reservedNames.stream() //
				.anyMatch(reserved -> reserved.equals(name));
	}

	private static @NonNull List<@NonNull String> getReservedNames(@NonNull IFunctionManager functionManager) {
		@NonNull
		List<@NonNull String> reservedFunctionsNames = functionManager.getReservedFunctionsNames();
		String reservedFunctionName = functionManager.getReservedFunctionName();
		// If the manager reports no reserved names, the result is a fixed-size list holding only
		// the single reserved name. Otherwise that name is appended to the list the manager
		// returned, and that list is kept.
		if (reservedFunctionsNames.isEmpty()) {
			return Arrays.asList(reservedFunctionName);
		}
		reservedFunctionsNames.add(reservedFunctionName);
		return reservedFunctionsNames;
	}

}
