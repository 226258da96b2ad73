package com.ralvelor.swtools.common.utils.resources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;

/**
 * ResourceDeleteJob is a Job class that deletes a collection of resources.
 */
public class ResourceDeleteJob {

    private final String jobName;
    private final Collection<? extends @NonNull IResource> resourcesToDelete;
    
    /**
     * Constructs a new ResourceDeleteJob.
     * @param jobName Name of the job
     * @param resourcesToDelete  Resources to be deleted
     */
    public ResourceDeleteJob(String jobName, Collection<? extends @NonNull IResource> resourcesToDelete) {
        this.jobName = jobName;
        this.resourcesToDelete = resourcesToDelete;
    }

    /**
     * Prepares the job.
     * @return A Job that may be then scheduled, or null if there is nothing to delete.
     */
    public @Nullable Job prepareJob() {
        // An empty collection yields null, so callers must check the result before scheduling.
        if (resourcesToDelete.size() == 0) {
            return null;
        }
        Job job = new Job(jobName) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                // Reports OK only when every deletion succeeded.
                return doRun(monitor);
            }
        };
        // The rule is built once, from the collection's contents at this moment. The collection
        // itself is kept as passed in, so later changes affect doRun but not the rule.
        job.setRule(getMultiRuleDelete(resourcesToDelete));
        job.setPriority(Job.SHORT);
        return job;
    }

    /**
     * Does the job for a list of resources.
     * @param monitor progress monitor
     * @return OK, or an error status holding the status of every failed deletion
     */
    IStatus doRun(IProgressMonitor monitor) {
        MultiStatus deleteStatus = null;
        for (IResource res : resourcesToDelete) {
            monitor.subTask(res.getName());
            try {
                // force=true deletes resources even when they are out of sync with the file
                // system.
                res.delete(true, monitor);
                
            } catch (CoreException e) {
                // A failed deletion is printed, and the loop goes on with the next resource.
                e.printStackTrace();
                if (deleteStatus == null) {
                    deleteStatus = new MultiStatus(e.getStatus().getPlugin(), IStatus.ERROR,
                            "Some resources could not be deleted.", null);
                }
                deleteStatus.add(e.getStatus());
            }
            
            // Progress is counted for every resource, including failed ones.
            monitor.worked(1);
        }
        return deleteStatus != null ? deleteStatus : Status.OK_STATUS;
    }

    /**
     * Returns a rule of type MultiRule that encompasses a group of rules that only allows
     * one "writer" action at a time (in this case, deletion). If two rules intersect,
     * then only one can be held at the same time. 
     * A MultiRule will only be written by one job at a time, until the other write
     * is finished (the one that currently holds the rule). 
     * 
     * @param resources Collection of resources not to be modified by other jobs.
     * @return The MultiRule that encompasses all the rules attached to each resource.
     */
    static ISchedulingRule getMultiRuleDelete(Collection<? extends IResource> resources) {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IResourceRuleFactory ruleFactory = workspace.getRuleFactory();
        // One delete rule per resource, so the array size matches the collection size.
        ISchedulingRule[] rules = new ISchedulingRule[resources.size()];
        int i = 0;
        for (IResource res : resources) {
            rules[i++] = ruleFactory.deleteRule(res);
        }
        return MultiRule.combine(rules);
    }
}
