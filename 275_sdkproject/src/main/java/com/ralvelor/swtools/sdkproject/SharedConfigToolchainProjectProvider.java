package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider.IGeneratedFilesStatusListener;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectChangeListener;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.internal.GeneratedFilesStatusProvider;
import com.ralvelor.swtools.sdkproject.internal.ToolchainProject4ConfigTools;
import com.ralvelor.swtools.sdkproject.updateprojectcode.UpdateCodeRefresh;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.validation.engine.GenericProblemWithResolution;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Function;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;

/**
 * Common connection with project from ProjectProvider (SharedConfig) and toolchain project
 */
class SharedConfigToolchainProjectProvider implements IToolchainProjectChangeListener, IToolchainProjectProvider {

	/**
	 * Generated files status provider (used for button "Update project code")
	 */
	@Nullable
	GeneratedFilesStatusProvider generFilesStatusProvider;

	/**
	 * Toolchain project
	 */
	@Nullable
	private IToolchainProjectWithSdk toolchainProject;

	/**
	 *  Logger instance
	 */
	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(SharedConfigToolchainProjectProvider.class);

	/**
	 * Previously confirmed problems which were added to the validation framework
	 * from the configuration
	 */
	private Collection<@NonNull IBaseProblem> prevProblems = new ArrayList<>();

	@NonNull
	private final ISharedConfiguration sharedConfig;

	/**
	 * True once the shared configuration listeners have been registered
	 */
	private boolean sharedConfigListenersAdded = false;

	@Nullable
	private final Display display;

	@NonNull
	Collection<@NonNull IGeneratedFilesStatusListener> generatedFilesStatusListeners = CollectionsUtils.emptyUnmodifiableList();

	/**
	 * Delayed IDE markers refresh
	 */
	boolean updateProblemsReCheckValidation = false;
	/**
	 * The recheck flag is read when the action runs and cleared only after the run has finished,
	 * so a recheck requested by projectChanged() is used once and later plain requests do not
	 * repeat it. Requests are delayed by 150.
	 */
	@NonNull
	final DelayedExecution updateProblemsDelayedExec = new DelayedExecution(
			"Updating problems after toolchain project update", new DelayedActionExecutorAdapter() {

				@Override
				public void runAction() {
					updateProblems(updateProblemsReCheckValidation);
				}

				@Override
				public void executionDone_ApplyChanges() {
					updateProblemsReCheckValidation = false;
				}

			}, 150);

	/**
	 * Delayed update of project code 
	 */
	@NonNull
	final DelayedExecution updateProjectCodeDelayedExec = new DelayedExecution(
			"Updating project code button after any change",  new UpdateCodeRefresh(), 500);
	

	/**
	 * Runs only in the Eclipse IDE. The toolchain project is replaced only when the selected
	 * Eclipse project differs from the current one; an inaccessible selection counts as no
	 * selection.
	 */
	void updateEclipseIdeToolchainProject() {
		assert SWToolsPlatform.isRunningInEclipseIde();
		
		IProject selEclipseProject = ConfigurationUtils.getEclipseProject(sharedConfig);
		if (selEclipseProject != null && selEclipseProject.isAccessible() == false) {
			// Safety check in case that user includes inaccessible project in SharedConfiguration
			// => for code simplification (it is allowed from UI)
			selEclipseProject = null;
		}

		IProject curEclipseProject = toolchainProject != null ? toolchainProject.getEclipseProject() : null;

		// Both null (no project selected and none open) counts as equal, so nothing is closed or
		// recreated.
		if (!Objects.equals(selEclipseProject, curEclipseProject)) {

			// The old project is closed here because setToolchainProject() only swaps listeners
			// and does not close it.
			if (toolchainProject != null) {
				toolchainProject.close();
			}
			if (selEclipseProject == null) {
				setToolchainProject((IToolchainProjectWithSdk) null);
			} else {

				EclipseProjectAdapterParams params = new EclipseProjectAdapterParams(sharedConfig, selEclipseProject);
				/*
				 * NOTICE: You can debug it by setting Java system property:
				 * org.eclipse.core.runtime.adapters.debug=true
				 */
				@Nullable
				IToolchainProjectWithSdk prj = Platform.getAdapterManager()
						.getAdapter(params, IToolchainProjectWithSdk.class);
				// If the adapter manager finds no adapter without activating plug-ins, adapt again
				// and allow plug-in activation. If that also fails, fall back to the generic
				// EclipseProjectAdapter, so a selected project always gets a toolchain project.
				if (prj == null) {
					prj = Adapters.adapt(params, IToolchainProjectWithSdk.class, true);
				}
				if (Objects.isNull(prj)) {
					prj = new EclipseProjectAdapter(params);
				}
				setToolchainProject(prj);
			}
		}
	}

	@Override
	public GeneratedFilesStatusProvider getGeneratedFilesStatusProvider() {
		// Fields are copied to locals so the checks and the construction below use one consistent
		// pair.
		GeneratedFilesStatusProvider curGenerFilesStatusProvider = generFilesStatusProvider;
		IToolchainProjectWithSdk curToolchainProject = toolchainProject;

		ProcessorCore selCore = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
				.getSelectedCore();
		// With no selected core or no project, any existing provider is closed and null is
		// returned.
		if (selCore == null || curToolchainProject == null) {
			setGenerFilesStatusProvider(null);
			return null;
		}

		// The existing provider is reused only for the same project instance (identity, not
		// equals) and the same core ID; otherwise a new one replaces and closes it.
		if (curGenerFilesStatusProvider != null && curGenerFilesStatusProvider.getProject() == curToolchainProject
				&& curGenerFilesStatusProvider.getCoreId().equals(selCore.getID())) {
			return curGenerFilesStatusProvider;
		}

		GeneratedFilesStatusProvider result = new GeneratedFilesStatusProvider(curToolchainProject, selCore.getID());
		setGenerFilesStatusProvider(result);

		result.addListener(() -> {
			// Reads the listener field at notification time, so listeners added after this
			// provider was created are notified too.
			generatedFilesStatusListeners.forEach(IGeneratedFilesStatusListener::generatedFilesStatusUpdated);
			/*
			 *  Make sure the update project code refresh will be run in any case when listeners are notified. 
			 */
			updateProjectCodeDelayedExec.requestExecution();
			updateProjectCodeDelayedExec.waitUntilExecuted(0);
		});
		return result;
	}

	/**
	 * Identity comparison; setting the same instance again does nothing. Any change drops the
	 * status provider so it is rebuilt lazily for the new project.
	 */
	private void setToolchainProject(@Nullable IToolchainProjectWithSdk project) {
		if (toolchainProject != project) {
			if (toolchainProject != null) {
				toolchainProject.removeChangeListener(this);
			}
			toolchainProject = project;
			setGenerFilesStatusProvider((GeneratedFilesStatusProvider) null);
		

			if (project != null) {
				project.addChangeListener(this);
			}
		}
	}
	
	private void setGenerFilesStatusProvider(@Nullable GeneratedFilesStatusProvider newGenFileStatusProvider) {
		GeneratedFilesStatusProvider curGenFileStatusProvider = generFilesStatusProvider;
		// The new provider is published before the old one is closed.
		this.generFilesStatusProvider = newGenFileStatusProvider;
		// Close the previous provider
		if (curGenFileStatusProvider != null) {
			curGenFileStatusProvider.close();
		}
	}
	

	
	/**
	 * Creates or updates the toolchain project and registers the shared configuration listeners.
	 * 
	 * @return current toolchain project
	 */
	private @Nullable IToolchainProjectWithSdk createToolchainProject() {
		if (SWToolsPlatform.isRunningInEclipseIde()) {
			updateEclipseIdeToolchainProject();
		} else {
			setToolchainProject(new ToolchainProject4ConfigTools(null, null));
		}

		// Shared configuration listeners are registered once, and only when RAP is not active.
		if (!Rap.isActive() && !sharedConfigListenersAdded) {
			sharedConfigListenersAdded = true;
			sharedConfig.addListener(new SharedConfigurationAdapter() {

				@Override
				public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
						@NonNull ConfigChangeReason reason) {
					if (SWToolsPlatform.isRunningInEclipseIde()) {
						updateEclipseIdeToolchainProject();
					}
				}

				@Override
				public int getListenerOrder() {
					// Lower than the Integer.MAX_VALUE order of the problems listener below.
					return 100;
				}
			});


			// LISTENER TO UPDATE PROBLEMS AFTER CHANGE
			sharedConfig.addListener(new SharedConfigurationAdapter() {

				private void clearGeneratedFilesFromGenFileStatus() {
					// Acts only if a provider already exists; the getter may replace it when the
					// core or project has changed.
					if (generFilesStatusProvider != null) {
						// Create status provider if not created yet for current core
						GeneratedFilesStatusProvider genStatusProvider = getGeneratedFilesStatusProvider();
						if (genStatusProvider != null) {
							genStatusProvider.clearGeneratedFiles();
						}
					}
				}

				@Override
				public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
						@NonNull ConfigChangeReason reason) {
					updateProblemsDelayedExec.requestExecution();
					updateProjectCodeDelayedExec.requestExecution();
					clearGeneratedFilesFromGenFileStatus();
				}

				@Override
				public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedCfg) {
					updateProblemsDelayedExec.requestExecution();
					updateProjectCodeDelayedExec.requestExecution();
					clearGeneratedFilesFromGenFileStatus();
				}

				@Override
				public void dirtyChanged(@NonNull ISharedConfiguration sharedConfiguration) {
					updateProjectCodeDelayedExec.requestExecution();
					if (generFilesStatusProvider != null) {
						generFilesStatusProvider.requestUpdate();
					}
				}

				@Override
				public void configurationChanged(ISharedConfiguration sharedConfiguration,
						IConfigChangeContext changeContext) {

					String CORE_CONFIG_TOOL_ID = "McuConfiguration";
					// A change from the McuConfiguration tool on the common configuration clears
					// the generated files. Any other change only asks the existing provider to
					// refresh its status.
					if (CORE_CONFIG_TOOL_ID.equals(changeContext.getToolId())
							&& changeContext.getSource() == sharedConfiguration.getCommonConfig()) {

						updateProblemsDelayedExec.requestExecution();
						updateProjectCodeDelayedExec.requestExecution();

						clearGeneratedFilesFromGenFileStatus();

					} else {

						updateProblemsDelayedExec.requestExecution();
						updateProjectCodeDelayedExec.requestExecution();
						if (generFilesStatusProvider != null) {
							generFilesStatusProvider.requestUpdate();
						}
					}
				}

				@Override
				public int getListenerOrder() {
					return Integer.MAX_VALUE;
				}
			});
		}
		// Returns the field already set above, so the constructor's setToolchainProject() call on
		// it changes nothing.
		return toolchainProject;
	}

	SharedConfigToolchainProjectProvider(@NonNull ISharedConfiguration sharedConfig) {
		/*
		 * If the code is NOT running headless, get reference to the default Display,
		 * otherwise display will be null.
		 */
		this.display = SWToolsProperties.isHeadlessOn() ? null : Display.getDefault();

		this.sharedConfig = sharedConfig;

		setToolchainProject(createToolchainProject());

		if (SWToolsProperties.isHeadlessOn()) {
			/*
			 * Means that code is running in headless environment, e.g. JUnit tests.
			 * So disabling project code update.
			 */
			updateProjectCodeDelayedExec.lock(0);
		}
	}

	/**
	 * Updates problems of the project. The recheck is requested only when some
	 * important property in the configuration was changed.
	 * 
	 * @param reCheckNeeded true when also re-check on the whole configuration is
	 *                      needed.
	 */
	void updateProblems(boolean reCheckNeeded) {
		// Collects SDK project problems plus one resolvable problem for each enabled tool that
		// does not support the current processor.
		Collection<@NonNull IBaseProblem> problems;
		if (toolchainProject != null) {
			problems = ToolchainProjectUtils.getProblemsInSdkProject(sharedConfig, toolchainProject);
		} else {
			problems = new ArrayList<>();
		}

		// An empty configuration adds no tool problems.
		if (sharedConfig.isEmpty() == false) {
			Tools.getTools().forEach(t -> {
				if (t.isProcessorSupported(sharedConfig) == false) {
					// Tool is not supported for current Processor but is probably still enabled
					// => let's add problem to fix it
					StorageTool storageTool = sharedConfig.getTools().getTool(t.getToolId());
					if (storageTool != null && storageTool.isEnabled()) {
						// Resolving the problem disables the tool in storage.
						Function<@NonNull IBaseProblem, @NonNull Boolean> resolveAction = (p) -> {
							StorageTool.setToolEnabled(storageTool, false);
							return Boolean.TRUE;
						};
						String msg = UtilsText.safeString(Messages.get().NotSupportedMcuByTool_ErrMsg);
						String resolveLabel = UtilsText
								.safeString(Messages.get().NotSupportedMcuByTool_DisableToolLabel);
						problems.add(new GenericProblemWithResolution(t.getToolId(), 2, msg,
								storageTool.getName(), "", "", resolveLabel, resolveAction));
					}
				}
			});
		}
		if (SWToolsProperties.isHeadlessOn()) {
			// Headless: UI is not accessed, problems are passed directly to the validation framework
			ValidationEngineFactory.addAndRemoveProblems("McuConfiguration", this.prevProblems, problems);
		} else {
			// Running with UI: update from UI thread
			assert this.display != null;

			// Snapshot of previous problems for use in the job
			Collection<@NonNull IBaseProblem> prevProblems = this.prevProblems;

			UIJobHelper.runNowOrInJob(() -> {
				if (reCheckNeeded) {
					ValidationEngineFactory.getValidationService().recheck();
				}
				ValidationEngineFactory.addAndRemoveProblems("McuConfiguration", prevProblems, problems);
			}, "UI refresh", this.display);

		}
		// Set before any UI job runs, so the next call diffs against these problems.
		this.prevProblems = problems;
	}

	@Override
	public void disableProblemUpdates() {
		updateProblemsDelayedExec.lock(0);
	}

	@Override
	public void enableProblemUpdates() {
		updateProblemsDelayedExec.unlock();
	}

	@SuppressWarnings("boxing")
	@Override
	public boolean waitUntilProblemsUpdated() {
		// Returns the result of waiting for the delayed problem update with argument 3.
		return updateProblemsDelayedExec.waitUntilExecuted(3);
	}

	@Override
	public void projectChanged() {
		
		// If the current project is no longer accessible, it is closed and rebuilt from the
		// configuration before the updates are queued.
		IToolchainProjectWithSdk curToolchainPrj = toolchainProject;
		if (curToolchainPrj != null) {

			if (curToolchainPrj.isProjectAccessible() == false) {
				/*
				 * There was already some toolchain project defined but it is not accessible
				 * anymore, so let's try to create a new toolchain project.
				 */
				curToolchainPrj.close();  // Close previous instance
				createToolchainProject(); // Let's re-create project!
			}
		}

		// Set before requesting execution so the queued run sees it and does a full validation
		// recheck.
		updateProblemsReCheckValidation = true;
		updateProblemsDelayedExec.requestExecution();
		updateProjectCodeDelayedExec.requestExecution();
	}

	@Override
	public IToolchainProjectWithSdk getToolchainProject() {
		return toolchainProject;
	}

	@Override
	public void addGeneratedFilesStatusListener(@NonNull IGeneratedFilesStatusListener listener) {
		// Copy-on-write: the collection is replaced, never changed in place, so a running forEach
		// keeps a stable list. Duplicates are ignored.
		if (generatedFilesStatusListeners.contains(listener) == false) {
			Collection<@NonNull IGeneratedFilesStatusListener> newListeners = new ArrayList<>(
					generatedFilesStatusListeners);
			newListeners.add(listener);
			this.generatedFilesStatusListeners = newListeners;
		}
	}

	@Override
	public void removeGeneratedFilesStatusListener(@NonNull IGeneratedFilesStatusListener listener) {
		if (generatedFilesStatusListeners.contains(listener)) {
			Collection<@NonNull IGeneratedFilesStatusListener> newListeners = new ArrayList<>(
					generatedFilesStatusListeners);
			newListeners.remove(listener);
			this.generatedFilesStatusListeners = newListeners;
		}
	}

}
