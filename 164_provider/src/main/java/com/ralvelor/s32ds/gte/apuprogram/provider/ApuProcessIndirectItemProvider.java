/*
 * Supplies property-sheet rows, icon, label and change handling for ApuProcessIndirect model
 * objects. Its two property descriptors use features declared on the data-argument and
 * process-port types. They are built on the first getPropertyDescriptors call and listed data
 * descriptor first, then name. Only a name change triggers a label refresh, and the label is built
 * from that name.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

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

public class ApuProcessIndirectItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
        IStructuredItemContentProvider,
        ITreeItemContentProvider,
        IItemLabelProvider,
        IItemPropertySource {

    public ApuProcessIndirectItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The list is built on the first call only; later calls return the cached list, and the
        // add order is the row order.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);

            addDataDescriptorPropertyDescriptor(object);
            addNamePropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }


    /**
     * The label and description keys come from the process-port type, because the name feature
     * literal is declared there.
     */
    protected void addNamePropertyDescriptor(Object object) {
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                getResourceLocator(),
                                getString("_UI_ApuProcessPort_name_feature"),
                                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessPort_name_feature", "_UI_ApuProcessPort_type"),
                                ApuProgramPackage.Literals.APU_PROCESS_PORT__NAME,
                                true,
                                false,
                                false,
                                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                null,
                                null));
    }

    /**
     * The data descriptor is a reference: it passes true to sort its choice list and no static
     * image. The root adapter factory supplies the labels of the candidate objects.
     */
    protected void addDataDescriptorPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add
            (createItemPropertyDescriptor
                (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataArgument_dataDescriptor_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataArgument_dataDescriptor_feature", "_UI_ApuDataArgument_type"),
                ApuProgramPackage.Literals.APU_DATA_ARGUMENT__DATA_DESCRIPTOR,
                true,
                false,
                true,
                null,
                null,
                null));
    }

    @Override
    public Object getImage(Object object) {
        // This is the same Ecore parameter icon the process-input provider uses, so the two look
        // alike in trees.
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
    }

    @Override
    protected boolean shouldComposeCreationImage() {
        return true;
    }

    @Override
    public String getText(Object object) {
        // A null or empty name yields the bare type label. Otherwise the type label gets a space
        // and the name; for example, the name "mask" gives the type label followed by " mask".
        ApuProcessIndirect processParameter = (ApuProcessIndirect)object;
        String name = processParameter.getName();

        if (name == null || name.length() == 0) {
            return getString("_UI_ApuProcessIndirect_type");
        }
        else {
            StringBuilder sb = new StringBuilder("");

            sb.append(getString("_UI_ApuProcessIndirect_type")).append(" ").append(name);

            return sb.toString();
        }
    }

    @Override
    public void notifyChanged(Notification notification) {
        updateChildren(notification);

        // feature ID of the name attribute
        switch (notification.getFeatureID(ApuProcessIndirect.class)) {
            case 1:
                // Label update only, with no content refresh. Returning here keeps super from
                // handling this notification.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        super.notifyChanged(notification);
    }

    /**
     * No new children are offered beyond the inherited ones.
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

    @Override
    public ResourceLocator getResourceLocator() {
        return ApuProgramEditPlugin.INSTANCE;
    }

}
