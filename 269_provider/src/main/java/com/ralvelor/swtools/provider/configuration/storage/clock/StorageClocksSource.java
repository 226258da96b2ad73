package com.ralvelor.swtools.provider.configuration.storage.clock;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * data storage class for a clock source: whether the user enabled it and the value shown to the
 * user when it differs from the stored value.
 */
@Root(strict = false)
public class StorageClocksSource extends StorageClocksIdValue {
	static final long serialVersionUID = 1L;

	/**
	 * whether the user enabled the source
	 */
	@Attribute(name = "enabled", required = false)
	boolean enabled = false;

	/**
	 * value shown in the UI; null when same as the value
	 */
	@Nullable
	@Attribute(name = "ui_value", required = false)
	String uiValue = null;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public @Nullable String getUiValue() {
		return uiValue;
	}

	public void setUiValue(@Nullable String uiValue) {
		this.uiValue = uiValue;
	}

	@Override
	public int hashCode() {
		return 89 * (89 * super.hashCode() + Boolean.hashCode(this.enabled)) + Objects.hashCode(this.uiValue);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// The parent's equals has already returned true, which rules out null.
		assert obj != null : "nonnull checked in parent class";
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageClocksSource other = (StorageClocksSource) obj;
		return this.enabled == other.enabled && Objects.equals(this.uiValue, other.uiValue);
	}
}
