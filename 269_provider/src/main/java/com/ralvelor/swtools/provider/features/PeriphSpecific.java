/*
 * Reads a peripheral_specific element whose peripherals attribute names the peripherals covered
 * and whose children are feature elements only. commit gathers those features through the
 * inherited commitFeatures and turns periphString into the periphs set with valuesAsSet. Every
 * feature held maps to that whole set, and cores and parts are never reported.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Validate;

/**
 * Periph specific elements.
 */
@Root(name = "peripheral_specific", strict = false)
public class PeriphSpecific extends Specific implements IFeatureSet {
    
    /**
     * Unlike the union lists in the other containers, this list accepts only feature children and
     * is not marked optional.
     */
    @NonNull
    private @ElementList(entry = "feature", inline = true, type = Feature.class) List<@NonNull IFeatureSet> featureList;
    @NonNull
    @Attribute(name = "peripherals")
    private String periphString;
    @NonNull
    private Set<@NonNull Feature> features = new LinkedHashSet<Feature>();
    @NonNull
    private Set<@NonNull String> periphs = new LinkedHashSet<String>();
    
    /**
     * Default constructor required by Simple XML
     */
    @Deprecated
    protected PeriphSpecific() {
        this.featureList = new ArrayList<IFeatureSet>();
        this.periphString = "";
    }
    
    @Commit
    public void commit() {
        super.commitFeatures(this.featureList, this.features);
        this.periphs = valuesAsSet(this.periphString);
    }
    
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
    @NonNull
    public Set<@NonNull String> getPeriphs() {
        return this.periphs;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getPeriphsByFeature(
            @NonNull
            Feature f) {
        // Identity membership check: any Feature not parsed under this element gets null, even one
        // with equal name and value.
        if (!this.features.contains(f)) {
            return null;
        }
        // Same regardless of the feature
        return this.periphs;
    }
    
    @Validate
    public void validate() throws PersistenceException {
        validate(this.featureList);
        // Both the child list and the raw peripherals attribute go through inherited validate
        // overloads.
        validate(this.periphString);
    }
}
