/*
 * Represents an AHBSC master whose security level is fixed at creation rather than chosen by the
 * user. The constructor's level is what getSecurityLevel returns, attempts to set levels are only
 * logged, and equality and hashing include that fixed level.
 */
package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.sau.AttrUnitMasterConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;

import java.util.List;
import java.util.Objects;

/**
 * AHBSC master config with derived security level.
 *
 * Note: this master config cannot be modified -> it does not expose IScriptMasterConfig
 */
public class AhbscMasterConfigDerived extends AttrUnitMasterConfig {
	/**
	 * EMPTY_LEVEL is replaced by the constructor argument, and this class never changes the value
	 * afterwards.
	 */
	private ISecurityLevel runTimeSecurity = EMPTY_LEVEL;

	public AhbscMasterConfigDerived(final AhbscMaster master, final ISecurityLevel security, final List<ISecurityLevel> configurableLevels) {
		super(master, configurableLevels);
		this.runTimeSecurity = security;
	}

	/**
	 * The given list is ignored and the current selection stays unchanged.
	 */
	@Override
	public void setSecurityLevels(final List<ISecurityLevel> states) {
		LOGGER.warning("[TEE TRDC] Cannot set state for an derived unit master configuration");
	}

	@Override
	public ISecurityLevel getSecurityLevel() {
		return runTimeSecurity;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hash(runTimeSecurity);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		// The base comparison runs first, then the classes must match exactly, so an ordinary base
		// config never equals a derived one.
		if (!super.equals(obj)) {
			return false;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AhbscMasterConfigDerived other = (AhbscMasterConfigDerived) obj;
		return Objects.equals(runTimeSecurity, other.runTimeSecurity);
	}
}
