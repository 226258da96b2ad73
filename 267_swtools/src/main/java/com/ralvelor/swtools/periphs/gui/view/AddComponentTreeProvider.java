package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content of the add component dialog: the input is the list of
 * {@link AddComponentDialogEntry}s of the components, each with the entries of its templates as
 * children.
 */
public class AddComponentTreeProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(@Nullable Object inputElement) {
		if (inputElement instanceof List<?>) {
			return ((List<?>) inputElement).toArray();
		}
		return new Object[0];
	}

	@Override
	public Object[] getChildren(@Nullable Object parentElement) {
		if (parentElement instanceof AddComponentDialogEntry) {
			return ((AddComponentDialogEntry) parentElement).getTemplateEntries().toArray();
		}
		return new Object[0];
	}

	@Override
	public @Nullable Object getParent(@Nullable Object element) {
		if (element instanceof AddComponentDialogEntry) {
			return ((AddComponentDialogEntry) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(@Nullable Object element) {
		return (element instanceof AddComponentDialogEntry) && ((AddComponentDialogEntry) element).hasTemplates();
	}
}
