/*
 * Turns TRDC checker and domain-assignment settings, together with the trust model, into lists of
 * BitFieldInfo that pair each register bitfield with its value. It builds on the generic
 * RDC-with-security provider. The master hook appends ID bypass, ID input and domain ID select
 * fields to the inherited ones. The slave-domain hooks append a security-level field, and the
 * plain memory and peripheral slave hooks add nothing. Each public entry point creates a
 * BitFieldResolverWritable and sets its template, domain or region index before each lookup,
 * because the index is how a shared model element resolves to one register instance. The results
 * from every template register, or from every enabled region of every domain, are gathered into a
 * single list.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplateRef;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.CodeRegion;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdBypass;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdInput;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdSelect;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMaster;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Provider for generating contents of TRDC registers from the trust model and TRDC config as a list of BitFieldInfo.
 *
 */

public class TrdcRegistersContentProvider extends AGenericRdcWithSecurityRegistersContentProvider<TrdcMaster,
		TrdcDomainAssignment, TrdcMasterDomainAssignmentConfig>
{
	/** Logger for this class */
	private static final Logger LOGGER = LogManager.getLogger(TrdcRegistersContentProvider.class);

	/**
	 * Constructor
	 *
	 * @param trustModel
	 * 		The trust model from which contents will be generated
	 * @param registersDB
	 *        The registers database for the target used to decode bitfields.
	 */
	public TrdcRegistersContentProvider(TrustModel trustModel, IRegistersDatabaseAPI registersDB) {
		// Hands both objects to the base class, where the other methods read them as trustModel
		// and registersDb.
		super(trustModel, registersDB);
	}

	/**
	 * Get checker configuration bit fields information.
	 *
	 * @param config AGenericRdcCheckerConfig
	 * @return BitField information list
	 */
	public List<BitFieldInfo> getTrdcBitFieldsCheckerConfig(AGenericRdcCheckerConfig config) {
		// The list is returned empty, not null, when any early-exit check below fails.
		List<BitFieldInfo> bitFieldInfos = new ArrayList<>();

		String peripheralName = config.getAccessChecker().getPeripheral();
		if (peripheralName.isEmpty()) {
			// Model doesn't lock into a specific peripheral, so use the default one.
			peripheralName = trustModel.getPeripheralName();
		}
		// Returns null when the name is not found in the registers database, which leads to the
		// empty result below.
		IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(peripheralName, registersDb);

        // There are three ways out with no bitfields: the peripheral is unknown, the checker
        // declares zero templates, or its register is not composite.
        if (peripheral == null ||
				(config.getAccessChecker().getTemplatesNum() == 0) ||
				(!config.getAccessChecker().isRegisterComposite()))
		{
			return bitFieldInfos;
		}

		// The resolver is bound to the checker's peripheral, or to the trust model's default
		// peripheral when the checker names none; its template index is the state that getRegister
		// reads.
		BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, peripheralName);
		// The checker's template count drives the loop, but an index is used only if a template
		// config exists for it. For example, 4 templates with 2 configs handles indices 0 and 1
		// and skips 2 and 3.
		for (int i = 0; i < config.getAccessChecker().getTemplatesNum(); ++i) {
			if (config.getTemplateConfigs().size() > i) {
				// Must be set before getRegister, because the register ID is resolved through the
				// resolver for this template slot.
				resolver.setTemplateIdx(i);
				String registerId = config.getAccessChecker().getRegister(resolver);
				// When no register ID can be resolved for this template, the template is skipped
				// rather than failing.
				if (registerId != null) {
					TemplateConfig templateConfig1 = config.getTemplateConfigs().get(i);
					addTrdcBitFields(bitFieldInfos, peripheral, registerId, templateConfig1);
				}
			}
		}
		return bitFieldInfos;
	}

	/**
	 * Starts from the inherited master bitfields and then appends, in order, ID bypass, ID input
	 * and domain ID select. Bypass and input need both the model element and a config value;
	 * select needs only the model element.
	 */
	@Override
	protected List<BitFieldInfo> getBitFieldsMastersConfig(TrdcMasterDomainAssignmentConfig domainAssignmentConfig,
			IBitFieldResolver resolver) {

		List<BitFieldInfo> bitFieldInfos = super.getBitFieldsMastersConfig(domainAssignmentConfig, resolver);

		TrdcDomainAssignment domainAssignment = domainAssignmentConfig.getDomainAssignment();
		IdBypass idBypass = domainAssignment.getIdBypass();
		Boolean idBypassValue = domainAssignmentConfig.getDomainIdBypassed();
        // A null Boolean means the bypass is left unset and the field is omitted. Otherwise true
        // writes 1 and false writes 0.
        if ((idBypass != null) && (idBypassValue != null)) {
			// Derive id bypass bitfield information.
			BigInteger idBypassBigInt = (idBypassValue) ? BigInteger.ONE : BigInteger.ZERO;
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(idBypass, idBypassBigInt, resolver));
		}

		IdInput idInput = domainAssignment.getIdInput();
        // The ID input field is filled from the config's domain ID select bitfield value and is
        // omitted when that value is null.
        Integer idInputValue = domainAssignmentConfig.getDomainIdSelectBitfieldValue();
        if ((idInput != null) && (idInputValue != null)) {
			// Derive id input bitfield information.
			BigInteger idInputValueBigInt = BigInteger.valueOf(idInputValue);
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(idInput, idInputValueBigInt, resolver));
		}

        IdSelect idSelectElement = domainAssignment.getIdSelect();
		// Whenever the model defines an ID select element, the configured domain ID is written
		// there. For example, domain 3 writes 3.
		if (idSelectElement != null) {
			// Derive domain id bitfield content.
			BigInteger domainId = BigInteger.valueOf(domainAssignmentConfig.getDomainId());
			bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(idSelectElement, domainId, resolver));
		}
		return bitFieldInfos;
	}

	/**
	 * Convenience method to easily find a {@link MultipleRegions} model object from its associated generic {@link BigIntRegion}.
	 *
	 * @param region
	 *        The {@link BigIntRegion} to match with a multiple configurable regions model object
	 * @param trustModel
	 *        The trust model to search in
	 * @return The matching region model, or {@code null} if no match is found
	 */
	public static @Nullable MultipleRegions findMultipleRegionsFor(BigIntRegion region, TrustModel trustModel) {
		// Delegates to the trust model, so matching follows the model's own region lookup.
		return trustModel.findMultipleRegionsFor(region);
	}

	/**
	 * Writes every bitfield of the resolved register whose value the template defines. Bitfields
	 * with a null template value are left out, and nothing is added if the register ID is not
	 * found on the peripheral.
	 */
	private static void addTrdcBitFields(List<BitFieldInfo> bitFieldInfos, IRegParentPeripheralAPI peripheral,
			String registerId, TemplateConfig templateConfig1) {
		IRegisterAPI register = BitFieldProvider.findRegister(peripheral, registerId);
		if (register != null) {
			for (IRegBitFieldAPI regBitField : register.getBitFields()) {
				BitField bitField = new BitField(register, peripheral, regBitField);
				BigInteger value = templateConfig1.getTemplate().getBitFieldValue(regBitField);
				if (value != null) {
					bitFieldInfos.add(new BitFieldInfo(bitField, value, false));
				}
			}
		}
	}

	/**
	 * TRDC memory slaves contribute no bitfields of their own; the returned empty list is
	 * immutable.
	 */
	@Override
	protected List<BitFieldInfo> getMemorySlaveBitfields(MultipleRegionsBase sectors,
			CheckerMemorySlaveConfig<?> memorySlaveConfig,
			BitFieldResolverWritable resolver) {
		return Collections.emptyList();
	}

	/**
	 * Takes the inherited slave-domain bitfields and adds the region group's security-level field.
	 * Its value is the slave config's security level, mapped to a number by
	 * RegistersUtils.getSecurityValue.
	 */
	@Override
	protected List<BitFieldInfo> getMemorySlaveDomainBitfields(
			ITemplateProvidable templateProvidable,
			CheckerSlaveDomainConfig slaveDomainConfig,
			MultipleRegionsBase multiupleRegionsBase,
			IBitFieldResolver resolver) {
		List<BitFieldInfo> result = super.getMemorySlaveDomainBitfields(templateProvidable, slaveDomainConfig, multiupleRegionsBase, resolver);
		BigInteger value = BigInteger.valueOf(RegistersUtils.getSecurityValue(slaveDomainConfig.getSlaveConfig().getSecurityLevel()));
		result.addAll(RegistersUtils.getBitFieldInfos(multiupleRegionsBase.getSecurityLevel(), value, resolver));
		return result;
	}

	/**
	 * TRDC peripheral slaves contribute no bitfields of their own here; the returned empty list is
	 * immutable.
	 */
	@Override
	protected List<BitFieldInfo> getPeripheralSlaveBitfields(PeripheralModel peripheral,
			ACheckerSlaveConfig<?> memorySlaveConfig,
			IBitFieldResolver resolver) {
		return Collections.emptyList();
	}

	/**
	 * Same as the memory-slave variant, except that the security field is added only when the
	 * peripheral model defines a security-level element.
	 */
	@Override
	protected List<BitFieldInfo> getPeripheralSlaveDomainBitfields(CheckerSlaveDomainConfig slaveDomainConfig,
			ITemplateProvidable templateProvidable,
			PeripheralModel peripheral,
			BitFieldResolverWritable resolver) {
		List<BitFieldInfo> result = super.getPeripheralSlaveDomainBitfields(slaveDomainConfig, templateProvidable, peripheral, resolver);
		BigInteger value = BigInteger.valueOf(RegistersUtils.getSecurityValue(slaveDomainConfig.getSlaveConfig().getSecurityLevel()));
		SecurityLevel securityLevel = peripheral.getSecurityLevel();
		if (securityLevel != null) {
			result.addAll(RegistersUtils.getBitFieldInfos(securityLevel, value, resolver));
		}
		return result;
	}

	/**
	 * Generic way to get the slave bitfields information of an mrc with security element
	 * @param mrcConfig to get the slave bitfields information
	 * @param domainsCount number of domains to process
	 * @return List of BitFieldInfo linked to the mrc with security configuration
	 */
	public List<BitFieldInfo> getMrcSlaveDomainBitFieldsInfos(AGenericRdcCheckerConfig mrcConfig, int domainsCount) {
		List<BitFieldInfo> result = new ArrayList<>();

		// Unlike getTrdcBitFieldsCheckerConfig, this always resolves against the trust model's
		// default peripheral name.
		BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, trustModel.getPeripheralName());
		// Domains 0 to domainsCount - 1 are visited; a count of zero or less yields an empty list.
		for (int domainIndex = 0; domainIndex < domainsCount; domainIndex++) {
			// The domain index is set before any region of this domain is resolved, so
			// domain-indexed bitfields land in this domain's slot.
			resolver.setDomainIdx(domainIndex);
			for (DisableableMemRegionConfig regionConfig : mrcConfig.getMemRegionConfigs(domainIndex)) {
				// Get the configurable regions model object matching the considered region config.
				MultipleRegions multipleRegions = findMultipleRegionsFor(regionConfig.getRegion(), trustModel);

				if (multipleRegions != null) {
					// Only enabled regions intersecting the model region are configured.
					if (multipleRegions.getRegion().intersection(regionConfig.getRegion()).isValid() && regionConfig.isEnabled()) {
						// The region's own index picks the region slot that the start, end and
						// other fields resolve to.
						resolver.setSectorOrRegionIdx(regionConfig.getIndex());
						result.addAll(getMrcRegionDomainBitfields(regionConfig, mrcConfig, multipleRegions, resolver));
					}
				} else {
					// An unmatched region is logged and skipped, and the loop goes on to the next
					// region.
					LOGGER.severe("[TEE Data TRDC] unable to find multiple configurable regions for region: " + regionConfig.getRegion()); //$NON-NLS-1$
				}
			}
		}
		return result;
	}

	/**
	 * Emits, in order, the security level, the access template index, the end address, the start
	 * address, the enable flag and the code-region flag for one region in the current domain and
	 * region slot set on the resolver.
	 */
	protected List<BitFieldInfo> getMrcRegionDomainBitfields(DisableableMemRegionConfig regionConfig,
			ITemplateProvidable templateProvidable, MultipleRegions multipleRegions,
			IBitFieldResolver resolver) {
		List<BitFieldInfo> result = new ArrayList<>();
		BigInteger value;
		value = BigInteger.valueOf(RegistersUtils.getSecurityValue(regionConfig.getSecurityLevel()));
		result.addAll(RegistersUtils.getBitFieldInfos(multipleRegions.getSecurityLevel(), value, resolver));

		AccessTemplateRef aTRef = multipleRegions.getAccessTemplateRef();
		if (aTRef != null) {
			// A model region with a template reference requires the region config to carry a
			// template config; a missing one throws NullPointerException.
			TemplateConfig templateConfig = Objects.requireNonNull(regionConfig.getTemplateConfig());
			// Find the access template index associated with the current region.
			Integer templateIdx = templateProvidable.findTemplateIndexById(templateConfig.getId());
			// If the template ID is not among the provider's templates, the template-index field
			// is omitted and the other fields are still written.
			if (templateIdx != null) {
				value = BigInteger.valueOf(templateIdx);
				result.addAll(RegistersUtils.getBitFieldInfos(aTRef, value, resolver));
			}
		}
		// The end and start addresses are written as the region config holds them, with no
		// conversion.
		value = regionConfig.getEndAddr();
		result.addAll(RegistersUtils.getBitFieldInfos(multipleRegions.getEndElement(), value, resolver));
		value = regionConfig.getStartAddr();
		result.addAll(RegistersUtils.getBitFieldInfos(multipleRegions.getStartElement(), value, resolver));
		// This 0 or 1 value is also reused below for the code-region field.
		value = BigInteger.valueOf(regionConfig.isEnabled() ? 1 : 0);
		Enable enable = multipleRegions.getEnable();
		if (enable != null) {
			result.addAll(RegistersUtils.getBitFieldInfos(enable, value, resolver));
		}

		CodeRegion codeRegion = multipleRegions.getCodeRegion();
		if (codeRegion != null) {
			// The code-region field receives the same value as the enable flag. For example, an
			// enabled region writes 1 to both.
			result.addAll(RegistersUtils.getBitFieldInfos(codeRegion, value, resolver));
		}
		return result;
	}
}
