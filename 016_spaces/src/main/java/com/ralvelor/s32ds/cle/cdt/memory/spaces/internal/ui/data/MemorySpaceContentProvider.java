package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.ui.data;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.TreeContentProviderAdapter;

import java.util.Collection;

/**
 * The memory spaces of a collection, as a flat list.
 */
public class MemorySpaceContentProvider extends TreeContentProviderAdapter {

	@Override
	public Object[] getElements(Object inputElement) {
		return inputElement instanceof Collection ? ((Collection<?>) inputElement).toArray() : new Object[0];
	}
}
