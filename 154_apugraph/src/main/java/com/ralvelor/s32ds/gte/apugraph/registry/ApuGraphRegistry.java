package com.ralvelor.s32ds.gte.apugraph.registry;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.internal.registry.ApuGraphInternalRegistry;
import com.ralvelor.s32ds.gte.apugraph.internal.registry.ApuGraphRegistryActivator;

import java.util.List;

/**
 * Static access to the registry, valid only while the bundle is started. getDefault is null before
 * start and after stop, so these calls would throw NullPointerException then.
 */
public class ApuGraphRegistry {

    /***
     * Finds a graph based on its unique id. It will look up in all
     * of the origins for the graph; the first one found will be returned.
     *
     * @param identifier unique graph id
     * @return graph info or null
     */
    public static ApuGraph findGraph(final String identifier) {
        // Origins are searched in contribution order, and the first match wins.
        return ApuGraphRegistryActivator.getDefault()
                .getGraphRegistry().findGraphInfo(identifier);
    }

    /**
     * Returns a list that holds all graphs over all the graph origins.
     *
     * @return List of graphs
     */
    public static List<ApuGraph> getGraphs() {
        final ApuGraphInternalRegistry graphRegistry = ApuGraphRegistryActivator.getDefault().getGraphRegistry();
        return graphRegistry.getGraphInfos();
    }

    /**
     * Finds the graph origin from a given id
     *
     * @param id origin identifier
     * @return origin or null
     */
    public static ApuGraphOrigin getGraphOrigin(String id) {
        return ApuGraphRegistryActivator.getDefault().getGraphRegistry().getGraphOrigin(id);
    }

    /**
     * Returns all the graph origins in the application registry.
     *
     * @return List of origins
     */
    public static List<ApuGraphOrigin> getGraphOrigins() {
        return ApuGraphRegistryActivator.getDefault().getGraphRegistry().getGraphOrigins();
    }
}
