/*
 * Filters workspace change notifications down to post-change events and walks each top-level
 * affected delta with a ResourceDeltaVisitor, which decides whether a kernel rescan is needed. A
 * CoreException from one subtree is logged and the remaining subtrees are still visited.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.ui;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

class ResourceChangeListener implements IResourceChangeListener {

    /**
     * Visits the affected children of post-change events, logging any failure.
     *
     * @param event the resource change event
     */
    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        // Other event types return here, before getDelta is read.
        if (event.getType() != IResourceChangeEvent.POST_CHANGE) {
            return;
        }
        IResourceDelta[] delta = event.getDelta().getAffectedChildren();

        // One visitor instance serves every child delta.
        IResourceDeltaVisitor visitor = new ResourceDeltaVisitor(this);
        for (IResourceDelta iResourceDelta : delta) {
            try {
                iResourceDelta.accept(visitor);
            } catch (CoreException e) {
                Apex2KernelRegistryStarter.logger.info(e.getMessage());
            }
        }

    }
}
