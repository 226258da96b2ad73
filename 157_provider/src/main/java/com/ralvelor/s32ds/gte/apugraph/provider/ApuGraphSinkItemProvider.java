/*
 * Adapts ApuGraphSink model objects for EMF editors by supplying two property descriptors, an
 * "Output: " label, the Ecore parameter icon and viewer refreshes when the model changes. The
 * descriptor list is built lazily on first request and then reused. Every getString lookup here
 * resolves through the edit plugin that getResourceLocator returns.
 */
package com.ralvelor.s32ds.gte.apugraph.provider;

import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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

public class ApuGraphSinkItemProvider extends ItemProviderAdapter
		implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider,
		IItemLabelProvider, IItemPropertySource {
	public ApuGraphSinkItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built only on the first call and cached in the inherited list. The
		// superclass call creates that list, so it must run before the add methods, and their call
		// order sets the order the properties are shown.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addKernelOutputPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addNamePropertyDescriptor(Object object) {
		// The descriptor is settable and single-line, leaves its choices unsorted and shows the
		// generic value icon. Passing the root adapter factory lets referenced values be labelled
		// by the whole composed factory, not just this one.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuGraphPort_name_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuGraphPort_name_feature",
						"_UI_ApuGraphPort_type"),
				ApuGraphPackage.Literals.APU_GRAPH_PORT__NAME, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addKernelOutputPropertyDescriptor(Object object) {
		// This descriptor is also settable and single-line, but it sorts its choice list and shows
		// no icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuGraphSink_kernelOutput_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuGraphSink_kernelOutput_feature",
						"_UI_ApuGraphSink_type"),
				ApuGraphPackage.Literals.APU_GRAPH_SINK__KERNEL_OUTPUT, true, false, true, null, null, null));
	}

	@Override
	public Object getImage(Object object) {
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		// Returning true makes create-child actions show this item's image composed with a
		// creation overlay.
		return true;
	}

	@Override
	public String getText(Object object) {
		// Example: a sink named "out0" is shown as "Output: out0", while a null or empty name
		// leaves only "Output: ".
		String label = "Output: ";
		String name = ((ApuGraphSink) object).getName();
		if (name != null && !name.isEmpty()) {
			label = label.concat(name);
		}
		return label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Children are synced first, so viewers see current child wrappers when the event is
		// fired.
		updateChildren(notification);

		switch (notification.getFeatureID(ApuGraphSink.class)) {
		case 0:
			// A change to feature ID 0 updates only the label and does not refresh content; every
			// other feature goes to the superclass handling.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		default:
			super.notifyChanged(notification);
			return;
		}
	}

	public ResourceLocator getResourceLocator() {
		return ApuGraphEditPlugin.INSTANCE;
	}

}
