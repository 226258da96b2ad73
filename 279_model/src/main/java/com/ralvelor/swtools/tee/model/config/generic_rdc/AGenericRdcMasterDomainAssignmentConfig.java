package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.DomainConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.IDomainId;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterSecurityAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.data.trust_model.xtrdc.XtrdcDomainAssignment;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMasterConfig;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Abstract base class to be extended by each TRDC master configuration.
 *
 */
public abstract class AGenericRdcMasterDomainAssignmentConfig
		implements IProblematicConfig, IDisableableConfig, ILockableConfig, IScriptMasterConfig {
	/** Master domain assignment model */
	private MasterAssignment domainAssignment;
	/** Master configuration */
	private IMasterConfig masterConfig;
	/** Enabled status */
	private boolean enabled;
	/** Status if configured data is locked */
	private boolean locked;
	/** Domain ID. Only for {@link TrdcDomainAssignment} and {@link XtrdcDomainAssignment}. */
	private int domainId;
	/** Secure configuration state */
	private @Nullable SecureSelect secureSelect;
	/** Privileged configuration state */
	private @Nullable PrivilegedSelect privilegedSelect;

	/**
	 * Creates new master domain configuration.
	 *
	 * @param domainAssignment
	 *        Master domain assignment model
	 * @param masterConfig
	 *        Master configuration
	 * @param enabled
	 *        Enabled status
	 * @param locked
	 *        Status if configured data is locked
	 * @param domainId
	 *        Domain ID. Only for {@link TrdcDomainAssignment} and {@link XtrdcDomainAssignment}.
	 * @param secureSelect
	 *        Nullable S select
	 * @param privilegedSelect
	 *        Nullable P select
	 */
	protected AGenericRdcMasterDomainAssignmentConfig(MasterAssignment domainAssignment, IMasterConfig masterConfig,
			boolean enabled, boolean locked, int domainId, @Nullable SecureSelect secureSelect,
			@Nullable PrivilegedSelect privilegedSelect) {
		this.domainAssignment = domainAssignment;
		this.masterConfig = masterConfig;
		this.enabled = enabled;
		this.locked = locked;
		this.domainId = domainId;
		this.secureSelect = secureSelect;
		this.privilegedSelect = privilegedSelect;

		// Must run after all fields are assigned, because it reads masterConfig and both selects.
		// A null masterConfig fails here at construction time.
		updateSecurityLevels();
	}

	/**
	 * Check if master has advanced security configuration via Attribution Unit.
	 *
	 * @return true when master has advanced security.
	 */
	public boolean isSecurityApplicable() {
		// Security is applicable only when the assignment is a MasterSecurityAssignment and at
		// least one of its two attributes is defined.
		if (domainAssignment instanceof MasterSecurityAssignment) {
			var securityAssignment = (MasterSecurityAssignment) domainAssignment;
			// At least one S/P attribute must be supported:
			if (securityAssignment.getSecureAttribute() != null || securityAssignment.getPrivilegedAttribute() != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return the domainAssignment
	 */
	public MasterAssignment getDomainAssignment() {
		return domainAssignment;
	}

	/**
	 * @param domainAssignment
	 *        the domainAssignment to set
	 */
	public void setDomainAssignment(TrdcDomainAssignment domainAssignment) {
		this.domainAssignment = domainAssignment;
	}

	/**
	 * @return the masterConfig
	 */
	public IMasterConfig getMasterConfig() {
		return masterConfig;
	}

	/**
	 * @param masterConfig
	 *        the masterConfig to set
	 */
	public void setMasterConfig(IMasterConfig masterConfig) {
		this.masterConfig = masterConfig;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * @return the domain ID.
	 */
	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	/**
	 * NS maps to 0, S to 1 and BYPASS to 2. Null is returned when no secure select is set.
	 */
	public @Nullable BigInteger getSecureBitfieldValue() {
		if (secureSelect != null) {
			switch (secureSelect) {
				case NS:
					return BigInteger.ZERO;
				case S:
					return BigInteger.ONE;
				case BYPASS:
					return BigInteger.valueOf(2);
			}
		}

		return null;
	}

	public @Nullable String getSecureId() {
		return secureSelect != null ? secureSelect.getId() : null;
	}

	/**
	 * USER maps to 0, PRIV to 1 and BYPASS to 2. Null is returned when no privileged select is
	 * set.
	 */
	public @Nullable BigInteger getPrivilegedBitfieldValue() {
		if (privilegedSelect != null) {
			switch (privilegedSelect) {
				case USER:
					return BigInteger.ZERO;
				case PRIV:
					return BigInteger.ONE;
				case BYPASS:
					return BigInteger.valueOf(2);
			}
		}

		return null;
	}

	public @Nullable String getPrivilegedId() {
		return privilegedSelect != null ? privilegedSelect.getId() : null;
	}

	public @Nullable SecureSelect getSecureSelect() {
		return secureSelect;
	}

	public void setSecureSelect(@Nullable SecureSelect secureSelect) {
		// Setting the select, including setting it to null, immediately refilters the master's
		// security levels.
		this.secureSelect = secureSelect;

		updateSecurityLevels();
	}

	public @Nullable PrivilegedSelect getPrivilegedSelect() {
		return privilegedSelect;
	}

	public void setPrivilegedSelect(@Nullable PrivilegedSelect privilegedSelect) {
		// Setting the select, including setting it to null, immediately refilters the master's
		// security levels.
		this.privilegedSelect = privilegedSelect;

		updateSecurityLevels();
	}

	/**
	 * Update {@link #getMasterConfig() master} security levels based on its security and privileged configuration.
	 */
	private void updateSecurityLevels() {
		// There is at most one entry per select, secure first and privileged second.
		List<Pair<Attribute, Boolean>> attributePresences = new ArrayList<>(2);
		Pair<Attribute, Boolean> attributePresence = toAttributePresence(getSecureSelect());
		if (attributePresence != null) {
			attributePresences.add(attributePresence);
		}
		attributePresence = toAttributePresence(getPrivilegedSelect());
		if (attributePresence != null) {
			attributePresences.add(attributePresence);
		}

		// Each update starts again from the full configurable list, not from the master's current
		// levels. Changing a select back therefore restores levels that an earlier filter removed.
		List<ISecurityLevel> availableStates = masterConfig.getConfigurableSecurityLevels();
		masterConfig.setSecurityLevels(filterLevelsWithAttributes(availableStates, attributePresences));
	}

	private static @Nullable Pair<Attribute, Boolean> toAttributePresence(
			@Nullable ISecurityLevelAttributeConfig attributeConfig) {
		if (attributeConfig == null) {
			return null;
		}

		// Only the two explicit states constrain the levels. Any other state yields null, and that
		// attribute adds no filter.
		switch (attributeConfig.getHandledAttributeConfig()) {
			case STATE_NOT_PRESENNT:
				return new Pair<>(attributeConfig.getHandledAttribute(), Boolean.FALSE);
			case STATE_PRESENT:
				return new Pair<>(attributeConfig.getHandledAttribute(), Boolean.TRUE);
			default:
				return null;
		}
	}

	/**
	 * To be overwritten in subclasses with configurable domain IDs.
	 *
	 * @return The attributed domain ID.
	 */
	public int getResultingDomainId() {
		// By default this is the configured domain ID as stored. The problem message reports
		// whatever this returns.
		return getDomainId();
	}

	/**
	 * To be overwritten in subclass to allow configurable domain IDs.
	 *
	 * @return Whether subclass allows domain IDs.
	 */
	public boolean isDomainIdEditable() {
		// The IDomainId check comes first. An IDomainId assignment with a null domain ID returns
		// false even if it is also a TRDC or XTRDC assignment.
		if (domainAssignment instanceof IDomainId) {
			if (((IDomainId)domainAssignment).getDomainId() != null) {
				return true;
			}
		} else if (domainAssignment instanceof TrdcDomainAssignment ||
				domainAssignment instanceof XtrdcDomainAssignment) {
			return true;
		}

		return false;
	}

	/**
	 * To be overwritten in subclass to make lock editable.
	 *
	 * @return Whether subclass configures a lock.
	 */
	public boolean isLockEditable() {
		// The lock is editable only when the assignment model defines a lock.
		if (domainAssignment.getLock() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Filter list of security configurations based on attribute presence.
	 *
	 * @param allLevels
	 *        All available levels.
	 * @param attributePresences
	 *        Attribute presences to be satisfied by security level.
	 *
	 * @return List of all levels fullfilling attribute presence.
	 */
	private static List<ISecurityLevel> filterLevelsWithAttributes(List<ISecurityLevel> allLevels,
			List<Pair<Attribute, Boolean>> attributePresences) {
		// Each presence pair adds one more filter to the stream, so the conditions are ANDed. With
		// no pairs, all levels are returned unchanged. For example, with S secure and USER
		// privileged, only levels that handle both attributes, have the secure one and lack the
		// privileged one remain.
		Stream<ISecurityLevel> levelsStream = allLevels.stream();
		for (Pair<Attribute, Boolean> attributePresence : attributePresences) {
			Attribute attribute = attributePresence.getFirst();
			boolean presence = attributePresence.getSecond().booleanValue();
			levelsStream = levelsStream
					.filter(level -> level.handlesAttribute(attribute) && level.hasAttribute(attribute) == presence);
		}
		return levelsStream.collect(Collectors.toList());
	}

	public TeeGenericProblem createResultingDomainIdProblem(DomainsConfig domainsConfig,
			@Nullable Set<Integer> allResultDids) {
		int resultDomainId = getResultingDomainId();
		String problemMsg = MessageFormat.format(
				Messages.get().ProblematicConfig_ProblemMessage_MasterDomainAssignment,
				getMasterConfig().getModel().getId(), Integer.toString(resultDomainId));
		// allResultDids is passed through unchanged and may be null. The subclass decides how to
		// handle that case.
		Collection<ProblemResolution> resolutions = getResultingDomainIdResolutions(domainsConfig, allResultDids);

		return new TeeGenericProblem(2, TeeGenericProblem.TeeProblemType.DID,
				"TEE", problemMsg, this, resolutions,
				TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
	}

	/**
	 * To be implemented in subclasses. Only necessary when those allow to configure their resulting Domain ID.
	 *
	 * @param allResultDids
	 *        Nullable set of resulting DIDs.
	 *
	 * @return Collection of {@link ProblemResolution}s which resolve resulting Domain ID problem.
	 */
	protected abstract Collection<ProblemResolution> getResultingDomainIdResolutions(DomainsConfig domainConfig,
			@Nullable Set<Integer> allResultDids);

	public TeeGenericProblem createMasterDomainProblem(DomainConfig masterDomainConfig,
			DomainConfig parentDomainConfig) {
		String problemMsg = MessageFormat.format(Messages.get().ProblematicConfig_ProblemMessage_MasterDomainAvailability,
				getMasterConfig().getMaster().getName(), masterDomainConfig.getName(), parentDomainConfig.getName());
		// The list is empty, so this problem offers the user no automatic resolution.
		Collection<ProblemResolution> resolutions = new ArrayList<>(); // Nothing to resolve for the user

		return new TeeGenericProblem(1,
				TeeGenericProblem.TeeProblemType.MASTER_DOMAIN_AVAILABILITY, "TEE", problemMsg, this,
				resolutions, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
	}
}
