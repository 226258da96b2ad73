/*
 * Builds the row model for a master/slave access matrix and answers per-cell questions about it.
 * The constructors gather master configs for the chosen domains, turn the resulting memory access
 * into merged regions with their aliases, and wrap each region in a real or placeholder config.
 * They then build two root tree nodes, memory and peripherals, whose children are single
 * peripheral configs or groups of region-config lists. Cell queries pair a master config with a
 * slave config and compute a CellAccessDetail from the functional group's resulting memory access.
 * Each result is cached per instance, and the domain indexes fixed at construction drive both the
 * rows and the cells.
 */
package com.ralvelor.swtools.tee.gui.master_slave;

import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.emptyUnmodifiableList;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.first;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.firstOrNull;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.getInstancesOf;
import static com.ralvelor.swtools.common.utils.stream.CollectorsUtils.toList;
import static com.ralvelor.swtools.common.utils.stream.CollectorsUtils.toMap;
import static java.text.MessageFormat.format;
import static java.util.Objects.requireNonNull;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcMasterDomainConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.attribution_unit.MswAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelExplicit;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel.AreaType;
import com.ralvelor.swtools.tee.model.data.trust_model.Domains;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess.ResultingAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.eclipse.jface.viewers.TreeNode;

/**
 * Input wrapper for use with the master/slave assignment matrix
 */
public class MasterSlaveInput {

	/**
	 * Shared security level given to the placeholder configs, so that slaves with no configuration
	 * of their own still appear as rows marked as not defined.
	 */
	protected static final SecurityLevelExplicit SECURITY_LEVEL_NOT_CONFIGURED = new SecurityLevelExplicit("not_defined",
			"not_defined", "Not defined", "Not defined",
			IAttributionUnit.createAttributesMap(emptyUnmodifiableList(), new Attribute[0]));

	private final IMcu mcu;

	private final List<IMasterConfig> masterConfigs;

	private final IFunctionalGroup fnGroup;

	/**
	 * Domain indexes fixed at construction; master configs, region config lookup and resulting
	 * access all use them. The non-flattened area lookups read only the first entry, so an empty
	 * array fails there.
	 */
	private final int[] domainIdxs;

	/**
	 * Built once by the constructor; getRootNodes hands out a copy of this array, not the array
	 * itself.
	 */
	private TreeNode[] rootNodes;

	/**
	 * Cache of calculated accesses in current
	 * {@link #MasterSlaveInput(IFunctionalGroup, boolean, int[]) instance}.
	 * <p>
	 * Intention is to access this value through
	 * {@link #getResultingAccess(MasterBase, ISlaveConfig, ISecurityLevel)} to
	 * make sure that repeated calls return the same CellAccessDetail instance
	 */
	private Map<AccessConfigurations, CellAccessDetail> accessibleConfigsCache = new HashMap<>();

	/**
	 * Ctor
	 *
	 * @param fnGroup              Functional group including all resource and
	 *                             trust model configurations
	 * @param domainIdxs           Indexes of domains to be visualized
	 */
	public MasterSlaveInput(IFunctionalGroup fnGroup, int... domainIdxs) {
		// Same as the three-argument constructor with flatten fixed to false. All four fields must
		// be assigned before the row helpers run, because those helpers read mcu, fnGroup,
		// domainIdxs and masterConfigs.
		this.domainIdxs = domainIdxs;
		this.mcu = fnGroup.getMcu();
		this.masterConfigs = fnGroup.getValidSplitMasterConfigs(false,domainIdxs);
		this.fnGroup = fnGroup;

		// Memory rows are built before peripheral rows; both depend on the fields assigned just
		// above.
		List<IConfigItem> memConfigs = getAndCreateMemConfigs(false);
		List<IConfigItem> peripheralsConfigs = getAndCreatePeripheralConfigs(false);

		TreeNode memConfigNode = new TreeNode (Messages.get().GridInput_RootNode_Memory);

		// Each item links itself to the parent, and the parent's children array is then set from
		// the results, so the tree is linked in both directions.
		TreeNode[] memRegionConfigAreaNodes = memConfigs.stream().map(mc -> mc.createNode(memConfigNode)).toArray(TreeNode[]::new);
		memConfigNode.setChildren(memRegionConfigAreaNodes);

		TreeNode slavesConfigNode = new TreeNode (Messages.get().GridInput_RootNode_Peripherals);
		TreeNode[] slaveConfigNodes = peripheralsConfigs.stream().map(sc -> sc.createNode(slavesConfigNode)).toArray(TreeNode[]::new);
		slavesConfigNode.setChildren(slaveConfigNodes);
		this.rootNodes = new TreeNode[] {memConfigNode, slavesConfigNode};
	}

	/**
	 * Ctor
	 *
	 * @param fnGroup              Functional group including all resource and
	 *                             trust model configurations
	 * @param flatten              true to show all slaves individually, false to show one
	 *                             slave block = one row
	 * @param domainIdxs           Indexes of domains to be visualized
	 */
	public MasterSlaveInput(IFunctionalGroup fnGroup, boolean flatten, int[] domainIdxs) {
		this.domainIdxs = domainIdxs;
		this.mcu = fnGroup.getMcu();
		// flatten is passed on as the allDomains flag, so a flattened instance gathers regions,
		// areas and peripheral configs from every domain instead of only domainIdxs.
		this.masterConfigs = fnGroup.getValidSplitMasterConfigs(flatten,domainIdxs);
		this.fnGroup = fnGroup;

		List<IConfigItem> memConfigs = getAndCreateMemConfigs(flatten);
		List<IConfigItem> peripheralsConfigs = getAndCreatePeripheralConfigs(flatten);

		TreeNode memConfigNode = new TreeNode (Messages.get().GridInput_RootNode_Memory);

		TreeNode[] memRegionConfigAreaNodes = memConfigs.stream().map(mc -> mc.createNode(memConfigNode)).toArray(TreeNode[]::new);
		memConfigNode.setChildren(memRegionConfigAreaNodes);

		TreeNode slavesConfigNode = new TreeNode (Messages.get().GridInput_RootNode_Peripherals);
		TreeNode[] slaveConfigNodes = peripheralsConfigs.stream().map(sc -> sc.createNode(slavesConfigNode)).toArray(TreeNode[]::new);
		slavesConfigNode.setChildren(slaveConfigNodes);
		this.rootNodes = new TreeNode[] {memConfigNode, slavesConfigNode};
	}

	/**
	 * Returns peripheral rows: a single PeripheralConfigItem for a peripheral whose region covers
	 * it whole, and a MemoryConfigItem for one split into several region configs. An empty MCU
	 * yields an empty list.
	 */
	private List<IConfigItem> getAndCreatePeripheralConfigs(boolean allDomains) {
		if (mcu.isEmpty()) {
			return new ArrayList<>();
		}
		// The first core's ID is used to map region start addresses back to peripherals.
		String coreId = first(mcu.getCores()).getID();

		Map<String,PeripheralConfig> enabledPeripheralConfigs = new HashMap<>();
		// Configs of all domains are merged by peripheral ID. putAll lets a later domain replace
		// an earlier one, so if domains 0 and 1 both configure the same peripheral, domain 1's
		// config is kept.
		if(allDomains) {
			for(int i =0; i< fnGroup.getSecurityPeripheralConfig().getDomainsCount(); ++i) {
				enabledPeripheralConfigs.putAll(fnGroup.getEnabledPeripheralConfigs(i)
						.stream()
						.collect(toMap(pc -> pc.getModel().getId(), Function.identity())));

			}
		} else { // filter out peripheral configs of visible domains
			enabledPeripheralConfigs = fnGroup.getEnabledPeripheralConfigs(domainIdxs)
					.stream()
					.collect(toMap(pc -> pc.getModel().getId(), Function.identity()));
		}


		List<PeripheralConfig> resultingPeripheralConfigs = new ArrayList<>();
		CollectionMap<Peripheral,List<MemRegionConfig>> memRegionConfigMap = new CollectionMap<>();
		// Each inner list holds one merged region and its aliases; its first entry's start address
		// identifies the peripheral.
		for (List<MemRegionConfig> memRegionConfigs : getAndCreateMemRegionConfigs(allDomains,getPeripheralAreas(allDomains))) {
			MemRegionConfig memRegCfg = firstOrNull(memRegionConfigs);
			if (memRegCfg == null) {
				continue;
			}
			Peripheral peripheral = mcu.getTrustModelExtender().findPeripheralForAddress(coreId, memRegCfg.getStartAddr());
			if (peripheral == null) {
				continue;
			}

			ISlave slaveForComputation = peripheral.getSlaveForComputation();
			// Example: a peripheral of size 0x1000 that is its own computation slave, with a
			// region of size 0x1000, gives one row using its config or a placeholder. A region of
			// 0x400 would go to the grouped branch instead.
			if (peripheral == slaveForComputation && memRegCfg.getSize().compareTo(BigInteger.valueOf(peripheral.getSize())) == 0) { //just one mem region config for peripheral
				resultingPeripheralConfigs.add(getPeripheralConfigOrFake(enabledPeripheralConfigs, peripheral));
			} else {
				// Rebinds the region configs to the computation slave so that later cell queries
				// are evaluated against that slave.
				memRegionConfigs.forEach(config -> config.setSlave(slaveForComputation));
				memRegionConfigMap.add(peripheral, memRegionConfigs);
			}
		}

		List<IConfigItem> result = new ArrayList<>();
		resultingPeripheralConfigs.forEach(pc -> result.add(new PeripheralConfigItem(pc)));
		// Rows for whole peripherals come first, then the grouped ones, each named by the
		// peripheral's name with one child row per region list.
		memRegionConfigMap.forEach((peripheral,memoryConfig) -> result.add(new MemoryConfigItem(new ArrayList<> (memoryConfig),peripheral.getName())));
		return result;
	}

	/**
	 * @param peripheralConfigs All configs of peripherals
	 * @param peripheral        Single peripheral to get config for
	 * @return Config of {@code peripheral} from {@code peripheralConfigs}.
	 *         {@link FakePeripheralConfig Fake config} if given peripheral
	 *         doesn't have assigned config in {@code peripheralConfigs}
	 */
	private static PeripheralConfig getPeripheralConfigOrFake(Map<String, PeripheralConfig> peripheralConfigs, Peripheral peripheral) {
		// Looked up by peripheral ID, the same key the map was built with.
		PeripheralConfig peripheralConfig = peripheralConfigs.get(peripheral.getId());
		if (peripheralConfig != null) {
			return peripheralConfig;
		}
		return new FakePeripheralConfig(peripheral);
	}

	/**
	 * Looks up an existing config at the region's start in its address space. If there is none, it
	 * falls back to a placeholder bound to the slave found there for the current masters, or null
	 * when no slave is found, and callers drop nulls. Existing configs are copied rather than
	 * edited, with the region replaced by the merged one.
	 */
	private final @Nullable MemRegionConfig createMemRegionConfig(MemoryRegionWithAddressSpace region) {
        IMemRegionConfig regionConfig = fnGroup.getMemConfig(domainIdxs).findMemRegionWithAddressSpaceConfigAt(region.getStart(), region.getAddressSpace(), false);
        if (regionConfig == null) {
			ISlave slave = mcu.getAreaAt(region.getStart(), masterConfigs.stream()
					.map(IMasterConfig::getMaster).collect(toList()), region.getAddressSpace());
            return slave != null ?  new FakeMemRegionConfig(region, slave) : null;
        } else {
            // A disableable config keeps its index in the copy.
            if (regionConfig instanceof DisableableMemRegionConfig) {
                DisableableMemRegionConfig config = new DisableableMemRegionConfig(regionConfig, ((DisableableMemRegionConfig)regionConfig).getIndex());
                config.setRegion(region);
                return config;
            } else if (regionConfig instanceof RelativeMemRegionConfig) {
                MemRegionConfig memConfig = ((RelativeMemRegionConfig)regionConfig).getMemRegionConfig();
                if (memConfig instanceof DisableableMemRegionConfig) {
                    DisableableMemRegionConfig dmrc = (DisableableMemRegionConfig) memConfig;
                    DisableableMemRegionConfig config = new DisableableMemRegionConfig(regionConfig, dmrc.getIndex());
                    config.setCodeRegion(dmrc.isCodeRegion());
                    config.setCodeRegionAvailable(dmrc.isCodeRegionAvailable());
                    config.setRegion(region);
                    return config;
                }
            }
            // Every other case, including a relative config wrapping a non-disableable one,
            // becomes a plain MemRegionConfig copy.
            MemRegionConfig config = new MemRegionConfig(regionConfig);
            config.setRegion(region);
            return config;
        }
    }

	/**
	 * @return All master configs, categorized by their security level
	 */
	public CollectionMap<ISecurityLevel, IMasterConfig> getMastersBySecurityLevels() {
		// LinkedHashMap keeps the security levels in insertion order. Every MSW level is added up
		// front, so each one has an entry even when no master uses it.
		CollectionMap<ISecurityLevel, IMasterConfig> result = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
		boolean tsmEnabled = false;
		for(ISecurityPeripheralConfig config : getFnGroup().getSecurityPeripheralConfig().getDomainSubConfigs()) {
			// TSM counts as enabled if any XTRDC domain sub-config enables it.
			tsmEnabled |= (config instanceof XtrdcConfig && ((XtrdcConfig)config).isTsmEnabled());
		}
		for (ISecurityLevel secLevel : new MswAttributionUnit().getSecurityLevels()) {
			result.put(secLevel, new ArrayList<>());
		}
		for (IMasterConfig masterConfig : masterConfigs) {
			// with TSM enabled, XTRDC master configs without security levels are skipped
			if( !(masterConfig instanceof XtrdcMasterDomainConfig) || !tsmEnabled || !masterConfig.getSecurityLevels().isEmpty()) {
				result.add(masterConfig.getSecurityLevel(), masterConfig);
			}
		}
		return result;
	}

	/**
	 * @param  masterId String representation of master ID
	 * @return All master configs which relate to master which ID equals {@code masterId}
	 */
	public List<IMasterConfig> getMasterConfigs(String masterId) {
	    // Matches by master ID string and returns an empty list when no config matches.
	    return masterConfigs
	    		.stream()
	    		.filter(masterConfig -> masterConfig.getMaster().getId().equals(masterId))
	    		.collect(toList());
	}

	/**
	 * Collects the memory-type areas of the active extender. With allDomains the per-domain lists
	 * are concatenated, so an area shared by several domains appears more than once; otherwise
	 * only the first chosen domain is asked.
	 */
	private final List<IMemoryArea> getMemoryAreas(boolean allDomains) {
		List<IMemoryArea> areas = new ArrayList<>();
		if(allDomains) {
			for(int i=0; i<getFnGroup().getSecurityPeripheralConfig().getDomainsCount();++i) {
				areas.addAll(TeeController.getInstance().getActiveExtender(fnGroup,i).getAllAreas().stream().filter( a -> a.getType() == AreaType.MEMORY).map(Area::getMemoryArea).collect(toList()));
			}
			return areas;
		}
		else {
			return TeeController.getInstance().getActiveExtender(fnGroup,domainIdxs[0]).getAllAreas().stream().filter( a -> a.getType() == AreaType.MEMORY).map(Area::getMemoryArea).collect(toList());
		}
	}

	/**
	 * Complement of getMemoryAreas: every area whose type is not MEMORY, which is what peripheral
	 * rows are built from.
	 */
	private final List<IMemoryArea> getPeripheralAreas(boolean allDomains) {
		List<IMemoryArea> areas = new ArrayList<>();
		if(allDomains) {
			for(int i=0; i<getFnGroup().getSecurityPeripheralConfig().getDomainsCount();++i) {
				areas.addAll(TeeController.getInstance().getActiveExtender(fnGroup,i).getAllAreas().stream().filter( a -> a.getType() != AreaType.MEMORY).map(Area::getMemoryArea).collect(toList()));
			}
			return areas;
		}
		else {
			return TeeController.getInstance().getActiveExtender(fnGroup,domainIdxs[0]).getAllAreas().stream().filter( a -> a.getType() != AreaType.MEMORY).map(Area::getMemoryArea).collect(toList());
		}
	}

    /**
     * Groups region lists by the memory area of their slave, one MemoryConfigItem per area. Lists
     * whose slave is not an Area are dropped, and HashMap iteration leaves the row order
     * unspecified.
     */
    public final List<IConfigItem> getAndCreateMemConfigs(boolean allDomains) {
        Map<IMemoryArea, List<List<MemRegionConfig>>> memRegionConfigMap = new HashMap<>();
        for (List<MemRegionConfig> memRegCfgs : getAndCreateMemRegionConfigs(allDomains,getMemoryAreas(allDomains))) {
            IMemRegionConfig memRegCfg = firstOrNull(memRegCfgs);
            if (memRegCfg == null) {
                continue;
            }
            // The first config of a non-empty list must have a slave, or requireNonNull throws
            // here.
            ISlave slave = requireNonNull(memRegCfg.getSlave());
            if (slave instanceof Area) {
                IMemoryArea memArea = ((Area) slave).getMemoryArea();
                List<List<MemRegionConfig>> values = memRegionConfigMap.getOrDefault(memArea, new ArrayList<>());
                values.add(memRegCfgs);
                memRegionConfigMap.put(memArea, values);
            }
        }

        List<IConfigItem> configItems = new ArrayList<>();

        memRegionConfigMap.forEach((area,configs) -> configItems.add(new MemoryConfigItem(configs,area)));
        return configItems;
    }

    /**
     * Gathers regions from the resulting memory access, of every domain or only of domainIdxs, and
     * turns each region-with-aliases list into a list of configs.
     */
    public final List<List<MemRegionConfig>> getAndCreateMemRegionConfigs(boolean allDomains, List<IMemoryArea> areas) {

		List<MemoryRegionWithAddressSpace> regions = new ArrayList<>();
		if(allDomains) {
			for(int i = 0 ; i< TeeController.getInstance().getFnGroup().getSecurityPeripheralConfig().getDomainsCount(); ++i) {

				regions.addAll(fnGroup.getResultingMemoryAccess(i).getMemoryRegionsWithAddressSpace());
			}

		}
		else {

			regions.addAll(fnGroup.getResultingMemoryAccess(domainIdxs).getMemoryRegionsWithAddressSpace());

		}

		List<List<MemoryRegionWithAddressSpace>> regionsWithAliases = createRegions(regions, areas);
        List<List<MemRegionConfig>> allConfigsWithAliases = new ArrayList<>();
        for (List<MemoryRegionWithAddressSpace> regionWithAliases : regionsWithAliases) {
            List<MemRegionConfig> configWithAliases = new ArrayList<>();
            for (MemoryRegionWithAddressSpace region : regionWithAliases) {
                // Regions with neither a config nor a slave are dropped, so an inner list may end
                // up empty; callers skip those through firstOrNull.
                MemRegionConfig config = createMemRegionConfig(region);
                if (config != null) {
                    configWithAliases.add(config);
                }
            }
            // Empty lists are still added, so the outer list keeps one entry for each list
            // createRegions returned.
            allConfigsWithAliases.add(configWithAliases);
        }
        return allConfigsWithAliases;
    }

    /**
     * Moves regions into their base areas first, so regions reached through alias addresses can
     * merge with their base regions. It then merges them and finally expands each merged region
     * into a list with its aliases.
     */
    public static List<List<MemoryRegionWithAddressSpace>> createRegions(List<MemoryRegionWithAddressSpace> regions, List<IMemoryArea> memoryAreas) {
        List<MemoryRegionWithAddressSpace> allRegionsInBaseAreas = RegionConfigUtils.moveRegionsToBaseAreas(regions, memoryAreas);

        List<MemoryRegionWithAddressSpace> mergedRegionsInBaseAreas = MemoryRegionWithAddressSpace.mergeRegions(allRegionsInBaseAreas, new ArrayList<>());

        List<List<MemoryRegionWithAddressSpace>> regionsWithAliases = RegionConfigUtils.createRegionsIncludingAliases(mergedRegionsInBaseAreas, memoryAreas);

        return regionsWithAliases;
    }

    /**
	 * @return Functional group this instance was initialized with
	 */
	public IFunctionalGroup getFnGroup() {
		return fnGroup;
	}

	public TreeNode[] getRootNodes() {
		// Callers get a copy of the array, so they cannot replace the roots; the nodes themselves
		// are shared.
		return Arrays.copyOf(rootNodes, rootNodes.length);
	}

    public final IMcu getMcu() {
        return mcu;
    }

	/**
	 * Reads the cached or freshly computed detail for this cell.
	 */
	boolean isAccessNotRecommended(MasterBase master, ISlaveConfig slaveConfig, ISecurityLevel colSecLevel) {
		return getResultingAccess(master, slaveConfig, colSecLevel).notRecommended;
	}

	boolean isAccessible(MasterBase master, ISlaveConfig slaveCfg, ISecurityLevel colSecLevel) {
		return getResultingAccess(master, slaveCfg, colSecLevel).accessible;
	}

	/**
	 * The master config is rebuilt for the column's security level from the controller profile's
	 * security peripheral config. The cache therefore relies on equal inputs giving master configs
	 * that compare equal.
	 */
	private AccessConfigurations createAccessConfigurations(MasterBase master,
			ISlaveConfig slaveCfg,
			ISecurityLevel colSecLevel) {

		ISecurityPeripheralConfig securityPeripheralConfig = TeeController.getInstance().getProfile().getSecurityPeripheralConfig();
		IMasterConfig masterCfg = fnGroup.getMasterConfigFactory(domainIdxs).createMasterConfig(master, colSecLevel, securityPeripheralConfig);
		return new AccessConfigurations(masterCfg, slaveCfg);
	}

	/**
	 * Only ISlaveConfig elements of the row list count, and their details are merged as least
	 * restrictive. An empty or config-free list yields NOT_CONNECTED.
	 */
	CellAccessDetail getResultingAccess(MasterBase master, List<?> slaveCfgs, ISecurityLevel colSecLevel) {

		return getInstancesOf(slaveCfgs.stream(), ISlaveConfig.class)
				.map(slaveCfg -> this.getResultingAccess(master,slaveCfg,colSecLevel))
				.reduce(CellAccessDetail.NOT_CONNECTED, CellAccessDetail::mergeAsLeastRestrictive);

	}

	/**
	 * The key is built on every call, even on a cache hit. Only the first result for an equal key
	 * is stored, so repeated queries return the same instance.
	 */
	CellAccessDetail getResultingAccess(MasterBase master, ISlaveConfig slaveCfg, ISecurityLevel colSecLevel) {
		AccessConfigurations params = createAccessConfigurations(master, slaveCfg, colSecLevel);
		CellAccessDetail resultingAccesses = accessibleConfigsCache.get(params);
		if (resultingAccesses == null) {
			resultingAccesses = calculateResultingAccess(params);
			accessibleConfigsCache.put(params, resultingAccesses);
		}
		return resultingAccesses;
	}

	String getResultingAccessString(MasterBase master, List<?> slaveCfgs, ISecurityLevel colSecLevel) {
		return getResultingAccessString(getResultingAccess(master, slaveCfgs, colSecLevel));
	}

	String getResultingAccessString(MasterBase master, ISlaveConfig slaveCfg, ISecurityLevel colSecLevel) {
		return getResultingAccessString(getResultingAccess(master, slaveCfg, colSecLevel));
	}

	/**
	 * Precedence runs: not connected gives None, then Blocked, JumpAllowed, NotRecommended and
	 * Allowed. Example: a connected, accessible cell with both jumpAllowed and notRecommended
	 * shows JumpAllowed.
	 */
	private static String getResultingAccessString(CellAccessDetail cellAccessDetail) {
		String result;
		if (cellAccessDetail.connected) {
			if (!(cellAccessDetail.accessible)) {
				result = Messages.get().MasterSlaveInput_ResultingAccess_Blocked;
			} else if(cellAccessDetail.jumpAllowed) {
				result = Messages.get().MasterSlaveInput_ResultingAccess_JumpAllowed;
			} else if (cellAccessDetail.notRecommended) {
				result = Messages.get().MasterSlaveInput_ResultingAccess_NotRecommended;
			} else {
				result = Messages.get().MasterSlaveInput_ResultingAccess_Allowed;
			}
		} else {
			result = Messages.get().MasterSlaveInput_ResultingAccess_None;
		}
		// The chosen word is inserted into the ResultingAccess message pattern with MessageFormat.
		return format(Messages.get().MasterSlaveInput_ResultingAccess, result);
	}

	private CellAccessDetail calculateResultingAccess(AccessConfigurations params) {

		IMasterConfig masterCfg = params.masterCfg;
		ISlaveConfig slaveCfg = params.slaveCfg;

		// Without a trust-model connection the access is never evaluated.
		if (!isConnected(masterCfg.getMaster(), slaveCfg, getMcu().getTrustModelExtender())) {
			return CellAccessDetail.NOT_CONNECTED;
		}

		ISlave slave;
		List<BigInteger> addrs;
		// A memory region row is checked at its start address only; a peripheral row is checked at
		// every address the peripheral has for the first core.
		if (slaveCfg instanceof MemRegionConfig) {
			slave = slaveCfg.getSlave();
			if (slave == null) {
				return CellAccessDetail.NOT_CONNECTED;
			}
			BigInteger addr = ((MemRegionConfig)slaveCfg).getStartAddr();
			addrs = Arrays.asList(addr);
		} else {
			assert(slaveCfg instanceof PeripheralConfig);
			Peripheral prph = requireNonNull(((PeripheralConfig)slaveCfg).getSlave());
			slave = prph;
			addrs = prph.getPeripheralAddrs(first(mcu.getCores()).getID());
		}

		CellAccessDetail result = null;


		// Copy used by the lambdas below, which need a final variable.
		final ISlave slaveFinal = slave;

		Domains domains = getMcu().getTrustModelExtender().getTrustModel().getDomains();
		// With hidden domains, each domain's resulting access is combined with domainIdxs and
		// merged as least restrictive across domains. result starts as null, so the first merge
		// receives a null second argument.
		if(domains!=null && !domains.isVisible() ) {
			// domains are hidden: merge the accesses over all domains
			for(int i=0;i<fnGroup.getSecurityPeripheralConfig().getDomainsCount();++i) {
				IResultingMemoryAccess locResultingMemAccess = getFnGroup().getResultingMemoryAccess(ArraysUtils.join(i, domainIdxs));
				CellAccessDetail cellAcessDetail = addrs.stream()
						.map(addr -> locResultingMemAccess.getResultingAccessToAddr(masterCfg, slaveFinal, addr))
						.map(ra -> toCellAccessDetail(ra, slaveCfg, masterCfg))
						.reduce(CellAccessDetail.NOT_CONNECTED, CellAccessDetail::mergeAsLeastRestrictive);
				result = CellAccessDetail.mergeAsLeastRestrictive(cellAcessDetail,result);
			}

			// With zero domains the loop never runs and the cell counts as not accessible.
			return result!=null ? result : CellAccessDetail.NOT_ACCESSIBLE;

		}
		else {
			// only the domains given to this instance
			IResultingMemoryAccess resultingMemAccess = getFnGroup().getResultingMemoryAccess(domainIdxs);
			// Per-address details merge as least restrictive; a peripheral with one blocked and
			// one accessible address is shown as accessible.
			return addrs.stream()
				.map(addr -> resultingMemAccess.getResultingAccessToAddr(masterCfg, slaveFinal, addr))
				.map(ra -> toCellAccessDetail(ra, slaveCfg, masterCfg))
				.reduce(CellAccessDetail.NOT_CONNECTED, CellAccessDetail::mergeAsLeastRestrictive);
		}
	}

	private CellAccessDetail toCellAccessDetail(ResultingAccess resultingAccess, ISlaveConfig slaveCfg,
			IMasterConfig masterCfg) {
		// A null lowest state means no access at all; otherwise the detail carries the
		// not-recommended flag, the jump flag and the lowest state's RWX access.
		ISecurityLevelRwxState lowestResultingState = resultingAccess.getLowestResultingState();
		if (lowestResultingState == null) {
			return CellAccessDetail.NOT_ACCESSIBLE;
		} else {
			return CellAccessDetail.createAccessible(resultingAccess.isAccessNotRecommended(),
					isJumpToSgInstructAllowed(slaveCfg, masterCfg), lowestResultingState.getRwxAccess());
		}
	}

	/**
	 * A config without a slave is never connected.
	 */
	static boolean isConnected(MasterBase master, ISlaveConfig slaveConfig, TrustModelExtender trustModel) {
		ISlave slave = slaveConfig.getSlave();
		if (slave == null) {
			return false;
		}

		return trustModel.isConnected(master, slave);

	}

	private boolean isJumpToSgInstructAllowed(ISlaveConfig slaveCfg, IMasterConfig masterCfg) {
		// A master counts as non-secure only when SECURE is present and false; a level whose map
		// lacks SECURE, such as the not-defined placeholder, never allows the jump.
		Boolean secureAttr = masterCfg.getSecurityLevel().getAttributesMap().get(Attribute.SECURE);
		boolean isMasterNonSecure = secureAttr != null && !secureAttr;
		boolean isInstructionFetch = masterCfg.getMaster().isInstructionFetch();
		// Applies only to memory region rows with a non-secure, instruction-fetching master. It is
		// true when an SAU region config has a region equal to the row's region, and false when
		// there is no SAU config.
		if (slaveCfg instanceof MemRegionConfig && isMasterNonSecure && isInstructionFetch) {
			BigIntRegion slaveRegion = ((MemRegionConfig)slaveCfg).getRegion();
			SauConfig sauConfig = fnGroup.getSauConfig(null);
			if(sauConfig!=null) {
				return sauConfig.getMemConfig().getRegionConfigs().stream()
						.anyMatch(regionCfg -> regionCfg.getRegion().equals(slaveRegion));
			}
		}
		return false;
	}

	/**
	 * Cache key compared by value on both configs, so equal master and slave configs share one
	 * cached detail.
	 */
	static class AccessConfigurations {
		final IMasterConfig masterCfg;
		final ISlaveConfig slaveCfg;

		AccessConfigurations(IMasterConfig masterCfg, ISlaveConfig slaveCfg) {
			super();
			this.masterCfg = masterCfg;
			this.slaveCfg = slaveCfg;
		}

		@Override
		public int hashCode() {
			return Objects.hash(masterCfg, slaveCfg);
		}

		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj) {
				return true;
			}
			// Comparing classes exactly means a subclass instance is never equal to this one.
			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}
			AccessConfigurations other = (AccessConfigurations) obj;
			return Objects.equals(masterCfg, other.masterCfg) && Objects.equals(slaveCfg, other.slaveCfg);
		}
	}

	/**
	 * Returns the internal list, not a copy.
	 */
	public List<IMasterConfig> getMasterConfigs() {
		return masterConfigs;
	}

	/**
	 * Stands in for a peripheral without an enabled config, so its row still appears with the
	 * not-defined level.
	 */
	private static class FakePeripheralConfig extends PeripheralConfig {

		FakePeripheralConfig(Peripheral peripheral) {
			super(peripheral, SECURITY_LEVEL_NOT_CONFIGURED, null);
		}
	}

	/**
	 * Placeholder for a region that has a slave but no configuration, with attribution unit type
	 * NONE and the not-defined level.
	 */
	private static class FakeMemRegionConfig extends MemRegionConfig {

		FakeMemRegionConfig(BigIntRegion region, ISlave slave) {
			super(AttributionUnitType.NONE, region, SECURITY_LEVEL_NOT_CONFIGURED, slave, null);
		}
	}

	/**
	 * Each item builds its own subtree, sets the given node as the subtree's parent and returns
	 * it; the caller sets the parent's children.
	 */
	private interface IConfigItem {
		public TreeNode createNode(TreeNode parentNode);
	}

	private static class PeripheralConfigItem implements IConfigItem {

		private PeripheralConfig peripheralConfig;

		public PeripheralConfigItem(PeripheralConfig peripheralConfig) {
			this.peripheralConfig = peripheralConfig;
		}

		@Override
		public TreeNode createNode(TreeNode parentNode) {
			// The peripheral config itself is the node value, so the row stands for that one
			// config.
			TreeNode treeNode = new TreeNode (this.peripheralConfig);
			treeNode.setParent(parentNode);
			return treeNode;
		}
	}

	private static class MemoryConfigItem implements IConfigItem {
		/**
		 * Either a display name (for split peripherals) or the memory area, depending on which
		 * constructor was used.
		 */
		private Object nodeValue;

		private List<List<MemRegionConfig>> memConfigRowItems;

		public MemoryConfigItem(List<List<MemRegionConfig>> memConfigRowItems, String name) {
			this.memConfigRowItems = memConfigRowItems;
			this.nodeValue = name;
		}

		public MemoryConfigItem(List<List<MemRegionConfig>> memConfigRowItems, IMemoryArea area) {
			this.memConfigRowItems = memConfigRowItems;
			this.nodeValue = area;
		}

		@Override
		public TreeNode createNode(TreeNode parentNode) {
			// Group node whose children are the rows of this area or peripheral.
			TreeNode keyNode = new TreeNode (nodeValue);
			keyNode.setParent(parentNode);

			List<TreeNode> memoryRegionsRows = new ArrayList<>();
			for (List<MemRegionConfig> memRegionConfigs : this.memConfigRowItems) {
				// The node value is the whole list of a region and its aliases, so one row stands
				// for all of them.
				TreeNode valueNode = new TreeNode (memRegionConfigs);
				valueNode.setParent(keyNode);
				memoryRegionsRows.add(valueNode);
			}
			keyNode.setChildren(memoryRegionsRows.toArray(new TreeNode[memoryRegionsRows.size()]));
			return keyNode;
		}
	}
}
