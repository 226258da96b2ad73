/*
 * Holds the single pins-tool project for the MUX views and keeps it in step with the shared
 * configuration in both directions. Project creation is guarded by startingSync and is retried
 * lazily through getConfigurationHelper until the PE application service is ready. A synchronous
 * project listener writes each validated project back into the shared configuration and schedules
 * a rebuild of the pins validation problems. ConfigListener goes the other way: it reloads,
 * invalidates or disables the project when the shared configuration changes. UI callers add,
 * remove and select functions, and the change reaches the views through UiEvents fired on the
 * configuration helper.
 */
package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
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
import com.ralvelor.swtools.core.db.ICpuHWProxy;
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
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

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
 * Instances are obtained only through getInstance, because the constructor is private and also
 * creates the project and registers the configuration listener.
 */
public class FoldableMUXViewCreator {
	
	/**
	 * Used as the tool id when marking the shared configuration dirty, as the source and category
	 * of every validation problem, and in configurationChanged to recognise common-config changes
	 * that came from the pins tool itself.
	 */
	public static final @NonNull String PINS_ID = "Pins";

	/** Logger handle. */
	final static Logger LOGGER	= LogManager.getLogger(FoldableMUXViewCreator.class);
	
	/**
	 * Helper that holds the selected project and the selected component, and fires UiEvents; its
	 * project may be null until createProject succeeds.
	 */
	@NonNull PeripheralsPinsConfiguration configuration;
	@NonNull ISharedConfiguration sharedConfiguration;
	/**
	 * Written by ConfigListener from the StoragePinsTool enabled flag, where a missing pins
	 * storage counts as enabled; it gates both saving in projectValidated and the collection of
	 * problems.
	 */
	protected boolean isPinsToolEnabled = true;
	@NonNull ISharedConfigurationListener sharedConfigListener = new ConfigListener();
	/**
	 * Assigned only when createProject obtains a project, so it stays null if the service never
	 * initialised; unregisterListeners detaches it from the selected project.
	 */
	@Nullable PEProjectEventsAdapter projectChangeListener;

	/**
	 * Serialises project creation between the constructor and getConfigurationHelper;
	 * createProject takes it again, which works because Java monitors are reentrant.
	 */
	@NonNull 
	private Object startingSync = new Object();

	
	/**
	 * Returns instance of this class (singleton).
	 * 
	 * @return Returns instance of this class (singleton).
	 */
	public static @NonNull FoldableMUXViewCreator getInstance() {
		FoldableMUXViewCreator singletonInstance = null;

		try {
			// If the proxy throws, only the stack trace is printed and the null result reaches the
			// assertion.
			singletonInstance = SWTFactoryProxy.INSTANCE.getSingletonInstance(FoldableMUXViewCreator.class);
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		
		assert singletonInstance != null;
		return singletonInstance;
	}
 
	private FoldableMUXViewCreator() {
		// Must be assigned before createProject runs, because createProject reads
		// sharedConfiguration when it creates the project and when it stores its first state.
		sharedConfiguration	= SWToolsPlatform.getSharedConfigurationSingleton();
		synchronized (startingSync) {
			configuration	= PeripheralsPinsConfiguration.getInstance();
			configuration.setProject(createProject());
		}
		// Registered after the project is set, so a configuration callback can already find the
		// project through configuration.getSelectedProject().
		registerListeners();
	}
	
	
	private void registerListeners() {
		sharedConfiguration.addListener(sharedConfigListener);
	}

	
	/**
	 * Unregisters listeners.
	 * Should be called when the Processor View with this component is destroyed.
	 * The projects should be closed before this method is called.
	 */
	public void unregisterListeners() {
		// The shared-configuration listener is always removed; the project listener is removed
		// only when both a selected project and a listener exist.
		sharedConfiguration.removeListener(sharedConfigListener);

		ProjectPE projLoc = configuration.getSelectedProject();

		if (projLoc != null) {
			IPEProjectEventsListener projListenerLoc = projectChangeListener;

			if (projListenerLoc != null) {
				projLoc.removeListener(projListenerLoc);
			}
		}
	}


	/**
	 * Blocks until the PE application service reports it is initialised; if it still is not, null
	 * is returned and getConfigurationHelper tries again on a later call.
	 */
	private @Nullable ProjectPE createProject() {
		synchronized(startingSync) {
			PEApi.getDefault();

			PEApplicationClient appClient = (PEApplicationClient)PEApi.getPEApplicationNonNull();
			final PE_API_PEApplication peAppService = (PE_API_PEApplication)appClient.getPEAppService();
			peAppService.waitUntilInited(Messages.get().FoldableMUXViewCreator_Wait_StartUp);

			if(!peAppService.isInited()) {
				return null;
			}

			// The active-project notification is sent even when creation returned null.
			final ProjectPE projectPins = ProjectManager.getDefault().createPinsToolProject(sharedConfiguration, true, new NullProgressMonitor());
			ProjectManager.getDefault().notifyAboutActiveProject(projectPins);

			if(projectPins != null) {
				if(!Logging.isHeadLessMode()) {
					// Display.getCurrent() is null off the UI thread, so a project created from a
					// background thread has no display; the assertion below then holds only in
					// headless mode.
					Display display = Display.getCurrent();
					projectPins.setDisplay(display);

					if(Rap.isActive()) {
						// RAP session data is set up on the project's display, either immediately
						// or in a job.
						UIJobHelper.runNowOrInJob(() -> {
							projectPins.initRapSessionDataInService();
						}, "Initialize Messages and Line ending on RAP", display); //$NON-NLS-1$
					}
				}
				
				assert SWToolsProperties.isHeadlessOn() || projectPins.getDisplay() != null;

				// Synchronous listener that stores the validated project into the shared configuration
				// and updates the validation problems.
				projectChangeListener	= new PEProjectSynchronousEventsAdapter() {
					public void projectValidated(IPEProject projectChanged) {
						// Saving is skipped while the project is loading, being created or inside
						// a transaction, so half-built states never reach the shared
						// configuration.
						if (isPinsToolEnabled && !projectChanged.isProjectLoading() && !projectChanged.isProjectCreating() && !projectChanged.isTransactionMode()) {
							StoragePinsTool content	= (StoragePinsTool)projectChanged.saveConfiguration(new NullProgressMonitor(), 0);
							sharedConfiguration.getTools().setPins(content);
							
							// The dirty mark moves from the project to the shared configuration
							// under PINS_ID and is then cleared on the project, so the next
							// validation does not mark it again.
							if (projectChanged.isDirty()) {
								sharedConfiguration.setDirty(PINS_ID, content, null);
								projectChanged.clearDirty();
							}
						}
						
						// Runs even when saving was skipped or the tool is disabled; when
						// disabled, the runnable collects nothing and publishes an empty list
						// under PINS_ID.
						updatePinsValidationParams(projectChanged);
					}
				};
				projectPins.addListener(projectChangeListener);

				// In RAP, store the initial project state into the shared configuration
				// without leaving the configuration dirty.
				if(Rap.isActive()) {
					StoragePinsTool content	= (StoragePinsTool)projectPins.saveConfiguration(new NullProgressMonitor(), 0);
					sharedConfiguration.getTools().setPins(content);
					sharedConfiguration.clearDirty();
				}
			}

			return projectPins;
		}
	}


	
	/**
	 * Can add function
	 */
	public boolean canAddFunction() {
		// return false if there are 50 or more functions
		if (getSelectedProject().getComponents().size() < 50) {
			// For example, 49 components gives true and 50 gives false.
			return true;
		} 

		return false;
	}
	
	/**
	 * Opens cannot add function dialog
	 */
	public void openCannotAddFunction() {
		// Without a display, for example a headless or off-UI-thread project, no dialog is shown.
		Display display = getSelectedProject().getDisplay();

		if(display != null) {
			MessageDialog.openError(ShellProvider.getAnyShellParent(display), Messages.get().FoldableMUXViewCreator_MaxNumFunctionsReached,
					MessageFormat.format(Messages.get().FoldableMUXViewCreator_MaxNumFunctionsReachedProposal, Integer.valueOf(50)));
		}
	}
	
	
	/**
	 * Adds a new function.
	 * 
	 * @param originator is source action requesting the addition. It is passed to the listeners when the function is added.
	 * 
	 * @return added function or null if the function was not added
	 */
	public @Nullable IComponent addNewFunction(@Nullable Object originator) {
		Comp newFunc = null;
		
		ProjectPE project = getSelectedProject();
		 
		// Opened before anything is changed and closed in the finally block, so the project always
		// leaves transaction mode; while it is open, projectValidated does not save into the
		// shared configuration.
		project.transactionBegin(Messages.get().FoldableMUXViewCreator_Transaction_AddFunction);
		try {
			// get next available name
			String newFuncName = project.getNextUniqueFunctionName();

			// create new function
			newFunc = project.addFunction();

			if(newFunc != null) {
				// set default name for new function
				InspItem funcNameItm = newFunc.findBySymbol("FunctionName"); //$NON-NLS-1$

				if(funcNameItm != null) {
					funcNameItm.setText(newFuncName);
				}

				// set default core for new function (the core selected in Core Selector)
				ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();

				if(selectedCore != null) {
					// This core id is what the validation runnable later compares with the
					// selected core; a mismatch there produces createPinsCoreProblem.
					newFunc.setOptionsEntryString("coreID", selectedCore.getID()); //$NON-NLS-1$
				}
			}
		} finally {
			project.transactionCompleted();
		}

		// Selection and the listener event happen only after the transaction has closed, and only
		// when a function was actually created.
		if (newFunc != null) {
			getConfigurationHelper().setSelectedComponent(newFunc);
			getConfigurationHelper().fireListeners((new UiEvent.Builder(1)).setOriginator(originator).build());
		}

		return newFunc;
	}
	

	/**
	 * Removes specific function.
	 * 
	 * @param functionName is function name to be removed.
	 * @param originator is source action requesting the removal function. It is passed to the listeners when the function is removed.
	 * 
	 * @return Returns true if function was removed or false if no function with specified name exists or the removal was not confirmed.
	 */
	public boolean removeFunction(@NonNull String functionName, @Nullable Object originator) {
		// find component corresponding with function
		Bean comp = getSelectedProject().getCompByFunctionName(functionName);
		
		// An unknown name returns false before any dialog, undo point or change.
		if(comp == null) {
			// function does not exist
			return false;
		}
		
		Display display = getSelectedProject().getDisplay();
		
		// With no display the confirmation is skipped and removal goes ahead; when the user
		// cancels, false is returned before any undo point is made.
		if(display != null && !MessageDialog.openConfirm(ShellProvider.getAnyShellParent(display), Messages.get().FoldableMUXViewCreator_ConfirmDeleteDialog, 
				MessageFormat.format(Messages.get().FoldableMUXViewCreator_ConfirmDeleteDialogMessage, comp.getFunctionName()))) {
			return false;
		}
		
		ISharedConfiguration sharedConfig = SWToolsPlatform.getSharedConfigurationSingleton();
		// The undo point is taken before removeBean, so undoing it brings the removed function
		// back.
		UndoRedoConfig.createUndoPoint(sharedConfig, Messages.get().FoldableMUXViewCreator_Undo_RemoveFcn + functionName);

		// remove component from the list
		ProjectPE project = getSelectedProject();
		project.removeBean(comp);
		
		// mark project as dirty
		project.setDirty();

		// update project to reflect the removal
		project.checkProject();
		// The steps run in this order: remove, mark dirty, check, invalidate the peripheral
		// allocation, then invalidate the project. Listeners are told last, after the project
		// already reflects the removal.
		project.invalidatePeripheralAllocation();
		project.invalidate(true);
		getConfigurationHelper().fireListeners((new UiEvent.Builder(1)).setOriginator(originator).build());

		return true;
	}
	


	/**
	 * Builds the full problem list for the given project and publishes it in one
	 * addAndRemoveProblems call under PINS_ID.
	 */
	protected @NonNull Runnable getRunnableForUpdatePinsValidationParams(@NonNull IPEProject project) {
		return () -> {
			List<@NonNull IBaseProblem> newProblems = new ArrayList<>();

			if(isPinsToolEnabled) {
				// check missing init group selection for pins peripherals		
				boolean isDefaultInitConfigured = false;			
				// Iterates over a copy of the beans, and CPU beans are skipped, so only function
				// components produce problems.
				for(Bean component : project.getBeansCopy()) {				
					if(component instanceof CPU) {
						continue;
					}

					String functionName = component.getFunctionName();
					
					// Find pin routing conflicts
					for(IPEInspectorGroupItem pinGrp : component.getPinSettings()) {
						List<IPEInspectorItem> pinItems = null;
						List<InspItem> errorItems = new ArrayList<>();
						pinItems = pinGrp.getChildren();
						// Collect enabled and visible items with error, warning or notify status
						for (IPEInspectorItem iItem : pinItems) {
							InspItem item = (InspItem) iItem;
							byte status = item.getExtendedStatus();
							// Only items whose extended status is 1, 2 or 3 count, and only if the
							// item is enabled, all its parents are visible and it is not a
							// message-status item; each pin group with at least one such item
							// yields one PinsProblem.
							if((status == 1 || status == 2 || status == 3) && 
									item.isItemEnabled() && item.isAllParentsVisible() && item.isMessageStatus() == false) {
								errorItems.add(item);
							}
						}
						if(!errorItems.isEmpty()) {
							PinsProblem problem = createPinsProblem(errorItems, functionName);
							newProblems.add(problem);
						}
					}
					
					String funcCoreId = component.getSelectedCoreID();
					@Nullable ISharedConfiguration sharedConfig = project.getSharedConfiguration();
					
					if(sharedConfig != null) {
						ProcessorCore prjSelectedCore = sharedConfig.getCommonConfig().getSelectedCore();
						
						// The core problem is added only when the project has a shared
						// configuration with a selected core whose id differs from the function's.
						if(prjSelectedCore != null && !funcCoreId.equals(prjSelectedCore.getID())) {
							PinsProblem problem = createPinsCoreProblem(funcCoreId, prjSelectedCore, functionName);
							newProblems.add(problem);
						}
					}

					// A single function called from init boot is enough; with no function
					// components at all the flag stays false and the generic problem is reported.
					isDefaultInitConfigured |= component.isCalledFromInitBoot();
				}
				if (!isDefaultInitConfigured) {
					newProblems.add(new GenericProblem(PINS_ID, 0, 
							UtilsText.safeString(Messages.get().FoldableMUXViewCreator_NoDefaultInitializationGroup), PINS_ID, PINS_ID, 
							UtilsText.safeString(Messages.get().FoldableMUXViewCreator_NoDefaultInitializationGroup)));
				}
			}

			// Publishing runs on the project's display; if a job was scheduled rather than run at
			// once, this thread waits for it, and an interruption restores the interrupt flag
			// instead of propagating.
			final Job job	= UIJobHelper.runNowOrInJob(() -> 
				ValidationEngineFactory.addAndRemoveProblems(PINS_ID, null, newProblems), 
				"Update Pins Validation", project.getDisplay()); //$NON-NLS-1$
			if (job != null) {
				try {
					job.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}	
		};
	}

	
	
	/**
	 * Headless mode validates the given project at once; otherwise the request goes to
	 * updateValidationParams, which always validates getSelectedProject() rather than the project
	 * passed in.
	 */
	protected void updatePinsValidationParams(@NonNull IPEProject project) {
		if (SWToolsProperties.isHeadlessOn()) {
			getRunnableForUpdatePinsValidationParams(project).run();
		} else {
			updateValidationParams.requestExecution();
		}
	}
	
	
	/**
	 * Deferred executor for problem updates; isUpdated and waitUntilUpdated read its pending state
	 * to decide whether validation is still outstanding.
	 */
	final DelayedExecution updateValidationParams	= new DelayedExecution("Update validation parameters", new DelayedActionExecutorAdapter() { //$NON-NLS-1$
		@Override
		public void runAction() {
			getRunnableForUpdatePinsValidationParams(getSelectedProject()).run();
		}
	}, 30);  
	
	/**
	 * Returns whether the project, the pins validation and the code provider are up to date.
	 * @return true, if everything is up to date
	 */
	public boolean isUpdated() {
		IPEProject project = getSelectedProject();
		IPinsCodeProvider codeProvider = getSelectedProject().getCodeProvider();
		
		// All three must hold: the project is updated, no validation update is pending, and the
		// code provider is updated.
		if(project.isUpdated() && !updateValidationParams.isExecRequested() && codeProvider.isUpdated()) {
			return true;
		}
		
		return false;
	}
	
	public boolean waitUntilUpdated() {
		IPEProject project = getSelectedProject();
		// The waits run in this order because project validation is what calls
		// updatePinsValidationParams, so the delayed update has been requested before it is
		// awaited; the first failure is logged and returns false.
		if(!project.waitUntilValidated()) {
			LOGGER.severe("waitUntilUpdated(): project.waitUntilValidated() failed"); //$NON-NLS-1$
			return false;
		}
		IPinsCodeProvider codeProvider = getSelectedProject().getCodeProvider();
		if(!codeProvider.waitUntilUpdated()) {
			LOGGER.severe("waitUntilUpdated(): codeProvider.waitUntilUpdated() failed"); //$NON-NLS-1$
			return false;
		}
		if (!updateValidationParams.waitUntilExecuted(5)) {
			LOGGER.severe("waitUntilUpdated(): updateValidationParams.waitUntilExecuted() failed"); //$NON-NLS-1$
			return false;
		}
		IPEProject project2 = getSelectedProject();
		assert !project2.isProjectLoading() && !project2.isProjectCreating() && !project2.isTransactionMode();
		assert codeProvider.isUpdated();
		assert !updateValidationParams.isExecRequested();
		return true;
	}

	
	
 	/**
 	 * Pass one sorts the unique messages by severity and records unselected and conflicting items;
 	 * the tooltip and the one-line message are then built from those collections.
 	 */
 	@NonNull PinsProblem createPinsProblem(@NonNull List<InspItem> errorItems, @NonNull String functionName) {
		StringBuilder tooltip = new StringBuilder();
		
		int errorLevel = 0;
		ArrayList<InspItem> notSelectedItems = new ArrayList<>();
		ArrayList<InspItem> conflictItems = new ArrayList<>();
		
		Collection<String> errorMessages = new ArrayList<>();
		Collection<String> warningMessages = new ArrayList<>();
		Collection<String> infoMessages = new ArrayList<>();
		Set<String> itemErrors = new HashSet<>();

		// pass one, collect data
		if(errorItems.isEmpty()) {
			// An empty list only trips the assertion; the method then goes on and builds a problem
			// with level 0.
			assert false: "No error items specified for the PinsProblem creation.";
		}
		for(InspItem item: errorItems) {
			byte status = item.getExtendedStatus();
			String itemText = Utils_XML_Cnv.textToAmpersand(item.getExtraText());

			// Duplicates are detected on the escaped text before the prefixes are removed; a
			// duplicate item is skipped entirely, so it is added neither to the not-selected list
			// nor to the conflict list.
			if(!itemErrors.add(itemText)) {
				// found duplicated message => skip
				continue;
			}

			// remove prefixes
			itemText = UtilsText.removeBeginning(itemText, "Warning: "); //$NON-NLS-1$
			itemText = UtilsText.removeBeginning(itemText, "Hint: "); //$NON-NLS-1$			
			itemText = UtilsText.removeBeginning(itemText, "Message constraint: "); //$NON-NLS-1$

			// add list items and line separators
			itemText = Arrays.asList(itemText.split("\n")).stream().map(e -> UtilsText.htmlLi(e)).collect(Collectors.joining()); //$NON-NLS-1$

			// The level ends as 2 if any unique item has status 1, otherwise 1 if any has status
			// 2, otherwise 0; for example statuses 3 and 2 give 1.
			if(status == 1) {
				errorMessages.add(itemText);
				errorLevel = 2;
			} else if(status == 2) {
				warningMessages.add(itemText);

				if(errorLevel < 1) {
					errorLevel 	= 1;
				}
			} else {
				infoMessages.add(itemText);
			}

			// An item with empty text has no value chosen, which drives the "not assigned" message
			// below.
			if(UtilsText.isEmpty(item.getText())) {
				// remember not selected item
				notSelectedItems.add(item);
			}

			// Conflicts are recognised by the localised conflict text appearing in the item's
			// message.
			if(itemText.contains(Messages.get().FoldableMUXViewCreator_Conflict)) {
				// remember conflicting item
				conflictItems.add(item);
			}
		}

		// Sections appear in the order errors, warnings, info, and each is present only when it
		// has messages.
		if(!errorMessages.isEmpty()) {
			tooltip.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().FoldableMUXViewCreator_ERRORS), "red")).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
			tooltip.append(UtilsText.htmlUl(String.join("", errorMessages))); //$NON-NLS-1$
		}

		if(!warningMessages.isEmpty()) {
			tooltip.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().FoldableMUXViewCreator_WARNINGS), "orange")).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
			tooltip.append(UtilsText.htmlUl(String.join("", warningMessages))); //$NON-NLS-1$
		}

		if(!infoMessages.isEmpty()) {
			tooltip.append(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(Messages.get().FoldableMUXViewCreator_INFO), "blue")).append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
			tooltip.append(UtilsText.htmlUl(String.join("", infoMessages))); //$NON-NLS-1$
		}

		// additional information
		boolean isValueNotSelected = !notSelectedItems.isEmpty() 
				&& (notSelectedItems.stream().anyMatch(i -> i.getExtendedStatus() == 1) || errorMessages.isEmpty());
		// The message chosen is "not assigned" when an unselected item exists and either one of
		// them has status 1 or there are no errors; otherwise "routing conflict" when conflicts
		// exist; otherwise "incorrect assignment", listing every error item including skipped
		// duplicates. For example, an unselected warning item together with an error elsewhere
		// does not produce "not assigned".
		String message;

		if(isValueNotSelected) {
			String itemNames = "'"+ String.join("', '", notSelectedItems.stream().map(i -> i.getItemName()).collect(Collectors.toList())) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
			// The singular or plural pattern is chosen by count; two names, for example, use the
			// plural format with "'A', 'B'".
			String itemsText = MessageFormat.format(notSelectedItems.size() > 1 ? Messages.get().FoldableMUXViewCreator_Items : Messages.get().FoldableMUXViewCreator_Item, itemNames);

			message = Messages.get().FoldableMUXViewCreator_NotAssigned + " " + itemsText + "."; //$NON-NLS-1$
		} else {
			if(!conflictItems.isEmpty()) {
				String itemNames = "'"+ String.join("', '", conflictItems.stream().map(item -> item.getItemName()).collect(Collectors.toList())) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
				String itemsText = MessageFormat.format(conflictItems.size() > 1 ? Messages.get().FoldableMUXViewCreator_Items : Messages.get().FoldableMUXViewCreator_Item, itemNames);

				message = Messages.get().FoldableMUXViewCreator_RoutingConflict + " " + itemsText + "."; //$NON-NLS-1$
			} else {		
				String itemNames = "'"+ String.join("', '", errorItems.stream().map(item -> item.getItemName()).collect(Collectors.toList())) + "'"; //$NON-NLS-1$ //$NON-NLS-2$
				String itemsText = MessageFormat.format(errorItems.size() > 1 ? Messages.get().FoldableMUXViewCreator_Items : Messages.get().FoldableMUXViewCreator_Item, itemNames);

				message = Messages.get().FoldableMUXViewCreator_IncorrectAssignment + " " + itemsText + "."; //$NON-NLS-1$
			}
		}
		
		// The resource comes from the first error item's table reference and stays an empty string
		// if the list is empty.
		String resource ="";
		if(!errorItems.isEmpty()) {
			InspItem firstErrorItem = errorItems.get(0);
			resource = firstErrorItem != null ? firstErrorItem.getTableReference(firstErrorItem) : resource;
		}
		
		// The problem id is PINS_ID, a colon and the function name; under RAP the tooltip HTML is
		// converted to the RAP format.
		PinsProblem problem = new PinsProblem(errorLevel, functionName, message, PINS_ID+":"+functionName, resource,  //$NON-NLS-1$
				Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(tooltip.toString()) : UtilsText.safeString(tooltip.toString()));
		problem.setItems(errorItems);
		
		return problem;	
	}
 		
 	
 	/**
 	 * Always level 1, with the core role group title as the resource and an empty tooltip; the
 	 * core name is looked up in this creator's shared configuration, not in the project's.
 	 */
 	@NonNull PinsProblem createPinsCoreProblem(@NonNull String coreId, @NonNull ProcessorCore prjCore, @NonNull String functionName) {
 		// find name of the function's core, use its ID when not found in configuration
 		ProcessorCore procCore = sharedConfiguration.getCommonConfig().findCore(coreId);
 		String coreName = (procCore != null) ? procCore.getName() : coreId; 

 		String message = MessageFormat.format(com.ralvelor.swtools.core.Messages.get().Bean_SourcesNotGeneratedDifferentSelectedCore, coreName, prjCore.getName());
 		PinsProblem problem = new PinsProblem(1, functionName, message, PINS_ID + ":" + functionName,  //$NON-NLS-1$
 				UtilsText.safeString(com.ralvelor.swtools.provider.Messages.get().StorageCore_coreRoleGroupTitle), ""); //$NON-NLS-1$
 		
 		return problem;
 	}
 	

	/**
	 * Registered with listener order 200, so it runs relative to other shared-configuration
	 * listeners according to that order.
	 */
	class ConfigListener extends SharedConfigurationAdapter {	
		
		@Override
		public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfig) {
			ProjectPE project = configuration.getSelectedProject();
			// in case that project is not running
			if(project != null) {
				// skip when project is loading from xml
				if(project.isProjectLoading()) {
					return;
				}

				StoragePinsTool pins = sharedConfig.getTools().getPins();
				// Stored before the early return, so a disabled tool also stops later saving and
				// problem collection.
				isPinsToolEnabled = pins == null || pins.isEnabled();
				// pins tool is disabled in the new configuration
				if(!isPinsToolEnabled) {
					// don't go any further
					return;
				}

				// CPU detection
				ProcessorForPinsTool cpu = (ProcessorForPinsTool)project.getActiveCpu();
				// The active CPU is cast to ProcessorForPinsTool to read its identification;
				// without a CPU the variant check is skipped and only the power view is refreshed.
				if(cpu != null) {
					// compare mcu identification in the configuration with current one
					int cpuCompID = cpu.getCompID();
					IMcuIdentification mcu = sharedConfiguration.getCommonConfig().getMcuIdentification();

					// check SDK selection
					IMcuIdentification newMcu = McuSelectionFactory.createMcuSelectionIdentification(
							cpu.getMasterToolsIdentification(), cpu.getCpuVariant(), cpu.getSwToolsDataID());

					// When the identification already matches, the method returns without
					// refreshing the power groups view.
					if(mcu.equals(newMcu)){
						return;
					}

					// The project moves to the MCU, package and SDK version that the configuration
					// names.
					project.changeCpuVariant(cpuCompID, mcu.getMcu(), mcu.getPackage(), mcu.getSdkVersion(), new NullProgressMonitor());
				}
				updatePowerGroupsViewVisibility();
			}
		}

		@Override
		public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
			// Uses the progress monitor of an active ProgressMonitorDialog shell when there is
			// one, and a NullProgressMonitor otherwise.
			Display display = Display.getCurrent();
			IProgressMonitor monitor = new NullProgressMonitor();
			if(display != null) {
				Shell shell = display.getActiveShell();
				if(shell != null) {
					Object shellData = shell.getData();
					if(shellData instanceof ProgressMonitorDialog) {
						monitor = ((ProgressMonitorDialog)shellData).getProgressMonitor();
					}
				}
			}

			StoragePinsTool pins = sharedConfig.getTools().getPins();
			isPinsToolEnabled = pins == null || pins.isEnabled();

			// When enabled, the project is loaded and the power view refreshed; when disabled, the
			// project is emptied via disablePinsTool.
			if(isPinsToolEnabled) {
				loadProjectFromConfiguration(sharedConfig, reason, monitor);
				updatePowerGroupsViewVisibility();
			} else {
				disablePinsTool();
			}
		}

		/** Listener order is greater than usual.
		 * @see com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener#getListenerOrder()
		 */
		@Override
		public int getListenerOrder() {
			return 200;
		}

		@Override
		public void configurationChanged(ISharedConfiguration sharedConfig, IConfigChangeContext changeContext) {
			Object source 	= changeContext.getSource();
			ProjectPE project = configuration.getSelectedProject();

			if(source instanceof ICommonConfig) {
				// invalidate project configuration when the change does not come from the Pins tool
				if(!PINS_ID.equals(changeContext.getToolId()) && project != null) {
					// Passes false for the flag while the project is loading or inside a
					// transaction; changes tagged with PINS_ID are ignored.
					project.invalidate(!project.isProjectLoading() && !project.isTransactionMode());
				}
			} else if(source instanceof StorageConfigurationPreferences) {
				if(project != null) {
					// code provider is invalidated
					project.getCodeProvider().invalidate();
				}
			} else if(source instanceof StoragePinsTool) {
				// check only 'enabled' state
				boolean isEnabled = ((StoragePinsTool)source).isEnabled();
				// Only a change of the enabled state triggers a reload; the UNKNOWN reason makes
				// loadProjectFromConfiguration use option 0.
				if(isEnabled != isPinsToolEnabled) {
					configurationReloaded(sharedConfig, ConfigChangeReason.UNKNOWN);
				}
			}
		}
	}

	
	
	public @Nullable IComponent getSelectedComponent() {
		ProjectPE project = getConfigurationHelper().getSelectedProject();
		return project != null ? project.getSelectedComponent() : null;
	}
	
 
	
	/**
	 * Returns configuration helper used for a selection in components tabs.
	 * 
	 * @return configuration helper
	 */
	public @NonNull PeripheralsPinsConfiguration getConfigurationHelper() {
		// Under the lock, a missing project is created again, so every caller that goes through
		// the helper retries initialisation.
		synchronized (startingSync) {
			if(configuration.getSelectedProject() == null) {
				configuration.setProject(createProject());
			}
		}
		return configuration;
	}


	/**
	 * Loads project using values from configuration.  
	 * 
	 * @param sharedConfig is shared configuration which has changed.
	 * @param reason is reason for this configuration change.
	 * @param monitor is progress monitor used for feedback.
	 * 
	 * @return Returns true on success. 
	 */
	public boolean loadProjectFromConfiguration(@NonNull ISharedConfiguration sharedConfig, @Nullable ConfigChangeReason reason, @NonNull IProgressMonitor monitor) {
		// reload project on new configuration
		ProjectPE project = getConfigurationHelper().getSelectedProject();
		if(project == null) {
			// project has not been created yet
			return false;
		}
		
		int optionsLoad = 0;

		// Only RELOAD and UNDO_REDO select option 256; any other reason, including null, loads
		// with 0.
		if(ConfigChangeReason.RELOAD.equals(reason) || ConfigChangeReason.UNDO_REDO.equals(reason)) {
			// force reload of the project
			optionsLoad = 256;
		}

		return project.loadProject(sharedConfig, optionsLoad, monitor);
	}

	
	/**
	 * Returns whether is Pins Tool enabled or disabled in the current configuration. 
	 * @return true, if Pins Tool is enabled
	 */
	public boolean isPinsToolEnabled() {
		return isPinsToolEnabled;
	}
	

	/**
	 * Empties the project and resets its CPU variant to id 0 with empty strings and no monitor.
	 */
	protected void disablePinsTool() {
		ProjectPE project = configuration.getSelectedProject();
		if(project != null) {
			// simulate project close
			project.clean();
			project.changeCpuVariant(0, "", "", "", null);  //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public boolean isPowerRailSupported() {
		ProjectPE project = configuration.getSelectedProject();
		if(project != null) {
			ICpuHWProxy proxy = project.getHWProxy();
			// Support depends only on whether the hardware proxy returns power rails for index 0.
			return proxy != null && proxy.getPowerRails(0) != null;
		}
		return false;
	}


	public void updatePowerGroupsViewVisibility() {
		ProjectPE project = configuration.getSelectedProject();
		Display display = project != null ? project.getDisplay() : null;
		
		// Skipped in headless mode, without a display, or when the display is disposed.
		if(!SWToolsProperties.isHeadlessOn() && display != null && !display.isDisposed()) {
			UIJobHelper.runUIJobSystem(() -> {
					IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage wp = ww != null ? ww.getActivePage() : null;
					if(wp == null) {
						return;
					}
					IPerspectiveDescriptor persp = wp.getPerspective();
					// The view is managed only while the com.ralvelor.swtools.mux.perspective
					// perspective is active.
					if(persp == null || !"com.ralvelor.swtools.mux.perspective".equals(persp.getId())) { //$NON-NLS-1$
						return;
					}
					
					if (isPowerRailSupported() && !KEPreferences.isPowerGroupsViewClosed()) {
						try {
							// The active part is remembered because showView with VIEW_VISIBLE
							// only makes the power view visible, and showView(id) then
							// re-activates the part that was active before.
							IWorkbenchPart active = wp.getActivePart();
							wp.showView("com.ralvelor.swtools.mux.PowerGroupsView", null, IWorkbenchPage.VIEW_VISIBLE); //$NON-NLS-1$
							
							if(active instanceof IViewPart) {
								IViewSite site = ((IViewPart)active).getViewSite();
								
								if(site != null) {
									wp.showView(site.getId());
								}
							}
						} catch (PartInitException e) {
							LOGGER.log(Level.SEVERE, "Failed to show view com.ralvelor.swtools.mux.PowerGroupsView", e); //$NON-NLS-1$
						}	
					} else {
						// getView(false) does not restore the view, so it is hidden only if it is
						// already instantiated.
						IViewReference ref = wp.findViewReference("com.ralvelor.swtools.mux.PowerGroupsView"); //$NON-NLS-1$
						IViewPart pgView = ref != null ? ref.getView(false) : null;
						if(pgView != null) {
							wp.hideView(pgView);
						}
					}
			}, "Update Power Rails UI", display); //$NON-NLS-1$
		}
	}
	
	/**
	 * Goes through getConfigurationHelper, so it may trigger project creation; a null project
	 * trips the assertion.
	 */
	public @NonNull ProjectPE getSelectedProject() {
		ProjectPE project = getConfigurationHelper().getSelectedProject();			
		assert project != null;
		return project;
	}
	
	
	public void switchToFunction(@NonNull String functionName, @Nullable Object originator) {
		ProjectPE prj = getConfigurationHelper().getSelectedProject();
		// Returns silently while the project is missing, loading, being created or closing.
		if (prj == null || prj.isProjectLoading() || prj.isProjectCreating() || prj.isProjectClosing()) {
			return;
		}

		Bean component = null;

		// search component by function name
		List<Bean> components = prj.getBeansCopy();

		for(Bean comp: components) {

			if(comp instanceof CPU) {
				continue;
			}

			// The first non-CPU bean with an equal function name is selected.
			if(comp.getFunctionName().equals(functionName)) {
				component = comp;
				break;
			}
		}

		if(component != null) {
			getConfigurationHelper().setSelectedComponent(component);
			getConfigurationHelper().fireListeners((new UiEvent.Builder(1)).setOriginator(originator).build());
		} else {
			LOGGER.log(Level.SEVERE, "Failed to switch to function '" + functionName + "'. Function not found."); //$NON-NLS-1$
		}
	}


	public void setRoutedPinsFilterExpression(@NonNull FilterRoutingEventInfo filterRoutingInfo) {
		// Fires a UiEvent built with code 4 that carries the filter info; no project state is
		// changed.
		getConfigurationHelper().fireListeners((new UiEvent.Builder(4)).setObject(filterRoutingInfo).build());
	}

}
