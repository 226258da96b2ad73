/*
 * Turns XTRDC trust-model configuration into lists of BitFieldInfo entries, each pairing a
 * register bit field with the value to write for it. It overrides the generic RDC provider's hooks
 * for peripheral slaves, memory slaves and master domain assignments. It also adds two public
 * entry points: one for memory region checker settings per domain, one for access-template
 * registers. Most paths fetch a model element such as Enable, Lock or EAL, skip it when the
 * element or its configured value is null, convert the value to a BigInteger and pass it to
 * RegistersUtils.getBitFieldInfos. The BitFieldResolverWritable carries region and domain indexes,
 * so each index must be set before the lookup that depends on it.
 */
package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.XtrdcExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplateRef;
import com.ralvelor.swtools.tee.model.data.trust_model.BitFieldResolverWritable;
import com.ralvelor.swtools.tee.model.data.trust_model.CodeRegion;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.ExclusiveAccessLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IBitFieldResolver;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.Lock;
import com.ralvelor.swtools.tee.model.data.trust_model.PeripheralModel;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegions;
import com.ralvelor.swtools.tee.model.data.trust_model.regions.MultipleRegionsBase;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdBypass;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdInput;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.IdSelect;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.Pid;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.PidEnable;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.PidMask;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcMaster;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Binds the generic RDC provider to XTRDC masters, domain assignments and master domain assignment
 * configs, and adds the XTRDC register-specific value mapping.
 */
public class XtrdcRegistersContentProvider
        extends AGenericRdcWithSecurityRegistersContentProvider<XtrdcMaster, XtrdcDomainAssignment, XtrdcMasterDomainAssignmentConfig> {

    /**
     * Used only when a configured memory region has no matching multiple-region element in the
     * trust model.
     */
    private static final Logger LOGGER = LogManager.getLogger(XtrdcRegistersContentProvider.class);

    public XtrdcRegistersContentProvider(TrustModel p_trModel, IRegistersDatabaseAPI p_regDb) {
        super(p_trModel, p_regDb);
    }

    /**
     * Each of enable, lock and EAL is optional and handled on its own, always in that order. A
     * missing model element contributes nothing, so all three null gives an empty list. Enable
     * maps true to 1 and false to 0. Lock and EAL write the numeric value of the slave's
     * configured setting.
     */
    protected static List<BitFieldInfo> getSlaveBitfields(Xrdc2CheckerSlaveConfig p_slave, @Nullable Enable p_enable,
            @Nullable Lock p_lock, @Nullable ExclusiveAccessLock p_eal, IBitFieldResolver p_bitFieldResolver) {
        List<BitFieldInfo> result = new ArrayList<>();

        if (p_enable != null) {
            BigInteger value = p_slave.isEnabled() ? BigInteger.ONE : BigInteger.ZERO;
            result.addAll(RegistersUtils.getBitFieldInfos(p_enable, value, p_bitFieldResolver));
        }
        if (p_lock != null) {
            BigInteger value = BigInteger.valueOf(p_slave.getLock().getValue());
            result.addAll(RegistersUtils.getBitFieldInfos(p_lock, value, p_bitFieldResolver));
        }
        if (p_eal != null) {
            BigInteger value = BigInteger.valueOf(p_slave.getExclusiveAccessLock().getValue());
            result.addAll(RegistersUtils.getBitFieldInfos(p_eal, value, p_bitFieldResolver));
        }
        return result;
    }

    @Override
    protected List<BitFieldInfo> getPeripheralSlaveBitfields(PeripheralModel p_peripheral,
            ACheckerSlaveConfig<?> p_peripheralSlave, IBitFieldResolver p_bitFieldResolver) {

        // The cast requires the peripheral slave config to be an Xrdc2CheckerSlaveConfig; any
        // other ACheckerSlaveConfig subtype throws ClassCastException here.
        return getSlaveBitfields((Xrdc2CheckerSlaveConfig) p_peripheralSlave, p_peripheral.getEnable(),
                p_peripheral.getLock(), p_peripheral.getEal(), p_bitFieldResolver);
    }

    /**
     * Unlike the peripheral path, the order here is EAL, lock, then enable. Each setting is
     * written only when the region element exists and the config implements the matching
     * capability interface. A config that implements none of them yields an empty list.
     */
    @Override
    protected List<BitFieldInfo> getMemorySlaveBitfields(MultipleRegionsBase p_memoryMultipleRegions,
            CheckerMemorySlaveConfig<?> p_memorySlaveConfig, BitFieldResolverWritable p_resolver) {

        List<BitFieldInfo> result = new ArrayList<>();

        IElementWithBitField ealInfo = p_memoryMultipleRegions.getEal();
        if (ealInfo != null && p_memorySlaveConfig instanceof IXrdc2ExclusiveAccessLockableConfig) {
            BigInteger value = BigInteger.valueOf(((IXrdc2ExclusiveAccessLockableConfig) p_memorySlaveConfig)
                    .getExclusiveAccessLock().getValue());
            result.addAll(RegistersUtils.getBitFieldInfos(ealInfo, value, p_resolver));
        }

        Lock lockInfo = p_memoryMultipleRegions.getLock();
        if (lockInfo != null && p_memorySlaveConfig instanceof IXrdc2LockableConfig) {
            BigInteger value = BigInteger.valueOf(((IXrdc2LockableConfig) p_memorySlaveConfig).getLock().getValue());
            result.addAll(RegistersUtils.getBitFieldInfos(lockInfo, value, p_resolver));
        }

        IElementWithBitField enableInfo = p_memoryMultipleRegions.getEnable();
        if (enableInfo != null && p_memorySlaveConfig instanceof IDisableableConfig) {
            BigInteger value = ((IDisableableConfig) p_memorySlaveConfig).isEnabled() ? BigInteger.ONE : BigInteger.ZERO;
            result.addAll(RegistersUtils.getBitFieldInfos(enableInfo, value, p_resolver));
        }

        return result;
    }

    @Override
    protected List<BitFieldInfo> getBitFieldsMastersConfig(XtrdcMasterDomainAssignmentConfig p_domainAssignmentConfig,
            IBitFieldResolver p_resolver) {

        // XTRDC-specific fields are appended to the list built by the base class, so the base
        // entries come first in the result.
        List<BitFieldInfo> bitFieldInfos = super.getBitFieldsMastersConfig(p_domainAssignmentConfig, p_resolver);
        XtrdcDomainAssignment domainAssignment = p_domainAssignmentConfig.getDomainAssignment();

        {
            IdBypass idBypass = domainAssignment.getIdBypass();
            // A null Boolean means the bypass is not configured, and the field is then left out
            // rather than written as 0.
            Boolean idBypassValue = p_domainAssignmentConfig.getDomainIdBypassed();
            if (idBypass != null && idBypassValue != null) {
                BigInteger idBypassBigInt = idBypassValue ? BigInteger.ONE : BigInteger.ZERO;
                bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(idBypass, idBypassBigInt, p_resolver));
            }
        }
        {
            IdInput idInput = domainAssignment.getIdInput();
            // The configured select value is written unchanged, for example 3 becomes BigInteger
            // 3.
            Integer idInputValue = p_domainAssignmentConfig.getDomainIdSelectBitfieldValue();
            if (idInput != null && idInputValue != null) {
                BigInteger idInputValueBigInt = BigInteger.valueOf(idInputValue);
                bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(idInput, idInputValueBigInt, p_resolver));
            }
        }
        {
            // Only the model element is checked here; the domain ID is written whenever an
            // IdSelect element exists.
            IdSelect idSelectElement = domainAssignment.getIdSelect();
            if (idSelectElement != null) {
                BigInteger domainId = BigInteger.valueOf(p_domainAssignmentConfig.getDomainId());
                bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(idSelectElement, domainId, p_resolver));
            }
        }
        {
            Pid pid = domainAssignment.getPid();
            // The PID, PID mask and PID enable blocks share one rule: each is written only when
            // both the model element and the Integer value are non-null.
            Integer pidValue = p_domainAssignmentConfig.getProcessIdentifier();
            if (pid != null && pidValue != null) {
                bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(pid, BigInteger.valueOf(pidValue), p_resolver));
            }
        }
        {
            PidMask pidMask = domainAssignment.getPidMask();
            Integer pidMaskValue = p_domainAssignmentConfig.getPidMask();
            if (pidMask != null && pidMaskValue != null) {
                bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(pidMask, BigInteger.valueOf(pidMaskValue), p_resolver));
            }
        }
        {
            PidEnable pidEnable = domainAssignment.getPidEnable();
            Integer pidEnableValue = p_domainAssignmentConfig.getPidEnable();
            if (pidEnable != null && pidEnableValue != null) {
                bitFieldInfos.addAll(RegistersUtils.getBitFieldInfos(pidEnable, BigInteger.valueOf(pidEnableValue),
                        p_resolver));
            }
        }
        return bitFieldInfos;
    }
// XTRDC MRC
    public List<BitFieldInfo> getMrcSlaveDomainBitFieldsInfos(AGenericRdcCheckerConfig p_mrcConfig, int p_domainsCount) {
        // The LinkedHashSet merges entries produced more than once across domains, as judged by
        // BitFieldInfo equality, and keeps first-insertion order for the returned list.
        HashSet<BitFieldInfo> result = new LinkedHashSet<>();
        // One resolver is reused across all domains and regions; its indexes are overwritten
        // before each region is processed.
        BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, trustModel.getPeripheralName());

        // A domain count of zero returns an empty list.
        for (int domainIdx = 0; domainIdx < p_domainsCount; domainIdx++) {

            for (DisableableMemRegionConfig memRegConfig : p_mrcConfig.getMemRegionConfigs(domainIdx)) {
                MultipleRegions multipleRegions = trustModel.findMultipleRegionsFor(memRegConfig.getRegion(),
                        memRegConfig.getAddressSpaces());

                // An unmatched region is logged and skipped, so the other regions are still
                // processed.
                if (multipleRegions == null) {
                    LOGGER.severe("[TEE Data XtRDC] unable to find multiple configurable regions for region: "
                            + memRegConfig.getRegion());
                    continue;
                }
                // A region contributes only when the model region overlaps it within the address
                // spaces configured for the current domain.
                if (IMemoryArea.regionsOverlap(multipleRegions.getRegion(), multipleRegions.getAddressSpaces(),
                        memRegConfig.getRegion(), p_mrcConfig.getAddressSpaces(domainIdx))) {
                    // Disabled regions add nothing here, so on this path the enable field written
                    // later is always 1.
                    if (memRegConfig.isEnabled()) {
                        // The region index must be set first because the helper resolves indexed
                        // registers through this resolver.
                        resolver.setSectorOrRegionIdx(memRegConfig.getIndex());
                        result.addAll(getMrcRegionDomainBitfields(memRegConfig, p_mrcConfig, multipleRegions, resolver, p_domainsCount));
                    }

                }
            }
        }

        return new ArrayList<>(result);
    }

    /**
     * Writes one region's fields in this order: security level, per-domain access template, end
     * address, start address, enable, code region and EAL. Enable, code region and EAL are skipped
     * when the model lacks them.
     */
    private static List<BitFieldInfo> getMrcRegionDomainBitfields(DisableableMemRegionConfig p_memRegConfig,
            ITemplateProvidable p_templateProvider, MultipleRegions p_multipleRegions, BitFieldResolverWritable p_resolver,
            int p_domainsCount) {
        List<BitFieldInfo> result = new ArrayList<>();
        BigInteger value;

        value = BigInteger.valueOf(RegistersUtils.getSecurityValue(p_memRegConfig.getSecurityLevel()));
        result.addAll(RegistersUtils.getBitFieldInfos(p_multipleRegions.getSecurityLevel(), value, p_resolver));
        AccessTemplateRef aTRef = p_multipleRegions.getAccessTemplateRef();
        if(aTRef != null) {
            for (int domain = 0; domain < p_domainsCount; domain++) {
                // The domain index selects which domain's copy of the template reference field is
                // resolved.
                p_resolver.setDomainIdx(domain);
                // Every domain below p_domainsCount must have a template config; a null throws
                // NullPointerException.
                TemplateConfig templateConfig = Objects.requireNonNull(p_memRegConfig.getTemplateConfig(domain));
                // When the template ID is not found, that domain's template field is skipped.
                Integer templIdx = p_templateProvider.findTemplateIndexById(templateConfig.getId());
                // the template index is written inverted, in the low 3 bits
                if (templIdx != null) {
                    // For example, index 0 gives 7, index 2 gives ~2 & 7 = 5, and index 7 gives 0.
                    // Indices above 7 keep only their low bits, so 9 gives 6.
                    value = BigInteger.valueOf(~templIdx & 7);
                    result.addAll(RegistersUtils.getBitFieldInfos(aTRef, value, p_resolver));
                }
            }
        }
        // Start and end addresses are already BigInteger values and are written without
        // conversion.
        value = p_memRegConfig.getEndAddr();
        result.addAll(RegistersUtils.getBitFieldInfos(p_multipleRegions.getEndElement(), value, p_resolver));

        value = p_memRegConfig.getStartAddr();
        result.addAll(RegistersUtils.getBitFieldInfos(p_multipleRegions.getStartElement(), value, p_resolver));

        value = BigInteger.valueOf(p_memRegConfig.isEnabled() ? 1 : 0);
        Enable enable = p_multipleRegions.getEnable();
        if (enable != null) {
            result.addAll(RegistersUtils.getBitFieldInfos(enable, value, p_resolver));
        }
        value = BigInteger.valueOf(p_memRegConfig.isCodeRegion() ? 1 : 0);
        CodeRegion codeRegion = p_multipleRegions.getCodeRegion();
        if (codeRegion != null) {
            result.addAll(RegistersUtils.getBitFieldInfos(codeRegion, value, p_resolver));
        }

        XtrdcExclusiveAccessLocks exclusiveAccessLock = p_memRegConfig.getExclusiveAccessLock();
        // EAL is written as 0 when the region has no EAL available or no lock is configured.
        value = BigInteger.valueOf(p_memRegConfig.isEalAvailable() && exclusiveAccessLock != null ? exclusiveAccessLock.getValue() : 0);
        ExclusiveAccessLock eal = p_multipleRegions.getEal();
        if (eal != null) {
            result.addAll(RegistersUtils.getBitFieldInfos(eal, value, p_resolver));
        }
        return result;
    }

    /**
     * Collects lock flags and compact template values for the editable access templates of a
     * checker, one set per memory region register. Returns an empty list when the peripheral is
     * not in the register database or the checker declares no templates.
     */
    public List<BitFieldInfo> getXtrdcBitFieldsCheckerConfig(AGenericRdcCheckerConfig p_checkerConfig) {
        List<BitFieldInfo> bitFieldInfos = new ArrayList<>();
        String peripheralName = p_checkerConfig.getAccessChecker().getPeripheral();
        // An empty peripheral name on the checker falls back to the trust model's peripheral.
        if (peripheralName.isEmpty()) {
            peripheralName = trustModel.getPeripheralName();
        }
        IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(peripheralName, registersDb);
        if (peripheral == null || p_checkerConfig.getAccessChecker().getTemplatesNum() == 0) {
            return bitFieldInfos;
        }
        BitFieldResolverWritable resolver = new BitFieldResolverWritable(registersDb, peripheralName);
         for (int i = 0; i < p_checkerConfig.getAccessChecker().getTemplatesNum(); i++) {
            // Template slots beyond the number of configured templates are skipped instead of
            // indexed out of range.
            if (p_checkerConfig.getTemplateConfigs().size() > i) {
                TemplateConfig templateConfig = p_checkerConfig.getTemplateConfigs().get(i);
                if (templateConfig.getEditableAsBoolean()) {
                    // The region count is taken from domain 0's region list.
                    for (int trdcNum = 0; trdcNum < p_checkerConfig.getMemRegionConfigs(0).size(); trdcNum++) {
                        resolver.setSectorOrRegionIdx(trdcNum);
                        // The register ID depends on the resolver's current region index; a null
                        // ID skips that region.
                        String registerId = p_checkerConfig.getAccessChecker().getRegister(resolver);
                        if (registerId != null) {
                            addXtrdcBitFields(bitFieldInfos, peripheral, registerId, templateConfig);
                        }
                    }
                }
            }
        }
        return bitFieldInfos;
    }

    /**
     * Scans every bit field of the register and matches by name. A field named like the template's
     * bit field gets the lock flag (1 or 0). A field named like the template gets its compact
     * register value. The two checks are independent, so one field matching both names is added
     * twice.
     */
    private static void addXtrdcBitFields(List<BitFieldInfo> bitFieldInfos, IRegParentPeripheralAPI peripheral,
            String registerId, TemplateConfig templateConfig) {
        // An unknown register ID adds nothing.
        IRegisterAPI register = BitFieldProvider.findRegister(peripheral, registerId);
        if (register == null) {
            return;
        }
        for (int bitFieldIdx = 0; bitFieldIdx < register.getBitFields().length; bitFieldIdx++) {
            IRegBitFieldAPI regBitField = register.getBitFields()[bitFieldIdx];

            BitField bitField = new BitField(register, peripheral, regBitField);

            if (bitField.getBitField().getName().equals(templateConfig.getBitfieldName())) {
                bitFieldInfos.add(new BitFieldInfo(bitField, new BigInteger(templateConfig.isLocked() ? "1" : "0"), false));
            }

            if (bitField.getBitField().getName().equals(templateConfig.getName())) {
                bitFieldInfos.add(new BitFieldInfo(bitField, templateConfig.getTemplate().getCompactRegisterValue(), false));
            }
        }
    }
}
