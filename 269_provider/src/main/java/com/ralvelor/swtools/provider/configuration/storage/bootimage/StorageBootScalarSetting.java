package com.ralvelor.swtools.provider.configuration.storage.bootimage;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * This class is the data storage for a scalar setting: its name and its value as text, plus the
 * optional lock and sign image flags, kept as text too.
 */
@Root(name = "setting", strict = false)
public class StorageBootScalarSetting {

    /** XML attribute for the setting name */
    @Attribute(name = "name", required = false)
    private String name;

    /** XML attribute for the setting value */
    @Attribute(name = "value", required = false)
    private String value;

    /** XML attribute for the lock state; absent when never set */
    @Attribute(name = "locked", required = false)
    @Nullable
    private String locked;

    /** XML attribute for the reserved state; absent when never set */
    @Attribute(name = "reserved", required = false)
    @Nullable
    private String reserved;

    /** XML attribute for the sign image flag of an input file; absent when never set */
    @Attribute(name = "sign_image", required = false)
    @Nullable
    private String signImage;

    /**
     * Simple constructor for the xml file generation.
     */
    public StorageBootScalarSetting() {
        // The empty defaults matter because hashCode dereferences them directly.
        this.name = "";
        this.value = "";
    }

    /**
     * Constructor for setting creation.
     *
     * @param name The name of the setting
     */
    public StorageBootScalarSetting(String name) {
        this.name = name;
        this.value = "";
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the stored lock state ("true" or "false"), or null when not stored
     */
    @Nullable
    public String isLocked() {
        return this.locked;
    }

    public void setLocked(@Nullable String locked) {
        this.locked = locked;
    }

    /**
     * @return the stored reserved state ("true" or "false"), or null when not stored
     */
    @Nullable
    public String isReserved() {
        return this.reserved;
    }

    public void setReserved(@Nullable String reserved) {
        this.reserved = reserved;
    }

    /**
     * @return the stored sign image flag ("true" or "false"), or null when not stored
     */
    @Nullable
    public String getSignImage() {
        return this.signImage;
    }

    public void setSignImage(@Nullable String signImage) {
        this.signImage = signImage;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StorageBootScalarSetting other = (StorageBootScalarSetting) obj;
        return Objects.equals(this.name, other.name) && Objects.equals(this.value, other.value)
            && Objects.equals(this.locked, other.locked) && Objects.equals(this.reserved, other.reserved)
            && Objects.equals(this.signImage, other.signImage);
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + this.name.hashCode();
        result = 31 * result + this.value.hashCode();
        result = 31 * result + Objects.hash(this.locked, this.reserved, this.signImage);
        return result;
    }

}
