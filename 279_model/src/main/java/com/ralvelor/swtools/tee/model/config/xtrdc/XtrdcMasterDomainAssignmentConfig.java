/*
 * Holds the user's settings for one XTRDC master domain assignment: the base enable, lock, domain
 * id, bypass, domain id select and secure/privileged selections, plus three PID values. Instances
 * come from the factory with defaults, from saved data through createFromStorage, or from the
 * short constructor. getResultingDomainId works out which domain id the master ends up with. The
 * problem builders report a duplicate resulting id or a TSM privileged-mode restriction, and
 * attach resolutions the user can apply.
 */
package com.ralvelor.swtools.tee.model.config.xtrdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXtrdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericTrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcMaster;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class XtrdcMasterDomainAssignmentConfig extends AGenericTrdcMasterDomainAssignmentConfig {

    /**
     * Null means the underlying domain assignment has no such field, matching how the factory sets
     * it. The setters take a non-null value.
     */
    @Nullable private Integer pid;
    @Nullable private Integer pidMask;
    @Nullable private Integer pidEnable;

    public XtrdcMasterDomainAssignmentConfig(MasterDomainAssignment domainAssignment, IMasterConfig masterConfig, 
        boolean enabled, boolean locked, int domainId, 
        @Nullable Boolean domainIdBypassed, @Nullable DomainIdSelect domainIdSelect, 
        @Nullable SecureSelect secureSelect, @Nullable PrivilegedSelect privilegedSelect,
        @Nullable Integer pid, @Nullable Integer pidMask, @Nullable Integer pidEnable) {
        super(domainAssignment, masterConfig, enabled, locked, domainId, 
                domainIdBypassed, domainIdSelect, secureSelect, privilegedSelect);
        this.pid = pid;
        this.pidMask = pidMask;
        this.pidEnable = pidEnable;
    }

    /**
     * Takes no bypass or domain id select arguments and always sets all three PID values to 0.
     */
    public XtrdcMasterDomainAssignmentConfig(MasterDomainAssignment domainAssignment, IMasterConfig masterConfig, 
        boolean enabled, boolean locked, int domainId, 
        @Nullable SecureSelect secureSelect, @Nullable PrivilegedSelect privilegedSelect) {
        super(domainAssignment, masterConfig, enabled, locked, domainId, secureSelect, privilegedSelect);
        this.pid = 0;
        this.pidMask = 0;
        this.pidEnable = 0;
    }


    /**
     * Each base option is restored only when the hardware assignment has the matching feature, and
     * is null otherwise, so stored values for missing features are dropped. The enum selections
     * are looked up by their stored ids. The PID values are copied from storage without any such
     * check.
     */
    public static XtrdcMasterDomainAssignmentConfig createFromStorage(StorageTeeXtrdcMasterDomainAssignment storage, 
            XtrdcDomainAssignment domainAssignment, IMasterConfig masterConfig) {
        return new XtrdcMasterDomainAssignmentConfig(domainAssignment, masterConfig, storage.isEnabled(), storage.isLocked(), storage.getDomainId(), 
            (domainAssignment.getIdBypass() != null) ? storage.getDomainIdBypassed() : null, 
            (domainAssignment.getIdInput() != null) ? DomainIdSelect.findById(storage.getDomainIdInput()) : null, 
            (domainAssignment.getSecureAttribute() != null) ? EnumUtils.findById(SecureSelect.values(), storage.getSecureSelect()) : null,
            (domainAssignment.getPrivilegedAttribute() != null) ? EnumUtils.findById(PrivilegedSelect.values(), storage.getPrivilegedSelect()) : null,
            storage.getPid(), storage.getPidMask(), storage.getPidEnable());
    }

    /**
     * Reads the resulting domain id for the message. For a disabled assignment, that call also
     * writes the master's default id into domainId. The resolutions come from the base class,
     * which is given the set of all resulting ids.
     */
    protected ITeeGenericProblem createResultingDomainIdUniquenessProblem(DomainsConfig domainsConfig, Set<Integer> allResultDids) {
        int resultDomainId = this.getResultingDomainId();
        String msg = MessageFormat.format(Messages.get().TemplateConfig_ProblemMessage_DuplicateResultingDid, resultDomainId);
        String resource = MessageFormat.format(Messages.get().TemplateConfig_ProblemResource_Name, this.getMasterConfig().getMaster().getName());
        Collection<ProblemResolution> resolutions = this.getResultingDomainIdResolutions(domainsConfig, allResultDids);
        ITeeGenericProblem problem = new TeeGenericProblem(2,
            TeeGenericProblem.TeeProblemType.DID_SELECT, resource, msg, this, resolutions, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
        return problem;
    }

    /**
     * The problem's source is this config, while the resolution built from assignConfig targets
     * that config.
     */
    protected ITeeGenericProblem createTsmPriviligedProblem(XtrdcMasterDomainAssignmentConfig assignConfig) {
        String msg = Messages.get().ProblematicConfig_ProblemMessage_PrivilegedModeRestriction;
        String resource = MessageFormat.format(Messages.get().ProblematicConfig_ProblemResource_TsmEnabled, this.getMasterConfig().getMaster().getName());
        Collection<ProblemResolution> resolutions = getTsmResolutions(assignConfig);
        ITeeGenericProblem problem = new TeeGenericProblem(2,
        TeeGenericProblem.TeeProblemType.TSM, resource, msg, this, resolutions, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
        return problem;
    }


    /**
     * Offers one fix: setting the secure selection to S on the given config.
     */
    private static Collection<ProblemResolution> getTsmResolutions(final XtrdcMasterDomainAssignmentConfig domainsConfig) {
		Collection<ProblemResolution> resolutions = new ArrayList<>();
		String resolutionMessage = Messages.get().ProblematicConfig_ProblemResolution_setSecureSelection;
		ProblemResolution resolution = new ProblemResolution(resolutionMessage, SecureSelect.S, TeeGenericProblem.TeeProblemType.TSM, domainsConfig, null);
		resolutions.add(resolution);
		return resolutions;
	}

    @Override
    public XtrdcDomainAssignment getDomainAssignment() {
        // Narrows the base result. The cast throws ClassCastException if this config was built
        // with another MasterDomainAssignment type.
        return (XtrdcDomainAssignment) super.getDomainAssignment();
    }

    public @Nullable Integer getProcessIdentifier() {
        return pid;
    }

    public void setProcessIdentifier(Integer pid) {
        this.pid = pid;
    }

    public @Nullable Integer getPidMask() {
        return pidMask;
    }

    public void setPidMask(Integer pidMask) {
        this.pidMask = pidMask;
    }

    public @Nullable Integer getPidEnable() {
        return pidEnable;
    }

    public void setPidEnable(Integer pidEnable) {
        this.pidEnable = pidEnable;
    }    

    @Override
    public int getResultingDomainId() {
        // A disabled assignment takes the master's default domain id, and this getter stores that
        // id through setDomainId. Reading the result therefore changes domainId, and enabling the
        // assignment again starts from that value.
        if (!isEnabled()) {
            // if this domain is not activated, the resulting domain id is the master's default one
            int defaultDomainID = ((XtrdcMaster) this.getMasterConfig().getMaster()).getDefaultDid();
            setDomainId(defaultDomainID);
            return defaultDomainID;
        }

        return XtrdcMasterDomainAssignmentConfig.getResultingDomainId(this.getMasterConfig(), 
            this.getDomainId(), this.getDomainIdBypassed(), this.getDomainIdSelect());
    }

    private static int getResultingDomainId(IMasterConfig masterConfig, int domainId, @Nullable Boolean domainIdBypassed, @Nullable DomainIdSelect domainIdSelect) {
        int inputDid = ((XtrdcMaster) masterConfig.getMaster()).getDefaultDid();
        // Only an explicit TRUE bypass returns the default domain id directly; null or FALSE goes
        // on to DomainIdSelect.calculateDomain. For example, with default id 3 and configured id
        // 5, bypass TRUE gives 3 whatever the select is.
        if ((domainIdBypassed != null) && (domainIdBypassed.equals(Boolean.TRUE))) {
            return inputDid;
        }
        return DomainIdSelect.calculateDomain(domainIdSelect, inputDid, domainId);

    }

}
