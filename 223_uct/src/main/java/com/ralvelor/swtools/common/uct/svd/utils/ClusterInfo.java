package com.ralvelor.swtools.common.uct.svd.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold data for each cluster of registers/nested clusters from the SVD file.
 */
@NonNullByDefault
public class ClusterInfo {

    /** Address offset of cluster */
    private String addressOffset = "";

    /** Name of cluster */
    private String name = "";

    /** Description of cluster */
    private String description = "";

    /** Parent cluster of this cluster */
    @Nullable
    private ClusterInfo parentCluster;

    /** Next nested cluster opened after this one, a child or a later sibling */
    @Nullable
    private ClusterInfo childCluster;

    /** List of registers embedded in this cluster */
    private List<RegisterInfo> registers = new ArrayList<>();

    /** Number of registers in top-level cluster */
    @Nullable
    private String dim;

    /** Address offset of registers */
    @Nullable
    private String dimIncrement;

    /** Offset index of registers in top-level cluster */
    @Nullable
    private String dimIndex;

    /*
     * GETTERS and SETTERS
     */

    public List<RegisterInfo> getRegisters() {
        // Live list in insertion order. Duplicates are kept because addRegister never checks for
        // them.
        return registers;
    }

    /**
     * Only appends to this cluster's list. It does not set the register's back-reference, so
     * RegisterInfo.setCluster must also be called for belongsTo to see the link.
     */
    public void addRegister(final RegisterInfo register) {
        registers.add(register);
    }

    public String getAddressOffset() {
        return addressOffset;
    }

    public void setAddressOffset(final String addressOffset) {
        this.addressOffset = addressOffset;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * dim, dimIncrement and dimIndex stay null until set, unlike the String fields above, which
     * start as "".
     */
    public @Nullable String getDim() {
        return dim;
    }

    public void setDim(@Nullable final String dim) {
        this.dim = dim;
    }

    public @Nullable String getDimIncrement() {
        return dimIncrement;
    }

    public void setDimIncrement(@Nullable final String dimIncrement) {
        this.dimIncrement = dimIncrement;
    }

    public @Nullable String getDimIndex() {
        return dimIndex;
    }

    public void setDimIndex(@Nullable final String dimIndex) {
        this.dimIndex = dimIndex;
    }

    /**
     * RegisterInfo.belongsTo walks these parent links upward until it reaches null, so the chain
     * must end and must not loop back on itself.
     */
    public @Nullable ClusterInfo getParentCluster() {
        return parentCluster;
    }

    public void setParentCluster(@Nullable final ClusterInfo parentCluster) {
        this.parentCluster = parentCluster;
    }

    /**
     * Independent of parentCluster: neither setter updates the link on the other cluster.
     */
    public @Nullable ClusterInfo getChildCluster() {
        return childCluster;
    }

    public void setChildCluster(@Nullable final ClusterInfo childCluster) {
        this.childCluster = childCluster;
    }

}
