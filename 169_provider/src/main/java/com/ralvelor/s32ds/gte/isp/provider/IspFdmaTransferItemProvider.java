/*
 * Adapts an IspFdmaTransfer model object for EMF.Edit viewers by giving it a label, one fixed
 * icon, seven property-sheet descriptors and change events. The first getPropertyDescriptors call
 * builds the descriptors into the inherited itemPropertyDescriptors list and caches them for all
 * later calls. The source and target descriptors offer sorted choices with no static icon, while
 * the name and four further features share the generic value icon. notifyChanged updates cached
 * children first, then either requests a label-only viewer update for five feature ids or hands
 * the change to the superclass.
 */
package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspPackage;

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
 * This is the item provider adapter for a
 * {@link com.ralvelor.s32ds.gte.isp.IspFdmaTransfer} object.
 */
public class IspFdmaTransferItemProvider
        extends ItemProviderAdapter
        implements
            IEditingDomainItemProvider,
            IStructuredItemContentProvider,
            ITreeItemContentProvider,
            IItemLabelProvider,
            IItemPropertySource {
    /**
     * This constructs an instance from a factory.
     */
	public IspFdmaTransferItemProvider(AdapterFactory adapterFactory) {
        // The superclass stores this factory as adapterFactory, and each descriptor method casts
        // it to ComposeableAdapterFactory, so a non-composeable factory fails with a
        // ClassCastException once properties are requested.
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // This is a lazy cache. Only the first call appends the seven descriptors, in this order,
        // and every later call returns the same list without looking at the object argument.
        if (itemPropertyDescriptors == null) {
            // The superclass creates the empty list here, which the add calls below require;
            // without this call they would call add on a null list.
            super.getPropertyDescriptors(object);
            addNamePropertyDescriptor(object);
            addSourcePropertyDescriptor(object);
            addTargetPropertyDescriptor(object);
            addNrLinesStartProcessingPropertyDescriptor(object);
            addNrFirstLinePropertyDescriptor(object);
            addLineIncrementPropertyDescriptor(object);
            addNrPixelsToTransferPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the Name feature.
     */
	protected void addNamePropertyDescriptor(Object object) {
        // The root of the composed factory is passed so values are labeled by whichever provider
        // handles them. The flags mean settable, single-line and unsorted, with the generic value
        // icon and no category or filter flags, and the description fills a pattern with the
        // translated feature and type names.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_NameElement_name_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_NameElement_name_feature", "_UI_NameElement_type"), 
                        IspPackage.Literals.NAME_ELEMENT__NAME, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Source feature.
     */
	protected void addSourcePropertyDescriptor(Object object) {
        // The third flag is true, so the offered choices are sorted, and with no static icon the
        // value's own image is shown.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspFdmaTransfer_source_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspFdmaTransfer_source_feature", "_UI_IspFdmaTransfer_type"), 
                        IspPackage.Literals.ISP_FDMA_TRANSFER__SOURCE, 
                        true, 
                        false, 
                        true, 
                        null, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Target feature.
     */
	protected void addTargetPropertyDescriptor(Object object) {
        // This is the same setup as the source descriptor, bound to the target feature instead.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspFdmaTransfer_target_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspFdmaTransfer_target_feature", "_UI_IspFdmaTransfer_type"), 
                        IspPackage.Literals.ISP_FDMA_TRANSFER__TARGET, 
                        true, 
                        false, 
                        true, 
                        null, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Nr Lines Start Processing feature.
     */
	protected void addNrLinesStartProcessingPropertyDescriptor(Object object) {
        // This descriptor is settable, single-line and unsorted, and it uses the generic value
        // icon whatever the value type; the three descriptors after it repeat these settings for
        // their own features.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspFdmaTransfer_nrLinesStartProcessing_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspFdmaTransfer_nrLinesStartProcessing_feature", "_UI_IspFdmaTransfer_type"), 
                        IspPackage.Literals.ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Nr First Line feature.
     */
	protected void addNrFirstLinePropertyDescriptor(Object object) {
        // The label and description come from the nrFirstLine feature key combined with the
        // transfer type key.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspFdmaTransfer_nrFirstLine_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspFdmaTransfer_nrFirstLine_feature", "_UI_IspFdmaTransfer_type"), 
                        IspPackage.Literals.ISP_FDMA_TRANSFER__NR_FIRST_LINE, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Line Increment feature.
     */
	protected void addLineIncrementPropertyDescriptor(Object object) {
        // The lineIncrement key supplies this descriptor's label, and the shared description
        // pattern also inserts the transfer type name.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspFdmaTransfer_lineIncrement_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspFdmaTransfer_lineIncrement_feature", "_UI_IspFdmaTransfer_type"), 
                        IspPackage.Literals.ISP_FDMA_TRANSFER__LINE_INCREMENT, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Nr Pixels To Transfer feature.
     */
	protected void addNrPixelsToTransferPropertyDescriptor(Object object) {
        // This is the last descriptor, so it appears at the end of the cached list.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspFdmaTransfer_nrPixelsToTransfer_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspFdmaTransfer_nrPixelsToTransfer_feature", "_UI_IspFdmaTransfer_type"), 
                        IspPackage.Literals.ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
                        null, 
                        null));
    }

    /**
     * This returns the Ecore string-to-string map entry image.
     */
    @Override
	public Object getImage(Object object) {
        // The object is ignored, so every transfer gets the same image, taken from the Ecore edit
        // plugin's registry rather than from this provider's own resource locator.
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EStringToStringMapEntry");
    }
    
    /**
     * Returning true makes create-child actions compose their icon with this item's icon.
     */
    @Override
    protected boolean shouldComposeCreationImage() {
    	return true;
    }

    /**
     * This returns the label text for the adapted class.
     */
    @Override
	public String getText(Object object) {
    	// A null or empty name gives only the type label; a name of "T1" gives the type label, a
    	// space and "T1".
    	String label = ((IspFdmaTransfer)object).getName();
        return label == null || label.length() == 0 ?
                getString("_UI_IspFdmaTransfer_type") :
                getString("_UI_IspFdmaTransfer_type") + " " + label;
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached
     * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
     */
    @Override
	public void notifyChanged(Notification notification) {
        // Cached children are updated before any event is fired, so viewers reacting to it see the
        // current child list.
        updateChildren(notification);

        // Feature ids 0, 3, 4, 5 and 6 only refresh the label
        switch (notification.getFeatureID(IspFdmaTransfer.class)) {
            // Ids come from getFeatureID resolved against IspFdmaTransfer. For these five the
            // ViewerNotification requests a label update without a content refresh, and the return
            // keeps the superclass from handling the change a second time.
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        // Ids 1, 2 and any id not listed above reach the inherited handling.
        super.notifyChanged(notification);
    }

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		// Labels and descriptions for all seven descriptors and for getText resolve through this
		// shared plugin instance, while the icon from getImage does not.
		return IspEditPlugin.INSTANCE;
	}

}
