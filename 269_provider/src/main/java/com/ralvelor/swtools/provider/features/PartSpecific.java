/*
 * Reads a part_specific element whose parts attribute lists the parts it covers, with
 * core_specific, feature and peripheral_specific children. commit collects cores, features and
 * peripherals, with per-feature maps, from the child list through inherited Specific helpers. It
 * then turns partsString into the parts set with valuesAsSet. Cores and peripherals vary by
 * feature and come from the maps, whereas any feature held here maps to the whole parts set. The
 * getters reflect the input only after commit.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Validate;

/**
 * Part specific elements.
 */
@Root(name = "part_specific", strict = false)
public class PartSpecific extends Specific implements IFeatureSet {
    
    /**
     * The three child kinds share one list in document order, each optional; Simple XML chooses
     * the class from the entry name.
     */
    @ElementListUnion({
            @ElementList(entry = "core_specific", inline = true, type = CoreSpecific.class, required = false),
            @ElementList(entry = "feature", inline = true, type = Feature.class, required = false),
            @ElementList(entry = "peripheral_specific", inline = true, type = PeriphSpecific.class, required = false) })
    @NonNull
    private List<@NonNull IFeatureSet> featureSets;
    @NonNull
    @Attribute(name = "parts")
    private String partsString;
    @NonNull
    private Set<@NonNull String> cores = new LinkedHashSet<String>();
    @NonNull
    private Map<Feature, Set<@NonNull String>> coresByFeature = new LinkedHashMap<Feature, Set<@NonNull String>>();
    @NonNull
    private Set<@NonNull Feature> features = new LinkedHashSet<Feature>();
    /**
     * Replaced as a whole in commit, not filled in place, so references to the initial empty set
     * do not track the parsed parts.
     */
    @NonNull
    private Set<@NonNull String> parts = new LinkedHashSet<String>();
    @NonNull
    private Set<@NonNull String> periphs = new LinkedHashSet<String>();
    @NonNull
    private Map<Feature, Set<@NonNull String>> periphsByFeature = new LinkedHashMap<Feature, Set<@NonNull String>>();
    
    /**
     * Default constructor required by Simple XML
     */
    @Deprecated
    protected PartSpecific() {
        this.featureSets = new ArrayList<IFeatureSet>();
        this.partsString = "";
    }
    
    @Commit
    public void commit() {
        super.commitCores(this.featureSets, this.cores, this.coresByFeature);
        super.commitFeatures(this.featureSets, this.features);
        super.commitPeriphs(this.featureSets, this.periphs, this.periphsByFeature);
        // Runs after the child helpers; the parts attribute is not gathered from children but
        // split from this element's own attribute.
        this.parts = valuesAsSet(this.partsString);
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getCores() {
        return this.cores;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getCoresByFeature(
            @NonNull
            Feature f) {
        return this.coresByFeature.get(f);
    }
    
    @Override
    @NonNull
    public Set<@NonNull Feature> getFeatures() {
        return this.features;
    }
    
    @Override
    @NonNull
    public Set<@NonNull String> getParts() {
        return this.parts;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getPartsByFeature(
            @NonNull
            Feature f) {
        // Membership is by Feature identity, so a feature from another tree gets null even if its
        // name and value match.
        if (!this.features.contains(f)) {
            return null;
        }
        // Same regardless of the feature
        return this.parts;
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
        return this.periphsByFeature.get(f);
    }
    
    @Validate
    public void validate() throws PersistenceException {
        validate(this.featureSets);
        // Both the child list and the raw parts attribute go through inherited validate overloads.
        validate(this.partsString);
    }
    
}
