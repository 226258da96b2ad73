package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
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
import com.ralvelor.swtools.tee.model.memoryaccess.AllowUncoveredAreaStrategy;
import com.ralvelor.swtools.tee.model.memoryaccess.IUncoveredAreaStrategy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/** IAttributeChecker implementation for the MPC and PPC. */
@SuppressWarnings("boxing")
public class MpcPpcChecker implements IAttributeChecker {

    /** Logger. */
    private static final Logger LOGGER = LogManager.getLogger(MpcPpcChecker.class);

    /** List of handled attributes for this checker (unmodifiable). */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.PRIVILEGED));

    /** Empty attributes set */
    private static Set<Attribute> ATTRS_EMPTY = CollectionsUtils.emptySet();

    /** Attribute set only with the privileged attribute */
    private static Set<Attribute> ATTRS_PRIVILEGED = CollectionsUtils.unmodifiableSet(new HashSet<Attribute>(Arrays.asList(Attribute.PRIVILEGED)));

    /** NS-NP security level: secure and privileged attributes are NOT set */
    public static final ISecurityLevel NS_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    /** NS-P security level: secure attribute is NOT set and privileged attribute is set */
    public static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED));
    /** S-NP security level: secure attribute is set and privileged attribute is NOT set */
    public static final ISecurityLevel S_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
    /** S-P security level: secure and privileged attributes are set */
    public static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.PRIVILEGED));

    /** List of security levels (unmodifiable). */
    public static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(
            NS_NP,
            NS_P,
            S_NP,
            S_P));

    @Override
    public CheckerType getType() {
        return CheckerType.AHBSC_MPC_PPC;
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

        // The assert runs only with assertions enabled. The three options are then read without
        // further checks.
        assert checker.handlesOption("check_security")
        && checker.handlesOption("check_S_privileged")
        && checker.handlesOption("check_NS_privileged") : "Missing checker option"; //$NON-NLS-1$

        // get info from checker for security check

        boolean checkSecurity = checker.getOptionValue("check_security");

        // If checkSecurity is false, do nothing
        if (!checkSecurity) {
             // Allowed with no reason. Because check_security is off, isPrivilegedChecked is false
             // and PRIVILEGED is stripped from the result.
             return createResultingSecurityLevel(securityLevel, checker, null);
        }

        // Work on a copy so the caller's securityLevel is not changed. SECURE is taken from the
        // transaction and the other attributes from the configured level. With a null transaction
        // the configured SECURE stays.
        SecurityLevel securityLevelToCheck = new SecurityLevel(securityLevel);
        if (transactionSecurity == null) {
            LOGGER.severe("transaction security should not be null. Access is blocked.");
        } else {
            // the security attribute to check is taken from the transaction security
            securityLevelToCheck.setAttribute(Attribute.SECURE, transactionSecurity.hasAttribute(Attribute.SECURE));
        }

        // strict check - further Security check will be using the actual security (as configured).
        if (attributableDevice.getOptionValue("strict_check")
        || attributableDevice.getOptionValue("strict_transaction_check")) {
            // PRIVILEGED is left out of the comparison when this side does not check privilege.
            // The option is chosen from the configured securityLevel, while the step at 392
            // chooses it from securityLevelToCheck.
            Set<Attribute> attributesToSkip = isPrivilegedChecked(securityLevel, checker) ? ATTRS_EMPTY : ATTRS_PRIVILEGED;
            if (!checkerConfig.areHandledAttributesEqual(securityLevelToCheck, attributesToSkip)) {
                return createResultingSecurityLevel(securityLevel, checker, Messages.get().MpcPpcChecker_NotAllowedMessage_SameSecurityLevelNecessary);
            }
        }

        // If any of the 2 security domains is not handled, the access is allowed
        if (checkerConfig.handlesAttribute(Attribute.SECURE) && securityLevel.handlesAttribute(Attribute.SECURE)) {
            // Non-secure by transaction against a secure checker is blocked.
            if (!securityLevelToCheck.hasAttribute(Attribute.SECURE) && checkerConfig.hasAttribute(Attribute.SECURE)) {
                return createResultingSecurityLevel(securityLevel, checker, Messages.get().MemMapCell_Description_NStoS);
            }
            // S to NS is judged on the configured level, not the transaction. It returns before
            // any privilege check.
            if (securityLevel.hasAttribute(Attribute.SECURE) && !checkerConfig.hasAttribute(Attribute.SECURE)) {
                //S->NS Access
                return createResultingSecurityLevel(securityLevel, checker, null);
            }
        }
        // Reached only when the secure comparison did not decide, or when SECURE is not handled on
        // both sides.
        boolean accessAllowed = isPrivilegedAccessAllowed(securityLevelToCheck, checkerConfig, isPrivilegedChecked(securityLevelToCheck, checker));
        return createResultingSecurityLevel(securityLevel, checker,
                accessAllowed ? null : Messages.get().MpcPpcChecker_NotAllowedMessage_UserAccessToPrivilegedResource
                );
    }

    @Override
    public ISecurityLevel updateTransactionSecurity(ISecurityLevel transactionSecurity, ISecurityLevel checkerConfig, IDevice checker) {
        // All updates go to a copy, so the passed transactionSecurity is never changed.
        SecurityLevel newLevel = new SecurityLevel(transactionSecurity);

        // A checker without the check_security option is treated as checking security.
        if (!checker.handlesOption("check_security") || checker.getOptionValue("check_security")) {
            IAttributeChecker.updateTransactionSecurityAttribute(newLevel, checkerConfig, Attribute.SECURE);
        }

        // The option is chosen from the incoming transaction's SECURE, before any SECURE update is
        // applied.
        final String privChekOptionId = transactionSecurity.hasAttribute(Attribute.SECURE) ? "check_S_privileged" : "check_NS_privileged";
        if (!checker.handlesOption(privChekOptionId) || checker.getOptionValue(privChekOptionId)) {
            IAttributeChecker.updateTransactionSecurityAttribute(newLevel, checkerConfig, Attribute.PRIVILEGED);
        }

        // NS_CALLABLE is updated only when the level is still secure after the SECURE update
        // above.
        if ((!checker.handlesOption("check_security") || checker.getOptionValue("check_security")) && newLevel.hasAttribute(Attribute.SECURE)) {
            IAttributeChecker.updateTransactionSecurityAttribute(newLevel, checkerConfig, Attribute.NS_CALLABLE);
        }

        // The option is read from the checker here, whereas getResultingSecurity reads it from the
        // attributable device. Under strict transaction check, a secure transaction is not
        // downgraded.
        if (checker.getOptionValue("strict_transaction_check")) {
            return newLevel;
        }

        // A secure transaction passing through a non-secure checker continues as non-secure
        if (!checkerConfig.hasAttribute(Attribute.SECURE) && transactionSecurity.hasAttribute(Attribute.SECURE)) {
            newLevel.setAttribute(Attribute.SECURE, false);
        }
        return newLevel;
    }

    private static boolean isPrivilegedChecked(ISecurityLevel securityLevel, IDevice checker) {
        // With security checking off, privilege is never checked for either S or NS.
        if (!checker.getOptionValue("check_security")) {
            return false;
        }
        if (securityLevel.hasAttribute(Attribute.SECURE)) {
            return checker.getOptionValue("check_S_privileged");
        } else {
            return checker.getOptionValue("check_NS_privileged");
        }
    }

    /**
     * If privileged is not checked, change the security level of the checker to remove any privileged attribute, so that subsequent checks are not based
     * on the result of privileged.
     *
     * @param state current state of resulting security
     * @param checker the checker
     * @param reasonBlocked reason if any blocked
     * @return new resulting security level
     */
    private static IResultingSecurity createResultingSecurityLevel(ISecurityLevel state, IDevice checker, @Nullable String reasonBlocked) {
        // When privilege is not checked, a copy without PRIVILEGED is returned so later checkers
        // do not base decisions on it.
        ISecurityLevel resultingLevel = isPrivilegedChecked(state, checker) ? state : SecurityLevel.duplicateRemovingAttribute(state, Attribute.PRIVILEGED);
        return new ResultingSecurityLevel(resultingLevel, reasonBlocked);
    }

    /**
     * Return true if an access is allowed in the presence of the privileged check, false if <em>explicitly denied</em>.
     *
     * @param securityLevel security level of the access
     * @param checkerConfig configuration of the checker
     * @param privilegedChecked <code>true</code> if privileged check is done by this checker, <code>false</code> if not
     * @return result of privileged check
     */
    private static boolean isPrivilegedAccessAllowed(ISecurityLevel securityLevel, ISecurityLevel checkerConfig, boolean privilegedChecked) {
        // Access is allowed by default. It is denied only when privilege is checked, both sides
        // handle PRIVILEGED, the checker is privileged and the level is not.
        boolean accessAllowed = true;

        // If at least one privileged attribute is not handled, then access is allowed
        // If current security level has privileged or the checker has no privileged, then access is allowed.
        if (privilegedChecked && checkerConfig.handlesAttribute(Attribute.PRIVILEGED) && securityLevel.handlesAttribute(Attribute.PRIVILEGED)) {

            if (!securityLevel.hasAttribute(Attribute.PRIVILEGED) && checkerConfig.hasAttribute(Attribute.PRIVILEGED)) {
                // User access to privileged resource
                accessAllowed = false;
            }
        }

        return accessAllowed;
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
        // The default is NS_NP because it is first in LEVELS.
        return LEVELS.get(0);
    }

    @Override
    public IResultingSecurity updateResultingSecurityForNoConfig(MissingConfigReason reason, IResultingSecurity resultingSecurity, IDevice checker) {
        ISecurityLevel securityLevel = resultingSecurity.getSecurityLevel();
        String blockReason = resultingSecurity.getBlockReason();
        // a handled but missing config keeps the security level unchanged
        if (reason == MissingConfigReason.HANDLED_NO_CONFIG_CREATED) {
            // NOT_HANDLED goes through createResultingSecurityLevel instead, which may strip
            // PRIVILEGED. The block reason is kept in both cases.
            return new ResultingSecurityLevel(securityLevel, blockReason);
        }
        return createResultingSecurityLevel(securityLevel, checker, blockReason);
    }

    @Override
    public IUncoveredAreaStrategy getUncoveredAreaStrategy() {
        // Areas not covered by any configuration are treated as accessible.
        return AllowUncoveredAreaStrategy.INSTANCE;
    }

    @Override
    public String toString() {
        return String.format("%s [type=%s]", getClass().getSimpleName(), getType().getId()); //$NON-NLS-1$
    }
}
