/*
 * Keeps one pins-tool project in step with the shared configuration and turns that project's pin
 * settings into validation problems. The singleton creates the project when constructed, after the
 * application service is inited, and creates it again lazily in getConfigurationHelper while none
 * is selected. A project listener is hooked at creation; after each validation it writes the saved
 * pins storage back into the shared configuration and schedules a problem refresh. While the tool
 * is enabled, the refresh builds problems from flagged pin items, core mismatches, a missing
 * default-init function and expansion-board warnings, then hands them to the validation engine
 * under PINS_ID. ConfigListener reacts to shared-configuration events by reloading, changing the
 * CPU variant, invalidating or disabling the project, and the startingSync lock serialises project
 * creation.
 */
package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.MessageBoxDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPinsCodeProvider;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ExternalSignalConnectorPin;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.application.PE_API_PEApplication;
import com.ralvelor.swtools.core.service.client.PEApplicationClient;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.problems.PinsProblem;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Instances come only through getInstance, because the constructor is private.
 */
public class FoldableMUXViewCreator implements ICodeGenerator {
// Instances

    public static @NonNull FoldableMUXViewCreator getInstance() {
		FoldableMUXViewCreator singletonInstance = null;
		try {
			// The factory proxy supplies the shared instance; a reflective instantiation failure
			// is printed rather than rethrown.
			singletonInstance = SWTFactoryProxy.INSTANCE.getSingletonInstance(FoldableMUXViewCreator.class);
		} catch (InstantiationException | IllegalAccessException e) {
	        e.printStackTrace();
        }
		// With assertions disabled, this check does not run, and the caller gets whatever the
		// proxy returned.
		assert singletonInstance != null;
		return singletonInstance;
	}

// Attributes

    @NonNull
	PeripheralsPinsConfiguration configuration;
    /**
     * Set once in the constructor from the platform singleton; ConfigListener is registered on it
     * and the project listener writes pins storage into it.
     */
    @NonNull
    ISharedConfiguration sharedConfiguration ;
    /**
     * Written by ConfigListener from the pins storage's enabled flag, where a missing storage
     * counts as enabled; read by the project listener and by the validation runnable.
     */
    protected boolean isPinsToolEnabled = true;

    @NonNull
    ISharedConfigurationListener sharedConfigListener = new ConfigListener();
    /**
     * Assigned only when createProject actually builds a project, so it stays null if the
     * application service never inits.
     */
    @Nullable
    PEProjectEventsAdapter projectChangeListener;
    /**
     * Lock taken by the constructor, createProject and getConfigurationHelper, so two threads
     * cannot create two projects; the nested use inside createProject is reentrant.
     */
    @NonNull private Object startingSync = new Object();

    /**
     * Coalesces bursts of validation-refresh requests into one run. At execution time it validates
     * whatever project is selected then, not the project that asked. isUpdated and
     * waitUntilUpdated both look at its pending state.
     */
    final DelayedExecution updateValidationParams = new DelayedExecution("Update validation parameters", new DelayedActionExecutorAdapter() {

        @Override
        public void runAction () {
            // Builds a fresh runnable each time, so the problem list always reflects the project
            // state at run time.
            getRunnableForUpdatePinsValidationParams(getSelectedProject()).run();
        }

    }, 30);

// Constants

    @NonNull public static final String PINS_ID = "Pins"; //$NON-NLS-1$
    @NonNull
    static final Logger LOGGER = LogManager.getLogger(FoldableMUXViewCreator.class);

// Construction / initialization

    private FoldableMUXViewCreator()
    {
        // Must be assigned before createProject runs, because project creation receives it and the
        // project listener writes into it.
        sharedConfiguration = SWToolsPlatform.getSharedConfigurationSingleton();
        synchronized(startingSync) {
	        // The project may come back null when the service did not init; getConfigurationHelper
	        // then retries creation on its next call.
	        configuration = PeripheralsPinsConfiguration.getInstance();
	        configuration.setProject(createProject());
        }
        // Registered only after the project exists, so configuration events never see a half-built
        // instance.
        registerListeners();
    }
// Listeners
    
    private void registerListeners()
    {
        sharedConfiguration.addListener(sharedConfigListener);
    }
    
    public void unregisterListeners()
    {
        sharedConfiguration.removeListener(sharedConfigListener);
        // The project listener is detached from whichever project is selected at this moment.
        ProjectPE projLoc = configuration.getSelectedProject();
        if (projLoc != null) {
        	IPEProjectEventsListener projListenerLoc = projectChangeListener;
        	if (projListenerLoc != null) {
        		projLoc.removeListener(projListenerLoc);
        	}
        }
    }

// Project

    private @Nullable ProjectPE createProject()
    {
    	synchronized(startingSync) {
	        PEApi.getDefault();
	        PE_API_PEApplication peAppService = ((PEApplicationClient) PEApi.getPEApplicationNonNull()).getPEAppService();
	        // Blocks until the application service reports init. If it still is not inited
	        // afterwards, the method returns null and no listener is created.
	        peAppService.waitUntilInited(Messages.get().FoldableMUXViewCreator_Wait_StartUp);
	        if (!peAppService.isInited()) {
	            return null;
	        }
	        // The same shared configuration is passed in, so the project is loaded from, and later
	        // saves into, one configuration object.
	        ProjectPE projectPins = ProjectManager.getDefault().createPinsToolProject(sharedConfiguration, true, new NullProgressMonitor());
	        // The active-project notification is sent before the null check, so it also receives a
	        // null result.
	        ProjectManager.getDefault().notifyAboutActiveProject(projectPins);
	        if (projectPins != null) {
	        	if (!Logging.isHeadLessMode()) {
	        		// Display.getCurrent is null off the UI thread, so creation from a worker
	        		// thread leaves the project without a display. The following assert then only
	        		// holds in headless mode.
	        		final Display display = Display.getCurrent();
	        		projectPins.setDisplay(display);
	        		// RAP session data is pushed into the service on the UI display, either
	        		// immediately or through a job.
	        		if (Rap.isActive()) {
	        			// Initialize RAP session data in the service
	        			UIJobHelper.runNowOrInJob(projectPins::initRapSessionDataInService,
	        					"Initialize Messages and Line ending on RAP", display);
	        		}                    
	        	}
	        	assert SWToolsProperties.isHeadlessOn() || projectPins.getDisplay() != null;
	        	// A synchronous adapter, so this callback runs inside the validation notification
	        	// itself.
	        	projectChangeListener = new PEProjectSynchronousEventsAdapter() {
	        		@Override
	        		public void projectValidated(IPEProject projectChanged) {
	        			// Storage is synced only when the tool is enabled and the project is not
	        			// loading, creating or inside a transaction. The validation refresh still
	        			// runs in every case.
	        			if (isPinsToolEnabled && !projectChanged.isProjectLoading() && !projectChanged.isProjectCreating() && !projectChanged.isTransactionMode()) {
	        				// setting dirty for global config
	        				StoragePinsTool content = projectChanged.saveConfiguration(new NullProgressMonitor(), 0);
	        				sharedConfiguration.getTools().setPins(content);        
	        				// The shared entry is marked dirty only for a dirty project, and the
	        				// project flag is cleared right after. A later validation therefore
	        				// re-marks the entry only when something changed again.
	        				if (projectChanged.isDirty()) {
	        					sharedConfiguration.setDirty(PINS_ID, content, null);
	        					projectChanged.clearDirty();
	        				}
	        			}
	        			updatePinsValidationParams(projectChanged);
	        		}
	        	};
	        	
	        	projectPins.addListener(projectChangeListener);
	        	// On RAP, the initial pins content is stored and the shared dirty flag is cleared,
	        	// so a freshly created project does not show as modified.
	        	if (Rap.isActive()) {
	        		// Put config to the global shared config.
	        		StoragePinsTool content = projectPins.saveConfiguration(new NullProgressMonitor(), 0);
	        		sharedConfiguration.getTools().setPins(content);
	        		sharedConfiguration.clearDirty();
	        	}
	        }
	        return projectPins;
    	}
    }
    
    /**
     * Is adding of new function allowed?
     * @return if true, function can be added
     */
    public boolean canAddFunction()
    {
        // The cap is 50 entries from getComponents: 49 allows one more, 50 refuses.
        if( getSelectedProject().getComponents().size() < 50) {
            return true;
        }
        return false;
    }
    
    /**
     * Notify user to remove functions, since maximum number was reached already
     */
    public void openCannotAddFunction()
    {
        // Without a display, as in headless use, no message is shown at all.
        final Display display = getSelectedProject().getDisplay();
        if (display != null) {
            MessageDialog.openError(ShellProvider.getAnyShellParent(display),
                Messages.get().FoldableMUXViewCreator_MaxNumFunctionsReached,
                MessageFormat.format(Messages.get().FoldableMUXViewCreator_MaxNumFunctionsReachedProposal,
                    Integer.valueOf(50)));
        }
    }

    public @Nullable IComponent addNewFunction(@Nullable Object originator)
    {
        // Delegates to the configuration helper, which may first create the project.
        return getConfigurationHelper().addNewFunction(originator);
    }

    /**
     * Remove function with dedicated functionName
     * @param functionName
     * @param originator
     * @return true if function was really removed, false on error or canceled deletion by user
     */
    public boolean removeFunction(@NonNull String functionName, @Nullable Object originator) {
        // Returns false when no bean carries the name, before any dialog is shown.
        Bean comp = getSelectedProject().getCompByFunctionName(functionName);
        if (comp == null) {
            return false;
        }
        final Display display = getSelectedProject().getDisplay();
        // Confirmation is asked only when the project has a display; without one, the function is
        // removed without asking.
        if (display != null) {
            if (!MessageDialog.openConfirm( ShellProvider.getAnyShellParent(display),
                    Messages.get().FoldableMUXViewCreator_ConfirmDeleteDialog,
                    MessageFormat.format(Messages.get().FoldableMUXViewCreator_ConfirmDeleteDialogMessage, comp.getFunctionName()) )) {
                return false;
            }
        }

        ProjectPE project = getSelectedProject();
        // The undo point is taken before the bean is removed, so one undo step covers the whole
        // removal.
        project.createUndoPoint(Messages.get().FoldableMUXViewCreator_Undo_RemoveFcn + functionName);
        project.removeBean(comp);
        project.setDirty();
        // The steps run in order: mark dirty, re-check the project, drop the cached peripheral
        // allocation, then invalidate, so views are told only after the model settled.
        project.checkProject();
        project.invalidatePeripheralAllocation();
        project.invalidate( true );
        // Inform views to be updated:
        getConfigurationHelper().fireListeners(new UiEvent.Builder(1).setOriginator(originator).build());
        return true;
    }

    /**
     * Provides runnable for updating problem markers (pins validation) of the given project.
     * @param project project to validate
     * @return runnable which collects the problems and passes them to the validation engine
     */
    protected @NonNull Runnable getRunnableForUpdatePinsValidationParams(@NonNull IPEProject project) {
        // When the tool is disabled, the list stays empty but is still handed to the engine under
        // PINS_ID.
        return () -> {
                            final List<@NonNull IBaseProblem> newProblems = new ArrayList<>();
                            if (isPinsToolEnabled) {
                                boolean isDefaultInitConfigured = false;
                                // Iterates a copy of the beans, so concurrent bean changes do not
                                // disturb the loop.
                                for (Bean component : project.getBeansCopy()) {
                                    if (component instanceof CPU) {
                                        continue;
                                    }
                                    String functionName = component.getFunctionName();
                                    // Foreach pin group, create one problem if pins are not OK
                                    for (IPEInspectorGroupItem pinGrp : component.getPinSettings()) {
                                        ArrayList<InspItem> errorItems = new ArrayList<>();
                                        List<IPEInspectorItem> pinItems = pinGrp.getChildren();
                                        for(IPEInspectorItem iItem : pinItems) {
                                            InspItem item = (InspItem)iItem;
                                            // Only extended statuses 1, 2 and 3 are kept;
                                            // createPinsProblem later treats 1 as error, 2 as
                                            // warning and 3 as info.
                                            byte status = item.getExtendedStatus();
                                            if (!(status == 1 ||
                                                status == 2 ||
                                                status == 3) ) {
                                                continue; // Status not significant for validation stuff
                                            }
                                            // An item is skipped when disabled, when hidden under
                                            // an invisible parent, or when it is a message-status
                                            // item.
                                            if (!item.isItemEnabled()) {
                                                continue;
                                            }
                                            if (!item.isAllParentsVisible()) {
                                                continue;
                                            }
                                            if (item.isMessageStatus()) {
                                                continue;
                                            }
                                            // Error classification (info and warning messages are mapped to problem markers severity)
                                            errorItems.add(item);
                                        }
                                        // Yields one problem per pin group: a group with three
                                        // flagged items gives a single PinsProblem that carries
                                        // all three.
                                        if (!errorItems.isEmpty()) { // Create problem for sortables markers
                                            PinsProblem problem = createPinsProblem(errorItems, functionName, pinGrp.getIdSymbol());
                                            newProblems.add(problem);
                                        }
                                    }

                                    // Check for core selection
                                    String funcCoreId = component.getSelectedCoreID();
                                    ISharedConfiguration sharedConfig = project.getSharedConfiguration();
                                    if (sharedConfig != null) {
                                        ProcessorCore prjSelectedCore = sharedConfig.getCommonConfig().getSelectedCore();
                                        if (prjSelectedCore != null && !funcCoreId.equals( prjSelectedCore.getID() ) ) {
                                            PinsProblem problem = createPinsCoreProblem( funcCoreId, prjSelectedCore, functionName );
                                            newProblems.add(problem);
                                        }
                                    }

                                    // OR-accumulates across beans, so one bean called from init
                                    // boot is enough to satisfy the check.
                                    isDefaultInitConfigured |= component.isCalledFromInitBoot();
                                } // end of for : each component/function
                                // Also fires when the project has no non-CPU beans at all; the
                                // generic problem is raised with severity 0.
                                if (!isDefaultInitConfigured) {
                                    newProblems.add(new GenericProblem(
                                        PINS_ID,
                                        0,
                                        UtilsText.safeString(Messages.get().FoldableMUXViewCreator_NoDefaultInitializationGroup),
                                        PINS_ID,
                                        PINS_ID,
                                        UtilsText.safeString(Messages.get().FoldableMUXViewCreator_NoDefaultInitializationGroup)));
                                }
                                // connected expansion board
                                getExpansionBoardProblems(project).forEach(newProblems::add);
                            }
                            // In headless mode the engine is updated on the calling thread.
                            if( SWToolsProperties.isHeadlessOn() ) {
                                ValidationEngineFactory.addAndRemoveProblems(PINS_ID, null, newProblems);
                            }
                            else {
	                            // Otherwise the engine update runs on the project's display, and
	                            // the runnable joins that job so callers see updated markers. A
	                            // null job leaves nothing to wait for.
	                            Job job = UIJobHelper.runNowOrInJob(() -> {
	                                ValidationEngineFactory.addAndRemoveProblems(PINS_ID, null, newProblems);
	                            }, "Update Pins Validation", project.getDisplay()); //$NON-NLS-1$
	                            if (job != null) {
	                                try {
	                                    // Wait for having updated markers UI, so parent process can ask for new state
	                                    job.join();
	                                }
	                                catch (InterruptedException e) {
	                                    // The interrupt flag is restored so the caller can still
	                                    // notice the interruption.
	                                    Thread.currentThread().interrupt();
	                                }
	                            }
                            }
                    };
    }

    /**
     * Collects warning-level status messages of external-signal connector pins on every connected
     * expansion board. Any project that is not a ProjectPE yields an empty list.
     */
    private static List<@NonNull IBaseProblem> getExpansionBoardProblems(@NonNull IPEProject project) {
        final List<@NonNull IBaseProblem> problems = new ArrayList<>();
        if (project instanceof ProjectPE) {
            ProjectPE prj = (ProjectPE) project;
            for (ConnectedExpansionBoard connectedBoard : prj.getConnectedExpansionBoards()) {
                List<@NonNull IConnectorPin> boardPins = prj.getConnectorPins(connectedBoard.getHeader(), connectedBoard, null);
                // Only external-signal pins can produce board problems; other connector pins are
                // dropped here.
                List<@NonNull IConnectorPin> externalPins = CollectionsUtils.findAll(boardPins, c -> c instanceof ExternalSignalConnectorPin);
                for (IConnectorPin externalPin : externalPins) {
                    Collection<@NonNull String> warnings = externalPin.getStatusMessages(
                            ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING, -1
                    );
                    // A pin with no warnings adds nothing; otherwise it gives one problem holding
                    // all its warnings.
                    if (!warnings.isEmpty()) {
                        problems.add(createExpansionBoardProblem(connectedBoard, externalPin, warnings));
                    }
                }
            }
            return problems;
        }
        return problems;
    }

    /**
     * Headless callers validate synchronously. UI callers only request the delayed execution, so
     * several validations in a row produce one refresh.
     */
    protected void updatePinsValidationParams(@NonNull IPEProject project) {
        if (SWToolsProperties.isHeadlessOn()) {
            getRunnableForUpdatePinsValidationParams(project).run();
        }
        else {
            updateValidationParams.requestExecution();
        }
    }
    
    // Methods
    
    /** Scope / Content: Enable asynchronous updates of almost all Pins-content.
     * @see ICodeGenerator#isUpdated()
     */
    public boolean isUpdated() {
        // Reports updated only when three conditions all hold: the project is updated, no delayed
        // validation is pending, and the code provider is updated.
        IPEProject project = getSelectedProject();
        @NonNull IPinsCodeProvider codeProvider = getSelectedProject().getCodeProvider();
        if (project.isUpdated() && !updateValidationParams.isExecRequested() && codeProvider.isUpdated()) {
            return true;
        }
        return false;
    }
    /** Scope / Content: Waits for asynchronous updates of almost all Pins-content.
     */
    public boolean waitUntilUpdated() {

        // Ensure updates of asynchronous content producers.
        IPEProject project = getSelectedProject();
        // Waits in dependency order. Project validation comes first because its listener requests
        // the delayed refresh. The code provider is waited on only when code preview is enabled.
        // The pending refresh is waited on last.
        if ( !project.waitUntilValidated() ) {  // (block wait while following responses come)
            LOGGER.severe("waitUntilUpdated(): project.waitUntilValidated() failed"); //$NON-NLS-1$
            return false;
        }
        // Check the code providers.
        IPinsCodeProvider codeProvider = null;
        if( KEPreferences.isCodePreviewEnabled() ) {
            codeProvider = getSelectedProject().getCodeProvider();
            if ( !codeProvider.waitUntilUpdated() ) {  // (block wait until reported virtual invalidation)
                LOGGER.severe("waitUntilUpdated(): codeProvider.waitUntilUpdated() failed"); //$NON-NLS-1$
                return false;
            }
        }
        if ( !updateValidationParams.waitUntilExecuted(5) ) {
            LOGGER.severe("waitUntilUpdated(): updateValidationParams.waitUntilExecuted() failed"); //$NON-NLS-1$
            return false;
        }
        // The selected project is read again and checked to be idle. The asserts document that
        // nothing may become pending after these waits.
        IPEProject project2 = getSelectedProject(); // No update allowed after isUpdated
        assert !project2.isProjectLoading() && !project2.isProjectCreating() && !project2.isTransactionMode();
        assert null==codeProvider || codeProvider.isUpdated();
        assert !updateValidationParams.isExecRequested();
        return true;
    }

    @NonNull
    PinsProblem createPinsProblem(
        @NonNull final List<InspItem> errorItems,
        @NonNull final String functionName,
        @NonNull final String pinGrpSymbol
    ) {
        // Builds the problem's one-line message and its HTML tooltip from the flagged items of one
        // pin group; the list is expected to be non-empty.
        StringBuilder tooltip = new StringBuilder();
        // The result is 2 if any status-1 item is present, 1 if there are status-2 items but no
        // status-1 item, and 0 if only status-3 items are present.
        int errorLevel = 0;
        ArrayList<InspItem> notSelectedItems = new ArrayList<>();
        ArrayList<InspItem> conflictItems = new ArrayList<>();
        Collection<String> errorMessages = new ArrayList<>();
        Collection<String> warningMessages = new ArrayList<>();
        Collection<String> infoMessages = new ArrayList<>();
        Set<String> itemErrors = new HashSet<>();
        if (errorItems.isEmpty()) {
            assert false:"No error items specified for the PinsProblem creation.";
        }
        for(InspItem item : errorItems) {
            byte status = item.getExtendedStatus();
            String itemText = Utils_XML_Cnv.textToAmpersand(item.getExtraText());
            // Items whose extra text was already seen are skipped entirely; they also stay out of
            // the not-selected and conflict lists.
            if (itemErrors.add(itemText)) {
                // The prefixes are stripped and each text line becomes a list item: "Warning:
                // A\nB" becomes two items, "A" and "B".
                itemText=UtilsText.removeBeginning (itemText, "Warning: "); // remove word //$NON-NLS-1$
                itemText=UtilsText.removeBeginning (itemText, "Hint: "); // remove word //$NON-NLS-1$
                itemText=UtilsText.removeBeginning (itemText, "Message constraint: "); // remove word //$NON-NLS-1$
                itemText = Arrays.asList( itemText.split( "\n" ) ).stream().map(UtilsText::htmlLi).collect(Collectors.joining()); //$NON-NLS-1$
                if (status == 1) {			    	
	                errorMessages.add(itemText);
	                errorLevel = 2;
                } else if (status == 2) {
	                warningMessages.add(itemText);
	                if (errorLevel < 1) {
	                    errorLevel = 1;
	                }
                } else {
                	infoMessages.add(itemText);
                }
                // An item whose text is empty counts as having no value assigned.
                if (UtilsText.isEmpty(item.getText())) {
                    notSelectedItems.add(item);
                }
                // A conflict is detected by the localized conflict word appearing in the item
                // text.
                if (itemText.contains(Messages.get().FoldableMUXViewCreator_Conflict)) {
                    conflictItems.add(item);
                }
            }
        }
        // Tooltip sections follow the order errors, warnings, info; each has a coloured bold
        // header followed by a bullet list.
        if (!errorMessages.isEmpty()) {
        	tooltip.append( PeripheralsPinsUtils.htmlColorize( UtilsText.htmlB( Messages.get().FoldableMUXViewCreator_ERRORS ), "red" )).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
        	tooltip.append(UtilsText.htmlUl(String.join("", errorMessages))); //$NON-NLS-1$
        }
        
        if (!warningMessages.isEmpty()) {
        	tooltip.append( PeripheralsPinsUtils.htmlColorize( UtilsText.htmlB( Messages.get().FoldableMUXViewCreator_WARNINGS ), "orange" )).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
        	tooltip.append(UtilsText.htmlUl(String.join("", warningMessages))); //$NON-NLS-1$
        }
        
        if (!infoMessages.isEmpty()) {
        	tooltip.append( PeripheralsPinsUtils.htmlColorize( UtilsText.htmlB( Messages.get().FoldableMUXViewCreator_INFO ), "blue" )).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
        	tooltip.append(UtilsText.htmlUl(String.join("", infoMessages))); //$NON-NLS-1$
        }
        
        // The not-assigned wording wins when an unassigned item has status 1 or when there are no
        // error messages at all. Example: one unassigned status-2 item plus one assigned status-1
        // item gives false, so the conflict or incorrect wording is used instead.
        boolean isValueNotSelected = !notSelectedItems.isEmpty() && (notSelectedItems.stream().anyMatch(i -> i.getExtendedStatus() == 1) || errorMessages.isEmpty());
        String message;
        if (isValueNotSelected) {
            // Names are quoted and comma-joined, such as 'A', 'B', and the plural message form is
            // used for more than one item.
            String itemNames = "'" + String.join("', '", notSelectedItems.stream().map(i -> i.getItemName()).collect(Collectors.toList())) + "'";
            String itemsText = MessageFormat.format(notSelectedItems.size() > 1 ? Messages.get().FoldableMUXViewCreator_Items : Messages.get().FoldableMUXViewCreator_Item, itemNames);
            message = Messages.get().FoldableMUXViewCreator_NotAssigned + " " + itemsText + ".";
        } else if (!conflictItems.isEmpty()) {
            String itemNames = "'" + String.join("', '", conflictItems.stream().map(InspItem::getItemName).collect(Collectors.toList())) + "'";
            String itemsText = MessageFormat.format(conflictItems.size() > 1 ? Messages.get().FoldableMUXViewCreator_Items : Messages.get().FoldableMUXViewCreator_Item, itemNames);
            message = Messages.get().FoldableMUXViewCreator_RoutingConflict + " " + itemsText + ".";
        } else {
            // The fallback lists every flagged item, including those skipped above as duplicate
            // text.
            String itemNames = "'" + String.join("', '", errorItems.stream().map(InspItem::getItemName).collect(Collectors.toList())) + "'";
            String itemsText = MessageFormat.format(errorItems.size() > 1 ? Messages.get().FoldableMUXViewCreator_Items : Messages.get().FoldableMUXViewCreator_Item, itemNames);
            message = Messages.get().FoldableMUXViewCreator_IncorrectAssignment + " " + itemsText + ".";
        }

        String resource = "";
        if (!errorItems.isEmpty()) {
            InspItem firstErrorItem = errorItems.get(0);
            // The resource is the first item's table reference, and stays empty for an empty list.
            resource = firstErrorItem != null ? firstErrorItem.getTableReference(firstErrorItem) : resource;
        }
        PinsProblem problem = new PinsProblem(errorLevel, functionName, pinGrpSymbol, message,
                PINS_ID + ":" + functionName, resource, //$NON-NLS-1$
                Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(tooltip.toString()) : UtilsText.safeString(tooltip.toString()));
        // The items are attached so consumers of the problem can reach the flagged pins.
        problem.setItems(errorItems);
        return problem;
    }
    
    @NonNull
    PinsProblem createPinsCoreProblem(@NonNull String coreId, @NonNull ProcessorCore prjCore, @NonNull String functionName)
    {
        // The function is configured for a core other than the one selected in the project
        ProcessorCore procCore = sharedConfiguration.getCommonConfig().findCore( coreId );
        String coreName = procCore!=null? procCore.getName() : coreId;
        String message = MessageFormat.format( com.ralvelor.swtools.core.Messages.get().Bean_SourcesNotGeneratedDifferentSelectedCore, coreName, prjCore.getName() );
        // Core-mismatch problems always carry severity 1, and the core-role group title serves as
        // the resource.
        PinsProblem problem = new PinsProblem(1, functionName,
                coreName, message, PINS_ID+":"+functionName, //$NON-NLS-1$
                UtilsText.safeString(com.ralvelor.swtools.provider.Messages.get().StorageCore_coreRoleGroupTitle), ""); //$NON-NLS-1$
        return problem;
    }

    static @NonNull GenericProblem createExpansionBoardProblem(
            @NonNull ConnectedExpansionBoard connectedBoard,
            @NonNull IConnectorPin connectorPin,
            @NonNull Collection<@NonNull String> warnings
    ) {
        // Callers must pass at least one warning.
        if (warnings.isEmpty()) {
            assert false : "No warning messages specified for the External Signal Problem creation.";
        }
        final StringBuilder tooltip = new StringBuilder();
        String message = "";
        if (!warnings.isEmpty()) {
            // The first warning becomes the message. A tooltip is built only for two or more
            // warnings, so a single warning gives an empty tooltip.
            message = CollectionsUtils.get(warnings, 0);
            if (warnings.size() > 1) {
                tooltip.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().FoldableMUXViewCreator_WARNINGS), "orange")); //$NON-NLS-1$
                tooltip.append("<br/>"); //$NON-NLS-1$
                List<String> warningsLi = warnings.stream().map(UtilsText::htmlLi).collect(Collectors.toList());
                tooltip.append(UtilsText.htmlUl(String.join("", warningsLi))); //$NON-NLS-1$
            }
        }
        // Resource variable shall identify missing resource, it is a connector pin:
        String conPinText = MessageFormat.format("{0}[{1}]", connectorPin.getConnectorName(), connectorPin.getConnectorPinId());
        String resource = MessageFormat.format("''{0}''-{1}", connectedBoard.getHeaderName(), conPinText);
        return new GenericProblem(
                PINS_ID,
                1,
                message, PINS_ID,
                resource,
                Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(tooltip.toString()) : UtilsText.safeString(tooltip.toString()));
    }

// Listeners / Events

    public void cleanAfterProjectOnClose()
    {
        // Reset config's pins tool
        sharedConfiguration.getTools().setPins(null);
        // The shared pins storage is cleared first; the project is then closed only if it is not
        // already closing.
        ProjectPE prj = configuration.getSelectedProject();
        if (prj!=null && !prj.isProjectClosing()) {
            prj.close(false);
        }
    }

// Methods
    
	public @NonNull ProjectPE getSelectedProject() {
		// getConfigurationHelper may try to create the project, so the assert fails only if that
		// creation also gives null.
		ProjectPE project = getConfigurationHelper().getSelectedProject();
		assert project != null;
		return project;
	}
    
    public void switchToFunction(@NonNull String functionName, @Nullable Object originator) {
        ProjectPE prj = getConfigurationHelper().getSelectedProject();
        // The call is ignored while the project loads, is being created or is closing.
        if (prj != null && !prj.isProjectLoading() && !prj.isProjectCreating() && !prj.isProjectClosing()) {
            Bean component = null;
            List<Bean> components = prj.getBeansCopy();
            // Linear search over non-CPU beans; the first bean whose function name matches is
            // selected.
            for (Bean comp : components) {
                if (comp instanceof CPU) {
                    continue;
                }
                if (comp.getFunctionName().equals(functionName)) {
                    component = comp;
                    break;
                }
            }
            if (component != null) {
                getConfigurationHelper().setSelectedComponent(component);
                // Inform views to be updated:
                getConfigurationHelper().fireListeners(new UiEvent.Builder(1).setOriginator(originator).build());
            } else {
                // An unknown name is only logged, and listeners are not notified.
                LOGGER.log(Level.SEVERE, "Failed to switch to function '" + functionName + "'. Function not found.");
            }
            return;
        }
    }
    
    public void setRoutedPinsFilterExpression(@NonNull FilterRoutingEventInfo filterRoutingInfo) {
        // Broadcasts the filter info to the helper's listeners; the project itself is not touched.
        getConfigurationHelper().fireListeners( new UiEvent.Builder( 4 ).setObject(filterRoutingInfo).build() );
    }

    public @Nullable IComponent getSelectedComponent() {
        ProjectPE project = getConfigurationHelper().getSelectedProject();
        return project!=null? project.getSelectedComponent() : null;
    }

    public @NonNull PeripheralsPinsConfiguration getConfigurationHelper()
    {
    	// Every call retries creation while no project is selected, so each call can block in the
    	// service wait until creation succeeds.
    	synchronized(startingSync) {
	        if (configuration.getSelectedProject() == null) {
	            configuration.setProject(createProject());
	        }
    	}
        return configuration;
    }
    
    public boolean loadProjectFromConfiguration(@NonNull ISharedConfiguration sharedConfig,
                                             @Nullable ConfigChangeReason reason,
                                             @NonNull IProgressMonitor monitor)
    {
        ProjectPE project = getConfigurationHelper().getSelectedProject();
        if(project == null) {
            return false;
        }
        // Passes flag 256 for RELOAD and UNDO_REDO reasons and 0 otherwise, including for a null
        // reason.
        return project.loadProject(sharedConfig,
            (ConfigChangeReason.RELOAD.equals(reason) || ConfigChangeReason.UNDO_REDO.equals(reason)) ? 256 : 0, monitor);
    }
    
    public boolean isPinsToolEnabled()
    {
        return isPinsToolEnabled;
    }

    /**
     * The project is cleaned and its CPU variant reset with empty names. The enabled flag is not
     * changed here; the caller sets it.
     */
    protected void disablePinsTool() {
        // Clean pins view, delete all functions, disable them
        ProjectPE project = configuration.getSelectedProject();
        if (project != null) {
            project.clean();
            project.changeCpuVariant(0, "", "", "", null);
        }
    }

    public boolean isPowerRailSupported() {
        ProjectPE project = configuration.getSelectedProject();
        if (project != null) {
            // Support is judged only by whether power rails exist at index 0.
            if (project.getHWProxy().getPowerRails(0) != null) {
                return true;
            }
        }
        return false;
    }

    public void updatePowerGroupsViewVisibility() {
        ProjectPE project = configuration.getSelectedProject();
        Display display = project != null ? project.getDisplay() : null;
	    // Runs only with a UI, a live display and a selected project. The work is posted to a UI
	    // job because it touches workbench pages.
	    if (!SWToolsProperties.isHeadlessOn() && display != null && !display.isDisposed()) {
	        UIJobHelper.runUIJobSystem(() -> {
	                    final IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	                    final IWorkbenchPage wp = ww!=null? ww.getActivePage() : null;
	                    if (wp==null) { return; }
	                    final IPerspectiveDescriptor persp = wp.getPerspective();
	                    // Acts only inside the pins perspective; other perspectives are left
	                    // untouched.
	                    if( persp == null || !"com.ralvelor.swtools.mux.perspective".equals( persp.getId() ) ) { //$NON-NLS-1$
	                        return;
	                    }
	
	                    final String POWER_GROUPS_VIEW_ID = "com.ralvelor.swtools.mux.PowerGroupsView";
	                    IViewReference ref = wp.findViewReference( POWER_GROUPS_VIEW_ID );
	                    // The view is shown when rails are supported and the user has not closed
	                    // it. Otherwise any instantiated copy is hidden.
	                    if (isPowerRailSupported() && !KEPreferences.isPowerGroupsViewClosed()) {
	                        // try to find out a view part - if it is in the workspace, not closed
	                        try {
	                            // An existing reference means the view is already in the page, so
	                            // nothing is reopened.
	                            if (ref == null) {
	                                // find out which part (and so which view stack) is to show/update
	                                IWorkbenchPart active = wp.getActivePart();
	                                // Opening the view can bring its stack forward, so the
	                                // previously topmost view in that stack and the active part
	                                // are shown again afterwards, keeping the user's layout in
	                                // front.
	                                IViewPart prevTopmostView = showView(wp, POWER_GROUPS_VIEW_ID);
	                                if (prevTopmostView != null) {
	                                    // show the previously topmost view in view stack again
	                                    showViewPart(wp, prevTopmostView);
	                                }
	                                if (active instanceof IViewPart) {
	                                    showViewPart(wp, (IViewPart) active);
	                                }
	                            }
	                        } catch (PartInitException e) {
	                            LOGGER.log(Level.SEVERE, "Failed to show view " + POWER_GROUPS_VIEW_ID, e);
	                        }
	
	                    } else {
	                        IViewPart pgView = ref != null ? ref.getView(false) : null;
	                        if (pgView != null) {
	                            wp.hideView(pgView);
	                        }
	                    }
	        }, "Update Power Rails UI", display);
	    }
    }

    /**
     * Re-shows a view by its site ID; a view without a site is skipped.
     */
    private static void showViewPart(@NonNull IWorkbenchPage wp, @NonNull IViewPart view) throws PartInitException {
        IViewSite site = view.getViewSite();
        if (site != null) {
            wp.showView(site.getId());
        }
    }

    /**
     * Shows the view without activating it, then returns the second entry of its stack, which this
     * code treats as the previously topmost view. A stack of one entry, or a missing view, gives
     * null.
     */
    private static @Nullable IViewPart showView(@NonNull IWorkbenchPage wp, @NonNull String id) throws PartInitException {
        // show the view and return the view that was previously topmost in its stack
        wp.showView(id, null, IWorkbenchPage.VIEW_VISIBLE);

        IViewReference ref = wp.findViewReference(id);
        IViewPart view = (ref != null ? ref.getView(false) : null);
        IViewPart[] stack = (view != null ? wp.getViewStack(view) : null);
        return stack != null && stack.length > 1 ? stack[1] : null;
    }
    
    public @Nullable File getProcessorMex()
    {
        // Returns the preset file for the configured MCU only if the file exists on disk.
        File mexFile = ConfigurationUtils.getPresetMex(sharedConfiguration.getCommonConfig().getMcuIdentification());
        if (mexFile != null && mexFile.exists()) {
            return mexFile;
        }
        return null;
    }
    
    public void forceCodeRegeneration()
    {
        // Forces the code provider to regenerate even when it considers itself current.
        getSelectedProject().getCodeProvider().forceInvalidation();
    }

// I N N E R   C L A S S E S
    
    class ConfigListener extends SharedConfigurationAdapter
    {

        /**
         * Skipped while the project loads. Disabling the tool here only stops further handling;
         * unlike configurationReloaded, it does not clean the project.
         */
        public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfig) {
            ProjectPE project = configuration.getSelectedProject();
            if (project != null) {
                if (project.isProjectLoading()) {
                    return;
                }
                
                StoragePinsTool pins = sharedConfig.getTools().getPins();
                isPinsToolEnabled = pins == null || pins.isEnabled();
                if (!isPinsToolEnabled ) {
                    return;
                }

                // If required MCU is different from current loaded project, let's load a new one:
                ProcessorForPinsTool cpu = (ProcessorForPinsTool)project.getActiveCpu();
                if (cpu != null) {
                    int cpuCompID = cpu.getCompID();
                    IMcuIdentification mcu = sharedConfiguration.getCommonConfig().getMcuIdentification();
                    IMcuIdentification projectMcu = McuSelectionFactory.createMcuSelectionIdentification(
                                                                   cpu.getMasterToolsIdentification(),
                                                                   cpu.getCpuVariant(),
                                                                   cpu.getSwToolsDataID());
                    // An identical MCU identity returns early and skips the power-groups update as
                    // well.
                    if (mcu.equals(projectMcu)) {
                        return;
                    }
                    // The same MCU and SDK with a different package only change the CPU variant in
                    // place; any other difference reloads the whole project from the
                    // configuration.
                    if (mcu.getMcu().equals(projectMcu.getMcu()) &&
                        mcu.getSdkVersion().equals(projectMcu.getSdkVersion()) ) {
                        // just change of package, there is no need to load project from configuration
                        project.changeCpuVariant(cpuCompID, mcu.getMcu(), mcu.getPackage(), mcu.getSdkVersion(), new NullProgressMonitor());
                    }
                    else {
                        // different MCU, we need to reload project
                        loadProjectFromConfiguration(sharedConfig, ConfigChangeReason.UNKNOWN, new NullProgressMonitor());
                    }
                }
                // Reached when the MCU changed or no active CPU is present.
                updatePowerGroupsViewVisibility();
            }
        }

        @Override
		public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
			// A display exists only with a UI and on the UI thread. There, the monitor of an open
			// progress dialog, stored in the active shell's data, is reused so reload progress
			// shows in that dialog.
			Display display = SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent();
			IProgressMonitor monitor = new NullProgressMonitor();
			if (display != null) {
				Shell shell = display.getActiveShell();
				if (shell != null) {
					// reuse the monitor of an opened progress dialog
					Object shellData = shell.getData(MessageBoxDialog.SHEL_DIALOG_MAPPING_KEY_NAME);
					if (shellData instanceof ProgressMonitorDialog) {
						monitor = ((ProgressMonitorDialog) shellData).getProgressMonitor();
					}
				}
			}
			StoragePinsTool pins = sharedConfig.getTools().getPins();
			// The enabled flag is refreshed before branching. An enabled tool reloads the project,
			// and a disabled one has its project cleaned.
			isPinsToolEnabled = pins == null || pins.isEnabled();
			if (isPinsToolEnabled) {
				loadProjectFromConfiguration(sharedConfig, reason, monitor);
				// Undo and redo skip the power-groups update.
				if (reason != ConfigChangeReason.UNDO_REDO) {
					updatePowerGroupsViewVisibility();
				}
			} else {
				disablePinsTool();
			}
		}

        @Override
		public int getListenerOrder() {
			// Returns 200 as this listener's order value to the shared configuration.
			return 200;
		}


        @Override
        public void configurationChanged(ISharedConfiguration sharedConfig, IConfigChangeContext changeContext) {
            // Dispatches on the change source. Common-config changes from other tools invalidate
            // the project, with the argument true only when it is neither loading nor in a
            // transaction. Preference changes invalidate the code preview. Pins storage matters
            // only when its enabled flag differs from the cached one.
            Object source = changeContext.getSource();
            ProjectPE project = configuration.getSelectedProject();
            if (source instanceof ICommonConfig) {
                if (!PINS_ID.equals( changeContext.getToolId())){
                    if(project != null) {
                        project.invalidate( !project.isProjectLoading() && !project.isTransactionMode());
                    }
                }
            } else if (source instanceof StorageConfigurationPreferences) {
                if (project != null) {
                    project.getCodeProvider().invalidate(); // invalidate the code preview
                }
            } else if (source instanceof StoragePinsTool) {
                // detect a change about pins "enabled" status
                if (((StoragePinsTool)source).isEnabled() != isPinsToolEnabled) {
                    // Reuses the reload path with an UNKNOWN reason, which either loads the
                    // project or disables the tool, depending on the new flag.
                    configurationReloaded(sharedConfig, ConfigChangeReason.UNKNOWN);
                }
            }
        }
    }

}
