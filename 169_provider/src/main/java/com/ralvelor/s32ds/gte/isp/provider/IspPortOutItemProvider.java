package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortOut;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class IspPortOutItemProvider
	extends IspPortItemProvider {
	public IspPortOutItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/*
	 * This returns the property descriptors for the adapted class.
	 * 
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached, so later calls return the same list. The superclass call below
		// must come first: it creates the list and adds the inherited rows before these are
		// appended in display order.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addIndexPropertyDescriptor(object);
			addNrPixelsToTransferPropertyDescriptor(object);
			addOffsetPropertyDescriptor(object);
			addContainingNodePropertyDescriptor(object);
			addBufferPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/*
	 * This adds a property descriptor for the Index feature.
	 * 
	 */
	protected void addIndexPropertyDescriptor(Object object) {
		// The cast requires a ComposeableAdapterFactory, and its root is used so value labels come
		// from all composed providers. This descriptor is settable and single-line, and it shows
		// the integral-value icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortOut_index_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortOut_index_feature", "_UI_IspPortOut_type"), IspPackage.Literals.ISP_PORT_OUT__INDEX, true, false, false,
				ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr Pixels To Transfer feature.
	 * 
	 */
	protected void addNrPixelsToTransferPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortOut_nrPixelsToTransfer_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortOut_nrPixelsToTransfer_feature", "_UI_IspPortOut_type"),
				IspPackage.Literals.ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Offset feature.
	 * 
	 */
	protected void addOffsetPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortOut_offset_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortOut_offset_feature", "_UI_IspPortOut_type"), IspPackage.Literals.ISP_PORT_OUT__OFFSET, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Containing Node feature.
	 * 
	 */
	protected void addContainingNodePropertyDescriptor(Object object) {
		// The reference descriptors sort their choices and set no static icon, so candidates
		// appear in order with their own icons.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortOut_containingNode_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortOut_containingNode_feature", "_UI_IspPortOut_type"),
				IspPackage.Literals.ISP_PORT_OUT__CONTAINING_NODE, true, false, true, null, null, null));
	}

	/*
	 * This adds a property descriptor for the Buffer feature.
	 * 
	 */
	protected void addBufferPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortOut_buffer_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortOut_buffer_feature", "_UI_IspPortOut_type"), IspPackage.Literals.ISP_PORT_OUT__BUFFER, true, false, true,
				null, null, null));
	}

	/*
	 * This returns the Ecore EReference image.
	 * 
	 */
	@Override
	public Object getImage(Object object) {
		// Every port-out shows the same Ecore reference icon.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EReference");
	}

	/*
	 * This is used when the item is in creation mode.
	 * 
	 */
	@Override
	protected boolean shouldComposeCreationImage() {
		// Returning true lets the framework decorate this icon for creation-child actions.
		return true;
	}

	/*
	 * This returns the label text for the adapted class.
	 * 
	 */
	@Override
	public String getText(Object object) {
		// A data type printing "abc" gives the type name, a space, then "abc". A null data type or
		// empty text gives the type name alone.
		IspDataType labelValue = ((IspPortOut)object).getDataType();
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ? getString("_UI_IspPortOut_type") : new StringBuilder(String.valueOf(getString("_UI_IspPortOut_type"))).append(" ").append(label).toString();
	}

	/*
	 * This handles model notifications by calling updateChildren to update any cached children and by creating a viewer notification, which it passes to fireNotifyChanged.
	 * 
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// These are feature IDs relative to IspPortOut and must track the package's numbering.
		switch (notification.getFeatureID(IspPortOut.class)) {
		case 1:
		case 2:
		case 3:
			// Only a label update is requested, with no content refresh. Returning keeps the
			// superclass from notifying twice.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		// Any other ID is handled by the superclass.
		super.notifyChanged(notification);
	}
}
