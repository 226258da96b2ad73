package com.ralvelor.swtools.ui.targetcpu.cpupackage;

import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;

import java.util.Collection;

import org.eclipse.swt.graphics.Point;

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

	/**
	 * @param index zero-based index of the pin
	 * @return the pin with the matching index or null if there is none
	 */
	ICpuPin getPinForIndex(int index);

	Collection<ICpuPin> getPins();

	/**
	 * @param point position in the view
	 * @return the object (component, peripheral or pin) under the position, null if none
	 */
	Object getObjectUnderMouse(Point point);

}
