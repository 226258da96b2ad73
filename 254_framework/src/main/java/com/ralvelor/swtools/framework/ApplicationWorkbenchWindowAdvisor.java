/*
 * Sets up and drives the application's main workbench window. Before the window opens it fixes the
 * window size and which bars are shown. After it opens it wires tool selection, analytics, offline
 * and proxy settings, the configuration listeners and the pruning of the import/export wizard
 * registries, then opens a configuration and starts a tool. Startup goes from postWindowOpen to
 * runWithLastOrNewConfig, which in a UI job opens a configuration from the command line, a
 * toolchain project, the most recent file or the startup wizard, and then defers runTool to pick a
 * perspective or tool. Listeners on the shared configuration singleton and on the preferences keep
 * the window title and the dirty-state source provider up to date. Closing the shell disposes the
 * shared controller; once the window has closed, analytics are stopped and uploaded.
 */
package com.ralvelor.swtools.framework;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.framework.commands.NewConfigurationCommandHandler;
import com.ralvelor.swtools.framework.handlers.SwitchToolCommandHandler;
import com.ralvelor.swtools.framework.ui.newconfig.WizardData;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.sourceprovider.ConfigurationSourceProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.documentation.DocFactoryProxy;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.WizardUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.wizards.AbstractExtensionWizardRegistry;
import org.eclipse.ui.services.ISourceProviderService;
import org.osgi.framework.Bundle;

/**
 * An workbench window advisor that is customized for the MCUXpresso Config Tools application.
 */
@SuppressWarnings("restriction")
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	/** Initial size of Eclipse window */
	private static final int INITIAL_VERTICAL_SIZE = 720;

	/** Initial size of Eclipse window */
	private static final int INITIAL_HORIZONTAL_SIZE = 1280;

	/** Maximum length of configuration name to be displayed in config title */
	protected static final int MAX_CONF_NAME_LENGTH = 30;

	/** Logger */
	@NonNull
	public static final Logger LOGGER = LogManager.getLogger(ApplicationWorkbenchWindowAdvisor.class);

	/**
	 * Looked up lazily by updateSourceProviders and cached once found. It stays null if the source
	 * provider service is missing or returns a provider of another type, and in that case every
	 * later call repeats the lookup.
	 */
	@Nullable
	private ConfigurationSourceProvider configProvider = null;

	/**
	 * Set by createActionBarAdvisor, which the workbench calls while it builds the window.
	 * postWindowOpen relies on it being non-null when it calls mainMenuFixes.
	 */
	@Nullable
	private ApplicationActionBarAdvisor barAdvisor;

	/**
	 * @param configurer the workbench window configurer
	 */
	public ApplicationWorkbenchWindowAdvisor(@Nullable IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		// The reference is kept so that postWindowOpen can apply the main menu fixes once the
		// window exists.
		barAdvisor = new ApplicationActionBarAdvisor(configurer);
		return barAdvisor;
	}

	@Override
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// The window opens at 1280 x 720 pixels. These settings only take effect because
		// preWindowOpen runs before the shell is created.
		configurer.setInitialSize(new Point(INITIAL_HORIZONTAL_SIZE, INITIAL_VERTICAL_SIZE));
		configurer.setShowCoolBar(true);
		configurer.setShowPerspectiveBar(false);
		configurer.setShowStatusLine(true);
		configurer.setShowMenuBar(true);
	}

	@Override
	public void postWindowOpen() {
		// The superclass hook runs first, then the application setup below.
		super.postWindowOpen();

		// set proxy for tool selection (only in RCP)
		SWToolsPlatform.setSelectedToolProxy(Application::setSelectedTool);

		Application.initializeAnalytics();

		// The offline preference and proxy settings are applied before the tools are initialized
		// further down.
		KExProcessorsProvider.setOffline(KEPreferences.isOffline());

		KEPreferences.applyProxySettings(KEPreferences.getProxyConf());

		// Listeners are registered before any configuration is opened, so the first load already
		// updates the title and the dirty-state provider.
		this.registerListeners();

		// Each call takes one registry and one category pattern. Six calls cover three patterns in
		// both the export and import registries. The cast to the internal registry class is why
		// the class suppresses "restriction" warnings.
		WizardUtils.removeWizardsForCategory(
				(AbstractExtensionWizardRegistry) PlatformUI.getWorkbench().getExportWizardRegistry(), "org.eclipse.ui.Basic"); //$NON-NLS-1$
		WizardUtils.removeWizardsForCategory(
				(AbstractExtensionWizardRegistry) PlatformUI.getWorkbench().getImportWizardRegistry(), "org.eclipse.ui.Basic"); //$NON-NLS-1$
		WizardUtils.removeWizardsForCategory(
				(AbstractExtensionWizardRegistry) PlatformUI.getWorkbench().getExportWizardRegistry(), "org.eclipse.cdt.ui.*"); //$NON-NLS-1$
		WizardUtils.removeWizardsForCategory(
				(AbstractExtensionWizardRegistry) PlatformUI.getWorkbench().getImportWizardRegistry(), "org.eclipse.cdt.ui.*"); //$NON-NLS-1$
		WizardUtils.removeWizardsForCategory(
				(AbstractExtensionWizardRegistry) PlatformUI.getWorkbench().getExportWizardRegistry(), "org.eclipse.team.ui.*"); //$NON-NLS-1$
		WizardUtils.removeWizardsForCategory(
				(AbstractExtensionWizardRegistry) PlatformUI.getWorkbench().getImportWizardRegistry(), "org.eclipse.team.ui.*"); //$NON-NLS-1$

		// The offline state is written to the user log only when not running under RAP.
		if (!Rap.isActive()) {
			UserLogger.getInstance().info(
					MessageFormat.format(Messages.get().ApplicationWorkbenchWindowAdvisor_WorkingOfflineLog,
							KEPreferences.isOffline() ? Messages.get().ApplicationWorkbenchWindowAdvisor_true
									: Messages.get().ApplicationWorkbenchWindowAdvisor_false),
					null);
		}

		// The configuration listener and tool initialization must run before
		// runWithLastOrNewConfig loads a configuration and selects a tool.
		Application.registerConfigurationListener();

		SWToolsPlatform.initializeAllTools();

		// Unless a headless tool is requested, open a configuration or run the new configuration wizard
		KExCmdLine cmdLine = new KExCmdLine(Application.argsList);
		List<@NonNull CmdSection> sections = cmdLine.getSections();

		// Only the last command-line section is checked. With no sections, or no -HeadlessTool
		// option in the last one, the interactive startup runs.
		if (sections.isEmpty()
				|| sections.get(sections.size() - 1).getOptionValues("-HeadlessTool") == null) { //$NON-NLS-1$
			// Warning: the documentation resources must be set before starting application.
			setDocumentationResources();

			runWithLastOrNewConfig();
		}

		// Tags the main shell with the test id "MainShell". requireNonNull throws if no active
		// window exists at this point.
		SWTFactoryProxy.INSTANCE.setTestId(Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getShell(), "MainShell"); //$NON-NLS-1$
		assert barAdvisor != null;
		// Menu fixes are applied last, after every other startup step has run.
		barAdvisor.mainMenuFixes();
	}

	/**
	 * Reads the product property documentationBundleId, falling back to a fixed bundle id when
	 * there is no product or the property is null or empty. If that bundle is installed, its help
	 * resource path is registered for every registered product; otherwise nothing is registered.
	 */
	private static void setDocumentationResources() {
		String docBundleId;
		IProduct product = Platform.getProduct();
		docBundleId = (product != null) ? product.getProperty("documentationBundleId") : null; //$NON-NLS-1$

		if (docBundleId == null || UtilsText.isEmpty(docBundleId)) {
			// Fall back to the default documentation bundle
			docBundleId = "com.ralvelor.swtools.doc.mcuxweb"; //$NON-NLS-1$
		}

		Bundle bundle = Platform.getBundle(docBundleId);
		if (bundle != null) {
			SwToolsProductConfiguration.getRegisteredProducts().forEach(p -> DocFactoryProxy.INSTANCE
					.setDocumentationResources(p.getProductId(), bundle, "resources/support/help/")); //$NON-NLS-1$
		}
	}

	/**
	 * Opens the configuration from the command line or the last configuration, or launches the new configuration
	 * wizard, and then runs the selected tool.
	 */
	protected void runWithLastOrNewConfig() {
		// The whole startup choice runs inside a UI job titled "Opening new configuration".
		UIJobHelper.runUIJob(() -> {
			// When the silent-mode system property is true, the analytics dialog and all
			// configuration loading are skipped, and only the tool is run.
			if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) { //$NON-NLS-1$
				Application.showAnalyticsInfoDialog();

				// if the configuration was opened from the command line or from a toolchain project, then the project
				// from the command line can be linked and the generated file path set
				if (Application.loadConfigFromCMD(Application.cmdSection)
						|| Application.tryOpenToolchainProject(Application.cmdSection)) {
					// The project link and generated file path are set only after a configuration
					// really was opened from the command line or a toolchain project.
					Application.setLinkProjectFromCMD(Application.cmdSection, true);
					Application.setGeneratedFilePath(Application.cmdSection, false);
				} else {
					// The startup wizard is reached only when auto-loading is disabled or fails.
					if (!autoloadLastConfig()) {
						// Make sure the empty shared configuration is not marked as dirty
						ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
						configuration.clearDirty();

						// The wizard opens in its STARTUP mode on the empty, clean configuration.
						new NewConfigurationCommandHandler().launchWizard(WizardData.WizardType.STARTUP);
					}
				}
			}

			IWorkbench workbench = PlatformUI.getWorkbench();

			// Deferred with asyncExec so that it runs after the current UI work. The window is
			// checked again because it may have closed in the meantime.
			workbench.getDisplay().asyncExec(() -> {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window != null) {
					// Picks the tool, then refreshes the switch-tool command state and starts the
					// new-version check.
					runTool();
					SwitchToolCommandHandler.refreshCommand();

					Application.runCheckForNewVersion();
				}
			});
		}, "Opening new configuration", true); //$NON-NLS-1$
	}

	/**
	 * Attempts to auto-load the most recent config.
	 *
	 * @return True if a configuration was loaded
	 */
	public static boolean autoloadLastConfig() {
		// check the preference
		if (!KEPreferences.getAutoLoadPreviousMexPreference()) {
			// Returns false for a disabled preference, an empty recent list or name, or a missing
			// window or shell. Otherwise it returns whatever openConfiguration reports for an
			// AUTO_REOPEN open.
			return false;
		}
		// try to open the most recent config, return false if there's no config found
		List<@NonNull String> recentConfigs = KEPreferences.getRecentConfigFileNames();

		if (recentConfigs.isEmpty()) {
			return false;
		}

		String mexFilename = recentConfigs.get(0);
		if (mexFilename.isEmpty()) {
			return false;
		}

		// open the config, return false if no window is available
		IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWindow == null) {
			return false;
		}

		Shell shell = activeWindow.getShell();
		if (shell == null) {
			return false;
		}

		return ConfigurationUtils.openConfiguration(shell, mexFilename,
				ConfigurationUtils.OpenAction.AUTO_REOPEN);
	}

	/**
	 * Runs a job to auto-load a config.
	 */
	public static void autoloadLastConfigInJob() {
		// check the preference
		if (!KEPreferences.getAutoLoadPreviousMexPreference()) {
			// The preference and recent-list checks run synchronously, so no job is scheduled when
			// there is nothing to load.
			return;
		}
		// try to open the most recent config, return if there's no config found
		List<@NonNull String> recentConfigs = KEPreferences.getRecentConfigFileNames();

		if (recentConfigs.isEmpty()) {
			return;
		}

		String mexFilename = recentConfigs.get(0);
		if (mexFilename.isEmpty()) {
			return;
		}

		// The job is named with the shared "opening configuration" task message.
		Job job = new Job(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_Task_OpeningConfig) {
			@Override
			public IStatus run(IProgressMonitor monitor) {
				ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
				// Checked when the job runs rather than when it is scheduled, because another
				// configuration may have been loaded in between.
				if (!config.isEmpty()) {
					return Status.OK_STATUS; // abort, a configuration is already loaded
				}

				// Inside the Eclipse IDE the file must map to an accessible workspace resource. A
				// file outside the workspace ends the job with OK and nothing is opened.
				if (SWToolsPlatform.isRunningInEclipseIde()) {
					IFile mexResource = ResourcesPlugin.getWorkspace().getRoot()
							.getFileForLocation(Path.fromOSString(mexFilename));

					if (mexResource == null || !mexResource.isAccessible()) {
						return Status.OK_STATUS;
					}
				}

				try {
					AtomicBoolean result = new AtomicBoolean(false);
					IRunnableWithProgress runnable = ConfigurationUtils.createRunnableToOpenConfiguration(
							ShellProvider.getAnyShellParent(), mexFilename, null, ConfigurationUtils.OpenAction.AUTO_REOPEN,
							result);
					// The open runnable executes directly on the job thread, using the job's
					// progress monitor.
					runnable.run(monitor);
				} catch (InvocationTargetException | InterruptedException e) {
					// Both exception types end the job with CANCEL_STATUS rather than an error
					// status.
					return Status.CANCEL_STATUS; // abort on exception
				}

				return Status.OK_STATUS;
			}
		};

		if (SWToolsPlatform.isRunningInEclipseIde()) {
			// The same resource lookup is repeated here to choose a scheduling rule. If no
			// accessible resource is found, the job is still scheduled, only without a rule.
			IFile mexResource = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(Path.fromOSString(mexFilename));

			if (mexResource != null && mexResource.isAccessible()) {
				job.setRule(mexResource); // use a scheduling rule that avoids clashes with other operations on the file
			}
		}

		// The job shows as a user job (with progress feedback) only when a tool perspective is
		// active.
		job.setUser(Application.isAnyToolPerspectiveActive());
		job.schedule();
	}

	/**
	 * Runs the tool project ( selected by perspective )
	 */
	public static void runTool() {
		// If the active page already has a perspective, its id selects the tool and the method
		// returns. Only without one does the fallback below run.
		try {
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();

				if (win != null) {
					IWorkbenchPage page = win.getActivePage();
					if (page != null) {
						IPerspectiveDescriptor perspective = page.getPerspective();
						if (perspective != null) {
							Application.setSelectedPerspective(perspective.getId());
							return;
						}
					}
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException is only logged, and the fallback selection still runs.
			LOGGER.log(Level.SEVERE, "NPE", e); //$NON-NLS-1$
		}

		// default perspective if there is more than one tool:
		SwToolsProduct tool = null;
		String perspectiveToRun = "com.ralvelor.swtools.framework.perspective"; //$NON-NLS-1$

		Collection<@NonNull SwToolsProduct> registeredProducts = SwToolsProductConfiguration.getRegisteredProducts();

		// Zero products keeps tool null, so the framework perspective opens. One product is
		// selected directly. With several, the product whose id is "Pins" is chosen, and the
		// framework perspective opens if it is absent.
		switch (registeredProducts.size()) {
			case 0:
				LOGGER.severe("No tool available"); //$NON-NLS-1$
				break;

			case 1:
				tool = registeredProducts.iterator().next();
				LOGGER.config("Only one tool is present, it will be run by default."); //$NON-NLS-1$
				break;

			default:
				tool = CollectionsUtils.findAny(registeredProducts.stream(),
						p -> p.getProductId().equals("Pins")); //$NON-NLS-1$
				if (tool == null) {
					LOGGER.warning("There is more than one tool, but Pins tool is not available " //$NON-NLS-1$
							+ "(and should start by default)."); //$NON-NLS-1$
				}
		}

		if (tool != null) {
			Application.setSelectedTool(tool);
		} else {
			PerspectivesHelper.switchPerspective(perspectiveToRun);
		}
	}

	@Override
	public void postWindowClose() {
		// Analytics are stopped before upload, so the upload covers the whole session.
		super.postWindowClose();
		Application.stopAnalytics();
		Application.uploadAnalytics();
	}

	/**
	 * Register the listener for change of configuration
	 */
	private void registerListeners() {
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// This adapter updates the title on reloads, common-configuration changes and dirty-state
		// changes. The latter two also refresh the source provider.
		config.addListener(new SharedConfigurationAdapter() {

			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull ConfigChangeReason reason) {
				updateAppTitleBar(sharedConfiguration);
			}

			@Override
			public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				updateAppTitleBar(sharedConfiguration);
				updateSourceProviders();
			}

			@Override
			public void dirtyChanged(@NonNull ISharedConfiguration sharedConfiguration) {
				updateAppTitleBar(sharedConfiguration);
				updateSourceProviders();
			}

			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
					@NonNull IConfigChangeContext changeContext) {
				// Reacts only to changes from the "McuConfiguration" tool whose source is the very
				// same common-configuration object, compared by identity.
				if ("McuConfiguration".equals(changeContext.getToolId()) //$NON-NLS-1$
						&& changeContext.getSource() == sharedConfiguration.getCommonConfig()) {
					updateAppTitleBar(sharedConfiguration);
				}
			}

			@Override
			public int getListenerOrder() {
				// No other listener can return a higher order value than this one.
				return Integer.MAX_VALUE;
			}
		});

		// Any preference change rebuilds the title from the singleton, for example to add or drop
		// the offline suffix.
		KEPreferences.addListener(() -> updateAppTitleBar());
	}

	/**
	 * Updates the source provider for the configuration
	 */
	public void updateSourceProviders() {
		if (this.configProvider == null) {
			@Nullable ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
			if (!Objects.isNull(service)) {
				assert service != null;
				// The provider is found by the name of the source variable it serves.
				ISourceProvider provider = service.getSourceProvider("com.ralvelor.swtools.configuration.isDirty"); //$NON-NLS-1$
				// instanceof is also false for a null provider, so the field stays null.
				if (provider instanceof ConfigurationSourceProvider) {
					this.configProvider = (ConfigurationSourceProvider) provider;
				}
			}
		}

		if (this.configProvider != null) {
			Runnable r = () -> this.configProvider.updateConfigurationState();
			// Display.getCurrent returns null off the UI thread. The update is then scheduled as a
			// UI system job; on the UI thread it runs at once.
			if (Display.getCurrent() == null) {
				UIJobHelper.runUIJobSystem(r);
			} else {
				r.run();
			}
		}
	}

	/**
	 * Updates the application title based on configuration name, product and tool
	 */
	public static void updateAppTitleBar() {
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		updateAppTitleBar(config);
	}

	/**
	 * Updates the application title based on configuration name, product and tool
	 * 
	 * @param sharedConfig the shared configuration
	 */
	public static void updateAppTitleBar(ISharedConfiguration sharedConfig) {
		// In the Eclipse IDE the title is left alone and the method returns.
		if(SWToolsPlatform.isRunningInEclipseIde()) {
			// cannot modify title bar of eclipse ide
			LOGGER.warning("Modifying the title bar of Eclipse IDE not allowed. Only in the RCP application"); //$NON-NLS-1$
			assert false;
			return;
		}

		IMcuSelection mcu = sharedConfig.getCommonConfig();

		// The name comes from the file name of the location on disk. Without a location it is the
		// MCU name, or failing that the MCU id, with ".mex" appended; if both are empty, the name
		// stays empty.
		String confName = sharedConfig.getLocationOnDisk();

		if (UtilsText.isEmpty(confName)) {
			confName = UtilsText.safeString(mcu.getName());
			if (confName.isEmpty()) {
				confName = UtilsText.safeString(mcu.getMcu());
			}
			if (!confName.isEmpty()) {
				confName += ".mex"; //$NON-NLS-1$
			}
		} else {
			assert confName != null;
			confName = UtilsText.safeString(new File(confName).getName());
		}

		// long config name may break the title
		if (confName.length() > MAX_CONF_NAME_LENGTH) {
			confName = confName.substring(0, MAX_CONF_NAME_LENGTH) + "..."; //$NON-NLS-1$
		}

		String suffix = ""; //$NON-NLS-1$
		if (KEPreferences.isOffline()) {
			suffix += Messages.get().ApplicationWorkbenchWindowAdvisor_TitleOfflineStatus;
		}

		// A leading "*" marks unsaved changes.
		String dirty = sharedConfig.isDirty() ? "*" : ""; //$NON-NLS-1$ //$NON-NLS-2$

		String finalConfName = confName;
		String finalSuffix = suffix;
		// MCU and core text are computed inside the runnable, on the UI thread, when it runs. A
		// selected MCU "M" with core "c0" gives "M, c0". Without a selected core, the "no core"
		// message follows the comma.
		Runnable r = () -> {

			String mcuSelected = UtilsText.safeString(mcu.getMcu());
			if (!mcuSelected.isEmpty()) {
				ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
				if (selCore != null) {
					mcuSelected += ", " + selCore.getName(); //$NON-NLS-1$
				} else {
					mcuSelected += ", " + Messages.get().ApplicationWorkbenchWindowAdvisor_TitleNoCoreSelected; //$NON-NLS-1$
				}
			}

			// With neither a configuration name nor an MCU, only the tool name (plus dirty mark)
			// is used. If the tool name is empty too, the title is not changed.
			if (finalConfName.isEmpty() && mcuSelected.isEmpty()) {
				String toolName = Application.getSelectedTool();
				if (!UtilsText.isEmpty(toolName)) {
					Utils.setTitle(UtilsText.format("{0}{1} {4}", dirty, toolName, finalConfName, mcuSelected, finalSuffix)); //$NON-NLS-1$
				}
			} else {
				// For example, dirty "*", tool "T", name "a.mex", MCU text "M, c0" and no suffix
				// give "*T - a.mex (M, c0)".
				Utils.setTitle(UtilsText.format("{0}{1} - {2} ({3}){4}", dirty, Application.getSelectedTool(), finalConfName, //$NON-NLS-1$
						mcuSelected, finalSuffix));
			}
		};

		// Scheduled as a UI system job even when already on the UI thread.
		UIJobHelper.runUIJobSystem(r);
	}

	@Override
	public boolean preWindowShellClose() {

		// Terminates the shared controller before the window is closed
		SharedController.getInstance().dispose();

		// The superclass answer decides whether the shell actually closes.
		return super.preWindowShellClose();
	}
}
