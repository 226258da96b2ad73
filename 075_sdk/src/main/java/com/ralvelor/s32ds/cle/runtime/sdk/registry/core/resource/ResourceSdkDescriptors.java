package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.resource.BinaryResourceSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.resource.ResourceSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkRegistryLogger;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.toolchain.ToolChainSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkGroup;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkKind;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkDescriptor;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The bundle main operations for registered file descriptors
 */
public class ResourceSdkDescriptors
{
    /**
     * Constructor
     */
    private ResourceSdkDescriptors()
    {
    }

    /**
     * Returns the master registry for file sdk descriptors.<br>
     * <br>
     *
     * @return {@link ResourceSdkRegistry} master registry.
     */
    public static ResourceSdkRegistry getResourceSdkRegistry()
    {
        return SdkRegistryCoreActivator.getInstance().getResourceSdkRegistry();
    }

    /**
     * Returns list of registered file descriptors.<br>
     * <br>
     *
     * @return List of registered file descriptors.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptors()
    {
        return getResourceSdkRegistry().getResourceSdkDescriptors();
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s with a given resource id.<br>
     * <br>
     *
     * @param resourceId resource id of {@link ResourceSdkDescriptor}s to be returned.
     *
     * @return list of {@link ResourceSdkDescriptor}s with same resource id.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsByPath(String resourceId)
    {
        return getResourceSdkRegistry().getResourceSdkDescriptorsByResourceId(resourceId);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with
     * given unique id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     *
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with
     * given unique id.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkId(String sdkId)
    {
        return getResourceSdkRegistry().getResourceSdkDescriptorsBySdkId(sdkId);
    }

    /**
     * Adds a {@link ResourceSdkDescriptor} described by given XML element.<br>
     * <br>
     *
     * @param element XML element which describes file/folder properties.
     * @param sdkId unique identifier of owner SDK.
     */
    public static void addResourceSdkDescriptor(Element element, String sdkId)
    {
        // Only the binary-file element name gets the binary implementation. Every other element
        // name, including an unknown one, goes to the general implementation.
        if (ResourceSdkKind.BINARY_FILE.getXmlElementName().equals(element.getNodeName()))
        {
            addResourceSdkDescriptor(new BinaryResourceSdkDescriptorImplementation(element, sdkId));
        }
        else
        {
            addResourceSdkDescriptor(new ResourceSdkDescriptorImplementation(element, sdkId));
        }
    }

    /**
     * Adds a {@link ResourceSdkDescriptor} for given tool-chain.<br>
     * <br>
     *
     * @param element XML element which describes file/folder properties.
     * @param sdkId unique identifier of owner SDK.
     * @param toolChainId unique identifier of tool-chain the descriptor is linked with.
     */
    public static void addResourceSdkDescriptor(Element element, String sdkId,
                                                String toolChainId)
    {
        // Same dispatch as above, with the new descriptor linked to the given tool-chain.
        if (ResourceSdkKind.BINARY_FILE.getXmlElementName().equals(element.getNodeName()))
        {
            addResourceSdkDescriptor(new BinaryResourceSdkDescriptorImplementation(element, sdkId,
                                                                                   toolChainId));
        }
        else
        {
            addResourceSdkDescriptor(new ResourceSdkDescriptorImplementation(element, sdkId,
                                                                             toolChainId));
        }
    }

    /**
     * Adds a {@link ResourceSdkDescriptor}.<br>
     * <br>
     *
     * @param resourceSdkDescriptor instance of file SDK descriptor to be added.
     */
    public static void addResourceSdkDescriptor(ResourceSdkDescriptor resourceSdkDescriptor)
    {
        // The debug message comes after the registry call, so nothing is logged if adding throws.
        getResourceSdkRegistry().addResourceSdkDescriptor(resourceSdkDescriptor);
        SdkRegistryLogger.logDebugInfo(NLS
                .bind(Messages.ResourceSdkDescriptors_register_descriptor_message,
                      resourceSdkDescriptor.getPath(), resourceSdkDescriptor.getSdkId()));
    }

    /**
     * Removes {@link ResourceSdkDescriptor}.<br>
     * <br>
     *
     * @param resourceSdkDescriptor instance of file SDK descriptor to be removed.
     */
    public static void removeResourceSdkDescriptor(ResourceSdkDescriptor resourceSdkDescriptor)
    {
        getResourceSdkRegistry().removeResourceSdkDescriptor(resourceSdkDescriptor);
        SdkRegistryLogger.logDebugInfo(NLS
                .bind(Messages.ResourceSdkDescriptors_unregister_descriptor_message,
                      resourceSdkDescriptor.getPath(), resourceSdkDescriptor.getSdkId()));
    }

    /**
     * Removes {@link ResourceSdkDescriptor} registered by SDK with given unique id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     */
    public static void removeResourceSdkDescriptors(String sdkId)
    {
        // All descriptors of the SDK are removed in one registry call, and the message names only
        // the SDK id.
        getResourceSdkRegistry().removeResourceSdkDescriptorsBySdkId(sdkId);
        SdkRegistryLogger.logDebugInfo(NLS
                .bind(Messages.ResourceSdkDescriptors_unregister_descriptors_message, sdkId));
    }

    /**
     * Returns the list of binary {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of binary {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getBinaryFileSdkDescriptors(String sdkId)
    {
        // The sdkId-only getters filter by the kind's related values, so they can return
        // descriptors of kinds other than the named one. The tool-chain overloads below compare
        // the kind exactly.
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.BINARY_FILE);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getHeaderFolderSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.HEADER_FOLDER);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getHeaderFileSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.HEADER_FILE);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getIncludeFileSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.INCLUDE_FILE);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getLinkerFileSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.LINKER_FILE);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getResourceFileSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.RESOURCE_FILE);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getResourceFolderSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.RESOURCE_FOLDER);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getSourceFolderSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.SOURCE_FOLDER);
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id.
     */
    public static List<ResourceSdkDescriptor> getSourceFileSdkDescriptors(String sdkId)
    {
        return getResourceSdkDescriptorsBySdkIdAndType(sdkId, ResourceSdkKind.SOURCE_FILE);
    }

    /**
     * Returns the list of binary {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which binary {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of binary {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getBinaryFileSdkDescriptors(String sdkId,
                                                                          String toolChainId)
    {
        getResourceSdkDescriptorsBySdkId(sdkId);
        // A null tool-chain id becomes "", and matchParameter treats null and "" alike. So a null
        // request returns exactly the binary descriptors that have no tool-chain id.
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.BINARY_FILE == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getHeaderFolderSdkDescriptors(String sdkId,
                                                                            String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.HEADER_FOLDER == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getHeaderFileSdkDescriptors(String sdkId,
                                                                          String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.HEADER_FILE == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getIncludeFileSdkDescriptors(String sdkId,
                                                                           String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.INCLUDE_FILE == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getLinkerFileSdkDescriptors(String sdkId,
                                                                          String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.LINKER_FILE == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getResourceFileSdkDescriptors(String sdkId,
                                                                            String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.RESOURCE_FILE == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getResourceFolderSdkDescriptors(String sdkId,
                                                                              String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.RESOURCE_FOLDER == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getSourceFolderSdkDescriptors(String sdkId,
                                                                            String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.SOURCE_FOLDER == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked with specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         approved by given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getSourceFileSdkDescriptors(String sdkId,
                                                                          String toolChainId)
    {
        return getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, adjustParameter(toolChainId))
                .stream()
                .filter(resource -> ResourceSdkKind.SOURCE_FILE == resource.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id whose kind is related to given kind.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param kind kind of resource; descriptors of all kinds related to it are returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         of a kind related to given kind.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkIdAndType(String sdkId,
                                                                                      ResourceSdkKind kind)
    {
        // The filter tests membership in the kind's related set, not equality, so a kind with a
        // wider related set widens the result.
        Set<ResourceSdkKind> relatedKinds = kind.getRelatedValues();
        return getResourceSdkDescriptorsBySdkId(sdkId).stream()
                .filter(resource -> relatedKinds.contains(resource.getKind())).collect(Collectors.toList());
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked to specific tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         belonging to given tool-chain.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkIdAndToolChainId(String sdkId,
                                                                                             String toolChainId)
    {
        // This is an exact match after null is turned into "". Descriptors without a tool-chain id
        // are returned only when toolChainId is null or empty.
        return getResourceSdkDescriptorsBySdkId(sdkId).stream()
                .filter(resource -> matchParameter(toolChainId, resource.getToolChainId())).collect(Collectors.toList());
    }

    /**
     * Returns a map list of {@link ResourceSdkDescriptor}s linked by group.<br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId the tool-chain unique id.
     * @param isIncludeRootResources should return also resources from root tool-chain.
     *
     * @return map list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         filtered by given tool-chain or root tool-chain.
     */
    public static Map<ResourceSdkGroup, List<ResourceSdkDescriptor>> getResourceSdkDescriptors(String sdkId,
                                                                                               String toolChainId,
                                                                                               boolean isIncludeRootResources)
    {
        // EnumMap iterates in enum declaration order, whatever the put order. All five groups
        // below are always present, with an empty list when nothing matches.
        Map<ResourceSdkGroup, List<ResourceSdkDescriptor>> resources = new EnumMap<>(ResourceSdkGroup.class);

        Set<String> toolChainsIds = new HashSet<>();
        // Root tool-chain ids are added so that their resources are returned alongside those of
        // the requested tool-chain.
        if (isIncludeRootResources)
        {
            toolChainsIds.addAll(ToolChainSdkDescriptors.getToolChainSdkDescriptorsBySdkId(sdkId).stream()
                    .filter(ToolChainSdkDescriptor::isRootToolChain).map(ToolChainSdkDescriptor::getToolChainId)
                    .collect(Collectors.toSet()));
        }
        // The id is added as given, with no null-to-"" conversion. Unlike matchParameter,
        // contains() compares exactly, so a null request matches descriptors whose tool-chain id
        // is null but not those whose id is "".
        toolChainsIds.add(toolChainId);

        // No getter here is called with INCLUDE_FILE. Include files appear only if a fetched kind
        // lists them among its related values.
        resources.put(ResourceSdkGroup.BINARY_RESOURCES,
                      getBinaryFileSdkDescriptors(sdkId).stream()
                              .filter(resource -> toolChainsIds.contains(resource.getToolChainId()))
                              .collect(Collectors.toList()));

        // Within a combined group, folder descriptors come first and file descriptors follow. The
        // same order holds for the unspecified and source groups.
        List<ResourceSdkDescriptor> headers = getHeaderFolderSdkDescriptors(sdkId).stream()
                .filter(resource -> toolChainsIds.contains(resource.getToolChainId())).collect(Collectors.toList());
        headers.addAll(getHeaderFileSdkDescriptors(sdkId).stream()
                .filter(resource -> toolChainsIds.contains(resource.getToolChainId())).collect(Collectors.toList()));
        resources.put(ResourceSdkGroup.HEADER_RESOURCES, headers);

        resources.put(ResourceSdkGroup.LINKER_RESOURCES,
                      getLinkerFileSdkDescriptors(sdkId).stream()
                              .filter(resource -> toolChainsIds.contains(resource.getToolChainId()))
                              .collect(Collectors.toList()));

        List<ResourceSdkDescriptor> otherResources = getResourceFolderSdkDescriptors(sdkId).stream()
                .filter(resource -> toolChainsIds.contains(resource.getToolChainId())).collect(Collectors.toList());
        otherResources.addAll(getResourceFileSdkDescriptors(sdkId).stream()
                .filter(resource -> toolChainsIds.contains(resource.getToolChainId())).collect(Collectors.toList()));
        resources.put(ResourceSdkGroup.UNSPECIFIED_RESOURCES, otherResources);

        List<ResourceSdkDescriptor> sources = getSourceFolderSdkDescriptors(sdkId).stream()
                .filter(resource -> toolChainsIds.contains(resource.getToolChainId())).collect(Collectors.toList());
        sources.addAll(getSourceFileSdkDescriptors(sdkId).stream()
                .filter(resource -> toolChainsIds.contains(resource.getToolChainId())).collect(Collectors.toList()));
        resources.put(ResourceSdkGroup.SOURCE_RESOURCES, sources);

        return resources;
    }

    /**
     * Returns the list of {@link ResourceSdkDescriptor}s provided by SDK with given unique
     * id and linked to specific tool-chain, optionally also those not linked to any tool-chain.<br>
     * <br>
     *
     * @param sdkId unique identifier of SDK.
     * @param toolChainId unique identifier of tool-chain which {@link ResourceSdkDescriptor}s
     *            should be returned.
     * @param isIncludeRootToolChainResources should include resources without a tool-chain id.
     * @return list of {@link ResourceSdkDescriptor}s provided by SDK with given unique id and
     *         belonging to given tool-chain or to no tool-chain.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkIdAndToolChainId(String sdkId,
                                                                                             String toolChainId,
                                                                                             boolean isIncludeRootToolChainResources)
    {
        // With the flag set, descriptors without a tool-chain id match any request. Without it,
        // this behaves like the two-argument overload.
        return getResourceSdkDescriptorsBySdkId(sdkId).stream()
                .filter(resource -> matchParameter(toolChainId, resource.getToolChainId(), isIncludeRootToolChainResources))
                .collect(Collectors.toList());
    }

    /**
     * Returns the {@link ResourceSdkDescriptor}s of given SDK matching tool-chain, language and kind.
     */
    public static List<ResourceSdkDescriptor> getResourceSdkDescriptors(final String sdkId,
                                                                        final String toolChainId,
                                                                        final String langId,
                                                                        final ResourceSdkKind kind)
    {
        // langId is not a wildcard: a null or empty langId returns only descriptors without a
        // language. kind is compared exactly, without related kinds.
        return getResourceSdkDescriptorsBySdkId(sdkId).stream().filter(
                resourceSdkDescriptor -> matchParameter(toolChainId, resourceSdkDescriptor.getToolChainId())
                        && matchParameter(langId, resourceSdkDescriptor.getLangId())
                        && kind == resourceSdkDescriptor.getKind())
                .collect(Collectors.toList());
    }

    /**
     * Converts resources linked to given tool-chain into XML format.<br>
     * <br>
     *
     * @param sdkId unique id of SDK to which belongs SDK definition.
     * @param toolChainId unique id of instance/group of tool-chains for which should be generated
     *            XML.
     * @param document instance of {@link Document} which will be used to create all other
     *            XML elements.
     * @param holderElement XML element which should enclose all other elements.
     */
    public static void convertToXml(String sdkId, String toolChainId, final Document document,
                                    final Element holderElement)
    {
        // Only descriptors whose tool-chain id equals toolChainId are converted. Those without an
        // id are converted only when toolChainId is null or empty. Conversion follows the
        // registry's list order.
        getResourceSdkDescriptorsBySdkIdAndToolChainId(sdkId, toolChainId)
                .forEach(resource -> resource.convertToXml(document, holderElement));
    }

    /**
     * Maps null to "" so that null and empty ids compare equal; any other value passes unchanged.
     */
    private static String adjustParameter(String parameter)
    {
        return Objects.toString(parameter, ""); //$NON-NLS-1$
    }

    private static boolean matchParameter(String parameter, String resourceParameter)
    {
        return adjustParameter(parameter).equals(adjustParameter(resourceParameter));
    }

    /**
     * An empty resource parameter means the resource has no tool-chain. With matchEmptyParameter,
     * such a resource matches any parameter. For example, ("tc1", null, true) gives true, while
     * ("tc1", null, false) gives false.
     */
    private static boolean matchParameter(String parameter, String resourceParameter, boolean matchEmptyParameter)
    {
        parameter = adjustParameter(parameter);
        resourceParameter = adjustParameter(resourceParameter);
        return matchEmptyParameter ? resourceParameter.isEmpty() || parameter.equals(resourceParameter)
                : parameter.equals(resourceParameter);
    }

}
