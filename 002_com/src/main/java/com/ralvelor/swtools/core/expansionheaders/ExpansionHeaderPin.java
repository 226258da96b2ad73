/*
 * Identifies one pin of an expansion header by its header, storage connector and pin number, with
 * an optional display name that can be changed later. Equality and hashing use all four values, so
 * instances work as keys in hash-based collections only while their name stays unchanged.
 */
package com.ralvelor.swtools.core.expansionheaders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;

import java.util.Objects;

public class ExpansionHeaderPin {

    private ExpansionHeader expansionHeader;

    private StorageConnector connector;

    private int pinId;

    /**
     * Null means the pin has no name; getName passes it through UtilsText.safeString, and toString
     * leaves out the name part in that case.
     */
    @Nullable
    private String name;

    public ExpansionHeaderPin(ExpansionHeader expansionHeader, StorageConnector connector, int pinId, @Nullable String name) {
        super();
        this.expansionHeader = expansionHeader;
        this.connector = connector;
        this.pinId = pinId;
        this.name = name;
    }

    public ExpansionHeader getExpansionHeader() {
        return expansionHeader;
    }

    public StorageConnector getConnector() {
        return connector;
    }

    public int getPinId() {
        return pinId;
    }

    public String getConnectorName() {
        return connector.getName();
    }

    public String getName() {
        return UtilsText.safeString(name);
    }

    /**
     * Renaming changes equals and hashCode, so a pin held in a hash-based collection must be
     * removed before the call and added back after it.
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        String nameText = name != null ? ", name=" + name : "";
        return "ExpansionHeaderPin [header=" + expansionHeader.getName() + ", connector=" + connector.getName() + ", pinId=" + pinId + nameText + "]";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ExpansionHeaderPin other = (ExpansionHeaderPin) obj;
        if (!expansionHeader.equals(other.expansionHeader))
            return false;
        if (!connector.equals(other.connector))
            return false;
        if (pinId != other.pinId)
            return false;
        if (!Objects.equals(name, other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + expansionHeader.hashCode();
        result = prime * result + connector.hashCode();
        result = prime * result + pinId;
        result = prime * result + Objects.hashCode(name);
        return result;
    }

}
