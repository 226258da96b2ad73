package com.ralvelor.swtools.common.uct.svd.utils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds information (or mapping of information) from the cluster entry point of the configuration file.
 * <p>
 * Root element: cluster_entries<br>
 * Sub-element(s): cluster_mapping<br>
 * Attributes: none
 */

@Root(name = "cluster_entries", strict = false)
public class ClusterEntries {

    /** Holds the list of cluster entries from the config file */
    @ElementList(inline = true, entry = "cluster_mapping")
    private List<ClusterMapping> clusterMappings = new ArrayList<>();

    /*
     * GETTERS and SETTERS
     */

    public List<ClusterMapping> getClusterMappings() {
        // Simple XML fills this list from the inline cluster_mapping children, with no wrapping
        // element. Callers get the live list, not a copy.
        return clusterMappings;
    }

    public void setClusterMappings(final List<ClusterMapping> clusterMappings) {
        this.clusterMappings = clusterMappings;
    }

}
