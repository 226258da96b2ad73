/*
 * Adapts an IspEngine model object for EMF.Edit viewers by supplying its label text, its
 * property-sheet descriptors and the change events that editors and trees listen to. The
 * descriptors are built on the first getPropertyDescriptors call and cached in the inherited
 * itemPropertyDescriptors list, so each add method relies on that list already existing.
 * notifyChanged turns model changes into viewer notifications and asks only for a label refresh on
 * two feature ids. Every localized string resolves through the locator returned by
 * getResourceLocator.
 */
package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;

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

/**
 * This is the item provider adapter for a
 * {@link com.ralvelor.s32ds.gte.isp.IspEngine} object.
 */
public class IspEngineItemProvider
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
	public IspEngineItemProvider(AdapterFactory adapterFactory) {
        // The superclass keeps this factory as adapterFactory, and the descriptor methods later
        // cast it to ComposeableAdapterFactory, so a factory that is not composeable fails with a
        // ClassCastException once properties are requested.
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     */
    @Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // This is a lazy cache. The first call creates the list and appends the four descriptors
        // in this order, and later calls return the same list, so the object argument only matters
        // on the first call.
        if (itemPropertyDescriptors == null) {
            // This must run before the add methods, because the superclass creates the empty
            // itemPropertyDescriptors list they append to; without it they would call add on null.
            super.getPropertyDescriptors(object);

            addNamePropertyDescriptor(object);
            addEngineIndexPropertyDescriptor(object);
            addPortInPropertyDescriptor(object);
            addPortOutPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the Name feature.
     */
	protected void addNamePropertyDescriptor(Object object) {
        // The root of the composed factory lets values be labeled by whichever provider handles
        // them. The flags make the name settable, single-line and unsorted, with the generic value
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
     * This adds a property descriptor for the Engine Index feature.
     */
	protected void addEngineIndexPropertyDescriptor(Object object) {
        // This follows the name descriptor's pattern but is bound to the engine index feature and
        // uses the integral value icon.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspEngine_engineIndex_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspEngine_engineIndex_feature", "_UI_IspEngine_type"), 
                        IspPackage.Literals.ISP_ENGINE__ENGINE_INDEX, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Port In feature.
     */
	protected void addPortInPropertyDescriptor(Object object) {
        // The third flag is true here, so the offered choices are sorted, and with no static icon
        // the descriptor falls back to the value's own image.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspEngine_portIn_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspEngine_portIn_feature", "_UI_IspEngine_type"), 
                        IspPackage.Literals.ISP_ENGINE__PORT_IN, 
                        true, 
                        false, 
                        true, 
                        null, 
                        null, 
                        null));
    }

    /**
     * This adds a property descriptor for the Port Out feature.
     */
	protected void addPortOutPropertyDescriptor(Object object) {
        // This mirrors the port-in descriptor, with sorted choices and no static icon, but is
        // bound to the port-out feature.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspEngine_portOut_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspEngine_portOut_feature", "_UI_IspEngine_type"), 
                        IspPackage.Literals.ISP_ENGINE__PORT_OUT, 
                        true, 
                        false, 
                        true, 
                        null, 
                        null, 
                        null));
    }

    /**
     * Creation images are composed with the item image.
     */
    @Override
    protected boolean shouldComposeCreationImage() {
    	// Returning true makes create-child actions compose their icon with this item's icon.
    	return true;
    }

    /**
     * This returns the label text for the adapted class.
     */
    @Override
	public String getText(Object object) {
    	// A null or empty name falls back to the bare type label; a name of "E0" yields the type
    	// label, a space and "E0".
    	String label = ((IspEngine)object).getName();
        return label == null || label.length() == 0 ?
                getString("_UI_IspEngine_type") :
                getString("_UI_IspEngine_type") + " " + label;
    }
    

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached
     * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
     */
    @Override
	public void notifyChanged(Notification notification) {
        // Cached children are updated first, so viewers reacting to the event below already see
        // the current child list.
        updateChildren(notification);

        // Feature ids 0 and 1 only refresh the label
        switch (notification.getFeatureID(IspEngine.class)) {
            // Ids come from getFeatureID resolved against IspEngine. For 0 and 1 the
            // ViewerNotification requests a label update without a content refresh, and the return
            // keeps the superclass from handling the same change again.
            case 0:
            case 1:
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        // Any other id, such as 2, reaches the inherited handling.
        super.notifyChanged(notification);
    }

	/**
	 * Return the resource locator for this item provider's resources.
	 */
	public ResourceLocator getResourceLocator() {
		// Every getString lookup and every descriptor built above takes its text from this shared
		// plugin instance.
		return IspEditPlugin.INSTANCE;
	}

}
