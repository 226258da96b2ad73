/*
 * Holds one master's settings for one XRDC2 domain assignment: stream ID, match input and mask
 * input, on top of the base class's enabled, locked, domain ID, secure select and privileged
 * select. createFromStorage builds an instance from stored values, keeping each optional value
 * only where the Xrdc2DomainAssignment exposes the matching field. The has methods, the bitfield
 * getters and the narrowed getters all read that domain assignment or the two selects. When
 * resulting domain IDs collide, a problem is built whose single resolution proposes the last
 * configured domain.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MasterDomainAssignment;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.trust_model.xrdc2.Xrdc2DomainAssignment;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/**
 * Master config related to the Domain Assignment.
 *
 */
public class Xrdc2MasterDomainAssignmentConfig extends AGenericRdcMasterDomainAssignmentConfig {

    /**
     * The three optional inputs stay null when createFromStorage finds no matching field on the
     * domain assignment; the setters accept any value, null included.
     */
    private @Nullable Integer streamId;
    private @Nullable Integer matchInput;
    private @Nullable Integer maskInput;

    public Xrdc2MasterDomainAssignmentConfig(final Xrdc2DomainAssignment domainAssignment,
                                             final IMasterConfig masterConfig,
                                             final boolean enabled, final boolean locked, final int domainId,
                                             final @Nullable Integer streamId,
                                             final @Nullable Integer matchInput,
                                             final @Nullable Integer maskInput,
                                             final @Nullable SecureSelect secureSelect,
                                             final @Nullable PrivilegedSelect privilegedSelect) {
        // Secure and privileged selects are stored by the base class, and the overriding getters
        // below read them back from there.
        super(domainAssignment, masterConfig, enabled, locked, domainId, secureSelect, privilegedSelect);
        this.streamId = streamId;
        this.maskInput = maskInput;
        this.matchInput = matchInput;
    }

    public @Nullable Integer getStreamId() {
        return this.streamId;
    }

    public void setStreamId(final @Nullable Integer streamId) {
        this.streamId = streamId;
    }

    /**
     * Reports whether the domain assignment defines a stream ID field, not whether this config
     * holds a value, so it can return true while getStreamId() returns null.
     */
    public boolean hasStreamId() {
        if (getDomainAssignment().getStreamId() != null) {
            return true;
        }
        return false;
    }

    public @Nullable Integer getMatchInput() {
        return this.matchInput;
    }

    public void setMatchInput(final @Nullable Integer matchInput) {
        this.matchInput = matchInput;
    }

    /**
     * Like hasStreamId, this checks the domain assignment's field and not the matchInput value
     * held here.
     */
    public boolean hasMatchInput() {
        if (getDomainAssignment().getMatchInput() != null) {
            return true;
        }
        return false;
    }

    public @Nullable Integer getMaskInput() {
        return this.maskInput;
    }

    public void setMaskInput(final @Nullable Integer maskInput) {
        this.maskInput = maskInput;
    }

    /**
     * Like hasStreamId, this checks the domain assignment's field and not the maskInput value held
     * here.
     */
    public boolean hasMaskInput() {
        if (getDomainAssignment().getMaskInput() != null) {
            return true;
        }
        return false;
    }

    /**
     * Throws NullPointerException when no privileged select is set, which createFromStorage does
     * when the domain assignment has no privileged attribute; getPrivilegedBitfieldValue relies on
     * this getter.
     */
    @Override
    public @NonNull PrivilegedSelect getPrivilegedSelect() {
        return Objects.requireNonNull(super.getPrivilegedSelect());
    }

    @Override
    public @NonNull SecureSelect getSecureSelect() {
        // Throws NullPointerException when no secure select is set, as happens when the domain
        // assignment has no secure attribute; getSecureBitfieldValue relies on this getter.
        return Objects.requireNonNull(super.getSecureSelect());
    }

    /**
     * The cast holds because the constructor only accepts an Xrdc2DomainAssignment and passes it
     * to the base class.
     */
    @Override
    public Xrdc2DomainAssignment getDomainAssignment() {
        return (Xrdc2DomainAssignment) super.getDomainAssignment();
    }

    /**
     * Stored secure and privileged selects are ids, turned back into enum constants through
     * EnumUtils.findById against each enum's values().
     */
    public static Xrdc2MasterDomainAssignmentConfig createFromStorage(StorageTeeXrdc2MasterDomainAssignment storage,
                                                                      Xrdc2DomainAssignment domainAssignment,
                                                                      IMasterConfig masterConfig) {
        // don't set streamId/matchInput/maskInput if not supported by HW
        return new Xrdc2MasterDomainAssignmentConfig(domainAssignment,
                masterConfig,
                storage.isEnabled(), storage.isLocked(), storage.getDomainId(),
                domainAssignment.getStreamId() != null ? storage.getStreamId() : null,
                domainAssignment.getMatchInput() != null ? storage.getMatchInput() : null,
                domainAssignment.getMaskInput() != null ? storage.getMaskInput() : null,
                domainAssignment.getSecureAttribute() != null ?
                        EnumUtils.findById(SecureSelect.values(), storage.getSecureSelect()) : null,
                domainAssignment.getPrivilegedAttribute() != null ?
                        EnumUtils.findById(PrivilegedSelect.values(), storage.getPrivilegedSelect()) : null);
    }

    protected ITeeGenericProblem createResultingDomainUniquenessProblem(DomainsConfig domainsConfig,
                                                                        Set<Integer> allResultDids) {
        // The message names the resulting domain ID that is duplicated, and the problem is filed
        // under the master's name.
        int resultDomainId = getResultingDomainId();
        String msg = MessageFormat.format(Messages.get().TemplateConfig_ProblemMessage_DuplicateResultingDid,
                resultDomainId);
        String resource = getMasterConfig().getMaster().getName();
        Collection<ProblemResolution> resolutions = getResultingDomainIdResolutions(domainsConfig, allResultDids);
        return new TeeGenericProblem(2,
                TeeGenericProblem.TeeProblemType.DID_SELECT,
                resource,
                msg,
                this,
                resolutions,
                TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
    }

    @Override
    public @Nullable BigInteger getSecureBitfieldValue() {
        // Maps the select to the value encoded in hardware: NS gives 3, S gives 2, BYPASS gives 0,
        // and any other constant gives null; a missing select throws before the switch.
        switch (getSecureSelect()) {
            case NS:
                return BigInteger.valueOf(3);
            case S:
                return BigInteger.valueOf(2);
            case BYPASS:
                return BigInteger.ZERO;
            default:
                return null;
        }
    }

    @Override
    public @Nullable BigInteger getPrivilegedBitfieldValue() {
        // USER gives 2, PRIV gives 3, BYPASS gives 0, and any other constant gives null; a null
        // select throws in getPrivilegedSelect first.
        switch (getPrivilegedSelect()) {
            case USER:
                return BigInteger.valueOf(2);
            case PRIV:
                return BigInteger.valueOf(3);
            case BYPASS:
                return BigInteger.ZERO;
            default:
                return null;
        }
    }

    @Override
    protected Collection<ProblemResolution> getResultingDomainIdResolutions(DomainsConfig domainsConfig,
                                                                            @Nullable Set<Integer> allResultDids) {
        // suggest the last domain so that the resulting domain is unique
        final DomainConfig suggestedDomain = domainsConfig.getLastDomainConfig();
        // Example: if the last domain config is named D with index k, the one resolution reads
        // "set domain to D" and carries k as a DID value.
        final String resMsg = MessageFormat.format(Messages.get().Problem_Resolution_SetDomainTo,
                suggestedDomain.getName());
        return CollectionsUtils.asList(new ProblemResolution(resMsg, Integer.valueOf(suggestedDomain.getIndex()),
                TeeGenericProblem.TeeProblemType.DID));
    }
}
