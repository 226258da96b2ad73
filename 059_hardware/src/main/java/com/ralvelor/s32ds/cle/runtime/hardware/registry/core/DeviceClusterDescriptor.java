/*
 * Presents an existing DeviceDescriptor paired with a ClusterDescriptor: each overridden
 * DeviceDescriptor method forwards to the wrapped parent, so id, name, description and revision
 * are the parent's, while getCluster exposes the added cluster. The pair can go anywhere a
 * DeviceDescriptor is expected.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.ClusterDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;

public class DeviceClusterDescriptor implements DeviceDescriptor {

    
    /**
     * Must be non-null, since every forwarded getter dereferences it.
     */
    private final DeviceDescriptor parent;
    private ClusterDescriptor cluster;
    
    public DeviceClusterDescriptor(DeviceDescriptor parent, ClusterDescriptor cluster) {
        this.parent = parent;
        this.cluster = cluster;
    }

    @Override
    public String getDescription() {
        return parent.getDescription();
    }

    @Override
    public String getId() {
        return parent.getId();
    }

    @Override
    public String getName() {
        return parent.getName();
    }

    @Override
    public String getRevision() {
        return parent.getRevision();
    }

    /**
     * @return the cluster
     */
    public ClusterDescriptor getCluster() {
        return this.cluster;
    }

}
