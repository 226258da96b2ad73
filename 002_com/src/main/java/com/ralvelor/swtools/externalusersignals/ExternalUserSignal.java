package com.ralvelor.swtools.externalusersignals;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * This wrapper adds additional information to {@link StorageExternalUserSignal}, e.g.
 * references of cpu pins that are connected to this signal.<br>
 * The properties are handled as a list of strings, matched to property names by their index.
 */
public class ExternalUserSignal {

    /** The logger of this class */
    public static final Logger LOGGER = LogManager.getLogger(ExternalUserSignal.class);

    /** Storage of this signal */
    private StorageExternalUserSignal storage;

    /** pins which are connected to this signal */
    private Collection<ICpuPin> connectedToPins = new HashSet<>();

    private Supplier<List<String>> propertyNamesSupplier;

    /**
     *
     * @param signalName The name of the signal
     * @param propertyNamesSupplier supplier for names of all properties that exist in current configuration
     */
    ExternalUserSignal(String signalName, Supplier<List<String>> propertyNamesSupplier) {
        this.storage = new StorageExternalUserSignal(signalName);
        this.propertyNamesSupplier = propertyNamesSupplier;
        // One empty value per existing property name keeps the values aligned by index with the
        // names.
        propertyNamesSupplier.get().forEach(property -> addProperty(""));
    }

    /**
     * Wrapper creation
     * @param storage the corresponding storage
     * @param propertyNamesSupplier supplier for names of all properties that exist in current configuration
     */
    ExternalUserSignal(StorageExternalUserSignal storage, Supplier<List<String>> propertyNamesSupplier) {
        this.storage = storage;
        this.propertyNamesSupplier = propertyNamesSupplier;
        // Loaded values may not match the current names, so they are truncated or padded to the
        // same count.
        updateProperties();
    }

    /**
     * Wrapper creation
     * @param storage the corresponding storage
     * @param connectedPins the collection of pins that are connected to this signal
     * @param propertyNamesSupplier supplier for names of all properties that exist in current configuration
     */
    public ExternalUserSignal(StorageExternalUserSignal storage, List<ICpuPin> connectedPins, Supplier<List<String>> propertyNamesSupplier) {
        this.storage = storage;
        // The given list itself becomes the connection collection, so later changes through either
        // side are shared. Unlike the other constructors, the values are not checked against the
        // names here.
        this.connectedToPins = connectedPins;
        this.propertyNamesSupplier = propertyNamesSupplier;
    }

    /**
     * Adds a property, only its value is stored
     * @param value the value of the property
     */
    void addProperty(String value) {
        this.storage.addPropertyValue(value);
    }

    /**
     * Return the property for the given name
     * @param name name of the property
     * @return the property, or empty string if an unknown property is requested
     */
    public String getProperty(String name) {
        // The index is resolved against the current names on every call, so a rename only needs to
        // change the name list.
        int index = getIndexOf(name);
        // An unknown name gives -1. A name list longer than the values gives an index past the
        // end. Both are logged and return an empty string.
        if (index < 0 || index >= storage.getPropertyValues().size()) {
            LOGGER.severe(MessageFormat.format("External user signal: failed to get property {0}. "
                    + "Index {1} is out of range (0,{2}). Properties:\n{3}\n{4}",
                    name, index, storage.getPropertyValues().size(), propertyNamesSupplier.get(), storage.getPropertyValues()));
            return "";
        }
        return this.storage.getPropertyValue(index);
    }

    /**
     * Returns values of all properties
     * @return values of all properties
     */
    public List<String> getProperties() {
        return storage.getPropertyValues();
    }

    /**
     * Removes property
     * @param name property
     */
    public void removeProperty(String name) {
        // The name must still be in the supplier's list when this runs. The container removes the
        // value from every signal before it removes the name.
        this.storage.removePropertyValue(getIndexOf(name));
    }

    /**
     * Returns index of property in {@link #propertyNamesSupplier}
     * @param name name of the property
     * @return index of the property name in the {@link #propertyNamesSupplier}
     */
    private int getIndexOf(String name) {
        return this.propertyNamesSupplier.get().indexOf(name);
    }

    /**
     * Return the name of the signal
     * @return name of the signal, e.g. "EXTWDG"
     */
    public String getId() {
        return this.storage.getId();
    }

    /**
     * Sets the name of the signal
     * @param id name of the signal, e.g. "EXTWDG"
     */
    public void setId(String id) {
        this.storage.setId(id);
    }

    /**
     * Changes a property
     * @param property the name of the property
     * @param value new value
     */
    public void setProperty(String property, String value) {
        // The index comes from the current names, so a new value goes to the position of that
        // name.
        storage.setPropertyValue(getIndexOf(property), value);
    }

    /**
     * Set the property values
     * @param properties list of the  properties of the signal
     */
    public void setProperties(List<String> properties) {
        // Stores a copy, so later changes to the caller's list do not reach the storage.
        this.storage.setPropertyValues(new ArrayList<>(properties));
    }

    /**
     * Connect signal to the pin
     * @param pin the pin to connect to
     */
    public void connectToPin(ICpuPin pin) {
        this.connectedToPins.add(pin);
        // The in-memory pin and the stored coordinates are kept in step.
        this.storage.addPinConnection(pin.getCoords());
    }

    /**
     * Disconnect signal form the pin
     * @param pin the pin to disconnect form
     */
    public void disconnectFromPin(ICpuPin pin) {
        this.connectedToPins.remove(pin);
        this.storage.removePinConnection(pin.getCoords());
    }

    /**
     * Returns stored connections
     * @return stored connections
     */
    public Collection<ICpuPin> getPinConnections() {
        return this.connectedToPins;
    }

    /**
     * Return the storage
     * @return the storage
     */
    public StorageExternalUserSignal getStorage() {
        return this.storage;
    }

    @Override
    public String toString() {
        return getId();
    }

    /**
     * Reorder values of the given property to match order of new names
     *
     * @param newPropertyNamesOrder list with new property order
     */
    public void reorderProperties(List<String> newPropertyNamesOrder) {
        int currentSize = storage.getPropertyValues().size();
        if (newPropertyNamesOrder.size() != currentSize) {
            LOGGER.severe(MessageFormat.format(
                    "External user signal: size inconsistency of properties during reorder.\n"
                        + "New property names: {0}\n"
                        + "Old property values: {1}",
                    newPropertyNamesOrder, this.storage.getPropertyValues()));
            // This only fires with assertions enabled. Otherwise the new list takes the size of
            // the new order, with an empty string for each name not found.
            assert false;
        }
        ArrayList<String> newProperties = new ArrayList<>(currentSize);
        // getProperty still uses the old name order from the supplier, so this must run before the
        // names are replaced. For names [A,B], values [1,2] and new order [B,A], the values become
        // [2,1].
        newPropertyNamesOrder.forEach(newProperty -> newProperties.add(getProperty(newProperty)));
        this.storage.setPropertyValues(newProperties);
    }

    /**
     * Update property values list, truncating it or padding it with empty values if it does not match the property names. This should never occur, however better to test than crash.
     */
    public void updateProperties() {

        List<String> propertyNames = this.propertyNamesSupplier.get();
        // This edits the list returned by the storage in place, with no set call afterwards.
        List<String> storedProperties = getStorage().getPropertyValues();

        int namesSize = propertyNames.size();
        int storedSize = storedProperties.size();

        if (namesSize != storedSize) {
            LOGGER.severe(MessageFormat.format("External user signal: property names does not match actual properties:\n{0}\n{1}", propertyNames, storedProperties));
            // With 3 names and 5 values, the last 2 values are dropped. With 3 names and 1 value,
            // two empty strings are appended.
            if (namesSize < storedSize) {
                storedProperties.subList(namesSize, storedSize).clear();
            } else {
                storedProperties.addAll(Collections.nCopies(namesSize - storedSize, ""));
            }
        }
    }

    /**
     * Update pin connections with preference for CPU model instances rather storage instances of CPU pin objects. This is necessary as these objects are not managed, not stored and
     * recreated by the CPU model provider object and we need to keep reference to the CPU model instances of those pin, not storage instances.<br>
     * When pin connection storage points to pin that does not exist, the reference is removed.
     *
     * @param coordinatesToPins map that convert coordinates to pins. Cannot be queried with arbitrary strings as null is returned if the string does not point to a real pin
     */
    public void updatePinConnections(Map<@NonNull String, @NonNull ICpuPin> coordinatesToPins) {
        // The collection is replaced, not cleared, and is rebuilt only from the stored
        // coordinates.
        this.connectedToPins = new ArrayList<>();

        // The loop removes invalid coordinates from the storage, so it iterates over a copy.
        List<String> storedConnections = new ArrayList<>(getStorage().getPinConnections());
        for (String coordinates : storedConnections) {
            ICpuPin pin = coordinatesToPins.get(coordinates);
            if (pin != null) {
                this.connectedToPins.add(pin);
            } else {
                LOGGER.severe(MessageFormat.format("External user signal {0}: coordinates {1} are invalid.", getId(), coordinates));
                getStorage().removePinConnection(coordinates);
            }
        }
    }

    /**
     * Disconnects all pins
     */
    public void disconnectAll() {
        connectedToPins.clear();
        // Clears the stored coordinates in place, so the wrapper and the storage stay in step.
        storage.getPinConnections().clear();
    }

}
