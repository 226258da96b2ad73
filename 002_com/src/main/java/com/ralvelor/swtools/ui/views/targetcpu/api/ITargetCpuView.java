package com.ralvelor.swtools.ui.views.targetcpu.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;

import java.util.Collection;
import java.util.Map;

/**
 * Exposes common TargetCpuView widget functionalities. This has to be implemented by all TargetCpuView instances.
 */
public interface ITargetCpuView {

    /**
     * Returns the selected CPU
     */
    @Nullable
    public CPU getSelectedCpu();

    /**
     * Displays the package of the given CPU
     *
     * @param monitorUnusedPins
     *            : whether unused pins are monitored
     *
     */
    abstract void showCpuPackage(CPU cpu, boolean monitorUnusedPins);

    /**
     * Returns the CPU pins for the given cpu pin number
     *
     * @param cpuPinNumber
     * @return Collection<ICpuPin> object
     */
    abstract Collection<ICpuPin> getCpuPins(int cpuPinNumber);

    /**
     * @return Returns the CPU peripherals
     */
    abstract Collection<ICPUPeripheral> getCpuPeripherals();

    /**
     * Highlights the specified peripherals
     *
     * @param highlightedPeripherals
     *            : peripherals to be highlighted
     * @param peripheralsHighlightType
     *            HighlightType
     * @param monitorUnusedPins
     *            true or false
     */
    abstract void setDevicesHighlighting(@Nullable Collection<@NonNull ICPUDeviceWithImage> highlightedPeripherals,
            @Nullable Map<@NonNull ICPUDeviceWithImage, PeripheralsPinsConfiguration.@NonNull HighlightType> peripheralsHighlightType,
            boolean monitorUnusedPins);
}
