/*
 * Holds one device connection as an identifier, an Ethernet flag, free-form connection data and a
 * display name, and converts it to and from a single string of the form id--data--name. Parsing
 * checks the identifier against the DebuggerConnections registry and takes the Ethernet flag from
 * the matching descriptor, so it needs the registry bundle running. getFullConnectionString builds
 * the form that createFromFullConnectionString reads back. The setters ignore null, which keeps
 * both text fields non-null for equals and hashCode.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.connections.registry;

import java.util.Objects;

public class DeviceConnection {
    /**
     * No part may contain this separator: data holding "--" splits into more than three parts, and
     * parsing rejects it.
     */
    private static final String CONNECTION_QUALIFIERS_SEPARATOR = "--";
    private static final int CONNECTION_QUALIFIERS_QUANTITY = 3;

    //Connection
    private static final int CONNECTION_ID_QUALIFIER_POSITION = 0;
    private static final int CONNECTION_DATA_QUALIFIER_POSITION = 1;
    private static final int CONNECTION_UI_FRIENDLY_NAME_QUALIFIER_POSITION = 2;

    private final String CONNECTION_ID;
    private final boolean USE_ETHERNET;
    private String uiFriendlyName;
    private String connectionData;

    /**
     *
     * @param connectionData - a string that contains all the qualifies to create a {@link DeviceConnection}
     *                       instance. The qualifiers are separated by {@link #CONNECTION_QUALIFIERS_SEPARATOR}
     *                       and the first should always the connection identifier.
     *
     * @return a new {@link DeviceConnection} instance or <code>null</code> if the connectionData is not valid.
     */
    public static DeviceConnection createFromFullConnectionString(String connectionData) {
        if (connectionData == null || connectionData.isEmpty()) {
            return null;
        }
        // The limit of -1 keeps trailing empty parts, so "X--abc--" yields three parts with an
        // empty display name rather than two parts and a rejection.
        String[] connectionQualifiers = connectionData.split(CONNECTION_QUALIFIERS_SEPARATOR, -1);
        if (connectionQualifiers.length != CONNECTION_QUALIFIERS_QUANTITY) {
            return null;
        }
        String connectionId = connectionQualifiers[CONNECTION_ID_QUALIFIER_POSITION];
        DebuggerConnectionDescriptor descriptor = DebuggerConnections
                .getDebuggerConnectionDescriptorByConnectionName(connectionId);
        // An empty identifier, or one with no registered descriptor, makes the whole string
        // invalid.
        if (connectionId.isEmpty() || descriptor == null) {
            return null;
        }
        boolean useEthernet = DebuggerConnections.getDebuggerConnectionDescriptorByConnectionName(connectionId).isEthernetConnection();
        DeviceConnection toReturn = new DeviceConnection(connectionId, useEthernet);
        toReturn.setDeviceConnectionData(connectionQualifiers[CONNECTION_DATA_QUALIFIER_POSITION]);
        toReturn.setDeviceUiFriendlyName(connectionQualifiers[CONNECTION_UI_FRIENDLY_NAME_QUALIFIER_POSITION]);

        return toReturn;
    }

    public DeviceConnection(String connectionId, boolean useEthernet) {
        if (connectionId != null) {
            this.CONNECTION_ID = connectionId;
        } else {
            // A null identifier becomes "-", so CONNECTION_ID is never null and hashCode can use
            // it directly.
            this.CONNECTION_ID = "-";
        }
        this.USE_ETHERNET = useEthernet;
        this.uiFriendlyName = "";
        this.connectionData = "";
    }

    public String getDeviceConnectionId() {
        return CONNECTION_ID;
    }


    public boolean isUsbConnection() {
        return !USE_ETHERNET;
    }

    public void setDeviceUiFriendlyName(String name) {
        if (name != null) {
            this.uiFriendlyName = name;
        }
    }

    public String getDeviceUiFriendlyName() {
        return uiFriendlyName;
    }

    public void setDeviceConnectionData(String data) {
        if (data != null) {
            this.connectionData = data;
        }
    }

    public String getDeviceConnectionData() {
        return connectionData;
    }

    /**
     * For id X, data abc and name Board this gives "X--abc--Board"; empty data and an empty name
     * give "X----".
     */
    public String getFullConnectionString() {
        StringBuilder builder = new StringBuilder();
        builder.append(CONNECTION_ID);
        builder.append(CONNECTION_QUALIFIERS_SEPARATOR);
        builder.append(connectionData);
        builder.append(CONNECTION_QUALIFIERS_SEPARATOR);
        builder.append(uiFriendlyName);
        return builder.toString();

    }

    @Override
    public boolean equals(Object toCompare) {
        if (toCompare == null || !(toCompare instanceof DeviceConnection)) {
            return false;
        }
        if (this == toCompare) {
            return true;
        }

        DeviceConnection comparable = (DeviceConnection) toCompare;
        if (!Objects.equals(CONNECTION_ID, comparable.getDeviceConnectionId())) {
            return false;
        }
        // Inverts the Ethernet flag and compares it with the other object's USB flag, which is the
        // same inversion, so this amounts to comparing the two Ethernet flags.
        if (!Objects.equals(!USE_ETHERNET, comparable.isUsbConnection())) {
            return false;
        }
        if (!Objects.equals(connectionData, comparable.getDeviceConnectionData())) {
            return false;
        }
        if (!Objects.equals(uiFriendlyName, comparable.getDeviceUiFriendlyName())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Combines the same four fields that equals compares, using 29 as the multiplier; all four
        // are non-null by construction.
        result = 29 * result + CONNECTION_ID.hashCode();
        result = 29 * result + Boolean.valueOf(USE_ETHERNET).hashCode();
        result = 29 * result + connectionData.hashCode();
        result = 29 * result + uiFriendlyName.hashCode();
        return result;
    }

}
