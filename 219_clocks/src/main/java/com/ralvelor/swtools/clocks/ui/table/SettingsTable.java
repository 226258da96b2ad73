/*
 * Shows the clock settings of the active configuration as a tree table, using a Nebula Grid driven
 * by a JFace GridTreeViewer. The constructor builds the columns and wires the mouse and menu
 * listeners. Every label provider and editing support fetches the active config from the
 * GuiController singleton on each call, so values are never cached here. Edits go through
 * SettingEditorHelper or GuiController, then the viewer is refreshed and the optional
 * IValueChangeListener is told about the new value or lock. Column widths are stored per table
 * under keys suffixed with widthsId, and the static nested Action classes serve the context menu
 * and other callers.
 */
package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.CategoryConfigElement;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.ValueConfigElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.platform.IPlatformSpecific;
import com.ralvelor.swtools.clocks.platform.PlatformSpecificFactory;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.SettingValueDialog;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.diagram.SliceDiagramDialog;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.utils.ToolTipBuilder;
import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrollPersister;
import com.ralvelor.swtools.common.ui.utils.swt.ScrollState;
import com.ralvelor.swtools.common.ui.utils.swt.grid.ExpandedState;
import com.ralvelor.swtools.common.ui.utils.swt.grid.TreeExpandHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Holds the grid, its viewer and the per-table state: highlighted ids, column indices, listeners
 * and sort options. Cell content is always read back from the active config at paint time.
 */
public class SettingsTable {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SettingsTable.class);

	/**
	 * Passed to expandToLevel once, right after the empty initial input is set.
	 */
	private static final int EXPAND_LEVEL = 3;
	/**
	 * Default widths, larger when running under RAP, fixed once at class load. They are used only
	 * when StorageHelper has no saved width for the column.
	 */
	private static final int COLUMN_VALUE_WIDTH = Rap.isActive() ? 350 : 250;
	private static final int COLUMN_NAME_WIDTH = Rap.isActive() ? 275 : 200;
	private static final int COLUMN_IMAGE_WIDTH = Rap.isActive() ? 27 : 24;
	private static final int COLUMN_ACCURACY_WIDTH = Rap.isActive() ? 75 : 50;
	private static final int COLUMN_MODULE_WIDTH = Rap.isActive() ? 275 : 200;

	@NonNull
	final Grid grid;
	@NonNull
	final GridTreeViewer gridViewer;
	@Nullable
	IValueChangeListener valueChangeListener;
	@NonNull
	private final Listener focusOutListener;
	@NonNull
	private final ISelectionChangedListener postSelectionChangeListener;
	/**
	 * Node ids whose name, value and module cells are drawn in bold. Changing this set does not
	 * refresh the viewer; the new fonts appear on the next repaint or refresh.
	 */
	@NonNull
	final Set<@NonNull String> highlightedNodes = new HashSet<>();
	/**
	 * Appended to every column key so tables with different ids keep separate stored widths.
	 */
	@NonNull
	final String widthsId;
	@Nullable
	ISortChangeListener sortChangeListener;
	/**
	 * Read by the name comparator at compare time, so a change takes effect on the next refresh.
	 * When false, pairs where either node has no parent compare as equal.
	 */
	boolean sortRoots = true;
	@NonNull
	final GuiController guiController = GuiController.getInstance();
	/**
	 * Indices of the lock, module and name columns, or -1 when that column was not created. Set by
	 * createColumns and used by the double-click handler to hit-test cells.
	 */
	int lockColumnIdx = -1;
	int moduleColumnIdx = -1;
	int nameColumnIdx = -1;
	/**
	 * Cleared while loose selection is on, which suppresses the context menu entirely.
	 */
	protected boolean menuAllowed = true;

	@NonNull
	private final StorageHelper storageHelper = new StorageHelper(3);

	/**
	 * Only assigned when the module column is created; stays null otherwise, which
	 * setModuleColumnVisible checks for.
	 */
	private GridColumn moduleColumn;

	/**
	 * Builds a table without a module column, with single selection and both scroll bars.
	 */
	public SettingsTable(@NonNull final Composite parent, final @NonNull String widthsId, final boolean lockColumn, final boolean connectionColumn) {
		this(parent, widthsId, lockColumn, connectionColumn, false, SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
	}

	/**
	 * Column indices must be set before any listener uses them, and every column must exist before
	 * the first input so each row gets all its cells. The empty SettingsInput gives the viewer a
	 * SettingsInput from the start, which setInput compares against later.
	 */
	public SettingsTable(@NonNull final Composite parent, final @NonNull String widthsId, final boolean lockColumn, final boolean connectionColumn, final boolean modulesColumn, final int style) {
		this.widthsId = widthsId;

		grid = new Grid(parent, style);
		grid.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		SWTFactoryProxy.INSTANCE.enableHtmlTooltip(grid);

		// Setup the table
		grid.setHeaderVisible(true);
		// Row lines and tree lines are both switched off; the platform helper handles the tree
		// lines.
		grid.setLinesVisible(false);
		IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
		platformSpecific.setTreeLinesVisible(grid, false);

		gridViewer = new GridTreeViewer(grid);
		gridViewer.setContentProvider(new SettingsContentProvider());

		createColumns(lockColumn, connectionColumn, modulesColumn);
		platformSpecific.setDefaultColorScheme(grid);
		platformSpecific.makeItemsCollapsible(gridViewer);
		gridViewer.setInput(new SettingsInput(new HashMap<>()));
		gridViewer.expandToLevel(EXPAND_LEVEL);
		// Both listeners are only built here; setLooseSelection attaches or removes them.
		focusOutListener = createFocusOutListener();
		postSelectionChangeListener = createPostSelectionChangeListener();
		attachMenuListener();
		attachDoubleClickListener();
	}

	/**
	 * One listener serves the whole grid: it finds the row under the pointer, then checks which
	 * column's cell bounds hold the click. Double-clicking a lock cell can only lock; unlocking
	 * goes through the lock column editor or the context menu. After any click except a
	 * module-cell click, the details view is shown.
	 */
	private void attachDoubleClickListener() {
		grid.addListener(SWT.MouseDoubleClick, event -> {
			// Null when the click lands below the last row, in which case nothing happens.
			GridItem gridItem = grid.getItem(new Point(event.x, event.y));
			if (gridItem != null) {
				boolean keepView = true;
				Object selectedElement = gridItem.getData();
				// The lockColumnIdx >= 0 check keeps getBounds from being asked for a column that
				// does not exist.
				if(lockColumnIdx >= 0 && gridItem.getBounds(lockColumnIdx).contains(event.x, event.y) && selectedElement instanceof ISettingNode settingNode) {
					final IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
					ISetting setting = settingNode.getSetting();
					if (activeConfig != null && setting != null) {
						// Locks only a user-lockable setting that is not yet locked and whose
						// current value is not N/A, then refreshes so the lock icon appears.
						if (setting.isUserLockable() && !activeConfig.isLocked(setting) && !activeConfig.getSettingsConfig().getSettingValue(setting).isN_A()) {
							SettingEditorHelper.lockSetting(setting, activeConfig, true, valueChangeListener);
							refresh();
						}
					}
				}
				if(moduleColumnIdx >= 0 && gridItem.getBounds(moduleColumnIdx).contains(event.x, event.y) && selectedElement instanceof ISettingNode settingNode) {
					final ISetting setting = settingNode.getSetting();
					if (setting != null) {
						String moduleId = setting.getElement().getModuleRef();
						IMcu mcu = guiController.getProfile().getMcu();
						if (moduleId != null) {
							// Looks up the init module by the element's module reference and sends
							// it with event code 1024, with the grid as originator, after opening
							// the modular init view.
							ClockInitModule module = mcu.getInitModules().get(moduleId);
							keepView = false;
							// keepView is cleared so the details view does not take focus from the
							// view just opened.
							PerspectivesHelper.showView("com.ralvelor.swtools.clocks.ModularInitView");
							guiController.fireListeners(new ToolEvent.Builder(1024).setObject(module).setOriginator(grid).build());
						}
					}
				}
				// The name cell opens the slice diagram of the element behind the row, if
				// SettingEditorHelper finds one.
				if(nameColumnIdx >= 0 && gridItem.getBounds(nameColumnIdx).contains(event.x, event.y) && selectedElement instanceof ISettingNode settingNode) {
					IElement element = SettingEditorHelper.getElement(settingNode);
					if (element != null) {
						openClockSliceDialog(element.getID());
					}
				}
				if(keepView) {
					GuiController.showDetailsView();
				}
			}
		});
	}

	/**
	 * Walks every slice of every clock component of the MCU. A slice matches when one of its
	 * elements has the given ID or owns a local config element with that id. A dialog is opened
	 * for each matching slice, so an id present in several slices opens several dialogs; with no
	 * match nothing opens.
	 */
	private void openClockSliceDialog(String elementId) {
		guiController.getProfile().getMcu().getClockComponents().values().stream().flatMap(cc->cc.getSlices().stream()).forEach(s->{
			boolean found = s.getElements().values().stream().anyMatch(element -> element.getID().equals(elementId) ||
					element.getLocalConfigElementSettings().stream().anyMatch(confElem -> confElem.getId().equals(elementId)));
			if(found) {
				SliceDiagramDialog.getFor(s, GuiController.getActiveShell()).open();
			}
		});
	}

	/**
	 * Clears the selection when the grid loses focus; only attached in loose-selection mode.
	 */
	private @NonNull Listener createFocusOutListener() {
		return e -> gridViewer.setSelection(StructuredSelection.EMPTY);
	}

	/**
	 * Builds the key as columnId, underscore, widthsId; for "values" and a widthsId of "details"
	 * the key is "values_details". defaultWidth is the fallback handed to loadInt.
	 */
	private int getSavedColumnWidth(final @NonNull String columnId, final int defaultWidth) {
		String id = columnId + "_" + widthsId;
		return storageHelper.loadInt(id, defaultWidth);
	}

	/**
	 * Uses the same key layout as getSavedColumnWidth, so a saved width is found again the next
	 * time the table is built.
	 */
	void saveColumnWidth(final @NonNull String columnId, final int width) {
		String id = columnId + "_" + widthsId;
		storageHelper.saveInt(id, width);
	}

	/**
	 * Drops any selection right after it is made, so rows never stay highlighted in loose mode. An
	 * active cell editor is left alone so that editing is not interrupted.
	 */
	private @NonNull ISelectionChangedListener createPostSelectionChangeListener() {
		return event -> { if (!event.getSelection().isEmpty() && !gridViewer.isCellEditorActive()) {
				gridViewer.setSelection(StructuredSelection.EMPTY);
			}
		};
	}

	/**
	 * Rebuilds the context menu on every menu request for the row under the pointer. Rows without
	 * a setting get no menu. Lock/unlock is always offered. The other items are added only when
	 * they apply: find near value, enable output for a disabled output, advanced resolver for an
	 * invalid output, and show all module settings.
	 */
	private void attachMenuListener() {
		grid.addMenuDetectListener(e -> {
		if (menuAllowed) {
			Menu oldMenu = grid.getMenu();
			// With no rows the current menu is kept as it is.
			if (grid.getItems().length != 0) {
				// The event carries display coordinates, so they are turned into grid coordinates
				// before the hit test.
				final GridItem currentItem = grid.getItem(grid.toControl(new Point(e.x, e.y)));
				if (currentItem != null) {
					Object selectedNode = currentItem.getData();
					// Group or category rows have no setting, so the menu is removed for them.
					if (!(selectedNode instanceof ISettingNode settingNode) || settingNode.getSetting() == null) {
						grid.setMenu(null);
					} else {
						MenuManager menuMgr = new MenuManager();
						Menu menu = menuMgr.createContextMenu(grid);
						ISetting setting = settingNode.getSetting();
						if (setting != null) {
							// Each action gets the viewer's refresh as its follow-up so the row
							// shows the change after the action runs.
							menuMgr.add(new LockUnlockAction(setting, valueChangeListener, gridViewer::refresh));
							Shell shell = grid.getShell();
							if (shell != null && setting.isFindNearValueSupported()) {
								menuMgr.add(new FindSettingValueAction(setting, valueChangeListener, gridViewer::refresh, shell));
							}
							// The output actions and the module action need an active config;
							// without one only the lock and find items can appear.
							IClocksConfig config = guiController.getProfile().getActiveConfig();
							IElement element = setting.getElement();
							if (config != null) {
								if (element instanceof ClockOutput output) {
									if (output.isDisabled(config)) {
										menuMgr.add(new EnableOutputAction(setting, valueChangeListener, gridViewer::refresh));
									}
									if(!output.isValid(config)) {
										menuMgr.add(new AdvancedResolverAction(setting, valueChangeListener, gridViewer::refresh));
									}
								}
							}
							// The module entry appears only when the element names a module and
							// that id exists in the MCU's init modules.
							String moduleRef = element.getModuleRef();
							if (moduleRef != null && config !=null) {
								ClockInitModule clockInitModule = config.getMcu().getInitModules().get(moduleRef);
								if (clockInitModule != null) {
									String showAllModuleSettingsText = MessageFormat.format(Messages.get().DetailsView_ShowAllModuleSettings, clockInitModule.getName());
				 					// The action selects the module through GuiController with
				 					// this table as originator; the id is the analytics id of the
				 					// action.
				 					menuMgr.add(ActionAnalyticsBuilder.action(() -> selectInitModule(moduleRef))
													 .text(showAllModuleSettingsText).id("clocksShowAllModuleSettingsAction").build());
								}
							}

							grid.setMenu(menu);
							// Under RAP the menu is placed and shown here; otherwise the platform
							// shows the menu just set on the grid.
							if (Rap.isActive()) {
								menu.setLocation(e.x, e.y);
								menu.setVisible(true);
							}
						}
					}
				}
			}
			// The old menu is disposed only when it was replaced (by a new menu or by null), so a
			// kept menu is not disposed while in use.
			if (oldMenu != null && oldMenu != grid.getMenu()) {
				oldMenu.dispose();
			}
		}
		});
	}

	/**
	 * Passing this table as the source lets listeners tell where the selection came from.
	 */
	private void selectInitModule(@NonNull String initModuleId) {
		guiController.setSelectedElement(initModuleId, this);
	}

	/**
	 * Loose mode adds the focus-out and post-selection listeners and turns the menu off; switching
	 * back removes them and allows the menu again.
	 */
	public void setLooseSelection(boolean looseSelection) {
		if (looseSelection) {
			grid.addListener(SWT.FocusOut, focusOutListener);
			gridViewer.addPostSelectionChangedListener(postSelectionChangeListener);
			menuAllowed = false;
		} else {
			grid.removeListener(SWT.FocusOut, focusOutListener);
			gridViewer.removePostSelectionChangedListener(postSelectionChangeListener);
			menuAllowed = true;
		}
	}

	/**
	 * Does nothing once the grid is disposed. If the new input is identical to the current one,
	 * only a refresh runs, which keeps expansion and scroll as they are. Otherwise it saves scroll
	 * position and expansion, swaps the input, restores both and reveals the selection.
	 */
	public void setInput(final @NonNull SettingsInput input) {
		if (!grid.isDisposed()) {
			Object currentInput = gridViewer.getInput();

			if (currentInput instanceof SettingsInput currentSettingsInput && input.isIdentical(currentSettingsInput)) {
				refresh();
			} else {
				ScrollPersister scrollPersister = new ScrollPersister(grid);
				ScrollState scrollState = scrollPersister.getScollState();

				TreeExpandHelper expandHelper = new TreeExpandHelper(gridViewer);
				ExpandedState expandedState = expandHelper.getExpandedState();

				gridViewer.setInput(input);

				// Only elements that were collapsed before stay collapsed; everything else,
				// including rows that are new in this input, ends up expanded.
				expandHelper.expandAllExcept(expandedState.getCollapsedElements());
				scrollPersister.restoreState(scrollState);
				grid.showSelection();
			}
		}
	}

	/**
	 * Refreshes the whole tree; label providers then re-read the active config for every cell.
	 */
	public void refresh() {
		gridViewer.refresh();
	}

	public void showSelection() {
		grid.showSelection();
	}

	/**
	 * Refreshes every row whose setting equals the given one, since one setting can appear in more
	 * than one row.
	 */
	public void refreshSetting(final @NonNull ISetting setting) {
		for (GridItem item : grid.getItems()) {
			Object data = item.getData();
			if (data instanceof ISettingNode && setting.equals(((ISettingNode) data).getSetting())) {
				gridViewer.refresh(data);
			}
		}
	}

	/**
	 * Finds all rows showing the setting and passes their grid indices to select; with no match
	 * the array is empty.
	 */
	public void selectSetting(final @NonNull ISetting setting) {
		Collection<@NonNull GridItem> gridItems = findGridItems(setting);
		int[] indices = new int[gridItems.size()];
		int idx = 0;
		for (GridItem gridItem : gridItems) {
			indices[idx] = grid.indexOf(gridItem);
			idx++;
		}
		grid.select(indices);
	}

	/**
	 * Matches by equals, unlike the private getItem(ISetting), which matches by identity.
	 */
	protected @NonNull Collection<@NonNull GridItem> findGridItems(final @NonNull ISetting setting) {
		Collection<@NonNull GridItem> itemsFound = new ArrayList<>();
		for (GridItem item : grid.getItems()) {
			Object data = item.getData();
			if (data instanceof ISettingNode settingNode && setting.equals(settingNode.getSetting())) {
				itemsFound.add(item);
			}
		}
		return itemsFound;
	}

	/**
	 * Indices follow creation order, so createdColumns is bumped for every column, even those
	 * whose index is not stored. With all flags on: name 0, connection 1, lock 2, value 3,
	 * accuracy 4, module 5. With only lockColumn: name 0, lock 1, value 2, accuracy 3. The
	 * accuracy column depends on the lockColumn flag.
	 */
	private void createColumns(boolean lockColumn, boolean connectionColumn, boolean modulesColumn) {
		int createdColumns=0;
		createNameColumn();
		nameColumnIdx=createdColumns;
		createdColumns++;
		if (connectionColumn) {
			createConnectionColumn();
			createdColumns++;
		}
		if (lockColumn) {
			createLockColumn();
			lockColumnIdx = createdColumns;
			createdColumns++;
		}
		createValueColumn();
		createdColumns++;
		if (lockColumn) {
			createAccuracyColumn();
			createdColumns++;
		}
		if(modulesColumn) {
			createModuleColumn();
			moduleColumnIdx = createdColumns;
			createdColumns++;
		}

		// Called after all columns exist so that the HTML tooltips cover each of them.
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(gridViewer);
	}

	/**
	 * Shows a checkbox image for user-enableable settings. The editing support works as a click
	 * handler: getCellEditor does the toggle itself and returns null, so no editor ever opens and
	 * setValue/getValue stay empty.
	 */
	private void createConnectionColumn() {
		// CREATE CHECK COLUMN
		GridColumn colChecks = new GridColumn(grid, SWT.NONE);
		colChecks.setText(Messages.get().SettingsTable_ColumnConnected);
		colChecks.setHeaderTooltip(Messages.get().SettingsTable_ColumnConnected);
		setWidthRegisterWidthListener(colChecks, "check", COLUMN_IMAGE_WIDTH);

		GridViewerColumn colChecksViewer = new GridViewerColumn(gridViewer, colChecks);
		colChecksViewer.setLabelProvider(new BaseSettingColumnLabelProvider() {

			@Override
			public @NonNull String getText(@NonNull ISettingNode node) {
				// This column carries only the checkbox image, never text.
				return "";
			}

			@Override
			public @Nullable Image getImage(ISettingNode node) {
				ISetting setting = node.getSetting();
				final IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				// Settings that cannot be enabled by the user, or any row when no config is
				// active, show no checkbox.
				if (activeConfig != null && setting != null && setting.isUserEnableable()) {
					String imageId = setting.isUserEnabled(activeConfig) ? "icons/checkbox_checked.png" : "icons/checkbox_unchecked.png";
					return ToolsImages.getImage(imageId);
				}
				return null;
			}

			@Override
			public @Nullable String getToolTipText(ISettingNode node) {
				ISetting setting = node.getSetting();
				final IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				if (activeConfig != null && setting != null && setting.isUserEnableable()) {
					if (setting.isUserEnabled(activeConfig)) {
						return Messages.get().SettingsTable_ConnectionCheckBoxToolTip;
					} else {
						return Messages.get().SettingsTable_ConnectionCheckBoxNotCheckedToolTip;
					}
				}
				return null;
			}
		});
		colChecksViewer.setEditingSupport(new ASettingEditingSupport(gridViewer) {
			@Override
			protected void setValue(@NonNull ISettingNode element, @Nullable Object value) {
			}

			@Override
			protected @Nullable Object getValue(@NonNull ISettingNode element) {
				return null;
			}

			// Toggles the enabled state. To enable a disabled setting whose value to restore is
			// undefined (the lock value if locked, else the current value), it asks the user for a
			// value first. A locked setting otherwise restores its lock value. The result is
			// applied through GuiController, code is regenerated, the table refreshed and
			// listeners told.
			@Override
			protected @Nullable CellEditor getCellEditor(@NonNull ISettingNode element) {
				ISetting setting = element.getSetting();
				IClocksProfile profile = guiController.getProfile();
				IClocksConfig config = profile.getActiveConfig();
				if (config != null && setting != null) {
					SettingsConfig settingsConfig = config.getSettingsConfig();
					LockState lockState = settingsConfig.getLockState(setting);
					SettingValue currentValue = settingsConfig.getSettingValue(setting);
					final boolean isUserEnabled = setting.isUserEnabled(config);
					// Example: a disabled setting with no lock and an undefined current value
					// opens the dialog; a disabled one with a defined lock value skips it.
					if(!isUserEnabled && ((lockState != null && lockState.getValue().isUndefined()) || (lockState == null && currentValue.isUndefined()))) {
						final SettingValueDialog settingValueDialog = SettingValueDialog.getDialogForSetting(
								SettingsTable.this.getShell(), setting, MessageFormat.format(Messages.get().SettingsTable_SetValueOfSetting, setting.getName()),
								Messages.get().SettingsTable_ValueIsNotValid + "\n" + setting.getAllowedValueDescription(config));
						settingValueDialog.open();
						// The dialog can return null, for example after cancel, in which case the
						// check below leaves the setting unchanged.
						currentValue = settingValueDialog.getValue();
					} else if(lockState != null) {
						currentValue = lockState.getValue();
					}
					if (currentValue != null) {
						// isUserEnabled is the state before the toggle; GuiController decides the
						// new state from it.
						GuiController.getInstance().setEnableState(setting, config, currentValue, settingsConfig, isUserEnabled);
						profile.regenerateCode();
						refresh();
						fireChangeEvent(setting, currentValue);
					}
				}
				// Returning null means the viewer opens no editor; the toggle has already
				// happened.
				return null;
			}

			@Override
			protected boolean canEdit(@NonNull ISettingNode element) {
				ISetting setting = element.getSetting();
				if(setting != null && setting.isUserEnableable()) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Each header click moves the sort one step: none to DOWN, DOWN to UP, UP to none; any other
	 * value falls back to none.
	 */
	private void enableSortingByNameFor(@NonNull GridColumn gridColumn) {
		gridColumn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				int newSort;

				int oldSort = gridColumn.getSort();
				switch(oldSort) {
					case SWT.NONE:
						newSort = SWT.DOWN;
						break;
					case SWT.UP:
						newSort = SWT.NONE;
						break;
					case SWT.DOWN:
						newSort = SWT.UP;
						break;
					default:
						newSort = SWT.NONE;
						break;

					}
				setColumnSorting(gridColumn, newSort);
			}
		});
	}

	/**
	 * Takes effect on the next comparison, because the comparator reads the field each time.
	 */
	public void setSortRootNodes(boolean sortRoots) {
		this.sortRoots = sortRoots;
	}

	/**
	 * Shows the setting or element name in bold when highlighted, an error or warning image, and
	 * lets rows without a setting span the whole grid.
	 */
	private void createNameColumn() {
		GridColumn colNames = new GridColumn(grid, SWT.NONE);

		colNames.setText(Messages.get().SettingsTable_ColumnName);
		colNames.setHeaderTooltip(Messages.get().SettingsTable_ColumnName_ToolTIp);
		setWidthRegisterWidthListener(colNames, "names", COLUMN_NAME_WIDTH);
		enableSortingByNameFor(colNames);

		GridViewerColumn colNamesViewer = new GridViewerColumn(gridViewer, colNames);
		colNamesViewer.setLabelProvider(new BaseSettingColumnLabelProvider() {

			// One bold font per provider, disposed together with its column so it is not leaked.
			private Font boldFont;

			{
				Font font = grid.getFont();
				assert font != null;
				boldFont = FontFactory.changeStyle(font, SWT.BOLD);
				colNames.addDisposeListener(d -> boldFont.dispose());
			}

			@Override
			public String getText(ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					return setting.getName();
				} else {
					IClockElement clockElement = guiController.getProfile().getMcu().getClockElement(node.getId());
					if (clockElement != null) {
						return clockElement.getName();
					}
					return node.getId();
				}
			}

			@Override
			public int getColumnSpan(@NonNull ISettingNode node) {
				if (node.getSetting() == null) {
					return grid.getColumnCount();
				}
				return 0;
			}

			@Override
			public @Nullable Font getFont(ISettingNode node) {
				Font font = super.getFont(node);
				if (highlightedNodes.contains(node.getId()) || (node.getSetting() instanceof AGlobalSetting)) {
					font = boldFont;
				}
				return font;
			}

			@Override
			public String getToolTipText(ISettingNode node) {
				final ISetting setting = node.getSetting();
				IClocksConfig config = guiController.getProfile().getActiveConfig();

				if (config != null) {
					if (setting != null) {
						return setting.getToolTipText(config);
					} else {
						String name = node.getId();
						IClockElement clockElement = guiController.getProfile().getMcu().getClockElement(name);
						if (clockElement != null) {
							return ToolTipBuilder.create(clockElement, config);
						}
					}
				}
				return null;
			}

			@Override
			public Image getImage(ISettingNode node) {
				String name = node.getId();
				final IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				if (activeConfig != null) {
					if (activeConfig.getErrorsAsText(name) != null) {
						return ToolsImages.getStatusDecoratorImg(2);
					}
					if (activeConfig.getWarningsAsText(name) != null) {
						return ToolsImages.getStatusDecoratorImg(1);
					}
				}
				return null;
			}

		});
	}

	/**
	 * Shows the current value, or the lock value with the actual value in brackets, and colours
	 * the cell by change, validity and editability. Its editor is a searchable list when the
	 * setting has a list of UI values, and a text field otherwise.
	 */
	private void createValueColumn() {
		GridColumn colValues = new GridColumn(grid, SWT.NONE);
		colValues.setText(Messages.get().SettingsTable_ColumnValue);
		colValues.setHeaderTooltip(Messages.get().SettingsTable_ColumnValue);
		setWidthRegisterWidthListener(colValues, "values", COLUMN_VALUE_WIDTH);

		final GridViewerColumn colValuesViewer = new GridViewerColumn(gridViewer, colValues);
		colValuesViewer.setLabelProvider(new BaseSettingColumnLabelProvider() {

			private Font boldFont;

			{
				Font font = grid.getFont();
				assert font != null;
				boldFont = FontFactory.changeStyle(font, SWT.BOLD);
				colValues.addDisposeListener(d -> boldFont.dispose());
			}

			@Override
			public @NonNull String getText(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null && !(setting.getElement() instanceof CategoryConfigElement)) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						SettingValue value = config.getSettingsConfig().getSettingValue(setting);
						String uiValue = value.getUiValue();
						if (setting.isUserLockable()) {
							LockState lockState = config.getSettingsConfig().getLockState(setting);
							if (lockState != null  && !lockState.getUiValue().equals(uiValue)) {
								return UtilsText.safeString(String.format("%s [%s]", lockState.getUiValue(), uiValue));
							}
						}
						return SettingEditorHelper.getUiValueToShow(setting, value);
					}
				}
				return "";
			}

			@Override
			public @Nullable Font getFont(ISettingNode node) {
				Font font = super.getFont(node);
				if (highlightedNodes.contains(node.getId()) || (node.getSetting() instanceof AGlobalSetting)) {
					font = boldFont;
				}
				return font;
			}

			@Override
			public @Nullable Image getImage(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						SettingValue value = config.getSettingsConfig().getSettingValue(setting);
						if (!setting.isValid(value, config)) {
							return ToolsImages.getStatusDecoratorImg(2);
						}
						if (config.getWarningsAsText(setting.getId()) != null) {
							return ToolsImages.getStatusDecoratorImg(1);
						}
						IElement element = setting.getElement();
						if (element instanceof IClockElement clockElement) {
							if (clockElement.getMainSetting() == setting && config.getWarningsAsText(clockElement.getID()) != null) {
								return ToolsImages.getStatusDecoratorImg(1);
							}
						}

					}
				}
				return null;
			}

			@Override
			public @Nullable Color getBackground(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						if (config.getSettingsConfig().isLastlyChanged(setting) ||
								setting.getId().equals(UiController.getInstance().getLastlyChangedSetting())) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.highlight_change_BG");
						}
						SettingValue value = config.getSettingsConfig().getSettingValue(setting);
						if (!setting.isValid(value, config)) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
						}
					}
				}
				return super.getBackground(node);
			}

			@Override
			public @Nullable Color getForeground(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						SettingValue value = config.getSettingsConfig().getSettingValue(setting);
						if (!setting.isValid(value, config)) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
						}
						if (!(setting.isEditable(config) && setting.isEnabled(config))) {
							return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
						}
					}
				}
				return super.getForeground(node);
			}

			@Override
			public @Nullable String getToolTipText(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						return setting.getToolTipText(config);
					}
				}
				return null;
			}
		});
		colValuesViewer.setEditingSupport(new ASettingEditingSupport(gridViewer) {

			@Override
			protected CellEditor getCellEditor(ISettingNode element) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						CellEditor editor = null;

						@NonNull String[] values = SettingEditorHelper.getUiValuesForCombo(setting);
						if (values != null) {
							InstantSearchCellEditor instantSearchListEditor = new InstantSearchCellEditor(grid, values, SWT.NONE);
							if (setting.getType().equals(SettingType.FREQUENCY_OUTPUT)) {
								instantSearchListEditor.setAllowCustomValue(true);
							}
							String selectedValue = SettingEditorHelper.getValue(setting, config);
							instantSearchListEditor.setSelection(selectedValue);
							editor = instantSearchListEditor;
						}
						if (editor == null) {
							editor = new TextCellEditor(grid);
							Control editorControl = editor.getControl();
							if (editorControl instanceof Text) {
								((Text) editorControl).setTextLimit(20);
								if (setting.getElement() instanceof ValueConfigElement) {
									((Text) editorControl).setTextLimit(250);
								}
							}
						}
						Control control = editor.getControl();
						assert control != null;
						// The editor control gets the setting's editor tooltip as HTML, so the
						// hint stays visible while typing.
						SWTFactoryProxy.INSTANCE.setHtmlTooltip(control, SettingEditorHelper.getEditorToolTip(setting));
						return editor;
					}
				}
				return null;
			}

			@Override
			protected boolean canEdit(ISettingNode element) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						return setting.isEditable(clocksConfig);
					}
				}
				return false;
			}

			@Override
			protected Object getValue(ISettingNode element) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						SettingValue selectedValue = clocksConfig.getSettingsConfig().getSettingValue(setting);
						List<SettingValue> allowedValues = setting.getValues(clocksConfig);
						if (allowedValues == null || (setting.isComboSuppressionAllowed() && allowedValues.size() > 256)) {
							return SettingEditorHelper.getValue(setting, clocksConfig);
						} else {
							return allowedValues.indexOf(selectedValue);
						}
					}
				}
				return null;
			}

			@Override
			protected void setValue(ISettingNode element, Object value) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					if (SettingEditorHelper.setValue(setting, value, valueChangeListener)) {
						refresh();
					}
				}
			}

		});
	}

	/**
	 * Shows the lock icon for locked lockable settings. Editing is allowed only on locked rows,
	 * and getCellEditor then runs LockUnlockAction, which unlocks because the setting is locked.
	 * No editor ever opens; locking itself is done by double-click.
	 */
	private void createLockColumn() {
		GridColumn colLocks = new GridColumn(grid, SWT.NONE);
		colLocks.setText(Messages.get().SettingsTable_ColumnLock);
		colLocks.setHeaderTooltip(Messages.get().SettingsTable_ColumnLock);
		setWidthRegisterWidthListener(colLocks, "locks", COLUMN_IMAGE_WIDTH);

		GridViewerColumn colLocksViewer = new GridViewerColumn(gridViewer, colLocks);
		colLocksViewer.setLabelProvider(new BaseSettingColumnLabelProvider() {

			@Override
			public @Nullable Image getImage(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						if (setting.isUserLockable() && clocksConfig.getSettingsConfig().isLocked(setting)) {
							return ToolsImages.getImage("icons/locked.png");
						}
					}
				}
				return null;
			}

			@Override
			public String getText(ISettingNode element) {
				return "";
			}

			@Override
			public @Nullable String getToolTipText(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						if (setting.isUserLockable() && clocksConfig.getSettingsConfig().isLocked(setting)) {
							return Messages.get().SettingsTable_LockedSettingToolTip;
						}
					}
				}
				return null;
			}
		});
		colLocksViewer.setEditingSupport(new ASettingEditingSupport(gridViewer) {

			@Override
			protected void setValue(@NonNull ISettingNode element, @Nullable Object value) {
			}

			@Override
			protected @Nullable Object getValue(@NonNull ISettingNode element) {
				return null;
			}

			@Override
			protected @Nullable CellEditor getCellEditor(@NonNull ISettingNode element) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						if(setting.isUserLockable() && clocksConfig.getSettingsConfig().isLocked(setting)) {
							// The action picks lock or unlock from the current state, so on a
							// locked row this always unlocks.
							LockUnlockAction lockUnlockAction = new LockUnlockAction(setting, valueChangeListener, gridViewer::refresh);
							lockUnlockAction.run();
						}
					}
				}
				return null;
			}

			@Override
			protected boolean canEdit(@NonNull ISettingNode element) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig config = guiController.getProfile().getActiveConfig();
					if (config != null) {
						if (setting.isUserLockable() && config.getSettingsConfig().isLocked(setting)) {
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Applies the saved width, or the default, and saves the width again on every resize of this
	 * column.
	 */
	private void setWidthRegisterWidthListener(@NonNull GridColumn column,  @NonNull String colId, final int colDefWidth) {
		int width = getSavedColumnWidth(colId, colDefWidth);
		column.setWidth(width);
		column.addListener(SWT.Resize, event -> saveColumnWidth(colId, column.getWidth()));
	}


	/**
	 * Shows the lock accuracy as a percentage for locked settings and lets it be edited as a
	 * percentage.
	 */
	private void createAccuracyColumn() {
		GridColumn colAccuracy = new GridColumn(grid, SWT.NONE);
		colAccuracy.setText(Messages.get().SettingsTable_ColumnAccuracy);
		colAccuracy.setHeaderTooltip(Messages.get().SettingsTable_AcuracyColumnTooltip);
		setWidthRegisterWidthListener(colAccuracy, "accuracy", COLUMN_ACCURACY_WIDTH);

		GridViewerColumn colAccuracyViewer = new GridViewerColumn(gridViewer, colAccuracy);
		colAccuracyViewer.setLabelProvider(new BaseSettingColumnLabelProvider() {

			@Override
			public String getText(@NonNull final ISettingNode element) {
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						if (setting.isUserLockable() && clocksConfig.getSettingsConfig().isLocked(setting)) {
							BigRational accuracy = clocksConfig.getSettingsConfig().getLockAccuracy(setting);
							if (accuracy != null) {
								return com.ralvelor.swtools.clocks.utils.Text.accuracyToPercent(accuracy);
							}
						}
					}

				}
				return "";
			}

			@Override
			public @Nullable String getToolTipText(@NonNull ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						BigRational accuracy = clocksConfig.getSettingsConfig().getLockAccuracy(setting);
						if (setting.isUserLockable() && clocksConfig.getSettingsConfig().isLocked(setting)
								&& accuracy != null) {
							return MessageFormat.format(Messages.get().SettingsTable_AccuracyToolTip, com.ralvelor.swtools.clocks.utils.Text.accuracyToPercent(accuracy));
						}
					}
				}
				return null;
			}
		});
		colAccuracyViewer.setEditingSupport(new ASettingEditingSupport(gridViewer) {
			@Override
			protected void setValue(@NonNull ISettingNode element, @Nullable Object value) {
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				ISetting setting = element.getSetting();
				if (activeConfig != null && setting != null) {
					if (value instanceof String text) {
						BigRational accuracy = BigRational.tryParse(text);
						if (accuracy != null) {
							accuracy = accuracy.divide(100);
							if (accuracy.compareTo(BigRational.ZERO) < 0) {
								accuracy = accuracy.negate();
							}
							final BigRational accuracyToSet = accuracy;
							GuiController.getInstance().runBlocking(m -> {
								activeConfig.changeLockAccuracy(setting, accuracyToSet, true);
								guiController.getProfile().regenerateCode();
							});
							fireLockChangeEvent(setting, true);
							fireChangeEvent(setting, activeConfig.getSettingsConfig().getSettingValue(setting));
							refresh();
						}
					}
				}
			}

			@Override
			protected @Nullable Object getValue(@NonNull ISettingNode element) {
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				ISetting setting = element.getSetting();
				if (activeConfig != null && setting != null) {
					BigRational accuracy = activeConfig.getSettingsConfig().getLockAccuracy(setting);
					if (accuracy != null) {
						accuracy = accuracy.multiply(100);
						return accuracy.toExactDecimalString();
					}
				}
				return null;
			}

			@Override
			protected @Nullable CellEditor getCellEditor(@NonNull ISettingNode element) {
				// A plain text editor limited to 20 characters, matching what setValue parses.
				ISetting setting = element.getSetting();
				if (setting != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					if (clocksConfig != null) {
						TextCellEditor editor = new TextCellEditor(grid);
						Control editorControl = editor.getControl();
						if (editorControl instanceof Text) {
							((Text) editorControl).setTextLimit(20);
						}
						return editor;
					}
				}
				return null;
			}

			@Override
			protected boolean canEdit(@NonNull ISettingNode element) {
				IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
				ISetting setting = element.getSetting();
				if (activeConfig != null && setting != null) {
					if (setting.isUserLockable() && activeConfig.getSettingsConfig().getLockAccuracy(setting) != null) {
						return true;
					}
				}
				return false;
			}
		});
	}
	/**
	 * Shows each setting's init module, with its value when a config is active, and bold for
	 * highlighted or global settings.
	 */
	private void createModuleColumn() {
		moduleColumn = new GridColumn(grid, SWT.NONE);
		moduleColumn.setText(Messages.get().SettingsTable_ColumnModule);
		moduleColumn.setHeaderTooltip(Messages.get().SettingsTable_ColumnModule_ToolTip);
		setWidthRegisterWidthListener(moduleColumn, "modules", COLUMN_MODULE_WIDTH);

		GridViewerColumn colModulesViewer = new GridViewerColumn(gridViewer, moduleColumn);
		colModulesViewer.setLabelProvider(new BaseSettingColumnLabelProvider() {

			private Font boldFont;

			{
				Font font = grid.getFont();
				assert font != null;
				boldFont = FontFactory.changeStyle(font, SWT.BOLD);
				moduleColumn.addDisposeListener(d -> boldFont.dispose());
			}

			@Override
			public String getText(ISettingNode node) {
				ClockInitModule module = getModule(node);
				if (module != null) {
					IClocksConfig clocksConfig = guiController.getProfile().getActiveConfig();
					return clocksConfig != null ? module.getNameAndValue(clocksConfig) : module.getName();
				}
				return "";
			}

			@Override
			public @Nullable Font getFont(ISettingNode node) {
				Font font = super.getFont(node);
				if (highlightedNodes.contains(node.getId()) || (node.getSetting() instanceof AGlobalSetting)) {
					font = boldFont;
				}
				return font;
			}

			@Override
			public String getToolTipText(ISettingNode node) {
				ClockInitModule module = getModule(node);
				if(module != null) {
					return module.getDescription().trim() + "\n\n" + Messages.get().SettingsTable_ColumnModule_Item_ToolTip;
				}
				return null;
			}

			// Null when the row has no setting, its element has no module reference, or the MCU
			// does not know that id.
			private @Nullable ClockInitModule getModule(ISettingNode node) {
				ISetting setting = node.getSetting();
				if (setting != null) {
					String moduleId = setting.getElement().getModuleRef();
					IMcu mcu = guiController.getProfile().getMcu();

					if(moduleId != null) {
						return mcu.getInitModules().get(moduleId);
					}
				}
				return null;
			}
		});
	}

	/**
	 * Returns only the first selected node, or null when nothing is selected or the selection is
	 * not structured.
	 */
	public @Nullable ISettingNode getSelectedSetting() {
		ISelection selection = gridViewer.getSelection();
		if (selection instanceof IStructuredSelection structuredSelection) {
			Object firstSelectedElement = structuredSelection.getFirstElement();
			if (firstSelectedElement instanceof ISettingNode) {
				return  (ISettingNode) firstSelectedElement;
			}

		}
		return null;
	}

	public @NonNull GridTreeViewer getGridViewer() {
		return gridViewer;
	}

	public @NonNull Grid getGrid() {
		return grid;
	}

	/**
	 * The flag is boxed because the listener interface takes a Boolean.
	 */
	void fireLockChangeEvent(@NonNull ISetting changedSetting, boolean value) {
		if (valueChangeListener != null) {
			valueChangeListener.onLockChanged(changedSetting, Boolean.valueOf(value));
		}
	}


	/**
	 * Both fire methods do nothing while no listener is set.
	 */
	void fireChangeEvent(@NonNull ISetting changedSetting, final @NonNull SettingValue value) {
		if (valueChangeListener != null) {
			valueChangeListener.onValueChanged(changedSetting, value);
		}
	}

	public void setValueChangeListener(@Nullable IValueChangeListener listener) {
		valueChangeListener = listener;
	}

	/**
	 * True when the item's platform row index lies past that of the last visible row; false when
	 * nothing is visible.
	 */
	public boolean isBelowVisible(@NonNull final GridItem item) {
		final @NonNull GridItem[] visibles = getVisibleRange();
		if (visibles.length > 0) {
			IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
			if (platformSpecific.getRowIndex(visibles[visibles.length - 1]) < platformSpecific.getRowIndex(item)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * True when the item's row index lies before that of the first visible row; false when nothing
	 * is visible.
	 */
	public boolean isAboveVisible(@NonNull final GridItem item) {
		final @NonNull GridItem[] visibles = getVisibleRange();
		if (visibles.length > 0) {
			IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
			if (platformSpecific.getRowIndex(visibles[0]) > platformSpecific.getRowIndex(item)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * A row counts as visible when the x of its first-column bounds is non-negative. The result
	 * keeps the order of getItems, so the first and last entries bound the visible range.
	 */
	private @NonNull GridItem @NonNull [] getVisibleRange() {
		List<GridItem> visibles = new ArrayList<>();
		for (GridItem item : grid.getItems()) {
			if (item.getBounds(0).x >= 0) {
				visibles.add(item);
			}
		}
		@NonNull GridItem @NonNull [] result = visibles.toArray(new GridItem[0]);
		return result;
	}

	/**
	 * Top y of the first visible row, or -1 when no row is visible.
	 */
	public int getFirstVisibleTop() {
		GridItem[] visibleItems = getVisibleRange();
		if (visibleItems.length > 0) {
			GridItem lastVisible = visibleItems[0];
			final Rectangle bounds = lastVisible.getBounds(0);
			return bounds.y;
		}
		return -1;
	}


	/**
	 * Bottom edge of the last visible row, e.g. y 100 and height 20 give 120; -1 when no row is
	 * visible.
	 */
	public int getLastVisibleBottom() {
		GridItem[] visibleItems = getVisibleRange();
		if (visibleItems.length > 0) {
			GridItem lastVisible = visibleItems[visibleItems.length - 1];
			final Rectangle bounds = lastVisible.getBounds(0);
			return bounds.y + bounds.height;
		}
		return -1;
	}

	/**
	 * Checks only the first row holding this exact setting object.
	 */
	public boolean isVisible(@NonNull final ISetting setting) {
		GridItem settingItem = getItem(setting);
		IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
		if (settingItem != null && platformSpecific.isVisible(settingItem)) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the first row holding this exact setting. If that row is not visible, for example
	 * under a collapsed parent, the parent row is used instead. A row on screen gives its centre,
	 * e.g. y 40 and height 21 give 50. Otherwise Integer.MIN_VALUE means above the view and
	 * MAX_VALUE below. -1 means no row matched.
	 */
	public int getCenterY(@NonNull final ISetting setting) {
		IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
		for (GridItem item : grid.getItems()) {
			Object data = item.getData();
			if (data instanceof ISettingNode settingNode && setting == settingNode.getSetting()) {
				GridItem itemToReturn = item;
				if (!platformSpecific.isVisible(item)) {
					ISettingNode parent = settingNode.getParent();
					if (parent != null) {
						itemToReturn = getItem(parent);
					}
				}
				if (itemToReturn != null) {
					final Rectangle bounds = itemToReturn.getBounds(0);
					if (bounds.y >= 0) {
						return bounds.y + bounds.height / 2;
					}
					// The direction is judged from the setting's own row, not the parent row used
					// for the bounds.
					return isAboveVisible(item) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
				}
			}
		}
		return -1;
	}

	/**
	 * The assert documents that a live grid always has a shell.
	 */
	@NonNull Shell getShell() {
		Shell gridShell = grid.getShell();
		assert gridShell != null;
		return gridShell;
	}

	/**
	 * Matches the node object by identity, not by id.
	 */
	private @Nullable GridItem getItem(final @NonNull ISettingNode settingNode) {
		for (GridItem item : grid.getItems()) {
			Object data = item.getData();
			if (data == settingNode) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Matches the setting object by identity and returns the first row found.
	 */
	private @Nullable GridItem getItem(final @NonNull ISetting setting) {
		for (GridItem item : grid.getItems()) {
			Object data = item.getData();
			if (data instanceof ISettingNode settingNode && setting == settingNode.getSetting()) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Replaces the selection with every row whose node id is in the given collection and scrolls
	 * to it; ids with no row are ignored.
	 */
	public void setSelectedNodes(@NonNull Collection<@NonNull String> settingNodes) {
		List<ISettingNode> nodesToSelect = new ArrayList<>(settingNodes.size());
		for (GridItem item : grid.getItems()) {
			 Object data = item.getData();
			 if(data instanceof ISettingNode settingNode && settingNodes.contains(settingNode.getId())) {
				 nodesToSelect.add(settingNode);
			 }
		}
		gridViewer.setSelection(new StructuredSelection(nodesToSelect.toArray(new ISettingNode[0])));
		grid.showSelection();
	}


	/**
	 * The highlight methods only change the id set; fonts update on the next repaint or refresh.
	 */
	public void addHighlight(final @NonNull Collection<@NonNull String> nodes) {
		highlightedNodes.addAll(nodes);
	}

	public void addHighlight(final @NonNull String nodes) {
		highlightedNodes.add(nodes);
	}

	public void removeHighlight(final @NonNull String node) {
		highlightedNodes.remove(node);
	}

	public void clearHighlight() {
		highlightedNodes.clear();
	}

	/**
	 * Menu action that searches for a valid value near the current one. It is enabled only when
	 * the setting supports the search and its current value is invalid, and it runs the follow-up
	 * after the search.
	 */
	public static class FindSettingValueAction extends Action {

		@NonNull
		ISetting setting;
		@Nullable
		IValueChangeListener valueChangeListener;
		@Nullable
		Runnable runnable;
		@NonNull
		Shell shell;

		public FindSettingValueAction(final @NonNull ISetting setting, final @Nullable IValueChangeListener valueChangeListener, final @Nullable Runnable runnable, final @NonNull Shell shell) {
			this.setting = setting;
			this.valueChangeListener = valueChangeListener;
			this.shell = shell;
			this.runnable = runnable;
		}

		@Override
		public boolean isEnabled() {
			IClocksConfig config = GuiController.getInstance().getProfile().getActiveConfig();
			if (config != null) {
				SettingValue value = config.getSettingsConfig().getSettingValue(setting);
				if (setting.isFindNearValueSupported() && !setting.isValid(value, config)) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		@Override
		public String getText() {
			return Messages.get().SettingsEditorHelper_FindNearValue;
		}

		@Override
		public void run() {
			IClocksConfig config = GuiController.getInstance().getProfile().getActiveConfig();
			if (config != null) {
				SettingEditorHelper.findNearValue(setting, config, valueChangeListener, shell);
				if (runnable != null) {
					runnable.run();
				}
			}
		}
	}

	/**
	 * Delegates to SettingEditorHelper, supplying this table's value listener.
	 */
	void lockSynchronously(final @NonNull ISetting setting, @NonNull final IClocksConfig clocksConfig, final boolean lock, final boolean fireEvents, final boolean coLockersOnly) {
		SettingEditorHelper.lockSynchronously(setting, clocksConfig, lock, fireEvents, coLockersOnly, valueChangeListener);
	}

	/**
	 * Toggles the lock of one setting; text and image show the action that would happen next. It
	 * is enabled for lockable settings that are locked, or whose value is not N/A, so a locked
	 * setting can always be unlocked.
	 */
	public static class LockUnlockAction extends Action {

		@NonNull
		ISetting setting;
		@Nullable
		IValueChangeListener valueChangeListener;
		@Nullable
		Runnable runnable;

		public LockUnlockAction(final @NonNull ISetting setting, final @Nullable IValueChangeListener valueChangeListener, final @Nullable Runnable runnable) {
			this.setting = setting;
			this.valueChangeListener = valueChangeListener;
			this.runnable = runnable;
		}

		@Override
		public boolean isEnabled() {
			IClocksConfig config = GuiController.getInstance().getProfile().getActiveConfig();
			if (config != null) {
				if (setting.isUserLockable() && (config.isLocked(setting) || !config.getSettingsConfig().getSettingValue(setting).isN_A())) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		@Override
		public String getText() {
			IClocksConfig clockConfig = GuiController.getInstance().getProfile().getActiveConfig();
			if (clockConfig != null) {
				boolean locked = clockConfig.getSettingsConfig().isLocked(setting);
				// A locked setting offers Unlock and an unlocked one offers Lock.
				return locked ? Messages.get().SettingsTable_UnlockSetting : Messages.get().SettingsTable_LockSetting;
			}
			return "";
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			IClocksConfig clockConfig = GuiController.getInstance().getProfile().getActiveConfig();
			if (clockConfig != null) {
				boolean locked = clockConfig.getSettingsConfig().isLocked(setting);
				// The image shows the state after the click: unlocked for a locked setting.
				String imageId = locked ? "icons/unlocked.png" : "icons/locked.png";
				return ToolsImages.getImageDescriptor(imageId);
			}
			return super.getImageDescriptor();
		}

		@Override
		public void run() {

			IClocksConfig clockConfig = GuiController.getInstance().getProfile().getActiveConfig();
			if (clockConfig != null) {
				// The direction is read at run time, so the same action object toggles correctly
				// each time it runs.
				boolean lock = !clockConfig.getSettingsConfig().isLocked(setting);
				SettingEditorHelper.lockSetting(setting, clockConfig, lock, valueChangeListener);
				if (runnable != null) {
					runnable.run();
				}
			}
		}
	}

	/**
	 * Asks SettingEditorHelper to enable the output in normal mode; the follow-up runs after every
	 * value or lock event it fires.
	 */
	public static class EnableOutputAction extends Action {

		@NonNull
		ISetting setting;
		@Nullable
		IValueChangeListener valueChangeListener;
		@Nullable
		Runnable runnable;

		public EnableOutputAction(final @NonNull ISetting setting, final @Nullable IValueChangeListener valueChangeListener, final @Nullable Runnable runnable) {
			this.setting = setting;
			this.valueChangeListener = valueChangeListener;
			this.runnable = runnable;
		}

		@Override
		public String getText() {
			String message = Messages.get().DiagramView_EnableOutput;
			return UtilsText.safeString(MessageFormat.format(message, setting.getElement().getName()));
		}

		@Override
		public void run() {
			IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
			if (activeConfig != null) {
				IValueChangeListener listener = createValueChangeListenerWithRunnable(valueChangeListener, runnable);
				SettingEditorHelper.tryEnableOutput(setting, activeConfig, listener, false);
			}
		}
	}

	/**
	 * Same as EnableOutputAction but passes true to tryEnableOutput, which is the only difference
	 * between the two.
	 */
	public static class AdvancedResolverAction extends Action {

		@NonNull
		ISetting setting;
		@Nullable
		IValueChangeListener valueChangeListener;
		@Nullable
		Runnable runnable;

		public AdvancedResolverAction(final @NonNull ISetting setting, final @Nullable IValueChangeListener valueChangeListener, final @Nullable Runnable runnable) {
			this.setting = setting;
			this.valueChangeListener = valueChangeListener;
			this.runnable = runnable;
		}

		@Override
		public String getText() {
			String message = Messages.get().DiagramView_AdvancedResolver;
			return UtilsText.safeString(MessageFormat.format(message, setting.getElement().getName()));
		}

		@Override
		public void run() {
			IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
			if (activeConfig != null) {
				IValueChangeListener listener = createValueChangeListenerWithRunnable(valueChangeListener, runnable);
				SettingEditorHelper.tryEnableOutput(setting, activeConfig, listener, true);
			}
		}
	}

	/**
	 * Forwards each value and lock event to the listener, then runs the runnable; either may be
	 * null. The runnable runs once per event, so an action that fires several events refreshes
	 * several times.
	 */
	public static IValueChangeListener createValueChangeListenerWithRunnable(IValueChangeListener listener, Runnable runnable) {
		return new IValueChangeListener() {

			@Override
			public void onValueChanged(@NonNull ISetting setting, @NonNull SettingValue value) {
				if (listener != null) {
					listener.onValueChanged(setting, value);
				}
				if (runnable != null) {
					runnable.run();
				}
			}

			@Override
			public void onLockChanged(@NonNull ISetting setting, @NonNull Boolean value) {
				if (listener != null) {
					listener.onLockChanged(setting, value);
				}
				if (runnable != null) {
					runnable.run();
				}
			}
		};
	}

	/**
	 * Called by setColumnSorting after each sort change, if set.
	 */
	public void setSortChangeListener(@Nullable ISortChangeListener sortChangeListener) {
		this.sortChangeListener = sortChangeListener;
	}

	public @Nullable ISortChangeListener getSortChangeListener() {
		return sortChangeListener;
	}

	public interface ISortChangeListener {

		void sortChanged();

	}

	/**
	 * Installs a name comparator, or removes it for SWT.NONE, then sets the header arrow,
	 * refreshes and notifies the sort listener. Names come from the setting, or the node id for
	 * rows without one, compared case-sensitively with compareTo. DOWN keeps that order and UP
	 * reverses it: for "OSC" and "PLL", DOWN puts OSC first.
	 */
	void setColumnSorting(@NonNull GridColumn gridColumn, int sortDirection) {
		if(sortDirection == SWT.NONE) {
			gridViewer.setComparator(null);
		}
		else {
			gridViewer.setComparator(new ViewerComparator(){

				@Override
				public int compare(Viewer viewer, Object e1, Object e2) {
					if(e1 instanceof ISettingNode && e2 instanceof ISettingNode) {
						ISettingNode node1 = (ISettingNode) e1;
						ISettingNode node2 = (ISettingNode) e2;
						// With sortRoots false, nodes without a parent compare equal, so root rows
						// are not reordered by name.
						if(sortRoots || (node1.getParent() != null && node2.getParent() != null)) {
							ISetting setting1 = node1.getSetting();
							ISetting setting2 = node2.getSetting();

							String name1 = setting1 == null ? node1.getId() : setting1.getName();
							String name2 = setting2 == null ? node2.getId() : setting2.getName();

							return (sortDirection == SWT.DOWN ? 1 : -1 ) * (name1.compareTo(name2));
						}
					}
					return 0;
				}
			});
		}

		gridColumn.setSort(sortDirection);
		gridViewer.refresh();
		if(sortChangeListener != null) {
			sortChangeListener.sortChanged();
		}
	}

	/**
	 * The names column is always index 0 because createColumns creates it first.
	 */
	public void setNamesColumnSorting(int sortDirection) {
		GridColumn namesColumn = getGrid().getColumn(0);
		if(namesColumn != null) {
			setColumnSorting(namesColumn, sortDirection);
		} else {
			LOGGER.severe("Trying to access names grid column (index 0), but it doesn't exist.");
		}
	}

	/**
	 * Does nothing for tables built without a module column.
	 */
	public void setModuleColumnVisible(boolean visible){
		if(moduleColumn != null){
			moduleColumn.setVisible(visible);
		}
	}

}
