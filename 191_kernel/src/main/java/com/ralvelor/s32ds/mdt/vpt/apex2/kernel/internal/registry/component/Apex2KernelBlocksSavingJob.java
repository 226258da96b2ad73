/*
 * Background job that replaces each archetype's blocks in the block registry with blocks built
 * from that archetype's kernel infos. For every map entry it first removes the archetype's old
 * descriptors, then adds one per kernel info. A failure for one archetype is added to the returned
 * multi-status, and the remaining archetypes are still processed.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.component;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.Apex2KernelRegistryActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.Messages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Saving of ApuKernelInfos to Block Registry as BlockDescriptor & BlockArchetypeDescriptor
 */
public class Apex2KernelBlocksSavingJob extends Job {

    private Map<String, List<ApuKernelInfo>> archetype2KernelInfos = new HashMap<>();

    public Apex2KernelBlocksSavingJob(Map<String, List<ApuKernelInfo>> archetype2KernelInfos) {
        super(Messages.Apex2KernelBlocksSavingJob_saving_to_block_registry_title);
        // The map is kept by reference. When scheduled from the registry scan, it is the
        // registry's own map, so the job reads that map's contents at run time.
        this.archetype2KernelInfos = archetype2KernelInfos;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            MultiStatus multi = Apex2KernelRegistryActivator.getDefault().createMultiStatus();

            archetype2KernelInfos.entrySet().forEach(entry -> {
                String archetypeId = entry.getKey();
                List<ApuKernelInfo> kernelInfos = entry.getValue();

                try {
                    // beginTask runs once per archetype with an unknown total, so the task name
                    // shows which archetype is being saved instead of a fraction done.
                    monitor.beginTask(NLS.bind(Messages.Apex2KernelBlocksSavingJob_saving_to_block_registry,
                                               archetypeId),
                                      IProgressMonitor.UNKNOWN);
                    // Removing first makes a rescan replace the archetype's blocks rather than add
                    // to them. If an add fails partway, for example on the fourth of six kernels,
                    // only the first three remain.
                    Apex2KernelBlockRegistry.removeBlocksByArchetype(archetypeId);
                    kernelInfos.forEach(ki -> Apex2KernelBlockRegistry.putToBlockRegistry(ki, archetypeId));
                } catch (Throwable t) {
                    String message = NLS.bind(Messages.Apex2KernelBlocksSavingJob_error_saving_to_block_registry,
                                              archetypeId);
                    multi.add(Apex2KernelRegistryActivator.getDefault()
                                                          .createError(message, t));
                } finally {
                    // Progress advances once per archetype, including archetypes that failed.
                    monitor.worked(1);
                }
            });
            return multi;
        } finally {
            monitor.done();
        }

    }
}
