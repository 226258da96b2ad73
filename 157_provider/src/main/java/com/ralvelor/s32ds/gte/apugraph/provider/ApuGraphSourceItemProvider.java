/*
 * Adapts ApuGraphSource model objects for EMF editors by supplying a cached list of two property
 * descriptors, an "Input: " label, the Ecore parameter icon and viewer refreshes on model change.
 * It is the input-side counterpart of the sink provider. Its localized strings come from the edit
 * plugin that getResourceLocator returns.
 */
package com.ralvelor.s32ds.gte.apugraph.provider;

import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;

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

/**
 * This is the item provider adapter for a {@link com.ralvelor.s32ds.gte.apugraph.ApuGraphSource} object.
 */
public class ApuGraphSourceItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public ApuGraphSourceItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is null until the first call. The superclass call allocates it, after which the
		// two add calls append in display order, and later calls return the same cached list.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addKernelInputsPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addNamePropertyDescriptor(Object object) {
		// The name descriptor is settable and single-line, leaves its choices unsorted and uses
		// the generic value icon. Its label keys come from the port type rather than the source
		// type.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuGraphPort_name_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuGraphPort_name_feature",
						"_UI_ApuGraphPort_type"),
				ApuGraphPackage.Literals.APU_GRAPH_PORT__NAME, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addKernelInputsPropertyDescriptor(Object object) {
		// The kernel inputs descriptor is settable and single-line, sorts its choices and has no
		// icon. Choices are labelled through the root adapter factory.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuGraphSource_kernelInputs_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuGraphSource_kernelInputs_feature",
						"_UI_ApuGraphSource_type"),
				ApuGraphPackage.Literals.APU_GRAPH_SOURCE__KERNEL_INPUTS, true, false, true, null, null, null));
	}

	@Override
	public Object getImage(Object object) {
		// The image comes from the Ecore edit plugin, so it shares the parameter icon with the
		// sink and kernel input providers.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {
		// Example: a source named "img" reads "Input: img", while a null or empty name leaves only
		// the "Input: " prefix.
		String label = "Input: ";
		String name = ((ApuGraphSource) object).getName();
		if (name != null && !name.isEmpty()) {
			label = label.concat(name);
		}
		return label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Children are synced before any notification is forwarded.
		updateChildren(notification);

		switch (notification.getFeatureID(ApuGraphSource.class)) {
		case 0:
			// A change to feature ID 0 updates only the label and does not refresh content; all
			// other features fall through to the superclass.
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
