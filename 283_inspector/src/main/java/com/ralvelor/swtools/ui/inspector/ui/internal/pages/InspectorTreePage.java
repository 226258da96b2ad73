/*
 * Wraps an already built tree control as an inspector page whose content is defined by an
 * inspector descriptor. The descriptor supplies the page name and the input. When that input is an
 * InspList, it also decides the error status and which items can be focused. Property collection
 * walks the tree viewer's content provider, reached through the inherited inspector view, starting
 * from the descriptor input. setInput only records the component; the content still comes from the
 * descriptor.
 */
package com.ralvelor.swtools.ui.inspector.ui.internal.pages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.adapters.IInspectorDescriptor;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.properties.PropertyView;
import com.ralvelor.swtools.ui.inspector.ui.AbstractInspectorCustomPage;
import com.ralvelor.swtools.ui.inspector.ui.InspectorHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Inspector Custom tree Page, shows a tree control
 * 
 */
public class InspectorTreePage extends AbstractInspectorCustomPage
{
	/**
	 * Source of the page name, the input list and the tree roots; set in the constructor.
	 */
	private IInspectorDescriptor descr;
	
	protected Control treeControl;
	protected IComponent comp;
	
	public InspectorTreePage(IInspectorDescriptor inspectorDescriptor, Control treeControl)
	{
		super();
		setDescr(inspectorDescriptor);
		this.treeControl = treeControl;
	}

	 
	public String getName() {
		return getDescr().getName();
	}

	 
	/**
	 * The parent is not used: the control handed to the constructor is returned, so no widget is
	 * created here.
	 */
	public Control createControl(Composite parent) {
		return treeControl;
	}
	
	 
	public boolean showFor(IComponent input) {
		return true;
	}

	 
	public void setInput(IComponent input) {
		comp = input;
	}

	 
	public IStatus getStatus() {
		boolean hasErrors = false;
		// Only an InspList input can yield an error; any other input gives OK. At items level 3
		// the list is flattened through the debug error filter; otherwise only its error children
		// are counted.
		if(getDescr().getInput() instanceof InspList) {
			if(PEApplication.getItemsLevel() == 3) {
				hasErrors = ((InspList)getDescr().getInput()).getChildrenFlat(new InspList.FilterErrorItemsDebug(), true).size() > 0;
			} else {
				hasErrors = ((InspList)getDescr().getInput()).getErrorChildren().size() > 0;
			}
		}
		return hasErrors ? new Status(IStatus.ERROR, "unknownId", 4, "Error", null) : Status.OK_STATUS;
	}


	 
	public void dispose() {
		//nothing
	}


	public void setDescr(IInspectorDescriptor descr) {
		this.descr = descr;
	}


	public IInspectorDescriptor getDescr() {
		return descr;
	}


	@Override
	public boolean supportsFocusingProperty() {
		return true;
	}


	@Override
	public Collection<InspItem> getAllPageProperties() {
		Collection<IPropertyView> properties = getAllPageProperties2();
		Collection<InspItem> retProps = new ArrayList<InspItem>(properties.size());
		for(IPropertyView prop: properties) {
			// Each view must be a PropertyView; callers receive its underlying InspItem.
			retProps.add(((PropertyView)prop).getRealProperty());
		}
		return retProps;
	}
	
	public @NonNull Collection<IPropertyView> getAllPageProperties2() {
		
		// Assumes the inherited inspector view is an InspectorHelper whose viewer uses a tree
		// content provider; any other type fails the cast.
		ITreeContentProvider treeProvider = (ITreeContentProvider)((InspectorHelper)inspectorView).getViewer().getContentProvider();
		
		Object input = descr.getInput();
		final ArrayList<IPropertyView> found = new ArrayList<IPropertyView>();
		if(input != null) {
			Object []elements = treeProvider.getElements(input);
			IPropertyView.ElementsTraverseHelper h = new IPropertyView.ElementsTraverseHelper(new IPropertyView.IElementsTraverseAction() {
				
				@Override
				public void processProperty(IPropertyView property) {
					found.add(property);
				}
			});
			// Every property the helper reports is added to found, so a null descriptor input
			// yields an empty list.
			h.traverseAllProperties(elements,true);
			
		}
		return found;
		
		
	}
	
	@Override
	public void setFocus() {
		treeControl.setFocus();
		
	}
	
	@Override
	public boolean canFocusProperty(InspItem inspItem) {
		Object descrInput = getDescr().getInput();
		if(descrInput instanceof InspList) {
			InspList list = (InspList)descrInput;
			// An item is focusable only when its symbol is found in the descriptor's InspList.
			if(list.findBySymbol(inspItem.getSymbol())!=null)
			{
				return true;
			}
			return false;
		}
		return false;
	}
	
}
