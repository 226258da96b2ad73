/*
 * Builds the tooltip data for a master. The ID and name come from the master model, the type name
 * from the security attribution unit type, and a description whose lines are joined with "<br/>"
 * tags. Which lines appear depends on the unit type, on whether the security config is an
 * AhbscConfig, and on whether the master's security level is fixed or derived.
 */
package com.ralvelor.swtools.tee.model.tooltip;

import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

/**
 * Class that creates a tooltip for masters by wrapping the master information in an
 * {@link ITeeToolTipable} instance.
 */
public final class TeeMasterTooltipCreator {
	/**
	 * Private constructor; the class is used only through its static factory.
	 */
	private TeeMasterTooltipCreator() {
	}

	/**
	 * Create ITooltipable for masterConfig.
	 *
	 * @param masterConfig - master config
	 * @param securityConfig - security config
	 *
	 * @return  {@link ITeeToolTipable} object
	 */
	public static ITeeToolTipable createMasterTooltip(IMasterConfig masterConfig,
			ISecurityPeripheralConfig securityConfig) {

		// A fresh tooltip is filled and returned on each call; no state is kept between calls.
		TeeToolTipableImpl tooltip = new TeeToolTipableImpl();
		buildMasterToolTipable(tooltip, masterConfig, securityConfig);

		return tooltip;
	}

	private static void buildMasterToolTipable(TeeToolTipableImpl tooltip, IMasterConfig masterConfig,
			ISecurityPeripheralConfig securityConfig) {

		tooltip.setId(masterConfig.getModel().getId());
		tooltip.setUiName(masterConfig.getModel().getName());
		// The type name is the attribution unit type's name, even when that type is NONE.
		tooltip.setTypeName(masterConfig.getSecAttrUnitType().getName());

		// The description text may hold HTML line breaks but ends without one.
		tooltip.setDescription(createMasterDescription(masterConfig, securityConfig));
	}

	/**
	 * Gets Master description.
	 *
	 * @param masterConfig master config
	 * @param securityConfig security config
	 * @return master description as String
	 *
	 */
	private static String createMasterDescription(IMasterConfig masterConfig, ISecurityPeripheralConfig securityConfig) {

		StringBuilder descriptionBuilder = new StringBuilder();

		// A master with unit type NONE gets no attribution unit line.
		if (!AttributionUnitType.NONE.equalsId(masterConfig.getSecAttrUnitType())) {
			descriptionBuilder.append(Messages.get().ConfigTooltip_SecAttrUnitType);
			descriptionBuilder.append(masterConfig.getSecAttrUnitType().getName());
			descriptionBuilder.append("<br/>");
		}

		// Master type and strict mode lines are added only when the security config is an
		// AhbscConfig.
		if (securityConfig instanceof AhbscConfig) {
			AhbscConfig ahbscConfig = (AhbscConfig) securityConfig;
			String masterTypeStr = ahbscConfig.getMasterTypeStr(masterConfig.getMaster());
			// Null master type string means the line is skipped; strict mode is still shown.
			if (masterTypeStr != null) {
				descriptionBuilder.append(Messages.get().ConfigTooltip_MasterType);
				descriptionBuilder.append(masterTypeStr);
				descriptionBuilder.append("<br/>");
			}
			descriptionBuilder.append(Messages.get().ConfigTooltip_StrictMode);
			descriptionBuilder.append(convertToString(securityConfig.isInStrictMode(masterConfig.getMaster())));
			descriptionBuilder.append("<br/>");
		}

		// Always present, and it has no trailing break, so each later line adds its own leading
		// "<br/>". For example, with type NONE, a config that is not AHBSC, instruction fetch on
		// and dynamic security, the description is only the instruction fetch label plus the Yes
		// text.
		descriptionBuilder.append(Messages.get().ConfigTooltip_InstructionFetch);
		descriptionBuilder.append(convertToString(masterConfig.getMaster().isInstructionFetch()));

		// A fixed level is shown only when security is not dynamic and at least one level exists;
		// otherwise the derived-security check below runs.
		if (!masterConfig.isSecurityDynamic() && !masterConfig.getSecurityLevels().isEmpty()) {
			descriptionBuilder.append("<br/>");
			descriptionBuilder.append(Messages.get().MemMapCell_SelSecLevel_Tooltip);
			descriptionBuilder.append(masterConfig.getSecurityLevel().getName());
		} else {
			MasterBase master = masterConfig.getMaster();
			// The derived-security text replaces the level name only for AhbscMaster masters that
			// report derived security; any other master gets no level line.
			if (master instanceof AhbscMaster && ((AhbscMaster)master).hasDerivedSecurity()) {
				descriptionBuilder.append("<br/>");
				descriptionBuilder.append(Messages.get().MemMapCell_SelSecLevel_Tooltip);
				descriptionBuilder.append(Messages.get().ConfigTooltip_MasterDerivedSecurity);
			}
		}

		return descriptionBuilder.toString();
	}

	/**
	 * Gets String value (Yes/No) representing a boolean
	 *
	 * @return the String value
	 */
	private static String convertToString(boolean booleanValue) {
		// Yes/No come from the localized message bundle, not from literal strings.
		return booleanValue? Messages.get().TeeConfigTooltipCreator_Yes : Messages.get().TeeConfigTooltipCreator_No;
	}
}
