/*
 * Shows one group item's properties as their own inspector page, listing that group's children.
 * showFor requires a project and a visible group, then registers a listener on the component and
 * builds a VirtualInspList that getPropertiesList hands to the base page. The listener and its UI
 * callback update the shared rootProperty and virtualList. When a change shows the group hidden or
 * replaced, the listener detaches and either reloads the inspector's custom pages or rebinds to
 * the new item and recreates the page. dispose removes the listener.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPESynchronousListener;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IComponentInspector;
import com.ralvelor.swtools.ui.inspector.graphical.pages.BaseGraphicalPropertiesPage;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.widgets.Composite;

public class GroupPropertiesPage extends BaseGraphicalPropertiesPage {

	@NonNull
	InspItem				rootProperty;

	/**
	 * Created once in the constructor, so showFor, dispose and the listener's own removal all act
	 * on one object.
	 */
	@NonNull
	private IPEBeanEventsListener	listener;

	/**
	 * Starts as an empty list over new InspList(null), so getPropertiesList has a value before
	 * showFor and when the root is not an IPEInspectorGroupPredItem.
	 */
	@NonNull
	VirtualInspList			virtualList	= new VirtualInspList(new ArrayList<IPEInspectorItem>(), new InspList(null));

	public GroupPropertiesPage(@NonNull InspItem property) {
		rootProperty = property;
		listener = new RootPropertyChangeDetector();
	}

	/**
	 * compares given property with the property of the same symbol found in the input;
	 * returns true also when there is no input
	 */
	protected boolean isPropertyDisposed(@NonNull InspItem item) {

		// A symbol lookup that returns null makes equals false, which reports the item as
		// disposed.
		IComponent input = getInput();

		if (input != null) {
			InspItem foundItem = input.findBySymbol(item.getSymbol());
			return !item.equals(foundItem);
		}
		return true;
	}

	@Override
	public boolean showFor(IComponent input) {
		IPEProject project = input.getProject();
		assert rootProperty != null; //just safety check
		// Returning here, before super.showFor, adds no listener.
		if (project == null) {
			return false;
		}
		// The base result is ignored; isTabVisible alone decides the page.
		super.showFor(input);

		if (isTabVisible(rootProperty)) {
			@SuppressWarnings("deprecation")
			Comp comp = (Comp)input;
			comp.addListener(listener);

			InspList list = rootProperty.getList();
			assert list != null;
			if (rootProperty instanceof IPEInspectorGroupPredItem) {
				@NonNull
				ArrayList<IPEInspectorItem> children = new ArrayList<>();
				// addAll copies the child references into a list the page owns.
				children.addAll(((IPEInspectorGroupPredItem) rootProperty).getChildren());
				virtualList = new VirtualInspList(children, list);
			}
			return true;
		}
		return false;

	}

	@Override
	protected IInspList getPropertiesList(IComponent component) {
		//just safety check
		assert virtualList != null;
		return virtualList;
	}

	@Override
	public void setConfigurationElement(IConfigurationElement configurationElement) {
		super.setConfigurationElement(configurationElement);
	}

	static class VirtualInspList implements IInspList {

		@NonNull
		private ArrayList<IPEInspectorItem>	items;

		@NonNull
		private InspList					inspList;

		public VirtualInspList(@NonNull ArrayList<IPEInspectorItem> children, @NonNull InspList inspList) {
			this.items = children;
			this.inspList = inspList;

		}

		public InspItem[] getChildren() {
			return items.toArray(new InspItem[items.size()]);
		}

		@Override
		public Collection<InspItem> getChildrenFlat(IPropertyFilter filter, boolean skipDisabledGroups) {
			return InspList.getChildrenFlat(filter, items, skipDisabledGroups);
		}

		@Override
		public Collection<InspItem> getErrorChildren() {
			// Example: if the full list reports errors on A and C, and this page flattens to A and
			// B, the result is A. With no errors at all, that empty collection is returned without
			// flattening.
			Collection<InspItem> errorChildren = inspList.getErrorChildren();
			// performance: 1st make simple check whether there are any errors at all
			// if not, we can avoid going over items with retrieve InspPoperty with
			// intersection
			if (errorChildren.isEmpty()) {
				return errorChildren;
			} else {
				ArrayList<Collection<InspItem>> bothCollections = new ArrayList<Collection<InspItem>>();
				bothCollections.add(errorChildren);
				bothCollections.add(getChildrenFlat(null, false));
				Collection<InspItem> interSection = CollectionsUtils.intersection(bothCollections);
				return interSection == null ? new ArrayList<>() : interSection;
			}
		}
	}

	@Override
	public void dispose() {
		// Captured before super.dispose(), so the listener is removed from this component
		// afterwards.
		IComponent input = getInput();
		super.dispose();
		if (input != null) {
			@SuppressWarnings("deprecation")
			Comp comp = (Comp)input; 
			comp.removeListener(listener);
		}

	}

	static boolean isTabVisible(@Nullable InspItem item) {
		if (item != null)
			if (item.isVisible() && item.getVisibleIn().canBeDisplayed()) {
				return true;
			}
		return false;
	}

	class RootPropertyChangeDetector implements IPEBeanEventsListener, IPESynchronousListener {

		/**
		 * Detaches on deletion or change type 3. On type 2 it detaches only if the group is hidden
		 * or disposed, then rebinds on the UI thread. Other types are ignored.
		 */
		public void beanChanged(IComponent component, int changeType) {

			// change type 3: component deleted
			if (component.isComponentDeleted() || changeType == 3) {
				((Comp) component).removeListener(this);
			}
			// lets detect whether rootProperty is still visible. If not, whole group
			// should be
			// reloaded, as this group tab does not make sense to be displayed
			else if (changeType == 2
					&& (!isTabVisible(rootProperty) || isPropertyDisposed(rootProperty))) {
				((Comp) component).removeListener(this);
				IComponentInspector componentInspector = getInspectorView();
				if (componentInspector != null) {
					Composite control = getPageControl();
					if (control != null && !control.isDisposed()) {

						// syncExec runs the block on the UI thread while this thread waits.
						control.getDisplay().syncExec(new Runnable() {

							@Override
							public void run() {
								IComponent input = getInput();
								InspItem newRoot = null;
								if (input != null) {
									newRoot = input.findBySymbol(rootProperty.getSymbol());
								}

								// If the symbol is gone or hidden, the inspector rebuilds its
								// custom pages instead.
								if (newRoot == null || !isTabVisible(newRoot)) {
									// symbol has been deleted or tab is not visible anymore
									componentInspector.reloadCustomPages();
								} else {
									if (!rootProperty.equals(newRoot)) {
										rootProperty = newRoot;
										InspList list = rootProperty.getList();
										assert (list != null);
										if (rootProperty instanceof IPEInspectorGroupPredItem) {
											@NonNull
											ArrayList<IPEInspectorItem> children = new ArrayList<>();
											children.addAll(((IPEInspectorGroupPredItem) rootProperty).getChildren());
											// Repeats showFor's setup for the new root before
											// recreateInspectorPage rebuilds the page.
											virtualList = new VirtualInspList(children, list);
										}
										// this reload inspector page, which will recreate page also and rebind property
										recreateInspectorPage();

									}
								}

							}
						});

					}
				}

			}
		}
	}

}
