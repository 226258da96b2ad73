package com.ralvelor.swtools.ui.inspector.views;

import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.ui.InspectorHelper;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter class defining visibility of items in the Inspector Tree 
 * 
 *
 */
public class InspectorViewerFilter extends ViewerFilter
{
	private InspectorHelper inspector;
	/** 
	 * filter can contain one property to use in any case not only in expert mode
	 */
	private IPropertyView searchedProperty = null;
	
	public InspectorViewerFilter(InspectorHelper inspector) {
		super();
		this.inspector = inspector;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Elements that are not property views are always hidden.
		if(!(element instanceof IPropertyView)) {
			return false;
		}
		IPropertyView prop = (IPropertyView)element;
		int viewLevel = inspector.getViewLevel();
		
		// At view level 3 every property view is shown, including ones not marked visible.
		if(viewLevel == 3)
			return true;
		
		// The searched property is matched by identity, not by equals.
		boolean result = prop.isVisible()
				&& (prop.getVisibilityLevel() <= viewLevel //other condition is to display all items that are already propagated to Inspector from model
						|| prop.getStatus() != 0 //contains error, make it visible
						|| searchedProperty == prop		
						|| prop.getStatusSubItems() != 0);
		// A property shown above the current level because of an error, a search hit or erroneous
		// sub-items has its visibility temporarily lowered to that level. This means select has a
		// side effect.
		if (result && prop.getVisibilityLevel() > viewLevel)
		{
			prop.setVisibilityTemporary(viewLevel);
		}
		
		return result;
	}

	public void setSearchedProperty(IPropertyView searchedProperty) {
		this.searchedProperty = searchedProperty;
	}

	public IPropertyView getSearchedProperty() {
		return searchedProperty;
	}

}
