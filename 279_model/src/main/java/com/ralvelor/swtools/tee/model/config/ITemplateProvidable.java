/*
 * Gives an owner access to its list of template configurations, with lookup by id, and decides
 * whether a template's lock bit field exists in the register database.
 * processTemplateBitFieldAvailability asks isTemplateBitFieldAvailable about the LK field, then
 * either gives the template an unlocked state or clears its lock. When the peripheral, register or
 * template index cannot be checked, the field counts as available.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.IAccessChecker;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.util.List;

public interface ITemplateProvidable {
	String LOCK_BITFIELD = "LK";
	List<TemplateConfig> getTemplateConfigs();
	void setTemplateConfigs(List<TemplateConfig> templateConfigs, boolean isUnlocked);

	/**
	 * The id match is exact and case-sensitive; the result is null when no template matches.
	 */
	default @Nullable TemplateConfig findTemplateById(String id) {
		return CollectionsUtils.findFirst(getTemplateConfigs(), template -> template.getId().equals(id));
	}

	/**
	 * Returns null when no template has the id, otherwise its position from indexOf.
	 */
	default @Nullable Integer findTemplateIndexById(String id) {
		final TemplateConfig config = findTemplateById(id);
		if (config == null) return null;
		return getTemplateConfigs().indexOf(config);
	}
	static boolean isTemplateBitFieldAvailable(List<TemplateConfig> configs,
			String fields, int activeTemplateIdx, IMcu mcu, IAccessChecker checker) {
		IRegParentPeripheralAPI peripheralAPI;
		IRegistersDatabaseAPI registersDb = mcu.requireRegistersDb();
		String peripheralName = checker.getPeripheral();

		// An empty peripheral name on the checker means the trust model's peripheral is used
		// instead.
		if (peripheralName.isEmpty()) {
			peripheralName = mcu.getTrustModel().getPeripheralName();
		}
		peripheralAPI = BitFieldProvider.findPeripheral(peripheralName, registersDb);
		// With no peripheral, no templates or a non-composite register, nothing can be checked, so
		// the field counts as available.
		if (peripheralAPI == null
				|| checker.getTemplatesNum() == 0
				|| !checker.isRegisterComposite()) return true;

		// Create resolver and set indexes to first element.
		BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, peripheralName);
		// Descriptor, domain and sector/region indexes are fixed at zero, so only the template
		// index varies when the register name is resolved.
		resolver.setDescriptorIdx(0L);
		resolver.setDomainIdx(0L);
		resolver.setSectorOrRegionIdx(0L);

		// check if given template index has been configured
		if (!(activeTemplateIdx < checker.getTemplatesNum() && activeTemplateIdx < configs.size())) {
			// An index at or past either count counts as available; for example, index 3 with two
			// configs returns true.
			return true;
		}

		resolver.setTemplateIdx((long) activeTemplateIdx);
		String registerRaw = checker.getRegister();
		if(registerRaw != null) {
			// Fills the raw register pattern with the template index set above.
			String registerName = resolver.resolve(registerRaw);
			IRegisterAPI regAPI = BitFieldProvider.findRegister(peripheralAPI, registerName);
			if (regAPI == null) {
				return true;
			}
			// Returns true if the bitfield exists in the given register
			return BitFieldProvider.findBitField(regAPI, fields) != null;
		}
		return true;
	}

	/**
	 * When configs is non-empty, activeTemplateIdx must be a valid index into it, or get throws
	 * IndexOutOfBoundsException.
	 */
	static void processTemplateBitFieldAvailability(List<TemplateConfig> configs,
			int activeTemplateIdx, IMcu mcu, IAccessChecker checker) {
		if(configs.isEmpty()) return;
		TemplateConfig config = configs.get(activeTemplateIdx);

		// if the lock bit field exists, make sure the template has a lock state, otherwise drop the lock
		if(isTemplateBitFieldAvailable(configs, LOCK_BITFIELD, activeTemplateIdx, mcu, checker)) {
			// The lock field exists, so a template with no lock state gets an explicit unlocked
			// state, and an existing state is kept.
			if(!config.hasLock()) {
				config.setLocked(false);
			}
		} else {
			// The register has no lock field, so any lock state is dropped.
			config.setLock(null);
		}
	}

}
