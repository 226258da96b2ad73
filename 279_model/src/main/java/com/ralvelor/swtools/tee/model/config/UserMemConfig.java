/*
 * Holds the user memory regions of one security peripheral configuration and converts them to and
 * from storage form. The base class checks each region against 32-bit address limits, the
 * peripheral's memory map and a zero-size rule. Each region keeps a map of domain accesses keyed
 * by a '/'-separated path of domain indexes. The key is built by walking a domain config up
 * towards its root, and the stored path is resolved back by descending through getDomainSubConfig
 * from the peripheral. When the trust model handles templates, new regions get default accesses,
 * and so do loaded regions that have none. Problem collection adds per-region id checks, unique-id
 * checks and overlap checks to the base checks.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeUserDomainAccessConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeUserMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.TrdcMrcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.region.validation.ALimitAddressValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.AddressMemoryMapValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressLimitValidator;
import com.ralvelor.swtools.tee.model.region.validation.EndAddressMemoryMapValidator;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.region.validation.SizeMinValidator;
import com.ralvelor.swtools.tee.model.utils.TeeValidators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class UserMemConfig extends MemConfig<UserMemRegionConfig> {

	public static final String PATH_KEY_DELIMITER = "/";
	/**
	 * The root for resolving domain paths; its trust model decides whether security levels and
	 * templates are handled.
	 */
	private final ISecurityPeripheralConfig securityPeripheralConfig;

	public UserMemConfig(Collection<UserMemRegionConfig> memRegionConfigs, ISecurityPeripheralConfig secPeripheralConfig) {
		// The peripheral is dereferenced here for its memory map before the field is set, so it
		// must not be null.
		super(memRegionConfigs, Arrays.<IRegionValidator>asList(
				new AddressLimitValidator(ALimitAddressValidator.BIT_32),
				new AddressMemoryMapValidator(secPeripheralConfig.getTrustModelExtender().getMemoryMap()),
				new EndAddressLimitValidator(ALimitAddressValidator.BIT_32),
				new EndAddressMemoryMapValidator(secPeripheralConfig.getTrustModelExtender().getMemoryMap()),
				SizeMinValidator.createZeroSizeValidator()));
		this.securityPeripheralConfig = secPeripheralConfig;
	}

	/** Adds or removes domain items of the matching accesses so that they fit the current domain count of the given configuration */
	public void updateConfigsDomainsCount(ISecurityPeripheralConfig securityPeripheralConfigToUpdate) {
		List<UserMemRegionConfig> regionConfigs = getRegionConfigs();
		for (UserMemRegionConfig userMemRegionConfig : regionConfigs) {
			// The key depends only on the argument, so every region is looked up with the same
			// path; regions with no access for it are left unchanged.
			String keyForSecurityPeripheralConfig = getKeyForSecurityPeripheralConfig(securityPeripheralConfigToUpdate);
			UserDomainAccessConfig userDomainAccessConfig = userMemRegionConfig.getAccesses().get(keyForSecurityPeripheralConfig);
			if (userDomainAccessConfig == null) {
				continue;
			}
			List<UserCheckerSlaveDomainConfig> itemDomains = userDomainAccessConfig.getItemDomains();
			int previousCount = itemDomains.size();
			int newCount = securityPeripheralConfigToUpdate.getDomainsCount();
			// Only one of the two loops runs. For example, previous 2 and new 4 adds items for
			// indexes 2 and 3, while previous 4 and new 2 removes the last item twice.
			for (int i = previousCount; i < newCount; i++) {
				itemDomains.add(createUserCheckerSlaveDomainConfig(securityPeripheralConfigToUpdate, i));
			}
			for (int i = newCount; i < previousCount; i++) {
				userDomainAccessConfig.removeLastItemDomain();
			}
		}
	}

	public static int[] getDomainPathFromKey(String key) {
		if (key.isEmpty()) return new int[0];
		// "1/0" gives [1, 0]; a non-numeric entry makes parseInt throw NumberFormatException.
		final int[] array = Arrays.stream(key.split(PATH_KEY_DELIMITER)).mapToInt(Integer::parseInt).toArray();
		return array == null ? new int[0] : array;
	}

	private static String getKeyForSecurityPeripheralConfig(ISecurityPeripheralConfig config) {
		List<String> path = new ArrayList<>();
		DomainConfig domainConfig = config.getDomainConfig();
		// The loop stops at the node whose parent is null, so the root's index is never part of
		// the key. For root, then child 1, then child 0, it collects "0" and "1", which reverse to
		// "1/0". A root or null domain config gives an empty key.
		while (domainConfig != null && domainConfig.getParent() != null) {
			path.add(Integer.toString(domainConfig.getIndex()));
			domainConfig = domainConfig.getParent();
		}
		Collections.reverse(path);
		return UtilsText.join(path, PATH_KEY_DELIMITER);
	}

	public ISecurityPeripheralConfig getSecurityPeripheralConfig() {
		return securityPeripheralConfig;
	}

	private String findUniqueId() {
		Stream<String> idStream = memRegionConfigs.stream().map(UserMemRegionConfig::getId);
		// The new id is based on "Region" and checked against the ids of the existing regions.
		return UtilsText.createUniqueName("Region", idStream, true);
	}

	@Override
	public UserMemRegionConfig addNewEmptyMemRegionConfig() {
		// Without templates, a new region shares the immutable empty map and has no accesses.
		Map<String, UserDomainAccessConfig> accesses = Collections.emptyMap();
		if (isHandlingTemplates()) {
			accesses = getAccesses(securityPeripheralConfig);
		}
		String defaultStateId = UserMemRegionConfig.DEFAULT_STATE.getId();
		// The new region starts at address 0 with size 0, with no name and no description, in the
		// default state.
		UserMemRegionConfig result = new UserMemRegionConfig(new BigIntRegion(0L, 0L), findUniqueId(),
				null, null, defaultStateId, accesses);
		addMemRegionConfig(result);
		return result;
	}

	private static Map<String, UserDomainAccessConfig> getAccesses(ISecurityPeripheralConfig securityPeripheralConfig) {
		Map<String, UserDomainAccessConfig> accesses = new LinkedHashMap<>();
		// The LinkedHashMap keeps the terminal sub-configs in order, with one access per
		// sub-config keyed by its domain path.
		for (ISecurityPeripheralConfig subModule : securityPeripheralConfig.getTerminalSubConfigs()) {
			accesses.put(getKeyForSecurityPeripheralConfig(subModule), createUserDomainAccessConfig(subModule));
		}
		// A peripheral with no terminal sub-configs gets a single access for itself.
		if (accesses.isEmpty()) {
			accesses.put(getKeyForSecurityPeripheralConfig(securityPeripheralConfig),
					createUserDomainAccessConfig(securityPeripheralConfig));
		}
		return accesses;
	}

	public static @Nullable List<ISecurityPeripheralConfig> getSubModulesFromPath(ISecurityPeripheralConfig securityPeripheralConfig, String domainsIndexes) {
		// An empty path resolves to the peripheral itself. Otherwise the list has one entry per
		// path element, each a child of the one before, and it is null as soon as any index fails
		// to resolve.
		if (domainsIndexes.isEmpty()) return Arrays.asList(securityPeripheralConfig);
		List<ISecurityPeripheralConfig> subConfigs = new ArrayList<>();
		String[] domainPath = domainsIndexes.split(PATH_KEY_DELIMITER);
		ISecurityPeripheralConfig securityPeriphLoc = securityPeripheralConfig;
		for (String domainIdx : domainPath) {
			securityPeriphLoc = securityPeriphLoc.getDomainSubConfig(Integer.parseInt(domainIdx));
			if (securityPeriphLoc == null)
			{
				return null;
			}
			subConfigs.add(securityPeriphLoc);
		}
		return subConfigs;
	}

	private static UserDomainAccessConfig createUserDomainAccessConfig(ISecurityPeripheralConfig securityPeripheralConfig) {
		List<String> domainNames = securityPeripheralConfig.getDomainNames();
		List<UserCheckerSlaveDomainConfig> slaveDomainConfigs = new ArrayList<>();
		// Adds one slave domain item per domain name, with indexes 0 to n-1.
		for (int i = 0; i < domainNames.size(); i++) {
			slaveDomainConfigs.add(createUserCheckerSlaveDomainConfig(securityPeripheralConfig, i));
		}
		return new UserDomainAccessConfig(slaveDomainConfigs, securityPeripheralConfig);
	}

	private static UserCheckerSlaveDomainConfig createUserCheckerSlaveDomainConfig(ISecurityPeripheralConfig securityPeripheralConfig, int domainIndex) {
		TrustModel trustModel = securityPeripheralConfig.getTrustModel();
		// The first template config of the trust model is used as the default template for the new
		// domain item.
		TemplateConfig defaultTemplate = CollectionsUtils.safeGet(trustModel.getTemplateConfigs(), 0);
		String domainName = UtilsText.safeString(CollectionsUtils.safeGet(securityPeripheralConfig.getDomainNames(), domainIndex));
		final SlaveConfig slaveDomainConfig = new SlaveConfig(new AreaModel(), UserMemRegionConfig.DEFAULT_STATE, defaultTemplate);
		// A checker is attached only when the trust model has multiple domains and security levels
		// are configurable for slaves; otherwise it is null.
		IAttributeChecker checker = trustModel.hasMultipleDomains() && trustModel.isSecurityLevelConfigurableForSlaves() ?
				new TrdcMrcChecker() : null;
		return new UserCheckerSlaveDomainConfig(slaveDomainConfig, domainIndex, domainName, checker);
	}

	// region For storage

	private StorageTeeUserMemoryRegionConfig createUserMemRegionStorage(UserMemRegionConfig config) {
		// An empty description is stored as null. The security level is stored only for a
		// single-domain trust model that handles security; otherwise it is null.
		return new StorageTeeUserMemoryRegionConfig(config.getId(), config.getStartAddr(), config.getSize(), config.getRawName(),
				config.getDescription().isEmpty() ? null : config.getDescription(),
				!getSecurityPeripheralConfig().getTrustModel().hasMultipleDomains() && isHandlingSecurity() ? config.getSecurityLevel().getId() : null,
				createUserDomainAccessStorages(config));
	}

	private List<StorageTeeUserMemoryRegionConfig> createUserMemRegionStorages() {
		return memRegionConfigs.stream().map(this::createUserMemRegionStorage).collect(Collectors.toList());
	}

	private static StorageTeeUserDomainAccessConfig createUserDomainAccessStorage(Map.Entry<String, UserDomainAccessConfig> config) {
		StorageTeeUserDomainAccessConfig storage = new StorageTeeUserDomainAccessConfig();
		// The map key, which is the domain path, is passed along so the storage records which
		// domain the access belongs to.
		config.getValue().applyToStorage(config.getKey(), storage);
		return storage;
	}

	private static List<StorageTeeUserDomainAccessConfig> createUserDomainAccessStorages(UserMemRegionConfig config) {
		return config.getAccesses().entrySet().stream().map(UserMemConfig::createUserDomainAccessStorage)
				.collect(Collectors.toList());
	}

	public void applyToStorage(StorageTeeFunctionalGroup storage) {
		storage.setUserMemRegions(new ArrayList<>(createUserMemRegionStorages()));
	}

	private UserMemRegionConfig createUserMemRegionConfig(StorageTeeUserMemoryRegionConfig config) {
		BigIntRegion region = BigIntRegion.create(config.getStart(), config.getSize());
		Map<String, UserDomainAccessConfig> accesses = new LinkedHashMap<>();
		for (StorageTeeUserDomainAccessConfig accessStorage : config.getAccessConfigs()) {
			String domainId = accessStorage.getDomain();
			// An access whose stored path no longer resolves in the current domain tree is dropped
			// from the loaded region.
			ISecurityPeripheralConfig accessSecurityPeripheralConfig = getSecurityPeripheralConfigFromDomainPath(domainId);
			if (accessSecurityPeripheralConfig == null) continue;
			// A fresh access with default items for every domain is built first and then
			// overwritten from storage; TrdcConfig peripherals use their own overload instead of
			// the trust model one.
			final UserDomainAccessConfig access = createUserDomainAccessConfig(accessSecurityPeripheralConfig);
			if (accessSecurityPeripheralConfig instanceof TrdcConfig) {
				access.updateFromStorage(accessStorage, (TrdcConfig)accessSecurityPeripheralConfig);
			} else {
				access.updateFromStorage(accessStorage, accessSecurityPeripheralConfig.getTrustModel());
			}
			// The access is keyed by the stored path string exactly as read, which matches the
			// form produced by getKeyForSecurityPeripheralConfig.
			accesses.put(domainId, access);
		}
		return new UserMemRegionConfig(region, config.getId(), config.getName(), config.getDescription(),
				config.getSecurityLevel(), accesses);
	}

	/**
	 * Get a security peripheral based on the given domain path.
	 *
	 * @param domainsIndexes A '/' separated string where every entry is an index of a domain in the tree structure.
	 * @return the last security peripheral on the path, null if the path cannot be resolved
	 */
	private @Nullable ISecurityPeripheralConfig getSecurityPeripheralConfigFromDomainPath(String domainsIndexes) {
		// The deepest node on the path is the peripheral that owns the access.
		List<ISecurityPeripheralConfig> subModulesFromPath = getSubModulesFromPath(securityPeripheralConfig, domainsIndexes);
		if (subModulesFromPath == null || subModulesFromPath.isEmpty()) {
			return null;
		}
		return CollectionsUtils.last(subModulesFromPath);
	}

	private List<UserMemRegionConfig> createUserMemRegionConfigs(List<StorageTeeUserMemoryRegionConfig> regionStorages) {
		return regionStorages.stream().map(this::createUserMemRegionConfig).collect(Collectors.toList());
	}

	public void updateFromStorage(StorageTeeFunctionalGroup storage) {
		// Replaces every region with those rebuilt from storage.
		setMemRegionConfigs(createUserMemRegionConfigs(storage.provideUserMemRegions()));
		if (isHandlingTemplates()) {
			for (UserMemRegionConfig regionCfg : getRegionConfigs()) {
				// Loaded regions whose accesses were all dropped or never stored get the same
				// default accesses as a new region.
				if (regionCfg.getAccesses().isEmpty()) {
					regionCfg.getAccesses().putAll(getAccesses(securityPeripheralConfig));
				}
			}
		}
	}

	public boolean isHandlingSecurity() {
		return securityPeripheralConfig.getTrustModel().isSecurityLevelConfigurableForSlaves();
	}

	public boolean isHandlingTemplates() {
		return securityPeripheralConfig.getTrustModel().isHandlingTemplates();
	}

	@Override
	public Collection<TeeProblemWithResource> collectProblems() {
		// The problems from the base validators are extended in place.
		Collection<TeeProblemWithResource> problems = super.collectProblems();
		getRegionConfigs().forEach(regionCfg -> {
			TeeProblemWithResource problem = regionCfg.validateId();
			if (problem != null) {
				problems.add(problem);
			}
		});
		// The checker gets a read-only view of the regions.
		problems.addAll(TeeValidators.validateUniqueIds(Collections.unmodifiableList(getRegionConfigs()),
			Messages.get().UserMemoryRegion_ProblemResource, TeeGenericProblem.ViewKind.USER_MEMORY_REGIONS));
		problems.addAll(collectRegionOverlapProblems());
		return problems;
	}
}
