/*
 * Builds the tree and the cell values for a domains overview grid. The constructor merges the
 * memory regions that any domain configuration touches, finds the slave at each region's start,
 * and files each region under a Masters, Memory or Peripherals root. Partial regions are grouped
 * under their peripheral or memory area. It keeps a map from region to slave that
 * getResultingAccess later reads to compute least-restrictive read/write/execute access at given
 * domain indices. Whether domains show separately or as one aggregated column is read once from
 * the trust model and decides how domain indices are expanded.
 */
package com.ralvelor.swtools.tee.gui.domains_overview;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.master_slave.CellAccessDetail;
import com.ralvelor.swtools.tee.gui.memorymap.internal.SecurityPeripheralMemoryMapProviderFactory;
import com.ralvelor.swtools.tee.gui.widgets.StructuredName;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.Domains;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memoryaccess.IResultingMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TreeNode;

public class DomainsOverviewInput {

	/**
	 * Keys are the merged regions whose start address has a slave. Values are the slave used for
	 * access computation, which for a Peripheral is its getSlaveForComputation result rather than
	 * the node's own value.
	 */
	private Map<BigIntRegion, ISlave> slaveAddresses = new HashMap<>();
	private TreeNode[] rootNodes;

	private TeeProfile profile;
	/**
	 * Cache of masters per domain path, keyed by Arrays.toString of the indices, so domains {1, 0}
	 * use the key "[1, 0]". Nothing in this class clears it.
	 */
	private Map<String, Collection<MasterBase>> mastersMap = new HashMap<>();

	/**
	 * If true, shows all domains and one config per domain
	 * Otherwise, shows only one aggregated column containing permission from all the domains
	 */
	boolean domainsVisible = true;

	public DomainsOverviewInput(TeeProfile profile) {
		this.profile = profile;
		final TreeNode rootNodeMasters = new TreeNode(Messages.get().GridInput_RootNode_Masters);
		final TreeNode rootNodeMemory = new TreeNode(Messages.get().GridInput_RootNode_Memory);
		final TreeNode rootNodePeripherals = new TreeNode(Messages.get().GridInput_RootNode_Peripherals);

		List<TreeNode> masterNodes = new ArrayList<>();
		List<TreeNode> memoryNodes = new ArrayList<>();
		List<TreeNode> peripheralNodes = new ArrayList<>();

		CollectionMap<IMemoryArea, TreeNode> memories = new CollectionMap<>();
		CollectionMap<Peripheral, TreeNode> peripherals = new CollectionMap<>();

		for (MemoryRegionWithAddressSpace region : getAllRegions()) {
			// Only the region's start address is looked up, so a region is attributed to whichever
			// slave contains its first address.
			ISlave slave = profile.getMcu().getSlaveAt(region.getStart(), null, region.getAddressSpace());

			if (slave != null) {
				this.slaveAddresses.put(region, getSlaveForComputation(slave));
				if (slave instanceof Peripheral peripheral) {
					TreeNode node;
					// A region covering the whole peripheral becomes a node for the peripheral
					// itself directly under Peripherals. A smaller one is grouped under that
					// peripheral: a 0x400 region of a 0x1000 peripheral becomes a region node.
					if (region.getSize().compareTo(BigInteger.valueOf(peripheral.getSize())) == 0) {
						node = new TreeNode(slave);
						peripheralNodes.add(node);
					} else {
						node = new TreeNode(region);
						peripherals.add(peripheral, node);
					}
					// For grouped nodes this root parent is provisional; createParentNodes later
					// sets the group node as parent.
					node.setParent(rootNodePeripherals);
				} else if (slave instanceof Area) {
					TreeNode node = new TreeNode(region);
					node.setParent(rootNodeMemory);
					memories.add(((Area) slave).getMemoryArea(), node);
				}
			}
		}

		// Group nodes are appended after the whole-peripheral nodes, so those come first under
		// Peripherals.
		peripheralNodes.addAll(createParentNodes(peripherals));
		memoryNodes.addAll(createParentNodes(memories));

		profile.getSecurityPeripheralConfig().getTrustModel().getAllMasters()
				.forEach(masterBase -> masterNodes.add(new TreeNode(masterBase)));
		Domains domains = profile.getSecurityPeripheralConfig().getTrustModel().getDomains();
		// Without a Domains object, domainsVisible keeps its default of true.
		if (domains != null) {
			domainsVisible = domains.isVisible();
		}

		rootNodeMasters.setChildren(masterNodes.toArray(new TreeNode[masterNodes.size()]));
		rootNodeMemory.setChildren(memoryNodes.toArray(new TreeNode[memoryNodes.size()]));
		rootNodePeripherals.setChildren(peripheralNodes.toArray(new TreeNode[peripheralNodes.size()]));

		rootNodes = new TreeNode[] { rootNodeMasters, rootNodeMemory, rootNodePeripherals };
	}

	/**
	 * Lets access be computed against the slave that a Peripheral delegates to, while the tree
	 * still shows the peripheral.
	 */
	private static ISlave getSlaveForComputation(ISlave slave) {
		if (slave instanceof Peripheral) {
			return ((Peripheral) slave).getSlaveForComputation();
		} else {
			return slave;
		}
	}

	/**
	 * Creates one parent per key, with the key as its value. It links both directions, setting the
	 * parent's children and each child's parent, which replaces the root parent set in the
	 * constructor.
	 */
	private static List<TreeNode> createParentNodes(CollectionMap<?, TreeNode> children) {
		List<TreeNode> parentNodes = new ArrayList<>();

		for (Map.Entry<?, Collection<TreeNode>> entry : children.entrySet()) {
			final TreeNode parent = new TreeNode(entry.getKey());

			// Children
			Collection<TreeNode> childrenNodes = entry.getValue();
			parent.setChildren(childrenNodes.toArray(new TreeNode[childrenNodes.size()]));
			childrenNodes.forEach(child -> child.setParent(parent));

			parentNodes.add(parent);
		}

		return parentNodes;
	}

	private List<MemoryRegionWithAddressSpace> getAllRegions() {
		// Collects regions from every leaf domain configuration, starting with an empty index
		// path, then merges them so overlapping or repeated regions yield one entry each.
		return MemoryRegionWithAddressSpace.mergeRegions(
				getAllRegions(this.profile.getSecurityPeripheralConfig(), new ArrayList<>()), new ArrayList<>());
	}

	/**
	 * Collects all region that have been configured for all master domains
	 *
	 * @param securityPeripehralConfig
	 * @param indices
	 * @return a list of regions
	 */
	private List<MemoryRegionWithAddressSpace> getAllRegions(ISecurityPeripheralConfig securityPeripehralConfig,
			List<Integer> indices) {
		List<MemoryRegionWithAddressSpace> newRegions = new ArrayList<>();

		// Walks nested domain sub-configs depth-first, with indices holding the path from the top.
		// A leaf queries the profile with that path, so sub-domain 0 of domain 1 queries {1, 0}. A
		// zero domain count yields an empty list.
		final int domainsCount = securityPeripehralConfig.getDomainsCount();

		/* Iterate over all domains. */
		for (int idx = 0; idx < domainsCount; ++idx) {
			// The index is pushed before descending and popped after, so on return indices is as
			// long as it was on entry.
			indices.add(idx);
			final ISecurityPeripheralConfig domainSubConfig = securityPeripehralConfig.getDomainSubConfig(idx);

			if (domainSubConfig != null) {
				newRegions.addAll(getAllRegions(domainSubConfig, indices));
			} else {
				newRegions.addAll(profile.getResultingMemoryAccess(indices.stream().mapToInt(Integer::intValue).toArray())
						.getMemoryRegionsWithAddressSpace());
			}

			/* We explore depth-first, remove previous domain index before continuing */
			indices.remove(indices.size() - 1);
		}

		return newRegions;
	}

	/**
	 * A null security level means all levels in MpcPpcChecker.LEVELS are checked. Dispatch is by
	 * item type, with ISlave tested before BigIntRegion. Any other value, such as a root label or
	 * a memory-area group, is reported as NOT_ACCESSIBLE.
	 */
	public CellAccessDetail getResultingAccess(Object item, @Nullable ISecurityLevel security, int... domains) {
		Collection<ISecurityLevel> securityLevels = new ArrayList<>();
		if (security != null) {
			securityLevels.add(security);
		} else {
			securityLevels.addAll(MpcPpcChecker.LEVELS);
		}

		if (item instanceof ISlave) {
			return getSlaveAccessDetail((ISlave) item, securityLevels, domains);
		} else if (item instanceof BigIntRegion) {
			return getRegionAccessDetail((BigIntRegion) item, securityLevels, domains);
		} else if (item instanceof MasterBase) {
			return getMasterAccessDetail((MasterBase) item, domains);
		}

		return CellAccessDetail.NOT_ACCESSIBLE;
	}

	private CellAccessDetail getSlaveAccessDetail(ISlave slave, Collection<ISecurityLevel> securityLevels,
			int... domains) {
		// Scans the map and returns on the first region whose stored slave equals the given one,
		// using that region's start address.
		for (Map.Entry<BigIntRegion, ISlave> entry : slaveAddresses.entrySet()) {
			ISlave tmpSlave = entry.getValue();

			if (slave.equals(tmpSlave)) {
				return getResultingAccess(securityLevels, slave, entry.getKey().getStart(), domains);
			}
		}

		return CellAccessDetail.NOT_ACCESSIBLE;
	}

	private CellAccessDetail getRegionAccessDetail(BigIntRegion region, Collection<ISecurityLevel> securityLevels,
			int... domains) {
		// Needs a region equal to a map key, which holds for region nodes because the tree was
		// built from those keys.
		final ISlave slave = this.slaveAddresses.get(region);

		if (slave != null) {
			return getResultingAccess(securityLevels, slave, region.getStart(), domains);
		}

		return CellAccessDetail.NOT_ACCESSIBLE;
	}

	private CellAccessDetail getMasterAccessDetail(MasterBase item, int... domains) {
		String domainsKey = Arrays.toString(domains);
		Collection<MasterBase> domainMasters = this.mastersMap.get(domainsKey);
		if (domainMasters == null) {
			// The masters come from the controller's current profile, not from the profile passed
			// to the constructor.
			domainMasters = SecurityPeripheralMemoryMapProviderFactory
					.createForOverview(TeeController.getInstance().getProfile()).getMasters(domains);

			this.mastersMap.put(domainsKey, domainMasters);
		}

		for (MasterBase master : domainMasters) {
			if (master.getId().equals(item.getId())) {
				// A master present for these domains is shown as available with no RWX detail
				// attached.
				return CellAccessDetail.createAvailable(false, null);
			}
		}

		return CellAccessDetail.NOT_ACCESSIBLE;
	}

	public TreeNode[] getRootNodes() {
		return rootNodes;
	}

	public List<StructuredName> getDomainNames() {
		// Returns a fresh list on each call.
		return new ArrayList<>(
				SecurityPeripheralMemoryMapProviderFactory.createForOverview(this.profile).getTabNames());
	}

	/**
	 * In aggregated mode it loops over each top-level domain index i and prepends it to the
	 * domains: with two domains and an empty domains array it queries {0} and then {1}. States
	 * from every query are merged as least restrictive. Otherwise the given domains are queried
	 * directly.
	 */
	protected CellAccessDetail getResultingAccess(Collection<ISecurityLevel> securityLevels, ISlave slave,
			BigInteger address, int... domains) {
		TemplateRwxAccess result = null;
		IResultingMemoryAccess.ResultingAccess resultingAccessToAddr = IResultingMemoryAccess.ResultingAccess.ACCESS_UNDEFINED;
		if (!domainsVisible) {
			for (int i = 0; i < this.profile.getSecurityPeripheralConfig().getDomainsCount(); i++) {
				resultingAccessToAddr = this.profile.getResultingMemoryAccess(extendDomain(i, domains))
						.getResultingAccessToAddr(securityLevels, slave, address);
				for (ISecurityLevelRwxState state : resultingAccessToAddr.getResultingStates()) {
					result = TemplateRwxAccess.mergeAsLeastRestrictive(result, state.getRwxAccess());
				}
			}
		} else {
			resultingAccessToAddr = this.profile.getResultingMemoryAccess(domains).getResultingAccessToAddr(securityLevels,
					slave, address);
			for (ISecurityLevelRwxState state : resultingAccessToAddr.getResultingStates()) {
				result = TemplateRwxAccess.mergeAsLeastRestrictive(result, state.getRwxAccess());
			}
		}
		// Access counts only when at least one state was merged and the last computed
		// ResultingAccess reports a lowest state.
		if (result != null && resultingAccessToAddr.getLowestResultingState() != null) {
			return CellAccessDetail.createAvailable(false, result);
		}

		return CellAccessDetail.NOT_ACCESSIBLE;
	}

	/**
	 * Prepends the given index to domainIdxs when the domains are not visible.
	 *
	 * @param index      element to add at beginning of domainIdxs
	 * @param domainIdxs array to be extended
	 * @return domainIdxs with index element if domains column is not visible,
	 *         domainIdxs unchanged otherwise.
	 */
	private int[] extendDomain(int index, int[] domainIdxs) {
		// Called only from the aggregated branch, where domainsVisible is false, so the index is
		// always prepended there.
		if (!domainsVisible) {
			return ArraysUtils.join(index, domainIdxs);
		}
		return domainIdxs;
	}
}
