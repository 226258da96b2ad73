/*
 * Pin numbering styles that a ConnectorType can use, each with its own text id.
 */
package com.ralvelor.swtools.core.expansionheaders.definition;

public enum ConnectorPinNumbering {
    ZIG_ZAG("zig-zag"), CIRCULAR("circular");

    private String id;

    private ConnectorPinNumbering(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
