/*
 * Presents a string-to-string map entry in EMF editing views. It offers two editable properties,
 * key and value, and a one-line label that joins them. It refreshes that label when either one
 * changes. The object it receives is handled as a Map.Entry, which MapDataImpl satisfies through
 * BasicEMap.Entry.
 */
package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspPackage;

import java.util.List;
import java.util.Map;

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
 * This is the item provider adapter for a map data entry: one constant of a graph.
 */
public class MapDataItemProvider
        extends ItemProviderAdapter
        implements
            IEditingDomainItemProvider,
            IStructuredItemContentProvider,
            ITreeItemContentProvider,
            IItemLabelProvider,
            IItemPropertySource {
	public MapDataItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The list is built once per provider and then cached. The superclass call creates it,
        // then key and value are added in that order, which is the order the property sheet
        // receives them.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);

            addKeyPropertyDescriptor(object);
            addValuePropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

	protected void addKeyPropertyDescriptor(Object object) {
        // The property is editable and single-line, with no sorted choices, no category and no
        // filter flags. The value descriptor below uses the same settings and differs only in its
        // feature and label keys.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_MapData_key_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_MapData_key_feature", "_UI_MapData_type"), 
                        IspPackage.Literals.MAP_DATA__KEY, 
                        true, 
                        false, 
                        false, 
                        ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, 
                        null, 
                        null));
    }

	protected void addValuePropertyDescriptor(Object object) {
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_MapData_value_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_MapData_value_feature", "_UI_MapData_type"), 
                        IspPackage.Literals.MAP_DATA__VALUE, 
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
    	// An entry shows as "key -> value".
    	Map.Entry<?, ?> mapData = (Map.Entry<?, ?>)object;
        // String concatenation prints a missing key or value as null. For example, key width with
        // value 640 gives the label width -> 640, and an entry with no key gives null -> 640.
        return "" + mapData.getKey() + " -> " + mapData.getValue(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
	public void notifyChanged(Notification notification) {
        updateChildren(notification);

        // Key and value edits change only the label text, so both cases fall through to one
        // label-only update with no content refresh. Any other feature goes to the superclass.
        switch (notification.getFeatureID(Map.Entry.class)) {
            case IspPackage.MAP_DATA__KEY:
            case IspPackage.MAP_DATA__VALUE:
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        super.notifyChanged(notification);
    }

	@Override
	public ResourceLocator getResourceLocator() {
		// Property labels and descriptions above are resolved against the same plugin singleton
		// the port provider uses.
		return IspEditPlugin.INSTANCE;
	}

}
