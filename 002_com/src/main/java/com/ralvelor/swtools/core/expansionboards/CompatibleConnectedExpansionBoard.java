package com.ralvelor.swtools.core.expansionboards;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * {@link ConnectedExpansionBoard} that has been created via compatibility header.
 * Compatibility header connects pins to other pins in some different header.
 *
 */
public class CompatibleConnectedExpansionBoard extends ConnectedExpansionBoard {

    /**
     * Map of pin references defined by the compatibility header, keyed by the coordinates of the referenced pin
     * and holding the coordinates of the compatibility header pin that references it.
     */
    Map<PinCoordinates, PinCoordinates> references;

    /**
     * Creates new instance of compatible board instance. The constructor is same as {@link ConnectedExpansionBoard#ConnectedExpansionBoard(StorageConnectedBoard, StorageExpansionBoard, ExpansionHeader) super}
     * but with added {@code compatibilityHeader} parameter.<br>
     * The {@code compatibilityHeader} parameter is header storage model that defines pin mappings which are used
     * to resolve pins reference when getting data from superclass method for the actual referencing pin.
     *
     * @param connectedBoardStorage storage that defined info about this connected board - it's have to be in connected board storage
     * @param boardStorage storage that defines info about board to be connected
     * @param headerConnectedTo expansion header instance whose the adapter header or other board is connected to
     * @param compatibilityHeader header storage that defines pin mappings
     */
    @SuppressWarnings("null")
    public CompatibleConnectedExpansionBoard(StorageConnectedBoard connectedBoardStorage, StorageExpansionBoard boardStorage, ExpansionHeader headerConnectedTo, StorageExpansionHeader compatibilityHeader) {
        // References is assigned only after this returns. Anything invoked on this board while the
        // superclass constructor runs sees it as null.
        super(connectedBoardStorage, boardStorage, headerConnectedTo);

        references = new HashMap<>();
        for (StorageConnector connector: compatibilityHeader.getConnectors()) {
            for (StorageConnectorPin pin: connector.getPins()) {
                String referencedCoords = pin.getProcPinCoords();
                if (referencedCoords == null) {
                    continue; // this pin does not reference any pin
                }

                // The third element of the parsed reference is not kept. References that differ
                // only in it map to the same key.
                Triplet<String, Integer, @Nullable String> parsedReference = ExpansionHeader.parseHeaderPinText(referencedCoords);
                if (parsedReference == null) {
                    continue; // the reference may be invalid
                }
                PinCoordinates referencedPin = new PinCoordinates(parsedReference);
                // Keyed by the referenced pin. If several compatibility pins reference the same
                // pin, the last one read replaces the earlier ones.
                references.put(referencedPin, new PinCoordinates(connector.getId(), pin.getId()));
            }
        }
    }

    /**
     * Gets referenced pin from {@link #references viewed collection} for pin defined by {@code connectorId} and {@code pinId} that defines pin in {@link StorageConnector}
     */
    private @Nullable PinCoordinates getReferencedPin(String connectorId, int pinId) {
        PinCoordinates originalpin = new PinCoordinates(connectorId, pinId);
        return references.get(originalpin);
    }

    /**
     * Attempts to get pin defined by {@code connectorId} and {@code pinId} which should be referencing
     * that pin in compatibility header. The result of {@code pin reference} than is delegated to {@link ConnectedExpansionBoard#getBoardConnectorPin(String, int)}
     * @return see {@link ConnectedExpansionBoard#getBoardConnectorPin(String, int)}
     */
    @Override
    public @Nullable StorageBoardConnectorPin getBoardConnectorPin(@NonNull String connectorId, int pinId) {
        PinCoordinates referencedPin = getReferencedPin(connectorId, pinId);
        if (referencedPin != null) {
            // Looks up the board pin under the compatibility header's coordinates, not under the
            // requested ones.
            return super.getBoardConnectorPin(referencedPin.getConnector(), referencedPin.getPin());
        }

        // Pins the compatibility header does not reference resolve to nothing. There is no
        // fallback to the direct lookup.
        return null;
    }

    /**
     * Attempts to get pin defined by {@code connectorId} and {@code pinId} which should be referencing
     * that pin in compatibility header. The result of {@code pin reference} than is delegated to {@link ConnectedExpansionBoard#getPinText(String, int)}
     * @return see {@link ConnectedExpansionBoard#getPinText(String, int)}
     */
    @Override
    protected @Nullable String getPinText(@NonNull String connectorId, int pinId) {
        PinCoordinates referencedPin = getReferencedPin(connectorId, pinId);
        if (referencedPin != null) {
            return super.getPinText(referencedPin.getConnector(), referencedPin.getPin());
        }
        return null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // super.equals has already required the same runtime class, so this only guards the cast
        // below.
        if (!(obj instanceof CompatibleConnectedExpansionBoard)) { // also checks that obj is not null
          return false;
        }

        // Boards with the same storages but built from different compatibility headers are not
        // equal. hashCode mixes the map in to match.
        return references.equals( ((CompatibleConnectedExpansionBoard) obj).references );
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return 31 * result + references.hashCode();
    }

    /**
     * Represents pin of some connector in some expansion header identified by
     * connector id and pin id
     */
    private static class PinCoordinates {
        String connector;
        int pin;
        protected PinCoordinates(String connector, int pin) {
            this.connector = connector;
            this.pin = pin;
        }
        protected PinCoordinates(Triplet<@NonNull String, @NonNull Integer, @Nullable String> reference) {
            // The pin number must be non-null, or intValue throws.
            this(reference.getFirst(), reference.getSecond().intValue());
        }

        public String getConnector() {
            return connector;
        }
        public int getPin() {
            return pin;
        }

        @Override
        public String toString() {
            return new StringBuilder("[").append(connector).append("]").append(pin).toString();
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof PinCoordinates)) {
                return false; // this checks for null
            }

            if (this == obj) {
                return true;
            }

            PinCoordinates other = ((PinCoordinates) obj);

            if ((getPin() == other.getPin()) && getConnector().equals(other.getConnector() ) ) {
              return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Objects.hash of one value is 31 plus its hash. For example, a connector hashing to
            // 100 with pin 3 gives 134. Equal coordinates always give equal hashes.
            return Objects.hash(connector) + pin;
        }
    } // class PinCoordinates

}
