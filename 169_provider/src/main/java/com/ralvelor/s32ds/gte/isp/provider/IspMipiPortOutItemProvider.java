package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;

/**
 * This is the item provider adapter for a
 * {@link com.ralvelor.s32ds.gte.isp.IspMipiPortOut} object.
 * 
 */
public class IspMipiPortOutItemProvider
        extends IspPortOutItemProvider {
    /**
     * This constructs an instance from a factory.
     * 
     */
    public IspMipiPortOutItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    /**
     * This returns the property descriptors for the adapted class.
     * 
     */
    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // No descriptors are added beyond the inherited ones. The override only keeps the
        // build-once check.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);

        }
        return itemPropertyDescriptors;
    }

    /**
     * Return true to indicate that this item provider should compose a
     * creation image.
     * 
     */
    @Override
    protected boolean shouldComposeCreationImage() {
        return true;
    }

    /**
     * This returns the label text for the adapted class.
     * 
     */
    @Override
    public String getText(Object object) {
        IspDataType labelValue = ((IspMipiPortOut) object).
                getDataType();
        // A null data type produces a null label, which falls back to the bare type string, just
        // as an empty one does. Otherwise the data type's text follows the type string after a
        // space.
        String label = labelValue == null ? null : labelValue.
                toString();
        return label == null || label.length() == 0
                ? getString("_UI_IspMipiPortOut_type") : getString(
                        "_UI_IspMipiPortOut_type")
+ " " + label;
    }

    /**
     * This handles model notifications by calling
     * {@link #updateChildren} to update any cached children and then
     * delegating to the superclass.
     * 
     */
    @Override
    public void notifyChanged(Notification notification) {
        // This class handles no features of its own, so after children are refreshed every
        // notification goes to the superclass.
        updateChildren(notification);

        super.notifyChanged(notification);
    }

}
