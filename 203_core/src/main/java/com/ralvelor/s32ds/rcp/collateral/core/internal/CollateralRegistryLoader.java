package com.ralvelor.s32ds.rcp.collateral.core.internal;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * Use for extracting the CollateralMaterial models
 * 
 */
public class CollateralRegistryLoader
{
	/**
	 * Every model object comes from the shared factory. Id links between objects are kept as plain
	 * strings in the compiler's maps.
	 */
	private CollateralFactory collateralFactory = CollateralFactory.INSTANCE;

	/**
	 * Loader for tags
	 * 
	 * @param tagExtensions
	 *            reference to CollateralTag extensions
	 * @param collatorModelCompiler
	 *            compiler receiving the loaded objects
	 */
	public void loadTags(final IExtension[] tagExtensions, final CollatorRegistryCompiler collatorModelCompiler)
	{
		// A null compiler leaves nowhere to store results, so the call does nothing. Null or empty
		// extension arrays are handled in the private loaders.
		if (collatorModelCompiler == null)
		{
			return;
		}
		loadTagExtensions(tagExtensions, collatorModelCompiler.getTags());
	}

	/**
	 * Loader for packses
	 * 
	 * @param pakExtensions
	 *            reference to {@link CollateralPack} extensions
	 * @param collatorModelCompiler
	 *            compiler receiving the loaded objects
	 */
	public void loadPacks(final IExtension[] pakExtensions, final CollatorRegistryCompiler collatorModelCompiler)
	{
		if (collatorModelCompiler == null)
		{
			return;
		}
		// Packs and pack-to-feature links share one extension point and are told apart by element
		// name. Elements with any other name are ignored.
		loadPaksExtensions(pakExtensions, collatorModelCompiler.getPacks(), collatorModelCompiler.getPackIdToFeatureIds());
	}

	/**
	 * Loader for features
	 * 
	 * @param featureExtensions
	 *            reference to {@link CollateralFeature} extensions
	 * @param collatorModelCompiler
	 *            compiler receiving the loaded objects
	 */
	public void loadFeatures(final IExtension[] featureExtensions, final CollatorRegistryCompiler collatorModelCompiler)
	{
		if (collatorModelCompiler == null)
		{
			return;
		}
		// Features and feature-to-resource links share one extension point.
		loadFeatureExtensions(featureExtensions, collatorModelCompiler.getFeatures(), collatorModelCompiler.getFeatureIdToResoursesId());
	}

	/**
	 * Loader for resources
	 * 
	 * @param resourcesExtensions
	 *            reference to {@link CollateralResource} extensions
	 * @param collatorModelCompiler
	 *            compiler receiving the loaded objects
	 */
	public void loadResources(final IExtension[] resourcesExtensions, final CollatorRegistryCompiler collatorModelCompiler)
	{
		if (collatorModelCompiler == null)
		{
			return;
		}
		// One extension point carries four kinds of data: resources, resource types, the type id
		// of each resource, and the tag ids of each resource.
		loadResourceExtensions(resourcesExtensions, collatorModelCompiler.getResources(), collatorModelCompiler.getResourceTypesIdToResourceTypes(),
				collatorModelCompiler.getResourceToResourseTypeId(), collatorModelCompiler.getResourceIdToTagId());
	}

	/**
	 * @param pakExtensions
	 *            reference to {@link CollateralPack} extensions
	 * @param collateralPacks
	 *            the collection of loaded Paks
	 * @param packIdToFeatureIds
	 *            map holding pak Ids and features Ids
	 */
	private void loadPaksExtensions(final IExtension[] pakExtensions, final Collection<CollateralPack> collateralPacks,
			final Map<String, Collection<String>> packIdToFeatureIds)
	{
		// Null and empty arrays both mean there are no contributions, and nothing is added.
		if (pakExtensions == null || pakExtensions.length == 0)
		{
			return;
		}
		for (final IExtension extension : pakExtensions)
		{
			for (final IConfigurationElement el : extension.getConfigurationElements())
			{
				// Elements are handled in contribution order, one extension after another.
				if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_PACK.equals(el.getName()))
				{
					createPack(collateralPacks, el);
				}
				else if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_PACK_FEATURE.equals(el.getName()))
				{
					createPackReferenceToFeature(packIdToFeatureIds, el);
				}
			}
		}

	}

	/**
	 * Create the map that links Packs to Features
	 * 
	 * @param packIdToFeatureIds
	 *            map holding pak Ids and features Ids
	 * @param el
	 *            configuration element from Pack
	 */
	private void createPackReferenceToFeature(final Map<String, Collection<String>> packIdToFeatureIds, final IConfigurationElement el)
	{
		final Collection<String> referenceResourceIds = new ArrayList<>();
		// The link key is the packId attribute of the packFeature element. Each featureReference
		// child adds its featureId.
		final String faetureId = el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_PACK_ID);
		for (final IConfigurationElement element : el.getChildren())
		{
			if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_FEATURE_REFERENCE.equals(element.getName()))
			{
				// A featureReference without a featureId adds a null entry, because getAttribute
				// returns null for a missing attribute.
				referenceResourceIds.add(element.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_FEATURE_ID));
			}
		}
		// A second packFeature with the same packId replaces the earlier feature list rather than
		// extending it.
		packIdToFeatureIds.put(faetureId, referenceResourceIds);
	}

	/**
	 * Create a new pack and load into the pack collection
	 * 
	 * @param collateralPacks
	 *            the collection of {@link CollateralPack}
	 * @param configurationElement
	 *            configurationElements objects that identify the extension and its configuration
	 */
	private void createPack(final Collection<CollateralPack> collateralPacks, final IConfigurationElement configurationElement)
	{
		final String id = configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_ID);
		// An element without an id is logged and skipped. Any other missing attribute is passed on
		// as null.
		if (id == null)
		{
			CollateralMaterialsActivator.getDefault().logError(
					Messages.bind(Messages.CollateralRegistryImplementation_IdForCollateralObjectCannotBeNull, CollateralStringConstants.COLLATERAL_MODEL_LOADER_PACK));
			return;
		}
		final CollateralPack collateralPackImplementation = collateralFactory.createPack(id, configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_NAME),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_DESCRIPTION),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_IMAGE));
		// Packs go into a plain collection, not an id-keyed map like the other model objects.
		collateralPacks.add(collateralPackImplementation);
	}

	/**
	 * Load the resources information and tags, resourceTypes extension into the corresponding maps
	 * 
	 * @param resourcesExtensions
	 *            reference to {@link CollateralResource} extensions
	 * @param resourcesIdToResource
	 *            map storing information about resource indexed by id
	 * @param resourceTypesIdToResourceTypes
	 *            map holding resourceType Ids and resources types
	 * @param ResourseIdToResourceTypeId
	 *            map holding resource Ids and resourceType Ids
	 * @param resourceIdToTagId
	 *            the map holding resources Id linked to Tag Ids
	 */
	private void loadResourceExtensions(final IExtension[] resourcesExtensions, final Map<String, CollateralResource> resourcesIdToResource,
			final Map<String, CollateralResourceType> resourceTypesIdToResourceTypes, final Map<String, String> ResourseIdToResourceTypeId,
			final Map<String, Collection<String>> resourceIdToTagId)
	{
		if (resourcesExtensions == null || resourcesExtensions.length == 0)
		{
			return;
		}
		for (final IExtension extension : resourcesExtensions)
		{
			for (final IConfigurationElement el : extension.getConfigurationElements())
			{
				if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE.equals(el.getName()))
				{
					createResource(resourcesIdToResource, el, ResourseIdToResourceTypeId);
				}
				else if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE_TYPE.equals(el.getName()))
				{
					createResourceType(resourceTypesIdToResourceTypes, el);
				}
				else if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE_TAG.equals(el.getName()))
				{
					loadTagsLinkToResource(resourceIdToTagId, el);
				}
			}
		}

	}

	/**
	 * Load resources to tag
	 * 
	 * @param resourceIdToTagId
	 *            the map holding resources Id linked to Tag Ids
	 * @param el
	 *            configuration element from Resource
	 */
	private void loadTagsLinkToResource(final Map<String, Collection<String>> resourceIdToTagId, final IConfigurationElement el)
	{
		// Tag links are keyed by the resourceId attribute of the resourceTag element.
		final String resourseId = el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE_ID);
		final Collection<String> tagsId = new ArrayList<>();
		for (final IConfigurationElement element : el.getChildren())
		{
			if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_TAG_REFERENCE.equals(element.getName()))
			{
				// A tagReference without a tagId adds a null entry.
				tagsId.add(element.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_TAG_ID));
			}
		}
		// A repeated resourceId replaces the earlier tag list.
		resourceIdToTagId.put(resourseId, tagsId);
	}

	/**
	 * Load a CollateralResourceType
	 * 
	 * @param resourceTypesIdToResourceTypes
	 *            the map that stores Resource types
	 * @param configurationElement
	 *            configurationElements objects that identify the extension and its configuration
	 */
	private void createResourceType(final Map<String, CollateralResourceType> resourceTypesIdToResourceTypes, final IConfigurationElement configurationElement)
	{
		final String id = configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_ID);
		if (id == null)
		{
			CollateralMaterialsActivator.getDefault().logError(
					Messages.bind(Messages.CollateralRegistryImplementation_IdForCollateralObjectCannotBeNull, CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE_TYPE));
			return;
		}
		final CollateralResourceType collateralResourceImplementation = collateralFactory.createResourceType(id,
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_NAME),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_DESCRIPTION),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_IMAGE));

		// A resource type whose id is already in the map replaces the earlier one.
		resourceTypesIdToResourceTypes.put(collateralResourceImplementation.getId(), collateralResourceImplementation);
	
	}

	/**
	 * Load a CollateralResource
	 * 
	 * @param resourcesIdToResource
	 *            map storing information about resource indexed by id
	 * @param configurationElement
	 *            configurationElements objects that identify the extension and its configuration
	 * @param resourseIdToResourceTypeId
	 *            the map holding resource Ids and resourceType Ids
	 */
	private void createResource(final Map<String, CollateralResource> resourcesIdToResource, final IConfigurationElement configurationElement,
			final Map<String, String> resourseIdToResourceTypeId)
	{
		final String id = configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_ID);
		// Without an id, neither the resource nor its type link is stored.
		if (id == null)
		{
			CollateralMaterialsActivator.getDefault().logError(
					Messages.bind(Messages.CollateralRegistryImplementation_IdForCollateralObjectCannotBeNull, CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE));
			return;
		}
		final CollateralResource collateralResourceImplementation = collateralFactory.createResource(id,
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_NAME),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_DESCRIPTION),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_URLLINK),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_IMAGE));
		// A resource with a repeated id replaces the earlier one, and its type id is overwritten
		// with the new one.
		resourcesIdToResource.put(collateralResourceImplementation.getId(), collateralResourceImplementation);
		// The type is stored only as the referenceResourceType id and is not checked against the
		// loaded resource types. It is null when the attribute is absent.
		resourseIdToResourceTypeId.put(collateralResourceImplementation.getId(),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_REFERENCE_RESOURCE_TYPE));
	}

	/**
	 * Load the tags extension into the corresponding maps
	 * 
	 * @param tagExtensions
	 *            reference to CollateralTag extensions
	 * @param tagIdToTags
	 *            map holding Tag Ids and Tag
	 */
	private void loadTagExtensions(final IExtension[] tagExtensions, final Map<String, CollateralTag> tagIdToTags)
	{
		if (tagExtensions == null || tagExtensions.length == 0)
		{
			return;
		}
		for (final IExtension extension : tagExtensions)
		{
			for (final IConfigurationElement el : extension.getConfigurationElements())
			{
				// Only tag elements are read; anything else in the tag extension point is ignored.
				if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_TAG.equals(el.getName()))
				{
					createTag(tagIdToTags, el);
				}
			}
		}

	}

	/**
	 * Load the CollateralTag into a corresponding map
	 * 
	 * @param tagIdToTags
	 *            the map holding Tag Id and Tag
	 * @param configurationElement
	 *            configurationElement objects that identify the extension and its configuration
	 */
	private void createTag(final Map<String, CollateralTag> tagIdToTags, final IConfigurationElement configurationElement)
	{
		final String id = configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_ID);
		if (id == null)
		{
			CollateralMaterialsActivator.getDefault().logError(
					Messages.bind(Messages.CollateralRegistryImplementation_IdForCollateralObjectCannotBeNull, CollateralStringConstants.COLLATERAL_MODEL_LOADER_TAG));
			return;
		}
		final CollateralTag collateralTagImplementation = collateralFactory.createTag(id, configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_NAME),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_DESCRIPTION),
				configurationElement.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_IMAGE));
		// A tag with a repeated id replaces the earlier one.
		tagIdToTags.put(collateralTagImplementation.getId(), collateralTagImplementation);
	}

	/**
	 * Load features: the features object and the relation between feature and Resources are captured
	 * 
	 * @param featureIdTofeature
	 *            the map holding Feature Id and Feature
	 * @param fFeatureIdToResoursesId
	 *            the map holding Feature Id links to the Resources Id
	 * @param featureExtensions
	 *            reference to {@link CollateralFeature} extensions
	 */
	private void loadFeatureExtensions(final IExtension[] featureExtensions, final Map<String, CollateralFeature> featureIdTofeature,
			final Map<String, Collection<String>> fFeatureIdToResoursesId)
	{
		if (featureExtensions == null || featureExtensions.length == 0)
		{
			return;
		}
		for (final IExtension extension : featureExtensions)
		{
			for (final IConfigurationElement el : extension.getConfigurationElements())
			{
				if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_FEATURE.equals(el.getName()))
				{
					createCollateralFeature(featureIdTofeature, el);
				}
				else if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_FEATURE_RESOURCE.equals(el.getName()))
				{
					createCollateralFeatureLinkToCollateralResource(el, fFeatureIdToResoursesId);
				}
			}
		}
	}

	/**
	 * Create the map that links Feature Id to resources Id
	 * 
	 * @param el
	 *            object that identifies the extension and its configuration
	 * @param fFeatureIdToResoursesId
	 *            the map holding Feature Id links to the Resources Id
	 */
	private void createCollateralFeatureLinkToCollateralResource(final IConfigurationElement el, final Map<String, Collection<String>> fFeatureIdToResoursesId)
	{
		final Collection<String> referenceResourceIds = new ArrayList<>();
		// The link key is the featureId attribute of the featureResource element. Each
		// resourceReference child adds its resourceId, which is null if that attribute is absent.
		final String faetureId = el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_FEATURE_ID);
		for (final IConfigurationElement element : el.getChildren())
		{
			if (CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE_REFERENCE.equals(element.getName()))
			{
				referenceResourceIds.add(element.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_RESOURCE_ID));
			}
		}
		// A repeated featureId replaces the earlier resource list.
		fFeatureIdToResoursesId.put(faetureId, referenceResourceIds);
	}

	/**
	 * Create a collateral feature and load into the corresponding feature collection
	 * 
	 * @param featureIdTofeature
	 *            the map holding Feature Id and Feature
	 * @param el
	 *            object that identifies the extension and its configuration
	 */
	private void createCollateralFeature(final Map<String, CollateralFeature> featureIdTofeature, final IConfigurationElement el)
	{
		final String id = el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_ID);
		if (id == null)
		{
			CollateralMaterialsActivator.getDefault().logError(
					Messages.bind(Messages.CollateralRegistryImplementation_IdForCollateralObjectCannotBeNull, CollateralStringConstants.COLLATERAL_MODEL_LOADER_FEATURE));
			return;
		}
		final CollateralFeature collateralFeatureImplementation = collateralFactory.createFeature(id, el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_NAME),
				el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_DESCRIPTION),
				el.getAttribute(CollateralStringConstants.COLLATERAL_MODEL_LOADER_IMAGE));
		// A feature with a repeated id replaces the earlier one.
		featureIdTofeature.put(collateralFeatureImplementation.getId(), collateralFeatureImplementation);
	}

}
