package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.CpuHWProxy;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuPowerRail;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * CPU HW Proxy implementation class which provides CPU HW related data with help of the {@link TCompnt} service component
 * class.
 *
 * @see CpuHWProxy
 * @see ProjectPEclient
 * @see CompClient
 *
 */
public class CpuHWProxyClient extends CpuHWProxy
{
    /**
     * CPU where data to given proxy belongs to.
     */
    protected TCpu activeCpu = null;
    /**
     * Flag about status of allocation table for pins / peripherals. If it is set
     * to <code>true</code> then allocation table is consistent within regards to
     * pins and peripherals enabling and settings in components.
     * If it is set to <code>false</code> then allocation table needs to be rebuilt.
     */
    boolean allocationValid = false;

    /**
     * Name of active CPU variant which is stored to internal cache when the pins and peripherals are loaded.
     */
    @NonNull
    private String activeCpuVariant = ""; //$NON-NLS-1$

    /**
     * Instance of this component logger.
     */
    private static final @NonNull Logger LOGGER = LogManager.getLogger(CpuHWProxyClient.class);

    /**
     * Default constructor. Create CPU proxy implementation and set project bound with this proxy.
     *
     * @param prj Project which is bound to this proxy.
     */
    public CpuHWProxyClient(ProjectPEclient prj)
    {
        this.setProject(prj);
    }

    /**
     * Get active CPU which is assigned to this proxy. Or in other words, get
     * CPU which is assigned to project and proxy.
     *
     * @return  Instance of service component representing the CPU.
     */
    private TCpu getActiveCpu()
    {
        // Returns null when the project has no CPU, when the CPU is not backed by a TCpu service
        // component, or while that component is being destroyed.
        if(getProject() == null)
            return null;

        CPU cpu = getProject().getActiveCpu();
        if(cpu == null) return null;

        IPEProjectObject classHelper = cpu.getSuperClassHelper();
        TCpu activeProcessor = null;
        if(classHelper instanceof CompClient)
        {
            TPrjNode compnt = ((CompClient)classHelper).getServiceComp();
            if(compnt instanceof TCpu)
            {
                activeProcessor = (TCpu)compnt;
                if(activeProcessor.Destroing) return null;
            }
        }

        return activeProcessor;
    }

    public ProcessorPackage getCpuPackage()
    {
        TCpu curActiveCpu = this.getActiveCpu();
        if(curActiveCpu == null) return null;

        return curActiveCpu.getPackageInfo();
    }

    /**
     * Looks up a peripheral by name after loading the cache for the active CPU. An empty name
     * returns null; a null name throws.
     */
    public ICPUPeripheral getPeriphery(String peripheralName)
    {
        if(peripheralName.isEmpty())
            return null;

        IPEProject project = this.getProject();
        if(project == null) return null;
        ProjectPE prj = (ProjectPE)project;
        try
        {
            // The project lock is taken before loadDevicesLock, here and inside
            // loadPinsAndPeripherals, which locks the project again. Keep this order in every
            // caller.
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central peripherals list and retrieve the requested peripheral
            synchronized(loadDevicesLock)
            {
                Map<String, ICPUPeripheral> peripheriesLoc = peripheries;
                if( peripheriesLoc != null)
                    return  peripheriesLoc.get(peripheralName);
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    /**
     * Pins are keyed by their active name, so this looks up the name shown to the user. An empty
     * name returns null.
     */
    public ICpuPin getPinFromUserName(String pinName)
    {
        if(pinName.isEmpty())
            return null;

        IPEProject project = this.getProject();
        if(project == null) return null;
        ProjectPE prj = (ProjectPE)project;
        try
        {
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central pins list and retrieve the requested pin
            synchronized(loadDevicesLock)
            {
                Map<String, ICpuPin> pinsLoc = pins;
                if(pinsLoc != null)
                    return pinsLoc.get(pinName);
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    /**
     * Looks up a pin by its id in the pins model; this map is filled together with the pins map.
     */
    @Override
    public ICpuPin getPinFromDefaultName(String pinOrigName)
    {
        if(pinOrigName.isEmpty())
            return null;

        IPEProject project = this.getProject();
        if(project == null) return null;
        ProjectPE prj = (ProjectPE)project;
        try
        {
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central pins list and retrieve the requested pin
            synchronized(loadDevicesLock)
            {
                Map<String, ICpuPin> pinDefaultNameMapLoc = pinDefaultNameMap;
                if(pinDefaultNameMapLoc != null)
                    return pinDefaultNameMapLoc.get(pinOrigName);
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    /**
     * Signal routes are keyed by the id from the pins model. An empty id returns null.
     */
    public ICpuSignalRoute getSignalRoute(@NonNull String signalRouteId)
    {
        if(signalRouteId.isEmpty())
            return null;

        IPEProject project = this.getProject();
        if(project == null)
            return null;

        ProjectPE prj = (ProjectPE)project;
        try
        {
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central signal routes list and retrieve the requested signal route
            synchronized(loadDevicesLock)
            {
                Map<String, ICpuSignalRoute> signalRoutesLoc = signalRoutes;
                if(signalRoutesLoc != null)
                    return signalRoutesLoc.get(signalRouteId);
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    /**
     * Returns a view of the cached signal routes, or an empty list when there is no project or
     * nothing is loaded.
     */
    public @NonNull Collection<@NonNull ICpuSignalRoute> getSignalRoutes()
    {
        IPEProject project = this.getProject();
        if(project == null)
        {
            return Collections.emptyList();
        }
        ProjectPE prj = (ProjectPE)project;
        try
        {
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central signal routes list and retrieve a view of the requested signal routes
            synchronized(loadDevicesLock)
            {
                Map<String, ICpuSignalRoute> signalRoutesLoc = signalRoutes;
                if(signalRoutesLoc == null)
                    return Collections.emptyList();
                return signalRoutesLoc.values();
            }
        }
        finally
        {
            prj.unlockProject();
        }
    }

    /**
     * Filter values: 0 returns all pins as a view of the cached map, 2 top side, 3 bottom side, 4
     * pins without coordinates, 5 pins with coordinates. Any other value copies all pins. Filtered
     * results are keyed by pin id, so pins sharing an id keep only the last one. Returns null
     * without a project or loaded pins.
     */
    @Override
    public Collection<ICpuPin> getPins(int filter)
    {
        IPEProject project = this.getProject();
        if(project == null) return null;
        ProjectPE prj = (ProjectPE)project;
        try
        {
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central pins list and apply the filter
            synchronized(loadDevicesLock)
            {
                Map<String, ICpuPin> pinsLoc = pins;
                if(pinsLoc != null)
                {
                    if(filter == 0)
                        return pinsLoc.values();

                    ICpuPin pin;
                    String pinSide;
                    Map<String, ICpuPin> result = new HashMap<String, ICpuPin>();
                    for(Iterator<ICpuPin> iter = pinsLoc.values().iterator(); iter.hasNext();)
                    {
                        pin = iter.next();
                        pinSide = pin.getSide();
                        switch(filter)
                        {
                            case 3:
                                // Only bottoms pins are requested
                                if(PackageSide.BOTTOM.getName().equals(pinSide))
                                    result.put(pin.getId(), pin);
                                continue;
                            case 2:
                                // Only top pins are requested
                                if(PackageSide.TOP.getName().equals(pinSide))
                                    result.put(pin.getId(), pin);
                                continue;
                            case 4:
                                // only pins without coordinates
                                if(pin.getCoords().isEmpty())
                                    result.put(pin.getId(), pin);
                                continue;
                            case 5:
                                // only pins with coordinates
                                if(!pin.getCoords().isEmpty())
                                    result.put(pin.getId(), pin);
                                continue;
                            default:
                                result.put(pin.getId(), pin);
                                continue;
                        }
                    }
                    // Only the top-side filter falls back to all pins; empty bottom or coordinate
                    // results are returned as they are.
                    if(filter == 2 && (result.size() == 0))
                    {
                        // No pin is placed on the top side, so all pins are returned
                        return pinsLoc.values();
                    }
                    return result.values();
                }
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    /**
     * Creates new power-rail objects on every call; nothing is cached. Returns null when there is
     * no project, no active CPU, or the pins model does not support power rails.
     */
    public Collection<ICpuPowerRail> getPowerRails(int filter)
    {
        IPEProject project = this.getProject();
        if(project == null) return null;
        ProjectPE prj = (ProjectPE)project;
        // Locked before the try, so unlock runs only after a successful lock.
        prj.lockProject();
        try
        {
            this.loadPinsAndPeripherals();

            TCpu activeCpuCopy = activeCpu;
            if(activeCpuCopy == null)
                return null;

            IPinsModel pinsModel = activeCpuCopy.getPinsModel();
            if((pinsModel != null) && pinsModel.isPowerRailSupported())
            {
                Collection<@NonNull ICpuPowerRail> powerRails = new ArrayList<@NonNull ICpuPowerRail>();
                Collection<@NonNull String> powerRailIds = pinsModel.getPowerRailIds();
                CpuPowerRail cpuPowerRail;
                for(String powerRailId : powerRailIds)
                {
                    cpuPowerRail = new CpuPowerRail(powerRailId, pinsModel.getPowerRailDescription(powerRailId), pinsModel, activeCpuCopy,
                                pinsModel.getPowerRailVoltageLoLimit(powerRailId), pinsModel.getPowerRailVoltageHiLimit(powerRailId),
                                pinsModel.getPowerRailVoltageAllowedValues(powerRailId));
                    powerRails.add(cpuPowerRail);
                }
                return powerRails;
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    @Override
    public Collection<ICPUPeripheral> getPeripheries(int filter)
    {
        IPEProject project = this.getProject();
        if(project == null) return null;
        ProjectPE prj = (ProjectPE)project;
        try
        {
            prj.lockProject();
            this.loadPinsAndPeripherals();

            // Get the central peripherals list and apply the filter
            synchronized(loadDevicesLock)
            {
                Map<String, ICPUPeripheral> peripheriesLoc = peripheries;
                if(peripheriesLoc != null)
                {
                    return this.filterPeripheries(peripheriesLoc.values(), filter);
                }
            }
        }
        finally
        {
            prj.unlockProject();
        }
        return null;
    }

    /**
     * Connects any peripherals to their required devices and pins.
     */
    private void connectPinsAndPeripheries()
    {
        Map<String, ICpuPin> pinsLoc = pins;
        Map<String, ICPUPeripheral> peripheriesLoc= peripheries;
        if((peripheriesLoc == null) || (pinsLoc == null))
            return;

        ICPUPeripheral periph;
        String[] names;
        ICPUDeviceAllocable[] devices;
        for(Iterator<ICPUPeripheral> iterPrph = peripheriesLoc.values().iterator(); iterPrph.hasNext();)
        {
            periph = iterPrph.next();
            names = periph.getSubPeripheralNames();
            if(names != null)
            {
                devices = new ICPUDeviceAllocable[names.length];
                for(int i = 0; i < names.length; i++)
                    devices[i] = (ICPUDeviceAllocable)pinsLoc.get(names[i]);

                ((CPUPeripheral)periph).setSubPeripherals(devices);
            }
        }
    }

    /**
     * Updates the input peripherals map by adding {@link ICPUPeripheral} classes
     * according to the input set of their names. Peripherals which are already loaded
     * in the current peripherals map are reused, the other ones are newly loaded.
     *
     * @param processor Service CPU instance from the project
     * @param peripherals Map of already loaded peripherals which will be updated
     * @param peripheralNames Set of requested peripherals names
     * @param visibleOnPackage visibility of newly loaded peripherals
     */
    private void updatePeripherals(@NonNull TCpu processor, @NonNull Map<String, ICPUPeripheral> peripherals, @NonNull Collection<String> peripheralNames, boolean visibleOnPackage)
    {
        Map<String, ICPUPeripheral> peripheriesLoc = peripheries;
        ICPUPeripheral periph;
        for(String peripheryName : peripheralNames)
        {
            assert peripheryName != null;
            periph = peripheriesLoc == null ? null : peripheriesLoc.get(peripheryName);
            if (periph == null)
            {/* new peripheral to add into the cache */
                periph = this.loadPeriphery(peripheryName, processor, visibleOnPackage);
            }
            String perName = periph.getName();
            peripherals.put(perName, periph);
        }
    }


    /**
     * Load and create all pins and peripherals instances.
     */
    private void loadPinsAndPeripherals()
    {
        // Rebuilds the cached peripherals, pins and signal routes when the active CPU or its part
        // variant changed or a map is missing. It then recomputes usage statuses when the
        // allocation is not valid. Everything runs under the project lock and loadDevicesLock.
        TCpu cpu = this.getActiveCpu(); // Read the current active CPU
        if(cpu == null)
            return; // No active CPU, no data

        boolean isCpuVariantChanged = false;
        IPEProject project = this.getProject();
        if(project == null) return;
        ProjectPE prj = (ProjectPE)project;
        try
        {
            //lock project is needed for clients
            prj.lockProject();
            synchronized(loadDevicesLock)
            {
                if(cpu instanceof TProcessorForPinsTool)
                {
                    String cpuVariant = ((TProcessorForPinsTool) cpu).getProcessorPartName();
                    // Only a TProcessorForPinsTool has a variant; other CPUs are compared by
                    // instance alone.
                    if(activeCpuVariant.isEmpty() || !activeCpuVariant.equals(cpuVariant))
                    {
                        // Cache the new value if cache is empty of it contains different value (CPU variant was changed)
                        isCpuVariantChanged = true;
                        activeCpuVariant = cpuVariant;
                    }
                }

                // Drop the cached data when the active CPU or its variant has changed
                if(activeCpu != cpu || isCpuVariantChanged)
                {
                    // Clearing the peripherals keeps updatePeripherals from reusing objects of the
                    // previous CPU.
                    peripheries = null;
                    pins = null;
                    signalRoutes = null;
                    pinDefaultNameMap = null;
                    activeCpu = cpu;
                    registersToBitFieldsMap = null;
                }

                // A missing map triggers a full rebuild. Existing peripherals are reused by name,
                // while pins and signal routes are always recreated.
                if ((peripheries == null) || (pins == null) || (signalRoutes == null))
                {
                    // Newly created objects carry no usage status, so the allocation must be
                    // recomputed below.
                    allocationValid = false;

                    Hashtable<String, ICPUPeripheral> peripheriesVector = new Hashtable<>();
                    TStringList peripherals = cpu.getPeripheralsOnPackage();
                    updatePeripherals(cpu, peripheriesVector, peripherals.getItems(), true);
                    peripherals = cpu.getUnvisiblePeripheralModules();
                    updatePeripherals(cpu, peripheriesVector, peripherals.getItems(), false);
                    peripheries = peripheriesVector;

                    TCpu activeCpuCopy = activeCpu;
                    if(activeCpuCopy == null)
                    {
                        clearProxy();
                        return;
                    }
                    Hashtable<String, ICpuPin> pinsVector = new Hashtable<>();
                    Hashtable<String, ICpuPin> newPinsDefaultNames = new Hashtable<>();
                    List<@NonNull IPinModel> pinList = activeCpuCopy.getPins();
                    assert pinList.size() == activeCpuCopy.getPinsCount();

                    // Pin indexes start at 1 and follow the pins-model order.
                    int pinIndex = 1;
                    for(@NonNull IPinModel pin : pinList)
                    {
                        // The pins map is keyed by the active name and the default map by the pin
                        // id, so a renamed pin can be found either way.
                        String pinName = activeCpuCopy.getActiveFromDefault(pin.getId());
                        CpuPin cpuPin = new CpuPin(pin, activeCpuCopy, pinIndex);
                        cpuPin.setProject(this.getProject());
                        pinsVector.put(pinName,cpuPin);
                        newPinsDefaultNames.put(pin.getId(), cpuPin);
                        pinIndex++;
                    }
                    pins = pinsVector;
                    pinDefaultNameMap = newPinsDefaultNames;

                    Hashtable<String, ICpuSignalRoute> signalRoutesMap = new Hashtable<>();
                    @NonNull List<@NonNull IPinSignal> sigRoutes = activeCpuCopy.getSignalRoutes();
                    for(@NonNull IPinSignal sigRoute : sigRoutes)
                    {
                        CpuSignalRoute cpuSigRoute = new CpuSignalRoute(sigRoute, activeCpuCopy);
                        cpuSigRoute.setProject(this.getProject());
                        signalRoutesMap.put(sigRoute.getId(), cpuSigRoute);
                    }
                    // Peripherals are connected only after the pins map is assigned, because
                    // connecting reads it.
                    signalRoutes = signalRoutesMap;

                    // Associates the pins and peripheries to their required devices.
                    connectPinsAndPeripheries();
                }

                if(!allocationValid)
                {
                    long timeStampStart = System.currentTimeMillis();
                    // invalidate clears this flag under the same lock, so statuses are recomputed
                    // on the next load without rebuilding the maps.
                    allocationValid = true;
                    updatePinsPeripheralsStatus(pins, peripheries, signalRoutes);

                    if((PEDebug.getDebugLevel() & 0x800L) > 0)
                    {
                        long timeStampStarted = System.currentTimeMillis();
                        System.out.println("PExAction: Get get pins and peripheries usage took "  + //$NON-NLS-1$
                                        (timeStampStarted - timeStampStart) + " ms."); //$NON-NLS-1$
                    }
                }
            }
        }
        finally
        {
            prj.unlockProject();
        }

    }

    /**
     * Create internal instance of CPU peripheral with provided name.
     *
     * @param peripheryName Name of periphery which should be constructed.
     * @param processor Service CPU instance from the project.
     * @param visible <code>true</code> if periphery is visible to user in GUI, <code>false</code> in other cases.
     * @return Created periphery instance.
     */
    private ICPUPeripheral loadPeriphery(@NonNull String peripheryName, @NonNull TCpu processor, boolean visible)
    {
        // The sub-peripheral names are the pins used by this peripheral; connectPinsAndPeripheries
        // later resolves them to pin objects.
        CPUPeripheral periph = new CPUPeripheral(this.getProject(), processor, peripheryName, visible);

        TStringList prphPins = CpuUtils.getPinsForPeripheral(processor.peSts, peripheryName);
        periph.setSubPeripheralNames(prphPins.toArray());
        @Nullable Collection<@NonNull String> signalRouteNames = CpuUtils.getSignalRoutesForPeripheral(processor.peSts, peripheryName);
        periph.setSignalRouteNames(signalRouteNames);

        return periph;
    }


    /**
     * Update status of peripherals, pins and signal routes according to the pin settings of all enabled components.
     * For every enabled component the worst status of its pin settings is used as the usage status of the
     * allocated pin / signal route and peripheral.
     *
     * @param pinsMap Map of pins according their names.
     * @param peripheralsMap Map of peripherals according their names.
     * @param signalRoutesMap Map of signal routes according their names.
     */
    private void updatePinsPeripheralsStatus(@Nullable Map<String, ICpuPin> pinsMap,
                                             @Nullable Map<String, ICPUPeripheral> peripheralsMap,
                                             @Nullable Map<String, ICpuSignalRoute> signalRoutesMap)
    {
        // Returns without clearing anything when there is no service project or the CPU is being
        // destroyed or disabled, so earlier statuses remain.
        TCpu activeCpuCopy = this.activeCpu;
        if(activeCpuCopy == null)
            return;

        TProject servicePrj = activeCpuCopy.peSts.Project;
        if(servicePrj == null || activeCpuCopy.Destroing || !activeCpuCopy.getCompEnabled())
            return;

        // Clear the current allocations, since they may be new allocations, then they will updated by compoenents
        if(pinsMap != null)
            pinsMap.values().forEach((p) -> p.clearStatus());
        if(signalRoutesMap != null)
            signalRoutesMap.values().forEach((s) -> s.clearStatus());
        if(peripheralsMap != null)
            peripheralsMap.values().forEach((p) -> p.clearStatus());

        // All statuses were cleared above; each enabled component other than the CPU now adds its
        // own allocation. The walk starts from null and continues with the previous component.
        for(TCompnt component = servicePrj.getNextEnabledCompnt(null); (component != null); component = servicePrj.getNextEnabledCompnt(component))
        {
            if(component instanceof TCpu)
                continue; // This is CPU - it has no pins and peripherals from pins and peripharals allocation point of view

            for(IPEInspectorGroupItem pinGrp : component.getPinSettings())
            {
                TPinRoutingParamItem peripheralItem = null;
                String peripheralId = null;
                String signalId = null;
                String pinSigName = null;
                // 0 = OK, 1 = error, 2 = warning, 3 = info
                byte settingStatus = 0;

                InspItem item = pinGrp.findChildByBaseSymbol("peripheral"); //$NON-NLS-1$
                peripheralItem = (item instanceof TPinRoutingParamItem) ? (TPinRoutingParamItem)item : null;
                // A group is used only when it has a peripheral item, a linked peripheral-signal
                // channel item and a linked pin item. Empty text values are allowed and only skip
                // the matching status update below.
                if(peripheralItem != null)
                {
                    peripheralId = peripheralItem.getTextValue();
                    TPinRoutingParamItem signalItem = peripheralItem.getSecondParamLink();
                    if(signalItem != null && IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(signalItem.getRoutingParamType()))
                        signalId = signalItem.getTextValue();

                    TPinNumItem pinItm = peripheralItem.getPinLink();
                    pinSigName = (pinItm != null) ? pinItm.getTextValue() : null;
                }

                // This component do not setting any allocated device
                if(peripheralId == null || signalId == null || pinSigName == null || peripheralItem == null)
                    continue;

                // Get the worst status of any pin inside the pinGroup (the worst status of the peripheral)
                List<IPEInspectorItem> pinItems = pinGrp.getChildren();
                for(IPEInspectorItem iItem : pinItems)
                {
                    item = (InspItem)iItem;

                    if(!item.isItemEnabled() || !item.isAllParentsVisible())
                        continue; // child component is not enabled or is not visible to user

                    byte status = item.getExtendedStatus();
                    // Severity ranks error (1) above warning (2), above info (3), above OK (0); a
                    // status replaces the current one only when it is more severe. Example: info
                    // then warning gives warning, and warning then info stays warning.
                    if((status == 1) || ((status == 2) && ((settingStatus == 3) || (settingStatus == 0)))
                        || ((status == 3) && (settingStatus == 0)))
                    {
                        settingStatus = status;
                    }

                    // Error is the worst status, so the remaining items cannot change the result.
                    if(settingStatus == 1)
                        break;
                }

                // Translate bean status to internal status
                int compId = component.CompNumb;
                ICPUDeviceWithImage.IStatusForPinsTool status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM;
                if(settingStatus == 1)
                    status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR;
                else if(settingStatus == 2)
                    status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING;
                else if(settingStatus == 3)
                    status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO;

                // Finally set the status of allocated devices
                // PIN/PIN SIGNAL:
                if(!pinSigName.isEmpty())
                {
                    // The name is tried as a pin first, cast to ICpuSignalRoute, and then as a
                    // signal route, so pins must implement ICpuSignalRoute.
                    ICpuSignalRoute pinSig = (pinsMap != null) ? (ICpuSignalRoute)pinsMap.get(pinSigName) : null;
                    if(pinSig == null)
                        pinSig = (signalRoutesMap != null) ? signalRoutesMap.get(pinSigName) : null;

                    if(pinSig != null)
                    {
                        pinSig.setStatus(compId, status);
                        if(!peripheralId.isEmpty() && !signalId.isEmpty())
                        {
                            // The key joins the two ids with a comma and a space, for example "P,
                            // S".
                            String peripheralSignalId = peripheralId + ", " + signalId; //$NON-NLS-1$
                            pinSig.updateSignalStatus(compId, peripheralSignalId, peripheralItem.getServiceList(), status);
                        }
                    }
                }
                // PERIPHERAL + PERIPHERAL_SIGNALSIGNAL:
                ICPUPeripheral peripheral = ((peripheralId.isEmpty() || (peripheralsMap == null)) ? null : peripheralsMap.get(peripheralId));
                if(peripheral != null)
                {
                    peripheral.setStatus(compId, status);
                    if(!signalId.isEmpty())
                        peripheral.updateSignalStatus(compId, signalId, peripheralItem.getServiceList(), status);
                }
            }
        }
    }

    /**
     * Only the allocation is marked stale. The cached maps stay, and the next load recomputes only
     * the statuses.
     */
    @Override
    public synchronized void invalidate()
    {
        super.invalidate();
        synchronized(loadDevicesLock)
        {
            allocationValid = false;
        }
    }

    /**
     * Synchronizes on the service project object, not the project lock. prj must be a
     * ProjectPEclient or the cast throws.
     */
    public @Nullable IRegistersDatabaseAPI getRegistersDB(@NonNull IPEProject prj)
    {
        ProjectPEclient projectPE = (ProjectPEclient)prj;
        if(projectPE.getServiceProject() != null)
        {
            synchronized(projectPE.getServiceProject())
            {
                TPE_Sts peSts = projectPE.getServiceProject().FPE_Sts;
                TCpu actProcessor = peSts.TgtCpu;
                if(actProcessor == null)
                    return null;

                return actProcessor.getRegistersDB();
            }
        }
        return null;
    }

    /**
     * Returns an empty list when prj is not a ProjectPEclient, or when the service project, target
     * CPU, registers, component or register database is missing. On success it also replaces the
     * bit-field cache used by getRegisterAfterResetValue.
     */
    public @NonNull Collection<@NonNull BitFieldInfo> getRegistersBitFields(@NonNull IPEProject prj, @NonNull IComponent comp)
    {
        String peripheral = "*all*"; //$NON-NLS-1$
        long timeStampStart = System.currentTimeMillis();
        List<@NonNull BitFieldInfo> bitFieldsInfo = new ArrayList<>();
        if(!(prj instanceof ProjectPEclient))
            return bitFieldsInfo;
        ProjectPEclient projectPE = (ProjectPEclient)prj;
        if(projectPE.getServiceProject() == null)
            return bitFieldsInfo;
        projectPE.lockProject();
        try
        {
            TPE_Sts peSts = projectPE.getServiceProject().FPE_Sts;
            TCpu actProcessor = peSts.TgtCpu;
            if(actProcessor == null)
                return bitFieldsInfo;
            TStringList prphRegs = PrphInspUtils.getPeripheralRegisters(peSts, peripheral);
            if(prphRegs == null)
                return bitFieldsInfo;

            TCompnt comp2 = projectPE.getServiceProject().findBean(comp.getIDInt());
            if(comp2 == null)
                return bitFieldsInfo;
            TStringList RegValues = new TStringList(2);

            try
            {
                //get all registers of peripheral
                TStringList list = new TStringList();
                // The registers are copied into a new list so clock-gate registers can be added;
                // prphRegs itself is destroyed in the finally block.
                for(int i = 0; i < prphRegs.count(); i++)
                    list.addObject(prphRegs.get(i), prphRegs.getObject(i));

                //get all clock gate control register names
                TStringList clockRegs = PrphInspUtils.getClockGateRegisters(peSts, peripheral);
                if(clockRegs != null)
                {
                    for(int i = 0; i < clockRegs.count(); i++)
                        list.addObject(clockRegs.get(i), clockRegs.getObject(i));
                }

                IRegistersDatabaseAPI regsDB = actProcessor.getRegistersDB();
                if(regsDB == null)
                    return bitFieldsInfo;

                // get all control register values
                PrphInspUtils.computeCtrlRegInitValues(peSts, comp2, list, RegValues);

                //create bit-fields infos
                Collection<@NonNull BitFieldInfo> registers = createRegistersBitFields(list, RegValues, regsDB);
                bitFieldsInfo.addAll(registers);
            }
            finally
            {
                prphRegs.Destroy();
            }
        }
        finally
        {
            projectPE.unlockProject();
        }
        // The time covers the whole call and is printed after unlocking, only when the 0x800 debug
        // bit is set and at least 1 ms passed.
        if((PEDebug.getDebugLevel() & 0x800L) > 0)
        {
            long timeStampStarted = System.currentTimeMillis();
            long duration = timeStampStarted - timeStampStart;
            if(duration > 0)
            {
                System.out.println(MessageFormat.format("PExClient: Get component and pripheral initialization registers took {0} ms.", //$NON-NLS-1$
                                                        String.valueOf(duration)));
            }
        }
        return bitFieldsInfo;
    }

    /**
     * Builds the register's reset image as a binary string, most significant bit first. Each bit
     * covered by the reset mask becomes '0' or '1', taken from the ROM-modified value when there
     * is one and from the reset value otherwise. Every other bit becomes '?'. Each later field is
     * inserted to the left of the earlier ones, so the string lines up with bit positions only
     * when the bit fields come from the lowest offset upward and cover the whole register. The
     * length assertion checks only the total width. Example: one 4-bit field with reset mask
     * 0b0011 and reset value 0b0001 gives "??01".
     */
    private static @NonNull String getAfterResetMask(@NonNull IRegisterAPI register)
    {
        //create after reset mask
        StringBuilder result = new StringBuilder();

        for(IRegBitFieldAPI bitField : register.getBitFields())
        {
            BigInteger resetMask = bitField.getResetMaskAsBigInteger();
            BigInteger resetValue = bitField.getRomModifiedValueAsBigInteger() != null ? bitField.getRomModifiedValueAsBigInteger() : bitField
                            .getResetValueAsBigInteger();
            assert(resetValue != null);

            // Inserting at index 0 puts bit 0 of the field rightmost and its top bit leftmost.
            for(int bitIndex = 0; bitIndex < bitField.getWidth(); bitIndex++)
            {
                if(resetMask.testBit(bitIndex))
                    result.insert(0, resetValue.testBit(bitIndex) ? '1' : '0');
                else
                    result.insert(0, '?');
            }
        }
        assert(result.length() == register.getWidth());
        return UtilsText.safeToString(result);
    }

    /**
     * Builds bit-field infos for every listed register from the computed init values. It then
     * replaces the register cache with this result, so the next call can mark the fields whose
     * value changed since this one. A register is skipped, and logged when verification is on,
     * when its peripheral or the register itself is not in the database, or when its name has no
     * '_' after the first character.
     */
    private @NonNull Collection<@NonNull BitFieldInfo> createRegistersBitFields(@NonNull TStringList regList, @NonNull TStringList regInitValues,
                    @NonNull IRegistersDatabaseAPI regsDB)
    {
        ArrayList<@NonNull BitFieldInfo> result = new ArrayList<>();
        String regInitVal = ""; //$NON-NLS-1$

        assert(regList != null);
        assert(regInitValues != null);

        for(int i = 0; i < regList.count(); i++)
        {
            //get register bit field info
            String regFullName = regList.get(i);
            Object regObject = regList.getObject(i);
            String periphName = (regObject instanceof String) ? (String)regObject : null;
            assert(regFullName != null);
            // A String object stored with the list entry names the owning peripheral; without one,
            // the peripheral is resolved from the full register name.
            IRegParentPeripheralAPI parPeripheral = periphName != null ? regsDB.getPeripheral(periphName) : regsDB.getPeripheralByFullName(regFullName);
            if(parPeripheral == null)
            {
                //error in register database
                String msg = "Error in XML register database - parent peripheral was not found: " + regFullName; //$NON-NLS-1$
                if(SWToolsProperties.isVerificationOn())
                    LOGGER.log(Level.SEVERE, msg);
                assert(false) : msg;
            }
            else
            {
                //get register
                String regName = (periphName != null) ? PrphInspUtils.getRegisterName(periphName, regFullName) : null;
                IRegisterAPI register = (regName != null) ? parPeripheral.getRegisterByName(regName) : regsDB.getRegisterByFullName(regFullName);
                if(register == null)
                {
                    //error in register database
                    String msg = "Error in XML register database - register was not found: " + regFullName; //$NON-NLS-1$
                    if(SWToolsProperties.isVerificationOn())
                        LOGGER.log(Level.SEVERE, msg);
                    assert(false) : msg;
                }
                //register full name format should be <prph_name>_<reg_name>
                else if(regFullName.indexOf('_') > 0)
                {
                    String regAfterResetMask = getAfterResetMask(register);

                    //get register actual value
                    int regValInd = regInitValues.findName(regFullName);
                    if(regValInd >= 0)
                        regInitVal = PrphInspUtils.getRegBinInitValue(regAfterResetMask, regInitValues.getValue(regValInd));
                    else
                        regInitVal = regAfterResetMask;

                    if(regInitVal == null || regInitVal.isEmpty())
                    {
                        //error - can not get register init value
                        LOGGER.info(MessageFormat.format("Register {0} has empty initValue mask'", regFullName)); //$NON-NLS-1$
                        regInitVal = ""; //$NON-NLS-1$
                    }

                    List<BitFieldInfo> newBitFields = new ArrayList<BitFieldInfo>();

                    for(IRegBitFieldAPI bitField : register.getBitFields())
                    {
                        assert(bitField != null);

                        //get bit-field set value from register value
                        BigInteger setValue = getBitFieldSetValue(bitField, register, regInitVal);
                        boolean isRomModified = (bitField.getRomModifiedValueAsBigInteger() != null);

                        //create bif-field info
                        BitFieldInfo bitFieldInfo = new BitFieldInfo(parPeripheral, register, bitField, setValue, false);
                        bitFieldInfo.setRomModified(isRomModified);
                        newBitFields.add(bitFieldInfo);
                    }

                    //set bit-field changed state to true if value was change since last time
                    if(registersToBitFieldsMap != null)
                    {
                        List<BitFieldInfo> oldBitFields = registersToBitFieldsMap.get(regFullName);
                        if(oldBitFields != null)
                            updateBitFieldsChangedState(oldBitFields, newBitFields);
                    }
                    result.addAll(newBitFields);
                }
                else
                {
                    //error in register database
                    String msg = "Error in XML register database - register full name should be <prphName_regName> instead of: " + regFullName; //$NON-NLS-1$
                    if(SWToolsProperties.isVerificationOn())
                        LOGGER.log(Level.SEVERE, msg);
                    assert(false) : msg;
                }
            }
        }
        // The cache is replaced, not merged, so registers missing from this run drop out of it.
        registersToBitFieldsMap = createRegistersToBitFieldsMap(result);
        return result;
    }

    /**
     * Cuts one field out of a register value written as a binary string, most significant bit
     * first. For a 32-bit register and a 3-bit field at offset 4, the slice is substring(25, 28).
     * Undefined '?' bits count as 0. Any other non-binary character is logged, and the field value
     * becomes zero.
     */
    private static @NonNull BigInteger getBitFieldSetValue(@NonNull IRegBitFieldAPI bitField, @NonNull IRegisterAPI register, @NonNull String regInitValue)
    {
        short offset = bitField.getOffset();
        short width = bitField.getWidth();
        int regWidth = register.getWidth();
        BigInteger fieldSetValue;
        try
        {
            // Index 0 is the top register bit, so the field's highest bit is at regWidth - offset -
            // width.
            String initValue = regInitValue.substring(regWidth - offset - width, regWidth - offset);
            //Replace '?' with '0' for init value
            fieldSetValue = new BigInteger(new StringBuffer(initValue.replace('?', '0')).toString(), 2);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, register + " register has invalid init value " + regInitValue, e); //$NON-NLS-1$
            fieldSetValue = BigInteger.ZERO;
        }
        assert(fieldSetValue != null);
        return fieldSetValue;
    }

    /**
     * Pairs old and new bit fields by list position, so both lists must hold one register's fields
     * in the same order. A field is marked changed when its value differs from the cached one, or
     * when it now has a value and the cached one had none. Lists of different length leave every
     * field unmarked.
     */
    private static void updateBitFieldsChangedState(@NonNull List<BitFieldInfo> oldBitFields, @NonNull List<BitFieldInfo> newBitFields)
    {
        if(oldBitFields.size() == newBitFields.size())
        {
            for(int i = 0; i < newBitFields.size(); i++)
            {
                BitFieldInfo oldBitField = oldBitFields.get(i);
                BitFieldInfo newBitFiled = newBitFields.get(i);
                if((newBitFiled != null) && (oldBitField != null))
                {
                    BigInteger newBitFieldValue = newBitFiled.getValue();
                    BigInteger oldBitFieldValue = oldBitField.getValue();

                    if(oldBitFieldValue != null)
                        newBitFiled.setChanged(!oldBitFieldValue.equals(newBitFieldValue));
                    else
                        newBitFiled.setChanged(newBitFieldValue != null);
                }
            }
        }
        else
        {
            assert(false) : "Inconsistent state of register bit-fields in cached map."; //$NON-NLS-1$
        }
    }

    /**
     * Groups bit fields by full register name and keeps their order within each register;
     * updateBitFieldsChangedState depends on that order.
     */
    private static @NonNull HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> createRegistersToBitFieldsMap(@NonNull Collection<@NonNull BitFieldInfo> bitFields)
    {
        HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> map = new HashMap<>();

        for(BitFieldInfo bitField : bitFields)
        {
            String regName = bitField.getFullRegisterName();
            List<@NonNull BitFieldInfo> bitFieldsList = map.get(regName);
            if(bitFieldsList == null)
            {
                bitFieldsList = new ArrayList<>();
                map.put(regName, bitFieldsList);
            }
            bitFieldsList.add(bitField);
        }

        return map;
    }

    /**
     * Clear the representation at CPU proxy.<br>
     * It is typically used when switching between CPU's.
     */
    @Override
    public void clearProxy()
    {
        // Uses the same lock as loading, so a reader never sees some maps cleared and others not.
        synchronized(loadDevicesLock)
        {
            peripheries = null;
            pins = null;
            signalRoutes = null;
            pinDefaultNameMap = null;
            activeCpu = null;
            registersToBitFieldsMap = null;
            super.clearProxy();
        }
    }

    /**
     * Clear proxy cache where registers bit-fields are stored.
     */
    public void clearRegistersBitFieldsCache()
    {
        // Not synchronized. After this, the next getRegistersBitFields call marks no field as
        // changed.
        registersToBitFieldsMap = null;
    }


    /**
     * Returns the reset value of the requested bits of one register, shifted down to bit 0.
     * Returns null when no bit field matches, or when the reset mask does not cover every
     * requested bit. At least one of bitFieldName and registerMask must be given. The first call
     * fills the bit-field cache through getRegistersBitFields.
     */
    public Long getRegisterAfterResetValue(@NonNull String registerName, String bitFieldName, BigInteger registerMask, @NonNull IPEProject prj, @NonNull IComponent comp)
    {
        // With neither a name nor a mask, nothing identifies a bit field.
        if((bitFieldName == null) && (registerMask == null))
        {
            return null;
        }
        HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> registersMap = registersToBitFieldsMap;
        // Filling the cache is a side effect of computing all bit fields for the component.
        if(registersMap == null)
        {
            //create registersMap cache and get register after reset value
            getRegistersBitFields(prj, comp);
        }
        registersMap = registersToBitFieldsMap;
        if(registersMap == null)
            return null;
        List<@NonNull BitFieldInfo> bitFieldsInfos = registersMap.get(registerName);
        if(bitFieldsInfos != null)
        {
            IRegBitFieldAPI bitField = null;
            // The first bit field that matches both the name (null matches any name) and the mask
            // is used.
            for(BitFieldInfo tmpBitFieldInfo : bitFieldsInfos)
            {
                IRegBitFieldAPI tmpBitField = tmpBitFieldInfo.getBitFieldAPI();
                if(isBitFieldHit(tmpBitField, bitFieldName) && isMaskHit(tmpBitField, registerMask))
                {
                    bitField = tmpBitField;
                    break;
                }
            }
            if(bitField == null) return null; // when bitfield not found from the bitFieldInfos
            if(registerMask == null)
                registerMask = bitField.getValueMaskAsBigInteger().shiftLeft(bitField.getOffset());

            BigInteger registerAfterResetMask = bitField.getResetMaskAsBigInteger();
            // When no bit of the field's reset mask lies in the requested mask, there is no
            // defined reset value to return.
            if(registerAfterResetMask.and(registerMask).equals(BigInteger.ZERO))
            {
                return null;
            }

            // Example: a 4-bit field at offset 8 with registerMask 0x0600 gives
            // requestedBitFieldMask 0b0110.
            long requestedBitFieldMask = getBitFieldMask(bitField, registerMask);
            // if mask is on, calculate the value
            if(requestedBitFieldMask > 0 && isResetValueApplicable(bitField, requestedBitFieldMask))
            {
                long maskedRequestedValue = (bitField.getResetValue().longValue() & requestedBitFieldMask);
                // Shifting by the mask's trailing zeros moves the value down to bit 0. Reset value
                // 0b1010 with mask 0b0110 gives 0b0010, which is returned as 1.
                return maskedRequestedValue >> Long.numberOfTrailingZeros(requestedBitFieldMask);
            }
            else return null;

        }
        return null;
    }

    /**
     * Method checks whether bit fileld reset value is applicable according the bit field mask
     * @param bitField bit-field to check
     * @param requestedMask requested mask within the bit-field
     * @return <code>true</code> if the reset mask covers the whole requested mask
     */
    private static boolean isResetValueApplicable(@NonNull IRegBitFieldAPI bitField, long requestedMask)
    {
        // A null or zero reset mask means no bit has a defined reset value, so nothing is
        // applicable.
        Number resetMask = bitField.getResetMask();
        if(resetMask != null && resetMask.longValue() != 0)
        {
            if((resetMask.longValue() & requestedMask) == requestedMask)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the part of the register mask which belongs to the bit-field, shifted to bit 0.
     *
     * @param bitField bit-field which selects the part of the mask
     * @param registerMask mask of the register
     * @return bit-field part of the register mask
     */
    private static long getBitFieldMask(@NonNull IRegBitFieldAPI bitField, @NonNull BigInteger registerMask)
    {
        // Example: width 4, offset 8 and registerMask 0x0F00 give a field mask of 0xF. The
        // register mask shifted right by 8 is 0xF, so the result is 15. Register bits above the
        // field are dropped.
        BigInteger bitFieldMask = (BigInteger.valueOf(2).pow(bitField.getWidth())).subtract(BigInteger.ONE);
        BigInteger tmpMask = registerMask.shiftRight(bitField.getOffset());
        return tmpMask.and(bitFieldMask).longValue();
    }

    private static boolean isBitFieldHit(@NonNull IRegBitFieldAPI bitField, String bitFieldName)
    {
        if(bitFieldName == null)
        {
            return true;
        }
        return bitField.getName().equals(bitFieldName);
    }

    /**
     * check if mask for register matches with bit field offset and width
     *
     * @param bitField bit-field to check
     * @param registerMask mask of the register, <code>null</code> matches any bit-field
     * @return <code>true</code> if the mask matches the bit-field
     */
    private static boolean isMaskHit(@NonNull IRegBitFieldAPI bitField, BigInteger registerMask)
    {
        if(registerMask == null)
        {
            return true;
        }
        short offset = bitField.getOffset();
        short width = bitField.getWidth();

        // A mask whose lowest set bit is at or above offset + width does not hit the field.
        if((registerMask.getLowestSetBit() >= offset + width))
        {
            return false;
        }

        // Otherwise the mask must reach at least up to the field's offset. Example: offset 8,
        // width 4, mask 0x0F00: the lowest set bit is 8 and the bit length is 12, so it hits. A
        // zero mask has bit length 0 and hits only fields at offset 0.
        if(registerMask.bitLength() >= offset)
        {
            return true;
        }

        return false;
    }

}
