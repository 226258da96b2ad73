package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry;

import com.ralvelor.s32ds.ext.emf.ecore.external.ExternalUriProtocol;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.Apex2KernelRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class Apex2KernelRegistryManager {

    public static final Apex2KernelRegistryManager INSTANCE = new Apex2KernelRegistryManager();

    /**
     * Stays null until setRegistry. Every other method dereferences it, so setRegistry must be
     * called first.
     */
    private Apex2KernelRegistry registry;

    private Apex2KernelRegistryManager() {

    }

    /**
     * Sets Apex2KernelRegistry, can be used on startup.
     *
     * @throws IllegalArgumentException
     *             if registry is null or if registry has already been set.
     */
    public void setRegistry(Apex2KernelRegistry registry) {
        if (registry == null) {
            throw new IllegalArgumentException("Argument registry is null");
        }
        // The registry can be set only once. A second call throws even with a different instance.
        if (this.registry != null) {
            throw new IllegalArgumentException("Registry has already been set");
        }
        this.registry = registry;
    }

    /**
     * @return archetypeId for specified kernelInfo
     */
    public String getArchetype(ApuKernelInfo info) {
        // contains uses equals, which for EMF objects is identity, so a reloaded copy of the same
        // kernel does not match. The map is a HashMap, so if a kernel appears under several
        // archetypes, which one is returned is unspecified. Returns "" when nothing matches.
        for (Map.Entry<String, List<ApuKernelInfo>> entry : registry.getCachedRegistry().entrySet()) {
            if (entry.getValue().contains(info)) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * @return archetypeId for specified kernelInfo by comparing EMF model uris
     */
    public String getArchetypeByComparingURIs(ApuKernelInfo info) {
        // This compares full object URIs (resource URI plus fragment), so a reloaded copy at the
        // same location matches.
        for (Map.Entry<String, List<ApuKernelInfo>> entry : registry.getCachedRegistry().entrySet()) {
            if (entry.getValue().stream()
                     .anyMatch(ki -> EcoreUtil.getURI(ki).equals(EcoreUtil.getURI(info)))) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * @return archetypeId for specified kernel source
     */
    public String getArchetype(ApuKernelSource source) {
        Set<Map.Entry<String, List<ApuKernelInfo>>> entrySet = registry.getCachedRegistry().entrySet();

        // first try compare by object
        for (Map.Entry<String, List<ApuKernelInfo>> entry : registry.getCachedRegistry()
                                                                .entrySet()) {
            // Sharing any single kernel info object is enough to match.
            if (!Collections.disjoint(source.getKernelInfos(), entry.getValue())) {
                return entry.getKey();
            }
        }

        // then compare by resolved resource URIs
        for (Map.Entry<String, List<ApuKernelInfo>> entry : entrySet) {
            // Only resource URIs are compared, so any kernel from the same file matches. Every
            // kernel info must have a resource. The source URIs are recomputed for each entry.
            List<URI> sourceKernelsUris = source.getKernelInfos().stream()
                                                .map(ki -> ExternalUriProtocol.resolve(ki.eResource()
                                                                                         .getURI()))
                                                .collect(Collectors.toList());

            List<URI> cachedKernelsUris = entry.getValue().stream()
                                               .map(ki -> ExternalUriProtocol.resolve(ki.eResource()
                                                                                        .getURI()))
                                               .collect(Collectors.toList());

            if (!Collections.disjoint(sourceKernelsUris, cachedKernelsUris)) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * @return list of ApuKernelInfos for all archetypes
     */
    public List<ApuKernelInfo> getAllArchetypesKernelInfos() {
        // Kernel infos listed under several archetypes appear once per archetype.
        return registry.getCachedRegistry().values().stream()
                       .flatMap(infos -> infos.stream())
                       .collect(Collectors.toList());
    }

    /**
     * @return list of ApuKernelInfos for specified archetype
     */
    public List<ApuKernelInfo> getKernelInfosByArchetype(String archetypeId) {
        // Returns null for an unknown archetype. Otherwise returns the registry's own list.
        return registry.getCachedRegistry().get(archetypeId);
    }

    /**
     * Initiate scan of all applied archetypes.
     */
    public void rescan() {
        // Runs synchronously on the caller's thread. Inside Eclipse it also schedules the saving
        // job.
        registry.scan();
    }

    /**
     * Initiate scan of specified archetypes.
     * Takes into account only loaders that have been applied.
     */
    public void rescanArchetypes(Collection<String> archetypes) {
        registry.scanArchetypes(archetypes);
    }

}
