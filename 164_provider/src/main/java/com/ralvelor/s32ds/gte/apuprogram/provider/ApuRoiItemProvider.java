/*
 * Adapts ApuRoi model objects to EMF edit views by supplying property-sheet descriptors, a tree
 * icon, a formatted label and viewer refreshes. The descriptor list is built on the first
 * getPropertyDescriptors call, with the four add methods each appending one settable descriptor in
 * the order x offset, y offset, width, heigth. notifyChanged turns changes to the four attributes
 * into label-only viewer updates. All UI strings are looked up through the resource locator
 * returned by getResourceLocator.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;

import java.util.Collection;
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

public class ApuRoiItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

	public ApuRoiItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The inherited list stays null until this first call, and the super call creates it, so
		// the add methods must run after it or they would append to a null list; later calls
		// return the cached list unchanged.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addXOffsetPropertyDescriptor(object);
			addYOffsetPropertyDescriptor(object);
			addWidthPropertyDescriptor(object);
			addHeigthPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addXOffsetPropertyDescriptor(Object object) {
		// The root adapter factory is handed over so value editors can reach providers across the
		// whole composed factory, which assumes the constructor received a
		// ComposeableAdapterFactory; the flags mean settable, single line and unsorted choices,
		// with no category or filter flags.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuRoi_xOffset_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuRoi_xOffset_feature", "_UI_ApuRoi_type"), ApuProgramPackage.Literals.APU_ROI__XOFFSET,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addYOffsetPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuRoi_yOffset_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuRoi_yOffset_feature", "_UI_ApuRoi_type"), ApuProgramPackage.Literals.APU_ROI__YOFFSET,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addWidthPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuRoi_width_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuRoi_width_feature", "_UI_ApuRoi_type"), ApuProgramPackage.Literals.APU_ROI__WIDTH,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addHeigthPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuRoi_heigth_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuRoi_heigth_feature", "_UI_ApuRoi_type"), ApuProgramPackage.Literals.APU_ROI__HEIGTH,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getImage(Object object) {
		// The icon comes from the Ecore edit plugin's image set, not from this plugin.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
	}

	/**
	 * Returning true lets EMF overlay the creation decoration on this icon in create-child
	 * actions.
	 */
	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {
		String xOffset = ((ApuRoi) object).getXOffset();
		String yOffset = ((ApuRoi) object).getYOffset();
		String width = ((ApuRoi) object).getWidth();
		String heigth = ((ApuRoi) object).getHeigth();
		// The label pattern receives heigth at index 2 and width at index 3, the reverse of the
		// getter order; for x "0", y "8", width "64", heigth "32" the arguments are "0", "8",
		// "32", "64".
		Object labelValue[] = new Object[4];
		labelValue[0] = xOffset;
		labelValue[1] = yOffset;
		labelValue[2] = heigth;
		labelValue[3] = width;
		return getString("_UI_ApuRoi_text", labelValue);
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Refreshes the inherited children bookkeeping before any viewer event is fired.
		updateChildren(notification);
		// Feature IDs are taken relative to ApuRoi, where 0 to 3 are the four attributes; their
		// events update only this element's label, without a content refresh, and any other
		// feature falls through to the inherited handling.
		switch (notification.getFeatureID(ApuRoi.class)) {
		// xOffset, yOffset, width and heigth features
		case 0:
		case 1:
		case 2:
		case 3:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * Adds no child descriptors of its own, so only what the superclass collects is offered.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// Every getString key in this class is resolved against this plugin's resources.
		return ApuProgramEditPlugin.INSTANCE;
	}
}
