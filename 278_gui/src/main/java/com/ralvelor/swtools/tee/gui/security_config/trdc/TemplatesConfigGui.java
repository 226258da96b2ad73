/*
 * Builds and drives an editable tree table of access templates: top-level rows are template
 * configs, and a config that has code regions gets its templates as child rows. The constructor
 * builds the table in a fixed order: a header composite, then the tree viewer with its content
 * provider, id and name columns, one column group per security and privilege level with read,
 * write and optionally execute checkboxes, an optional lock column, and finally a context menu.
 * Data appears only after setInput, which stores the model before handing it to the viewer because
 * the lock column reads it back while rendering. Cell edits and the add and remove buttons change
 * the model only through the TeeController singleton, whose profile also supplies problem
 * severities. Read-only state is read live through a supplier or getter, so setReadOnly takes
 * effect on the next refresh or edit attempt.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.editingsupport.ACheckBoxEditingSupport;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;

/**
 * This is the control class for managing the access template configurations
 * 
 */
public class TemplatesConfigGui implements IConfigGui {

	/** 
	 * Enum to specify which optional columns are to be displayed.
	 */
	public enum Option {
		/**
		 * EXEC_COLUMN adds an execute checkbox to every access column group; LOCK_COLUMN adds one
		 * lock column after all four groups.
		 */
		EXEC_COLUMN,
		LOCK_COLUMN
	}

	/** Composite containing all the elements of the table */
	private CompositeWithHeader mainComposite;

	/** Templates table viewer */
	GridTreeViewer gridTreeViewer;

	/** Model object with template configuration data */
	@Nullable
	private ITemplateProvidable input;

	/** If true, makes the configuration read-only */
	private boolean readOnly = false;

	/** Specifies which optional columns are to be displayed. */
	public static final Set<Option> LOCKABLE_RWX = new HashSet<>(Arrays.asList(Option.EXEC_COLUMN, Option.LOCK_COLUMN));
	/**
	 * An empty option set gives each group only read and write columns and no lock column.
	 */
	public static final Set<Option> RW = Collections.emptySet();
	
	/**
	 * Optional; when null, the lock column shows a checkbox for every config that has a lock, and
	 * softRefresh does not request a layout.
	 */
	private @Nullable AccessChecker accessChecker;

	/** Logger for this class */
	static final Logger LOGGER = LogManager.getLogger(TemplatesConfigGui.class);

	/**
	 * @param parent Parent {@link Composite} to which the templates table will be added
	 * @param createButtons Add the add/remove row buttons if true
	 */
	public TemplatesConfigGui(Composite parent, boolean createButtons) {
		// Defaults to editable, with both optional columns and no access checker.
		this(parent, createButtons, false, LOCKABLE_RWX, null);
	}

	/**
	 * @param parent Parent {@link Composite} to which the templates table will be added
	 * @param createButtons Add the add/remove row buttons if true
	 * @param readOnly Makes the configuration read-only
	 */
	public TemplatesConfigGui(Composite parent, boolean createButtons, boolean readOnly, Set<Option> options, @Nullable AccessChecker accessChecker) {
		mainComposite = new CompositeWithHeader(parent, Messages.get().TemplatesMemConfigTitle);
		this.readOnly = readOnly;
		this.accessChecker = accessChecker;
		// Read-only state is passed as a lambda over the field, so later setReadOnly calls change
		// icons and edit checks without rebuilding the columns.
		this.gridTreeViewer = createTable(createButtons, () -> this.readOnly, options);
		SWTFactoryProxy.INSTANCE.setTestId(gridTreeViewer.getGrid(), "com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui.Grid");
		// Needs the grid, so it must run after createTable.
		createTableMenu();
	}

	/**
	 * @param createButtons If true, the add/rem template buttons get created
	 * @param readOnly Supplier of the read-only state
	 * @param options Optional columns to be displayed
	 * @return The created table
	 */
	private GridTreeViewer createTable(boolean createButtons, BooleanSupplier readOnly, Set<Option> options) {
		// Assigns the field as well as returning it, because the column helpers and button
		// listeners created below read the field.
		gridTreeViewer = TeeTables.createGridTreeViewer(mainComposite.getContentComposite(), SWT.NONE, true);

		gridTreeViewer.setContentProvider(new ITreeContentProvider() {

			@Override
			public boolean hasChildren(Object element) {
				// Only a config with code regions expands; child templates are always leaves.
				if (element instanceof TemplateConfig templateConfig) {
					return templateConfig.hasCodeRegion();
				}
				return false;
			}

			@Override
			@Nullable
			public Object getParent(final Object element) {
				if (element instanceof ITemplate template) {
					return template.getParent();
				}
				return null;
			}

			@Override
			public Object[] getElements(Object inputElement) {
				// Copies the configs in list order; the input must be an ITemplateProvidable or
				// the cast fails.
				ArrayList<Object> resultArray = new ArrayList<>();
				ITemplateProvidable templateProvidable = (ITemplateProvidable) inputElement;
				List<TemplateConfig> templateConfigs = templateProvidable.getTemplateConfigs();
				for(TemplateConfig config: templateConfigs) {
					resultArray.add(config);
				}
				return ArraysUtils.safeArray(resultArray.toArray());
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof TemplateConfig templateConfig) {
					final List<ITemplate> codeRegions = templateConfig.getTemplates();
					// Children are the config's templates, in list order.
					return codeRegions.toArray(new Object[codeRegions.size()]);
				}
				return new Object[0];
			}
		});

		// When createButtons is false, null is passed in place of both listeners.
		TeeTables.createCommonHeaderButtons(mainComposite, gridTreeViewer, createButtons ? createAddButtonListener() : null,
				ACCESS_TEMPLATE, createButtons ? createRemoveButtonListener() : null, ACCESS_TEMPLATE);

		// Create columns
		createIdColumn(gridTreeViewer);
		createNameColumn(gridTreeViewer);
		// For a config without code regions, the flags come from its single template, so they are
		// edited on the top row. For a config with code regions, null is returned, so that row
		// gets no checkboxes and the flags appear on its child rows. Any other element is cast to
		// ITemplate. The three groups below follow the same rule.
		createAccessColumnsGroup(gridTreeViewer, "S-Priv", element -> {
			if (element instanceof TemplateConfig templateConig) {
				return !templateConig.hasCodeRegion() ? (templateConig.getTemplate().getSecurePrivilegedAccess()) : null;
			}
			return ((ITemplate)element).getSecurePrivilegedAccess();
		}, readOnly, options);
		createAccessColumnsGroup(gridTreeViewer, "S-User", element -> {
			if (element instanceof TemplateConfig templateConig) {
				return !templateConig.hasCodeRegion() ? templateConig.getTemplate().getSecureUserAccess() : null;
			}
			return ((ITemplate)element).getSecureUserAccess();
		}, readOnly, options);
		createAccessColumnsGroup(gridTreeViewer, "NS-Priv", element -> {
			if (element instanceof TemplateConfig templateConig) {
				return !templateConig.hasCodeRegion() ? templateConig.getTemplate().getNonSecurePrivilegedAccess() : null;
			}
			return ((ITemplate)element).getNonSecurePrivilegedAccess();
		}, readOnly, options);
		createAccessColumnsGroup(gridTreeViewer, "NS-User", element -> {
			if (element instanceof TemplateConfig templateConig) {
				return !templateConig.hasCodeRegion() ? templateConig.getTemplate().getNonSecureUserAccess() : null;
			}
			return ((ITemplate)element).getNonSecureUserAccess();
		}, readOnly, options);
		// Created after the four groups, so the lock column is always last.
		if (options.contains(Option.LOCK_COLUMN)) createLockColumn(this, gridTreeViewer, readOnly);

		// Runs once all columns exist, because it packs and sizes every column.
		updateColumnWidths();
		
		DefaultColorSchemeSetter.setDefaultColorScheme(gridTreeViewer.getGrid());
		
		gridTreeViewer.expandAll();
		return gridTreeViewer;
	}

	/**
	 * Creates the context menu for the table of code regions.
	 */
	private void createTableMenu() {
		final Grid grid = gridTreeViewer.getGrid();
		final Menu menu = new Menu(grid);
		grid.setMenu(menu);

		// Gets suppliers rather than values, so the menu sees the current read-only state and
		// input each time it opens.
		menu.addMenuListener(new TemplateMenuAdapter(grid, menu, () -> isReadOnly(), this::getInput));
	}

	/**
	 * Sets the template model object as input of the table viewer
	 * 
	 * @param input The template model object
	 */
	public final void setInput(ITemplateProvidable input) {
		// Set before the viewer's input, as the lock column's labels read it while the rows are made.
		this.input = input;
		// The input must not be null, since it is dereferenced right after.
		this.gridTreeViewer.setInput(input);

		// Expands only when some config has code regions, because otherwise there are no child
		// rows.
		if (input.getTemplateConfigs().stream().anyMatch(TemplateConfig::hasCodeRegion)) {
			gridTreeViewer.expandAll();
		}
	}

	/**
	 * @return Get template configuration model object linked to the table
	 */
	@Nullable
	public ITemplateProvidable getInput() {
		return input;
	}

	public void softRefresh() {
		gridTreeViewer.refresh();
		// Re-reads labels from the model; a relayout is requested only when an access checker was
		// given.
		if (accessChecker != null) gridTreeViewer.getGrid().requestLayout();
	}

	// Getter/setters
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void disableGlobalControlOfEnabledFlag() {
		ToolView.disableGlobalControlOfEnabledFlag(mainComposite.getContentComposite());
	}

	static boolean isAccessTemplateEditable(BooleanSupplier readOnly, @Nullable TemplateConfig templateConfig) {
		// A config's own editable flag overrides the global read-only state. Example: read-only
		// true and config editable true gives true; read-only true and config null gives false;
		// read-only false gives true for any config.
		return !(readOnly.getAsBoolean() && (templateConfig == null || !templateConfig.getEditableAsBoolean()));
	}

	private final static String ACCESS_TEMPLATE = Messages.get().TableWithToolbar_Tooltip_Access_Template;

	private static final int MIN_COLUMN_WIDTH = 25;

	@SuppressWarnings("null")
	private void updateColumnWidths() {
		final Grid grid = gridTreeViewer.getGrid();
		Arrays.stream(grid.getColumns()).forEach(column -> {
			// Packs each column to its content, then raises it to at least 25 pixels so narrow
			// icon-only columns keep a minimum width.
			column.pack();
			int minWidth = MIN_COLUMN_WIDTH;
			if (column.getWidth() < minWidth) column.setWidth(minWidth);
		});

		Composite parentComposite = grid.getParent();
		if (parentComposite != null) {
			Layout layout = parentComposite.getLayout();
			if (layout instanceof GridColumnLayout gridColumnLayout) {
				// With a GridColumnLayout parent, every column is pinned to its packed pixel
				// width. The first two columns are then switched to weight 1, so they share the
				// leftover space equally. This relies on id and name being created first.
				Arrays.stream(grid.getColumns())
				.forEach(column -> gridColumnLayout.setColumnData(column, new ColumnPixelData(column.getWidth())));

				gridColumnLayout.setColumnData(grid.getColumn(0), new ColumnWeightData(1));
				gridColumnLayout.setColumnData(grid.getColumn(1), new ColumnWeightData(1));
			}
		}
	}

	/**
	 * @return Severity level of the highest severity problem.
	 */
	@Override
	public int getHighestProblemSeverityLevel() {
		// Considers problems for every config of the current input; with no input, the list is
		// empty.
		TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();

		List<TemplateConfig> templateConfigs = (input != null) ? input.getTemplateConfigs() : Collections.emptyList();

		return ProblemUtils.getHighestSeverityLevel(problems.getProblemsForConfigs(templateConfigs));
	}

	@Override
	public int getTabCount() {
		return 1;
	}

	public Control getControl() {
		return mainComposite.getContentComposite();
	}

	public void select(TemplateConfig codeRegion) {
		gridTreeViewer.setSelection(new StructuredSelection(codeRegion), true);
	}

	// Column definitions

	private void createIdColumn(GridTreeViewer gridViewer) {
		final GridViewerColumn columnViewer = new GridViewerColumn(gridViewer, SWT.NONE);
		final GridColumn column = columnViewer.getColumn();
		column.setText(Messages.get().TemplatesConfigGui_ColumnName_Id);
		column.setHeaderTooltip(Messages.get().TemplatesConfigGui_ColumnTooltip_Id);

		columnViewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			@Nullable
			public String getText(Object element) {
				// Only config rows show an id; child template rows are blank.
				return element instanceof TemplateConfig template ? template.getId() : null;
			}

			@Override
			public @Nullable Color getForeground(Object element) {
				// Text is greyed while read-only; the background is left to the table's scheme.
				return isReadOnly() ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG") : null;
			}

			@Override
			public @Nullable Color getBackground(Object element) {
				return null;
			}

			@Override
			@Nullable
			public Image getImage(Object element) {
				// Config rows get a decorator for their worst problem level, which is -1 when they
				// have no problems.
				return (element instanceof TemplateConfig template)
						? TeeImages.getDecoratorImage(getHighestProblemLevel(template))
								: null;
			}
		});

		columnViewer.setEditingSupport(new EditingSupport(gridViewer) {
			@Nullable
			TextCellEditor editor = null;

			@Override
			protected void setValue(Object element, @Nullable Object value) {
				// Copied to a local so the null check and the call use the same reference.
				ITemplateProvidable inputLoc = input;
				if (inputLoc != null) {
					// Unlike the name, an id change is handed the input as well, and nothing is
					// written while there is no input.
					TeeController.getInstance().setTemplateId((TemplateConfig)element,
							UtilsText.safeString((String)value), inputLoc);
				}
			}

			@Override
			@Nullable
			protected Object getValue(Object element) {
				return element instanceof TemplateConfig template ? template.getId() : null;
			}

			@Override
			@Nullable
			protected CellEditor getCellEditor(Object element) {

				if (editor == null) {
					editor = new TextCellEditor(gridViewer.getGrid());
				}
				return editor;
			}

			@Override
			protected boolean canEdit(Object element) {
				// Only the global read-only flag decides here; the per-config editable flag used
				// by the checkbox columns is not consulted.
				return !isReadOnly();
			}
		});
	}

	private void createNameColumn(GridTreeViewer gridViewer) {
		final GridViewerColumn columnViewer = new GridViewerColumn(gridViewer, SWT.NONE);
		final GridColumn column = columnViewer.getColumn();
		column.setText(Messages.get().TemplatesConfigGui_ColumnName_Name);
		column.setHeaderTooltip(Messages.get().TemplatesConfigGui_ColumnTooltip_Name);

		columnViewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			@Nullable
			public String getText(Object element) {
				// Child template rows show an empty name.
				return element instanceof TemplateConfig template ? template.getName() : "";
			}

			@Override
			public @Nullable Color getForeground(Object element) {
				return isReadOnly() ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG") : super.getBackground(element);
			}
		});

		columnViewer.setEditingSupport(new EditingSupport(gridViewer) {
			@Nullable
			TextCellEditor editor = null;

			@Override
			protected void setValue(Object element, @Nullable Object value) {
				if (element instanceof TemplateConfig template)
					TeeController.getInstance().setTemplateName(template, UtilsText.safeString((String)value));
			}

			@Override
			@Nullable
			protected Object getValue(Object element) {
				return element instanceof TemplateConfig template ? template.getName() : null;
			}

			@Override
			@Nullable
			protected CellEditor getCellEditor(Object element) {

				if (editor == null) {
					editor = new TextCellEditor(gridViewer.getGrid());
				}
				return editor;
			}

			@Override
			protected boolean canEdit(Object element) {
				return !isReadOnly();
			}
		});
	}

	@Nullable
	protected static final ITeeGenericProblem getHighestLevelProblem(TemplateConfig config) {
		return ProblemUtils.getHighestSeverityProblem(
				TeeController.getInstance().getProfile().getProblems().getProblemsFor(config).stream());
	}

	protected static final int getHighestProblemLevel(TemplateConfig config) {
		ITeeGenericProblem problem = getHighestLevelProblem(config);
		// -1 means no problem was found for the config.
		return problem != null ? problem.getProblemLevel() : -1;
	 }

	/**
	 * Static, but given the owning instance, so the labels read the current input and access
	 * checker at render time.
	 */
	private static void createLockColumn(final TemplatesConfigGui _this, GridTreeViewer gridViewer, BooleanSupplier readOnly) {
		final GridViewerColumn columnViewer = new GridViewerColumn(gridViewer, SWT.NONE);
		final GridColumn column = columnViewer.getColumn();
		column.setText(Messages.get().TemplatesConfigGui_ColumnName_Lock);
		column.setHeaderTooltip(Messages.get().TemplatesConfigGui_ColumnTooltip_Lock);

		columnViewer.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Checkbox columns are icon-only.
				return null;
			}

			@Override
			public @Nullable Image getImage(Object element) {
				if (element instanceof TemplateConfig templateConfig) {
					// No checkbox is drawn when the config cannot be locked or the lock bit is
					// unavailable.
					if (isPropUnsupported(templateConfig)) return null;
					String checkIcon;
					if (templateConfig.isLocked()) {
						// The enabled or disabled icon follows isAccessTemplateEditable; child
						// rows get no image at all.
						checkIcon = TemplatesConfigGui.isAccessTemplateEditable(readOnly, templateConfig) ? "icons/checkbox_checked.png"
								: "icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png";
					} else {
						checkIcon = TemplatesConfigGui.isAccessTemplateEditable(readOnly, templateConfig) ? "icons/checkbox_unchecked.png"
								: "icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png";
					}
					return ToolsImages.getImage(checkIcon);
				}

				return null;
			}

			private boolean isPropUnsupported(TemplateConfig templateConfig) {
				// A config without a lock is unsupported. With no input, no configs or no access
				// checker, the lock is treated as supported.
				if (!templateConfig.hasLock()) return true;
				ITemplateProvidable inputLoc = _this.getInput();
				if (inputLoc == null) return false;
				List<TemplateConfig> templateConfigs = inputLoc.getTemplateConfigs();
				if (templateConfigs.isEmpty()) return false;
				
				AccessChecker accessChecker = _this.getAccessChecker();
				if (accessChecker == null) return false;
				IMcu mcu = TeeController.getInstance().getProfile().getMcu();
				// Otherwise asks whether the "LK" bit field is available at this config's position
				// in the list for the profile's MCU; for example, the third config is checked at
				// index 2.
				return ITemplateProvidable.isTemplateBitFieldAvailable(templateConfigs, "LK", templateConfigs.indexOf(templateConfig), mcu, accessChecker) == false;
			}
		});
		columnViewer.setEditingSupport(new ACheckBoxEditingSupport(gridViewer) {

			@Override
			public void toggleValue(Object element) {
				if (element instanceof TemplateConfig templateConfig) {
					// Flips the current lock state through the controller; configs without a lock
					// are ignored.
					if (templateConfig.hasLock())
						TeeController.getInstance().setTemplateLock(templateConfig, !templateConfig.isLocked());
				}
			}

			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof TemplateConfig templateConfig) {
					// Editable only for configs that have a lock and pass the editability check.
					if (templateConfig.hasLock() && TemplatesConfigGui.isAccessTemplateEditable(readOnly, templateConfig))
						return true;
				}
				return false;
			}
		});
	}

	private SelectionAdapter createRemoveButtonListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs only with a structured selection and an input present.
				ISelection selection = gridTreeViewer.getSelection();
				ITemplateProvidable inputLoc = input;
				if (selection instanceof StructuredSelection && inputLoc != null) {
					// Keeps only config rows from the selection; selected child templates are not
					// removed.
					Stream<TemplateConfig> selectedTemplates = CollectionsUtils
							.getInstancesOf(Arrays.stream(((StructuredSelection)selection).toArray()), TemplateConfig.class);
					Grid grid = gridTreeViewer.getGrid();
					// Captured before removal, so the replacement selection can be placed near the
					// removed rows.
					int selectionIdx = grid.getSelectionIndex();
					TeeController.getInstance().removeTemplates(selectedTemplates.collect(Collectors.toList()), inputLoc);
					// The new selection is built from the controller's security peripheral config,
					// not from the local input, and only when that config provides templates.
					ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getSecurityPeripheralConfig();
					if (securityPeripheralConfig instanceof ITemplateProvidable templateProvidable) {
						StructuredSelection newSelection = TeeTables.createSelectionAfterItemRemoval(selectionIdx, templateProvidable.getTemplateConfigs());
						gridTreeViewer.setSelection(newSelection);
					}
				}
			}
		};
	}

	private SelectionAdapter createAddButtonListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ITemplateProvidable inputLoc = input;
				if (inputLoc != null) {
					// The controller returns the new config or null; on null, the selection is
					// cleared instead.
					TemplateConfig addedTemplate = TeeController.getInstance().addTemplate(inputLoc);
					ISelection newSelection = addedTemplate != null
							? new StructuredSelection(addedTemplate)
									: StructuredSelection.EMPTY;
					// The second argument reveals the new row.
					gridTreeViewer.setSelection(newSelection, true);
				}
			}
		};
	}

	private static void createAccessColumnsGroup(GridTreeViewer gridViewer, String groupName,
			Function<Object, @Nullable TemplateRwxAccess> accessInfoProvider, BooleanSupplier readOnly, Set<Option> options) {
		// Construction adds the columns to the grid; the group object itself is not kept.
		new TemplateAccessColumnsGroup(gridViewer, groupName, accessInfoProvider, readOnly, options);
	}
	
	public @Nullable AccessChecker getAccessChecker() {
		return accessChecker;
	}

	public Grid getGrid() {
		return this.gridTreeViewer.getGrid();
	}

	static class TemplateAccessColumnsGroup {
		private GridTreeViewer gridViewer;
		/**
		 * Maps a row to its access flags; null means that row has no checkboxes.
		 */
		Function<Object, @Nullable TemplateRwxAccess> accessInfoProvider;
		
		public TemplateAccessColumnsGroup(GridTreeViewer gridViewer, String groupName,
				Function<Object, @Nullable TemplateRwxAccess> accessInfoProvider, BooleanSupplier readOnly, Set<Option> options) {
			this.gridViewer = gridViewer;
			this.accessInfoProvider = accessInfoProvider;

			GridColumnGroup columnGroup = new GridColumnGroup(gridViewer.getGrid(), SWT.NONE);
			columnGroup.setText(groupName);
			TeeController controller = TeeController.getInstance();

			createColumn(Messages.get().TemplatesConfigGui_ColumnName_Read,
					Messages.get().TemplatesConfigGui_ColumnTooltip_Read, columnGroup,
					TemplateRwxAccess::getReadAccess, controller::setTemplateReadAccess, readOnly);
			createColumn(Messages.get().TemplatesConfigGui_ColumnName_Write,
					Messages.get().TemplatesConfigGui_ColumnTooltip_Write, columnGroup,
					TemplateRwxAccess::getWriteAccess, controller::setTemplateWriteAccess, readOnly);
			// The execute column is added only with EXEC_COLUMN.
			if (options.contains(Option.EXEC_COLUMN)) {
				createColumn(Messages.get().TemplatesConfigGui_ColumnName_Execute,
						Messages.get().TemplatesConfigGui_ColumnTooltip_Execute, columnGroup,
						TemplateRwxAccess::getExecuteAccess, controller::setTemplateExecuteAccess, readOnly);
			}
		}

		private void createColumn(String name, String tooltip, GridColumnGroup columnGroup,
				Function<TemplateRwxAccess, @Nullable AccessType> accessTypeProvider,
				BiConsumer<TemplateRwxAccess, AccessType> accessTypeSetter, BooleanSupplier readOnly) {
			GridColumn column = new GridColumn(columnGroup, SWT.NONE);

			column.setText(name);
			column.setHeaderTooltip(tooltip);

			// Binds the viewer to the column already placed in the group, so the column sits under
			// the group header.
			GridViewerColumn columnViewer = new GridViewerColumn(gridViewer, column);

			columnViewer.setLabelProvider(new ColumnLabelProvider() {

				@Override
				public @Nullable Image getImage(Object element) {
					TemplateRwxAccess accessInfo = accessInfoProvider.apply(element);
					// tc stays null for child rows, so under global read-only they show disabled
					// icons, since isAccessTemplateEditable then returns false.
					TemplateConfig tc = null;
					if (element instanceof TemplateConfig) tc = (TemplateConfig)element;
					if (accessInfo != null) {
						AccessType accessType = accessTypeProvider.apply(accessInfo);
						String checkIcon;
						// Only ALLOW shows as checked; BLOCK, null and any other value show as
						// unchecked.
						if (accessType == AccessType.ALLOW) {
							checkIcon = isAccessTemplateEditable(readOnly, tc) ? "icons/checkbox_checked.png"
									: "icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png";
						} else {
							checkIcon = isAccessTemplateEditable(readOnly, tc) ? "icons/checkbox_unchecked.png"
									: "icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png";
						}
						return ToolsImages.getImage(checkIcon);
					}

					return null;
				}

				@Override
				public String getText(Object element) {
					return null;
				}
			});

			columnViewer.setEditingSupport(new ACheckBoxEditingSupport(gridViewer) {

				@Override
				public void toggleValue(Object element) {
					TemplateRwxAccess accessInfo = accessInfoProvider.apply(element);
					if (accessInfo != null) {
						AccessType accessType = accessTypeProvider.apply(accessInfo);
						// A missing access type counts as BLOCK, so the first toggle grants ALLOW.
						if (accessType == null) accessType = AccessType.BLOCK;
						AccessType newAccessType;
						switch (accessType) {
						case ALLOW:
							newAccessType = AccessType.BLOCK;
							break;
						case BLOCK:
							newAccessType = AccessType.ALLOW;
							break;
						// Any other access type is logged and written back unchanged.
						default:
							LOGGER.warning("Unknown access type: " + accessType);
							newAccessType = accessType;
							break;
						}
						accessTypeSetter.accept(accessInfo, newAccessType);
					}
				}

				@Override
				protected boolean canEdit(Object element) {
					// A child template is editable when its parent has code regions and is
					// editable. A config row is editable when it is flagged editable. For a config
					// with code regions this may return true, but toggleValue then does nothing
					// because the accessor returns null.
					if (element instanceof ITemplate template) {
						TemplateConfig parent = template.getParent();
						if (parent != null && parent.hasCodeRegion() && parent.getEditableAsBoolean())
							return true;
					}
					else if (element instanceof TemplateConfig tc && tc.getEditableAsBoolean())
					return true;
					
					// Falls back to the global read-only state.
					return !readOnly.getAsBoolean();
				}
			});
		}

	}
}
