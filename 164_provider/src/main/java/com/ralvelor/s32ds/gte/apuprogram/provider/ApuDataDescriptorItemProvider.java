/*
 * Supplies the editor view of an ApuDataDescriptor model object: its property-sheet rows, tree
 * label, icon and viewer refresh on change. The first getPropertyDescriptors call builds the
 * descriptor list once. Six add methods each append one row backed by a feature literal of
 * ApuProgramPackage. notifyChanged turns changes to the six attribute features into label-only
 * viewer updates. Every display string is looked up through the resource locator that
 * getResourceLocator returns.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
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

/**
 * No children features are added, so viewers get no child rows from this provider. The five
 * interfaces let EMF.Edit adapt a data descriptor for editing domains, content trees, labels and
 * property sheets.
 */
public class ApuDataDescriptorItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
        IStructuredItemContentProvider,
        ITreeItemContentProvider,
        IItemLabelProvider,
        IItemPropertySource {

    /**
     * adapterFactory must be a ComposeableAdapterFactory. Every add method casts it to reach the
     * root factory, which resolves providers for related objects.
     */
    public ApuDataDescriptorItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The null check caches the list for this provider. The super call creates it empty and
        // the add calls fill it. Later calls return it unchanged, whatever object is passed, and
        // the call order is the order of the rows.
        if (itemPropertyDescriptors == null) {
            super.getPropertyDescriptors(object);

            addImageWidthPropertyDescriptor(object);
            addImageHeightPropertyDescriptor(object);
            addPixelTypePropertyDescriptor(object);
            addPixelWidthPropertyDescriptor(object);
            addPixelHeightPropertyDescriptor(object);
            addAmountPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    /**
     * In each descriptor the arguments after the feature literal are: settable, multi-line, sort
     * choices, static image, category and filter flags. Image width is an editable single-line
     * value with the integral icon and no category. The description is composed from the feature
     * and type labels.
     */
    protected void addImageWidthPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataDescriptor_imageWidth_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataDescriptor_imageWidth_feature", "_UI_ApuDataDescriptor_type"),
                ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR__IMAGE_WIDTH,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    protected void addImageHeightPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataDescriptor_imageHeight_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataDescriptor_imageHeight_feature", "_UI_ApuDataDescriptor_type"),
                ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR__IMAGE_HEIGHT,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    /**
     * Pixel type is the only attribute here shown with the generic value icon rather than the
     * integral one.
     */
    protected void addPixelTypePropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataDescriptor_pixelType_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataDescriptor_pixelType_feature", "_UI_ApuDataDescriptor_type"),
                ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR__PIXEL_TYPE,
                true,
                false,
                false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                null,
                null));
    }

    protected void addPixelWidthPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataDescriptor_pixelWidth_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataDescriptor_pixelWidth_feature", "_UI_ApuDataDescriptor_type"),
                ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR__PIXEL_WIDTH,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    protected void addPixelHeightPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataDescriptor_pixelHeight_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataDescriptor_pixelHeight_feature", "_UI_ApuDataDescriptor_type"),
                ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR__PIXEL_HEIGHT,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    /**
     * The settable flag is false, so amount is shown read-only in the property sheet, unlike the
     * other five attributes. Its value can still change through the model.
     */
    protected void addAmountPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataDescriptor_amount_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataDescriptor_amount_feature", "_UI_ApuDataDescriptor_type"),
                ApuProgramPackage.Literals.APU_DATA_DESCRIPTOR__AMOUNT,
                false,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    /**
     * Reuses the shared data-type icon from the Ecore edit plugin rather than an icon of this
     * plugin.
     */
    @Override
    public Object getImage(Object object) {
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EDataType");
    }

    /**
     * Returning true lets create-child actions show this icon composed with a creation overlay.
     */
    @Override
    protected boolean shouldComposeCreationImage() {
        return true;
    }

    /**
     * The label is the localized type name, a space and the image width only. For example, a width
     * of 640 gives the type label followed by " 640". Any object that is not an ApuDataDescriptor
     * makes the cast throw ClassCastException.
     */
    @Override
    public String getText(Object object) {
        ApuDataDescriptor dataDescriptor = (ApuDataDescriptor) object;

        StringBuilder sb = new StringBuilder("");

        sb.append(getString("_UI_ApuDataDescriptor_type")).append(" ").append(dataDescriptor.getImageWidth());

        return sb.toString();
    }

    @Override
    public void notifyChanged(Notification notification) {
        // This runs before the switch, so child bookkeeping is updated on every path, including
        // the early return.
        updateChildren(notification);

        // feature IDs of the six attribute features
        switch (notification.getFeatureID(ApuDataDescriptor.class))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The arguments false, true request a label update without a content refresh,
                // since these attributes change how the item is shown but not its children. The
                // return keeps super from handling the same notification again.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        // Any feature ID outside 0 to 5 falls through to the inherited handling.
        super.notifyChanged(notification);
    }

    /**
     * Nothing is added to the inherited descriptors, so this provider offers no create-child
     * choices of its own.
     */
    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        super.collectNewChildDescriptors(newChildDescriptors, object);
    }

    /**
     * Every getString key in this class resolves against this locator, so each key used must exist
     * in the edit plugin's resources.
     */
    @Override
    public ResourceLocator getResourceLocator() {
        return ApuProgramEditPlugin.INSTANCE;
    }

}
