package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Validate;

/**
 * Features elements.
 */
@Root(name = "feature", strict = false)
public class Feature implements IFeatureSet {
    
    /**
     * Feature does not override equals or hashCode, so sets and maps keyed by Feature compare
     * instances by identity.
     */
    @NonNull
    @Attribute(name = "name")
    private String name;
    @NonNull
    @Attribute(name = "value")
    private String value;
    @Nullable
    @Attribute(name = "description", required = false)
    private String description;
    /**
     * After commit this holds only this feature, so getFeatures on a single feature returns a
     * one-element set.
     */
    @NonNull
    private Set<@NonNull Feature> features = new LinkedHashSet<Feature>();
    
    /**
     * Default constructor required by Simple XML
     */
    @Deprecated
    protected Feature() {
        this.name = "";
        this.value = "";
        this.description = null;
    }
    
    /**
     * Runs once after parsing. With assertions enabled, the assert fails if commit is repeated on
     * the same instance.
     */
    @Commit
    public void commit() {
        // Self assert
        assert this.features.isEmpty();
        // Self add
        this.features.add(this);
    }
    
    /**
     * A Feature holds only itself, so the core, part and peripheral getters always return null.
     */
    @Override
    @Nullable
    public Set<@NonNull String> getCores() {
        return null;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getCoresByFeature(
            @NonNull
            Feature f) {
        return null;
    }
    
    @Override
    @NonNull
    public Set<@NonNull Feature> getFeatures() {
        return this.features;
    }
    
    @NonNull
    public String getName() {
        return this.name;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getParts() {
        return null;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getPartsByFeature(
            @NonNull
            Feature f) {
        return null;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getPeriphs() {
        return null;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getPeriphsByFeature(
            @NonNull
            Feature f) {
        return null;
    }
    
    /**
     * Return the value of the {@link Feature}.
     * 
     * @return The value of the feature. Never {@code null}.
     */
    @NonNull
    public String getValue() {
        return this.value;
    }
    
    /**
     * Return the {@link Feature} description.
     * 
     * @return The description of the feature. {@code null} can be returned.
     */
    @Nullable
    public String getDescription() {
        return this.description;
    }
    
    @NonNull
    @Override
    public String toString() {
        // For example, name "FOO" and value "1" give "FOO=1".
        return new StringBuilder(this.name).append("=").append(this.value).toString();
    }
    
    @Validate
    public void validate() throws PersistenceException {
        // Rejects an empty name. Also rejects a name containing any whitespace, such as "a
        // b", " a" or "a ".
        if (this.name.isEmpty() || !this.name.matches("\\S+")) {
            throw new PersistenceException("Invalid feature name: \"%1s\"", this.name);
        }
        // An empty value is rejected, while description is optional and never checked.
        if (this.value.isEmpty()) {
            throw new PersistenceException("Invalid feature value: \"%1s\"", this.value);
        }
    }
    
}
