/*
 * Models one interrupt as a bit field whose mask is read either as a masked/non-masked handling
 * flag or as a secure/non-secure flag. The security level is derived from the mask and maps to one
 * of two shared levels built from the single SECURE attribute, and setting a level writes the
 * matching mask back. It also builds problem reports: one for a security mismatch against a slave
 * configuration, and one for interrupt handling that must be denied, each carrying a resolution.
 */
package com.ralvelor.swtools.tee.model.config.interrupt;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.provider.configuration.storage.tee.SecureFlag;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ABitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityLevelConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class InterruptConfig extends ABitFieldWithMaskConfig implements ISecurityLevelConfig
{
    /**
     * The only attribute this config knows; both levels below are built from this list, so they
     * can differ only in SECURE.
     */
    private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE));

    private static final ISecurityLevel NS = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));

    /**
     * S is built with SECURE passed as the set attribute and is the level returned for a secure
     * mask; NS is built without it.
     */
    private static final ISecurityLevel S = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));

    public InterruptConfig(ElementWithIdAndBitField interruptModel, MaskedFlag secure)
    {
        super(interruptModel, secure);
    }

    @Override
    public ISecurityLevel getSecurityLevel()
    {
        // The result is always one of the two constant instances above, never a new object.
        return isSecure() ? S : NS;
    }

    @Override
    public void setSecurityLevel(ISecurityLevel securityLevel)
    {
        // Only the SECURE attribute of the given level is consulted and any other attributes are
        // ignored; a level without SECURE stores the NON_SECURE mask.
        setMask((securityLevel.hasAttribute(Attribute.SECURE) ? SecureFlag.SECURE : SecureFlag.NON_SECURE)
                .toMaskedFlag());
    }

    private boolean isSecure()
    {
        // The mask is decoded through SecureFlag, so this is meaningful only for configs whose
        // mask holds a security flag.
        return SecureFlag.byMasked(getMask()).equals(SecureFlag.SECURE);
    }

    /**
     * A resolution is offered only when the slave's level can find, among states, a closest level
     * containing SECURE; the resolution text always names the secure level S.
     */
    public ITeeGenericProblem createSecurityProblem(@Nullable IScriptChecker checker,
            List<ISecurityLevel> states, ISlaveConfig slaveConfig, int domainIdx, int domainCount)
    {
        Collection<ProblemResolution> resolutions = new ArrayList<>();
        ISecurityLevel fixedState = slaveConfig.getSecurityLevel().findClosestContaining(Attribute.SECURE, states);
        if (fixedState != null)
        {
            String resolutionMessage =
                    MessageFormat.format(Messages.get().Problem_Resolution_SetSecurity,
                            S.getName());
            ProblemResolution resolution =
                    new ProblemResolution(resolutionMessage, fixedState,
                            TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH);
            resolutions.add(resolution);
        }

        String message = MessageFormat.format(Messages.get().ProblematicConfig_ProblemMessage_InterruptSecurityMismatch,
                slaveConfig.getSecurityLevel().getAbbreviation(), getId(), getSecurityLevel().getName());

        String resource;
        // The resource names the checker and domain index only when there are several domains and
        // a checker is given; with domainCount 1 or a null checker, the plain interrupt resource
        // text is used.
        if (domainCount > 1 && checker != null)
        {
            resource =
                    MessageFormat.format(Messages.get().ProblematicConfig_ProblemResource_ConfigurationOfDomain,
                            checker.getName(), getId(), domainIdx);
        }
        else
        {
            resource = MessageFormat.format(
                    Messages.get().ProblematicConfig_ProblemResource_InterruptConfigurationOf, getId());
        }

        return new TeeGenericProblem(1, TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH, resource, message, this,
                resolutions, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
    }

    /**
     * Builds the handling problem for this interrupt in the named function group; unlike the
     * security problem, its single resolution is always present and sets the mask to MASKED,
     * meaning handling is denied.
     */
    public ITeeGenericProblem createMaskingProblem(String masterId, String fnGroupName)
    {
        String handlingDenied = Messages.get().Masking_Deny;
        String resolutionMessage =
                MessageFormat.format(Messages.get().Problem_Resolution_SetHandling, fnGroupName, handlingDenied);
        ProblemResolution resolution =
                new ProblemResolution(resolutionMessage, MaskedFlag.MASKED,
                        TeeGenericProblem.TeeProblemType.INTERRUPT_HANDLING);

        String message = MessageFormat.format(Messages.get().ProblematicConfig_ProblemMessage_InterruptHandling,
                "Non-secure", masterId, "Secure", getName(), MaskedFlag.MASKED);
        String resource =
                MessageFormat.format(Messages.get().ProblematicConfig_ProblemResource_InterruptConfigurationOf, getName(),
                        handlingDenied);

        return new TeeGenericProblem(1, TeeGenericProblem.TeeProblemType.INTERRUPT_HANDLING, resource, message, this,
                resolution, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
    }
}
