package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemAreaType;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Extender for trust model which is used to provide easier access to some of the information from trust model and for
 * calculation of check rules IDs.
 */
public class TrustModelExtender {
    
    /**
     * All fields are set once in the constructor. The area list and checker map are built then, so
     * areas added to the trust model later do not appear here.
     */
    final TrustModel trustModel;
    final MemoryMap memoryMap;
    final List<Peripheral> peripherals;
    final List<Area> memAreas;
    /**
     * The keys include both the model objects and their Area and Peripheral wrappers, so
     * getCheckerId answers for either kind of key.
     */
    final Map<ISlave, String> slaveCheckerMap;
    final @Nullable String masterId;
    /**
     * This map is shared, not copied: every extender built with the same map sees the same
     * entries.
     */
    final Map<TrustModel, TrustModelExtender> extenders;
    
    /**
     * Constructs extender for trust model and TDB for top-level module.
     */
    public TrustModelExtender(TrustModel trustModel, MemoryMap memoryMap, IRegistersDatabaseAPI registersDb) {
        // A top-level extender has no master ID and starts a fresh, empty map of extenders. This
        // constructor does not add itself to that map.
        this(trustModel, memoryMap, registersDb, null, new HashMap<>());
    }
    
    /**
     * Constructs extender for trust model and TDB for given module.
     */
    public TrustModelExtender(TrustModel trustModel, MemoryMap memoryMap, IRegistersDatabaseAPI registersDb,
            @Nullable String masterId, Map<TrustModel, TrustModelExtender> extenders) {
        this.trustModel = trustModel;
        this.memoryMap = memoryMap;
        // The order of these assignments matters. createMemAreas reads trustModel and memoryMap,
        // the peripheral list is derived from memAreas, and createSlaveCheckerMap reads both
        // lists.
        this.memAreas = CollectionsUtils.unmodifiableList(createMemAreas(registersDb));
        this.peripherals = memAreas.stream().flatMap(memArea -> memArea.getAllPeripherals().stream())
                .collect(Collectors.toList());
        this.slaveCheckerMap = CollectionsUtils.unmodifiableMap(createSlaveCheckerMap());
        this.masterId = masterId;
        this.extenders = extenders;
    }
    
    private final List<Area> createMemAreas(IRegistersDatabaseAPI rergisterDb) {
        List<Area> result = new ArrayList<>();
        trustModel.getAllAreas().forEach(m -> {
            // Trust-model areas with no matching area in the memory map are dropped, so memAreas
            // can be shorter than the model's own area list.
            IMemoryArea memArea = memoryMap.getAnyArea(m.getId());
            if (memArea != null) {
                result.add(new Area(m, memArea, rergisterDb));
            }
        });
        
        return result;
    }
    
    /**
     * Creates a map where for each slave is specified checker where is slave connected.
     */
    private final Map<ISlave, String> createSlaveCheckerMap() {
        Map<ISlave, String> result = new HashMap<>();
        // The first pass keys only model objects and starts from the port areas. Areas not nested
        // under any port get no checker.
        trustModel.getPortAreas().forEach(area -> inspectArea(area, null, result));
        
        // The second pass copies each model's checker onto its wrapper. Wrappers whose model has
        // no checker stay absent, so getCheckerId returns null for them.
        getAllAreas().stream().forEach(area -> {
            String value = result.get(area.getModel());
            if (value != null) {
                result.put(area, value);
            }
        });
        
        getPeripherals().stream().forEach(peripheral -> {
            String value = result.get(peripheral.getModel());
            if (value != null) {
                result.put(peripheral, value);
            }
        });
        
        return result;
    }
    
    private final void inspectArea(AreaModel area, @Nullable String parentChecker,
            Map<ISlave, String> slaveCheckerMapLoc) {
        
        // take zone's checker, or if null, use parent's checker
        String checkerIdToUse = area.getCheckerId();
        // An area's own checker overrides the inherited one for itself and all its sub-areas. For
        // example, a port with checker A holding a sub-area with B, which holds one with none,
        // gives A, B, B.
        if (checkerIdToUse == null) {
            checkerIdToUse = parentChecker;
        }
        
        // if the checker is found, register all peripherals & area with it
        if (checkerIdToUse != null) {
            slaveCheckerMapLoc.put(area, checkerIdToUse);
            for (PeripheralModel peripheral : area.getPeripherals()) {
                slaveCheckerMapLoc.put(peripheral, checkerIdToUse);
            }
        }
        
        // drill-down deeper
        for (AreaModel subArea : area.getAreas()) {
            // Recursion continues even with a null checker, so a deeper area that declares its own
            // checker is still registered. If a model is reached twice, the later put wins.
            inspectArea(subArea, checkerIdToUse, slaveCheckerMapLoc);
        }
    }
    
    /**
     * Returns list of peripherals (flat list - includes peripherals inside nested areas).
     */
    public List<Peripheral> getPeripherals() {
        return peripherals;
    }
    
    /**
     * Helper method to find peripheral which is located on given address for given core.
     */
    public @Nullable Peripheral findPeripheralForAddress(String coreId, BigInteger addr) {
        // This is a linear scan over the flat peripheral list on every call.
        return CollectionsUtils.findAny(peripherals, (p) -> p.contains(coreId, addr));
    }
    
    /**
     * Returns area for given memory area from memory map.
     */
    public @Nullable Area findAreaForMemoryArea(IMemoryArea memoryArea) {
        for (Area area : memAreas) {
            // The first match in model order wins. The result is null when the memory area has no
            // counterpart in memAreas.
            if (area.getMemoryArea().equals(memoryArea)) {
                return area;
            }
        }
        return null;
    }
    
    /**
     * Returns stream of areas which may be accessed on given address.
     */
    public Stream<Area> getAreasFor(BigInteger addr) {
        return getAllAreas().stream().filter(area -> area.getMemoryArea().contains(addr));
    }
    
    /**
     * Returns stream of areas which are connected to given master.
     */
    public Stream<Area> getAreasFor(MasterBase master) {
        return getAllAreas().stream().filter(area -> isConnected(master, area));
    }
    
    /**
     * Returns stream of areas which are connected to any of given masters.
     */
    public Stream<Area> getAreasFor(Collection<MasterBase> masters) {
        // An empty masters collection yields an empty stream.
        return getAllAreas().stream().filter(area -> masters.stream().anyMatch(master -> isConnected(master, area)));
    }
    
    /**
     * Returns list of all areas in model
     */
    public List<Area> getAllAreas() {
        return memAreas;
    }
    
    /**
     * Returns stream of all memories.
     */
    public Stream<Area> getMemories() {
        // This filters by the trust-model area type, while getPeripheralAreas filters by the
        // memory-map type. The two methods read different sources.
        return getAllAreas().stream().filter(area -> area.getType() == AreaModel.AreaType.MEMORY);
    }
    
    /**
     * Returns stream of peripheral memory areas.
     */
    public Stream<Area> getPeripheralAreas() {
        return getAllAreas().stream().filter(area -> area.getMemoryArea().getType() == MemAreaType.PERIPHERAL);
    }
    
    /**
     * Return true if slave is connected to master.
     */
    public boolean isConnected(MasterBase master, ISlave slave) {
        // Only Area and Peripheral wrappers are handled here. A bare AreaModel or PeripheralModel
        // falls through to the end.
        if (slave instanceof Peripheral) {
            return trustModel.isPeripheralConnected(master, ((Peripheral) slave).getModel());
        }
        if (slave instanceof Area) {
            return trustModel.isAreaConnected(master, ((Area) slave).getModel());
        }
        // With assertions enabled, any other slave type fails here; otherwise it is reported as
        // not connected.
        assert false;
        return false;
    }
    
    /**
     * Returns ID of the checker which is checking access for given slave, or null if slave is not checked by
     * any port.
     */
    public @Nullable String getCheckerId(ISlave slave) {
        return slaveCheckerMap.get(slave);
    }
    
    /**
     * Returns trust model for this extender.
     */
    public TrustModel getTrustModel() {
        return trustModel;
    }
    
    /**
     * Returns memory map for this model.
     */
    public MemoryMap getMemoryMap() {
        return memoryMap;
    }
    
    /**
     * Returns ID of this master, or null if this is not master.
     */
    public @Nullable String getMasterId() {
        return masterId;
    }
    
    /**
     * Returns a trust model extender for given sub-model.
     */
    public @Nullable TrustModelExtender getSubModuleExtender(TrustModel subModule) {
        // Returns null when the sub-module has no entry in the shared map.
        return extenders.get(subModule);
    }
    
    /**
     * Returns map of all extenders which was created along with this one.
     */
    public Map<TrustModel, TrustModelExtender> getExtenders() {
        // Returns the live shared map, not a copy.
        return extenders;
    }
    
}
