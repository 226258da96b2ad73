package com.ralvelor.swtools.provider.configuration.legacy;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Processor package mapping of a compatibility entry: the source package name maps to the target
 * package name. Both attributes are required.
 */
@Root(name = "package", strict = true)
public class CompatibilityEntryPackage {
    @Attribute(name = "source_name")
    private String sourceName = "";
    @Attribute(name = "target_name")
    private String targetName = "";

    /**
     * Gets processor package name of source mapping.
     *
     * @return source package name
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Gets processor package name of target mapping.
     *
     * @return target package name
     */
    public String getTargetName() {
        return targetName;
    }

    @Override
    public String toString() {
        return "CompatibilityEntryPackage [sourceName=" + this.sourceName + ", targetName=" + this.targetName + "]";
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.sourceName, this.targetName);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CompatibilityEntryPackage other = (CompatibilityEntryPackage) obj;
        return Objects.equals(this.sourceName, other.sourceName) && Objects.equals(this.targetName, other.targetName);
    }
}
