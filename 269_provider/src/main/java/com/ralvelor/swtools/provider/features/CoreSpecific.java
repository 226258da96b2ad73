/*
 * Reads a core_specific XML element, whose cores attribute names the cores it applies to and whose
 * children are feature and peripheral_specific elements. After Simple XML fills featureSets and
 * coresString, commit derives the feature set, the peripheral set and a peripherals-by-feature map
 * through helpers inherited from Specific. It then turns coresString into the cores set with
 * valuesAsSet. The getters read only these derived collections, so they reflect the input only
 * once commit has run. Every feature held here maps to the same core set, and parts are never
 * reported.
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
 * Core specific elements.
 */
@Root(name = "core_specific", strict = false)
public class CoreSpecific extends Specific implements IFeatureSet {
    
    /**
     * Both child kinds go into one list in document order; Simple XML picks the class to build
     * from the element name, and either kind may be absent.
     */
    @ElementListUnion({
            @ElementList(entry = "feature", inline = true, type = Feature.class, required = false),
            @ElementList(entry = "peripheral_specific", inline = true, type = PeriphSpecific.class, required = false) })
    @NonNull
    private List<@NonNull IFeatureSet> featureSets;
    @NonNull
    @Attribute(name = "cores")
    private String coresString;
    /**
     * Derived in commit and empty until then, like the other collections below.
     */
    @NonNull
    private Set<@NonNull Feature> features = new LinkedHashSet<Feature>();
    @NonNull
    private Set<@NonNull String> cores = new LinkedHashSet<String>();
    @NonNull
    private Set<@NonNull String> periphs = new LinkedHashSet<String>();
    @NonNull
    private Map<Feature, Set<@NonNull String>> periphsByFeature = new LinkedHashMap<Feature, Set<@NonNull String>>();
    
    /**
     * Default constructor required by Simple XML
     */
    @Deprecated
    protected CoreSpecific() {
        this.featureSets = new ArrayList<IFeatureSet>();
        this.coresString = "";
    }
    
    /**
     * Simple XML calls this after reading the element, so the derived sets are only meaningful for
     * instances it has built.
     */
    @Commit
    public void commit() {
        super.commitFeatures(this.featureSets, this.features);
        super.commitPeriphs(this.featureSets, this.periphs, this.periphsByFeature);
        // Assigns a new set rather than filling the one created at field initialisation.
        this.cores = valuesAsSet(this.coresString);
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
        // Membership uses Feature identity, since Feature does not override equals, so a
        // separately parsed Feature with the same name and value gets null.
        if (!this.features.contains(f)) {
            return null;
        }
        // Same regardless of the feature
        return this.cores;
    }
    
    @Override
    @NonNull
    public Set<@NonNull Feature> getFeatures() {
        return this.features;
    }
    
    @Override
    @Nullable
    public Set<@NonNull String> getParts() {
        // A core block carries no part scope, so callers must handle null here and in
        // getPartsByFeature.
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
        // Null for any feature that is not a key of the map built in commit.
        return this.periphsByFeature.get(f);
    }
    
    @Validate
    public void validate() throws PersistenceException {
        validate(this.featureSets);
        validate(this.coresString);
    }
    
}
