/*
 * Builds TRDC master domain assignment settings, either from explicit values or from a stored
 * record, and reports when a master's resulting domain ID collides with another. createFromStorage
 * reads the stored record but keeps each optional selection only when the given TRDC domain
 * assignment offers that feature. The uniqueness problem combines the resulting domain ID, the
 * master's name and resolutions from the inherited logic into one problem object that points back
 * to this config. getDomainAssignment narrows the inherited value to the TRDC type, which matches
 * what both constructors accept.
 */
package com.ralvelor.swtools.tee.model.config.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcMasterDomainAssignment;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericTrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Set;

/**
 *
 * Implementation of {@link AGenericTrdcMasterDomainAssignmentConfig} for TRDC.
 *
 */
public class TrdcMasterDomainAssignmentConfig extends AGenericTrdcMasterDomainAssignmentConfig {
  /**
   * Full form that also takes the domain ID bypass flag and the domain ID input selection;
   * createFromStorage passes null for any selection whose feature the assignment lacks.
   */
  public TrdcMasterDomainAssignmentConfig(final TrdcDomainAssignment domainAssignment,
                                                                 final IMasterConfig masterConfig,
                                                                 final boolean enabled,
                                                                 final boolean locked,
                                                                 final int domainId,
                                                                 final @Nullable Boolean domainIdBypassed,
                                                                 final @Nullable DomainIdSelect domainIdSelect,
                                                                 final @Nullable SecureSelect secureSelect,
                                                                 final @Nullable PrivilegedSelect privilegedSelect) {
    super(domainAssignment, masterConfig, enabled, locked, domainId, domainIdBypassed, domainIdSelect, secureSelect, privilegedSelect);
  }

  /**
   * Shorter form without the bypass flag and ID input selection; the super constructor of this
   * arity decides what those two hold.
   */
  public TrdcMasterDomainAssignmentConfig(final TrdcDomainAssignment domainAssignment,
                                                                 final IMasterConfig masterConfig,
                                                                 final boolean enabled,
                                                                 final boolean locked,
                                                                 final int domainId,
                                                                 final @Nullable SecureSelect secureSelect,
                                                                 final @Nullable PrivilegedSelect privilegedSelect) {
    super(domainAssignment, masterConfig, enabled, locked, domainId, secureSelect, privilegedSelect);
  }

  /**
   * Enabled, locked and the domain ID always come from storage. The bypass flag, ID input, secure
   * and privileged selections are read only when the assignment has the matching ID bypass, ID
   * input, secure attribute or privileged attribute. Otherwise null is passed, so stored values
   * for absent features are ignored.
   */
  public static TrdcMasterDomainAssignmentConfig createFromStorage(final StorageTeeTrdcMasterDomainAssignment storage,
                                                                        final TrdcDomainAssignment domainAssignment,
                                                                        final IMasterConfig masterConfig) {
    return new TrdcMasterDomainAssignmentConfig(domainAssignment,
                                                masterConfig,
                                                storage.isEnabled(),
                                                storage.isLocked(),
                                                storage.getDomainId(),
                                                domainAssignment.getIdBypass() != null ? storage.getDomainIdBypassed() : null,
                                                domainAssignment.getIdInput() != null ? DomainIdSelect.findById(storage.getDomainIdInput()) : null,
                                                domainAssignment.getSecureAttribute() != null ? EnumUtils.findById(SecureSelect.values(),
                                                                                                                   storage.getSecureSelect()) : null,
                                                domainAssignment.getPrivilegedAttribute() != null ? EnumUtils.findById(PrivilegedSelect.values(),
                                                                                                                       storage.getPrivilegedSelect()) : null);
  }

  /**
   * Builds the problem reported for a duplicate resulting domain ID. The message carries the ID
   * and the resource names the master. Resolutions come from getResultingDomainIdResolutions,
   * using the same domains config and set of resulting IDs.
   */
  protected ITeeGenericProblem createResultingDomainIdUniquenessProblem(final DomainsConfig domainsConfig,
                                                                        final Set<Integer> allResultDids) {
    final int resultDomainId = this.getResultingDomainId();
    final String msg = MessageFormat.format(Messages.get().TemplateConfig_ProblemMessage_DuplicateResultingDid, resultDomainId);
    final String resource = MessageFormat.format(Messages.get().TemplateConfig_ProblemResource_Name, this.getMasterConfig().getMaster().getName());
    final Collection<ProblemResolution> resolutions = this.getResultingDomainIdResolutions(domainsConfig, allResultDids);
    // The problem is of DID selection type, names this config as its source and is tied to the
    // security access configuration view.
    return new TeeGenericProblem(2,
                                 TeeGenericProblem.TeeProblemType.DID_SELECT,
                                 resource,
                                 msg,
                                 this,
                                 resolutions,
                                 TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
  }

  /**
   * Both constructors accept only TrdcDomainAssignment, so the cast matches what those
   * constructors stored.
   */
  @Override
  public TrdcDomainAssignment getDomainAssignment() {
    return (TrdcDomainAssignment) super.getDomainAssignment();
  }
}
