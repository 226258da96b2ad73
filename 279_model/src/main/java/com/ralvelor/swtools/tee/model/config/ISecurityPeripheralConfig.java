package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.SecureFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeSecurityPeripheralBase;
import com.ralvelor.swtools.resourcetables.table.InterruptResourceTable;
import com.ralvelor.swtools.tee.model.communication.PinsCommunication;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSwitchConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptsConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortConfig;
import com.ralvelor.swtools.tee.model.config.pin.IoPortsConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerSourcesConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;
import com.ralvelor.swtools.tee.model.utils.TeeValidators;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Security peripheral configuration split into domains. The default methods gather validation
 * problems from the per-domain master, peripheral, interrupt and pin settings.
 */
public interface ISecurityPeripheralConfig {
	List<? extends IScriptChecker> getAccessCheckers();
	@Nullable IScriptChecker getAccessCheckerFor(ISlaveConfig config);
	List<ISecurityLevel> getCheckerStates();
	List<IMasterConfig> getMasterConfigs(int domainIdx);
	List<IMasterConfig> getConfigurableMasterConfigs(int domainIdx);
	List<IMasterConfig> getEnabledMasterConfigs(int domainIdx);
	List<IScriptMasterConfig> getScriptMasterConfigs();
	List<PeripheralConfig> getEnabledPeripheralConfigs(int domainIdx);
	List<PeripheralConfig> getPeripheralConfigs(int domainIdx);
	List<BitFieldInfo> getBitFieldsConfig();
	List<BitFieldInfo> getSlaveBitFieldsConfigFor(String id);
	List<BitFieldInfo> getNonSlaveBitFieldsConfigFor(String name);
	List<? extends ISlaveConfig> getSlaveConfigsFor(String id);
	List<?> getNonSlaveConfigsFor(String id);
	List<BitFieldInfo> getMasterBitFieldsConfig();
	InterruptsConfig getInterruptsConfig();
	List<BitFieldInfo> getInterruptsBitFieldsConfig();
	List<BitFieldInfo> getInterruptsSecurityBitFieldsConfig();
	IoPortsConfig getPinsConfig();
	TriggerSourcesConfig getTriggerSourcesConfig();
	CrossbarSwitchConfig getCrossbarSwitchConfig();
	void updateRegisters(IFunctionalGroup fnGroup);

	/**
	 * Collects all problems of this configuration in all domains
	 *
	 * @return Collection of {@link TeeProblemWithResource}
	 */
	default Collection<TeeProblemWithResource> collectProblems(IMcu mcu, String fnGroupName) {
		// Domain-name and crossbar checks run once. The other checks run for each domain index
		// from 0 to getDomainsCount() - 1, so with zero domains only the first two contribute.
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();
		problems.addAll(collectDomainsProblems());
		problems.addAll(getCrossbarSwitchConfig().collectProblems());
		for (int i = 0; i < getDomainsCount(); i++) {
			int domainIdx = i;
			problems.addAll(collectMasterSlaveSecurityProblems(domainIdx));
			problems.addAll(collectInterruptHandlingProblems(domainIdx, fnGroupName));
			problems.addAll(collectSlaveInterruptSecurityProblems(mcu, domainIdx));
			problems.addAll(collectPinProblems(domainIdx));
		}
		return problems;
	}

	default Collection<TeeProblemWithResource> collectDomainsProblems() {
		final DomainsConfig domainsConfig = getDomainsConfig();
		// The domain list is passed as an unmodifiable view, so the validator cannot change the
		// configured domains.
		return TeeValidators.validateUniqueNames(
				Collections.unmodifiableList(domainsConfig.getDomainsConfigs()),
				"",
				TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
	}

	/**
	 * Reports GPIO pins left NON_MASKED when they are routed to a secure enabled peripheral of the
	 * domain. Peripherals unknown to the pins tool, unknown ports and unknown pin mask ids are
	 * skipped and produce no problem.
	 */
	default Collection<TeeProblemWithResource> collectPinProblems(int domainIdx) {
		// contains set of all GPIO signals already checked (for optimization)
		final Set<String> inspectedGpioSignals = new HashSet<>();
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();
		// check every enabled peripheral with secure access
		final List<PeripheralConfig> securePeriphConfigs = getEnabledPeripheralConfigs(domainIdx).stream()
				.filter(periphConfig -> periphConfig.getSecurityLevel().hasAttribute(Attribute.SECURE))
				.collect(CollectorsUtils.toList());

		for (PeripheralConfig peripheralConfig : securePeriphConfigs) {
			final Peripheral peripheralModel = peripheralConfig.getSlave();
			// if peripheral is not known to pins tool skip it
			if (!PinsCommunication.getPeripheralExists(peripheralModel.getId())) continue;
			final Collection<String> routedPeripheralSignals = PinsCommunication.getRoutedPeripheralSignals(peripheralModel.getId());
			// for every peripheral routed signal get PinIds:
			for (String routedPeripheralSignal : routedPeripheralSignals) {
				final Collection<String> pinsRoutedToSignal = PinsCommunication.getPinsRoutedToSignal(routedPeripheralSignal);
				for (String pinId : pinsRoutedToSignal) {
					final Collection<String> routableSignalsToPin = PinsCommunication.getRoutableSignalsToPin(pinId);
					final String gpioSignal = PinsCommunication.getGpioSignal(routableSignalsToPin);
					// skip GPIO signals which were already inspected
					if (gpioSignal != null && inspectedGpioSignals.add(gpioSignal)) {
						// report non-masked GPIO pin of the secure peripheral
						final String portId = PinsCommunication.getPortId(gpioSignal);
						final String gpioPinId = PinsCommunication.getPinId(gpioSignal);
						final IoPortConfig ioPortConfig = CollectionsUtils.findAny(
								getPinsConfig().getPortConfigs(),
								portConfig -> portConfig.getModel().getId().equalsIgnoreCase(portId));
						if (ioPortConfig != null) {
							final PinMaskConfig pinMaskConfig = CollectionsUtils.findAny(
									ioPortConfig.getPinMaskConfigs(),
									config -> config.getId().equals(gpioPinId));
							if (pinMaskConfig != null && pinMaskConfig.getMask() == MaskedFlag.NON_MASKED) {
								problems.add(new TeeProblemWithResource(
										pinMaskConfig, pinMaskConfig.createMaskingProblem(
										peripheralModel.getName(),
										ioPortConfig.getModel().getName())));
							}
						}
					}
				}
			}
		}
		return problems;
	}

	/**
	 * Collects all problems related to Master-Slave security relation
	 *
	 * @return Collection of {@link TeeProblemWithResource}
	 */
	default Collection<TeeProblemWithResource> collectMasterSlaveSecurityProblems(int domainIdx) {
		// Only masters whose every security level is SECURE are examined. An enabled peripheral
		// referenced by such a master and lacking SECURE is reported once per master, so a
		// peripheral shared by two secure masters yields two problems.
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();
		for (IMasterConfig masterConfig : getMasterConfigs(domainIdx)) {
			if (masterConfig.allSecurityLevelsHaveAttribute(Attribute.SECURE)) {
				masterConfig.getMaster()
						.getRelatedSlaves().stream()
						// skip all slaves with unified id
						.filter(relatedSlave -> UtilsText.isEmpty(relatedSlave.getUnifiedId()))
						.flatMap(relatedSlave -> relatedSlave.getPeripheralReferences().stream())
						.forEach(slaves -> {
							final String periphId = slaves.getPeripheral();
							// Matching is by slave id. Every enabled config in the domain with
							// that id and without SECURE is reported.
							getEnabledPeripheralConfigs(domainIdx).forEach(periphConfig -> {
								if (periphConfig.getSlave().getId().equals(periphId) &&
										!periphConfig.getSecurityLevel().hasAttribute(Attribute.SECURE)) {
									problems.add(new TeeProblemWithResource(
											periphConfig,
											periphConfig.createSecurityProblem(
													getAccessCheckerFor(periphConfig),
													getCheckerStates(),
													masterConfig, domainIdx, getDomainsCount())));
								}
							});
						});
			}
		}
		return problems;
	}

	/**
	 * Applies only when the trust model names an interrupt masking master and that master is
	 * configured in this domain without SECURE. In that case every masking interrupt that is
	 * secure yet NON_MASKED is reported. Interrupts without a security config are skipped.
	 */
	default Collection<TeeProblemWithResource> collectInterruptHandlingProblems(int domainIdx, String fnGroupName) {
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();

		// check if we have masking master
		final String maskedMasterId = getTrustModel().getInterruptsMaskingMasterId();
		if (maskedMasterId != null) {
			// get config of the masking master
			final @Nullable IMasterConfig maskedMaster = getMasterConfig(maskedMasterId, domainIdx);
			// if masking master is not secure - check Interrupt handler mask and security
			if (maskedMaster != null && !maskedMaster.getSecurityLevel().hasAttribute(Attribute.SECURE)) {
				InterruptsConfig interrupts = getInterruptsConfig();
				// cycle through all masking configs and check if the mask is acceptable or not
				for (InterruptConfig interrupt : interrupts.getInterruptMaskingConfigs()) {
					final IBitFieldWithMaskConfig interruptSecurityConfig = interrupts.getInterruptSecurityConfig(interrupt.getId());
					if (interruptSecurityConfig != null) {
						// The security config stores a mask, and SecureFlag.byMasked turns it into
						// the secure flag compared here.
						final boolean interruptSecure = SecureFlag.byMasked(interruptSecurityConfig.getMask()).equals(SecureFlag.SECURE);
						final boolean interruptHandlingAllowed = interrupt.getMask().equals(MaskedFlag.NON_MASKED);
						if (interruptSecure && interruptHandlingAllowed) {
							problems.add(new TeeProblemWithResource(
									interrupt, interrupt.createMaskingProblem(
									maskedMaster.getMaster().getName(),
									fnGroupName
							)));
						}
					}
				}
			}
		}

		return problems;
	}

	/**
	* Collects problems of interrupts which are not secure although
	* the enabled peripheral they belong to is secure in the given domain.
	*
	* @param domainIdx zero based index of selected domain
	* @return collection of all slave interrupt problems
	*/
	default Collection<TeeProblemWithResource> collectSlaveInterruptSecurityProblems(IMcu mcu, int domainIdx) {
		// Without an interrupt resource table no interrupt names can be found, so the result is
		// empty.
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();
		InterruptResourceTable interruptResourceTable = mcu.getInterruptResourceTable();
		if (interruptResourceTable == null) return problems;
		// check every enabled secure peripheral
		final List<PeripheralConfig> enabledPeriphConfigs = getEnabledPeripheralConfigs(domainIdx);
		for (PeripheralConfig periphConfig : enabledPeriphConfigs) {
			final boolean periphSecure = periphConfig.getSecurityLevel().hasAttribute(Attribute.SECURE);
			if (!periphSecure) {
				continue;
			}
			// get all interrupts names for this peripheral
			final List<String> intNames = interruptResourceTable.findInterruptNames(
					periphConfig.getModel().getId(),
					mcu.getMasterCoreId());

			for (String intName : intNames) {
				// use interrupt resource name to retrieve corresponding config
				final IBitFieldWithMaskConfig intConfig = getInterruptsConfig()
						.getInterruptSecurityConfig(
								getInterruptsConfig().getInterruptIdByResourceId(intName));
				// If config for this interrupt is not found we will silently skip it
				if (intConfig != null) {
					final boolean intSecure = SecureFlag.byMasked(intConfig.getMask()).equals(SecureFlag.SECURE);
					// The security config is cast to InterruptConfig to build the problem, so it
					// must be one or a ClassCastException is thrown.
					if (!intSecure) {
						// When interrupt is not set to secure, and it's peripheral is secure
						problems.add(new TeeProblemWithResource(
								intConfig,
								((InterruptConfig) intConfig).createSecurityProblem(
										getAccessCheckerFor(periphConfig),
										getCheckerStates(),
										periphConfig, domainIdx, getDomainsCount())));
					}
				}
			}
		}
		return problems;
	}

	/**
	 * Linear search by master id, not name. Returns the first match, or null when the domain has
	 * no such master.
	 */
	default @Nullable IMasterConfig getMasterConfig(String masterId, int domainIdx) {
		for (IMasterConfig masterConfig : getMasterConfigs(domainIdx)) {
			if (masterId.equals(masterConfig.getMaster().getId())) {
				return masterConfig;
			}
		}
		return null;
	}

	void createDefaultConfig(IMcu mcu);
	boolean isInStrictMode(MasterBase master);
	SecurityPeripheralMemConfig getMemConfig(int domainIdx);
	int getDomainIndexOf(ISlaveConfig slave);
	void applyMemoryConfiguration(Collection<RelativeMemRegionConfig> memCfg, int domainIdx, IMcu mcu);
	IMasterConfigAbstractFactory getMasterConfigFactory();
	@Nullable ISecurityPeripheralConfig getDomainSubConfig(int domainIdx);
	List<ISecurityPeripheralConfig> getDomainSubConfigs();
	TrustModel getTrustModel();
	TrustModelExtender getTrustModelExtender();
	String getName();
	StorageTeeSecurityPeripheralBase createStorage();
	String getId();
	void applyToStorage(StorageTeeSecurityPeripheralBase storage);
	void updateFromStorage(StorageTeeSecurityPeripheralBase storage, IMcu mcu, List<TemplateConfig> globalTemplates);
	DomainsConfig getDomainsConfig();
	void updateDomainsCount();
	default int getDomainsCount(){
		return getDomainsConfig().getCount();
	}
	default List<String> getDomainNames(){
		return getDomainsConfig().getDomainNames();
	}
	DomainConfig getDomainConfig();
	GlobalOptionsConfig getGlobalOptionsConfig();
	boolean areDomainsConfigurable();
	/**
	 * Flattens the sub-config tree to its leaves, depth first and in order. Example: with subs B
	 * (subs D, E) and C (none), the result is [D, E, C]. A config without sub-configs yields an
	 * empty list, not itself.
	 */
	default List<ISecurityPeripheralConfig> getTerminalSubConfigs() {
		List<ISecurityPeripheralConfig> result = new ArrayList<>();
		for (ISecurityPeripheralConfig subConfig : getDomainSubConfigs()) {
			final List<ISecurityPeripheralConfig> subSubConfigs = subConfig.getTerminalSubConfigs();
			if (subSubConfigs.isEmpty()) {
				result.add(subConfig);
			} else {
				result.addAll(subSubConfigs);
			}
		}
		return result;
	}

	/**
	 * Check if master exists and is enabled on at least one of subdomains.
	 * If exists, this method can also retrieve subdomain on which the master has been found.
	 * @param masterId Id of the master (NOT ITS NAME)
	 * @param returnDomainConfig Domain configuration in which the master is available,
	 * 							 set this to null if you don't care where the master was found.
	 * @return True if the master exists in any of the subdomains
	 */
	boolean isMasterAvailable(String masterId, @Nullable AtomicReference<DomainConfig> returnDomainConfig);

	/**
	 * Check if master exists and is enabled on at least one of subdomains.
	 * @param masterId  Id of the master (NOT ITS NAME)
	 * @return True if the master exists in any of the subdomains
	 */
	default boolean isMasterAvailable(String masterId) {
		// Null means the caller does not need the domain where the master was found.
		return isMasterAvailable(masterId, null);
	}

	/**
	 * Checks if specified security peripheral configuration is enabled.
	 * @return True if enabled.
	 */
	boolean isEnabled();

	void updateTemplates(List<TemplateConfig> globalTemplates);

	List<AGenericRdcCheckerConfig> getCheckerConfigs();
}
