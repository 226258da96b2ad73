package com.ralvelor.swtools.common.uct.svd.utils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Holds information (or mapping of information) from the cluster entry point of the configuration file.
 * <p>
 * Root element: cluster_mapping<br>
 * Sub-element(s): none<br>
 * Attributes:<br>
 * <i>id</i> - the unique id of the cluster entry<br>
 * <i>originalValue</i> - name of cluster as stated in SVD file<br>
 * <i>newValue</i> - new name of cluster to be converted to<br>
 * <i>startsWith</i> - sequence in the cluster names that triggers the mapping<br>
 * <i>ignoreAddrOffset</i> - boolean for the ignoring of an index of a registers inside a cluster to be factored into its
 * address offset<br>
 * <i>zeroBasedIndex</i> - boolean to determine if the register index within the cluster should be zero based or not
 */
@Root(name = "cluster_mapping", strict = false)
public class ClusterMapping {

    /** Unique id of the cluster entry within the config file */
    @Attribute(name = "id")
    private long id = -1;

    /** Name of the cluster as stated in the SVD file */
    @Attribute(name = "originalValue")
    private String originalValue = "";

    /** New value to which the cluster will be renamed */
    @Attribute(name = "newValue")
    private String newValue = "";

    /** These are the sequences in the cluster names from the SVD that will trigger the mapping */
    @Attribute(name = "startsWith")
    private String startsWith;

    /** flag to control whether the address offset of a register should be ignored */
    @Attribute(name = "ignoreAddrOffset", required = false)
    private boolean ignoreAddrOffset = false;

    /** flag to allow finer control of whether a register within a cluster/top-level cluster should have a zero-based index */
    @Attribute(name = "zeroBasedIndex", required = false)
    private boolean zeroBasedIndex = true;

    /*
     * GETTERS and SETTERS
     */

    public long getId() {
        // "id" is a required attribute, so a deserialized mapping always carries the id from the
        // file. The -1 remains only on instances built in code.
        return id;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public String getNewValue() {
        return newValue;
    }

    /**
     * Optional attribute. When it is absent, the initializer value false is kept.
     */
    public boolean isIgnoreAddrOffset() {
        return ignoreAddrOffset;
    }

    /**
     * Optional attribute. When it is absent, the initializer value true is kept, so indexes are
     * zero-based by default.
     */
    public boolean isZeroBasedIndex() {
        return zeroBasedIndex;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setOriginalValue(final String originalValue) {
        this.originalValue = originalValue;
    }

    public void setNewValue(final String newValue) {
        this.newValue = newValue;
    }

    /**
     * No initializer, so this stays null on instances built in code until it is set. Deserialized
     * mappings always have it because the attribute is required.
     */
    public String getStartsWith() {
        return startsWith;
    }

    public void setStartsWith(final String startsWith) {
        this.startsWith = startsWith;
    }

    public void setIgnoreAddrOffset(final boolean ignoreAddrOffset) {
        this.ignoreAddrOffset = ignoreAddrOffset;
    }

    public void setZeroBasedIndex(final boolean zeroBasedIndex) {
        this.zeroBasedIndex = zeroBasedIndex;
    }

}
