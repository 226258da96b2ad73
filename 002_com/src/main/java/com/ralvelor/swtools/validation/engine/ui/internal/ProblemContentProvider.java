package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content provider of the problems tree. The input is the collection of problems shown in the view, each problem is
 * one row without children.
 */
public class ProblemContentProvider implements ITreeContentProvider {

	private static final Object[] NO_ELEMENTS = new Object[0];

	@Override
	public Object[] getElements(@Nullable Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		return NO_ELEMENTS;
	}

	@Override
	public Object[] getChildren(@Nullable Object parentElement) {
		return NO_ELEMENTS;
	}

	@Override
	public @Nullable Object getParent(@Nullable Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(@Nullable Object element) {
		return false;
	}
}
