/*
 * Holds one row of a compatibility table, read by the Simple XML library: a source name, SDK and
 * optional package that map to a target name and SDK, plus a list of package renames. Getters
 * return the values, with the package list wrapped as an unmodifiable view. equals and hashCode
 * compare all six fields.
 */
package com.ralvelor.swtools.provider.configuration.legacy;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Strict mode makes deserialization fail on unknown attributes or elements inside an entry instead
 * of skipping them.
 */
@Root(name = "entry", strict = true)
public class CompatibilityEntry {
    /**
     * Required by default, so an entry without source_name fails to parse; the empty default is
     * overwritten when the attribute is read.
     */
    @Attribute(name = "source_name")
    private String sourceName = "";
    @Attribute(name = "source_sdk")
    private String sourceSdk = "";
    /**
     * Optional, so it stays null when the attribute is absent.
     */
    @Attribute(name = "source_package", required = false)
    private @Nullable String sourcePackage;
    @Attribute(name = "target_name")
    private String targetName = "";
    @Attribute(name = "target_sdk")
    private String targetSdk = "";

    /**
     * Inline list, so package elements sit directly inside the entry element; it may be absent or
     * empty, which leaves the list empty.
     */
    @ElementList(inline = true, empty = true, required = false)
    private ArrayList<CompatibilityEntryPackage> packages = new ArrayList<>();

    /**
     * Gets processor/board name of source mapping.
     *
     * @return processor/board name
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Gets processor/board SDK version of source mapping.
     *
     * @return processor/board SDK version
     */
    public String getSourceSdk() {
        return sourceSdk;
    }

    /**
     * Gets processor package of source mapping.
     *
     * @return source processor package
     */
    public @Nullable String getSourcePackage() {
        return sourcePackage;
    }

    /**
     * Gets processor/board name of target mapping.
     *
     * @return processor/board name
     */
    public String getTargetName() {
        return targetName;
    }

    /**
     * Gets processor/board SDK version of target mapping.
     *
     * @return processor/board SDK version
     */
    public String getTargetSdk() {
        return targetSdk;
    }

    /**
     * Get processor package mapping.
     *
     * @return collection of package mappings
     */
    public Collection<CompatibilityEntryPackage> getPackages() {
        return CollectionsUtils.unmodifiableCollection(packages);
    }

    /**
     * Prints the five attributes only; the package mappings are not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CompatibilityEntry [sourceName=");
        builder.append(this.sourceName);
        builder.append(", sourceSdk=");
        builder.append(this.sourceSdk);
        builder.append(", sourcePackage=");
        builder.append(this.sourcePackage);
        builder.append(", targetName=");
        builder.append(this.targetName);
        builder.append(", targetSdk=");
        builder.append(this.targetSdk);
        builder.append("]");

        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal entries hash alike.
        return Objects.hash(this.sourceName, this.sourceSdk, this.sourcePackage, this.targetName, this.targetSdk,
                this.packages);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CompatibilityEntry other = (CompatibilityEntry) obj;
        // Objects.equals copes with a null sourcePackage; the package lists compare element by
        // element and in order.
        if (Objects.equals(this.sourceName, other.sourceName)
                && Objects.equals(this.sourceSdk, other.sourceSdk)
                && Objects.equals(this.targetName, other.targetName)
                && Objects.equals(this.sourcePackage, other.sourcePackage)
                && Objects.equals(this.packages, other.packages)
                && Objects.equals(this.targetSdk, other.targetSdk))
            return true;
        else
            return false;
    }
}
