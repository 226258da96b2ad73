package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * @generated
 */
public class ApuImageOutletItemProvider 
	extends ApuProgramOutletItemProvider {
	public ApuImageOutletItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addColorTypePropertyDescriptor(object);
			addImageNamePropertyDescriptor(object);
			addImageTypePropertyDescriptor(object);
			addPathPropertyDescriptor(object);
			addImageWidthPropertyDescriptor(object);
			addImageHeightPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addColorTypePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuImage_colorType_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuImage_colorType_feature", "_UI_ApuImage_type"),
				 ApuProgramPackage.Literals.APU_IMAGE__COLOR_TYPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addImageNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuImage_imageName_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuImage_imageName_feature", "_UI_ApuImage_type"),
				 ApuProgramPackage.Literals.APU_IMAGE__IMAGE_NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addImageTypePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuImage_imageType_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuImage_imageType_feature", "_UI_ApuImage_type"),
				 ApuProgramPackage.Literals.APU_IMAGE__IMAGE_TYPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addPathPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuImage_path_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuImage_path_feature", "_UI_ApuImage_type"),
				 ApuProgramPackage.Literals.APU_IMAGE__PATH,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addImageWidthPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuImage_imageWidth_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuImage_imageWidth_feature", "_UI_ApuImage_type"),
				 ApuProgramPackage.Literals.APU_IMAGE__IMAGE_WIDTH,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	protected void addImageHeightPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuImage_imageHeight_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuImage_imageHeight_feature", "_UI_ApuImage_type"),
				 ApuProgramPackage.Literals.APU_IMAGE__IMAGE_HEIGHT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {
		String label = ((ApuImageOutlet)object).getName();
		return label == null || label.length() == 0 ?
			getString("_UI_ApuImageOutlet_type") :
			getString("_UI_ApuImageOutlet_type") + " " + label;
	}

	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		switch (notification.getFeatureID(ApuImageOutlet.class)) {
			case ApuProgramPackage.APU_IMAGE_OUTLET__COLOR_TYPE:
			case ApuProgramPackage.APU_IMAGE_OUTLET__IMAGE_NAME:
			case ApuProgramPackage.APU_IMAGE_OUTLET__IMAGE_TYPE:
			case ApuProgramPackage.APU_IMAGE_OUTLET__PATH:
			case ApuProgramPackage.APU_IMAGE_OUTLET__IMAGE_WIDTH:
			case ApuProgramPackage.APU_IMAGE_OUTLET__IMAGE_HEIGHT:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}

	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
}
