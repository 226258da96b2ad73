/*
 * Models one dependency record of a configuration, which the Simple XML framework reads from and
 * writes to XML. A record has a resource type and id, a description, a problem level, a source and
 * an inline list of features, each deserialized as StorageDependencyFeature. dependencyCreator and
 * originatorId are transient runtime data; they are not bound to XML and take no part in equals or
 * hashCode. The static helpers build an originator id from a component id and a setting id, and
 * recover the component id from it.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependency;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageDependency implements IDependency {
    @Attribute
    @NonNull
    String resourceType = "";
    @Attribute
    @NonNull
    String resourceId = "";
    @Attribute(required = false, empty = "")
    @NonNull
    String description = "";
    @Attribute(name = "problem_level")
    private int problemLevel = 0;
    @Attribute(name = "source")
    private @NonNull String source = "";

    @ElementList(inline = true, entry = "feature", type = StorageDependencyFeature.class)
    @NonNull
    List<@NonNull IDependencyFeature> features = new ArrayList<>();

    /**
     * Not bound to XML, so a loaded dependency carries UNKNOWN until setDependencyCreator is
     * called.
     */
    private transient @NonNull DependencyCreator dependencyCreator = DependencyCreator.UNKNOWN;

    /**
     * Serialized only when true; null stands for false.
     */
    @Attribute(name = "boot_init_only", required = false)
    private @Nullable Boolean bootInitOnly;

    private static final @NonNull String ORIGINATOR_ID_SEPARATOR = ".";

    /**
     * Component id and setting id joined by {@value #ORIGINATOR_ID_SEPARATOR}, see
     * {@link #makeOriginatorId(String, String)}.
     */
    private transient @NonNull String originatorId = "";

    /**
     * Joins the two ids with the separator; component "uart" and setting "baud" give "uart.baud".
     */
    public static @NonNull String makeOriginatorId(@NonNull String componentId, @NonNull String settingId) {
        return new StringBuilder(componentId).append(ORIGINATOR_ID_SEPARATOR).append(settingId).toString();
    }

    /**
     * Cuts at the first separator, so "uart.baud.rate" gives "uart", and a string without a dot is
     * returned whole. A component id that itself contains a dot comes back shortened: "a.b" joined
     * with setting "c" yields "a".
     */
    public static @NonNull String extractComponentId(@NonNull String originatorId) {
        var sepPos = originatorId.indexOf(ORIGINATOR_ID_SEPARATOR);
        return sepPos != -1 ? originatorId.substring(0, sepPos) : originatorId;
    }

    @Override
    public @NonNull String getResourceType() {
        return resourceType;
    }

    public void setResourceType(@NonNull String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public @NonNull String getResourceId() {
        return resourceId;
    }

    public void setResourceId(@NonNull String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public @NonNull String getDescription() {
        return description;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    public void setProblemLevel(int problemLevel) {
        this.problemLevel = problemLevel;
    }

    @Override
    public int getProblemlevel() {
        return problemLevel;
    }

    @Override
    public @NonNull String getSource() {
        return source;
    }

    public void setSource(@NonNull String source) {
        this.source = source;
    }

    @Override
    public @NonNull Collection<@NonNull IDependencyFeature> getFeatures() {
        return features;
    }

    public void setFeatures(@NonNull List<@NonNull IDependencyFeature> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return new StringBuilder("StorageDependency [resourceType=").append(resourceType).append(", resourceId=")
                .append(resourceId).append(", problemLevel=").append(problemLevel).append(", source=").append(source)
                .append(", originatorId=").append(originatorId).append("]").toString();
    }

    @Override
    public @NonNull DependencyCreator getDependencyCreator() {
        return dependencyCreator;
    }

    public void setDependencyCreator(@NonNull DependencyCreator dependencyCreator) {
        this.dependencyCreator = dependencyCreator;
    }

    @Override
    public boolean getBootInitOnly() {
        var bootInitOnlyLoc = this.bootInitOnly;
        if (bootInitOnlyLoc == null) {
            return false;
        }
        return bootInitOnlyLoc;
    }

    public void setBootInitOnly(boolean value) {
        // False is stored as null rather than FALSE, so dependencies set through this setter hold
        // a single representation for false and compare equal in equals.
        if (value) {
            this.bootInitOnly = Boolean.TRUE;
        } else {
            this.bootInitOnly = null;
        }
    }

    public @NonNull String getOriginatorId() {
        return originatorId;
    }

    public void setOriginatorId(@NonNull String originatorId) {
        this.originatorId = originatorId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + resourceType.hashCode();
        result = prime * result + resourceId.hashCode();
        result = prime * result + description.hashCode();
        result = prime * result + problemLevel;
        result = prime * result + source.hashCode();
        result = prime * result + features.hashCode();
        result = prime * result + Objects.hashCode(bootInitOnly);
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
        // Requires the exact same class, so an instance of a subclass is never equal to a
        // StorageDependency.
        if (getClass() != obj.getClass()) {
            return false;
        }
        var other = (StorageDependency) obj;
        if (!resourceType.equals(other.resourceType)) {
            return false;
        }
        if (!resourceId.equals(other.resourceId)) {
            return false;
        }
        if (!description.equals(other.description)) {
            return false;
        }
        if (problemLevel != other.problemLevel) {
            return false;
        }
        if (!source.equals(other.source)) {
            return false;
        }
        // List equality: the same features in a different order make two dependencies unequal.
        if (!features.equals(other.features)) {
            return false;
        }
        if (!Objects.equals(bootInitOnly, other.bootInitOnly)) {
            return false;
        }
        return true;
    }
}
