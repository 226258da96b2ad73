package com.ralvelor.swtools.ui.targetcpu.cpupackage;

import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;

import java.util.Collection;

/**
 * A view that shows one processor package, built from the pins, peripherals and package given
 * through its setters.
 */
public interface IViewCpuPackage {

	void setPins(Collection<ICpuPin> pins);

	void setPeripherals(Collection<ICPUPeripheral> cpuPeripherals);

	void setPackage(ProcessorPackage selectedPackage);

	void redraw();

	void setIsMaximumSizeReached(boolean maximumSizeReached);

	boolean isMaximumSizeReached();

}
