/*
 * Feeds a JFace tree of peripherals and their signals. Top-level elements come straight from a
 * Collection input. A peripheral's children are its routable signals under the current feature
 * filter, kept only when they have a pin or signal route, and sorted for display. A
 * RootPeripheralItemObject hands back whatever children were set on it. The feature filter is
 * fetched from the supplier on every getChildren call, so a filter change shows up on the next
 * refresh without rebuilding the provider.
 */
package com.ralvelor.swtools.mux.view.peripherals;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.RoutingVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class PeripheralContentProvider implements ITreeContentProvider {
	
	static final long serialVersionUID = -8102727370595886490L;

	/**
	 * Only stored by the constructor and read fresh on each getChildren call.
	 */
	Supplier<@NonNull Collection<@NonNull String>> filteredFeaturesSupplier;

	public PeripheralContentProvider(Supplier<@NonNull Collection<@NonNull String>> filteredFeatures) {
		filteredFeaturesSupplier = filteredFeatures;
	}

	/** @see ITreeContentProvider#dispose() */
	@Override
	public void dispose() {
		// doing nothing here
	}

	/**
	 * @see ITreeContentProvider#inputChanged(Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, java.lang.Object oldInput, java.lang.Object newInput) {
		// doing nothing here
	}

	@Override
	public java.lang.Object[] getElements(java.lang.Object inputElement) {
		// Any input that is not a Collection, null included, yields an empty tree.
		if (inputElement instanceof Collection<?>) {
			return ((Collection<?>) inputElement).toArray();
		}
		return new Object[] {};
	}

	@Override
	public java.lang.Object[] getChildren(java.lang.Object parentElement) {
		if (parentElement instanceof ICPUPeripheral) {
			ICPUPeripheral peripheral = (ICPUPeripheral) parentElement;
			Collection<@NonNull String> filteredFeatures = filteredFeaturesSupplier.get();
			
			// A signal stays only if its applicable pins plus signal routes under the filter add
			// up to more than zero; for example 0 pins and 1 route is kept, while 0 and 0 is
			// dropped.
			Collection<IProcessorRoutableDevice> signals = peripheral.getRoutableSignals(filteredFeatures).stream().filter(signal -> {
				int numberOfPins = CollectionsUtils.safeCollection(signal.getApplicablePins(filteredFeatures)).size();
				int numberOfSignalRoutes = CollectionsUtils.safeCollection(signal.getApplicableSignalRoutes(filteredFeatures)).size();
				
				if (numberOfPins + numberOfSignalRoutes > 0) {
					return true;
				}
				return false;
			}).collect(Collectors.toList());
			if (signals.isEmpty()) {
				return new Object[] {};
			}

			List<ICPUDeviceWithImage> sortedSignals = new ArrayList<>(signals);

			// The first sort is by plain name. Collections.sort is stable, so the second sort
			// below keeps this name order among signals whose channel UI text compares equal,
			// which makes the name the tie-breaker.
			Collections.sort(sortedSignals, new Comparator<ICPUDeviceWithImage>() {
				@Override
				public int compare(ICPUDeviceWithImage o1, ICPUDeviceWithImage o2) {
					return o1.getName().compareTo(o2.getName());
				}
			});

			Collections.sort(sortedSignals, new Comparator<ICPUDeviceWithImage>() {
				@Override
				public int compare(ICPUDeviceWithImage o1, ICPUDeviceWithImage o2) {
					return RoutingVector.compareSignalChannelUiText(o1.getName(), o2.getName());
				}
			});

			return sortedSignals.toArray();
		} else if(parentElement instanceof RootPeripheralItemObject){
			// A root item whose children were never set gives an empty array.
			final @Nullable Collection<?> children = ((RootPeripheralItemObject) parentElement).getChildren();
			return children != null ? children.toArray() : new Object[] {};
		} 
		
		return new Object[] {};
	}

	@Override
	public java.lang.Object getParent(java.lang.Object element) {
		// Parents are not tracked; every element reports none.
		return null;
	}

	@Override
	public boolean hasChildren(java.lang.Object element) {
		if (element instanceof ICPUPeripheral) {
			// Uses the unfiltered signal list, so neither the feature filter nor the pin and route
			// count from getChildren is applied when deciding whether to show an expand arrow.
			return !((ICPUPeripheral) element).getRoutableSignals().isEmpty();
		} else if(element instanceof RootPeripheralItemObject) {
			final @Nullable Collection<?> children = ((RootPeripheralItemObject) element).getChildren();
			return (children == null || children.isEmpty()) ? false : true;
		}
		return false;
	}
}
