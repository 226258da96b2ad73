/*
 * Builds the data behind a tree of memory sectors and their per-domain access settings: a memory
 * map, root TreeNodes, the flat list of SectorDomains, domain names, security levels, an optional
 * template provider and a problems container. Four static factories cover AHB memory regions, AHB
 * peripherals, a generic RDC checker config and a single checker item. Each turns region or slave
 * configs into SectorDomains through createDomainsFromAhbSector or createDomainsFromSlaveConfigs,
 * wraps them in TreeNodes and, for the two grouped variants, hangs them under group root nodes
 * with setMemoryRootChildrenConnections. After construction, setDomainNames and updateTemplates
 * change the state that the getters read.
 */
package com.ralvelor.swtools.tee.gui.security_config.sectors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.tee.model.config.IConfigWithRelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SecurityPeripheralMemConfig;
import com.ralvelor.swtools.tee.model.config.SlaveConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscMemConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerItemConfigBase;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.IGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MemoryAreaGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.TreeNode;

public final class SectorsInput {

    static final Logger LOGGER = LogManager.getLogger(SectorsInput.class);

    /**
     * Memory map of the MCU, used to resolve peripheral addresses and group lowest addresses.
     */
    MemoryMap memoryMap;
    /**
     * Top-level tree nodes; depending on the factory these are group nodes with children, bare
     * sector nodes, or both.
     */
    List<TreeNode> rootNodes;
    /**
     * Every sector built by the factory, including sectors that ended up under no root node.
     */
    List<SectorDomains> sectorsConfig;
    // null for AHB config
    @Nullable
    ITemplateProvidable templatesProvider;

    /**
     * List of possible security levels of the AttributesChecker
     */
    List<ISecurityLevel> securityLevels;

    /**
     * Always equal to domainNames.size(); the constructor and setDomainNames both recompute it.
     */
    int domainCount;

    List<String> domainNames;

    /**
     * Only stored and returned by getProblems; nothing in this class adds problems to it.
     */
    TeeProblemsContainer problems;

    private SectorsInput(MemoryMap memoryMap, List<String> domainNames, List<TreeNode> rootNodes,
            List<SectorDomains> sectorsConfig, @Nullable ITemplateProvidable templatesProvider,
            List<ISecurityLevel> securityLevels, TeeProblemsContainer problems) {

        // All arguments are stored as given, so later changes to the caller's lists show through
        // the getters.
        this.memoryMap = memoryMap;
        this.domainNames = domainNames;
        this.domainCount = domainNames.size();
        this.rootNodes = rootNodes;
        this.sectorsConfig = sectorsConfig;
        this.templatesProvider = templatesProvider;
        this.securityLevels = securityLevels;
        this.problems = problems;
    }

    /**
     * Each AHB sector gets exactly one SectorDomain, built from the same region config that
     * supplies its relative region and memory area.
     */
    private static SectorDomains createDomainsFromAhbSector(RelativeMemRegionConfig sectorConfig) {
        return new SectorDomains(sectorConfig.getRegion(),
                sectorConfig.getMemory(),
                Arrays.asList(new SectorDomain(sectorConfig)));
    }

    /**
     * Returns null when no slave configs are given or when no memory area can be resolved;
     * otherwise one SectorDomain per slave config, in argument order.
     */
    private static @Nullable SectorDomains createDomainsFromSlaveConfigs(MemoryMap memoryMap, String coreId,
            @Nullable CheckerItemConfigBase<?> checkerSlaveConfig, ISlaveConfig... slaveConfigs) {

        if (slaveConfigs.length > 0) {

            // Only checked when assertions are enabled; without them mixed slaves are accepted and
            // the first config decides the region.
            assert Arrays.stream(slaveConfigs)
                    .map(ISlaveConfig::getSlave)
                    .distinct()
                    .count() == 1 : "All slave configs must handle the same slave";

            ISlaveConfig slaveConfigFirst = slaveConfigs[0];
            ISlave slave = slaveConfigFirst.getSlave();

            // Default relative region for slaves that have no address of their own; the checker
            // and peripheral branches overwrite it.
            BigIntRegion relativeRegion = new BigIntRegion(0, 0);
            @Nullable IMemoryArea memoryArea = null;

            // The checker item's own region config wins over any peripheral lookup, because this
            // branch is tested first.
            if (checkerSlaveConfig instanceof CheckerMemorySlaveConfig) {
                CheckerMemorySlaveConfig<?> slaveConfig = (CheckerMemorySlaveConfig<?>)checkerSlaveConfig;
                RelativeMemRegionConfig relativeMemConfig = slaveConfig.getRelativeMemRegionConfig();
                relativeRegion = relativeMemConfig.getRegion();
                memoryArea = relativeMemConfig.getMemory();
            } else if (slaveConfigFirst instanceof PeripheralConfig) {

                // Only the first peripheral region is used; a peripheral with several regions is
                // placed by its first one.
                final var region = CollectionsUtils
                        .nullableOptionalGet(((PeripheralConfig)slaveConfigFirst).getSlave().getPeripheralRegions()
                                .findFirst());

                if (region == null) {
                    LOGGER.severe(() -> "No region found for the peripheral " + (slave == null ? null : slave.getId()));
                } else {
                    // No area for the address leaves memoryArea null, which ends in the log below
                    // and a null result.
                    memoryArea = memoryMap.getArea(region);

                    if (memoryArea != null) {
                        // transform the absolute address in a relative one
                        relativeRegion = region.move(memoryArea.getAddress().negate());
                    }
                }

            } else if (slaveConfigFirst instanceof SlaveConfig) {
                // Plain slave configs get a freshly constructed MemoryArea with the zero region,
                // so they still yield a SectorDomains.
                memoryArea = new MemoryArea();
            } else {
                LOGGER.severe("Unexpected slave config type: " + slaveConfigFirst.getClass());
            }

            if (memoryArea != null) {
                List<SectorDomain> sectorDomainsList = new ArrayList<>(slaveConfigs.length);
                for (ISlaveConfig config : slaveConfigs) {
                    sectorDomainsList.add(new SectorDomain(config));
                }

                SectorDomains sectorDomains = new SectorDomains(relativeRegion, memoryArea, sectorDomainsList);

                // Each interface is tested on its own, so one checker config that implements
                // several of them fills several settings on the same SectorDomains.
                if (checkerSlaveConfig != null) {
                    if (checkerSlaveConfig instanceof IConfigWithRelativeMemRegionConfig) {
                        sectorDomains.setRegionConfig((IConfigWithRelativeMemRegionConfig)checkerSlaveConfig);
                    }
                    if (checkerSlaveConfig instanceof IDisableableConfig) {
                        sectorDomains.setDisableableConfig((IDisableableConfig)checkerSlaveConfig);
                    }
                    if (checkerSlaveConfig instanceof IXrdc2ExclusiveAccessLockableConfig) {
                        sectorDomains.setXrdc2ExclusiveAccessLockableConfig(
                                (IXrdc2ExclusiveAccessLockableConfig)checkerSlaveConfig);
                    }
                    if (checkerSlaveConfig instanceof IXrdc2LockableConfig) {
                        sectorDomains.setXrdc2LockableConfig((IXrdc2LockableConfig)checkerSlaveConfig);
                    }
                    if (checkerSlaveConfig instanceof ISemaphoreConfig) {
                        sectorDomains.setSemaphoreConfig((ISemaphoreConfig)checkerSlaveConfig);
                    }
                    if (checkerSlaveConfig instanceof ILockableConfig) {
                        sectorDomains.setLockableConfig((ILockableConfig)checkerSlaveConfig);
                    }
                }

                return sectorDomains;
            }

            // Reached when an unexpected config type or an unresolved peripheral region left no
            // memory area.
            LOGGER.severe("No memory area for the region: " + relativeRegion);
        }

        return null;
    }

    // ------------------------------------------------------------------------

    public static SectorsInput createFromAhbMemConfig(TrustModel trustModel, IMcu mcu,
            AhbscMemConfig ahbMemConfig, TeeProblemsContainer problems) {

        MemoryMap memoryMap = mcu.getMemoryMap();

        // The groups for four checker types are concatenated into one list; addAll needs the first
        // returned list to be mutable.
        List<MemorySectorGroup> ahbMemGroups = SecurityPeripheralMemConfig.getMemSectorGroups(CheckerType.NONE,
                trustModel, memoryMap);

        ahbMemGroups.addAll(
                SecurityPeripheralMemConfig.getMemSectorGroups(CheckerType.AHBSC_MPC, trustModel, memoryMap));

        ahbMemGroups.addAll(
                SecurityPeripheralMemConfig.getMemSectorGroups(CheckerType.AHBSC_MPC_PPC, trustModel, memoryMap));

        ahbMemGroups.addAll(
                SecurityPeripheralMemConfig.getMemSectorGroups(CheckerType.AHBSC_PPC, trustModel, memoryMap));

        // Group nodes become the roots; they are not sorted here, so their order is the order of
        // the four calls above.
        List<TreeNode> rootNodes = createMemoryRootNodes(ahbMemGroups);

        // Get the config of memory sectors
        List<RelativeMemRegionConfig> sectorsConfig = ahbMemConfig.getMemRegionConfigsForSectors(trustModel,
                memoryMap);
        // Convert to sector domains
        List<SectorDomains> sectorDomains = sectorsConfig.stream()
                .map(SectorsInput::createDomainsFromAhbSector)
                .collect(Collectors.toList());

        // Sector nodes keep the order returned by getMemRegionConfigsForSectors.
        List<TreeNode> childrenNodes = createMemoryChildrenNodes(sectorDomains);

        setMemoryRootChildrenConnections(rootNodes, childrenNodes);

        // AHB input has no template provider, so getTemplates returns an empty list and
        // updateTemplates does nothing.
        return new SectorsInput(memoryMap,
                AhbscConfig.DOMAIN_NAMES,
                rootNodes,
                sectorDomains,
                null,
                MpcPpcChecker.LEVELS,
                problems);
    }

    /**
     * Builds a flat tree: every peripheral sector is a root node, with no groups and no parent
     * links.
     */
    public static SectorsInput createFromAhbPeripherals(IMcu mcu, AhbscConfig ahbscConfig,
            TeeProblemsContainer problems) {

        // Only the first core's id is used; with no cores the result has no sectors or nodes.
        final ProcessorCore core = CollectionsUtils.firstOrNull(mcu.getCores());
        final List<PeripheralConfig> peripheralConfigs = ahbscConfig.getPeripheralConfigs();

        List<SectorDomains> sectorsDomains = new ArrayList<>();
        MemoryMap memoryMap = mcu.getMemoryMap();

        if (core != null) {
            for (PeripheralConfig peripheralConfig : peripheralConfigs) {

                // Goes through the overload below, which passes no checker config, so only the
                // PeripheralConfig branch can supply the region.
                SectorDomains sectorDomains = createDomainsFromSlaveConfigs(memoryMap, core.getID(), peripheralConfig);
                if (sectorDomains != null) {
                    // Peripherals whose region or memory area cannot be resolved are dropped.
                    sectorsDomains.add(sectorDomains);
                }
            }
        }

        List<TreeNode> childrenNodes = createMemoryChildrenNodes(sectorsDomains);

        return new SectorsInput(memoryMap,
                AhbscConfig.DOMAIN_NAMES,
                childrenNodes,
                sectorsDomains,
                null,
                MpcPpcChecker.LEVELS,
                problems);
    }

    /**
     * Adapter for a single peripheral config with no checker item.
     */
    private static @Nullable SectorDomains createDomainsFromSlaveConfigs(MemoryMap memoryMap, String coreId,
            PeripheralConfig slaveConfigs) {
        return createDomainsFromSlaveConfigs(memoryMap, coreId, null, slaveConfigs);
    }

    // ------------------------------------------------------------------------

    public static class SectorsInputComparators {

        MemoryMap memoryMap;

        /**
         * The comparators read group and area addresses from this memory map, so it must match the
         * one the groups were built from.
         */
        public SectorsInputComparators(MemoryMap memoryMap) {
            this.memoryMap = memoryMap;
        }

        public Comparator<MemorySectorGroup> getMemorySectorGroupComparator() {
            return (a, b) -> {
                // Orders groups by lowest address, then by name when two groups start at the same
                // address.
                int addrResult = a.getLowestAddress(memoryMap).compareTo(b.getLowestAddress(memoryMap));
                if (addrResult == 0)
                    return a.getGroupName().compareTo(b.getGroupName());
                return addrResult;
            };
        }

        public Comparator<MemoryAreaGroup> getMemoryAreaGroupComparator() {
            return (a, b) -> {
                int addrResult = a.getLowestAddress(memoryMap).compareTo(b.getLowestAddress(memoryMap));
                if (addrResult == 0)
                    return a.getGroupName().compareTo(b.getGroupName());
                return addrResult;
            };
        }

        /**
         * Sorts by area address, then relative start, then area name, then slave name; for example
         * two sectors in one area at 0x1000_0000 with starts 0x0 and 0x200 sort in that order.
         */
        public Comparator<SectorDomains> getSectorDomainsComparator() {
            return (a, b) -> {
                int addrResult = a.getMemoryArea().getAddress().compareTo(b.getMemoryArea().getAddress());
                if (addrResult == 0) {
                    int regionResult = a.getRegion().getStart().compareTo(b.getRegion().getStart());
                    if (regionResult == 0) {
                        int nameResult = a.getMemoryArea().getName().compareTo(b.getMemoryArea().getName());
                        if (nameResult == 0) {
                            // When either slave is null the pair counts as equal here, since
                            // nameResult is 0 at this point.
                            return a.getSlave() != null && b.getSlave() != null
                                    ? a.getSlave().getName().compareTo(b.getSlave().getName()) : nameResult;
                        }
                        return nameResult;
                    }
                    return regionResult;
                }
                return addrResult;
            };
        }

        /**
         * Compares only two MemorySectorGroups or two SectorDomains; any other pair, including
         * mixed kinds and MemoryAreaGroup pairs, compares as 0.
         */
        public Comparator<TreeNode> getTreeNodeComparator() {
            return (a, b) -> {
                Object aValue = a.getValue();
                Object bValue = b.getValue();
                if (aValue instanceof MemorySectorGroup && bValue instanceof MemorySectorGroup) {
                    return this.getMemorySectorGroupComparator().compare((MemorySectorGroup)aValue,
                            (MemorySectorGroup)bValue);
                } else if (aValue instanceof SectorDomains && bValue instanceof SectorDomains) {
                    return this.getSectorDomainsComparator().compare((SectorDomains)aValue, (SectorDomains)bValue);
                }
                return 0;
            };
        }
    }

    @SuppressWarnings("unchecked")
    public static SectorsInput createForCheckerConfig(IMcu mcu, IGenericRdcCheckerConfig checkerConfig,
            TrustModel trustModel, TeeProblemsContainer problems, List<String> domainNames) {

        // Address spaces of all collected sectors, later passed to getMemSectorGroupsForChecker.
        Set<String> addressSpaces = new HashSet<>();
        // Keyed by slave in insertion order, with several sectors per slave kept in a list.
        CollectionMap<ISlave, SectorDomains> slaveSectorsMap = new CollectionMap<>(LinkedHashMap.class,
                ArrayList.class);

        ProcessorCore core = CollectionsUtils.firstOrNull(mcu.getCores());
        MemoryMap memoryMap = mcu.getMemoryMap();

        // With no domain names or no core nothing is collected, but group and area roots are still
        // built.
        if (!domainNames.isEmpty() && core != null) {
            // Get the sector domains of the checker slaves
            for (CheckerItemConfigBase<?> checkerSlaveConfig : checkerConfig.getCheckerSlaveConfigs()) {
                SectorDomains sectorDomains = createSectorDomainsFrom(checkerSlaveConfig, memoryMap, core.getID());
                if (sectorDomains != null) {
                    ISlave slave = sectorDomains.getSlave();
                    // Sectors whose slave is null are dropped and add no address spaces.
                    if (slave != null) {
                        slaveSectorsMap.add(slave, sectorDomains);

                        addressSpaces.addAll(sectorDomains.getMemoryArea().getAddressSpaces());
                    }
                }
            }
        }

        SectorsInputComparators comparators = new SectorsInputComparators(memoryMap);

        // Sort the memory sector groups
        List<MemorySectorGroup> memorySectorGroups = SecurityPeripheralMemConfig.getMemSectorGroupsForChecker(
                checkerConfig, trustModel, memoryMap, addressSpaces);

        // Groups are ordered by lowest address before becoming nodes, so sector-group roots appear
        // in address order.
        memorySectorGroups.sort(comparators.getMemorySectorGroupComparator());

        // Sort the memory groups
        List<MemoryAreaGroup> memoryAreaGroups = checkerConfig.getCheckerRegionAreas()
                .stream()
                .map(area -> new MemoryAreaGroup(area.getMemoryArea()))
                .collect(Collectors.toList());

        memoryAreaGroups.sort(comparators.getMemoryAreaGroupComparator());

        // Sector-group roots come first in the list, followed by memory-area roots.
        List<TreeNode> rootNodes = createMemoryRootNodes(memorySectorGroups, memoryAreaGroups);

        // Sort the sector domains
        List<SectorDomains> sectorDomains = new ArrayList<>(slaveSectorsMap.flatValuesSet());
        // The sectors list doubles as sectorsConfig, so getSectorDomains returns them in this
        // sorted order.
        sectorDomains.sort(comparators.getSectorDomainsComparator());

        List<TreeNode> childrenNodes = createMemoryChildrenNodes(sectorDomains);

        // Must run before peripheral nodes are added, because the connection code casts each child
        // value to SectorDomains.
        setMemoryRootChildrenConnections(rootNodes, childrenNodes);

        // Each peripheral sector also gets its own new root node, so one SectorDomains can appear
        // both under a group and at the top level.
        sectorDomains.stream()
                .filter(sectorDomain -> sectorDomain.getSlave() instanceof Peripheral)
                .forEach(sectorDomain -> rootNodes.add(new TreeNode(sectorDomain)));

        // Final root order: groups by address and sectors by the sector comparator; other pairs
        // count as equal.
        rootNodes.sort(comparators.getTreeNodeComparator());

        return new SectorsInput(memoryMap,
                domainNames,
                rootNodes,
                sectorDomains,
                checkerConfig,
                checkerConfig.getAttributesChecker().getSecurityLevels(),
                problems);
    }

    /**
     * Returns null when the item has no domains or its region cannot be resolved; otherwise a
     * one-node tree with that node as the only root.
     */
    public static @Nullable SectorsInput createForCheckerItemConfig(IMcu mcu,
            CheckerItemConfigBase<UserCheckerSlaveDomainConfig> checkerItemConfig,
            ITemplateProvidable templatesProvidable,
            List<String> domainNames,
            List<ISecurityLevel> securityLevels,
            TeeProblemsContainer problems) {

        MemoryMap memoryMap = mcu.getMemoryMap();

        // Uses the master core id rather than the first core, unlike the multi-item factories.
        SectorDomains sectorDomains = createSectorDomainsFrom(checkerItemConfig, memoryMap,
                mcu.getMasterCoreId());
        if (sectorDomains != null) {
            TreeNode node = new TreeNode(sectorDomains);

            return new SectorsInput(memoryMap,
                    domainNames,
                    Arrays.asList(node),
                    Arrays.asList(sectorDomains),
                    templatesProvidable,
                    securityLevels,
                    problems);
        }
        return null;
    }

    private static @Nullable SectorDomains createSectorDomainsFrom(CheckerItemConfigBase<?> checkerItemConfig,
            MemoryMap memoryMap, String coreId) {
        // Domain i of the item yields slave config i, so the SectorDomain order mirrors the item's
        // domain order; no domains gives an empty array and a null result.
        List<?extends CheckerSlaveDomainConfig> slaveDomains = checkerItemConfig.getItemDomains();
        int domainCount = slaveDomains.size();
        ISlaveConfig[] slaveConfigs = new ISlaveConfig[domainCount];
        for (int i = 0; i < domainCount; i++) {
            slaveConfigs[i] = slaveDomains.get(i).getSlaveConfig();
        }
        return createDomainsFromSlaveConfigs(memoryMap, coreId, checkerItemConfig, slaveConfigs);
    }

    // ------------------------------------------------------------------------

    public List<ISecurityLevel> getSecurityLevels() {
        return securityLevels;
    }

    public List<TemplateConfig> getTemplates() {
        // An empty list when there is no provider, as for both AHB factories.
        return templatesProvider != null ? templatesProvider.getTemplateConfigs() : Collections.emptyList();
    }

    public int getDomainCount() {
        return domainCount;
    }

    public List<String> getDomainNames() {
        return domainNames;
    }

    public MemoryMap getMemoryMap() {
        return memoryMap;
    }

    public TreeNode[] getRootNodes() {
        // Builds a new array on each call; the nodes themselves are shared, not copied.
        return CollectionsUtils.toArray(rootNodes, TreeNode.class);
    }

    public Stream<SectorDomains> getSectorDomains() {
        // A new stream over the stored list on each call.
        return sectorsConfig.stream();
    }

    /**
     * Two passes: sector-group roots take every sector that lies in their address range and
     * address spaces, then memory-area roots take those still unclaimed that belong to their exact
     * area. Sectors matched by neither keep no parent.
     */
    private static void setMemoryRootChildrenConnections(List<TreeNode> rootNodes, List<TreeNode> childrenNodes) {

        // A working copy, so removing claimed nodes does not change the list the first pass
        // filters.
        List<TreeNode> disconnectedChildrenNodes = new ArrayList<>(childrenNodes);

        for (TreeNode rootNode : rootNodes) {
            Object value = rootNode.getValue();
            if (value instanceof MemorySectorGroup) {
                MemorySectorGroup group = (MemorySectorGroup)value;

                Predicate<SectorDomains> containsAddressSpaces = sectorDomains -> group.getAddressSpaces()
                        .containsAll(sectorDomains.getMemoryArea().getAddressSpaces());

                // The group is tested with the absolute start, area address plus relative start;
                // for example area 0x2000_0000 and start 0x400 give 0x2000_0400.
                Predicate<SectorDomains> containsAddress = sectorDomains -> group
                        .contains(sectorDomains.getMemoryArea().getAddress().add(sectorDomains.getRegion().getStart()));
                // Get the memory sectors from this group
                TreeNode[] memoryChildrenNodes = childrenNodes.stream()
                        .filter(childNode -> {
                            // Every child node must hold a SectorDomains value, or the cast fails.
                            SectorDomains sectorDomains = (SectorDomains)Objects.requireNonNull(childNode.getValue());
                            // Check that the sector lies in the group's addresses and address spaces
                            return containsAddress.and(containsAddressSpaces).test(sectorDomains);
                        })
                        .toArray(TreeNode[]::new);

                // Set the parent
                Arrays.stream(memoryChildrenNodes)
                        .forEach(memoryChild -> memoryChild.setParent(rootNode));

                disconnectedChildrenNodes.removeAll(Arrays.asList(memoryChildrenNodes));

                // Replaces any earlier children; a group with no matching sector gets an empty
                // array.
                rootNode.setChildren(memoryChildrenNodes);
            }
        }

        for (TreeNode root : rootNodes) {
            Object value = root.getValue();
            if (value instanceof MemoryAreaGroup) {
                MemoryAreaGroup group = (MemoryAreaGroup)value;
                // Get the memory sectors of this memory area group
                Predicate<TreeNode> isFromSameMemoryArea =
                        childNode -> group.getMemoryArea() == ((SectorDomains)Objects
                                .requireNonNull(childNode.getValue())).getMemoryArea();

                // Only nodes that no sector-group root claimed are considered here.
                TreeNode[] memoryChildrenNode = disconnectedChildrenNodes.stream()
                        .filter(isFromSameMemoryArea)
                        .toArray(TreeNode[]::new);

                // Set the parent
                Arrays.stream(memoryChildrenNode)
                        .forEach(memoryChild -> memoryChild.setParent(root));

                root.setChildren(memoryChildrenNode);
            }
        }
    }

    /**
     * Each element becomes a TreeNode with no parent and no children; links are set later.
     */
    private static List<TreeNode> createTreeNodes(Collection<?extends Object> collection) {
        return collection.stream().map(TreeNode::new)
                .collect(CollectorsUtils.toList());
    }

    private static List<TreeNode> createMemoryChildrenNodes(List<SectorDomains> sectors) {
        return createTreeNodes(sectors);
    }

    private static List<TreeNode> createMemoryRootNodes(List<MemorySectorGroup> memoryGroups) {
        return createTreeNodes(memoryGroups);
    }

    private static List<TreeNode> createMemoryRootNodes(List<MemorySectorGroup> memoryGroups,
            List<MemoryAreaGroup> memoryAreas) {
        // Sector-group nodes first, then memory-area nodes, which the connection passes rely on
        // for nothing but display order.
        List<TreeNode> result = createMemoryRootNodes(memoryGroups);
        result.addAll(createTreeNodes(memoryAreas));
        return result;
    }

    /**
     * Re-resolves each domain's template id against the provider and sets the found template on
     * its slave config; ids that are unknown leave the current template in place.
     */
    public void updateTemplates() {
        if (templatesProvider == null) {
            return;
        }
        // Cannot fail, since the null case returned above.
        ITemplateProvidable templatesProviderLoc = Objects.requireNonNull(templatesProvider);
        for (SectorDomains sectorDomains : this.sectorsConfig) {

            List<SectorDomain> domains = sectorDomains.getDomains();
            for (SectorDomain domain : domains) {

                @Nullable
                String domainTemplateId = domain.getTemplateId();
                if (domainTemplateId != null) {

                    TemplateConfig template = templatesProviderLoc.findTemplateById(domainTemplateId);
                    if (template != null) {
                        domain.getSlaveConfig().setTemplateConfig(template);
                    }
                }
            }
        }
    }

    /**
     * Replaces the names and recomputes domainCount; existing sectors and their domains are not
     * changed.
     */
    public void setDomainNames(List<String> newNames) {
        this.domainNames = newNames;
        this.domainCount = this.domainNames.size();
    }

    public TeeProblemsContainer getProblems() {
        return problems;
    }
}
