/*
 * Supplies the pins tool's functions to the shared function bar and functions dialog. Each
 * function is backed either by a project component (PinsFunction) or by a placeholder
 * (EmptyDefaultFunction), used when no component is available or a function is still being
 * created. The constructor registers project, preference and pins-configuration listeners that
 * redraw the bar while the project is not loading, closing, being created or in a transaction.
 * Dialog edits live in a SpecificContent that getToolSpecific attaches lazily to each
 * ToolFunctionModification, and the widgets from createSpecificProperties write into it and
 * validate prefix and deinit names. update then applies all modifications inside one project
 * transaction, adding, copying, removing and reordering components.
 */
package com.ralvelor.swtools.mux.view.ui.toolbar;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectEventsListener;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent.ProcessorCoreDescr;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPropertiesDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.dialog.IChangeListener;
import com.ralvelor.swtools.utils.dialog.IFunctionalGroupUpdateListener;
import com.ralvelor.swtools.utils.dialog.ISelectedFunctionProvider;
import com.ralvelor.swtools.utils.dialog.ISpecificContent;
import com.ralvelor.swtools.utils.dialog.ToolFunctionModification;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.AFunctionManager;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Function manager of the pins tool, provides the pins functions for the function bar and the functions dialog.
 */
public class PinsFunctionManager extends AFunctionManager
{
	/** Logger instance. */
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(PinsFunctionManager.class);

	/** Last working function, returned while the project is not updated. */
	@Nullable
	private IToolFunction lastWorkingFunction = null;

	/**
	 * Listeners are bound here, so only the project selected when this manager is built gets the
	 * project listener from this class.
	 */
	public PinsFunctionManager() {
		registerValueChangeListeners();
	}

	/**
	 * Builds a new PinsFunction for every component of the selected project on each call, in the
	 * project's component order, with a status computed at call time; nothing is cached between
	 * calls.
	 */
	@Override
	public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
		List<@NonNull Bean> components = FoldableMUXViewCreator.getInstance().getSelectedProject().getComponents();
		return components.stream()
				.map(x -> new PinsFunction(x, getComponentStatus(x)))
				.collect(CollectorsUtils.toList());
	}

	/**
	 * Three outcomes. While the project is updated, a placeholder holding the component's name,
	 * status and init-boot flag is recorded and a live PinsFunction is returned. While it is not
	 * yet updated, the recorded placeholder is returned, so the bar keeps showing the last known
	 * function. When the project is loading or closing, no component is selected, or nothing has
	 * been recorded yet, a placeholder named with the project's next unique function name is
	 * returned.
	 */
	@Override
	public @NonNull IToolFunction getWorkingFunction() {
		final ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		final IComponent selectedComp =	FoldableMUXViewCreator.getInstance().getSelectedComponent();
		if(!prj.isProjectLoading() && !prj.isProjectClosing() && selectedComp != null) {
			if (prj.isUpdated()) { // if everything is ok then create pin's function with using actual component
				byte componentStatus = getComponentStatus(selectedComp);
				// The recorded placeholder has no component attached, so its getName keeps
				// returning this snapshot name even if the component is renamed during the update.
				lastWorkingFunction = new EmptyDefaultFunction(selectedComp.getFunctionName(), componentStatus, selectedComp.isCalledFromInitBoot());
				return new PinsFunction(selectedComp, componentStatus);
			} else if (lastWorkingFunction != null) {
				return lastWorkingFunction;
			}
		}
		return new EmptyDefaultFunction(FoldableMUXViewCreator.getInstance().getSelectedProject().getNextUniqueFunctionName());
	}

	/**
	 * Removal goes by function name, so the view removes whichever component carries that name,
	 * and its result is passed straight back.
	 */
	@Override
	public boolean removeFunction(@NonNull IToolFunction function) {
		return FoldableMUXViewCreator.getInstance().removeFunction(function.getName(), this);
	}

	/**
	 * Switches the view by name, then clears all device highlighting left from the previous
	 * function before the bar is redrawn.
	 */
	@Override
	public void setWorkingFunction(@NonNull IToolFunction function)
	{
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		muxView.switchToFunction(function.getName(), this);
		muxView.getConfigurationHelper().clearDevicesHighlightingAll();
		updateFunctionBar();
	}

	/**
	 * Only a PinsFunction is handled; for a placeholder the call does nothing. The flag is stored
	 * as the text "true" or "false" in the component's callFromInitBoot option.
	 */
	@Override
	public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean called)
	{
		if (function instanceof PinsFunction) {
			IComponent comp = ((PinsFunction)function).getComponent();
			comp.setOptionsEntryString("callFromInitBoot", String.valueOf(called)); //$NON-NLS-1$
			IPEProject prj = comp.getProject();
			// The follow-up steps run only for a ProjectPE: mark dirty, check, drop the peripheral
			// allocation and invalidate, the same sequence update runs in its finally block.
			if (prj instanceof ProjectPE) {
				prj.setDirty();
				prj.checkProject();
				prj.invalidatePeripheralAllocation();
				((ProjectPE)prj).invalidate(true);
			}
		}
	}

	/**
	 * @param component for which the status has to be provided
	 */
	private static byte getComponentStatus(@NonNull IComponent component)
	{
		// Status stays 0 while the project is loading, being created, closing or in a transaction,
		// so no error or warning marker is computed during those phases.
		byte status = 0;

		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();

		if (!prj.isProjectLoading() && !prj.isProjectCreating() && !prj.isProjectClosing() && !prj.isTransactionMode()) {
			CPU cpu = prj.getActiveCpu();
			// The component's own status counts only when the active CPU is a ProcessorForPinsTool
			// with a non-empty master tools identification; any other CPU gives 0.
			String masterToolId = cpu instanceof ProcessorForPinsTool ? ((ProcessorForPinsTool)cpu).getMasterToolsIdentification() : null;
			status = !UtilsText.isEmpty(masterToolId) ? component.getStatus() : 0;
			// warn if the component is assigned to other core than the selected one
			ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
			// A core mismatch overrides any other status with 2, which
			// EmptyDefaultFunction.getWarning turns into the warnings message. Example: selected
			// core A and a component assigned to core B turn a component status of 1 into 2. With
			// no selected core there is no override.
			if (selectedCore != null && !component.getSelectedCoreID().equals(selectedCore.getID())) {
				status = 2;
			}
		}
		return status;
	}

	/**
	 * Creates new function if it can be added.
	 * @return component of the created function, <code>null</code> if the function cannot be added.
	 */
	@Nullable IComponent tryAddNewFunction() {
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		// When the view refuses a new function it shows its own message, and null tells the caller
		// nothing was added.
		if (muxView.canAddFunction()) {
			// The one-element array carries the new component out of the lambda, which cannot
			// assign a local variable; BusyIndicator.showWhile runs the lambda before returning,
			// so newComp[0] is filled by the next line.
			@NonNull final IComponent[] newComp = new IComponent[1];
			BusyIndicator.showWhile(null, () -> newComp[0] = muxView.addNewFunction(this));
			return newComp[0];
		} else {
			muxView.openCannotAddFunction();
			return null;
		}
	}


	/**
	 * Registers listeners which update function bar (which is actually here) if
	 * <ul> <li>Project is reloaded or validated</li>
	 * <li>Project package of CPU is changed </li>
	 * <li>Preferences are modified</li>
	 * <li>Pins configuration is modified</li></ul>
	 * Listener on project is the instance of a ProjectPE listener
	 * (@see ProjectPE#addListener(IPEProjectEventsListener)
	 */
	private void registerValueChangeListeners() {
		// Redraws are triggered from three sources: project reload, end of a CPU package change
		// and project validation pass their own project, while preference changes and
		// pins-configuration events redraw for the currently selected project.
		final ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IPEProjectEventsListener projectListener = new PEProjectSynchronousEventsAdapter() {
			@Override
			public void projectReloaded(IPEProject project) {
				updateFunctionBar(project);
			}

			@Override
			public void cpuPackageChangeEnd(IPEProject project) {
				updateFunctionBar(project);
			}

			@Override
			public void projectValidated(IPEProject project) {
				updateFunctionBar(project);
			}
		};
		prj.addListener(projectListener);
		// Registering preferences listener for handling preferences changes
		IKEPreferenceListener prefListener = new IKEPreferenceListener() {
			@Override
			public void preferencesChanged() {
				updateFunctionBar();
			}
		};
		KEPreferences.addListener(prefListener);
		IListener compListener = new IListener() {
			@Override
			public void handle(@NonNull UiEvent event) {
				// Events this manager raised itself are skipped, so its own configuration changes
				// do not trigger a further redraw from here.
				if (event.originator != PinsFunctionManager.this) {
					updateFunctionBar();
				}
			}
		};
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compListener);
	}

	/**
	 * Updates Function Bar in the UI thread, unless the project is loading, closing, being created or in transaction mode.
	 */
	public void updateFunctionBar(@NonNull IPEProject project) {
		// Without a display nothing is redrawn. Otherwise the base class redraw is handed to
		// UIJobHelper.runNowOrInJob with the project's display, but only outside loading, closing,
		// creation and transaction mode.
		Display display = project.getDisplay();
		if (display != null) {
			if (!project.isProjectLoading() && !project.isProjectClosing() && !project.isProjectCreating() && !project.isTransactionMode()) {
				// super is required: the no-argument updateFunctionBar of this class calls back
				// into this method, so calling it instead would recurse without end.
				UIJobHelper.runNowOrInJob(()-> super.updateFunctionBar(), "Pins - update tool bar", display);
			}
		}
	}

	@Override
	public void updateFunctionBar()
	{
		// Routes through the project variant so every redraw gets the same display and
		// project-state checks.
		updateFunctionBar(FoldableMUXViewCreator.getInstance().getSelectedProject());
	}

	/**
	 * Function which is not backed by a pins component, used before the project is updated, when the pins tool
	 * is disabled or for newly created functions.
	 */
	static class EmptyDefaultFunction implements IToolFunction
	{
		/**
		 * Project selected when the placeholder was built; used for the CPU and core list when the
		 * dialog builds its content.
		 */
		@NonNull
		ProjectPE prj;
		/**
		 * Name shown while no component is attached; setName ignores input, so it stays as given
		 * to the constructor.
		 */
		@NonNull
		private String functionName;
		/**
		 * 0 means no marker; getError reports configuration errors for 1 and getWarning reports
		 * warnings for 2.
		 */
		byte status = 0;
		/**
		 * Defaults to true, so a new placeholder counts as called from the default init unless the
		 * three-argument constructor says otherwise.
		 */
		boolean isCalledFromDefaultInit = true;

		/**
		 * Component whose configuration is copied into the function
		 */
		@Nullable private IComponent component;

		/**
		 * Takes the currently selected project; status stays 0 and the init flag true.
		 */
		public EmptyDefaultFunction(@NonNull String functionName)
		{
			prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
			this.functionName = functionName;
		}

		public EmptyDefaultFunction(@NonNull String functionName, byte status, boolean isCalledFromDefaultInit)
		{
			this(functionName);
			this.status = status;
			this.isCalledFromDefaultInit = isCalledFromDefaultInit;
		}


		/**
		 * While the pins tool is disabled, getName, getDescription and getError all return the
		 * disabled message instead. Once update or copyFunction attaches a component, that
		 * component's current function name replaces the stored one.
		 */
		@Override
		 public @NonNull String getName() {
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			}

			return component != null ? component.getFunctionName() : functionName;
		}

		public void setComponent(@Nullable IComponent component)
		{
			this.component = component;
		}

		public @Nullable IComponent getComponent()
		{
			return component;
		}

		/**
		 * The name, description and init-flag setters ignore their input; a placeholder's name
		 * changes only by attaching a component.
		 */
		@Override
		public void setName(@NonNull String name)
		{}

		/**
		 * Every placeholder has the same description: the lines of the PinConnect description
		 * include file, each followed by CR LF. If the file cannot be loaded the result is an
		 * empty string when assertions are disabled.
		 */
		@Override
		public @NonNull String getDescription() {
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			}

			CPU activeCpu = prj.getActiveCpu();
			assert activeCpu != null;

			TStringList contentComments = Idea2Text.loadSysFileToStringList("components\\PinConnect\\description.inc"); //$NON-NLS-1$
			if (contentComments != null) {
				StringBuilder commentsBuilder = new StringBuilder();
				String @NonNull [] comment = contentComments.toArray();

				// Example: lines "a" and "b" give "a\r\nb\r\n", ending with a line break.
				for (int i = 0; i < comment.length; i++) {
					commentsBuilder.append(comment[i] + "\r\n"); //$NON-NLS-1$
				}

				return UtilsText.safeString(commentsBuilder.toString());
			} else {
				assert(false) : "description.ini for PinConnect component not found"; //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			}
		}

		@Override
		public void setDescription(@NonNull String description)
		{}

		/**
		 * The disabled-tool check comes before the status check, so a disabled tool is always
		 * reported through the error text.
		 */
		@Override
		public @Nullable String getError() {
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			}

			if (status == 1) {
				return com.ralvelor.swtools.core.Messages.get().Bean_ErrorsInConfiguration;
			}
			return null;
		}

		@Override
		public @Nullable String getWarning() {
			// Unlike getError, there is no disabled-tool check here, so status 2 still yields the
			// warning while the tool is disabled.
			if (status == 2) {
				return com.ralvelor.swtools.core.Messages.get().Bean_WarningsInConfiguration;
			}
			return null;
		}

		/**
		 * Placeholders can always be removed and always be flagged as called from the default
		 * init.
		 */
		@Override
		public boolean isRemovable() {
			return true;
		}

		/**
		 * Reports false while the pins tool is disabled, whatever the stored flag says.
		 */
		@Override
		public boolean isCalledFromDefaultInit() {
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return false;
			}

			return isCalledFromDefaultInit;
		}

		@Override
		public boolean canBeCalledFromDefaultInit() {
			return true;
		}

		@Override
		public void setCalledFromDefaultInit(boolean calledFromDefault)
		{}

		@Override
		public String getSettingsSummary()
		{
			return null;
		}
	}

	/**
	 * Several pins functions may be flagged as called from the default init at the same time.
	 */
	@Override
	public boolean allowMultipleCallFromInit() {
		return true;
	}

	/**
	 * Runs under a busy cursor and inside one project transaction, so the bar redraw, which skips
	 * transaction mode, waits until the end. allComps collects components in dialog order,
	 * prjComps holds the existing components that were kept, and newComps those created for
	 * placeholders. Project components in neither list are removed, and the listed ones are then
	 * moved after the CPUs in dialog order.
	 */
	@Override
	public void update(@NonNull List<@NonNull ToolFunctionModification> toolFunctions) {
		final List<@NonNull IComponent> allComps = new ArrayList<>();
		final List<@NonNull IComponent> prjComps = new ArrayList<>();
		final List<@NonNull IComponent> newComps = new ArrayList<>();
		BusyIndicator.showWhile(null, () -> {
			FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
			ProjectPE prj = muxView.getSelectedProject();

			// The finally block always completes the transaction and refreshes the project, even
			// when a step throws, so the project never stays in transaction mode.
			prj.transactionBegin(Messages.get().PinsFunctionManager_UpdateFunctions);
			try {
				for (ToolFunctionModification f : toolFunctions) {
					IToolFunction origFunc = f.getOriginalFunction();
					// An existing function keeps its component, and only its properties are
					// rewritten from the dialog.
					if (origFunc instanceof PinsFunction) {
						updateFunctionProperties(f, (PinsFunction)origFunc);
						IComponent comp = ((PinsFunction)origFunc).getComponent();
						allComps.add(comp);
						prjComps.add(comp);
					} else if (origFunc instanceof EmptyDefaultFunction) {
						// A placeholder becomes a new project component; if addFunction returns
						// null the modification is dropped and nothing is added to the lists.
						Bean component = prj.addFunction();
						if (component != null) {
							// Status 0 is enough here because this wrapper only carries properties
							// into the new component and is not shown.
							final PinsFunction func = new PinsFunction(component, (byte) 0);
							updateFunctionProperties(f, func);
							IComponent compToCopy = ((EmptyDefaultFunction)origFunc).getComponent();

							// A placeholder with an attached component is a copy. The source's
							// configuration is saved into a StoragePinsFunction under the source's
							// function name, then loaded into the new component from the shared
							// pins storage. Load errors are only logged, and without a shared
							// configuration nothing is loaded.
							if (compToCopy != null) {
								StoragePinsFunction storageToCopy = new StoragePinsFunction(compToCopy.getFunctionName());
						    	compToCopy.updateConfiguration(storageToCopy);

						    	ISharedConfiguration sharedConfig = prj.getSharedConfiguration();
						    	StoragePinsTool pinsStorage = sharedConfig != null ? sharedConfig.getTools().getPins() : null;

								if (pinsStorage != null) {
									StringBuffer errorMessage = new StringBuffer();
									component.loadConfiguration(pinsStorage, storageToCopy, errorMessage);

									if (errorMessage.length() > 0) {
								    	LOGGER.severe("Copy function (loading configuration): " + errorMessage.toString()); //$NON-NLS-1$
								    }
								}
								((EmptyDefaultFunction)origFunc).setComponent(component);
							}
							// Properties are applied again after loading, so the dialog's name and
							// options replace any the copied configuration brought with it.
							updateFunctionProperties(f, func);
							allComps.add(component);
							newComps.add(component);
						}
					}
				}
				// Each project component that was neither kept nor created was deleted in the
				// dialog. An expansion board bound to it by function name is unbound first, then
				// the component is removed.
				for (@NonNull Bean comp : prj.getComponents()) {
					if (!newComps.contains(comp) && !prjComps.contains(comp)) {
						ConnectedExpansionBoard connectedBoard = CollectionsUtils.findFirst(prj.getConnectedExpansionBoards(),
								b -> b.getFunctionName().equals(comp.getFunctionName()));
						if (connectedBoard != null) {
							connectedBoard.setFunctionName(null);
						}
						prj.removeBean(comp);
					}
				}
				// Reordering starts at the number of CPUs, so the components come after them.
				// Example: with one CPU and dialog order B, A, component B goes to index 1 and A
				// to index 2. idx grows for every listed component, even one that is not a Comp,
				// so the positions keep the dialog order.
				int idx = prj.getCpus().size();
				for (IComponent comp : allComps) {
					if (comp instanceof Comp) {
						prj.changeComponentIndex((Comp)comp, idx);
					}
					idx++;
				}
			} finally {
				prj.transactionCompleted();
				prj.setDirty();
				prj.checkProject();
				prj.invalidatePeripheralAllocation();
				prj.invalidate(true);
			}
		});
	}

	/**
	 * Stores given properties of ToolFunctionModification to internal pins function (not the model).
	 * @param funcMod
	 * @param origFunc
	 */
	private static void updateFunctionProperties(@NonNull ToolFunctionModification funcMod, @NonNull PinsFunction origFunc) {
    	// Writes the dialog state into the component through the PinsFunction setters, using the
    	// modification's SpecificContent or one rebuilt from the component when the dialog created
    	// none.
    	SpecificContent specific = getToolSpecific(funcMod);

		// On rename, an expansion board bound to the old name moves to the new name first, because
		// the lookup compares against the name the function still has.
		if (!origFunc.getName().equals(funcMod.getName())) {
			ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
			ConnectedExpansionBoard connectedBoard = CollectionsUtils.findFirst(prj.getConnectedExpansionBoards(),
					b -> b.getFunctionName().equals(origFunc.getName()));
			if (connectedBoard != null) {
				connectedBoard.setFunctionName(funcMod.getName());
			}
			origFunc.setName(funcMod.getName());
		}
		if (!origFunc.getDescription().equals(funcMod.getDescription())) {
			origFunc.setDescription(funcMod.getDescription());
		}

		origFunc.setCalledFromDefaultInit(funcMod.isCalledFromDefaultInit());

		// A prefix is stored only while its checkbox is set; null is stored otherwise.
		origFunc.setPrefix(specific.isPrefixSpecified ? specific.prefix : null);

		origFunc.setCore(specific.selectedCoreId);

		origFunc.setClockGate(specific.isClockGate);

		origFunc.setFullInit(specific.isFullInit);
		origFunc.setDeInit(specific.isCreateDeInit);
		// A custom deinit name is kept only when both deinit creation and the custom-name option
		// are on; in every other case it is cleared with null.
		if (specific.isCreateDeInit && specific.isDeinitNameSpecified) {
			origFunc.setCustomDeInitName(specific.deinitName);
		} else {
			origFunc.setCustomDeInitName(null);
		}
	}

	/**
	 * Provider of UI components for specific options of pins function
	 * @param parent
	 * @param selectedFunction
	 * @param functions
	 * @param changeListener
	 * @return
	 */
	@Override
	public IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent, @NonNull ISelectedFunctionProvider  selectedFunction, @NonNull List<@NonNull ToolFunctionModification> functions,
			@NonNull IChangeListener changeListener)
	{
		// The core combo and the clock gate checkbox exist only in some configurations. These
		// holders stay null otherwise, and effectively final copies of them are captured by the
		// returned listener.
		CCombo coreComboGlob = null;
		Button clockGateCheckBoxGlob = null;

		// Which optional rows appear depends on the function selected at build time, but every
		// listener looks up the currently selected modification on each event, so the same
		// controls edit whichever function is selected. Returns null after a log warning when
		// nothing is selected.
		ToolFunctionModification function = selectedFunction.getSelectedFunction();
		if(function != null) {
			SpecificContent specificContent = getToolSpecific(function);
			Label label;

			// table separator
			new Label(parent, SWT.NONE).setVisible(false);

			// The invisible label just before fills one cell of the parent, so the checkbox starts
			// its own row of cells.
			Button prefixSpecifiedCheckBox = new Button(parent, SWT.CHECK);
			setPrefixSpecifiedButtonText(prefixSpecifiedCheckBox);

			label = new Label(parent, SWT.NONE);
			setPrefixSpecifiedLabelText(label);

			Composite prefixTextWrapper = new Composite(parent, SWT.NONE);
			setPrefixTextWrapperLayout(prefixTextWrapper);
			prefixTextWrapper.setBackgroundMode(SWT.INHERIT_FORCE);

			final Text prefixText = new Text(prefixTextWrapper, SWT.BORDER);
			setPrefixTextLayout(prefixText);
			ControlDecorationUtils.createErrorDecoration(prefixText, SWT.LEFT | SWT.TOP);
			// Text edits reach the model only while the prefix checkbox is selected; see
			// addPrefixTextModifyListener.
			addPrefixTextModifyListener(prefixText, selectedFunction, changeListener, prefixSpecifiedCheckBox);

			prefixSpecifiedCheckBox.addSelectionListener(new SelectionAdapter() {
		    	@Override
				public void widgetSelected(SelectionEvent e) {
		    		ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
		    		if(functionLoc != null) {
		    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
		    			// One assignment stores the checkbox state both in the model and in the
		    			// local.
		    			boolean isPrefixEnabled = specificContentLoc.isPrefixSpecified = ((Button)e.widget).getSelection();
		    			prefixText.setEnabled(isPrefixEnabled);
		    			// reset prefix if not selected, hide error if not selected.
		    			if (!isPrefixEnabled) {
		    				// Unchecking hides the decoration and shows the default prefix, e.g.
		    				// "PinsFunc_1" gives "PINSFUNC_1_". setText fires the modify listener,
		    				// which writes nothing because the checkbox is already cleared; the
		    				// model prefix is then set to null.
		    				ControlDecorationUtils.hide(prefixText);
		    				prefixText.setBackground(null);
		    				prefixText.setText(getDefaultPrefix(functionLoc));
		    				specificContentLoc.prefix = null;
		    			} else {
		    				// Checking takes over the text already shown as the prefix and
		    				// validates it.
		    				specificContentLoc.prefix = prefixText.getText();
		    				checkPrefix(prefixText);
		    			}

		    			changeListener.propertiesChange();
		    		}
		    	}
			});

			// Core labels in the map's insertion order. The combo appears only with more than one
			// label, and getCoreLabelsToIds puts more than one only for a CPU with several cores.
			ArrayList<String> items = new ArrayList<>(specificContent.coreLabelsToIds.keySet());
			if (items.size() > 1) {
				label = new Label(parent, SWT.NONE);
				setCoreLabelLayout(label);

				Composite coreComboComposite = new Composite(parent, SWT.BORDER);
				coreComboComposite.setLayout(new FillLayout());
				coreComboComposite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, false, false));
				CCombo coreCombo = new CCombo(coreComboComposite, SWT.READ_ONLY);
				setCoreComboLayout(coreCombo);

				coreCombo.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
						if(functionLoc != null) {
							SpecificContent specificContentLoc = getToolSpecific(functionLoc);
							// Uses the label-to-id map captured at build time to turn the chosen
							// label into the id stored on the function now selected.
							specificContentLoc.selectedCoreId = specificContent.coreLabelsToIds.get(((CCombo)e.widget).getText());
							changeListener.propertiesChange();
						}
					}
				});
				coreComboGlob = coreCombo;

				// On macOS the combo's wrapper is laid out once more, asynchronously, after the
				// current event has been handled.
				if(OSDetect.isMac()) {
					coreComboComposite.getDisplay().asyncExec(coreComboComposite::layout);
				}
			}

			// The clock gate row exists only when the build-time function's content reports clock
			// gating as supported by the active CPU.
			if (specificContent.isClockGateSupported) {
				// table separator
				new Label(parent, SWT.NONE).setVisible(false);
				final Button clockGateCheckBox = new Button(parent, SWT.CHECK);
				setClockGateButtonLayout(clockGateCheckBox);

				clockGateCheckBox.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
			    		if(functionLoc != null) {
			    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
			    			specificContentLoc.isClockGate = ((Button)e.widget).getSelection();
			    			changeListener.propertiesChange();
			    		}
					}
				});
				clockGateCheckBoxGlob = clockGateCheckBox;
			}

			// table separator
			new Label(parent, SWT.NONE).setVisible(false);
			// Full init has no dependent controls; its listener only stores the checkbox state.
			final Button fullInitCheckBox = new Button(parent, SWT.CHECK);
			setFullInitButtonLayout(fullInitCheckBox);

			fullInitCheckBox.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
		    		if(functionLoc != null) {
		    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
		    			specificContentLoc.isFullInit = ((Button)e.widget).getSelection();
		    			changeListener.propertiesChange();
		    		}
				}
			});

			// table separator
			new Label(parent, SWT.NONE).setVisible(false);
			Button deInitCheckBox = new Button(parent, SWT.CHECK);
			setDeInitButtonLayout(deInitCheckBox);

			ControlDecorationUtils.createErrorDecoration(deInitCheckBox, SWT.LEFT | SWT.TOP);
			ControlDecorationUtils.setImage(deInitCheckBox, ToolsImages.getStatusDecoratorImg(2));

			// table separator
			new Label(parent, SWT.NONE).setVisible(false);
			Button deinitNameCheckBox = new Button(parent, SWT.CHECK);
			setDeinitNameButtonText(deinitNameCheckBox);

			Label deinitNameLabel = new Label(parent, SWT.NONE);
			setDeinitNameLabelText(deinitNameLabel);

			Composite deinitNameTextWrapper = new Composite(parent, SWT.NONE);
			setDeinitNameTextWrapperLayout(deinitNameTextWrapper);
			deinitNameTextWrapper.setBackgroundMode(SWT.INHERIT_FORCE);

			final Text deinitNameText = new Text(deinitNameTextWrapper, SWT.BORDER);
			setDeinitNameTextLayout(deinitNameText);
			ControlDecorationUtils.createErrorDecoration(deinitNameText, SWT.LEFT | SWT.TOP);
			// The modify listener writes the text into the model only while the custom-name
			// checkbox is selected.
			addDeinitNameTextModifyListener(deinitNameText, selectedFunction, functions, changeListener, deinitNameCheckBox);

			deInitCheckBox.addSelectionListener(new SelectionAdapter() {
		    	@Override
				public void widgetSelected(SelectionEvent e) {
		    		ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
		    		if(functionLoc != null) {
		    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
		    			// Toggling deinit creation enables the custom-name checkbox, and the text
		    			// field only when a custom name is also chosen.
		    			boolean isDeinitEnabled = specificContentLoc.isCreateDeInit = ((Button)e.widget).getSelection();
		    			boolean isCutomNameSpecified = specificContentLoc.isDeinitNameSpecified;
		    			deinitNameCheckBox.setEnabled(isDeinitEnabled);
		    			deinitNameText.setEnabled(isDeinitEnabled && isCutomNameSpecified);

		    			// Enabling sets the model name to the default, e.g. "PinsFunc_1_deinit".
		    			// Disabling also unchecks the custom-name option, clears its flag and
		    			// shows the default in the field.
		    			if (isDeinitEnabled) {
			    			specificContentLoc.deinitName = getDefaultDeinitFuncName(functionLoc);
		    			} else {
		    				deinitNameCheckBox.setSelection(false);
		    				// This setText fires the modify listener, which writes nothing because
		    				// the custom-name checkbox was cleared just before.
		    				deinitNameText.setText(getDefaultDeinitFuncName(functionLoc));
		    				specificContentLoc.isDeinitNameSpecified = false;
			    			specificContentLoc.deinitName = getDefaultDeinitFuncName(functionLoc);
		    			}
		    			// Validation runs against all modifications, because a deinit name must
		    			// not clash with any function name or deinit name in the dialog.
		    			checkDeinitName(deinitNameText, functions);
		    			changeListener.propertiesChange();
		    		}
		    	}
			});

			deinitNameCheckBox.addSelectionListener(new SelectionAdapter() {
		    	@Override
				public void widgetSelected(SelectionEvent e) {
		    		ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
		    		if(functionLoc != null) {
		    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
		    			boolean isDeinitNameEnabled = specificContentLoc.isDeinitNameSpecified = ((Button)e.widget).getSelection();
		    			deinitNameText.setEnabled(isDeinitNameEnabled);
		    			// reset deinit if not selected, hide error if not selected.
		    			if (!isDeinitNameEnabled) {
		    				// Unchecking hides the decoration and restores the default name in
		    				// both the field and the model; since the checkbox is already cleared,
		    				// the setText does not reach the model through the modify listener.
		    				ControlDecorationUtils.hide(deinitNameText);
		    				deinitNameText.setBackground(null);
		    				deinitNameText.setText(getDefaultDeinitFuncName(functionLoc));
			    			specificContentLoc.deinitName = getDefaultDeinitFuncName(functionLoc);
		    			} else {
			    			specificContentLoc.deinitName = deinitNameText.getText();
		    			}

		    			checkDeinitName(deinitNameText, functions);
		    			changeListener.propertiesChange();
		    		}
		    	}
			});

			// Effectively final copies, so the anonymous listener below can capture the optional
			// controls.
			CCombo coreComboLoc = coreComboGlob;
			Button clockGateCheckBoxLoc = clockGateCheckBoxGlob;

			// When the dialog switches functions, the returned listener refreshes every control
			// from that modification's SpecificContent and then reports a change.
			return new IFunctionalGroupUpdateListener() {
				@Override
				public void updateFunctionalGroup(@NonNull ToolFunctionModification updatedFunction) {
					SpecificContent specificContentLoc = getToolSpecific(updatedFunction);

					prefixSpecifiedCheckBox.setSelection(specificContentLoc.isPrefixSpecified);
					String funcPrefixLoc = specificContentLoc.prefix;
					// Without a prefix the field shows the stored prefix or the default and is
					// validated; with one it shows the stored prefix and stays enabled. Example:
					// function "Foo" with no prefix shows "FOO_".
					if (!prefixSpecifiedCheckBox.getSelection()) {
						prefixText.setEnabled(specificContentLoc.isPrefixSpecified);
						prefixText.setText(funcPrefixLoc != null ? funcPrefixLoc : getDefaultPrefix(updatedFunction));
						checkPrefix(prefixText);
					} else {
						prefixText.setText(funcPrefixLoc != null ? funcPrefixLoc : getDefaultPrefix(updatedFunction));
						prefixText.setEnabled(prefixSpecifiedCheckBox.getSelection());
					}

					deinitNameCheckBox.setEnabled(specificContentLoc.isCreateDeInit);
					deinitNameCheckBox.setSelection(specificContentLoc.isDeinitNameSpecified);
					String deinitNameLoc = specificContentLoc.deinitName;
					// The stored deinit name is shown only when a custom name is chosen; otherwise
					// the default, e.g. "Foo_deinit".
					deinitNameText.setText(specificContentLoc.isDeinitNameSpecified && deinitNameLoc != null ? deinitNameLoc : getDefaultDeinitFuncName(updatedFunction));
					deinitNameText.setEnabled(specificContentLoc.isDeinitNameSpecified);
					checkDeinitName(deinitNameText, functions);

					CCombo coreCombo = coreComboLoc;
					if(coreCombo != null) {
						selectCoreComboElement(items, coreCombo, specificContentLoc);
					}
					if (clockGateCheckBoxLoc != null) {
						clockGateCheckBoxLoc.setSelection(specificContentLoc.isClockGate);
					}
					fullInitCheckBox.setSelection(specificContentLoc.isFullInit);
					deInitCheckBox.setSelection(specificContentLoc.isCreateDeInit);
					changeListener.propertiesChange();
				}
			};
		} else {
			LOGGER.warning("No functional group selected."); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * Updates error decorator description and visibility based on boolean flag.
	 * @param control
	 * @param valid
	 * @param failMessage
	 */
	static void updateDecorator(@NonNull Control control, boolean valid, String failMessage) {
		// A valid state clears the description and hides the decoration; an invalid one shows
		// failMessage.
		if(valid) {
			ControlDecorationUtils.setDescription(control, ""); //$NON-NLS-1$
			ControlDecorationUtils.hide(control);
		} else {
			ControlDecorationUtils.setDescription(control, failMessage);
			ControlDecorationUtils.show(control);
		}
	}
	/**
	 * @param name new generated deinit name
	 * @param functions given set of last function modifications from function table
	 * @return <code>true</code> if deinit name is unique within function set and prefix name set, <code>false</code> otherwise.
	 */
	private static boolean isNameUnique(String name, List<@NonNull ToolFunctionModification> functions) {
		// A null name counts as unique. Each function adds one when its deinit is on and the name
		// equals its stored or default deinit name, and one more when the name equals its function
		// name. The name is unique while the total stays below 2, since the edited function
		// normally matches once itself. Example: "Foo_deinit" with deinit on for Foo counts 1; if
		// another function is also named "Foo_deinit", the count reaches 2.
		if (name == null)
			return true;
		int count = 0;
		for (ToolFunctionModification function : functions) {
			SpecificContent toolSpec = getToolSpecific(function);
			if (toolSpec.isCreateDeInit && (name.equals(toolSpec.deinitName) || name.equals(getDefaultDeinitFuncName(function)))) {
				count++;
			}
			if (name.equals(function.getName())) {
				count++;
			}
		}
		if (count < 2)
			return true;
		return false;
	}

	/**
	 * A programmatic setText also fires this listener, which is why it checks the prefix checkbox
	 * and writes nothing while that checkbox is cleared.
	 */
	void addPrefixTextModifyListener(@NonNull Text prefixText, @NonNull ISelectedFunctionProvider  selectedFunction, @NonNull IChangeListener changeListener, @NonNull Button prefixSpecifiedCheckBox) {
		prefixText.addModifyListener(e -> {
    		ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
    		if(functionLoc != null) {
    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
    			if (prefixSpecifiedCheckBox.getSelection()) {
					String newPrefix = ((Text)e.widget).getText();
	    			specificContentLoc.prefix = newPrefix;
					checkPrefix(prefixText);
	    			changeListener.propertiesChange();
    			}
    		}
    	});
	}

	/**
	 * Same pattern as the prefix listener, gated on the checkbox passed in, so resets made by
	 * setText while it is cleared leave the model untouched.
	 */
	private void addDeinitNameTextModifyListener(Text deinitNameText, @NonNull ISelectedFunctionProvider selectedFunction,
			@NonNull List<@NonNull ToolFunctionModification> functions, @NonNull IChangeListener changeListener,
			@NonNull Button deinitPrefixCheckBox) {
		deinitNameText.addModifyListener(e -> {
    		ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
    		if(functionLoc != null) {
    			SpecificContent specificContentLoc = getToolSpecific(functionLoc);
    			if (deinitPrefixCheckBox.getSelection()) {
					String newName = deinitNameText.getText();
	    			specificContentLoc.deinitName = newName;
					checkDeinitName(deinitNameText, functions);
	    			changeListener.propertiesChange();
    			}
    		}
    	});
	}

	/**
	 * Sets the items again on every call, then selects by looking the stored core id up to its
	 * label. Example: map core0→c0, core1→c1 with id c1 selects index 1; an id with no label, or
	 * null, selects index 0.
	 */
	static void selectCoreComboElement(@NonNull ArrayList<String> items, @NonNull CCombo coreCombo, @NonNull SpecificContent specificContent) {
		String[] itemsArray = items.toArray(new String[items.size()]);
		coreCombo.setItems(itemsArray);
		String selectedCoreId = CollectionsUtils.nullableOptionalGet(
				specificContent.coreLabelsToIds.entrySet()
				.stream()
				.filter(e -> e.getValue().equals(specificContent.selectedCoreId))
				.map(Map.Entry::getKey)
				.findFirst()
				);
		int index = items.indexOf(selectedCoreId);
		if(index < 0) {
			index = 0;
		}
		coreCombo.select(index);
	}

	/**
	 * The wrapper gets a zero-margin grid so the text inside fills it; the tooltip message is
	 * formatted with "#define".
	 */
	static void setPrefixTextWrapperLayout(@NonNull Composite prefixTextWrapper) {
		prefixTextWrapper.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		prefixTextWrapper.setLayout(gridLayout);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixTextWrapper, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$
	}

	/**
	 * Same layout as the prefix wrapper, with the deinit name tooltip.
	 */
	static void setDeinitNameTextWrapperLayout(Composite prefixTextWrapper) {
		prefixTextWrapper.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		prefixTextWrapper.setLayout(gridLayout);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixTextWrapper, Messages.get().OptionSettingsDialog_DeinitNameToolTip);
	}

	/**
	 * The checkbox helpers each set a test id, text, tooltip and a left-aligned layout that grabs
	 * no extra space.
	 */
	static void setClockGateButtonLayout(@NonNull Button clockGateCheckBox) {
		SWTFactoryProxy.INSTANCE.setTestId(clockGateCheckBox, "gateCheckBoxInConfigurationDialog"); //$NON-NLS-1$
		clockGateCheckBox.setText(Messages.get().OptionSettingsDialog_ClockGateEnable);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(clockGateCheckBox, Messages.get().OptionSettingsDialog_ToolTip_ClockGateEnable);
		clockGateCheckBox.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));
	}

	static void setFullInitButtonLayout(@NonNull Button checkBox) {
		SWTFactoryProxy.INSTANCE.setTestId(checkBox, "fullInitCheckBoxInConfigurationDialog"); //$NON-NLS-1$
		checkBox.setText(Messages.get().OptionSettingsDialog_FullInit);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, Messages.get().OptionSettingsDialog_ToolTip_FullInit);
		checkBox.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));
	}

	static void setDeInitButtonLayout(@NonNull Button checkBox) {
		SWTFactoryProxy.INSTANCE.setTestId(checkBox, "deInitCheckBoxInConfigurationDialog"); //$NON-NLS-1$
		checkBox.setText(Messages.get().OptionSettingsDialog_DeInit);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, Messages.get().OptionSettingsDialog_ToolTip_DeInit);
		checkBox.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));
	}

	/**
	 * The combo gets the system list background color, plus tooltip and test id.
	 */
	static void setCoreComboLayout(@NonNull Control coreCombo) {
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(coreCombo, Messages.get().OptionSettingsDialog_CoreTooltip);
		SWTFactoryProxy.INSTANCE.setTestId(coreCombo, "pinsPropertiesCoresCombo"); //$NON-NLS-1$
		coreCombo.setBackground(coreCombo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	static void setCoreLabelLayout(@NonNull Label label) {
		label.setText(Messages.get().OptionSettingsDialog_Core);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, Messages.get().OptionSettingsDialog_CoreTooltip);
	}

	/**
	 * Prefix input is capped at 128 characters; identifiers longer than 31 are accepted but get
	 * the discouraged-length notice from checkPrefix.
	 */
	static void setPrefixTextLayout(@NonNull Text prefixText) {
		prefixText.setTextLimit(128);
		SWTFactoryProxy.INSTANCE.setTestId(prefixText, "funcPrefixTextInConfigurationDialog"); //$NON-NLS-1$
		prefixText.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixText, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$
	}

	/**
	 * Same 128-character cap as the prefix field, but aligned to the bottom of its cell.
	 */
	static void setDeinitNameTextLayout(Text deinitNameText) {
		deinitNameText.setTextLimit(128);
		SWTFactoryProxy.INSTANCE.setTestId(deinitNameText, "deInitNameTextInConfigurationDialog"); //$NON-NLS-1$
		deinitNameText.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(deinitNameText, Messages.get().OptionSettingsDialog_DeinitNameToolTip);
	}

	static void setPrefixSpecifiedLabelText(@NonNull Label label) {
		label.setText(Messages.get().PinsFunctionManager_Prefix);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$
	}

	static void setDeinitNameLabelText(Label deinitNameLabel) {
		deinitNameLabel.setText(Messages.get().OptionSettingsDialog_DeInit_Label);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(deinitNameLabel, Messages.get().OptionSettingsDialog_DeinitNameToolTip);
	}

	static void setPrefixSpecifiedButtonText(@NonNull Button prefixSpecifiedCheckBox) {
		SWTFactoryProxy.INSTANCE.setTestId(prefixSpecifiedCheckBox, "commonPropertiesDialogPrefixCheckBox"); //$NON-NLS-1$
		prefixSpecifiedCheckBox.setText(MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefix, "#define")); //$NON-NLS-1$
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixSpecifiedCheckBox, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$
	}

	static void setDeinitNameButtonText(Button deinitNameCheckBox) {
		SWTFactoryProxy.INSTANCE.setTestId(deinitNameCheckBox, "deInitCustomCheckBoxInConfigurationDialog"); //$NON-NLS-1$
		deinitNameCheckBox.setText(Messages.get().OptionSettingsDialog_CustomDeinitName);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(deinitNameCheckBox, Messages.get().OptionSettingsDialog_DeinitNameToolTip);
	}

	/**
	 * The dialog accepts the function only if both the prefix check and the deinit check pass.
	 */
	public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification function, @NonNull List<@NonNull ToolFunctionModification> functions) {
		if (isPrefixValid(function) && isDeInitValid(function, functions)) {
			return true;
		}

		return false;
	}

	/**
	 * With deinit on, the deinit name must differ from the function's own name and be unique per
	 * isNameUnique. Any non-null name, even with deinit off, must be a non-empty identifier; null
	 * passes. Example: function "Foo" with deinit name "Foo" and deinit on is rejected.
	 */
	public boolean isDeInitValid(@NonNull ToolFunctionModification function, @NonNull List<@NonNull ToolFunctionModification> functions) {
		SpecificContent specificContentLoc = getToolSpecific(function);
		String name = specificContentLoc.deinitName;
		if(specificContentLoc.isCreateDeInit && function.getName().equals(name)) {
			return false;
		}
		if(specificContentLoc.isCreateDeInit && !isNameUnique(name, functions)){
			return false;
		}
		if(name != null && (name.isEmpty() || !UtilsText.isIdentifier(name))) {
			return false;
		}
		return true;
	}

	@Override
	public String getReservedFunctionName() {
		return "BOARD_InitBootPins"; //$NON-NLS-1$
	}

	/**
	 * New functions start as placeholders and become components only when update applies the
	 * dialog.
	 */
	@Override
	public @NonNull IToolFunction createNewFunction(@NonNull String functionName) {
		return new EmptyDefaultFunction(functionName);
	}

	/**
	 * A non-empty text that is not an identifier shows an error. An empty text, or an identifier
	 * of up to 31 characters, hides the decoration, while a longer identifier shows the
	 * discouraged-length notice, e.g. a 32-character one. The background is reset only outside the
	 * error case.
	 */
	void checkPrefix(@NonNull Control prefixControl) {
		assert prefixControl instanceof Text;
		String newPrefix = UtilsText.safeString(((Text)prefixControl).getText());
    	if(!newPrefix.isEmpty() && !UtilsText.isIdentifier(newPrefix)) {
    		PinPropertiesDialog
				.setErrorOnDecorator(prefixControl, UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage), null);
    	} else {
    		if(newPrefix.length() > 31) {
				ControlDecorationUtils.setImage(prefixControl, ToolsImages.getStatusDecoratorImg(1));
				ControlDecorationUtils.setDescription(prefixControl, com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength);
				ControlDecorationUtils.show(prefixControl);
    		} else {
    			ControlDecorationUtils.hide(prefixControl);
    		}
    		prefixControl.setBackground(null);
    	}
	}

	/**
	 * Checks run in order and the first failure sets the error: not an identifier, empty, then not
	 * unique per isNameUnique. A passing name over 31 characters only gets the length notice.
	 */
	void checkDeinitName(@NonNull Control deinitNameText, @NonNull List<@NonNull ToolFunctionModification> functions) {
		assert deinitNameText instanceof Text;
		String newName = UtilsText.safeString(((Text)deinitNameText).getText());
    	if(!newName.isEmpty() && !UtilsText.isIdentifier(newName)) {
    		PinPropertiesDialog.setErrorOnDecorator(deinitNameText, UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage), null);
    	} else if(newName.isEmpty()) {
    		PinPropertiesDialog.setErrorOnDecorator(deinitNameText, UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidDeinitEmptyNameMessage), null);
    	} else if(!isNameUnique(newName, functions)) {
    		PinPropertiesDialog.setErrorOnDecorator(deinitNameText, UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_NameMustBeUniqueMessage), null);
    	} else {
    		if(newName.length() > 31) {
				ControlDecorationUtils.setImage(deinitNameText, ToolsImages.getStatusDecoratorImg(1));
				ControlDecorationUtils.setDescription(deinitNameText, com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength);
				ControlDecorationUtils.show(deinitNameText);
    		} else {
    			ControlDecorationUtils.hide(deinitNameText);
    		}
    		deinitNameText.setBackground(null);
    	}
	}

	/**
	 * Only a specified, non-empty prefix is checked; an unchecked or empty prefix is valid.
	 */
	boolean isPrefixValid(@NonNull ToolFunctionModification function) {
		SpecificContent specific = getToolSpecific(function);
    	String prefix = specific.prefix;
    	boolean isPrefixSpecified = specific.isPrefixSpecified;
		if (isPrefixSpecified && !UtilsText.isEmpty(prefix) && !UtilsText.isIdentifier(prefix)) {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the dialog state from the component's options "prefix", "coreID", "enableClock",
	 * "fullInit", "createDeInit" and "customDeInitName". A present prefix option marks the prefix
	 * as specified, even if it is empty.
	 */
	static @NonNull SpecificContent getToolSpecific(@NonNull PinsFunction function) {
		SpecificContent specificContent = new SpecificContent();
		IComponent component = function.getComponent();
		String funcPrefix = component.getOptionsEntryString("prefix"); //$NON-NLS-1$
		specificContent.isPrefixSpecified = funcPrefix != null;
    	specificContent.prefix = funcPrefix;

    	IPEProject prj = component.getProject();

		specificContent.selectedCoreId = component.getOptionsEntryString("coreID"); //$NON-NLS-1$
		specificContent.coreLabelsToIds = prj != null ? getCoreLabelsToIds(prj) : new LinkedHashMap<>();
		// Without a stored core the globally selected core is used; if none is selected the id
		// stays null and the combo falls back to its first entry.
		if (specificContent.selectedCoreId == null) {
			ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
			if (selectedCore != null) {
				specificContent.selectedCoreId = selectedCore.getID();
			}
		}

		String clockEnable = component.getOptionsEntryString("enableClock"); //$NON-NLS-1$
		if(clockEnable != null) {
			// Boolean.valueOf yields true only for "true", ignoring case; any other text gives
			// false, as does a missing option.
			specificContent.isClockGate = Boolean.valueOf(clockEnable);
		} else {
			specificContent.isClockGate = false;
		}

		String fullInit = component.getOptionsEntryString("fullInit"); //$NON-NLS-1$
		if(fullInit != null) {
			specificContent.isFullInit = Boolean.valueOf(fullInit);
		} else {
			specificContent.isFullInit = false;
		}

		String deInit = component.getOptionsEntryString("createDeInit"); //$NON-NLS-1$
		if(deInit != null) {
			specificContent.isCreateDeInit = Boolean.valueOf(deInit);
		} else {
			specificContent.isCreateDeInit = false;
		}

		String customName = component.getOptionsEntryString("customDeInitName"); //$NON-NLS-1$
		// An empty custom name counts as none, so deinitName stays null and the custom flag false.
		if(!UtilsText.isEmpty(customName)) {
			specificContent.deinitName = customName;
			specificContent.isDeinitNameSpecified = true;
		}

		// Clock gate support is read from the active CPU through a cast to ProcessorForPinsTool;
		// without an active CPU it stays false.
		CPU activeCpu = prj != null ? prj.getActiveCpu() : null;
		if (activeCpu != null) {
			ProcessorForPinsTool proc = (ProcessorForPinsTool) activeCpu;

			specificContent.isClockGateSupported = proc.isClockGateSupported();
		}

		return specificContent;
	}

	/**
	 * Returns PinsToolFunction specific content either from property or from model
	 * @param function {@link ToolFunctionModification} where is either specific content instance or base model
	 * @return {@link SpecificContent} of PinsToolFunction model.
	 */
	static @NonNull SpecificContent getToolSpecific(@NonNull ToolFunctionModification function) {
		// The content is created once per modification and stored on it, so later calls and all
		// dialog edits share that one instance. A function of any other type gets all defaults.
		SpecificContent specificContent = (SpecificContent)function.getToolSpecific();
		if (specificContent == null) {
			specificContent = new SpecificContent();
			IToolFunction origFunc = function.getOriginalFunction();
			if (origFunc instanceof PinsFunction) {
				specificContent = getToolSpecific((PinsFunction)origFunc);
			} else if (origFunc instanceof EmptyDefaultFunction) {
				EmptyDefaultFunction emptyDefaultFunction = (EmptyDefaultFunction)origFunc;
		    	specificContent.isPrefixSpecified = false;
				specificContent.prefix = null;
				specificContent.coreLabelsToIds = getCoreLabelsToIds(emptyDefaultFunction.prj);
				ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
				if (selectedCore != null) {
					specificContent.selectedCoreId = selectedCore.getID();
				}
				specificContent.isClockGate = false;
				CPU activeCpu = emptyDefaultFunction.prj.getActiveCpu();
				if (activeCpu != null) {
					ProcessorForPinsTool proc = (ProcessorForPinsTool) activeCpu;
					specificContent.isClockGateSupported = proc.isClockGateSupported();
					specificContent.isClockGate = specificContent.isClockGateSupported;
				}
				specificContent.isFullInit = false;
				specificContent.isCreateDeInit = false;
			}
			function.setToolSpecific(specificContent);
		}
		return specificContent;
	}

	/**
	 * With several cores, maps each core name to its id in list order. With one core or none, a
	 * single entry maps DEFAULT_SINGLECORE to its lower-case form, and with no active CPU the map
	 * is empty.
	 */
	private static @NonNull LinkedHashMap<String, String> getCoreLabelsToIds(@NonNull IPEProject project) {
		CPU activeCpu = project.getActiveCpu();
		LinkedHashMap<String, String> coreLabelsToIds = new LinkedHashMap<>();
		if (activeCpu != null) {
			ProcessorForPinsTool proc = (ProcessorForPinsTool) activeCpu;
			ProcessorCoreDescr[] cores = proc.getCoresList();
			if (cores.length > 1) { // handle only multiple core
				for (int i = 0; i < cores.length; i++) {
					ProcessorCoreDescr coreDescr = cores[i];
					assert coreDescr != null;
					String coreCaption = coreDescr.name;

					coreLabelsToIds.put(coreCaption, coreDescr.id);
				}

				return coreLabelsToIds;
			}

			coreLabelsToIds.put(ProcessorCoreDescr.DEFAULT_SINGLECORE, ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase());
		}

		return coreLabelsToIds;
	}

	/**
	 * Example: "PinsFunc_1" gives "PINSFUNC_1_".
	 */
	static @NonNull String getDefaultPrefix(@NonNull IToolFunction function)
	{
		return function.getName().toUpperCase() + "_"; //$NON-NLS-1$
	}

	/**
	 * Example: "PinsFunc_1" gives "PinsFunc_1_deinit".
	 */
	static @NonNull String getDefaultDeinitFuncName(@NonNull IToolFunction function)
	{
		return function.getName() + "_deinit"; //$NON-NLS-1$
	}

	/** Holds information about UI specific content, which is specific for this tool (pins). */
	static class SpecificContent implements ISpecificContent
	{
		/**
		 * The fields are package-visible; the dialog listeners write them directly and
		 * updateFunctionProperties reads them.
		 */
		boolean isPrefixSpecified;
		@Nullable
		String prefix;

		/**
		 * Core label to core id, in display order; fills the core combo.
		 */
		@NonNull
		LinkedHashMap<String, String> coreLabelsToIds = new LinkedHashMap<>();
		@Nullable
		String selectedCoreId;
		boolean isClockGateSupported;
		boolean isClockGate;
		boolean isFullInit;

		boolean isCreateDeInit;

		/**
		 * True only when a deinit name other than the default is supplied.
		 */
		boolean isDeinitNameSpecified;
		@Nullable
		String deinitName;

		public SpecificContent()  {}

		/**
		 * Copies every field, but the core map is shared by reference, so both copies see the same
		 * map.
		 */
		public SpecificContent(@NonNull SpecificContent copyFrom) {
			coreLabelsToIds = copyFrom.coreLabelsToIds;
			isClockGate = copyFrom.isClockGate;
			isClockGateSupported = copyFrom.isClockGateSupported;
			isPrefixSpecified = copyFrom.isPrefixSpecified;
			prefix = copyFrom.prefix;
			selectedCoreId = copyFrom.selectedCoreId;
			isFullInit = copyFrom.isFullInit;
			isCreateDeInit = copyFrom.isCreateDeInit;
			isDeinitNameSpecified = copyFrom.isDeinitNameSpecified;
			deinitName = copyFrom.deinitName;
		}

		@Override
		public @NonNull ISpecificContent createCopy() {
			return new SpecificContent(this);
		}
	}

	/**
	 * Cap on the number of pins functions reported to the base class.
	 */
	@Override
	public int getMaxToolFunctions() {
		return 50;
	}

	@Override
	public @NonNull String getDefaultFunctionName() {
		return "PinsFunc_"; //$NON-NLS-1$
	}

	/**
	 * The copy is a placeholder with the given name that points at the source's component, and
	 * update later creates a new component and loads that configuration into it. A placeholder
	 * source hands on its own component, so a copy of a new function with none becomes a plain new
	 * function.
	 */
	@Override
	public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification functionToCopy) {
		EmptyDefaultFunction func = new EmptyDefaultFunction(functionToCopy.getName());

		IToolFunction origFunc = functionToCopy.getOriginalFunction();
		if (origFunc instanceof PinsFunction) {
			func.setComponent (((PinsFunction)origFunc).getComponent());
		} else if (origFunc instanceof EmptyDefaultFunction) {
			func.setComponent(((EmptyDefaultFunction)origFunc).getComponent());
		}

		return func;
	}

	/**
	 * Pins storage comes from the platform's shared configuration singleton, not from the selected
	 * project.
	 */
	@Override
	public @Nullable StorageTool getStorageTool() {
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getPins();
	}

	/**
	 * With deinit creation on, returns the stored name through UtilsText.safeString; otherwise the
	 * default "<name>_deinit".
	 */
	@NonNull String getDeInitFunctionName(@NonNull ToolFunctionModification function, @NonNull SpecificContent specificContent) {
		if (specificContent.isCreateDeInit) {
			return UtilsText.safeString(specificContent.deinitName);
		}
		return function.getName() + "_deinit"; //$NON-NLS-1$
	}

	/**
	 * Only when this modification already has a SpecificContent with deinit creation on is the
	 * deinit function name reported as an extra name; in every other case the base class answers.
	 */
	@Override
	public @NonNull Collection<@NonNull String> getAlternativeNames(@NonNull ToolFunctionModification function) {
		ISpecificContent specificContent = function.getToolSpecific();
		if (specificContent instanceof SpecificContent && ((SpecificContent)specificContent).isCreateDeInit) {
			return Arrays.asList(getDeInitFunctionName(function, (SpecificContent)specificContent));
		}
		return super.getAlternativeNames(function);
	}
}
