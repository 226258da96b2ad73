package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * A tree content provider for flat content: subclasses give the top-level elements, which have no
 * children and no parent.
 */
public abstract class TreeContentProviderAdapter implements ITreeContentProvider {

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
