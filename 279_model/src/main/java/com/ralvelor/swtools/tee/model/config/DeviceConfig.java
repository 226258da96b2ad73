/*
 * Holds the single security level assigned to a device, and derives equality, hashing and display
 * text from it.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

import java.util.Objects;

public class DeviceConfig {
	private ISecurityLevel securityLevel;

	public DeviceConfig(final ISecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public ISecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(final ISecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	@Override
	public int hashCode() {
		// Calls hashCode on the level directly, so a null level makes this throw. By contrast,
		// equals compares through Objects.equals and treats two null levels as equal.
		return securityLevel.hashCode();
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final DeviceConfig other = (DeviceConfig) obj;
		if (!Objects.equals(securityLevel, other.securityLevel))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// A level whose attribute map is empty prints as an empty string instead of its id.
		return String.format("%s [securityLevel=%s]", getClass().getSimpleName(),
				securityLevel.getAttributesMap().isEmpty() ? "" : securityLevel.getId());
	}
}
