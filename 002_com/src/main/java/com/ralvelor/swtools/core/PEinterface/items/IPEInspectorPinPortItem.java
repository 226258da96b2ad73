package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;

/**
 * The interface defines property reader/writers comprising pin/port definition.
 */
public interface IPEInspectorPinPortItem extends IPEInspectorPeripheralItem {

    /**
     * @return string containing PortRail identifier like this
     *
     *         "MPC03" , "MPC_SOC0C", "MFOO_PB11_C33", "MGPIO_PA11_CPU_PZ"
     */
    @Nullable
    String getPortRailId();

    boolean isRoutingDependentOnTheDirection();

    /**
     * @param relevantPart
     *
     * @return part of the selected pin name shown in UI
     */
    @Nullable
    String getSelectedPinNamePartForUI(boolean relevantPart);

    /**
     * @return string in format like this "AR_MPC20[15]*"
     */
    @Nullable
    String getSelectedPinNamePartOnly();

    /**
     * Full selected pin name. The "PartOnly" and "ForUI" getters return parts of it.
     */
    @Nullable
    String getSelectedPinName();

    /**
     * Null when there is no default routing vector.
     */
    @Nullable
    IRoutingVector getDefaultRoutingVector();

    boolean isSelectedPin();

    boolean isSelectedSignal();

}
