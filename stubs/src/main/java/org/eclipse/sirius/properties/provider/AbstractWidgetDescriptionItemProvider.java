// Stand-in for the Sirius properties edit support's AbstractWidgetDescriptionItemProvider (no
// registry serves Sirius): the item provider of widget descriptions, with property descriptors
// for the control's name, label and documentation and the widget's three expressions.
package org.eclipse.sirius.properties.provider;

import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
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
import org.eclipse.sirius.properties.AbstractWidgetDescription;
import org.eclipse.sirius.properties.PropertiesPackage;
import org.eclipse.sirius.viewpoint.description.DescriptionPackage;

public class AbstractWidgetDescriptionItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

	public AbstractWidgetDescriptionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * Builds the descriptors once, in the order name, label, documentation, then the label, help
	 * and enablement expressions; subclasses append theirs after these.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			DescriptionPackage description = DescriptionPackage.eINSTANCE;
			PropertiesPackage properties = PropertiesPackage.eINSTANCE;
			addPropertyDescriptor(description.getIdentifiedElement().getEStructuralFeatures().get(0));
			addPropertyDescriptor(description.getIdentifiedElement().getEStructuralFeatures().get(1));
			addPropertyDescriptor(description.getDocumentedElement().getEStructuralFeatures().get(0));
			addPropertyDescriptor(properties.getAbstractWidgetDescription_LabelExpression());
			addPropertyDescriptor(properties.getAbstractWidgetDescription_HelpExpression());
			addPropertyDescriptor(properties.getAbstractWidgetDescription_IsEnabledExpression());
		}
		return itemPropertyDescriptors;
	}

	/**
	 * Adds a settable, single-line descriptor that shows the feature under its own name.
	 */
	private void addPropertyDescriptor(EStructuralFeature feature) {
		String featureName = feature.getName();
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				featureName, featureName + " of the " + feature.getEContainingClass().getName(), feature, true, false,
				false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * A change of any of the six features above changes only the label of the element.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		switch (notification.getFeatureID(AbstractWidgetDescription.class)) {
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__NAME:
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__LABEL:
			case PropertiesPackage.ABSTRACT_CONTROL_DESCRIPTION__DOCUMENTATION:
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__LABEL_EXPRESSION:
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__HELP_EXPRESSION:
			case PropertiesPackage.ABSTRACT_WIDGET_DESCRIPTION__IS_ENABLED_EXPRESSION:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		super.notifyChanged(notification);
	}
}
