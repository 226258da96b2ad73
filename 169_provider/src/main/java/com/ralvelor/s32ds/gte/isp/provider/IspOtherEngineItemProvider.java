package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.eclipse.osgi.util.NLS;

/**
 * This is the item provider adapter for a {@link com.ralvelor.s32ds.gte.isp.IspOtherEngine} object.
 * 
 */
public class IspOtherEngineItemProvider extends IspEngineItemProvider {

    /**
     * This constructs an instance from a factory.
     * 
     */
    public IspOtherEngineItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     * 
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The inherited descriptors come first, followed by engine type and then image count. The
        // list is built only once.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);

            addEngineTypePropertyDescriptor(object);
            addNrImagePropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the Engine Type feature.
     * 
     */
    protected void addEngineTypePropertyDescriptor(Object object) {
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspOtherEngine_engineType_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspOtherEngine_engineType_feature", "_UI_IspOtherEngine_type"),
                                 IspPackage.Literals.ISP_OTHER_ENGINE__ENGINE_TYPE,
                                 true,
                                 false,
                                 false,
                                 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                 null,
                                 null));
    }

    /**
     * This adds a property descriptor for the Nr Image feature.
     * 
     */
    protected void addNrImagePropertyDescriptor(Object object) {
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspOtherEngine_nrImage_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspOtherEngine_nrImage_feature", "_UI_IspOtherEngine_type"),
                                 IspPackage.Literals.ISP_OTHER_ENGINE__NR_IMAGE,
                                 true,
                                 false,
                                 false,
                                 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                 null,
                                 null));
    }

    /**
     * This returns the Ecore operation icon.
     * 
     */
    @Override
    public Object getImage(Object object) {
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EOperation");
    }

    /**
     * This returns the label text for the adapted class.
     * 
     */
    @Override
    public String getText(Object object) {
        IspOtherEngine engine = (IspOtherEngine)object;
        String name = engine.getName();
        // A null name is replaced by an empty string so the bound label never contains the word
        // "null".
        name = name == null ? "" : name;
        IspTypeEng engineType = engine.getEngineType();
        // The engine type is dereferenced here, so it must be non-null whenever a label is asked
        // for. NLS.bind puts the engine type's name in the first placeholder and the engine name
        // in the second.
        return NLS.bind(getString("_UI_IspOtherEngineLabel"), engineType.getName(),
                 name);
    }

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached
     * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
     * 
     */
    @Override
    public void notifyChanged(Notification notification) {
        updateChildren(notification);

        // feature IDs of this class's own attributes; they only need a label refresh
        switch (notification.getFeatureID(IspOtherEngine.class)) {
            // IDs 4 and 5 are this class's own attributes as the model numbers them in
            // IspOtherEngine. They must track that order, and a change to either one triggers only
            // a label refresh.
            case 4:
            case 5:
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        super.notifyChanged(notification);
    }

    /**
     * Return true to indicate that this item provider should compose a creation image.
     * 
     */
    @Override
    protected boolean shouldComposeCreationImage() {
        return true;
    }

}
