/*
 * Base TRDC checker built on a single SECURE attribute, with two levels, non-secure first and
 * secure second, and non-secure as the default. getResultingSecurity first compares the SECURE
 * state of the checker configuration with that of the transaction's level, and a mismatch blocks
 * with a state-crossing message. A match on a level that also handles PRIVILEGED goes to
 * calculateResultingSecurity. That method picks one of four template access entries by secure and
 * privileged state and merges it with the incoming RWX access. Subclasses must supply getType.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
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

/**
 * An abstract TRDC security checker.
 *
 */
public abstract class ATrdcChecker implements IAttributeChecker {
    /**
     * Both levels and getAttributes share this unmodifiable single-entry list.
     */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE));
    /** Non-secure security level. */
    public static final ISecurityLevel NS = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
    /** Secure security level. */
    public static final ISecurityLevel S = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
    /** List containing all security levels supported by the TRDC. */
    public static final List<ISecurityLevel> LEVELS = CollectionsUtils.unmodifiableList(Arrays.asList(NS, S));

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
        // Index 0 of LEVELS is NS, so the default level is non-secure.
        return LEVELS.get(0);
    }

    @Override
    public IResultingSecurity getResultingSecurity(final IDevice attributableDevice, final ISecurityLevel securityLevel, final @Nullable ISecurityLevel transactionSecurity,
            final @Nullable TemplateRwxAccess rwxAccess, final IDevice checker, final ISecurityLevel checkerConfig, final @Nullable TemplateConfig checkerRwxConfig) {

        // If either side does not handle SECURE there is nothing to compare, and access is allowed
        // at the end of the method.
        if (checkerConfig.handlesAttribute(Attribute.SECURE) && securityLevel.handlesAttribute(Attribute.SECURE)) {
            if (checkerConfig.hasAttribute(Attribute.SECURE) == securityLevel.hasAttribute(Attribute.SECURE)) {
                // Privilege is only looked at when the level carries a PRIVILEGED attribute;
                // otherwise a matching SECURE state alone allows access, with no RWX access
                // attached.
                if (securityLevel.handlesAttribute(Attribute.PRIVILEGED)) {
                    return calculateResultingSecurity(securityLevel, rwxAccess, checkerRwxConfig);
                }

                return new ResultingSecurityLevel(securityLevel, true);
            }

            // Example: a secure checker configuration with a non-secure level picks the NStoS
            // message; a non-secure configuration with a secure level picks StoNS.
            return new ResultingSecurityLevel(securityLevel, IAttributeChecker.getSToNsBlockReasonMessage(checkerConfig));
        }

        return new ResultingSecurityLevel(securityLevel, true);
    }

    protected static IResultingSecurity calculateResultingSecurity(final ISecurityLevel securityLevel, final @Nullable TemplateRwxAccess rwxAccess,
            final @Nullable TemplateConfig checkerRwxConfig) {

        final boolean secure = securityLevel.hasAttribute(Attribute.SECURE);
        final boolean privileged = securityLevel.hasAttribute(Attribute.PRIVILEGED);
        final TemplateRwxAccess rwxAccessForSecLevel = getRwxAccess(checkerRwxConfig, secure, privileged);
        final TemplateRwxAccess resultingRwxAccess = TemplateRwxAccess.mergeAsMostRestrictive(rwxAccess, rwxAccessForSecLevel);
        // The access flag is true whatever the merged RWX access grants, so any restriction lives
        // only in the RWX value.
        return new ResultingSecurityLevel(securityLevel, resultingRwxAccess, true);
    }

    protected static @Nullable TemplateRwxAccess getRwxAccess(final @Nullable TemplateConfig templateConfig, final boolean secure, final boolean privileged) {
        TemplateRwxAccess rwxAccessForSecLevel = null;
        // Without a template config the method returns null, and calculateResultingSecurity then
        // merges the incoming RWX access with null.
        if (templateConfig != null) {
            // Example: secure and privileged gives the secure privileged entry, and non-secure and
            // not privileged gives the non-secure user entry.
            if (secure) {
                if (privileged) {
                    rwxAccessForSecLevel = templateConfig.getTemplate().getSecurePrivilegedAccess();
                } else {
                    rwxAccessForSecLevel = templateConfig.getTemplate().getSecureUserAccess();
                }
            } else {
                if (privileged) {
                    rwxAccessForSecLevel = templateConfig.getTemplate().getNonSecurePrivilegedAccess();
                } else {
                    rwxAccessForSecLevel = templateConfig.getTemplate().getNonSecureUserAccess();
                }
            }
        }
        return rwxAccessForSecLevel;
    }

    @Override
    public String toString() {
        return String.format("%s [type=%s]", this.getClass().getSimpleName(), this.getType().getId());
    }

}
