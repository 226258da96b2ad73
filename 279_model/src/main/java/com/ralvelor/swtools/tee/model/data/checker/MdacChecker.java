package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;

import java.util.Arrays;
import java.util.List;

/** Implementation of a MDAC checker. */
public class MdacChecker implements IAttributeChecker {

    /** List of handled attributes for this checker (unmodifiable). */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE));

    /** NS security level: secure attribute is NOT set */
    public static final ISecurityLevel NS = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    /** S security level: secure attribute is set */
    public static final ISecurityLevel S = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));

    /** List of security levels (unmodifiable). */
    private static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(
            NS,
            S));

    @Override
    public CheckerType getType() {
        return CheckerType.MDAC;
    }

    @Override
    public List<Attribute> getAttributes() {
        return ATTRS;
    }

    @Override
    public List<ISecurityLevel> getSecurityLevels() {
        return LEVELS;
    }

    @Override
    public ISecurityLevel getDefaultLevel() {
        // NS is also the first entry of LEVELS, so this matches the convention of the other
        // checkers.
        return NS;
    }

    @Override
    public IResultingSecurity getResultingSecurity(
            IDevice attributableDevice,
            ISecurityLevel securityLevel,
            @Nullable ISecurityLevel transactionSecurity,
            @Nullable TemplateRwxAccess rwxAccess,
            IDevice checker,
            ISecurityLevel checkerConfig,
            @Nullable TemplateConfig checkerRwxConfig) {

        // The option must exist on the checker. When it is off, every access is allowed before the
        // strict checks run.
        assert checker.handlesOption("check_security") : "Missing checker option"; //$NON-NLS-1$
        if (!checker.getOptionValue("check_security")) {
            return new ResultingSecurityLevel(securityLevel, true);
        }

        // strict check - further Security check will be using the actual security (as configured).
        if (attributableDevice.getOptionValue("strict_check")) {
            // Strict check needs every handled attribute to match exactly. A mismatch in either
            // direction blocks, but the reason is always the S-to-NS message.
            if (!checkerConfig.areHandledAttributesEqual(securityLevel)) {
                return new ResultingSecurityLevel(securityLevel, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
            }
        }

        // strict transaction check - option shall only be considered when knowing the transaction security level
        if (attributableDevice.getOptionValue("strict_transaction_check")) {
            // A null transaction security skips this check. On mismatch the result carries
            // transactionSecurity, not securityLevel.
            if ((transactionSecurity != null) && !checkerConfig.areHandledAttributesEqual(transactionSecurity)) {
                return new ResultingSecurityLevel(transactionSecurity, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
            }
        }

        // If any of the 2 security domains is not handled, the access is allowed
        if (!(checkerConfig.handlesAttribute(Attribute.SECURE) && securityLevel.handlesAttribute(Attribute.SECURE))) {
            return new ResultingSecurityLevel(securityLevel, true);
        }

        // non-secure access to a secure checker is blocked
        if (checkerConfig.hasAttribute(Attribute.SECURE) && !securityLevel.hasAttribute(Attribute.SECURE)) {
            // Only NS to S is blocked here. S reaching an NS checker passes.
            return new ResultingSecurityLevel(securityLevel, Messages.get().MemMapCell_Description_NStoS);
        }

        return new ResultingSecurityLevel(securityLevel, true);
    }

    @Override
    public String toString() {
        return String.format("%s [type=%s]", getClass().getSimpleName(), getType().getId()); //$NON-NLS-1$
    }
}
