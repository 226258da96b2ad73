package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The memory spaces of a collection, as a flat list.
 */
public class MemorySpaceContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return inputElement instanceof Collection ? ((Collection<?>) inputElement).toArray() : new Object[0];
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}
}
