/*
 * Static helpers shared by feature containers. The commit methods union features, cores, parts and
 * peripherals from a list of feature sets into collections the caller owns. The validate and
 * values helpers check and split space-separated value strings. Because callers pass the
 * collections to fill, repeated calls, such as those made by SdkFeatures.mergeContent, keep adding
 * to the same tables.
 */
package com.ralvelor.swtools.provider.features;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.core.PersistenceException;

public class Specific {
    
    /**
     * Passed to String.split as a regular expression; a single space matches itself literally.
     */
    @NonNull
    private static String VALUE_SEPARATOR = " ";
    
    /**
     * For each set, unions its per-feature core sets into coresByFeature and its overall cores
     * into cores. A feature not yet in the map gets the set object as given, so later unions add
     * into that same object. Example: two sets giving feature F cores {c0} and {c1} leave F mapped
     * to {c0, c1}, while a null per-feature set adds no entry.
     */
    protected static void commitCores(@NonNull List<@NonNull IFeatureSet> featureSets, @NonNull Set<@NonNull String> cores, @NonNull Map<Feature, Set<@NonNull String>> coresByFeature) {
        for (IFeatureSet set : featureSets) {
            for (Feature f : set.getFeatures()) {
                Set<@NonNull String> prevCores = coresByFeature.get(f);
                Set<@NonNull String> c = set.getCoresByFeature(f);
                if (c != null) {
                    if (prevCores != null) {
                        prevCores.addAll(c);
                        coresByFeature.put(f, prevCores);
                    } else {
                        coresByFeature.put(f, c);
                    }
                }
            }
            Set<@NonNull String> localCores = set.getCores();
            if (localCores != null) {
               cores.addAll(localCores); 
            }
        }
    }
    
    /**
     * features is a Set, so Feature equality decides which entries count as duplicates.
     */
    protected static void commitFeatures(@NonNull List<@NonNull IFeatureSet> featureSets, @NonNull Set<@NonNull Feature> features) {
        for (IFeatureSet set : featureSets) {
            features.addAll(set.getFeatures());
        }
    }
    
    /**
     * Same union scheme as commitCores, applied to part names.
     */
    protected static void commitParts(@NonNull List<@NonNull IFeatureSet> featureSets, @NonNull Set<@NonNull String> parts, @NonNull Map<Feature, Set<@NonNull String>> partsByFeature) {
        for (IFeatureSet set : featureSets) {
            for (Feature f : set.getFeatures()) {
                Set<@NonNull String> prevParts = partsByFeature.get(f);
                Set<@NonNull String> p = set.getPartsByFeature(f);
                if (p != null) {
                    if (prevParts != null) {
                        prevParts.addAll(p);
                        partsByFeature.put(f, prevParts);
                    } else {
                        partsByFeature.put(f, p);
                    }
                }
            }
            Set<@NonNull String> localParts = set.getParts();
            if (localParts != null) {
                parts.addAll(localParts); 
            }
        }
    }
    
    /**
     * Same union scheme as commitCores, applied to peripheral names.
     */
    protected static void commitPeriphs(@NonNull List<@NonNull IFeatureSet> featureSets, @NonNull Set<@NonNull String> periphs, @NonNull Map<Feature, Set<@NonNull String>> periphsByFeature) {
        for (IFeatureSet set : featureSets) {
            for (Feature f : set.getFeatures()) {
                Set<@NonNull String> prevPeriphs = periphsByFeature.get(f);
                Set<@NonNull String> p = set.getPeriphsByFeature(f);
                if (p != null) {
                    if (prevPeriphs != null) {
                        prevPeriphs.addAll(p);
                        periphsByFeature.put(f, prevPeriphs);
                    } else {
                        periphsByFeature.put(f, p);
                    }
                }
            }
            Set<@NonNull String> localPeriphs = set.getPeriphs();
            if (localPeriphs != null) {
                periphs.addAll(localPeriphs); 
            }
        }
    }
    
    /**
     * Checks only the sets that are also Feature instances; names are collected across them, and
     * the first repeated name throws.
     */
    protected static void validate(@NonNull List<@NonNull IFeatureSet> featureSets) throws PersistenceException {
        Set<@NonNull String> fset = new HashSet<>();
        for (IFeatureSet set : featureSets) {
            if (set instanceof Feature) {
                for (Feature f : set.getFeatures()) {
                    if (fset.contains(f.getName())) {
                        throw new PersistenceException("Duplicate feature: %1s", f.toString());
                    }
                    fset.add(f.getName());
                }
            }
        }
    }
    
    /**
     * Throws on the first repeated token. Example: "a b a" throws on the second "a", and "a  b c
     * d" also throws because each double space yields an empty token.
     */
    protected static void validate(@NonNull String values) throws PersistenceException {
        List<@NonNull String> plist = new ArrayList<>();
        for (String p : valuesAsList(values)) {
            if (plist.contains(p)) {
                throw new PersistenceException("Duplicate value: %1s", p);
            }
            plist.add(p);
        }
    }
    
    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
     */
    protected static @NonNull List<@NonNull String> valuesAsList(@NonNull String values) {
        return Arrays.asList(values.split(VALUE_SEPARATOR));
    }
    
    /**
     * The HashSet drops duplicate tokens and their order.
     */
    protected static @NonNull Set<@NonNull String> valuesAsSet(@NonNull String values) {
        return new HashSet<>(Arrays.asList(values.split(VALUE_SEPARATOR)));
    }
}
