/*
 * Adapts port-info model objects for EMF viewers: it supplies a fixed Ecore icon, a label built
 * from port direction and name, property-sheet entries for name and alias, and three features
 * whose values appear as tree children. Property descriptors and child features are built on first
 * request and cached in inherited fields, so later calls return the same lists. Model change
 * notifications are turned into viewer notifications that either relabel or refresh the notifying
 * object. Localised strings come from the resource locator below.
 */
package com.ralvelor.s32ds.gte.apukernel.provider;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class ApuKernelPortInfoItemProvider extends ItemProviderAdapter
		implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider,
		IItemLabelProvider, IItemPropertySource {

	public ApuKernelPortInfoItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object) {
		// Reuses the Ecore edit plugin's parameter icon rather than an image bundled with this
		// plugin.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			// The super call creates the empty list that the two add calls then fill; without it
			// the field stays null and the first add fails.
			super.getPropertyDescriptors(object);
			// Add order sets the order of entries in the property sheet: name first, then alias.
			addNamePropertyDescriptor(object);
			addAliasPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addNamePropertyDescriptor(Object object) {
		// The cast requires the adapter factory to be a ComposeableAdapterFactory; any other
		// factory throws ClassCastException here. The flags true, false, false make the value
		// settable, single-line and with unsorted choices.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPortInfo_name_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelPortInfo_name_feature",
						"_UI_ApuKernelPortInfo_type"),
				ApuKernelPackage.Literals.APU_KERNEL_PORT_INFO__NAME, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addAliasPropertyDescriptor(Object object) {
		itemPropertyDescriptors
				.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
						getResourceLocator(), getString("_UI_ApuKernelPortInfo_alias_feature"),
						getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelPortInfo_alias_feature",
								"_UI_ApuKernelPortInfo_type"),
						ApuKernelPackage.Literals.APU_KERNEL_PORT_INFO__ALIAS, true, false, false,
						ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		if (childrenFeatures == null) {
			// As with the descriptors, super initialises the list before the three features are
			// added, and their order is the order children are gathered.
			super.getChildrenFeatures(object);
			childrenFeatures.add(ApuKernelPackage.Literals.APU_KERNEL_PORT_INFO__PORT_ELEMENTS_INFO);
			childrenFeatures.add(ApuKernelPackage.Literals.APU_KERNEL_PORT_INFO__PORT_SPATIAL_DEP_INFO);
			childrenFeatures.add(ApuKernelPackage.Literals.APU_KERNEL_PORT_INFO__PORT_ATTRBUTES_INFO);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}

	/**
	 * Returning true lets the inherited creation-image logic compose an overlay onto
	 * child-creation icons.
	 */
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {
		ApuKernelPortInfo portInfo = (ApuKernelPortInfo) object;
		String label = "";
		// Any port type other than ATTR_IN, or no attributes info, is labelled an output port. A null
		// or empty name leaves just the prefix, e.g. "Input Port: ".
		if (portInfo.getPortAttrbutesInfo() != null
				&& portInfo.getPortAttrbutesInfo().getPortType() == ApuPortType.ATTR_IN) {
			label = label.concat("Input Port: ");
		} else {
			label = label.concat("Output Port: ");
		}
		String name = portInfo.getName();
		if (name != null && !name.isEmpty()) {
			label = label.concat(name);
		}
		return label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Cached child adapters are updated before viewers are told of the change.
		updateChildren(notification);
		switch (notification.getFeatureID(ApuKernelPortInfo.class)) {
		case 0:
		case 1:
			// For feature IDs 0 and 1 only the label is updated; the object's children are not
			// refreshed.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		case 3:
		case 4:
		case 5:
			// For feature IDs 3, 4 and 5 the object's content is refreshed without a label update.
			// Any other ID, such as 2, falls through to the inherited handling.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
			return;
		}
		super.notifyChanged(notification);
	}


	public ResourceLocator getResourceLocator() {
		// Every getString key in this class is looked up through this plugin instance.
		return ApuKernelEditPlugin.INSTANCE;
	}

}
