/*
 * Builds, once at construction, an index from category ids to the sets of modular package ids in
 * them, read from the shared compatibilities data registry. The build picks one archetype by id,
 * keeps the descriptors that carry a category attribute, and collapses descriptors with the same
 * id to the highest version. Each remaining descriptor's category values are fed through add.
 * Later calls can extend, clear or query the same map, either by category or by package id.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.Archetype;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataDescriptor;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataRegistry;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.CompatibilitiesData;
import com.ralvelor.s32ds.rcp.modular.ModularPackageCompatibleCategoryRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Default implementation of a `ModularPackageCompatibleCategoryRegistry`.
 */
public class ModularPackageCompatibleCategoryRegistryImplementation implements ModularPackageCompatibleCategoryRegistry
{
    /** Map between categories and the modular package that contain elements from that category */
    private HashMap<String, /* Category Id */
                    Set<String>> /* Set of Modular Package Ids */
                                 category2ModularPackagesId = new HashMap<String, Set<String>>();
    
    /** Constructor */
    ModularPackageCompatibleCategoryRegistryImplementation() {
        // The map is filled only here, so after clear it stays empty until add is called again.
        extractCompatibleCategories();
    }
    
    @Override
    public void add(String category, String modularPackageId) {
        // Creates the set on the first package for a category and adds to it afterwards; a
        // repeated pair is absorbed by the set, so no duplicates are stored.
        Set<String> set = category2ModularPackagesId.get(category);
        if(set == null)
        {
            set = new HashSet<String>();
            set.add(modularPackageId);
            
            category2ModularPackagesId.put(category, set);
        } 
        else {
            set.add(modularPackageId);
        }
    }
    
    /** Query to filter data descriptors that have a category attribute. */
    private static Predicate<CompatibilitiesDataDescriptor> categoryAttributeFilterPredicate = 
    new Predicate<CompatibilitiesDataDescriptor>() {
        @Override
        public boolean test(CompatibilitiesDataDescriptor compatibilitiesDataDescriptor) {
            // Passes a descriptor when at least one attribute has the category name; since
            // findFirst only yields a present value, the nonNull mapping turns a match into true
            // and no match into false.
            if (compatibilitiesDataDescriptor.getAttributes().isEmpty()) {
                return false;
            } else {
                return compatibilitiesDataDescriptor
                .getAttributes()
                .stream()
                .filter(attr -> "com.ralvelor.s32ds.pack.category".equals(attr.getName()))
                .findFirst().map(Objects::nonNull).orElse(false);
            }
        };
    };

    @Override
    public Set<String> getAllCategories() {
        // This is the map's live key view, so later add or clear calls show through in a set
        // already returned.
        return category2ModularPackagesId.keySet();
    }

    /** {@inheritDoc} */
    @Override
    public void clear() {
        category2ModularPackagesId.clear();
    }

    /** {@inheritDoc} */
    @Override
    public Set<String> getCategoriesByModularPackageId(String id) {
        // Scans every entry, so the cost grows with the number of categories; an unknown id gives
        // a new empty set, and a package in categories A and B gives {A, B}.
        return category2ModularPackagesId.entrySet().stream()
                                        .filter(pair -> pair.getValue().contains(id))
                                        .map(pair -> pair.getKey())
                                        .collect(Collectors.toSet());
    }
    
    /** 
     * Extracts compatible categories and populates the underlying map.
     */
    private void extractCompatibleCategories() {
        CompatibilitiesDataRegistry compatibilitiesDataRegistry = CompatibilitiesData.getCompatibilitiesDataRegistry();
        Map<String, CompatibilitiesDataDescriptor> map = new HashMap<String, CompatibilitiesDataDescriptor>();
        
        // Only the first archetype whose id matches is used; others are ignored.
        Archetype arch =
        compatibilitiesDataRegistry.getAllArchetypes()
            .stream()
            .filter(filterArchetype())
            .findFirst()
            .orElse(null);
        
        // With no matching archetype the index is left empty rather than failing.
        if(arch == null) {
            return;
        }
        
        // Merging by id keeps one descriptor per id, the highest version, so, for example,
        // versions 1.0 and 2.0 of "p" leave only 2.0's categories registered.
        compatibilitiesDataRegistry.getCompatibilitiesDataDescriptorForArchetype(arch)
        .stream()
        .filter(categoryAttributeFilterPredicate::test)
        .forEach(
                dataDescriptor -> map.merge(
                    dataDescriptor.getId(), 
                    dataDescriptor,
                    (dataDescriptor1, dataDescriptor2) ->
                    getLatestVersionOfDataDescriptor(dataDescriptor1, dataDescriptor2))
                );
        
        // Only the category attribute values of each kept descriptor are registered as
        // categories for that descriptor id.
        map.entrySet()
        .forEach(dataDescriptor -> dataDescriptor.getValue()
                .getAttributes()
                .stream()
                .filter(attr -> CATEGORY_ATTRIBUTE_NAME.equals(attr.getName()))
                .forEach(attr -> add(attr.getValue(),dataDescriptor.getKey())
                ));
    }

    private Predicate<Archetype> filterArchetype() {
        return (archetype) -> "s32ds.archetypes.mi.packs".equals(archetype.getId());
    }
    
    /**
     * Given two data descriptors, returns the one with highest version.
     * @param dataDescriptor1 the first data descriptor being evaluated. 
     * @param dataDescriptor2 the second data descriptor being evaluated. 
     * @return the latest version of an instance of a data descriptor.
     */
    private CompatibilitiesDataDescriptor getLatestVersionOfDataDescriptor(
            CompatibilitiesDataDescriptor dataDescriptor1,
            CompatibilitiesDataDescriptor dataDescriptor2) {
        // On equal versions the first argument wins, which in the merge is the descriptor already
        // in the map, so the earlier one is kept.
        if(dataDescriptor1.getVersion().compareTo(dataDescriptor2.getVersion()) < 0)
        {
            return dataDescriptor2;
        }
        return dataDescriptor1;
    }
}
