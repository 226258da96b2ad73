/*
 * Builds the SWT content of a configuration dashboard and rebuilds it whenever the shared
 * configuration, generated-file status or validation problems change. The same content is shown
 * either as a narrow single-column tool view or as a wide view with one column per tool.
 * createDashboardControls must be called once: it creates a ScrolledComposite around a content
 * composite, fills it through updateDashboardControls and registers listeners. Those listeners
 * only request the delayed executor delayedDashboardUiRefresh, whose action disposes every child
 * and recreates all sections. The expanded state of each collapsible section is kept in a map that
 * outlives these rebuilds. After each rebuild, and after each expand or collapse, the scrollable's
 * minimum height is recomputed.
 */
package com.ralvelor.swtools.dashboard.internal;

import com.ralvelor.swtools.common.ui.utils.command.CommandUtils;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ExpandableSection;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ToggleButton;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.logging.PerformanceLogger;
import com.ralvelor.swtools.dashboard.Messages;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ToolchainProjectUtils;
import com.ralvelor.swtools.utils.command.handlers.KitBoardInformationHandler;
import com.ralvelor.swtools.utils.command.handlers.ProcessorInformationHandler;
import com.ralvelor.swtools.utils.command.handlers.UpdateCodeBlocker;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.sources.SourcesView;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportConfigurationWizard;
import com.ralvelor.swtools.validation.engine.FilteredProblems;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblemListener;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemListenerAdapter;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.layout.RowLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;

/**
 * Controls responsible for dashboard content.
 * 
 */
public class DashboardControlsProvider 
{
	/**
	 * Registered in createDashboardControls and removed again by the scrollable's dispose
	 * listener; every callback only queues a dashboard rebuild and does no UI work itself.
	 */
	private final class DashboardSharedConfigurationAdapter extends SharedConfigurationAdapter 
	{
		public DashboardSharedConfigurationAdapter() 
		{
			
		}
		@Override
		public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration, @NonNull ConfigChangeReason reason) 
		{
			// A reload queues the same rebuild as a change; requests that arrive while one is
			// pending are handled by the delayed executor instead of rebuilding once per event.
			delayedDashboardUiRefresh.requestExecution("config reloaded"); //$NON-NLS-1$
		}

		@Override
		public void configurationChanged(ISharedConfiguration sharedConfiguration, IConfigChangeContext changeContext) 
		{
			delayedDashboardUiRefresh.requestExecution("config changed"); //$NON-NLS-1$
		}

		@Override
		public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConf) 
		{
			delayedDashboardUiRefresh.requestExecution("common config changed"); //$NON-NLS-1$

		}

		@Override
		public int getListenerOrder() 
		{
			return Integer.MAX_VALUE; // must be called as last from model listeners
		}
	}

	/** Logger */
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(DashboardControlsProvider.class);

	/** Performance logger */
	@NonNull
	static final Logger PERFORMANCE_LOGGER = PerformanceLogger.getSharedPerformanceLogger();

	private static final int DASHBOARD_TOOL_CONTENT_MIN_WIDTH = 426; /* when dashboard is launched as tool view */

	private static final int DASHBOARD_FULL_CONTENT_MIN_WIDTH = 1278; /* when dashboard is created in standalone dashboard view */

	private static final int DASHBOARD_FULL_CONTENT_DEFAULT_HEIGHT = 600; /* when dashboard is created in standalone dashboard view */

	private static final int SPACING_5_PIXELS = 5;
	
	/**
	 * Used together with the divider as width * 2 / 3. Multiplying first keeps the integer result
	 * closer: for a 1001-pixel monitor this gives 2002 / 3 = 667, whereas 1001 / 3 * 2 would give
	 * 666.
	 */
	private static final int WIDTH_TWO_THIRDS_MULTIPLIER = 2;
	
	private static final int WIDTH_TWO_THIRDS_DIVIDER = 3;

	private static final int TWO_COLUMNS_GRID = 2;

	private static final int THREE_COLUMNS_GRID = 3;

	@NonNull
	private static final String UI_REFRESH_JOB_NAME = "Dashboard UI refresh"; //$NON-NLS-1$

	/**
	 * Icon for the import-configuration tool item, which is shown only when
	 * shouldSelectPerspective is false; loaded through UtilsImage in
	 * createGeneralInfoConfiguration.
	 */
	@NonNull
	private static final URL IMPORT_IMG_URL;
	
	static 
	{
		// The URL is parsed once per class load. If parsing fails, the error is logged first, so
		// the cause is recorded before the assertion below is checked.
		URL url = null;
		try 
		{
			url = new URL("platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/import_wiz.png"); //$NON-NLS-1$
		} 
		catch (MalformedURLException e) 
		{
			LOGGER.log(Level.SEVERE, "Failed to load import image", e); //$NON-NLS-1$
		}
		assert url != null;
		IMPORT_IMG_URL = url;

	}
	
	/**
	 * A null value means tool view (see isToolView); when it is non-null, it is wrapped around
	 * navigation actions by endModalAndRun and passed to every problems button.
	 */
	@Nullable
	final Runnable endModalAction;
	
	/**
	 * Set only in the constructor as endModalAction == null, so it is always the negation of
	 * isModal().
	 */
	final boolean isToolView; // whether dashboard is shown as tool view or dashboard view
	
	/**
	 * Assigned in createDashboardControls. While it is null, calculateScrollableContentMinHeight
	 * lays out and sizes the content but sets no minimum height.
	 */
	@Nullable
	ScrolledComposite dashboardScrollable;

	/**
	 * Assigned only after the first updateDashboardControls call in createDashboardControls has
	 * finished. Until then, the refresh action and the expand listeners pass null and the methods
	 * they call return at once.
	 */
	@Nullable
	Composite dashboardContent = null;

	/** Map ExpandableSection item id to it's expanded state */
	@NonNull
	Map<@NonNull String, @NonNull Boolean> expndbleSectionsExpanded = new HashMap<>();

	/**
	 * Rendered only in the wide view, as an info-icon row in a group above the general info;
	 * ignored in tool view.
	 */
	@Nullable
	final String headerMessage; // message shown at top of dashboard

	/**
	 * The constructor asserts that endModalAction is non-null whenever this flag is true.
	 */
	final boolean shouldSelectPerspective; // if true, import configuration button is not shown
	
	/**
	 * Taken once from the singleton in the constructor; every section reads tools, cores and the
	 * project from it, and listeners are attached to it.
	 */
	@NonNull
	final ISharedConfiguration sharedConfig;

	/**
	 * Single entry point for rebuilds: configuration, file-status and problem listeners call
	 * requestExecution here rather than touching widgets. The two numeric arguments are passed to
	 * DelayedExecution as given.
	 */
	@NonNull
	final DelayedExecution delayedDashboardUiRefresh = new DelayedExecution(UI_REFRESH_JOB_NAME, 50, new DelayedActionExecutorAdapter() 
	{
		// Decides whether a queued rebuild may run now or must be requested again later.
		@Override
		public void runAction() 
		{
			// postpone update if any code preview is enabled and one of updates is not finished
			Tools.getTools().forEach(t -> 
			{
				// While code preview is enabled, any tool not yet updated for the current
				// configuration queues another request. For example, with preview on and one of
				// three tools still pending, one re-request is made and the rebuild waits.
				if (!t.isUpdated(sharedConfig) && sharedConfig.getPreferences().isCodePreviewEnabled())
				{
					delayedDashboardUiRefresh.requestExecution(new StringBuilder("cancel dashboard update, because tool not updated: ").append(t.getToolId()).toString()); //$NON-NLS-1$
				}
			});

			// When the executor reports it was canceled, the rebuild is skipped and a new request
			// is made so that a later run still refreshes the dashboard.
			if (delayedDashboardUiRefresh.isCanceled()) 
			{
				delayedDashboardUiRefresh.requestExecution("additional delay after cancelation"); //$NON-NLS-1$
				return;
			}
			// dashboardContent is read when the action runs, not when it was queued. runNowOrInJob
			// lets the rebuild run when the caller is not on the UI thread.
			UIJobHelper.runNowOrInJob(() -> updateDashboardControls(dashboardContent), UI_REFRESH_JOB_NAME, null);
		}
	}, 500);

	/**
	 * Set in createDashboardControls to the system list-background color and applied to the header
	 * group, its labels and the empty-configuration label; null before that call.
	 */
	@Nullable public Color backgroundColor;

	/**
	 * Constructor used for both tool view and modal dashboard.
	 */
	public DashboardControlsProvider(@Nullable Runnable endModalAction, @Nullable String header, boolean shouldSelectPerspective) 
	{
		assert !shouldSelectPerspective || endModalAction != null: "endModalAction must be assigned if shouldSelectPerspective is selected"; //$NON-NLS-1$
		// With no end action the provider runs as a tool view. For example, (null, header, false)
		// gives a tool view, while (action, null, true) gives a modal dashboard without the import
		// button.
		this.isToolView = endModalAction == null;
		this.endModalAction = endModalAction;
		this.shouldSelectPerspective = shouldSelectPerspective;
		this.headerMessage = header;
		// The shared configuration is fixed for the lifetime of this provider, so listeners added
		// later all target this instance.
		this.sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
	}
	
	boolean isModal() 
	{
		// Modal means an end action exists, which is the case exactly when isToolView is false.
		return endModalAction != null;
	}
	
	/**
	 * @return DelayedExecution for updating dashboard UI
	 */
	@NonNull public DelayedExecution getDelayedUiRefresher() 
	{
		return delayedDashboardUiRefresh;
	}

	/**
	 * Creates an expandable section and returns its inner composite with a two-column grid. A null
	 * defaultExpanded gives an always-expanded section with no state tracking; each caller in this
	 * class passes a boolean, so state is always tracked here. When row is true, the section fills
	 * and grabs vertical space instead of aligning to the top.
	 */
	private @NonNull Composite createCollapsibleGroup(@NonNull Composite parent, @Nullable String title, @Nullable Boolean defaultExpanded,
			boolean row) 
	{
		ExpandableSection expSect = new ExpandableSection(parent, UtilsText.safeString(title), defaultExpanded != null ?
		                                                                                           ExpandableSection.Status.EXPANDED :
		                                                                                           ExpandableSection.Status.ALWAYS_EXPANDED);

		expSect.setLayoutData(new GridData(SWT.FILL, row ? SWT.FILL : SWT.TOP, true, row, 1, 1));

		if (defaultExpanded != null) 
		{
			// The stored state wins over the default, so a user's choice survives rebuilds. For
			// example, in tool view the configuration section first defaults to collapsed (false
			// is stored), the user expands it (true is stored), and the next rebuild reopens it
			// expanded.
			String key = DashboardUiUtils.getExpandItemId(expSect);
			@Nullable
			Boolean val = expndbleSectionsExpanded.get(key);
			if (Objects.isNull(val)) 
			{
				val = defaultExpanded;
				expndbleSectionsExpanded.put(key, val);
			}
			assert val != null;
			expSect.setExpanded(val);
		}
		expSect.addExpandListener(new ExpandListener() 
		{

			@Override
			public void itemExpanded(ExpandEvent e) 
			{
				ExpandableSection item = (ExpandableSection) e.widget;
				assert item != null;
				expndbleSectionsExpanded.put(DashboardUiUtils.getExpandItemId(item), true);
				
				// Expanding changes the content height, so the scrollable's minimum height is
				// recomputed to keep all sections reachable.
				calculateScrollableContentMinHeight(dashboardContent);
			}

			@Override
			public void itemCollapsed(ExpandEvent e) 
			{
				ExpandableSection item = (ExpandableSection) e.widget;
				assert item != null;
				// Records the collapsed state under the same id used when the section is rebuilt,
				// then shrinks the scroll range.
				expndbleSectionsExpanded.put(DashboardUiUtils.getExpandItemId(item), false);
				calculateScrollableContentMinHeight(dashboardContent);
			}
		});
		Composite composite = expSect.getContent();
		composite.setLayout(DashboardUiUtils.twoColumnGridLayout());
		return composite;
	}

	/**
	 * Shows where the configuration is stored, its description, a problems button and, when
	 * shouldSelectPerspective is false, an import button. In tool view the section starts
	 * collapsed and does not fill vertically; in the wide view it starts expanded and fills its
	 * row.
	 */
	private void createGeneralInfoConfiguration(@NonNull Composite parent) 
	{
		ICommonConfig commonConfig = sharedConfig.getCommonConfig();
		
		Composite collapsibleGrp = createCollapsibleGroup(parent, Messages.get().Dashboard_GroupConfigGeneralInfo, !isToolView, !isToolView);
		SWTFactoryProxy.INSTANCE.setTestId(collapsibleGrp, "com.ralvelor.swtools.dashboard.GeneralInfo.Configuration"); //$NON-NLS-1$
		IPath path = sharedConfig.getLocationPath();
		// A null location means the configuration has no file yet, so a disabled "not saved" label
		// replaces the name and path rows.
		if (path == null) 
		{
			DashboardUiUtils.addSingleRowLabelToGrid(collapsibleGrp, Messages.get().Dashboard_StatusConfigNotSaved).setEnabled(false);
		}
		else 
		{
			String osPath = path.toOSString();
			assert osPath != null;
			// The file name with extension is shown in bold; the folder is shown separately as a
			// link, with the same text in its tooltip.
			Control ctrl = DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelName, UtilsFile.getFileNameWithExtension(osPath));
			FontFactory.changeStyle(ctrl, SWT.BOLD);
			DashboardUiUtils.createNameLabel(collapsibleGrp, Messages.get().Dashboard_LabelPath);
			Control link = DashboardUiUtils.addLinkToCell(collapsibleGrp, UtilsFile.getFilePath(osPath), null);
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(link, Messages.get().Dashboard_LabelPath + ": " + UtilsFile.getFilePath(osPath)); //$NON-NLS-1$
		}
		// The description row is omitted when the description is empty.
		DashboardUiUtils.addNameValueToGridIfNonEmpty(collapsibleGrp, Messages.get().Dashboard_LabelDescription, commonConfig.getDescription());
		
		Composite buttonBar = new Composite(collapsibleGrp, SWT.NONE);
		// The bar spans both grid columns and is right-aligned, so its buttons sit below the
		// name/value rows.
		buttonBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, TWO_COLUMNS_GRID, 1));
		buttonBar.setLayout(new RowLayout(SWT.HORIZONTAL));
		// Counts problems reported under the function name "McuConfiguration"; the problems button
		// is created only if the helper decides there is something to show.
		FilteredProblems problems = FilteredProblems.countNumberOfProblemsForFunction("McuConfiguration", ""); //$NON-NLS-1$ //$NON-NLS-2$
		DashboardUiUtils.createProblemsButtonIfNeeded(problems, buttonBar, null, endModalAction, null);
		
		if (!shouldSelectPerspective) 
		{
			ToolBar toolBar = new ToolBar(buttonBar, SWT.FLAT | SWT.HORIZONTAL);
			ToolItem item = new ToolItem(toolBar, SWT.PUSH);
			item.setImage(UtilsImage.getImage(IMPORT_IMG_URL));
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(toolBar, Messages.get().Dashboard_TooltipImport);
			// The wizard is launched through endModalAndRun, so a modal dashboard is closed before
			// the wizard opens.
			DashboardUiUtils.assignActionToWidget(item,
			                                      endModalAndRun(() -> ImportConfigurationWizard.launchImportConfigWizard(ShellProvider.getAnyShellParent(), null)));
		}
	}
	
	/**
	 * Always starts expanded. Lists processor, part number, selected core, the optional board and
	 * kit, and the SDK version taken from the common configuration.
	 */
	private void createGeneralInfoProcessor(@NonNull Composite parent) 
	{
		ICommonConfig commonConfig = sharedConfig.getCommonConfig();
		Composite collapsibleGrp = createCollapsibleGroup(parent, Messages.get().Dashboard_GroupConfigHwInfo, true, !isToolView);
		SWTFactoryProxy.INSTANCE.setTestId(collapsibleGrp, "com.ralvelor.swtools.dashboard.GeneralInfo.HwInfo"); //$NON-NLS-1$
		
		IMcuIdentification mcuIdent = commonConfig.getMcuIdentification();
		DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelProcessor, mcuIdent.getMcu());
		
		String partNumber = mcuIdent.getPackage();
		// In the UCT product the part number is plain text; otherwise it is a link built by
		// ProcessorInformationHandler.
		if (SwToolsProduct.isUctProduct())
			DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelPartNumber, partNumber);
		else // IDE
			DashboardUiUtils.addNameUrlToGrid(collapsibleGrp, Messages.get().Dashboard_LabelPartNumber, partNumber,
				ProcessorInformationHandler.getLinkToProcessorInformation(partNumber));

		ProcessorCore core = commonConfig.getSelectedCore();
		
		// With no core selected, the core row still appears and shows the "not selected" message,
		// so the grid keeps the same rows.
		if (core != null) 
		{
			DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelCore, core.getName());
		}
		else 
		{
			DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelCore, Messages.get().Dashboard_LabelCoreNotSelected);	
		}

		String boardName = mcuIdent.getBoard();
		// Board and kit rows appear only when the identification provides them, and each uses the
		// same plain-text or link choice as the part number.
		if (boardName != null) 
		{
			if (SwToolsProduct.isUctProduct())
				DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelBoard, boardName);
			else 	// IDE
				DashboardUiUtils.addNameUrlToGrid(collapsibleGrp, Messages.get().Dashboard_LabelBoard, boardName,
					KitBoardInformationHandler.getLinkToKitBoardInformation(boardName));
		}
		
		String kitName = mcuIdent.getKit();
		if (kitName != null) 
		{
			if (SwToolsProduct.isUctProduct())
				DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelKit, kitName);
			else // IDE
				DashboardUiUtils.addNameUrlToGrid(collapsibleGrp, Messages.get().Dashboard_LabelKit, kitName,
					KitBoardInformationHandler.getLinkToKitBoardInformation(kitName));
		}
		
		DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelSdkVersion, commonConfig.getSdkVersion());
	}
	/**
	 * Describes the toolchain project linked to the configuration, or shows a disabled message
	 * when no project was detected.
	 */
	private void createGeneralInfoProject(@NonNull Composite parent) 
	{
		ICommonConfig commonConfig = sharedConfig.getCommonConfig();
		ProcessorCore selCore = commonConfig.getSelectedCore();
		Composite collapsibleGrp = createCollapsibleGroup(parent, Messages.get().Dashboard_GroupProject, !isToolView, !isToolView);
		SWTFactoryProxy.INSTANCE.setTestId(collapsibleGrp, "com.ralvelor.swtools.dashboard.GeneralInfo.Project"); //$NON-NLS-1$
		
		IToolchainProjectWithSdk prj = sharedConfig.getToolchainProject();
		// A project object that was not detected is treated the same as a missing one and falls to
		// the else branch.
		if (prj != null && prj.wasProjectDetected()) 
		{
			FontFactory.changeStyle(DashboardUiUtils.addNameValueToGrid(collapsibleGrp, Messages.get().Dashboard_LabelProjectName, prj.getProjectName()),
			                        SWT.BOLD);
			DashboardUiUtils.addNameValueToGridIfNonEmpty(collapsibleGrp, Messages.get().Dashboard_LabelToolchain, prj.getToolchain());
			DashboardUiUtils.addNameValueToGridIfNonEmpty(collapsibleGrp, Messages.get().Dashboard_LabelProcessor, prj.getProcessor());
			DashboardUiUtils.addNameValueToGridIfNonEmpty(collapsibleGrp, Messages.get().Dashboard_LabelPartNumber, prj.getPartNumber());
			String toolCoreId = prj.getCoreId();
			if (toolCoreId != null) 
			{
				// The project's core id is shown only if it resolves to a core of this
				// configuration; an unknown id adds no row.
				ProcessorCore toolCore = commonConfig.findCore(toolCoreId);
				if (toolCore != null) 
				{
					DashboardUiUtils.addNameValueToGridIfNonEmpty(collapsibleGrp, Messages.get().Dashboard_LabelCore, toolCore.getName());
				}
			}

			if (selCore != null) 
			{
				// Problems are counted for "Toolchain/IDE project" and the selected core's id, so
				// this button is skipped entirely when no core is selected.
				FilteredProblems problems = FilteredProblems.countNumberOfProblemsForFunction("Toolchain/IDE project", selCore.getID()); //$NON-NLS-1$
				Control prblmCtrl = DashboardUiUtils.createProblemsButtonIfNeeded(problems, collapsibleGrp, null, endModalAction, null);
				if (prblmCtrl != null) 
				{
					// A problems control, when created, is moved to the right and spans both
					// columns.
					prblmCtrl.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, TWO_COLUMNS_GRID, 1));
				}
			}
			
			// The project path link is added only when running as RCP.
			if (SWToolsPlatform.isRunningAsRcp()) 
			{
				String pathStr = prj.getProjectRoot().toString();
				DashboardUiUtils.createNameLabel(collapsibleGrp, Messages.get().Dashboard_LabelPath);
				Control link = DashboardUiUtils.addLinkToCell(collapsibleGrp, pathStr, null);
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(link, Messages.get().Dashboard_LabelPath + ": " + pathStr); //$NON-NLS-1$
			}
		}
		else 
		{
			String msg = com.ralvelor.swtools.sdkproject.Messages.get().SdkProject_ErrNoToolchainProject;
			DashboardUiUtils.addSingleRowLabelToGrid(collapsibleGrp, msg).setEnabled(false);
		}
	}

	/**
	 * In tool view, the three sections are wrapped in a group of expandable sections and stacked.
	 * In the wide view, the parent is the three-column common-settings group, so each section
	 * takes one column.
	 */
	private void createGeneralInfo(@NonNull Composite parent) 
	{
		if (isToolView)
			parent = DashboardUiUtils.createGroupOfExpandableSections(parent, false);
		
		createGeneralInfoConfiguration(parent);
		createGeneralInfoProcessor(parent);
		createGeneralInfoProject(parent);
	}
	
	public @NonNull Runnable endModalAndRun(@NonNull Runnable run) 
	{
		// Delegates to DashboardUiUtils with this provider's end action; in tool view that action
		// is null.
		return DashboardUiUtils.endModalAndRun(endModalAction, run);
	}
	
	/**
	 * Adds the large tool icon that ends the modal dialog and switches to the tool's perspective.
	 * Both the product and the storage tool are expected to exist.
	 */
	private void addToolBigButton(@NonNull ITool tool, @NonNull Composite parent) 
	{
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
		assert product != null;
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		assert storageTool != null;

		Button bigToolBtn = DashboardUiUtils.addButtonToCell(parent, tool.getIconName(80), "", //$NON-NLS-1$
		                                                     endModalAndRun(() -> DashboardUiUtils.switchPerspective(tool)));
		bigToolBtn.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		SWTFactoryProxy.INSTANCE.setTestId(bigToolBtn, "com.ralvelor.swtools.dashboard.SelectToolBtn_" + tool.getToolId()); //$NON-NLS-1$
		
		String disabledReason = null;
		// An unsupported processor takes precedence over the tool being disabled: if both hold,
		// the tooltip names the processor problem.
		if (!tool.isProcessorSupported(sharedConfig)) 
		{
			disabledReason = String.format(Messages.get().Dashboard_TooltipProcessorNotSupported, product.getProductName());
		}
		else if (!storageTool.isEnabled()) 
		{
			disabledReason = String.format(Messages.get().Dashboard_TooltipToolDisabled, product.getProductName());
		}

		if (disabledReason != null) 
		{
			// When a reason exists, the button is disabled and the explanation is put on the
			// parent composite rather than on the button.
			bigToolBtn.setEnabled(false);
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(parent, disabledReason);
		}
		else 
		{
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(bigToolBtn, String.format(Messages.get().Dashboard_TooltipOpenTool, product.getProductName()));
		}
	}

	/**
	 * Adds the enable/disable toggle and, for a running tool, a problems button, then reports
	 * whether the tool is running. Cases: unsupported and disabled gives a greyed toggle and
	 * false; enabled and supported gives problems and true; unsupported but enabled, or supported
	 * but disabled, keeps the toggle usable and returns false.
	 */
	private boolean addToolButtonsBar(@NonNull ITool tool, @NonNull Composite parent, boolean showAllProblems) 
	{
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		assert storageTool != null;

		Composite buttonsGrp = new Composite(parent, SWT.NONE);
		buttonsGrp.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		buttonsGrp.setLayout(RowLayoutFactory.swtDefaults().extendedMargins(0, 0, 0, 0).create());
		Control toolbar = new ToggleButton(buttonsGrp, storageTool.isEnabled(),
		                                   "com.ralvelor.swtools.dashboard.EnableDisableToolBtn_" + tool.getToolId(), //$NON-NLS-1$
		                                   () -> ProgressUtils.run(new IRunnableWithProgress() 
		                                   {

			                                                                     @Override
			                                                                     public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
			                                                                     {
				                                                                     // The current state is read at click time, inside
				                                                                     // the progress runnable, so repeated clicks
				                                                                     // alternate between enabled and disabled.
				                                                                     StorageTool.setToolEnabled(storageTool, !storageTool.isEnabled());
			                                                                     }
			                                                                     }));

		SWTFactoryProxy.INSTANCE.setHtmlTooltip(toolbar, Messages.get().Dashboard_TooltipEnableDisableTool);
		// The toggle is greyed out only when the tool cannot be enabled usefully; an enabled tool
		// on an unsupported processor can still be switched off.
		if (!tool.isProcessorSupported(sharedConfig) && !storageTool.isEnabled()) 
		{
			toolbar.setEnabled(false);
			
			SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
			assert product != null;
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(buttonsGrp, String.format(Messages.get().Dashboard_TooltipProcessorNotSupported, product.getProductName()));
			return false; // not running
		}
		if (storageTool.isEnabled() && tool.isProcessorSupported(sharedConfig)) 
		{
			// Starts from the tool-wide problem count; with showAllProblems set, the
			// per-functional-group counts are merged in, so one button covers both.
			FilteredProblems filteredPrblms = FilteredProblems.countNumberOfProblemsForTool(tool);
			
			if (showAllProblems) 
			{
				SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
				assert product != null;
				IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance().getContentProvider(product.getPerspectiveID());
				assert contentProvider != null;
				Collection<? extends @NonNull StorageToolBaseConfiguration> strgFunctions = storageTool.getFunctionalGroups();

				if (strgFunctions != null) 
				{
					for (StorageToolBaseConfiguration func : strgFunctions) 
					{
						FilteredProblems funcProblems = FilteredProblems.countNumberOfProblemsForFunction(tool.getToolId(), func.getConfigurationName());
						filteredPrblms.mergeWith(funcProblems);
					}
				}
			}

			DashboardUiUtils.createProblemsButtonIfNeeded(filteredPrblms, buttonsGrp, null, endModalAction, tool);

			return true; // enabled and running
		}

		return false; // disabled by user
	}
	
	/**
	 * Add tool to other tools group.
	 * @param tool Tool to be added
	 * @param parent Parent widget of other tools group
	 * @return True if tool was added.
	 */
	private boolean addToolRefToOtherTools(@NonNull ITool tool, @NonNull Composite parent) 
	{
		// Returns false only when the configuration has no storage entry for the tool; any other
		// tool gets an entry, enabled or not.
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		if (storageTool == null) 
			return false;
		
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
		assert product != null;
	
		// Group
		Composite parentToolGrp = new Composite(parent, SWT.NONE);
		// RowData matches the RowLayout that updateDashboardTools gives to the "other tools"
		// section.
		parentToolGrp.setLayoutData(new RowData());
		GridLayout gridLayoput = new GridLayout(1, false);
		gridLayoput.marginHeight = 1;
		gridLayoput.verticalSpacing = 2;
		parentToolGrp.setLayout(gridLayoput); 
		
		addToolBigButton(tool, parentToolGrp);
			
		// Add buttons, notice problem button is only added if present
		addToolButtonsBar(tool, parentToolGrp, true);
		// True even for a disabled tool, because its button and toggle were still added.
		return true;
	}

	/**
	 * Add tool main section, including product name, description, enabled / disabled selection and links.
	 * Section is collapsible, so also description is added.
	 * @param tool Tool which main section should be created
	 * @param parent Parent widget where main tool section should be added
	 * @return True for enabled tool, false for disabled tool. 
	 */
	private boolean createToolMainSection(@NonNull ITool tool, @NonNull Composite parent) 
	{
		// Checks run in this order: unsupported processor with the tool missing or disabled shows
		// an error and returns false; a missing storage tool shows "not initialized"; otherwise
		// the button, description and button bar are built, and the bar's running flag is
		// returned.
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
		assert product != null;

		Composite toolGroup = createCollapsibleGroup(parent, product.getProductName(), true, false);
		
		// Computed once and reused for both the early exit and the description text below.
		boolean processorSupported = tool.isProcessorSupported(sharedConfig);		
		if (!processorSupported && (storageTool == null || !storageTool.isEnabled())) 
		{
			DashboardUiUtils.addWrappedLabelToGrid(toolGroup, Messages.get().Dashboard_ErrorToolNotSupportProcessor).setEnabled(false);
			return false;
		}
		if (storageTool == null) 
		{
			DashboardUiUtils.addWrappedLabelToGrid(toolGroup, Messages.get().Dashboard_ErrorToolNotInitialized).setEnabled(false);
			return false;
		}
		addToolBigButton(tool, toolGroup);
			
		Composite toolStsGrp = new Composite(toolGroup, SWT.NONE);
		toolStsGrp.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 1, 1));
		
		GridLayout gridLayoutNoMargin = new GridLayout(1, false);
		gridLayoutNoMargin.verticalSpacing = 0;
		gridLayoutNoMargin.marginHeight = 0;
		gridLayoutNoMargin.marginWidth = 0;
		toolStsGrp.setLayout(gridLayoutNoMargin); 

		Label descrLbl = DashboardUiUtils.addLabel(toolStsGrp);
		// A supported tool shows its product description one point smaller; an enabled tool on an
		// unsupported processor shows the unsupported message instead.
		if (processorSupported) 
		{
			descrLbl.setText(UtilsText.safeString(product.getProductDescription()));
			// Takes the first font data entry's height and subtracts one, for example 9 pt becomes
			// 8 pt.
			FontFactory.changeFontSize(descrLbl, descrLbl.getFont().getFontData()[0].getHeight() - 1); // reduce font
		}
		else 
		{
			descrLbl.setText(Messages.get().Dashboard_ErrorToolNotSupportProcessor);
		}
		descrLbl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
		
		// Add buttons, notice problem button is only added if present
		return addToolButtonsBar(tool, toolStsGrp, false);
	}

	/**
	 * Adds one three-column row: a status button for the file and a link that opens the file in
	 * the Sources view. Nothing is added when there is no toolchain project provider.
	 */
	private void addGeneratedFileRow(@NonNull Path relFilePath, IGeneratedFilesStatusProvider.@Nullable GeneratedFileStatus fileStatus,
			@NonNull Composite parent, @NonNull ITool tool, @NonNull ProcessorCore selCore) 
	{
		assert parent.getLayout() instanceof GridLayout;
	
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		assert storageTool != null;
	
		IToolchainProjectProvider toolchainProvider = sharedConfig.getToolchainProjectProvider();
		if (toolchainProvider == null)
			return;

		Composite fileNameGrp = DashboardUiUtils.addGroupAsRowToGrid(parent, THREE_COLUMNS_GRID);
			
		// The reason shown on a disabled status button is chosen in this order: a project-wide
		// blocker, then the tool not running, then update code switched off for this tool.
		UpdateCodeBlocker blocker = UpdateCodeBlocker.getReasonBlockingUpdateProjectCode(sharedConfig);
		String whyDisabled = blocker != null ? blocker.getDescription() : null;
		if (whyDisabled == null) 
		{
			whyDisabled = Tools.whyToolNotRunning(sharedConfig, tool.getToolId());

			if (whyDisabled == null && !storageTool.getUpdateCode()) 
			{
				whyDisabled = Messages.get().Dashboard_TooltipUpdPrjCode_Disabled;
			}
		}
		
		ToolItem fileStsBtn = DashboardUiUtils.createFileStatusButton(fileNameGrp, fileStatus, whyDisabled);
		// The update-dialog action is attached only if the helper left the button enabled, which
		// depends on the reason passed in.
		if (fileStsBtn.getEnabled()) 
		{
			DashboardUiUtils.assignActionToWidget(fileStsBtn, endModalAndRun(() -> 
			{
				DashboardUiUtils.switchPerspective(tool);
				CommandUtils.executeCommand("com.ralvelor.swtools.framework.openProjectUpdateDialogCmd"); //$NON-NLS-1$
			}));
		}
		
		// Only the bare file name is passed to the Sources view, together with the selected core;
		// the link text shows the full relative path.
		String fileName = UtilsFile.getFileNameWithExtension(relFilePath);
				
		Control link = DashboardUiUtils.addLinkToCell(fileNameGrp, relFilePath.toString(), endModalAndRun(() -> 
		{
			DashboardUiUtils.switchPerspective(tool);
			PerspectivesHelper.showView("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
			// The view is opened first and then looked up again; the file is shown only if the
			// reference and its restored view are both available.
			IViewReference sourcesRef = PerspectivesHelper.findActiveView("com.ralvelor.swtools.framework.SourcesView"); //$NON-NLS-1$
			if (sourcesRef != null) 
			{
				SourcesView sourcesView = (SourcesView) sourcesRef.getView(true);
				if (sourcesView != null) 
				{
					sourcesView.showFile(fileName, selCore);
				}
			}
		}));
		SWTFactoryProxy.INSTANCE.setTestId(link, "com.ralvelor.swtools.dashboard.GeneratedFileLink_" + tool.getToolId() + '_' + relFilePath); //$NON-NLS-1$
	}

	/**
	 * Builds the "generated code" section, which has a per-tool update-code checkbox and one row
	 * per generated file, sorted by path. The section is left out entirely when there is no
	 * toolchain project provider.
	 */
	private void createToolGeneratedFilesSection(@NonNull ITool tool, @NonNull Composite parent) 
	{
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		assert storageTool != null;

		IToolchainProjectProvider toolchainProvider = sharedConfig.getToolchainProjectProvider();
		if (toolchainProvider == null)
			return;

		Composite genCodeGroup = createCollapsibleGroup(parent, Messages.get().Dashboard_GroupGeneratedCode, true, false);
		SWTFactoryProxy.INSTANCE.setTestId(genCodeGroup, "com.ralvelor.swtools.dashboard.GeneratedCodeSection_" + tool.getToolId()); //$NON-NLS-1$

		// Uses the first source-file provider registered for the tool; one is expected to exist.
		ISourceFileProvider srcProvider = CollectionsUtils.first(SourceFileProviderFactory.getSourceFileProviders(tool.getToolId()));
		assert srcProvider != null;

		ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
		// Generated files are listed per core, so with no selected core only a disabled message is
		// shown.
		if (selCore == null) 
		{
			DashboardUiUtils.addWrappedLabelToGrid(genCodeGroup, Messages.get().Dashboard_ErrorCoreNotSelected).setEnabled(false);
			return;
		}
		Collection<@NonNull ISourceFile> generatedFiles = new ArrayList<>();
		// Fills generatedFiles and returns a status. Only FATAL stops the section; any other
		// status continues with whatever files were collected.
		ISourceFileGenerationStatus genFailure = srcProvider.getGeneratedFiles(selCore.getID(), generatedFiles);
		if (genFailure.getStatus() == ISourceFileGenerationStatus.GenerationStatus.FATAL) 
		{
			String msg = Messages.get().Dashboard_LabelError + ": " + genFailure.getMessage(); //$NON-NLS-1$
			DashboardUiUtils.addWrappedLabelToGrid(genCodeGroup, msg).setEnabled(false);
			return;
		}

		IToolchainProjectWithSdk project = toolchainProvider.getToolchainProject();
		boolean projectDetected = project != null && project.wasProjectDetected();

		// The update-code checkbox only makes sense when a project exists to update, so it is
		// shown only for a detected project.
		if (projectDetected) 
		{
			Composite updPrjCodeGrp = DashboardUiUtils.addGroupAsRowToGrid(genCodeGroup, 1);
			Button updPrjCodeBtn = new Button(updPrjCodeGrp, SWT.CHECK);
			updPrjCodeBtn.setSelection(storageTool.getUpdateCode());
			String label;
			String tooltip;
			if (storageTool.getUpdateCode()) 
			{
				label = Messages.get().Dashboard_LabelUpdatePrjCodeEnabled;
				tooltip = Messages.get().Dashboard_TooltipUpdPrjCode_Enabled;
			}
			else 
			{
				label = Messages.get().Dashboard_LabelUpdatePrjCodeDisabled;
				tooltip = Messages.get().Dashboard_TooltipUpdPrjCode_Disabled;
			}
			updPrjCodeBtn.setText(label);
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(updPrjCodeBtn, tooltip);
			// The checkbox flips the stored flag and rebuilds at once through
			// updateDashboardControls, not through the delayed executor.
			DashboardUiUtils.assignActionToWidget(updPrjCodeBtn, () -> 
			{
				StorageTool.setToolUpdateCode(storageTool, !storageTool.getUpdateCode());
				updateDashboardControls(dashboardContent);
			});
		}

		IGeneratedFilesStatusProvider genFilesProvider = toolchainProvider.getGeneratedFilesStatusProvider();
		// When the provider can report status, it also supplies the file paths; otherwise the
		// paths come from the generated source files and every row has a null status.
		Stream<@NonNull Path> getFileNames = genFilesProvider != null ? genFilesProvider.getGeneratedRelPaths(false, tool.getToolId()) :
		                                                                SourceFileProviderFactory.getGeneratedRelFilePaths(generatedFiles);

		// Sorting uses Path ordering, so rows appear in a stable order across rebuilds.
		getFileNames.sorted().forEach(filePath -> 
		{
			IGeneratedFilesStatusProvider.GeneratedFileStatus fileStatus = genFilesProvider != null ? genFilesProvider.getGeneratedFileProjectStatus(filePath, false) : null;
			addGeneratedFileRow(filePath, fileStatus, genCodeGroup, tool, selCore);
		});
	}
	
	/**
	 * Lists the tool's functional groups. Each entry has a toggle for "called from default init",
	 * a link that opens the function in the tool, and a problems button. Tools on an unsupported
	 * processor, or without functional-group support, get no section.
	 */
	private void createToolFunctionalGroupsSection(@NonNull ITool tool, @NonNull Composite parent) 
	{
		if (!tool.isProcessorSupported(sharedConfig) || !tool.isFunctionalGroupSupported())
			return;

		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
		assert product != null;
		IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance().getContentProvider(product.getPerspectiveID());
		assert contentProvider != null;

		Composite funcGroup = createCollapsibleGroup(parent, Messages.get().Dashboard_GroupFunctionalGroups, true, false);
		SWTFactoryProxy.INSTANCE.setTestId(funcGroup, "com.ralvelor.swtools.dashboard.FunctionalGroupsSection_" + tool.getToolId()); //$NON-NLS-1$

		Collection<? extends @NonNull StorageToolBaseConfiguration> strgFunctions = (storageTool != null ? storageTool.getFunctionalGroups() : null);
		// A missing storage tool, a null list or an empty list all give the same "no functional
		// groups" label.
		if (storageTool == null || strgFunctions == null || strgFunctions.isEmpty()) 
		{
			DashboardUiUtils.addSingleRowLabelToGrid(funcGroup, Messages.get().Dashboard_StatusNoFuncGroups).setEnabled(false);
			return;
		}

		// A disabled tool only lists its stored group names as greyed labels, with no links or
		// toggles.
		if (!storageTool.isEnabled()) 
		{
			for (StorageToolBaseConfiguration function : strgFunctions) 
			{
				Control lbl = DashboardUiUtils.addSingleRowLabelToGrid(funcGroup, function.getName());
				lbl.setEnabled(false);
				SWTFactoryProxy.INSTANCE.setTestId(lbl, "com.ralvelor.swtools.dashboard.FunctionalGroupLink_" + tool.getToolId() + '_' + function.getName()); //$NON-NLS-1$
			}
			// functions of disabled tool are only listed
			return;
		}

		IFunctionManager functionsManager = contentProvider.getFunctionManager();
		// Rows follow the function manager's order. Each function is paired with the stored
		// configuration whose configuration name equals the function name.
		List<? extends @NonNull IToolFunction> functions = functionsManager.getFunctions();

		for (IToolFunction function : functions) 
		{
			Composite funcGrp = DashboardUiUtils.addGroupAsRowToGrid(funcGroup, THREE_COLUMNS_GRID);
			assert strgFunctions != null;
			StorageToolBaseConfiguration storageFunction = CollectionsUtils.findAny(strgFunctions, f -> f.getConfigurationName().equals(function.getName()));
			// Functions without a matching stored configuration get no toolbar, link or problems
			// button.
			if (storageFunction == null)
				continue;

			ToolBar stsToolbar = new ToolBar(funcGrp, SWT.FLAT | SWT.HORIZONTAL);
			ToolItem initBtn = new ToolItem(stsToolbar, SWT.CHECK);
			
			// A filled icon marks a function called from default init and an unfilled one marks a
			// function that is not; the tooltip follows the same state.
			Image initImg = ToolsImages.getImage("icons/init_filled.png"); //$NON-NLS-1$
			if (!function.isCalledFromDefaultInit())
				initImg = ToolsImages.getImage("icons/init_unfilled.png"); //$NON-NLS-1$

			initBtn.setImage(initImg);

			String stsTooltip = function.isCalledFromDefaultInit() ? Messages.get().Dashboard_TooltipCalledFromInit
			                                                       : Messages.get().Dashboard_TooltipNotCalledFromInit;
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(stsToolbar, stsTooltip);

			DashboardUiUtils.assignActionToWidget(initBtn, () -> 
			{
				// Flips the flag through the function manager and then waits on the delayed
				// executor, so the dashboard is refreshed with the new icon.
				functionsManager.setCalledFromDefaultInit(function, !function.isCalledFromDefaultInit());
				delayedDashboardUiRefresh.waitUntilExecuted(0);
			});

			Control link = DashboardUiUtils.addLinkToCell(funcGrp, function.getName(), endModalAndRun(() -> 
			{
				DashboardUiUtils.switchPerspective(tool);
				// The working function is set after switching perspective, and a ToolEvent from
				// the dashboard originator is then fired to shared-controller listeners.
				functionsManager.setWorkingFunction(function);
				ToolEvent event = new ToolEvent.Builder(1).setOriginator("com.ralvelor.swtools.dashboard.DashboardView").build(); //$NON-NLS-1$
				SharedController.getInstance().fireListeners(event);
			}));
			SWTFactoryProxy.INSTANCE.createHtmlTooltip(link, DashboardUiUtils.getHtmlTooltipableForFunction(function));
			SWTFactoryProxy.INSTANCE.setTestId(link, "com.ralvelor.swtools.dashboard.FunctionalGroupLink_" + tool.getToolId() + '_' + function.getName()); //$NON-NLS-1$

			// Problems are counted by the stored function's name. The problems button also makes
			// this function the working one before acting.
			FilteredProblems prblms = FilteredProblems.countNumberOfProblemsForFunction(tool.getToolId(), storageFunction.getName());
			DashboardUiUtils.createProblemsButtonIfNeeded(prblms, funcGrp, () -> functionsManager.setWorkingFunction(function), endModalAction, tool);
		}
	}
	
	/**
	 * Builds one tool's column or block: the main section, then, unless the tool is in the fixed
	 * list or mainSectionOnly is set, the generated-code and functional-group sections. The tool
	 * is stored as the group's data, and the group's minimum height is fixed to its computed size.
	 */
	private void createToolGrpControls(@NonNull ITool tool, @NonNull Composite parent, boolean mainSectionOnly)
	{		
		PERFORMANCE_LOGGER.entering(DashboardControlsProvider.class.getName(), "createToolGrpControls:" + tool.getToolId()); //$NON-NLS-1$
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
		assert product != null;

		Composite toolGroup = DashboardUiUtils.createGroupOfExpandableSections(parent, false);
		SWTFactoryProxy.INSTANCE.setTestId(toolGroup, "com.ralvelor.swtools.dashboard.ToolGroup"); //$NON-NLS-1$
		
		toolGroup.setData(tool);
		
		// False when the tool is unsupported, not initialized or not running, which also
		// suppresses the generated-code section below.
		boolean toolMainSectionCreated = createToolMainSection(tool, toolGroup);
		
		if (tool.getToolId().equals("DCD") || tool.getToolId().equals("IVT") //$NON-NLS-1$ //$NON-NLS-2$
			|| tool.getToolId().equals("DDR") || tool.getToolId().equals("QuadSPI") //$NON-NLS-1$ //$NON-NLS-2$
			|| tool.getToolId().equals("eFUSE") || tool.getToolId().equals("GTM") //$NON-NLS-1$ //$NON-NLS-2$
			|| tool.getToolId().equals("PBL") || tool.getToolId().equals("SERDES") //$NON-NLS-1$ //$NON-NLS-2$
			|| tool.getToolId().equals("ICE")) //$NON-NLS-1$
		{
			// these tools show the main section only
		}
		else
		{
			// Generated files appear only for a running tool; functional groups are still
			// attempted, and their method handles disabled tools itself.
			if (toolMainSectionCreated && !mainSectionOnly)
				createToolGeneratedFilesSection(tool, toolGroup);

			if (!mainSectionOnly)
				createToolFunctionalGroupsSection(tool, toolGroup);
		}

		// enlarge tall after all sub-controls are added up
		Point size = toolGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// The preferred height is measured only after all sections exist, so the minimum height
		// covers the whole tool block.
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
		data.minimumHeight = size.y;
		toolGroup.setLayoutData(data);
		
		PERFORMANCE_LOGGER.exiting(DashboardControlsProvider.class.getName(), "createToolGrpControls");
	}
	/**
	 * Checks if tool should be displayed on dashboard.
	 * 
	 * @param tool
	 *            Tool
	 * @param toolId4perspective
	 *            If not null, tool with tool id matching this parameter should be displayed on dashboard.
	 * @return True if tool should be visible on dashboard.
	 */
	public boolean isToolDisplayed(ITool tool, @Nullable String toolId4perspective) 
	{
		// With an empty configuration every tool counts as displayed; updateDashboardControls then
		// shows only the empty-configuration label.
		if (sharedConfig.isEmpty()) 
		{
			return true;
		}
		// From here on, a tool is shown if it is the active perspective's tool, or if the
		// processor is supported, or if it is enabled. A tool without a storage entry is never
		// shown.
		StorageTool storageTool = sharedConfig.getTools().getTool(tool.getToolId());

		if (storageTool == null)
			return false;

		if (tool.getToolId().equals(toolId4perspective))
			return true;

		if (tool.isProcessorSupported(sharedConfig) || storageTool.isEnabled())
			return true;

		return false;
	}
	
	/**
	 * Add or refresh controls to given parent.
	 * 
	 * @param parent
	 *            Parent to add or refresh controls to.
	 */
	void updateDashboardControls(@Nullable Composite parent) 
	{
		// A null or disposed parent is ignored, which covers rebuilds requested before creation or
		// after the view closed.
		if (parent == null || parent.isDisposed())
			return;
		
		assert dashboardContent == null || dashboardContent == parent;
		
		PERFORMANCE_LOGGER.entering(DashboardControlsProvider.class.getName(), "updateDashboardControls");

		// Drawing is suspended while all old children are disposed and new ones created, and
		// resumed after the scroll height is recomputed.
		parent.setRedraw(false);
		Control[] prevChildren = parent.getChildren();
		for (Control child : prevChildren) 
		{
			child.dispose();
		}

		// The active perspective decides which tool is the "current" one; no product for that
		// perspective means no current tool.
		String frstPerspId = PerspectivesHelper.getActivePerspectiveId();
		SwToolsProduct firstProduct = frstPerspId != null ? SwToolsProductConfiguration.getRegisteredProductForPerspective(frstPerspId) : null;
		String toolId4perspective = firstProduct != null ? firstProduct.getProductId() : null;
		Collection<@NonNull ITool> tools = Tools.getToolsSorted();

		tools.removeIf(t -> !isToolDisplayed(t, toolId4perspective));

		// Tool view always uses one column (TWO_COLUMNS_GRID - 1 = 1). The wide view uses one
		// column per displayed tool; for example, four displayed tools give four columns, and the
		// general info spans all four.
		int colForTools = isToolView ? TWO_COLUMNS_GRID - 1 : tools.size();

		// one column for each displayed tool, single column in tool view
		GridLayout gridLayout = DashboardUiUtils.createTopLevelGridLayout(colForTools);
		gridLayout.marginLeft = SPACING_5_PIXELS;
		gridLayout.marginRight = SPACING_5_PIXELS;
		parent.setLayout(gridLayout);

		if (sharedConfig.isEmpty()) 
		{
			Control label = DashboardUiUtils.addSingleRowLabelToGrid(parent, Messages.get().Dashboard_StatusEmptyConfiguration);
			label.setBackground(backgroundColor);
			label.setEnabled(false);
		}
		else 
		{
			updateDashboardGeneralInfo(parent);
			updateDashboardTools(parent, tools, toolId4perspective);
		}

		// The scroll minimum is recomputed after rebuilding, since the content height usually
		// changes.
		calculateScrollableContentMinHeight(parent);
		parent.setRedraw(true);

		PERFORMANCE_LOGGER.exiting(DashboardControlsProvider.class.getName(), "updateDashboardControls");
	}

	/**
	 * Creates the general-info area. In the wide view this is an optional header group, then a
	 * three-column common-settings group spanning every tool column. In tool view the sections go
	 * straight into the parent.
	 */
	private void updateDashboardGeneralInfo(@NonNull Composite parent) 
	{
		Collection<@NonNull ITool> tools = Tools.getToolsSorted();
		// Computed from the full sorted tool list rather than the filtered list used in
		// updateDashboardControls.
		int colForTools = isToolView ? TWO_COLUMNS_GRID - 1 : tools.size();

		PERFORMANCE_LOGGER.entering(DashboardControlsProvider.class.getName(), "updateDashboardControls - general info");

		Composite commonSettingsGrp;
		if (!isToolView) 
		{
			String disabledToolError = DashboardUiUtils.getDisabledProductErrorMessage();

			// new group
			String headerMessageLoc = headerMessage;
			// The header group exists only when there is a header message or a disabled-product
			// error. Each becomes an icon plus text pair in its two-column grid.
			if (headerMessageLoc != null || disabledToolError != null) 
			{
				Group grp = new Group(parent, SWT.SHADOW_IN);
				grp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, colForTools, 1));
				grp.setLayout(new GridLayout(TWO_COLUMNS_GRID, false));
				grp.setBackground(backgroundColor);
				//set info message
				if (headerMessageLoc != null) 
				{
					Label labelImg = new Label(grp, SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
					Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK);
					labelImg.setImage(image);
					labelImg.setBackground(backgroundColor);
					Label labelText = new Label(grp, SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
					labelText.setText(headerMessageLoc);
					labelText.setBackground(backgroundColor);
				}
				//set disable message
				if (disabledToolError != null) 
				{
					Label labelImg = new Label(grp, SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
					Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
					labelImg.setImage(image);
					labelImg.setBackground(backgroundColor);
					Label labelText = new Label(grp, SWT.LEFT | SWT.HORIZONTAL | SWT.SHADOW_NONE);
					labelText.setText(disabledToolError);
					labelText.setBackground(backgroundColor);
				}
			}

			// Common settings group spanning all tool columns, with its own GridLayout of THREE_COLUMNS_GRID columns.
			commonSettingsGrp = DashboardUiUtils.createTopLevelGroup(parent);
			commonSettingsGrp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, colForTools, 1));

			commonSettingsGrp.setBackground(backgroundColor);
			GridLayout gl = DashboardUiUtils.createTopLevelGridLayout(THREE_COLUMNS_GRID);
			gl.marginLeft = 0;
			gl.marginRight = 0;
			gl.marginWidth = 0;
			commonSettingsGrp.setLayout(gl);
			
		}
		else 
		{
			// In tool view, createGeneralInfo wraps the sections in its own group, so the parent
			// is used directly.
			commonSettingsGrp = parent;
		}

		createGeneralInfo(commonSettingsGrp);

		PERFORMANCE_LOGGER.exiting(DashboardControlsProvider.class.getName(), "updateDashboardControls - general info");
	}

	/**
	 * Adds the tool blocks. In tool view the current perspective's tool comes first in full, then
	 * every other displayed tool as an icon in a single "other tools" section. In the wide view
	 * each displayed tool gets a full block in its own column.
	 */
	private void updateDashboardTools(@NonNull Composite parent, Collection<@NonNull ITool> tools, @Nullable String toolId4perspective) 
	{
		PERFORMANCE_LOGGER.entering(DashboardControlsProvider.class.getName(), "updateDashboardControls - tools");
		
		if (isToolView) 
		{
			if (toolId4perspective != null) 
			{
				// The current tool is built even if it was filtered out, because isToolDisplayed
				// always keeps the perspective tool when a storage entry exists.
				ITool firstTool = Tools.getTool(toolId4perspective);
				assert firstTool != null;
				createToolGrpControls(firstTool, parent, false);
			}
			
			Composite otherToolsParent = null;
			boolean anyToolAdded = false;
			for (ITool tool : tools) 
			{
				if (tool.getToolId().equals(toolId4perspective)) 
				{
					continue;
				}
				// The section is created on the first other tool only, so it does not appear when
				// the current tool is the only one displayed.
				if (otherToolsParent == null) 
				{
					// The title is "other tools" when a current tool exists and "select tool"
					// otherwise.
					String title = toolId4perspective != null ? Messages.get().Dashboard_SectionTitle_OtherTools : Messages.get().Dashboard_SectionTitle_SelectTool;
					otherToolsParent = createCollapsibleGroup(parent, UtilsText.safeString(title), true, false);
					SWTFactoryProxy.INSTANCE.setTestId(otherToolsParent, "com.ralvelor.swtools.dashboard.OtherToolsPart"); //$NON-NLS-1$
					otherToolsParent.setLayout(new RowLayout());
				}
				SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
				assert product != null;

				if (addToolRefToOtherTools(tool, otherToolsParent)) 
				{
					anyToolAdded = true;
				}
			}
			// If no tool could be added, the row layout is replaced by a grid so a single "no
			// enabled tool" label fits.
			if (otherToolsParent != null && !anyToolAdded) 
			{
				otherToolsParent.setLayout(new GridLayout(1, false));
				DashboardUiUtils.addSingleRowLabelToGrid(otherToolsParent, Messages.get().Dashboard_LabelNoEnabledTool);
			}
		}
		else // not tool view, but standalone dashboard view
		{
			for (ITool tool : tools) 
			{
				SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
				assert product != null;

				createToolGrpControls(tool, parent, false);
			}
		}
		PERFORMANCE_LOGGER.exiting(DashboardControlsProvider.class.getName(), "updateDashboardControls - tools");
	}
	
	/**
	 * Lays out the content and sets the scrollable's minimum height to the content's preferred
	 * height at its current width.
	 */
	void calculateScrollableContentMinHeight(@Nullable Composite curDashboardContent)
	{
		if (curDashboardContent == null || curDashboardContent.isDisposed())
			return;
		
		curDashboardContent.layout(true, true);
		int dashboardContentWidth = curDashboardContent.getSize().x;
		// A zero or negative width is replaced by SWT.DEFAULT, so the first size computation uses
		// the preferred width.
		if (dashboardContentWidth <= 0)
			dashboardContentWidth = SWT.DEFAULT;
		
		Point size = curDashboardContent.computeSize(dashboardContentWidth, SWT.DEFAULT);

		// if too early, i.e. content has no size yet, then calculated height is useless
		// --> calculate it for minimum width
		if (curDashboardContent.getSize().x == 0) 
		{
			// First set the content size to minimum values, then calculate the size again with this width.
			int width = Integer.max(isToolView ? DASHBOARD_TOOL_CONTENT_MIN_WIDTH : DASHBOARD_FULL_CONTENT_MIN_WIDTH, size.x);
			curDashboardContent.setSize(width, DASHBOARD_FULL_CONTENT_DEFAULT_HEIGHT);
			calculateScrollableContentMinHeight(curDashboardContent); // re-calculate with new width
			return;
		}
		
		// Without a scrollable, only the layout and sizing above take effect.
		if (dashboardScrollable != null)
			dashboardScrollable.setMinHeight(size.y); // guaranty that all sections will be visible
		
	}

	/**
	 * Crate dashboard controls to given parent composite.
	 * 
	 * @param parent Parent composite
	 * @return Dashboard part to be use with dashboard controller.
	 */
	public @NonNull Control createDashboardControls(@NonNull Composite parent) 
	{
		// Also creates the listeners that keep the dashboard current, and removes them when the
		// scrollable is disposed. The second assertion enforces a single call per provider.
		assert !Rap.isActive();
		assert dashboardContent == null : "createDashboardControls was already called"; //$NON-NLS-1$
		backgroundColor = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		parent.setBackground(backgroundColor);
		parent.setData("org.eclipse.e4.ui.css.id", "DashboardBackground"); //$NON-NLS-1$ //$NON-NLS-2$

		ScrolledComposite newDashboardScrollable = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		dashboardScrollable = newDashboardScrollable;
		// The minimum width makes the scrollable scroll horizontally instead of squeezing content
		// below 426 pixels in tool view or 1278 in the wide view.
		newDashboardScrollable.setMinWidth(isToolView ? DASHBOARD_TOOL_CONTENT_MIN_WIDTH // compress buttons while size is getting smaller
		                                           : DASHBOARD_FULL_CONTENT_MIN_WIDTH); 

		newDashboardScrollable.setAlwaysShowScrollBars(false);
		Composite newDashboardContent = new Composite(newDashboardScrollable, SWT.DOUBLE_BUFFERED);
		newDashboardScrollable.setContent(newDashboardContent);
		newDashboardScrollable.setExpandHorizontal(true);
		newDashboardScrollable.setExpandVertical(true);
		
		// Under a GridLayout parent, the scrollable fills the space with a width hint of two
		// thirds of the primary monitor. For example, 1920 pixels gives 1280.
		if (parent.getLayout() instanceof GridLayout) 
		{ // center dashboardContent if possible
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			newDashboardScrollable.setLayoutData(gd);
			Monitor monitor = newDashboardScrollable.getDisplay().getPrimaryMonitor();
			if (monitor != null) 
			{
				gd.widthHint = monitor.getBounds().width * WIDTH_TWO_THIRDS_MULTIPLIER / WIDTH_TWO_THIRDS_DIVIDER;
			}
		}

		Control[] children = newDashboardContent.getChildren();
		newDashboardContent.setBackground(parent.getBackground());
		
		assert children == null || children.length == 0;
		
		// The first build runs while dashboardContent is still null, which the assertion in
		// updateDashboardControls allows. The field is set right after.
		updateDashboardControls(newDashboardContent);
		dashboardContent = newDashboardContent;
		
		newDashboardContent.addControlListener(new ControlAdapter() 
		{
			@Override
			public void controlResized(ControlEvent e) 
			{
				// Resizes re-layout the content only when no rebuild is pending, since a pending
				// rebuild recomputes the height anyway.
				if (!delayedDashboardUiRefresh.isExecRequested()) 
				{
					newDashboardContent.layout(true, true);

					calculateScrollableContentMinHeight(newDashboardContent);
				}
			}
		});
		
		ISharedConfigurationListener sharedCfgListener = new DashboardSharedConfigurationAdapter();
		sharedConfig.addListener(sharedCfgListener);
		if (Objects.isNull(ToolchainProjectUtils.class)) 
		{
			LOGGER.severe("ToolchainProjectUtils.class is null"); //$NON-NLS-1$
		}
		// The generated-files listener is registered only if a project provider exists at creation
		// time; that same provider is used at dispose.
		IToolchainProjectProvider projectProvider = sharedConfig.getToolchainProjectProvider();
		IGeneratedFilesStatusProvider.IGeneratedFilesStatusListener genFileStsListener = () -> delayedDashboardUiRefresh.requestExecution("file status updated"); //$NON-NLS-1$
		if (projectProvider != null) 
		{
			projectProvider.addGeneratedFilesStatusListener(genFileStsListener);
		}
		IValidationProblemListener problemsChangedListener = new ValidationProblemListenerAdapter() 
		{

			@Override
			public void validationProblemsChanged(@NonNull Collection<@NonNull IValidationProblem> problems) 
			{
				delayedDashboardUiRefresh.requestExecution("validation problems changed"); //$NON-NLS-1$
			}

			@Override
			public void toolProblemsChanged(@NonNull Collection<@NonNull IBaseProblem> problems) 
			{
				delayedDashboardUiRefresh.requestExecution("tool problems changed"); //$NON-NLS-1$
			}
		};

		// Both problem callbacks funnel into the same delayed rebuild.
		ValidationEngineFactory.addListener(problemsChangedListener);
			
		//callback on dispose
		newDashboardScrollable.addDisposeListener(e -> 
		{
			// The executor is locked first so that events arriving during removal do not queue
			// work against disposed widgets. The same listener instances are then removed.
			delayedDashboardUiRefresh.lock(0);//prevent any new request for update 
			sharedConfig.removeListener(sharedCfgListener);
			if (projectProvider != null) 
			{
				projectProvider.removeGeneratedFilesStatusListener(genFileStsListener);
			}
			ValidationEngineFactory.removeListener(problemsChangedListener);
		});
		
		return newDashboardContent;
	}
	
	/** 
	 * Reset expandable section states to their defaults.
	 */
	public void resetExpndbleSections() 
	{
		// Only clears the stored states; sections return to their defaults on the next rebuild,
		// which this method does not trigger.
		expndbleSectionsExpanded.clear();
	}
}
