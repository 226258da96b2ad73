/*
 * Collects a mixed list of core_specific, feature, part_specific and peripheral_specific children
 * under an id. It flattens them into sets of cores, features, parts and peripherals, plus
 * per-feature maps of cores, parts and peripherals. commit builds all of these from its own child
 * list through helpers inherited from Specific. mergeContent runs the same helpers over another
 * instance's child list, adding into this instance's collections. The class carries no @Root, so
 * it is read through subclasses such as ModuleSpecific that name the element.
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
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Validate;

/**
 * Common holder of features content.
 */
public class FeatureSuperset extends Specific implements IFeatureSet {
    
    /**
     * One list keeps all four child kinds in document order; the entry name selects the class
     * Simple XML instantiates, and every kind is optional.
     */
    @ElementListUnion({
            @ElementList(entry = "core_specific", inline = true, type = CoreSpecific.class, required = false),
            @ElementList(entry = "feature", inline = true, type = Feature.class, required = false),
            @ElementList(entry = "part_specific", inline = true, type = PartSpecific.class, required = false),
            @ElementList(entry = "peripheral_specific", inline = true, type = PeriphSpecific.class, required = false) })
    @NonNull
    private List<@NonNull IFeatureSet> featureSets;
    /**
     * Required attribute; it is only read back by getId and is not checked by validate.
     */
    @NonNull
    @Attribute(name = "id")
    private String id;
    @NonNull
    private Set<@NonNull String> cores = new LinkedHashSet<String>();
    /**
     * Keyed by Feature identity, as Feature does not override equals; the same holds for the other
     * two maps.
     */
    @NonNull
    private Map<Feature, Set<@NonNull String>> coresByFeature = new LinkedHashMap<Feature, Set<@NonNull String>>();
    @NonNull
    private Set<@NonNull Feature> features = new LinkedHashSet<Feature>();
    @NonNull
    private Set<@NonNull String> parts = new LinkedHashSet<String>();
    @NonNull
    private Map<Feature, Set<@NonNull String>> partsByFeature = new LinkedHashMap<Feature, Set<@NonNull String>>();
    @NonNull
    private Set<@NonNull String> periphs = new LinkedHashSet<String>();
    @NonNull
    private Map<Feature, Set<@NonNull String>> periphsByFeature = new LinkedHashMap<Feature, Set<@NonNull String>>();
    
    /**
     * Default constructor required by Simple XML
     */
    @Deprecated
    protected FeatureSuperset() {
        this.featureSets = new ArrayList<IFeatureSet>();
        this.id = "";
    }
    
    @Commit
    public void commit() {
        // Cores, features, parts and peripherals are each gathered from the same parsed child
        // list; unlike the scoped classes, there is no attribute string to split here.
        super.commitCores(this.featureSets, this.cores, this.coresByFeature);
        super.commitFeatures(this.featureSets, this.features);
        super.commitParts(this.featureSets, this.parts, this.partsByFeature);
        super.commitPeriphs(this.featureSets, this.periphs, this.periphsByFeature);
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
    
    @NonNull
    public String getId() {
        return this.id;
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
        return this.partsByFeature.get(f);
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
        // Only the child list is validated; id is not checked.
        validate(this.featureSets);
    }
    
    /**
     * Returns the field itself, so changes made by the caller alter this instance's child list;
     * mergeContent reads the other instance's list through this getter.
     */
    @NonNull
    public List<@NonNull IFeatureSet> getFeatureSets() {
        return this.featureSets;
    }
    
    /**
     * Merge the content of the specified {@link FeatureSuperset} with current instance content.
     * 
     * @param specificInstance The instance containing the content to be merged.
     */
    public void mergeContent(
            @NonNull
            FeatureSuperset specificInstance) {
        // Only the derived collections grow: this instance's featureSets list and id stay as they
        // were, so getFeatureSets does not show merged children.
        super.commitCores(specificInstance.getFeatureSets(), this.cores, this.coresByFeature);
        super.commitFeatures(specificInstance.getFeatureSets(), this.features);
        super.commitParts(specificInstance.getFeatureSets(), this.parts, this.partsByFeature);
        super.commitPeriphs(specificInstance.getFeatureSets(), this.periphs, this.periphsByFeature);
    }
}
