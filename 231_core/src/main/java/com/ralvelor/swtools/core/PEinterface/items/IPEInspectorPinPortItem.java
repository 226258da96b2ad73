package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;

/**
 * Provides interface for PEx properties parts that are in the job of displaying port pins - PEx inspector pins-related items implement
 * this interface.
 */
public interface IPEInspectorPinPortItem extends IPEInspectorPeripheralItem
{
    /**
     * Returns rail-id (for example "VDD", "VDDA" or so). It is needed as a hint for displaying id of pins based on the type (e.g.
     * whether P0_1 or W10 is required ...) of the vector. Can be null - in that case such type portion of id suffix to be appended is
     * not needed.
     */
    @Nullable
    public String getPortRailId();

    /**
     * There can be special items (like output ports with capability to be set into low or high level) which enumerate items
     * depending on the setting of the direction of the items. For such cases this returns true.
     */
    public boolean isRoutingDependentOnTheDirection();

    /**
     * Returns pin name as used in the UI. The parameter selects whether ids are to be given in HEX form for displaying. Can be empty.
     * 
     * @param hexTransf whether to give ids in HEX form
     */
    @Nullable
    public String getSelectedPinNamePartForUI( boolean hexTransf );

    /**
     * If there is a pin selected, this returns its name, typically "P1_6" or "W16" or so. Can be null if no pin selected.
     */
    @Nullable
    public String getSelectedPinName();

    /**
     * Returns some default pin data, or null in case it is dependent on the setting of the signal selection.
     */
    @Nullable
    public IRoutingVector getDefaultRoutingVector();

    /**
     * Indicates whether real pin is selected (and thus it is not just signal assigned for certain pin).
     */
    public boolean isSelectedPin();

    /**
     * Indicates whether signal is selected for item (and not pin - the real one).
     */
    public boolean isSelectedSignal();
}
