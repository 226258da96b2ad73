/*
 * Connector kinds that expansion header definitions support, each pairing the id used in XML with
 * its pin numbering style.
 */
package com.ralvelor.swtools.core.expansionheaders.definition;

public enum ConnectorType {
    HEADER_1ROW("header_1row", ConnectorPinNumbering.ZIG_ZAG),
    HEADER_2ROW("header_2row", ConnectorPinNumbering.ZIG_ZAG),
    HEADER_2ROW_DIP("header_2row_dip", ConnectorPinNumbering.CIRCULAR),

    UNSUPPORTED("unsupported", ConnectorPinNumbering.ZIG_ZAG);

    /**
     * Scans values in order; an unknown or null id yields UNSUPPORTED, as does the literal
     * "unsupported", so callers never receive null.
     */
    public static ConnectorType getById(String id) {
        for (ConnectorType type : values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return ConnectorType.UNSUPPORTED;
    }

    private String id;
    private ConnectorPinNumbering numbering;

    private ConnectorType(String id, ConnectorPinNumbering numbering) {
        this.id = id;
        this.numbering = numbering;
    }

    public String getId() {
        return this.id;
    }

    public ConnectorPinNumbering getNumberingStyle() {
        return this.numbering;
    }

    @Override
    public String toString() {
        return "ConnectorType [id=" + this.id + "]";
    }

}
