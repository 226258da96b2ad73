/*
 * Extends a checker memory slave config with three RDC attributes: an optional enabled flag, a
 * required locked string and an optional semaphore_required string. YAML writing appends them
 * after the base entries and skips the optional ones that are null. Reading first offers each node
 * to the base class, and only if the base does not take it are the three keys matched. The getters
 * supply defaults: enabled is true when unset, and semaphoreRequired goes through safeString.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class StorageTeeRdcCheckerSlaveConfig extends StorageTeeCheckerMemorySlaveConfig {
	@Attribute(name = "enabled", required = false)
	@Nullable
	private Boolean enabled;
	@Attribute(name = "locked", required = true)
	private String locked = "";
	@Attribute(name = "semaphore_required", required = false)
	@Nullable
	private String semaphoreRequired;

	@Override
	protected void addUnderlyingYaml(List<IYamlStorable> storable) {
		super.addUnderlyingYaml(storable);
		if (this.enabled != null) {
			// Boolean.toString writes "true" or "false".
			storable.add(new YamlStorableValue("enabled", this.enabled.toString()));
		}
		// Locked is always written, even when it is the default.
		storable.add(new YamlStorableValue("locked", this.locked));
		if (this.semaphoreRequired != null) {
			storable.add(new YamlStorableValue("semaphore_required", this.semaphoreRequired));
		}
	}

	@Override
	protected boolean updatePropertyFromYaml(IYamlStorable yaml) {
		// The base class gets the first chance at each node, so a key it handles never reaches the
		// checks below.
		boolean updated = super.updatePropertyFromYaml(yaml);
		if (!updated) {
			final String yamlId = yaml.getYamlId();
			// A node with one of these keys that is not a plain value node is not consumed, and
			// the method returns false.
			if (yaml instanceof YamlStorableValue) {
				if (yamlId.equals("enabled")) {
					// parseBoolean gives true only for "true" in any letter case; "yes" or "1"
					// become false.
					setEnabled(Boolean.parseBoolean(yaml.getYamlValue()));
					updated = true;
				} else if (yamlId.equals("locked")) {
					setLocked(yaml.getYamlValue());
					updated = true;
				} else if (yamlId.equals("semaphore_required")) {
					setSemaphoreRequired(yaml.getYamlValue());
					updated = true;
				}
			}
		}
		return updated;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = Boolean.valueOf(enabled);
	}

	public boolean getEnabled() {
		// Unset counts as enabled, e.g. a YAML node without "enabled" yields true.
		return this.enabled != null ? this.enabled.booleanValue() : true;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getLocked() {
		return this.locked;
	}

	public void setSemaphoreRequired(@Nullable String semaphoreRequired) {
		this.semaphoreRequired = semaphoreRequired;
	}

	public String getSemaphoreRequired() {
		return UtilsText.safeString(this.semaphoreRequired);
	}

	@Override
	public int hashCode() {
		// Adds the base hash to the hash of the three own fields.
		return super.hashCode() + Objects.hash(this.enabled, this.locked, this.semaphoreRequired);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Relies on super.equals having rejected null above.
		assert obj != null;
		if (this.getClass() != obj.getClass())
			return false;
		final StorageTeeRdcCheckerSlaveConfig other = (StorageTeeRdcCheckerSlaveConfig) obj;
		// Compares the raw enabled field, so an unset flag and an explicit true are not equal,
		// even though getEnabled returns true for both.
		return Objects.equals(this.enabled, other.enabled) && Objects.equals(this.locked, other.locked)
				&& Objects.equals(this.semaphoreRequired, other.semaphoreRequired);
	}

	@Override
	public String toString() {
		return String.format("%s [%s, enabled=%s, locked=%s, semaphoreRequired=%s]", StorageTeeRdcCheckerSlaveConfig.class.getSimpleName(),
				super.toString(), this.enabled, this.locked,
				this.semaphoreRequired);
	}

}
