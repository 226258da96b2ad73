/*
 * Decides whether an access passes an MBC checker, and how the transaction's security level
 * changes after passing it, by one of three paths. If the attributed device handles the tier_mode
 * option, the checker runs its own secure and privilege checks. Otherwise, if ignoreSecurity is
 * set, only the inherited calculateResultingSecurity runs on the access rights. In all other cases
 * both methods defer to ATrdcChecker.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;

/** Implementation of an MBC checker. */
public class MbcChecker extends ATrdcChecker {

    /** Tier mode option id. */
    public static final String DEVICE_OPT_TIER_MODE = "tier_mode";

    /** Flag to skip the security check. */
    private boolean ignoreSecurity = false;

    /** Constructor of a MBC checker */
    public MbcChecker() {
        super();
    }

    /**
     * Constructor of a MBC checker
     *
     * @param ignoreSecurity a boolean to skip Security check
     */
    public MbcChecker(boolean ignoreSecurity) {
        super();
        // The flag is set only here and has no setter, so a checker keeps one path for its whole
        // life.
        this.ignoreSecurity = ignoreSecurity;
    }

    @Override
    public CheckerType getType() {
        return CheckerType.TRDC_MBC;
    }

    @Override
    public IResultingSecurity getResultingSecurity(IDevice attributableDevice, ISecurityLevel securityLevel, @Nullable ISecurityLevel transactionSecurity,
            @Nullable TemplateRwxAccess rwxAccess, IDevice checker, ISecurityLevel checkerConfig, @Nullable TemplateConfig checkerRwxConfig) {
        // Tier mode depends only on whether the device handles the option; the option's value is
        // never read.
        if (attributableDevice.handlesOption(DEVICE_OPT_TIER_MODE)) {
            // If either the checker config or the access level lacks the secure attribute, there
            // is nothing to compare, so access is allowed.
            if (!(checkerConfig.handlesAttribute(Attribute.SECURE) && securityLevel.handlesAttribute(Attribute.SECURE))) {
                return new ResultingSecurityLevel(securityLevel, true);
            }

            // secure access to a non-secure checker is blocked
            if (!checkerConfig.hasAttribute(Attribute.SECURE) && securityLevel.hasAttribute(Attribute.SECURE)) {
                return new ResultingSecurityLevel(securityLevel, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
            }

            // check privilege
            if (securityLevel.handlesAttribute(Attribute.PRIVILEGED)) {
                // Only a level that handles the privileged attribute goes to the inherited rwx
                // calculation; any other level passes unchanged below.
                return calculateResultingSecurity(securityLevel, rwxAccess, checkerRwxConfig);
            }

            // check passed
            return new ResultingSecurityLevel(securityLevel, true);
        } else if (ignoreSecurity) {
            // Skips every secure comparison and passes a new SecurityLevel built from the access
            // level to the rwx calculation.
            return calculateResultingSecurity(new SecurityLevel(securityLevel), rwxAccess, checkerRwxConfig);
        } else {
            return super.getResultingSecurity(attributableDevice, securityLevel, transactionSecurity, rwxAccess, checker, checkerConfig,
                    checkerRwxConfig);
        }
    }

    @Override
    public ISecurityLevel updateTransactionSecurity(ISecurityLevel transactionSecurity, ISecurityLevel checkerConfig, IDevice checker) {
        if (ignoreSecurity) {
            // Returns a new SecurityLevel built from the transaction level, so the checker config
            // never changes it and the parent's update never runs.
            return new SecurityLevel(transactionSecurity);
        } else {
            return super.updateTransactionSecurity(transactionSecurity, checkerConfig, checker);
        }
    }
}
