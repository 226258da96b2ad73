/*
 * Keeps an in-memory registry of collateral packs, their features and resources, along with tags,
 * resource types and listeners. Packs come in through addPack or addPacks. A pack equal to one
 * already held is not stored twice; its features are merged into the held pack instead, and each
 * feature merges its resources the same way, with a warning logged for every duplicate resource.
 * Queries walk packs, then features, then resources on each call, and the filtered queries return
 * sets sorted by name and then id. combineModularAndCollateralModels joins installed modular packs
 * by id, and setRegistryComplete raises the complete flag and notifies the listeners.
 */
package com.ralvelor.s32ds.rcp.collateral.core.internal.model.implementations;

import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralListener;
import com.ralvelor.s32ds.rcp.collateral.CollateralObject;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;
import com.ralvelor.s32ds.rcp.collateral.core.internal.CollateralMaterialsActivator;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * This class will hold whole informations of {@code Collateral} objects that application requires. 
 * Application can register as a listener when the registry creation is complete.
 * 
 */
public class CollateralRegistryImplementation implements CollateralRegistry {

	private Set<CollateralListener> listeners;
	private Set<CollateralPack> packs;
	private Set<CollateralTag> tags;
	private Set<CollateralResourceType> resourceTypes;
	/**
	 * Only setRegistryComplete sets this flag, and clear() does not reset it.
	 */
	private boolean isComplete;

	/**
	 * Two resources with the same name and the same id count as one entry in the TreeSets built
	 * with this comparator.
	 */
	private static final Comparator<CollateralObject> BY_NAME_THEN_ID = Comparator.comparing(CollateralObject::getName)
			.thenComparing(CollateralObject::getId);

	public CollateralRegistryImplementation() {
		packs = new HashSet<>();
		tags = new HashSet<>();
		resourceTypes = new HashSet<>();
		listeners = new HashSet<>();
	}

	@Override
	public void addPack(CollateralPack pack) {
		// if the same pack is already registered, merge it into the registered one
		if (!packs.add(pack)) {
			// Merging happens only if the held pack can be found again by the incoming pack's id;
			// if no pack is found, the incoming one is dropped.
			mergePacks(pack);
		}
	}

	private void mergePacks(CollateralPack pack) {
		if (pack == null) {
			return;
		}

		// getPackById returns null for a null or empty id, so such a pack is never merged.
		CollateralPack destinationPack = getPackById(pack.getId());

		if (destinationPack != null) {
			// Each incoming feature is added to the held pack, or merged into its equal feature
			// there, and the feature's pack is then pointed at the held pack.
			for (CollateralFeature feature : pack.getFeatures()) {
				addCollateralFeatureToPack(feature, destinationPack);
			}
		}
	}

	@Override
	public void addTag(CollateralTag tag) {
		tags.add(tag);
	}
	@Override
	public void addResourceType(CollateralResourceType resourceType) {
		resourceTypes.add(resourceType);
	}

	public Set<CollateralPack> getAllPacks() {
		return Collections.unmodifiableSet(packs);
	}

	/**
	 * An unknown, null or empty id gives an immutable empty set.
	 */
	public Set<CollateralFeature> getPackFeatures(String packageId) {
		CollateralPack clPack = getPackById(packageId);
		if (clPack != null) {
			return clPack.getFeatures();
		}
		return Collections.emptySet();
	}

	public Set<CollateralResource> getAllResources() {
		// A new set is built on every call, and a resource found in several features is kept once,
		// by its equals.
		Set<CollateralResource> result = new HashSet<>();
		for (CollateralPack clPack : packs) {
			for (CollateralFeature clFeature : clPack.getFeatures()) {
				result.addAll(clFeature.getResources());
			}
		}
		return result;
	}

	public Set<CollateralResource> getFeatureResources(String featureId) {
		CollateralFeature clFeature = getFeatureById(featureId);
		if (clFeature != null) {
			return clFeature.getResources();
		}
		return Collections.emptySet();
	}

	public Set<CollateralResource> getResourcesByTag(String tagId) {
		// Sorted by name, then by id: resources with equal names are all kept, and a null
		// name throws NullPointerException.
		SortedSet<CollateralResource> resources = new TreeSet<>(BY_NAME_THEN_ID);
		// Tags are matched by id, and a tag whose id is null throws NullPointerException.
		resources.addAll(getAllResources().stream()
				.filter(r -> r.getTags().stream().anyMatch(tag -> tag.getId().equals(tagId)))
				.collect(Collectors.toList()));
		return resources;
	}

	public Set<CollateralResource> getResourcesByResourceType(String resourceTypeId) {
		SortedSet<CollateralResource> resources = new TreeSet<>(BY_NAME_THEN_ID);
		//if null then the resource has no type
		if(resourceTypeId!=null) {
			// For example, with "doc" only resources whose type id equals "doc" are kept, and
			// resources with no type are skipped.
			resources.addAll(getAllResources().stream() 
				.filter(r -> r.getResourceType()!=null && r.getResourceType().getId().equals(resourceTypeId))
				.collect(Collectors.toList()));
		} else {
			// A null argument selects the resources that have no type.
			resources.addAll(getAllResources().stream() 
					.filter(r -> r.getResourceType()==null)
					.collect(Collectors.toList()));
		}
		
		return resources;
	}
	
	public Set<CollateralResourceType> getAllResourceTypes(){
		return Collections.unmodifiableSet(resourceTypes);
	}

	public CollateralPack getPackById(String packageId) {
		if (packageId == null || packageId.isEmpty()) {
			return null;
		}
		// If more than one held pack has this id, HashSet iteration order decides which one is
		// returned.
		return packs.stream().filter(p -> p.getId().equals(packageId)).findFirst().orElse(null);
	}

	public CollateralFeature getFeatureById(String featureId) {
		if (featureId == null || featureId.isEmpty()) {
			return null;
		}
		// Features are searched across all packs, and the first one whose id matches is returned.
		return packs.stream().flatMap(p -> p.getFeatures().stream()).filter(f -> f.getId().equals(featureId)).findFirst()
				.orElse(null);
	}

	public Set<CollateralResource> getResourcesByResourcesTypeIdAndFeatureId(String resourceTypeId, String featureId) {
		SortedSet<CollateralResource> resources = new TreeSet<>(BY_NAME_THEN_ID);
		// An unknown feature gives an empty set, and a null resourceTypeId matches nothing because
		// equals(null) is false.
		CollateralFeature clFeatureToFilter = getFeatureById(featureId);
		if(clFeatureToFilter!=null) {
			resources.addAll(clFeatureToFilter.getResources().stream() 
				.filter(r ->  r.getResourceType()!=null && r.getResourceType().getId().equals(resourceTypeId))
				.collect(Collectors.toList()));
		}
		return resources;
	}

	@Override
	public void addCollateralFeatureToPack(CollateralFeature collateralFeature, CollateralPack pack) {
		// Only CollateralPackImplementation packs are changed; for any other pack type the feature
		// is not added, but setPack below still runs.
		if (pack instanceof CollateralPackImplementation) {
			CollateralPackImplementation packImpl = (CollateralPackImplementation) pack;
			// A false result means an equal feature is already held, so the resources are merged
			// instead of the feature being added.
			if (!packImpl.addCLFeature(collateralFeature)) { // if we have multiple same packs
				// Looks up the equal feature already held by this pack and merges the resources
				// into it.
				CollateralFeature clFeature = pack.getFeatures().stream()
						.filter(f -> f.getId().equals(collateralFeature.getId())).findFirst().orElse(null);
				if (clFeature != null) {
					for (CollateralResource res : collateralFeature.getResources()) {
						addCollateralResourceToFeature(res, clFeature);
					}
				}
			}
		}

		// This runs even after a merge, so the duplicate incoming feature also points at this
		// pack.
		if (collateralFeature instanceof CollateralFeatureImplementation) {
			((CollateralFeatureImplementation) collateralFeature).setPack(pack);
		}
	}

	@Override
	public void addCollateralResourceToFeature(CollateralResource collateralResource,
			CollateralFeature collateralFeature) {
		if (collateralFeature instanceof CollateralFeatureImplementation) {
			// When the resource is a duplicate, the early return skips setFeature, so the
			// duplicate keeps whatever feature link it had before.
			if (!((CollateralFeatureImplementation) collateralFeature).addCLResource(collateralResource)) {
				CollateralMaterialsActivator.getDefault().logWarning(Messages.bind(Messages.CollateralRegistryImplementation_DublicateCollateralResourceId,
						collateralResource.getId()));
				return;
			}
		}
		// For feature types other than CollateralFeatureImplementation, nothing is added, but the
		// resource is still linked to the feature.
		if (collateralResource instanceof CollateralResourceImplementation) {
			((CollateralResourceImplementation) collateralResource).setFeature(collateralFeature);
		}
	}

	@Override
	public void addCollateralTagToResource(CollateralTag tag, CollateralResource collateralResource) {
		// Resources of other types are ignored without any log.
		if (collateralResource instanceof CollateralResourceImplementation) {
			((CollateralResourceImplementation) collateralResource).addCLTag(tag);
		}
	}

	@Override
	public void setCollateralResourceTypeToResource(CollateralResourceType resourceType,
			CollateralResource collateralResource) {
		// As with tags, only CollateralResourceImplementation resources receive the type.
		if (collateralResource instanceof CollateralResourceImplementation) {
			((CollateralResourceImplementation) collateralResource).setResourceType(resourceType);;
		}		
	}

	public Set<CollateralTag> getAllCollateralTag() {
		return Collections.unmodifiableSet(tags);
	}

	public void addPacks(Set<CollateralPack> inputPacks) {
		// The filter adds each new pack as it runs, so only packs rejected as duplicates reach
		// mergePacks; a null input set throws.
		inputPacks.stream().filter(pack -> !packs.add(pack)).forEach(p -> mergePacks(p));
	}

	public void addCollateralListener(CollateralListener listener) {
		listeners.add(listener);
	}

	public void removeCollateralListener(CollateralListener listener) {
		listeners.remove(listener);
	}

	public void removeAllCollateralListeners() {
		listeners.clear();
	}
	
	/**
	 * Merges the information of the installed packs into the collateral packs
	 * with the same id.
	 */
	public void combineModularAndCollateralModels() {
		// Collectors.toMap throws IllegalStateException if two installed packs share an id.
		Map<String,ModularPack> packId2Pack = CollateralMaterialsActivator.getDefault().getInstalledPacks().stream()
				.collect(Collectors.toMap(ModularObject::getId, Function.identity()));
		for (CollateralPack clPack : this.packs) {
			// check if the pack is installed
			if(packId2Pack.containsKey(clPack.getId())) {
				ModularPack mPack = packId2Pack.get(clPack.getId());
				// Only collateral packs that have an installed counterpart with the same id are
				// merged; the others stay as they are.
				CollateralFactory.INSTANCE.mergeModularPackAndCollateralPack(mPack, clPack);
			}
		}
	}
	
	/**
	 * Marks the registry as complete and notifies the registered listeners.
	 */
	public void setRegistryComplete() {
		// The flag is set before notifying, so a listener that calls isRegistryComplete sees true.
		isComplete = true;
		listeners.stream().forEach(CollateralListener::registryUpdated);
	}
	
	public boolean isRegistryComplete() {
		return isComplete;
	}

	/**
	 * Tags, resource types and the complete flag all survive this call.
	 */
	public void clear() {
		// remove listeners
		listeners.clear();
		//remove all packs
		packs.clear();
	}

}
