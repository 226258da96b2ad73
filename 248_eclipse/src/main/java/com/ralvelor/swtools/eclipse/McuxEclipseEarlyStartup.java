/*
 * Eclipse startup hook that brings the tools up inside the workbench. It posts UI-thread
 * initialization (offline and proxy settings, analytics, tool setup, autoloading the last
 * configuration and perspective listeners). Outside headless mode it also adds shutdown hooks and
 * a workspace listener. The listener clears the shared configuration when its project is closed or
 * deleted, or when its configuration file is removed, and it follows renames of that file. The
 * project selected in the Project Explorer is kept in a static field, and each change is pushed to
 * listeners held in a copy-on-write collection.
 */
package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.eclipse.handlers.OpenMexForProject;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.framework.ApplicationWorkbenchAdvisor;
import com.ralvelor.swtools.framework.ApplicationWorkbenchWindowAdvisor;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

@NonNullByDefault
@SuppressWarnings("nls")
public class McuxEclipseEarlyStartup implements org.eclipse.ui.IStartup, IResourceChangeListener {
	Logger LOGGER = LogManager.getLogger(McuxEclipseEarlyStartup.class);
	
	public McuxEclipseEarlyStartup() {
	}

	/**
	 * Eclipse calls this off the UI thread, so all UI-dependent work is posted to the display
	 * instead of being run here; only listener registration happens directly.
	 */
	public void earlyStartup() {
		Display display = Display.getDefault();
		if (display != null) {
			display.asyncExec(() -> {
				initInUI();
			});
		} else {
			LOGGER.warning("display is not available"); //$NON-NLS-1$
			assert false: "display is not available"; //$NON-NLS-1$
		}
		// In headless mode no shutdown hooks or workspace listener are installed, so
		// resourceChanged is never called there.
		if (!SWToolsProperties.isHeadlessOn()) {
			if(PlatformUI.isWorkbenchRunning()) {
				// preShutdown can veto the shutdown by returning false from saveWorkOnExit;
				// analytics are stopped before they are uploaded once the workbench is gone.
				PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
					@Override
					public boolean preShutdown(IWorkbench workbench, boolean forced) {
						return ApplicationWorkbenchAdvisor.saveWorkOnExit();
					}

					@Override
					public void postShutdown(IWorkbench workbench) {
						Application.stopAnalytics();
						Application.uploadAnalytics();
					}
				});
			}
			// The mask limits callbacks to exactly the three event types that resourceChanged
			// switches on.
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
					IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
		}
	}

	/**
	 * Listens only to the Project Explorer part of the window active at the time of the call, and
	 * only to post-selection events, so other views and later windows do not affect the stored
	 * project.
	 */
	private static void installSelProjectListener() {
		if (PlatformUI.isWorkbenchRunning() && !SWToolsProperties.isHeadlessOn()) {
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			assert workbenchWindow != null;
			ISelectionService selService = workbenchWindow.getSelectionService();
			assert selService != null;
			selService.addPostSelectionListener("org.eclipse.ui.navigator.ProjectExplorer", new ISelectionListener() {
				@Override
				public void selectionChanged(IWorkbenchPart part, @Nullable ISelection newSelection) {
					// Selections that are not structured are ignored, so the stored project stays
					// as it was.
					if (newSelection instanceof IStructuredSelection) {
						setSelProjectInExplorer(ConfigurationUtils
								.getIProjectFromStructuredSelection((IStructuredSelection)newSelection));
					}
				}
			});
		}
	}

	/**
	 * Runs once on the UI thread; the offline flag is handed to the processor provider before the
	 * log line that reports it, and tools are initialized before the last configuration is
	 * autoloaded.
	 */
	protected void initInUI() {
		SWToolsPlatform.setSelectedToolProxy(Application::setSelectedTool);
		KExProcessorsProvider.setOffline(KEPreferences.isOffline());
		KEPreferences.applyProxySettings(KEPreferences.getProxyConf());
		UserLogger.getInstance().info(MessageFormat.format(
				com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_WorkingOfflineLog,
				KEPreferences.isOffline() ? com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_true : com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_false),null);
		Application.unzipOfflineDataIfNeeded();
		Application.initializeAnalytics();
		SWToolsPlatform.initializeAllTools();
		Application.registerConfigurationListener();
		installSelProjectListener();
		loadLastConfiguration();
		
		// May be null when no window is active; each use below is guarded by the workbench-running
		// and non-headless checks.
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (!SWToolsProperties.isHeadlessOn() && KEPreferences.getShowAnalyticsInformationDialog()
				&& !SWToolsPlatform.isRunningInMCUXpressoIde()
				&& PlatformUI.isWorkbenchRunning()) {
			assert workbenchWindow != null;
			// One-shot listener: the first time a perspective of any registered product is
			// activated, it removes itself and shows the analytics dialog, so the dialog appears
			// at most once per session.
			workbenchWindow.addPerspectiveListener(new PerspectiveAdapter() {
				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					if (SwToolsProductConfiguration.getRegisteredProducts().stream()
							.anyMatch(tool -> Objects.equals(tool.getPerspectiveID(), perspective.getId()))) {
						workbenchWindow.removePerspectiveListener(this);
						Application.showAnalyticsInfoDialog();
					}
				}
			});
		}
		
		if (!SWToolsProperties.isHeadlessOn() && PlatformUI.isWorkbenchRunning()) {
			assert workbenchWindow != null;
			workbenchWindow.addPerspectiveListener(new PerspectiveAdapter() {
				// Remembers the single project whose opening last failed so that every later
				// perspective switch does not retry it; a different lone project is still tried.
				private @Nullable IProject lastFailedProject = null;

				@Override
				public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
					if (SwToolsProductConfiguration.getRegisteredProducts().stream()
							.anyMatch(tool -> Objects.equals(tool.getPerspectiveID(), perspective.getId()))) {
						ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
						if (shared.isEmpty()) {
							//check to see if there is only one project opened in the workspace
							//if yes, then open that project's configuration
							@SuppressWarnings("null")
							Object[] accessibleProjects = Arrays.asList(
									ResourcesPlugin.getWorkspace().getRoot().getProjects())
									.stream()
									.filter(IResource::isAccessible)
									.toArray();

							// With zero or several accessible projects nothing is opened, because
							// the choice would be ambiguous.
							if (accessibleProjects.length == 1) {
								Shell shell = ShellProvider.getAnyShellParent();
								IProject prj = (IProject) accessibleProjects[0];
								if (!Objects.equals(prj, lastFailedProject)) {
									OpenMexForProject.OpenMexResult openMexResult = OpenMexForProject
											.openConfigurationForProject(shell,
													prj, null, true, true);
									// Only a FAILED result is remembered; any other result lets
									// the same project be opened again on a later activation.
									if (openMexResult == OpenMexForProject.OpenMexResult.FAILED) {
										lastFailedProject = prj;
									}
								}
							}
						} else {
							// With a configuration already loaded, its project is only checked for
							// a different package instead of opening anything.
							IProject project = ConfigurationUtils.getEclipseProject(shared);
							if(project != null) {
								OpenMexForProject.checkForDifferentPackage(project, ShellProvider.getAnyShellParent());
							}
						}
					}
				}
			});
		}
		
	}

	/**
	 * Autoload runs only when no configuration is loaded yet, so one opened earlier during startup
	 * is not replaced.
	 */
	private static void loadLastConfiguration() {
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		if (config.isEmpty()) {
			ApplicationWorkbenchWindowAdvisor.autoloadLastConfigInJob();
		}
	}

	@SuppressWarnings("restriction")
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		
		switch (event.getType()) {
		case IResourceChangeEvent.PRE_CLOSE :
		// Close and delete are handled alike: both take the project away from under the loaded
		// configuration.
		case IResourceChangeEvent.PRE_DELETE : {
			IResource rsrc = event.getResource();
			if (rsrc instanceof IProject) {
				IProject prj = (IProject)rsrc;
				IFile config = ConfigurationUtils.findConfigurationInEclipseProject(prj);
				ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
				// Acts only when the project contains a configuration file and is the project of
				// the currently loaded configuration; closing any other project leaves the
				// configuration alone.
				if (config != null && prj.equals(ConfigurationUtils.getEclipseProject(shared))) {
					// syncExec blocks until the save prompt has been answered on the UI thread, so
					// the configuration is cleared only after the user had a chance to save it.
					Display.getDefault().syncExec(() -> {
						String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToSaveConfigFileName,
								config.getFullPath());

						Display display = Display.getCurrent();
						assert display != null;

						int coverity = ConfigurationUtils.saveDirtyConfiguration(ShellProvider.getAnyShellParent(display), null,
								message, false);
						// The save helper's result is expected to be non-zero; it is not otherwise
						// used.
						assert coverity > 0 || coverity < 0;
					});
					
					LOGGER.info("project closed/deleted, clearing configuration");
					SharedConfigurationFactory
							.clearSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
				}
			}
			break;
		}
		case IResourceChangeEvent.POST_CHANGE : {
			IResourceDelta delta = event.getDelta();
			if (delta != null) {
				ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
				// Deltas are only inspected while a configuration is loaded, since an empty one
				// has no file location to compare.
				if (!config.isEmpty()) {
					boolean needToClear = detectDeletedMexFile(config, delta);
					if(needToClear) {
						LOGGER.info("mex file deleted, clearing configuration");
						SharedConfigurationFactory
								.clearSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
					}
				}
			}
			break;
		}
		}
		
	}

	/**
	 * Walks the delta tree depth-first and returns true at the first removed file whose location
	 * equals the configuration's path. A move of that file updates the configuration's path
	 * instead. For example, renaming a.mex to b.mex sets the path to b.mex's location and the walk
	 * carries on.
	 */
	protected boolean detectDeletedMexFile(ISharedConfiguration config, IResourceDelta delta) {
		for (IResourceDelta d : delta.getAffectedChildren()) {
			IResource resource = d.getResource();
			if (resource instanceof IFile) {
				IFile file = (IFile)resource;
				
				// A move produces a REMOVED delta with MOVED_TO set, so this check must come
				// before the REMOVED branch or renames would clear the configuration.
				if((d.getFlags() & IResourceDelta.MOVED_TO) != 0) {
					IPath oldLocation = file.getLocation();
					if(oldLocation != null && oldLocation.equals(config.getLocationPath())) {
						IPath newLocation = file.getWorkspace().getRoot().getFile(d.getMovedToPath()).getLocation();
						LOGGER.fine(new StringBuilder("MEX renamed from ").append(file.getLocation())
								.append("->").append(newLocation).toString());
						config.setLocationPath(newLocation);
					}
				} else if(d.getKind() == IResourceDelta.REMOVED) {
					// check if file deleted is part of the project
					IProject prj = file.getProject();
					// Removed files without a project or a location are skipped.
					if (prj != null) {
						IPath fileLocation = file.getLocation();
						if (fileLocation != null && fileLocation.equals(config.getLocationPath())) {
							return true;
						}
					}
				}
			}
			// Recursion visits every child; a true result from any subtree stops the whole walk at
			// once.
			boolean res = detectDeletedMexFile(config, d);
			if (res) {
				return res;
			}
		}
		return false;
	}

	/**
	 * Static, so the selection is shared by all instances; it is null until the first structured
	 * selection in the Project Explorer.
	 */
	@SuppressWarnings("eclipsesource:unsafeNonNullField")
	private static @Nullable IProject selProjectInExplorer;

	public static @Nullable IProject getSelProjectInExplorer() {
		return selProjectInExplorer;
	}

	static void setSelProjectInExplorer(@Nullable IProject newSelectedProject) {
		// Listeners hear only real changes, including a change to null; selecting the same project
		// again notifies nobody.
		if (!Objects.equals(selProjectInExplorer, newSelectedProject)) {
			selProjectInExplorer = newSelectedProject;

			// Iterates the current immutable snapshot, so listeners that add or remove listeners
			// during notification only affect later notifications.
			selProjectChangedListeners.forEach(l -> l.projectSelected(newSelectedProject));
		}
	}

	public interface PrjSelectionListener {
		void projectSelected(@Nullable IProject project);
	}

	/**
	 * Copy-on-write: each change builds a new unmodifiable collection and swaps the reference, so
	 * existing snapshots are never modified.
	 */
	static Collection<PrjSelectionListener> selProjectChangedListeners = CollectionsUtils.emptyUnmodifiableList();

	/**
	 * Adding a listener that is already present leaves the collection unchanged, so each listener
	 * is notified once per change.
	 */
	public static void addSelProjectChangeListener(PrjSelectionListener selListener) {
		if (!selProjectChangedListeners.contains(selListener)) {
			@NonNull Collection<@NonNull PrjSelectionListener> newSelProjectChangedListeners = new ArrayList<>(selProjectChangedListeners);
			newSelProjectChangedListeners.add(selListener);
			selProjectChangedListeners = CollectionsUtils.unmodifiableCollection(newSelProjectChangedListeners);
		}
	}

	/**
	 * Removing a listener that was never added keeps the old collection instead of swapping in an
	 * equal copy.
	 */
	public static void removeSelProjectChangeListener(PrjSelectionListener selListener) {
		@NonNull Collection<@NonNull PrjSelectionListener> newSelProjectChangedListeners = new ArrayList<>(
				selProjectChangedListeners);
		if (newSelProjectChangedListeners.remove(selListener)) {
			selProjectChangedListeners = CollectionsUtils.unmodifiableCollection(newSelProjectChangedListeners);
		}
	}

}
