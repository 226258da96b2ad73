/*
 * Manages the pins tool's functional groups, both for a function toolbar and for a properties
 * dialog, and maps each component of the selected project to a tool function. The toolbar queries
 * read the selected project from the MUX view singleton and give each component a status byte.
 * Dialog edits are collected in ToolFunctionModification objects, whose tool-specific state is a
 * SpecificContent created lazily on first access. update applies those edits inside one project
 * transaction: it renames groups, writes options, creates components for placeholder groups,
 * removes components that were not kept and reorders the rest. The constructor registers project,
 * preference and configuration-helper listeners that refresh the toolbar, but only while the
 * project is not loading, closing, creating or inside a transaction.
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
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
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

import org.eclipse.jface.fieldassist.ControlDecoration;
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
 * Adds pins-specific behaviour to AFunctionManager. The inherited updateFunctionBar is reached
 * only through updateFunctionBar(IPEProject), so the refresh always runs through the project's
 * display.
 */
public class PinsFunctionManager extends AFunctionManager {
	/**
	 * Logs errors from loading a copied configuration and the case where the dialog opens with no
	 * functional group selected.
	 */
	@SuppressWarnings("null")// Safe Logger
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(PinsFunctionManager.class);

	public PinsFunctionManager() {
		super();
		// Listeners are attached during construction, so a project must already be selected in the
		// MUX view. They stay attached to the project that was selected at that moment, not to any
		// project selected later.
		this.registerValueChangeListeners();

	}

	@Override
	public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
		// Builds a new PinsFunction for every component on each call. The list follows the order
		// of getComponents, which update rearranges with changeComponentIndex.
		List<@NonNull Bean> components = FoldableMUXViewCreator.getInstance().getSelectedProject().getComponents(); 
		return components.stream()
							.map(x -> new PinsFunction(x, getComponentStatus(x)))
							.collect(CollectorsUtils.toList());
	}

	/**
	 * Holds a copy of the last working function that was resolved while the project was ready. It
	 * is returned while the project is not updated, so the toolbar keeps showing the previous
	 * group's name and status instead of a generated name.
	 */
	@Nullable private IToolFunction lastWorkingFunction = null;
	
	@SuppressWarnings("null")// No possibility to check
	@Override
	public @NonNull IToolFunction getWorkingFunction() {
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject(); 
		IComponent selectedComp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
		// Three outcomes. If the project is not ready or no component is selected, a placeholder
		// gets the next unique name. If the project is not updated, the cached copy is returned,
		// or a placeholder when nothing is cached. Otherwise the cache is refreshed and a live
		// PinsFunction is returned.
		if (prj.isProjectLoading() || prj.isProjectClosing() || selectedComp == null) {
			return new EmptyDefaultFunction(FoldableMUXViewCreator.getInstance().getSelectedProject().getNextUniqueFunctionName());  // project not ready or no component selected
		}
		if (!prj.isUpdated()) {
			if(lastWorkingFunction != null) {
				return lastWorkingFunction;
			}
			return new EmptyDefaultFunction(FoldableMUXViewCreator.getInstance().getSelectedProject().getNextUniqueFunctionName());
		}
		
		byte componentStatus = this.getComponentStatus(selectedComp);
		// The cache holds a detached EmptyDefaultFunction with copied name, status and init flag
		// and no component. Its getName therefore returns the stored name even after the component
		// is renamed.
		lastWorkingFunction = new EmptyDefaultFunction(selectedComp.getFunctionName(), componentStatus, selectedComp.isCalledFromInitBoot());
		
		// A new PinsFunction is created on every call, so callers cannot compare results by
		// identity.
		return new PinsFunction(selectedComp, componentStatus);
	}

	@Override
	public boolean removeFunction(@NonNull IToolFunction function) {
		// Removal is delegated to the view and identified by function name, so group names have to
		// be unique for the right component to be removed.
		return FoldableMUXViewCreator.getInstance().removeFunction(function.getName(), this);
	}

	@Override
	public void setWorkingFunction(@NonNull IToolFunction function) {
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		muxView.switchToFunction(function.getName(), this);
		// Highlighting is cleared after switching so that devices highlighted for the previous
		// group do not stay marked; the toolbar is then rebuilt for the new selection.
		muxView.getConfigurationHelper().clearDevicesHighlightingAll();
		
		updateFunctionBar();
	}

	@Override
	public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean called) {
		// Only PinsFunction is handled. A placeholder ignores the request, because its own
		// setCalledFromDefaultInit does nothing. The flag is stored as the text "true" or "false"
		// in the component option "callFromInitBoot".
		if(function instanceof PinsFunction) {
			IComponent comp = ((PinsFunction) function).getComponent();
			comp.setOptionsEntryString("callFromInitBoot", String.valueOf(called));
			IPEProject prj = comp.getProject();
			// The dirty, check, invalidate sequence matches the finally block of update. Without
			// it the change would not be saved or re-validated.
			if(prj instanceof ProjectPE) {
				prj.setDirty();
				prj.checkProject();
				prj.invalidatePeripheralAllocation();
				((ProjectPE)prj).invalidate(true);
			}
		}
	}
	
	

	/**
	 * Status 1 is what EmptyDefaultFunction.getError reports and status 2 is what getWarning
	 * reports. 0 shows neither. Example: a component whose core ID differs from the globally
	 * selected core gets 2, even if its own status was 1.
	 */
	private static byte getComponentStatus(@NonNull IComponent component) {
		byte status = 0;

		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject(); 
		// While the project is loading, being created, closing or inside a transaction, the status
		// stays 0, so no error or warning is shown for an intermediate state.
		if (!prj.isProjectLoading() && !prj.isProjectCreating() && !prj.isProjectClosing()
				&& !prj.isTransactionMode()) {
			CPU cpu = prj.getActiveCpu();
			@Nullable String masterToolId = (cpu instanceof ProcessorForPinsTool)
					? ((ProcessorForPinsTool) cpu).getMasterToolsIdentification()
					: null;
			status = !UtilsText.isEmpty(masterToolId) // If master tool is not assigned, display status as placeholder
					? component.getStatus()
					: 0;
			ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig()
					.getSelectedCore();
			// The core mismatch check runs last and overrides the component's own status.
			if (selectedCore != null && !component.getSelectedCoreID().equals(selectedCore.getID())) {
				status = 2;
			}
		}
		return status;
	}

	@SuppressWarnings("null") // no possibility to check
	@Nullable IComponent tryAddNewFunction() {
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		if (muxView.canAddFunction()) {
			// A one-element array lets the lambda hand back its result, because a lambda cannot
			// assign a local variable. BusyIndicator.showWhile runs the runnable synchronously, so
			// the slot is filled by the time it returns.
			IComponent[] newComp = new IComponent[1];
			BusyIndicator.showWhile(null, () -> newComp[0] = muxView.addNewFunction(PinsFunctionManager.this));
			return newComp[0];
		}
		// When no more groups may be added, the user is told and null is returned, so callers must
		// handle null.
		muxView.openCannotAddFunction();
		return null;
	}

	private void registerValueChangeListeners() {
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();  
		// listen whether new project was validated
		IPEProjectEventsListener projectListener = new PEProjectSynchronousEventsAdapter() {

			@Override
			public void projectReloaded(IPEProject project) {
				// Reloading, a package change and validation all go through the project-aware
				// overload, which skips refreshes while the project is busy.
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
				// Events whose originator is this manager are ignored, so only changes made
				// elsewhere trigger a refresh.
				if (event.originator != PinsFunctionManager.this) {
					updateFunctionBar();
				}
			}
		};
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compListener);
	}

	public void updateFunctionBar(@NonNull IPEProject project) {
		Display display = project.getDisplay();
		// A missing display or any intermediate project state skips the refresh entirely. A later
		// project event or preference change refreshes again.
		if (display == null || project.isProjectLoading() || project.isProjectClosing() || project.isProjectCreating()
				|| project.isTransactionMode()) {
			return;
		}
		// super.updateFunctionBar is called rather than this class's override. The override calls
		// straight back into this method and would recurse without end.
		UIJobHelper.runNowOrInJob(() -> { super.updateFunctionBar(); }, "Pins - update tool bar", display); //$NON-NLS-1$
	}
	
	@Override
	public void updateFunctionBar() {
		// Always refreshes for the project selected now, not for the project a listener was
		// registered on.
		updateFunctionBar(FoldableMUXViewCreator.getInstance().getSelectedProject());
	}


	

	/**
	 * Placeholder function that has no project component of its own yet. It is used for groups
	 * created in the dialog, for copies and for toolbar fallbacks, and update turns it into a real
	 * component. prj is captured at construction from the selected project.
	 */
	static class EmptyDefaultFunction implements IToolFunction {
		@SuppressWarnings("null") // Safe variable
		@NonNull
		ProjectPE prj;
		@NonNull
		private String functionName;
		/**
		 * Uses the same status codes as getComponentStatus: 1 reports an error, 2 reports a
		 * warning.
		 */
		byte status = 0;

		/**
		 * Defaults to true, so a group created through createNewFunction counts as called from
		 * default init.
		 */
		boolean isCalledFromDefaultInit = true;

		/**
		 * Set by copyFunction to the source component and by update to the newly created
		 * component. While it is set, getName reports that component's function name instead of
		 * the stored name.
		 */
		@Nullable private IComponent component;

		public EmptyDefaultFunction(@NonNull String functionName) {
			this.prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
			this.functionName = functionName;
		}

		public EmptyDefaultFunction(@NonNull String functionName, byte status, boolean isCalledFromDefaultInit) {
			this(functionName);

			this.status = status;
			this.isCalledFromDefaultInit = isCalledFromDefaultInit;
		}

		@Override
		@NonNull
		public String getName() {
			// When the pins tool is disabled, getName, getDescription and getError all return the
			// disabled message.
			if(!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled); 
			}
			return component != null ? component.getFunctionName() : functionName;
		}

		public void setComponent(@Nullable IComponent component) {
			this.component = component;
		}
		
		@Nullable
		public IComponent getComponent() {
			return component;
		}

		@SuppressWarnings("null") // No possibility to check
		@Override
		@NonNull
		public String getDescription() {
			if(!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			}
			
			
			CPU activeCpu = prj.getActiveCpu();
			assert activeCpu != null;
			
			// The description is read from a system file on every call, and each line is followed
			// by CRLF. Example: lines "A" and "B" give "A\r\nB\r\n". If the file cannot be loaded,
			// the assertion fires only with assertions enabled, and otherwise an empty string is
			// returned.
			TStringList contentComments = Idea2Text.loadSysFileToStringList("components\\PinConnect\\description.inc"); 
			
			if (contentComments != null){
				StringBuilder commentsBuilder = new StringBuilder();
				final String @NonNull []comment = contentComments.toArray();   
				for (int i=0; i<comment.length; i++){
					commentsBuilder.append(comment[i] + "\r\n"); 
				}
				return UtilsText.safeString( commentsBuilder.toString());
			}
			else {
				assert false: "description.ini for PinConnect component not found";
			}
			return "";
		}

		@SuppressWarnings("null")// No possibility to check
		@Nullable
		@Override
		public String getError() {
			if(!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			}
			
			
			// Only status 1 yields an error. getWarning does not check whether the tool is
			// enabled.
			if (status == 1) {
				return com.ralvelor.swtools.core.Messages.get().Bean_ErrorsInConfiguration;
			}
			return null;
		}

		@Nullable
		@Override
		public String getWarning() {
			if (status == 2) {
				return com.ralvelor.swtools.core.Messages.get().Bean_WarningsInConfiguration;
			}
			return null;
		}

		@Override
		public boolean isRemovable() {
			return true;
		}

		@Override
		public boolean canBeCalledFromDefaultInit() {
			return true;
		}
		
		@Override
		public boolean isCalledFromDefaultInit() {
			// A disabled tool reports false whatever flag was given at construction.
			if(!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return false;
			}
			
			return isCalledFromDefaultInit;
		}
		
		@Override
		public void setCalledFromDefaultInit(boolean calledFromDefault) {
			// Not used
		}
		
		@Override
		public String getSettingsSummary() {
			return null;
		}
		

		@Override
		public void setName(@NonNull String name) {
			// Not used
		}

		@Override
		public void setDescription(@NonNull String description) {
			// Not used
		}
	}
	@Override
	public boolean allowMultipleCallFromInit() {
		// Several pins groups may be called from default init at the same time.
		return true;
	}
	
	@SuppressWarnings("null") // No possibility to check
	@Override
	public void update(@NonNull List<@NonNull ToolFunctionModification> toolFunctions) {
		// allComps collects the kept and created components in the order of toolFunctions, which
		// becomes the new component order. prjComps holds existing components that were kept, and
		// newComps holds components created here.
		List<@NonNull IComponent> allComps = new ArrayList<>();
		List<@NonNull IComponent> prjComps = new ArrayList<>();
		List<@NonNull IComponent> newComps = new ArrayList<>();
		
		BusyIndicator.showWhile(null, () -> {
				FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
				ProjectPE prj = muxView.getSelectedProject();
				
				
				// Everything below is one transaction. The finally block always completes it and
				// re-validates the project, even when an edit throws.
				prj.transactionBegin(Messages.get().PinsFunctionManager_UpdateFunctions);
				try {
					for (ToolFunctionModification f : toolFunctions) {
						IToolFunction origFunc = f.getOriginalFunction();

						// An existing group is updated in place and kept.
						if (origFunc instanceof PinsFunction) {
							updateFunctionProperties(f, (PinsFunction) origFunc);
							IComponent comp = ((PinsFunction) origFunc).getComponent();
							allComps.add(comp);
							prjComps.add(comp);
						}
						else if (origFunc instanceof EmptyDefaultFunction) {
							// A placeholder gets a newly created component. If addFunction returns
							// null, that modification is skipped without any message.
							Bean component = prj.addFunction();
							if (component != null) {
								PinsFunction func = new PinsFunction(component, (byte)0); // there is no possibility to create PinsFunction that would not represent a component. Hence an empty component is created here
								updateFunctionProperties(f, func);
								
								// For a copy, the source component's configuration is written into
								// a StoragePinsFunction and loaded into the new component. Load
								// errors are logged and do not stop the update. The placeholder is
								// then pointed at the new component, so it no longer refers to the
								// source.
								IComponent compToCopy = ((EmptyDefaultFunction) origFunc).getComponent();
								if(compToCopy != null) {
									StoragePinsFunction storageToCopy = new StoragePinsFunction(compToCopy.getFunctionName());
									compToCopy.updateConfiguration(storageToCopy);
									
									// load the copied configuration into the new component
									ISharedConfiguration sharedConfig = prj.getSharedConfiguration();
									StoragePinsTool pinsStorage = sharedConfig != null ? sharedConfig.getTools().getPins() : null; 
									if(pinsStorage != null) {
										StringBuffer errorMessage = new StringBuffer();
										component.loadConfiguration(pinsStorage, storageToCopy, errorMessage);
										if(errorMessage.length() > 0){
											LOGGER.severe("Copy function (loading configuration): " + errorMessage.toString()); 
										}
									}
									
									((EmptyDefaultFunction) origFunc).setComponent(component);
								}
								// Applying the properties again after loading means the dialog's
								// values take precedence over any that the loaded configuration
								// set.
								updateFunctionProperties(f, func);
									
								allComps.add(component);
								newComps.add(component);
							}
						}
					}

					// Any project component that is neither kept nor newly created is removed.
					// Example: the project has A, B and C, and the modifications list A and one
					// placeholder; B and C are removed and one new component is added. An
					// expansion board linked to a removed component by function name is unlinked
					// first.
					for (@NonNull Bean comp : prj.getComponents()) {
						if (newComps.contains(comp))
							continue;
						if (prjComps.contains(comp))
							continue;

						ConnectedExpansionBoard connectedBoard = CollectionsUtils
								.findFirst(prj.getConnectedExpansionBoards(),
										b -> b.getFunctionName().equals(comp.getFunctionName()));
						if (connectedBoard != null) {
							connectedBoard.setFunctionName(null);
						}
						
						prj.removeBean(comp);
					}

					// Components are placed right after the CPUs, in modification order. Example:
					// one CPU and allComps [X, Y] give X index 1 and Y index 2. Components that
					// are not a Comp keep their place but still use up an index.
					int idx = prj.getCpus().size();
					for (IComponent comp : allComps) {
						if (comp instanceof Comp) {
							prj.changeComponentIndex((Comp) comp, idx);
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
	 * The expansion board is looked up by the old name before setName, because the link is matched
	 * by function name.
	 */
	private static void updateFunctionProperties(@NonNull ToolFunctionModification funcMod, @NonNull PinsFunction origFunc) {
		SpecificContent specific = getToolSpecific(funcMod);
		if (!origFunc.getName().equals(funcMod.getName())) {
			ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();  
			ConnectedExpansionBoard connectedBoard = CollectionsUtils
					.findFirst(prj.getConnectedExpansionBoards(),
							b -> b.getFunctionName().equals(origFunc.getName()));
			if (connectedBoard != null) {
				connectedBoard.setFunctionName(funcMod.getName());
			}

			origFunc.setName(funcMod.getName());
		}

		
		if (!origFunc.getDescription().equals(funcMod.getDescription())) {
			origFunc.setDescription(funcMod.getDescription());
		}

		// The init flag and every tool-specific option are written on each call, even when
		// unchanged.
		origFunc.setCalledFromDefaultInit(funcMod.isCalledFromDefaultInit());

		// An unspecified prefix is stored as null. getToolSpecific(PinsFunction) reads an absent
		// prefix back as isPrefixSpecified false, so the setting round-trips.
		origFunc.setPrefix(specific.isPrefixSpecified ? specific.prefix : null);
		origFunc.setCore(specific.selectedCoreId);
		origFunc.setClockGate(specific.isClockGate);
		origFunc.setFullInit(specific.isFullInit);
		origFunc.setDeInit(specific.isCreateDeInit);
	}

	/**
	 * Builds the pins-specific controls once. Each listener fetches the currently selected
	 * function when the event fires, so the same widgets serve every group in the dialog. The
	 * returned listener reloads the widgets whenever the selection changes. Returns null when
	 * nothing is selected.
	 */
	@Override
	public IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent,
			@NonNull ISelectedFunctionProvider selectedFunction, @NonNull List<@NonNull ToolFunctionModification> functions,
			@NonNull IChangeListener changeListener) {

		CCombo coreComboGlob = null;
		Button clockGateCheckBoxGlob = null;
		ToolFunctionModification function = selectedFunction.getSelectedFunction();
		if (function == null) {
			LOGGER.warning("No functional group selected."); //$NON-NLS-1$
			return null;
		}
		// The content of the group selected at creation decides which optional controls exist: the
		// core combo and the clock gate checkbox.
		SpecificContent specificContent = getToolSpecific(function);

		// we add empty label to have line broken after custom settings
		new Label(parent, SWT.NONE).setVisible(false);
		
		Button prefixSpecifiedCheckBox = new Button(parent, SWT.CHECK);
		setPrefixSpecifiedButtonText(prefixSpecifiedCheckBox);

		Label label = new Label(parent, SWT.NONE);
		setPrefixSpecifiedLabelText(label);

		Composite prefixTextWrapper = new Composite(parent, SWT.NONE);
		setPrefixTextWrapperLayout(prefixTextWrapper);
		prefixTextWrapper.setBackgroundMode(SWT.INHERIT_FORCE);

		Text prefixText = new Text(prefixTextWrapper, SWT.BORDER);
		setPrefixTextLayout(prefixText);

		// The decoration sits at the top left of the prefix text field. checkPrefix reaches the
		// text field through this decoration.
		final ControlDecoration funcDefineDecorator = new ControlDecoration(prefixText,
				SWT.TOP | SWT.LEFT);

		addPrefixTextModifyListener(prefixText, selectedFunction, changeListener, prefixSpecifiedCheckBox, funcDefineDecorator);

		prefixSpecifiedCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
				if (functionLoc != null) {
					SpecificContent specificContentLoc = getToolSpecific(functionLoc);
					// The assignment stores the checkbox state into the content. When unchecked,
					// the field shows the default prefix and the stored prefix becomes null. The
					// modify listener ignores that setText because the checkbox is already
					// cleared. Example: group "BOARD" shows "BOARD_".
					boolean isPrefixEnabled = specificContentLoc.isPrefixSpecified = ((Button) e.widget).getSelection();
					prefixText.setEnabled(isPrefixEnabled);
					if (!isPrefixEnabled) {
						funcDefineDecorator.hide();
						prefixText.setBackground(null);
						prefixText.setText(getDefaultPrefix(functionLoc));
						specificContentLoc.prefix = null;
					} else {
						// When checked, whatever the field shows becomes the prefix, including a
						// default prefix that was displayed.
						specificContentLoc.prefix = prefixText.getText();
						checkPrefix(funcDefineDecorator);
					}
					changeListener.propertiesChange();
				}
			}
		});

		// Items keep the insertion order of the LinkedHashMap, which is core order. A single-core
		// CPU yields one entry, so the combo appears only for multi-core parts.
		ArrayList<String> items = new ArrayList<>(specificContent.coreLabelsToIds.keySet());
		if (items.size() > 1) {
			label = new Label(parent, SWT.NONE);
			setCoreLabelLayout(label);

			Composite coreComboComposite = new Composite(parent, SWT.BORDER);
			coreComboComposite.setLayout(new FillLayout());
			coreComboComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			CCombo coreCombo = new CCombo(coreComboComposite, SWT.READ_ONLY);
			setCoreComboLayout(coreCombo);

			coreCombo.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
					if (functionLoc != null) {
						SpecificContent specificContentLoc = getToolSpecific(functionLoc);
						// The displayed label is mapped back to its core ID before it is stored.
						specificContentLoc.selectedCoreId = specificContent.coreLabelsToIds.get(((CCombo) e.widget).getText());
						changeListener.propertiesChange();
					}
				}
			});
			coreComboGlob = coreCombo;

			if (OSDetect.isMac()) {
				// adapt after the dialog is opened to avoid shift
				coreComboComposite.getDisplay().asyncExec(coreComboComposite::layout);
			}
		}

		// The clock gate checkbox exists only when the active CPU supports it. Otherwise the
		// reference stays null and the update listener skips it.
		if (specificContent.isClockGateSupported) {
			new Label(parent, SWT.NONE).setVisible(false);
			Button clockGateCheckBox = new Button(parent, SWT.CHECK);
			setClockGateButtonLayout(clockGateCheckBox);

			clockGateCheckBox.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {

					ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
					if (functionLoc != null) {
						SpecificContent specificContentLoc = getToolSpecific(functionLoc);
						specificContentLoc.isClockGate = ((Button) e.widget).getSelection();
						changeListener.propertiesChange();
					}

				}
			});
			clockGateCheckBoxGlob = clockGateCheckBox;
		}
		// Another invisible spacer label precedes this checkbox, as on the prefix row.
		new Label(parent, SWT.NONE).setVisible(false);
		Button fullInitCheckBox = new Button(parent, SWT.CHECK);
		setFullInitButtonLayout(fullInitCheckBox);

		fullInitCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
				if (functionLoc != null) {
					SpecificContent specificContentLoc = getToolSpecific(functionLoc);
					specificContentLoc.isFullInit = ((Button) e.widget).getSelection();
					changeListener.propertiesChange();
				}

			}
		});

		new Label(parent, SWT.NONE).setVisible(false);
		Button deInitCheckBox = new Button(parent, SWT.CHECK);
		setDeInitButtonLayout(deInitCheckBox);

		// The decoration is created here but is shown or hidden only through updateDecorator.
		ControlDecorationUtils.createErrorDecoration(deInitCheckBox, SWT.TOP | SWT.LEFT);
		ControlDecorationUtils.setImage(deInitCheckBox, ToolsImages.getStatusDecoratorImg(2));

		deInitCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
				if (functionLoc != null) {
					SpecificContent specificContentLoc = getToolSpecific(functionLoc);
					specificContentLoc.isCreateDeInit = ((Button) e.widget).getSelection();

					// The deinit function's name, which is the group name plus "_deinit", must not
					// match the name of any group in the dialog; otherwise the decoration shows
					// the conflict.
					updateDecorator(deInitCheckBox,
							PinsFunctionManager.this.isDeInitValid(functionLoc, functions),
							MessageFormat.format(Messages.get().PinsFunctionManager_DeInitConflict,
									getDeInitFunctionName(functionLoc)));
					changeListener.propertiesChange();
				}
			}
		});

		// Copies made here so the anonymous listener can capture references that may be null.
		CCombo coreComboLoc = coreComboGlob;
		Button clockGateCheckBoxLoc = clockGateCheckBoxGlob;
		IFunctionalGroupUpdateListener updateListener = new IFunctionalGroupUpdateListener() {
			@Override
			public void updateFunctionalGroup(@NonNull ToolFunctionModification updatedFunction) {
				SpecificContent specificContentLoc = getToolSpecific(updatedFunction);
				// The checkbox state is restored before any setText. The modify listener checks
				// it, so a group without a prefix does not get the displayed default stored as its
				// prefix.
				prefixSpecifiedCheckBox.setSelection(specificContentLoc.isPrefixSpecified);
				String funcPrefixLoc = specificContentLoc.prefix;
				if (!prefixSpecifiedCheckBox.getSelection()) {
					prefixText.setText(funcPrefixLoc != null ? funcPrefixLoc
							: getDefaultPrefix(updatedFunction));
					prefixText.setEnabled(specificContentLoc.isPrefixSpecified);
					prefixText.setText(funcPrefixLoc != null ? funcPrefixLoc
							: getDefaultPrefix(updatedFunction));
					checkPrefix(funcDefineDecorator);
				} else {
					prefixText.setText(funcPrefixLoc != null ? funcPrefixLoc
							: getDefaultPrefix(updatedFunction));
					prefixText.setEnabled(prefixSpecifiedCheckBox.getSelection());
				}

				CCombo coreCombo = coreComboLoc;
				if (coreCombo != null) {
					selectCoreComboElement(items, coreCombo, specificContentLoc);
				}
				if (clockGateCheckBoxLoc != null) {
					clockGateCheckBoxLoc.setSelection(specificContentLoc.isClockGate);
				}
				fullInitCheckBox.setSelection(specificContentLoc.isFullInit);
				deInitCheckBox.setSelection(specificContentLoc.isCreateDeInit);

				updateDecorator(deInitCheckBox, PinsFunctionManager.this.isDeInitValid(updatedFunction,functions),
					MessageFormat.format(Messages.get().PinsFunctionManager_DeInitConflict,
							getDeInitFunctionName(updatedFunction)));

				// Notifies the dialog after every reload so that validation runs for the newly
				// selected group.
				changeListener.propertiesChange();
			}
		};

		return updateListener;
	}
	
	/**
	 * A valid state clears the description and hides the decoration. An invalid state shows
	 * failMessage.
	 */
	private static void updateDecorator(final Control control, boolean valid, String failMessage) {
		if (valid) {
			ControlDecorationUtils.setDescription(control, ""); //$NON-NLS-1$
			ControlDecorationUtils.hide(control);
		} else {
			ControlDecorationUtils.setDescription(control, failMessage);
			ControlDecorationUtils.show(control);
		}
	}
	
	private static boolean isNameUnique(String name, List<ToolFunctionModification> functions) {
		// True when no function in the list has exactly this name. The comparison is
		// case-sensitive, and an empty list gives true.
		return !functions.stream().anyMatch(function -> name.equals(function.getName()));
	}

	
	static void setDeInitButtonLayout(@NonNull Button checkBox) { 
		SWTFactoryProxy.INSTANCE.setTestId(checkBox, "deInitCheckBoxInConfigurationDialog"); 
		checkBox.setText(Messages.get().OptionSettingsDialog_DeInit); 
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, Messages.get().OptionSettingsDialog_ToolTip_DeInit);
		checkBox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}

	void addPrefixTextModifyListener(@NonNull Text prefixText,
			@NonNull ISelectedFunctionProvider selectedFunction,
			@NonNull IChangeListener changeListener, @NonNull Button prefixSpecifiedCheckBox,
			@NonNull ControlDecoration funcDefineDecorator) {
		prefixText.addModifyListener(e -> {
			ToolFunctionModification functionLoc = selectedFunction.getSelectedFunction();
			if (functionLoc != null) {
				SpecificContent specificContentLoc = getToolSpecific(functionLoc);
				if (prefixSpecifiedCheckBox.getSelection()) {
					String newPrefix = ((Text) e.widget).getText();
					specificContentLoc.prefix = newPrefix;
					checkPrefix(funcDefineDecorator);
					changeListener.propertiesChange();
				}
			}
		});
	}

	static void selectCoreComboElement(@NonNull ArrayList<String> items, @NonNull CCombo coreCombo,
			@NonNull SpecificContent specificContent) {
		// Items are reset on every call. The selection is found by looking up the label whose ID
		// matches selectedCoreId. Example: with {"Core0"→"c0", "Core1"→"c1"} and ID "c1", index 1
		// is selected. When no label matches, the first item is selected.
		String[] itemsArray = items.toArray(new String[items.size()]);
		coreCombo.setItems(itemsArray);

		String selectedCoreId = CollectionsUtils
				.nullableOptionalGet(specificContent.coreLabelsToIds.entrySet().stream()
						.filter(e -> e.getValue().equals(specificContent.selectedCoreId))
						.map(Map.Entry::getKey).findFirst());

		int index = items.indexOf(selectedCoreId);
		if (index < 0) {
			index = 0;
		}

		coreCombo.select(index);
	}

	static void setPrefixTextWrapperLayout(@NonNull Composite prefixTextWrapper) {
		prefixTextWrapper.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		prefixTextWrapper.setLayout(gridLayout);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixTextWrapper, MessageFormat.format(
				Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); 
	}

	static void setClockGateButtonLayout(@NonNull Button clockGateCheckBox) {
		SWTFactoryProxy.INSTANCE.setTestId(clockGateCheckBox, "gateCheckBoxInConfigurationDialog"); 
		clockGateCheckBox.setText(Messages.get().OptionSettingsDialog_ClockGateEnable);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(clockGateCheckBox, Messages.get().OptionSettingsDialog_ToolTip_ClockGateEnable);
		clockGateCheckBox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}
	
	static void setFullInitButtonLayout(@NonNull Button checkBox) { 
		SWTFactoryProxy.INSTANCE.setTestId(checkBox, "fullInitCheckBoxInConfigurationDialog"); 
		checkBox.setText(Messages.get().OptionSettingsDialog_FullInit);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, Messages.get().OptionSettingsDialog_ToolTip_FullInit);
		checkBox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}

	static void setCoreComboLayout(@NonNull Control coreCombo) {
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(coreCombo, Messages.get().OptionSettingsDialog_CoreTooltip);
		SWTFactoryProxy.INSTANCE.setTestId(coreCombo, "pinsPropertiesCoresCombo"); 
		coreCombo.setBackground(coreCombo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	static void setCoreLabelLayout(@NonNull Label label) {
		label.setText(Messages.get().OptionSettingsDialog_Core);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, Messages.get().OptionSettingsDialog_CoreTooltip);
	}

	static void setPrefixTextLayout(@NonNull Text prefixText) {
		// The field accepts up to 128 characters, but checkPrefix shows the discouraged-length
		// message above 31.
		prefixText.setTextLimit(128);
		SWTFactoryProxy.INSTANCE.setTestId(prefixText, "funcPrefixTextInConfigurationDialog"); 
		prefixText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixText, MessageFormat.format(
				Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$)
	}

	static void setPrefixSpecifiedLabelText(@NonNull Label label) {
		label.setText(Messages.get().PinsFunctionManager_Prefix);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, MessageFormat.format(
				Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$)
	}

	static void setPrefixSpecifiedButtonText(@NonNull Button prefixSpecifiedCheckBox) {
		SWTFactoryProxy.INSTANCE.setTestId(prefixSpecifiedCheckBox, "commonPropertiesDialogPrefixCheckBox"); 
		prefixSpecifiedCheckBox.setText(MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefix, "#define")); //$NON-NLS-1$)
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixSpecifiedCheckBox, MessageFormat.format(
				Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define")); //$NON-NLS-1$)
	}

	@Override
	public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification function, @NonNull List<@NonNull ToolFunctionModification> functions) { 
		// Both the prefix and the deinit checks must pass.
		if(!isPrefixValid(function)) {
			return false;
		}
		if(!isDeInitValid(function, functions)) {
			return false;
		}
		
		return true;
	}

	public boolean isDeInitValid(@NonNull ToolFunctionModification function,
			@NonNull List<@NonNull ToolFunctionModification> functions) {
		SpecificContent specificContentLoc = getToolSpecific(function);
		// The check applies only when deinit is enabled. Example: "BOARD_InitPins" with deinit is
		// invalid if another group is named "BOARD_InitPins_deinit".
		if (specificContentLoc.isCreateDeInit && !isNameUnique(getDeInitFunctionName(function), functions)) {
			return false;
		}

		return true;
	}

	@NonNull
	@Override
	public String getReservedFunctionName() {
		return "BOARD_InitBootPins";
	}
	
	@NonNull
	@Override
	public IToolFunction createNewFunction(@NonNull String functionName) {
		return new EmptyDefaultFunction(functionName);
	}



	/**
	 * Empty text or an identifier is accepted. Longer than 31 characters adds the
	 * discouraged-length message, so 32 characters shows it and 31 does not. Anything else puts an
	 * error on the field through PinPropertiesDialog.
	 */
	void checkPrefix(@NonNull ControlDecoration prefixDecorator) {
		Control prefixText = prefixDecorator.getControl();
		
		assert prefixText instanceof Text;
		
		@NonNull
		String newPrefix = UtilsText.safeString(((Text) prefixText).getText());
		if(newPrefix.isEmpty() || UtilsText.isIdentifier(newPrefix)) {
			if(newPrefix.length() > 31) {
				prefixDecorator.setImage(ToolsImages.getStatusDecoratorImg(1));
				prefixDecorator.setDescriptionText(com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength);
				prefixDecorator.show();
			} else {
				prefixDecorator.hide();
			}
			prefixText.setBackground(null);
		} else {
			PinPropertiesDialog.setErrorOnDecorator(prefixText, UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage), null);
		}
	}

	/**
	 * Only the identifier rule is checked, not length. An empty or unspecified prefix is valid.
	 */
	boolean isPrefixValid(@NonNull ToolFunctionModification function) {
		@NonNull SpecificContent specific = getToolSpecific(function);
		@Nullable
		String prefix = specific.prefix;
		boolean isPrefixSpecified = specific.isPrefixSpecified;
		if (isPrefixSpecified && !UtilsText.isEmpty(prefix) && !UtilsText.isIdentifier(prefix)){
			return false;
		}
		
		return true;
	}

	@SuppressWarnings("null")// Safely non-null string
	static @NonNull SpecificContent getToolSpecific(@NonNull PinsFunction function) {
		SpecificContent specificContent = new SpecificContent();

		IComponent component = function.getComponent();
		String funcPrefix = component.getOptionsEntryString("prefix");  
		specificContent.isPrefixSpecified = (funcPrefix != null);
		specificContent.prefix = funcPrefix;

		IPEProject prj = component.getProject();

		specificContent.selectedCoreId = component.getOptionsEntryString("coreID");  
		specificContent.coreLabelsToIds = prj != null ? getCoreLabelsToIds(prj) : new LinkedHashMap<>();
		// When the component stores no core ID, the globally selected core is used if there is
		// one.
		if (specificContent.selectedCoreId == null) {
			ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
			if(selectedCore != null) 
				specificContent.selectedCoreId = selectedCore.getID();
		}

		String strClockEnable = component.getOptionsEntryString("enableClock"); 
		if (strClockEnable != null) {
			specificContent.isClockGate = Boolean.valueOf(strClockEnable);
		} else {
			specificContent.isClockGate = false;
		}
		
		String strFullInit = component.getOptionsEntryString("fullInit"); 
		if (strFullInit != null) {
			specificContent.isFullInit = Boolean.valueOf(strFullInit);
		} else {
			specificContent.isFullInit = false;
		}
		
		String strCreateDeInit = component.getOptionsEntryString("createDeInit"); 
		if (strCreateDeInit != null) {
			specificContent.isCreateDeInit = Boolean.valueOf(strCreateDeInit);
		} else {
			specificContent.isCreateDeInit = false;
		}
	
		@SuppressWarnings("null")//Safely prj non-null
		CPU activeCpu = prj != null ? prj.getActiveCpu() : null;
		if (activeCpu != null) {
			ProcessorForPinsTool proc = (ProcessorForPinsTool) activeCpu;
			specificContent.isClockGateSupported = proc.isClockGateSupported();
		}

		return specificContent;
	}

	/**
	 * The content is created once and cached on the modification, so later dialog edits accumulate
	 * in that object. The cached value must be a SpecificContent or null.
	 */
	static @NonNull SpecificContent getToolSpecific(@NonNull ToolFunctionModification function) {
		SpecificContent specificContent = (SpecificContent) function.getToolSpecific();
		if (specificContent == null) {
			specificContent = new SpecificContent();
			IToolFunction origFunc = function.getOriginalFunction();
			if (origFunc instanceof PinsFunction) {
				specificContent = getToolSpecific((PinsFunction) origFunc);
			} else if (origFunc instanceof EmptyDefaultFunction) {
				// Placeholder defaults: no prefix, full init and deinit off, and clock gate on
				// exactly when the CPU supports it. A placeholder that carries a source component
				// from copyFunction still starts from these defaults.
				EmptyDefaultFunction emptyDefaultFunction = (EmptyDefaultFunction) origFunc;
				specificContent.isPrefixSpecified = false;
				specificContent.prefix = null;
				specificContent.coreLabelsToIds = getCoreLabelsToIds(emptyDefaultFunction.prj);
				
				ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
				if(selectedCore != null) 
					specificContent.selectedCoreId = selectedCore.getID();
				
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
	 * A multi-core CPU maps each core name to its ID in core order, and a repeated name keeps the
	 * later ID. With one or zero cores there is a single DEFAULT_SINGLECORE entry whose ID is its
	 * lowercase form. Without an active CPU the map is empty.
	 */
	private static @NonNull LinkedHashMap<String, String> getCoreLabelsToIds(@NonNull IPEProject project) {
		CPU activeCpu = project.getActiveCpu();
		LinkedHashMap<String, String> coreLabelsToIds = new LinkedHashMap<>();
		if (activeCpu != null) {
			ProcessorForPinsTool proc = (ProcessorForPinsTool) activeCpu;
			IProjectProcessorComponent.ProcessorCoreDescr[] cores = proc.getCoresList();
			if (cores.length > 1) {
				for (int i = 0; i < cores.length; i++) {
					IProjectProcessorComponent.@Nullable ProcessorCoreDescr coreDescr = cores[i];
					assert(coreDescr != null);
					String coreCaption = coreDescr.name;
					coreLabelsToIds.put(coreCaption, coreDescr.id);
				}
			} else {
				coreLabelsToIds.put(IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE,
						IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase());
			}
		}
		return coreLabelsToIds;
	}

	static @NonNull String getDefaultPrefix(@NonNull IToolFunction function) {
		// Example: "BOARD_InitPins" gives "BOARD_INITPINS_". The case conversion uses the default
		// locale.
		return function.getName().toUpperCase() + "_"; 
	}
	
	private static @NonNull String getDeInitFunctionName(@NonNull ToolFunctionModification function) {
		return function.getName() + "_deinit"; 
	}

	/**
	 * Working copy of one group's pins settings while the dialog is open. It is filled by
	 * getToolSpecific, edited by the widgets and written back by updateFunctionProperties.
	 */
	static class SpecificContent implements ISpecificContent {
		boolean isPrefixSpecified;
		@Nullable
		String prefix;

		@NonNull
		LinkedHashMap<String, String> coreLabelsToIds = new LinkedHashMap<>();
		@Nullable
		String selectedCoreId;

		boolean isClockGateSupported;
		boolean isClockGate;

		boolean isFullInit;

		boolean isCreateDeInit;

		public SpecificContent() {
			super();
		}

		public SpecificContent(@NonNull SpecificContent copyFrom) {
			super();

			// The map is shared with the source rather than copied, so a change to it shows in
			// both objects. The other fields are copied as values.
			coreLabelsToIds = copyFrom.coreLabelsToIds;
			isClockGate = copyFrom.isClockGate;
			isClockGateSupported = copyFrom.isClockGateSupported;
			isPrefixSpecified = copyFrom.isPrefixSpecified;
			prefix = copyFrom.prefix;
			selectedCoreId = copyFrom.selectedCoreId;
			isFullInit = copyFrom.isFullInit;
			isCreateDeInit = copyFrom.isCreateDeInit; 
		}

		@Override
		@NonNull
		public ISpecificContent createCopy() {
			return new SpecificContent(this);
		}
	}

	@Override
	public int getMaxToolFunctions() {
		// Upper limit on the number of pins functional groups.
		return 50;
	}

	@Override
	public @NonNull String getDefaultFunctionName() {
		return "PinsFunc_"; 
	}

	@SuppressWarnings("null") // There is no possibility to check it
	public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification functionToCopy) {
		EmptyDefaultFunction func = new EmptyDefaultFunction(functionToCopy.getName());
		IToolFunction origFunc = functionToCopy.getOriginalFunction();
		if(origFunc instanceof PinsFunction) {
			func.setComponent(((PinsFunction) origFunc).getComponent());
		} else if(origFunc instanceof EmptyDefaultFunction) {
			func.setComponent(((EmptyDefaultFunction) origFunc).getComponent());
		}
		
		return func; 
	}
	
	@Override
	@Nullable
	public StorageTool getStorageTool() {
		// Reads the pins storage from the shared configuration singleton, not from the selected
		// project.
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getPins();
	}


	@NonNull
	@Override
	public Collection<@NonNull String> getAlternativeNames(@NonNull ToolFunctionModification function) {
		// With deinit enabled, the deinit name is the group's only alternative name. Example: "X"
		// gives ["X_deinit"]. Otherwise the base class answer is returned.
		ISpecificContent specificContent = function.getToolSpecific();
		if (specificContent instanceof PinsFunctionManager.SpecificContent) {
			if (((PinsFunctionManager.SpecificContent) specificContent).isCreateDeInit) {
				return Arrays.asList(getDeInitFunctionName(function));
			}
		}

		return super.getAlternativeNames(function);
	}
}
