package com.ralvelor.s32ds.rcp.modular;

import java.util.Collection;

/**
 * Registry of all packs and all features of a pack.
 * 
 * Concrete implementations should be OSGI components, using the
 * {@link org.osgi.service.component.annotations.Component} annotation.
 *
 */
public interface ModularRegistry {

	/**
	 * Returns a collection of all added packs.
	 * 
	 * The returned collection cannot be modified.
	 */
	Collection<ModularPack> getAllPacks();

	/**
	 * Returns a collection of features of a certain pack.
	 * 
	 * The returned collection cannot be modified.
	 * 
	 * @param packId The ID of the pack.
	 * 
	 * @return An empty collection should be returned if the id cannot be found.
	 */
	Collection<ModularFeature> getPackFeatures(String packId);

	/**
	 * Returns a pack with the specified ID.
	 * 
	 * @param packageId the id of the pack.
	 * 
	 * @return <code>null</code> if the id cannot be found.
	 */
	ModularPack getPacksById(String packageId);

	/**
	 * Returns a feature with the specified ID from all packs.
	 * 
	 * @param featureId the id of the feature.
	 * 
	 * @return <code>null</code> if the id cannot be found.
	 */
	ModularFeature getFeatureById(String featureId);

	/**
	 * Adds a new pack to the registry.
	 * 
	 * @param pack The pack to be added.
	 * 
	 */
	void addPack(ModularPack pack);
	
	/**
	 * Returns a factory implementation to create 
	 * new data model elements.
	 */
	ModularFactory getModularFactory();

}
