package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;

import java.util.Collection;

/**
 * Interface for CPU pin model
 *
 */
public interface ICpuPin extends ICpuSignalRoute {

    /**
     * Get pin layout coordinates in a grid.
     * @return The pin coordinates.
     */
    public @NonNull String getCoords();

    /**
     * Get the pin side.
     * @return The pin side, like ROW, COLUMN...
     */
    public @NonNull String getSide();

    /**
     * Return index of pin.
     * @return Index of pin.
     */
    public int getIndex();

    /**
     * Return pin attributes.
     * @return Pin attributes.
     */
    public int getAttributes();
    
    /**
     * @param peripheralType
     * @return Signals provided by pin for given peripheral type.
     */
    public @NonNull Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(@NonNull String peripheralType);
    
    /**
     * @return Functional properties of the pin.
     */
    public @NonNull Collection<@NonNull String> getFunctionalProperties();
    
    // GUI linked stuff
    
    /**
     * 
     * @param componentId
     * @return Peripherals inside project using the pin.
     */
    public @NonNull Collection<@NonNull String> getAllocatedPeripherals(int componentId);

    /**
     * 
     * @param componentId
     * @return The pin's name for the given component.
     */
    public @NonNull String getName(int componentId);
    
    /**
     * @return Return text that is written as pin label.
     */
    public @NonNull String getLabel();
    
    /**
     * @param newLabel Text that should be displayed. 
     */
    public boolean setLabel(@Nullable String newLabel);
    
    /**
     * @return Pin label identifier.
     */
    public @NonNull String getLabelIdentifier();
    
    /**
     * @param newLabelIDentifier New pin label identifier. 
     */
    public boolean setLabelIdentifier(@Nullable String newLabelIDentifier);
    
    /**
     * @param headerName
     * @return Expansion header pins connected to this pin in text form.
     */
    public @NonNull String getExpansionHeaderPinsText(@NonNull String headerName);
    
    /**
     * 
     * @param headerName Name of header to which setting should be applied.
     * @param headerPins Header pins that should be set to header specified in headerName.
     * @return Returns true if setting was ok, false if not.
     */
    public boolean setExpansionHeaderPins(@NonNull String headerName, @NonNull Collection<@NonNull ExpansionHeaderPin> headerPins);

    /**
     * @return Expansion headers connected to this pin.
     */
    public @NonNull Collection<@NonNull String> getConnectedExpansionHeaders();

    /**
     * @param boardName
     * @return Expansion board pins in text form.
     */
    public @NonNull String getExpansionBoardPinsText(@NonNull String boardName);
    
    /**
     * @return External user signals in text form.
     */
    public @NonNull String getExternalUserSignalsText();
    
    /**
     * @see #setComment(String)
     * @return A non-null, user (text) comment of the pin
     */
    public @NonNull String getComment();

    /**
     * @see #getComment()
     * @param newComment New user (text) commend of the pin (or null).
     * @return True if successfully set.
     */
    public boolean setComment(@Nullable String newComment);

    /**
     * @return True if the pin is an internal pin, i.e. a pin without coordinates in the package.
     */
    public boolean isInternalPin();

    /**
     * @param routingVector Routing of the pin.
     * @param core ID of the core, or null.
     * @return States of the connection specific properties of the pin for the given routing, by property ID.
     */
    public @NonNull CollectionMap<@NonNull String, @NonNull Pair<@NonNull String, @NonNull String>> getConnectionSpecificPropertiesStates(@NonNull IRoutingVector routingVector, @Nullable String core);
}
