package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.PerformanceLogger;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.RoutingConfigurationInfo;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageConfigurationPreferences;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Implementation of the back-end functionality of PES UI tools.
 * It contains a collection of utilities that cooperate with tool components that reside in the console UI.
 *
 */
public class PeripheralsPinsConfiguration {

    /**
     * Data key for active view (e.g. Pins Tool view) shell used to determine whether the shell has the focus.
     */
    public static final String DATA_KEY_ACTIVE_VIEW_SHELL =
            PeripheralsPinsConfiguration.class.getCanonicalName() + "beloogView";

    /** The currently selected project. */
    @Nullable ProjectPE selectedProject;

	/** Registered listeners together with masks of the event types they are interested in. */
    @NonNull
    private final Map<IListener, Integer> listeners = new LinkedHashMap<>();

    /** Symbol representing CPU peripheral attribute. */
    @NonNull
    public final static String PERIPHERAL_SYMBOL = "peripheral";
    /** Symbol representing CPU peripheral signal attribute. */
    @NonNull
    public final static String SIGNAL_SYMBOL = "signal";
    /** Symbol representing direction attribute. */
    @NonNull
    public final static String PIN_DIRECTION_AUX = "dir_aux";
    /** Symbol representing pin signal attribute. */
    @NonNull
    public final static String PIN_SIGNAL_SYMBOL = "pin_signal";
    /** Symbol representing pin label attribute. */
    @NonNull
    public final static String PIN_LABEL_SYMBOL = "label";
    /** Symbol representing pin labels attribute. */
    @NonNull
    public final static String PIN_LABELS_SYMBOL = "pin_labels";
    /** Symbol representing pin label identifier attribute. */
    @NonNull
    public final static String PIN_LABEL_IDENTIFIER_SYMBOL = "identifier";
    /** Symbol representing pin comments attribute. */
    @NonNull
    public final static String PIN_COMMENT_SYMBOL = "comment";
    /** Symbol representing CPU pin list. */
    @NonNull
    public static final String PIN_LIST_SYMBOL = "pin_list";
    /** Symbol representing CPU pin number */
    @NonNull
    public static final String PIN_NUMBER_SYMBOL = "pin_num";
    /** Symbol representing configuration direction user text. */
    @NonNull
    public static final String PIN_DIRECTION = "direction";

    /**
     * Root tag / attribute for target project expansion headers information.
     */
    @NonNull public static final String EXPANSION_HEADERS = "expansion_headers";
    /**
     * Tag / attribute for target project group of expansion header.
     */
    @NonNull public static final String EXPANSION_HEADER = "expansion_header";
    /**
     * Attribute for expansion header unique identifier within the project.
     */
    @NonNull public static final String EXPANSION_HEADER_ID = "id";
    /**
     * Attribute for expansion header pretty-print name.
     */
    @NonNull public static final String EXPANSION_HEADER_NAME = "name";
    /**
     * Group containing expansion header connectors.
     */
    @NonNull public static final String EXPANSION_HEADER_CONNECTORS = "connectors";
    /**
     * List item containing information about expansion header connector.
     */
    @NonNull public static final String EXPANSION_HEADER_CONNECTOR = "connector";
    /**
     * Group containing expansion header connector options.
     */
    @NonNull public static final String EXPANSION_HEADER_OPTIONS = "options";
    /**
     * Group containing expansion header pins.
     */
    @NonNull public static final String EXPANSION_HEADER_PINS = "pins";
    /**
     * List item identifying the pin contained in expansion header.
     */
    @NonNull public static final String EXPANSION_HEADER_PIN = "pin";
    /**
     * Pin user-friendly description.
     */
    @NonNull public static final String EXPANSION_HEADER_DESCRIPTION = "description";
    /**
     * Pin signal type.
     */
    @NonNull public static final String EXPANSION_HEADER_SIGNAL_TYPE = "signal_type";
    /**
     * Suggested external signal types for pin.
     */
    @NonNull public static final String EXPANSION_HEADER_EXTERNAL_SIGNAL_TYPES = "external_signal_types";

    /**
     * Root tag / attribute for target project expansion boards information.
     */
    @NonNull public static final String EXPANSION_BOARDS = "expansion_boards";
    /**
     * Tag / attribute for target project group of expansion board.
     */
    @NonNull public static final String EXPANSION_BOARD = "expansion_board";
    /**
     * Possible expansion board code identifiers
     */
    @NonNull public static final String EXPANSION_BOARD_CODE_IDENTIFIERS = "code_identifiers";
    /**
     * Header connection for the expansion board.
     */
    @NonNull public static final String EXPANSION_BOARD_CONNECTION = "header_connection";
    /**
     * Expansion board reference name.
     */
    @NonNull public static final String EXPANSION_BOARD_REF = "ref";

    /**
     * Root tag / attribute for target project connected expansion boards information.
     */
    @NonNull public static final String CONNECTED_EXPANSION_BOARDS = "connected_expansion_boards";
    /**
     * Group identifying the expansion board.
     */
    @NonNull public static final String CONNECTED_EXPANSION_BOARD = "board";
    /**
     * Board function pretty-print.
     */
    @NonNull public static final String CONNECTED_EXPANSION_BOARD_FUNCTION = "function";
    /**
     * Expansion board identifier mode, i.e. board or header identifier.
     */
    @NonNull public static final String CONNECTED_EXPANSION_BOARD_IDENTIFIER_MODE = "identifier_mode";
    /**
     * Expansion header to which expansion board is connected.
     */
    @NonNull public static final String CONNECTED_EXPANSION_BOARD_HEADER = "header";

    /**
     * Root tag / attribute for target project external user signal information.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNALS = "external_user_signals";
    /**
     * Group containing information about external signal properties types.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNALS_PROPERTIES = "properties";
    /**
     * Attribute describing the external user signal property.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNALS_PROPERTY = "property";
    /**
     * List item containing external user signals.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNALS_LIST = "signals";
    /**
     * Attribute or group containing information about external user signal.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNAL = "signal";
    /**
     * Unique identifier of the external user signal within the project.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNAL_ID = "id";
    /**
     * Container for external user signal property values specification.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNAL_PROPERTY_VALUES = "property_values";
    /**
     * List item containing external user signal property value.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNAL_PROPERTY_VALUE = "property_value";
    /**
     * List item containing external signal pin connection information to the target board.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNAL_PIN_CONNECTIONS = "pin_connections";
    /**
     * Coordinates of the pin connection pin.
     */
    @NonNull public static final String EXTERNAL_USER_SIGNAL_PIN_COORDINATS = "pin_coordinates";

    /** The single instance. */
    @NonNull
    private static final PeripheralsPinsConfiguration instance = new PeripheralsPinsConfiguration();

    /**
     * Cache for last SEARCHBAR_SELECTION type of events.
     */
    @NonNull Map<@NonNull Object, @NonNull UiEvent> cacheSearchbarEvent = new HashMap<>();
	
    /**
     * Type of views where devices/signals/pins could be selected
     */
    public enum ItemType{
    	/** view items that stands for peripheral */
		PERIPHERAL, 
		/** view items that stands for signal */
		SIGNAL, 
		/** view items that stands for pin */
		PIN
	}
    
    /**
     * Type of highlighting in pins view for concrete device
     */
    public enum HighlightType{
    	/** color of highlighting for device used in selected/current function */
    	USED_IN_SELECTED_FUNCTION(AWTConverter.createAwtColorFromSwtRGB(ToolsColors.SwToolsColors
    				.getRgb("com.ralvelor.swtools.utils.highlight_selected_BG"))), 
    	/** color of highlighting for device used in other functions or unused */
    	UNUSED(AWTConverter.createAwtColorFromSwtRGB(ToolsColors.SwToolsColors
				.getRgb("com.ralvelor.swtools.utils.highlight_BG")));
    	
    	/**
    	 * Colors are resolved once, when the enum is initialised. Later changes to the tool colors
    	 * are not picked up.
    	 */
    	@NonNull
    	private Color color;
    	
    	/**
    	 * Color set once per constant.
    	 */
    	private HighlightType(@NonNull Color color) {
    		this.color = color;
    	}
    	
    	/**
    	 * Returns the color, the highlightType stands for
		 * @return an AWT color corresponding to this highlightType
		 */
		public @NonNull Color getColor() {
    		return this.color;
    	}
    }
    
    
    /**
     * Gets the selected project for current perspective.
     *
     * @return the selected project for current perspective, or null for none
     */
    public @Nullable ProjectPE getSelectedProject() {
        // Null while no project has been set.
        return selectedProject;
    }

    /**
     * Returns the instance provided by the factory so that a substituting singleton can be used.
     * @return Instance of Peripherial and Pins Configuration utility class.
     */
    public static @NonNull PeripheralsPinsConfiguration getInstance()  {
        // The factory may supply a substitute singleton. If it returns null or throws, the static
        // instance is used, so the result is never null.
        PeripheralsPinsConfiguration periphConfInstance = null;
		try {
			periphConfInstance = SWTFactoryProxy.INSTANCE
					.getSingletonInstance(PeripheralsPinsConfiguration.class);
		} catch (InstantiationException | IllegalAccessException e) {
			assert false; // Should not occur.
			e.printStackTrace();
		}
        if (periphConfInstance == null) {
            periphConfInstance = instance;
        }
        return periphConfInstance;
    }

    /** Constructor is private, use {@link #getInstance()} instead!!! */
    private PeripheralsPinsConfiguration() {
	}

	/**
     * Sets the project we are interested in.
     *
     * @param selectedProject The project the Pins Tool is interested in.
     */
    public void setProject(@Nullable ProjectPE selectedProject) {
        // A null argument is ignored, so this method never clears the selected project.
        if (selectedProject != null) {
            this.selectedProject = selectedProject;
        }
    }

    /**
     * Sets the selected component for the selected project.
     *
     * @param component The selected component. Can be null if containing project is being discarded.
     */
    public void setSelectedComponent(@Nullable IComponent component) {
        if (selectedProject != null) {
            // Without a project the call asserts (with -ea) and otherwise does nothing.
            selectedProject.setSelectedComponent(component);
        } else {
            assert false : MessageFormat.format("Setting selected component {0} while no project selected yet.", //$NON-NLS-1$
                    component);
        }
    }

    /**
     * Return all pin interested function components.
     *
     * @return The non-<code>null</code>, but maybe empty collection of interest pin based components.
     */
    public @NonNull Collection<IComponent> getPinComponentList() {
        ArrayList<IComponent> result = new ArrayList<IComponent>();
        if (selectedProject != null) {
            // Works on a copy of the beans. CPU beans are not functions and are skipped.
            for (Bean comp : selectedProject.getBeansCopy()) {
                if (comp instanceof CPU) {
                    // - Exclude CPU beans.
                    continue;
                }
                result.add(comp);
            }
            // The list is empty when there is no project or no beans other than CPU.
            return result;
        } else {
            return result; // Empty.
        }
    }

    /**
     * Returns currently selected component for the selected project.
     *
     * @return The currently selected component for the selected project.
     */
    public @Nullable IComponent getSelectedComponent() {
        if (selectedProject != null) {
            return selectedProject.getSelectedComponent();
        } else {
            assert false : "Retrieving selected component while no project selected yet."; //$NON-NLS-1$
            // Without a project the call asserts (with -ea) and then returns null.
            return null; // No current selected component.
        }
    }

    /**
     * Adds new function component.
     *
     * @param originator The UI element which invoked the add. Might be <code>null</code>.
     * @return New function component or <code>null</code> if failed.
     */
    public @Nullable IComponent addNewFunction(@Nullable Object originator) {
        // A null name means the next unique function name is used.
        return addNewFunction(originator, null);
    }

    /**
     * Adds new function component.
     *
     * @param originator The UI element which invoked the add. Might be <code>null</code>.
     * @param funcName The required value of the function name. Can be <code>null</code> if not specified and the
     *                 default function name is set.
     * @return New function component or <code>null</code> if failed.
     */
    public @Nullable IComponent addNewFunction(@Nullable Object originator, @Nullable String funcName) {
        Comp newFunc = null;
        ProjectPE project = getSelectedProject();
        if (project != null) {
            project.transactionBegin(Messages.get().PeripheralsPinsConfiguration_AddFunction);
            try {
                // The name is chosen before the function is added. A missing "FunctionName" item
                // leaves the new function with its default name.
                String newFuncName = funcName != null ? funcName : project.getNextUniqueFunctionName();
                newFunc = project.addFunction();
                if (newFunc != null) {
                    InspItem funcNameItm = newFunc.findBySymbol("FunctionName"); //$NON-NLS-1$
                    if (funcNameItm != null) {
                        funcNameItm.setText(newFuncName);
                    }

                    // The new function is tied to the core selected in the shared configuration,
                    // if there is one.
                    ProcessorCore selectedCore = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig().getSelectedCore();
                    if (selectedCore != null) {
                        newFunc.setOptionsEntryString("coreID", selectedCore.getID()); //$NON-NLS-1$
                    }
                }
            } finally {
                // Completed in finally so the project transaction closes even if adding fails.
                project.transactionCompleted();
            }
            // Selection and the event happen only after the transaction is complete, and only when
            // a function was created.
            if (newFunc != null) {
                setSelectedComponent(newFunc);
                fireListeners(new UiEvent.Builder(1).setOriginator(originator).build());
            }
        }
        return newFunc;
    }

    /**
     * Check parallel routing and propose change of pin signal configuration during the select routing operation.
     *
     * @param shell The shell on which the dialog is parented.
     * @param signal Peripheral signal to check.
     * @param pinSignalId Id of the pin signal peripheral signal should be routed to.
     * @param direction Selected direction, i.e. user text of the signal direction.
     * @param filterRouted If <code>true</code> hide already routed parallel peripheral signals, display them
     *          disabled and unchecked otherwise.
     */
    public void checkParallelRouting(@Nullable Shell shell, @NonNull IProcessorRoutableDevice signal,
                                     @NonNull String pinSignalId, @Nullable String direction, boolean filterRouted) {
        // Nothing is excluded.
        checkParallelRouting(shell, signal, pinSignalId, direction, filterRouted, Collections.emptyList());
    }


    /**
     * Check parallel routing and propose change of pin signal configuration during the select routing operation.
     *
     * @param shell The shell on which the dialog is parented.
     * @param signal Peripheral signal to check.
     * @param pinSignalId Id of the pin signal peripheral signal should be routed to.
     * @param direction Selected direction, i.e. user text of the signal direction.
     * @param filterRouted If <code>true</code> hide already routed parallel peripheral signals, display them
     *          disabled and unchecked otherwise.
     * @param exclude The routings which should be excluded.
     */
    public void checkParallelRouting(@Nullable Shell shell, @NonNull IProcessorRoutableDevice signal,
                                     @NonNull String pinSignalId, @Nullable String direction, boolean filterRouted,
                                     @NonNull Collection<@NonNull RoutingConfigurationInfo> exclude) {
        ProjectPE project = getSelectedProject();
        if (project != null) {
            // Resolved first as a pin default name, then as a signal route. If neither matches,
            // nothing is checked.
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(pinSignalId);
            ICpuSignalRoute pinSignal;
            if (pin != null) {
                pinSignal = pin;
            } else {
                pinSignal = project.getHWProxy().getSignalRoute(pinSignalId);
            }

            if (pinSignal != null) {
                Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull ICpuSignalRoute, @Nullable String>> routings = new ArrayList<>(1);
                routings.add(new Triplet<>(signal, pinSignal, direction));
                checkParallelRouting(shell, routings, filterRouted, exclude);
            }
        }
    }

    /**
     * Check parallel routing and propose change of pin signal configuration during the select routing operation.
     *
     * @param shell The shell on which the dialog is parented.
     * @param routings Array containing information about signal-pin signal routing that should be processed.
     * @param exclude The routings which should be excluded.
     * @param filterRouted If <code>true</code> hide already routed parallel peripheral signals, display them
     *          disabled and unchecked otherwise.
     */
    public void checkParallelRouting(@Nullable Shell shell,
                                     @NonNull Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String>> routings,
                                     @NonNull Collection<@NonNull RoutingConfigurationInfo> exclude,
                                     boolean filterRouted) {
        ProjectPE project = getSelectedProject();
        Collection<Triplet<@NonNull IProcessorRoutableDevice, @NonNull ICpuSignalRoute, @Nullable String>> newRoutings = new ArrayList<>();
        if (project != null) {
            for (Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String> routing : routings) {
                String pinSignalId = routing.getSecond();
                // An id is looked up first as a pin default name, then as a signal route. Ids that
                // resolve to neither are dropped without notice.
                ICpuPin pin = project.getHWProxy().getPinFromDefaultName(pinSignalId);
                ICpuSignalRoute pinSignal;
                if (pin != null) {
                    pinSignal = pin;
                } else {
                    pinSignal = project.getHWProxy().getSignalRoute(pinSignalId);
                }

                if (pinSignal != null) {
                    newRoutings.add(new Triplet<>(routing.getFirst(), pinSignal, routing.getThird()));
                }
            }
        }
        // Called even without a project. The list is then empty, and the callee returns at once.
        checkParallelRouting(shell, newRoutings, filterRouted, exclude);
    }

    /**
     * Check parallel routing and propose change of pin signal configuration during the select routing operation.
     *
     * @param shell The shell on which the dialog is parented.
     * @param signal Peripheral signal to check.
     * @param pinSignal Pin signal peripheral signal should be routed to.
     * @param direction Selected direction, i.e. user text of the signal direction.
     * @param filterRouted If <code>true</code> hide already routed parallel peripheral signals.
     */
    public void checkParallelRouting(@Nullable Shell shell, @NonNull IProcessorRoutableDevice signal,
                                     @NonNull ICpuSignalRoute pinSignal, @Nullable String direction, boolean filterRouted) {
        @NonNull Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull ICpuSignalRoute, @Nullable String>> routings = new ArrayList<>(1);
        routings.add(new Triplet<>(signal, pinSignal, direction));
        // Nothing is excluded.
        checkParallelRouting(shell, routings, filterRouted, Collections.emptyList());
    }

    /**
     * Check parallel routing and propose change of pin signal configuration during the select routing operation.
     *
     * @param shell The shell on which the dialog is parented.
     * @param routings Array containing information about signal-pin signal routing that should be processed.
     * @param filterRouted If <code>true</code> hide already routed parallel peripheral signals.
     * @param exclude The routings which should be excluded.
     */
    public void checkParallelRouting(@Nullable Shell shell,
                                     @NonNull Collection<Triplet<@NonNull IProcessorRoutableDevice, @NonNull ICpuSignalRoute, @Nullable String>> routings,
                                     boolean filterRouted, @NonNull Collection<@NonNull RoutingConfigurationInfo> exclude) {
        ProjectPE project = getSelectedProject();
        if (project != null && shell != null) {
            // The shared configuration must exist here. Otherwise requireNonNull throws.
            ISharedConfiguration sharedConfig = Objects.requireNonNull(project.getSharedConfiguration());
            StorageConfigurationPreferences preferences = sharedConfig.getPreferences();
            // With parallel routing disabled in the project preferences, nothing is proposed and
            // no dialog is shown.
            if (!preferences.isParallelRoutingEnabled()) {
                return;
            }

            @NonNull Map<@NonNull IRoutingConfigurationInfo, @NonNull IProcessorRoutableDevice> parallelRoutings = new HashMap<>();
            for (Triplet<@NonNull IProcessorRoutableDevice, @NonNull ICpuSignalRoute, @Nullable String> routing : routings) {
                IProcessorRoutableDevice signal = routing.getFirst();
                ICpuSignalRoute pinSignal = routing.getSecond();
                String direction = routing.getThird();
                String coordinates = null;
                if (pinSignal instanceof ICpuPin) {
                    ICpuPin pin = ((ICpuPin) pinSignal);
                    // Coordinates are passed only for external pins. Internal pins and signal
                    // routes pass null.
                    coordinates = !pin.isInternalPin() ? pin.getCoords() : null;
                }
                // Proposals from all routings go into one map. A routing proposed for several
                // inputs keeps the signal of the last input that proposed it.
                parallelRoutings.putAll(project.getParallelRouting(new RoutingConfigurationInfo(signal.getPeripheralId(),
                        signal.getPeripheralSignalId(), signal.getChannelId(), coordinates, pinSignal.getId(), direction), filterRouted));
            }

            for (Iterator<@NonNull IRoutingConfigurationInfo> routingIterator = parallelRoutings.keySet().iterator();
                 routingIterator.hasNext(); ) {
                IRoutingConfigurationInfo routingInfo = routingIterator.next();
                // An exclusion matches on peripheral instance, signal channel UI id, pin signal
                // and direction. Direction is compared null-safely, so null matches only null.
                boolean shouldBeExcluded = exclude.stream()
                        .anyMatch(e ->
                            routingInfo.getPeripheralInstanceId().equals(e.getPeripheralInstanceId())
                                    && routingInfo.getSignalChannelUiId().equals(e.getSignalChannelUiId())
                                    && routingInfo.getPinSignal().equals(e.getPinSignal())
                                    && Objects.equals(routingInfo.getDirection(), e.getDirection()));
                if (shouldBeExcluded) {
                    // Removing through the iterator is the only way to drop keys from the map
                    // while iterating its key set.
                    routingIterator.remove();
                }
            }

            if (!parallelRoutings.isEmpty()) {
                IComponent selectedComponent = project.getSelectedComponent();
                // Without a selected component no dialog is shown, even if proposals remain.
                if (selectedComponent != null) {
                    // The dialog shows already routed proposals (disabled and unchecked) only when
                    // they are not filtered out.
                    ParallelRoutingDialog dialog = new ParallelRoutingDialog(shell, !filterRouted,
                            parallelRoutings, this, selectedComponent);
                    dialog.open();
                }
            }
        }
    }

    /**
     * Retrieve user-friendly selected direction for encapsulating component (function) and given peripheral signal.
     *
     * @param signal Processor routable device to check.
     * @return User text of the selected direction if the signal has more than one possible direction and a
     * direction is selected in the currently selected component, <code>null</code> otherwise.
     */
    public @Nullable String getSelectedDirection(IProcessorRoutableDevice signal) {
        IComponent selectedComponent = getSelectedComponent();
        if (selectedComponent != null) {
            Collection<@NonNull SignalDirection> directions = signal.getSignalDirections();
            // With one or no possible direction there is nothing to choose, so null is returned.
            if (directions != null && directions.size() > 1) {
                SignalDirection selectedDirection = signal.getSelectedSignalDirection(selectedComponent.getIDInt());
                return selectedDirection != null ? selectedDirection.getUserText() : null;
            }
        }
        return null;
    }


    /**
     * Creates or updates peripheral configuration dialog for provided peripheral.
     *
     * @param peripheral The peripheral to be configured.
     * @param filteredFeatures Collection of peripheral features that should be hidden in configuration dialog.
     */
    public void createPeripheralConfigurationDialog(@NonNull ICPUPeripheral peripheral,
                                                    @NonNull Collection<@NonNull String> filteredFeatures) {
        IComponent component = getSelectedComponent();
        if (component == null) {
            return;
        }

        Display d = Display.getDefault();
        if (d == null) {
            return;
        }

        Shell shell = d.getActiveShell();
        if (shell == null) {
            return;
        }

        PeripheralRoutingDialog dialog = new PeripheralRoutingDialog(shell, peripheral, this, filteredFeatures);
        dialog.open();
    }

    /**
     * Creates or updates pin configuration dialog for provided pin.
     *
     * @param pin The pin to be configured.
     */
    public void createPinConfigurationDialog(@NonNull ICpuPin pin) {
        IComponent component = getSelectedComponent();
        if (component == null) {
            return;
        }

        Display d = Display.getDefault();
        if (d == null) {
            return;
        }

        Shell shell = d.getActiveShell();
        if (shell == null) {
            return;
        }

        Collection<IProcessorRoutableDevice> allPinSignals = pin.getRoutableSignals();
        PinPeripheralSignalsDialog dialog = new PinPeripheralSignalsDialog(shell, pin, null,
                                                                           allPinSignals, false, this);
        dialog.open();
    }

    /**
     * Checks if a device is used by any of the pin function components.
     *
     * @param device device to check
     * @return true if device is currently used by at least one component-function
     */
    public boolean isDeviceUsed(@NonNull ICPUDeviceWithImage device) {
        for (IComponent comp : getPinComponentList()) {
            int id = comp.getIDInt();
            ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus(id);
            // Every status other than UNUSABLE and UNUSED counts as used by that function.
            if (status != ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE
                    && status != ICPUDeviceWithImage.IStatusForPinsTool.UNUSED)
                return true;
        }
        return false;
    }

    /**
     * Checks if a device is used excluding selected component-function.
     *
     * @param device device to check. Note: device doesn't have to be a pin, signal route is accepted as well
     * @return true if device is currently used by another component
     */
    public boolean isDeviceUsedByAnotherFunction(@NonNull ICPUDeviceWithImage device) {
        // True only when some function uses the device and the selected function does not. A
        // device used by both the selected function and another one gives false, and so does
        // having no selected function.
        if (isDeviceUsed(device)) {
            IComponent selComponet = getSelectedComponent();
            if (selComponet != null && isDeviceUsedByFunction(device, selComponet) == false)
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Checks if a device is used by component-function.
     *
     * @param device    device to check. Note: device doesn't have to be a pin, signal route is accepted as well
     * @param component The component-function.
     * @return true if device is currently used by function
     */
    public boolean isDeviceUsedByFunction(@NonNull ICPUDeviceWithImage device, @NonNull IComponent component) {
        ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus(component.getIDInt());
        // Relies on the declaration order of IStatusForPinsTool: every status declared at or after
        // USED_WITHOUT_PROBLEM counts as used. Reordering or inserting enum constants changes what
        // counts as used here and in every caller.
        if (status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0)
            return true;
        else
            return false;
    }

    /**
     * Removes information about a peripheral signal from a function.
     *
     * @param signal        The peripheral signal to remove.
     * @param pinSigId       The pin to remove together with the peripheral signal.
     * @param component     Currently selected function.
     */
    static void removePeripheralSignal(@NonNull IProcessorRoutableDevice signal,
                                       @Nullable String pinSigId, @NonNull IComponent component) {
        // Without the pin list item, no undo point is created and nothing is removed.
        InspItem pinsListItem = component.findBySymbol(PIN_LIST_SYMBOL); // Pin List item.
        if (!(pinsListItem instanceof IPEInspectorListItem)) {
            return;
        }
        IPEProject project = component.getProject();
        if (project != null) {
            // The undo point is created before searching, even if no entry ends up matching.
            project.createUndoPoint(UtilsText.safeString(Messages.get().PeripheralsPinsConfiguration_Undo_RemovePin));
        }

        List<@NonNull IPEInspectorGroupItem> pinSettings = component.getPinSettings();

        // An empty pin id removes every entry of this peripheral signal, whatever pin it is routed
        // to.
        boolean isPinSignalIgnored = UtilsText.isEmpty(pinSigId);
        // Walks the entries from the end because delItem(i) shifts the entries after i. Going
        // backwards keeps the indices still to visit valid. Index i is used on both pinSettings
        // and the pin list item, so both must list the entries in the same order.
        for (int i = pinSettings.size() - 1; i >= 0; i--) {
            IPEInspectorGroupItem pinSetting = pinSettings.get(i);
            boolean isPeripheralMatched = false, isSignalMatched = false, isPinSignalMatched = false;
            for (@NonNull IPEInspectorItem child : pinSetting.getChildren()) {
                String symbol = child.getIdSymbol();
                String content = child.getText();
                if (UtilsText.isEmpty(content)) {
                    continue;
                }
                if (!isPinSignalIgnored && symbol.contains(PIN_SIGNAL_SYMBOL) && content.equals(pinSigId)) {
                    isPinSignalMatched = true;
                }
                if (symbol.contains(PERIPHERAL_SYMBOL) && content.equals(signal.getPeripheralId())) {
                    isPeripheralMatched = true;
                }
                if (symbol.contains(SIGNAL_SYMBOL) && content.equals(signal.getId())) {
                    isSignalMatched = true;
                }
            }
            // An entry matches when the peripheral, the signal, and (unless ignored) the pin
            // signal all match among its non-empty children.
            if (isPeripheralMatched && isSignalMatched && (isPinSignalMatched || isPinSignalIgnored)) {
                // We have the right pin, remove it.
                if (((IPEInspectorListItem) pinsListItem).delItem(i) && project != null) {
                    // Mark the project as modified.
                    project.setDirty();
                }
            }
        }
    }

    /**
     *
     * Common functionality of adding concrete POSSIBLE pin for signal
     *
     * @param signal The peripheral signal to add.
     * @param pinSigId The pin to add together with the peripheral signal.
     * @param component Currently selected function where only concrete signal peripheral is added and nothing else
     *                  is affected.
     * @param direction User text corresponding to the selected signal direction. Can be <code>null</code> if
     *                  selected pin signal is not shared or routed by multiple peripheral signals.
     * @param identifier Directly identifier used for user signal configuration.
     */
    static void addPeripheralSignal(@NonNull IProcessorRoutableDevice signal,
                                    @Nullable String pinSigId, @NonNull IComponent component,
                                    @Nullable String direction,
                                    @Nullable String identifier) {
        // Without the pin list item, no undo point is opened and nothing is added.
        InspItem pinsListItem = component.findBySymbol(PIN_LIST_SYMBOL); // Pin List item.
        if (pinsListItem instanceof IPEInspectorListItem) {
        	IPEProject project = component.getProject();
			boolean hasMultipleOp = false;
        	if(project != null) {
        		ISharedConfiguration sharedConfiguration = project.getSharedConfiguration();
				// An undo point is opened only when no multi-operation undo point is already open.
				// Its change context targets the Pins storage and is null when the shared
				// configuration or its pins storage is missing.
				hasMultipleOp = UndoRedoConfig.hasUndoPointForMultiOp(sharedConfiguration);
				if (!hasMultipleOp) {
					DefaultConfigChangeContext context = null;
					if (sharedConfiguration != null) {
						StoragePinsTool storagePins = sharedConfiguration.getTools().getPins();
						if (storagePins != null) {
							context = new DefaultConfigChangeContext(IConfigChangeContext.ConfigChangeType.UNKNOWN, "Pins", storagePins, null);
						}
					}
					UndoRedoConfig.startUndoPointForMultiOp(sharedConfiguration, context, UtilsText.safeString(Messages.get().PeripheralsPinsConfiguration_Undo_AddPin));
				}
        	}
            // We have to add a new configuration of allocated peripheral signal.
            InspItem listItem = (InspItem) ((IPEInspectorListItem) pinsListItem).newItem(); //new settings for pin list
            if (listItem != null && listItem instanceof IPEInspectorGroupPredItem) {
                @NonNull
                List<@NonNull IPEInspectorItem> children = ((IPEInspectorGroupPredItem) listItem).getChildren();
                InspItem lastPeripheral = null, lastSignal = null, lastPin = null, lastDir = null, lastIdentifier = null;
                if (!children.isEmpty()) {
                    @NonNull
                    IPEInspectorGroupPredItem itemsListItem = (IPEInspectorGroupPredItem) children.get(children.size() - 1);
                    for (@NonNull IPEInspectorItem i : itemsListItem.getChildren()) {
                        String symbol = i.getIdSymbol();
                        // Symbols are matched by substring, and the last matching child wins.
                        // "pin_signal" also contains "signal", so the signal field explicitly
                        // excludes pin_signal symbols.
                        if (symbol.contains(PERIPHERAL_SYMBOL)) {
                            lastPeripheral = (InspItem) i;
                        }
                        if (symbol.contains(SIGNAL_SYMBOL) && !symbol.contains(PIN_SIGNAL_SYMBOL)) {
                            lastSignal = (InspItem) i;
                        }
                        if (symbol.contains(PIN_SIGNAL_SYMBOL)) {
                            lastPin = (InspItem) i;
                        }
                        if (symbol.contains(PIN_DIRECTION)) {
                            lastDir = (InspItem) i;
                        }
                        if (symbol.contains(PIN_LABEL_IDENTIFIER_SYMBOL)){
                            lastIdentifier = (InspItem) i;
                        }
                    }
                }
                // Fields are written only when all five are present in the entry. Otherwise the
                // entry stays as newItem() created it.
                if (lastPeripheral != null && lastSignal != null && lastPin != null && lastDir != null && lastIdentifier != null) {
                    lastPeripheral.setTextOnBackground(signal.getPeripheralId());
                    lastSignal.setTextOnBackground(signal.getId());

                    // Pin signal handling.
                    if (UtilsText.isEmpty(pinSigId) && "PinNumItem".equals(lastPin.getItemClassName())) { //$NON-NLS-1$
                        // There is no pin signal specific value, pick from the pin number drop-down.
                        List<IInspectorDropDownValueAndStatus> dropDownItems =
                                ((IPEInspectorItemWithDropDown) lastPin).getDropDownValuesWithStatus();
                        assert dropDownItems != null;
                        if (!dropDownItems.isEmpty()) { // Use first item.
                            IInspectorDropDownValue dropDownValue = dropDownItems.get(0);
                            // The drop-down text becomes the pin id written below.
                            pinSigId = dropDownValue.getText();
                        }
                    }

                    if (!UtilsText.isEmpty(pinSigId)) {
                        lastPin.setTextOnBackground(pinSigId);
                    }

                    // Direction handling.
                    boolean directionDialogAllowed = KEPreferences.showDirectionSelectionDialog()
                            && !component.isFullInit();
                    // Both branches write the direction, so it is written whenever it is non-null,
                    // whatever the dialog preference is.
                    if (directionDialogAllowed && pinSigId != null && direction != null) {
                        lastDir.setTextOnBackground(direction);
                    } else if (direction != null) {
                        lastDir.setTextOnBackground(direction);
                    }

                    if (identifier != null){
                        lastIdentifier.setTextOnBackground(identifier);
                    }
                }
            }
			// Closes the undo point only if it was opened above, leaving an outer multi-operation
			// undo point open.
			if (project != null && !hasMultipleOp) {
				project.finishUndoPointForMultiOp();
			}
        }
    }

    /**
     *
     * Updates the peripheral signal configuration
     *
     * @param routingRequirement Routing requirement.
     * @param component Currently selected function where only concrete signal peripheral is added and nothing else
     *                  is affected.
     */
    static void updateRoutingConfiguration(@NonNull RoutingRequirement routingRequirement,
                                           @NonNull IComponent component) {
        InspItem pinsListItem = component.findBySymbol(PIN_LIST_SYMBOL); // Pin List item.
        if (!(pinsListItem instanceof IPEInspectorListItem)) {
            return;
        }
        IPEProject project = component.getProject();
        boolean hasMultipleOp = false;
        if(project != null) {
            hasMultipleOp = UndoRedoConfig.hasUndoPointForMultiOp(project.getSharedConfiguration());
            // Same rule as in addPeripheralSignal: open an undo point only when none is open, and
            // close only that one at the end.
            if (!hasMultipleOp) {
                    project.startUndoPointForMultiOp(UtilsText.safeString(Messages.get().PeripheralsPinsConfiguration_Undo_AddPin));
            }
        }

        IProcessorRoutableDevice signal = routingRequirement.getSignal();
        String pinSigId = routingRequirement.getPinSigId();
        String identifier = routingRequirement.getIdentifier();

        List<@NonNull IPEInspectorGroupItem> pinSettings = component.getPinSettings();

        boolean isPinSignalIgnored = UtilsText.isEmpty(pinSigId);
        for (int i = pinSettings.size() - 1; i >= 0; i--) {
            IPEInspectorGroupItem pinSetting = pinSettings.get(i);
            // Matching flags are reset per entry.
            boolean isPeripheralMatched = false, isSignalMatched = false, isPinSignalMatched = false;
            InspItem lastIdentifier = null, lastDir = null;
            for (@NonNull IPEInspectorItem child : pinSetting.getChildren()) {
                String symbol = child.getIdSymbol();
                String content = child.getText();
                // The identifier child is recorded before the empty-content skip, so an empty
                // identifier field can still be filled. A direction child is recorded only when it
                // has content.
                if(symbol.contains(PIN_LABEL_IDENTIFIER_SYMBOL))
                    lastIdentifier = (InspItem) child;
                if (UtilsText.isEmpty(content)) {
                    continue;
                }
                if (!isPinSignalIgnored && symbol.contains(PIN_SIGNAL_SYMBOL) && content.equals(pinSigId)) {
                    isPinSignalMatched = true;
                }
                if (symbol.contains(PERIPHERAL_SYMBOL) && content.equals(signal.getPeripheralId())) {
                    isPeripheralMatched = true;
                }
                if (symbol.contains(SIGNAL_SYMBOL) && content.equals(signal.getId())) {
                    isSignalMatched = true;
                }
                if(symbol.contains(PIN_DIRECTION)){
                    lastDir = (InspItem) child;
                }
            }
            if (isPeripheralMatched && isSignalMatched && (isPinSignalMatched || isPinSignalIgnored)) {
                // Only the identifier is rewritten. The pin, peripheral and direction of matching
                // entries stay as they are. The write also requires a non-empty direction field
                // and updateIdentifier().
                if (lastDir != null && lastIdentifier != null && identifier != null &&
                        routingRequirement.updateIdentifier()) {
                    lastIdentifier.setTextOnBackground(identifier);
                    if(project != null){
                        project.setDirty();
                    }
                }
            }
        }
        if (project != null && !hasMultipleOp) {
            project.finishUndoPointForMultiOp();
        }
    }

    /**
     * Checks whether signal can have multiple directions. Check if the routed pin is dedicated pin
     * and the signal directions are at least two.
     */
    private static boolean hasMultipleDirections(@NonNull IProcessorRoutableDevice signal,
                                                 @Nullable IPEProject project) {

        // Only the first applicable pin is inspected, or, when there is none, the first applicable
        // signal route. A route id does not resolve as a pin, so it counts as not dedicated.
        Collection<@NonNull String> pins = signal.getApplicablePins(Collections.emptySet());
        Collection<@NonNull String> routes = signal.getApplicableSignalRoutes(Collections.emptySet());
        String pinSigId = "";
        if (!pins.isEmpty()) {
            pinSigId = pins.iterator().next();
        } else if (!routes.isEmpty()) {
            pinSigId = routes.iterator().next();
        }

        ICpuPin pin = project != null ? project.getHWProxy()
                .getPinFromDefaultName(UtilsText.safeString(pinSigId)) : null;

        // A missing project or an unresolved pin counts as not dedicated.
        boolean isDedicated = pin != null ? pin.isDedicated() : false;

        // A dedicated pin never offers a direction choice. Otherwise two or more directions are
        // needed. For example, a non-dedicated pin with "in" and "out" gives true, and one with
        // only "in" gives false.
        if (!isDedicated) {
            Collection<@NonNull SignalDirection> possibleDirections = signal.getSignalDirections();
            if (possibleDirections != null && possibleDirections.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds peripheral signals configuration.
     *
     * @param monitor Progress monitor that should be used. Can be <code>null</code>.
     * @param monitorTaskName Name of the peripheral signals configuration that should be configured.
     *                        If the value is empty default name is used.
     * @param signals Array containing signals which should be routed.
     * @param component Currently selected function.
     * @param signalDirection Direction that should be applied to all processed signals. The value
     *                        is overridden by user selection in dialog if present.
     */
    void togglePeripheralSignals(@Nullable IProgressMonitor monitor, @Nullable String monitorTaskName,
                                 @NonNull Collection<@NonNull IProcessorRoutableDevice> signals,
                                 @NonNull IComponent component,
                                 @Nullable String signalDirection) {
        // Each signal becomes a requirement of its own, then the same add/remove/update rules
        // apply.
        Collection<@NonNull RoutingRequirement> routingRequirements = signals.stream()
                .map(RoutingRequirement::new).collect(Collectors.toList());
        // Same rules as the requirement variant.
        togglePeripheralSignalRequirements(monitor, monitorTaskName, routingRequirements, component, signalDirection);
    }

    /**
     * Adds peripheral signals configuration.
     *
     * @param monitor Progress monitor that should be used. Can be <code>null</code>.
     * @param monitorTaskName Name of the peripheral signals configuration that should be configured.
     *                        If the value is empty default name is used.
     * @param routingRequirements Collection containing peripheral signal routing requirements which should be routed.
     * @param component Currently selected function.
     * @param signalDirection Direction that should be applied to all processed signals. The value
     *                        is overridden by user selection in dialog if present.
     */
    public void togglePeripheralSignalRequirements(@Nullable IProgressMonitor monitor, @Nullable String monitorTaskName,
                                                   @NonNull Collection<@NonNull RoutingRequirement> routingRequirements,
                                                   @NonNull IComponent component,
                                                   @Nullable String signalDirection) {

        // Deleted components and components that are not Comp are left untouched.
        if (component.isComponentDeleted()) {
            // Nothing to configure on a deleted component.
            return;
        }
        // Only Comp components are configured.
        if (component instanceof Comp) {
            // A component already in a transaction is not toggled again, and its transaction and
            // undo point are left to their opener.
            if(((Comp) component).isTransactionMode()) {
                return;
            }
            PerformanceLogger.getPerformanceLogger(getClass()).entering(getClass().getName(),
                    "configureSignals");
            IPEProject project = component.getProject();
            boolean hasMultipleOp = false;
            try {
                final Comp comp = (Comp) component;
                // Opens an undo point only if none is open yet. When called inside an outer
                // multi-operation undo point, these changes join it, and the finally block closes
                // only an undo point opened here.
                if(project != null){
                    hasMultipleOp = UndoRedoConfig.hasUndoPointForMultiOp(project.getSharedConfiguration());
                    if (!hasMultipleOp) {
                        project.startUndoPointForMultiOp(UtilsText.safeString(Messages.get().PeripheralRoutingDialog_AddSignalsConfig));
                    }
                }

                comp.transactionBegin(UtilsText.isEmpty(monitorTaskName) ? UtilsText.safeString(
                        Messages.get().PeripheralsPinsConfiguration_ToggleSignalsConf) : monitorTaskName);

                if (monitor != null) {
                    // One work unit per requirement plus one final unit. For example, 3
                    // requirements give a total of 4, and the last unit is reported just before
                    // done().
                    monitor.beginTask(UtilsText.safeString(monitorTaskName), routingRequirements.size() + 1);
                }

                StringBuilder directionHolder = new StringBuilder();
                boolean showDirectionDialog = KEPreferences.showDirectionSelectionDialog() && !comp.isFullInit();

                for (RoutingRequirement requirement : routingRequirements) {
                    // Cancelling the monitor stops before the next requirement. Earlier ones stay
                    // applied.
                    if(monitor != null && monitor.isCanceled()){
                        break;
                    }
                    IProcessorRoutableDevice signal = requirement.getSignal();
                    String pinSigId = requirement.getPinSigId();
                    // A signal already used by the function is removed (toggled off), unless the
                    // requirement asks for an update of the existing configuration.
                    boolean isRemoveOperation = isDeviceUsedByFunction(signal, component) && !requirement.updateConfiguration();
                    // The direction dialog is shown at most once per batch: only for an add, only
                    // when the batch has more than one requirement, only for a signal with several
                    // directions, and only while no direction has been chosen yet. The first
                    // choice then applies to every later signal in the batch.
                    if(!isRemoveOperation && showDirectionDialog && hasMultipleDirections(signal, project)
                            && directionHolder.length() == 0 && routingRequirements.size() > 1) {
                        Display display = Display.getDefault();
                        // The selected direction is appended for the rest of the batch.
                        Runnable run = () -> {
                            // The signal id is shown as the pin signal in the dialog.
                            String selDir = openDirectionSelectionDialog(display, true, signal, signal.getId());
                            directionHolder.append(selDir);
                        };
                        // The dialog is SWT UI and must be built on the display thread. This
                        // method runs under a progress monitor or job, so syncExec blocks until
                        // the user closes the dialog.
                        display.syncExec(run);
                    }

                    // Cancelling the dialog yields NOT_SPECIFIED and stops the batch. Requirements
                    // handled before this one stay applied and are not rolled back.
                    if(directionHolder.toString().equals(SignalDirection.NOT_SPECIFIED.toString())){
                        break;
                    }
                    if (isRemoveOperation) {
                        if(monitor != null) {
                            monitor.subTask(MessageFormat.format(Messages.get().PeripheralsPinsConfiguration_RemovingConfigForSignal,
                                    signal.getName()));
                        }
                        removePeripheralSignal(signal, pinSigId, component);
                    } else {
                        if (requirement.updateConfiguration()) {
                            if (monitor != null) {
                                monitor.subTask(MessageFormat.format(Messages.get().PeripheralsPinsConfiguration_UpdatingConfigForSignal,
                                        signal.getName()));
                            }
                            updateRoutingConfiguration(requirement, component);
                        } else {
                            if (monitor != null) {
                                monitor.subTask(MessageFormat.format(Messages.get().PeripheralsPinsConfiguration_AddingConfigForSignal,
                                        signal.getName()));
                            }
                            // Direction precedence: dialog choice, then the signalDirection
                            // argument, then the requirement's own direction. For example, with no
                            // dialog, signalDirection "in" and requirement direction "out", the
                            // result is "in". With a dialog choice of "out", the result is "out"
                            // whatever the argument is.
                            String direction = directionHolder.length() != 0
                                    ? directionHolder.toString() : requirement.getDirection();
                            // The given direction applies unless one was selected in the dialog.
                            if (signalDirection != null && directionHolder.length() == 0) {
                                direction = signalDirection;
                            }
                            String identifier = requirement.getIdentifier();
                            addPeripheralSignal(signal, pinSigId, component,
                                    direction, identifier);
                        }
                    }
                    if (monitor != null){
                        monitor.worked(1);
                    }
                }
                // Cleared so no direction carries over beyond this batch.
                directionHolder.setLength(0);
                if (monitor != null){
                    monitor.worked(1);
                    monitor.done();
                }
            } finally {
                ((Comp) component).transactionCompleted();
                if(project != null && !hasMultipleOp) {
                    project.finishUndoPointForMultiOp();
                }
                PerformanceLogger.getPerformanceLogger(getClass()).exiting(getClass().getName(),
                        "configureSignals");
            }
        }
    }

    /**
     * Common functionality of enabling or disabling peripheral signals for the selected function.
     *
     * @param signals The signals to toggle, i.e. enable or disable.
     */
    public void togglePeripheralSignalConfiguration(@NonNull Collection<@NonNull IProcessorRoutableDevice> signals) {
        IComponent curComponent = getSelectedComponent();
        if (curComponent == null) {
            return;
        }
        if (signals.size() == 1) {
            String operationName = UtilsText
                    .safeString(Messages.get().PeripheralsPinsConfiguration_ToggleSignalsConf);
            IProcessorRoutableDevice signal = signals.iterator().next();
            IPEProject project = curComponent.getProject();
            String signalId = signal.getId();

            StringBuilder directionHolder = new StringBuilder();
            boolean directionDialogAllowed = KEPreferences.showDirectionSelectionDialog()
                    && !curComponent.isFullInit();
            if (project != null && hasMultipleDirections(signal, project) && directionDialogAllowed) {
                // With a single signal, the dialog opens on the calling thread before the job, and
                // cancelling aborts before any change.
                Display defaultDisplay = Display.getDefault();
                String direction = openDirectionSelectionDialog(defaultDisplay, false, signal, signalId);
                // NOT_SPECIFIED means the dialog was cancelled.
                if (direction.equals(SignalDirection.NOT_SPECIFIED.toString())) {
                    return;
                } else {
                    directionHolder.append(direction);
                }
            }
            // The job does the change while BusyIndicator blocks the UI thread on join(). An
            // interrupt ends the wait early, but the job keeps running.
            Job signalConfiguration = new Job(operationName) {
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    String direction = directionHolder.length() != 0
                            ? directionHolder.toString() : null;
                    // Runs without a monitor. The direction is the one chosen above, or null.
                    togglePeripheralSignals(null, null, signals,
                            curComponent, direction);
                    directionHolder.setLength(0);
                    return Status.OK_STATUS;
                }
            };
            signalConfiguration.schedule();
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits for the job, so the method returns only after the change is done.
                        signalConfiguration.join();
                    } catch (InterruptedException e) {
                    }
                }
            });
        } else {
            String monitorTaskName = UtilsText
                    .safeString(Messages.get().PeripheralsPinsConfiguration_ToggleSignalsConf);
            Display display = Display.getCurrent();
            // Expected to run on the UI thread, where the current display is set.
            assert display != null;
            // Several signals run under a progress dialog. The direction is null here, so
            // togglePeripheralSignalRequirements asks for one direction for the whole batch.
            KExProgressMonitorDialog.run(display.getActiveShell(), false,
                    null, (m) -> togglePeripheralSignals(m,
                            monitorTaskName, signals, curComponent, null));
        }
    }

    /**
     * Adds desired peripheral signal configuration.
     *
     * @param signal The peripheral signal for which configuration should be added.
     * @param pinSigId Appropriate routable pin of the passed signal.
     * @param component Currently selected function.
     * @param direction Selected direction, i.e. user text corresponding to the selected signal direction.
     *                  Can be <code>null</code> if multiple directions are not possible.
     */
    public void addPeripheralSignalConfiguration(@NonNull IProcessorRoutableDevice signal,
                                                 @NonNull String pinSigId,
                                                 @NonNull IComponent component,
                                                 @Nullable String direction) {
        if (component.isComponentDeleted()) {
            // Nothing to configure on a deleted component.
            return;
        }
        String operationName = UtilsText.safeString(MessageFormat
                .format(Messages.get().PeripheralsPinsConfiguration_AddSignalConf,
                        signal.getId()));
        // Same pattern as the single-signal toggle: the job changes the configuration while the UI
        // waits under a busy cursor. No identifier is set.
        Job signalConfiguration = new Job(operationName) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                addPeripheralSignal(signal, pinSigId, component,
                        direction, null);
                return Status.OK_STATUS;
            }
        };
        signalConfiguration.schedule();
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits for the job, so the method returns only after the signal is added.
                    signalConfiguration.join();
                } catch (InterruptedException e) {
                }
            }
        });
    }

    /**
     * Common functionality of enabling or disabling possible signals for the peripherals
     *
     * @param pinPeripheralSignal The signal to toggle, i.e. enable or disable.
     * @param pinId                Id of the pin peripheral is routed to if routable.
     * @param component Component for which signal configuration should be added
     * @param itemUpdate Runnable used for update of inspector item of processed peripheral signal.
     * @return The selected direction, i.e. user text corresponding to the selected signal direction.
     *         If multiple directions are not possible <code>null</code> is returned.
     */
    public @Nullable String togglePinSignalConfiguration(@NonNull IProcessorRoutableDevice pinPeripheralSignal,
                                              @NonNull String pinId, @Nullable IComponent component,
                                              @Nullable Runnable itemUpdate){
        // No direction or identifier is given, so the dialog rules apply.
        return togglePinSignalConfiguration(pinPeripheralSignal, pinId, component, null, null, itemUpdate);
    }

    /**
     * Common functionality of enabling or disabling possible signals for the peripherals
     *
     * @param pinPeripheralSignal The signal to toggle, i.e. enable or disable.
     * @param pinId                Id of the pin peripheral is routed to if routable.
     * @param component Component for which signal configuration should be added
     * @param direction Direction that should be applied to the signal.
     * @param identifier Identifier for the peripheral signal.
     * @param itemUpdate Runnable used for update of inspector item of processed peripheral signal.
     * @return The selected direction, i.e. user text corresponding to the selected signal direction.
     *         If multiple directions are not possible <code>null</code> is returned.
     */
    public @Nullable String togglePinSignalConfiguration(@NonNull IProcessorRoutableDevice pinPeripheralSignal,
                                              @NonNull String pinId, @Nullable IComponent component,
                                              @Nullable String direction, @Nullable String identifier,
                                              @Nullable Runnable itemUpdate){
        String selDirection = null;
        // A null component falls back to the selected component, and with neither nothing happens.
        IComponent targetComp = (component == null) ? getSelectedComponent() : component;
        if(targetComp == null)
            return selDirection;
        IPEProject prjInJob = targetComp.getProject();
        // Nothing happens unless the owning project reports isUpdated(). In that case null is
        // returned and no job runs.
        if (prjInJob != null && prjInJob.isUpdated()) {
            final Comp comp = (Comp) targetComp;
            String operationName =
                    UtilsText.safeString(Messages.get().PeripheralsPinsConfiguration_ToggleSignalsConf);
            if(comp.isTransactionMode()){
                return selDirection;
            }
            // Evaluated now, before the job is scheduled. The job removes or adds according to
            // this value even if the state changes meanwhile.
            boolean isRemoveOperation = isDeviceUsedByFunction(pinPeripheralSignal, targetComp);
            StringBuilder directionHolder = new StringBuilder();
            boolean directionDialogAllowed = direction == null &&
                    KEPreferences.showDirectionSelectionDialog() && !targetComp.isFullInit();
            // The dialog is asked only for an add, only when no direction was passed, the
            // preference allows it, the component is not fully initialised, and the signal has
            // several directions.
            if (hasMultipleDirections(pinPeripheralSignal, prjInJob) && !isRemoveOperation
                    && directionDialogAllowed) {
                selDirection = openDirectionSelectionDialog(Display.getDefault(), false,
                                                            pinPeripheralSignal, pinId);
                // Cancelling the dialog returns null before any status update or job, so the
                // configuration stays unchanged.
                if (selDirection.equals(SignalDirection.NOT_SPECIFIED.toString())) {
                    selDirection = null;
                    return selDirection;
                } else {
                    directionHolder.append(selDirection);
                }
            }
            // Falls back to the current display, which is non-null only on the UI thread.
            Display display = prjInJob.getDisplay() != null ? prjInJob.getDisplay() :
                    Display.getCurrent();
            // The required-signal status and the inspector item are updated before the job runs.
            // display.update() repaints at once, so the new state shows during the busy wait.
            if(display != null && itemUpdate != null) {
                // update status for signal
                ICPUDeviceAllocable parent = pinPeripheralSignal.getParentDevice();
                // Signals under a signal route are keyed as "peripheral, signal". For example,
                // peripheral "P0" with signal "RX" gives "P0, RX". Other signals use only the
                // signal id.
                String signalId = parent instanceof ICpuSignalRoute
                        ? pinPeripheralSignal.getPeripheralId() +
                        ", " + pinPeripheralSignal.getId() : pinPeripheralSignal.getId(); //used for GUI table in signals required

                // The status update uses the routing state from before this change, passed as
                // isRemoveOperation.
                pinPeripheralSignal.getParentDevice().updateRequiredSignalStatus(comp.getCompID(),
                        signalId, pinId, isRemoveOperation);
                itemUpdate.run();
                display.update();
            }
            Job signalConfiguration = new Job(operationName) {
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    // The component may have been deleted between scheduling and running, so this
                    // is checked again inside the job.
                    if (targetComp.isComponentDeleted() || !(targetComp instanceof Comp)) {
                        return Status.OK_STATUS;
                    } else {
                        if(comp.isTransactionMode()) {
                            return Status.OK_STATUS;
                        }
                        try {
                            // The transaction is completed in the finally block below.
                            comp.transactionBegin(operationName);

                            if (isRemoveOperation) {
                                removePeripheralSignal(pinPeripheralSignal, pinId, targetComp);
                            } else {
                                // Recomputed inside the job. When allowed, only a direction chosen
                                // in the dialog is used, or null if no dialog was shown. Otherwise
                                // the caller's direction is used.
                                boolean directionDialogAllowed = direction == null
                                        && KEPreferences.showDirectionSelectionDialog()
                                        && !comp.isFullInit();

                                if (directionDialogAllowed) {
                                    String selDirection = directionHolder.length() != 0
                                            ? directionHolder.toString() : null;
                                    // Cleared after use, so no direction carries over to a later
                                    // run.
                                    addPeripheralSignal(pinPeripheralSignal, pinId, targetComp,
                                                        selDirection, identifier);
                                    directionHolder.setLength(0);
                                } else {
                                    addPeripheralSignal(pinPeripheralSignal, pinId, targetComp,
                                                        direction, identifier);
                                }
                            }
                            // The job always reports success.
                            return Status.OK_STATUS;
                        } finally {
                            // After a removal the cached peripheral allocation is invalidated, so
                            // later queries recompute which peripherals are in use.
                            if (isRemoveOperation && prjInJob != null) {
                                    // The routing info is removed... Clear the peripheral
                                    // allocation state.
                                    IPEProject proj = targetComp.getProject();
                                    if (proj != null) {
                                        proj.invalidatePeripheralAllocation();
                                    }
                            }
                            ((Comp) targetComp).transactionCompleted();
                        }
                    }
                }
            };
            signalConfiguration.schedule();
            // Blocks with a busy cursor until the job ends.
            BusyIndicator.showWhile(display, new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread while the busy cursor shows.
                    try {
                        signalConfiguration.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returns the direction picked in the dialog, or null when no dialog was shown.
            return selDirection;
        }
        return selDirection;
    }


    /**
     * Return handles of all pins (CPU package) attached to this peripheral.
     * Pins are filtered with respect to the supplied component.<br/>
     * <br/>
     * This method together with {@link #getPeripheralsToPin(ICpuPin)} form the core
     * information propagation class between UI tools.
     *
     * @param peripheral - the module to examine for its peripherals.
     * @return handles of all pins (CPU package) attached to this peripheral.
     *
     */
    public @NonNull Map<ICpuPin, HighlightType> getPinsToPeripheral(@NonNull ICPUPeripheral peripheral){
        Map<ICpuPin, HighlightType> pins = new HashMap<>();
        IPEProject project = this.selectedProject;
        IComponent selectedComp = getSelectedComponent();
        if (project != null && selectedComp != null) {

            // Pins are classified in three passes, and later passes override earlier ones. The
            // selected function always wins over other functions.
            Collection<@NonNull String> allocatedPinNamesInSelectedFunction = peripheral.getAllocatedPinNames(selectedComp.getIDInt());


            // Collected into a set so a pin allocated by several other functions is resolved once.
            Collection<@NonNull String> allocatedPinNamesInNotSelectedFunctions = new HashSet<>();
            for (IComponent c : getPinComponentList()) {
                if(c.equals(selectedComp)){
                    continue;
                }

                allocatedPinNamesInNotSelectedFunctions.addAll(peripheral.getAllocatedPinNames(c.getIDInt()));
            }

            Collection<@NonNull ICpuPin> peripPins = peripheral.getPeripheralPins();


            // Peripheral pins start as UNUSED unless the selected function allocates them.
            if(peripPins != null){
                for(@NonNull ICpuPin pin: peripPins){
                    if (allocatedPinNamesInSelectedFunction.contains(pin.getId())) {
                        pins.put(pin, HighlightType.USED_IN_SELECTED_FUNCTION);
                    } else {
                        pins.put(pin, HighlightType.UNUSED);
                    }
                }
            }


            // Pins allocated in the selected function but absent from the peripheral's pin list
            // are added as well.
            for(@NonNull String allocatedPinName : allocatedPinNamesInSelectedFunction){
                ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
                if(pin != null){
                    pins.put(pin, HighlightType.USED_IN_SELECTED_FUNCTION);
                }
            }

            // Pins used only by other functions are shown as UNUSED, the same as free pins.
            for(@NonNull String allocatedPinName : allocatedPinNamesInNotSelectedFunctions){
                ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
                if(pin != null && !HighlightType.USED_IN_SELECTED_FUNCTION.equals(pins.get(pin))){
                    // If the USED_IN_SELECTED_FUNCTION type was already set, it should persist
                    pins.put(pin, HighlightType.UNUSED);
                }
            }

            // The map never contains null keys from unresolved names.
            return pins;
        } else {
            return pins;
        }
    }
 


    /**
	 * 
	 * Check which peripherals are using concrete pin
	 * 
	 * 
	 * @param pin Processor Expert component representing the pin.
	 * 
	 * @return all peripherals that has given pin, regardless they are allocated or not
	 */
	public @NonNull Map<ICPUPeripheral, HighlightType> getPeripheralsToPin(@Nullable ICpuPin pin) {
		Map<ICPUPeripheral, HighlightType> periphs = new HashMap<>();
		IPEProject project = this.selectedProject;
		IComponent selectedComp = getSelectedComponent();
		// Missing project, pin or selection gives an empty map.
		if (project == null || pin == null || selectedComp == null) {
			return periphs;
		}
		
		// Allocation is compared by peripheral name, while pins are compared by id.
		Collection<String> periphsAllocatedInSelectedComp = pin.getAllocatedPeripherals(selectedComp.getIDInt());

		Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(5);
		// Null peripheral list gives an empty map.
		if (peripherals == null) {
			return periphs;
		}

		for (ICPUPeripheral peripheral : peripherals) {
			Collection<@NonNull ICpuPin> peripPins = peripheral.getPeripheralPins();
			if(peripPins != null){
				// Pins are compared by id, not by object identity.
				if(peripPins.stream().anyMatch(p -> p.getId().equals(pin.getId()))){
					if (periphsAllocatedInSelectedComp.contains(peripheral.getName())) {
						periphs.put(peripheral, HighlightType.USED_IN_SELECTED_FUNCTION);
					} else{
						periphs.put(peripheral, HighlightType.UNUSED);
					}
				}
			}


		}

		return periphs;
	}

    /**
     * 
     * Check which peripherals are using concrete signal route
     * @param signalRouteName Name of the signal route
     * 
     * @return all peripherals that has given signal route name, regardless they are allocated or not
     */
    public @NonNull Map<@NonNull ICPUDeviceWithImage, @NonNull HighlightType> getPeripheralsToSignalRoute(@NonNull String signalRouteName) {
    	Map<@NonNull ICPUDeviceWithImage, @NonNull HighlightType> periphs = new HashMap<>();
		IPEProject project = this.selectedProject;
    	if(project == null) {
    		return periphs;
    	}
    	
    	Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(5);
    	if (peripherals == null) {
    		// No peripherals gives an empty map.
    		return periphs;
    	}
    	
    	for(ICPUPeripheral peripheral:peripherals) {
			// Null entries are skipped.
			if (peripheral == null) {
				continue;
			}
    		Collection<@NonNull String> signalRouteNames = peripheral.getSignalRouteNames();
    		if(signalRouteNames != null && signalRouteNames.contains(signalRouteName)) {
    			// No selected component gives UNUSED for every peripheral.
    			periphs.put(peripheral, getHighlightType(peripheral));
    		}
    	}
    	
    	return periphs;
    }

    /**
     * Return handles of all pins (CPU package) attached to this signal route.
     * Pins are filtered with respect to the supplied component.
     *
     * @param signal - The signal to examine for its allocated pins.
     * @return handles of all pins (CPU package) attached to this signal route.
     */
    public @NonNull Map<ICpuPin, HighlightType> getPinsToPeripheralSignal(@NonNull IProcessorRoutableDevice signal) {
        Map<ICpuPin, HighlightType> pins = new HashMap<>();
        IPEProject project = this.selectedProject;
        IComponent selectedComp = getSelectedComponent();
        if (project == null || selectedComp == null) {
            return pins;
        }
        ICPUDeviceAllocable parentDev = signal.getParentDevice();
        // Only signals whose parent is a peripheral have pins to show. Others give an empty map.
        if (!(parentDev instanceof ICPUPeripheral)) {
            return pins;
        }
        ICPUPeripheral periph = (ICPUPeripheral) parentDev;

        Collection<@NonNull String> allocatedPinNamesInSelectedFunction = new HashSet<>();
        // Sets, so each pin name is resolved once per pass.
        Collection<@NonNull String> allocatedPinNamesInNotSelectedFunctions = new HashSet<>();

        allocatedPinNamesInSelectedFunction.addAll(signal.getAllocatedPins(selectedComp.getIDInt()));
        for (IComponent c : getPinComponentList()) {
            if(c.equals(selectedComp)){
                continue;
            }

            allocatedPinNamesInNotSelectedFunctions.addAll(signal.getAllocatedPins(c.getIDInt()));
        }

        Collection<@NonNull ICpuPin> periphPins = periph.getPeripheralPins();

        if(periphPins != null){
            // Peripheral pins are listed only when the signal can be routed to them. Allocated
            // pins are added regardless.
            Collection<@NonNull String> applicablePinNames = signal.getApplicablePins(Collections.emptySet());
            for(@NonNull ICpuPin pin: periphPins){
                if (allocatedPinNamesInSelectedFunction.contains(pin.getId())) {
                    pins.put(pin, HighlightType.USED_IN_SELECTED_FUNCTION);
                } else if(applicablePinNames.contains(pin.getId())) {
                    pins.put(pin, HighlightType.UNUSED);
                }
            }
        }

        for(@NonNull String allocatedPinName : allocatedPinNamesInSelectedFunction){
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
            if(pin != null){
                pins.put(pin, HighlightType.USED_IN_SELECTED_FUNCTION);
            }
        }

        for(@NonNull String allocatedPinName : allocatedPinNamesInNotSelectedFunctions){
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
            if(pin != null){
                pins.put(pin, HighlightType.UNUSED);
            }
        }

        return pins;
    }

	/**
	 * Returns the highlighting type of the device with respect to the selected function.
	 *
	 * @param device The device to check.
	 * @return {@link HighlightType#USED_IN_SELECTED_FUNCTION} if the device is used by the selected function,
	 *         {@link HighlightType#UNUSED} otherwise.
	 */
	public @NonNull HighlightType getHighlightType(@NonNull ICPUDeviceWithImage device) {
		HighlightType highlightResult = null;
        IComponent selComponet = getSelectedComponent();
        // No selected component gives UNUSED.
        if (selComponet != null && isDeviceUsedByFunction(device, selComponet)) {
            highlightResult = HighlightType.USED_IN_SELECTED_FUNCTION;
        } else {
            highlightResult = HighlightType.UNUSED;
        }
		return highlightResult;
	}
	
	
	/**
	 * Returns the text of the child item of the given type.
	 *
	 * @param item The group item to search in.
	 * @param type The type of the requested child item.
	 * @return The text of the child item or <code>null</code> if not found.
	 */
	public static @Nullable String getDeviceName(@Nullable final InspItem item, ItemType type) {
		// Null item or non-group gives null.
		InspItem childItem = getChildItem(item, type);
		if (childItem != null) {
			return childItem.getText();
		} else
			return null;

	}

	/**
	 * Finds the child item of the given type in the innermost group along the first children.
	 *
	 * @param item The group item to search in.
	 * @param type The type of the requested child item.
	 * @return The child item or <code>null</code> if not found.
	 */
	public static @Nullable InspItem getChildItem(@Nullable final InspItem item, ItemType type) {
		// Null item gives null.
		if (item == null)
			return null;
		InspItem lastItemWithChildren = item;
		// Only group items can hold the requested child.
		if(!(lastItemWithChildren instanceof IPEInspectorGroupPredItem)) {
			return null;
		}
		// Descends along first children while the first child is itself a group with children. For
		// example, group → group → fields stops at the inner group and searches its fields.
		while (lastItemWithChildren.hasChildren()
				&& lastItemWithChildren instanceof IPEInspectorGroupPredItem) {
			InspItem i = (InspItem) ((IPEInspectorGroupPredItem) lastItemWithChildren).getChildren().get(0);
			// Stops when the first child is a leaf or not a group.
			if (!i.hasChildren() || !(i instanceof IPEInspectorGroupPredItem)) {
				break;
			}
			lastItemWithChildren = i;
		}

		// Empty base symbol only if the switch gains a new type unhandled.
		String baseSymbol = "";
		switch (type) {
		case PERIPHERAL:
			baseSymbol = PERIPHERAL_SYMBOL;
			break;
		case SIGNAL:
			baseSymbol = SIGNAL_SYMBOL;
			break;
		case PIN:
			baseSymbol = PIN_SIGNAL_SYMBOL;
			break;
		}
		// Looked up by base symbol in the deepest group reached. Null when no such child exists.
		return ((IPEInspectorGroupPredItem) lastItemWithChildren).findChildByBaseSymbol(baseSymbol);
	}

    /**
     *
     * UI device is getting converted to result component used in Pins Manager
     *
     * @param deviceName Name of device e.g. m33 or signal
     * @param periphName Optional name of peripheral, which is providing the signal
     * @param deviceType Type of device e.g. peripheral or signal
     * @return Pins Manager representation of device - signal Route, pin or peripheral; can return null
     */
    public @Nullable ICPUDeviceWithImage getDeviceByName(@NonNull String deviceName,
                                                         @Nullable String periphName, @NonNull ItemType deviceType) {
        IPEProject project = this.selectedProject;
        if (project == null) {
            return null;
        }
        if (ItemType.PIN.equals(deviceType)) {
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(deviceName);
            // A missing device of the requested type gives null.
            if (pin != null)
                return pin;
        } else if (ItemType.PERIPHERAL.equals(deviceType)) {
            ICPUPeripheral periphery = project.getHWProxy().getPeriphery(deviceName);
            if (periphery != null)
                return periphery;
        } else if (ItemType.SIGNAL.equals(deviceType)) {
            // A signal matches by id or by name. The first match is returned. An empty peripheral
            // name searches all peripherals.
            Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(0);
            if (peripherals != null) {
                for (ICPUPeripheral perip : peripherals) {
                    if (!UtilsText.isEmpty(periphName)) {
                        if (!perip.getName().equals(periphName)) {
                            continue;
                        }
                    }
                    Collection<IProcessorRoutableDevice> signals = perip.getRoutableSignals();
                    for (IProcessorRoutableDevice signal : signals) {
                        if (!signal.getId().equals(deviceName)
                                && !signal.getName().equals(deviceName)) {
                            continue;
                        }
                        return signal;
                    }
                }
			}
        }
        return null;
	}
	
	/**
	 * Gets the signals.
	 *
	 * @param deviceName the signal id or name
	 * @return the signals, or <code>null</code> if none found
	 */
	public @Nullable Collection<@NonNull IProcessorRoutableDevice> getSignalsByName(@NonNull String deviceName) {
		Collection<@NonNull IProcessorRoutableDevice> result = new ArrayList<@NonNull IProcessorRoutableDevice>();
		IPEProject project = this.selectedProject;
		if (project == null) {
			return null;
		}
		Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(5);
		if (peripherals != null) {
			for (ICPUPeripheral perip : peripherals) {
				Collection<@NonNull IProcessorRoutableDevice> signals = perip.getRoutableSignals();
				for(@NonNull IProcessorRoutableDevice signal : signals) {
					if (!signal.getId().equals(deviceName)
                            && !signal.getName().equals(deviceName)) {
						continue;
					}
					result.add(signal);
					// At most one signal per peripheral is collected.
					break;
				}
			}
		}
		// No match returns null rather than an empty collection.
		return result.isEmpty() ? null : result;
	}
	
	/**
	 * Returns devices that should be highlighted for the given function item.
	 * 
	 * @param grpItem a function item
	 * @return pin/peripheral/signal, that should be highlighted; empty collection if no devices should be highlighted
	 */
	public @NonNull Collection<@NonNull ICPUDeviceWithImage> getDevicesToHighlight(@NonNull InspItem grpItem) {
		// A set, so the same device is added once.
		Collection<@NonNull ICPUDeviceWithImage> devices = new HashSet<>();
		ICPUDeviceWithImage device = null;
		String selectedPinName = UtilsText.safeString(getDeviceName(grpItem, ItemType.PIN));
		// Precedence is pin, then peripheral, then signal. Only a signal name can yield several
		// devices, one per peripheral.
		if (!selectedPinName.isEmpty()) {
			device = getDeviceByName(selectedPinName, null, ItemType.PIN);
		} else {
			String periphName = UtilsText.safeString(getDeviceName(grpItem, ItemType.PERIPHERAL));
			if(!periphName.isEmpty()) {
				device = getDeviceByName(periphName, null, ItemType.PERIPHERAL);
			} else{
				String signalName = UtilsText.safeString(getDeviceName(grpItem, ItemType.SIGNAL));
				if(!signalName.isEmpty()){
					@Nullable
					Collection<@NonNull IProcessorRoutableDevice> signalDevices = getSignalsByName(signalName);
					if(signalDevices != null){
						devices.addAll(signalDevices);
					}
				}
			}

		}
		if (device != null) {
			devices.add(device);
		}
		return devices;
	}

    /**
     * @return The localized messages.
     *
     */
    @NonNull Messages getMessages() {
        // Localized messages for the current language.
        return Messages.get();
    }

    /**
     * Add the listener.&nbsp;If the listener has been already registered, the event types are added to its mask.
     *
     * @param eventTypes The mask of events from {@link UiEvent} that this listener is interested in.
     * @param listener The listener to add.
     */
    public void addListener(int eventTypes, @NonNull IListener listener) {
        // A null mask means the listener is new.
        Integer mask = listeners.get(listener);
        // A listener is registered at most once, because it is a map key.
        if (mask == null) { // Not previously registered
            mask = eventTypes;
        } else {
            // Masks accumulate. For example, registering for 1 and then for 2 leaves a mask of 3.
            mask = mask | eventTypes;
        }
        listeners.put(listener, mask);
    }

    /**
     * Remove the registered listener from the collection of interested listeners.&nbsp;If the
     * listener has not been registered yet nothing is done.
     * @param listener The listener for events cease.
     */
    public void removeListener(@NonNull IListener listener) {
        // Removing an unregistered listener has no effect.
        listeners.remove(listener);
    }

    /**
     * Fire all listeners registered to receive this event. Search bar selection events are cached.
     *
     * @param event The event to be announced.
     */
    public void fireListeners(@NonNull UiEvent event) {
        for (Map.Entry<IListener, Integer> entry : listeners.entrySet()) {
            IListener listener = entry.getKey();
            Integer mask = entry.getValue();
            // A listener is called when its mask shares any bit with the event type. Calls follow
            // registration order. Adding or removing listeners from inside a handler would make
            // the map iterator throw ConcurrentModificationException.
            if ((mask & event.type) != 0) {
                listener.handle(event);
            }
        }
        if (event.type == 8) { // Search bar selection event.
        	// Cached after the listeners have run.
        	cacheSearchBarEvent(event);
        }
    }

	private void cacheSearchBarEvent(@NonNull UiEvent event) {
		Object obj = event.object;
		// The cache key is the first element of a Triplet event object. A later event with the
		// same filter id replaces the earlier one, and other objects are not cached.
		Object filterId = (obj instanceof Triplet<?, ?, ?>) ? ((Triplet<?, ?, ?>) obj).getFirst() : null;
		// Only Triplet event objects have a filter id.
		if (filterId != null) {
			cacheSearchbarEvent.put(filterId, event);
		} else {
			assert false : MessageFormat
					.format("Filter id is not specified in the SEARCHBAR_SELECTION event object {0}.", obj);
		}
	}
	
	/**
	 * Returns a copy, in no defined order.
	 */
	public @NonNull Collection<@NonNull UiEvent> getCachedSearchBarEvents() {
		// A copy, so clearing the cache does not affect it.
		return new ArrayList<UiEvent>(cacheSearchbarEvent.values());
	}
	
	
	public void clearCachedSearchBarEvents() {
		cacheSearchbarEvent.clear();
	}
	
	/**
	 * Announces the highlighting event to all listeners in the UI thread.
	 */
	private void sendHighlightingEvent(@NonNull final HighlightingEventInfo highlightingInfo,
			final boolean setOriginator) {
		// Null project means no display and no event.
		IPEProject prj = getSelectedProject();
		Display display = prj != null ? prj.getDisplay() : null;
		// Nothing is sent without a project display or when it is disposed. Otherwise the event is
		// fired on that display through UIJobHelper.
		if (display != null && !display.isDisposed()) {
            UIJobHelper.runNowOrInJob(new Runnable() {
                @Override
                public void run() {
                    IWorkbenchPart originator = null;

                    // The originator stays null unless the active view's shell has the focus.
                    // Listeners therefore see focused-view events as coming from that view.
                    if (setOriginator) {
                        // The active view is used as the originator only if its shell has the focus.
                        IWorkbenchPart activeView = PerspectivesHelper.getActiveView();
                        IWorkbenchPartSite viewSite = activeView != null ? activeView.getSite() : null;
                        Shell viewShell = viewSite != null ? viewSite.getShell() : null;
                        Shell activeShell =
                                viewShell != null ? viewShell.getDisplay().getActiveShell() : null;
                        // A focused shell other than the view's own counts only when its
                        // DATA_KEY_ACTIVE_VIEW_SHELL data is the active view.
                        final boolean isFocused = activeShell == null ? false :
                                activeShell.equals(viewShell) ||
                                // Fall back if activeShell is not the view shell.
                                Objects.equals(activeShell.getData(PeripheralsPinsConfiguration.DATA_KEY_ACTIVE_VIEW_SHELL), activeView);
                        if (isFocused) {
                            originator = activeView;
                        }
                    }
                    // Fired synchronously on the display thread.
                    fireListeners(new UiEvent.Builder(2).setObject(
                            highlightingInfo).setOriginator(originator).build());

                }
            }, "Devices highlighting", display);
		}
    }
	

    /**
     * Sets devices that should be highlighted.&nbsp;The method is delivering new highlighting event to all listeners.
     *
     * @param items The inspector items which represent the peripheral, signal or pin group.
     */
	public void setDevicesHighlighting(@NonNull InspItem @NonNull ... items) {
		
		// Items highlighted as given.
		HighlightingEventInfo highlightingInfo = new HighlightingEventInfo(items);
        // The focused view, if any, becomes the originator.
        sendHighlightingEvent(highlightingInfo, true);
    }

	/**
     * Sets devices that should be highlighted.&nbsp;The method is delivering new highlighting event to all listeners.
     *
     * @param item The inspector item which represent the peripheral, signal or pin group.
     * @param isPostponed Whether highlighting is postponed and is not affected by selection row in browser within
     *                    component items.
     */
    public void setDevicesHighlighting(@NonNull InspItem item, boolean isPostponed) {

        // Single item highlighting.
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo(item);
        highlightingInfo.setHighlightingPostponed(isPostponed);
        sendHighlightingEvent(highlightingInfo, true);
    }

    /**
     * Sets devices that should be highlighted.&nbsp;The method is delivering new highlighting event to all listeners.
     *
     * @param devices The collection containing devices that should be highlighted.
     */
	public void setDevicesHighlighting(@NonNull Collection<@NonNull ICPUDeviceWithImage> devices) {
		
		// Devices highlighted as given.
		HighlightingEventInfo highlightingInfo = new HighlightingEventInfo(devices);
		sendHighlightingEvent(highlightingInfo, true);
    }
	
	/**
	 * Sets devices that should be highlighted.&nbsp;The method is delivering new highlighting event to all listeners.
     *
     * @param devices The collection containing devices that should be highlighted.
	 * @param isPostponed Whether highlighting is postponed and is not affected by selection row in browser within
     *                    component items.
	 * @param setOriginator Whether the focused active view should be set as the event originator.
	 */
	public void setDevicesHighlighting(@NonNull Collection<@NonNull ICPUDeviceWithImage> devices, boolean isPostponed, boolean setOriginator) {
	
	    // Devices highlighted as given.
	    HighlightingEventInfo highlightingInfo = new HighlightingEventInfo(devices);
	    highlightingInfo.setHighlightingPostponed(isPostponed);
	    // With setOriginator false no originator is set.
	    sendHighlightingEvent(highlightingInfo, setOriginator);
	}
	
	/**
	 * Sets devices that should be highlighted.&nbsp;The method is delivering new highlighting event to all listeners.
	 * @param devicesToHighlightType
	 *            -The devices to be highlighted as map, where key is the device and value represent type of
	 *            highlighting
	 */
    public void setDevicesHighlighting(@NonNull Map<@NonNull ICPUDeviceWithImage, @NonNull HighlightType> devicesToHighlightType) {

        // The map is passed on as it stands.
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo(devicesToHighlightType);
        // The caller's highlight types are passed on as given.
        sendHighlightingEvent(highlightingInfo, true);
    }
    
    /**
	 * Listeners are notified that devices highlighting has to be cleared.
	 */
    public void clearDevicesHighlighting() {
    
        // Empty info clears highlighting.
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo();
        // The originator is set, so listeners that ignore their own events may skip this one.
        sendHighlightingEvent(highlightingInfo, true);
    }

    /**
     * Listeners are notified that devices highlighting has to be cleared regardless the originator.
     */
    public void clearDevicesHighlightingAll() {
        // Empty info clears highlighting.
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo();
        // No originator is set, so listeners that skip their own events clear too.
        sendHighlightingEvent(highlightingInfo, false);
    }


    /**
     * Opens access modes selection dialog for possible signal.
     *
     * @param display The display used to find the parent shell.
     * @param multiplePeripheralsRouted <code>true</code> if multiple peripherals are routed, <code>false</code> otherwise
     * @param signal The signal for which direction selection dialog is displayed
     * @param pinSigId The pin signal shown in the routing information.
     * @return the selected access mode for signal
     */
    private static String openDirectionSelectionDialog(Display display, boolean multiplePeripheralsRouted,
                                                       IProcessorRoutableDevice signal, String pinSigId) {
        // Parents the dialog on the active shell, else the first shell. It may still be null.
        Shell shellResult = display.getActiveShell();
        if (shellResult == null && display.getShells().length > 0) {
            shellResult = display.getShells()[0];
        }

        // Directions are listed by user text, the same text callers store.
        ArrayList<String> possibleDirections = new ArrayList<>();
        Collection<@NonNull SignalDirection> signalDirections = signal.getSignalDirections();
        if (signalDirections != null) {
            for (SignalDirection direction : signalDirections) {
                possibleDirections.add(direction.getUserText());
            }
        }
        // A cancel button closes with no result.
        ListDialog dialog = new ListDialog(shellResult) {
            @Override
            protected void createButtonsForButtonBar(Composite parent) {
                createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), true); //$NON-NLS-1$
                // OK stays disabled until the selection changes at least once.
                this.getButton(IDialogConstants.OK_ID).setEnabled(false);
                // add a SelectionListener
                getTableViewer().addPostSelectionChangedListener(new ISelectionChangedListener() {
                    @Override
                    public void selectionChanged(SelectionChangedEvent event) {
                        getButton(IDialogConstants.OK_ID).setEnabled(true);
                    }
                });
                createButton(parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("cancel"), //$NON-NLS-1$
                    true
                );
            }
        };

        if (multiplePeripheralsRouted) {
            String routingInformation = MessageFormat
                    .format(Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_MultiplePeripheralsMessage,
                            signal.getPeripheralId());
            dialog.setMessage(routingInformation);
        } else {
            String routingInformation = MessageFormat.format(
                    Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_RoutingInformation, pinSigId,
                    signal.getPeripheralId(), signal.getName());
            dialog.setMessage(
                    Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_Message + routingInformation);
        }
        // A Cancel button is added.
        dialog.setAddCancelButton(true);
        dialog.setContentProvider(new ArrayContentProvider());
        dialog.setLabelProvider(new LabelProvider());
        dialog.setInput(possibleDirections.toArray());
        // All directions start selected, and only the first selected entry is read back.
        dialog.setInitialSelections(possibleDirections.toArray());
        dialog.setTitle(Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_Title);
        // Sized to show about five entries.
        dialog.setHeightInChars(5);
        dialog.setWidthInChars(40);
        // Blocks until the dialog closes.
        dialog.open();

        @NonNull
        Object @Nullable [] dialogResult = dialog.getResult();
        // Closing or cancelling yields NOT_SPECIFIED. Callers compare against this string to
        // detect a cancel.
        String selectedDirection = SignalDirection.NOT_SPECIFIED.toString();
        if (dialogResult != null && dialogResult.length > 0) {
            // Only the first selected entry is used.
            selectedDirection = String.valueOf(dialogResult[0]);
        }
        return selectedDirection;
    }

    /**
     * Used for distinguishing between expansion board identifier modes (board name or header name).
     */
    public enum ExpansionBoardIdentifierMode{
        /**
         * Labels come from localized messages read at enum initialisation. findByLabel therefore
         * depends on the active language, while findById uses fixed ids.
         */
        HEADER(Messages.get().PeripheralsPinsConfiguration_ExpansionBoardIdentifierModeHeader, "headerNames"),
        BOARD(Messages.get().PeripheralsPinsConfiguration_ExpansionBoardIdentifierModeBoard, "boardNames"),
        NONE(com.ralvelor.swtools.utils.Messages.get().CommonMessage_None, "none"); //$NON-NLS-1$

        @NonNull
        private String label;
        @NonNull
        private String id;

        /**
         * Label and id are fixed per constant.
         */
        ExpansionBoardIdentifierMode(String label, String id){
            this.label = label;
            this.id = id;
        }

        public String getLabel(){
            return this.label;
        }

        /**
         * Returns value matching the provided label.
         * @param label For which mode is requested.
         * @return <code>Null</code> if not match was found. Mode otherwise.
         */
        public static @Nullable ExpansionBoardIdentifierMode findByLabel(@NonNull String label){
            for(ExpansionBoardIdentifierMode mode: ExpansionBoardIdentifierMode.values()){
                // Exact, case-sensitive match against the current label.
                if(mode.label.equals(label)){
                    return mode;
                }
            }
            // Null when the label is unknown.
            return null;
        }

        public @NonNull String getId(){
            return this.id;
        }

        /**
         * Returns value matching the provided label identifier.
         * @param id For which mode is requested.
         * @return <code>Null</code> if not match was found. Mode otherwise.
         */
        public static @Nullable ExpansionBoardIdentifierMode findById(@NonNull String id){
            for(ExpansionBoardIdentifierMode mode: ExpansionBoardIdentifierMode.values()){
                // Exact match against the fixed id, independent of language.
                if(mode.id.equals(id)){
                    return mode;
                }
            }
            // Null when the id is unknown.
            return null;
        }
    }
}
