/*
 * Supplies the EMF editor presentation of an ApuKernelPortSpatialDepInfo model object: four
 * editable properties for its left, right, top and bottom spatial dependency values and a caption
 * built from the left value. The descriptor list is built on the first getPropertyDescriptors call
 * and then cached in an inherited field. The adapter factory must be a ComposeableAdapterFactory
 * because each descriptor is created against its root factory. No child features are declared
 * here, and notifyChanged answers feature IDs 0 to 3 with label-only refreshes.
 */
package com.ralvelor.s32ds.gte.apukernel.provider;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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

public class ApuKernelPortSpatialDepInfoItemProvider extends ItemProviderAdapter
		implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider,
		IItemLabelProvider, IItemPropertySource {

	public ApuKernelPortSpatialDepInfoItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built only once; the order of the add calls sets the order of descriptors in the
		// returned list, and later calls get the cached list back.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addSpatialDepLeftPropertyDescriptor(object);
			addSpatialDepRightPropertyDescriptor(object);
			addSpatialDepTopPropertyDescriptor(object);
			addSpatialDepBottomPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addSpatialDepLeftPropertyDescriptor(Object object) {
		// Each descriptor is settable, single-line and offers no sort choices; its name and
		// description come from keys resolved through getResourceLocator, the description filling
		// the generic template with the feature and type keys.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPortSpatialDepInfo_spatialDepLeft_feature"),
				getString("_UI_PropertyDescriptor_description",
						"_UI_ApuKernelPortSpatialDepInfo_spatialDepLeft_feature",
						"_UI_ApuKernelPortSpatialDepInfo_type"),
				ApuKernelPackage.Literals.APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_LEFT, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addSpatialDepRightPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPortSpatialDepInfo_spatialDepRight_feature"),
				getString("_UI_PropertyDescriptor_description",
						"_UI_ApuKernelPortSpatialDepInfo_spatialDepRight_feature",
						"_UI_ApuKernelPortSpatialDepInfo_type"),
				ApuKernelPackage.Literals.APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_RIGHT, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addSpatialDepTopPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPortSpatialDepInfo_spatialDepTop_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelPortSpatialDepInfo_spatialDepTop_feature",
						"_UI_ApuKernelPortSpatialDepInfo_type"),
				ApuKernelPackage.Literals.APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_TOP, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addSpatialDepBottomPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPortSpatialDepInfo_spatialDepBottom_feature"),
				getString("_UI_PropertyDescriptor_description",
						"_UI_ApuKernelPortSpatialDepInfo_spatialDepBottom_feature",
						"_UI_ApuKernelPortSpatialDepInfo_type"),
				ApuKernelPackage.Literals.APU_KERNEL_PORT_SPATIAL_DEP_INFO__SPATIAL_DEP_BOTTOM, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * Creation icons for this type are composed from the child's image.
	 */
	protected boolean shouldComposeCreationImage() {
		return true;
	}


	@Override
	public String getText(Object object) {
		// Only the left value feeds the caption: for example, a left value of "3" gives the type
		// name followed by " 3", while a null or empty value gives the type name alone.
		String label = ((ApuKernelPortSpatialDepInfo) object).getSpatialDepLeft();
		return label == null || label.length() == 0 ? getString("_UI_ApuKernelPortSpatialDepInfo_type")
				: getString("_UI_ApuKernelPortSpatialDepInfo_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Runs before the switch so that any cached children are current when the viewers refresh.
		updateChildren(notification);

		switch (notification.getFeatureID(ApuKernelPortSpatialDepInfo.class)) {
		// IDs 0 to 3 redraw only the label, without refreshing content; any other ID goes to the
		// default handling.
		case 0:
		case 1:
		case 2:
		case 3:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}


	public ResourceLocator getResourceLocator() {
		// Every "_UI_" key used by getString is looked up in this plugin's resources.
		return ApuKernelEditPlugin.INSTANCE;
	}
}
