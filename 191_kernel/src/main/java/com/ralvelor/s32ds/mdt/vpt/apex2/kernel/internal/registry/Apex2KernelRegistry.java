package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.component.Apex2KernelBlocksSavingJob;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoader;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoaders;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.emf.common.EMFPlugin;

/**
 * Scans all registered loaders and keeps the loaded kernel infos per archetype.
 */
public class Apex2KernelRegistry {

    /** keeps archetypeId:[kernelInfo1, ...] mapping */
    private Map<String, List<ApuKernelInfo>> archetype2Kernels = new HashMap<>();

    /**
     * Constructing the registry scans at once, so every loader runs on the calling thread before
     * the constructor returns.
     */
    public Apex2KernelRegistry() {
        scan();
    }

    /**
     * Retrieves archetypes from loader extensions and uses them to invoke scanning the specified archetypes
     * for kernel infos.
     */
    public void scan() {
        // Every loader's archetype is collected. Duplicate ids do no harm because scanArchetypes
        // only tests membership.
        List<String> archetypes = Apex2KernelLoaders.INSTANCE.getLoaders().stream()
                                                         .map(loader -> loader.getArchetypeId())
                                                         .collect(Collectors.toList());
        scanArchetypes(archetypes);
    }

    /**
     * Scans passed archetypes for kernel infos.
     * Loads kernel infos from loaders associated with archetypes by executing them.
     * If running in UI also starts a job saving the results to the block registry.
     */
    public void scanArchetypes(Collection<String> archetypes) {
        // Ids with no matching loader are ignored. If two loaders share an id, the later one's
        // result replaces the earlier in the map.
        List<Apex2KernelLoader> loaders = Apex2KernelLoaders.INSTANCE.getLoaders().stream()
                                                               .filter(loader -> archetypes.contains(loader.getArchetypeId()))
                                                               .collect(Collectors.toList());
        // With no matching loader, the map is left unchanged and no saving job is scheduled.
        if (loaders.isEmpty()) {
            return;
        }

        if (EMFPlugin.IS_ECLIPSE_RUNNING) {
            scanUI(loaders);
        } else {
            scanStandalone(loaders);
        }
    }

    /**
     * Scans kernel infos for the provided loaders and then starts {@link Apex2KernelBlocksSavingJob}.
     */
    private void scanUI(List<Apex2KernelLoader> loaders) {
        // scan in standalone mode
        scanStandalone(loaders);

        // run job for ui components
        Apex2KernelBlocksSavingJob blocksSavingJob = new Apex2KernelBlocksSavingJob(getArchetype2Kernels());
        // A system job is hidden from the progress UI by default.
        blocksSavingJob.setSystem(true);
        blocksSavingJob.schedule();
    }

    /**
     * put replaces the whole list for each scanned archetype. Archetypes not in this scan keep
     * their earlier entries.
     */
    private void scanStandalone(List<Apex2KernelLoader> loaders) {
        // scan in standalone mode
        loaders.forEach(l -> archetype2Kernels.put(l.getArchetypeId(), l.load()));
    }

    /**
     * @return kernel infos per archetype
     */
    public Map<String, List<ApuKernelInfo>> getCachedRegistry() {
        // This is the live map, not a copy. The saving job receives this same object, so it
        // re-saves every archetype in it, not only the ones just scanned.
        return getArchetype2Kernels();
    }

    public Map<String, List<ApuKernelInfo>> getArchetype2Kernels() {
        return archetype2Kernels;
    }

    /**
     * Later scans write into the map given here.
     */
    public void setArchetype2Kernels(Map<String, List<ApuKernelInfo>> archetype2Kernels) {
        this.archetype2Kernels = archetype2Kernels;
    }

}
