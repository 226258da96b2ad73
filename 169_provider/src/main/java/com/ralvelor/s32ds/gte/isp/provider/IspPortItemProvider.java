/*
 * Adapts an IspPort model object for EMF editing views. It offers one editable property, the
 * port's data type, and builds the tree label from that data type. It turns data type changes into
 * label refreshes, and all strings come from the edit plugin singleton through getResourceLocator.
 */
package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPort;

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
 * This is the item provider adapter for a {@link com.ralvelor.s32ds.gte.isp.IspPort} object.
 */
public class IspPortItemProvider
        extends ItemProviderAdapter
        implements
            IEditingDomainItemProvider,
            IStructuredItemContentProvider,
            ITreeItemContentProvider,
            IItemLabelProvider,
            IItemPropertySource {
	public IspPortItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The descriptor list is built once and then cached. The superclass call creates the list,
        // so it must run before the data type descriptor is added, or there is no list to add to.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);

            addDataTypePropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

	protected void addDataTypePropertyDescriptor(Object object) {
        // The three flags make the property settable and single-line, with unsorted choices. The
        // two trailing nulls give it no category and no filter flags.
        itemPropertyDescriptors
                .add(createItemPropertyDescriptor(
                        ((ComposeableAdapterFactory)adapterFactory)
                                .getRootAdapterFactory(),
                        getResourceLocator(),
                        getString("_UI_IspPort_dataType_feature"), 
                        getString("_UI_PropertyDescriptor_description", "_UI_IspPort_dataType_feature", "_UI_IspPort_type"), 
                        IspPackage.Literals.ISP_PORT__DATA_TYPE, 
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
    	// A port with no data type, or one whose text is empty, shows only the type name.
    	// Otherwise the data type's text follows the type name after one space.
    	IspDataType labelValue = ((IspPort)object).getDataType();
    	String label = labelValue == null ? null : labelValue.toString();
        return label == null || label.length() == 0 ?
                getString("_UI_IspPort_type") :
                getString("_UI_IspPort_type") + " " + label;
    }

    @Override
	public void notifyChanged(Notification notification) {
        // Children are brought up to date before any viewer notification is fired for this object.
        updateChildren(notification);

        switch (notification.getFeatureID(IspPort.class)) {
            case IspPackage.ISP_PORT__DATA_TYPE:
                // A data type change alters only the label, so the viewer notification asks for a
                // label update without a content refresh. Any other feature falls through to the
                // superclass.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        super.notifyChanged(notification);
    }

	@Override
	public ResourceLocator getResourceLocator() {
		// Every key passed to getString in this class is looked up through the edit plugin
		// singleton returned here.
		return IspEditPlugin.INSTANCE;
	}

}
