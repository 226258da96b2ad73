package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content of the registers view: the input is the collection of registers (or register groups); a register
 * has its bit fields as children, a group its registers.
 */
public class RegistersContentProvider implements ITreeContentProvider {

	/** No elements */
	private static final Object[] NO_ELEMENTS = new Object[0];

	@Override
	public Object[] getElements(@Nullable Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(@Nullable Object parentElement) {
		if (parentElement instanceof IRegister) {
			return ((IRegister) parentElement).getBitFields().toArray();
		}
		if (parentElement instanceof IRegistersGroup) {
			return ((IRegistersGroup) parentElement).getRegisters().toArray();
		}
		return NO_ELEMENTS;
	}

	@Override
	public @Nullable Object getParent(@Nullable Object element) {
		if (element instanceof IRegister) {
			return ((IRegister) element).getParentRegister();
		}
		return null;
	}

	@Override
	public boolean hasChildren(@Nullable Object element) {
		return getChildren(element).length > 0;
	}
}
