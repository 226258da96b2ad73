/*
 * Extends a memory checker slave configuration with an enabled flag and the locked and eal
 * strings, stored as XML attributes and as YAML scalar values. addUnderlyingYaml appends them
 * after the base entries. updatePropertyFromYaml handles one YAML property per call, giving the
 * base class the first chance and taking only what it did not claim. equals, hashCode and toString
 * fold the three fields in on top of the base result.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Configuration storage describing the settings for a single generic XRDC2 (MCU-RDC) slave
 *
 */
public class StorageTeeXrdc2CheckerSlaveConfig extends StorageTeeCheckerMemorySlaveConfig {
    /**
     * enabled and locked must be present as XML attributes; eal may be absent and then keeps its
     * empty default.
     */
    @Attribute(name = "enabled", required = true)
    private boolean enabled = false;
    @Attribute(name = "locked", required = true)
    private String locked = "";
    @Attribute(name = "eal", required = false)
    private String eal = "";

    @Override
    protected void addUnderlyingYaml(List<IYamlStorable> storable) {
        super.addUnderlyingYaml(storable);

        // These entries follow the base entries, with enabled written as the text true or false.
        storable.add(new YamlStorableValue("enabled", Boolean.toString(enabled)));
        storable.add(new YamlStorableValue("locked", locked));
        storable.add(new YamlStorableValue("eal", eal));
    }

    @Override
    protected boolean updatePropertyFromYaml(IYamlStorable yaml) {
        // If the base class recognises the property, these three are not checked; the return value
        // is true only when some level consumed the property.
        boolean updated = super.updatePropertyFromYaml(yaml);

        if (!updated) {
            String yamlId = yaml.getYamlId();
            if (yaml instanceof YamlStorableValue) {
                if (yamlId.equals("enabled")) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; "yes",
                    // "1" or an empty value all give false without error.
                    setEnabled(Boolean.parseBoolean(yaml.getYamlValue()));
                    updated = true;
                } else if (yamlId.equals("locked")) {
                    // Stored exactly as given, with no validation.
                    setLocked(yaml.getYamlValue());
                    updated = true;
                } else if (yamlId.equals("eal")) {
                    setEal(yaml.getYamlValue());
                    updated = true;
                }
            }
        }

        return updated;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getLocked() {
        return locked;
    }

    public String getEal() {
        return eal;
    }

    public void setEal(String eal) {
        this.eal = eal;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the base hash with enabled, locked and eal.
        result = 31 * result + Objects.hash(enabled, locked, eal);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // This line is reached only after super.equals returned true, which this code relies on to
        // mean obj is not null.
        assert obj != null;
        if (getClass() != obj.getClass())
            return false;
        StorageTeeXrdc2CheckerSlaveConfig other = (StorageTeeXrdc2CheckerSlaveConfig) obj;
        return enabled == other.enabled && Objects.equals(locked, other.locked) && Objects.equals(eal, other.eal);
    }

    @Override
    public String toString() {
        // Embeds the base toString inside the brackets, followed by the three fields.
        return String.format("%s [%s, enabled=%s, locked=%s, eal=%s]", StorageTeeXrdc2CheckerSlaveConfig.class.getSimpleName(),
                super.toString(), Boolean.toString(enabled), locked, eal);
    }
}
