package com.ralvelor.s32ds.gte.apugraph.registry;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.internal.registry.ApuGraphRegistryActivator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.osgi.util.NLS;

/**
 * Represents a graph source; different sources of graphs
 * extend this class.
 *
 */
public abstract class ApuGraphOrigin {

    private final String id;
    /**
     * Keyed by graph id in insertion order. Protected so subclasses can fill it directly during
     * load.
     */
    protected final Map<String, ApuGraph> graphs;
    private String name;

    protected ApuGraphOrigin(String id) {
        this.id = id;
        this.graphs = new LinkedHashMap<String, ApuGraph>();
        // The name defaults to the id until setName is called.
        this.name = id;
    }

    /**
     * Returns the id associated with this origin.
     *
     * @return String
     */
    public String getId() {
        return this.id;
    }

    /**
     * Returns the name associated with this origin
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name fo this origin
     *
     * @param name value to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Loads all graphs from this origin.
     *
     * @param monitor progress monitor to show progress
     */
    public abstract IStatus load(final IProgressMonitor monitor);

    /**
     * Adds all the graphs in the given input
     *
     * @param input map of graphs to add to internal repository
     * @return IStatus
     */
    protected IStatus addAll(Map<String, ApuGraph> input) {
        // The status stays OK when every entry is stored. Each rejected entry adds an ERROR child.
        // For example, 3 entries with one unnamed graph store 2 and return ERROR with 1 child.
        final MultiStatus status = ApuGraphRegistryActivator.createMultiStatus();

        for (Map.Entry<String, ApuGraph> info : input.entrySet()) {
            if (info != null) {
                final String key = info.getKey();
                final ApuGraph value = info.getValue();
                // Values must be non-null here, because getName is called on each one.
                final String name = value.getName();
                if (name != null) {
                    // A key already present is overwritten and keeps its original position.
                    this.graphs.put(key, value);
                } else {
                    final String message = NLS.bind("Invalid name for graph {0} ({1})", name, key);
                    status.add(ApuGraphRegistryActivator.createError(message));
                }
            } else {
                final String message = NLS.bind("Invalid name for graph {0}", this.id);
                status.add(ApuGraphRegistryActivator.createError(message));
            }
        }

        return status;
    }

    /**
     * Disposes this origin and all contributed graphs
     */
    public void dispose() {
        // Only this origin's graphs are cleared, so findGraphInfo returns null afterwards.
        graphs.clear();
    }

    /**
     * Finds a specific graph from its id
     *
     * @param identifier graph id to find
     * @return graph info or <code>null</code>
     */
    public ApuGraph findGraphInfo(final String identifier) {
        // A null id returns null without a map lookup.
        if (identifier == null) {
            return null;
        }
        return this.graphs.get(identifier);
    }

    /**
     * Returns a list that holds the graphs in this origin if any
     *
     * @return List of graphs
     */
    public List<ApuGraph> getGraphInfos() {
        // A copy, so callers cannot change the stored graphs through it.
        return new ArrayList<ApuGraph>(this.graphs.values());
    }
}
