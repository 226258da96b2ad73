/*
 * Holds one connector of an expansion header as read from the XML "connector" element: its id,
 * type, pin count, optional width, placement offsets, rotation angle and mirroring. After
 * deserialization, validate resolves typeId into the ConnectorType that getType returns. An
 * unknown type id is logged, but the connector is still kept with the type UNSUPPORTED.
 */
package com.ralvelor.swtools.core.expansionheaders.definition;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * With strict = false, attributes or children that are not mapped here are ignored instead of
 * failing the read; a missing required attribute makes the whole file fail to load.
 */
@Root(strict = false, name = "connector")
public class ConnectorDefinition {

    @Attribute(name = "id", required = true)
    protected String id;

    @Attribute(name = "type", required = true)
    protected String typeId;

    @Attribute(name = "num_pins", required = true)
    protected int numOfPins;

    /**
     * Takes effect only when the attribute is absent, because the deserializer then leaves the
     * field initializer in place.
     */
    @Attribute(name = "width", required = false)
    protected double width = 7.62;

    @Attribute(name = "offset_x", required = true)
    protected double offsetX;

    @Attribute(name = "offset_y", required = true)
    protected double offsetY;

    @Attribute(name = "angle", required = true)
    protected int angle;

    @Attribute(name = "mirror", required = false)
    protected boolean mirror = false;

    // Calculated
    ConnectorType type;

    static final Logger LOGGER = LogManager.getLogger(ConnectorDefinition.class);

    /**
     * Gives id and typeId non-null values so that equals and hashCode can dereference them; type
     * stays UNSUPPORTED until validate runs.
     */
    ConnectorDefinition() {
        this.id = "";
        this.typeId = "";
        this.mirror = false;
        this.type = ConnectorType.UNSUPPORTED;
    }

    /**
     * Simple XML calls this after filling the attributes. getById maps any unknown id to
     * UNSUPPORTED, and this method only logs that at severe level instead of throwing, so loading
     * carries on.
     */
    @Validate
    public void validate() {
        this.type = ConnectorType.getById(this.typeId);

        if (this.type.equals(ConnectorType.UNSUPPORTED)) {
            LOGGER.severe("Unsupported connector type: " + this.typeId);
        }
    }

    public String getId() {
        return id;
    }

    public String getTypeId() {
        return typeId;
    }

    public ConnectorType getType() {
        return this.type;
    }

    public int getNumOfPins() {
        return numOfPins;
    }

    public double getWidth() {
        return width;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public int getAngle() {
        return angle;
    }

    public boolean getMirror() {
        return mirror;
    }

    @Override
    public String toString() {
        return "ConnectorDefinition [id=" + id + ", type=" + typeId + ", num_pins=" + numOfPins + "]";
    }

    /**
     * Compares only the values read from XML; the derived type is left out because it follows from
     * typeId. Coordinates and width must match exactly to count as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConnectorDefinition other = (ConnectorDefinition) obj;
        if (!id.equals(other.id))
            return false;
        if (!typeId.equals(other.typeId))
            return false;
        if (numOfPins != other.numOfPins)
            return false;
        if (width != other.width)
            return false;
        if (offsetX != other.offsetX)
            return false;
        if (offsetY != other.offsetY)
            return false;
        if (angle != other.angle)
            return false;
        if (mirror != other.mirror)
            return false;
        return true;
    }

    /**
     * Combines the same eight fields as equals, in the same order, using 31 as the multiplier.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id.hashCode();
        result = prime * result + typeId.hashCode();
        result = prime * result + numOfPins;
        result = prime * result + Double.valueOf(width).hashCode();
        result = prime * result + Double.valueOf(offsetX).hashCode();
        result = prime * result + Double.valueOf(offsetY).hashCode();
        result = prime * result + Integer.valueOf(angle).hashCode();
        result = prime * result + (mirror ? 1 : 0);
        return result;
    }
}
