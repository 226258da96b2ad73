/*
 * Models one microcontroller for the TEE tool. It holds the memory map, the attribution units and
 * APUs keyed by their type, the trust model, the MPU model extenders and two optional compiled
 * scripts. At construction the trust model is turned into a tree of TrustModelExtender objects,
 * one per nested domain submodule. Every address lookup (getAreaAt, getAreaWithStart, getAreaIn,
 * getSlaveAt) searches the areas this extender tree exposes. The interrupt resource table and the
 * resource configs behind it are built lazily on first request and then cached.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.resourcetables.model.config.EmptyRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.resourcetables.model.data.ResourceTable;
import com.ralvelor.swtools.resourcetables.model.mcu.ACommonMcu;
import com.ralvelor.swtools.resourcetables.table.InterruptResourceTable;
import com.ralvelor.swtools.tee.model.data.apu_model.ApuType;
import com.ralvelor.swtools.tee.model.data.apu_model.IApu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.data.trust_model.Domain;
import com.ralvelor.swtools.tee.model.data.trust_model.Domains;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.utils.processors.McuUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.script.CompiledScript;

/**
 * MCU implementation
 *
 */
public class Mcu extends ACommonMcu implements IMcu {

    private static final String NOT_IMPLEMENTED = "Not implemented";
    final static Logger LOGGER = LogManager.getLogger(Mcu.class);

    private final MemoryMap memoryMap;

    /**
     * Built from the constructor lists with CollectionsUtils.mapFromList, keyed by each element's
     * getType(), so lookups by type are single map reads.
     */
    private final Map<ApuType, IApu>                     apus;
    private final Map<AttributionUnitType, IAttributionUnit> attributionUnits;

    private final TrustModel trustModel;

    private final List<MpuModelExtender> mpuModelExtenders;

    /**
     * Root of the extender tree; in this class it is assigned only by the constructor.
     */
    private TrustModelExtender trustModelExtender;

    @Nullable
    private final CompiledScript compiledScript;
    @Nullable
    private final CompiledScript compiledRomScript;

    /**
     * Resource configs keyed by resource table id, computed by the first getInterruptResourceTable
     * call that finds an "interrupts" table and reused afterwards.
     */
    @Nullable
    private Map<String, Collection<ISettingConfig>> resourceConfigs;

    /**
     * Caches only a successfully built table; a null result is not stored, so later calls repeat
     * the lookup.
     */
    @Nullable
    private InterruptResourceTable interruptResourceTable;

    /**
     * @param registersDb
     *              API to registers database
     * @param mcuResourceTables
     * @param mcuIdentification
     *              identification of MCU
     * @param masterToolInfo
     *              info about mater tool
     * @param cores
     *              cores present in MCU
     * @param memoryMap
     *              memory map associated with a processor
     */
    public Mcu(IRegistersDatabaseAPI registersDb, @Nullable McuResourceTables mcuResourceTables, IMcuIdentification mcuIdentification,
            IProcessorMasterToolInfo masterToolInfo, Collection<ProcessorCore> cores, MemoryMap memoryMap,
            Collection<IAttributionUnit> attributionUntis,
            TrustModel trustModel, List<MpuModelExtender> mpuModelExtenders, List<IApu> apus,
            @Nullable CompiledScript compiledScript, @Nullable CompiledScript compiledRomScript) {
        super(registersDb, mcuResourceTables, mcuIdentification, masterToolInfo, cores);
        this.memoryMap = memoryMap;
        this.attributionUnits = CollectionsUtils.mapFromList(attributionUntis, IAttributionUnit::getType);
        this.apus = CollectionsUtils.mapFromList(apus, IApu::getType);
        this.trustModel = trustModel;
        this.mpuModelExtenders = mpuModelExtenders;
        this.compiledScript = compiledScript;
        this.compiledRomScript = compiledRomScript;
        // Must run after memoryMap is assigned, because createExtenderFor reads getMemoryMap(); it
        // also calls getRegistersDb(), which throws NullPointerException if the superclass holds
        // no registers database.
        this.trustModelExtender = createExtenderFor(trustModel, null);
    }

    /**
     * Recursively builds an extender for the given trust model and for every domain submodule
     * below it. The root gets a null master id and each submodule gets its domain's master id. The
     * returned extender's map holds every nested extender, not only direct children. For example,
     * a root with domain A, whose submodule has domain B, yields a map {A's model → extA, B's
     * model → extB}.
     */
    private TrustModelExtender createExtenderFor(TrustModel trustModel, @Nullable String masterId) {
        // Identity keys keep two equal but distinct trust model instances as separate entries.
        Map<TrustModel, TrustModelExtender> extenders = new IdentityHashMap<>();
        Domains domains = trustModel.getDomains();
        if (domains != null) {
            for (Domain domain : domains.getDomains()) {
                TrustModel subModule = domain.getSubModule().getTrustModel();
                String subModuleMasterId = domain.getMasterId();
                TrustModelExtender subModuleExtender  = createExtenderFor(subModule, subModuleMasterId);
                extenders.put(subModule, subModuleExtender);
                // Lifts the grandchildren's extenders into this level so the root map is a flat
                // index of the whole tree.
                extenders.putAll(subModuleExtender.getExtenders());
            }
        }
        return new TrustModelExtender(trustModel, getMemoryMap(), getRegistersDb(), masterId, extenders);
    }

    @Override
    @Nullable
    public InterruptResourceTable getInterruptResourceTable() {
        if (interruptResourceTable != null) {
            return interruptResourceTable;
        }
        McuResourceTables mcuResourceTablesLoc = getMcuResourceTables();
        if (mcuResourceTablesLoc != null) {
            ResourceTable resTable = mcuResourceTablesLoc.findResourceTable("interrupts");
            if (resTable != null) {
                Map<String, Collection<ISettingConfig>> resourceConfigsLoc = this.resourceConfigs;
                if (resourceConfigsLoc == null) {
                    // Associates settings with every resource table against an empty root config,
                    // not just the interrupts table; the result is reused for later calls.
                    resourceConfigsLoc = McuResourceTables.associateResources(this, new EmptyRoot(this), mcuResourceTablesLoc.getResourceTableInfos());
                    this.resourceConfigs = resourceConfigsLoc;
                }
                Collection<ISettingConfig> settConfigs = resourceConfigsLoc.get(resTable.getId());
                // Returns null when there are no resource tables, no "interrupts" table, or no
                // configs under that table's id.
                if (settConfigs != null) {
                    return this.interruptResourceTable  = new InterruptResourceTable(resTable, settConfigs);
                }
            }
        }
        return null;
    }

    @Override
    public MemoryMap getMemoryMap() {
        return memoryMap;
    }

    @Override
    public String getMasterCoreId() {
        // Falls back to the first core's id when McuUtils finds no master core; with a single core
        // this and getSlaveCoreId return the same id.
        String masterCoreId = McuUtils.getMasterCoreId(getCores());
        if (masterCoreId == null) {
            return CollectionsUtils.first(getCores()).getID();
        }
        return masterCoreId;
    }

    @Override
    public String getSlaveCoreId() {
        String slaveCoreId = McuUtils.getSlaveCoreId(getCores());
        if (slaveCoreId == null) {
            // Fallback mirrors getMasterCoreId but takes the last core.
            return CollectionsUtils.last(getCores()).getID();
        }
        return slaveCoreId;
    }

    @Override
    public Collection<IAttributionUnit> getAttributionUnits() {
        return CollectionsUtils.safeCollection(this.attributionUnits.values());
    }

    @Override
    @Nullable
    public IAttributionUnit getAttributionUnit(AttributionUnitType type) {
        return attributionUnits.get(type);
    }

    @Override
    public Collection<IApu> getApus() {
        return CollectionsUtils.safeCollection(this.apus.values());
    }

    @Override
    @Nullable
    public IApu getAttributionUnit(ApuType type) {
        return apus.get(type);
    }

    @Override
    public List<AhbscMaster> getAhbMasters() {
        return this.trustModel.getAhbMasters();
    }

    @Override
    public TrustModel getTrustModel() {
        return trustModel;
    }

    @Override
    public List<MpuModelExtender> getMpuModelExtenders() {
        return this.mpuModelExtenders;
    }

    @Override
    public TrustModelExtender getTrustModelExtender() {
        return this.trustModelExtender;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    @Nullable
    public Area getAreaAt(BigInteger address, Collection<MasterBase> masters, @Nullable String addressSpace) {
        // Restricts the search to the areas the extender reports for the given masters, then
        // applies the shared two-pass match below.
        return getAreaAt(this.getTrustModelExtender().getAreasFor(masters).collect(Collectors.toList()), address, addressSpace);
    }

    @Nullable
    private Area getAreaAt(BigInteger address, MasterBase master, @Nullable String addressSpace) {
        return getAreaAt(this.getTrustModelExtender().getAreasFor(master).collect(Collectors.toList()), address, addressSpace);
    }

    @Nullable
    private Area getAreaAt(BigInteger address, @Nullable String addressSpace) {
        return getAreaAt(this.getTrustModelExtender().getAllAreas(), address, addressSpace);
    }

    @Nullable
    private static Area getAreaAt(Collection<Area> areas, BigInteger address, @Nullable String addressSpace) {
        // First pass matches areas whose memory area contains the address and whose first address
        // space equals addressSpace. A null addressSpace matches when firstOrNull gives null for
        // the area's spaces. If several areas match, findAny picks any one.
        Area area = areas.stream().filter(a -> a.getMemoryArea().contains(address)
                && Objects.equals(addressSpace, CollectionsUtils.firstOrNull(a.getAddressSpaces()))).findAny().orElse(null);
        if (area == null) {
            // Second pass runs only when no direct match is found. It checks the aliases of
            // MemoryArea instances under the same address space rule; other IMemoryArea kinds
            // never match here.
            area = areas.stream().filter(a -> {
                IMemoryArea memoryArea = a.getMemoryArea();
                if (memoryArea instanceof MemoryArea) {
                    return ((MemoryArea) memoryArea).getAliases().stream().anyMatch(alias -> alias.contains(address) && Objects.equals(addressSpace, CollectionsUtils.firstOrNull(a.getAddressSpaces())));
                } else {
                    return false;
                }
            }).findAny().orElse(null);
        }
        return area;
    }


    @Override
    @Nullable
    public Area getAreaIn(BigIntRegion region) {
        // Returns any area that has a region for which findRegionIntersectingContained finds a
        // match with the given region, or null if none does.
        return getTrustModelExtender().getAllAreas().stream()
                .filter(a -> a.getMemoryArea().findRegionIntersectingContained(region) != null)
                .findAny().orElse(null);
    }

    @Override
    @Nullable
    public ISlave getSlaveAt(BigInteger address, @Nullable MasterBase master, @Nullable String addressSpace) {
        // A null master becomes an empty list, which getAreaWithStart treats as "search all
        // areas".
        Collection<MasterBase> masters = master == null ? Collections.<MasterBase>emptyList() : Arrays.asList(master);
        Area area = getAreaWithStart(address, masters, addressSpace);
        if (area == null) {
            // Exact start-address matches win; only when none exists does containment anywhere
            // inside an area count.
            area = master == null ? getAreaAt(address, addressSpace) : getAreaAt(address, master, addressSpace);
        }
        ISlave slave = area;
        // Memory areas are returned as the slave themselves. Any other area type is narrowed to
        // the peripheral containing the address, so the result can be null even though an area was
        // found.
        if (area != null && area.getType() != AreaModel.AreaType.MEMORY) {
            String coreId = CollectionsUtils.first(getCores()).getID(); // first core is used to match peripheral addresses
            slave = CollectionsUtils.findAny(area.getAllPeripherals(),  p -> p.contains(coreId, address));
        }
        return slave;
    }

    @Override
    @Nullable
    public CompiledScript getCompiledScript() {
        return compiledScript;
    }

    @Override
    @Nullable
    public CompiledScript getCompiledRomScript() {
        return compiledRomScript;
    }

    @Override
    @NonNull
    public IRegistersDatabaseAPI getRegistersDb() {
        // Narrows the inherited nullable result to non-null by failing fast with
        // NullPointerException.
        return Objects.requireNonNull(super.getRegistersDb());
    }

    public PeripheralComponentFile getClockConsumers() {
        throw new IllegalStateException(NOT_IMPLEMENTED);
    }

    public boolean hasFeature(String feature, @Nullable String core, @Nullable String peripheral) {
        throw new IllegalStateException(NOT_IMPLEMENTED);
    }

    @Nullable
    public String getFeature(String feature, @Nullable String core, @Nullable String peripheral) {
        throw new IllegalStateException(NOT_IMPLEMENTED);
    }

    @Override
    @Nullable
    public TrustModelExtender getTrustModelExtender(TrustModel trustModel) {
        // Compares by identity, matching the IdentityHashMap used to index submodule extenders;
        // any other model is looked up among the nested extenders and may yield null.
        if (trustModelExtender.getTrustModel() == trustModel) {
            return trustModelExtender;
        } else {
            return trustModelExtender.getSubModuleExtender(trustModel);
        }
    }


    @Override
    public Collection<TrustModelExtender> getTrustModelExtenders() {
        // Returns a fresh list of every nested extender followed by the root one, so callers may
        // modify it without touching the tree.
        List<TrustModelExtender> extenders = new ArrayList<>(trustModelExtender.getExtenders().values());
        extenders.add(trustModelExtender);
        return extenders;
    }

    @Override
    @Nullable
    public Area getAreaWithStart(BigInteger startAddress, Collection<MasterBase> masters, @Nullable String addressSpace) {
        // An empty master collection means every area in the tree; otherwise only the areas
        // reported for those masters are searched.
        List<Area> areas = masters.isEmpty() ? getTrustModelExtender().getAllAreas()
                : getTrustModelExtender().getAreasFor(masters).collect(Collectors.toList());
        // Bridge areas are excluded, so a bridge can never be returned as the area starting at an
        // address.
        areas = areas.stream().filter(area -> area.getModel().getType() != AreaModel.AreaType.BRIDGE).collect(Collectors.toList());
        // area whose address equals the start address
        Area area = areas.stream().filter(a -> {
            return a.getMemoryArea().getAddress().equals(startAddress) && Objects.equals(addressSpace, CollectionsUtils.firstOrNull(a.getAddressSpaces()));
        }).findAny().orElse(null);
        // Fallback searches each area's regions for one starting at the address. For example, an
        // area at 0x1000 with regions starting 0x1000 and 0x3000 is returned for 0x3000 only by
        // this pass, provided its first address space matches.
        if (area == null) {// otherwise area with a region starting at the address
            for (Area areaAlias : areas) {
                List<BigIntRegion> regions = areaAlias.getMemoryArea().getRegions();
                BigIntRegion region = CollectionsUtils.findAny(regions, r -> r.getStart().equals(startAddress));
                if (region != null) {
                    if (Objects.equals(addressSpace, CollectionsUtils.firstOrNull(areaAlias.getAddressSpaces()))) {
                        return areaAlias;
                    }
                }
            }
        }

        // Still null here when neither pass matched, since the loop returns directly on its own
        // match.
        return area;
    }
}
