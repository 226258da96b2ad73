/*
 * Configures a peripheral slave with a security level and an optional RWX template. It can build a
 * security-mismatch problem against a master configuration, proposing a resolution when a suitable
 * secure level exists. It can also expand the peripheral into one generic memory region per
 * peripheral address range of the MCU's first core.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class that represents the configuration of a peripheral.
 */
public class PeripheralConfig extends SlaveConfig {

	/**
	 * Constructor.
	 *
	 * @param slave slave of this peripheral configuration
	 * @param securityLevel security level of this peripheral configuration
	 * @param templateConfig RWX template configuration for this peripheral (if any)
	 */
	public PeripheralConfig(final Peripheral slave, final ISecurityLevel securityLevel, final @Nullable TemplateConfig templateConfig) {
		super(slave, securityLevel, templateConfig);
	}

	/**
	 * Builds a SECURITY_MISMATCH problem whose message contrasts the master's and this slave's
	 * security abbreviations. A resolution is attached only when a level containing SECURE and
	 * closest to the master's level is found among securityLevels.
	 */
	public ITeeGenericProblem createSecurityProblem(final @Nullable IScriptChecker checker, final List<ISecurityLevel> securityLevels, final IMasterConfig masterConfig,
										final int configurationIndex, final int shownConfigurationsCount) {
		final Collection<ProblemResolution> problemResolutions = new ArrayList<>();

		final ISecurityLevel resolutionSecurityLevel = masterConfig.getSecurityLevel().findClosestContaining(Attribute.SECURE, securityLevels);
		if (resolutionSecurityLevel != null) {

			final String resolutionDescription = MessageFormat.format(Messages.get().Problem_Resolution_SetSecurity, resolutionSecurityLevel.getAbbreviation());
			final ProblemResolution problemResolution = new ProblemResolution(resolutionDescription, resolutionSecurityLevel, TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH);
			problemResolutions.add(problemResolution);
		}
		final String problemMessage = MessageFormat.format(Messages.get().ProblematicConfig_ProblemMessage_SlaveSecurityMismatch, masterConfig.getSecurityLevel().getAbbreviation(), getSecurityLevel().getAbbreviation());
		final String problemResource;
		// The resource names the checker and the configuration index only when more than one
		// configuration is shown and a checker is given; otherwise it names just the slave.
		if (shownConfigurationsCount > 1 && checker != null) {
			problemResource = MessageFormat.format(Messages.get().ProblematicConfig_ProblemResource_ConfigurationOfDomain, checker.getName(), slave.getId(), configurationIndex);
		} else {
			problemResource = MessageFormat.format(Messages.get().ProblematicConfig_ProblemResource_SlaveConfigurationOf, slave.getId());
		}
		return new TeeGenericProblem(1, TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH, problemResource, problemMessage, this, problemResolutions, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
	}

	@Override
	public @NonNull Peripheral getSlave() {
		// The cast holds because the constructor accepts only a Peripheral as the slave.
		return (Peripheral) slave;
	}

	/**
	 * Each produced region is tagged AHBSC_MPC_PPC and shares this configuration's security level
	 * and template. Its origin is set to this configuration so that it can be traced back.
	 */
	public List<MemRegionConfig> toMemRegionConfigs(final IMcu mcu) {

		// only the first core is considered
		final String coreId = CollectionsUtils.first(mcu.getCores()).getID();
		return getSlave().getPeripheralRegions(coreId).map(r -> {
			final MemRegionConfig memRegionConfig = new MemRegionConfig(AttributionUnitType.AHBSC_MPC_PPC, r.getStart(), r.getSize(), this.getSecurityLevel(), this.getSlave(), this.getTemplateConfig());
			memRegionConfig.setOrigin(this);
			return memRegionConfig;
		}).collect(CollectorsUtils.toList());
	}
}
