package com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

/**
 * Hardware tree content: the input families, each holding its devices, each holding its device
 * cores. Device cores are leaves.
 */
public class HardwareDeviceCoreContentProvider extends HardwareDeviceContentProvider {

	/**
	 * Create a new hardware tree content provider
	 */
	public HardwareDeviceCoreContentProvider() {
		super();
	}

	/**
	 * Create a new hardware tree content provider for the given debugger.
	 * @param debuggerId the debugger id, empty for none
	 */
	public HardwareDeviceCoreContentProvider(String debuggerId) {
		super(debuggerId);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof DeviceDescriptor) {
			return DeviceDescriptors.getDeviceCoreDescriptors(((DeviceDescriptor) parentElement).getId()).toArray();
		}
		return super.getChildren(parentElement);
	}

	/**
	 * A device core's parent is its device.
	 */
	@Override
	public Object getParent(Object element) {
		if (element instanceof DeviceCoreDescriptor) {
			return DeviceDescriptors.getDeviceDescriptor(((DeviceCoreDescriptor) element).getDeviceId());
		}
		return super.getParent(element);
	}
}
