/*
 * Preference page that edits the modular installer's update settings: the update-check switch, the
 * start-up or delayed schedule with its recurrence, the https overlap option, an optional timeout
 * and a table of software sites. createContents builds every widget and then loads stored values
 * through setPropertiesToUI, which ends by calling pageChangedEventCall to set which controls are
 * enabled. Site additions, edits and renames only change the in-memory input set. performOk writes
 * every value, including the sites joined into one string, saves the store and then asks the popup
 * scheduler to reload. validatePage enables Apply and the page's valid state based on the timeout
 * field.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.preferences;

import com.ralvelor.s32ds.rcp.modular.Repository;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIPopupSchluderInstance;
import com.ralvelor.s32ds.rcp.modular.installer.ui.RepositoryElementComparator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs.AddDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs.BaseRepositoryDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.repo.RepositoryElementCellLableProvider;
import com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.repo.RepositoryElementContentProvider;
import com.ralvelor.s32ds.rcp.modular.internal.core.ModularUtils;
import com.ralvelor.s32ds.rcp.modular.internal.core.RepositoryUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.Preferences;

public class ModularUpdatesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Upper bound for the timeout value. validatePage handles a larger number the same way as text
	 * that cannot be parsed.
	 */
	private static final int TIMEOUT_LIMIT = 86400;

	public static final String PREF_PAGE_ID = "com.ralvelor.s32ds.rcp.modular.installer.ui.preferences.page.modular.updates"; //$NON-NLS-1$

	/**
	 * One filter entry holding two patterns separated by ';', so the multi-add file dialog lists
	 * jar and zip files together.
	 */
	public static final String[] EXTENSIONS = new String[] { "*.jar;*.zip" }; //$NON-NLS-1$

	/**
	 * Check boxes and radio buttons read and written by setPropertiesToUI and performOk.
	 * showDuplicatePacksWithDiffIds is stored inverted: a checked box saves false under its key.
	 */
	private Button enabledCheck,
				   showOnStartUp,
				   showUnsuitablePacksDialod,
				   onStartUpRadioButton,
				   onDelayScheduleRadioButton,
				   useHttpsProtocolButton,
				   useTimeoutButton,
				   showDuplicatePacksWithDiffIds;
	/**
	 * Timeout field. Its verify listener accepts digits only, and it is enabled only while
	 * useTimeoutButton is checked.
	 */
	private Text timeoutInput;
	/**
	 * Read-only combo filled from DELAY_RECURRENCE. Its text is set from FUZZY_RECURRENCE and is
	 * saved as plain text under "p-delay-recurrence".
	 */
	private CCombo delayRecurrenceCombo;
	private Group scheduleGroup,
				  protocolGroup,
				  timeoutGroup;
	
	/**
	 * Runs validatePage on every edit of the timeout field. It must be assigned before
	 * createTimeout runs, because createPortInput attaches it to the field.
	 */
	private ModifyListener modifyListener;

	private Button runInBackgroundUsersJob;
	private TableViewer tableViewer;
	/**
	 * Column indexes of the site table. COL_LOCATION is the column that the per-column TableItem
	 * comparator reads.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_LOCATION = 1;
	public static final int DEFAULT_COLUMN_WIDTH = 40;
	public static final int DEFAULT_PRIMARY_COLUMN_WIDTH = 60;
	
	/**
	 * Shared with tableViewer as its sorter. Its key is the index of the sorted column, and
	 * columnSelected changes the key and the direction.
	 */
	RepositoryElementComparator comparator;
	private Button addButton;
	private Button multiAddButton;
	private Button removeButton;
	private Button editButton;
	/**
	 * Working set of repositories shown in the table. Set equality decides duplicates, and changes
	 * are persisted only by performOk.
	 */
	private HashSet<Repository> input;


	/**
	 * Nothing to prepare here; all widgets and values are set up in createContents.
	 */
	@Override
	public void init(IWorkbench workbench) {

	}

	/**
	 * The five check boxes are created first so they appear at the top, and their labels are set
	 * later. The table must exist before initModularUpdatesPreferencePage runs, because
	 * pageChangedEventCall sets the table input and touches every group.
	 */
	protected Control createContents(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ralvelor.s32ds.rcp.modular.installer.ui.MI_Preferences_context"); //$NON-NLS-1$
		final Composite container = new Composite(parent, SWT.FILL);
		final GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);
		modifyListener = e -> validatePage();
		this.showOnStartUp = new Button(container, SWT.CHECK);
		this.runInBackgroundUsersJob = new Button(container, SWT.CHECK);
		this.enabledCheck = new Button(container, SWT.CHECK);
		this.showUnsuitablePacksDialod = new Button(container, SWT.CHECK);
		this.showDuplicatePacksWithDiffIds = new Button(container, SWT.CHECK);
		createEmptyLine(container, 1);
		createUpdate(container);
		createEmptyLine(container, 1);
		createProtocolChooser(container);
		createEmptyLine(container, 1);
		createTimeout(container);
		showOnStartUp.setText(MIMessages.ModularInstaller_ShowOnStartUp);
		runInBackgroundUsersJob.setText(MIMessages.ModularInstaller_Run_the_reading_of_update_sites_in_background);
		showUnsuitablePacksDialod.setText(MIMessages.ModularInstaller_PreferencePageShowUnsuitablePacksDialod);
		showDuplicatePacksWithDiffIds.setText(MIMessages.ModularInstaller_PreferencePageDontPopUpPackagesWithTheSameNameButDifferentIds);
		enabledCheck.setText(MIMessages.ModularInstaller_PreferencePageFindUpdates);
		createTable(container);
		
		initModularUpdatesPreferencePage();
		
		this.enabledCheck.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageChangedEventCall();
			}
		});
		// Sets the input again after loading, so the viewer shows the set that setPropertiesToUI
		// just refilled.
		tableViewer.setInput(getInput());
		Dialog.applyDialogFont(container);
		return container;
	}
	
	/**
	 * Create table with repositories
	 */
	private void createTable(Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText(MIMessages.ModularInstaller_SoftwareSites);
		Composite composite = new Composite(container, SWT.FILL);
		composite.setData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Composite compoziteForTable = new Composite(composite, SWT.FILL);
		compoziteForTable.setData(new GridData(SWT.FILL, SWT.FILL, true, true));
		compoziteForTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// MULTI allows several rows to be selected so they can be removed together.
		tableViewer = new TableViewer(compoziteForTable, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.MULTI);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableViewer.getTable().setLayoutData(data);
		// Edit is enabled only for exactly one selected row; Remove is enabled for one or more.
		tableViewer.getTable().addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				editButton.setEnabled(tableViewer.getTable().getSelectionCount() == 1);
				removeButton.setEnabled(tableViewer.getTable().getSelectionCount() > 0);
			}
		});
		// Starts sorting on column 0, the name column, which matches the sort indicator set in
		// setTableColumns.
		comparator = new RepositoryElementComparator(0);
		tableViewer.setComparator(comparator);
		tableViewer.setContentProvider(new RepositoryElementContentProvider());
		tableViewer.setLabelProvider(new RepositoryElementCellLableProvider());
		tableViewer.setCellEditors(new CellEditor[] { new TextCellEditor(tableViewer.getTable()) });
		setTableColumns(compoziteForTable);
		Composite verticalButtonBar = createVerticalButtonBar(composite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).applyTo(verticalButtonBar);
	}

	/**
	 * Creates the set lazily and returns the same instance every time, so the viewer input and
	 * every edit share one collection; it never returns null.
	 */
	private HashSet<Repository> getInput() {
		if (input == null)
			input = new HashSet<Repository>();
		return input;
	}
	
	/**
	 * Create vertical buttons list
	 */
	private Composite createVerticalButtonBar(Composite parent) {
		GridLayout gridLayout = new GridLayout();
		Composite composite = new Composite(parent, SWT.NONE);
		// Must run before the DLU conversions below and in createVerticalButton, because those
		// conversions use the font metrics it records.
		initializeDialogUnits(composite);
		int numColumns = 1;
		int marginWidth = 5;
		int marginHeight = 0;
		gridLayout.numColumns = numColumns;
		gridLayout.marginWidth = marginWidth;
		gridLayout.marginHeight = marginHeight;
		gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		gridLayout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		composite.setLayout(gridLayout);
		createVerticalButtons(composite);
		return composite;
	}

	/**
	 * Create vertical buttons to be added to composite
	 */
	private void createVerticalButtons(Composite parent) {
		addButton = createVerticalButton(parent, MIMessages.ModularInstaller_Add, false);
		addButton.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				// The dialog calls storedRepo with the entered location and name. The location is
				// first resolved in a cancellable progress dialog, and a status that is not OK
				// stops the add. An existing entry with the same location is renamed only after
				// the user confirms; otherwise a new repository is added.
				AddDialog dialog = new AddDialog(getShell()) {
					@Override
					protected void storedRepo(final URI addedLocation, final String name) {
						try {
							ProgressMonitorDialog progress = new ProgressMonitorDialog(getShell());
							ResolveRunnableProgress resolveTask = new ResolveRunnableProgress(addedLocation);
							// fork=true runs the resolve task off the UI thread, and
							// cancelable=true lets the user stop it. Either failure ends up in the
							// catch below.
							progress.run(true, true, resolveTask);
							IStatus status = resolveTask.getStatus();
							if (!status.isOK()) {
								ErrorDialog.openError(getShell(), MIMessages.ModularInstaller_TitleUnresolvedHost, MIMessages.ModularInstaller_LabelUnresolvedHost, status);
								return;
							}
						} catch (InvocationTargetException | InterruptedException e) {
							IStatus error = ModularInstallerUIActivator.getInstance().createError(e.getMessage());
							ModularInstallerUIActivator.getInstance().log(error);
							ErrorDialog.openError(getShell(), MIMessages.ModularInstaller_TitleInternalError, e.getMessage(), error);
							return;
						}
						// Duplicates are detected by location only; a different name at the same
						// location counts as the same site.
						Optional<Repository> similarRepoOpt = ModularUpdatesPreferencePage.this.getInput().stream()
								.filter(repo -> repo.getLocation().equals(addedLocation))
								.findAny();
						if (similarRepoOpt.isPresent()) {
							Repository newRepo = similarRepoOpt.get();
							if (MessageDialog.openConfirm(getShell(), 
														  MIMessages.ModularInstaller_TitleConfirmRenameRepo, 
														  MIMessages.ModularInstaller_TitleConfirmRenameRepoLabel)) {
								// The entry is taken out of the set before its name changes and
								// added back afterwards. This keeps the HashSet consistent if
								// Repository's hash depends on the name.
								ModularUpdatesPreferencePage.this.getInput().remove(newRepo);
								newRepo.setName(name);
								ModularUpdatesPreferencePage.this.getInput().add(newRepo);
								tableViewer.refresh();	
							}
						} else {
							Repository newRepo = MIPackAgregatorRegistry.getINSTANCE().createRepository(name, addedLocation);
							ModularUpdatesPreferencePage.this.getInput().add(newRepo);
							tableViewer.refresh();
						}						
					}
				};
				dialog.setTitle(MIMessages.ModularInstaller_AddSiteOperationLabel);
				dialog.open();
			}
		});
		multiAddButton = createVerticalButton(parent, MIMessages.ModularInstaller_AddMultiArh, false);
		multiAddButton.setToolTipText(MIMessages.ModularInstaller_AddMultiArhToolTip);
		multiAddButton.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				// Adds each chosen jar or zip file as a local site without resolving it. The name
				// is the file name up to its last dot, for example "sdk.pack.zip" gives "sdk.pack"
				// and "readme" stays "readme". Duplicates collapse only if set equality treats the
				// two entries as equal.
				FileDialog dialog = new FileDialog(getShell(), SWT.MULTI | SWT.APPLICATION_MODAL);
				dialog.setText(MIMessages.ModularInstaller_RepositoryFile);
				dialog.setFilterExtensions(EXTENSIONS);
				dialog.open();
				String[] fileNames = dialog.getFileNames();
				String filterPath = dialog.getFilterPath();
				for (String fileName : fileNames) {
					if (fileName != null) {
						String makeLocalURIString = RepositoryUtils.makeLocalURIString(filterPath + File.separatorChar + fileName);
						URI locationFromString = RepositoryUtils.locationFromString(makeLocalURIString.trim());
						int dotIndex = fileName.lastIndexOf('.');
						Repository repo = MIPackAgregatorRegistry.getINSTANCE().createRepository(dotIndex < 0 ? fileName : fileName.substring(0, dotIndex), locationFromString);
						ModularUpdatesPreferencePage.this.getInput().add(repo);
						tableViewer.refresh();
					}
				}
			}
		});
		editButton = createVerticalButton(parent, MIMessages.ModularInstaller_Edit, false);
		editButton.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				// Both buttons stay disabled until the next table selection event, because the
				// edited element is replaced by a new object.
				changeRepositoryProperties();
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		});
		editButton.setEnabled(false);
		removeButton = createVerticalButton(parent, MIMessages.ModularInstaller_Remove, false);
		removeButton.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				removeRepositories();
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		});
		removeButton.setEnabled(false);
	}
	
	/**
	 * Shows a message naming the location when one site is selected, and a general message
	 * otherwise. Once the user confirms, ModularUtils.removeRepository is called for each site
	 * right away, before OK or Apply. The input set change itself is saved only by performOk.
	 */
	private void removeRepositories() {
		final Repository[] selections = getSelectedElements();
		if (selections.length > 0) {
			String message = MIMessages.ModularInstaller_RemoveConfirmMessage;
			if (selections.length == 1) {
				message = NLS.bind(MIMessages.ModularInstaller_RemoveConfirmSingleMessage, URIUtil.toUnencodedString(selections[0].getLocation()));
			}
			final IProvisioningAgent provisioningAgent = ModularInstallerUIActivator.getInstance().getProvisionUI().getSession().getProvisioningAgent();
			if (MessageDialog.openQuestion(getShell(), MIMessages.ModularInstaller_RemoveConfirmTitle, message)) {
				for (Repository repository : selections) {
					ModularUtils.removeRepository(repository.getLocation(), provisioningAgent);
				}
				HashSet<Repository> set = getInput();
				set.removeAll(Arrays.asList(selections));
				tableViewer.refresh();
			}
		}
	}
	
	/**
	 * Edit name and location of the selected repository
	 */
	@SuppressWarnings("restriction")
	private void changeRepositoryProperties() {
		// Works only with exactly one selected row; any other selection count leaves the table
		// unchanged.
		final Repository[] selectedElements = getSelectedElements();
		if (selectedElements.length != 1) {
			return;
		}
		BaseRepositoryDialog dialog = new BaseRepositoryDialog(getShell()) {
			@Override
			protected String getInitialLocationText() {
				return URIUtil.toUnencodedString(selectedElements[0].getLocation());
			}

			@Override
			protected String getNameText() {
				return selectedElements[0].getName();
			}

			@Override
			protected URI getOriginalLocation() {
				return selectedElements[0].getLocation();
			}
		};
		int retCode = dialog.open();
		// Cancel, or a dialog that produced no location, leaves the table unchanged.
		if (retCode != IDialogConstants.OK_ID || dialog.getLocation() == null) {
			return;
		}
		// Replaces the selected entry with a new Repository built from the dialog's name and
		// location instead of changing the existing object.
		getInput().remove(selectedElements[0]);
		Repository createRepository = MIPackAgregatorRegistry.getINSTANCE().createRepository(dialog.getName(), dialog.getLocation());
		getInput().add(createRepository);
		tableViewer.refresh();
	}
	
	/**
	 * Returns the selected repositories
	 */
	private Repository[] getSelectedElements() {
		// Keeps only Repository elements of the selection and drops any other objects.
		Object[] objects = ((IStructuredSelection) tableViewer.getSelection()).toArray();
		final ArrayList<Repository> list = new ArrayList<>(objects.length);
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] instanceof Repository) {
				list.add((Repository) objects[i]);
			}
		}
		return list.toArray(new Repository[list.size()]);
	}

	/**
	 * Create a new vertical button and add it to parent.
	 * 
	 * @param label
	 *        the label of the button
	 * @param defaultButton
	 *        is this button the default button
	 * @return Button
	 */
	private Button createVerticalButton(Composite parent, String label, boolean defaultButton) {
		Button button = new Button(parent, SWT.PUSH);
		// The natural size is measured before the label is set. The width becomes the larger of
		// that size and 61+10=71 horizontal dialog units converted to pixels.
		Point minButtonSize = button.computeSize(-1, -1, true);
		int extraWidthHint = 10;
		int buttonWidthHintInDialogUnits = 61;
		int widthHint = convertHorizontalDLUsToPixels(buttonWidthHintInDialogUnits + extraWidthHint);
		GridData buttonData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		buttonData.widthHint = Math.max(widthHint, minButtonSize.x);
		button.setLayoutData(buttonData);
		button.setText(label);
		buttonData.horizontalAlignment = GridData.FILL;
		button.setToolTipText(label);
		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(button);
			}
		}
		return button;
	}

	/**
	 * Both columns are created before TableColumnLayout is put on the wrapper composite. Their
	 * widths are split 30/70, using each column's initial width as the minimum. The sort indicator
	 * starts on the name column, ascending.
	 */
	private void setTableColumns(Composite composite) {
		tableViewer.getTable().setHeaderVisible(true);
		tableViewer.getTable().setLinesVisible(true);
		String[] columnNames = { MIMessages.ModularInstaller_NameColumnTitle, MIMessages.ModularInstaller_LocationColumnTitle };
		TableViewerColumn tableViewerColumn0 = createColumn(0, columnNames);
		TableViewerColumn tableViewerColumn1 = createColumn(1, columnNames);
		int stylesheetWidth = tableViewerColumn0.getColumn().getWidth();
		int conceptWidth = tableViewerColumn1.getColumn().getWidth();
		TableColumnLayout tableLayout = new TableColumnLayout();
		composite.setLayout(tableLayout);
		tableLayout.setColumnData(tableViewerColumn0.getColumn(), new ColumnWeightData(30, stylesheetWidth));
		tableLayout.setColumnData(tableViewerColumn1.getColumn(), new ColumnWeightData(70, conceptWidth));
		tableViewer.getTable().setSortColumn(tableViewerColumn0.getColumn());
		tableViewer.getTable().setSortDirection(SWT.UP);
	}
	
	/**
	 * Each column has its own label provider. Clicking the header, by normal or default selection,
	 * passes the column to columnSelected.
	 */
	private TableViewerColumn createColumn(final int columNumber, String[] columnNames) {
		TableViewerColumn tableViewerColumn1 = new TableViewerColumn(tableViewer, SWT.NONE);
		tableViewerColumn1.getColumn().setText(columnNames[columNumber]);
		tableViewerColumn1.getColumn().setResizable(true);
		tableViewerColumn1.setLabelProvider(new RepositoryElementCellLableProvider());
		tableViewerColumn1.getColumn().setData(new Comparator<TableItem>() {
			@Override
			public int compare(TableItem t1, TableItem t2) {
				return t1.getText(COL_LOCATION).compareTo(t2.getText(COL_LOCATION));
			}
		});
		tableViewerColumn1.getColumn().addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				columnSelected((TableColumn) e.widget);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				columnSelected((TableColumn) e.widget);
			}
		});
		return tableViewerColumn1;
	}
	
	/**
	 * Finds the clicked column's index. A new column becomes the key and sorts ascending; clicking
	 * the current key column toggles the direction, so clicking name while it is ascending makes
	 * it descending. The refresh then re-sorts the rows.
	 */
	private void columnSelected(TableColumn tc) {
		TableColumn[] cols = tableViewer.getTable().getColumns();
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] == tc) {
				if (i != comparator.getKey()) {
					comparator.setKey(i);
					tableViewer.getTable().setSortColumn(tc);
					comparator.sortAscendingOrder();
					tableViewer.getTable().setSortDirection(SWT.UP);
				} else {
					if (comparator.isAscendingOrder()) {
						tableViewer.getTable().setSortDirection(SWT.DOWN);
						comparator.sortDescendingOrder();
					} else {
						tableViewer.getTable().setSortDirection(SWT.UP);
						comparator.sortAscendingOrder();
					}
				}
				tableViewer.refresh();
				break;
			}
		}
	}

	/**
	 * Three-column group in which each radio button and the combo span all three columns, so each
	 * sits on its own row. The combo is indented 30 pixels and is 200 pixels wide.
	 */
	private void createUpdate(Composite container) {
		GridData gdData = new GridData(GridData.FILL_HORIZONTAL);
		scheduleGroup = new Group(container, SWT.NONE);
		scheduleGroup.setText(MIMessages.ModularInstaller_UpdateSchedule);
		GridLayout layout = new GridLayout();
		int numColums = 3;
		layout.numColumns = numColums;
		scheduleGroup.setLayout(layout);
		scheduleGroup.setLayoutData(gdData);
		// The group's own GridData is passed here, but onStartUpRadioButton replaces it with a
		// fresh object, so the group's layout data is not changed.
		onStartUpRadioButton(gdData);
		gdData = new GridData();
		onDelayScheduleRadioButton(gdData);
		delayRecurrenceCombo = new CCombo(scheduleGroup, SWT.READ_ONLY);
		delayRecurrenceCombo.setItems(MIMessages.DELAY_RECURRENCE);
		gdData = new GridData();
		int widthHint = 200;
		gdData.widthHint = widthHint;
		int horizontalIndent = 30;
		gdData.horizontalIndent = horizontalIndent;
		int horizontalSpan = 3;
		gdData.horizontalSpan = horizontalSpan;
		delayRecurrenceCombo.setLayoutData(gdData);
	}

	private void createTimeout(Composite container) {
		GridData gdData;
		gdData = new GridData(771);
		timeoutGroup = new Group(container, SWT.FILL);
		timeoutGroup.setText(MIMessages.ModularInstaller_PreferencePageTimeout);

		GridLayout layout = new GridLayout();
		int numColums = 6;
		layout.numColumns = numColums;
		timeoutGroup.setLayout(layout);
		timeoutGroup.setLayoutData(gdData);

		// The check box fills three of the six columns, and the label and text field follow on the
		// same row.
		useTimeoutButton = new Button(timeoutGroup, SWT.CHECK);
		useTimeoutButton.setText(MIMessages.ModularInstaller_PreferencePageTimeoutButtonText);

		gdData = new GridData();
		gdData.horizontalSpan = 3;
		useTimeoutButton.setLayoutData(gdData);

		Label timeoutInputLabel = new Label(timeoutGroup, SWT.NONE);
		timeoutInputLabel.setText(MIMessages.ModularInstaller_PreferencePageTimeoutValueText);

		timeoutInput = createPortInput(timeoutGroup, useTimeoutButton);
	}

	/**
	 * Builds the timeout field with an error decoration that starts hidden. The verify listener
	 * rejects any insertion containing a non-digit, so pasting "12a" inserts nothing. A deletion
	 * has empty text, passes and hides the decoration. Leaving the field empty pulls focus back
	 * and shows the decoration.
	 */
	private Text createPortInput(Composite container, Button button) {		
		GridData portInputGridData = new GridData();
		portInputGridData.widthHint  = 100;
		final Text portInput = new Text(container, SWT.BORDER | SWT.SINGLE);
		portInput.setLayoutData(portInputGridData);
		
		FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
		Image img = fieldDecoration.getImage();
		
		final ControlDecoration txtDecorator = new ControlDecoration(portInput, SWT.RIGHT | SWT.TOP);
		txtDecorator.setImage(img);
		txtDecorator.setDescriptionText(MIMessages.ModularInstaller_PreferencePageTimeoutValueText);
		txtDecorator.hide();

		portInput.addModifyListener(modifyListener);
		// accept digits only
		portInput.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars .length, chars , 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						e.doit = false;
						return;
					}
				}
				txtDecorator.hide();
			}
		});
		portInput.addFocusListener(new FocusListener() {
			
			@Override
			public void focusLost(FocusEvent e) {
				if (e.widget instanceof Text) {
					Text text = (Text) e.widget;
					if(text.getText().isEmpty()) {
						text.setFocus();
						txtDecorator.show();
					}
				}
			}
			
			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		// Checking the box enables the field and sends a synthetic FocusOut, so an empty field at
		// once regains focus and shows the error. Unchecking hides the decoration. Either way the
		// page is validated again.
		button.addListener(SWT.Selection, event -> {
			boolean selection = button.getSelection();
			portInput.setEnabled(selection);
			if(!selection) {
				txtDecorator.hide();
			} else {
				portInput.notifyListeners(SWT.FocusOut, event);
			}
			validatePage();
		});

		return portInput;
	}
	
	private void createProtocolChooser(Composite container) {
		GridData gdData;
		gdData = new GridData(771);
		protocolGroup = new Group(container, SWT.FILL);
		protocolGroup.setText(MIMessages.ModularInstaller_PreferencePageOverlapHttp);
		GridLayout layout = new GridLayout();
		int numColums = 3;
		layout.numColumns = numColums;
		protocolGroup.setLayout(layout);
		protocolGroup.setLayoutData(gdData);
		createChooser(protocolGroup, gdData);
	}
	
	/**
	 * The GridData parameter is replaced, so the caller's object is never changed.
	 */
	private void createChooser(Group protocolGroup, GridData gd) {
		useHttpsProtocolButton = new Button(protocolGroup, SWT.CHECK);
		useHttpsProtocolButton.setText(MIMessages.ModularInstaller_PreferencePageOverlapHttpButtonText);
		gd = new GridData();
		gd.horizontalSpan = 3;
		useHttpsProtocolButton.setLayoutData(gd);
	}

	/**
	 * Uses the caller's fresh GridData directly, spanning all three schedule columns. Selecting
	 * this radio button refreshes which controls are enabled.
	 */
	private void onDelayScheduleRadioButton(GridData gd) {
		this.onDelayScheduleRadioButton = new Button(scheduleGroup, SWT.RADIO);
		this.onDelayScheduleRadioButton.setText(MIMessages.ModularInstaller_PreferencePageFindOnSchedule);
		gd.horizontalSpan = 3;
		this.onDelayScheduleRadioButton.setLayoutData(gd);
		this.onDelayScheduleRadioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageChangedEventCall();
			}
		});
	}

	private void onStartUpRadioButton(GridData gd) {
		this.onStartUpRadioButton = new Button(scheduleGroup, SWT.RADIO);
		this.onStartUpRadioButton.setText(MIMessages.ModularInstaller_PreferencePageFindOnStart);
		gd = new GridData();
		gd.horizontalSpan = 3;
		this.onStartUpRadioButton.setLayoutData(gd);
		this.onStartUpRadioButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				pageChangedEventCall();
			}
		});
	}

	/**
	 * Inserts an empty label as vertical spacing spanning the given number of columns.
	 */
	protected void createEmptyLine(Composite composite, int columnSpan) {
		final Label l = new Label(composite, SWT.NONE);
		final GridData gdGridData = new GridData();
		gdGridData.horizontalSpan = columnSpan;
		l.setLayoutData(gdGridData);
	}

	/**
	 * Loads the UI from the plug-in's preference node.
	 */
	private void initModularUpdatesPreferencePage() {
		Preferences preferencesForModularUpdatesPreferencePage = ModularInstallerUIActivator.getInstance()
				.getPreferenceStoreForModularPreferencePage();
		setPropertiesToUI(preferencesForModularUpdatesPreferencePage);
	}
	
	/**
	 * Missing keys fall back to the defaults given here; for example an absent duplicate key reads
	 * false and so checks the box. The site set is cleared before readRepo refills it, so unsaved
	 * table edits are discarded. Setting the timeout text fires the modify listener, which returns
	 * early while no Apply button exists.
	 */
	private void setPropertiesToUI(Preferences preferencesForModularUpdatesPreferencePage) {
		this.enabledCheck.setSelection(preferencesForModularUpdatesPreferencePage.getBoolean("enabled", true)); //$NON-NLS-1$
		setSchedule(preferencesForModularUpdatesPreferencePage.get("schedule", "on-startup"));
		this.showOnStartUp
				.setSelection(preferencesForModularUpdatesPreferencePage.getBoolean("showOnStartUp", true)); //$NON-NLS-1$
		this.showDuplicatePacksWithDiffIds
								.setSelection(!preferencesForModularUpdatesPreferencePage.getBoolean("duplicate_pack_diff_id_pref_store_key", false)); //$NON-NLS-1$
		this.runInBackgroundUsersJob
		        .setSelection(preferencesForModularUpdatesPreferencePage.getBoolean("initJobRunInBackground", false)); //$NON-NLS-1$
		this.delayRecurrenceCombo.setText(MIMessages.FUZZY_RECURRENCE[ getPreference(preferencesForModularUpdatesPreferencePage) ]);
		getInput().clear();
		RepositoryUtils.readRepo(preferencesForModularUpdatesPreferencePage.get("storedRepositories", null), getInput()); //$NON-NLS-1$
		this.showUnsuitablePacksDialod
		            .setSelection(preferencesForModularUpdatesPreferencePage.getBoolean("showUnsuitablePacksDialod", false)); //$NON-NLS-1$
		this.useHttpsProtocolButton
				.setSelection(preferencesForModularUpdatesPreferencePage.getBoolean("overlapHttp", false)); //$NON-NLS-1$
		this.useTimeoutButton.setSelection(preferencesForModularUpdatesPreferencePage.getBoolean("useTimeout", false)); //$NON-NLS-1$
		this.timeoutInput.setText(Integer.toString(preferencesForModularUpdatesPreferencePage.getInt("timeoutValue", 0))); //$NON-NLS-1$
		pageChangedEventCall();
	}

	@Override
	protected void performDefaults() {
		super.performDefaults();
		IEclipsePreferences node = DefaultScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core"); //$NON-NLS-1$
		setPropertiesToUI(node);
	}
	
	@Override
	public boolean performOk() {
		Preferences pref = ModularInstallerUIActivator.getInstance().getPreferenceStoreForModularPreferencePage();
		pref.putBoolean("enabled", this.enabledCheck.getSelection()); //$NON-NLS-1$
		pref.putBoolean("showOnStartUp", this.showOnStartUp.getSelection()); //$NON-NLS-1$
		pref.putBoolean("duplicate_pack_diff_id_pref_store_key", //$NON-NLS-1$
				!this.showDuplicatePacksWithDiffIds.getSelection());
		pref.putBoolean("initJobRunInBackground", //$NON-NLS-1$
		        this.runInBackgroundUsersJob.getSelection());
		// The start-up radio button saves "on-startup" and the delayed one saves
		// "on-fuzzy-schedule". On load, setSchedule treats every value other than "on-startup" as
		// delayed.
		if (this.onStartUpRadioButton.getSelection()) {
			pref.put("schedule", "on-startup");
		} else {
			if (this.onDelayScheduleRadioButton.getSelection()) {
				pref.put("schedule", "on-fuzzy-schedule");
			} else {
				pref.put("schedule", "on-schedule");
			}
		}
		pref.putBoolean("showUnsuitablePacksDialod", //$NON-NLS-1$
            this.showUnsuitablePacksDialod.getSelection());
		pref.putBoolean("overlapHttp", //$NON-NLS-1$
				this.useHttpsProtocolButton.getSelection());
		pref.put("p-delay-recurrence", this.delayRecurrenceCombo.getText()); //$NON-NLS-1$
		// When the timeout is in use, the text must have passed validatePage, otherwise parseInt
		// throws; the digits-only filter keeps spaces out. When it is unused, 0 is stored.
		if (this.useTimeoutButton.getSelection()) {
			pref.putBoolean("useTimeout", this.useTimeoutButton.getSelection()); //$NON-NLS-1$
			pref.putInt("timeoutValue", Integer.parseInt(this.timeoutInput.getText())); //$NON-NLS-1$
		} else {
			pref.putBoolean("useTimeout", this.useTimeoutButton.getSelection()); //$NON-NLS-1$
			pref.putInt("timeoutValue", 0); //$NON-NLS-1$
		}
		// Each site's toString goes into a set, so identical strings collapse, and the strings are
		// joined with " repo ". An empty table stores an empty string, which setPropertiesToUI
		// reads back through RepositoryUtils.readRepo.
		Collection<String> locations = new HashSet<String>();
		for (Repository repository : getInput()) {
			locations.add(repository.toString());
		}
		String collect = locations.stream().collect(Collectors.joining(" repo ")); //$NON-NLS-1$
		pref.put("storedRepositories", collect); //$NON-NLS-1$
		ModularInstallerUIActivator.getInstance().savePreferences();
		// The scheduler refresh is queued on the UI thread, so it runs only after performOk has
		// returned and the values have been saved.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				MIPopupSchluderInstance.getMIPopupScheduler().refreshModularInstallerPreference();
			}
		});
		return true;
	}
	
	@Override
	protected void performApply() {
		performOk();
	}

	/**
	 * Returns the FUZZY_RECURRENCE index of the stored recurrence text. A missing key gives null,
	 * which matches no entry, so the result is 0, the first item.
	 */
	private int getPreference(Preferences pref) {
		String day = pref.get("p-delay-recurrence", null); //$NON-NLS-1$
		for (int i = 0; i < MIMessages.FUZZY_RECURRENCE.length; i++) {
			if (MIMessages.FUZZY_RECURRENCE[i].equals(day)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Any value except "on-startup" selects the delayed radio button, and exactly one of the two
	 * is left selected.
	 */
	private void setSchedule(String value) {
		if (value.equals("on-startup")) {
			this.onDelayScheduleRadioButton.setSelection(false);
			this.onStartUpRadioButton.setSelection(true);
		} else {
			this.onStartUpRadioButton.setSelection(false);
			this.onDelayScheduleRadioButton.setSelection(true);
		}
	}

	/**
	 * enabledCheck controls the schedule group and its radio buttons. The combo is enabled only
	 * when checks are enabled and the delayed radio button is selected. The timeout field depends
	 * only on its own check box. Setting the table input again refreshes the table.
	 */
	void pageChangedEventCall() {
		boolean selection = this.enabledCheck.getSelection();
		this.scheduleGroup.setEnabled(selection);
        this.onStartUpRadioButton.setEnabled(selection);
		this.onDelayScheduleRadioButton.setEnabled(selection);
		this.delayRecurrenceCombo.setEnabled(selection
				&& this.onDelayScheduleRadioButton.getSelection() ? true : false);
		this.tableViewer.setInput(getInput());
		this.timeoutInput.setEnabled(useTimeoutButton.getSelection());
	}
	
	/**
	 * Returns early while no Apply button exists yet. An unchecked timeout is always valid.
	 * Otherwise empty text is an error; for example "86401" exceeds the limit and "99999999999"
	 * overflows int, and both get the wrong-value message. "0" is accepted.
	 */
	private void validatePage() {
		final Button apply = getApplyButton();
		if (apply == null) {
			return;
		}

		if (!useTimeoutButton.getSelection()) {
			setErrorMessage(null);
			apply.setEnabled(true);
			setValid(true);
			return;
		}

		final String timeoutString = timeoutInput.getText();
		if (timeoutString != null) {
			if (timeoutString.isEmpty()) {
				setErrorMessage(MIMessages.ModularInstaller_PreferencePageEmptyTimeoutValue);
				apply.setEnabled(false);
				setValid(false);
				return;
			} else {
				try {
					int parseInt = Integer.parseInt(timeoutString.trim());
					if (parseInt > TIMEOUT_LIMIT) throw new NumberFormatException();
				} catch (NumberFormatException e) {
					setErrorMessage(MIMessages.ModularInstaller_PreferencePageWrongTimeoutValue);
					apply.setEnabled(false);
					setValid(false);
					return;
				}
			}
		}
		setErrorMessage(null);
		apply.setEnabled(true);
		setValid(true);
	}
}
