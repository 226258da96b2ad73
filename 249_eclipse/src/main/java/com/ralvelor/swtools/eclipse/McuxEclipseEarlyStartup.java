/*
 * Hooks the tools into Eclipse startup: earlyStartup queues UI initialization on the display
 * thread, adds workbench shutdown hooks and subscribes to workspace resource changes. initInUI
 * sets up offline and proxy state, initializes the tools and installs a Project Explorer selection
 * listener plus perspective listeners that open or check a configuration when a tool perspective
 * is activated. resourceChanged keeps the shared configuration in step with the workspace: it
 * follows renames of the configuration file and clears the configuration when that file is removed
 * or its project is closed or deleted. The selected project lives in static state and is pushed to
 * listeners held in a collection that is replaced, never mutated.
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
import org.eclipse.ui.IPageLayout;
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

public class McuxEclipseEarlyStartup implements IStartup, IResourceChangeListener {

    /**
     * Per-instance logger used by earlyStartup, resourceChanged and detectDeletedMexFile.
     */
    Logger LOGGER = LogManager.getLogger(McuxEclipseEarlyStartup.class);

    /**
     * Last project reported by the Project Explorer selection listener, null before any selection
     * has been recorded; written only through setSelProjectInExplorer.
     */
    @Nullable
    private static IProject selProjectInExplorer;
    
    /**
     * Always an unmodifiable collection that add and remove replace with a fresh copy, so a
     * forEach in progress keeps iterating the old snapshot even if a listener registers or
     * unregisters meanwhile.
     */
    static Collection<PrjSelectionListener> selProjectChangedListeners = CollectionsUtils.<PrjSelectionListener>emptyUnmodifiableList();

    @Override
    public void earlyStartup() {
        final Display display = Display.getDefault();
        if (display != null) {
            // initInUI reads the active workbench window and adds listeners to it, so it must run
            // on the UI thread; asyncExec queues it instead of blocking this startup call.
            display.asyncExec(() -> {
                initInUI();
            });
        } else {
            LOGGER.warning("display is not available");
            assert false : "display is not available";
        }
        // In headless mode neither the shutdown hooks nor the resource listener are installed, so
        // no save prompts or configuration clearing happen.
        if (!SWToolsProperties.isHeadlessOn()) {
            if (PlatformUI.isWorkbenchRunning()) {
                PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {

                    @Override
                    public boolean preShutdown(IWorkbench workbench, boolean forced) {
                        // Returning false from preShutdown vetoes the shutdown, so the result of
                        // saveWorkOnExit decides whether the workbench closes.
                        return ApplicationWorkbenchAdvisor.saveWorkOnExit();
                    }

                    @Override
                    public void postShutdown(IWorkbench workbench) {
                        Application.stopAnalytics();
                        Application.uploadAnalytics();
                    }
                });
            }
            // The mask matches exactly the three event types that resourceChanged switches on;
            // other event types are never delivered.
            ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
                IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
        }
    }

    private static void installSelProjectListener() {
        // Runs from initInUI; without a running workbench there is no window whose selection
        // service could be used.
        if (!PlatformUI.isWorkbenchRunning() || SWToolsProperties.isHeadlessOn()) {
            return;
        }

        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        assert workbenchWindow != null;

        ISelectionService selService = workbenchWindow.getSelectionService();
        assert selService != null;

        // Registered only for the Project Explorer part and for post-selection events; selections
        // that are not structured are ignored and leave the stored project unchanged.
        selService.addPostSelectionListener(IPageLayout.ID_PROJECT_EXPLORER, new ISelectionListener() {
            @Override
            public void selectionChanged(IWorkbenchPart workbenchPart, @Nullable ISelection newSelection) {
                if (newSelection instanceof IStructuredSelection) {
                    setSelProjectInExplorer(ConfigurationUtils.getIProjectFromStructuredSelection((IStructuredSelection) newSelection));
                }
            }
        });
    }

    protected void initInUI() {
        // Gives the platform a callback into Application.setSelectedTool.
        SWToolsPlatform.setSelectedToolProxy(Application::setSelectedTool);


        // The offline flag and proxy settings are applied, and the offline state logged, before
        // the tools are initialized below.
        KExProcessorsProvider.setOffline(KEPreferences.isOffline());
        KEPreferences.applyProxySettings(KEPreferences.getProxyConf());
        UserLogger.getInstance().info(MessageFormat.format(com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_WorkingOfflineLog,
            KEPreferences.isOffline() ? com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_true
                : com.ralvelor.swtools.framework.Messages.get().ApplicationWorkbenchWindowAdvisor_false), null);

        Application.unzipOfflineDataIfNeeded();
        Application.initializeAnalytics();
        SWToolsPlatform.initializeAllTools();
        Application.registerConfigurationListener();
        installSelProjectListener();

        // Called after the tools and listeners are set up; it starts an autoload only if no
        // configuration is loaded yet.
        loadLastConfiguration();
        
        // Fetched once and captured by both perspective listeners below, which add and remove
        // themselves on this same window.
        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // The analytics information dialog is offered only when the preference asks for it and the
        // code is not running inside the MCUXpresso IDE.
        if (!SWToolsProperties.isHeadlessOn() && KEPreferences.getShowAnalyticsInformationDialog() && !SWToolsPlatform.isRunningInMCUXpressoIde() && PlatformUI.isWorkbenchRunning()) {
            assert workbenchWindow != null;

            workbenchWindow.addPerspectiveListener(new PerspectiveAdapter() {
                @Override
                public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                    if (SwToolsProductConfiguration.getRegisteredProducts().stream().anyMatch(tool -> Objects.equals(tool.getPerspectiveID(), perspective.getId()))) {
                        // The listener removes itself before showing the dialog, so the dialog
                        // appears at most once per registration, on the first activation of a
                        // registered tool perspective.
                        workbenchWindow.removePerspectiveListener(this);
                        Application.showAnalyticsInfoDialog();
                    }
                }
            });
        }

        // This listener stays registered for the whole session and reacts to every activation of a
        // registered tool perspective.
        if (!SWToolsProperties.isHeadlessOn() && PlatformUI.isWorkbenchRunning()) {
            assert workbenchWindow != null;

            workbenchWindow.addPerspectiveListener(new PerspectiveAdapter() {
                // Remembers only the most recent project whose opening failed; a later failure on
                // another project replaces it, after which attempts for the first project resume.
                @Nullable
                private IProject lastFailedProject = null;

                @Override
                public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                    if (SwToolsProductConfiguration.getRegisteredProducts().stream()
                        .anyMatch(tool -> Objects.equals(tool.getPerspectiveID(), perspective.getId()))) {

                        ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
                        // With nothing loaded, a configuration is opened automatically only if
                        // exactly one project is accessible: one open and one closed project opens
                        // the open one, while two open projects open nothing.
                        if (shared.isEmpty()) {
                            Object[] accessibleProjects = Arrays.stream(ResourcesPlugin.getWorkspace().getRoot().getProjects()).filter(IResource::isAccessible).toArray();
                            if (accessibleProjects.length == 1) {
                                Shell shell = ShellProvider.getAnyShellParent();
                                IProject prj = (IProject) accessibleProjects[0];
                                
                                // we also don't want to repeat failing attempts again and again...
                                if(!Objects.equals(prj, lastFailedProject)) {
                                    OpenMexForProject.OpenMexResult res = OpenMexForProject.openConfigurationForProject(shell, prj, null, true, true);
                                    if(res == OpenMexForProject.OpenMexResult.FAILED) {
                                        lastFailedProject = prj;
                                    }                                   
                                }
                            }
                        } else {
                            // With a configuration already loaded, its Eclipse project, if one is
                            // found, is passed to checkForDifferentPackage.
                            IProject project = ConfigurationUtils.getEclipseProject(shared);
                            if (project != null) {
                                OpenMexForProject.checkForDifferentPackage(project, ShellProvider.getAnyShellParent());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the autoload job only when the shared configuration is empty, so an already loaded
     * configuration is never replaced.
     */
    private static void loadLastConfiguration() {
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        if (config.isEmpty()) {
            ApplicationWorkbenchWindowAdvisor.autoloadLastConfigInJob();
        }
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        // POST_CHANGE events carry a delta, while PRE_CLOSE and PRE_DELETE carry the affected
        // project, hence the two separate branches.
        switch (event.getType()) {
        case IResourceChangeEvent.POST_CHANGE: {
            IResourceDelta delta = event.getDelta();
            if (delta != null) {
                ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
                // The emptiness test comes first, so with nothing loaded the delta is not walked,
                // and renames of the file are then not tracked either.
                if (!config.isEmpty() && detectDeletedMexFile(config, delta)) {
                    LOGGER.info("mex file deleted, clearing configuration");
                    // project or mex file removed
                    SharedConfigurationFactory.clearSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
                }
            }
        }
            break;

        case IResourceChangeEvent.PRE_CLOSE:
        //$FALL-THROUGH$
        case IResourceChangeEvent.PRE_DELETE: {
            IResource rsrc = event.getResource();
            if (rsrc instanceof IProject) {
                IProject prj = (IProject) rsrc;
                // Only the project of the loaded configuration triggers the prompt and the
                // clear. Other projects closing or being deleted are ignored.
                IFile config = ConfigurationUtils.findConfigurationInEclipseProject(prj);
                ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();

                if (config != null && prj.equals(ConfigurationUtils.getEclipseProject(shared))) {
                    // syncExec blocks the resource-change thread until the save prompt is
                    // answered, so the user can save before the configuration is cleared below.
                    Display.getDefault().syncExec(() -> {
                        String message = MessageFormat.format(com.ralvelor.swtools.utils.Messages.get().ConfigurationUtils_DoYouWantToSaveConfigFileName, config.getFullPath());
                        Display display = Display.getCurrent();
                        assert display != null;
                        int coverity = ConfigurationUtils.saveDirtyConfiguration(ShellProvider.getAnyShellParent(display), null, message, false);
                        // The save result is only asserted to be non-zero; whatever the answer,
                        // the configuration is cleared afterwards.
                        assert coverity > 0 || coverity < 0;
                    });
                    LOGGER.info("project closed/deleted, clearing configuration");
                    SharedConfigurationFactory.clearSharedConfig(SharedConfigurationFactory.getSharedConfigurationSingleton());
                }
            }
        }
            break;
        }

    }

    /**
     * Walks the delta tree depth-first and returns true at the first removed file whose location
     * equals the configuration's path. A file delta flagged MOVED_TO is a rename or move, not a
     * deletion: for example, renaming a/x to a/y gives a REMOVED delta for x with that flag, so
     * the configuration's path is repointed to y and the walk continues instead of reporting a
     * deletion.
     */
    protected boolean detectDeletedMexFile(ISharedConfiguration config, IResourceDelta delta) {
        for (IResourceDelta d : delta.getAffectedChildren()) {
            IResource resource = d.getResource();
            if (resource instanceof IFile) {
                IFile file = (IFile) resource;
                if ((d.getFlags() & IResourceDelta.MOVED_TO) != 0) {
                    // The location is computed from the file's old path, so it can still be
                    // compared with the stored path although the file is gone.
                    IPath oldLocation = file.getLocation();
                    if (oldLocation != null && oldLocation.equals(config.getLocationPath())) {
                        // getMovedToPath is workspace-relative, so it is turned into a file handle
                        // to obtain the filesystem location stored in the configuration.
                        IPath newLocation = file.getWorkspace().getRoot().getFile(d.getMovedToPath()).getLocation();
                        LOGGER.fine("MEX renamed from " + file.getLocation() + "->" + newLocation);
                        config.setLocationPath(newLocation);
                    }
                } else if (d.getKind() == IResourceDelta.REMOVED) {
                    IProject prj = file.getProject();
                    if (prj != null && file.getLocation().equals(config.getLocationPath())) {
                        return true;
                    }
                }
            }

            // The recursion also runs for file deltas, which have no children, so it returns false
            // for them at once.
            boolean res = detectDeletedMexFile(config, d);
            if (res) {
                return res;
            }
        }
        return false;
    }

    public static @Nullable IProject getSelProjectInExplorer() {
        return selProjectInExplorer;
    }

    /**
     * Listeners are notified only on an actual change, null included: selecting the same project
     * twice notifies once, and going from a project to null notifies with null.
     */
    static void setSelProjectInExplorer(@Nullable IProject newSelectedProject) {

        if(!Objects.equals(selProjectInExplorer,newSelectedProject)) {
            selProjectInExplorer = newSelectedProject;
            selProjectChangedListeners.forEach(l -> l.projectSelected(newSelectedProject));
        }
    }
    
    /**
     * Duplicates are ignored; the current collection is unmodifiable, so a copy is extended and
     * swapped in.
     */
    public static void addSelProjectChangeListener(PrjSelectionListener selListener){
        if(!selProjectChangedListeners.contains(selListener)){
            @NonNull
            Collection<@NonNull PrjSelectionListener> newSelProjectChangedListeners = new ArrayList<PrjSelectionListener>(selProjectChangedListeners);
            newSelProjectChangedListeners.add(selListener);
            selProjectChangedListeners = CollectionsUtils.unmodifiableCollection(newSelProjectChangedListeners);
        }
    }

    /**
     * Removes at most one occurrence and swaps in the copy only if something was removed.
     */
    public static void removeSelProjectChangeListener(PrjSelectionListener selListener){
        @NonNull
        Collection<@NonNull PrjSelectionListener> newSelProjectChangedListeners = new ArrayList<PrjSelectionListener>(selProjectChangedListeners);
        if(newSelProjectChangedListeners.remove(selListener)){
            selProjectChangedListeners = CollectionsUtils.unmodifiableCollection(newSelProjectChangedListeners);
        }
    }

    /**
     * Callback receiving the newly selected Project Explorer project, possibly null, from
     * setSelProjectInExplorer.
     */
    public interface PrjSelectionListener{
        void projectSelected(@Nullable IProject selectedProject);
    }
}
