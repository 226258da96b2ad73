/*
 * Holds one data value of a dependency feature. Simple XML maps it to a data element whose text is
 * the value and whose optional attributes give the type, unit, minimum and maximum. Instances are
 * compared by all five fields.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "data", strict = false)
public class StorageDependencyFeatureData implements IFeatureData {
    /**
     * Held as element text, not as an attribute; it defaults to an empty string, so a fresh
     * instance returns "" rather than null from getValue.
     */
    @Text
    private @NonNull String value = "";
    @Attribute(required = false)
    private @Nullable String type;
    @Attribute(required = false)
    private @Nullable String unit;
    /**
     * The bounds are kept as text, not numbers, so nothing here parses them and any string is
     * accepted.
     */
    @Attribute(name = "minValue", required = false)
    private @Nullable String minValue;
    @Attribute(name = "maxValue", required = false)
    private @Nullable String maxValue;

    @Override
    public @NonNull String getValue() {
        return value;
    }

    @Override
    public @Nullable String getType() {
        return type;
    }

    @Override
    public @Nullable String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return new StringBuilder("StorageDependencyFeatureData [value=").append(value).append(", type=").append(type)
                .append(", unit=").append(unit).append("]")
                .toString();
    }

    @Override
    public @Nullable String getMinValue() {
        return minValue;
    }

    @Override
    public @Nullable String getMaxValue() {
        return maxValue;
    }

    public void setValue(@NonNull String value) {
        this.value = value;
    }

    public void setMinValue(@Nullable String value) {
        this.minValue = value;
    }

    public void setMaxValue(@Nullable String value) {
        this.maxValue = value;
    }

    public void setUnit(@Nullable String value) {
        this.unit = value;
    }

    public void setType(@Nullable String value) {
        this.type = value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + value.hashCode();
        result = prime * result + Objects.hashCode(type);
        result = prime * result + Objects.hashCode(unit);
        result = prime * result + Objects.hashCode(minValue);
        result = prime * result + Objects.hashCode(maxValue);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so subclass instances are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        var other = (StorageDependencyFeatureData) obj;
        if (!value.equals(other.value)) {
            return false;
        }
        if (!Objects.equals(type, other.type)) {
            return false;
        }
        if (!Objects.equals(unit, other.unit)) {
            return false;
        }
        if (!Objects.equals(minValue, other.minValue)) {
            return false;
        }
        if (!Objects.equals(maxValue, other.maxValue)) {
            return false;
        }
        return true;
    }
}
