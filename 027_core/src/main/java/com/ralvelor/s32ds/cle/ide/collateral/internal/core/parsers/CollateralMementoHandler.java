/*
 * Turns a CollateralRegistry into an XML memento stored as one preference string, and rebuilds
 * registry contents from that string. store walks the registry's packs, resource types and tags,
 * writes each group as a child list under a "root" element, puts the text under a fixed key and
 * asks CollateralCoreActivator to save preferences. load reads the same key and re-creates
 * resource types and tags first, keeping them in id-keyed maps. It then re-creates packs, features
 * and resources, linking each resource to its type and tags by the ids the store side wrote. Both
 * methods log failures through the activator instead of throwing.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.parsers;

import com.ralvelor.s32ds.cle.ide.collateral.internal.core.CollateralCoreActivator;
import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.osgi.service.prefs.Preferences;

/**
 * Has only static methods and keeps no state. The element and attribute names written in store are
 * the ones read back in load, so a name changed on one side must be changed on the other.
 */
public class CollateralMementoHandler {

	/**
	 * Builds the whole XML tree in memory first and then writes it with a single put, so the
	 * preference value is replaced as a whole.
	 */
	public static void store(Set<String> pathLocations, CollateralRegistry collateralRegistry) {
		XMLMemento root = XMLMemento.createWriteRoot("root");
		Set<CollateralPack> collateralPacks = collateralRegistry.getAllPacks();
		// Child lists are written in the order packs, resourceTypes, tags. load finds children by
		// name, so this order does not affect reading.
		createNodePacks(collateralRegistry, root, collateralPacks);
		createNodeResourceTypes(collateralRegistry, root);
		createNodeCollateralTag(collateralRegistry, root);
		
		try (StringWriter outputWriter = new StringWriter()) {
			root.save(outputWriter);
			CollateralCoreActivator.getInstance().getPreferenceForSoftwareManager().put("stored\u0421ollateralRegistry", outputWriter.toString());
			CollateralCoreActivator.getInstance().savePreferences();
        } catch (IOException e) {
        	// An IOException from saving or closing the writer is only logged. store then returns
        	// normally, so callers get no sign of the failure.
        	CollateralCoreActivator.getInstance().logError(e.getMessage());
		}

	}

	/**
	 * Writes one "tag" element per registry tag with id, name, description and image attributes.
	 * With no tags, the "tags" list element is left out, and load treats that the same as an empty
	 * list.
	 */
	private static void createNodeCollateralTag(CollateralRegistry collateralRegistry, XMLMemento root) {
		Set<CollateralTag> collateralTags = collateralRegistry.getAllCollateralTag();
		if (!collateralTags.isEmpty()) {
			IMemento nodeTagsList = root.createChild("tags");
			for (CollateralTag collateralTag : collateralTags) {
				IMemento nodeTag = nodeTagsList.createChild("tag");
				nodeTag.putString("id", collateralTag.getId());
				nodeTag.putString("name", collateralTag.getName());
				nodeTag.putString("description", collateralTag.getDescription());
				nodeTag.putString("image", collateralTag.getImagePath());
			}
		}
	}

	/**
	 * Has the same shape as the tag list: one "resourceType" element per type under
	 * "resourceTypes", left out when the registry has none. Each type's id is what resources refer
	 * to through their typeId attribute.
	 */
	private static void createNodeResourceTypes(CollateralRegistry collateralRegistry, XMLMemento root) {
		Set<CollateralResourceType> resourceTypes = collateralRegistry.getAllResourceTypes();
		if (!resourceTypes.isEmpty()) {
			IMemento nodeResourceTypesList = root.createChild("resourceTypes");
			for (CollateralResourceType collateralResourceType : resourceTypes) {
				IMemento nodeResourceType = nodeResourceTypesList.createChild("resourceType");
				nodeResourceType.putString("id", collateralResourceType.getId());
				nodeResourceType.putString("name", collateralResourceType.getName());
				nodeResourceType.putString("description", collateralResourceType.getDescription());
				nodeResourceType.putString("image", collateralResourceType.getImagePath());
			}
		}
	}

	/**
	 * Writes the nested tree packs, pack, features, feature, resources, resource, tags, and skips
	 * each list element when its collection is empty. A resource stores its type and tags only as
	 * ids, so load can resolve them against the separately written resourceTypes and tags lists.
	 */
	private static void createNodePacks(CollateralRegistry collateralRegistry, XMLMemento root,
			Set<CollateralPack> collateralPacks) {
		if (!collateralPacks.isEmpty()) {
			IMemento nodePacksList = root.createChild("packs");
			for (CollateralPack collateralPack : collateralRegistry.getAllPacks()) {
				IMemento nodePack = nodePacksList.createChild("pack");
				nodePack.putString("id", collateralPack.getId());
				nodePack.putString("name", collateralPack.getName());
				nodePack.putString("description", collateralPack.getDescription());
				nodePack.putString("image", collateralPack.getImagePath());
				if (!collateralPack.getFeatures().isEmpty()) {
					IMemento nodeFeaturesList = nodePack.createChild("features");

					for (CollateralFeature collateralFeature : collateralPack.getFeatures()) {
						IMemento nodeFeatureMemento = nodeFeaturesList.createChild("feature");
						nodeFeatureMemento.putString("id", collateralFeature.getId());
						nodeFeatureMemento.putString("name", collateralFeature.getName());
						nodeFeatureMemento.putString("description", collateralFeature.getDescription());
						nodeFeatureMemento.putString("image", collateralFeature.getImagePath());

						if (!collateralFeature.getResources().isEmpty()) {
							IMemento nodeResourcesList = nodeFeatureMemento.createChild("resources");

							for (CollateralResource resource : collateralFeature.getResources()) {
								IMemento nodeResourceMemento = nodeResourcesList.createChild("resource");
								nodeResourceMemento.putString("id", resource.getId());
								nodeResourceMemento.putString("name", resource.getName());
								nodeResourceMemento.putString("description", resource.getDescription());
								nodeResourceMemento.putString("image", resource.getImagePath());
								nodeResourceMemento.putString("urlLink", resource.getUrlLink());
								// Calls getId on the resource type directly, so each resource
								// needs a type set before store runs.
								nodeResourceMemento.putString("typeId", resource.getResourceType().getId());

								if (!resource.getTags().isEmpty()) {
									IMemento nodeResourceTagsIdsList = nodeResourceMemento.createChild("tags");

									for (CollateralTag collateralTag : resource.getTags()) {
										// Each tag reference is its own "tagId" element. It
										// carries the tag's id in an attribute also named "tagId",
										// which is the attribute load reads.
										IMemento nodeResourceTagsIds = nodeResourceTagsIdsList.createChild("tagId");
										nodeResourceTagsIds.putString("tagId", collateralTag.getId());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds to the given registry and does not clear anything in it first.
	 */
	public static void load(CollateralRegistry collateralRegistry) {
		Preferences preferenceForSoftwareManager = CollateralCoreActivator.getInstance().getPreferenceForSoftwareManager();
        XMLMemento root;
        CollateralFactory factory = CollateralFactory.INSTANCE;
        // These maps let resources turn their typeId and tagId attributes into the objects created
        // earlier in this same call. For that reason, types and tags must be read before packs.
        Map<String, CollateralResourceType> collateralId2CollateralResourceType = new HashMap<>(); 
        Map<String, CollateralTag> collateralId2CollateralTags = new HashMap<>(); 
        String storedCollateralRegistry = "";
		// Falls back to the empty string when nothing was stored under the key.
		storedCollateralRegistry = preferenceForSoftwareManager.get("stored\u0421ollateralRegistry", storedCollateralRegistry);
		
		try (StringReader inputReader = new StringReader(storedCollateralRegistry)) {
			// If the stored text cannot be parsed as XML, createReadRoot throws
			// WorkbenchException, which is caught below. In that case nothing has been added to
			// the registry yet.
			root = XMLMemento.createReadRoot(inputReader);
			IMemento nodeResourceTypesList = root.getChild("resourceTypes");
			// getChild returns null for a missing list element, which store leaves out when a
			// group is empty. Both null and an empty child array therefore skip the loop.
			if (nodeResourceTypesList != null && nodeResourceTypesList.getChildren().length > 0) {
				for (IMemento nodeResourceType : nodeResourceTypesList.getChildren()) {
					String resourceTypeId = nodeResourceType.getString("id");
					String resourceTypeName = nodeResourceType.getString("name");
					String resourceTypeDescription = nodeResourceType.getString("description");
					String resourceTypeImage = nodeResourceType.getString("image");
					CollateralResourceType createResourceType = factory.createResourceType(resourceTypeId, resourceTypeName, resourceTypeDescription, resourceTypeImage);
					collateralRegistry.addResourceType(createResourceType);
					// A repeated id overwrites the earlier map entry, so later resources link to
					// the last type read with that id.
					collateralId2CollateralResourceType.put(resourceTypeId, createResourceType);
				}
			}
			
			IMemento nodeTagsList = root.getChild("tags");
			if (nodeTagsList != null && nodeTagsList.getChildren().length > 0) {
				for (IMemento nodeTags : nodeTagsList.getChildren()) {
					String tagsId = nodeTags.getString("id");
					String tagsName = nodeTags.getString("name");
					String tagsDescription = nodeTags.getString("description");
					String tagsImage = nodeTags.getString("image");
					CollateralTag createTag = factory.createTag(tagsId, tagsName, tagsDescription, tagsImage);
					collateralRegistry.addTag(createTag);
					collateralId2CollateralTags.put(tagsId, createTag);
				}
			}
			
			IMemento nodePacksList = root.getChild("packs");
			if (nodePacksList != null && nodePacksList.getChildren().length > 0) {
				for (IMemento nodePack : nodePacksList.getChildren()) {
					String packId = nodePack.getString("id");
					String packName = nodePack.getString("name");
					String packDescription = nodePack.getString("description");
					String packImage = nodePack.getString("image");
					// The pack is filled with its features and resources before it is registered
					// at the end of this iteration.
					CollateralPack createPack = factory.createPack(packId, packName, packDescription, packImage);
					
					IMemento nodeFeaturesList = nodePack.getChild("features");
					if (nodeFeaturesList != null && nodeFeaturesList.getChildren().length > 0) {
						for (IMemento nodeFeatures : nodeFeaturesList.getChildren()) {
							String featureId = nodeFeatures.getString("id");
							String featureName = nodeFeatures.getString("name");
							String featureDescription = nodeFeatures.getString("description");
							String featureImage = nodeFeatures.getString("image");
							CollateralFeature createFeature = factory.createFeature(featureId, featureName, featureDescription, featureImage);
							collateralRegistry.addCollateralFeatureToPack(createFeature, createPack);
							
							IMemento nodeResourcesList = nodeFeatures.getChild("resources");
							if (nodeResourcesList != null && nodeResourcesList.getChildren().length > 0) {
								for (IMemento nodeResources : nodeResourcesList.getChildren()) {
									String resourceId = nodeResources.getString("id");
									String resourceName = nodeResources.getString("name");
									String resourceDescription = nodeResources.getString("description");
									String resourceImage = nodeResources.getString("image");
									String resourceUri = nodeResources.getString("urlLink");
									String resourceTypeid = nodeResources.getString("typeId");
									// HashMap.get yields null for a typeId that is not among the
									// loaded resource types. That value is passed on unchanged as
									// the resource's type.
									CollateralResourceType collateralResourceType = collateralId2CollateralResourceType.get(resourceTypeid);
									
									CollateralResource createResource = factory.createResource(resourceId, resourceName, resourceDescription,
																								resourceUri, resourceImage);
									// The type is set on the resource before the resource is
									// attached to its feature.
									collateralRegistry.setCollateralResourceTypeToResource(collateralResourceType, createResource);
									collateralRegistry.addCollateralResourceToFeature(createResource, createFeature);
									
									IMemento nodeTagsIdsList = nodeResources.getChild("tags");
									if (nodeTagsIdsList != null && nodeTagsIdsList.getChildren().length > 0) {
										for (IMemento nodeTagsId : nodeTagsIdsList.getChildren()) {
											String resourceTagId = nodeTagsId.getString("tagId");
											// The lookup works the same way as for types: a tag id
											// not loaded above gives null, and that is passed on
											// unchanged.
											CollateralTag collateralTag = collateralId2CollateralTags.get(resourceTagId);
											collateralRegistry.addCollateralTagToResource(collateralTag, createResource);
										}
									}
								}
							}
						}
					}
					// Registering only after every feature and resource is attached means the
					// registry receives the pack complete.
					collateralRegistry.addPack(createPack);
				}
			}
        } catch (WorkbenchException e) {
        	// load returns normally after logging, so callers cannot tell a failed read from an
        	// empty one.
        	CollateralCoreActivator.getInstance().logError(e.getMessage());
		}
	}
}
