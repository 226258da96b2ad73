package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemAreaType;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Memory access result for one functional group domain: address regions split at every relevant
 * boundary, one result per security attribution unit type found on the domain's masters, and
 * results for sub-domains.
 */
public class ResultingMemoryAccess implements IResultingMemoryAccess {

    protected final IFunctionalGroup fnGroup;
    protected final List<AttrUnitMemoryAccess> attrUnitsMemoryAccess;
    private final List<MemoryRegionWithAddressSpace> regionsWithAddressSpace;
    private final Map<AttributionUnitType, SingleTypeResultingMemoryAccess> resultingAccess;

    /** Resulting IMemoryAccess instances for sub-domains. */
    private List<IResultingMemoryAccess> resultingMemoryAccess;
    /**
     * Must be non-empty; only the first index is used to look up masters and master
     * configurations.
     */
    private final int[] domainIdxs;

    public ResultingMemoryAccess(IFunctionalGroup fnGroup, List<AttrUnitMemoryAccess> attrUnitsMemAccess,
            int [] domainIdxs, List<IResultingMemoryAccess> resultingMemoryAccess) {
        this.fnGroup = fnGroup;
        // domainIdxs and attrUnitsMemoryAccess must be assigned before createRegions runs, because
        // it reads both.
        this.domainIdxs = domainIdxs;
        this.attrUnitsMemoryAccess = CollectionsUtils.unmodifiableList(attrUnitsMemAccess);
        this.regionsWithAddressSpace = CollectionsUtils.unmodifiableList(createRegions());

        Map<AttributionUnitType, SingleTypeResultingMemoryAccess> locResultAccess = new HashMap<>();
        
        // find all security attribution unit types
        List<AttributionUnitType> securityUnitsTypes = fnGroup.getConfigurableMasterConfigs(domainIdxs[0])
                .stream()
                .map(IMasterConfig::getSecAttrUnitType)
                .collect(CollectorsUtils.toList());

        // create multiple results, each for one security attribution unit type (IDAU, SAU etc.)
        for (AttributionUnitType secUnitType : securityUnitsTypes) {
            // Masters sharing a unit type map to a single entry; every entry gets the same shared
            // region list.
            locResultAccess.put(secUnitType, new SingleTypeResultingMemoryAccess(fnGroup, secUnitType, 
                    attrUnitsMemoryAccess, regionsWithAddressSpace));
        }

        // Empty when the domain has no configurable master configurations; lookups then fall back
        // to their no-configuration branches.
        resultingAccess = CollectionsUtils.unmodifiableMap(locResultAccess);
        this.resultingMemoryAccess = resultingMemoryAccess;
    }

    /**
     * Returns all {@link AttrUnitMemoryAccess} contained in this memory access together with their direct sub accesses. */
    Collection<AttrUnitMemoryAccess> getAllAttrUnitsMemoryAccess() {
        // The set drops duplicates; only one level of sub accesses is added, not their own sub
        // accesses.
        Set<AttrUnitMemoryAccess> result = new HashSet<>(this.attrUnitsMemoryAccess);
        for (AttrUnitMemoryAccess unit : this.attrUnitsMemoryAccess) {
            result.addAll(unit.getSubMemoryAccesses());
        }
        return result;
    }

    private Stream<BigIntRegion> getPeripheralRegions() {
        Stream<BigIntRegion> result = Stream.empty();

        IMcu mcu = fnGroup.getMcu();
        if (mcu.isEmpty())
            /* MCU could be empty in case of multiFnGroups mode */
            return result;

        // Peripheral regions are taken as seen from the first core only.
        String coreId = CollectionsUtils.first(fnGroup.getMcu().getCores()).getID();

        Iterator<Area> areaIterator = fnGroup.getMcu().getTrustModelExtender().getPeripheralAreas().iterator();
        while (areaIterator.hasNext()) {
            Area area = Objects.requireNonNull(areaIterator.next());
            List<Peripheral> peripherals = area.getAllPeripherals();
            for (Peripheral prph : peripherals) {
                result = Stream.concat(result, prph.getPeripheralRegions(coreId));
            }
        }

        return result;
    }

    /** This method is responsible for the creation of this.regionsWithAddressSpace. It collects the memory and
     * peripheral regions available to the masters and splits them according to blocked regions, user defined regions,
     * the FLW region and regions of the attribution units. */
    private List<MemoryRegionWithAddressSpace> createRegions() {
        // Precondition: at least one domain index.
        assert domainIdxs.length > 0;
        // obtain all master configurations
        List<MasterBase> masters = fnGroup.getMasters(domainIdxs[0]);
    
        // get all non-peripheral master-related areas together with their aliases
        Set<IMemoryArea> areasWithAliases = new HashSet<>();
        // Peripheral areas are skipped here because peripheral regions come from
        // getPeripheralRegions; aliases are added so aliased ranges get their own regions.
        fnGroup.getMcu().getTrustModelExtender().getAreasFor(masters)
            .map(Area::getMemoryArea).filter(a -> a.getType() != MemAreaType.PERIPHERAL).forEach(memoryArea -> {
                areasWithAliases.add(memoryArea);
                if (memoryArea instanceof MemoryArea) {
                    areasWithAliases.addAll(((MemoryArea)memoryArea).getAliases());
                }
            }
        );

        // extract ranges from these areas
        Stream<BigIntRegion> memRegions = areasWithAliases.stream().map(IMemoryArea::getRegion);

        // collect peripheral regions
        Stream<BigIntRegion> periphRegions = getPeripheralRegions();
        // Sorted by start address so the initial list is in address order before any splitting.
        List<BigIntRegion> regions = Stream.concat(memRegions, periphRegions)
            .sorted(BigIntRegion.START_COMPARATOR)
            .collect(CollectorsUtils.toList());

        List<MemoryRegionWithAddressSpace> regionsWithAddressSpaces = getRegionsWithAddressSpace(regions);

        // split the memory regions according to blocked regions from the memory map
        MemoryAccessUtils.splitRegionsByBoundariesAndAddressSpace(regionsWithAddressSpaces, 
                    fnGroup.getMcu().getTrustModelExtender().getMemoryMap().getAllBlockedRegions(), true);

        // split the memory regions according to MemRegionConfig (user defined regions)
        MemoryAccessUtils.splitRegionsByBoundariesAndAddressSpace(regionsWithAddressSpaces,
                fnGroup.getUserMemConfig().getRegions()
                    .stream()
                    .map(r -> new MemoryRegionWithAddressSpace(r,null))
                    .collect(Collectors.toList()), true);
        // get FLW region
        BigIntRegion flwRegion = fnGroup.getFlwRegion();
        // split the memory regions according to FLW region
        MemoryAccessUtils.splitRegionsByBoundariesAndAddressSpace(regionsWithAddressSpaces, (flwRegion == null) ? Collections.emptyList() :
                Arrays.asList(new MemoryRegionWithAddressSpace(flwRegion, null)), true);

        // split the memory regions according to regions of all attribution units
        for (AttrUnitMemoryAccess memAccess : getAllAttrUnitsMemoryAccess()) {
            // Attribution unit regions carry their own address space, so the global flag comes
            // from each unit instead of the fixed true used for the earlier boundary sets.
            MemoryAccessUtils.splitRegionsByBoundariesAndAddressSpace(regionsWithAddressSpaces, 
                        memAccess.getMemoryRegionsWithAddressSpace(), memAccess.hasGlobalAddressSpace());
        }

        // Splitting can produce equal entries; distinct keeps the first of each in order.
        return regionsWithAddressSpaces.stream().distinct().collect(CollectorsUtils.toList());
    }

    /**
     * Pairs each region with the first address space of an MCU memory area having exactly the same
     * range, or null when none matches, as for peripheral regions.
     */
    private List<MemoryRegionWithAddressSpace> getRegionsWithAddressSpace(List<BigIntRegion> memRegions) {

        List<IMemoryArea> allAreas = fnGroup.getMcu().getMemoryMap().getAllAreas();
        // The sort only orders the search; matching is by exact equality.
        allAreas.sort((a,b) -> a.getRegion().getStart().compareTo(b.getRegion().getStart()));

        return memRegions.stream().map(region -> {
            // traverse all areas to find address space of a given region
            for (IMemoryArea area : allAreas) {
                BigIntRegion areaRegion = area.getRegion();
                // A matched area is removed, so two equal input regions cannot take the same area;
                // with one such area, the second region gets a null address space. Removing inside
                // the for-each is tolerated only because the lambda returns immediately
                // afterwards.
                if (areaRegion.equals(region)) {
                    // remove found area to exclude traversing it in future iterations
                    allAreas.remove(area); 
                    // get the first area address space
                    List<String> addressSpaces = area.getAddressSpaces();
                    return new MemoryRegionWithAddressSpace(region, CollectionsUtils.firstOrNull(addressSpaces));
                }
                // TODO: if areas are sorted by region's start position, break if areaRegion.getStart() > region.getStart()
            }
            // TODO: if such an area has not been found, there is a high probability that it's a peripheral region!
            // TODO: need to create a map of peripheral regions with address spaces or not? For example if all regions are
            // in global address space
            return new MemoryRegionWithAddressSpace(region, null);
        }).collect(Collectors.toList());
    }

    @Override
    public List<BigIntRegion> getRegions() {
        // Builds a new list on each call; the elements are still the MemoryRegionWithAddressSpace
        // objects.
        return regionsWithAddressSpace.stream().map(BigIntRegion.class::cast).collect(Collectors.toList());
    }

    @Override
    public List<MemoryRegionWithAddressSpace> getMemoryRegionsWithAddressSpace() {
        return regionsWithAddressSpace;
    }


    @Override
    public ResultingAccess getResultingAccessToAddr(IMasterConfig masterCfg, ISlave slave, BigInteger address) {
        @Nullable SingleTypeResultingMemoryAccess resultForMasterType = this.resultingAccess.get(masterCfg.getSecAttrUnitType());
        // With no configured types any access is permitted; a missing type among configured ones
        // fails the assertion when assertions are enabled and is otherwise permitted too.
        if (Objects.isNull(resultForMasterType)) {
            // no configuration for this master, access can be permitted
            if (!this.resultingAccess.isEmpty())
                assert false : "all master types should be supported";

            return new ResultingAccess(true);
        }
        assert resultForMasterType != null;

        return resultForMasterType.getResultingAccessToAddr(masterCfg, slave, address);
    }

    @Override
    public ResultingAccess getResultingAccessToAddr(Collection<ISecurityLevel> securityLevels, ISlave slave,
            BigInteger address) {
        // ACCESS_UNDEFINED when no unit type is configured; otherwise the loop overwrites, so the
        // last visited type in map order decides.
        ResultingAccess access = ResultingAccess.ACCESS_UNDEFINED;
        for (SingleTypeResultingMemoryAccess resultForMasterType : this.resultingAccess.values()) {
            access = resultForMasterType.getResultingAccessToAddr(securityLevels, slave, address);
            // TODO: ???? we should return all but for all we need List<ResultingAccess>  instead of ResultingAcccess
        }
        return access;
    }

    @Override
    public List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(AttributionUnitType secAttrUnitType) {
        // check for ALL
        if (AttributionUnitType.ALL.equalsId(secAttrUnitType))
            return this.attrUnitsMemoryAccess;

        SingleTypeResultingMemoryAccess resultForMasterType = this.resultingAccess.get(secAttrUnitType);

        if (Objects.isNull(resultForMasterType))
            return Collections.emptyList();

        return resultForMasterType.getAttrUnitMemoryAccesses(secAttrUnitType);
    }

    @Override
    public List<AttrUnitMemoryAccess> getAttrUnitMemoryAccesses(IMasterConfig masterConfig) {

        AttributionUnitType secAttrUnitType = masterConfig.getSecAttrUnitType();
        SingleTypeResultingMemoryAccess resultForMasterType = this.resultingAccess.get(secAttrUnitType);
        if (Objects.isNull(resultForMasterType))
            return Collections.emptyList();
        return resultForMasterType.getAttrUnitMemoryAccesses(masterConfig);
    }

    @Override
    public IResultingMemoryAccess getResultingMemoryAccess(int subDomainIdx) {
        // Index must be a valid sub-domain position in the list passed to the constructor.
        return this.resultingMemoryAccess.get(subDomainIdx);
    }
}
