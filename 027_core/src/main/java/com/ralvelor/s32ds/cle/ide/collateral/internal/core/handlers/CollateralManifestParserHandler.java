/*
 * Builds collateral packs, features and resources from a manifest XML read by SAX and links them
 * into the shared collateral registry. At document start it snapshots the registry's resource
 * types, tags and resources by id. During parsing, resource elements create resources and at once
 * receive their type and tags through the registry. Feature and pack elements only collect the ids
 * of their children. Three stacks track the open resource, feature and pack, and the tags,
 * resources and features container elements require exactly one of the matching kind to be open.
 * After parsing, updateCollateralRegistry resolves the collected ids and registers the packs, so
 * it must run after the parse and before another parse restarts the document.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers;

import com.ralvelor.s32ds.cle.ide.collateral.internal.core.CollateralCoreActivator;
import com.ralvelor.s32ds.cle.ide.collateral.internal.core.constants.CollateralsParserConstants;
import com.ralvelor.s32ds.rcp.collateral.CollateralFeature;
import com.ralvelor.s32ds.rcp.collateral.CollateralObject;
import com.ralvelor.s32ds.rcp.collateral.CollateralPack;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralResource;
import com.ralvelor.s32ds.rcp.collateral.CollateralResourceType;
import com.ralvelor.s32ds.rcp.collateral.CollateralTag;
import com.ralvelor.s32ds.rcp.collateral.core.CollateralFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler is responsible for parsing the collateral manifest file
 */
public class CollateralManifestParserHandler extends DefaultHandler {

    /**
     * Attribute names: id, name and description are compared ignoring case, while image, urlLink
     * and referenceResourceTypeId must match exactly.
     */
    private static final String ID = "id"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$
    private static final String DESCRIPTION = "description"; //$NON-NLS-1$
    private static final String RESOURCE_TYPE_ID = "referenceResourceTypeId"; //$NON-NLS-1$
    private static final String URL_LINK = "urlLink"; //$NON-NLS-1$
    private static final String IMAGE = "image"; //$NON-NLS-1$

    /**
     * Registry fetched once from the activator; tags and resource types are attached to resources
     * through it while parsing, and feature and pack links are made through it in
     * updateCollateralRegistry.
     */
    private final CollateralRegistry collateralRegistry;
    private final CollateralFactory factory = CollateralFactory.INSTANCE;

    /**
     * Resources created from this file, by id; searched before the registry snapshot when
     * resolving a feature's resource ids.
     */
    private Map<String, CollateralResource> resourcelId2CollateralResource;
    private Map<String, CollateralResourceType> resourceTypeIdId2CollateralResourceType;
    /**
     * Registry resources as of startDocument, the fallback for resource ids not defined in this
     * file.
     */
    private Map<String, CollateralResource> collateralResourceFromRegistry;
    private Map<String, CollateralTag> taglId2CollateralResourceTag;
    private Map<String, CollateralFeature> featuresId2CollateralFeature;
    /**
     * Resource ids listed under each feature, kept as strings and resolved only in
     * updateCollateralRegistry, so a feature may name a resource declared later in the file.
     */
    private Map<CollateralFeature, Set<String>> feature2SetOfCollateralResourceId;
    /**
     * Feature ids listed under each pack, resolved in updateCollateralRegistry against this file's
     * features first and then the registry.
     */
    private Map<CollateralPack, Set<String>> pack2SetOfCollateralFeatureId;

    /**
     * Open resource, feature and pack; each is pushed when its element starts but popped only when
     * the closing tags, resources or features element is seen, not when the resource, feature or
     * pack element itself ends.
     */
    private Stack<CollateralResource> collateralResourceStack;
    private Stack<CollateralFeature> collateralFeatureStack;
    private Stack<CollateralPack> collateralPackStack;

    /**
     * Creates empty maps and stacks so that clearData in startDocument always has non-null
     * collections to clear.
     */
    public CollateralManifestParserHandler() {
        collateralRegistry = CollateralCoreActivator.getDefault().getCollateralRegistry();
        resourcelId2CollateralResource = new HashMap<>();
        feature2SetOfCollateralResourceId = new HashMap<>();
        pack2SetOfCollateralFeatureId = new HashMap<>();
        featuresId2CollateralFeature = new HashMap<>();

        collateralResourceStack = new Stack<>();
        collateralFeatureStack = new Stack<>();
        collateralPackStack = new Stack<>();
        resourceTypeIdId2CollateralResourceType = new HashMap<>();
        taglId2CollateralResourceTag = new HashMap<>();
        collateralResourceFromRegistry = new HashMap<>();
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Clearing must come first: initData replaces three of the maps with fresh registry
        // lookups, and clearing afterwards would empty them.
        clearData();
        initData();
    }

    /**
     * Collectors.toMap throws IllegalStateException if two registry objects share an id, which
     * aborts the parse at document start.
     */
    private void initData() {
        resourceTypeIdId2CollateralResourceType = collateralRegistry.getAllResourceTypes().stream()
                .collect(Collectors.toMap(CollateralObject::getId, resourceType -> resourceType));
        taglId2CollateralResourceTag = collateralRegistry.getAllCollateralTag().stream()
                .collect(Collectors.toMap(CollateralObject::getId, tag -> tag));
        collateralResourceFromRegistry = collateralRegistry.getAllResources().stream()
                .collect(Collectors.toMap(CollateralObject::getId, res -> res));

    }

    private void clearData() {
        featuresId2CollateralFeature.clear();
        resourcelId2CollateralResource.clear();
        resourceTypeIdId2CollateralResourceType.clear();
        taglId2CollateralResourceTag.clear();
        collateralFeatureStack.clear();
        collateralResourceStack.clear();
        feature2SetOfCollateralResourceId.clear();
        pack2SetOfCollateralFeatureId.clear();
        collateralPackStack.clear();
        collateralResourceFromRegistry.clear();
    }

    /**
     * Dispatches on the qualified name only; unlisted elements, including the start of tags'
     * siblings and any unknown names, are ignored.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (qName.equals("resource")) { //$NON-NLS-1$
            createCollateralResource(atts);
        } else if (qName.equals("tags")) { //$NON-NLS-1$
            validateModelForStartTags();
        } else if (qName.equals("tagId")) { //$NON-NLS-1$
            addTagToCollateralResource(atts);
        } else if (qName.equals("feature")) { //$NON-NLS-1$
            createCollateralFeature(atts);
        } else if (qName.equals("resources")) { //$NON-NLS-1$
            validateModelForStartResources();
        } else if (qName.equals(CollateralsParserConstants.ATR_RESOURCE_ID)) {
            addResourceToCollateralFeature(atts);
        } else if (qName.equals(CollateralsParserConstants.PACK)) {
            createCollateralPack(atts);
        } else if (qName.equals("features")) { //$NON-NLS-1$
            validateModelForStartFeatures();
        } else if (qName.equals(CollateralsParserConstants.ATR_FEATURE_ID)) {
            addFeatureToPack(atts);
        }
    }

    /**
     * Takes the last id attribute if repeated and needs exactly one open pack; the pack's set was
     * created in createCollateralPack, so the lookup is not null, and a repeated feature id
     * collapses in the set.
     */
    private void addFeatureToPack(Attributes atts) throws SAXException {
        String id = null;
        for (int i = 0; i < atts.getLength(); i++) {
            if (ID.equalsIgnoreCase(atts.getQName(i))) {
                id = atts.getValue(i);
            }
        }
        if (id == null || collateralPackStack.size() != 1) {
            throw new SAXException(Messages.CollateralManifestParserHandler_FeatureIdIsNullOrPackForFeatureNotExist);
        }
        Set<String> strings = pack2SetOfCollateralFeatureId.get(collateralPackStack.lastElement());
        strings.add(id);
    }

    /**
     * Only id is required; a missing name, description or image is passed to the factory as null.
     * The empty feature-id set is stored before pushing so later feature ids of this pack have a
     * place to go.
     */
    private void createCollateralPack(Attributes atts) throws SAXException {
        String id = null;
        String name = null;
        String description = null;
        String image = null;
        for (int i = 0; i < atts.getLength(); i++) {
            if (ID.equalsIgnoreCase(atts.getQName(i))) {
                id = atts.getValue(i);
            } else if (NAME.equalsIgnoreCase(atts.getQName(i))) {
                name = atts.getValue(i);
            } else if (DESCRIPTION.equalsIgnoreCase(atts.getQName(i))) {
                description = atts.getValue(i);
            } else if (IMAGE.equals(atts.getQName(i))) {
                image = atts.getValue(i);
            }
        }
        if (id == null) {
            throw new SAXException(Messages.CollateralManifestParserHandler_ResourceIdIsNull);
        }
        CollateralPack createPack = factory.createPack(id, name, description, image);
        pack2SetOfCollateralFeatureId.put(createPack, new HashSet<>());
        collateralPackStack.push(createPack);
    }

    /**
     * Called both when features opens and when it closes, so a pack nested inside another pack's
     * features block fails with a count of 2.
     */
    private void validateModelForStartFeatures() throws SAXException {
        if (collateralPackStack.size() != 1) {
            throw new SAXException(Messages.CollateralManifestParserHandler_NotValidFileFeatures);
        }
    }

    /**
     * The resource id is not checked here; an id found neither in the file nor in the registry
     * snapshot only logs a warning later.
     */
    private void addResourceToCollateralFeature(Attributes atts) throws SAXException {
        String id = null;
        for (int i = 0; i < atts.getLength(); i++) {
            if (ID.equalsIgnoreCase(atts.getQName(i))) {
                id = atts.getValue(i);
            }
        }
        if (id == null || collateralFeatureStack.size() != 1) {
            throw new SAXException(
                    Messages.CollateralManifestParserHandler_ResourceIdIsNullOrFeatureForResourceNotExist);
        }
        Set<String> strings = feature2SetOfCollateralResourceId.get(collateralFeatureStack.lastElement());
        strings.add(id);
    }

    private void validateModelForStartResources() throws SAXException {
        if (collateralFeatureStack.size() != 1) {
            throw new SAXException(Messages.CollateralManifestParserHandler_NotValidFileResource);
        }
    }

    /**
     * Each tag id is checked against the snapshot as soon as it is read, and the tag is attached
     * at once through the registry to the top resource. Outside any resource, lastElement throws
     * NoSuchElementException instead of a SAXException.
     */
    private void addTagToCollateralResource(Attributes atts) throws SAXException {
        String id = null;
        for (int i = 0; i < atts.getLength(); i++) {
            if (ID.equalsIgnoreCase(atts.getQName(i))) {
                id = atts.getValue(i);
                if (!taglId2CollateralResourceTag.keySet().contains(id)) {
                    throw new SAXException(Messages.bind(Messages.CollateralManifestParserHandler_NotExistTagWithId, id));
                }
            }
        }
        if (id == null) {
            throw new SAXException(Messages.CollateralManifestParserHandler_TagIdIsNull);
        }
        collateralRegistry.addCollateralTagToResource(taglId2CollateralResourceTag.get(id),
                collateralResourceStack.lastElement());
    }

    /**
     * Reused at the end of tags, so the count must still be exactly one when the block closes.
     */
    private void validateModelForStartTags() throws SAXException {
        if (collateralResourceStack.size() != 1) {
            throw new SAXException(Messages.CollateralManifestParserHandler_NotValidFileTags);
        }
    }

    /**
     * The feature is also indexed by id for updateCollateralRegistry; a later feature with the
     * same id replaces the earlier one in that index.
     */
    private void createCollateralFeature(Attributes atts) throws SAXException {
        String id = null;
        String name = null;
        String description = null;
        String image = null;
        for (int i = 0; i < atts.getLength(); i++) {
            if (ID.equalsIgnoreCase(atts.getQName(i))) {
                id = atts.getValue(i);
            } else if (NAME.equalsIgnoreCase(atts.getQName(i))) {
                name = atts.getValue(i);
            } else if (DESCRIPTION.equalsIgnoreCase(atts.getQName(i))) {
                description = atts.getValue(i);
            } else if (IMAGE.equals(atts.getQName(i))) {
                image = atts.getValue(i);
            }
        }
        if (id == null) {
            throw new SAXException(Messages.CollateralManifestParserHandler_FeatureIdIsNull);
        }
        CollateralFeature createFeature = factory.createFeature(id, name, description, image);
        feature2SetOfCollateralResourceId.put(createFeature, new HashSet<>());
        featuresId2CollateralFeature.put(createFeature.getId(), createFeature);
        collateralFeatureStack.push(createFeature);

    }


    /**
     * The resource type is validated the moment its attribute is read, so an unknown type fails
     * even when other required attributes are also absent.
     */
    private void createCollateralResource(Attributes atts) throws SAXException {
        String id = null;
        String name = null;
        String description = null;
        String urlLink = null;
        String image = null;
        String resourceTypeId = null;
        for (int i = 0; i < atts.getLength(); i++) {
            if (ID.equalsIgnoreCase(atts.getQName(i))) {
                id = atts.getValue(i);
            } else if (NAME.equalsIgnoreCase(atts.getQName(i))) {
                name = atts.getValue(i);
            } else if (DESCRIPTION.equalsIgnoreCase(atts.getQName(i))) {
                description = atts.getValue(i);
            } else if (IMAGE.equals(atts.getQName(i))) {
                image = atts.getValue(i);
            } else if (CollateralManifestParserHandler.URL_LINK.equals(atts.getQName(i))) {
                urlLink = atts.getValue(i);
            } else if (CollateralManifestParserHandler.RESOURCE_TYPE_ID.equals(atts.getQName(i))) {
                resourceTypeId = atts.getValue(i);
                if (!resourceTypeIdId2CollateralResourceType.keySet().contains(resourceTypeId)) {
                    throw new SAXException(
                            Messages.bind(Messages.CollateralManifestParserHandler_NotExistResourceTypeWithId,
                                    resourceTypeId));
                }
            }
        }
        // Example: id="r1" and urlLink present but no referenceResourceTypeId leaves
        // resourceTypeId null and the element is rejected.
        if (urlLink == null || id == null || resourceTypeId == null) {
            throw new SAXException(Messages.CollateralManifestParserHandler_RequaredAttribiteMissedForResource);
        }
        CollateralResource createResource = factory.createResource(id, name, description, urlLink, image);
        // The type is linked through the registry immediately, before the file has finished
        // parsing.
        collateralRegistry.setCollateralResourceTypeToResource(
                resourceTypeIdId2CollateralResourceType.get(resourceTypeId), createResource);
        resourcelId2CollateralResource.put(createResource.getId(), createResource);
        collateralResourceStack.push(createResource);
    }

    /**
     * Example: resource r1 pushes (size 1), tags checks 1, tagId attaches to r1, then the closing
     * tags checks 1 again and pops to 0, freeing the stack for the next resource.
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("tags")) { //$NON-NLS-1$
            validateModelForStartTags();
            collateralResourceStack.pop();
        } else if (qName.equals("resources")) { //$NON-NLS-1$
            validateModelForStartResources();
            collateralFeatureStack.pop();
        } else if (qName.equals("features")) { //$NON-NLS-1$
            validateModelForStartFeatures();
            collateralPackStack.pop();
        }
    }

    /**
     * Runs after parsing; features are linked to resources before packs are linked to features and
     * added, and map iteration order does not follow file order.
     */
    public void updateCollateralRegistry() {

        for (Map.Entry<CollateralFeature, Set<String>> entry : feature2SetOfCollateralResourceId.entrySet()) {
            for (String resourseId : entry.getValue()) {
                // A resource defined in this file wins over a registry one with the same id.
                if (resourcelId2CollateralResource.containsKey(resourseId)) {
                    collateralRegistry.addCollateralResourceToFeature(resourcelId2CollateralResource.get(resourseId),
                            entry.getKey());
                } else if (collateralResourceFromRegistry.containsKey(resourseId)) {
                    collateralRegistry.addCollateralResourceToFeature(collateralResourceFromRegistry.get(resourseId),
                            entry.getKey());
                } else {
                    CollateralCoreActivator.getDefault().logWarning(Messages.bind(
                            Messages.CollateralManifestParserHandler_ResourceIdNotFoudInRegitryAndFile, resourseId));
                }
            }
        }
        for (Map.Entry<CollateralPack, Set<String>> entry : pack2SetOfCollateralFeatureId.entrySet()) {
            for (String id : entry.getValue()) {
                if (featuresId2CollateralFeature.containsKey(id)) {
                    collateralRegistry.addCollateralFeatureToPack(featuresId2CollateralFeature.get(id), entry.getKey());
                } else if (collateralRegistry.getFeatureById(id) != null) {
                    collateralRegistry.addCollateralFeatureToPack(collateralRegistry.getFeatureById(id),
                            entry.getKey());
                } else {
                    // Unlike the resource warning, this message is logged without the missing id.
                    CollateralCoreActivator.getDefault()
                            .logWarning(Messages.CollateralManifestParserHandler_FeatureIdNotFoudInRegitryAndFile);
                }
            }
        }
        // Packs are added to the registry only after their features have been attached.
        pack2SetOfCollateralFeatureId.keySet().stream().forEach(pack -> collateralRegistry.addPack(pack));

    }
}
