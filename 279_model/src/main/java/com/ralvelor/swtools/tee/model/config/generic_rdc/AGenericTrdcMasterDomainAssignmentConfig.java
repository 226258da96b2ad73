package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMasterBase;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * TRDC variant of the master domain assignment that adds domain ID bypass and domain ID select.
 * The resulting domain ID is derived from the master's input DID combined with the MDA domain ID.
 */
public abstract class AGenericTrdcMasterDomainAssignmentConfig extends AGenericRdcMasterDomainAssignmentConfig {


    /**
     * If True, the input DID is used as the resulting domain ID. Otherwise the domain ID
     * is calculated from the MDA domain ID and the input DID (depending on {@link DomainIdSelect}).
     */
    private @Nullable Boolean domainIdBypassed;

    /**
     * Indicates whether the domain ID should be selected from a constant or
     * constructed from MDA DIDm[3:0] and input DID
     */
    private @Nullable DomainIdSelect domainIdSelect;


    /**
     * Initialize the {@link AGenericTrdcMasterDomainAssignmentConfig} object.
     * @param masterDomainAssignment master domain assignment
     * @param masterConfig           Readily defined master configuration
     * @param masterDomainEnabled    true if master is enabled for this domain, false
     *                               otherwise.
     */
    public AGenericTrdcMasterDomainAssignmentConfig(final MasterDomainAssignment masterDomainAssignment,
        IMasterConfig masterConfig, boolean masterDomainEnabled, boolean enableIsLocked, final int domainId,
        final @Nullable Boolean domainIdBypassed, @Nullable DomainIdSelect domainIdSelect,
        final @Nullable SecureSelect secureSelect, final @Nullable PrivilegedSelect privilegedSelect) {
        super(masterDomainAssignment, masterConfig, masterDomainEnabled, enableIsLocked, domainId, secureSelect,
            privilegedSelect);
        this.domainIdBypassed = domainIdBypassed;
        this.domainIdSelect = domainIdSelect;
    }



    /**
     * Initialize the {@link AGenericTrdcMasterDomainAssignmentConfig} object without domain ID bypass
     * and domain ID select settings.
     */
    public AGenericTrdcMasterDomainAssignmentConfig(final MasterDomainAssignment masterDomainAssignment,
        IMasterConfig masterConfig, boolean masterDomainEnabled, boolean enableIsLocked, final int domainId,
        final @Nullable SecureSelect secureSelect, final @Nullable PrivilegedSelect privilegedSelect) {
        // Leaves domainIdBypassed and domainIdSelect null. getResultingDomainId treats that as not
        // bypassed and returns the MDA domain ID unchanged, because calculateDomain returns
        // domainId for a null select.
        super(masterDomainAssignment, masterConfig, masterDomainEnabled, enableIsLocked, domainId, secureSelect,
            privilegedSelect);
    }
    


    public @Nullable Boolean getDomainIdBypassed() {
        return domainIdBypassed;
    }

    public void setDomainIdBypassed(final @Nullable Boolean domainIdBypassed) {
        this.domainIdBypassed = domainIdBypassed;
    }

    public @Nullable DomainIdSelect getDomainIdSelect() {
        return domainIdSelect;
    }

    public void setDomainIdSelect(final @Nullable DomainIdSelect domainIdSelect) {
        this.domainIdSelect = domainIdSelect;
    }

    /**
     * Returns null when no select is set rather than a default bitfield value.
     */
    public @Nullable Integer getDomainIdSelectBitfieldValue() {
        return domainIdSelect != null ? Integer.valueOf(domainIdSelect.getBitfieldValue()) : null;
    }

    public @Nullable String getDomainIdSelectId() {
        return domainIdSelect != null ? domainIdSelect.getId() : null;
    }


    /**
     * A helper method for calculating possible domain ID resolutions
     * applicable to possible domain ID problems. We generate resolutions for all
     * possible values of domainId as given by MDA.
     * 
     * @param domainsConfig config all the domains
     * @param allResultDids set of domain ids on which we already have some error to
     *                      consider.
     * 
     * @return all possible resolutions applicable to domain ID problem.
     */

    @Override
    protected Collection<ProblemResolution> getResultingDomainIdResolutions(DomainsConfig domainsConfig,
        final @Nullable Set<Integer> allResultDids) {
        // A null set means there is no domain ID conflict to resolve, so no resolutions are
        // offered.
        if (allResultDids == null) {
            return Collections.emptyList();
        }
        Collection<ProblemResolution> resolutions = new ArrayList<>();

        // Each MDA domain index is offered if the resulting ID it would produce is below the
        // domains limit and not already among the conflicting IDs. Under USE_DID or bypass the
        // result does not depend on i, so either every index is offered or none is.
        int domainsLimit = domainsConfig.getDomainsLimit();
        for (int i = 0; i < domainsLimit; ++i) {
            // Example with USE_BOTH and input DID 6 (0b0110): i = 5 (0b0101) gives (5 & 0xC) | (6
            // & 3) = 4 | 2 = 6.
            int resultDidCandidate = getResultingDomainId(getMasterConfig(), i, domainIdBypassed, domainIdSelect);
            if (resultDidCandidate < domainsLimit && !allResultDids.contains(resultDidCandidate)) {
                String resolutionMessage = MessageFormat
                    .format(Messages.get().Problem_Resolution_SetDomainTo,
                        Integer.toString(i));
                ProblemResolution resolution = new ProblemResolution(resolutionMessage, Integer.valueOf(i),
                    TeeGenericProblem.TeeProblemType.DID);
                resolutions.add(resolution);
            }
        }

        // possible alternatives of domain ID select options:
        if (domainIdSelect != null) {
            // Select alternatives are offered only when a select is already set. Each one keeps
            // the current MDA domain ID and bypass flag and recomputes the result with every
            // select value, including the current one.
            int resultDidCandidate = getResultingDomainId(getMasterConfig(), getDomainId(), domainIdBypassed,
                DomainIdSelect.USE_MDA);
            if (resultDidCandidate < domainsLimit && !allResultDids.contains(resultDidCandidate)) {
                String resolutionMessage = MessageFormat
                    .format(Messages.get().TemplateConfig_ProblemResolutionMessage_SetDomainIdSelectTo,
                        DomainIdSelect.USE_MDA.getDescription());
                ProblemResolution resolution = new ProblemResolution(resolutionMessage, DomainIdSelect.USE_MDA,
                    TeeGenericProblem.TeeProblemType.DID_SELECT);
                resolutions.add(resolution);
            }
            resultDidCandidate = getResultingDomainId(getMasterConfig(), getDomainId(), domainIdBypassed,
                DomainIdSelect.USE_DID);
            if (resultDidCandidate < domainsLimit && !allResultDids.contains(resultDidCandidate)) {
                String resolutionMessage = MessageFormat
                    .format(Messages.get().TemplateConfig_ProblemResolutionMessage_SetDomainIdSelectTo,
                        DomainIdSelect.USE_DID.getDescription());
                ProblemResolution resolution = new ProblemResolution(resolutionMessage, DomainIdSelect.USE_DID,
                    TeeGenericProblem.TeeProblemType.DID_SELECT);
                resolutions.add(resolution);
            }
            resultDidCandidate = getResultingDomainId(getMasterConfig(), getDomainId(), domainIdBypassed,
                DomainIdSelect.USE_BOTH);
            if (resultDidCandidate < domainsLimit && !allResultDids.contains(resultDidCandidate)) {
                String resolutionMessage = MessageFormat
                    .format(Messages.get().TemplateConfig_ProblemResolutionMessage_SetDomainIdSelectTo,
                        DomainIdSelect.USE_BOTH.getDescription());
                ProblemResolution resolution = new ProblemResolution(resolutionMessage, DomainIdSelect.USE_BOTH,
                    TeeGenericProblem.TeeProblemType.DID_SELECT);
                resolutions.add(resolution);
            }
        }
        return resolutions;
    }


    /**
     * Requires the master to be a TrdcMasterBase, otherwise the cast throws ClassCastException.
     * Returns -1 when the master has no input domain.
     */
    private static int getResultingDomainId(IMasterConfig masterConfig, int domainId,
        @Nullable final Boolean domainIdBypassed, final @Nullable DomainIdSelect domainIdSelect) {
        Integer inputDid = ((TrdcMasterBase) masterConfig.getMaster()).getInputDomain();
        if (inputDid == null) {
            return -1;
        }
        int inputDIDm = inputDid;
        // Only Boolean.TRUE bypasses. A null or FALSE value falls through to the select-based
        // calculation.
        if (domainIdBypassed != null && domainIdBypassed.equals(Boolean.TRUE)) {
            return inputDIDm;
        }
        return DomainIdSelect.calculateDomain(domainIdSelect, inputDIDm, domainId);
    }

    @Override
    public int getResultingDomainId() {
        // Uses the current field values, so a setter call changes the result immediately.
        return getResultingDomainId(getMasterConfig(), getDomainId(), domainIdBypassed, domainIdSelect);
    }

}
