/*
 * Supplies the text, icons and tooltips for the peripherals tree. A device cell shows its name,
 * followed by its applicable pin signals, and an icon chosen against the current pins
 * configuration. A root item shows only its name. update() renders each cell, while getText and
 * getToolTipText give the same device text and hints for other uses.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.db.ICPUDeviceCommonName;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;

import java.util.Collections;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * label provider class
 */
public class PeripheralLabelProvider extends ColumnLabelProvider {

	static final long serialVersionUID = 9205808141409175245L;

	public PeripheralLabelProvider() {
	}

	@Override
	public String getToolTipText(Object element) {
		// The checks run in order, so an element that is both a peripheral and a common-name
		// device gets the peripheral hint.
		if (element instanceof ICPUPeripheral) {
			ICPUPeripheral item = (ICPUPeripheral) element;
			return item.getExtendedHint();
		} else if (element instanceof ICPUDeviceCommonName) {
			ICPUDeviceCommonName shieldDescr = (ICPUDeviceCommonName) element;
			return shieldDescr.getExtendedHint();
		} 
		else if (element instanceof RootPeripheralItemObject) {
			RootPeripheralItemObject item = (RootPeripheralItemObject) element; 
			return item.getName();
		} 
		else // default text
		return super.getToolTipText(element);

	}

	@Override
	public String getText(Object element) {
		if (element instanceof ICPUDeviceWithImage) {

			ICPUDeviceWithImage cpuDevice = (ICPUDeviceWithImage) element;
			return getDeviceCellText(cpuDevice);
		}

		return super.getText(element);
	}

	@Override
	public void update(ViewerCell cell) {

		Object element = cell.getElement();

		// The configuration is fetched for every cell, even though only device cells use it for
		// their icon.
		PeripheralsPinsConfiguration config = FoldableMUXViewCreator
				.getInstance().getConfigurationHelper();

		if (element instanceof ICPUDeviceWithImage) {

			ICPUDeviceWithImage cpuDevice = (ICPUDeviceWithImage) element;

			// normal device
			cell.setText(getDeviceCellText(cpuDevice));
			Image devIcon = PeripheralsPinsUtils.getDeviceIcon(cpuDevice,
					config);
			cell.setImage(devIcon);
		} 
		else if(element instanceof RootPeripheralItemObject) {

			RootPeripheralItemObject treeRootItem = (RootPeripheralItemObject)element;
			cell.setText(treeRootItem.getName());
			// The image is cleared so a root item shows no icon.
			cell.setImage(null);
        }
	}

	/**
	 * For example, "UART0" with pin text "TX, RX" gives "UART0 TX, RX". Empty pin text, or a
	 * device that is not routable, gives just "UART0" with no trailing space.
	 */
	static @NonNull String getDeviceCellText(@NonNull ICPUDeviceWithImage device) {

		String pins = "";
		if (device instanceof IProcessorRoutableDevice) {
			IProcessorRoutableDevice routableDevice = (IProcessorRoutableDevice) device;

			pins = PeripheralsPinsUtils
					.getApplicablePinsSignalsUIText(routableDevice, Collections.emptySet());
			pins = !pins.isEmpty() ? new StringBuilder(" ").append(pins)
					.toString() : pins;
		}

		return device.getName() + pins;
	}
	
	
}
