/*
 * Builds lists of BitFieldInfo register values from master, peripheral-slave and memory-slave
 * configurations of a trust model. Each public entry point creates its own
 * BitFieldResolverWritable bound to the registers database and the model's peripheral name. Before
 * each lookup it sets the resolver's descriptor, sector/region or domain index, and it
 * concatenates the results in iteration order. The base class emits lock bits and access-template
 * indices. Subclasses add per-slave fields through the two abstract hooks. Memory slaves are
 * matched to the model's configurable regions or sectors by converting their relative region to an
 * absolute address region.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplateRef;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.Lock;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MultipleSectors;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 * The class holds only the trust model and registers database, both final, so every resolver index
 * lives in a per-call local resolver rather than in shared state.
 */
public abstract class AGenericRdcRegistersContentProvider<MT extends AGenericRdcMaster<DAT>, DAT extends MasterAssignment, DACT extends AGenericRdcMasterDomainAssignmentConfig> {
	protected final TrustModel trustModel;
	protected final IRegistersDatabaseAPI registersDb;
	private static final Logger LOGGER = LogManager.getLogger(AGenericRdcRegistersContentProvider.class);

	protected AGenericRdcRegistersContentProvider(final TrustModel trustModel, IRegistersDatabaseAPI registersDb) {
		this.trustModel = trustModel;
		this.registersDb = registersDb;
	}

	/**
	 * Numbers each master's domain assignment configs from 0 in iteration order as descriptor
	 * indices. For example, a master with three configs uses 0, 1 and 2, and the next master
	 * starts again at 0. A master with an empty collection contributes nothing.
	 */
	public List<BitFieldInfo> getBitFieldsMastersConfig(final CollectionMap<MT, DACT> masterConfigs) {
		//Create a bitfield resolver for write and set
		final BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, trustModel.getPeripheralName());
		List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
		for (final Collection<DACT> domainAssignmentConfigs : masterConfigs.values()) {
			int descriptorIdx = 0;
			for (final DACT domainAssignmentConfig : domainAssignmentConfigs) {
				resolver.setDescriptorIdx(descriptorIdx);
				descriptorIdx++;
				bitFieldInfos.addAll(getBitFieldsMastersConfig(domainAssignmentConfig, resolver));
			}
		}
		return bitFieldInfos;
	}

	/**
	 * Emits only the lock field, with value 1 when the config is locked and 0 otherwise. An
	 * assignment without a lock element yields an empty list; subclasses can override this to add
	 * more fields.
	 */
	protected List<BitFieldInfo> getBitFieldsMastersConfig(final DACT domainAssignmentConfig, final IBitFieldResolver resolver) {
		List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
		final MasterAssignment domainAssignment = domainAssignmentConfig.getDomainAssignment();
		final Lock lockElement = domainAssignment.getLock();
		if (lockElement != null) {
			final BigInteger lockValue = domainAssignmentConfig.isLocked() ? BigInteger.ONE : BigInteger.ZERO;
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(lockElement, lockValue, resolver));
		}
		return bitFieldInfos;

	}

	/**
	 * Only slaves that are Peripheral instances are processed, and only they consume a descriptor
	 * index. For example, slaves [Peripheral, Area, Peripheral] use descriptors 0 and 1. Per
	 * slave, the subclass fields are emitted first, then one template field per domain.
	 */
	public List<BitFieldInfo> getPeripheralSlavesBitfields(final ITemplateProvidable templateProvider,
			final List<? extends CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig>> slaveConfigs) {
		List<BitFieldInfo> result = new ArrayList<>();
		//Create a bitfield resolver for write and set
		final BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, trustModel.getPeripheralName());

		int descriptorIdx = 0;

		for (CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig> slaveConfig : slaveConfigs) {
			ISlave slave = slaveConfig.getSlave();
			if (slave instanceof Peripheral) {
				final PeripheralModel peripheral = ((Peripheral) slave).getModel();
				resolver.setDescriptorIdx(descriptorIdx);
				descriptorIdx++;
				// Runs before the domain loop, so this call sees the descriptor index but not a
				// domain index set for this slave.
				result.addAll(getPeripheralSlaveBitfields(peripheral, slaveConfig, resolver));
				for (final CheckerSlaveDomainConfig slaveDomainConfig : slaveConfig.getItemDomains()) {
					// The domain index comes from each domain config's own value, not from its
					// position in the list.
					resolver.setDomainIdx(slaveDomainConfig.getDomainIdx());
					result.addAll(getPeripheralSlaveDomainBitfields(slaveDomainConfig, templateProvider, peripheral, resolver));
				}
			}
		}
		return result;

	}

	/**
	 * Writes the index of the slave's template within templateProvidable into the peripheral's
	 * access-template field; for example, template index 2 becomes the value 2. Nothing is emitted
	 * when the peripheral has no template reference or the lookup returns null. The template comes
	 * from the config returned by getSlaveConfig(), not from the domain config itself.
	 */
	protected List<BitFieldInfo> getPeripheralSlaveDomainBitfields(final CheckerSlaveDomainConfig slaveDomainConfig,
			final ITemplateProvidable templateProvidable, final PeripheralModel peripheral, final BitFieldResolverWritable resolver) {
		List<BitFieldInfo> result = new ArrayList<>();
		final AccessTemplateRef templateReference = peripheral.getAccessTemplateRef();
		if (templateReference != null) {
			final TemplateConfig templateConfig = slaveDomainConfig.getSlaveConfig().getTemplateConfig();
			final String id = templateConfig == null ? "" : templateConfig.getId();
			final Integer templateIdx = templateProvidable.findTemplateIndexById(id);
			if (templateIdx != null) {
				BigInteger value = BigInteger.valueOf(templateIdx);
				result.addAll(RegistersUtils.getBitFieldInfos(templateReference, value, resolver));
			}
		}
		return result;
	}

	/**
	 * Subclass hook for peripheral fields that do not depend on a domain; it is called once per
	 * peripheral slave with the descriptor index already set.
	 */
	protected abstract List<BitFieldInfo> getPeripheralSlaveBitfields(final PeripheralModel peripheral, ACheckerSlaveConfig<?> slaveConfig,
			IBitFieldResolver resolver);

	/**
	 * Unlike the other entry points, this one never sets a descriptor index. A slave whose
	 * absolute region has no matching MultipleRegions is logged as severe and skipped, and
	 * processing of the remaining slaves continues.
	 */
	public List<BitFieldInfo> getRegionsSlaveBitFieldsInfos(final ITemplateProvidable templateProvider,
			final List<? extends CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig>> slaveConfigs) {
		List<BitFieldInfo> result = new ArrayList<>();
		//Create a bitfield resolver for write and set
		final BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, trustModel.getPeripheralName());
		for (CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig> slaveConfig : slaveConfigs) {
			// Only the first region returned by the conversion is used.
			final BigIntRegion memRegion = RegionConfigUtils
					.convertToAbsoluteRegions(slaveConfig.getRelativeMemRegionConfig().getRegion(), slaveConfig.getRelativeMemRegionConfig().getMemory(),
							false)
					.get(0);
			// getMemoryBitFieldInfos sets this same index again from the same config.
			resolver.setSectorOrRegionIdx(slaveConfig.getRelativeMemRegionConfig().getIndex());

			//Find the multiple regions for the slave region
			MultipleRegions multipleRegions = trustModel.findMultipleRegionsFor(memRegion);
			if (multipleRegions != null) {
				result.addAll(getMemoryBitFieldInfos(templateProvider, slaveConfig, multipleRegions, resolver));
			} else {
				LOGGER.severe(() -> "[TEE Data] unable to find multiple configurable regions for region: " + memRegion);
			}
		}

		return result;
	}

	/**
	 * The descriptor index advances for every slave, including skipped peripherals, unlike
	 * getPeripheralSlavesBitfields. For example, [Peripheral, Area] gives the Area descriptor 1. A
	 * slave that is neither a Peripheral nor an Area queries the sector groups with an empty
	 * address-space set.
	 */
	public List<BitFieldInfo> getSectorsSlaveBitFieldsInfos(final CheckerType type, final ITemplateProvidable templateProvider,
			final List<? extends CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig>> slaveConfigs) {
		List<BitFieldInfo> result = new ArrayList<>();
		//Create a bitfield resolver for write and set
		final BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, trustModel.getPeripheralName());

		int descriptorIdx = 0;
		for (CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig> slaveConfig : slaveConfigs) {
			resolver.setDescriptorIdx(descriptorIdx);

			// get all group sectors
			// verify that the slave is other than a peripheral.
			if (!(slaveConfig.getSlave() instanceof Peripheral)) {
				Set<String> addressSpaces = new HashSet<>();
				if (slaveConfig.getSlave() instanceof Area) {
					// set the address spaces based on area
					final Area memoryArea = (Area) slaveConfig.getSlave();
					addressSpaces.addAll(memoryArea.getMemoryArea().getAddressSpaces());
				}
				// Sector groups are selected by checker type and by the Area's address spaces.
				List<MemorySectorGroup> sectorsGroups = trustModel.getMemorySectorGroups(type, addressSpaces);

				for (MemorySectorGroup sectorsGroup : sectorsGroups) {
					for (final MultipleSectors sectors : sectorsGroup.getMultipleSectors()) {
						// Each sector set of each group is tested separately, so one slave can
						// emit fields for several sector sets.
						result.addAll(getMemoryBitFieldInfos(templateProvider, slaveConfig, sectors, resolver));
					}
				}
			}
			descriptorIdx++;

		}
		return result;
	}

	/**
	 * Shared by the region and sector paths. It recomputes the slave's absolute region and emits
	 * fields only when its intersection with the group's region reports valid. It emits the
	 * subclass per-slave fields first, then one template field per domain, with the domain index
	 * set before each.
	 */
	public List<BitFieldInfo> getMemoryBitFieldInfos(ITemplateProvidable templateProvider,
			CheckerMemorySlaveConfig<? extends CheckerSlaveDomainConfig> slaveConfig, MultipleRegionsBase regionsBase,
			final BitFieldResolverWritable resolver) {
		List<BitFieldInfo> result = new ArrayList<>();
		// Give relative memory region configuration
		RelativeMemRegionConfig relativeMemRegionConfig = slaveConfig.getRelativeMemRegionConfig();
		final BigIntRegion memRegion = RegionConfigUtils
				.convertToAbsoluteRegions(relativeMemRegionConfig.getRegion(), relativeMemRegionConfig.getMemory(), false).get(0);
		resolver.setSectorOrRegionIdx(slaveConfig.getRelativeMemRegionConfig().getIndex());

		//Find the intersection of region from the sector/region group and slaveConfig
		if (regionsBase.getRegion().intersection(memRegion).isValid()) {
			result.addAll(getMemorySlaveBitfields(regionsBase, slaveConfig, resolver));
			for (final CheckerSlaveDomainConfig slaveDomainConfig : slaveConfig.getItemDomains()) {
				resolver.setDomainIdx(slaveDomainConfig.getDomainIdx());
				result.addAll(getMemorySlaveDomainBitfields(templateProvider, slaveDomainConfig, regionsBase, resolver));
			}
		}
		return result;
	}

	/**
	 * Subclass hook for memory-slave fields that do not depend on a domain. The resolver's
	 * sector/region index is already set, along with any descriptor index the caller set.
	 */
	protected abstract List<BitFieldInfo> getMemorySlaveBitfields(MultipleRegionsBase regionsBase,
			CheckerMemorySlaveConfig<?> slaveConfig, final BitFieldResolverWritable resolver);

	/**
	 * Works like the peripheral variant, but takes the template reference from the region or
	 * sector group instead of a peripheral. The value is the template's index in
	 * templateProvidable, and nothing is emitted when the reference is absent or the lookup
	 * returns null.
	 */
	protected List<BitFieldInfo> getMemorySlaveDomainBitfields(final ITemplateProvidable templateProvidable,
			final CheckerSlaveDomainConfig slaveDomainConfig, MultipleRegionsBase regionBase, final IBitFieldResolver resolver) {
		List<BitFieldInfo> result = new ArrayList<>();

		final IElementWithBitField templateReference = regionBase.getAccessTemplateRef();
		if (templateReference != null) {
			final TemplateConfig templateConfig = slaveDomainConfig.getSlaveConfig().getTemplateConfig();
			final String id = templateConfig == null ? "" : templateConfig.getId();
			final Integer templateIdx = templateProvidable.findTemplateIndexById(id);
			if (templateIdx != null) {
				BigInteger value = BigInteger.valueOf(templateIdx);
				result.addAll(RegistersUtils.getBitFieldInfos(templateReference, value, resolver));
			}
		}
		return result;
	}
}
