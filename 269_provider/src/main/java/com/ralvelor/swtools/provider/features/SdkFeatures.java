/*
 * Loads an SDK feature description from an XML file with the Simple XML framework and indexes it
 * for lookup. read opens the file through UtilsDecryption and deserializes it into SdkFeatures.
 * Simple then runs validate, and after it commit, which builds the core, part, peripheral and
 * feature indexes plus the SoC and per-module maps from the parsed feature sets. Callers query the
 * indexes by feature, name or prefix. mergeContent folds other files with the same prefix into
 * this instance after loading.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.core.Validate;

@Root(name = "sdk_features", strict = false)
public class SdkFeatures extends Specific implements IFeatureSet {
    
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SdkFeatures.class);
    
    /**
     * Inline module_specific and soc_specific elements, kept in document order; every derived
     * collection below is built from this list.
     */
    @NonNull
    private @ElementListUnion(value = {@ElementList(entry = "module_specific", inline = true, type = ModuleSpecific.class), @ElementList(entry = "soc_specific", inline = true, type = SocSpecific.class)}) List<@NonNull IFeatureSet> featureSets;
    
    @Attribute(name = "prefix")
    @NonNull
    private String            prefix;
    
    @NonNull
    private Set<@NonNull String>                   cores          = new LinkedHashSet<>();
    
    /**
     * Keyed by Feature; a missing key means the feature carries no core restriction, which the
     * filtered lookup treats as matching any core.
     */
    @NonNull
    private Map<Feature, Set<@NonNull String>>     coresByFeature = new LinkedHashMap<>();
    
    /**
     * Name index for the one-argument lookup. It is filled in commit, where a later feature with
     * the same name replaces an earlier one, and in mergeContent, where the existing entry is
     * kept.
     */
    @NonNull
    private Map<String, Feature>                   featureByName = new LinkedHashMap<>();
    
    @NonNull
    private Set<@NonNull Feature>                  features       = new LinkedHashSet<>();
    
    @NonNull
    private Map<@NonNull String, @NonNull ModuleSpecific> moduleFeatures = new LinkedHashMap<>();
    
    @NonNull
    private Set<@NonNull String>                   parts          = new LinkedHashSet<>();
    
    @NonNull
    private Map<Feature, Set<@NonNull String>>     partsByFeature = new LinkedHashMap<>();
    
    @NonNull
    private Set<@NonNull String>                   periphs        = new LinkedHashSet<>();
    
    @NonNull
    private Map<Feature, Set<@NonNull String>>     periphsByFeature = new LinkedHashMap<>();
    
    /**
     * Stays null when no soc_specific element was parsed; validate allows at most one.
     */
    @Nullable
    private SocSpecific                             socFeatures  = null;
    
    
    /**
     * Returns null on any failure, including a PersistenceException from validate, after logging
     * it at SEVERE, so callers must null-check the result.
     */
    public static @Nullable SdkFeatures read(@NonNull Path fileName) {
        
        Serializer ser = new Persister();
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (final InputStream sdkFeatureInStr = UtilsDecryption.getFileInputStream(fileName.toFile())) {
            return ser.read(SdkFeatures.class, sdkFeatureInStr);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("[DATA] Failed to parse \"%1s\": %2s", fileName, e.getMessage()), e);
            return null;
        }
    }
    
    /**
     * Used by Simple for reflective construction. The non-null defaults hold until field injection
     * replaces them with parsed values.
     */
    @Deprecated
    protected SdkFeatures() {
        this.featureSets       = new ArrayList<>();
    	this.prefix            = "";
    }
    
    /**
     * Simple calls this after the fields are populated, so the indexes exist only once
     * deserialization finishes.
     */
    @Commit
    public void commit() {
        // Each inherited helper receives the feature sets and the collections to fill.
        commitCores(featureSets, cores, coresByFeature);
        commitFeatures(featureSets, features);
        commitParts(featureSets, parts, partsByFeature);
        commitPeriphs(featureSets, periphs, periphsByFeature);
        
        for (IFeatureSet f : featureSets) {
            if (f instanceof SocSpecific) {
                socFeatures = (SocSpecific) f;
            }
            else if (f instanceof ModuleSpecific) {
                ModuleSpecific moduleInst = (ModuleSpecific) f;
                moduleFeatures.put(moduleInst.getId(), moduleInst);
            }
        }

        // This must run after commitFeatures, because it reads the features set that call
        // populates.
        for (Feature f : getFeatures()) {
            featureByName.put(f.getName(), f);
        }
    }
    
    @Override
    public @Nullable Set<@NonNull String> getCores() {
        return cores;
    }

    @Override
    public @Nullable Set<@NonNull String> getCoresByFeature(@NonNull Feature f) {
        return coresByFeature.get(f);
    }

    public @Nullable Feature getFeatureByName(@NonNull String name) {
        return featureByName.get(name);
    } 
    
    /**
     * Scans features in insertion order and returns the first feature with this name that passes
     * every non-empty filter. A null or empty filter argument is ignored. If a feature has no set
     * for a dimension, that filter passes. Example: for name "X" and part "P", a first "X"
     * restricted to parts {Q} is skipped, and a second "X" with no part set is returned.
     */
    public @Nullable Feature getFeatureByName(@NonNull String name, @Nullable String part, @Nullable String core, @Nullable String periph) {
         for (Feature f : features) {
            if (f.getName().equals(name)) {
                if (part != null && !part.isEmpty()) {
                    Set<@NonNull String> partNames = getPartsByFeature(f);
                    if (partNames != null && !partNames.contains(part)) {
                        continue;
                    }
                }
                if (core != null && !core.isEmpty()) {
                    Set<@NonNull String> coreNames = getCoresByFeature(f);
                    if (coreNames != null && !coreNames.contains(core)){
                        continue;
                    }
                }
                if (periph != null && !periph.isEmpty()) {
                    Set<@NonNull String> periphNames = getPeriphsByFeature(f);
                    if (periphNames != null && !periphNames.contains(periph)){
                        continue;
                    }
                }
                
                return f;
            }
        }
        return null;
    }

    @Override
    public @NonNull Set<@NonNull Feature> getFeatures() {
        return features;
    }

    public @NonNull Map<@NonNull String, @NonNull ModuleSpecific> getModuleFeatures() {
        return moduleFeatures;
    }
    
    @Override
    public @NonNull Set<@NonNull String> getParts() {
        return parts;
    }
    
    @Override
    public @Nullable Set<@NonNull String> getPartsByFeature(@NonNull Feature f) {
        return partsByFeature.get(f);
    }
    
    @Override
    public @Nullable Set<@NonNull String> getPeriphs() {
        return periphs;
    }
    
    @Override
    public @Nullable Set<@NonNull String> getPeriphsByFeature(@NonNull Feature f) {
        return periphsByFeature.get(f);
    }
    
    public @NonNull String getPrefix() {
        return prefix;
    }
    
    public @Nullable SocSpecific getSocFeatures() {
        return socFeatures;
    }
    
    /**
     * Backed by the name map, so it reflects whichever feature that map kept for a duplicated
     * name.
     */
    public boolean hasFeature(@NonNull String name) {
        if(getFeatureByName(name) != null) {
            return true;
        }
        return false;
        
    }
    
    /**
     * Applies the same filter rules as the four-argument getFeatureByName.
     */
    public boolean hasFeature(@NonNull String name, @Nullable String part, @Nullable String core, @Nullable String periph) {
        if(getFeatureByName(name, part, core, periph) != null) {
            return true;
        }
        return false;
        
    }
    
    /**
     * Example with prefix "ABC_": "ABC_UART" yields "UART", and "UART" is returned unchanged.
     */
    public @NonNull String removePrefix(@NonNull String prefixedName) {
        if (prefixedName.startsWith(prefix)) {
            return prefixedName.substring(prefix.length());
        }
        else {
            return prefixedName;
        }
    }
    
    /**
     * Rejects the document if it holds a second soc_specific element or a repeated module id. The
     * exception aborts read, which then returns null.
     */
    @Validate
    public void validate() throws PersistenceException {
        SocSpecific first = null;
        Set<@NonNull String> mset = new HashSet<>();
        
        for (IFeatureSet f : featureSets) {
            if (f instanceof SocSpecific) {
                SocSpecific soc = (SocSpecific) f;
                if (first != null) {
                    throw new PersistenceException("Superfluous SoC feature set: %1s", soc.getId());
                }
                first = soc;
            }
            else if (f instanceof ModuleSpecific) {
                ModuleSpecific m = (ModuleSpecific) f;
                if (mset.contains(m.getId())) {
                    throw new PersistenceException("Duplicate module: %1s", m.getId());
                }
                mset.add(m.getId());
            }
        }
    }

    public @NonNull List<@NonNull IFeatureSet> getFeatureSets() {
        return featureSets;
    }

    // Merges the given feature files with the same prefix into this one
    public void mergeContent(@NonNull Map<@NonNull String, @NonNull SdkFeatures> sdkfeatures) {
        // Tracks the SoC set in use during the loop, so the first SoC adopted from one file
        // becomes the merge target for later files.
        SocSpecific localSocFeature = socFeatures;
        for (Map.Entry<String, SdkFeatures> sdkFeatureEntry : sdkfeatures.entrySet()) {
            SdkFeatures sdkFeature = sdkFeatureEntry.getValue();
            if (!getPrefix().equals(sdkFeature.getPrefix())) {
                LOGGER.severe("[DATA] The found sdk features can't be merged because has a different prefix: " + sdkFeatureEntry.getKey());
                continue;
            }
            commitCores(sdkFeature.getFeatureSets(), cores, coresByFeature);
            commitFeatures(sdkFeature.getFeatureSets(), features);
            for (Feature feat : sdkFeature.getFeatures()) {
                // putIfAbsent keeps the feature already indexed under a name, unlike commit.
                featureByName.putIfAbsent(feat.getName(), feat);
            }
            commitParts(sdkFeature.getFeatureSets(), parts, partsByFeature);
            commitPeriphs(sdkFeature.getFeatureSets(), periphs, periphsByFeature);
            
            for (IFeatureSet f : sdkFeature.getFeatureSets()) {
                if (f instanceof SocSpecific) {
                    SocSpecific socInst = (SocSpecific) f;
                    // An incoming SoC set is merged only when its id matches the current one. A
                    // SoC set with a different id is dropped without notice.
                    if (localSocFeature != null) {
                        if (localSocFeature.getId().equals(socInst.getId())) {
                            localSocFeature.mergeContent(socInst);
                        }
                    } else {
                        // Adopts the incoming SoC set when this instance had none, updating both
                        // the loop tracker and the field.
                        localSocFeature = (SocSpecific) f;
                        socFeatures     = localSocFeature;
                    }
                }
                else if (f instanceof ModuleSpecific) {
                    ModuleSpecific moduleInst = (ModuleSpecific) f;

                    //instead of replace the existing module we try to merge with it (if the related one exists)
                    ModuleSpecific prevModule = moduleFeatures.get(moduleInst.getId());
                    // A module id seen before is merged into the existing object. A new id is
                    // added, and that object is shared with the source SdkFeatures.
                    if (prevModule != null) {
                        prevModule.mergeContent(moduleInst);
                    } else {
                        moduleFeatures.put(moduleInst.getId(), moduleInst);
                    }
                }
            }
        }
    }
}
