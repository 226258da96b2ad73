package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.List;
import java.util.Objects;

/**
 * Contains common final properties of every Master
 */
public class MasterConfigBase extends AMasterConfigBase {

	protected final ISecurityPeripheralConfig securityPeripheralConfig;

	protected MasterConfigBase(MasterBase master, ISecurityLevel securityLevel, List<ISecurityLevel> configurableStates, ISecurityPeripheralConfig securityPeripheralConfig) {
		super(master, configurableStates);
		assert configurableStates.isEmpty() || configurableStates.contains(securityLevel);
		this.securityPeripheralConfig = securityPeripheralConfig;

		setSecurityLevel(securityLevel);
	}

	/**
	 * Sets master's security level configuration.
	 * @param securityLevel Current security level configuration of a master
	 */
	@Override
	public void setSecurityLevel(ISecurityLevel securityLevel) {
		selectedSecurityLevels.clear();
		selectedSecurityLevels.add(securityLevel);
	}

	/**
	 * Sets multiple security states for this master.
	 * Logs an error and keeps the current states when the master has configurable states and no state is given
	 * @param states A List holding security states
	 */
	@Override
	public void setSecurityLevels(List<ISecurityLevel> states) {
		if (!getConfigurableSecurityLevels().isEmpty() && states.isEmpty()) {
			LOGGER.severe("Master must have at least 1 security level set");
		} else {
			selectedSecurityLevels.clear();
			selectedSecurityLevels.addAll(states);
		}
	}

	public ISecurityPeripheralConfig getSecurityPeripheralConfig() {
		return securityPeripheralConfig;
	}

	@Override
	public boolean isSecurityDynamic() {
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode() + Objects.hash(securityPeripheralConfig);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (obj == null || getClass() != obj.getClass())
			return false;
		MasterConfigBase other = (MasterConfigBase) obj;
		return Objects.equals(securityPeripheralConfig, other.securityPeripheralConfig);
	}

}
