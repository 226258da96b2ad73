/*
 * Holds the RDC part of the TEE model: one PDAP or MRC checker configuration per checker id,
 * per-domain peripheral lists derived from the PDAP configurations, and register bit-field info
 * built from both kinds of checker. createDefaultConfig fills the two checker maps from the trust
 * model's access checkers, then derives the peripheral lists and memory configs. peripheralConfigs
 * is derived state: it is rebuilt by setPeripheralConfigs whenever PDAP configs are defaulted,
 * replaced through setPdapConfig or reloaded from storage. updateRegisters must run before the
 * bit-field getters return anything from this class's own maps. applyToStorage and
 * updateFromStorage map the checker configs to and from StorageTeeRdc entries.
 */
package com.ralvelor.swtools.tee.model.config.rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeePdapConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMasterConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMasterDomainAssignment;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMrcConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.rdc.mrc.RdcMrcConfig;
import com.ralvelor.swtools.tee.model.config.rdc.pdap.PdapConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.RdcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.rdc.RdcMaster;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.RdcRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

/**
 * Object representation of the RDC element in the TEE model.
 */
public class RdcConfig
		extends AGenericRdcSecurityPeripheralConfig<RdcMaster, RdcDomainAssignment, RdcMasterDomainAssignmentConfig, RdcMemConfig, StorageTeeRdcMasterConfig, StorageTeeRdcMasterDomainAssignment> {
	
	/**
	 * Configuration of bit-field properties of peripheral checkers.
	 */
	private CollectionMap<String, BitFieldInfo> periphBitFieldsConfig = new CollectionMap<>(LinkedHashMap.class,
			ArrayList.class);
	
	/**
	 * Configuration of peripherals that fit the range of RDC checkers and can therefore be "enabled" by them.
	 */
	protected CollectionMap<Integer, PeripheralConfig> peripheralConfigs = new CollectionMap<>();
	
	/**
	 * Map of {@link PdapConfig} objects for every {@link AccessChecker} with type {@link CheckerType#RDC_PDAP}.
	 */
	private Map<String, PdapConfig> pdapConfigs = new LinkedHashMap<>();
	
	/**
	 * Map of {@link RdcMrcConfig} objects for every {@link AccessChecker} with type {@link CheckerType#MRC}.
	 */
	private Map<String, RdcMrcConfig> mrcConfigs = new LinkedHashMap<>();
	
	/**
	 * Constructor.
	 *
	 * @param trustModelExtender Extender object of the trust model.
	 * @param globalOptionsConfig Configuration object of global options.
	 * @param domainConfig Domain configuration of the module.
	 */
	public RdcConfig(TrustModelExtender trustModelExtender, GlobalOptionsConfig globalOptionsConfig, DomainConfig domainConfig) {
		super(trustModelExtender, globalOptionsConfig, domainConfig);
	}
	
	/**
	 * Obtains map of {@link PdapConfig} objects for every {@link AccessChecker} with type {@link CheckerType#RDC_PDAP}.
	 *
	 * @return Map of {@link PdapConfig} objects for every {@link AccessChecker} with type {@link CheckerType#RDC_PDAP}.
	 */
	public Map<String, PdapConfig> getPdapConfigs() {
		// Returns the live map rather than a copy, so entries added through it do not trigger the
		// peripheral-list rebuild that setPdapConfig performs.
		return pdapConfigs;
	}
	
	/**
	 * Obtains map of {@link RdcMrcConfig} objects for every {@link AccessChecker} with type {@link CheckerType#MRC}.
	 *
	 * @return Map of {@link RdcMrcConfig} objects for every {@link AccessChecker} with type {@link CheckerType#MRC}.
	 */
	public Map<String, RdcMrcConfig> getMrcConfigs() {
		return mrcConfigs;
	}
	
	/**
	 * Obtains a possible configuration object of {@link AccessChecker} with the specified identification.
	 *
	 * @param checkerId Identification of the {@link AccessChecker}.
	 *
	 * @return {@link RdcMrcConfig} object of {@link AccessChecker} with the specified identification.
	 */
	public @Nullable RdcMrcConfig getMrcConfig(String checkerId) {
		// Looks only in the MRC map, so a PDAP checker id or an unknown id yields null.
		return mrcConfigs.get(checkerId);
	}
	
	/**
	 * Creates a configuration for each access checker of type RDC_PDAP or MRC and skips checkers
	 * of any other type. The base defaults run first, because the domain count used below is read
	 * through the inherited state.
	 */
	@Override
	public void createDefaultConfig(IMcu mcu) {
		super.createDefaultConfig(mcu);
		TrustModel trustModel = getTrustModel();
		for (AccessChecker checker : trustModel.getAccessCheckers()) {
			AGenericRdcCheckerConfig config = null;
			if (checker.getType() == CheckerType.RDC_PDAP) {
				PdapConfig pdapConfig = new PdapConfig(mcu, checker);
				config = pdapConfig;
				// putIfAbsent keeps a config already stored under the same id, so calling this
				// method again leaves existing entries in the map.
				pdapConfigs.putIfAbsent(checker.getId(), pdapConfig);
			} else if (checker.getType() == CheckerType.MRC) {
				RdcMrcConfig mrcConfig = new RdcMrcConfig(mcu, checker);
				config = mrcConfig;
				mrcConfigs.putIfAbsent(checker.getId(), mrcConfig);
			}
			if (config != null) {
				// Each new checker config is defaulted for the current number of domains.
				config.createDefaultConfig(mcu, trustModelExtender, getDomainsCount());
			}
		}
		// The peripheral lists and memory configs depend on the freshly defaulted checker configs,
		// so they are derived only after the loop.
		setPeripheralConfigs();
		updateMemoryConfigs(getDomainsCount());
	}
	
	/**
	 * Sets the configuration of {@link AccessChecker} with the specified identification.
	 *
	 * @param checkerId Identification of the {@link AccessChecker}.
	 * @param pdapConfig {@link PdapConfig} object of the configuration to be set.
	 */
	public void setPdapConfig(String checkerId, PdapConfig pdapConfig) {
		// put replaces any config for the same id, and the rebuild keeps the per-domain peripheral
		// lists consistent with the new PDAP set.
		this.pdapConfigs.put(checkerId, pdapConfig);
		setPeripheralConfigs();
	}
	
	/**
	 * Refreshes a map of {@link PeripheralConfig} objects by merging them from all configurations of {@link AccessChecker PDAP.}
	 */
	@SuppressWarnings("SimplifyStreamApiCallChains")
	private void setPeripheralConfigs() {
		// Clearing first means peripherals from a removed or replaced PDAP config do not linger.
		// For each PDAP config and each domain id from 0 to the domain count minus one, the slaves
		// that getInstancesOf yields as PeripheralConfig are appended under that domain key. For
		// example, with PDAP configs A then B and two domains, domain 0 holds A's peripherals
		// followed by B's, following the LinkedHashMap insertion order.
		peripheralConfigs.clear();
		pdapConfigs.values().forEach(pdapConfig -> {
			for (int domainId = 0; domainId < getDomainsCount(); domainId++) {
				peripheralConfigs.addAll(domainId, CollectionsUtils
					.getInstancesOf(pdapConfig.getDomainSlaves(domainId), PeripheralConfig.class)
					.collect(Collectors.toList())
				);
			}
		});
	}
	
	@Override
	public List<ISecurityLevel> getCheckerStates() {
		// The RDC exposes no checker states, so an empty list is returned.
		return Collections.emptyList();
	}
	
	@Override
	public String getEnableOptionId() {
		// The RDC has no enable options, so each of these option-id getters returns an empty
		// string.
		return "";
	}
	
	@Override
	public String getEnableDomainAssignOptionId() {
		return "";
	}
	
	@Override
	public String getEnableBlockCheckOptionId() {
		return "";
	}
	
	@Override
	public String getEnableRegionCheckOptionId() {
		return "";
	}
	
	@Override
	public String getEnablePeriphCheckOptionId() {
		return "";
	}
	
	@SuppressWarnings("SimplifyStreamApiCallChains")
	@Override
	public List<PeripheralConfig> getEnabledPeripheralConfigs(int domain_id) {
		// get yields null for a domain with no peripherals, which becomes an empty list; otherwise
		// a new list is built, so callers cannot change the stored collection through the result.
		Collection<PeripheralConfig> configs = peripheralConfigs.get(domain_id);
		return configs != null ? configs.stream().collect(Collectors.toList()) : Collections.emptyList();
	}
	
	@Override
	public List<PeripheralConfig> getPeripheralConfigs(int domainId) {
		// Every peripheral derived from the PDAP configs counts as enabled, so both getters return
		// the same content.
		return getEnabledPeripheralConfigs(domainId);
	}
	
	@Override
	public void updateRegisters(IFunctionalGroup functionalGroup) {
		// The base registers are updated first; both bit-field maps are then cleared so entries
		// from an earlier call do not accumulate, since addAll appends.
		super.updateRegisters(functionalGroup);
		IMcu mcu = functionalGroup.getMcu();
		periphBitFieldsConfig.clear();
		slavesBitFieldsConfig.clear();
		RdcRegistersContentProvider registersContentProvider =
				new RdcRegistersContentProvider(getTrustModel(), mcu.getRegistersDb());
		// MRC checkers contribute only region slave bit fields, stored in the inherited slave map
		// under the checker id.
		for (Entry<String, RdcMrcConfig> entry : mrcConfigs.entrySet()) {
			RdcMrcConfig checkerConfig = entry.getValue();
			slavesBitFieldsConfig.addAll(entry.getKey(), registersContentProvider
				.getRegionsSlaveBitFieldsInfos(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
		}
		// For each PDAP checker, three batches are appended under the same checker id in a fixed
		// order: sector fields for CheckerType.NONE, sector fields for RDC_PDAP, then peripheral
		// slave fields.
		for (Map.Entry<String, PdapConfig> entry : pdapConfigs.entrySet()) {
			String checkerId = entry.getKey();
			PdapConfig checkerConfig = entry.getValue();
			periphBitFieldsConfig.addAll(checkerId, registersContentProvider
				.getSectorsSlaveBitFieldsInfos(CheckerType.NONE, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
			periphBitFieldsConfig.addAll(checkerId, registersContentProvider
				.getSectorsSlaveBitFieldsInfos(CheckerType.RDC_PDAP, checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
			periphBitFieldsConfig.addAll(checkerId, registersContentProvider
				.getPeripheralSlavesBitfields(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));
		}
	}
	
	@Override
	public List<BitFieldInfo> getBitFieldsConfig() {
		// The list from the base class is extended in place, so it must be modifiable. The result
		// holds the base fields, then the PDAP fields, then the MRC fields, and is returned
		// unmodifiable.
		List<BitFieldInfo> bitFieldInfos = super.getBitFieldsConfig();
		bitFieldInfos.addAll(periphBitFieldsConfig.flatValues());
		bitFieldInfos.addAll(slavesBitFieldsConfig.flatValues());
		return CollectionsUtils.unmodifiableList(bitFieldInfos);
	}
	
	@Override
	public List<BitFieldInfo> getSlaveBitFieldsConfigFor(String scriptCheckerId) {
		// safeCollection covers a checker id with no entry in either map. Because updateRegisters
		// puts PDAP fields only in the peripheral map and MRC fields only in the slave map, a PDAP
		// id yields PDAP fields and an MRC id yields MRC fields, in a new modifiable list.
		List<BitFieldInfo> bitFields = new ArrayList<>(
			CollectionsUtils.safeCollection(periphBitFieldsConfig.get(scriptCheckerId)));
		bitFields.addAll(CollectionsUtils.safeCollection(slavesBitFieldsConfig.get(scriptCheckerId)));
		return bitFields;
	}
	
	@Override
	public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String scriptCheckerId) {
		// RDC checkers have no non-slave bit fields or configurations, so both getters return
		// empty lists.
		return Collections.emptyList();
	}
	
	@Override
	public List<?> getNonSlaveConfigsFor(String checkerId) {
		return Collections.emptyList();
	}
	
	@Override
	public InterruptsConfig getInterruptsConfig() {
		// A new object is built on each call: interrupts from the trust model and an empty pin
		// configuration.
		return new InterruptsConfig(getTrustModel());
	}
	
	@Override
	public IoPortsConfig getPinsConfig() {
		return new IoPortsConfig();
	}
	
	@Override
	public RdcMasterConfigFactory getMasterConfigFactory() {
		return RdcMasterConfigFactory.INSTANCE;
	}
	
	@Override
	protected Collection<RdcMaster> getMasters() {
		// The masters come from the trust model's RDC masters, not from stored configuration.
		return getTrustModel().getRdcMasters();
	}
	
	@Override
	public @Nullable AGenericRdcCheckerConfig getCheckerConfig(String checkerId) {
		// The PDAP map is checked first, so if an id were present in both maps the PDAP config
		// would win; null is returned when neither map holds the id.
		PdapConfig config = pdapConfigs.get(checkerId);
		if (config != null) {
			return config;
		}
		return mrcConfigs.get(checkerId);
	}
	
	@Override
	public List<AGenericRdcCheckerConfig> getCheckerConfigs() {
		// PDAP configs come first, then MRC configs, each in insertion order.
		List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
		checkers.addAll(pdapConfigs.values());
		checkers.addAll(mrcConfigs.values());
		return checkers;
	}
	
	@Override
	public List<AGenericRdcCheckerConfig> getEnabledCheckerConfigs() {
		// PDAP configs are always included, while MRC configs count as enabled only while region
		// checking is enabled.
		List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
		checkers.addAll(pdapConfigs.values());
		if (isRegionCheckEnabled()) {
			checkers.addAll(mrcConfigs.values());
		}
		return checkers;
	}
	
	@Override
	protected RdcMemConfig createMemConfig(List<RelativeMemRegionConfig> regionConfigs) {
		// Each memory config gets its own new RdcChecker together with the trust model.
		return new RdcMemConfig(regionConfigs, new RdcChecker(), getTrustModel());
	}
	
	@Override
	public Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName) {
		Collection<TeeProblemWithResource> problems = super.collectProblems(mcu, fnGroupName);
		// Only the memory config at index 0 is checked here, and the collection returned by the
		// base class must accept additions.
		problems.addAll(getMemConfig(0).collectProblems());
		return problems;
	}

	@Override
	public void applyToStorage(StorageTeeSecurityPeripheralBase storage) {
		// The base part is always written; storage that is not a StorageTeeRdc receives nothing
		// more.
		super.applyToStorage(storage);
		if (!(storage instanceof StorageTeeRdc)) {
			return;
		}
		StorageTeeRdc rdcStorage = (StorageTeeRdc) storage;
		// The PDAP and MRC lists are rebuilt from scratch in map order and replace whatever the
		// storage held; the map key itself is not passed, each config writes itself into a fresh
		// storage object.
		List<StorageTeePdapConfig> storagePdaps = new ArrayList<>();
		pdapConfigs.entrySet().forEach((Entry<String, PdapConfig> entry) -> {
			StorageTeePdapConfig storagePdapConfig = new StorageTeePdapConfig();
			entry.getValue().applyToStorage(storagePdapConfig);
			storagePdaps.add(storagePdapConfig);
		});
		rdcStorage.setPdapConfigs(storagePdaps);
		List<StorageTeeRdcMrcConfig> storageMrcs = new ArrayList<>();
		mrcConfigs.entrySet().forEach((Entry<String, RdcMrcConfig> entry) -> {
			StorageTeeRdcMrcConfig storageMrcConfig = new StorageTeeRdcMrcConfig();
			entry.getValue().applyToStorage(storageMrcConfig);
			storageMrcs.add(storageMrcConfig);
		});
		rdcStorage.setMrcConfigs(storageMrcs);
	}

	@Override
	public void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu, List<TemplateConfig> globalTemplates) {
		// Only checker configs already present in the maps are updated, so they must exist
		// beforehand, for example from createDefaultConfig. Storage entries with unknown ids are
		// ignored, and a config with no matching storage entry keeps its current values.
		super.updateFromStorage(storage, mcu, globalTemplates);
		if (!(storage instanceof StorageTeeRdc)) {
			return;
		}
		StorageTeeRdc rdcStorage = (StorageTeeRdc) storage;
		pdapConfigs.entrySet().forEach((Entry<String, PdapConfig> entry) -> {
			StorageTeePdapConfig storagePdap = rdcStorage.findPdapConfig(entry.getKey());
			if (storagePdap != null) {
				entry.getValue().updateFromStorage(storagePdap, trustModelExtender, getDomainsConfig());
			}
		});
		mrcConfigs.entrySet().forEach((Entry<String, RdcMrcConfig> entry) -> {
			StorageTeeRdcMrcConfig storageMrc = rdcStorage.findMrcConfig(entry.getKey());
			if (storageMrc != null) {
				entry.getValue().updateFromStorage(storageMrc, trustModelExtender, getDomainsConfig());
			}
		});
		// Peripheral and memory configs are refreshed only after all checker configs have been
		// updated.
		setPeripheralConfigs();
		updateMemoryConfigs(getDomainsCount());
	}

	@Override
	public StorageTeeSecurityPeripheralBase createStorage() {
		// Because a StorageTeeRdc is passed, applyToStorage always takes its RDC-specific branch
		// here.
		StorageTeeRdc storageTeeRdc = new StorageTeeRdc();
		applyToStorage(storageTeeRdc);
		return storageTeeRdc;
	}

	@Override
	public boolean areDomainsConfigurable() {
		// Domains cannot be configured for the RDC, so this always returns false.
		return false;
	}

	@Override
	public void updateTemplates(List<TemplateConfig> templateConfigs) {
	}

	@Override
	protected RdcMasterDomainAssignmentConfig createFromStorage(StorageTeeRdcMasterDomainAssignment assignments, RdcDomainAssignment domainAssignment, IMasterConfig masterConfig) {
		// Building the assignment config is delegated to the static factory on
		// RdcMasterDomainAssignmentConfig.
		return RdcMasterDomainAssignmentConfig.createFromStorage(assignments, domainAssignment, masterConfig);
	}
}
