package com.ralvelor.swtools.quadspi.model;

import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;

/**
 * This class represents a data model for a bit-field in a QuadSPI view table.
 */
public class BitfieldDataModel extends ATableDataModel {

    /**
     * Register description of this bit-field, kept next to the name, value and description held by
     * the base table model.
     */
    private BitFieldInfo bitfieldInfo;

    /**
     * Constructor for bit-field data model.
     *
     * @param name        the bit-field name
     * @param value       the bit-field value
     * @param description the configuration file description for resource
     */
    public BitfieldDataModel(BitFieldInfo bitfieldInfo, String name, String value, String description) {
        super(name, value, description);
        this.bitfieldInfo=bitfieldInfo;
    }

    public BitFieldInfo getBitfieldInfo() {
        return bitfieldInfo;
    }
}
