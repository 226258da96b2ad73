/*
 * Supplies the structure of a JFace tree of peripherals. The top-level elements come from a
 * collection input, a peripheral's children are its routable signals in sorted order, and a
 * RootPeripheralItemObject's children are whatever collection it holds. hasChildren applies the
 * same type tests as getChildren, so expand arrows match what expanding actually shows. The
 * provider keeps no state, and getParent returns null for every element.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content Provider class. Manages the content of PERIPHERALS list. The
 * information is rooted at the level of peripherals.
 * 
 */
public class PeripheralContentProvider implements ITreeContentProvider {

	static final long serialVersionUID = -8102727370595886490L;

	public PeripheralContentProvider() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#dispose()
	 */
	public void dispose() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IViewerContentProvider#inputChanged(org.eclipse
	 * .jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java
	 * .lang.Object)
	 */
	public Object[] getElements(Object inputElement) {

		// Any collection is accepted and its elements are not checked; any other input, including
		// null, yields an empty array.
		if (inputElement instanceof Collection<?>) {

			@SuppressWarnings("unchecked")
			Collection<ICPUPeripheral> peripherals = (Collection<ICPUPeripheral>) inputElement;
			return peripherals.toArray();
		} else {
			return new Object[0];
		}
	}
	
	
	@Override
	public Object[] getChildren(Object parentElement) {

		if (parentElement instanceof ICPUPeripheral) {
			ICPUPeripheral peripheralItm = (ICPUPeripheral) parentElement;

			// get from the item the routable signals

			Collection<IProcessorRoutableDevice> signals = peripheralItm
					.getRoutableSignals();
			// Returning early skips building and sorting a list when there are no signals.
			if (signals.isEmpty())
				return new Object[0];

			// Sorting a new ArrayList leaves the peripheral's own signal collection in its
			// original order.
			List<ICPUDeviceWithImage> sortedList = new ArrayList<ICPUDeviceWithImage>(signals);
			
			// This first pass orders by plain name and acts only as a tie-breaker for the next
			// sort.
			Collections.sort(sortedList, new Comparator<ICPUDeviceWithImage> (){

				@Override
				public int compare(ICPUDeviceWithImage item1, ICPUDeviceWithImage item2) {
					
					return item1.getName().compareTo(item2.getName());
				}
				
			});
			
			// Collections.sort is stable, so signals that compare equal under the channel UI-text
			// comparison keep the name order from the first pass; this second pass sets the final
			// order.
			Collections.sort(sortedList, new Comparator<ICPUDeviceWithImage> (){

				@Override
				public int compare(ICPUDeviceWithImage item1, ICPUDeviceWithImage item2) {
					
					return RoutingVector.compareSignalChannelUiText(item1.getName(), item2.getName());
				}
				
			});
			
			
			return sortedList.toArray();
		}
		else if(parentElement instanceof RootPeripheralItemObject) {
			RootPeripheralItemObject treeRootItem = (RootPeripheralItemObject)parentElement;
			
			Collection<?> children = treeRootItem.getChildren();
			// A null child collection is treated as having no children.
			return children != null ? children.toArray() : new Object[0];
		}
		else
			return new Object[0];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.
	 * Object)
	 */
	@Override
	public Object getParent(Object element) {
		// there is not parent for tree root elements
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.
	 * Object)
	 */
	@Override
	public boolean hasChildren(Object element) {
		// For a peripheral, only emptiness is checked; the signals are not sorted here.
		if (element instanceof ICPUPeripheral) {
			ICPUPeripheral peripheralItm = (ICPUPeripheral) element;
			// get from the item the routable signals
			return !(peripheralItm.getRoutableSignals().isEmpty());
		}
		else if(element instanceof RootPeripheralItemObject){
			RootPeripheralItemObject treeRootItem = (RootPeripheralItemObject)element;		
			Collection<?> children = treeRootItem.getChildren();
			// Null and empty child collections both count as having no children.
			if(children != null && !children.isEmpty())
				return true;
			else 
				return false;
		}
		else
			return false;
	}
}
