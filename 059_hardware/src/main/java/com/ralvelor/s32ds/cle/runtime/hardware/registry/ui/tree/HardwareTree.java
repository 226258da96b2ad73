package com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.util.List;

import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree viewer over the hardware registry: families, devices and their cores.
 */
public class HardwareTree extends TreeViewer {

	public HardwareTree(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Gets the device core of the single selected element. A selected core shown under a device
	 * stands for the core of that device.
	 * @return the selected device core, or null when no single device core is selected
	 */
	public DeviceCoreDescriptor getDeviceCoreDescriptor() {
		ITreeSelection selection = getStructuredSelection();
		if (selection.size() != 1) {
			return null;
		}
		Object element = selection.getFirstElement();
		if (element instanceof DeviceCoreDescriptor) {
			return (DeviceCoreDescriptor) element;
		}
		if (element instanceof CoreDescriptor) {
			TreePath[] paths = selection.getPathsFor(element);
			if (paths.length == 1 && paths[0].getSegmentCount() > 1) {
				Object parent = paths[0].getParentPath().getLastSegment();
				if (parent instanceof DeviceDescriptor) {
					List<DeviceCoreDescriptor> deviceCores = DeviceDescriptors.getDeviceCoreDescriptors(
							((DeviceDescriptor) parent).getId(), ((CoreDescriptor) element).getId());
					return deviceCores.isEmpty() ? null : deviceCores.get(0);
				}
			}
		}
		return null;
	}
}
