package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;

import java.util.Objects;

/**
 * Object which groups both a {@link ISecurityLevel} and an optional RWX access config.
 * <p>
 * Only the security level is guaranteed; rwx access can be null.
 *
 */
public class SecurityLevelRwxState implements ISecurityLevelRwxState {
	/**
	 * Always present; only the RWX access may be null.
	 */
	private ISecurityLevel securityLevel;
	@Nullable
	private TemplateRwxAccess rwxAccess;

	/**
	 * Constructor for RwxStates
	 *
	 * @param securityLevel the security level
	 * @param rwxAccess the rwx access
	 */
	public SecurityLevelRwxState(ISecurityLevel securityLevel, @Nullable TemplateRwxAccess rwxAccess) {
		this.securityLevel = securityLevel;
		this.rwxAccess = rwxAccess;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState#getSecurityLevel()
	 */
	@Override
	public ISecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelRwxState#getRwxAccess()
	 */
	@Override
	@Nullable
	public TemplateRwxAccess getRwxAccess() {
		return rwxAccess;
	}

	@Override
	public int hashCode() {
		// Both fields take part, and a null rwxAccess is allowed by Objects.hash.
		return Objects.hash(rwxAccess, securityLevel);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SecurityLevelRwxState other = (SecurityLevelRwxState) obj;
		// Null-safe on rwxAccess. Security levels compare by their own equals, so for
		// SecurityLevel that means by attribute map.
		if (Objects.equals(rwxAccess, other.rwxAccess)
				&& Objects.equals(securityLevel, other.securityLevel))
			return true;
		else
			return false;
	}

}
