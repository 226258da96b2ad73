/*
 * Models a pin from only a name, description, index and coordinate string, all fixed at
 * construction. Every query about use reports an idle pin: status UNUSED, not routed, not
 * dedicated, no allocated peripherals or functions, no signals, labels, comments or
 * expansion-header links. Setters return false without storing anything, and the status update
 * methods do nothing, so no call changes an instance. The name serves as the ID and as the name
 * for every component.
 */
package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Implementation of unconnected pin.
 *
 */
public class DummyCpuPin implements ICpuPin {
    
    /**
     * Used as the ID and as the name for every component; the annotation asks for non-null, but
     * the constructor does not check it.
     */
    @NonNull
    private String name;
    /**
     * Returned by both getHint and getExtendedHint without a null check, so both hints are null
     * when the pin is built with null.
     */
    private String description;
    /**
     * Returned unchanged by getIndex; no range is checked.
     */
    private int index;
    /**
     * Read only by getCoords; isInternalPin ignores it.
     */
    private String coord;

    /**
     * Stores the arguments as given. No other code assigns these fields, so the values stay fixed
     * for the object's life.
     */
    public DummyCpuPin(@NonNull String name, String description, int index, String coord) {
        this.name = name;
        this.description = description;
        this.index = index;
        this.coord = coord;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuSignalRoute#getId()
     */
    @Override
    public String getId() {
        // The ID equals the name, so two instances built with the same name have the same ID.
        return this.name;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDevice#getProject()
     */
    @Override
    public IPEProject getProject() {
        // Not tied to any project, so callers get null.
        return null;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithStatus#getStatus(int)
     */
    @Override
    public ICPUDeviceWithImage.IStatusForPinsTool getStatus(int componentId) {
        // UNUSED for every component ID; setStatus does nothing, so this answer never changes.
        return ICPUDeviceWithImage.IStatusForPinsTool.UNUSED;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithStatus#isDedicated()
     */
    @Override
    public boolean isDedicated() {
        return false;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithStatus#getName()
     */
    @Override
    public String getName() {
        return this.name;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getName(int)
     */
    @Override
    @NonNull
    public String getName(int componentId) {
        // The component ID is ignored; every component sees the same name.
        return this.name;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getLabel()
     */
    @Override
    public String getLabel() {
        // The empty string keeps the non-null label contract; setLabel never changes it.
        return "";
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#setLabel(java.lang.String)
     */
    @Override
    public boolean setLabel(@Nullable String label) {
        // Rejects every label and says so by returning false; the label stays empty.
        return false;
    }
    

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getLabelIdentifier()
     */
    @Override
    public String getLabelIdentifier() {
        return "";
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#setLabelIdentifier(java.lang.String)
     */
    @Override
    public boolean setLabelIdentifier(@Nullable String labelIdentifier) {
        // Like setLabel, it rejects any identifier and returns false.
        return false;
    }

    @Override
    public @NonNull String getExpansionHeaderPinsText(@NonNull String headerName) {
        return "";
    }
    
    @Override
    public boolean setExpansionHeaderPins(@NonNull String headerName, @NonNull Collection<@NonNull ExpansionHeaderPin> headerPins) {
        // No header pins are stored for any header; false tells the caller the setting was not
        // applied.
        return false;
    }
    
    @Override
    public @NonNull String getExpansionBoardPinsText(@NonNull String headerName) {
        return "";
    }

    @Override
    public @NonNull Collection<@NonNull String> getConnectedExpansionHeaders() {
        // Collections.emptyList is immutable, so adding to the result throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
    
    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getComment()
     */
    @Override
    public @NonNull String getComment() {
        return "";
    }

    
    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#setComment(java.lang.String)
     */
    @Override
    public boolean setComment(@Nullable String comment) {
        // The comment stays empty, and false tells the caller it was not set.
        return false;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithStatus#getHint()
     */
    @Override
    public String getHint() {
        return this.description;
    }

    
    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithStatus#getExtendedHint()
     */
    @Override
    public String getExtendedHint() {
        // Same text as getHint; there is no separate extended hint.
        return description;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithStatus#getStatusMessages(com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool, int)
     */
    @Override
    public @NonNull Collection<@NonNull String> getStatusMessages(ICPUDeviceWithImage.@NonNull IStatusForPinsTool severity, int compId) {
        return CollectionsUtils.emptyList();
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getCoords()
     */
    @Override
    public String getCoords() {
        // The constructor does not check coord, while the interface declares the coordinates
        // non-null; the value goes through UtilsText.safeString before it is returned.
        return UtilsText.safeString(this.coord);
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getSide()
     */
    @Override
    public String getSide() {
        return "";
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getIndex()
     */
    @Override
    public int getIndex() {
        return this.index;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getAttributes()
     */
    @Override
    public int getAttributes() {
        // Zero, meaning no attribute bits are set.
        return 0;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuSignalRoute#getRoutablePeriperalTypes()
     */
    @Override
    public @Nullable Collection<@NonNull String> getRoutablePeriperalTypes() {
        // Returns null, unlike the other collection queries here, which return empty collections;
        // callers must handle both forms.
        return null;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getFunctionalProperties()
     */
    @Override
    public @NonNull Collection<@NonNull String> getFunctionalProperties() {
        return CollectionsUtils.emptyUnmodifiableList();
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuSignalRoute#getRoutableSignals()
     */
    @Override
    public Collection<@NonNull IProcessorRoutableDevice> getRoutableSignals() {
        // No signal can be routed through this pin.
        return CollectionsUtils.emptyList();
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getPeriperalSignals(java.lang.String)
     */
    @Override
    public Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(@NonNull String peripheralType) {
        // Empty for every peripheral type.
        return CollectionsUtils.emptyList();
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuSignalRoute#isPotentialRoutingConflict(com.ralvelor.swtools.core.IComponent, com.ralvelor.swtools.core.db.IProcessorRoutableDevice)
     */
    @Override
    public boolean isPotentialRoutingConflict(@NonNull IComponent component, @NonNull IProcessorRoutableDevice signal) {
        // Never reports a conflict, whatever the component or signal.
        return false;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithImage#setStatus(int, com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool)
     */
    @Override
    public void setStatus(int componentId, ICPUDeviceWithImage.IStatusForPinsTool status) {
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceAllocable#updateSignalStatus(int, java.lang.String, com.ralvelor.swtools.core.InspList, com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool)
     */
    @Override
    public void updateSignalStatus(int componentId, String signalID, InspList referenceList, ICPUDeviceWithImage.IStatusForPinsTool newStatus) {
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithImage#updateRequiredSignalStatus(int, java.lang.String, java.lang.String, boolean)
     */
    @Override
    public void updateRequiredSignalStatus(int componentId, String signalID, String peripheralType, boolean reset) {
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceAllocable#clearStatus()
     */
    @Override
    public void clearStatus() {
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getAllocatedPeripherals(int)
     */
    @Override
    public @NonNull Collection<@NonNull String> getAllocatedPeripherals(int compId) {
        return CollectionsUtils.emptyUnmodifiableList();
    }


    @Override
    public @NonNull Collection<@NonNull String> getAllocatedFunctions() {
        // No functions are allocated, matching the empty result of getAllocatedPeripherals.
        return CollectionsUtils.emptyUnmodifiableList();
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithImage#isRouted()
     */
    @Override
    public boolean isRouted() {
        // Never routed, consistent with the UNUSED status.
        return false;
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDevice#getDeviceTypeLabel(boolean)
     */
    @Override
    public @NonNull String getDeviceTypeLabel(boolean isStartingWithCapital) {
        return "";
    }


    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getExternalUserSignalsText()
     */
    @Override
    public @NonNull String getExternalUserSignalsText() {
        return "";
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#isInternalPin()
     */
    @Override
    public boolean isInternalPin() {
        // Reports false even when coord is empty, although the interface describes an internal pin
        // as one without package coordinates.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICPUDeviceWithImage#isConfiguredByCore(java.lang.String)
     */
    @Override
    public boolean isConfiguredByCore(@NonNull String coreId) {
        // Not configured by any core, like the getConfiguredByCore variants below.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuSignalRoute#getConfiguredByCore()
     */
    @Override
    public @Nullable Set<@NonNull String> getConfiguredByCore() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuSignalRoute#getConfiguredByCore(com.ralvelor.swtools.core.defs.IRoutingVector)
     */
    @Override
    public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector selectedVector) {
        // The selected routing vector is ignored.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.db.ICpuPin#getConnectionSpecificPropertiesStates(com.ralvelor.swtools.core.defs.IRoutingVector, java.lang.String)
     */
    @Override
    public @NonNull CollectionMap<@NonNull String, @NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IRoutingVector routingVector, @Nullable String core) {
        // No pin model, so no property states. A new map is returned, because callers may remove entries.
        return CollectionMap.createHashMapArrayList();
    }
    
}
