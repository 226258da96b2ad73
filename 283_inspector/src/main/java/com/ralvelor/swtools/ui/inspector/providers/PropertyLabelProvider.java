package com.ralvelor.swtools.ui.inspector.providers;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider of the inspector tree: a property is labelled with its name. The columns of the
 * tree set their own label providers on top of it.
 */
public class PropertyLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof IPropertyView) {
			return ((IPropertyView) element).getLabel();
		}
		return super.getText(element);
	}
}
