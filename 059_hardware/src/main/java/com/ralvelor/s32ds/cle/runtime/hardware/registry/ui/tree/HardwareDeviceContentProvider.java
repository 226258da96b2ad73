package com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Hardware tree content: the input families, each holding its devices. Devices are leaves.
 */
public class HardwareDeviceContentProvider implements ITreeContentProvider {

	private static final Object[] NO_CHILDREN = new Object[0];

	private final String debuggerId;

	/**
	 * Create a new hardware tree content provider
	 */
	public HardwareDeviceContentProvider() {
		this("");
	}

	/**
	 * Create a new hardware tree content provider for the given debugger.
	 * @param debuggerId the debugger id, empty for none
	 */
	public HardwareDeviceContentProvider(String debuggerId) {
		this.debuggerId = debuggerId;
	}

	/**
	 * @return the debugger id given at creation, empty for none
	 */
	public String getDebuggerId() {
		return debuggerId;
	}

	/**
	 * The input is a collection or an array of family descriptors.
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		return NO_CHILDREN;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof FamilyDescriptor) {
			return FamilyDescriptors.getDeviceDescriptors(((FamilyDescriptor) parentElement).getId()).toArray();
		}
		return NO_CHILDREN;
	}

	/**
	 * A device's parent is its first family; families have none.
	 */
	@Override
	public Object getParent(Object element) {
		if (element instanceof DeviceDescriptor) {
			List<FamilyDescriptor> families = DeviceDescriptors.getFamilyDescriptors(((DeviceDescriptor) element).getId());
			return families.isEmpty() ? null : families.get(0);
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
