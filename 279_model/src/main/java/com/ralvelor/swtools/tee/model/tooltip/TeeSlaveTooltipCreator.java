/*
 * Builds tooltip data for slaves from one of three sources: a memory region config with a memory
 * map, a slave config, or a bare slave with its MCU. Each public factory creates an empty
 * TeeToolTipableImpl and passes it to a builder that sets only the fields its source can supply.
 * The slave-config builder reuses the bare-slave builder, then adds the access template and
 * security level. Access template fields are filled by addAccessTemplate, which picks the code or
 * non-code variant of a template when the config states one.
 */
package com.ralvelor.swtools.tee.model.tooltip;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.util.Collections;
import java.util.Map;

/**
 * Utility class for creating tooltip content for a slave.
 */
public final class TeeSlaveTooltipCreator {
	/**
	 * Private constructor; all members are static.
	 */
	private TeeSlaveTooltipCreator() {
	}

	/**
	 * Creates a tooltip instance based on given memory region configuration.
	 *
	 * @param regionConfig - memory region configuration of a slave
	 * @param memoryMap - map containing possible memory areas
	 * @return created tooltip instance
	 */
	public static ITeeToolTipable createSlaveTooltip(IMemRegionConfig regionConfig, MemoryMap memoryMap) {

		// Each factory returns a new tooltip; fields a builder does not set stay at their
		// defaults.
		TeeToolTipableImpl tooltip = new TeeToolTipableImpl();
		buildSlaveToolTipable(tooltip, regionConfig, memoryMap);

		return tooltip;
	}

	/**
	 * Creates a tooltip instance based on given slave configuration.
	 *
	 * @param slaveConfig - slave configuration
	 * @param mcu - MCU definition
	 * @return created tooltip instance
	 */
	public static ITeeToolTipable createSlaveConfigTooltip(ISlaveConfig slaveConfig, IMcu mcu) {

		TeeToolTipableImpl tooltip = new TeeToolTipableImpl();
		buildSlaveConfigToolTipable(tooltip, slaveConfig, mcu);

		return tooltip;
	}

	/**
	 * Creates a tooltip instance based on given slave.
	 *
	 * @param slave - slave object
	 * @param mcu - MCU definition
	 * @return created tooltip instance
	 */
	public static ITeeToolTipable createSlaveTooltip(ISlave slave, IMcu mcu) {

		TeeToolTipableImpl tooltip = new TeeToolTipableImpl();
		buildSlaveToolTipable(tooltip, slave, mcu);

		return tooltip;
	}

	private static void buildSlaveToolTipable(TeeToolTipableImpl tooltip, IMemRegionConfig regionConfig,
			MemoryMap memoryMap) {
		// The area is found by the region's start address and address space; if none matches, the
		// UI name stays unset.
		IMemoryArea area = memoryMap.getArea(regionConfig.getStartAddr(), regionConfig.getAddressSpace());
		if (area != null) {
			tooltip.setUiName(area.getName());
		}

		// Region configs go through the same access template logic as slave configs.
		addAccessTemplate(tooltip, regionConfig);

		ISecurityLevel securityLevel = regionConfig.getSecurityLevel();

		// The level's name and description are shown only when it handles at least one attribute.
		if (!securityLevel.getHandledAttributes().isEmpty()) {
			tooltip.setValueName(securityLevel.getName());
			tooltip.setValueDescription(securityLevel.getDescription());
		}

		// Address range fields are set only on this region path, not for slave configs or bare
		// slaves.
		tooltip.setStartAddrHex(regionConfig.getStartAddrHex());
		tooltip.setEndAddrHex(regionConfig.getEndAddrHex());
	}

	private static void buildSlaveConfigToolTipable(TeeToolTipableImpl tooltip, ISlaveConfig slaveConfig, IMcu mcu) {
		// When the config has no slave, ID, name and peripheral description stay unset; the
		// template and level are still added.
		ISlave slave = slaveConfig.getSlave();
		if (slave != null) {
			buildSlaveToolTipable(tooltip, slave, mcu);
		}
		addAccessTemplate(tooltip, slaveConfig);

		ISecurityLevel securityLevel = slaveConfig.getSecurityLevel();

		// Same rule as for regions: a level that handles no attributes adds nothing.
		if (!securityLevel.getHandledAttributes().isEmpty()) {
			tooltip.setValueName(securityLevel.getName());
			tooltip.setValueDescription(securityLevel.getDescription());
		}
	}

	private static void buildSlaveToolTipable(TeeToolTipableImpl tooltip, ISlave slave, IMcu mcu) {
		// ID and UI name come straight from the slave; the description is added only when found in
		// the registers database.
		tooltip.setId(slave.getId());
		tooltip.setUiName(slave.getName());

		IRegistersDatabaseAPI registersDb = mcu.getRegistersDb();
		// The slave ID is also the key used to look up the peripheral.
		IRegParentPeripheralAPI peripheral = registersDb.getPeripheral(slave.getId());
		// Without a matching peripheral, the description stays unset.
		if (peripheral != null) {
			tooltip.setDescription(peripheral.getFullName());
		}
	}

	/**
	 * Add the access template for region
	 *
	 * @param tooltip - the tooltip
	 * @param slaveConfig - the slave config
	 */
	public static void addAccessTemplate(TeeToolTipableImpl tooltip, ISlaveConfig slaveConfig) {
		TemplateConfig templateConfig = slaveConfig.getTemplateConfig();
		// Null means the config does not state a code or non-code region, which selects the plain
		// getTemplate below.
		Boolean codeRegion = RegionConfigUtils.getCodeRegionFromConfig(slaveConfig);
		// With no template config, none of the five access fields are set.
		if (templateConfig != null) {
			tooltip.setAccessTemplateId(templateConfig.getId());
			// Each of the four access pairs, secure or non-secure with privileged or user, is
			// turned into an rwx string from the chosen template.
			ITemplate template = getTemplateByCodeRegion(templateConfig, codeRegion);
			tooltip.setAccessRwxNsPriv(template.getNonSecurePrivilegedAccess().toRwxString());
			tooltip.setAccessRwxNsUser(template.getNonSecureUserAccess().toRwxString());
			tooltip.setAccessRwxSpriv (template.getSecurePrivilegedAccess().toRwxString());
			tooltip.setAccessRwxSuser (template.getSecureUserAccess().toRwxString());
		}
	}

	/**
	 * Add the access template for region
	 *
	 * @param tooltip - the tooltip
	 * @param slaveConfig - the slave config
	 * @param domainIdx - the domain index
	 */
	public static void addAccessTemplate(TeeToolTipableImpl tooltip, ISlaveConfig slaveConfig, int domainIdx) {
		// Only used to decide whether per-domain templates exist.
		Map<Integer, TemplateConfig> domainTemplates = Collections.emptyMap();
		TemplateConfig templateConfig = slaveConfig.getTemplateConfig();
		Boolean codeRegion = RegionConfigUtils.getCodeRegionFromConfig(slaveConfig);
		// Only a MemRegionConfig can carry per-domain templates; other configs keep their single
		// template.
		if (slaveConfig instanceof MemRegionConfig) {
			domainTemplates = ((MemRegionConfig) slaveConfig).getDomainTemplates();
			if (!domainTemplates.isEmpty()) {
				// When domain templates exist, the template for domainIdx replaces the default
				// one; if that lookup yields null, no access fields are set.
				templateConfig = ((MemRegionConfig) slaveConfig).getTemplateConfig(domainIdx);
			}
		}
		if (templateConfig != null) {
			tooltip.setAccessTemplateId(templateConfig.getId());
			ITemplate template = getTemplateByCodeRegion(templateConfig, codeRegion);
			tooltip.setAccessRwxNsPriv(template.getNonSecurePrivilegedAccess().toRwxString());
			tooltip.setAccessRwxNsUser(template.getNonSecureUserAccess().toRwxString());
			tooltip.setAccessRwxSpriv (template.getSecurePrivilegedAccess().toRwxString());
			tooltip.setAccessRwxSuser (template.getSecureUserAccess().toRwxString());
		}
	}

	private static ITemplate getTemplateByCodeRegion(TemplateConfig templateConfig, @Nullable Boolean codeRegion) {
		// With a stated code region flag, the template variant for that flag is chosen; otherwise
		// the config's default template is used.
		return codeRegion != null ? templateConfig.getTemplate(codeRegion.booleanValue()) : templateConfig.getTemplate();
	}
}
