/*
 * Builds and drives a filterable register tree with a peripheral combo, a "modified only"
 * checkbox, a text filter, and import and export buttons. createView lays out the widgets,
 * installs the viewer's content, label, sort and filter logic, and defers the first fill to
 * setInput on the display thread. Each change to a combo, checkbox or filter text triggers a
 * viewer refresh that re-runs the two ViewerFilters. When the data changes, registersChanged
 * rebuilds the combo, reloads registers for the selected core and sets button visibility again.
 * Column widths persist through storageHelper across sessions.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportRegistersWizard;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * This class contains the viewer that displays all the registers and controls to interact with them.
 */
public class RegistersTable implements IRegistersChangeListener
{
	/**
	 * Width of the top control row, in pixels, at or below which the row switches from four
	 * columns to two.
	 */
	private static final int COLUMN_MIN_WIDTH = 400;
	/**
	 * Attribute name on the view's configuration element that names the export wizard class to
	 * instantiate.
	 */
	private static final String EXPORT_WIZARD = "export_wizard";

	static Logger LOGGER = LogManager.getLogger(RegistersTable.class);

	private @NonNull
	IRegistersDataProvider dataProvider;
	TreeViewer viewer;
	Combo comboPeripherals;
	Button showChangedValueCheckbox;
	private Text filterText;
	/**
	 * Persists each column width under keys built from WIDTHS_ID plus the column index.
	 */
	@NonNull
	StorageHelper storageHelper = new StorageHelper(4);
	private Button importRegistersButton;
	private Button exportRegistersButton;

	/**
	 * Always the first combo entry; choosing it turns off the peripheral filter.
	 */
	@NonNull
    final String ALL_PERIPHERALS = UtilsText.safeString(Messages.get().RegistersView_AllRegisters);

	private static final int DEFAULT_COLUMN_WIDTH = 100;
	private static final int DEFAULT_COLUMN_NAME_WIDTH = 150;
	private static final int DEFAULT_COLUMN_DESCRIPTION_WIDTH = 200;

	/**
	 * Key prefix for the stored widths, giving "registers_widths0" through "registers_widths3" for
	 * the four columns.
	 */
	private @NonNull
	static final String WIDTHS_ID = "registers_widths";
	private @NonNull
	RegistersView view;
	private static @NonNull
	URL IMPORT_ICON_URL;
	private static @NonNull
	URL EXPORT_ICON_URL;

	static {
        // The icon URLs are picked once per class load, using RAP's GIF icons when RAP is active
        // and the IDE's PNG icons otherwise.
        final String importUrlStr = Rap.isActive() ? "platform:/plugin/org.eclipse.rap.ui/icons/full/etool16/import_wiz.gif"
                : "platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/import_wiz.png";
        final String exportUrlStr = Rap.isActive() ? "platform:/plugin/org.eclipse.rap.ui/icons/full/etool16/export_wiz.gif"
                : "platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/export_wiz.png";
        URL importUrl = null;
        URL exportUrl = null;
		try
		{
			importUrl = new URL(importUrlStr);
			exportUrl = new URL(exportUrlStr);
		}
		catch (MalformedURLException e)
		{
		    assert false : "Could not create URL to icon:" + e.getMessage();
		}
		
		// Locations of the import and export icons from Eclipse's ui.ide plugin.
		assert importUrl != null;
        IMPORT_ICON_URL = importUrl;
		assert exportUrl != null;
        EXPORT_ICON_URL = exportUrl;
	}
	
	/**
	 * The data provider and view must be set before createView, because createView reads the
	 * view's configuration element to decide whether to show the buttons.
	 */
	public RegistersTable(@NonNull IRegistersDataProvider dataProvider, @NonNull Composite parentComposite, @NonNull RegistersView view) {
		this.dataProvider = dataProvider;
		this.view = view;
		createView(parentComposite);
	}
	
	/**
	 * Only replaces the provider; the tree shows the new provider's data after the next setInput,
	 * such as one triggered by registersChanged.
	 */
	public void setDataProvider(@NonNull IRegistersDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}
	
	/**
	 * Creates the registers view components.
	 */
	private void createView(@NonNull Composite parentComposite)
	{

		// The parent gets a FillLayout so the single panel fills it; the panel then stacks the
		// control row above the tree in one grid column.
		parentComposite.setLayout(new FillLayout());
		Composite panel = new Composite(parentComposite, SWT.NONE);

		GridLayout gridLayout = new GridLayout(1, false);
		panel.setLayout(gridLayout);

		Composite searchComp = new Composite(panel, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(searchComp, "registersTopPanel");
		GridLayout layout = new GridLayout(4, false);
		layout.verticalSpacing = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		searchComp.setLayout(layout);
		searchComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// With four children (combo, checkbox, import and export buttons), a row 400 px wide or
		// less gets two columns, so the buttons wrap to a second line. Layout is redone only when
		// the count really changes, which avoids a relayout on every resize event.
		parentComposite.addListener(SWT.Resize, e -> {
			int newNumColumns = searchComp.getSize().x <= COLUMN_MIN_WIDTH ? 2 : 4;
			if (newNumColumns != layout.numColumns)
			{
				layout.numColumns = newNumColumns;
				searchComp.layout();
			}
		});

		// Read-only, so the text always matches one of the items and the peripheral filter can
		// compare it exactly.
		comboPeripherals = new Combo(searchComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboPeripherals.setToolTipText(Messages.get().RegistersView_FilterComboToolTip);
		SWTFactoryProxy.INSTANCE.setTestId(comboPeripherals, "RegistersViewFilterRegisterCombo");
		comboPeripherals.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				//filter the data by the peripheral selected:
				if (!RegistersTable.this.viewer.getTree().isDisposed())
				{
					// Redraw is turned off around the refresh so the filters re-run without the
					// tree flickering item by item.
					RegistersTable.this.viewer.getTree().setRedraw(false);
					RegistersTable.this.viewer.refresh();
					RegistersTable.this.viewer.getTree().setRedraw(true);
				}
			}
		});
		// Gives the combo a starting width from a sample string before any real peripheral names
		// are loaded; setInput resizes it later.
		String [] items = {"DMAMUX123"};
		setComboWidth(comboPeripherals, items);


		// Its selection state is read directly by the "changed value" filter on every refresh.
		showChangedValueCheckbox = new Button(searchComp, SWT.CHECK);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.BEGINNING, SWT.BEGINNING).applyTo(showChangedValueCheckbox);
		SWTFactoryProxy.INSTANCE.setTestId(showChangedValueCheckbox, "registersCheckBox");
		showChangedValueCheckbox.setText(UtilsText.safeString(Messages.get().RegistersView_ShowModifiedRegistersOnly));
		showChangedValueCheckbox.setToolTipText(Messages.get().RegistersView_ShowModifiedRegistersTooltip);
		showChangedValueCheckbox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (!RegistersTable.this.viewer.getTree().isDisposed())
				{
					RegistersTable.this.viewer.getTree().setRedraw(false);
					RegistersTable.this.viewer.refresh();
					RegistersTable.this.viewer.getTree().setRedraw(true);
				}
			}
		});

		// The leading wildcard lets typed text match anywhere in an element's label, not only at
		// its start.
		PatternFilter filter = new PatternFilter();
		filter.setIncludeLeadingWildcard(true);
		final boolean useNewLook = true;
		FilteredTree registeresFT = new RegistersFilteredTree(this, panel, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, filter, useNewLook);
		filterText = registeresFT.getFilterControl();
		if (filterText != null)
		{
			SWTFactoryProxy.INSTANCE.setTestId(filterText, "registersFilterText");
			filterText.setToolTipText(Messages.get().RegistersView_FilterTextTooltip);
		}
		registeresFT.setInitialText(Messages.get().RegistersView_TypeFilterText);

		//viewer contains the peripheral's register details
		TreeViewer registeresTV = registeresFT.getViewer();
		// If the filtered tree has no viewer, the method stops here, so the columns, filters and
		// import and export buttons are never created.
		if(registeresTV == null)
		{
			return;
		}
		viewer = registeresTV;
		registeresTV.setContentProvider(new RegistersContentProvider());
		registeresTV.setLabelProvider(new LabelProvider()
		{
			/**
			 * Returns the text for the viewer elements.
			 */
			@NonNull
			@Override
			public String getText(@Nullable Object element)
			{
				return element instanceof IRegister ? ((IRegister)element).getName() : "";	// $NON-NLS-1$
			}

		});
		// Two plain registers sort by ComparatorHelpers signal-name order. Two bitfields sort by
		// descending offset: offsets 3 and 7 give 7 - 3 = 4, so the offset-7 bitfield comes first.
		// A plain register paired with a bitfield, or any element that is not a register, compares
		// as equal and keeps its place.
		registeresTV.setComparator(new ViewerComparator()
		{
			/**
			 * Compares two tree elements by the register name.
			 * If element is a bitfield the comparison order is descending by bitfield offset
			 */
			@Override
            public int compare(@Nullable Viewer compareViewer, @Nullable Object e1, @Nullable Object e2)
			{
				if (e1 instanceof IRegister && e2 instanceof IRegister)
				{
					IRegister reg1 = (IRegister)e1;
					IRegister reg2 = (IRegister)e2;
					if (!reg1.isBitField() && !reg2.isBitField())
					{
						String reg1Name = reg1.getName();
						String reg2Name = reg2.getName();
						return ComparatorHelpers.compareSignalNames(reg1Name, reg2Name);
					}
					else if (reg1.isBitField() && reg2.isBitField())
					{
						//descending order
						return reg2.getOffset() - reg1.getOffset(); 
					}
				}
				return 0;
			}

		});

		registeresTV.setAutoExpandLevel(1);
		registeresTV.getTree().setLinesVisible(true);
		registeresTV.getTree().setHeaderVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(registeresTV.getTree(), "registersTable");

		//Filter by changed value
		registeresTV.addFilter(new ViewerFilter()
		{
			@Override
			public boolean select(@Nullable Viewer filterViewer, @Nullable Object parentElement, @Nullable Object element)
			{
				// When the checkbox is ticked, only registers that report isConfigured pass.
				// Non-register elements always pass, so groups stay visible.
				if (showChangedValueCheckbox.getSelection() && element instanceof IRegister)
				{
					return ((IRegister)element).isConfigured();
				}
				return true;
			}
		});

		//Filter by selected peripheral:
		registeresTV.addFilter(new ViewerFilter()
		{
			@Override
			public boolean select(@Nullable Viewer filterViewer, @Nullable Object parentElement, @Nullable Object element)
			{
				// Compares the combo text with the register's parent peripheral name. Elements
				// that are not registers pass, so their children can still be matched.
				String selPeriphName = UtilsText.safeString(comboPeripherals.getText());
				if (selPeriphName.equals(ALL_PERIPHERALS))
				{
					return true;
				}
				else if (element instanceof IRegister)
				{
					return selPeriphName.equals(((IRegister)element).getParentPeripheral());
				}
				return true;
			}
		});

		GridData layoutData = new GridData(GridData.FILL, GridData.FILL, true, true);
		registeresTV.getTree().setLayoutData(layoutData);

		createColumns();
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(registeresTV);
		// Deferred to a later pass of the UI event loop, so the data is first loaded only after
		// createView has finished, including the buttons created below.
		registeresFT.getDisplay().asyncExec(() -> setInput());
		registeresTV.expandToLevel(1);

		//Import registers files button:
		importRegistersButton = new Button(searchComp, SWT.PUSH);
		importRegistersButton.setToolTipText(Messages.get().RegistersTable_ImportDump);
		URL importIcon = IMPORT_ICON_URL;
		importRegistersButton.setImage(UtilsImage.getImage(importIcon));
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.END, SWT.END).applyTo(importRegistersButton);
		SWTFactoryProxy.INSTANCE.setTestId(importRegistersButton, "registersImport");
		importRegistersButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				ImportRegistersWizard wizard = new ImportRegistersWizard();
				wizard.setToolSwitchNeeded(false);
				// Opens the import wizard modally on the current display's active shell;
				// requireNonNull fails if this runs outside the UI thread.
				WizardDialog wd = new WizardDialog(Objects.requireNonNull(Display.getCurrent()).getActiveShell(), wizard);
				wd.open();
			}
		});

		//Export registers files button:
		exportRegistersButton = new Button(searchComp, SWT.PUSH);
		exportRegistersButton.setToolTipText(Messages.get().RegistersTable_ExportRegistersTooltip);
		URL exportIcon = EXPORT_ICON_URL;
		exportRegistersButton.setImage(UtilsImage.getImage(exportIcon));
		SWTFactoryProxy.INSTANCE.setTestId(exportRegistersButton, "registersExport");
		exportRegistersButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{

				// A new dialog is built on every click, so each export starts from a fresh wizard
				// instance.
				WizardDialog exportWizardDialog = getExportWizardDialog();
				if(exportWizardDialog != null)
				{
					exportWizardDialog.open();
				}
			}
		});

		//Dragging files into the filter
		final int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT;
		// Registered on the whole filtered tree, so files dropped anywhere on it open the import
		// wizard.
		final DropTarget target = new DropTarget(registeresFT, operations);
		final FileTransfer fileTransfer = FileTransfer.getInstance();
		Transfer types[] = new Transfer[] { fileTransfer };
		target.setTransfer(types);
		target.addDropListener(new DropTargetAdapter()
		{
			@Override
			public void drop(final DropTargetEvent event)
			{
				if (fileTransfer.isSupportedType(event.currentDataType))
				{
					ImportRegistersWizard wizard = new ImportRegistersWizard();
					wizard.setToolSwitchNeeded(false);
					String[] files = (String[])event.data;
					// Only a single dropped file prefills the wizard's path; with several files
					// the wizard opens with no path set.
					if (files.length == 1)
					{
						wizard.setRegistersFilePath(UtilsText.safeString(files[0]));
					}
					IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					if (activeWorkbenchWindow != null)
					{
						WizardDialog wd = new WizardDialog(activeWorkbenchWindow.getShell(), wizard);
						wd.open();
					}
				}
			}
		});

		// Runs after both buttons exist, because it sets their visibility.
		checkRegisterImportExportState();
	}

	/**
	 * Set the combo width to best fit the text
	 */
	private static void setComboWidth(@NonNull Combo combo, String @Nullable [] items)
	{
        // The width is the widest item's text extent, clamped to the range from the minimum width
        // to 200. On native Windows the minimum is 60, so a 250 px item gives min(200, max(60,
        // 250)) = 200, and the loop stops early because 200 cannot grow.
        final boolean isNativeWindows = OSDetect.isWindows() && !Rap.isActive();
        final int minWidth = isNativeWindows ? 60 : 120;
		final int maxWidth = 200;
		int width = minWidth;
		GC gc = new GC(combo.getDisplay());
		try
		{
			if (items != null) 
			{
				for (String item : items)
				{
					// String.valueOf turns a null item into "null" instead of failing.
					int w = Math.max(minWidth, gc.stringExtent(String.valueOf(item)).x);
					w = Math.min(maxWidth, w);
					if (w > width)
					{
						width = w;
					}
					if (width >= maxWidth)
					{
						break;
					}
				}
			}
		}
		finally
		{
			gc.dispose();
		}
		// The hint and the minimum size are both set, so the grid layout neither shrinks the combo
		// below the width nor widens it by default.
		GridDataFactory.swtDefaults().hint(width, SWT.DEFAULT).minSize(width, SWT.DEFAULT).applyTo(combo);
        Objects.requireNonNull(combo.getParent()).layout();
	}


	/**
	 * "Fills out" the newly created tree viewer with data.
	 */
	private void setInput()
	{
		//First update the peripherials combo:
		String [] actualItems = comboPeripherals.getItems();
		// The combo is rebuilt only when its items differ from the provider's peripheral list and
		// the list is not empty. ALL_PERIPHERALS is put in front of the provider's names.
		String[] dataProviderItems = dataProvider.getPeripherals().toArray(new String[0]);

		if(!Arrays.equals(actualItems, dataProviderItems))
		{
			if(dataProviderItems.length >= 1)
			{
				String comboSelectionText = UtilsText.safeString(comboPeripherals.getText());
				String[] newItems = Stream.concat(Arrays.stream(new String[]{ALL_PERIPHERALS}), Arrays.stream(dataProviderItems)).toArray(String[]::new);
				comboPeripherals.setItems(newItems);
				// Keeps the user's selection across rebuilds: if the old text is no longer
				// present, indexOf returns -1 and max turns it into 0, the "all" entry.
				int comboSelection = comboPeripherals.indexOf(comboSelectionText);
				comboSelection = Math.max(comboSelection,0);
				comboPeripherals.select(comboSelection);
				setComboWidth(comboPeripherals, newItems);
			}
		}

		//Set Registers data:
		Collection<IRegister> registers = null;
		// The input collection is reused when one exists, so the viewer keeps the same input
		// object; it is cleared and refilled in place, and refresh then shows the change.
		Object currentInput = viewer.getInput();
		if(currentInput instanceof Collection)
		{
			@SuppressWarnings("unchecked")
     		Collection<IRegister> oldRegisters = (Collection<IRegister>) currentInput;
			registers = oldRegisters;
		}
		else
		{
			registers = new ArrayList<>();
			viewer.setInput(registers);
		}
		// Clearing first means a provider returning nothing, or no cores at all, leaves an empty
		// tree rather than stale registers.
		registers.clear();
		ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		Collection<@NonNull ProcessorCore> cores = sharedConfiguration.getCommonConfig().getCores();
		if(!cores.isEmpty())
		{
			ProcessorCore selCore = sharedConfiguration.getCommonConfig().getSelectedCore();
			// With no core selected, the first configured core is used, so registers are still
			// shown.
			if (selCore == null)
			{
				selCore = CollectionsUtils.first(cores);
			}
			registers.addAll(dataProvider.getRegisters(selCore));
		}
		// The refresh is needed because the input object did not change identity, only its
		// contents.
		viewer.refresh();
	}

	/**
	 * Creates the registers columns in the tree viewer.
	 */
	@SuppressWarnings("null") //there is no way to avoid all calls on null parameters
	private void createColumns()
	{

		// Shared base for all four columns: configured registers and groups are drawn black,
		// others dark gray, and registers flagged as changed since the previous state get the
		// highlight background.
		class RegistersColumnLabelProvider extends ColumnLabelProvider
		{
			@Override
			public Color getForeground(@Nullable Object element)
			{
				Display display = Display.getCurrent();
				if(display == null)
				{
					return null;
				}

				if ((element instanceof IRegister && ((IRegister)element).isConfigured()) || element instanceof IRegistersGroup)
				{
					return display.getSystemColor(SWT.COLOR_BLACK);
				}
				return display.getSystemColor(SWT.COLOR_DARK_GRAY);
			}

			@Override
			public Color getBackground(@Nullable Object element)
			{
				Display display = Display.getCurrent();
				if(display != null && element instanceof IRegister && ((IRegister)element).isChangedFromPreviousState())
				{
					return ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.HIGHTLIGHT_CHANGE_BG);
				}
				return super.getBackground(element);
			}
		}

		// Existing columns are disposed first, so calling this again does not add duplicates.
		for (TreeColumn column: viewer.getTree().getColumns())
		{
			column.dispose();
		}
		// ColumnRegName
		TreeViewerColumn columnNames = new TreeViewerColumn(viewer, SWT.NONE);
		final int colId = 0;
		setWidthRegisterWidthListener(columnNames, colId, DEFAULT_COLUMN_NAME_WIDTH);
		columnNames.getColumn().setMoveable(true);
		columnNames.getColumn().setText(Messages.get().RegistersView_ColumnRegName);
		columnNames.setLabelProvider(new RegistersColumnLabelProvider()
		{
			@Override
			public String getToolTipText(@Nullable Object element)
			{
				if (element instanceof IRegister)
				{
					IRegister reg = (IRegister)element;
					StringBuilder tooltip = new StringBuilder();
					tooltip.append(reg.getName());
					if (!UtilsText.isEmpty(reg.getDescription()))
					{
						tooltip.append(": ");
						tooltip.append(UtilsText.safeString(reg.getDescription()));
					}
					// The tooltip is HTML because HTML tooltips are enabled for the viewer. For a
					// register with address 4096 it ends with a line break followed by the address
					// prefix and "1000".
					BigInteger addr = reg.getAddr();
					if (addr != null)
					{
						if (tooltip.length() > 0)
						{
							tooltip.append("<br/>");
						}
						tooltip.append(Messages.get().RegistersTable_Adress0x + addr.toString(16));
					}
					return tooltip.toString();
				}
				else
				{
					return null;
				}
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			@NonNull
			public String getText(@Nullable Object element)
			{
				if (element instanceof IRegister)
				{
					return ((IRegister)element).getName();
				}
				else if (element instanceof IRegistersGroup)
				{
					return ((IRegistersGroup)element).getName();
				}
				return "";
			};
		});

		// ColumnSetValue
		TreeViewerColumn columnInit = new TreeViewerColumn(viewer, SWT.NONE);
		int colId2 = 1;
		setWidthRegisterWidthListener(columnInit, colId2, DEFAULT_COLUMN_WIDTH);
		columnInit.getColumn().setMoveable(true);
		columnInit.getColumn().setText(Messages.get().RegistersView_ColumnSetValue);
		columnInit.setLabelProvider(new RegistersColumnLabelProvider()
		{
			@NonNull
			@Override
			public String getText(@Nullable Object element)
			{
				if (element instanceof IRegister)
				{
					IRegister reg = (IRegister)element;
					return reg.getSetValue();
				}
				return "";
			}

			@Override
			public String getToolTipText(@Nullable Object element)
			{
				if(element instanceof IRegister)
				{
					String description = ((IRegister)element).getBitFieldAndValueDescription();
					if(UtilsText.isEmpty(description))
					{
						return null;
					}
					else if(description.contains("?"))
					{
						// Builds "(? - text)", where text is the undefined-reset-value message; it
						// is added whenever the description contains a "?".
						description = description + "<br/>" + MessageFormat.format("{0}{1} - {2}{3}", "(", "?", Messages.get().RegistersTable_UndefinedResetValue, ")") ;
					}
					return description;
				}
				else
				{
					return null;
				}
			}

		});

		// ColumnResetValue
		TreeViewerColumn columnAfterReset = new TreeViewerColumn(viewer, SWT.NONE);
		int colId3 = 2;
		setWidthRegisterWidthListener(columnAfterReset, colId3, DEFAULT_COLUMN_WIDTH);
		columnAfterReset.getColumn().setMoveable(true);
		columnAfterReset.getColumn().setText(Messages.get().RegistersView_ColumnResetValue);
		columnAfterReset.setLabelProvider(new RegistersColumnLabelProvider()
		{
			@Override
			public String getToolTipText(@Nullable Object element)
			{
				if(element instanceof IRegister)
				{
					String description = ((IRegister)element).getResetDescription();
					if(UtilsText.isEmpty(description))
					{
						return null;
					}
					return description;
				}
				else
				{
					return null;
				}

			}

			@Override
			@NonNull
			public String getText(@Nullable Object element)
			{
				if (element instanceof IRegister)
				{
					IRegister reg = (IRegister)element;
					return reg.getResetValue();
				}
				return "";
			}

		});

		// ColumnValueDescription
		TreeViewerColumn columnDescription = new TreeViewerColumn(viewer, SWT.NONE);
		int colId4 = 3;
		setWidthRegisterWidthListener(columnDescription, colId4, DEFAULT_COLUMN_DESCRIPTION_WIDTH);
		columnDescription.getColumn().setMoveable(true);
		columnDescription.getColumn().setText(Messages.get().RegistersView_ColumnValueDescription);
		columnDescription.setLabelProvider(new RegistersColumnLabelProvider()
		{
			@Override
			public String getToolTipText(@Nullable Object element)
			{
				if(element instanceof IRegister)
				{
					String description = ((IRegister)element).getBitFieldAndValueDescription();
					if(UtilsText.isEmpty(description))
					{
						return null;
					}
					return description;
				}
				else
				{
					return null;
				}
			}

			@Override
			@NonNull
			public String getText(@Nullable Object element)
			{
				if (element instanceof IRegister)
				{
					IRegister reg = (IRegister)element;
					// Only elements that have a parent register show a value description;
					// top-level registers and groups show an empty cell.
					if (reg.getParentRegister() != null)
					{
						return UtilsText.safeString(reg.getValueDescription());
					}
				}
				return "";
			}

		});
	}

	/**
	 * Applies the stored width for this column, or the given default if none is stored. It then
	 * saves the width again on every resize, so the last width the user set is restored next time.
	 */
	private void setWidthRegisterWidthListener(@NonNull TreeViewerColumn columnViewer, final int colId, final int colDefWidth)
	{
		final TreeColumn column = columnViewer.getColumn();
		column.setWidth(storageHelper.loadInt(WIDTHS_ID + colId, colDefWidth));
		column.addListener(SWT.Resize, new Listener()
		{

			@Override
			public void handleEvent(Event event)
			{
				storageHelper.saveInt(WIDTHS_ID + colId, column.getWidth());
			}
		});
	}

	/**
	 * @return the export wizard specified in the RegistersView's creation element, null if there is none, or it could not be
	 * created.
	 */
	public @Nullable
	WizardDialog getExportWizardDialog()
	{
		// Creates the export wizard from the view's configuration element and wraps it in a dialog
		// titled with the wizard's window title, without opening it. Any failure gives null.
		IConfigurationElement elem = view.getConfigElement();
		if (elem != null)
		{
			try
			{
				Object extension = elem.createExecutableExtension(EXPORT_WIZARD);
				IExportWizard wizard = (IExportWizard)extension ;
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				WizardDialog wd = new WizardDialog(Objects.requireNonNull(Display.getCurrent()).getActiveShell(), wizard);
				wd.setTitle(wizard.getWindowTitle());
				return wd;				
			}
			catch (NullPointerException | ClassCastException e)
			{
			    // A missing display or a class that is not an IExportWizard is logged as severe,
			    // while a CoreException from creating the extension is logged only at fine level.
			    LOGGER.log(Level.SEVERE, "Cannot create export wizard.", e);
				return null;
			}
			catch (CoreException ex)
			{
			    LOGGER.log(Level.FINE, "Cannot create export wizard.", ex);
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public void registersChanged()
	{
		if(!comboPeripherals.isDisposed())
		{
			checkRegisterImportExportState();
			setInput();
		}
	}

	/**
	 * Shows the buttons for import registers and export registers if the export wizard can be created,
	 * hides them otherwise.
	 */
	private void checkRegisterImportExportState()
	{
		// Builds the export dialog just to test whether it can be made. Import is shown or hidden
		// along with export, although the import wizard does not depend on it.
		boolean supported = getExportWizardDialog() != null;
		importRegistersButton.setVisible(supported);
		exportRegistersButton.setVisible(supported);
	}
	
	/**
	 * Disposes contents and does any required clean up.
	 * Call this method before the panel is disposed.
	 */
	public void dispose()
	{
		// Clears the shared input collection in place; the viewer still holds it as input.
		Object currentInput = viewer.getInput();
		if(currentInput instanceof Collection)
		{
			Collection<?> input = (Collection<?>) currentInput;
			input.clear();
		}
	}
	
	/**
	 * Resets all of the filters used with this table.
	 */
	public void resetFilters() {
	    // Reset selected register
	    final Combo comboPeriphs = comboPeripherals;
	    if (comboPeriphs != null) {
	        if (comboPeriphs.getItemCount() > 0) {
	            // Index 0 is the ALL_PERIPHERALS entry once setInput has filled the combo.
	            comboPeriphs.select(0);
	        }
	    }

	    // Reset "only changed" filter
        final Button showChangedValueCheckboxLoc = showChangedValueCheckbox;
        if (showChangedValueCheckboxLoc != null) {
            showChangedValueCheckboxLoc.setSelection(false);
        }

        // Reset text filter
        final Text filterTextLoc = filterText;
        if (filterTextLoc != null) {
            filterTextLoc.setText("");
        }
        
        // Refresh UI
        final TreeViewer viewerLoc = viewer;
        // Programmatic changes to the combo and checkbox do not fire their selection listeners, so
        // one refresh here re-applies all the reset filters.
        if (viewerLoc != null && !viewer.getTree().isDisposed()) {
            viewerLoc.getTree().setRedraw(false);
            viewerLoc.refresh();
            viewerLoc.getTree().setRedraw(true);
        }
	}
}
