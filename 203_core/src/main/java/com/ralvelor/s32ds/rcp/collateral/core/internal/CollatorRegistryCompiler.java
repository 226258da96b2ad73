/*
 * Collects collateral objects keyed by id, plus id-to-id link tables, and builds one linked
 * registry from them. The getters hand out the live internal collections, and they are the only
 * way these are filled, since nothing else in the class writes to them. compile then registers
 * tags and resource types, gives each resource its type and tags, attaches resources to features
 * and features to packs, and registers the packs last. A link whose target id is missing from the
 * matching object map is skipped, and only a missing resource type is logged.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds maps of collateral objects and of their relations by id,
 * and compiles a {@link CollateralRegistry} using such maps
 */
public class CollatorRegistryCompiler {

	private Map<String,Collection<String>> featureIdToResoursesId;
	/**
	 * Each resource id maps to one resource type id; a null or empty value leaves the resource
	 * untyped and logs no warning.
	 */
	private Map<String,String> resourceToResourseTypeId;
	private Map<String,Collection<String>> resourceIdToTagsId;
	private Map<String,CollateralTag> tagIdToTags;
	private Map<String,CollateralResource> resourcesIdToResource;
	private Map<String,CollateralResourceType> resourceTypesIdToResourceTypes;
	/**
	 * Also used to resolve the feature ids listed per pack, so a feature must be present here to
	 * be linked to any pack.
	 */
	private Map<String,CollateralFeature> featureIdTofeature;
	/**
	 * A list rather than an id map, so two packs with the same id can both be held; the registry
	 * merges them when compile adds them.
	 */
	private Collection<CollateralPack> packs;
	private Map<String,Collection<String>> packIdToFeatureIds;
	
	/**
	 * Holder idiom: COMPILER is created when getInstance first loads this class, giving one shared
	 * instance; the public constructor still allows separate ones.
	 */
	private static class CollatorRegistryCompilerHolder {
		private static final CollatorRegistryCompiler COMPILER = new CollatorRegistryCompiler();
	}

	public static CollatorRegistryCompiler getInstance() {
		return CollatorRegistryCompilerHolder.COMPILER;
	}
	
	public CollatorRegistryCompiler() {
		featureIdToResoursesId = new HashMap<>();
		resourceToResourseTypeId = new HashMap<>();
		resourceIdToTagsId = new HashMap<>();
		tagIdToTags = new HashMap<>();
		resourcesIdToResource = new HashMap<>();
		resourceTypesIdToResourceTypes = new HashMap<>(); 
		featureIdTofeature = new HashMap<>();
		packs = new ArrayList<>();
		packIdToFeatureIds = new HashMap<>();
	}
	
	
	/**
	 * Builds a new registry on each call from the current map contents; the maps are not cleared,
	 * so a later call links the same objects again.
	 */
	public CollateralRegistry compile() {
		CollateralRegistry collateralRegistry = CollateralFactory.INSTANCE.createCollateralRegistry();
		
		// Tags and resource types go into the registry directly; features and resources do not,
		// and are reachable only through the packs added at the end.
		for(CollateralTag collateralTag : tagIdToTags.values()) {
			collateralRegistry.addTag(collateralTag);
		}
		
		for(CollateralResourceType resourceType : resourceTypesIdToResourceTypes.values()) {
			collateralRegistry.addResourceType(resourceType);
		}
		
		//set resourceType and tags
		for(CollateralResource collateralResource : resourcesIdToResource.values()) {
			String resourceId = collateralResource.getId();
			
			// set resourceType to resource 
			String resourceTypeId = resourceToResourseTypeId.get(resourceId);
			// Example: r1 maps to type id pdf, but no pdf type was collected; a warning naming pdf
			// is logged and r1 stays untyped.
			if(resourceTypeId !=null && !resourceTypeId.isEmpty()) {
				CollateralResourceType collateralResourceType = resourceTypesIdToResourceTypes.get(resourceTypeId);
				if(collateralResourceType != null) {
					collateralRegistry.setCollateralResourceTypeToResource(collateralResourceType, collateralResource);
				} else {
					// the referenced resourceType object is not known
					CollateralMaterialsActivator.getDefault().logWarning(Messages.bind(Messages.CollatorRegistryCompilerWarning_CollateralResourceMustHaveResourceType, resourceTypeId));
				}
			}
			
			// set Tag to Resource 
			Collection<String> tagsId = resourceIdToTagsId.get(resourceId);
			if(tagsId != null) {
				for(String string : tagsId) {
					CollateralTag collateralTag = tagIdToTags.get(string);
					if(collateralTag != null) {
						collateralRegistry.addCollateralTagToResource(collateralTag, collateralResource);
					}
				}
			}
		}
		
		//set CollateralFeature to CollateralResource
		for(CollateralFeature collateralFeature : featureIdTofeature.values()) {
			String featureId = collateralFeature.getId();
			// A resource listed by several features is added to each of them, and its own feature
			// reference ends on the last one processed.
			Collection<String> resources = featureIdToResoursesId.get(featureId);
			if(resources != null) {
				for(String resourceId : resources) {
					CollateralResource collateralResource = resourcesIdToResource.get(resourceId);
					if(collateralResource != null) {
						collateralRegistry.addCollateralResourceToFeature(collateralResource, collateralFeature);
					}
				}
			}
		}
		
		//set CollateralPack to CollateralFeature
		for(CollateralPack collateralPack : packs) {
			String packId = collateralPack.getId();
			Collection<String> featureIds = packIdToFeatureIds.get(packId);
			if(featureIds != null) {
				for(String featureId : featureIds) {
					CollateralFeature collateralFeature = featureIdTofeature.get(featureId);
					if(collateralFeature != null) {
						collateralRegistry.addCollateralFeatureToPack(collateralFeature, collateralPack);
					}
				}
			}
		}
		
		// Packs are added only after their features are attached, so when addPack meets a second
		// pack with a registered id it can merge that pack's features into the first.
		for (CollateralPack collateralPack : packs) {
				collateralRegistry.addPack(collateralPack);
		}
		
		return collateralRegistry;
	}


	public Map<String, Collection<String>> getFeatureIdToResoursesId() {
		return featureIdToResoursesId;
	}


	public Map<String, String> getResourceToResourseTypeId() {
		return resourceToResourseTypeId;
	}


	public Map<String, Collection<String>> getResourceIdToTagId() {
		return resourceIdToTagsId;
	}


	public Map<String, CollateralTag> getTags() {
		return tagIdToTags;
	}


	public Map<String, CollateralResource> getResources() {
		return resourcesIdToResource;
	}

	public Map<String, CollateralResourceType> getResourceTypesIdToResourceTypes() {
		return resourceTypesIdToResourceTypes;
	}

	public Map<String, CollateralFeature> getFeatures() {
		return featureIdTofeature;
	}

	public Collection<CollateralPack> getPacks() {
		return packs;
	}


	public Map<String, Collection<String>> getPackIdToFeatureIds() {
		return packIdToFeatureIds;
	}

}
