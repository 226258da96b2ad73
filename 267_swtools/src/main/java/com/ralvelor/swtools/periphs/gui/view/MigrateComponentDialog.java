/*
 * A modal JFace dialog that lists the component types that can replace an existing component
 * instance and, on confirmation, migrates that instance to the chosen type. The static open method
 * builds the dialog and blocks until it closes. While it is open, a single-selection table shows
 * the MCU's replacements for the instance's type id, sorted and filtered, and greys out rows that
 * the static version checks reject. The OK action runs one controller transaction that creates the
 * new instance, copies its mode and settings, shows it and disables the original. The new instance
 * is stored as the dialog result, which getResult exposes once open has returned.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.MigrationHelper;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IViewSite;
import org.osgi.framework.Version;

public class MigrateComponentDialog extends Dialog {
	@NonNull
	final IViewSite viewSite;
	@NonNull
	final IComponentInstanceConfig instance;
	@NonNull
	final IControllerWrapper controllerWrapper;
	/**
	 * Stays null until createDialogArea runs; okPressed and packColumns check for null before
	 * using it.
	 */
	@Nullable
	private TableViewer tableViewer;	
	@Nullable
	private Button migrateButton;
	/**
	 * Set only by the migration transaction in okPressed; cancelling leaves it null, and so does a
	 * transaction that created no instance.
	 */
	@Nullable
	private IChildProvidable result = null;
	private static final int DEFAULT_ROWS_NUM = 12;
	/**
	 * Initial table size: if the item height were 20 pixels, heightHint would be 20 * 12 = 240 and
	 * widthHint would be (int)(240 * 16 / 9) = 426.
	 */
	private static final float DEFAULT_VIEWER_WIDTH_HEIGHT_RATIO = 16f/9f;
	
	private MigrateComponentDialog(@NonNull IViewSite viewSite, @NonNull IComponentInstanceConfig instance, @NonNull IControllerWrapper controllerWrapper) {
		super(viewSite.getWorkbenchWindow().getShell());
		this.viewSite =viewSite;
		this.instance = instance;
		this.controllerWrapper = controllerWrapper;
	}

	/**
	 * Because blocking is enabled, dialog.open() returns only after the dialog closes, so the
	 * caller can read getResult on the returned dialog right away.
	 */
	public static @NonNull MigrateComponentDialog open(@NonNull IViewSite viewSite, @NonNull IComponentInstanceConfig instance, @NonNull IControllerWrapper controllerWrapper) {
		MigrateComponentDialog dialog = new MigrateComponentDialog(viewSite, instance,controllerWrapper);
		dialog.setBlockOnOpen(true);
		dialog.open();
		return dialog;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogComposite = (Composite) super.createDialogArea(parent);
		dialogComposite.setLayout(new GridLayout());

		Composite optionsComposite = new Composite(dialogComposite, dialogComposite.getStyle());
		optionsComposite.setLayout(new GridLayout(2, true));

		dialogComposite.getShell().setText(Messages.get().ComponentsView_SelectComponentDialog_Title);

		// component list
		final TableViewer viewer = new TableViewer(dialogComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		// SWT.SINGLE allows at most one selected row, which matches createComponentsFromSelection
		// reading only the first selected element.
		this.tableViewer = viewer;
		final Table table = viewer.getTable();
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(table, "periphsAddCompInstShellList");
		// ArrayContentProvider turns the List passed to setInput into the table rows.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		createTableColumns(viewer);

		// sort list by component name, then by version
		viewer.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				// Any pair that is not two ConfigurationComponentTypeId objects compares as equal,
				// so its order is left unchanged.
				if (e1 instanceof ConfigurationComponentTypeId && e2 instanceof ConfigurationComponentTypeId) {
					ConfigurationComponentTypeId typeId1 = (ConfigurationComponentTypeId) e1;
					ConfigurationComponentTypeId typeId2 = (ConfigurationComponentTypeId) e2;
					
					// Names are lowercased with Locale.US so the ordering does not depend on the
					// user's default locale.
					String name1Lower = UtilsText.safeString(typeId1.getConfigurationComponent().getUIName(controllerWrapper.getController().getFunctionalGroup().getExpressionContext()).toLowerCase(Locale.US));
					String name2Lower = UtilsText.safeString(typeId2.getConfigurationComponent().getUIName(controllerWrapper.getController().getFunctionalGroup().getExpressionContext()).toLowerCase(Locale.US));
					
					int comparisonResult = ComparatorHelpers.compareSignalNames(name1Lower, name2Lower);
					// The version tie-break applies only when the names compare equal and each
					// type has exactly one software component with a non-null version. For
					// example, two entries named "uart" at 2.1.0 and 2.0.0 are ordered 2.0.0
					// first; in every other case the name comparison decides.
					if( comparisonResult == 0 && typeId1.getConfigurationComponent().getComponents().size()==1 && typeId2.getConfigurationComponent().getComponents().size()==1) {
						Version ver1 = typeId1.getConfigurationComponent().getComponents().get(0).getVersion();
						Version ver2 = typeId2.getConfigurationComponent().getComponents().get(0).getVersion();
						
						if (ver1 != null && ver2 != null) {
							return ver1.compareTo(ver2);
						}
					}				
					return comparisonResult;
				}
				return 0;
			}
		});

		// The candidates are the MCU's available components that can replace the instance's
		// current type id.
		List<@NonNull ConfigurationComponentTypeId> components = (controllerWrapper.getController().getMcu().getAvailableComponents().getReplacementsForTypeId(instance.getComponentTypeId()));
		viewer.setInput(components);

		viewer.setFilters(new ViewerFilter[] {new ViewerFilter() {
			@Override
			public boolean select(@NonNull Viewer viewer, @NonNull Object parentElement, @NonNull Object element) {
				// Rows that are not ConfigurationComponentTypeId are dropped. A candidate that
				// counts as an upgrade from the instance's own type must also have a higher
				// first-component version than that type. Candidates that are not upgrades are
				// always shown, although the label providers may grey them out.
				if (element instanceof ConfigurationComponentTypeId) {
					ConfigurationComponentTypeId migratableComponent = (ConfigurationComponentTypeId) element;
					if (isMigrationAnUpgrade(migratableComponent, instance.getConfigCompTypeId().getTypeId())) {
						return hasNewerComponentHigherVersion(migratableComponent, instance.getConfigCompTypeId());
					}
					return true;
				} else {
					return false;
				}
			}
		}});

		GridData viewerLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// set initial sizes - wider, to display at least some columns:
		viewerLayoutData.heightHint = table.getItemHeight() * DEFAULT_ROWS_NUM;
		viewerLayoutData.widthHint = (int) (viewerLayoutData.heightHint * DEFAULT_VIEWER_WIDTH_HEIGHT_RATIO);
		viewer.getControl().setLayoutData(viewerLayoutData);
		// The row count is read after sorting and filtering have been applied, so row 0 is the
		// first visible candidate. Selecting it lets Migrate work without a click.
		if (table.getItemCount() > 0) {
			// make sure first element is selected
			table.select(0);
		}
		// A double-click confirms the row exactly as the Migrate button does.
		viewer.addDoubleClickListener(e -> okPressed());
		
		// Packing is done after the input and label providers are set, so each column fits its
		// current contents.
		packColumns();
		return dialogComposite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// The OK button is the default button, so pressing Enter also starts the migration.
		migrateButton = createButton(parent, OK, Messages.get().ComponentsView_MigrateComponentDialog_OK, true);
		SWTFactoryProxy.INSTANCE.setTestId(migrateButton, "periphsMigrateCompInstShellOkBtn");
		createButton(parent, CANCEL, com.ralvelor.swtools.common.ui.utils.Messages.get().MessageBoxDialog_Cancel, false);
	}

	@Override
	protected void okPressed() {
		if (tableViewer != null) {
			ISelection selection = tableViewer.getSelection();
			APeriphController controller = controllerWrapper.getController();
			// The dialog is passed as the caller argument to every controller and helper call made
			// inside the transaction.
			MigrateComponentDialog lambdaThis = this;
			// Mode and settings are copied only when an instance was actually created. The result
			// is set even when newInstance is null, so getResult reports null if the selection
			// could not be used.
			Runnable migrationTransaction = () -> {
				IComponentInstanceConfig newInstance = createComponentsFromSelection(selection, lambdaThis, controllerWrapper);
				if (newInstance != null) {
					MigrationHelper.migrateMode(newInstance, instance, controller, lambdaThis);
					MigrationHelper.migrateSettingsValues(newInstance, instance, controller, lambdaThis);
					controllerWrapper.getGUIController().openViewOfInstance(viewSite, newInstance, true); // Show the newly created component
					// The original instance is disabled rather than removed, so it stays in the
					// configuration next to its replacement.
					controller.setComponentInstancesEnabled(Arrays.asList(instance), false, lambdaThis); // Disable the original component
					IFunctionalGroup functionalGroup = newInstance.getChildContext().getFunctionalGroup();
					// handleUniqueIntegers runs only when the new instance's child context has a
					// functional group.
					if (functionalGroup != null) {
						functionalGroup.handleUniqueIntegers();
					}
				}
				this.setResult(newInstance);
				close();
			};
			
			controller.runTransaction(migrationTransaction);
		}
		// Runs whether or not the table existed, giving the dialog its OK return code as it
		// closes.
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		// Closes without touching result, so getResult stays null after Cancel.
		close();
	}

	private void createTableColumns(@NonNull TableViewer viewer) {
		// Three columns are built: the component label, its category, and its software components
		// with their versions.
		TableViewerColumn configCompcolumn = new TableViewerColumn(viewer, SWT.NONE);
		configCompcolumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				// The assert is checked only when assertions are enabled; otherwise a row of
				// another type fails at the cast.
				assert (element instanceof ConfigurationComponentTypeId);
				return ((ConfigurationComponentTypeId) element).getConfigurationComponent().getLabel(controllerWrapper.getController().getFunctionalGroup().getExpressionContext());
			}

			@Override
			public Color getForeground(Object element) {
				assert (element instanceof ConfigurationComponentTypeId);
				ConfigurationComponentTypeId configComp = (ConfigurationComponentTypeId) element;
				// Returning null keeps the table's default colour. Rejected rows stay selectable
				// but are drawn in the disabled colour.
				if (canUseComponent(configComp))
					return null;
				return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
			}
			
			@Override
            public Image getImage(Object element){
                return ToolsImages.getImage("icons/empty7x8p.png");
            }
			
			@Override
            public String getToolTipText(Object element){
                return "";
            }

		});

		TableViewerColumn categoryColumn = new TableViewerColumn(viewer, SWT.NONE);
		categoryColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				assert (element instanceof ConfigurationComponentTypeId);
				ConfigurationComponentTypeId configComp = (ConfigurationComponentTypeId) element;
				return configComp.getConfigurationComponent().getCategory();
			}

			@Override
			public Color getForeground(Object element) {
				assert (element instanceof ConfigurationComponentTypeId);
				ConfigurationComponentTypeId configComp = (ConfigurationComponentTypeId) element;
				if (canUseComponent(configComp))
					return null;
				return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
			}

		});

		TableViewerColumn requiredSdkCompColumn = new TableViewerColumn(viewer, SWT.NONE);
		requiredSdkCompColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				assert (element instanceof ConfigurationComponentTypeId);
				ConfigurationComponentTypeId configComp = (ConfigurationComponentTypeId) element;

				// For example, software components A at 1.0.0 and B at 2.1.0 render as "A [1.0.0],
				// B [2.1.0]".
				return configComp.getConfigurationComponent().getComponents().stream().map(c -> c.getName() + " [" + c.getVersion() + "]").collect(CollectorsUtils.joining(", "));
			}

			@Override
			public Color getForeground(Object element) {
				assert (element instanceof ConfigurationComponentTypeId);
				ConfigurationComponentTypeId configComp = (ConfigurationComponentTypeId) element;
				// This column applies the same greying rule as the other two, so a rejected row
				// looks disabled across its whole width.
				return canUseComponent(configComp) ? null : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"); 
			}
		});
		// Headers are set after the label providers and reuse the add-component dialog's column
		// texts.
		configCompcolumn.getColumn().setText(Messages.get().AddComponentDialog_Column_Name);
		categoryColumn.getColumn().setText(Messages.get().AddComponentDialog_Column_Category);
		requiredSdkCompColumn.getColumn().setText(Messages.get().AddComponentDialog_Column_Version);
	}

	private void packColumns() {
		TableViewer currentViewer = this.tableViewer;
		if (currentViewer != null) {
			for (TableColumn col : currentViewer.getTable().getColumns()) {
				col.pack();
			}
		}
	}
	
	/** Returns true if the ConfigurationComponentTypeId can be added to the current profile, i.e. no other type of the component is configured,
	 * the configured type is the same, or the migration to it is an upgrade
	 */
	static boolean canUseComponent(@NonNull ConfigurationComponentTypeId newComponent) {
		// The profile is asked which type id is configured for this component id. If none is
		// configured, or it is the same type id, the candidate is accepted; otherwise it must be a
		// version upgrade from the configured one.
		String compType = newComponent.getConfigurationComponent().getId();
		String configuredComponentTypeId = Controller.getInstance().getProfile().getConfiguredComponentTypeId(compType);
		if (configuredComponentTypeId == null) {
			return true;
		}
		if (configuredComponentTypeId.equals(newComponent.getTypeId())) {
			return true;
		}
		return isMigrationAnUpgrade(newComponent, configuredComponentTypeId);
	}
	
	/**Assumes both components are of the same type (have equal ids)
	 * Checks if the migration to a new component is an upgrade.
	 * Returns true only if the old component is available and the version of newComponent is higher than the version of the old component.
	 */
	static boolean isMigrationAnUpgrade(ConfigurationComponentTypeId newComponent, String typeIdOfOldComponent) {
		// If the old type id is not among the MCU's available components, the migration is not
		// treated as an upgrade and this returns false.
		ConfigurationComponentTypeId oldComponent = Controller.getInstance().getMcu().getAvailableComponents().getConfigCompTypeId(UtilsText.safeString(typeIdOfOldComponent));
		if (oldComponent != null) {
			return hasNewerComponentHigherVersion(newComponent, oldComponent);
		}
		return false;
	}

	/**
	 * Only the first software component's version is compared on each side. An empty list or a
	 * null version makes the result false. Because OSGi Version compares each segment as a number,
	 * old 1.2.0 against new 1.10.0 gives true (2 < 10), while equal versions give false.
	 */
	static boolean hasNewerComponentHigherVersion(ConfigurationComponentTypeId newComponent, ConfigurationComponentTypeId oldComponent) {
		Version oldComponentVersion = null;
		Version newComponentVersion = null;
		List<SWComponent> oldComponentSwCompRefs = oldComponent.getConfigurationComponent().getComponents();
		List<SWComponent> newComponentSwCompRefs = newComponent.getConfigurationComponent().getComponents();
		if (!oldComponentSwCompRefs.isEmpty()) {
			// Only the version of the first software component is considered
			oldComponentVersion = oldComponentSwCompRefs.get(0).getVersion();
		}
		if (!newComponentSwCompRefs.isEmpty()) { // Same logic than for oldComponentSwCompRefs
			newComponentVersion = newComponentSwCompRefs.get(0).getVersion();
		}
		
		if (	(oldComponentVersion != null)
				&& (newComponentVersion != null)
				&& oldComponentVersion.compareTo(newComponentVersion) < 0) {
			return true;
		}
		return false;
	}
	
	/** Create a new instance of the component first selected in the selection, if it can be used.
	 * @param selection
	 * @param caller
	 * @param wrapper
	 * @return	the created component or null if nothing was created
	 */
	protected @Nullable IComponentInstanceConfig createComponentsFromSelection(@Nullable ISelection selection, @NonNull Object caller, @NonNull IControllerWrapper wrapper) {
		// The controller comes from the wrapper argument rather than the field, so callers decide
		// which controller performs the creation.
		APeriphController controller = wrapper.getController();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// Only the first selected element is used, and any other selection type yields null.
			Object data = structuredSelection.getFirstElement();
			if (data instanceof ConfigurationComponentTypeId) {
				ConfigurationComponentTypeId typeId = (ConfigurationComponentTypeId) data;
				// The check is repeated here because greyed-out rows can still be selected and
				// confirmed; for those, no instance is created and null is returned.
				if (canUseComponent(typeId)) {
					return MigrationHelper.tryToCreateNewInstance(typeId, instance, controller, caller);
				}

			}
		}
		return null;
	}

	/**
	 * Meaningful only after the dialog has closed; before that, or after Cancel, this returns
	 * null.
	 */
	public @Nullable IChildProvidable getResult() {
		return this.result;
	}

	/**
	 * Sets the result of the dialog.
	 * 
	 * @param result
	 */
	void setResult(@Nullable IChildProvidable result) {
		// Called from the migration transaction with the new instance, which may be null.
		this.result = result;
	}
}
