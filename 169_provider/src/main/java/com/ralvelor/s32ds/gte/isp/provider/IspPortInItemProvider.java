package com.ralvelor.s32ds.gte.isp.provider;

import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPortIn;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class IspPortInItemProvider
	extends IspPortItemProvider {
	public IspPortInItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/*
	 * This returns the property descriptors for the adapted class.
	 * 
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once and cached in itemPropertyDescriptors. The object given on
		// the first call only triggers the build, so later calls return the same list whatever
		// object is passed.
		if (itemPropertyDescriptors == null) {
			// The superclass call creates the list and fills in the inherited descriptors first.
			// The add calls below append to it, so they must follow this call, and their order is
			// the row order in the property sheet.
			super.getPropertyDescriptors(object);

			addPortTypePropertyDescriptor(object);
			addIndexPropertyDescriptor(object);
			addNrLinesStartProcessingPropertyDescriptor(object);
			addNrReadPixelsPropertyDescriptor(object);
			addNrFirstLinePropertyDescriptor(object);
			addNrLinesSkippedPropertyDescriptor(object);
			addNrPixelsSkippedPropertyDescriptor(object);
			addLineIncrementPropertyDescriptor(object);
			addContainingNodePropertyDescriptor(object);
			addSourcePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/*
	 * This adds a property descriptor for the Port Type feature.
	 * 
	 */
	protected void addPortTypePropertyDescriptor(Object object) {
		// The cast requires the constructor's factory to be a ComposeableAdapterFactory. Its root
		// factory is used so value labels come from the whole composed set of providers. The
		// arguments after the feature mean: settable, single-line, unsorted choices, generic value
		// icon, no category and no filter flags.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_portType_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_portType_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__PORT_TYPE, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Index feature.
	 * 
	 */
	protected void addIndexPropertyDescriptor(Object object) {
		// Unlike its neighbours, this descriptor shows the integral-value icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_index_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_index_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__INDEX, true, false, false,
				ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr Lines Start Processing feature.
	 * 
	 */
	protected void addNrLinesStartProcessingPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_nrLinesStartProcessing_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_nrLinesStartProcessing_feature", "_UI_IspPortIn_type"),
				IspPackage.Literals.ISP_PORT_IN__NR_LINES_START_PROCESSING, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr Read Pixels feature.
	 * 
	 */
	protected void addNrReadPixelsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_nrReadPixels_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_nrReadPixels_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__NR_READ_PIXELS,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr First Line feature.
	 * 
	 */
	protected void addNrFirstLinePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_nrFirstLine_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_nrFirstLine_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__NR_FIRST_LINE, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr Lines Skipped feature.
	 * 
	 */
	protected void addNrLinesSkippedPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_nrLinesSkipped_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_nrLinesSkipped_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__NR_LINES_SKIPPED,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Nr Pixels Skipped feature.
	 * 
	 */
	protected void addNrPixelsSkippedPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_nrPixelsSkipped_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_nrPixelsSkipped_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__NR_PIXELS_SKIPPED,
				true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Line Increment feature.
	 * 
	 */
	protected void addLineIncrementPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_lineIncrement_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_lineIncrement_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__LINE_INCREMENT, true,
				false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/*
	 * This adds a property descriptor for the Containing Node feature.
	 * 
	 */
	protected void addContainingNodePropertyDescriptor(Object object) {
		// Reference descriptors sort their choices and set no static icon, so the picker lists
		// candidates in order and each candidate shows its own icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_containingNode_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_containingNode_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__CONTAINING_NODE,
				true, false, true, null, null, null));
	}

	/*
	 * This adds a property descriptor for the Source feature.
	 * 
	 */
	protected void addSourcePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_IspPortIn_source_feature"), getString("_UI_PropertyDescriptor_description", "_UI_IspPortIn_source_feature", "_UI_IspPortIn_type"), IspPackage.Literals.ISP_PORT_IN__SOURCE, true, false, true, null,
				null, null));
	}

	/*
	 * This returns the Ecore EReference image.
	 * 
	 */
	@Override
	public Object getImage(Object object) {
		// Every port-in shows the same Ecore reference icon, whatever its state.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EReference");
	}

	/*
	 * This is used when the item is in creation mode.
	 * 
	 */
	@Override
	protected boolean shouldComposeCreationImage() {
		// Returning true lets the framework overlay the creation decoration on this icon when
		// offering a new child of this type.
		return true;
	}

	/*
	 * This returns the label text for the adapted class.
	 * 
	 */
	@Override
	public String getText(Object object) {
		// The label is the type name, then a space and the data type's text. For example, a data
		// type printing "abc" gives the type name, a space, then "abc". A null data type or empty
		// text leaves the type name alone.
		IspDataType labelValue = ((IspPortIn)object).getDataType();
		String label = labelValue == null ? null : labelValue.toString();
		return label == null || label.length() == 0 ? getString("_UI_IspPortIn_type") : new StringBuilder(String.valueOf(getString("_UI_IspPortIn_type"))).append(" ").append(label).toString();
	}

	/*
	 * This handles model notifications by calling updateChildren to update any cached children and by creating a viewer notification, which it passes to fireNotifyChanged.
	 * 
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before viewers are told of the change, so a refresh sees the
		// current children.
		updateChildren(notification);

		// These are feature IDs relative to IspPortIn and must match the package's numbering. If
		// the model's features are renumbered, this list must change with them.
		switch (notification.getFeatureID(IspPortIn.class)) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// The flags ask viewers to update the label only, with no content refresh. Returning
			// here keeps the superclass from firing a second notification for the same change.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		// All other IDs, including ones this class does not know, are left to the superclass.
		super.notifyChanged(notification);
	}
}
