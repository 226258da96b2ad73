/*
 * Manages the Pins tool's functions for the toolbar and for the function properties dialog. Each
 * component of the selected project is wrapped as a PinsFunction with a status byte, and a
 * function that has no component yet is an EmptyDefaultFunction placeholder. The dialog edits a
 * SpecificContent cache (prefix, core, clock gate) that getToolSpecific creates once per
 * modification. update then applies all modifications inside one project transaction: it writes
 * properties, creates components for placeholders, removes components left out of the list and
 * reorders the rest. Listeners registered at construction call updateFunctionBar, which refreshes
 * only when the project is idle.
 */
package com.ralvelor.swtools.mux.view.ui.toolbar;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/** Pins function manager implementation */
public class PinsFunctionManager extends AFunctionManager {

	/** Logger. */
	@SuppressWarnings("null")
	@NonNull
	protected final static Logger LOGGER = LogManager.getLogger(PinsFunctionManager.class);


	/**
	 * Constructor.
	 */
	public PinsFunctionManager() {
		super();
		// Listeners are attached to the project that is selected at construction time, so project
		// events come only from that instance.
		registerValueChangeListeners();
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull List<? extends @NonNull IToolFunction> getFunctions() {
		// Produces one PinsFunction per project component, in the order getComponents returns
		// them, each with a freshly computed status.
		List<@NonNull Bean> components = FoldableMUXViewCreator.getInstance().getSelectedProject().getComponents();

		List<PinsFunction> functions = components.stream().map(x -> new PinsFunction(x, getComponentStatus(x))).collect(CollectorsUtils.toList());
		return functions;
	}

	@SuppressWarnings("null")
	@Override
	public @NonNull IToolFunction getWorkingFunction() {
		// While the project is loading or closing, or when no component is selected, a placeholder
		// named with the project's next unique function name is returned instead of a
		// PinsFunction.
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		IComponent selectedComp = FoldableMUXViewCreator.getInstance().getSelectedComponent();
		if (!prj.isProjectLoading() && !prj.isProjectClosing() && selectedComp != null) {
			return new PinsFunction(selectedComp, getComponentStatus(selectedComp));
		}

		return new EmptyDefaultFunction(FoldableMUXViewCreator.getInstance().getSelectedProject().getNextUniqueFunctionName());
	}

	@Override
	public boolean removeFunction(@NonNull IToolFunction function) {
		// Removal is delegated by function name and passes this manager so the view knows which
		// manager asked.
		return FoldableMUXViewCreator.getInstance().removeFunction(function.getName(), this);
	}

	@Override
	public void setWorkingFunction(@NonNull IToolFunction function) {
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		// The switch happens first, then device highlighting is cleared, then the bar is refreshed
		// so it shows the new working function.
		muxView.switchToFunction(function.getName(), this);
		muxView.getConfigurationHelper().clearDevicesHighlightingAll();
		updateFunctionBar();
	}

	@SuppressWarnings("null")
	@Override
	public void setCalledFromDefaultInit(@NonNull IToolFunction function, boolean called) {
		// Only PinsFunction is handled, because a placeholder has no component to store the flag
		// in.
		if (function instanceof PinsFunction) {
			IComponent comp = ((PinsFunction)function).getComponent();
			// The flag is stored as the string "true" or "false" in the component's options, under
			// the same key family that getToolSpecific reads for the other properties.
			comp.setOptionsEntryString("callFromInitBoot", String.valueOf(called)); //$NON-NLS-1$
			IPEProject prj = comp.getProject();
			// Marking dirty, rechecking and invalidating run only when the owning project is a
			// ProjectPE.
			if (prj instanceof ProjectPE) {
				prj.setDirty();
				prj.checkProject();
				prj.invalidatePeripheralAllocation();
				((ProjectPE)prj).invalidate(true);
			}
		}
	}

	/**
	 * Status is 0 while the project is loading, creating, closing or in a transaction, and also
	 * when the active CPU gives no master tool id; otherwise it is the component's own status. A
	 * component bound to a core other than the selected one is forced to 2, e.g. selected core "a"
	 * and component core "b" give 2 whatever the component reports.
	 */
	private static byte getComponentStatus(@NonNull IComponent component) {
		byte status = 0;
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if (!prj.isProjectLoading() && !prj.isProjectCreating() && !prj.isProjectClosing() && !prj.isTransactionMode()) {
			CPU cpu = prj.getActiveCpu();
			// Casting through Object lets the instanceof test and cast compile however CPU and
			// ProcessorForPinsTool are related; a CPU of any other type yields a null id and so
			// status 0.
			String masterToolId = (Object)cpu instanceof ProcessorForPinsTool ? ((ProcessorForPinsTool)(Object)cpu).getMasterToolsIdentification() : null;
			status = !UtilsText.isEmpty(masterToolId) ? component.getStatus() : 0;
			ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
			// getSelectedCoreID is dereferenced directly, so components are expected to always
			// report a core id when a core is selected.
			if (selectedCore != null && !component.getSelectedCoreID().equals(selectedCore.getID())) {
				// function belongs to another core than the selected one
				status = 2;
			}
		}
		return status;
	}

	/**
	 * Returns the component created by the view, or null after showing the "cannot add" message
	 * when the view refuses another function.
	 */
	@Nullable IComponent tryAddNewFunction() {
		FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
		if (muxView.canAddFunction()) {
			// A one-element array carries the result out of the lambda, since a lambda cannot
			// assign a local variable.
			@SuppressWarnings("null")
			@NonNull
			IComponent[] newComp = new IComponent[1];

			// BusyIndicator.showWhile runs the lambda synchronously on the calling thread, so
			// newComp[0] is set before it is read below.
			BusyIndicator.showWhile(null, (Runnable) (() -> {
				newComp[0] = muxView.addNewFunction(PinsFunctionManager.this);
			}));

			return newComp[0];
		}
		muxView.openCannotAddFunction();
		return null;
	}

	private void registerValueChangeListeners() {
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();

		// Reload, package change end and validation each lead to a bar refresh for the project
		// that fired the event.
		IPEProjectEventsListener projectListener = new PEProjectSynchronousEventsAdapter() {
			@Override
			public void projectReloaded(IPEProject project) {
				PinsFunctionManager.this.updateFunctionBar(project);
			}

			@Override
			public void cpuPackageChangeEnd(IPEProject project) {
				PinsFunctionManager.this.updateFunctionBar(project);
			}

			@Override
			public void projectValidated(IPEProject project) {
				PinsFunctionManager.this.updateFunctionBar(project);
			}
		};
		prj.addListener(projectListener);
		IKEPreferenceListener prefListener = new IKEPreferenceListener() {
			@SuppressWarnings("synthetic-access")
            @Override
			public void preferencesChanged() {
				PinsFunctionManager.this.updateFunctionBar();
			}
		};
		KEPreferences.addListener(prefListener);

		// Events this manager raised itself are skipped, which avoids refreshing in reaction to
		// its own changes.
		IListener compListener = new IListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void handle(@NonNull UiEvent event) {
				if (event.originator != PinsFunctionManager.this) {
					PinsFunctionManager.this.updateFunctionBar();
				}
			}
		};
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compListener);
	}

	/**
	 * Update function bar.
	 *
	 * @param prj the PEProject instance
	 */
	public void updateFunctionBar(@NonNull IPEProject prj) {
		// All refresh requests funnel through this guard: with no display, or while the project is
		// loading, closing, creating or in a transaction, nothing is refreshed.
		Display display = prj.getDisplay();
		if (display != null && !prj.isProjectLoading() && !prj.isProjectClosing() && !prj.isProjectCreating() && !prj.isTransactionMode()) {
			// super.updateFunctionBar is called explicitly, because the overridden no-argument
			// version calls back into this method and would recurse endlessly.
			UIJobHelper.runNowOrInJob(() -> super.updateFunctionBar(), "Pins - update tool bar", display); //$NON-NLS-1$
		}
	}

	@Override
	public void updateFunctionBar() {
		// Get selected project
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		updateFunctionBar(prj);
	}

	/** Empty functional group class */
	static class EmptyDefaultFunction implements IToolFunction {
		/**
		 * The project is captured when the placeholder is constructed, and getDescription and
		 * getToolSpecific use this instance later.
		 */
		@NonNull
		ProjectPE prj = FoldableMUXViewCreator.getInstance().getSelectedProject();
		@NonNull
		private String functionName;
		@Nullable
		private IComponent component;

		public EmptyDefaultFunction(@NonNull String functionName) {
			this.functionName = functionName;
		}

		@Override
		public @NonNull String getName() {
			// When the Pins tool is disabled, name, description and error all report the same
			// disabled message.
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			} else {
				// Once a component is set, the name follows that component's function name instead
				// of the name given at construction.
				return component != null ? component.getFunctionName() : functionName;
			}
		}

		public void setComponent(@Nullable IComponent component) {
			this.component = component;
		}

		public @Nullable IComponent getComponent() {
			return component;
		}

		@Override
		public @NonNull String getDescription() {
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			} else {
				// try to get Description from description.inc
				CPU activeCpu = prj.getActiveCpu();
				assert activeCpu != null;
				@SuppressWarnings("deprecation")
				TStringList contentComments = Idea2Text.loadSysFileToStringList("components\\PinConnect\\description.inc"); //$NON-NLS-1$
				if (contentComments != null) {
					StringBuilder commentsBuilder = new StringBuilder();
					String @NonNull [] comment = contentComments.toArray();
					for (int i = 0; i < comment.length; i++) {
						commentsBuilder.append(comment[i] + "\r\n"); //$NON-NLS-1$
					}
					return UtilsText.safeString(commentsBuilder.toString());
				} else {
					// With assertions disabled, a missing file yields an empty description instead
					// of an error.
					assert false : "description.ini for PinConnect component not found"; //$NON-NLS-1$
					return ""; //$NON-NLS-1$
				}
			}
		}

		@Override
		public @Nullable String getError() {
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return UtilsText.safeString(Messages.get().PinsFunctionManager_PinsToolIsDisabled);
			}
			return null;
		}

		@Override
		public @Nullable String getWarning() {
			return null;
		}

		@Override
		public boolean isRemovable() {
			return true;
		}

		@Override
		public boolean isCalledFromDefaultInit() {
			// A placeholder counts as called from default init unless the tool is disabled.
			if (!FoldableMUXViewCreator.getInstance().isPinsToolEnabled()) {
				return false;
			}
			return true;
		}

		@Override
		public boolean canBeCalledFromDefaultInit() {
			return true;
		}

		@Override
		public void setCalledFromDefaultInit(boolean calledFromDefault) {
			// set field for copied function, it does nothing
		}

		@Override
		public String getSettingsSummary() {
			return null;
		}
	}

	@Override
	public boolean allowMultipleCallFromInit() {
		// Several functions may be flagged as called from the default init at the same time.
		return true;
	}

	@SuppressWarnings("null")
	@Override
	public void update(@NonNull List<@NonNull ToolFunctionModification> toolFunctions) {
		// allComps keeps every function in dialog order for reindexing, while prjComps and
		// newComps together mark which project components must survive.
		List<@NonNull IComponent> allComps = new ArrayList<>();
		List<@NonNull IComponent> prjComps = new ArrayList<>();
		List<@NonNull IComponent> newComps = new ArrayList<>();

		BusyIndicator.showWhile(null, (Runnable) () -> {
			FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
			ProjectPE prj = muxView.getSelectedProject();

			// All changes are grouped in one transaction, and the finally block completes it and
			// revalidates the project even if a step throws.
			prj.transactionBegin(Messages.get().PinsFunctionManager_UpdateFunctions);

			try {
				for (ToolFunctionModification f : toolFunctions) {
					IToolFunction origFunc = f.getOriginalFunction();
					// An existing function keeps its component; only the properties edited in the
					// dialog are written back to it.
					if (origFunc instanceof PinsFunction) {
						updateFunctionProperties(f, (PinsFunction)origFunc);

						IComponent comp = ((PinsFunction)origFunc).getComponent();

						allComps.add(comp);
						prjComps.add(comp);
					} else if (origFunc instanceof EmptyDefaultFunction) {
						// A placeholder gets a brand-new component; if addFunction returns null
						// the entry is skipped and does not take part in reordering.
						Bean component = prj.addFunction();

						if (component != null) {
							PinsFunction func = new PinsFunction((IComponent)component, (byte) 0);
							updateFunctionProperties(f, func);

							// Restore function configuration from copied function
							IComponent compToCopy = ((EmptyDefaultFunction)origFunc).getComponent();
							// For a copied function, the source component's configuration is
							// written into a storage object named after the source, then loaded
							// into the new component; load errors are only logged.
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

							allComps.add(component);
							newComps.add(component);
						}
					}
				}

				// remove unused components
				for (@NonNull Bean comp : prj.getComponents()) {
					if (!newComps.contains(comp) && !prjComps.contains(comp)) {
						prj.removeBean(comp);
					}
				}

				// Components are renumbered from just after the CPUs in dialog order: with one CPU
				// and three functions they get indices 1, 2 and 3.
				int idx = prj.getCpus().size();
				for (IComponent comp : allComps) {
					if (comp instanceof Comp) {
						prj.changeComponentIndex((Comp)comp, idx);
					}
					// The index advances even for non-Comp entries, so each component's position
					// still matches its place in the list.
					idx++;
				}

			} finally {
				prj.transactionCompleted();

				// After the transaction these calls run in the same order setCalledFromDefaultInit
				// uses: dirty, check, allocation, then view invalidation.
				prj.setDirty();
				prj.checkProject();
				prj.invalidatePeripheralAllocation();
				prj.invalidate(true);
			}
		});
	}

	private static void updateFunctionProperties(@NonNull ToolFunctionModification funcMod, @NonNull PinsFunction origFunc) {
		// The cached dialog content is the source for prefix, core and clock gate; name and
		// description come from the modification itself.
		SpecificContent specific = getToolSpecific(funcMod);

		// Name and description are set only when they actually differ, while the other properties
		// are written every time.
		if (!origFunc.getName().equals(funcMod.getName())) {
			origFunc.setName(funcMod.getName());
		}
		if (!origFunc.getDescription().equals(funcMod.getDescription())) {
			origFunc.setDescription(funcMod.getDescription());
		}

		origFunc.setCalledFromDefaultInit(funcMod.isCalledFromDefaultInit());
		// An unspecified prefix is stored as null, so getToolSpecific later reads the prefix as
		// not specified.
		origFunc.setPrefix(specific.isPrefixSpecified ? specific.prefix : null);
		origFunc.setCore(specific.selectedCoreId);
		origFunc.setClockGate(specific.isClockGate);
	}

	/**
	 * Tool specific code.
	 *
	 * Creates specific properties content in the tool functions properties UI.
	 *
	 * @param parent composite with modification of functional groups
	 * @param selectedFunction functional group which will be modified
	 * @param changeListener listener to update information in UI when properties are changed
	 */
	@Override
	public IFunctionalGroupUpdateListener createSpecificProperties(@NonNull Composite parent, @NonNull ISelectedFunctionProvider selectedFunction,
		@NonNull IChangeListener changeListener) {
		// These start as null and are filled only when the matching widget is created, so the
		// update listener must check them before use.
		CCombo coreComboGlob = null;
		Button clockGateCheckBoxGlob = null;

		ToolFunctionModification function = selectedFunction.getSelectedFunction();
		if (function != null) {
			// Content cache. Contains current functional properties.
			// Loaded from PinsFunction data or created by default during first call of getToolSpecific()
			SpecificContent specificContent = getToolSpecific(function);

			Label label;
			// An invisible label fills the slot before the checkbox in the parent's layout.
			new Label(parent, SWT.NONE).setVisible(false);
			// Prefix with checkbox
			// Create specific properties contract = components of properties
			Button prefixSpecifiedCheckBox = new Button(parent, SWT.CHECK);
			setPrefixSpecifiedButtonText(prefixSpecifiedCheckBox);
			// Simple label
			label = new Label(parent, SWT.NONE);
			setPrefixSpecifiedLabelText(label);
			// Prefix wrapper for layout
			Composite prefixTextWrapper = new Composite(parent, SWT.NONE);
			setPrefixTextWrapperLayout(prefixTextWrapper);
			// Prefix editable text
			Text prefixText = new Text(prefixTextWrapper, SWT.BORDER);
			setPrefixTextLayout(prefixText);
			// Error highlighting for wrong prefix
			ControlDecoration funcDefineDecorator = new ControlDecoration(prefixText, SWT.LEFT | SWT.TOP);

			// The modify listener records typed text only while the checkbox is selected, so
			// programmatic setText of a default prefix is not stored.
			addPrefixTextModifyListener(prefixText, selectedFunction, changeListener, prefixSpecifiedCheckBox, funcDefineDecorator);

			// add listeners which change the data to CACHE !!!
			prefixSpecifiedCheckBox.addSelectionListener(new SelectionAdapter() {
				@SuppressWarnings("synthetic-access")
				@Override
				public void widgetSelected(SelectionEvent e) {
					ToolFunctionModification function = selectedFunction.getSelectedFunction();
					if (function != null) {
						SpecificContent specificContent = getToolSpecific(function);
						// The checkbox state is stored in the cache and also drives the text
						// field's enabled state.
						boolean isPrefixEnabled = specificContent.isPrefixSpecified = ((Button)(e.widget)).getSelection();

						prefixText.setEnabled(isPrefixEnabled); // set according to check state
						// Unchecking clears any error decoration, shows the default prefix
						// (function "Led" shows "LED_") and stores null; checking stores the
						// current text and validates it.
						if (!isPrefixEnabled) {
							// generate default prefix
							funcDefineDecorator.hide();
							prefixText.setBackground(null);
							prefixText.setText(getDefaultPrefix(function));
							specificContent.prefix = null;
						} else {
							// back to last specified prefix
							specificContent.prefix = prefixText.getText();
							checkPrefix(funcDefineDecorator);
						}
						changeListener.propertiesChange();
					}
				}
			});

			// Core selection for multicore MCU
			ArrayList<String> items = new ArrayList<>(specificContent.coreLabelsToIds.keySet());
			// The core row appears only for multicore parts, because a single-core or no-CPU map
			// has at most one entry.
			if (items.size() > 1) {
				label = new Label(parent, SWT.NONE);
				setCoreLabelLayout(label);

				CCombo coreCombo = new CCombo(parent, SWT.READ_ONLY | SWT.BORDER);
				setCoreComboLayout(coreCombo);

				coreCombo.addSelectionListener(new SelectionAdapter() {
					@SuppressWarnings("synthetic-access")
					@Override
					public void widgetSelected(SelectionEvent e) {
						ToolFunctionModification function = selectedFunction.getSelectedFunction();
						if (function != null) {
							SpecificContent functionSpecific = getToolSpecific(function);
							// The combo shows labels, so the selected label is mapped back to its
							// core id before it is stored.
							functionSpecific.selectedCoreId = specificContent.coreLabelsToIds.get(((CCombo)(e.widget)).getText());
							changeListener.propertiesChange();
						}
					}
				});
				coreComboGlob = coreCombo;
			}

			// Clock gate enable/disable
			if (specificContent.isClockGateSupported) {
				// The clock gate checkbox is added only when the active processor reports that it
				// supports clock gating.
				new Label(parent, SWT.NONE).setVisible(false);
				Button clockGateCheckBox = new Button(parent, SWT.CHECK);
				setClockGateButtonLayout(clockGateCheckBox);

				clockGateCheckBox.addSelectionListener(new SelectionAdapter() {
					@SuppressWarnings("synthetic-access")
					@Override
					public void widgetSelected(SelectionEvent e) {
						ToolFunctionModification function = selectedFunction.getSelectedFunction();
						if (function != null) {
							SpecificContent specificContent = getToolSpecific(function);
							specificContent.isClockGate = ((Button)(e.widget)).getSelection();
							changeListener.propertiesChange();
						}
					}
				});
				clockGateCheckBoxGlob = clockGateCheckBox;
			}

			// Final copies let the anonymous listener capture widgets that may be null.
			final CCombo coreComboLoc = coreComboGlob;
			final Button clockGateCheckBoxLoc = clockGateCheckBoxGlob;
			IFunctionalGroupUpdateListener updateListener = new IFunctionalGroupUpdateListener() {
				/**
				 * Update functional groups
				 */
				@SuppressWarnings("synthetic-access")
				@Override
				public void updateFunctionalGroup(@NonNull ToolFunctionModification updatedFunction) {
					SpecificContent specificContent = getToolSpecific(updatedFunction);
					prefixSpecifiedCheckBox.setSelection(specificContent.isPrefixSpecified);
					String funcPrefix = specificContent.prefix;
					if (!prefixSpecifiedCheckBox.getSelection()) {
						prefixText.setText(funcPrefix != null ? funcPrefix : getDefaultPrefix(updatedFunction));
						prefixText.setEnabled(specificContent.isPrefixSpecified);
						prefixText.setText(funcPrefix != null ? funcPrefix : getDefaultPrefix(updatedFunction));
						checkPrefix(funcDefineDecorator);
					} else {
						prefixText.setText(funcPrefix != null ? funcPrefix : getDefaultPrefix(updatedFunction));
						prefixText.setEnabled(prefixSpecifiedCheckBox.getSelection());
					}

					CCombo coreCombo = coreComboLoc;
					if (coreCombo != null)
						selectCoreComboElement(items, coreCombo, specificContent);

					if (clockGateCheckBoxLoc != null) {
						clockGateCheckBoxLoc.setSelection(specificContent.isClockGate);
					}

					changeListener.propertiesChange();
				}
			};
			return updateListener;
		} else {
			// With no selected function, no widgets are created and no update listener is
			// returned.
			LOGGER.warning("No functional group selected."); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Text edits update the cache, revalidate the prefix and notify the dialog, but only for the
	 * function selected at the moment of the edit.
	 */
	void addPrefixTextModifyListener(@NonNull Text prefixText, @NonNull ISelectedFunctionProvider selectedFunction, @NonNull IChangeListener changeListener,
			@NonNull Button prefixSpecifiedCheckBox, @NonNull ControlDecoration funcDefineDecorator) {
		prefixText.addModifyListener(
			e -> {
				ToolFunctionModification function = selectedFunction.getSelectedFunction();
				if (function != null) {
					SpecificContent specificContent = getToolSpecific(function);
					if (prefixSpecifiedCheckBox.getSelection()) {
						String newPrefix = ((Text)(e.widget)).getText();
						specificContent.prefix = newPrefix;
						checkPrefix(funcDefineDecorator);
						changeListener.propertiesChange();
					}
				}
			});
	}

	static void selectCoreComboElement(@NonNull ArrayList<String> items, @NonNull CCombo coreCombo, @NonNull SpecificContent specificContent) {
		// The combo items are reset on each call, then the label whose id matches the cached core
		// id is selected.
		String[] itemsArray = items.toArray(new String[items.size()]);
		coreCombo.setItems(itemsArray);
		String selectedCoreId = (String)CollectionsUtils.nullableOptionalGet(specificContent.coreLabelsToIds.entrySet()
			.stream()
			.filter(e -> e.getValue().equals(specificContent.selectedCoreId))
			.map(e -> e.getKey())
			.findFirst());
		int index = items.indexOf(selectedCoreId);
		// An unknown or null core id selects the first item; for example, map
		// {"C0"->"c0","C1"->"c1"} with id "c1" selects index 1 and with null selects index 0.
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
		// Add specified tool-tip to all that components of select item which have component type - composite
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixTextWrapper, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define"));
	}

	static void setClockGateButtonLayout(@NonNull Button clockGateCheckBox) {
		// The test id lets UI tests locate this checkbox.
		SWTFactoryProxy.INSTANCE.setTestId(clockGateCheckBox, "gateCheckBoxInConfigurationDialog"); //$NON-NLS-1$
		clockGateCheckBox.setText(Messages.get().OptionSettingsDialog_ClockGateEnable);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(clockGateCheckBox, Messages.get().OptionSettingsDialog_ToolTip_ClockGateEnable);
		clockGateCheckBox.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}

	static void setCoreComboLayout(@NonNull Control coreCombo) {
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(coreCombo, Messages.get().OptionSettingsDialog_CoreTooltip);
		SWTFactoryProxy.INSTANCE.setTestId(coreCombo, "pinsPropertiesCoresCombo"); //$NON-NLS-1$
		coreCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		// The read-only combo gets the list background color.
		coreCombo.setBackground(coreCombo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	static void setCoreLabelLayout(@NonNull Label label) {
		label.setText(Messages.get().OptionSettingsDialog_Core);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, Messages.get().OptionSettingsDialog_CoreTooltip);
	}

	static void setPrefixTextLayout(@NonNull Text prefixText) {
		// The field accepts at most 128 characters.
		prefixText.setTextLimit(128); // max length of definition
		SWTFactoryProxy.INSTANCE.setTestId(prefixText, "funcPrefixTextInConfigurationDialog"); //$NON-NLS-1$
		prefixText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixText, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define"));
	}

	static void setPrefixSpecifiedLabelText(@NonNull Label label) {
		label.setText(Messages.get().PinsFunctionManager_Prefix);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define"));
	}

	static void setPrefixSpecifiedButtonText(@NonNull Button prefixSpecifiedCheckBox) {
		SWTFactoryProxy.INSTANCE.setTestId(prefixSpecifiedCheckBox, "prefixCheckBoxInConfigurationDialog"); //$NON-NLS-1$
		prefixSpecifiedCheckBox.setText(MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefix, "#define"));
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(prefixSpecifiedCheckBox, MessageFormat.format(Messages.get().OptionSettingsDialog_FunctionPrefixToolTip, "#define"));
	}

	/**
	 * Check tool specific properties
	 *
	 * @param function functional group which will be modified
	 * @param functions list of all modified functional groups
	 * @return true if tool specific properties are valid and can be modified, false otherwise
	 */
	@Override
	public boolean isToolSpecificPropertiesValid(@NonNull ToolFunctionModification function, @NonNull List<@NonNull ToolFunctionModification> functions) {
		// for now, checking the prefix for '#define'ability is sufficient
		return isPrefixValid(function);
	}

	/**
	 * Reserved function name
	 *
	 * @return reserved names for functions
	 */
	@Override
	public String getReservedFunctionName() {
		return "BOARD_InitBootPins";
	}

	/**
	 * Create new empty function. Used from functional group properties when new function is added
	 *
	 * @param functionName function name
	 * @return created Pins tool function
	 */
	@Override
	public @NonNull IToolFunction createNewFunction(@NonNull String functionName) {
		return new EmptyDefaultFunction(functionName);
	}

	void checkPrefix(@NonNull ControlDecoration prefixDecorator) {
		// Decorator decorates the text, not the field. It also has a description
		Control prefixText = prefixDecorator.getControl();
		assert prefixText instanceof Text;
		// custom deciding whether we should apply error or not...
		String newPrefix = UtilsText.safeString(((Text)prefixText).getText());
		// An empty prefix passes, and a non-identifier gets an error decoration. A valid prefix
		// over 31 characters only gets a warning image, so a 32-character identifier is still
		// accepted but flagged.
		if (!newPrefix.isEmpty() && !UtilsText.isIdentifier(newPrefix)) {
			PinPropertiesDialog.setErrorOnDecorator(prefixDecorator, UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().ToolProperties_InvalidNameMessage),
				null);
		} else {
			if (newPrefix.length() > 31) {
				// error was deleted, but the warning for a long prefix is still possible
				prefixDecorator.setImage(ToolsImages.getStatusDecoratorImg(1));
				prefixDecorator.setDescriptionText(com.ralvelor.swtools.utils.Messages.get().ToolProperties_DiscouragedNameLength);
				prefixDecorator.show();
			} else
				prefixDecorator.hide();
			// Any error background is reset whenever the prefix is not in error.
			prefixText.setBackground(null);
		}
	}

	boolean isPrefixValid(@NonNull ToolFunctionModification function) {
		SpecificContent specific = getToolSpecific(function);
		String prefix = specific.prefix;
		boolean isPrefixSpecified = specific.isPrefixSpecified;
		// A prefix is valid when the checkbox is off, when the text is empty, or when it is an
		// identifier; length is not checked here, so the over-31 warning never blocks saving.
		return !isPrefixSpecified || UtilsText.isEmpty(prefix) || UtilsText.isIdentifier(prefix);
	}

	/**
	 * Builds dialog content from the options stored on an existing component; a present "prefix"
	 * entry means the prefix was explicitly specified.
	 */
	static @NonNull SpecificContent getToolSpecific(@NonNull PinsFunction function) {
		SpecificContent specificContent = new SpecificContent();
		IComponent component = function.getComponent();

		// Prefix value
		String funcPrefix = component.getOptionsEntryString("prefix");
		specificContent.isPrefixSpecified = funcPrefix != null;
		specificContent.prefix = funcPrefix;

		// Core selection for multicore MCU
		IPEProject prj = component.getProject();
		// A missing "coreID" entry falls back to the globally selected core, and stays null if
		// none is selected.
		specificContent.selectedCoreId = component.getOptionsEntryString("coreID");
		specificContent.coreLabelsToIds = prj != null ? getCoreLabelsToIds(prj) : new LinkedHashMap<>();
		if (specificContent.selectedCoreId == null) {
			// If selected core isn't specified take from selected core
			ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
			if (selectedCore != null)
				specificContent.selectedCoreId = selectedCore.getID();
		}

		// Clock gate enable/disable
		String clockEnable = component.getOptionsEntryString("enableClock");
		// Boolean.valueOf yields true only for "true", ignoring case; a missing entry means the
		// clock gate is off.
		if (clockEnable != null)
			specificContent.isClockGate = Boolean.valueOf(clockEnable);
		else {
			specificContent.isClockGate = false;
		}

		CPU activeCpu = prj != null ? prj.getActiveCpu() : null;
		if (activeCpu != null) {
			// The active CPU is expected to be a ProcessorForPinsTool here, since the direct cast
			// throws ClassCastException for any other type.
			ProcessorForPinsTool proc = (ProcessorForPinsTool)(Object)activeCpu;
			specificContent.isClockGateSupported = proc.isClockGateSupported();
		}

		return specificContent;
	}

	/** Get specific content from functional group modification object
	 */
	static @NonNull SpecificContent getToolSpecific(@NonNull ToolFunctionModification function) {
		// The content is cached on the modification. The first call builds and stores it, and
		// later calls return the same object, so all dialog listeners share one state.
		SpecificContent specificContent = (SpecificContent)function.getToolSpecific();
		if (specificContent == null) {
			specificContent = new SpecificContent();
			IToolFunction origFunc = function.getOriginalFunction();
			// For any other original type, an empty default SpecificContent is cached.
			if (origFunc instanceof PinsFunction) {
				specificContent = getToolSpecific((PinsFunction)origFunc);
			} else if (origFunc instanceof EmptyDefaultFunction) {
				EmptyDefaultFunction emptyDefaultFunction = (EmptyDefaultFunction)origFunc;
				// Prefix value
				specificContent.isPrefixSpecified = false;
				specificContent.prefix = null;

				// Core selection for multicore MCU
				specificContent.coreLabelsToIds = getCoreLabelsToIds(emptyDefaultFunction.prj);
				ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
				if (selectedCore != null)
					specificContent.selectedCoreId = selectedCore.getID();

				// Clock gate enable/disable
				specificContent.isClockGate = false;

				CPU activeCpu = emptyDefaultFunction.prj.getActiveCpu();
				if (activeCpu != null) {
					ProcessorForPinsTool proc = (ProcessorForPinsTool)(Object)activeCpu;
					specificContent.isClockGateSupported = proc.isClockGateSupported();
					// New functions default the clock gate to on whenever the processor supports
					// it, unlike existing components, where a missing entry means off.
					specificContent.isClockGate = specificContent.isClockGateSupported;
				}
			}


			function.setToolSpecific(specificContent);
		}
		return specificContent;
	}

	/**
	 * Maps display labels to core ids in the order the processor lists its cores; with no active
	 * CPU the map is empty.
	 */
	private static @NonNull LinkedHashMap<String, String> getCoreLabelsToIds(@NonNull IPEProject project) {
		CPU activeCpu = project.getActiveCpu();
		ProcessorForPinsTool proc;
		LinkedHashMap<String, String> coreLabelsToIds = new LinkedHashMap<>();
		if (activeCpu != null) {

			proc = (ProcessorForPinsTool)(Object)activeCpu;
			IProjectProcessorComponent.ProcessorCoreDescr[] cores = proc.getCoresList();
			if (cores.length > 1) {
				// MCU is multicore
				for (int i = 0; i < cores.length; i++) { // cores != null
					@SuppressWarnings("null")
					@NonNull
					String coreCaption = cores[i].name; // cores != null
					coreLabelsToIds.put(coreCaption, cores[i].id);
				}
			} else
				coreLabelsToIds.put(IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE,
					IProjectProcessorComponent.ProcessorCoreDescr.DEFAULT_SINGLECORE.toLowerCase());
		}

		return coreLabelsToIds;
	}

	static @NonNull String getDefaultPrefix(@NonNull IToolFunction function) {
		// The default prefix is the function name in upper case plus an underscore, e.g.
		// "PinsFunc_1" gives "PINSFUNC_1_".
		return function.getName().toUpperCase() + '_';
	}

	/**
	 * Holds the per-function state edited in the dialog; fields are package-visible so the
	 * listeners and getToolSpecific can write them directly.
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

		/**
		 * Default constructor.
		 */
		public SpecificContent() {
			super();
		}

		/**
		 * Copy constructor.
		 *
		 * @param copyFrom instance to create a copy of
		 */
		public SpecificContent(@NonNull SpecificContent copyFrom) {
			super();

			// The map reference is shared with the source rather than duplicated, while the scalar
			// fields are copied by value.
			this.coreLabelsToIds = copyFrom.coreLabelsToIds;
			this.isClockGate = copyFrom.isClockGate;
			this.isClockGateSupported = copyFrom.isClockGateSupported;
			this.isPrefixSpecified = copyFrom.isPrefixSpecified;
			this.prefix = copyFrom.prefix;
			this.selectedCoreId = copyFrom.selectedCoreId;
		}

		@Override
		public @NonNull ISpecificContent createCopy() {
			return new SpecificContent(this);
		}
	}

	@Override
	public int getMaxToolFunctions() {
		// At most 50 Pins functions are allowed.
		return 50;
	}

	@Override
	public @NonNull String getDefaultFunctionName() {
		// Base name used when generating names for new functions.
		return "PinsFunc_"; //$NON-NLS-1$
	}

	@Override
	public @NonNull IToolFunction copyFunction(@NonNull ToolFunctionModification functionToCopy) {
		// A copy starts as a placeholder named like the modification, carrying the source
		// component so that update copies its configuration. Copying a placeholder passes along
		// its component, which may be null, and then nothing is copied.
		EmptyDefaultFunction func = new EmptyDefaultFunction(functionToCopy.getName());
		IToolFunction origFunc = functionToCopy.getOriginalFunction();

		if (origFunc instanceof PinsFunction) {
			func.setComponent(((PinsFunction)origFunc).getComponent());
		} else if (origFunc instanceof EmptyDefaultFunction) {
			func.setComponent(((EmptyDefaultFunction)origFunc).getComponent());
		}

		return func;
	}

	@Override
	public @Nullable StorageTool getStorageTool() {
		// Returns the pins section of the shared configuration's tool storage.
		return SWToolsPlatform.getSharedConfigurationSingleton().getTools().getPins();
	}

}
