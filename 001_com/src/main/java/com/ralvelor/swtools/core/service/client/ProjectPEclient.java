package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.MessageBoxDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.project.TProjectWithPEAPI;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.yaml.ItemConstructor;
import com.ralvelor.swtools.core.yaml.ItemRepresenter;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivatives;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.undo.ConfigOperation;
import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Attribute;
import org.jdom.Element;
import org.yaml.snakeyaml.Yaml;

/**
 * com.ralvelor.swtools.core.service.client.ProjectPEclient
 *
 * Client-side project that mirrors the service project (TProject) and keeps it synchronized.
 */
public class ProjectPEclient extends ProjectPE {
    
    @NonNull private static final String XML_TAG_SLASH = "/";
    /**
     * Used only by setProjectName, as the selector argument of setProjectDirAndName when a changed
     * name is pushed into the service project.
     */
    public static final int CLIENT_PRJ_NAME = 2;        /* selector used when setting the project name in the service project */
    
    
    /** private flag indicating whether the client PEproject is synchronized with the service PEproject */
    protected boolean synchronizedPEproject = false;

    /** private flag indicating whether the current client PEproject is loaded into the service project*/
    protected volatile boolean projectLoadedToService = false;
    
    /** synchronizing */
    private int synchronizing = 0;

    /**
     * Set by setServiceProject, which also adds a reference to it. close clears it before
     * releasing that reference, and every method below reads it through getServiceProject and
     * checks it for null.
     */
    private TProject serviceProject = null;

    /** handler for events that come from PE service layer */
    private IPEProjectEvents eventHandler;

    
    
    
    
    /**
     * Adds the component also to the service project; removes it again if that fails.
     */
    @Override
    public Bean addBean(IComponentReference component) {
        // Runs under the busy counter. The inherited addBean creates the client bean, and
        // addProjectObject then creates its service peer. A -1 from addProjectObject means no
        // service node with a component number was produced, so the bean is removed again
        // (removeBean also asks the service to drop the object) and null is returned.
        Bean bean = null;
        
        idleBusyIncrement();
        try
        {
            bean = super.addBean(component);
            if (bean == null) return null;
            if (addProjectObject(bean, null) == -1)
            {
                removeBean(bean);
                bean = null;
            }
        }
        finally
        {
            idleBusyDecrement();
        }
        
        return bean;
    }

    
    
    
    
    /**
     * Follows the same add-then-mirror sequence as addBean, but the given attributes are also
     * copied onto the service request item. No busy bracket is taken here beyond the one inside
     * addProjectObject.
     */
    @Override
    public CPU addCpu(IComponentReference component, Attribute[] attributes) {
        CPU cpu = super.addCpu(component, attributes);
        if (cpu == null) return null;
        if (addProjectObject(cpu, attributes) == -1) {
            removeBean(cpu);
            cpu = null;
        }
        return cpu;
    }
    
    

    
    /**
     * Delegates unchanged; no service-side work is done when a template is applied.
     */
    @Override
    public boolean applyTemplate(Comp comp) {
        return super.applyTemplate(comp);
    }
    

    /**
     * 
     * @param comp
     * @param attributes
     * @return compID new index for given component  (for configuration is always 0)
     */
    protected int addProjectObject(Comp comp, Attribute [] attributes) {

        // The whole add runs under the project write lock, including the possible user prompt
        // below, so other writers wait until the user answers the dialog.
        projectReadWriteLock.writeLock().lock();
        
        try {
            
            // Stays false unless the preference or the user's answer says otherwise. It drives
            // both the EnableInAllConfigs attribute and the per-configuration loop at the end.
            boolean enableInAll = false;
            // Returned unchanged as -1 when the service node is missing or is not a TCompPred;
            // addBean and addCpu treat -1 as failure and undo the add.
            int resultCode = -1;
            
            // Only Bean instances pass a component reference to the service call; any other Comp
            // passes null.
            IComponentReference compRef = (comp instanceof Bean) ? ((Bean)comp).getComponentReference() : null;
            
            idleBusyIncrement();
            
            try {
                
                // Set next component ID
                comp.setCompID(this.newAvailableCompID);
                
                // New component - ask user if should be possible to enable in all configurations (not applicable for configurations)
                // Respect value chosen in Preferences -> Component Inspector
                if (!(comp instanceof Configuration) && this.getConfigurations().size() > 1) {
                    // The option is read only when the project has more than one configuration and
                    // the object is not itself a Configuration. A CPU skips the choice and stays
                    // enabled only in the active configuration.
                    byte behaviorOpt = PEApi.getDefault().getEnableInConfigurationOption();
                    if ((comp instanceof CPU)) {
                        // no choice for processors - enabled only in active config
                    } else {
                        // Option 0 always enables and option 1 never enables. Any other value asks
                        // the user through a modal three-button dialog.
                        switch (behaviorOpt) {
                            default: {
                                // Prompt user
                                Display display = Display.getDefault();
                                // A one-element holder lets the UI runnable hand its answer back.
                                // It stays null if the dialog returns anything other than 0, 1 or
                                // 2.
                                final Boolean[] resultBool = new Boolean[1];
                                // syncExec blocks this thread until the runnable has finished on
                                // the UI thread, so the answer is in resultBool right after the
                                // call.
                                display.syncExec(new Runnable() {
                                    public void run() {
                                        Shell shell = null;
                                        shell = display.getActiveShell();
                                        // Falls back to any shell parent so the dialog still gets
                                        // an owner when no window of the application is active.
                                        if (shell == null) {
                                            shell = ShellProvider.getAnyShellParent(display);
                                        }
                                        MessageDialog dialog = new MessageDialog(shell, 
                                                                                 Messages.ProjectPEclient_EnableNewComponentInConfigurationTitle, 
                                                                                 null, 
                                                                                 Messages.ProjectPEclient_EnableNewComponentInConfiguration, 
                                                                                 MessageDialog.QUESTION, 
                                                                                 new String [] {JFaceResources.getString("yes"), "Always Yes", JFaceResources.getString("no")}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                                                                 0);
                                        // Button indices follow the label array: 0 is yes, 1 is
                                        // always yes and 2 is no. Button 0 is also the default.
                                        int resultDlg = dialog.open();
                                        if (resultDlg == 0) {
                                            resultBool[0] = true;
                                        } else
                                        if (resultDlg == 1) {
                                            resultBool[0] = true;
                                            // The second button stores option 0 and saves the
                                            // settings, so the next add takes the case 0 branch
                                            // and skips the prompt.
                                            PEApplication.setEnableInConfigurationOption((byte) 0);
                                            PEApplication.saveSettings();
                                        } else
                                        if (resultDlg == 2) {
                                            resultBool[0] = false;
                                        }
                                    }
                                });
                                // dialog closed without choice -> not enabled in all
                                enableInAll = resultBool[0] != null && resultBool[0];
                                break;
                            }
                            case 0: {
                                enableInAll = true;
                                break;
                            }
                            case 1: {
                                enableInAll = false;
                                break;
                            }
                        }
                    }
                }                

                Element content = new Element("PEObject");//$NON-NLS-1$
                Element item = new Element("Item");//$NON-NLS-1$
                item.setAttribute("BeanType", comp.getType());//$NON-NLS-1$
                content.addContent(item);
                
                // Object type code sent to the service. It starts at 8 (the Bean value) and is
                // replaced by 4 for a CPU and 2 for a Configuration; any other Comp keeps 8 and is
                // only logged in debug mode.
                int objectType = 8;
                if (comp instanceof CPU) {
                    objectType = 4;
                } else if (comp instanceof Configuration) {
                    objectType = 2;
                    // Only configurations send their name with the request.
                    item.setAttribute("Name", comp.getName());//$NON-NLS-1$
                } else if (comp instanceof Bean) {
                    objectType = 8;
                } else {
                    if (PEDebug.isFSLdebug()) {
                        Logging.log(Messages.ProjectPEclient_Debug_UnsupportedObjectType, "com.ralvelor.swtools.core.service"); //$NON-NLS-1$
                    }
                }
                // setting in all configurations is done only for components, not configurations and CPU
                if (!(comp instanceof CPU) && !(comp instanceof Configuration)) {
                    // Written as the string true or false for ordinary components. Processors and
                    // configurations never get this attribute.
                    item.setAttribute("EnableInAllConfigs", enableInAll ? "true" : "false");
                }
                // Caller-supplied attributes are added last. JDOM's setAttribute replaces a
                // same-named attribute, so these can override BeanType, Name or
                // EnableInAllConfigs.
                if (attributes != null) {
                    for (Attribute attr : attributes) {
                        item.setAttribute(attr);
                    }
                }

                TPrjNode prjNode = null;
                TProject servicePrj;
                // Without a service project, prjNode stays null, nothing is linked and -1 is
                // returned.
                if ((servicePrj = this.getServiceProject()) != null) {
                    synchronized (servicePrj) {
                        // Relies on the service project being a TProjectWithPEAPI; any other
                        // TProject makes this cast throw ClassCastException.
                        prjNode = ((TProjectWithPEAPI)servicePrj).addProjectObject(objectType, content, compRef);
                    }
                }
                
                // set component to point toward service node
                if (prjNode != null) {
                    ((CompClient)comp.getSuperClassHelper()).setServiceComp(prjNode);
                    // The client comp now reads through its CompClient helper to the service node.
                    // Its cached state is therefore dropped, and the project is marked unvalidated
                    // so the next validate pulls fresh data.
                    comp.invalidate();
                    this.validated = false;
                    if (prjNode instanceof TCompPred) {
                        // The service-assigned component number becomes the return value.
                        resultCode = ((TCompPred)prjNode).CompNumb;
                    }
                } else {
                    if (PEDebug.isFSLdebug()) {
                        Logging.log(Messages.ProjectPEclient_Debug_CouldNotAddComponentOnService, null);
                    }
                }
                
                // If more configurations -> set enabled state of the new component in each configuration
                // (this code must be after the new component's service peer is created!)
                if (!(comp instanceof Configuration) && this.getConfigurations().size() > 1) {
                    // Example: with three configurations and a "no" answer, only the active
                    // configuration receives true and the other two receive false; with
                    // enableInAll, all three receive true. The comp ID set at the start is the key
                    // for each call.
                    Configuration activeConf = this.getActiveConfiguration();
                    for (Configuration conf : this.getConfigurations()) {
                        conf.enableComponentInConfiguration(comp.getCompID(), enableInAll || conf == activeConf, 1);
                    }                
                }
        
                
                
            } finally {
                idleBusyDecrement();
            }

            return resultCode;
            
        } finally {
            
            projectReadWriteLock.writeLock().unlock();
            
        }
    }    





    /**
     * Returns at once if a close is already in progress. The inherited close runs first. Then the
     * service link is cleared, the event handler is released and the service project is closed;
     * _release sits in its own finally so it balances the _addRef from setServiceProject even if
     * Close throws.
     */
    @Override
    public void close(boolean saveProject) {
        if (this.projectClosing) return;
        
        try {

            super.close(saveProject);
        
            TProject servicePrj;
            if ((servicePrj = this.getServiceProject()) != null) {
                // Cleared before the service is closed, so any call that reaches getServiceProject
                // during shutdown sees no service project.
                this.serviceProject = null;

                if (this.eventHandler != null) {
                    servicePrj.releaseEventHandler(this.eventHandler);
                    this.eventHandler = null;
                }

                try {
                    synchronized (servicePrj) {
                        servicePrj.Close();
                    }
                }
                finally {
                    servicePrj._release();
                    servicePrj = null;
                }
                
            }
            
        }
        finally {
            // Runs once the try block is entered, even if a step above throws, so the load flag is
            // reset and listeners get the closing event.
            this.projectLoadedToService = false;
            this.fireProjectClosing();
        }
    }

    

    
    /////////////////////////////////////////////////////////////////////////
    /**
     * get project info in XML format, synchronized in service project
     * @param infoType
     * @param param
     * @return
     */
    public Element getProjectInfo(String infoType, String param) {
        
        // Returns null while closing or with no service project. The service answer is wrapped in
        // a Result root before parsing, so a reply made of several sibling elements or of text
        // still forms one XML document; the caller receives that Result element.
        if (this.isProjectClosing()) return null;
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            
            long timeStampStart = System.currentTimeMillis();

            StringBuffer projectInfo = new StringBuffer("<Result>");
            synchronized (servicePrj) {
                projectInfo.append(servicePrj.getProjectInfo(infoType, param));
            }
            projectInfo.append("</Result>");
            
            Element result = UtilsXML.stringToElement(projectInfo.toString());
            
            // detach from the parsed document so the element can be added elsewhere
            if (result != null) {
                result.detach();
            }
            
            // Bit 0x800 of the debug level turns on timing output to standard output; the same bit
            // guards the other performance prints in this class.
            if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                long timeStampStarted = System.currentTimeMillis();
                System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Action_GetProjectInfo, infoType, String.valueOf(timeStampStarted - timeStampStart)));
            }
            
            return result;
        }
        
        return null;
    }
    

    /**
     * re-check all data in the project.
     * @return new action state
     */
    public int checkProject() {
        // Returns 2 when no service project is attached. In both cases the client is invalidated,
        // so the next validate re-reads the checked state.
        int result = 2;
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            
            synchronized (servicePrj) {
                result = servicePrj.checkProject();
            }
            
        }
        
        this.invalidate();
        
        return result;
    }    
    
    
    /**
     * removes object with given ID from the service project
     * @param objectType    type of the project object (component / CPU)
     * @param ID            ID of the object
     */
    public void removeProjectObject(int objectType, String ID) {

        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            
            int result;
        
            
            synchronized (servicePrj) {
                // The ID is passed to the service inside a StringBuffer, and the lock on the
                // service project covers only this call.
                result = ((TProjectWithPEAPI)servicePrj).removeProjectObject(objectType, new StringBuffer().append(ID));
            }

            // Listeners hear about the deletion only when the service returns a nonzero result.
            if (result != 0) {
                this.fireProjectObjectDeleted(objectType, ID);
            }

        }
    }
    
    
    /**
     * Pushes the JVM toward collecting garbage by allocating throw-away arrays worth a quarter of
     * free memory, after keeping 25 MB in reserve. Example: 125 MB free leaves 100 MB, a quarter
     * of that is 26214400 bytes, and it is allocated as one array; with 25 MB or less free,
     * nothing is allocated.
     */
    private static void dummyAllocFreeMemory() {
        long max = Runtime.getRuntime().maxMemory();
        long size = Runtime.getRuntime().freeMemory();
        
        // Leave space for an extra GC run, or more
        final int safeSpaceMB = 25;
        size -= safeSpaceMB * (1024*1024); 
        if (size <= 0) {
            return;
        } 
        size >>= 2;
        
        // Allocate and free big arrays to push the garbage collector
        while (size > 1024L) {
            int asize;
            // A single array is capped at 1073741823 bytes here, so larger amounts are split over
            // several allocations. A final remainder of 1024 bytes or less is not allocated.
            if (size > 1073741823L) {
                // Limit the size of a single array
                asize = 1073741823;
            } else {
                asize = (int)size;
            }
            byte [] dummy = new byte[asize];
            size -= asize;
            if (asize > 0) dummy[0] = 0;
        }
        assert Runtime.getRuntime().maxMemory() <= max;
    }

    

    
    /**
     * Poor-man's tool for memory allocation checking.
     * 
     * @param maxRunningJobs    number of background jobs to wait for to drop to (0 = don't wait)
     * @param initialDelay      whether to wait before measuring
     * @param isCanceled        optional monitor used to cancel the measurement
     * @return allocated memory in KB, or -1 if canceled
     */
    private static long getAllocatedMemoryKB(int maxRunningJobs, boolean initialDelay, @Nullable IProgressMonitor isCanceled) { 
        // Both callers invoke this only with debug bit 0x800 set, as the assert expects. It waits
        // for jobs, optionally sleeps, then repeats a collect-and-measure cycle 32 times. It
        // returns the lowest used-heap value seen in KB, or -1 once the monitor reports
        // cancellation.
        assert((PEDebug.getDebugLevel() & 0x800L) > 0);
        long timeStampStart = System.currentTimeMillis();
        try {

            // Wait for background jobs to end, but not forever
            if (maxRunningJobs > 0) {
                // 2100 polls of 200 ms give an upper bound of 420 seconds, after which the wait is
                // abandoned and a stack trace is printed.
                int maxTimeout = 21 * 100;
                while (JobsHelper.getActiveJobs().size() > maxRunningJobs && --maxTimeout >= 0) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }
                if (maxTimeout < 0) {
                    System.out.println("FAILURE: Timeout on waiting for JOB finalization");
                    try {
                        // The exception is thrown and caught at once, only to print the current
                        // call stack to standard error.
                        throw new RuntimeException ("Stack");
                    } catch (RuntimeException e){
                        e.printStackTrace();
                    }    
                }
            }
            
            // Some additional waiting time
            if (initialDelay) {
                try {
                    // Inside this branch initialDelay is true, so the sleep is 20000 ms, or 10000
                    // ms when jobs were waited for first.
                    Thread.sleep((initialDelay ? 20 : 4) * 1000 / (maxRunningJobs > 0 ? 2 : 1));
                } catch (InterruptedException e) {
                    // ignore
                }                
            }
            
            long result = Long.MAX_VALUE;
            int repeat = 32;
            // With a null monitor the loop always completes its 32 rounds. Each round does two
            // forced allocations, finalization and two gc calls before sampling totalMemory minus
            // freeMemory.
            while (isCanceled == null || !isCanceled.isCanceled()) {
                dummyAllocFreeMemory();
                dummyAllocFreeMemory();
                System.runFinalization();
                System.gc ();
                System.gc ();
                long curVal = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/ 1024;
                if (curVal < result) {
                    result = curVal;
                }
                // Only the minimum across rounds is returned, so a sample inflated by garbage not
                // yet collected does not raise the result.
                if (--repeat == 0) {
                    return result;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            return -1;
        } finally {
            // The elapsed time is printed even when the method returns -1 or throws.
            long timeStampStarted = System.currentTimeMillis();
            System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Service_GetAllocatedMemory, String.valueOf(timeStampStarted - timeStampStart)));
        }
    }
    
    
    
    
    /////////////////////////////////////////////////////////////////////////
    /**
     * Synchronize the PEProject with the service project, fire all events
     * concerning the project and store the result in the flag 'synchronizedPEproject'. 
     *   
     * @return  <code>true</code> if synchronizing is performed, otherwise <code>false</code>
     */
    public boolean synchronizePEProject(IProgressMonitor monitor) {
        // Returns false while closing, or when a synchronization is already running; the
        // synchronizing counter blocks re-entry. While not yet synchronized and with a service
        // project, it binds beans and configurations to this project, registers the event handler,
        // invalidates everything, marks the project synchronized, fires a change and clears the
        // dirty flag unless a dirty state was requested. Otherwise it only validates.
        boolean result = false;
        TProject reenableServicePrj = null;
        
        if (this.isProjectClosing()) return false;
        if (this.synchronizing > 0) return false;
        this.synchronizing++;
        try {

            idleBusyIncrement();
            
            TProject servicePrj = this.getServiceProject();
            
            if (this.synchronizedPEproject == false && servicePrj != null) {

                long timeStampStart = System.currentTimeMillis();
                
                if (PEDebug.isFSLdebug()) Logging.log(Messages.ProjectPEclient_Debug_StartingLoadingProject + this.getProjectName(), null);
                
                SubMonitor subMonitor = SubMonitor.convert(monitor, 55);
                subMonitor.setTaskName(Messages.ProjectPEclient_Task_SynchronizingWithService);

                // we are loaded into service!
                this.projectLoadedToService = true; 
                
                subMonitor.worked(1);

                // 
                // Set "project" to sub-objects: components, conf
                //
                for (Bean bean : this.getBeans()) {
                    // Beans and configurations are bound to this project before the service event
                    // handler is registered and before they are invalidated.
                    bean.setProject(this);
                }
                for (Configuration conf : this.getConfigurations()) {
                    conf.setProject(this);
                }

                // Register service event handler for events that come from PE service layer
                this.registerEventsFromPE();

                // Invalidate components and prepare for validation
                this.validated = false;
                for (Bean b : this.getBeans())
                { 
                    b.invalidate(); 
                }

                subMonitor.worked(1);
                subMonitor.setTaskName(Messages.ProjectPEclient_Task_SynchronizingWithService);
                subMonitor.worked(2);
                subMonitor.setTaskName(Messages.ProjectPEclient_Task_SynchronizingWithService);
                subMonitor.worked(1);
                
                // Project and it's data are loaded from service
                this.setUpdated();
                subMonitor.worked(6);
                
                    if (PEDebug.isFSLdebug()) {
                        Logging.log(MessageFormat.format(Messages.ProjectPEclient_Debug_ProjectLoadedSuccessfully, this.getProjectName()), null);
                        // Performance information:
                        if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                            long timeStampStarted = System.currentTimeMillis();
                            System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Action_ProjectLoadTime, String.valueOf(timeStampStarted - timeStampStart)));
                        }
                    }
                    
                // client project's components and conf are synchronized with service project now
                this.synchronizedPEproject = true;
    
                // Must be here to update views
                this.fireProjectChanged();
        
                // if setDirtyAfterLoad() is requested, leave it, otherwise reset
                if (!this.isSetDirtyAfterLoadRequested() ) this.clearDirty();
                        
                subMonitor.worked(1);
                subMonitor.done();
                
                result = true;
            } else {
    
                // just validate client
                this.projectLoadedToService = true;
                // Already synchronized or no service project: validate(false) returns at once if
                // the project is already validated. The return value here is the synchronized
                // flag, not the validation result.
                this.validate(false);
                result = this.synchronizedPEproject;
            }
            
            return result;
        }
        finally {

            // Both the busy counter and the re-entry counter are restored even if a listener or
            // step above throws.
            this.idleBusyDecrement();
            this.synchronizing--;
                
            if (reenableServicePrj != null) {
                reenableServicePrj.enableAutomaticPeripheralReconnections();
            }
        }
    }

    
    
    /**
     * Register handler for events coming from the service project
     */
    public void registerEventsFromPE() {

        // Creates the ServiceProjectEvents handler only while none is held, so repeated calls
        // register once. close releases the handler from the service and clears the field, so a
        // later attach can register again.
        TProject servicePrj = this.getServiceProject();
        if (servicePrj == null) return;

        // Register service event handler for events coming to client PE from service PE
        if (this.eventHandler == null) {
            this.eventHandler = new ServiceProjectEvents(this);
            synchronized (servicePrj) {
                servicePrj.setEventHandler(this.eventHandler);
            }
        }
    }
    
    
    
    /**
     * removes the component also from the service project
     */
    @Override
    public boolean removeBean(Bean bean) {

        // Takes the write lock and waits up to 5000 ms for the project to become idle; the finally
        // block pairs that wait with idleBusyDecrement. The service object is removed first, and
        // the client bean is removed in finally even if the service call throws.
        this.projectReadWriteLock.writeLock().lock();
        this.waitNotBusy(5000, true);
        // Uses the same type codes as addProjectObject (4 for a CPU, 8 otherwise) and passes the
        // client comp ID as a decimal string.
        int objectType = 8;
        boolean res = false;
        
        if (bean instanceof CPU) {
            objectType = 4;
        }
        
        try {
            this.removeProjectObject(objectType, String.valueOf(bean.getCompID()));

        }
        finally {
            res = super.removeBean(bean);
            this.idleBusyDecrement();
            this.projectReadWriteLock.writeLock().unlock();
        }
        return res;
    }
    
    
 
    /**
     * @return  error messages received from the service project
     */
    public ExpertError[] getErrorMessages() {

        // Returns null with no service project or when its error adapter is not set; otherwise
        // returns the adapter's full list.
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            if (servicePrj.FPE_Sts.ErrAdapter == null) return null;
            return servicePrj.FPE_Sts.ErrAdapter.getAllErrorMessages();
        }
        
        return null;
    }

    

    /**
     * Imitates validation in PE model.
     */
    @Override
    public boolean validate(boolean forceUpdate) {
        
        // Returns false at once when already validated and no update is forced. The same check is
        // repeated under this object's monitor, because another thread may have finished
        // validating while this one waited for the locks.
        boolean res = false;
        if (this.validated && !forceUpdate) return res;
        
        this.projectReadWriteLock.writeLock().lock();
        
        try {

            // Do not re-validate while PEAPI transaction is pending
            if (isTransactionMode()) {
                // transactionBegin also disables service-side checking until transactionCompleted
                // re-enables it.
                return false;
            }
            
            synchronized (this) {
            
                // Just performance information:
                long timeStampStart = System.currentTimeMillis();
            
                if (this.validated && !forceUpdate) return res;

                // Let the service project finish its check first if needed
                this.waitNotBusy(2000, true);
                // The waitNotBusy above waits up to 2000 ms and is balanced by the
                // idleBusyDecrement in this finally. The service check runs only when the service
                // reports that one is needed.
                try {
                    TProject servicePrj;
                    if ((servicePrj = this.getServiceProject()) != null) {
                        if (servicePrj.isProjectCheckNeeded()) {
                            synchronized (servicePrj) {
                                servicePrj.check(new NullProgressMonitor());
                            }
                        }
                    }
                } finally {
                    this.idleBusyDecrement();
                }
            
                // Set even when not yet synchronized, so after any validate call saveConfiguration
                // and generate read from the service.
                this.projectLoadedToService = true;
            
                // if synchronized with service, pull data from service project
                if (this.synchronizedPEproject) {
                    // Name, options and component state are pulled only when synchronized;
                    // otherwise res stays false.
                    TProject servicePrj;
                    if ((servicePrj = this.getServiceProject()) != null) {
                        // setProjectName compares against the service's current name, which is the
                        // same value read here, so this pull causes no write back to the service.
                        this.setProjectName(servicePrj.getProjectName());
                    }
                    updateProjectOptions();
                
                    // update contained components
                    res = super.validate(forceUpdate);
                }
            
                if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                    long timeStampStarted = System.currentTimeMillis();
                    System.out.println(Messages.ProjectPEclient_Performance_Action_Updating + (timeStampStarted - timeStampStart) + " ms.");
                }
            }
        }
        finally {
            this.projectReadWriteLock.writeLock().unlock();
        }
        
        return res;
    }

    
 
 
    /**
     * Set project name in the client and in the service project
     * @param projectName
     */
    @Override
    public void setProjectName(String projectName) {
        // A null name is ignored, and with no service project the call changes nothing, not even
        // the client name. The comparison is made before super.setProjectName, so the service is
        // written only when its name differs; for example, renaming to the service's own name
        // updates only the client.
        if (projectName == null) return;
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {

            boolean updateInService = !projectName.equals(servicePrj.getProjectName());
            super.setProjectName(projectName);
            
            if (updateInService) {
                synchronized (servicePrj) {
                    servicePrj.setProjectDirAndName(CLIENT_PRJ_NAME, new StringBuffer(projectName)); 
                }
            }
        }
    }
    
 

    
    /**
     * update project's options from services to the client
     */
    public void updateProjectOptions() {
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {

            // Copies directory settings and code-generation switches from the service status
            // block. Service booleans become the strings true or false in the client fields.
            this.setEventsDirectory(servicePrj.FPE_Sts.RelDestEvntDirectory.toString());

            this.setGeneratedCodeDirectory(servicePrj.FPE_Sts.EcliClient_GeneratedCodeDir.toString());

            this.setStaticCodeDirectory(servicePrj.FPE_Sts.relDestStaticCodeDirectory);
            
            this.setDocumentationDir(servicePrj.FPE_Sts.RelDestDocuDirectory.toString());

            this.CompiledFilesSubDir  = servicePrj.FPE_Sts.RelDestBinrDirectory.toString();
            
            this.TemporaryDir = servicePrj.FPE_Sts.NonEcli_RelDestTempDirectory.toString();

            this.mainModuleUpdate = servicePrj.FPE_Sts.MainModuleUpdate;
            this.eventModulesUpdate = servicePrj.FPE_Sts.EventModulesUpdate;
            this.UpdateUserModuleIncludes = servicePrj.FPE_Sts.UpdateUserModuleIncludes ? "true" : "false";
            this.GenerateISRs  = servicePrj.FPE_Sts.GenerateISRs ? "true" : "false";
            this.DeleteUnusedEvents = servicePrj.FPE_Sts.DeleteUnusedEvents ? "true" : "false";
            this.overwriteComponentDrivers  = servicePrj.FPE_Sts.OverWriteBeanDrivers;
            this.ReviewCodeGenChanges  = servicePrj.FPE_Sts.ReviewCodeGenChanges ? "true" : "false";
            this.ReviewCommentChanges  = servicePrj.FPE_Sts.ReviewCommentChanges ? "true" : "false";
            this.RenamePeripheries = servicePrj.FPE_Sts.CnfRenamePeripheries ? "true" : "false";
            this.Autodependency = servicePrj.FPE_Sts.CnfAutodependency ? "true" : "false";
            // The next free component ID is only ever raised. Example: client 12 and service 9
            // keeps 12, while service 15 makes it 15.
            int newID = servicePrj.FPE_Sts.ProjectCompNumb;
            if (newID > this.newAvailableCompID) {
                this.newAvailableCompID = newID;
            }
            this.DelUnusedPreviouslyGenFiles  = servicePrj.FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles ? "true" : "false";
            // The client's list of modules not to write becomes an array built from the service
            // list.
            this.DontWriteGeneratedModules = servicePrj.DontWriteGeneratedModules.toArray();
            this.projectStaticFilesGenerationMode = servicePrj.FPE_Sts.projectStaticFilesGenerationMode;
        }
    }
    
    


    /**
     * Loads configuration from YAML string
     */
    @SuppressWarnings("null")
    public boolean loadProject(@NonNull String yamlContent, int flags, @Nullable IProgressMonitor monitor) {

        // Parses the YAML with the custom constructor and representer and accepts only a top-level
        // IYamlStorable. Anything else, including a parse exception, shows a synchronous error
        // dialog, is logged as severe and returns false. The message is the exception text, or the
        // no-config message when parsing succeeded with another type.
        ItemConstructor itemConstructor = new ItemConstructor();
        ItemRepresenter itemRepresenter = new ItemRepresenter();
        Yaml yaml = new Yaml(itemConstructor, itemRepresenter);
        Object parsed;
        IYamlStorable yamlContentObj = null;
        String errMsg = getMessages().ProjectPEclient_Error_NoYamlConfigFound;
        try {
            parsed = yaml.load(yamlContent);
            if (parsed instanceof IYamlStorable) {
                yamlContentObj = (IYamlStorable)parsed;
            }
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        if (yamlContentObj == null) {
            MessageBoxDialog dlg = new MessageBoxDialog(getDisplay());
            dlg.setButtons(1);
            errMsg = MessageFormat.format(getMessages().ProjectPEclient_Error_LoadingContent, errMsg);
            dlg.setMessage(errMsg);
            dlg.setDialogType(4);
            dlg.openSync(true);
            LOGGER.severe(errMsg);
            return false;
        }
        
        StringBuffer msg = new StringBuffer();
        ISharedConfiguration targetConfig;
        if ((targetConfig = this.getSharedConfiguration()) != null) {
            // The parsed tree is imported into the project's shared configuration; without one the
            // method returns false.
            return importFromYaml(yamlContentObj, flags, monitor, targetConfig, msg);
        }
        
        return false;
    }

    /**
     * importFromYaml
     * 
     * Import settings from yamlContent and store it to targetConfig.
     * 
     * @param yamlContent
     * @param flags
     * @param monitor
     * @param targetConfig
     * @param errorMessage
     * @return {@code true} if everything finished OK, {@code false} otherwise.
     */
    public boolean importFromYaml(@NonNull IYamlStorable yamlContent, int flags, @Nullable IProgressMonitor monitor, 
            @NonNull ISharedConfiguration targetConfig, @NonNull StringBuffer errorMessage) {
        
        // Checks the profile entry of the YAML tree against the active processor and tool, then
        // clears or prunes the current functions according to flags. It lets the service project
        // import the tree, restores the original function order for bit 0x40, reports problems,
        // and undoes the recorded operation on failure. The finally block unlocks, re-saves the
        // pins settings into targetConfig, sets the dirty state and fires the reloaded event,
        // including after the early returns in the profile check.
        boolean res = false;
        
        // Clear generated code, it is generated again when needed
        getCodeProvider().clearGenCode();        

        // Lock the project for the whole import
        this.projectReadWriteLock.writeLock().lock();
        // Waits up to 120000 ms for idle, balanced by idleBusyDecrement in the finally block. The
        // code provider lock taken next is also released there.
        this.waitNotBusy(120000, true);
        int flagsToSet = flags;
        try {
                        
            // Acquire an exclusive lock for generated source files, released at the end of the load
            getCodeProvider().lock();
            
            setProjectLoading(true);

            // save original masterToolIdentification and variant and DBversion:
            String currentMasterProcessor = ""; //$NON-NLS-1$
            String currentmasterVariant = ""; //$NON-NLS-1$
            String currentProcessorDBVersion = ""; //$NON-NLS-1$
            CPU activeCpu = getActiveCpu(); 
            if (activeCpu != null && activeCpu instanceof ProcessorForPinsTool) {
                currentMasterProcessor = ((ProcessorForPinsTool)activeCpu).getMasterToolsIdentification();
                currentmasterVariant = ((ProcessorForPinsTool)activeCpu).getCpuVariant();
                currentProcessorDBVersion = ((ProcessorForPinsTool)activeCpu).getDBVersion();
            }
            // save current product version:
            SwToolsProduct swToolsProduct = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
            String currentProduct = ""; //$NON-NLS-1$
            if (swToolsProduct != null) {
                currentProduct = swToolsProduct.getProductIDWithVersion();
            }
            
            // Remember original order of functions
            List<@NonNull String> origFunctions = this.getBeansCopy().stream()
                                                               .map(c -> c.getFunctionName())
                                                               .collect(Collectors.toList());
                    
            // check processor &swtools data
            Collection<? extends IYamlStorable> items = yamlContent.getYamlChildren();
            // Receives the YAML ID of each non-profile child, meaning the functions the file
            // brings. It is used for selective removal with bit 0x40 and in deciding whether
            // problems reach the user log.
            ArrayList<String> importedFunctions = new ArrayList<>();
            String variant = null;
            String swtoolsDataID = null;
            if (items != null) {
                for(IYamlStorable item : items) {
                    
                    assert item != null;
                    
                    // check if yaml is valid for version, processor and swtoolsdata:
                    Collection<? extends IYamlStorable> yamlChildren;
                    // A child whose ID starts with PinsProfile is a profile entry. Its children
                    // are scanned for package, mcu_data, processor, product and processor_version,
                    // and the entry itself is never added to importedFunctions.
                    if  (item.getYamlId().startsWith("PinsProfile")) { //$NON-NLS-1$
                        yamlChildren = item.getYamlChildren();
                        if (yamlChildren == null) {
                            continue;
                        }
                        String masterProcessorName = null;
                        String product = null;
                        String processorVersion = null;
                        for(IYamlStorable yamlChild : yamlChildren) {
                            assert yamlChild != null;
                            // IDs are compared with lowercase keys, so only IDs written exactly in
                            // lowercase match. A child matching no key is ignored.
                            if ("Package".toLowerCase().equals(yamlChild.getYamlId())) {
                                variant = yamlChild.getYamlValue();
                            }
                            if ("mcu_data".equals(yamlChild.getYamlId())) {
                                swtoolsDataID = yamlChild.getYamlValue();
                            }
                            if ("Processor".toLowerCase().equals(yamlChild.getYamlId())) {
                                masterProcessorName = yamlChild.getYamlValue();
                            }
                            if ("Product".toLowerCase().equals(yamlChild.getYamlId())) {
                                product = yamlChild.getYamlValue();
                            }
                            if ("processor_version".toLowerCase().equals(yamlChild.getYamlId())) {
                                processorVersion = yamlChild.getYamlValue();
                            }
                        }
                        // The processor and version checks run only when both the package and the
                        // mcu_data values are present; otherwise the file is imported without
                        // them.
                        if (!UtilsText.isEmpty(variant) && !UtilsText.isEmpty(swtoolsDataID)) {
                            // we have processor and swtoolsdata - check:
                            assert variant != null && swtoolsDataID != null;
                            ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                            
                            // variant used for the import is the new variant - so provide it as parameter
                            String masterToolName = sd.getMasterToolNameForVariant(variant, swtoolsDataID, masterProcessorName);
                            // Master tools name not found for variant
                            if (masterToolName == null && !UtilsText.isEmpty(masterProcessorName) && masterProcessorName != null && (flagsToSet & 0x10) != 0) {

                                // no recovery, stop here:
                                String message = MessageFormat.format(
                                                      com.ralvelor.swtools.core.service.Messages.get().ProjectPEclient_Error_NoProcessorInstalled, 
                                                      masterProcessorName, variant);
                                // Reached when the file names a processor that resolves to no
                                // master tool and bit 0x10 is set. The import stops before
                                // anything is removed, but the finally block still runs.
                                errorMessage.append(message + "\r\n");
                                LOGGER.log(Level.SEVERE, message);
                                return false;
                            }
                            if (masterToolName != null) {
                                if (UtilsText.isEmpty(currentMasterProcessor)) {
                                    // active processor not found in the system
                                    String message = com.ralvelor.swtools.core.service.Messages.get().ProjectPEclient_Error_NoProcessor;  
                                    // A resolvable processor in the file with no active
                                    // ProcessorForPinsTool in the project aborts the import.
                                    errorMessage.append(message + "\r\n");
                                    LOGGER.log(Level.SEVERE, message);
                                    return false;
                                }
                                
                                if (!currentMasterProcessor.equals(masterToolName) || !variant.equals(currentmasterVariant)) {
                                    // Different master processor/variant required, but continue
                                    String message = MessageFormat.format(
                                                getMessages().ProjectPEclient_Error_DifferentProcessor, 
                                                        masterProcessorName, variant, currentMasterProcessor, currentmasterVariant);
                                    // A different processor or package is only reported, and the
                                    // import continues with the current processor.
                                    errorMessage.append(message + "\r\n");
                                    LOGGER.warning(message);
                                }
                            }
                          
                            // check tool version and processor version
                            boolean isProcessorVariantSame = currentMasterProcessor.equals(masterToolName) && variant.equals(currentmasterVariant);
                            // Warns when the registered product ID with version differs from the
                            // file's product (ignoring case), or when processor and package match
                            // but the processor data version differs. Example: same product, same
                            // processor and package, different version; the DB-version text is
                            // built.
                            if (!currentProduct.equalsIgnoreCase(product) || 
                                isProcessorVariantSame && !currentProcessorDBVersion.equals(processorVersion)) {
                                    // different version, report warning
                                    StringBuilder message = new StringBuilder();
                                    message.append(getMessages().ProjectPEclient_Task_LoadingConfigFromSources + ": ");  //$NON-NLS-1$
                                    if (!currentProduct.equalsIgnoreCase(product)) {
                                        message.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentToolVersion, product)); 
                                    } else {
                                        message.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentProcessorDBVersion, processorVersion)); 
                                    }
                                    // Unless bit 0x80 is set, the warning also asks the user to
                                    // check the generated code.
                                    if ((flagsToSet & 0x80) == 0) {
                                        message.append(" " + getMessages().ProjectPEclient_Warning_CheckGeneratedCode);  //$NON-NLS-1$
                                    }
                                    
                                    // The warning is dropped when no Pins product is registered or
                                    // no current processor is known. With bit 0x10 it is logged
                                    // only if bit 4 is also set. Otherwise, with bit 2 it goes to
                                    // the user log, or to the logger when bit 0x80 is set, and
                                    // without bit 2 it is logged as severe.
                                    if (swToolsProduct != null && !UtilsText.isEmpty(currentMasterProcessor)) {
                                        // if there is not processor present, all the settings are going to be ignored
                                        
                                        if ((flagsToSet & 0x10) != 0) {
                                            if ((flagsToSet & 4) != 0) {
                                                LOGGER.log(Level.WARNING, message.toString());
                                            }                                    
                                        } else
                                           if ((flagsToSet & 2) != 0) {
                                               if ((flagsToSet & 0x80) == 0) {
                                                   @Nullable Display displayTmp = getDisplay();  // Local variable for Lambda closure:
                                                   if (product != null && displayTmp != null) {
                                                       // Posted through runNowOrInJob with the display. It
                                                       // is skipped when the file has no product value or
                                                       // there is no display.
                                                       UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().log(Level.WARNING, message.toString(), swToolsProduct.getProductId()), 
                                                                                    UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfigFromSources), 
                                                                                    displayTmp);
                                                   }
                                               } else {
                                                   LOGGER.log(Level.WARNING, message.toString());  //$NON-NLS-1$                                            
                                               }
                                            } else {
                                                LOGGER.log(Level.SEVERE, message.toString());  //$NON-NLS-1$                                                                                
                                           }    
                                    }
                            }                                                                       
                        }
                        // profile is not a function
                        continue;
                    }
                    importedFunctions.add(item.getYamlId());
                }                 
            }
            
            String errMsg = "";
            // Records an undoable operation before anything changes, so a failed service import
            // can be rolled back below.
            ConfigOperation operation = doPEoperation(UtilsText.safeString(getMessages().ProjectPEclient_Undo_LoadConfiguration), null);
            
            // With no bit of 0x70 set, the project is cleaned. Bit 0x10 removes every function.
            // Otherwise bit 0x40 removes only the functions named in the file, so functions absent
            // from the file are kept.
            if ((flagsToSet & 0x70) == 0) {
                clean();
            } else if ((flagsToSet & 0x10) != 0) {
                removeComponents(null);
            } else
                    if ((flagsToSet & 0x40) != 0) {
                        removeComponents(importedFunctions);
                    }
            
            StringBuffer msg = new StringBuffer();
            // If no processor exists after clearing, the processor chosen for the pins tool is
            // added and bound to the service's target processor.
            if (this.getActiveCpu() == null) {
                //
                // No processor found in settings - use processor selected in CPU Selector wizard.
                //
                IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
                IComponentReference pinsToolProcRef = repositoryCenter.getProcessorComponentReferenceForPinsTool();
                if (pinsToolProcRef != null) {
                    activeCpu = this.addCpu(pinsToolProcRef, null);
                    if (activeCpu != null) {
                        this.initProcessorForPinsTool((ProcessorForPinsTool) activeCpu);
                    }
                }
            }
               
            TProject servicePrj;
            if ((servicePrj = this.getServiceProject()) != null) {
                synchronized (servicePrj) {
                    // res stays false when no service project is attached, which leads to the
                    // error report and the rollback below.
                    res = servicePrj.importFromYaml(yamlContent, flagsToSet, monitor, msg);                        
                }
            }
            if ((flagsToSet & 0x40) != 0) {
                // Restores the order captured in origFunctions for bit 0x40 imports, starting at
                // the CPU count. Example: with one CPU and three remembered entries, origIdx runs
                // 1 and 2; if the entry remembered at 1 now sits at 2, it is moved back to 1, and
                // then position 2 is checked.
                int origIdx = this.getCpus().size();
                for(; origIdx < origFunctions.size(); origIdx++) {
                    Bean comp = this.getCompByFunctionName(origFunctions.get(origIdx));
                    if (comp != null) {
                        int newIdx = this.getIndexOfComponent(comp);
                        if (newIdx != origIdx) {
                            // change order of added functions as in original file
                            changeComponentIndex(comp, origIdx);
                        }
                    }
                }
            }
            
            // A failed import or any service message is written in full to the console, and
            // service messages replace the see-log text. The dialog text becomes a generic message
            // when it has more than three lines; for example, five message lines show only
            // ProjectPEclient_Error_LoadingSeveralSettings.
            if (!res || msg.length() > 0) {
                if (!res) {
                    errMsg = getMessages().ProjectPEclient_Error_SeeLogForDetails;
                }
                if (msg.length() > 0) {
                    errMsg = msg.toString();
                }
                Utils_Console.logConsole(errMsg);

                // Show only few lines from msg in dialog
                errMsg = errMsg.replace("\r\n", "\n");
                String [] errLines = errMsg.split("\n");
                if (errLines.length > 3) {
                    errMsg = getMessages().ProjectPEclient_Error_LoadingSeveralSettings;
                }
            
                
                // A user-log entry is written unless bit 0x80 is set and the file carried no
                // functions and no profile values. errorMessage gets the same text with a WARNING
                // or ERROR prefix chosen by res, but only when a Pins product and a display exist.
                if ((flagsToSet & 0x80) == 0 || !importedFunctions.isEmpty() || !UtilsText.isEmpty(variant) || !UtilsText.isEmpty(swtoolsDataID)) {
                    SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
                    if (product != null) {
                        Display displayTmp = getDisplay();
                        if (displayTmp != null) {        
                            final boolean resTmp = res;
                            final String logMsg = errMsg.toString();
                            errorMessage.append((res ? getMessages().TInspItem_WARNINGColonSpace : getMessages().TInspItem_ERRORColonSpace) + logMsg + "\r\n");
                            // show information in the user log
                            String msgTaskLoadingConfigFromSources = UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfigFromSources);
                            UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().log((resTmp?Level.WARNING:Level.SEVERE), msgTaskLoadingConfigFromSources + ": " + logMsg, product.getProductId()), msgTaskLoadingConfigFromSources, displayTmp);
                            
                        }
                    }
                }

                // Without bit 0x80 a synchronous dialog is shown: type 0 with the issues text when
                // res is true, or type 4 with the loading-error text when it is false.
                if ((flagsToSet & 0x80) == 0) {
                
                    MessageBoxDialog dlg = new MessageBoxDialog(getDisplay());
                    dlg.setButtons(1);

                    String message = MessageFormat.format(
                            res ? getMessages().ProjectPEclient_Info_IssuesLoadingContent : getMessages().ProjectPEclient_Error_LoadingContent,
                            errMsg);
                    dlg.setMessage(message);
                    dlg.setDialogType(res ? 0 : 4);

                    dlg.openSync(true);
                
                }
            }
            
            
            // revert changes if loading failed
            if (!res) {
                // PEApplication.undoRedoSteps is set to 0 for the duration of the undo and
                // restored in finally. The rollback is skipped when that setting was already 0 or
                // no operation was recorded.
                int wasUndoSteps = PEApplication.undoRedoSteps;
                if (operation != null && wasUndoSteps > 0) {
                    try {
                        PEApplication.undoRedoSteps = 0;
                        operation.undo(new NullProgressMonitor(), null);                        
                    } catch (ExecutionException e) {
                        PEDebug.printStackTraceForDebug(e);
                    } finally {
                        PEApplication.undoRedoSteps = wasUndoSteps;
                    }                    
                }
            }
        } finally {
            this.idleBusyDecrement();
            setProjectLoading(false);
            this.projectReadWriteLock.writeLock().unlock();
            
            // Invalidation and re-saving happen after the write lock is released. The saved
            // configuration replaces the pins settings in targetConfig even when the import failed
            // or returned early.
            this.invalidate(true);
            
            getCodeProvider().unlock();
            
            targetConfig.getTools().setPins(this.saveConfiguration(new NullProgressMonitor(), 0));
            
            // set dirty state
            if ((flagsToSet & 0x70) == 0) {
                // A plain load (no bit of 0x70) leaves the project clean; removing all or selected
                // functions marks it dirty.
                this.clearDirty();
            } else {
                this.setDirty();
            }

            // fire project reloaded
            fireProjectReloaded();
        }
        
        return res;
    }


    
    
    /**
     * Loads configuration
     */
    public boolean loadProject(@NonNull ISharedConfiguration sharedConfig, int flags, @NonNull IProgressMonitor monitor) {
        // Loads pins settings from a shared configuration through the service project. With no
        // pins settings it instead cleans the project, adds one default pins function and may
        // switch the processor variant. Project checking is turned off during the load and
        // restored afterwards, and the result is also stored in projectLoadingFailed.
        StringBuffer msg = new StringBuffer();
        // The cast throws ClassCastException if the active CPU is another CPU type; a null CPU is
        // created below.
        ProcessorForPinsTool activeCpu = (ProcessorForPinsTool) this.getActiveCpu();
        boolean res = true;
        
        SubMonitor subMonitor = SubMonitor.convert(monitor);
        subMonitor.beginTask(getMessages().ProjectPEclient_Task_LoadingConfig, 10);

        // Lock the project so that it cannot be changed by other transactions while loading settings
        this.projectReadWriteLock.writeLock().lock();
        this.waitNotBusy(120000, true);
        setProjectLoading(true);
        // Read before checking is turned off, so the finally block can restore the caller's
        // setting.
        boolean projectChecking = this.isProjectCheckingEnabled();
        try {
            subMonitor.worked(1);
            
            this.setProjectCheckingEnabled(false);
            
            if (activeCpu == null) {
                // Processor is expected to be created previously
                IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
                IComponentReference pinsToolProcRef = repositoryCenter.getProcessorComponentReferenceForPinsTool();
                if (pinsToolProcRef != null) {
                    activeCpu = (ProcessorForPinsTool) this.addCpu(pinsToolProcRef, null);
                    if (activeCpu != null) {
                        this.initProcessorForPinsTool((ProcessorForPinsTool) activeCpu);
                    }
                }
            }
            
            if (activeCpu == null) {
                assert(false) : "Fatal error - could not create processor";				//$NON-NLS-1$
                this.projectLoadingFailed = true;
                // This early return still runs the finally block, which fires the reloaded event
                // unless bit 0x100 is set.
                return false;
            }               
                
            StoragePinsTool settings =  sharedConfig.getTools().getPins();
            ICommonConfig commonConfig = sharedConfig.getCommonConfig();
            if (settings != null) {
                try {
                    
                    // No bit of 0x70 set means a full load. With bit 0x100, the current functions
                    // are only removed if the configuration's MCU identification equals the active
                    // one; otherwise the project is cleaned. Without 0x100 the project is cleaned.
                    // Bit 0x10 removes all functions, and bit 0x40 is not expected in this path.
                    if ((flags & 0x70) == 0) {
                        if ((flags & 0x100) != 0) {
                            // Check if the requested processor is the same as the one on tool.
                            IMcuIdentification mcu = commonConfig.getMcuIdentification();
                            String board = activeCpu.getUsedBoard();

                            // The board enters the identification only when non-empty, so an empty
                            // board string is passed as null.
                            IMcuIdentification activeMcu = 
                            	McuSelectionFactory.createMcuSelectionIdentification(activeCpu.getMasterToolsIdentification(), activeCpu.getCpuVariant(), activeCpu.getSwToolsDataID(), ((!UtilsText.isEmpty(board)) ? board : null), activeCpu.getUsedKit());
                            
                            if (!mcu.equals(activeMcu)) {
                                // Processor on tool and processor in source are not the same.
                                assert(false) : MessageFormat.format("Project loaded with IPEProject.loadCONFIG_RELOAD flag but processor has been changed. activeCpu: {0}; sharedConfig: {1}", activeMcu, mcu); //$NON-NLS-1$
                                // remove reload flag and fall to clean() method.
                                flags &= ~0x100;
                                // Because flags has just lost bit 0x100, the finally block at the
                                // end fires the reloaded event for this load.
                                clean();
                            } else {
                                // Clear current components
                                removeComponents(null);
                            }
                        } else {
                            clean();
                        }
                    } else {
                        if ((flags & 0x10) != 0) {
                            // Remove all functions
                            removeComponents(null);
                        } else if ((flags & 0x40) != 0) {
                            assert false;
                        }    
                    }    
                    
                    TProject servicePrj;
                    if ((servicePrj = this.getServiceProject()) != null) {
                        synchronized (servicePrj) {
                            // Seven of the ten progress units go to the service load. res stays
                            // true when no service project exists.
                            res = servicePrj.loadProject(settings, commonConfig, null, flags, subMonitor.newChild(7), msg);
                        }
                    }
                    // Invalidate any cached data
                    this.invalidate();
                    subMonitor.worked(2);
                    
                    // Service messages go to the user log as one trimmed warning; they do not
                    // change the load result.
                    if (msg.length() > 0) {
                        SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
                        @Nullable Display displayTmp = getDisplay();
                        if (product != null && displayTmp != null) {                            
                            // show information in the user log
                            UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().warning(getMessages().ProjectPEclient_Task_LoadingConfig + ": " + msg.toString().trim(), product.getProductId()), 
                                                         UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfig), 
                                                         displayTmp);
                        }                
                    }
                    
                } finally {
                    // set the project name
                    this.setProjectName(settings.getName());                
                    
                    // set dirty state
                    if ((flags & 0x70) == 0) {
                        // The dirty state follows the same bit 0x70 rule as importFromYaml. The
                        // name and UUID are taken from the shared configuration even if the
                        // service load threw.
                        this.clearDirty();
                    } else {
                        this.setDirty();
                    }    
                    
                    // reset project's UUID so after config load we can distinguish which is the origin of the data
                    this.setUUID(sharedConfig.getUUID());
                }
                
                // Drops labels that come only from the board or kit and were not set by the user,
                // editing the caller's settings in place. The walk runs from the end so removing
                // entry i does not shift entries still to be visited, and an emptied list is
                // stored as null.
                List<StoragePinLabel> pinLabels = settings.getPinsProfile().getPinLabels();
                if (pinLabels != null) {
                    int size = pinLabels.size() - 1;
                    for (int i = size; i >= 0; i--) {
                        StoragePinLabel pinLabel = pinLabels.get(i);
                        if (pinLabel.definedInBoardOrKit && !pinLabel.definedByUser) {
                            // no need to store pin labels defined on board/kit if not overridden
                            pinLabels.remove(i);
                        }
                    }
                    if (pinLabels.size() == 0) {
                        settings.getPinsProfile().setPinLabels(null);
                    }
                }
            } else {
                // No settings available, just clear the project of previous settings.
                this.clean();

                // Add default pins function
                IComponentRepositoryCenter compRepoCenter = PEApi.getPEApplicationNonNull().getComponentRepositoryCenter();
                // The default function is named BOARD_InitPins. Its callFromInitBoot option is
                // false when isImxProduct() holds and true otherwise, and its comment lines come
                // from the component's description.inc when that file loads.
                IComponentReference compRef = compRepoCenter.getPinConnectComponentReferenceForPinsTool();
                if (compRef != null) {
                    Bean defaultComp = this.addBeanAction(compRef, null);
                    if (defaultComp != null) {
                        defaultComp.setName("BOARD_InitPins");
                        
                        // set option to call init pins from init boot 
                        defaultComp.setOptionsEntryString("callFromInitBoot", SwToolsProduct.isImxProduct() ?  Boolean.FALSE.toString() : Boolean.TRUE.toString()); //$NON-NLS-1$
                        
                        // load comments
                        TStringList contentComments = Idea2Text.loadSysFileToStringList("components\\" + defaultComp.getType() + "\\description.inc"); //$NON-NLS-1$ //$NON-NLS-2$
                        if (contentComments != null) {
                            String[] commentArray = contentComments.toArray();
                            defaultComp.setComment(commentArray);
                        }
                    }
                }

                // This will ensure using original shared configuration instance.
                settings = saveConfiguration(new NullProgressMonitor(), 0);
                // The freshly saved settings are written back into the caller's shared
                // configuration.
                sharedConfig.getTools().setPins(settings);
                
                IMcuIdentification mcuSelection = sharedConfig.getCommonConfig().getMcuIdentification();
                String mcu = mcuSelection.getMcu();
                String packageName = mcuSelection.getPackage();
                String swtools_dataID = mcuSelection.getSdkVersion();
                // The variant is switched only when MCU, package and SDK version are all
                // non-empty, and its result is ANDed into res.
                if (!(UtilsText.isEmpty(mcu) || UtilsText.isEmpty(packageName) || UtilsText.isEmpty(swtools_dataID))) {
                    res &= this.changeCpuVariant(activeCpu.getCompID(), mcu, packageName, swtools_dataID, subMonitor.newChild(2));
                }
                
            }
                       
        } finally {
            this.setProjectCheckingEnabled(projectChecking);
            
            setProjectLoading(false);
            this.idleBusyDecrement();
            
            this.projectReadWriteLock.writeLock().unlock();
            // Invalidation runs after the write lock is released.
            this.invalidate(true);
            
            if ((flags & 0x100) == 0) {
                fireProjectReloaded();
            }
            
            subMonitor.done();
        }
      
        // Reached only when no exception escaped; projectLoadingFailed becomes true exactly when
        // res is false.
        this.projectLoadingFailed = !res;
        return res;
    }
    
    /**
     * Reset config of one function: create a new function from functionStorage that replaces the original one
     * (keeping its name and position).
     *
     * @param component - function to be reset
     * @param sharedConfig - original reset data
     * @param functionStorage - original reset data
     *
     * @return new created function object or null in case of failure
     */
    public IComponent resetToStorageConfig(@NonNull Bean component, @NonNull ISharedConfiguration sharedConfig, @NonNull StoragePinsFunction functionStorage) {
        // Replaces a function with a fresh one configured from functionStorage. The new function
        // is created first; then the old one's index and name are taken, the old one is removed,
        // and the new one gets that name and index and loads the stored settings. A missing pins
        // storage is replaced by an empty StoragePinsTool, and null is returned with nothing
        // changed when addFunction fails.
        Bean newComp = null;
        StringBuffer errorMessage = new StringBuffer();
        // Lock project
        this.projectReadWriteLock.writeLock().lock();
        try {
            newComp = addFunction();
            if (newComp != null) {
                // The index is read before removal. Example: old function at 3, new one added
                // after it; the old one is removed and the new one is moved to 3.
                int idx = getIndexOfComponent(component);
                // keep function name and position in the list
                String name = component.getFunctionName();
                // destroy old component
                removeBean(component);

                // re-assign name and index
                InspItem funcNameItm = newComp.findBySymbol("FunctionName");
                if (funcNameItm != null) {
                    funcNameItm.setText(name);
                }
                changeComponentIndex(newComp, idx);
                // fill/update info for the function
                StoragePinsTool pinsStorage = sharedConfig.getTools().getPins();
                if (pinsStorage == null) {
                    pinsStorage = new StoragePinsTool();
                }
                newComp.loadConfiguration(pinsStorage, functionStorage, errorMessage);
            }
        } finally {
            // Unlock
            this.projectReadWriteLock.writeLock().unlock();
        }   
        
        // Load messages are reported only after the write lock is released.
        if (errorMessage.length() > 0) {
            SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
            Display displayTmp = getDisplay();
            if (product != null && displayTmp != null) {                            
                // show information in the user log
                UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().warning(getMessages().ProjectPEclient_Task_LoadingConfig + ": " + errorMessage.toString(), product.getProductId()), 
                                             UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfig), 
                                             displayTmp);
            }            
        }
        // Invalidates and blocks until validation completes, so the selection and UI event refer
        // to a validated component.
        if (newComp != null) {
            // new component should be selected in Pins view; wait till it's revalidated first
            this.invalidate(true);
            this.waitUntilValidated();
            PeripheralsPinsConfiguration.getInstance().setSelectedComponent(newComp);
            PeripheralsPinsConfiguration.getInstance().fireListeners(new UiEvent.Builder(1).setOriginator(this).build());
        }
        return newComp;
    }

    
    /**
     * for snapshot
     * @return    yaml based state of the service project and its components
     */
    public @NonNull String saveProject(@Nullable IProgressMonitor monitor) {
        // Concatenates the service project's YAML state with the YAML state of each service
        // component that is not a processor, each followed by CRLF. Returns an empty string when
        // no service project is attached or the project was never loaded to it.
        TProject servicePrj = this.getServiceProject();
        StringBuilder res = new StringBuilder();
        if (servicePrj != null && this.projectLoadedToService) {
            res.append(servicePrj.getYamlState());
            res.append("\r\n");;
            for (int i = 0; i < servicePrj.getBeanCount(); i++) {
                TCompnt comp = (TCompnt)servicePrj.getBean(i);
                if (comp != null && !(comp instanceof TCpu)) {
                    res.append(comp.getYamlState());
                    res.append("\r\n");;
                }
            }
        }
        String result = res.toString();
        return UtilsText.safeString(result);
    }
    
    /**
     * Reads from the service only when it is attached and projectLoadedToService is set; otherwise
     * the inherited client save is used. Both paths run under lockProject, and both load methods
     * store this result into the shared configuration.
     */
    @Override
    public @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int flags) {

        StoragePinsTool tool;
        
        TProject servicePrj = this.getServiceProject();

        this.lockProject();
        try {
            if (servicePrj != null && this.projectLoadedToService) {
                synchronized(servicePrj) {
                    tool  = servicePrj.saveConfiguration(monitor, flags);
                }
            } else {
                tool  = super.saveConfiguration(monitor, flags);
            }
        } finally {
            this.unlockProject();
        }
        
        return tool;

    }


    
    /**
     * Macros for compiler
     *
     * @param symbolsTable
     * @return
     */
    public boolean setMacroSymbols(Hashtable<String, String> symbolsTable) {

        ////////////////////////////////
        // create xml string
        Element rootSymbols = new Element("SymbolsList");//$NON-NLS-1$

        // Builds SymbolsList with one Symbol per table key (a Name child and a Value child) under
        // GlobalSymbols, plus an empty LocalSymbols element. The whole tree is sent as one XML
        // string.
        Element globalSymbols = new Element("GlobalSymbols"); //$NON-NLS-1$
        rootSymbols.addContent(globalSymbols);
        
        // Hashtable key order is unspecified, so the order of symbols in the XML can differ
        // between tables with the same entries.
        Enumeration<String> it = symbolsTable.keys();
        while (it.hasMoreElements()) {
            String symbol = (String)it.nextElement();
            Element symbolElement = new Element("Symbol");//$NON-NLS-1$
            globalSymbols.addContent(symbolElement);
            UtilsXML.storeXmlTextValue(symbolElement, "Name", symbol); //$NON-NLS-1$
            Element el = new Element("Value");//$NON-NLS-1$
            el.addContent((String)symbolsTable.get(symbol));
            symbolElement.addContent(el);

        }
        Element localSymbols = new Element("LocalSymbols"); //$NON-NLS-1$
        rootSymbols.addContent(localSymbols);
        
        
        // Starts at a failure sentinel, so a missing service project yields false; only a service
        // result of exactly 0 counts as success.
        int res =  -2147467259;
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            synchronized (servicePrj) {
                res = servicePrj.setMacroSymbols(UtilsXML.elementToString(rootSymbols));
            }
        }

        if (res == 0) {
            return true;
        }
        return false;

    }
    
    
    /**
     * User command
     *
     * @param command
     * @param param
     * @param monitor
     * @return
     */
    public boolean command(String command, String param, IProgressMonitor monitor) {
        // Returns true only for a positive service result, and false with no service project.
        TProject servicePrj =  this.getServiceProject();
        if (servicePrj != null) {
            synchronized (servicePrj) {
                return (servicePrj.command(command, param, monitor)) > 0;
            }
        }
        
        return false;
    }
    
    
    /**
     * update service project with active configuration
     * 
     * @return true (configuration set in service), false -  configuration not set in service
     * 
     */
    @Override
    public boolean setActiveConfiguration(int compID) {
        // Returns true with no service work if the requested ID is already active, and false with
        // no service project. The service switch happens first, and the client switches only when
        // the service does not return the failure sentinel. With debug bit 0x800 the heap is
        // measured before and after to report the switch's memory cost.
        Configuration configuration = this.getActiveConfiguration();
        if (configuration != null && compID == configuration.getCompID()) {
            return true;
        }
        TProject servicePrj;
        
        if ((servicePrj = this.getServiceProject()) != null) {
            this.idleBusyIncrement();
            try {
                int numRunningJobs = 0;
                long allocatedMemoryStarted;
                if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                    // The baseline is taken without waiting for jobs. The current job count is
                    // kept so the later measurement waits until jobs drop back to that count.
                    allocatedMemoryStarted = getAllocatedMemoryKB(0, false, null);
                    numRunningJobs = JobsHelper.getActiveJobs().size();
                } else {
                    allocatedMemoryStarted = 0;
                }
                
                // Just performance information:
                long timeStampStart = System.currentTimeMillis();
                int result;
                synchronized (servicePrj) {
                    long serviceStart = System.currentTimeMillis();
                    result = servicePrj.setActiveConfiguration(compID);
                    if (PEDebug.isFSLdebug()) {
                        // Performance information:
                        if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                            long serviceEnd = System.currentTimeMillis();
                            System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Service_SetActiveConfiguration, String.valueOf(compID), String.valueOf(serviceEnd - serviceStart)));
                        }
                    }
                }
                
                if (result == -2147467259) {
                        return false;
                }
                else {
                    super.setActiveConfiguration(compID);
                    
                    if (PEDebug.isFSLdebug()) {
                        // Performance information:
                        if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
                            long timeStampFinished = System.currentTimeMillis();
                            System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Action_SetActiveConfiguration, String.valueOf(compID), String.valueOf(timeStampFinished - timeStampStart)));
                            long curAllocatedKB = getAllocatedMemoryKB(numRunningJobs, false, null);
                            // Example: 51200 KB before and 53248 KB after prints a difference of
                            // 2048 Kbytes.
                            System.out.println(Messages.ProjectPEclient_Performance_Action_MemoryAllocatedConfigurationSwitched + (curAllocatedKB-allocatedMemoryStarted) + " Kbytes ("+allocatedMemoryStarted + " -> " + curAllocatedKB + ")");
                        }
                    }
                }
            }
            finally {
                this.idleBusyDecrement();
            }
        }
        else return false;
        
        return true;
    }
    
    
    
    @Override
    public void setDestCompiler(String destCompilerName) {
        
        // The client is updated first, then the service through the setDestCompiler command; the
        // command's result is not checked.
        super.setDestCompiler(destCompilerName);
            
        command("setDestCompiler", destCompilerName, new NullProgressMonitor());
    }
    
    
    /**
     * @return        true if the project is busy
     */
    @Override
    public boolean isBusy() {
        return super.isBusy();
    }


    /**
     * @param openedProject service project that will be synchronized with this client project
     */
    public void setServiceProject(TProject openedProject) {
        // A null argument is ignored and leaves any previous project attached. Each accepted call
        // adds one reference, which close releases, and tells the service which client it belongs
        // to.
        if (openedProject == null) return;

        // Increment refcount for local service project ownership. Release in method close()
        this.serviceProject = openedProject;
        synchronized(this.serviceProject) {
            this.serviceProject._addRef();
        }

        openedProject.setClientProject(this);
    }

    /**
     * @return   service project to be synchronized with the client
     */
    public TProject getServiceProject() {
        return this.serviceProject;
    }

    @Override
    public boolean isProjectCheckingEnabled() {
        // With a service project, checking counts as enabled only if the inherited flag is on and
        // the service's ProjectCheckDisabled is off; without one, the inherited flag decides.
        boolean checking = super.isProjectCheckingEnabled();
        TProject servicePrj = this.getServiceProject();
        if (servicePrj != null) {
            if (checking && !servicePrj.ProjectCheckDisabled) {
                // enabled on both client and service side
                return true;
            }
            // disabled on service side 
            return false;
        }
        // no service project
        return checking;       
    }
    
    
    public void setProjectCheckingEnabled(boolean checkingEnabled) {
        // Writes only the service-side flag. Enabling also invalidates the project, so the next
        // validate can run a check.
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            // Enable project checking on the service side as well
            servicePrj.ProjectCheckDisabled = !checkingEnabled;
        }
        if (checkingEnabled) {
            this.invalidate();
        }
    }

    
    /**
     * @return codeGenReference - from the service project if present
     */
    @Override
    public int getCodeGenReference() {
        // The service value takes precedence whenever a service project is attached.
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            return servicePrj.getCodeGenReference();
        }
        return super.getCodeGenReference();
    }

    /**
     * Sets code generation reference also in service project
     */
    @Override
    public void setCodeGenReference(int codeGenReference) {
        // Set on the client first, then copied to the service.
        super.setCodeGenReference(codeGenReference);
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            servicePrj.setCodeGenReference(codeGenReference);
        }
    }    

    
    /**
     * change CPU variant while code generation in service project is blocked
     * @param cpuCompID
     * @param newComponentType
     * @param variantName
     * @param swtools_dataID
     * @param monitor
     * @return result of the processor change
     */
    @Override
    public boolean changeCpuVariant(int cpuCompID, @NonNull String newComponentType, @NonNull String variantName, @NonNull String swtools_dataID, @Nullable IProgressMonitor monitor) {
        // Do not provide generated code for comparison when performing update
        this.getCodeProvider().clearGenCode();
        
        // Generated code is cleared before locking, so no stale output is compared during the
        // change. The switch runs under the write lock and, with a service project, while holding
        // the service's codeGenerationLock, which generate also takes, so the two never overlap.
        this.projectReadWriteLock.writeLock().lock();
        try {
            
            boolean ret;

            TProject servicePrj;
            if ((servicePrj = this.getServiceProject()) != null) {

                synchronized (servicePrj.FPE_Sts.codeGenerationLock) {
                    ret = super.changeCpuVariant(cpuCompID, newComponentType, variantName, swtools_dataID, monitor);                    
                }
                
            } else {
                
                    assert(false);
                ret = super.changeCpuVariant(cpuCompID, newComponentType, variantName, swtools_dataID, monitor);
                
            }
            
            return ret;

        } finally {

            this.projectReadWriteLock.writeLock().unlock();
            
        }
    }
    
    
    @Override
    public void changeComponentIndex(Comp comp, int index) { 
        // Moves the client comp, then the matching node in the service list for its kind. Bean
        // indices are shifted down by the CPU count because the service keeps processors in a
        // separate list; for example, with one CPU, client index 3 becomes service index 2. A comp
        // of any other kind leaves the service unchanged.
        super.changeComponentIndex(comp, index);
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            
            //////////////////////////////////////
            ///// update service project too /////
            //////////////////////////////////////
            
            TObjectList PrjNodeList;

            if (comp instanceof CPU) {
                PrjNodeList = servicePrj.getFCpuList();
            } else if (comp instanceof Bean) {
                PrjNodeList = servicePrj.getFBeanList();
                index = index - this.getCpus().size();
            } else if (comp instanceof Configuration) {
                PrjNodeList = servicePrj.getFCnfgList();
            } else return;
            
            CompClient compClient = (CompClient)comp.getSuperClassHelper();
            TPrjNode serviceComp = compClient.getServiceComp();
            // find comp on it's current place
            TPrjNode Prj_Node;
            // Searches backwards from the last node for the comp's service node; an empty list or
            // no match returns without moving anything.
            int ind = PrjNodeList.count();
            do {
                if (ind > 0) ind--; // find the node in TPrjNode list
                else {
                    // not found
                    return;
                } 
                Prj_Node = (TPrjNode)PrjNodeList.get(ind);
            } while ( Prj_Node != serviceComp );
            // Move the component in the list; check for bad range
            try {
                // The target is clamped to the last position, and an IndexOutOfBoundsException
                // from the move is ignored.
                PrjNodeList.move(ind, Math.min(index, PrjNodeList.count()-1));
            } catch (IndexOutOfBoundsException e) {
                // ignore
            }
        }
    }
    

    
    
    @Override
    public ICpuHWProxy getHWProxy() {
        // Created on first call and reused afterwards.
        if (this.hwProxy == null) {
            this.hwProxy = new CpuHWProxyClient(this);
        }

        return this.hwProxy;
    }


    @Override
    public void transactionBegin(String description) {

        // Service-side checking stays disabled until transactionCompleted clears it, and validate
        // refuses to run while the transaction is open.
        this.projectReadWriteLock.writeLock().lock();
        
        try {

            super.transactionBegin(description);

            TProject servicePrj;
            if ((servicePrj = this.getServiceProject()) != null) {
                servicePrj.ProjectCheckDisabled = true;
            }

        }
        finally {
            
            this.projectReadWriteLock.writeLock().unlock();
            
        }
        
    }


    @Override
    public boolean transactionCompleted() {

        // Service checking is re-enabled before the inherited completion runs.
        this.projectReadWriteLock.writeLock().lock();

        try {
            TProject servicePrj;
            if ((servicePrj = this.getServiceProject()) != null) {
                servicePrj.ProjectCheckDisabled = false;
            }

            return super.transactionCompleted();
        }
        finally {
            
            this.projectReadWriteLock.writeLock().unlock();
            
        }
    }
    

    /**
     * @return       true if project is loaded and synchronized with servicePrj
     */
    public boolean isProjectReady(){
    
        // True only when both flags are set; synchronizePEProject sets both, and validate also
        // sets the loaded flag.
        if(projectLoadedToService && synchronizedPEproject) return true;
        else return false;
    
    }
    
    
    /**
     * changes type of the component
     * @param comp    component to be changed
     */
    @Override
    protected void changeBeanType(Comp comp, IComponentReference newCompRef, Object packageFilter) {
        // Delegates unchanged; no extra service call is made here.
        super.changeBeanType(comp, newCompRef, packageFilter);
    }    
    


    /**
     * get status of component from the service project
     * 
     * @param componentID  ID of component
     * @return        status of component
     */
    @Override
    public byte getCompStatus(@NonNull String componentID) {

        // Scans the service components in order and returns the status of the first one with a
        // matching ID. Falls back to the inherited status when no service project exists or
        // nothing matches.
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            for (int i = 0;i < servicePrj.getBeanCount();i++) {
                TCompnt comp = (TCompnt)servicePrj.getBean(i);
                if (comp != null)
                    if (componentID.equals(comp.getID())) {
                        return comp.getStatus();
                    }
                }
        }
        
        return super.getCompStatus(componentID);

    }
    
    
    /** 
    * 
    * @param type      additional type of errors to remove, 0 means none  
    */
    public void clearErrors(int type) {
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {

            // Owners 512 and 256 are cleared on every call that has a service project. type adds
            // one more owner to clear, and 0 adds none.
            servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(512, "", null);
            servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
            if (type != 0) {
                // clear a specified type only
                servicePrj.FPE_Sts.ErrAdapter.clearErrorsForOwner(type, "", null);
            }
        }
    }
    
    
    public void setProjectRelDirectory(String directory) {
        assert false;    
    }
    
    /**
     * see CompClient.ModifyCompID() 
     * @param oldCombNumb
     * @param newCombNumb
     */
    public void modifyCompID(int oldCombNumb, int newCombNumb) {

        // Replaces only the first occurrence of the old ID in compIDs. The next available ID is
        // then copied from the service counter without the comparison used in
        // updateProjectOptions, so it can also go down.
        for (int i = 0; i < this.compIDs.size(); i++) {
            if (((Integer)this.compIDs.get(i)).equals(oldCombNumb)) {
                (this.compIDs).set(i, newCombNumb);
                break;
            }
        }
        
        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            int newID = servicePrj.FPE_Sts.ProjectCompNumb;
            this.newAvailableCompID = newID;
        }
    }


    /**
     * Connect the processor with the target processor of the service project.
     * @return true if the service processor was assigned
     */
    @Override
    public boolean initProcessorForPinsTool(@NonNull ProcessorForPinsTool processor) {
        // The inherited initialisation always runs. True is returned only when the service's
        // target processor implements IProjectProcessorComponent and has been handed to the client
        // processor.
        super.initProcessorForPinsTool(processor);

        TProject servicePrj;
        if ((servicePrj = this.getServiceProject()) != null) {
            TCpu targetCPU = servicePrj.getTargetProcessor();
            if (targetCPU != null && targetCPU instanceof IProjectProcessorComponent) {
               processor.setServiceProjectProcessorComponent((IProjectProcessorComponent)targetCPU);
               return true;
            }
        }
        return false;
    }
    
    
    /**
     * Inits RAP session data in service project
     *
     */
    public void initRapSessionDataInService() {
        // Does nothing without a service project.
        TProject servicePrj = this.getServiceProject();
        if (servicePrj != null) {
            servicePrj.initRapSessionData();
        }
    }
    

    /**
     * @return  messages of the service project, or the default ones
     */
    public com.ralvelor.swtools.core.service.@NonNull Messages getMessages() {

        // Falls back to the shared default message set, so callers such as the load methods get
        // text before a service project is attached.
        TProject project = this.getServiceProject();
        return (project != null)? project.getMessages(): com.ralvelor.swtools.core.service.Messages.get();

    }
    
    
    
    public IProjectProcessorComponent.@NonNull ProcessorCoreDescr @NonNull [] getCoresList() {
        // Returns an empty array without an active CPU; a CPU that is not a ProcessorForPinsTool
        // makes the cast throw.
        ProcessorForPinsTool cpu = (ProcessorForPinsTool)this.getActiveCpu();
        if (cpu == null) {
            return new IProjectProcessorComponent.ProcessorCoreDescr[0];
        }
        return cpu.getCoresList();
    }
    
    
    /**
     * Runs code generation in a background job under the project's scheduling rule and waits at
     * most 10000 ms for it. The job validates, locks the project, enables all cores or only the
     * requested one, generates under codeGenerationLock, and copies each generated file's content
     * into outGenSrcFiles under its map key before deleting the file. If the job has not set a
     * result when the wait ends, false is returned.
     */
    public boolean generate(@Nullable String coreId, @Nullable IProgressMonitor monitor, @NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles) {

        boolean[] res = new boolean[1];

        // Returns false at once while the project is not loaded to the service.
        if (!this.projectLoadedToService) {
            return false;
        }

        Job job = new Job("Generate code") { //$NON-NLS-1$
            @Override
            protected IStatus run(IProgressMonitor jobMonitor) {
                validate(false);
                lockProject();
                try {
                    TProject servicePrj;
                    if ((servicePrj = ProjectPEclient.this.getServiceProject()) != null) {
                        TProcessorForPinsTool targetCPU = (TProcessorForPinsTool) servicePrj.getTargetProcessor();
                        if (targetCPU == null) {
                            res[0] = false;
                            return Status.OK_STATUS;
                        }
                        @Nullable Map<String, String> genFiles;
                        synchronized (servicePrj.FPE_Sts.codeGenerationLock) {
                            if (jobMonitor.isCanceled()) {
                                return Status.CANCEL_STATUS;
                            }
                            IProjectProcessorComponent.ProcessorCoreDescr[] cores = targetCPU.getCoresList();
                            // Example: for cores a and b, coreId b enables only b, coreId c
                            // enables none and ends with false, and a null coreId enables both.
                            boolean coreFound = coreId == null;
                            for (IProjectProcessorComponent.ProcessorCoreDescr core : cores) {
                                boolean enabled = coreId == null ? true : core.id.equals(coreId);
                                core.setEnabled(enabled);
                                if (enabled) {
                                    coreFound = true;
                                }
                            }
                            if (!coreFound) {
                                LOGGER.severe(MessageFormat.format("No such {0} core found in {1} processor (check manifest and cores_info.xml), could not generate.", coreId, targetCPU.getMasterToolProcessorName()));  //$NON-NLS-1$
                                res[0] = false;
                                return Status.OK_STATUS;  // problem represented by result value res
                            }
                            if (jobMonitor.isCanceled()) {
                                return Status.CANCEL_STATUS;
                            }
                            genFiles = targetCPU.generateCode();
                        }
                        if (genFiles != null) {
                            if (!genFiles.isEmpty()) {
                                for (Map.Entry<String, String> genFile : genFiles.entrySet()) {
                                    String key = genFile.getKey();
                                    // Entries with a null key are skipped without deleting their
                                    // file. Files with empty content are not added but are still
                                    // deleted, with deleteOnExit as the fallback when deletion
                                    // fails.
                                    if (key == null) {
                                        continue;
                                    }
                                    File file = new File(UtilsFile.convertToOSPathFormat(UtilsText.safeString(genFile.getValue())));
                                    @NonNull String path = file.getAbsolutePath();
                                    String content = UtilsFile.readFileToString(path, null);
                                    if (!UtilsText.isEmpty(content)) {
                                        String name = file.getName();
                                        assert name != null;
                                        assert content != null;
                                        outGenSrcFiles.put(key, content);
                                    }
                                    if (!file.delete()) {
                                        file.deleteOnExit();
                                    }
                                }
                            }
                            // An empty map of generated files still counts as success; a null map
                            // gives false.
                            res[0] = true;
                            return Status.OK_STATUS;
                        }
                        res[0] = false;
                    }
                } finally {
                    unlockProject();
                }
                res[0] = false;
                return Status.OK_STATUS;
            }
        };
            
        // The scheduling rule keeps this job from running at the same time as other jobs holding a
        // conflicting rule. Priority LONG and setUser(false) keep it in the background.
        job.setRule(this.getJobScheduleRule());
        job.setPriority(Job.LONG);
        job.setUser(false);
        job.schedule();
        
        // Wait for the generation at most 10 seconds
        try {
            // join also ends early if monitor is canceled. An interrupt or a cancellation is
            // logged, and the result current at that moment is returned.
            job.join(10000, monitor);
        } catch (InterruptedException e) {
            LOGGER.warning("Code generation took too long");  //$NON-NLS-1$
        } catch (OperationCanceledException e) {
            if (PEDebug.isFSLdebug()) {
                LOGGER.info("generation job canceled");  //$NON-NLS-1$
            }
        }    
        
        // re-check validation after generation
        @Nullable Display displayTmp = getDisplay();
        if (displayTmp != null) {
            // The validation re-check is queued whether generation succeeded, failed or was still
            // running.
            UIJobHelper.runUIJobSystem(() -> {
                IValidationService service = ValidationEngineFactory.getValidationService();
                service.recheck();
            }, "Validation service re-check", displayTmp);
        }

        return res[0];
    }

    public int promptToSaveOnClose() {
        // Returns 0 unconditionally, without prompting.
        return 0;
    } 

}
