package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelsProvider;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.memoryaccess.AllowUnhandledDenyUncoveredAreaStrategy;
import com.ralvelor.swtools.tee.model.memoryaccess.IUncoveredAreaStrategy;

import java.util.List;
import java.util.logging.Logger;

/**
 * Interface of attribute checkers, which are hardware modules responsible for restricting some access according to some input security (e.g.: TRDC,
 * SAU...).
 *
 */
public interface IAttributeChecker extends ISecurityLevelsProvider<ISecurityLevel> {
    /** Device option to enable strict checking. */
    String DEVICE_OPT_STRICT_CHECK = "strict_check";
    /** Common checker option to enable checking of the security attribute. */
    String CHECKER_OPT_CHECK_SECURITY = "check_security";
    /** Common checker option to enable privilege checking of secure transactions. */
    String CHECKER_OPT_CHECK_S_PRIVILEGED = "check_S_privileged";
    /** Common checker option to enable privilege checking of non-secure transactions. */
    String CHECKER_OPT_CHECK_NS_PRIVILEGED = "check_NS_privileged";
    /** Device option to enable strict transaction checking. */
    String DEVICE_OPT_STRICT_TRANSACTION_CHECK = "strict_transaction_check";

    /** Message used for missing required options. */
    String MISSING_CHECKER_OPTION = "Missing checker option";

    /**
     * Holds logger instance.
     */
    final class LoggerClass {
        /** Logger */
        static final Logger LOGGER = LogManager.getLogger(IAttributeChecker.class);

        /**
         * Not instantiable. The nested holder keeps the logger out of the interface's public
         * constants.
         */
        private LoggerClass() {
        }
    }

    /**
     * @return This checker's type.
     */
    CheckerType getType();

    @Override
    List<Attribute> getAttributes();

    @Override
    List<ISecurityLevel> getSecurityLevels();

    @Override
    ISecurityLevel getDefaultLevel();

    /**
     * Computes the resulting security of a given transaction passing through this checker.
     *
     * @param attributableDevice
     *            The device from which the transaction comes from.
     * @param securityLevel
     *            The security attributes applied to transactions.
     * @param transactionSecurity
     *            The resulting security of the transaction to be checked (can be
     *            {@code null}).
     * @param rwxAccess
     *            The RWX access associated with the transaction (can be
     *            {@code null}).
     * @param checker
     *            The current device (checker).
     * @param checkerConfig
     *            The configuration for this checker.
     * @param checkerRwxConfig
     *            The RWX configuration for this checker (can be {@code null}).
     * @return The {@link IResultingSecurity} result for this checker.
     */
    IResultingSecurity getResultingSecurity(IDevice attributableDevice, ISecurityLevel securityLevel, @Nullable ISecurityLevel transactionSecurity, @Nullable TemplateRwxAccess rwxAccess,
            IDevice checker, ISecurityLevel checkerConfig, @Nullable TemplateConfig checkerRwxConfig);

    /**
     * Checks if the given transaction has access through this checker.
     *
     * @param attributableDevice
     *            The device from which the transaction comes from.
     * @param securityLevel
     *            The security attributes applied to transactions.
     * @param rwxAccess
     *            The RWX access associated with the transaction (can be {@code null}).
     * @param checker
     *            The current device (checker).
     * @param checkerConfig
     *            The configuration for this checker.
     * @param checkerRwxConfig
     *            The RWX configuration for this checker (can be {@code null}).
     * @return {@code true} if the transaction has access through this checker.
     */
    default boolean hasAccess(final IDevice attributableDevice, final ISecurityLevel securityLevel,
            final @Nullable TemplateRwxAccess rwxAccess, final IDevice checker, final ISecurityLevel checkerConfig,
            final @Nullable TemplateConfig checkerRwxConfig) {

        // Passes null transaction security, so only the other inputs decide access.
        return getResultingSecurity(attributableDevice, securityLevel, null, rwxAccess, checker, checkerConfig, checkerRwxConfig).isAccessAllowed();
    }

    /**
     * Checks whether this attribute checker handles an attribute of the given type by default.
     * Does not check consistency between attribute defaults calculated by attribution unit traversal.
     *
     * @param attributeType
     *            The attribute type to check.
     * @return {@code true} if this checker has a default value associated to the given attribute type.
     */
    default boolean handlesAttribute(final Attribute attributeType) {
        // Membership in getAttributes(). A checker with an empty list handles no attribute.
        return getAttributes().contains(attributeType);
    }

    @Override
    public default @Nullable ISecurityLevel findLevelById(final String levelId) {
        // Returns the first level whose id equals levelId, or null when none does, including when
        // levelId is null.
        return CollectionsUtils.nullableOptionalGet(getSecurityLevels().stream().filter(l -> l.getId().equals(levelId)).findFirst());
    }

    public default ISecurityLevel getLevelOrDefault(final String levelId) {
        ISecurityLevel result = findLevelById(levelId);
        if (result == null) {
            // An unknown id does not fail. It is logged as severe and the default level is used
            // instead.
            LoggerClass.LOGGER.severe(() -> "Default level used because checker level ID not found: " + levelId);
            result = getDefaultLevel();
        }

        return result;
    }

    /**
     * Updates the resulting security level according to the transaction type requirements configured in the transaction security.
     *
     * @param resultingSecLevel
     *            The current resulting security level.
     * @param checkerConfig
     *            The security level of the checker configuration (can be {@code null}).
     * @return A new security level for the transaction encompassing the security level which merges the specific attributes specified by the transaction
     *         type and the common specific security level attributes between the current security level and the produced security level. E.g.: if this method
     *         is called by a attribute checker that sets the security state of the transaction to {@code S} and such transaction's security is {@code NS},
     *         this method will return the same security level as the checker's, but if this method is called whilst current security is the same as
     *         checker's but cares about NS_CALLABLE while the current doesn't, then the NS_CALLABLE attribute will be reflected.
     */
    default ISecurityLevel updateSecurityForTransaction(final ISecurityLevel resultingSecLevel, final @Nullable ISecurityLevel checkerConfig) {
        // With no checker config, the same object is returned unchanged.
        if (checkerConfig == null) {
            return resultingSecLevel;
        } else {
            // Works on a copy, so the caller's level is never modified.
            final SecurityLevel newLevel = new SecurityLevel(resultingSecLevel);
            // SECURE follows the checker only when the checker handles it. Otherwise the
            // transaction's value is kept.
            if (checkerConfig.handlesAttribute(Attribute.SECURE) && checkerConfig.hasAttribute(Attribute.SECURE) != resultingSecLevel.hasAttribute(Attribute.SECURE)) {
                newLevel.setAttribute(Attribute.SECURE, checkerConfig.hasAttribute(Attribute.SECURE));
            }

            // NS_CALLABLE is only ever set, and only on a secure result. A level that already has
            // it keeps it.
            if (newLevel.hasAttribute(Attribute.SECURE) && checkerConfig.handlesAttribute(Attribute.NS_CALLABLE) && checkerConfig.hasAttribute(Attribute.NS_CALLABLE)) {
                newLevel.addAttribute(Attribute.NS_CALLABLE);
                newLevel.setAttribute(Attribute.NS_CALLABLE, true);
            }

            return newLevel;
        }
    }

    /**
     * Updates the given transaction security, based on the transaction origin, according to the checker settings.
     *
     * @param transactionSecurity
     *            The current transaction security.
     * @param checkerConfig
     *            The security level of the checker configuration.
     * @param checker
     *            The checker device that provides the base configurations.
     * @return A new transaction security updated according to checker configuration and device.
     */
    default ISecurityLevel updateTransactionSecurity(final ISecurityLevel transactionSecurity, final ISecurityLevel checkerConfig, final IDevice checker) {
        final SecurityLevel newLevel = new SecurityLevel(transactionSecurity);

        // An option the checker does not declare counts as enabled. Only a declared but unset
        // option skips the step.
        if (!checker.handlesOption(CHECKER_OPT_CHECK_SECURITY) || checker.getOptionValue(CHECKER_OPT_CHECK_SECURITY)) {
            updateTransactionSecurityAttribute(newLevel, checkerConfig, Attribute.SECURE);
        }

        // The privilege option is chosen from the incoming secure state, not from the one just
        // updated.
        final String privChekOptionId = transactionSecurity.hasAttribute(Attribute.SECURE) ? CHECKER_OPT_CHECK_S_PRIVILEGED : CHECKER_OPT_CHECK_NS_PRIVILEGED;
        if (!checker.handlesOption(privChekOptionId) || checker.getOptionValue(privChekOptionId)) {
            updateTransactionSecurityAttribute(newLevel, checkerConfig, Attribute.PRIVILEGED);
        }

        // Runs after the SECURE step, so the secure test sees the value that step may have filled
        // in.
        if (!checker.handlesOption(CHECKER_OPT_CHECK_SECURITY) || checker.getOptionValue(CHECKER_OPT_CHECK_SECURITY)) {
            if (newLevel.hasAttribute(Attribute.SECURE)) {
                updateTransactionSecurityAttribute(newLevel, checkerConfig, Attribute.NS_CALLABLE);
            }
        }

        // Runs last and regardless of options. A non-secure checker config always turns a secure
        // incoming transaction non-secure, even after NS_CALLABLE was added.
        if (!checkerConfig.hasAttribute(Attribute.SECURE) && transactionSecurity.hasAttribute(Attribute.SECURE)) {
            newLevel.setAttribute(Attribute.SECURE, false);
        }

        return newLevel;
    }

    /**
     * Updates the corresponding attribute in {@code transactionSecurity} according to its value in {@code checkerConfig}.
     *
     * @param transactionSecurity
     *            The current transaction security.
     * @param checkerConfig
     *            The checker configuration.
     * @param attribute
     *            The attribute.
     */
    static void updateTransactionSecurityAttribute(final SecurityLevel transactionSecurity, final ISecurityLevel checkerConfig, final Attribute attribute) {
        // Fills only attributes the transaction lacks. Attributes it already has keep their value.
        if (checkerConfig.handlesAttribute(attribute) && !transactionSecurity.handlesAttribute(attribute)) {
            transactionSecurity.addAttribute(attribute);
            transactionSecurity.setAttribute(attribute, checkerConfig.hasAttribute(attribute));
        }
    }

    /**
     * Gets the block reason message for a TrustZone security state mismatch.
     *
     * @param checkerConfig
     *            The checker configuration.
     * @return The NS to S message if the checker configuration is secure, otherwise the S to NS message.
     */
    static String getSToNsBlockReasonMessage(final ISecurityLevel checkerConfig) {
        return checkerConfig.hasAttribute(Attribute.SECURE) ? Messages.get().MemMapCell_Description_NStoS : Messages.get().MemMapCell_Description_StoNS;
    }

    /**
     * Updates the resulting security of a memory access secured by this checker when there is no checker's configuration for the selected checker's ID.
     *
     * @param reason
     *            The cause from which no checker's configuration could be found at all.
     * @param resultingSecurity
     *            The current resulting security information.
     * @param checker
     *            The checker device.
     *
     * @return The result for no checker configuration, according to this checker security strategy.
     */
    default IResultingSecurity updateResultingSecurityForNoConfig(final MissingConfigReason reason, final IResultingSecurity resultingSecurity,
            final IDevice checker) {
        // Accessible reasons leave the result untouched. Any other reason denies access and keeps
        // only the security level.
        if (getUncoveredAreaStrategy().isAccessible(reason)) {
            return resultingSecurity;
        }
        return new ResultingSecurityLevel(resultingSecurity.getSecurityLevel(),
                Messages.get().AGenericRdcChecker_AreaNotCoveredAcccessDenied);
    }

    /**
     * @return The strategy that determines the result for a memory access secured by this checker when no checker's configuration
     *         can be found for such checker's ID.
     */
    default IUncoveredAreaStrategy getUncoveredAreaStrategy() {
        // Subclasses override this to treat uncovered areas differently. ApuChecker allows them
        // all.
        return AllowUnhandledDenyUncoveredAreaStrategy.INSTANCE;
    }
}
