/*
 * Base for checkers that decide access only from an RWX template. It declares no attributes or
 * security levels and returns one shared default level, so the interface's findLevelById finds
 * nothing and getLevelOrDefault logs and falls back to that default. getResultingSecurity blocks
 * with the area-not-covered message when no template config is given. Otherwise it merges the
 * transaction's RWX access with the template entry for the security level.
 * updateResultingSecurityForNoConfig asks getUncoveredAreaStrategy whether an uncovered area stays
 * reachable, and subclasses must supply getType, which toString also uses.
 */
package com.ralvelor.swtools.tee.model.data.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;

import java.util.Collections;
import java.util.List;

/**
 * An abstract class of a generic checker.
 *
 */
public abstract class AGenericRdcChecker implements IAttributeChecker {

    /**
     * One instance, built with no attributes, is shared by every subclass instance.
     */
    private static final ISecurityLevel DEFAULT_SECURITY_LEVEL = new SecurityLevel();

    @Override
    public List<Attribute> getAttributes() {
        return Collections.emptyList();
    }

    @Override
    public List<ISecurityLevel> getSecurityLevels() {
        return Collections.emptyList();
    }

    @Override
    public ISecurityLevel getDefaultLevel() {
        return DEFAULT_SECURITY_LEVEL;
    }

    @Override
    public IResultingSecurity getResultingSecurity(final IDevice attributableDevice, final ISecurityLevel securityLevel, final @Nullable ISecurityLevel transactionSecurity,
            final @Nullable TemplateRwxAccess rwxAccess, final IDevice checker, final ISecurityLevel checkerConfig, final @Nullable TemplateConfig checkerRwxConfig) {

        if (checkerRwxConfig == null) {
            return new ResultingSecurityLevel(securityLevel, Messages.get().AGenericRdcChecker_AreaNotCoveredAcccessDenied);
        } else {
            // Only securityLevel, rwxAccess and checkerRwxConfig affect the outcome: the template
            // entry is picked by the transaction's security level and merged as most restrictive
            // with the incoming RWX access.
            TemplateRwxAccess access = TemplateRwxAccess.mergeAsMostRestrictive(rwxAccess, checkerRwxConfig.getTemplate().getAccessFor(securityLevel));
            if (access == null) {
                // access cannot be null here as the checkerRwxConfig null-check is performed at the beginning of the method
                assert false : "access cannot be null here as the checkerRwxConfig null-check is performed at the beginning of the method";
                return new ResultingSecurityLevel(securityLevel, Messages.get().AGenericRdcChecker_AreaNotCoveredAcccessDenied);
            } else {
                // Access counts as allowed exactly when the merged RWX access grants anything.
                return new ResultingSecurityLevel(securityLevel, access, access.hasAnyAccess());
            }
        }
    }

    @Override
    public IResultingSecurity updateResultingSecurityForNoConfig(final MissingConfigReason reason, final IResultingSecurity resultingSecurity,
            final IDevice checker) {
        if (getUncoveredAreaStrategy().isAccessible(reason)) {
            TemplateRwxAccess rwxAccess = resultingSecurity.getRwxAccess();
            if (rwxAccess == null) {
                // A passing result with no RWX access gets one whose first two access types are
                // ALLOW and whose third is null.
                rwxAccess = new TemplateRwxAccess(AccessType.ALLOW, AccessType.ALLOW, null);
            }
            // Level, allowed flag and block reason are carried over; only the RWX access may
            // change.
            return new ResultingSecurityLevel(resultingSecurity.getSecurityLevel(), rwxAccess, resultingSecurity.isAccessAllowed(), resultingSecurity.getBlockReason());
        } else {
            // A refused uncovered area gets the same message as a call to getResultingSecurity
            // with no template config.
            return new ResultingSecurityLevel(resultingSecurity.getSecurityLevel(), Messages.get().AGenericRdcChecker_AreaNotCoveredAcccessDenied);
        }
    }

    @Override
    public String toString() {
        return String.format("%s [type=%s]", this.getClass().getSimpleName(), this.getType().getId());
    }

}
