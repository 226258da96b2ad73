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

/** Implementation of an IDAU checker. */
public class IdauChecker implements IAttributeChecker {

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
        return CheckerType.TZ_IDAU;
    }

    /**
     * Checks only the SECURE attribute. The steps run in a fixed order: "not handled", then
     * "checker not secure", then "transaction secure". The result always carries the incoming
     * securityLevel, and the only blocked case is an NS level meeting an S checker.
     */
    @Override
    public IResultingSecurity getResultingSecurity(
            IDevice attributableDevice,
            ISecurityLevel securityLevel,
            @Nullable ISecurityLevel transactionSecurity,
            @Nullable TemplateRwxAccess rwxAccess,
            IDevice checker,
            ISecurityLevel checkerConfig,
            @Nullable TemplateConfig checkerRwxConfig) {
        // IDAU uses only security attribute
        if (!(checkerConfig.handlesAttribute(Attribute.SECURE) && securityLevel.handlesAttribute(Attribute.SECURE))) {
            // If either the checker config or the level lacks the SECURE attribute, there is
            // nothing to compare, so access is allowed rather than blocked.
            return new ResultingSecurityLevel(securityLevel, true);
        }
        // Limitation: Security attribute is hardware controlled. When PC and memory belong to the same
        // security domain, a NonSecure master will never be able to access a memory region which is protected
        // by a Secure checker, so it is handled like in any other case when the access is allowed so the user
        // gets a correct feedback, i.e. access can be attempted (actually, it can not)
        if (!checkerConfig.hasAttribute(Attribute.SECURE)) {
            return new ResultingSecurityLevel(securityLevel, true);
        }
        if (securityLevel.hasAttribute(Attribute.SECURE)) {
            // this transaction belongs to the scope where the checker works
            return new ResultingSecurityLevel(securityLevel, true);
        }
        // Reached only when both sides handle SECURE, the checker is S and the level is NS.
        return new ResultingSecurityLevel(securityLevel, Messages.get().MemMapCell_Description_NStoS);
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
        // The default is NS because it is first in LEVELS, so reordering LEVELS changes the
        // default.
        return LEVELS.get(0);
    }

    @Override
    public String toString() {
        return String.format("%s [type=%s]", getClass().getSimpleName(), getType().getId()); //$NON-NLS-1$
    }
}
