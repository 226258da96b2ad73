package com.ralvelor.swtools.core.expansionheaders.definition;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * Description of one connector pin in the header pinout, read from a "pin" element: the default pin name, its
 * description and the external signal types that may be connected to the pin. strict = false lets unknown attributes
 * through.
 */
@Root(strict = false, name = "pin")
public class PinoutConnectorPinDefinition {

    /**
     * Id (number) of the pin in the connector.
     */
    @Attribute(name = "id", required = true)
    protected int id;

    /**
     * Default name of the pin.
     */
    @Attribute(name = "name", required = false)
    protected String name = "";

    @Attribute(name = "description", required = false)
    @Nullable
    protected String description;

    /**
     * External signal types separated by commas, e.g. "GPIO, I2C_SDA"; "*" stands for any type.
     */
    @Attribute(name = "external_signal_types", required = false)
    @Nullable
    protected String externalSignalTypes;

    /**
     * List of the signal types set in {@code externalSignalTypes}, not persisted.
     */
    @Nullable
    protected List<String> externalSignalTypesList;

    /**
     * Used only by the XML reader, which fills the fields afterwards.
     */
    PinoutConnectorPinDefinition() {
    }

    /**
     * Called by Simple XML after an element is read, and after the external signal types are set; rebuilds the list
     * of the external signal types.
     */
    @Validate
    public void validate() {
        String externalSignalTypesLoc = externalSignalTypes;
        if (UtilsText.isEmpty(externalSignalTypesLoc)) {
            externalSignalTypes = null;
            externalSignalTypesList = null;
            return;
        }
        List<String> list = new ArrayList<>();
        for (String type : externalSignalTypesLoc.split(",")) { //$NON-NLS-1$
            String trimmed = type.trim();
            if (!trimmed.isEmpty()) {
                list.add(trimmed);
            }
        }
        externalSignalTypesList = list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public @Nullable String getDescription() {
        return description;
    }

    public @Nullable String getExternalSignalTypes() {
        return externalSignalTypes;
    }

    /**
     * @return external signal types this pin can be connected to, or {@code null} if none are set
     */
    public @Nullable List<String> getExternalSignalTypesList() {
        return externalSignalTypesList;
    }

    /**
     * Sets the external signal types separated by commas and rebuilds their list. {@code null} or empty text clears
     * both.
     */
    public void setExternalSignalTypes(@Nullable String externalSignalTypes) {
        this.externalSignalTypes = externalSignalTypes;
        validate();
    }

    @Override
    public String toString() {
        return "PinoutConnectorPinDefinition [id=" + id + ", name=" + name + ", external_signal_types=" + externalSignalTypes + "]";
    }

    /**
     * The derived list is left out because it follows from the external signal types.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PinoutConnectorPinDefinition other = (PinoutConnectorPinDefinition) obj;
        if (id != other.id)
            return false;
        if (!name.equals(other.name))
            return false;
        if (!Objects.equals(description, other.description))
            return false;
        return Objects.equals(externalSignalTypes, other.externalSignalTypes);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + name.hashCode();
        result = prime * result + Objects.hashCode(description);
        result = prime * result + Objects.hashCode(externalSignalTypes);
        return result;
    }
}
