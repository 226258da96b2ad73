/*
 * Runs every graph origin's load step as one Eclipse background job, collecting each origin's
 * returned status, or an error for anything it throws, into one multi-status. Progress advances
 * one unit per origin whether loading succeeded or failed. The job returns the plain OK status
 * when nothing failed, otherwise the collected statuses.
 */
package com.ralvelor.s32ds.gte.apugraph.internal.registry;

import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphOrigin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;

/**
 * A loading job which will load all graphs in each
 * origin.
 *
 */
public class ApuGraphLoadingJob extends Job {

    private static final String JOB_NAME = "Loading Graph Registry"; //$NON-NLS-1$
    private static final String JOB_ERROR = "Graph Registry error"; //$NON-NLS-1$

    private final List<ApuGraphOrigin> origins;

    /**
     * Instantiate a new {@link ApuGraphLoadingJob} for the given {@link ApuGraphOrigin}(s)
     *
     * @param input the origins to be processed
     */
    public ApuGraphLoadingJob(Collection<ApuGraphOrigin> input) {
        super(JOB_NAME);
        // Copies the input, so later changes to the caller's collection don't alter which origins
        // this job loads.
        origins = new ArrayList<ApuGraphOrigin>(input);
    }


    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            final MultiStatus multi = new MultiStatus(
                    ApuGraphRegistryActivator.PLUGIN_ID,
                    IStatus.OK, JOB_ERROR, null);

            monitor.beginTask("Loading graphs", origins.size());
            for (ApuGraphOrigin origin : origins) {
                final String name = origin.getName();

                monitor.subTask(name);

                // Catching Throwable keeps one failing origin from stopping the rest; the error is
                // recorded under that origin's name.
                try {
                    final IStatus load = origin.load(monitor);
                    multi.add(load);
                } catch (final Throwable t) {
                    final String message = NLS.bind("Error loading graphs for {0}", name);
                    multi.add(ApuGraphRegistryActivator.createError(message, t));
                } finally {
                    // Kept in finally so the work total always reaches origins.size(): three
                    // origins give three units even if one throws.
                    monitor.worked(1);
                }
            }
            // The multi-status starts OK and takes the worst severity of what was added, so any
            // warning or error child makes isOK false.
            return multi.isOK() ? Status.OK_STATUS : multi;
        } finally {
            monitor.done();
        }
    }
}
