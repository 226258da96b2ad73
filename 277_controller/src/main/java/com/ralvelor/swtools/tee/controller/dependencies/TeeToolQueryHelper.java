package com.ralvelor.swtools.tee.controller.dependencies;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RootConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralIdentification;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Helper class for TEE tool dependency query.
 */
public class TeeToolQueryHelper {

	/** Logger. */
	private static final Logger LOGGER = LogManager.getLogger(TeeToolQueryHelper.class);

	/** Default domain (if not available in the resource ID). */
	private static final Integer DEFAULT_DOMAIN = Integer.valueOf(0);

	/** Resource parameters delimiter. */
	private static final String RESOURCE_PARAM_DELIMITER = ":";
	/** Peripheral delimiter. */
	private static final String PERIPHERAL_PARAM_DELIMITER = "[.]";

	/**
	 * Query of master config
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @return Collection of master enabled values.
	 */
	public static @Nullable Collection<Boolean> isMasterEnabled(final ISecurityPeripheralConfig spc, final String masterId) {
		// A master found in an AHBSC config is always reported as enabled, as a single TRUE. Under
		// a Generic RDC, each domain assignment adds its own flag. A null result means that no
		// sub-config knows the master.
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> Collections.singletonList(Boolean.TRUE),
				dacs -> dacs.stream()
						.map(dac -> Boolean.valueOf(dac.isEnabled()))
						.collect(Collectors.toList()));
	}

	/**
	 * Query if master is secure.
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @return Collection of values of master secure attribute.
	 */
	public static @Nullable Collection<Boolean> isMasterSecure(final ISecurityPeripheralConfig spc, final String masterId) {
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> {
					final ISecurityLevel securityLevel = masterConfig.getSecurityLevel();
					return Collections.singletonList(Boolean.valueOf(securityLevel.hasAttribute(Attribute.SECURE)));
				},
				dacs -> dacs.stream()
						.map(dac -> {
							final SecureSelect secureSelect = dac.getSecureSelect();
							// BYPASS counts as secure. Any other select value, including null,
							// gives false.
							return Boolean.valueOf((secureSelect == SecureSelect.S) || (secureSelect == SecureSelect.BYPASS));
						})
						.collect(Collectors.toList()));
	}

	/**
	 * Query master security.
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @return Collection of master security IDs.
	 */
	public static @Nullable Collection<String> getMasterSecurity(final ISecurityPeripheralConfig spc, final String masterId) {
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> {
					final ISecurityLevel securityLevel = masterConfig.getSecurityLevel();
					// The SECURE attribute is mapped onto the SecureSelect S/NS ids, so AHBSC and
					// Generic RDC answers use the same values.
					return Collections.singletonList(securityLevel.hasAttribute(Attribute.SECURE)
							? SecureSelect.S.getId()
							: SecureSelect.NS.getId());
				},
				dacs -> dacs.stream()
						.map(dac -> UtilsText.safeString(dac.getSecureId()))
						.collect(Collectors.toList()));
	}

	/**
	 * Query if master is privileged.
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @return Collection of values of master privilege attribute.
	 */
	public static @Nullable Collection<Boolean> isMasterPrivilege(final ISecurityPeripheralConfig spc, final String masterId) {
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> {
					final ISecurityLevel securityLevel = masterConfig.getSecurityLevel();
					return Collections.singletonList(Boolean.valueOf(securityLevel.hasAttribute(Attribute.PRIVILEGED)));
				},
				dacs -> dacs.stream()
						.map(dac -> {
							final PrivilegedSelect privilegedSelect = dac.getPrivilegedSelect();
							// BYPASS counts as privileged, as in the secure check. Any other
							// select value, including null, gives false.
							return Boolean.valueOf((privilegedSelect == PrivilegedSelect.PRIV) || (privilegedSelect == PrivilegedSelect.BYPASS));
						})
						.collect(Collectors.toList()));
	}

	/**
	 * Query master privilege.
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @return Collection of master privilege IDs.
	 */
	public static @Nullable Collection<String> getMasterPrivilege(final ISecurityPeripheralConfig spc, final String masterId) {
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> {
					final ISecurityLevel securityLevel = masterConfig.getSecurityLevel();
					// The PRIVILEGED attribute is mapped onto the PrivilegedSelect PRIV/USER ids,
					// so both config kinds answer with the same values.
					return Collections.singletonList(securityLevel.hasAttribute(Attribute.PRIVILEGED)
							? PrivilegedSelect.PRIV.getId()
							: PrivilegedSelect.USER.getId());
				},
				dacs -> dacs.stream()
						.map(dac -> UtilsText.safeString(dac.getPrivilegedId()))
						.collect(Collectors.toList()));
	}

	/**
	 * Query master assigned domain id.
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @return Collection of assigned domain IDs.
	 */
	public static @Nullable Collection<Integer> getMasterAssignedDomain(final ISecurityPeripheralConfig spc, final String masterId) {
		// AHBSC masters always report the default domain 0. Generic RDC reports each assignment's
		// resulting domain id.
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> Collections.singletonList(DEFAULT_DOMAIN),
				dacs -> dacs.stream()
						.map(dac -> Integer.valueOf(dac.getResultingDomainId()))
						.collect(Collectors.toList()));
	}

	/**
	 * Query master assigned domain assignment configuration.
	 *
	 * @param spc Security peripheral config.
	 * @param masterId Resource ID. The resource ID is master unique ID.
	 * @param domainId Domain ID where the master is expected to be assigned.
	 * @return Collection of assignment results.
	 */
	public static @Nullable Collection<Boolean> isMasterAssignedInDomain(final ISecurityPeripheralConfig spc, final String masterId, final int domainId) {
		// For AHBSC this is true only when domain 0 is asked for. Generic RDC compares
		// getDomainId, not the resulting domain id that getMasterAssignedDomain reports.
		return queryMasterConfigurations(spc, masterId,
				masterConfig -> Collections.singletonList(Boolean.valueOf(domainId == DEFAULT_DOMAIN.intValue())),
				dacs -> dacs.stream()
						.map(dac -> Boolean.valueOf(dac.getDomainId() == domainId))
						.collect(Collectors.toList()));
	}

	/**
	 * Query if peripheral is secure.
	 *
	 * @param fg Security peripheral config.
	 * @param resourceId Resource ID. The resource ID contains peripheral ID and its domain ID.
	 * @return Value of peripheral secure attribute.
	 */
	public static @Nullable Boolean isPeripheralSecure(final ISecurityPeripheralConfig fg, final String resourceId) {
		final PeripheralConfig peripheralConfig = getPeripheralConfig(fg, resourceId);
		// The result is null, not false, when no peripheral matches.
		return peripheralConfig != null ? peripheralConfig.getSecurityLevel().hasAttribute(Attribute.SECURE)
			: null;
	}

	/**
	 * Query peripheral security.
	 *
	 * @param fg Security peripheral config.
	 * @param resourceId Resource ID. The resource ID contains peripheral ID and its domain ID.
	 * @return Security ID of peripheral.
	 */
	public static @Nullable String getPeripheralSecurity(final ISecurityPeripheralConfig fg, final String resourceId) {
		final PeripheralConfig peripheralConfig = getPeripheralConfig(fg, resourceId);
		if (peripheralConfig != null) {
			return peripheralConfig.getSecurityLevel().hasAttribute(Attribute.SECURE)
					? SecureSelect.S.getId()
					: SecureSelect.NS.getId();
		}
		return null;
	}

	/**
	 * Query value of global option.
	 *
	 * @param fg Security peripheral config.
	 * @param resourceId Resource ID. The resource ID is the option ID.
	 * @return Option value.
	 */
	public static @Nullable String getGlobalOptionValue(final ISecurityPeripheralConfig fg, final String resourceId) {
		// A root config delegates to its domain sub-configs and returns any non-null answer.
		// findAny does not fix which one wins if several sub-configs define the option.
		if (fg instanceof RootConfig) {
			return CollectionsUtils.nullableOptionalGet(StreamsUtils.filterNull(
					fg.getDomainSubConfigs().stream().map(c -> getGlobalOptionValue(c, resourceId))).findAny());
		}

		return fg.getGlobalOptionsConfig().getOptionValueAsString(resourceId);
	}

	/**
	 * Query the configuration of the master.
	 *
	 * @param fg Security peripheral config.
	 * @param masterId Master ID.
	 * @param queryAhbsc Query if the SPC is AHB Secure Config.
	 * @param queryGenericRdc Query if the SPC is Generic RDC.
	 * @return Result of the query operation of master config.
	 */
	private static <T> @Nullable Collection<T> queryMasterConfigurations(final ISecurityPeripheralConfig fg, final String masterId,
			final Function<IMasterConfig, @Nullable Collection<T>> queryAhbsc,
			final Function<Collection<AGenericRdcMasterDomainAssignmentConfig>, @Nullable Collection<T>> queryGenericRdc) {
		// Root config
		if (fg instanceof RootConfig) {
			// A root config returns any non-null sub-config answer. It returns null when no
			// sub-config knows the master.
			return CollectionsUtils.nullableOptionalGet(StreamsUtils.filterNull(
					fg.getDomainSubConfigs().stream().map(c -> queryMasterConfigurations(c, masterId, queryAhbsc, queryGenericRdc))).findAny());
		}
		// AHBSC
		else if (fg instanceof AhbscConfig) {
			final IMasterConfig masterConfig = getMasterConfig((AhbscConfig) fg, masterId);
			if (masterConfig != null) {
				return queryAhbsc.apply(masterConfig);
			}
		}
		// Generic RDC
		else if (fg instanceof AGenericRdcSecurityPeripheralConfig) {
			final Collection<AGenericRdcMasterDomainAssignmentConfig> dacs = getMasterDomainAssignmentConfigs((AGenericRdcSecurityPeripheralConfig) fg, masterId);
			// An empty assignment list is treated like an unknown master: the result is null, not
			// an empty collection.
			if (!dacs.isEmpty()) {
				return queryGenericRdc.apply(dacs);
			}
		}
		// The result is also null for any config type other than root, AHBSC or Generic RDC.
		return null;
	}

	/**
	 * Obtain master config by the master ID.
	 *
	 * @param ahbscConfig AHBSC.
	 * @param masterId Master ID.
	 * @return Master config instance.
	 */
	private static @Nullable IMasterConfig getMasterConfig(final AhbscConfig ahbscConfig, final String masterId) {
		// Only getMasterConfigs(0) is searched, and the unified ID must match exactly
		// (case-sensitive).
		return CollectionsUtils.nullableOptionalGet(ahbscConfig.getMasterConfigs(0).stream()
				.filter(mc -> mc.getMaster().getUnifiedId().equals(masterId)).findAny());
	}

	/**
	 * Obtain master domain assignment configs by the master ID.
	 *
	 * @param genericRdc Generic RDC.
	 * @param masterId Master ID.
	 * @return Master domain assignment configs.
	 */
	private static Collection<AGenericRdcMasterDomainAssignmentConfig> getMasterDomainAssignmentConfigs(
			final AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> genericRdc, final String masterId) {
		final Collection<?> dac = genericRdc.getMasterDomainAssignmentConfigurations(masterId);
		if (!dac.isEmpty()) {
			// Entries of other types are dropped, so the result can be empty even when the raw
			// collection is not.
			return dac.stream().filter(AGenericRdcMasterDomainAssignmentConfig.class::isInstance).map(AGenericRdcMasterDomainAssignmentConfig.class::cast)
					.collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	/**
	 * Get peripheral config from resource ID.
	 *
	 * @param spc SPC.
	 * @param resourceId Resource ID. Params are split by ":" or "." resource ID pattern.
	 * @return Peripheral config instance.
	 */
	public static @Nullable PeripheralConfig getPeripheralConfig(final ISecurityPeripheralConfig spc, final String resourceId) {
		// The domain part follows ":", as in "UART0:1". A missing or empty domain part, as in
		// "UART0" or "UART0:", uses the default domain. A non-numeric domain falls back to 0.
		final List<String> resourcesParams = splitResourceParameters(resourceId);
		final int domainId = (resourcesParams.size() > 1) ? parseDomainId(resourcesParams.get(1)) : DEFAULT_DOMAIN.intValue();
		// The peripheral part is split on literal dots: "M0.S1.R2" gives three params, and "UART0"
		// gives one.
		return getPeripheralConfig(spc, splitPeripheralParameters(resourcesParams.get(0)), domainId);
	}

	/**
	 * Get peripheral config from resource IDs.
	 *
	 * @param spc SPC.
	 * @param params Peripheral IDs. The list of provided IDs is following:
	 *         if 1 params, then peripheral config is returned of the provided domain ID (ID must be peripheral unique ID).
	 *         if 3 params, then peripheral config is returned of the provided master peripheral references.
	 * @param domainId Domain ID
	 * @return Peripheral config instance.
	 */
	public static @Nullable PeripheralConfig getPeripheralConfig(final ISecurityPeripheralConfig spc, final List<String> params, final int domainId) {
		if (spc instanceof RootConfig) {
			return CollectionsUtils.nullableOptionalGet(StreamsUtils.filterNull(
					spc.getDomainSubConfigs().stream().map(c -> getPeripheralConfig(c, params, domainId))).findAny());
		}
		// One param = peripheral unique id
		if (params.size() == 1) {
			// With one param, the peripheral is looked up directly by its unique ID in the given
			// domain.
			return findPeripheralConfig(spc, params.get(0), domainId);
		}
		// Complex version
		final Optional<MasterBase> masterOptional = spc.getTrustModel().getAllMasters().stream().filter(m -> m.getUnifiedId().equals(params.get(0))).findAny();
		// Three params resolve the master, then its related slave, then the peripheral reference,
		// giving a peripheral ID. Two params, four or more, or an unknown master all end in null.
		if (masterOptional.isPresent() && (params.size() == 3)) {
			final Optional<String> peripheralId = masterOptional.get().getRelatedSlaves().stream()
					.filter(rs -> rs.getUnifiedId().equals(params.get(1)))
					.flatMap(rs -> rs.getPeripheralReferences().stream())
					.filter(pr -> pr.getRefId().equals(params.get(2)))
					.map(PeripheralIdentification::getPeripheral)
					.findAny();
			if (peripheralId.isPresent()) {
				return findPeripheralConfig(spc, peripheralId.get(), domainId);
			}
		}
		return null;
	}

	/**
	 * Find peripheral by ID.
	 *
	 * @param spc SPC.
	 * @param peripheralId Peripheral ID.
	 * @param domainId Domain ID.
	 * @return Peripheral config instance.
	 */
	private static @Nullable PeripheralConfig findPeripheralConfig(final ISecurityPeripheralConfig spc, final String peripheralId, final int domainId) {
		// The ID must match exactly (case-sensitive) within the given domain's peripheral configs.
		return CollectionsUtils.nullableOptionalGet(spc.getPeripheralConfigs(domainId).stream().filter(pc -> pc.getId().equals(peripheralId)).findAny());
	}

	/**
	 * Splits resource ID into the params collection.
	 *
	 * @param resourceId Resource ID.
	 * @return Parameters.
	 */
	public static List<String> splitResourceParameters(final String resourceId) {
		// String.split drops trailing empty strings: "M0:1" gives ["M0", "1"], but "M0:" gives
		// just ["M0"].
		return Arrays.asList(resourceId.split(RESOURCE_PARAM_DELIMITER));
	}

	/**
	 * Splits peripheral ID into the params collection.
	 *
	 * @param peripheralId Peripheral ID.
	 * @return Parameters.
	 */
	private static List<String> splitPeripheralParameters(final String peripheralId) {
		// "[.]" is a regex character class for a literal dot. A bare "." would match every
		// character and leave no parts.
		return Arrays.asList(peripheralId.split(PERIPHERAL_PARAM_DELIMITER));
	}

	/**
	 * Parse domain ID.
	 *
	 * @param domainId Domain ID.
	 * @return Integer value if parsed or the default value.
	 */
	public static int parseDomainId(final String domainId) {
		try {
			// Empty text, non-digits and overflowing values such as "99999999999" all throw
			// NumberFormatException and end in the default domain 0.
			return Integer.parseInt(domainId);
		} catch (final NumberFormatException e) {
			LOGGER.severe(() -> new StringBuilder("Cannot parse domain ID from: ").append(domainId).append(" the default domain ID will be used instead.").toString());
		}
		return DEFAULT_DOMAIN.intValue();
	}

	/**
	 * Hidden constructor.
	 */
	private TeeToolQueryHelper() {
		// NOP
	}
}
