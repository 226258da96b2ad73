/*
 * Extends the AHBSC configuration with MBC checker configs, access templates and a TRDC memory
 * config built from the MBC memory regions. createDefaultConfig sizes the templates from the
 * access checkers, builds an MbcConfig for each TRDC_MBC checker, adds their domain-0 peripheral
 * slaves to peripheralConfigs and rebuilds memConfigs. updateFromStorage restores templates and
 * MBC state from a StorageTeeAhbscRwx, and applyToStorage writes the MBC configs back without
 * templates. updateRegisters refills the per-checker bit field maps that getBitFieldsConfig and
 * the slave and non-slave lookups read, so those lookups reflect the last updateRegisters call.
 * getUpdatedTrdcConfig copies memory, template and MBC state into the owned TrdcConfig before
 * returning it.
 */
package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcCheckerConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeAhbscRwx;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeGenericRdcTemplateConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeMbcConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.IAccessCheckerTemplatesHandler;
import com.ralvelor.swtools.tee.model.config.generic_rdc.TrdcMemConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mbc.MbcConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.ATrdcChecker;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.TrdcRegistersContentProvider;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.Collectors;

/**
 * AHBSC configuration (/w RWX support)
 */
public class AhbscRwxConfig extends AhbscConfig implements ITemplateProvidable {

	/**
	 * Replaced by reference in setTemplateConfigs and updateFromStorage, so it may be the very
	 * list the caller passed in, such as globalTemplates.
	 */
	protected List<TemplateConfig> templateConfigs = new ArrayList<>();
	/**
	 * Keyed by access checker id; insertion order fixes the order of getCheckerConfigs, the stored
	 * MBC list, the memory regions and the bit field collection.
	 */
	protected Map<String, MbcConfig> mbcConfigs = new LinkedHashMap<>();
	/**
	 * Map of checkerId/Register BitField Config
	 */
	protected CollectionMap<String, BitFieldInfo> rwxCheckersBitFieldsConfig = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
	/**
	 * Sector-slave and peripheral-slave bit fields for each MBC checker id, filled only by
	 * updateRegisters.
	 */
	protected CollectionMap<String, BitFieldInfo> rwxSlavesBitFieldsConfig = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
	/**
	 * Slave bit fields of the MBC checkers plus the MPC memory and PPC slave fields, keyed by
	 * checker id; read by getSlaveBitFieldsConfigFor.
	 */
	protected CollectionMap<String, BitFieldInfo> allSlavesBitFieldsConfig = new CollectionMap<>(LinkedHashMap.class, ArrayList.class);
	
	/**
	 * Empty until updateMemoryConfigs runs; after that it holds exactly one entry built from all
	 * MBC domain-0 regions.
	 */
	private List<TrdcMemConfig> memConfigs = new ArrayList<>();
	
	private TrdcConfig trdcConfig;
	
	public AhbscRwxConfig(final TrustModelExtender trustModelExtender, final GlobalOptionsConfig globalOptions, final DomainConfig domainConfig) {
		super(trustModelExtender, globalOptions, domainConfig);
		// Built from the same inputs as the superclass; getUpdatedTrdcConfig and
		// setTemplateConfigs keep it in step with this object.
		trdcConfig = new TrdcConfig(trustModelExtender, globalOptions, domainConfig);
	}
	
	@Override
	public Collection<TeeProblemWithResource> collectProblems(final IMcu mcu, final String fnGroupName) {
		// The superclass result is extended in place, so it must be a mutable collection.
		final Collection<TeeProblemWithResource> problems = super.collectProblems(mcu, fnGroupName);
		// Template ids are checked both for duplicates and for C-identifier compliance.
		problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForDuplicates(templateConfigs));
		problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForCCompliance(templateConfigs));
		mbcConfigs.values().stream().forEach(c -> problems.addAll(c.collectProblems()));
		return problems;
	}

	@Override
	public void createDefaultConfig(final IMcu mcu) {
		super.createDefaultConfig(mcu);
		// Create default templates by looking up the maximum number of templates declared for an AccessChecker
		final TrustModel trustModel = getTrustModel();
		// Example: checkers declaring 2 and 4 templates give a max of 4, so four default templates
		// are created; with no access checkers the max is empty and none are made.
		final OptionalInt templatesNumMax = trustModel.getAccessCheckers().stream().mapToInt(AccessChecker::getTemplatesNum).max();
		if (templatesNumMax.isPresent()) {
			for (int i = 0; i < templatesNumMax.getAsInt(); i++) {
				// The id is computed against the list as it grows, so each new template gets an id
				// not yet used.
				final String id = TemplateConfig.createNewId(templateConfigs);
				templateConfigs.add(TemplateConfig.createDefaultTemplate(id));
			}
		}
		// Create checker configs
		for (final AccessChecker checker : trustModel.getAccessCheckers()) {
			// Stays null for every checker type other than TRDC_MBC, so those checkers get no
			// config.
			AGenericRdcCheckerConfig config = null;
			// only MBC checkers are supported
			if (checker.getType() == CheckerType.TRDC_MBC) {
				final MbcConfig mbcConfig = new MbcConfig(mcu, checker, this);
				config = mbcConfig;
				// On a duplicate checker id the first MbcConfig stays in the map.
				mbcConfigs.putIfAbsent(checker.getId(), mbcConfig);
			}
			if (config != null) {
				config.createDefaultConfig(mcu, trustModelExtender, getDomainsCount());
			}
		}
		// Runs after all MBC configs have their defaults, so their domain-0 slaves exist when
		// added.
		addMbcPeripheralConfigs();
		updateMemoryConfigs();
	}

	/**
	 * Return all known bit fields in registers modified by this checker
	 *
	 * @return List of Bit Fields config
	 */
	@Override
	public List<BitFieldInfo> getBitFieldsConfig() {
		// Copied so the superclass list is not changed; order is base fields, then MBC checker
		// fields, then MBC slave fields.
		final List<BitFieldInfo> bitFieldInfos = new ArrayList<>(super.getBitFieldsConfig());
		bitFieldInfos.addAll(rwxCheckersBitFieldsConfig.flatValues());
		bitFieldInfos.addAll(rwxSlavesBitFieldsConfig.flatValues());
		return CollectionsUtils.unmodifiableList(bitFieldInfos);
	}

	@Override
	public List<BitFieldInfo> getSlaveBitFieldsConfigFor(final String scriptCheckerId) {
		// The cast relies on the CollectionMap having been built with ArrayList as its value
		// collection type.
		return (List<BitFieldInfo>) CollectionsUtils.safeCollection(allSlavesBitFieldsConfig.get(scriptCheckerId));
	}

	@Override
	public List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(final String scriptCheckerId) {
		// Non-slave fields are the checker-level register fields collected by updateRegisters.
		return (List<BitFieldInfo>) CollectionsUtils.safeCollection(rwxCheckersBitFieldsConfig.get(scriptCheckerId));
	}

	/**
	 * Context: ITemplateProvidable
	 */
	@Override
	public List<AGenericRdcCheckerConfig> getCheckerConfigs() {
		// A new list each call, so callers can change it without touching mbcConfigs.
		final List<AGenericRdcCheckerConfig> checkers = new ArrayList<>();
		checkers.addAll(mbcConfigs.values());
		return checkers;
	}

	/**
	 * Context: ITemplateProvidable
	 */
	@Override
	public List<ISecurityLevel> getCheckerStates() {
		return ATrdcChecker.LEVELS;
	}

	/**
	 * Every MBC checker config counts as enabled.
	 */
	public List<AGenericRdcCheckerConfig> getEnabledCheckerConfigs() {
		return getCheckerConfigs();
	}

	/**
	 * @param checkerId MBC checker identifier
	 * @return MBC checker config which have checkerId identifier.
	 */
	public @Nullable MbcConfig getMbcConfig(final String checkerId) {
		// Null when no MBC config was created for that id.
		return mbcConfigs.get(checkerId);
	}

	/**
	 * map of MBC configs
	 *
	 * @return A map of checker identifier to MbcConfig
	 */
	public Map<String, MbcConfig> getMbcConfigs() {
		// The live map; putting entries here skips the peripheral bookkeeping that setMbcConfig
		// does.
		return mbcConfigs;
	}

	public TrdcConfig getUpdatedTrdcConfig() {
		// Each call pushes the current memory, template and MBC state, so the returned object
		// matches this config at call time.
		trdcConfig.setMemoryConfigs(getMemoryConfigs());
		trdcConfig.setTemplateConfigs(getTemplateConfigs(), false);
		trdcConfig.setMbcConfigs(getMbcConfigs());
		return trdcConfig;
	}

	public void setMbcConfig(final String checkerId, final MbcConfig mbcConfig) {
		// The old configs' slaves are removed first, so a replaced config does not leave its
		// peripherals behind before all are re-added.
		removeMbcPeripheralConfigs();
		mbcConfigs.put(checkerId, mbcConfig);
		addMbcPeripheralConfigs();
	}

	@Override
	public List<TemplateConfig> getTemplateConfigs() {
		return templateConfigs;
	}

	@Override
	public void setTemplateConfigs(final List<TemplateConfig> templateConfigs, final boolean update) {
		this.templateConfigs = templateConfigs;
		// The update flag is passed on unchanged to the TRDC config.
		trdcConfig.setTemplateConfigs(templateConfigs, update);
	}

	private void addMbcPeripheralConfigs() {
		mbcConfigs.values().forEach(config -> {
			// Only domain-0 slaves that are PeripheralConfig instances are added.
			peripheralConfigs.addAll(CollectionsUtils.getInstancesOf(config.getDomainSlaves(0), PeripheralConfig.class).collect(Collectors.toList()));
		});
	}

	private void removeMbcPeripheralConfigs() {
		mbcConfigs.values().forEach(config -> {
			// removeAll drops every element equal to one of these slaves.
			peripheralConfigs.removeAll(CollectionsUtils.getInstancesOf(config.getDomainSlaves(0), PeripheralConfig.class).collect(Collectors.toList()));
		});
	}

	/**
	 * find the current checker config with id = checkerId
	 *
	 * @param checkerId Checker identifier
	 * @return The current checker config
	 */
	public @Nullable AGenericRdcCheckerConfig getCheckerConfig(final String checkerId) {
		// Matches on the config's access checker id rather than the map key.
		for (final AGenericRdcCheckerConfig config : getCheckerConfigs()) {
			if (config.getAccessChecker().getId().equals(checkerId)) {
				return config;
			}
		}
		return null;
	}

	/**
	 * Context: ITemplateProvidable
	 *
	 * @param checkerId Checker identifier
	 * @return Template configs of the checker, or an empty list if the checker is not found
	 */
	@Override
	public List<?> getNonSlaveConfigsFor(final String checkerId) {
		final AGenericRdcCheckerConfig checkerConfig = getCheckerConfig(checkerId);
		if (checkerConfig != null) {
			return checkerConfig.getTemplateConfigs();
		}
		return Collections.emptyList();
	}

	@Override
	public StorageTeeSecurityPeripheralBase createStorage() {
		final StorageTeeAhbscRwx storageTeeAhbscRwx = new StorageTeeAhbscRwx();
		// The base fields and the MBC list are filled by applyToStorage.
		applyToStorage(storageTeeAhbscRwx);
		return storageTeeAhbscRwx;
	}

	@Override
	public void applyToStorage(final StorageTeeSecurityPeripheralBase storage) {
		super.applyToStorage(storage);
		// Any other storage type receives only the superclass fields.
		if (!(storage instanceof StorageTeeAhbscRwx storageTeeAhbscRwx)) {
			return;
		}

		// Templates are not saved for AhbscRwx
		storageTeeAhbscRwx.setTemplates(null);

		// One storage entry per MBC config, in map order; the list is rebuilt on each call.
		final List<StorageTeeMbcConfig> storageMbcs = new ArrayList<>();
		mbcConfigs.entrySet().forEach(e -> {
			final StorageTeeMbcConfig storageMbcConfig = new StorageTeeMbcConfig();
			e.getValue().applyToStorage(storageMbcConfig);
			storageMbcs.add(storageMbcConfig);
		});
		storageTeeAhbscRwx.setMbcConfigs(storageMbcs);
	}

	private static TrdcMemConfig createMemConfig(final List<RelativeMemRegionConfig> relativeRegions) {
		// All given regions go into a single TrdcMemConfig paired with a new MbcChecker.
		return new TrdcMemConfig(relativeRegions, Collections.emptyList(), new MbcChecker(true));
	}

	private List<RelativeMemRegionConfig> getEnabledRelativeMemRegionsConfigs() {
		// Domain-0 regions of all MBC configs, concatenated in map order.
		return mbcConfigs.values().stream().map(c -> c.getRelativeMemRegions(0))
				.flatMap(c -> c.stream()).collect(Collectors.toList());
	}

	/**
	 * Rebuilds the memory configuration from the memory regions of the MBC configs.
	 */
	private void updateMemoryConfigs() {
		// Clearing first makes repeated calls replace the entry rather than accumulate.
		memConfigs.clear();
		memConfigs.add(createMemConfig(getEnabledRelativeMemRegionsConfigs()));
	}

	/**
	 * Get a list containing controller config information.
	 *
	 * @return A list of TrdcMemConfig
	 */
	public List<TrdcMemConfig> getMemoryConfigs() {
		// The live list; applyMemoryConfiguration edits its elements in place.
		return memConfigs;
	}

	private static List<TemplateConfig> createTemplateConfigsFromStorages(final List<StorageTeeGenericRdcTemplateConfig> templateStorages) {
		return templateStorages.stream().map(TemplateConfig::createFromStorage).collect(Collectors.toList());
	}

	@Override
	public void updateFromStorage(final StorageTeeSecurityPeripheralBase storage, final IMcu mcu, final List<TemplateConfig> globalTemplates) {
		super.updateFromStorage(storage, mcu, globalTemplates);

		if (!(storage instanceof StorageTeeAhbscRwx ahbscRwxStorage)) {
			return;
		}

		// If storage doesn't contain specific templates, use the global ones
		final List<StorageTeeGenericRdcTemplateConfig> templates = ahbscRwxStorage.getTemplates();
		// Non-empty stored templates win; null or empty falls back to the global list itself.
		if (templates != null && !templates.isEmpty()) {
			this.templateConfigs = createTemplateConfigsFromStorages(templates);
		} else {
			this.templateConfigs = globalTemplates;
		}

		// Only MBC configs already in the map are restored; stored entries with other ids are
		// ignored, and configs with no stored entry keep their current state.
		mbcConfigs.entrySet().forEach(e -> {
			final AStorageTeeGenericRdcCheckerConfig storageMbc = ahbscRwxStorage.findMbcConfig(e.getKey());
			if (storageMbc != null) {
				e.getValue().updateFromStorage(storageMbc, trustModelExtender, getDomainsConfig());
			}
		});
		// Restored MBC regions may differ, so the memory config is rebuilt afterwards.
		updateMemoryConfigs();
	}

	@Override
	public void updateRegisters(final IFunctionalGroup functionalGroup) {
		super.updateRegisters(functionalGroup);
		final IRegistersDatabaseAPI registersDb = functionalGroup.getMcu().getRegistersDb();
		// All three maps are cleared so fields of configs no longer present do not survive.
		rwxCheckersBitFieldsConfig.clear();
		rwxSlavesBitFieldsConfig.clear();
		allSlavesBitFieldsConfig.clear();

		final TrdcRegistersContentProvider registersContentProvider = new TrdcRegistersContentProvider(getTrustModel(), registersDb);
		for (final Map.Entry<String, MbcConfig> entry : mbcConfigs.entrySet()) {
			final String checkerId = entry.getKey();
			final MbcConfig checkerConfig = entry.getValue();

			rwxCheckersBitFieldsConfig.addAll(checkerId, registersContentProvider.getTrdcBitFieldsCheckerConfig(checkerConfig));

			rwxSlavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getSectorsSlaveBitFieldsInfos(CheckerType.TRDC_MBC, checkerConfig,
					checkerConfig.getCheckerSlaveConfigs()));

			rwxSlavesBitFieldsConfig.addAll(checkerId, registersContentProvider.getPeripheralSlavesBitfields(checkerConfig, checkerConfig.getCheckerSlaveConfigs()));

			// Read after both additions above, so it holds sector fields followed by peripheral
			// fields.
			allSlavesBitFieldsConfig.addAll(checkerId, rwxSlavesBitFieldsConfig.get(checkerId));
		}

		// MPC and PPC fields are stored under their own checker ids; an MBC checker with the same
		// id would have its list extended.
		allSlavesBitFieldsConfig.addAll(getMpcChecker().getId(), getMemoryBitFieldsConfig());
		allSlavesBitFieldsConfig.addAll(getPpcChecker().getId(), getSlaveBitFieldsConfig());
	}

	@Override
	public void applyMemoryConfiguration(final Collection<RelativeMemRegionConfig> regionConfigs, final int domainIndex, final IMcu mcu) {
		super.applyMemoryConfiguration(regionConfigs, domainIndex, mcu);
		// Since memConfigs holds at most one entry, only domainIndex 0 is updated; any other index
		// leaves it unchanged.
		if ((domainIndex >= 0) && (domainIndex < memConfigs.size())) {
			final TrdcMemConfig memConfig = getMemoryConfigs().get(domainIndex);
			// Uses the per-domain overload, so the single entry is rebuilt from that domain's
			// regions.
			memConfig.setMemRegionConfigs(getEnabledRelativeMemRegionsConfigs(domainIndex));
		}
	}

	private List<RelativeMemRegionConfig> getEnabledRelativeMemRegionsConfigs(final int domainIdx) {
		// Regions of all enabled checker configs for the given domain, in checker order.
		return getEnabledCheckerConfigs().stream().map(c -> c.getRelativeMemRegions(domainIdx))
				.flatMap(c -> c.stream()).collect(Collectors.toList());
	}

	@Override
	public void updateTemplates(final List<TemplateConfig> configs) {
		// Templates are forwarded with update set to false.
		setTemplateConfigs(configs, false);
	}

}
