package com.ralvelor.swtools.externalusersignals;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ExternalUserSignals {

    /** The logger of this class */
    public static final Logger LOGGER = LogManager.getLogger(ExternalUserSignals.class);

    private List<ExternalUserSignal> signals = new ArrayList<>();

    private StorageExternalUserSignals storage;

    /**
     * Default constructor
     */
    public ExternalUserSignals() {
        this.storage = new StorageExternalUserSignals();
    }

    /**
     * Creation of the wrapper around the storage
     * @param storage the corresponding storage, can be <code>null</code>
     */
    public ExternalUserSignals(@Nullable StorageExternalUserSignals storage) {
        if (storage == null) {
            this.storage = new StorageExternalUserSignals();
        } else {
            // The storage must be assigned before the wrappers are built. Their constructor reads
            // the property names through this container.
            this.storage = storage;
            // The supplier reads this container's names lazily, so the signals always see the
            // current names.
            storage.getSignals().forEach(storageSignal -> signals.add(new ExternalUserSignal(storageSignal, ()-> getProperties())));
        }
    }
    
    /**
     *
     * @param storage the data from the storage
     * @param connectedPins the pins the data is connected to
     */
    public void createAndAdd(StorageExternalUserSignal storage, List<ICpuPin> connectedPins) {
        // Only the wrapper list changes. The given storage signal is not added to this storage,
        // and its values are not checked against the names.
        signals.add(new ExternalUserSignal(storage, connectedPins, this::getProperties));
    }

    /**
     * Creates and adds new signal with name that is unique among all signals, with empty properties
     * @return new signal with name that is unique among all signals, with empty properties
     */
    public ExternalUserSignal createAndAdd() {
        String id = UtilsText.createUniqueName("", getAll().stream().map(ExternalUserSignal::getId), false);
        ExternalUserSignal signal = new ExternalUserSignal(id, this::getProperties);
        signals.add(signal);
        storage.addSignal(signal.getStorage());
        return signal;
    }

    /**
     * Creates and adds new signal with empty properties
     * @param newId of the new signal
     * @return the new signal
     */
    public ExternalUserSignal createAndAdd(String newId) {
        // The id is not checked for uniqueness here. isIdUnique can be used beforehand.
        ExternalUserSignal signal = new ExternalUserSignal(newId, this::getProperties);
        signals.add(signal);
        storage.addSignal(signal.getStorage());
        return signal;
    }

    /**
     * Returns all signals
     * @return all signals
     */
    public Collection<ExternalUserSignal> getAll() {
        // This is the live list, not a copy.
        return this.signals;
    }

    /**
     * Removes signal
     * @param signal the signal to be removed
     */
    public void remove(ExternalUserSignal signal) {
        this.signals.remove(signal);
        this.storage.removeSignal(signal.getStorage());
    }

    /**
     * Returns names of all properties
     * @return names of all properties
     */
    public List<String> getProperties() {
        return this.storage.getProperties();
    }

    /**
     * Add new property
     * @param property name of the property
     */
    public void addProperty(String property) {
        this.signals.forEach(signal -> {
            // Each signal gets an empty value at the end, matching the new name appended to the
            // end of the names.
            signal.addProperty("");
        }
        );
        this.storage.addProperty(property);
    }

    /**
     * Reorders properties in {@link #storage} and the {@link #signals}, does not replace exisitng properties, only change their order
     *
     * @param newPropertyNamesOrder names of new properties with correct order.
     */
    public void reorderProperties(List<String> newPropertyNamesOrder) {
        int currentSize = getProperties().size();
        if (newPropertyNamesOrder.size() != currentSize) {
            LOGGER.severe(MessageFormat.format("External user signals: Cannot reorder properties due to different size.\n"
                    + "Old properties: {0}\n"
                    + "New properties: {1}",
                    this.storage.getProperties(), newPropertyNamesOrder));
            // With a size mismatch, nothing changes in the signals or the names.
            return;
        }
        // The signals must be reordered first, because they look up the old indices through
        // getProperties. Replacing the names first would map values to the wrong positions.
        this.signals.forEach(signal -> signal.reorderProperties(newPropertyNamesOrder));
        this.storage.setProperties(new ArrayList<>(newPropertyNamesOrder));
    }

    /**
     * Checks if a property name is already defined
     * @param propertyName name of the property
     * @return true if the name is already used
     */
    public boolean propertyExists(String propertyName) {
        return getProperties().contains(propertyName);
    }

    /**
     * Checks if the signal Id is unique
     * @param id of the signal
     * @return true if it is unique
     */
    public boolean isIdUnique(String id) {
        // Exact, case-sensitive comparison against every signal id.
        return getAll().stream().filter(s-> s.getId().equals(id)).findAny().isEmpty();
    }

    /**
     * Removes the property from list of all properties.
     *
     * @param column that should be removed. If it is not in the columns, nothing is removed.
     * @return true if an element was removed.
     */
    public boolean removeProperty(String column) {
        if(storage.getProperties().contains(column)) {
            // The values are removed while the name still resolves to its index. Only after that
            // is the name removed.
            getAll().forEach(signal -> signal.removeProperty(column));
            storage.removeProperty(column);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param oldName name to replace
     * @param newName new name to set instead
     */
    public void renameProperty(String oldName, String newName) {
        // Only the name changes. Values stay at the same index, so the signals need no update.
        this.storage.renameProperty(oldName, newName);
    }
    
    /**
     * Returns the storage
     * @return the storage
     */
    public StorageExternalUserSignals getStorage() {
        return this.storage;
    }

    /**
     * Returns all external signals that are connected to given pin
     * @param pin for which signals are requested
     * @return all external signals that are connected to given pin
     */
    public List<ExternalUserSignal> getConnectedSignals(ICpuPin pin) {
        // Matching uses the pins held in memory, not the stored coordinates.
        return signals.stream().filter(signal -> signal.getPinConnections().contains(pin)).collect(Collectors.toList());
    }

    /**
     * Disconnects all the signals
     */
    public void disconnectAll(){
        getAll().forEach(ExternalUserSignal::disconnectAll);
    }

    /**
     * Sets the details columns to new list of columns. Padding is not stored, so size of the array changes as needed.
     *
     * @param columns new columns of routing details
     */
    public void setRoutingDetailsColumns(List<String> columns) {
        // Stores a copy, so later changes to the caller's list do not reach the storage.
        storage.setRoutingDetailsColumns(new ArrayList<>(columns));
    }

    /**
     * Returns current columns in the routing details.
     *
     * @return current columns in the routing details.
     */
    public List<String> getRoutingDetailsColumns(){
        return storage.getRoutingDetailsColumns();
    }

    /**
     * Combines {@link #getProperties()} and {@link #getRoutingDetailsColumns()} to define names of string columns in routing details, which starts with fixed columns from all fixed columns
     * and then properties from the {@link #getRoutingDetailsColumns()}. The properties and corresponding columns are connected based on their order, columns can be reordered or renamed
     * (and they will stay at original index). Columns with names that are not property names are fixed, and new properties are shown at the end of table.
     *
     * @return names for all columns of the routing details table
     */
    public List<String> getRoutingDetailsAndPropertiesNames() {
        // Blank columns are slots filled by properties in order. For columns ["Pin", "", "Sig",
        // ""] and properties [A, B, C], the result is [Pin, A, Sig, B, C].
        List<String> result = new ArrayList<>();
        Iterator<String> propertiesIterator = getProperties().iterator();
        for (String routingDetailsColumn : getRoutingDetailsColumns()) {
            if(routingDetailsColumn.isBlank()) {
                //there is padding so actual property should be added
                if(propertiesIterator.hasNext()) {
                    result.add(propertiesIterator.next());
                }else {
                    // A blank slot without a property left is logged and produces no column.
                    LOGGER.severe(MessageFormat.format("Inconsistency between Routing Detials columns padding and signal properties. RoutingDetailsColumns: {0}. Properties: {1}", getRoutingDetailsColumns(), getProperties()));
                }
            }else {
                //this is not padding but fixed column
                result.add(routingDetailsColumn);
            }
        }
        // Properties beyond the blank slots are appended at the end.
        while (propertiesIterator.hasNext()) {
            //truncated columns but new properties were added, add it to the end of the list
            result.add(propertiesIterator.next());
        }
        return result;
    }
}
