/*
 * Models a checker that handles only the privileged attribute, with two levels, USER and PRIV, and
 * PRIV as the default. Whether access is allowed depends only on the rwx template: the incoming
 * rwxAccess is merged with the checker's template entry for the access level, and the access is
 * blocked unless the merge grants some right. The checker never changes the transaction security.
 * A missing config blocks the access for both MissingConfigReason values.
 */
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

/** Implementation of an MPU checker. */
public class MpuChecker implements IAttributeChecker {

    /** List of handled attributes for this checker (unmodifiable). */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.PRIVILEGED));

    /** User security level: privileged attribute is NOT set */
    public static final ISecurityLevel USER = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    /** Priv security level: privileged attribute is set */
    public static final ISecurityLevel PRIV = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED));

    /** List of security levels (unmodifiable). */
    private static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(
            USER,
            PRIV));

    /** Default security level. */
    public static final ISecurityLevel DEFAULT_LEVEL = PRIV;

    @Override
    public CheckerType getType() {
        return CheckerType.MPU;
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
        // The default is PRIV, the second entry of LEVELS, unlike checkers whose default is the
        // first level.
        return DEFAULT_LEVEL;
    }

    /**
     * The reason is ignored: NOT_HANDLED and HANDLED_NO_CONFIG_CREATED both give a blocked result
     * that keeps the incoming security level.
     */
    @Override
    public IResultingSecurity updateResultingSecurityForNoConfig(MissingConfigReason handled, IResultingSecurity resultingSecurity, IDevice checker) {
        // a missing config for this access makes it invalid
        return new ResultingSecurityLevel(resultingSecurity.getSecurityLevel(), Messages.get().MpuChecker_NotAllowedMessage_NoRegionDefinedAndDefaultMapIsOff);
    }

    /**
     * Hands back the same object, so this checker never alters the level that later checkers see.
     */
    @Override
    public ISecurityLevel updateTransactionSecurity(ISecurityLevel transactionSecurity, ISecurityLevel checkerConfig, IDevice checker) {
        // Nothing to do
        return transactionSecurity;
    }

    @Override
    public IResultingSecurity getResultingSecurity(
            IDevice attributableDevice, // not used
            ISecurityLevel securityLevel,
            @Nullable ISecurityLevel transactionSecurity, // not used
            @Nullable TemplateRwxAccess rwxAccess,
            IDevice checker, // not used
            ISecurityLevel checkerConfig, // not used
            @Nullable TemplateConfig checkerRwxConfig) {
        // Starts as blocked with no rights; without a checker rwx config the result stays blocked
        // with a null rwx access.
        TemplateRwxAccess resultingRwxAccess = null;
        boolean access = false;
        if (checkerRwxConfig != null) {
            // Looks up the checker template's access for this security level and merges it with
            // the incoming rwxAccess using TemplateRwxAccess.mergeAsMostRestrictive.
            resultingRwxAccess = TemplateRwxAccess.mergeAsMostRestrictive(
                    rwxAccess,
                    checkerRwxConfig.getTemplate().getAccessFor(securityLevel));
            // Access is allowed only if the merge gives a non-null result that grants at least one
            // right; a merged result with no right at all blocks the access.
            access = (resultingRwxAccess != null) && resultingRwxAccess.hasAnyAccess();
        }
        // Every blocked result uses the MPC/PPC message for user access to a privileged resource,
        // whether the cause is a missing rwx config or a merge that grants no rights.
        return new ResultingSecurityLevel(securityLevel, resultingRwxAccess,
                access ? null : Messages.get().MpcPpcChecker_NotAllowedMessage_UserAccessToPrivilegedResource);
    }

    @Override
    public String toString() {
        return String.format("%s [type=%s]", getClass().getSimpleName(), getType().getId()); //$NON-NLS-1$
    }
}
