/*
 * Models one processor peripheral: its name, whether it is visible on the package, its
 * sub-peripherals, and the signals it can route to pins. Type id, description, routable signals
 * and core configuration are all looked up by name in the processor's pins model. When the
 * processor is being destroyed or has no pins model, these lookups fall back to empty strings,
 * empty lists, null or the processor's resource hint. Pin allocation is read from the
 * componentsSignalsStatus map, keyed by component id and then by a string, whose status entries
 * carry pin names. The hint methods build HTML text from the type description, dedicated signals,
 * core configuration and pins with package coordinates.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * CPU peripheral.
 * 
 */
@SuppressWarnings("nls")
public class CPUPeripheral extends CpuDeviceAllocable implements ICPUPeripheral {
    /**
     * Peripheral name.
     */
    @NonNull
    String name;
    
    /**
     * Stays null until setSignalRouteNames is called; this class only stores and returns it.
     */
    @Nullable
    private Collection<@NonNull String> signalRouteNames = null;
    /**
     * Sub peripheral names.
     */
    private String[] subPeripheralNames;
    /**
     * Sub peripherals.
     */
    private ICPUDeviceAllocable[] subPeripherals;
	/**
	 * Fixed by the constructor and reported by isVisibleOnPackage.
	 */
	private boolean visibleOnPackage;

	/**
     * CPUPeripheral constructor.
     * 
     * @param project
     *         Peripherals project.
     * @param processor
     *         Parent processor.
     * @param peripheryName
     *         Peripheral name.
     * @param visible
     *         Whether the peripheral is visible on the package.
     */
    public CPUPeripheral(IPEProject project, @NonNull TCpu processor, @NonNull String peripheryName, boolean visible) {
        super(processor);

        // The processor goes to the superclass constructor, while project, name and visibility are
        // kept here.
        this.project = project;
        this.name = peripheryName;
        this.visibleOnPackage = visible;
    }

    @Override
    public String getHint() {
        // While the processor is being torn down, the hint is empty and the pins model is never
        // touched.
        if (processor.Destroing)
            return ""; //$NON-NLS-1$
        IPinsModel pinsModel = processor.getPinsModel();
        if(pinsModel != null) {
            String peripheralTypeId = pinsModel.getPeripheralTypeId(this.getId());
            // A peripheral unknown to the pins model is treated as impossible; with assertions
            // disabled the hint is null.
            if(peripheralTypeId == null) {
                assert false;
                return null;
            }
            String peripheralTypeDesc = pinsModel.getPeripheralTypeDescription(peripheralTypeId);
            StringBuilder result = new StringBuilder();
            result
                    .append(UtilsText.htmlB(processor.getMessages().Dictionary_Peripheral + " " + this.getId())) //$NON-NLS-1$
                    .append("<br/>").append(peripheralTypeDesc); //$NON-NLS-1$
            if(isDedicated()){
            	result.append("<br/>").append(com.ralvelor.swtools.core.service.Messages.get().Dictionary_dedicated); //$NON-NLS-1$		
            }
			
			// Keeps only the routable signals that report themselves as dedicated.
			List<@NonNull IProcessorRoutableDevice> dedicatedSignals =
			    getRoutableSignals().stream().filter(s->s.isDedicated()).collect(Collectors.toList()); 
            if (!dedicatedSignals.isEmpty()) {
                List<@NonNull String> sigHints = new ArrayList<>();
                // More than five dedicated signals switches to a compact form of quoted ids joined
                // by commas. Five or fewer give one line per signal, with its description and any
                // details. In the pattern, the doubled quote is an escaped literal quote, so an id
                // X becomes 'X'.
                boolean isShort = dedicatedSignals.size()>5;
                for (@NonNull IProcessorRoutableDevice dedicatedSignal : dedicatedSignals){
                    // Signals that are not PeripheralSignal instances are left out of the hint but
                    // still count toward the five-signal threshold.
                    if(dedicatedSignal instanceof PeripheralSignal) {
                        if (isShort) {
                            sigHints.add(MessageFormat.format("''{0}''", dedicatedSignal.getId())); //$NON-NLS-1$
                        } else {
                            StringBuilder hint = new StringBuilder();
                            hint.append(dedicatedSignal.getId());
                            hint.append(" - ").append(((PeripheralSignal)dedicatedSignal).getDescription()); //$NON-NLS-1$
                            String details = PeripheralSignal.getHintDetails(dedicatedSignal, false);
                            if (!details.isEmpty()) {
                                hint.append("; ").append(details); //$NON-NLS-1$
                            }                            
                            sigHints.add(hint.toString());
                        }
                    }
                }
                String sigHintsText = String.join(isShort ? ", " : "<br/>", sigHints); //$NON-NLS-1$ //$NON-NLS-2$

                result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
                result.append(UtilsText.htmlB(com.ralvelor.swtools.core.service.Messages.get().CPUPeripheral_DedicatedSignals));
                result.append("<br/>").append(sigHintsText); //$NON-NLS-1$
            }
            // Null means no pins model, and nothing is added. An empty set means no core can
            // configure this peripheral. Otherwise the cores are listed, comma separated.
            Set<@NonNull String> cores = getConfiguredByCore();
            if (cores != null) {
                result.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
                String label = getDeviceTypeLabel(false);
                if(cores.isEmpty()) {
                    result.append(UtilsText.htmlB(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().CannotConfigureByCores, label)));
                } else {
                    result.append(UtilsText.htmlB(MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().ConfiguredByCores, label)));
                    result.append("<br/>").append(String.join(", ", cores));  //$NON-NLS-1$//$NON-NLS-2$
                }
            }
            return result.toString();
        }
        // Without a pins model, the hint is the processor's resource hint for this name; an empty
        // one becomes null.
        String hint = processor.getResHint(name);
        return !hint.isEmpty() ? hint : null;
    }

    @Override
    protected @NonNull Collection<@NonNull String> getRoutedDevicesHints() {
        return getPinsWithCoords(this, getAllocatedPins());
    }

    /**
     * Gathers pin names from every component's signal statuses; the HashSet removes pins shared by
     * several signals or components.
     */
    private @NonNull Collection<@NonNull String> getAllocatedPins() {
        Collection<@NonNull String> names = new HashSet<>();
        @Nullable Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
        if (compsSignalsStatus != null) {
            for (Map<@NonNull String, DeviceSettingsStatus> compSignals : compsSignalsStatus.values()) {
                if(compSignals != null) {
                    compSignals.values().forEach(p -> names.addAll(p.getPinNames()));
                }
            }
        }
        // Sorting gives the hint a stable order that does not depend on hash iteration.
        return names.stream().sorted().collect(CollectorsUtils.toList());
    }
    
    /**
     * Each non-empty pin name is matched by id against the peripheral's pins. An unknown or
     * internal pin keeps its plain name. A package pin becomes its coordinates alone when there
     * are more than five names, otherwise "[coords] name". For example, P1 at A1 gives "[A1] P1".
     * The formatted strings are what get sorted.
     */
    static @NonNull Collection<@NonNull String> getPinsWithCoords(@NonNull ICPUPeripheral peripheral, @NonNull Collection<@NonNull String> pinSigs) {
        // Add decription
        @NonNull List<@NonNull String> result = new ArrayList<>();
        Collection<@NonNull ICpuPin> prphPins = peripheral.getPeripheralPins();
        boolean isShort = pinSigs.size()>5;
        for (@NonNull String pinSig : pinSigs) {
            if(!pinSig.isEmpty()) {
                ICpuPin pin = 
                        prphPins != null ? CollectionsUtils.nullableOptionalGet(prphPins.stream().filter(p->pinSig.equals(p.getId())).findFirst()) : null;
                if(pin == null || pin.isInternalPin()) {
                    result.add(pinSig);
                } else {
                    result.add(isShort ? pin.getCoords() : MessageFormat.format("[{0}] {1}", pin.getCoords(), pinSig));
                }
            }
        }
        return result.stream().sorted().collect(CollectorsUtils.toList());
    }

    /**
     * Get peripheral name.
     * 
     * @return Peripheral name.
     */
    @Override
    public String getId() {
        return name;
    }

    /**
     * Get peripheral name.
     * 
     * @return Peripheral name.
     */
    @Override
    public String getName() {
        // Unlike getId, this asserts the name is set, though both return the same field.
        assert name != null;

        return name;
    }

    /**
     * Get peripheral type id.
     * 
     * @return Peripheral type id or empty string if unknown peripheral type.
     */
    @Override
    @NonNull
    public String getPeripheralTypeId() {
        if (processor.Destroing)
            return ""; //$NON-NLS-1$
        IPinsModel pinsModel = processor.getPinsModel();
        // With no pins model the id is empty, matching the @NonNull contract.
        String peripheralTypeId = pinsModel != null ? pinsModel.getPeripheralTypeId(this.getId()) : ""; //$NON-NLS-1$
        return UtilsText.safeString(peripheralTypeId);
    }

    /**
     * Get peripheral description.
     * 
     * @return Peripheral type description or empty string if unknown peripheral type.
     */
    @Override
    @NonNull
    public String getDescription() {
        String result = ""; //$NON-NLS-1$
        if (processor.Destroing)
            return result;
        IPinsModel pinsModel = processor.getPinsModel();
        if (pinsModel != null) {
            String peripheralTypeId = pinsModel.getPeripheralTypeId(this.getId());
            if (peripheralTypeId == null) {
                assert false;
                return ""; //$NON-NLS-1$
            }
            result = pinsModel.getPeripheralTypeDescription(peripheralTypeId);
        }
        return UtilsText.safeString(result);
    }

    @Override
    @NonNull
    public String getDeviceTypeLabel(boolean isStartingWithCapital) {
		return UtilsText.safeString(isStartingWithCapital ? processor.getMessages().Dictionary_Peripheral : processor
				.getMessages().Dictionary_peripheral);
	}

	/**
     * Get all pins connected by pines tool to this peripheral signals for selected component.
     * 
     * @param compId Component id
     * @return names of the allocated pins
     */
    public @NonNull Collection<@NonNull String> getAllocatedPinNames(int compId) {
        // Reads only the given component's entry. A missing component or a null map gives an empty
        // set, whose order is unspecified, unlike the sorted getAllocatedPins.
        Collection<@NonNull String> names = new HashSet<>();
        Map<@NonNull Integer, Map<@NonNull String, DeviceSettingsStatus>> compsSignalsStatus = componentsSignalsStatus;
        if (compsSignalsStatus != null) {
            Map<@NonNull String, DeviceSettingsStatus> compSignals = compsSignalsStatus.get(compId);
            if(compSignals != null) {
                compSignals.values().forEach(s -> names.addAll(s.getPinNames()));
            }
        }
        return names;
    }

    /**
     * Get background color of selected peripheral.
     * 
     * @return Background color id.
     */
    public int getBackgroundColor() {
        // Constant, independent of any state of the peripheral.
        return 15;
    }

    /**
     * Set sub peripheral names
     * @param subPeripheralNames sub peripheral names
     */
    public void setSubPeripheralNames(String[] subPeripheralNames) {
        this.subPeripheralNames = subPeripheralNames;
    }

    /**
     * Set sub peripherals.
     * @param peripherals sub peripherals
     */
    public void setSubPeripherals(ICPUDeviceAllocable[] peripherals) {
        this.subPeripherals = peripherals;
    }

    /**
     * Get sub components names for this peripheral
     * @return array of sub component names
     */
    @Override
    public String[] getSubPeripheralNames() {
        return subPeripheralNames;
    }

    /**
     * Get sub peripherals of this peripheral.
     * @return array of sub peripherals.
     */
    public ICPUDeviceAllocable[] getSubPeripherals() {
        return subPeripherals;
    }
    
    @Override
    public Collection<@NonNull ICpuPin> getPeripheralPins() {
        // Returns null rather than an empty collection before setSubPeripherals is called;
        // getPinsWithCoords checks for this.
        if (subPeripherals == null) {
            return null;
        }

        // Only sub-peripherals that are pins are collected; other kinds are skipped.
        Vector<@NonNull ICpuPin> subPins = new Vector<>();

        for (int i=0; i < subPeripherals.length; i++) {
            ICPUDeviceAllocable subPeripheral = subPeripherals[i];
            if (subPeripheral instanceof ICpuPin) {
                subPins.add((ICpuPin)subPeripheral);
            }
        }

        return subPins;
    }

    public void setSignalRouteNames(@Nullable Collection<@NonNull String> signalRouteNames) {
        this.signalRouteNames  = signalRouteNames;
    }

    public @Nullable Collection<@NonNull String> getSignalRouteNames() {
        return signalRouteNames;
    }

    @Override
    public String toString() {
    	// Arrays.toString prints "null" when no sub-peripheral names were set.
    	return MessageFormat.format("Name: {0}, Sub devices: {1}", getName(),
    			Arrays.toString(subPeripheralNames));
    }

    public int getCategory() {
    	// Category 0 is reserved for the peripheral named exactly "PinSettings"; every other name
    	// gets 1.
    	if("PinSettings".equals(name)) {
    		return 0;
    	}
		return 1;
	}

	@Override
	public boolean isVisibleOnPackage() {
		return visibleOnPackage;
	}

    @Override
    public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
        return getRoutableSignals(Collections.emptySet());
    }
    
    @Override
    public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals(@NonNull Collection<@NonNull String> filteredFeatures) {
        // A disabled component exposes no routable signals at all.
        if(!this.processor.getCompEnabled()) {
            return CollectionsUtils.emptyList();
        }
        // Uses the pins model only if it is already loaded; otherwise the result is an empty list.
        IPinsModel pinsModel = processor.getPinsModelIfLoaded();
        if (pinsModel != null) {
            // TODO: do not hardcode flags values
            Collection<@NonNull IPeripheralSignal> prphSignals = 
                pinsModel.getPeripheralRoutingInfo(this.name, 0x07, filteredFeatures);
            // The MISC peripheral falls back to the routing info of "special", with the same flags
            // but without the feature filter.
            if (prphSignals == null && this.name.equals("MISC")) //$NON-NLS-1$
                prphSignals = pinsModel.getPeripheralRoutingInfo("special", 0x07); //$NON-NLS-1$ 
            if (prphSignals != null) {
                ArrayList<@NonNull IProcessorRoutableDevice> result = new ArrayList<>();
                for (@NonNull IPeripheralSignal prphSignalInfo : prphSignals) {
                    // New PeripheralSignal wrappers are created on every call, so the returned
                    // objects are not shared between calls.
                    result.add(new PeripheralSignal(this, prphSignalInfo));
                }
                return result;
            }
        }
        return CollectionsUtils.emptyList();
    }

    public boolean isAllocatedBySignals() {
        // Allocated means at least one component has a status entry; a null or empty map means not
        // allocated.
        Map<Integer, ICPUDeviceWithImage.IStatusForPinsTool> componentsStatusLoc = getComponentsStatus();
        if (componentsStatusLoc == null || componentsStatusLoc.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isRouted() {
        // Routing state is decided by component allocation alone.
        return isAllocatedBySignals();
    }

    public boolean isConfiguredByCore(@NonNull String coreId) {
        IPinsModel pinsModel = processor.getPinsModel();
        if (pinsModel != null) {
            return pinsModel.isPeripheralConfiguredByCore(this.name, coreId);
        }
        // Without a pins model, every core is treated as able to configure the peripheral.
        return true;
    }
    
    /**
     * Null means no pins model, which differs from an empty set; getHint relies on this
     * difference.
     */
    public @Nullable Set<@NonNull String> getConfiguredByCore() {
        IPinsModel pinsModel = processor.getPinsModel();
        if (pinsModel != null) {
            return pinsModel.getPeripheralsConfiguredByCore(this.name);
        }

        return null;
    }

}
