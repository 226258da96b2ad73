package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import java.util.Collection;

/**
 * A flat tree content provider whose input is an array or a collection: its items are the
 * top-level elements, without children.
 */
public final class ArrayTreeContentProvider extends TreeContentProviderAdapter {

	/** The shared instance; the provider keeps no state. */
	public static final ArrayTreeContentProvider INSTANCE = new ArrayTreeContentProvider();

	private ArrayTreeContentProvider() {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		return new Object[0];
	}
}
