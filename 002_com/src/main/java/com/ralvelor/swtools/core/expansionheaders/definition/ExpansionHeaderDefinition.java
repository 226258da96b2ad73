/*
 * Root of one expansion header XML file, holding the header's id and label, its connector
 * definitions and an optional pinout. The class constants build the xsi:schemaLocation value by
 * pairing the schema namespace with the path of the schema file under it. That value is the
 * attribute's default, so a definition built in code and then written out also carries it.
 */
package com.ralvelor.swtools.core.expansionheaders.definition;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Binds the root element to the expansion header namespace under the "expansion_header" prefix;
 * strict = false lets unmapped content be ignored during reading.
 */
@Root(name = "header_definition", strict = false)
@Namespace(prefix = "expansion_header", reference = ExpansionHeaderDefinition.HEADER_DEFINITION_SCHEMA_NS)
public class ExpansionHeaderDefinition {

    /** Namespace for XML Schema Instance definitions */
    public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /** Expansion Header schema namespace */
    public static final String HEADER_DEFINITION_SCHEMA_NS = "http://swtools.elnerix.net/XSD/expansion_header/1.0";

    /** Expansion Header Schema filename */
    public static final String HEADER_DEFINITION_SCHEMA_FILENAME = "expansion_header.xsd";

    /** Expansion Header schema URI */
    public static final String HEADER_DEFINITION_SCHEMA_URI = HEADER_DEFINITION_SCHEMA_NS + "/" + HEADER_DEFINITION_SCHEMA_FILENAME;

    /** Expansion Header XML Schema Location */
    public static final String HEADER_DEFINITION_SCHEMA_LOC = HEADER_DEFINITION_SCHEMA_NS + " " + HEADER_DEFINITION_SCHEMA_URI;

    /** Schema location Attribute (i.e. xsi:schemaLocation field) */
    @Attribute(name = "schemaLocation", required = false)
    @Namespace(prefix = "xsi", reference = XSI_NS)
    private String schemaLocation = HEADER_DEFINITION_SCHEMA_LOC;

    @Attribute(name = "id", required = true)
    protected String id = "";

    @Attribute(name = "label", required = true)
    protected String label = "";

    /**
     * Required, so a file without a connectors element fails to load. getConnectors returns this
     * same list, so changes made through it change the definition.
     */
    @ElementList(name = "connectors", entry = "connector", required = true)
    protected ArrayList<ConnectorDefinition> connectors = new ArrayList<>();

    /**
     * Optional; when the element is absent the field stays null, and ExpansionHeaderDefinitions
     * then skips the signal-type checks for this header.
     */
    @Element(name = "pinout", required = false)
    @Nullable
    protected ExpansionHeaderPinoutDefinition pinout;

    @SuppressWarnings("unused")
    /* default constructor for reading of XML file */
    ExpansionHeaderDefinition() {
    }

    /* constructor for data creation */
    public ExpansionHeaderDefinition(String id, String label) {
        // A definition built this way starts with an empty connector list and a null pinout.
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<ConnectorDefinition> getConnectors() {
        return connectors;
    }

    public @Nullable ExpansionHeaderPinoutDefinition getPinout() {
        return pinout;
    }

    @Override
    public String toString() {
        return "ExpansionHeaderDefinition [id=" + id + ", label=" + label + "]";
    }

    /**
     * Equality covers id, label, connectors and pinout but not schemaLocation. id is dereferenced
     * directly and so must not be null, while the other three fields may be null.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ExpansionHeaderDefinition other = (ExpansionHeaderDefinition) obj;
        if (!id.equals(other.id))
            return false;
        if (!Objects.equals(label, other.label))
            return false;
        if (!Objects.equals(connectors, other.connectors))
            return false;
        if (!Objects.equals(pinout, other.pinout))
            return false;
        return true;
    }

    /**
     * Hashes the same four fields that equals compares, and like equals it needs id to be
     * non-null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id.hashCode();
        result = prime * result + Objects.hashCode(label);
        result = prime * result + Objects.hashCode(connectors);
        result = prime * result + Objects.hashCode(pinout);
        return result;
    }

}
