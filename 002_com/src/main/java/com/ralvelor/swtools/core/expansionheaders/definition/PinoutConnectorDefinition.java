package com.ralvelor.swtools.core.expansionheaders.definition;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Pinout of one connector of a header, read from a "connector" element of the pinout. The id refers to the
 * {@link ConnectorDefinition} of the header. strict = false lets unknown attributes through.
 */
@Root(strict = false, name = "connector")
public class PinoutConnectorDefinition {

    @Attribute(name = "id", required = true)
    protected String id = "";

    /**
     * Descriptions of the connector pins. equals compares the list in order.
     */
    @ElementList(name = "pins", entry = "pin", required = false)
    protected ArrayList<PinoutConnectorPinDefinition> pins = new ArrayList<>();

    /**
     * Used only by the XML reader, which fills the fields afterwards.
     */
    PinoutConnectorDefinition() {
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the backing list itself, so changes to it affect this definition.
     */
    public List<PinoutConnectorPinDefinition> getPins() {
        return pins;
    }

    @Override
    public String toString() {
        return "PinoutConnectorDefinition [id=" + id + ", pins=" + pins.size() + "]";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PinoutConnectorDefinition other = (PinoutConnectorDefinition) obj;
        if (!id.equals(other.id))
            return false;
        return Objects.equals(pins, other.pins);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id.hashCode();
        result = prime * result + Objects.hashCode(pins);
        return result;
    }
}
