/*
 * Adapts an IspMipiEngine model object for EMF-based editors by supplying its property-sheet
 * descriptors, label text and icon, and by turning model change notifications into viewer
 * refreshes. getPropertyDescriptors builds the descriptor list lazily and only once: it takes the
 * inherited descriptors first, then appends five more through the add methods. Every add method
 * writes into the shared inherited itemPropertyDescriptors list. notifyChanged answers feature IDs
 * 4 to 8 with a label-only refresh and passes all other features to the superclass.
 */
package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.ralvelor.s32ds.gte.isp.IspMipiEngine} object.
 * 
 */
public class IspMipiEngineItemProvider extends IspEngineItemProvider {

    /**
     * This constructs an instance from a factory.
     * 
     */
    public IspMipiEngineItemProvider(AdapterFactory adapterFactory) {
        // Each add method later casts the adapterFactory field to ComposeableAdapterFactory, so a
        // factory that is not composeable makes those methods throw ClassCastException.
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     * 
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The null check caches the list per provider instance, so later calls return the same
        // list whatever object is passed.
        if (itemPropertyDescriptors == null) {
            // This runs first so the inherited descriptors lead the list, and so
            // itemPropertyDescriptors is already initialised when the add methods below append to
            // it.
            super.getPropertyDescriptors(object);

            // The order of these calls fixes the order of the five descriptors after the inherited
            // ones.
            addEngineTypePropertyDescriptor(object);
            addCameraTypePropertyDescriptor(object);
            addAttachedCamerasPropertyDescriptor(object);
            addNrInputLineImagesPropertyDescriptor(object);
            addFrameDoneChannelIndexPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * This adds a property descriptor for the Engine Type feature.
     * 
     */
    protected void addEngineTypePropertyDescriptor(Object object) {
        // The root adapter factory lets value labels and images resolve through the whole composed
        // factory. The name and description come from resource keys. The flags true, false, false
        // mark the property as settable, single-line and with unsorted choices. It uses the
        // generic value icon and sets no category or filter flags.
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspMipiEngine_engineType_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspMipiEngine_engineType_feature", "_UI_IspMipiEngine_type"),
                                 IspPackage.Literals.ISP_MIPI_ENGINE__ENGINE_TYPE,
                                 true,
                                 false,
                                 false,
                                 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                 null,
                                 null));
    }

    /**
     * This adds a property descriptor for the Camera Type feature.
     * 
     */
    protected void addCameraTypePropertyDescriptor(Object object) {
        // Follows the same pattern as the engine type descriptor: editable, single-line, unsorted
        // and shown with the generic value icon, here for the camera type feature.
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspMipiEngine_cameraType_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspMipiEngine_cameraType_feature", "_UI_IspMipiEngine_type"),
                                 IspPackage.Literals.ISP_MIPI_ENGINE__CAMERA_TYPE,
                                 true,
                                 false,
                                 false,
                                 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                 null,
                                 null));
    }

    /**
     * This adds a property descriptor for the Attached Cameras feature.
     * 
     */
    protected void addAttachedCamerasPropertyDescriptor(Object object) {
        // Uses the same settings as the descriptors above, bound to the attached cameras feature.
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspMipiEngine_attachedCameras_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspMipiEngine_attachedCameras_feature", "_UI_IspMipiEngine_type"),
                                 IspPackage.Literals.ISP_MIPI_ENGINE__ATTACHED_CAMERAS,
                                 true,
                                 false,
                                 false,
                                 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                 null,
                                 null));
    }

    /**
     * This adds a property descriptor for the Nr Input Line Images feature.
     * 
     */
    protected void addNrInputLineImagesPropertyDescriptor(Object object) {
        // Uses the same settings, bound to the input line images count feature.
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspMipiEngine_nrInputLineImages_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspMipiEngine_nrInputLineImages_feature", "_UI_IspMipiEngine_type"),
                                 IspPackage.Literals.ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES,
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
        // Every instance gets the same icon from the Ecore edit plugin, whatever state the object
        // is in.
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EOperation");
    }
    /**
     * This adds a property descriptor for the Frame Done Channel Index feature.
     * 
     */
    protected void addFrameDoneChannelIndexPropertyDescriptor(Object object) {
        // Uses the same settings, bound to the frame-done channel index feature. It is appended
        // last because getPropertyDescriptors calls it last.
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                 getResourceLocator(),
                                 getString("_UI_IspMipiEngine_frameDoneChannelIndex_feature"),
                                 getString("_UI_PropertyDescriptor_description", "_UI_IspMipiEngine_frameDoneChannelIndex_feature", "_UI_IspMipiEngine_type"),
                                 IspPackage.Literals.ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX,
                                 true,
                                 false,
                                 false,
                                 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                 null,
                                 null));
    }


    /**
     * This returns the label text for the adapted class.
     * 
     */
    @Override
    public String getText(Object object) {
        // The cast assumes the adapted object is an IspMipiEngine; any other type throws
        // ClassCastException.
        String label = ((IspMipiEngine)object).getName();
        // The type string is localised through getString. For example, a name "front" yields the
        // type string, a space and "front", while a null or empty name yields the type string
        // alone.
        return label == null || label.length() == 0 ?
                getString("_UI_IspMipiEngine_type") :
                    getString("_UI_IspMipiEngine_type") + " " + label;
    }
    

    /**
     * This handles model notifications by calling {@link #updateChildren} to update any cached
     * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
     * 
     */
    @Override
    public void notifyChanged(Notification notification) {
        // This runs before any viewer notification is fired, so cached children already reflect
        // the change when viewers react.
        updateChildren(notification);

        // feature IDs of this class's own attributes; they only need a label refresh
        switch (notification.getFeatureID(IspMipiEngine.class)) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // The flags false and true ask viewers for no content refresh but a label update,
                // since these changes alter only how the item is displayed. The return stops the
                // superclass from handling the same notification again.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        // Feature IDs outside 4 to 8, such as inherited features, go to the superclass's handling.
        super.notifyChanged(notification);
    }

    /**
     * Return true to indicate that this item provider should compose a creation image.
     * 
     */
    @Override
    protected boolean shouldComposeCreationImage() {
        // Returning true asks EMF's create-child support to build a composed creation image rather
        // than using the plain child image.
        return true;
    }

}
