/*
 * Keeps the shared state behind the pin and peripheral routing views: the selected project,
 * listeners keyed by an event-type bit mask, and a cache of search bar events. Routing changes
 * coming from dialogs or toggle actions end in addPeripheralSignal or removePeripheralSignal,
 * which edit the entries of a component's pin_list inspector list, usually inside a background Job
 * while the UI thread waits. Highlight queries compare a device's allocation in the selected
 * component with its allocation in the other non-CPU components and return maps of HighlightType.
 * Highlight requests become UiEvents dispatched to the registered listeners on the project's
 * display. One static PinsRunnable carries direction-dialog state across the signals of one
 * multi-signal run, and togglePeripheralSignals resets it after its loop.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.KExProgressMonitorDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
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
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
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
 * Obtained through getInstance. The private constructor leaves selectedProject null until
 * setProject is called, and until then most queries below return empty maps, empty lists or null.
 */
public class PeripheralsPinsConfiguration {
    /**
     * Key used with Shell.setData: sendHighlightingEvent treats the active shell as belonging to
     * the active view when the shell's data under this key equals that view, as well as when it is
     * the view's own shell. The suffix is appended to the canonical class name with no separator.
     */
    public static final String DATA_KEY_ACTIVE_VIEW_SHELL = PeripheralsPinsConfiguration.class.getCanonicalName() + "beloogView";

    
    /**
     * Package-private, and setProject only ever replaces it with a non-null value, so once a
     * project is set it cannot be cleared through this class.
     */
    @Nullable
    ProjectPE selectedProject;
    /**
     * Maps each listener to the OR of the event types it registered for. LinkedHashMap keeps
     * registration order for fireListeners, and registering the same listener again widens its
     * mask without changing its position.
     */
    @NonNull
    private final Map<IListener, Integer> listeners = new LinkedHashMap<>();
    
    /** "peripheral" */
    public static final @NonNull String PERIPHERAL_SYMBOL         = "peripheral";
    /** "signal" */
    public static final @NonNull String SIGNAL_SYMBOL             = "signal";
    /** "pin_signal" */
    public static final @NonNull String PIN_SIGNAL_SYMBOL         = "pin_signal";
    /** "label" */
    public static final @NonNull String PIN_LABEL_SYMBOL          = "label";
    /** "pin_labels" */
    public static final @NonNull String PIN_LABELS_SYMBOL         = "pin_labels";
    /** "identifier" */
    public static final @NonNull String PIN_LABEL_IDENTIFIER_SYMBOL = "identifier";
    /** "pin_list" */
    public static final @NonNull String PIN_LIST_SYMBOL           = "pin_list";
    /** "pin_num" */
    public static final @NonNull String PIN_NUMBER_SYMBOL         = "pin_num";
    /** "direction" */
    public static final @NonNull String PIN_DIRECTION             = "direction";

    public @Nullable ProjectPE getSelectedProject() {
        return selectedProject;
    }
    
    /**
     * One shared instance is handed to addPeripheralSignal by every caller in this class. Its
     * selectedDirection and cancelMultipleRoutingProcess fields carry state from one signal to the
     * next within a toggle run, and between the worker thread and the UI-thread dialog.
     */
    public static final @NonNull PinsRunnable pinsRunnable = new PinsRunnable();
    
    /**
     * Asks SWTFactoryProxy for the singleton of this class. If that yields null or throws, the
     * static instance built at class load is returned instead; the assert only fires with
     * assertions enabled. The result is therefore never null.
     */
    public static @NonNull PeripheralsPinsConfiguration getInstance() {
        PeripheralsPinsConfiguration periphConfInstance = null;
        try {
            periphConfInstance = (PeripheralsPinsConfiguration)
                    SWTFactoryProxy.INSTANCE.getSingletonInstance (PeripheralsPinsConfiguration.class);
        } catch (InstantiationException | IllegalAccessException e) {
            assert false;
            e.printStackTrace ();
        }
        return periphConfInstance != null ? periphConfInstance : instance;
    }
    
    private static final @NonNull PeripheralsPinsConfiguration instance = new PeripheralsPinsConfiguration();

    private PeripheralsPinsConfiguration() {
    }
    
    /**
     * A null argument is ignored rather than clearing the selection, so the previously selected
     * project stays active.
     */
    public void setProject (@Nullable ProjectPE selectedProject) {
        if (selectedProject != null) {
            this.selectedProject = selectedProject;
        }
    }
    
    /**
     * Delegates to the project, which holds the selection. With no project the call does nothing
     * beyond the assertion, which only fires when assertions are enabled.
     */
    public void setSelectedComponent(@Nullable IComponent component) {

        if (selectedProject != null) {

            selectedProject.setSelectedComponent(component);
        } else {
            assert false : MessageFormat.format("Setting selected component {0} while no project selected yet.", component); //$NON-NLS-1$
        }
    }
    
    /**
     * Builds a new list from getBeansCopy with every CPU instance skipped. All usage checks and
     * highlight queries iterate this list, so the CPU bean never counts as a user of a device.
     * With no project the list is empty.
     */
    public @NonNull Collection<IComponent> getPinComponentList() {
        ArrayList<IComponent> result = new ArrayList<> ();
        if (selectedProject != null) {

            for (Bean comp : selectedProject.getBeansCopy ()) {
                if (comp instanceof CPU) {
                    continue;
                }
                result.add (comp);
            }
            return result;
        } else {
            return result;
        }
    }
    
    /**
     * Returns the project's selection, or null when no project is set. In that case the assertion
     * is the only signal, and it fires only with assertions enabled.
     */
    public @Nullable IComponent getSelectedComponent() {
        if (selectedProject != null) {
            return selectedProject.getSelectedComponent();
        } else {
            assert false : "Retrieving selected component while no project selected yet."; //$NON-NLS-1$
        }
        return null;
    }
    
    /*###########################################################################
     *#####   Peripheral Dialog Functions
     *###########################################################################*/
    
    public void createPeripheralConfigurationDialog(@NonNull ICPUPeripheral peripheral) {
        // Opens a PeripheralRoutingDialog for the peripheral on the active shell. It returns
        // without any message when there is no selected component, no default display or no active
        // shell.
        IComponent component = getSelectedComponent();
        if (component == null) {
            //TODO: Display error to User
            return;
        }
        Display display = Display.getDefault();
        if (display == null) {
            return;
        }
        Shell shell = display.getActiveShell();
        if (shell == null) {
          return;
        }
        PeripheralRoutingDialog dialog = new PeripheralRoutingDialog(shell, peripheral, this);
        dialog.open();
    }
    

    /*###########################################################################
     *#####   Pins Dialog Functions
     *###########################################################################*/

    public void createPinConfigurationDialog(@NonNull ICpuPin pin) {
        // Same preconditions as the peripheral dialog: a selected component, a default display and
        // an active shell, or the method returns silently.
        IComponent component = getSelectedComponent();
        if (component == null) {
            //TODO: Display error to User
            return;
        }
        Display display = Display.getDefault();
        if (display == null) {
            return;
        }
        Shell shell = display.getActiveShell();
        if (shell == null) {
          return;
        }
        // Every routable signal of the pin is offered to the dialog, not only the signals that are
        // currently allocated.
        Collection<IProcessorRoutableDevice> allPinSignals = pin.getRoutableSignals();
        //Todo: Why False and not null???
        PinPeripheralSignalsDialog dialog = new PinPeripheralSignalsDialog(
                shell,
                pin,
                null,
                allPinSignals,
                false,
                this
                );
        dialog.open();
    }
    
    /**
     * Returns true as soon as any non-CPU component has a status on the device other than UNUSABLE
     * or UNUSED. With no project the component list is empty, so the result is false.
     */
    public boolean isDeviceUsed(@NonNull ICPUDeviceWithImage device) {

            for (IComponent comp : getPinComponentList()) {
            int id = comp.getIDInt ();
            ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus (id);
            if (status == ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE || status == ICPUDeviceWithImage.IStatusForPinsTool.UNUSED) {
                continue;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns true only when some component uses the device and the selected component does not.
     * With no selected component it returns false, even when the device is in use.
     */
    public boolean isDeviceUsedByAnotherFunction(@NonNull ICPUDeviceWithImage device) {

        if (isDeviceUsed(device)) {
            IComponent selComponet = getSelectedComponent ();
            if (selComponet != null && !isDeviceUsedByFunction(device, selComponet)) {
                return true;
            }
            return false;
        }

        return false;
    }
    
    /**
     * Relies on the declaration order of IStatusForPinsTool: every constant declared at or after
     * USED_WITHOUT_PROBLEM counts as used by the component. Reordering or adding constants in that
     * enum changes this result, and with it the add-or-remove decision in both toggle methods.
     */
    public boolean isDeviceUsedByFunction(@NonNull ICPUDeviceWithImage device, @NonNull IComponent component) {
        int id = component.getIDInt ();
        ICPUDeviceWithImage.IStatusForPinsTool status = device.getStatus(id);
        if (status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
            return true;
        }
        return false;
    }
    
    /*###########################################################################
     *#####   Signals Dialog Functions
     *###########################################################################*/

    //TODO: Enhance this algorithm with a more difficult, but much more safe approach in case it is assumed that
    //additional dialogs needs to be removed which are not part of the PeriphFuncDialog or PinPeriphfunctionDialog
    static void removePeripheralSignal(@NonNull IProcessorRoutableDevice signal, @Nullable String pinSigId, @NonNull IComponent component) {
        
        // Only components whose pin_list item is an inspector list are edited. For any other
        // component nothing is removed and no undo point is created.
        InspItem pinsListItem = component.findBySymbol(PIN_LIST_SYMBOL);
        if (!(pinsListItem instanceof IPEInspectorListItem)) {
            return;
        }
        
        // undo point
        IPEProject project = component.getProject ();
        // The undo point is created before any entry is examined, so it exists even when nothing
        // ends up matching.
        if (project != null) {
            UndoRedoConfig.createUndoPoint (project.getSharedConfiguration (), 
                    UtilsText.safeString (Messages.get ().PeripheralsPinsConfiguration_Undo_RemovePin));
        }
        
        // The index i taken from pinSettings is passed straight to delItem on the pin_list item,
        // so both must list the routing entries in the same order.
        List<@NonNull IPEInspectorGroupItem> pinSettings = component.getPinSettings();
        //It could be that we are removing the settings from tree, in that cases there is no pin signal name
        boolean isPinSignalIgnored = UtilsText.isEmpty (pinSigId);
        //TODO: optimize this loop algorithm
        for (int i = pinSettings.size() - 1; i >= 0; i--) {
            // Walking from the last entry to the first keeps the indices of entries not yet
            // visited valid after delItem removes one. Every matching entry is removed, not just
            // the first.
            IPEInspectorGroupItem pinSetting = pinSettings.get(i);
            boolean isSignalMatched     = false;
            boolean isPeripheralMatched = false;
            boolean isPinSignalMatched  = false;
            // Children are matched by substring of their symbol. "signal" is also contained in
            // "pin_signal", so a pin_signal child whose text equals the signal id also sets
            // isSignalMatched. Children with empty text are skipped entirely.
            for (@NonNull IPEInspectorItem child : pinSetting.getChildren()) {
                String symbol = child.getIdSymbol();
                String content = child.getText();
                if (UtilsText.isEmpty (content)) {
                    continue;
                }
                if (!isPinSignalIgnored && symbol.contains(PIN_SIGNAL_SYMBOL)) {
                    if (content.equals(pinSigId)) {
                        isPinSignalMatched = true;
                    }
                }
                if (symbol.contains(PERIPHERAL_SYMBOL)) {
                    if (content.equals(signal.getPeripheralId())) {
                        isPeripheralMatched = true;
                    }
                }
                if (symbol.contains(SIGNAL_SYMBOL)) {
                    if (content.equals(signal.getId())) {
                        isSignalMatched = true;
                    }
                }
            }
            // An entry is removed when its peripheral and signal both match and either its
            // pin_signal equals pinSigId or pinSigId is null or empty. In the empty case every
            // routing of that signal in the component is removed. The project is marked dirty only
            // when delItem reports success.
            if (isPeripheralMatched && isSignalMatched &&
                    (isPinSignalMatched || isPinSignalIgnored)) {
                if (( (IPEInspectorListItem)pinsListItem).delItem (i)) {
                    if (project  != null) {
                        project.setDirty ();
                    }
                }
            }
        }
    }
    
    /**
     * Appends a new entry to pin_list and fills its peripheral, signal and pin children, and for
     * isUctProduct its direction. A multi-operation undo point is opened only when none is open
     * yet, and only the one opened here is closed. Calls made inside togglePeripheralSignals
     * therefore fold into that run's single undo step.
     */
    static void addPeripheralSignal(@NonNull IProcessorRoutableDevice signal, @Nullable String pinSigId, @NonNull IComponent component,boolean multiplePeripheralsRouted, PinsRunnable pinsRunnable) {

        InspItem pinsListItem = component.findBySymbol(PIN_LIST_SYMBOL);
        if (!(pinsListItem instanceof IPEInspectorListItem)) {
            return;
        }
        
        // undo point for multiple operations
        IPEProject project = component.getProject ();
        // True means an outer caller already owns the multi-operation undo point, and this call
        // must neither start nor finish it.
        boolean hasMultipleOp = false;
        if (project != null) {
            hasMultipleOp = UndoRedoConfig.hasUndoPointForMultiOp (project.getSharedConfiguration ());
            if (!hasMultipleOp) {
                UndoRedoConfig.startUndoPointForMultiOp (project.getSharedConfiguration (), 
                        UtilsText.safeString (Messages.get ().PeripheralsPinsConfiguration_Undo_AddPin));
            }
        }
        
        // newItem adds the entry. The code then reads the entry back as the last child of the
        // returned item and casts it without a type check.
        InspItem listItem = (InspItem) ((IPEInspectorListItem) pinsListItem).newItem();
        if (listItem instanceof IPEInspectorGroupPredItem) {
            @NonNull List<@NonNull IPEInspectorItem> children = ((IPEInspectorGroupPredItem) listItem).getChildren();

            // If several children match the same symbol test, the last one in child order wins.
            // The signal test excludes symbols containing pin_signal because "pin_signal" also
            // contains "signal".
            InspItem lastPeripheral = null;
            InspItem lastSignal = null;
            InspItem lastPin = null;
            InspItem lastDir = null;
            //Todo: Why do we always assume this item list is not empty?
            if (!children.isEmpty()) {
                //The new generated item is pushed at the end of this field.
                @NonNull IPEInspectorGroupPredItem itemsListItem = (@NonNull IPEInspectorGroupPredItem) children.get(children.size() - 1);
                //Now we can set the text of the items that belongs to this pin in order to configure the peripheral signal selected
                //by the user.
                for (@NonNull IPEInspectorItem i : itemsListItem.getChildren()) {
                    String symbol = i.getIdSymbol();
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
                }
            }

            // All four children must be found before anything is written. Otherwise the entry
            // stays as newItem created it.
            if (lastPeripheral != null && lastSignal != null && lastPin != null && lastDir != null) {
                //Set Peripheral text
                lastPeripheral.setTextOnBackground(signal.getPeripheralId());
                //Set Signal text
                lastSignal.setTextOnBackground(signal.getId());
                
                // When no pin is given, use the first pin offered by the pin item
                if (UtilsText.isEmpty(pinSigId) && "PinNumItem".equals(lastPin.getItemClassName())) {

                    // Only an item whose class name is PinNumItem is read as a dropdown here. The
                    // first value with status becomes the pin. If the list is empty, pinSigId
                    // stays empty and the pin text below is left unset.
                    List<IInspectorDropDownValueAndStatus> dropDownItems = ((IPEInspectorItemWithDropDown)lastPin).getDropDownValuesWithStatus();
                    assert dropDownItems != null;
                    if (!dropDownItems.isEmpty()) {
                        IInspectorDropDownValue dropDownValue = dropDownItems.get(0);
                        pinSigId = dropDownValue.getText();
                    }       
                }
                if (!UtilsText.isEmpty(pinSigId)) {
                    //Set Pin Text
                    lastPin.setTextOnBackground(pinSigId);
                }
                // Validation that direction was properly set for non dedicated pins
                if (SwToolsProduct.isUctProduct() && pinSigId != null) {
                    // The pin is looked up by its default name. An unknown name gives null, which
                    // counts as non-dedicated, so the direction check still runs.
                    ICpuPin pin = project != null ? project.getHWProxy().getPinFromDefaultName(pinSigId) : null;
                    boolean isDedicated = pin != null ? pin.isDedicated() : false;
                    if (!isDedicated) {
                        // In a single-signal call the remembered direction is cleared, so the
                        // dialog asks every time. In a multi-signal run the first direction chosen
                        // is reused for the later signals.
                        if (!multiplePeripheralsRouted) {
                            pinsRunnable.selectedDirection = null;
                        }
                        // The dialog is needed only when the direction item's extra text matches
                        // none of INPUT, OUTPUT or INPUT_OUTPUT as strings. An entry that already
                        // carries a valid direction keeps it.
                        if (!lastDir.getExtraText().toString().equals(SignalDirection.INPUT.toString())&&
                            !lastDir.getExtraText().toString().equals(SignalDirection.OUTPUT.toString()) &&
                            !lastDir.getExtraText().equals(SignalDirection.INPUT_OUTPUT.toString()) ) {
                            
                            // This blocks until the dialog closes. The runnable may then have
                            // written the direction, remembered it for the run, or deleted this
                            // new entry and set the cancel flag.
                            if (pinsRunnable.selectedDirection == null ) {
                                showDirectionSelectionDialog(signal, pinSigId, pinsListItem, listItem, lastDir, multiplePeripheralsRouted,pinsRunnable);
                            } else 
                            {
                                lastDir.setTextOnBackground(pinsRunnable.selectedDirection);
                            }  
                        }
                    }
                }
            }
        }
        
        // Closes the undo point only when this call opened it. A caller's own multi-operation undo
        // point stays open for its remaining signals.
        if (project != null && !hasMultipleOp) {
            UndoRedoConfig.finishUndoPointForMultiOp (project.getSharedConfiguration ());
        }
    }
    /**
     * Loads the dialog context into the shared runnable, then runs it on the default display with
     * syncExec. The calling worker thread blocks until the dialog is closed, and a call made on
     * the UI thread itself runs the dialog directly.
     */
    private static void showDirectionSelectionDialog(
            IProcessorRoutableDevice signal, 
            String pinSigId, 
            InspItem pinsListItem, 
            InspItem listItem, 
            InspItem lastDir, 
            boolean multiplePeripheralsRouted, 
            PinsRunnable pinsRunnable) {

        Display display = Display.getDefault();
        pinsRunnable.setInformationValues(display, lastDir, listItem, multiplePeripheralsRouted, pinSigId, pinsListItem,signal);
        display.syncExec(pinsRunnable);
    }
    
    /**
     * For each signal, removes all its routings from the component when the component already uses
     * it; otherwise adds a routing with no pin given. The whole run is one component transaction
     * and one multi-operation undo point, so the nested addPeripheralSignal calls find that undo
     * point and do not open their own. The method returns at once for deleted components and for
     * components that are not Comp.
     */
    void togglePeripheralSignals(@Nullable IProgressMonitor monitor,
                                 @Nullable String monitorTaskName,
                                 @NonNull Collection<IProcessorRoutableDevice> signals,
                                 @NonNull IComponent component) {

        //Todo:: Is it correct to assume this is possible with an unreal component?
        if (component.isComponentDeleted() || !(component instanceof Comp)) {
            return;
        }
        
        PerformanceLogger.getPerformanceLogger (getClass ()).entering (getClass ().getName (), "configureSignals");
        IPEProject project = component.getProject ();
        // The performance logger's exiting call sits in the finally block. It therefore runs on
        // every way out of the try, including the early return for an open transaction.
        boolean started = false;
        try {
                
            Comp comp = (Comp) component;
            // A call made while a transaction is already open is ignored. The finally block then
            // leaves that transaction and its undo point alone.
            if (comp.isTransactionMode ()) {
                return;
            }
            started = true;
    
            // undo point for multiple operations
            if (project != null) {
                UndoRedoConfig.startUndoPointForMultiOp (project.getSharedConfiguration (), 
                        UtilsText.safeString (Messages.get ().PeripheralRoutingDialog_AddSignalsConfig));
            }
            comp.transactionBegin (UtilsText.isEmpty (monitorTaskName) ? 
                    UtilsText.safeString (Messages.get ().PeripheralsPinsConfiguration_ToggleSignalsConf) : monitorTaskName);
            if (monitor != null) {
                // Total work is one unit per signal plus one at the end. For example, three
                // signals give four units: each loop pass reports one, and the last unit is
                // reported after the loop.
                monitor.beginTask (UtilsText.safeString(monitorTaskName), signals.size () + 1);
            }
            for (IProcessorRoutableDevice signal : signals) {
                // The run stops when a direction dialog was cancelled during a multi-signal run,
                // since PinsRunnable sets the flag, or when the monitor is cancelled. Signals
                // already processed stay changed, and all of them share the run's single undo
                // step.
                if (pinsRunnable.cancelMultipleRoutingProcess || (monitor != null && monitor.isCanceled ())) {
                    break;
                }
                if (signal == null) {
                    continue;
                }
    
                // A null or a partly used signal decides per signal: components using it lose all
                // its routings, while the rest get a new routing. A mixed selection can therefore
                // add some signals and remove others in one run.
                boolean isRemoveOperation = isDeviceUsedByFunction(signal, component);
                if (isRemoveOperation) {
                    if (monitor != null) {
                        monitor.subTask (MessageFormat.format (Messages.get ().PeripheralsPinsConfiguration_RemovingConfigForSignal, signal.getName ()));
                    }
                    removePeripheralSignal (signal, null, component);
                } else {
                    if (monitor != null) {
                        monitor.subTask (MessageFormat.format (Messages.get ().PeripheralsPinsConfiguration_AddingConfigForSignal, signal.getName ()));
                    }
                    // More than one signal marks a multi-signal run: the direction chosen once is
                    // reused, and cancelling the dialog stops the remaining signals. Null entries
                    // also count toward the size.
                    if (signals.size() > 1) {
                        addPeripheralSignal (signal, null, component, true, pinsRunnable);
                    } else {
                        addPeripheralSignal (signal, null, component, false, pinsRunnable);
                    }
                }
                if (monitor != null) {
                    monitor.worked (1);
                }
            }
            //Clean this variable in order to keep easy and consitent the methods
            pinsRunnable.cancelMultipleRoutingProcess = false;
            //We set the direction to null again in case of the use run this multiple routing again with another peripheral then a 
            //new direction can be select for this case
            pinsRunnable.selectedDirection = null;
            if (monitor != null) {
                monitor.worked (1);
                monitor.done ();
            }
        } finally {

            if (started) {
                ((Comp) component).transactionCompleted();
            }
            if (started && project != null) {
                UndoRedoConfig.finishUndoPointForMultiOp (project.getSharedConfiguration ());
            }
            PerformanceLogger.getPerformanceLogger (getClass ()).exiting (getClass ().getName (), "configureSignals");
        }
    }

    public void togglePeripheralSignalConfiguration(@NonNull Collection<IProcessorRoutableDevice> signals) {
        // The component is captured at call time, so a selection change while the job runs does
        // not redirect the work.
        IComponent curComponent = getSelectedComponent();
        
        if (curComponent == null) {
            //TODO: Display error to User
            return;
        }

        // A single signal runs on a plain Job behind a busy cursor. Several signals run under
        // KExProgressMonitorDialog, whose monitor receives the per-signal subtasks and is checked
        // for cancellation.
        if (signals.size() == 1) {
            String operationName = UtilsText.safeString(Messages.get().PeripheralsPinsConfiguration_ToggleSignalsConf);
            
            Job signalConfiguration = new Job(operationName) {
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    PeripheralsPinsConfiguration.this.togglePeripheralSignals (null, null, signals, curComponent);
                    return Status.OK_STATUS;
                }
            };
            
            signalConfiguration.schedule();
            // showWhile runs the runnable on the calling thread with a busy cursor. join blocks
            // until the job ends, and an interruption just ends the wait without any message.
            BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
                @Override
                public void run() {
                    try {
                        signalConfiguration.join();
                    } catch (InterruptedException e) {
                    }
                }
            });
        } else {
            String monitorTaskName = UtilsText.safeString (Messages.get ().PeripheralsPinsConfiguration_ToggleSignalsConf);
            Display display = Display.getCurrent ();
            assert display != null;
            // The lambda passes the dialog's monitor through, so progress, subtasks and the
            // cancellation check in togglePeripheralSignals all use it.
            KExProgressMonitorDialog.run (display.getActiveShell (), false, null, 
                    monitor -> togglePeripheralSignals (monitor, monitorTaskName, signals, curComponent));
        }
    }
    
    /**
     * Waits for the job while keeping the UI event loop alive. On the UI thread it dispatches
     * events and sleeps, and the done listener calls wake so that sleep returns when the job ends.
     * Off the UI thread it simply joins. Dispatching here is what lets a syncExec from the job,
     * such as the direction dialog, run during the wait.
     */
    private static void waitForJob(@NonNull Job job) throws InterruptedException {
        Display display = Display.getCurrent();
        if (display == null) {
            job.join();
            return;
        }
        job.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent event) {
                if (!display.isDisposed()) {
                    display.wake();
                }
            }
        });
        // The state is checked before each sleep, so a job that finished before the listener was
        // attached does not leave the thread sleeping.
        while (job.getState() != Job.NONE) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * Routes one signal to the given pin of the component on a background Job in single-signal
     * mode, so the direction is never reused. The UI thread keeps dispatching through waitForJob
     * until the job finishes. Unlike the toggle paths, no component transaction is opened here.
     * Deleted components are ignored.
     */
    public void addPeripheralSignalConfiguration(@NonNull IProcessorRoutableDevice signal, @NonNull String pinSigId, @NonNull IComponent component) {

        //Todo:: Is it correct to assume this is possible with an unreal component?
        if (component.isComponentDeleted()) {
            return;
        }
        
        String operationName = UtilsText.safeString (
                MessageFormat.format (Messages.get ().PeripheralsPinsConfiguration_AddSignalConf, signal.getId()));
        
        Job signalConfiguration = new Job(operationName) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                PeripheralsPinsConfiguration.addPeripheralSignal (signal, pinSigId, component,false,pinsRunnable);
                return Status.OK_STATUS;
            }
        };
        
        signalConfiguration.schedule();
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
            @Override
            public void run() {
                try {
                    waitForJob(signalConfiguration);
                } catch (InterruptedException e) {
                }
            }
        });
    }
    
    /*###########################################################################
     *#####   Pin Function
     *###########################################################################*/
    
    public void togglePinSignalConfiguration(@NonNull IProcessorRoutableDevice pinPeripheralSignal,
            @NonNull String pinId, @Nullable IComponent component, @Nullable Runnable itemUpdate) {
        
        // When no component is passed, the current selection is used. If neither exists, the call
        // does nothing.
        IComponent targetComp = (component == null) ? getSelectedComponent() : component;
        if (targetComp == null) {
            // Error?
            return;
        }
        
        // The project must exist and report isUpdated. Otherwise the toggle is dropped before any
        // UI or model change.
        IPEProject prjInJob = targetComp.getProject();
        if (prjInJob == null || !prjInJob.isUpdated()) {
            return;
        }
        
        Comp comp = (Comp) targetComp;
        String operationName = UtilsText.safeString(Messages.get().PeripheralsPinsConfiguration_ToggleSignalsConf);
        // An open transaction on the component turns the call into a no-op. The same check is made
        // here on the caller's thread and again inside the job.
        if (comp.isTransactionMode()) {
            return;
        }
        
        // Update the gui before any heavy operation
        boolean isRemoveOperation = isDeviceUsedByFunction(pinPeripheralSignal, targetComp);
        // The project's display is preferred. Without it the current display is used, which is
        // null off the UI thread, and the early update is then skipped.
        Display display = prjInJob.getDisplay() != null ? prjInJob.getDisplay() : Display.getCurrent();
        if (display != null && itemUpdate != null) {
            ICPUDeviceAllocable parent = pinPeripheralSignal.getParentDevice();
            // The key joins peripheral id and signal id for signal routes: peripheral "P" with
            // signal "S" gives "P, S". Otherwise the key is the signal id alone. The key, pin id
            // and remove flag update the parent device's required status before the model changes,
            // so the view shows the result early.
            String signalId = (parent instanceof ICpuSignalRoute) ?
                    pinPeripheralSignal.getPeripheralId() +", "+ pinPeripheralSignal.getId() :
                        pinPeripheralSignal.getId();
            pinPeripheralSignal.getParentDevice().updateRequiredSignalStatus(comp.getCompID(), signalId, pinId, isRemoveOperation);
            itemUpdate.run();
            // update() repaints now, before the UI thread waits for the job below.
            display.update();
        }

        Job signalConfiguration = new Job(operationName) {
            
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // Checked again inside the job, since the component may have been deleted between
                // scheduling and running.
                if (targetComp.isComponentDeleted() || !(targetComp instanceof Comp)) {
                    return Status.OK_STATUS;
                }
                boolean started = false;
                try {
                    if (comp.isTransactionMode()) {
                        return Status.OK_STATUS;
                    }
                    
                    started = true;
                    comp.transactionBegin(operationName);
                
                    if (isRemoveOperation) {
                        removePeripheralSignal(pinPeripheralSignal, pinId, targetComp);
                    } else {
                        addPeripheralSignal(pinPeripheralSignal, pinId, targetComp, false, pinsRunnable);
                    }
                } finally {
                    // After a removal the peripheral allocation is invalidated on every path
                    // through the try, including the early return when a transaction is already
                    // open.
                    if (isRemoveOperation) {
                        IPEProject proj = targetComp.getProject();
                        if (proj != null) {
                            proj.invalidatePeripheralAllocation(); // Invalidate that the current function
                        }
                    }
                    if (started) {
                        ((Comp) targetComp).transactionCompleted();
                    }
                }
                return Status.OK_STATUS;
            }
        };

        signalConfiguration.schedule();
        // Waits while still dispatching UI events, so a direction dialog raised by
        // addPeripheralSignal through syncExec can appear. An interruption is only printed.
        BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
            @Override
            public void run() {
                try {
                    waitForJob(signalConfiguration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        
    }
    
    public @NonNull Map<ICpuPin, HighlightType> getPinsToPeripheral(@NonNull ICPUPeripheral peripheral) {
        // Pins are classified by precedence: allocated to the peripheral in the selected
        // component, else in another component, else UNUSED for the peripheral's own pins. Returns
        // an empty map when there is no project or no selected component.
        Map<ICpuPin, HighlightType> pins = new HashMap<> ();
        IPEProject project   = selectedProject;
        IComponent selectedComp = getSelectedComponent();
        if (project == null || selectedComp == null) {
            return pins;
        }    // avoid NPE

        Collection<@NonNull String> allocatedPinNamesInSelectedFunction        = peripheral.getAllocatedPinNames(selectedComp.getIDInt());
        Collection<@NonNull String> allocatedPinNamesInNotSelectedFunctions = new HashSet<>();
        
        for (IComponent c : getPinComponentList()) {
            if (c.equals (selectedComp)) {
                continue;
            }
            // Allocations from every other component are merged into one set, so a pin used by
            // several of them is listed once.
            allocatedPinNamesInNotSelectedFunctions.addAll(peripheral.getAllocatedPinNames(c.getIDInt()));
        }
        
        Collection<@NonNull ICpuPin> peripPins = peripheral.getPeripheralPins();
        if (peripPins != null) {
            for (@NonNull ICpuPin pin : peripPins) {
                //Todo: Reuse pin.getParentDevice().getStatus (pin.getIDInt(), peripheral) when this
                //calculation is the slow a way to do, because this works on the current function    
                if (allocatedPinNamesInSelectedFunction.contains (pin.getId ()))  {
                    pins.put (pin, HighlightType.USED_IN_SELECTED_FUNCTION);
                }
                else if (allocatedPinNamesInNotSelectedFunctions.contains (pin.getId ())) {
                    pins.put (pin, HighlightType.USED_IN_NOT_SELECTED_FUNCTION);
                } else {
                    pins.put(pin, HighlightType.UNUSED);
                }
            }
        }
        
        // Allocated pins missing from getPeripheralPins are added through a default-name lookup.
        // Names that do not resolve are skipped.
        for (@NonNull String allocatedPinName : allocatedPinNamesInSelectedFunction) {
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
            if (pin != null) {
                pins.put(pin, HighlightType.USED_IN_SELECTED_FUNCTION);
            }
        }
        
        for (@NonNull String allocatedPinName : allocatedPinNamesInNotSelectedFunctions) {
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
            // The selected component keeps priority. For example, a pin allocated both in the
            // selected component and in another component stays USED_IN_SELECTED_FUNCTION.
            if (pin != null && !HighlightType.USED_IN_SELECTED_FUNCTION.equals(pins.get(pin))) {
                pins.put(pin, HighlightType.USED_IN_NOT_SELECTED_FUNCTION);
            }
        }

        return pins;
    }
    
    public @NonNull Map<ICPUPeripheral, HighlightType> getPeripheralsToPin(@Nullable ICpuPin pin) {
        // For the given pin, lists every peripheral from getPeripheries(0) that has a pin with the
        // same id among its peripheral pins. Peripherals not wired to the pin are left out.
        Map<ICPUPeripheral, HighlightType> periphs   = new HashMap<> ();
        IPEProject project    = selectedProject;
        IComponent selectedComp = getSelectedComponent();
        if (project == null || pin == null || selectedComp == null) {
            return periphs;
        }    // avoid NPE
        // Allocations are compared by peripheral name, and getAllocatedPeripherals is read per
        // component id, with the selected component kept apart from the rest.
        Collection<String> periphsAllocatedInSelectedComp = pin.getAllocatedPeripherals(selectedComp.getIDInt());
        Collection<String> periphsAllocatedInNotSelectedComps = new HashSet<>();
        
        for (IComponent comp : getPinComponentList()) {
            if (comp.equals (selectedComp)) {
                continue;
            }
            periphsAllocatedInNotSelectedComps.addAll (pin.getAllocatedPeripherals (comp.getIDInt()));
        }

        Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(0);
        if (peripherals == null) {
            return periphs;
        }

        for (ICPUPeripheral peripheral : peripherals) {
            Collection<@NonNull ICpuPin> peripPins = peripheral.getPeripheralPins ();
            // Pins are matched by id, not by object identity, so a different pin object with the
            // same id still counts.
            if (peripPins != null && peripPins.stream().anyMatch(p -> p.getId().equals(pin.getId()))) {
                if (periphsAllocatedInSelectedComp.contains (peripheral.getName()))  {
                    periphs.put(peripheral, HighlightType.USED_IN_SELECTED_FUNCTION);
                }
                else if (periphsAllocatedInNotSelectedComps.contains (peripheral.getName())) {
                    periphs.put(peripheral, HighlightType.USED_IN_NOT_SELECTED_FUNCTION);
                } else {
                    periphs.put(peripheral, HighlightType.UNUSED);
                }
            }
        }
        
        return periphs;
    }

    public @NonNull Map<@NonNull ICPUDeviceWithImage, @NonNull HighlightType> getPeripheralsToSignalRoute(@NonNull String signalRouteName) {
        // Selects the peripherals whose signal route names include the given name. Each one is
        // rated by getHighlightType over the whole peripheral, which also works with no component
        // selected.
        Map<@NonNull ICPUDeviceWithImage, @NonNull HighlightType> periphs = new HashMap<> ();
        IPEProject project    = selectedProject;
        if (project == null) {
            return periphs;
        }
        
        Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(0);
        if (peripherals == null) {
            return periphs;
        }

        for (ICPUPeripheral peripheral : peripherals) {
            if (peripheral == null) {
                continue;
            }
            Collection<@NonNull String> signalRouteNames = peripheral.getSignalRouteNames();
            if (signalRouteNames != null && signalRouteNames.contains(signalRouteName)) {
                periphs.put(peripheral, getHighlightType(peripheral));
            }
        }
        return periphs;
    }
    
    /*###########################################################################
     *#####   Peripheral Signal Function
     *###########################################################################*/
    
    public @NonNull Map<ICpuPin, HighlightType> getPinsToPeripheralSignal(@NonNull IProcessorRoutableDevice signal) {
        // Only signals whose parent device is a peripheral are handled. Any other parent, a
        // missing project or a missing selection gives an empty map.
        Map<ICpuPin, HighlightType> pins = new HashMap<> ();
        IPEProject project   = selectedProject;
        IComponent selectedComp = getSelectedComponent();
        
        if (project == null || selectedComp == null) {
            return pins;
        }    // avoid NPE

        ICPUDeviceAllocable parentDev = signal.getParentDevice();
        if (!(parentDev instanceof ICPUPeripheral)) {
            return pins;
        }
        
        ICPUPeripheral periph = (ICPUPeripheral) parentDev;
        
        Collection<@NonNull String> allocatedPinNamesInSelectedFunction        = new HashSet<>();
        Collection<@NonNull String> allocatedPinNamesInNotSelectedFunctions = new HashSet<>();
        allocatedPinNamesInSelectedFunction.addAll(signal.getAllocatedPins(selectedComp.getIDInt()));
        
        for (IComponent c : getPinComponentList()) {
            if (c.equals (selectedComp)) {
                continue;
            }
            allocatedPinNamesInNotSelectedFunctions.addAll(signal.getAllocatedPins(c.getIDInt()));
        }
        
        Collection<@NonNull ICpuPin> periphPins = periph.getPeripheralPins();
        if (periphPins != null) {
            // Unlike getPinsToPeripheral, an unallocated peripheral pin appears only when it is
            // listed among the signal's applicable pins. Other pins of the peripheral are left
            // out.
            Collection<@NonNull String> applicablePinNames = signal.getApplicablePins();
            for (@NonNull ICpuPin pin : periphPins) {
                if (allocatedPinNamesInSelectedFunction.contains (pin.getId ())) {
                    pins.put (pin, HighlightType.USED_IN_SELECTED_FUNCTION);
                }
                else if (allocatedPinNamesInNotSelectedFunctions.contains (pin.getId ())) {
                    pins.put (pin, HighlightType.USED_IN_NOT_SELECTED_FUNCTION);
                } else if (applicablePinNames.contains(pin.getId())) {
                    pins.put(pin, HighlightType.UNUSED);
                }
            }
        }
        
        // These two passes add allocated pins found by default name, including pins outside the
        // peripheral's pin list. Names that do not resolve are skipped.
        for (@NonNull String allocatedPinName : allocatedPinNamesInSelectedFunction) {
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
            if (pin != null) {
                pins.put(pin, HighlightType.USED_IN_SELECTED_FUNCTION);
            }
        }
        
        for (@NonNull String allocatedPinName : allocatedPinNamesInNotSelectedFunctions) {
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(allocatedPinName);
            if (pin != null) {
                pins.put(pin, HighlightType.USED_IN_NOT_SELECTED_FUNCTION);
            }
        }
        
        return pins;
    }
    
    /*###########################################################################
     *#####   Device functions
     *###########################################################################*/
    
    public @NonNull HighlightType getHighlightType(@NonNull ICPUDeviceWithImage device) {

        // Precedence is: in use by the selected component, then in use by any component, then
        // unused. Because isDeviceUsed also counts the selected component, the middle branch is
        // reached only when the selection is not using the device or nothing is selected.
        HighlightType highlightResult = null;
        IComponent selComponet = getSelectedComponent ();
        if (selComponet != null && isDeviceUsedByFunction(device, selComponet)) {
            highlightResult = HighlightType.USED_IN_SELECTED_FUNCTION;
        } else if (isDeviceUsed(device)) {
            highlightResult = HighlightType.USED_IN_NOT_SELECTED_FUNCTION;
        } else {
            highlightResult = HighlightType.UNUSED;
        }
        return highlightResult;
    }
    
    /*###########################################################################
     *#####   Support functions
     *###########################################################################*/
    
    public static @Nullable String getDeviceName(@Nullable InspItem item, ItemType type) {
        // Returns the text of the child that getChildItem finds, or null when there is none.
        InspItem childItem = getChildItem (item, type);
        return childItem != null ? childItem.getText() : null;
    }
    
    
    public static @Nullable InspItem getChildItem (@Nullable InspItem item, ItemType type) {

        // A null item, or one that is not a group-pred item, has no children to search.
        if (item == null) {
            return null;
        }
        InspItem lastItemWithChildren = item;
        if (!(lastItemWithChildren instanceof IPEInspectorGroupPredItem)) {
            return null;
        }
        // Descends through first children while that first child is itself a group-pred item with
        // children, and stops at the deepest such level. For example, list, then entry group, then
        // leaf items stops at the entry group, because its first child is a leaf.
        while (lastItemWithChildren.hasChildren() && lastItemWithChildren instanceof IPEInspectorGroupPredItem) {
            InspItem i = (InspItem) ((IPEInspectorGroupPredItem) lastItemWithChildren).getChildren().get(0);
            if (!i.hasChildren() || !(i instanceof IPEInspectorGroupPredItem)) {
                break;
            }
            lastItemWithChildren = i;
        }
    
        // Each of the three ItemType constants maps to a base symbol. PIN maps to pin_signal
        // rather than pin_num.
        String baseSymbol = "";
        switch(type) {
            case PERIPHERAL: baseSymbol = PERIPHERAL_SYMBOL; break;
            case SIGNAL:     baseSymbol = SIGNAL_SYMBOL;     break;
            case PIN:        baseSymbol = PIN_SIGNAL_SYMBOL; break;
            default: break;
        }
        
         return ((IPEInspectorGroupPredItem) lastItemWithChildren).findChildByBaseSymbol (baseSymbol);
    }
    
    /**
     * PIN looks up a pin by default name and PERIPHERAL looks up a peripheral by name; periphName
     * plays no part in either. SIGNAL searches the routable signals of the peripherals, limited to
     * periphName when it is non-empty, and returns the first whose id or name equals deviceName.
     * Returns null with no project or no match.
     */
    public @Nullable ICPUDeviceWithImage getDeviceByName(@NonNull String deviceName, @Nullable String periphName, @NonNull ItemType deviceType) {
        
        IPEProject project = selectedProject;
        if (project == null) {
            return null;
        }
        
        if (ItemType.PIN.equals(deviceType)) {
            ICpuPin pin = project.getHWProxy().getPinFromDefaultName(deviceName);
            if (pin != null) {
                return pin;
            }
        } else if (ItemType.PERIPHERAL.equals(deviceType)) {
            ICPUPeripheral periphery = project.getHWProxy().getPeriphery(deviceName);
            if (periphery != null) {
                return periphery;
            }
            
        } else if (ItemType.SIGNAL.equals(deviceType)){
            Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(0);
            if (peripherals != null) {
                for (ICPUPeripheral perip : peripherals) {
                    if (!UtilsText.isEmpty(periphName) && !perip.getName().equals(periphName)) {
                        continue;
                    }
                    Collection<IProcessorRoutableDevice> signals = perip.getRoutableSignals();
                    for (IProcessorRoutableDevice signal : signals) {
                        if (signal.getId().equals(deviceName) || signal.getName().equals(deviceName)) {
                            return signal;
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }
    
    public @Nullable Collection<@NonNull IProcessorRoutableDevice> getSignalsByName(@NonNull String deviceName) {
        // Takes at most one signal per peripheral, because the inner loop breaks at the first id
        // or name match. The same name in several peripherals yields one signal each.
        Collection<@NonNull IProcessorRoutableDevice> result = new ArrayList<> ();
        IPEProject project = selectedProject;
        if (project == null) {
            return null;
        }      
        Collection<ICPUPeripheral> peripherals = project.getHWProxy().getPeripheries(0);
        if (peripherals != null) {
            for (ICPUPeripheral perip : peripherals) {
                Collection<@NonNull IProcessorRoutableDevice> signals = perip.getRoutableSignals();
                for (@NonNull IProcessorRoutableDevice signal : signals) {
                    if (signal.getId().equals(deviceName) || signal.getName().equals(deviceName)) {
                        result.add (signal);
                        break;
                    }
                }
            }
        }
        // Returns null rather than an empty collection, both with no project and with no match.
        return result.isEmpty () ? null : result;
    }
    
    public @NonNull Collection<@NonNull ICPUDeviceWithImage> getDevicesToHighlight(@NonNull InspItem grpItem) {
        // Uses only the first non-empty name, in the order pin, peripheral, signal. For example,
        // an entry naming pin "X" and peripheral "Y" highlights pin X alone. The signal case can
        // add several signals from different peripherals.
        Collection<@NonNull ICPUDeviceWithImage> devices = new HashSet<> ();
        ICPUDeviceWithImage device = null;
        String selectedPinName = UtilsText.safeString(getDeviceName(grpItem, ItemType.PIN));
        if (!selectedPinName.isEmpty()) {
            device = getDeviceByName(selectedPinName, null, ItemType.PIN);
        } else {
            String periphName = UtilsText.safeString(getDeviceName(grpItem, ItemType.PERIPHERAL));
            if (!periphName.isEmpty()) {
                device = getDeviceByName(periphName, null, ItemType.PERIPHERAL);
            } else {
                String signalName = UtilsText.safeString(getDeviceName(grpItem, ItemType.SIGNAL));
                if (!signalName.isEmpty()) {
                    @Nullable Collection<@NonNull IProcessorRoutableDevice> signalDevices = getSignalsByName(signalName);
                    if (signalDevices != null) {
                        devices.addAll (signalDevices);
                    }
                }
            }
        }
        if (device != null) {
            devices.add (device);
        }
        return devices;
    }

    //###########################################################################
    @NonNull
    Messages getMessages() {
        return Messages.get();
    }

    //###########################################################################
    public void addListener(int eventTypes, @NonNull IListener listener) {
        // New event types are ORed into any existing mask. For example, registering with 2 and
        // then with 8 gives 10, so the listener receives both.
        Integer mask = listeners.get(listener);
        if (mask == null) {
            mask = Integer.valueOf(eventTypes);
        } else {
            mask = Integer.valueOf(mask.intValue() | eventTypes);
        }
        listeners.put(listener, mask);
    }
    
    public void removeListener(@NonNull IListener listener) {
        // Drops the listener with its whole mask. Event types cannot be removed one at a time.
        listeners.remove(listener);
    }
    
    public void fireListeners(@NonNull UiEvent event) {
        for (Map.Entry<IListener, Integer> entry : listeners.entrySet()) {
            IListener listener = entry.getKey();
            Integer mask = entry.getValue();
            // event.type is tested as a bit pattern against the mask. A listener is called when
            // they share any bit, in registration order.
            if ((mask.intValue() & event.type) != 0) {
                listener.handle(event);
            }
        }
        // Type 8 events are cached after dispatch, whether or not any listener took them, with one
        // event kept per filter id.
        if (event.type == 8) {
        	// store the last known SEARCHBAR_SELECTION event
        	cacheSearchBarEvent(event);
        }
    }

    // Cache of received SEARCHBAR_SELECTION events, used for view initialization after activation, in order to synchronize
    // the toggleButton selection with searchbars selection. The key element is filter id (Triplet.getFirst())
    @SuppressWarnings("null")
    Map<@NonNull Object, @NonNull UiEvent> cacheSearchbarEvent = new HashMap<>();
    
    /**
     * Caching requires the event object to be a Triplet with a non-null first element. Any other
     * object is not cached, and only the assertion reports it.
     */
    private void cacheSearchBarEvent(@NonNull UiEvent event) {
        Object obj = event.object;
        Object filterId = (obj instanceof Triplet<?,?,?>) ? ((Triplet<?, ?, ?>)obj).getFirst() : null;
        if (filterId != null) {
            // A newer event for the same filter id replaces the older one.
            cacheSearchbarEvent.put(filterId, event);
        } else {
            assert false : MessageFormat.format("Filter id is not specified in the SEARCHBAR_SELECTION event object {0}.", obj);
        }
    }
    
    public @NonNull Collection<@NonNull UiEvent> getCachedSearchBarEvents() {
        // Returns a copy, so callers may clear the cache while iterating. The order follows
        // HashMap iteration and is not defined.
        return new ArrayList<> (cacheSearchbarEvent.values());
    }
    
    public void clearCachedSearchBarEvents() {
        cacheSearchbarEvent.clear();
    }
    
    /*###########################################################################
     *#####   Highlighting Functions
     *###########################################################################*/
    
    private void sendHighlightingEvent(@NonNull HighlightingEventInfo highlightingInfo, boolean setOriginator) {
        // With no project, no display or a disposed display, nothing is sent and listeners keep
        // their current highlighting.
        IPEProject prj = getSelectedProject();
        Display display = prj != null ? prj.getDisplay() : null;
        if (display == null || display.isDisposed()) {
            return;
        }
        UIJobHelper.runNowOrInJob (new Runnable() {
            
            @Override
            public void run() {
                // The originator stays null unless setOriginator is true and the active view's
                // shell is the active shell, or the active shell's data under
                // DATA_KEY_ACTIVE_VIEW_SHELL is that view. The active shell is read from the view
                // shell's own display.
                IWorkbenchPart originator = null;
                if (setOriginator) {
                    IWorkbenchPart activeView = PerspectivesHelper.getActiveView();
                    IWorkbenchPartSite viewSite = (activeView != null) ? activeView.getSite() : null;
                    Shell viewShell = (viewSite != null) ? viewSite.getShell() : null;
                    Shell activeShell = (viewShell != null) ? viewShell.getDisplay().getActiveShell() : null;
                    boolean isFocused = false;
                    if (activeShell == null) {
                        isFocused = false;
                    } else if (activeShell.equals(viewShell)) {
                        isFocused = true;
                    } else if (Objects.equals(activeShell.getData(DATA_KEY_ACTIVE_VIEW_SHELL), activeView)) {
                        isFocused = true;
                    }
                    if (isFocused) {
                        originator = activeView;
                    }
                }
                // devices highlighting event
                PeripheralsPinsConfiguration.this.fireListeners(new UiEvent.Builder(2).setObject(highlightingInfo).setOriginator(originator).build());
            }
        }, "Devices highlighting", display);
    }
    
    /**
     * Each overload wraps its arguments in a HighlightingEventInfo and sends it with an originator
     * lookup. The boolean variants also set the postponed flag on the info.
     */
    public void setDevicesHighlighting(@NonNull InspItem... items) {
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo (items);
        sendHighlightingEvent(highlightingInfo, true);
    }

    public void setDevicesHighlighting(@NonNull InspItem item, boolean isPostponed) {
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo (item);
        highlightingInfo.setHighlightingPostponed(isPostponed);
        sendHighlightingEvent(highlightingInfo, true);
    }
    
    public void setDevicesHighlighting(@NonNull Collection<@NonNull ICPUDeviceWithImage> devices) {
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo (devices);
        sendHighlightingEvent(highlightingInfo, true);
    }
    
    public void setDevicesHighlighting(@NonNull Collection<@NonNull ICPUDeviceWithImage> devices, boolean isPostponed) {
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo (devices);
        highlightingInfo.setHighlightingPostponed(isPostponed);
        sendHighlightingEvent(highlightingInfo, true);
    }
    
    public void setDevicesHighlighting(@NonNull Map<@NonNull ICPUDeviceWithImage, @NonNull HighlightType> devicesToHighlightType) {
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo (devicesToHighlightType);
        sendHighlightingEvent(highlightingInfo, true);
    }
     
    public void clearDevicesHighlighting(){
        // An empty HighlightingEventInfo marks a clear request, and the originator is still looked
        // up.
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo ();
        sendHighlightingEvent(highlightingInfo, true);
    }

    public void clearDevicesHighlightingAll(){
        // Sends the same empty info as clearDevicesHighlighting, but always with a null
        // originator.
        HighlightingEventInfo highlightingInfo = new HighlightingEventInfo ();
        sendHighlightingEvent(highlightingInfo, false);
    }

    /*###########################################################################
     *#####   Inner classes
     *###########################################################################*/
    
    public enum HighlightType {
        /**
         * Colors are converted from SWT RGB to AWT once, when the enum is initialized. UNUSED and
         * USED_IN_NOT_SELECTED_FUNCTION both use HIGHTLIGHT_BG, so they differ by constant, not by
         * color.
         */
        USED_IN_SELECTED_FUNCTION (AWTConverter.createAwtColorFromSwtRGB(ToolsColors.SwToolsColors.HIGHTLIGHT_SELECTED_BG.getRgb ())),
        UNUSED                     (AWTConverter.createAwtColorFromSwtRGB(ToolsColors.SwToolsColors.HIGHTLIGHT_BG.getRgb ())),
        USED_IN_NOT_SELECTED_FUNCTION (AWTConverter.createAwtColorFromSwtRGB(ToolsColors.SwToolsColors.HIGHTLIGHT_BG.getRgb ()));
        
        private @NonNull Color color;
        
        HighlightType (@NonNull Color color) {
            this.color = color;
        }
        
        public @NonNull Color getColor() {
            return color;
        }
    }

    /**
     * Chooses the child symbol in getChildItem and the lookup path in getDeviceByName.
     */
    public enum ItemType {        
        PERIPHERAL,
        SIGNAL,
        PIN;
    }
    
    /**
     * Carries the direction-dialog context from the worker thread to the UI thread through public
     * fields, which setInformationValues fills just before syncExec. selectedDirection and
     * cancelMultipleRoutingProcess outlive a single dialog, and togglePeripheralSignals resets
     * them after its loop.
     */
    public static class PinsRunnable implements Runnable {
        
        /**
         * Set by the dialog only in a multi-signal run. While it is non-null, addPeripheralSignal
         * writes it to later direction items instead of asking again.
         */
        public String selectedDirection = null;
        public Display display;
        public boolean multiplePeripheralsRouted;
        public IProcessorRoutableDevice signal;
        public InspItem lastDir;
        public String pinSigId;
        public InspItem pinsListItem;
        public InspItem listItem;
        /**
         * Set when the dialog is cancelled in a multi-signal run; togglePeripheralSignals then
         * stops before its next signal.
         */
        public boolean cancelMultipleRoutingProcess = false;
        
        public void setInformationValues(Display display, 
                 InspItem lastDir, 
                 InspItem listItem, 
                 boolean multiplePeripheralsRouted, 
                 String pinSigId, 
                 InspItem pinsListItem, 
                 IProcessorRoutableDevice signal
                 ) {
            this.display = display;
            this.lastDir = lastDir;
            this.listItem = listItem;
            this.multiplePeripheralsRouted = multiplePeripheralsRouted;
            this.pinSigId = pinSigId;
            this.pinsListItem = pinsListItem;
            this.signal = signal;
        }
        
        @Override
        public void run() {
            // Parents the dialog on the active shell, else on the first shell of the display. If
            // there is neither, null is passed.
            Shell shellResult = display.getActiveShell();
            if (shellResult == null && display.getShells().length > 0) {
                shellResult = display.getShells()[0];
            } 
            // Offers only INPUT and OUTPUT, although addPeripheralSignal also accepts an existing
            // INPUT_OUTPUT value without asking.
            ArrayList<String> possibleDirections = new ArrayList<>();
            possibleDirections.add(SignalDirection.INPUT.toString());
            possibleDirections.add(SignalDirection.OUTPUT.toString());
                
            @SuppressWarnings("null")
            ListDialog dialog = new ListDialog(shellResult) {
                @Override
                protected void createButtonsForButtonBar(Composite parent) {
                    // OK stays disabled until a direction is selected
                    createButton (parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), true);
                    getButton(IDialogConstants.OK_ID).setEnabled (false);
                    getTableViewer().addPostSelectionChangedListener (
                            new ISelectionChangedListener() {
                                
                                @Override
                                public void selectionChanged(SelectionChangedEvent event) {
                                    getButton(IDialogConstants.OK_ID).setEnabled (true);
                                }
                            });
                    createButton (parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("cancel"), true);
                }
            };
            // In a multi-signal run the message names only the peripheral, because the choice
            // applies to all its remaining signals. Otherwise it names the pin, peripheral and
            // signal.
            if (multiplePeripheralsRouted) {
                String routingInformation = MessageFormat.format(Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_MultiplePeripheralsMessage, signal.getPeripheralId());
                dialog.setMessage(routingInformation);
            } else {
                String routingInformation = MessageFormat.format(Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_RoutingInformation, pinSigId, signal.getPeripheralId(), signal.getName());
                dialog.setMessage(Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_Message+routingInformation);
            }
            dialog.setAddCancelButton (true);
            dialog.setContentProvider (new ArrayContentProvider());
            dialog.setLabelProvider (new LabelProvider());
            dialog.setInput (possibleDirections.toArray());
            dialog.setInitialSelections (possibleDirections.toArray());
            dialog.setTitle (Messages.get().PeripheralsPinsConfiguration_DirectionSelectionDialog_Title);
            dialog.setHeightInChars (5);
            dialog.setWidthInChars (40);
            dialog.open ();
            // With a result, the first chosen value becomes the direction text, and in a
            // multi-signal run it is remembered the first time. Otherwise, through Cancel or by
            // closing, the new pin_list entry from addPeripheralSignal is deleted, and in a
            // multi-signal run the remaining signals are skipped.
            if ((dialog.getResult () != null && dialog.getResult ().length > 0)) {
                lastDir.setTextOnBackground (dialog.getResult ()[0] + "");
                if (selectedDirection == null && multiplePeripheralsRouted) {
                    selectedDirection = dialog.getResult ()[0] + "";
                }
            } else { 
                if (multiplePeripheralsRouted) {
                    cancelMultipleRoutingProcess = true;
                }
                ((IPEInspectorListItem) pinsListItem).delItem (listItem);
            }
        }
    };
}
