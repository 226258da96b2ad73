package com.ralvelor.swtools.core.expansionheaders.definition;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Pinout of an expansion header, read from the optional "pinout" element of the header definition. It describes the
 * pins of the header connectors. strict = false lets unknown elements and attributes through.
 */
@Root(strict = false, name = "pinout")
public class ExpansionHeaderPinoutDefinition {

    /**
     * Connectors with the pin descriptions. equals compares the list in order.
     */
    @ElementList(name = "connectors", entry = "connector", required = false)
    protected ArrayList<PinoutConnectorDefinition> connectors = new ArrayList<>();

    /**
     * Used only by the XML reader, which fills the fields afterwards.
     */
    ExpansionHeaderPinoutDefinition() {
    }

    /**
     * Returns the backing list itself, so changes to it affect this definition.
     */
    public List<PinoutConnectorDefinition> getConnectors() {
        return connectors;
    }

    @Override
    public String toString() {
        return "ExpansionHeaderPinoutDefinition [connectors=" + connectors + "]";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ExpansionHeaderPinoutDefinition other = (ExpansionHeaderPinoutDefinition) obj;
        return Objects.equals(connectors, other.connectors);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(connectors);
    }
}
