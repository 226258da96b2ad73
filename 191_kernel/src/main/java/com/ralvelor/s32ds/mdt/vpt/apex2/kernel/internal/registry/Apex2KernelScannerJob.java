/*
 * Runs each given loader in turn and stores the kernel list it returns under that loader's
 * archetype id. A failing loader adds an error to the returned status and does not stop the
 * others; the filled map is then read through the getter.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * Runs the provided loaders and collects the loaded kernel infos per archetype.
 */
public class Apex2KernelScannerJob extends Job {

    /**
     * A copy taken in the constructor, so later changes to the caller's collection do not alter
     * this run.
     */
    private final List<Apex2KernelLoader> loaders;

    /**
     * Loaders sharing an archetype id overwrite each other, the later one winning; a loader that
     * throws gets no entry.
     */
    private Map<String, List<ApuKernelInfo>> archetype2Kernels = new HashMap<>();

    public Apex2KernelScannerJob(Collection<Apex2KernelLoader> loaders) {
        super(Messages.Apex2KernelScannerJob_name);
        this.loaders = new LinkedList<>(loaders);
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            MultiStatus multi = Apex2KernelRegistryActivator.getDefault().createMultiStatus();
            // One unit per loader; worked(1) sits in finally so three loaders always advance three
            // units, failing or not.
            SubMonitor progress = SubMonitor.convert(monitor, Messages.Apex2KernelScannerJob_name, loaders.size());
            for (Apex2KernelLoader loader : loaders) {
                try {
                    List<ApuKernelInfo> kernelInfos = loader.load();
                    archetype2Kernels.put(loader.getArchetypeId(), kernelInfos);
                } catch (Throwable t) {
                    String message = NLS.bind(Messages.Apex2KernelScannerJob_error_loading, loader.getArchetypeId());
                    multi.add(Apex2KernelRegistryActivator.getDefault()
                                                          .createError(message, t));
                } finally {
                    progress.worked(1);
                }
            }
            return multi;
        } finally {
            monitor.done();
        }
    }

    /**
     * Returns the same map run fills, not a copy.
     */
    public Map<String, List<ApuKernelInfo>> getArchetypeToKernelsMap() {
        return archetype2Kernels;
    }

}
