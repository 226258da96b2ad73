/*
 * Static helpers that turn AHB secure controller master and peripheral configs into bitfield
 * infos, one security-level element per config. Each maps the config's security level to an
 * integer. It then passes that value, the element, the id and the shared resolver to
 * RegistersUtils.addBitFieldsAndProblems, together with the caller's problem collection and the
 * list that is returned.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityLevel;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility methods used for AHBSC peripheral
 *
 */
public final class AhbscRegistersUtils {
	// AHBSC Name
	public static final String AHB_SECURE_CTRL_PERIPHERAL_NAME = "AHB_SECURE_CTRL";

	// private constructor to ensure that this class is not instantiated
	private AhbscRegistersUtils() {
		// Throwing here also stops instantiation through reflection.
		throw new IllegalStateException("Should not be instantiated");
	}

	// AHBSC master configuration
	public static List<BitFieldInfo> getAhbBitFieldsMastersConfig(final Iterable<IMasterConfig> masterConfigs,
			final IBitFieldResolver resolver, final Collection<TeeProblemWithResource> bitFieldProblems) {
		List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
		for (final IMasterConfig masterConfig : masterConfigs) {
			ISecurityLevel securityLevel = masterConfig.getSecurityLevel();
			int value = RegistersUtils.getSecurityValue(securityLevel);
			// The cast assumes every master in the input is an AhbscMaster; any other kind throws
			// ClassCastException.
			SecurityLevel securityLevelElement = ((AhbscMaster) masterConfig.getMaster()).getSecurityLevel();
			RegistersUtils.addBitFieldsAndProblems(securityLevelElement, value, masterConfig.getMaster().getId(), null, masterConfig, resolver,
					bitFieldProblems, bitFieldInfos);

		}

		return bitFieldInfos;
	}

	// AHBSC peripheral config
	public static List<BitFieldInfo> getAhbBitFieldsSlavesConfig(final Iterable<PeripheralConfig> slaveConfigs,
			final IBitFieldResolver resolver, final Collection<TeeProblemWithResource> bitFieldProblems) {
		List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
		for (final PeripheralConfig slaveConfig : slaveConfigs) {
			ISecurityLevel securityLevel = slaveConfig.getSecurityLevel();
			int value = RegistersUtils.getSecurityValue(securityLevel);
			// Here the element comes from the slave peripheral's model rather than from the
			// master.
			SecurityLevel securityLevelElement = slaveConfig.getSlave().getModel().getSecurityLevel();

			RegistersUtils.addBitFieldsAndProblems(securityLevelElement, value, slaveConfig.getSlave().getId(), null, slaveConfig, resolver,
					bitFieldProblems, bitFieldInfos);

		}

		return bitFieldInfos;
	}
}
