package com.ralvelor.s32ds.gte.apugraph.internal.registry;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.registry.ApuGraphOrigin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * The application graph registry, this class is used to find
 * graph descriptors in the graph origins
 */
public class ApuGraphInternalRegistry {

    /**
     * Keyed by origin id in contribution order, and that order decides which origin wins in
     * findGraphInfo. A second origin with the same id replaces the first but keeps the first one's
     * position.
     */
    private final Map<String, ApuGraphOrigin> origins;

    ApuGraphInternalRegistry() {
        origins = new LinkedHashMap<String, ApuGraphOrigin>();

    }

    /**
     * Blocks the caller until every origin has finished loading. If the wait is interrupted, the
     * error is only logged and init returns with loading possibly incomplete.
     */
    void init(List<ApuGraphOrigin> input) {
        for (ApuGraphOrigin origin : input) {
            this.origins.put(origin.getId(), origin);
        }

        /* Start job and wait for graph origins to finish loading */
        final ApuGraphLoadingJob job = new ApuGraphLoadingJob(this.origins.values());
        // The job runs in the background; join makes this method wait for it.
        job.schedule();
        try {
            job.join();
        } catch (final InterruptedException e) {
            IStatus error = ApuGraphRegistryActivator.createError(e.getMessage(), e);
            ApuGraphRegistryActivator.log(error);
        }
    }

    void dispose() {
        // dispose origins
        final Collection<ApuGraphOrigin> values = origins.values();
        // Each origin releases its own graphs before the map is cleared. Afterwards lookups return
        // null and the lists come back empty.
        for (ApuGraphOrigin origin : values) {
            origin.dispose();
        }

        this.origins.clear();
    }

    /***
     * Finds a graph based on its unique id. It will look up in all
     * of the origins for the graph; the first one found will be returned.
     *
     * @param identifier unique graph id
     * @return graph info or null
     */
    public ApuGraph findGraphInfo(final String identifier) {
        final List<ApuGraphOrigin> origins = getGraphOrigins();
        for (ApuGraphOrigin origin : origins) {
            // The first match in origin order wins, so an equal graph id in a later origin is
            // never returned.
            final ApuGraph kernelInfo = origin.findGraphInfo(identifier);
            if (kernelInfo != null) {
                return kernelInfo;
            }
        }
        return null;
    }

    /**
     * Returns a list that holds all graphs over all the graph origins.
     *
     * @return List of graphs
     */
    public List<ApuGraph> getGraphInfos() {
        final List<ApuGraph> kernelInfos = new ArrayList<ApuGraph>();
        final List<ApuGraphOrigin> origins = getGraphOrigins();
        for (ApuGraphOrigin origin : origins) {
            final List<ApuGraph> infos = origin.getGraphInfos();
            // Subclasses may override getGraphInfos, so null lists and null entries are skipped.
            if (infos != null) {
                for (final ApuGraph info : infos) {
                    if (info != null) {
                        kernelInfos.add(info);
                    }
                }
            }
        }
        return kernelInfos;
    }

    /**
     * Finds the graph origin from a given id
     *
     * @param id origin identifier
     * @return origin or null
     */
    public ApuGraphOrigin getGraphOrigin(String id) {
        if (id == null) {
            return null;
        }

        return this.origins.get(id);
    }

    /**
     * Returns all the graph origins in the application registry.
     *
     * @return List of origins
     */
    public List<ApuGraphOrigin> getGraphOrigins() {
        // A copy, so callers can change the list without touching the registry.
        return new ArrayList<ApuGraphOrigin>(this.origins.values());
    }
}
