package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class IspViuEngineItemProvider
	extends IspEngineItemProvider {
	public IspViuEngineItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/*
	 * This returns the property descriptors for the adapted class.
	 * 
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once and cached. The superclass call creates the list with the inherited rows, so
		// the three rows below are appended after them, in this order.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addEngineTypePropertyDescriptor(object);
			addCameraTypePropertyDescriptor(object);
			addNrInputLineImagesPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/*
	 * This adds a property descriptor for the Engine Type feature.
	 * 
	 */
	protected void addEngineTypePropertyDescriptor(Object object) {
		// The factory must be a ComposeableAdapterFactory, and its root supplies value labels. The
		// row is settable and single-line, with unsorted choices and the generic value icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspViuEngine_engineType_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspViuEngine_engineType_feature", "_UI_IspViuEngine_type"), IspPackage.Literals.ISP_VIU_ENGINE__ENGINE_TYPE,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Camera Type feature.
	 * 
	 */
	protected void addCameraTypePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspViuEngine_cameraType_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspViuEngine_cameraType_feature", "_UI_IspViuEngine_type"), IspPackage.Literals.ISP_VIU_ENGINE__CAMERA_TYPE, true,
				false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr Input Line Images feature.
	 * 
	 */
	protected void addNrInputLineImagesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspViuEngine_nrInputLineImages_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspViuEngine_nrInputLineImages_feature", "_UI_IspViuEngine_type"),
				IspPackage.Literals.ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This returns the Ecore EOperation image.
	 * 
	 */
	@Override
	public Object getImage(Object object) {
		// All VIU engines share the Ecore operation icon.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EOperation");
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
		// The label comes from the name. A null or empty name gives the type name alone, and
		// otherwise the type name, a space, then the name.
		String label = ((IspViuEngine)object).getName();
		return label == null || label.length() == 0 ? getString("_UI_IspViuEngine_type") : new StringBuilder(String.valueOf(getString("_UI_IspViuEngine_type"))).append(" ").append(label).toString();
	}

	/*
	 * This handles model notifications by calling updateChildren to update any cached children and by creating a viewer notification, which it passes to fireNotifyChanged.
	 * 
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		// These are feature IDs relative to IspViuEngine and must stay aligned with the package's
		// numbering. Lower IDs are not listed and fall through to the superclass.
		switch (notification.getFeatureID(IspViuEngine.class)) {
		case 4:
		case 5:
		case 6:
			// Viewers update the label only, and returning avoids a second notification from the
			// superclass.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}
}
