/*
 * Store that links packs, features, resources, tags and resource types, with lookups by id, tag,
 * resource type or feature. Packs hold features and features hold resources, so the add methods
 * build that chain from pack down to resource. Tags and resource types are registered on their own
 * and then attached to resources. A completion flag is written by setRegistryComplete and read by
 * isRegistryComplete, and listeners can be added, removed one at a time or removed all at once.
 */
package com.ralvelor.s32ds.rcp.collateral;

import java.util.Set;

public interface CollateralRegistry {

    /*GETTERS*/
    Set<CollateralPack> getAllPacks();

    Set<CollateralFeature> getPackFeatures(String packId);

    Set<CollateralResource> getAllResources();

    Set<CollateralResource> getFeatureResources(String featureId);
    
    Set<CollateralResource> getResourcesByTag(String tag);
    
    Set<CollateralResource> getResourcesByResourceType(String resourceType);
    
    Set<CollateralResourceType> getAllResourceTypes();
    
    Set<CollateralTag> getAllCollateralTag();
    
    CollateralPack getPackById(String id);

    CollateralFeature getFeatureById(String id);
    
    /**
     * The resource type id comes first and the feature id second.
     */
    Set<CollateralResource> getResourcesByResourcesTypeIdAndFeatureId(String resourceTypeId, String id);

    void setRegistryComplete();

    boolean isRegistryComplete();

    void combineModularAndCollateralModels();

    /*SETTERS - ADD*/
    void addPack(CollateralPack collateralPack);

    void addPacks(Set<CollateralPack> collateralPacks);

    void addCollateralFeatureToPack(CollateralFeature feature, CollateralPack pack);

    void addCollateralResourceToFeature(CollateralResource res, CollateralFeature feature);
    
    void addCollateralTagToResource(CollateralTag tag, CollateralResource res);
    
    void setCollateralResourceTypeToResource(CollateralResourceType resourceType, CollateralResource res);
    
    void addTag(CollateralTag tag);
    
    void addResourceType(CollateralResourceType resourceType);
    
    /*SETTERS - EVENTS*/
    void addCollateralListener(CollateralListener listener);

    void removeCollateralListener(CollateralListener listener);

    void removeAllCollateralListeners();
    
    void clear();
}
