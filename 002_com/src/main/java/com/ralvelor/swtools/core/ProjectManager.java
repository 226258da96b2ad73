package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.IPEApplication;
import com.ralvelor.swtools.core.compiler.BuildSettingsReaderFactory;
import com.ralvelor.swtools.core.db.FilterProcessorForPinsTool;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * This class manages the Pins Tool projects of this Eclipse plugin. It is possible to open the Pins Tool for a
 * file; a new project is created for the file. There is one active project of all open ones.
 */
public class ProjectManager {
    
    @NonNull
    private final static String PREFS_NODE_HISTORY = "history";
    
    @NonNull
    private final static String PREFS_KEY_LAST_ACTIVE_PROJECT = "lastActiveProject";
    
    @NonNull
    private IEclipsePreferences prefs = Objects.requireNonNull(new InstanceScope().getNode("com.ralvelor.swtools.core"));
    
    @NonNull
    private ProjectList projectList;
    
    private Hashtable<IFile, Long> projectsLocked;                            // project files locked for opening,
                                                                              // mapped to the lock timestamp
    
    private Collection<IProjectManagerListener> listeners;
    
    public ProjectManager() {
        projectList = new ProjectList();
        this.projectList.setProjects(new ArrayList<>());
        projectsLocked = new Hashtable<>();
        listeners = Collections.synchronizedCollection(new Vector<IProjectManagerListener>());
        BuildSettingsReaderFactory.installProjectDescriptionListener(this);
    }
    
    public void dispose() {
        // Listeners are expected to have unregistered before dispose. With assertions off, any
        // left over are dropped without notice.
        assert listeners.isEmpty();
        listeners.clear();
        Collection<ProjectPE> projects = projectList.getProjects();
        if (projects != null)
            projects.clear();
    }
    
    public static @NonNull ProjectManager getDefault() {
        try {
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(ProjectManager.class);
        }
        catch (InstantiationException | IllegalAccessException e) {
            /*
             * exception happens only if ProjectManager does not have a default constructor
             */
            assert false;
            // Fallback instance is not the registered singleton. Each failing call returns a
            // different manager.
            return new ProjectManager();
        }
    }
    
    /**
     * finds a project that is associated with a file
     * 
     * @param file parameter used to find the associated project
     * @return always null
     */
    @Deprecated
    public @Nullable ProjectPE findProjectByFile(IFile file) {
        assert false;
        return null;
    }
    
    @Deprecated
    public @Nullable ProjectPE findProjectByEclipseProject(IProject project) {
        assert false;
        if (project == null)
            return null;
        return null;
    }
    
    /**
     * Open a Pins Tool document in this editor. A new project is created for the file and opened.
     * 
     * @param projectFile : the file for which the configuration need to be opened
     * @param monitor : a progress monitor that will have complete information including to cancel the
     *        operation if needed
     * @return the project designated by the {@code projectFile} file.
     *         null is returned if project cannot be opened or if the project is locked. If the project is locked, call
     *         this function again later to try again.
     * @throws InvalidParameterException in case projectFile or monitor are null (not specified)
     */
    public @Nullable ProjectPE getProject(IFile projectFile, IProgressMonitor monitor) {
        // Set only when a new project is created, so the open step below runs only for a project
        // this call registered.
        IPEApplication PEApp = null;
        if (projectFile == null)
            throw new InvalidParameterException("null Processor Expert project file");
        if (monitor == null)
            throw new InvalidParameterException("null progress monitor");
        if (!projectFile.exists()) {
            Logging.log(MessageFormat.format("Cannot open Pins Tool project - file does not exist: {0}", projectFile
                    .getFullPath().toString()), "com.ralvelor.swtools.core");
            return null;
        }
        
        ProjectPE proj;
        boolean openCreatedProject = false;
        
        // so that not two projects will be opened for the same file
        synchronized (this) {
            proj = findProjectByFile(projectFile);
            if (proj == null) {
                
                if (isProjectLockedForOpening(projectFile))
                    return null;
                
                PEApp = PEApi.getPEApplicationNonNull();
                proj = (ProjectPE) PEApp.getNewProject();
                if (proj != null) {
                    proj.setProjectFile(projectFile);
                    this.projectList.add(proj);
                    fireEventProjectToBeAdded(proj);
                }
                // Set even when getNewProject returned null. The null checks below then skip
                // opening, and null is returned.
                openCreatedProject = true;
            }
        }
        if (openCreatedProject) {
            if (PEApp != null) {
                if (proj != null) {
                    try {
                        boolean openOperationDone = PEApp.openProject(projectFile, proj, monitor);
                        if (openOperationDone) {
                            fireEventAddedProject(proj);
                        }
                        else {
                            // The cancel event is fired while the project is still in the list,
                            // before it is removed and closed.
                            fireEventProjectOpenCancelled(proj);
                            this.projectList.remove(proj);
                            try {
                                proj.close(false);
                            }
                            catch (Throwable e2) {
                                PEDebug.printStackTraceForDebug(e2);
                            }
                        }
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                        fireEventProjectOpenCancelled(proj);
                        this.projectList.remove(proj);
                        // Closing a partly opened project may throw. That error is dropped so the
                        // original cause is the one logged.
                        try {
                            proj.close(false);
                        }
                        catch (Throwable e2) {
                            // Ignore any exception that may occur because the project was only partially loaded
                        }
                        PECoreActivator.logError(e);
                        return null;
                    }
                }
            }
        }
        return proj;
    }
    
    /**
     * Callers hold the manager's monitor, as unlockProjectForOpen does, so a lookup and its
     * removal do not interleave.
     */
    private boolean isProjectLockedForOpening(IFile projectFile) {
        Long timeStamp = projectsLocked.get(projectFile);
        if (timeStamp == null) // not locked
            return false;
        else {
            if (timeStamp > Calendar.getInstance().getTimeInMillis()) { // lock timestamp later than now - the lock
                                                                        // is released
                unlockProjectForOpen(projectFile);
                return false;
            }
            else
                return true;
        }
    }
    
    /**
     * Removes the opening lock of the given project file.
     * 
     * @param projectFile
     */
    public synchronized void unlockProjectForOpen(IFile projectFile) {
        projectsLocked.remove(projectFile);
    }
    
    /**
     * closes the project given as parameter
     * 
     * @param project the project to close
     */
    public void closeProject(ProjectPE project) {
        if (project == null)
            return;
        // Listeners are told before the project leaves the list, so they can still find it there.
        fireEventRemovedProject(project);
        this.projectList.remove(project);
        // The active project is cleared before close, so projectActivated(null) arrives while the
        // project is still open.
        if (getActiveProject() == project) {
            notifyAboutActiveProject(null);
        }
        project.close(false);
    }
    
    /**
     * @return the current projectList. It is not 'null'
     */
    public @NonNull ProjectList getProjectList() {
        return this.projectList;
    }
    
    public void addListener(IProjectManagerListener listener) {
        // Prevents the same listener from being registered twice, so it is notified once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public void removeListener(IProjectManagerListener listener) {
        listeners.remove(listener);
    }
    
    private void fireEventAddedProject(@NonNull ProjectPE project) {
        // The iterator of a synchronized collection needs the collection's own lock. Listeners are
        // called while it is held, so a listener must not add or remove listeners from inside a
        // callback.
        synchronized (listeners) {
            
            for (Iterator<IProjectManagerListener> it = listeners.iterator(); it.hasNext();) {
                IProjectManagerListener l = it.next();
                try {
                    l.projectAdded(project);
                }
                catch (Exception e) {
                    PECoreActivator.logError(e);
                }
                catch (AssertionError e) {
                    PECoreActivator.logError(e);
                }
                
            }
        }
    }
    
    private void fireEventProjectToBeAdded(@NonNull ProjectPE project) {
        synchronized (listeners) {
            
            for (Iterator<IProjectManagerListener> it = listeners.iterator(); it.hasNext();) {
                IProjectManagerListener ll = it.next();
                // Only IProjectManagerListener2 implementations receive the pre-add and cancel
                // events. Plain listeners see only the added, removed and activated events.
                if (ll instanceof IProjectManagerListener2) {
                    IProjectManagerListener2 l = (IProjectManagerListener2) ll;
                    try {
                        l.projectToBeAdded(project);
                    }
                    catch (Exception e) {
                        PECoreActivator.logError(e);
                    }
                    catch (AssertionError e) {
                        PECoreActivator.logError(e);
                    }
                }
            }
        }
    }
    
    private void fireEventProjectOpenCancelled(@NonNull ProjectPE project) {
        synchronized (listeners) {
            
            for (Iterator<IProjectManagerListener> it = listeners.iterator(); it.hasNext();) {
                IProjectManagerListener ll = it.next();
                if (ll instanceof IProjectManagerListener2) {
                    IProjectManagerListener2 l = (IProjectManagerListener2) ll;
                    try {
                        l.projectOpenCancelled(project);
                    }
                    catch (Exception e) {
                        PECoreActivator.logError(e);
                    }
                    catch (AssertionError e) {
                        PECoreActivator.logError(e);
                    }
                }
            }
        }
    }
    
    private void fireEventRemovedProject(@NonNull ProjectPE project) {
        synchronized (listeners) {
            for (Iterator<IProjectManagerListener> it = listeners.iterator(); it.hasNext();) {
                IProjectManagerListener l = it.next();
                try {
                    l.projectRemoved(project);
                }
                catch (Exception e) {
                    PECoreActivator.logError(e);
                }
                catch (AssertionError e) {
                    PECoreActivator.logError(e);
                }
            }
        }
    }
    
    /**
     * @return the project that is currently active, or null
     */
    public ProjectPE getActiveProject() {
        return this.projectList.getActiveProject();
    }
    
    public void notifyAboutActiveProject(@Nullable ProjectPE project) {
        // Compared by identity. Setting the already active project, including null twice, fires no
        // event.
        if (this.projectList.getActiveProject() == project)
            return;
        
        this.projectList.setActiveProject(project);
        
        // listeners are copied under the lock and notified outside of it,
        // so that the lock is not held while firing events
        IProjectManagerListener[] listenersCopy;
        synchronized (listeners) {
            listenersCopy = listeners.toArray(new IProjectManagerListener[0]);
        }
        for (IProjectManagerListener l : listenersCopy) {
            try {
                l.projectActivated(project);
            }
            catch (Exception e) {
                PECoreActivator.logError(e);
            }
            catch (AssertionError e) {
                PECoreActivator.logError(e);
            }
        }
    }
    
    /**
     * @return the last active project stored in the preferences history, or null
     */
    public @Nullable String getLastSessionActiveProject() {
        try {
            // Checked first because node() would create the missing history node as a side effect.
            if (!prefs.nodeExists(PREFS_NODE_HISTORY))
                return null;
        }
        catch (BackingStoreException e) {
            // don't debug this exception
            return null;
        }
        
        Preferences historyNode = prefs.node(PREFS_NODE_HISTORY);
        // Null when the key was never stored.
        return historyNode.get(PREFS_KEY_LAST_ACTIVE_PROJECT, null);
    }
    
    public IFile findPEProjectFile(IProject project) {
        return null;
    }
    
    /**
     * Creates a new Pins Tool project.
     * 
     * @param sharedConfiguration the configuration shared between Configuration Wizard and Pins Tool
     * @param addDefaultFunction whether to add the default function's component
     * @param monitor the progress monitor
     * @return the created project, or null if the project cannot be created
     */
    public @Nullable ProjectPE createPinsToolProject(@NonNull ISharedConfiguration sharedConfiguration,
            boolean addDefaultFunction, @NonNull IProgressMonitor monitor) {
        ProjectPE proj;
        IPEApplication PEApp = null;
        // Unlike getProject, the whole creation and the configuration load run under the manager's
        // monitor. Other getProject or create calls wait until this finishes.
        synchronized (this) {
            PEApp = PEApi.getPEApplicationNonNull();
            SubMonitor subMonitor = SubMonitor.convert(monitor);
            // Five units: one for synchronizePEProject, one after registering, and three for
            // loading the shared configuration.
            subMonitor.beginTask("Creating configuration", 5);
            proj = (ProjectPE) PEApp.getNewProject();
            if (proj != null) {
                // The loading flag covers CPU setup, the default function and synchronization. It
                // is cleared before validation and before listeners are notified.
                proj.setProjectLoading(true);
                IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull()
                        .getComponentRepositoryCenter();
                IComponentReference pinsToolProcRef = repositoryCenter.getProcessorComponentReferenceForPinsTool();
                if (pinsToolProcRef != null) {
                    proj.addCpu(pinsToolProcRef, null);
                }
                // The active CPU is cast to ProcessorForPinsTool. A project whose active CPU is of
                // another type fails here with ClassCastException.
                ProcessorForPinsTool cpu = (ProcessorForPinsTool) proj.getActiveCpu();
                if (cpu != null) {
                    proj.initProcessorForPinsTool(cpu);
                }
                if (addDefaultFunction) {
                    Comp comp = proj.addFunction();
                    assert comp != null;
                    // Only the function named BOARD_InitPins gets the callFromInitBoot option.
                    // Other default functions are left unchanged.
                    if ("BOARD_InitPins".equals(comp.getFunctionName())) {
                        // only if comp is BOARD_InitPins we should add
                        // Call from init boot parameter
                        comp.setOptionsEntryString("callFromInitBoot", Boolean.TRUE
                                .toString());
                    }
                }
                proj.synchronizePEProject(subMonitor.newChild(1));
                this.projectList.add(proj);
                proj.setProjectLoading(false);
                subMonitor.worked(1);
                // Listeners are notified before the UUID and the shared configuration are set, so
                // they see the project without either.
                fireEventProjectToBeAdded(proj);
                proj.validate(true);
                fireEventAddedProject(proj);
                proj.setUUID(UUID.randomUUID().toString());
                proj.setSharedConfiguration(sharedConfiguration);
                if (sharedConfiguration.getTools().getPins() != null) {
                    try {
                        // A load failure is logged only. The project stays registered and is still
                        // returned.
                        proj.loadProject(sharedConfiguration, 0, subMonitor.newChild(3));
                    }
                    catch (Exception e) {
                        ProjectPE.LOGGER.log(Level.SEVERE, "load project from configuration", e);
                    }
                }
                else {
                    @Nullable
                    String defaultVariant = "";
                    IMcuSelection mcu = sharedConfiguration.getCommonConfig();
                    @NonNull
                    String defaultProcessor = UtilsText.safeString(mcu.getMcu());
                    String defaultSwToolsDataID = UtilsText.safeString(mcu.getSdkVersion());
                    if (!UtilsText.isEmpty(defaultProcessor)) {
                        Collection<String> variants = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools()
                                .getVariantsForMasterToolName(defaultProcessor, defaultSwToolsDataID,
                                        FilterProcessorForPinsTool.getInstance());
                        // The package from the MCU selection wins. The first supported variant is
                        // used only when no package is given.
                        defaultVariant = mcu.getPackage();
                        if (UtilsText.isEmpty(defaultVariant) && !variants.isEmpty()) {
                            defaultVariant = variants.iterator().next();
                        }
                    } else if (Rap.isActive()) {
                        ProjectPE.LOGGER.log(Level.SEVERE, "MCU selection is not defined");
                        assert false;
                    }
                    if (cpu != null) {
                        cpu.setSwToolsDataID(defaultSwToolsDataID);
                        cpu.setMasterToolsIdentification(defaultProcessor);
                        // A null variant leaves the CPU's part name unchanged.
                        if (defaultVariant != null)
                            cpu.setProcessorPartName(defaultVariant, false);
                    }
                    if (defaultVariant == null && Rap.isActive()) {
                        ProjectPE.LOGGER.log(Level.SEVERE, "Configurtaion is not correctly created");
                        assert false;
                    }
                }
            }
            subMonitor.done();
        }
        return proj;
    }
    
}
